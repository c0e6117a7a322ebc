/*
 * Lists the stored playlists, lets the user create, rename and delete them, and opens a tapped
 * playlist's songs. PlayListStore.playListListBean is the shared store: refreshPlaylists reads it
 * into a PlaylistIndexAdapter, updates the title count and resets the selected flags. The page has
 * two modes, told apart by which bar is visible. With turnPageBar showing, a tap opens
 * Airplay_AListActivity; with editBar showing, a tap toggles that row's check, and
 * removeSelectedPlaylists deletes the checked rows and saves. onCreateDialog builds dialogs 1 to 3
 * for create, delete confirmation and rename, and the dialog field holds the latest one shown.
 */
package com.weltalor.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltalor.app.adapter.PlaylistIndexAdapter;
import com.weltalor.app.util.ActivityStyler;
import com.weltalor.local.Music.Bean.PlayListBean;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;

public class Airplay_APlayListActivity extends Airplay_MusicPlayControlActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Reference to the store's playlist list, reread on each refreshPlaylists call.
	 */
	ArrayList<PlayListBean> playlists;
	Context context;
	private ListView listView;
	LinearLayout editBar;
	LinearLayout turnPageBar;
	private Button addToButton;
	private Button removeButton;
	private Button cancelButton;

	private PlaylistIndexAdapter playlistAdapter;
	private PlayListExitReceiver exitReceiver;
	private IntentFilter receiverFilter;

	private Dialog dialog = null;
	private final int requestCode = 101;
	/**
	 * One check flag per playlist row, indexed like the list and reallocated all-false on every
	 * refresh.
	 */
	boolean[] selected;
	Handler handler = new APlayListHandler(this);
	/**
	 * Row that was long-pressed last; dialog 3 reads it to find the playlist to rename.
	 */
	int longClickPosition;

	/**
	 * Appends a playlist with the given name and a music count of 0 to the store, then updates the
	 * existing adapter and the title count.
	 */
	void createPlaylist(String name) {
		PlayListBean bean = new PlayListBean();
		bean.setName(name);
		bean.setMusicNum(0);
		PlayListStore.playListListBean.addPlayListBean(bean);
		refreshPlaylists(false, false);
		refreshHeader();
	}

	void refreshPlaylists(boolean isCreate) {
		refreshPlaylists(isCreate, false);
	}

    /**
     * enableCheckBox matters only when isCreate is true, because it is passed to the new adapter;
     * the update path keeps the adapter's current checkbox setting.
     */
    private void refreshPlaylists(boolean isCreate, boolean enableCheckBox) {
        playlists = PlayListStore.playListListBean.getPlayListBeans();
        if (isCreate) {
            playlistAdapter = new PlaylistIndexAdapter(this, playlists, enableCheckBox);
            listView.setAdapter(playlistAdapter);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
        } else {
            playlistAdapter.notifyDataSetChanged();
        }
        setArtistTitle(getResources().getString(R.string.airplaylist_playlst) + "("
                + Integer.toString(PlayListStore.playListListBean.getPlayListBeans().size()) + ")");
        // Resizing here keeps selected the same length as the list, e.g. 4 playlists give four
        // false flags, so any earlier ticks are cleared.
        selected = new boolean[PlayListStore.playListListBean.getPlayListBeans().size()];
    }

	void removeSelectedPlaylists() {
		// indexes shift down after each removal
		int removed = 0;
		for (int index = 0; index < selected.length; index++) {
			if (selected[index]) {
				// Example: flags {true, false, true} remove index 0 first, then index 2 - 1 = 1,
				// which is the row that was third.
				PlayListStore.playListListBean.removeItem(index - removed);
				removed++;
			}
		}
		// The adapter is rebuilt with checkboxes still on, so the page stays in edit mode; the
		// refresh also clears the flags before the shortened list is saved.
		refreshPlaylists(true, true);
		PlayListStore.instance.save(context, PlayListStore.playListListBean);
	}

	/** Closes the open dialog, if any. */
	final void closeEditDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** The header's title is set by refreshPlaylists, which createPlaylist has just run. */
	private void refreshHeader() {
	}

	/**
	 * true shows the back, add and edit header buttons for normal mode; false hides them while the
	 * edit bar is up.
	 */
	final void setEditMode(boolean mode) {
		showBackButton(mode);
		showAddButton(mode);
		showEditButton(mode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 rebuilds the adapter in normal mode from the store, so the list reflects
		// the store's current content.
		if (2 == resultCode) {
			Bundle extras = data.getExtras();
			refreshPlaylists(true, false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == this.getReturnButton()) {
			onBackPressed();
		} else if (v == getAddButton()) {
			// A showing dialog is dismissed before the field is pointed at the new create dialog.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
			dialog = onCreateDialog(1);
			dialog.show();
		} else if (v == getClearButton()) {
			// With no playlists there is nothing to delete, so only a toast appears and the mode
			// does not change.
			if (PlayListStore.playListListBean.getPlayListBeans().size() == 0) {
				ActivityStyler.showToast(this, getResources().getString(R.string.aplaylistdeleted));
			} else {
				// Entering edit mode: the edit bar replaces the page bar, whose visibility
				// onItemClick uses to choose what a tap does, and the adapter is rebuilt with
				// checkboxes.
				editBar.setVisibility(View.VISIBLE);
				turnPageBar.setVisibility(View.GONE);
                refreshPlaylists(true, true);
				setEditMode(false);
			}
		} else if (v == this.getPlayingText()) {
			onTurnClick(getPlayerButton());
		} else if (v == addToButton) {
			// the add-to button is hidden on this page
		} else if (v == removeButton) {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
			dialog = onCreateDialog(2);
			dialog.show();
		} else if (v == cancelButton) {
			// Leaving edit mode restores the page bar, a checkbox-free adapter and the header
			// buttons; the rebuild also clears selected.
			editBar.setVisibility(View.GONE);
			turnPageBar.setVisibility(View.VISIBLE);
            refreshPlaylists(true, false);
			setEditMode(true);
		} else {
			// Other views go to the base class's onTurnClick.
			onTurnClick(v);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityStyler.applyStyle(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlistpage);
		context = this;
		listView = (ListView) findViewById(R.id.lv_playlist);
		editBar = (LinearLayout) findViewById(R.id.ll_playlist_edit_bar);
		turnPageBar = (LinearLayout) findViewById(R.id.ll_turnpage);
		addToButton = (Button) findViewById(R.id.playlist_edit_button_addto);
		removeButton = (Button) findViewById(R.id.playlist_edit_button_remove);
		cancelButton = (Button) findViewById(R.id.playlist_edit_button_cancel);
		initToolbar();
		initViews();
		setEditMode(true);
		setClearButtonText(R.string.deleteList); // 更改标题
		addToButton.setText(getResources().getString(R.string.addto_playing));
		removeButton.setText(getResources().getString(R.string.delete));
		cancelButton.setText(getResources().getString(R.string.back));
		addToButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// 播放列表列表不用显示单项餐单的图标
		addToButton.setVisibility(View.GONE);

        refreshPlaylists(true, false);

		exitReceiver = new PlayListExitReceiver();
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("action.application.exit.dlna");
		registerReceiver(exitReceiver, receiverFilter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each call builds a new dialog around a fresh EditText; the listener classes receive this
		// activity and, where used, that text field.
		Dialog dialog = null;
		EditText editText = new EditText(this);
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.aplaylist_createplaylist));
			builder.setView(editText);
			builder.setPositiveButton(getResources().getString(R.string.aplaylist_ok), new APlayListAddListener(
					this, editText));
			builder.setNegativeButton(getResources().getString(R.string.aplaylist_cancel),
					new APlayListClearListener(this, editText));
			dialog = builder.create();
			return dialog;
		case 2:
			AlertDialog.Builder delbuilder = new AlertDialog.Builder(this);
			delbuilder.setTitle(getResources().getString(R.string.ask_remove_playlist));
			delbuilder
					.setPositiveButton(getResources().getString(R.string.aplaylist_ok), new APlayListConfirmListener(this));
			delbuilder.setNegativeButton(getResources().getString(R.string.aplaylist_cancel), new APlayListDismissListener(
					this));
			dialog = delbuilder.create();
			return dialog;
		case 3:
			// The rename dialog reads longClickPosition, so onItemLongClick sets it before asking
			// for id 3.
			PlayListBean playlist = (PlayListBean) PlayListStore.playListListBean.getPlayListBeans().get(longClickPosition);

			editText.setText(playlist.getName());
			AlertDialog.Builder renBuilder = new AlertDialog.Builder(this);
			renBuilder.setTitle(getResources().getString(R.string.ask_rename_list_title));
			renBuilder.setView(editText);
			renBuilder.setPositiveButton(getResources().getString(R.string.aplaylist_ok), new APlayListRenameListener(
					this, editText, playlist));
			renBuilder.setNegativeButton(getResources().getString(R.string.aplaylist_cancel), new APlayListCancelListener(
					this));
			dialog = renBuilder.create();
			return dialog;
		}

		// if no one matched, returns null
		return dialog;
	}

	@Override
	public void onDestroy() {
		// A showing dialog is dismissed before the activity ends, then the exit receiver
		// registered in onCreate is unregistered.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The visible bar tells the modes apart: the page bar means normal browsing, otherwise the
		// tap toggles a checkbox.
		if (turnPageBar.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(this, Airplay_AListActivity.class);
			Bundle bundle = new Bundle();
			// The position travels as a string key with type "PlayListItem"; request code 2 is
			// used, and the result arrives in onActivityResult.
			bundle.putString("GetMusic_KeyID", Integer.toString(position));
			bundle.putString("GetMusic_IDType", "PlayListItem");
			intent.putExtras(bundle);
			playlistAdapter.setSelectedIndex(position);
			playlistAdapter.notifyDataSetChanged();
			startActivityForResult(intent, 2);
		} else {
			// toggleChecked returns the row's new check state, which is kept for
			// removeSelectedPlaylists.
			selected[position] = PlaylistIndexAdapter.toggleChecked(view);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		longClickPosition = position;
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
		dialog = onCreateDialog(3);
		dialog.show();

		// Returning true consumes the long press so no item click follows.
		return true;
	}

	private final class PlayListExitReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.application.exit.dlna")) {
				// no action needed on exit
			}
		}
	}
}
