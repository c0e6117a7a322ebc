/*
 * Lists the albums in the local library and opens the songs of a chosen album. onCreate queries
 * the album rows once. refreshAlbums highlights the album of the entry selected in the now-playing
 * list; it builds the adapter the first time and after that only re-highlights, on each onStart. A
 * tap starts Airplay_AListActivity with the album ID, the "Album_ID" type and the album entry
 * itself.
 */
package com.weltalor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.app.adapter.PlaylistAlbumAdapter;
import com.weltalor.app.util.ActivityStyler;
import com.weltalor.local.Music.data.MusicQuery;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;

public class Airplay_AlbumsActivity extends Airplay_PartyHeaderActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ArrayList<PlaylistEntry> albums;
	private ListView listView;

	PlaylistAlbumAdapter albumAdapter;
	private AlbumsExitReceiver exitReceiver;
	private IntentFilter receiverFilter;

	/**
	 * isCreate true builds the adapter over albums without checkboxes and wires clicks; false
	 * needs that adapter to exist and only updates the highlight and redraws.
	 */
	private void refreshAlbums(boolean isCreate) {
		if (isCreate) {
			albumAdapter = new PlaylistAlbumAdapter(this, albums, false);
			// 如果当前列表中存在该专辑，将该专辑置为选中状态
			albumAdapter.setSelected(PlayListStore.playListListBean.getMusicListBeansPlaying().getSelectedEntry()); // 高亮id
			listView.setAdapter(albumAdapter);
			listView.setOnItemClickListener(this);
		} else {
			// 如果当前列表中存在该专辑，将该专辑置为选中状态
			albumAdapter.setSelected(PlayListStore.playListListBean.getMusicListBeansPlaying().getSelectedEntry()); // 高亮id
			albumAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == this.getReturnButton()) { // 返回
			onBackPressed();
		} else if (v == this.getPlayingText()) {
			onTurnClick(getPlayerButton());
		} else {
			this.onTurnClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStyler.applyStyle(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlistpage);
		albums = MusicQuery.getAlbumEntries(this);
		listView = (ListView) findViewById(R.id.lv_playlist);
		initToolbar();
		initViews();
		hideAddButton();
		hideClearButton();
		// The title count comes from the albums loaded above, e.g. 8 albums give the label
		// followed by "(8)".
		setArtistTitle(getResources().getString(R.string.airplaylist_album) + "(" + Integer.toString(albums.size()) + ")");
		refreshAlbums(true);

		// 注册退出事件接收器
		exitReceiver = new AlbumsExitReceiver();
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("action.application.exit.dlna");
		registerReceiver(exitReceiver, receiverFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, Airplay_AListActivity.class);
		Bundle bundle = new Bundle();

		// position indexes albums, the same list the adapter was built over, so the tapped row and
		// the album ID that is sent match.
		bundle.putString("GetMusic_KeyID", albums.get(position).getMusic().getAlbumID());
		bundle.putString("GetMusic_IDType", "Album_ID");
		// The whole entry is also sent as a Serializable extra, next to its album ID.
		bundle.putSerializable("MusicBean", albums.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		// onCreate has built the adapter before onStart runs, so the update path re-highlights the
		// playing album each time the page is shown.
		super.onStart();
		refreshAlbums(false);
	}

	private final class AlbumsExitReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.application.exit.dlna")) {
				// no action needed on exit
			}
		}
	}
}
