/*
 * Shows and edits display preferences kept in a SettingParameter, plus external-storage capacity.
 * applySlideInAnimation rebuilds all three lists from the current settings. The first list holds
 * choice rows (sort, date format, root path, codes 31–33), the second holds switch rows (codes
 * 34–37), and the third shows total and available size. Clicking a row opens a ChoiceDialog or
 * flips a switch setting, and dialog results write the setting back. Each change rebuilds the
 * lists and sets settingChanged. Leaving by the title button or the back key returns
 * "settingchanged" to the caller.
 */
package com.weltalor.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.weltalor.app.R;
import com.pelrevex.settings.SettingParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xm.android.util.ByteFormatter;
import xm.android.util.Logger;
import xm.android.util.StorageUtil;
import xm.view.ListView.ListViewCorner;
import xm.view.View.SwitchBox;
import xm.view.View.adapter.SwitchBoxAdapter;
import xm.view.dialog.ChoiceDialog;
import xm.view.dialog.ChoiceDialog.InputCallback;

public class NewSettingDeviceDisplayActivity extends SettingBaseActivity implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemClickListener,
	InputCallback {

	private ListViewCorner reviseListView;
	private ListViewCorner checkBoxListView;
	private ListViewCorner capabilityListView;
	private ArrayList<ListItem> items;
	private ArrayList<ListItem> checkBoxItems;
	private SettingParameter settings;
	/**
	 * Becomes true after any edit and is never reset in this class. It is returned to the caller
	 * as "settingchanged".
	 */
	private boolean settingChanged = false;
	/**
	 * The dialog references are kept so the callbacks can tell which dialog fired by comparing the
	 * DialogInterface.
	 */
	AlertDialog sortDialog;
	AlertDialog dateFormatDialog;
	AlertDialog rootPathDialog;

	/**
	 * Row model. requestCode identifies the row in onItemClick, and checked is read only for the
	 * switch rows.
	 */
	private final class ListItem {
		public String title;
		public String summary;
		public int requestCode;
		public boolean checked;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = getBaseContext();
		setContentView(R.layout.layout_setting_display);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.setting_display));
		// Every list refresh reads its values from this object again.
		settings = new SettingParameter(context);
		reviseListView = (ListViewCorner) this.findViewById(R.id.ListViewCornerRevise);
		checkBoxListView = (ListViewCorner) this.findViewById(R.id.ListViewCornerCheckBox);
		capabilityListView = (ListViewCorner) this.findViewById(R.id.ListViewCornerCapability);
		this.setTitleClickListener(this);
		applySlideInAnimation();
	}

	/**
	 * Rebuilds both row lists and all adapters from settings on every call, so after any change
	 * the summaries and switch states show the stored values.
	 */
	private void applySlideInAnimation() {
		{
			// This local list shadows the field and is stored into this.items at the end of the
			// block.
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			ListItem item;
			item = new ListItem();
			item.requestCode = 31;
			item.title = context.getString((R.string.setting_display_sortdefault));
			item.summary = settings.getSortName();
			items.add(item);
			item = new ListItem();
			item.requestCode = 32;
			item.title = context.getString(R.string.setting_display_dateformat);
			item.summary = settings.getDateFormat();
			items.add(item);
			item = new ListItem();
			item.requestCode = 33;
			item.title = context.getString(R.string.setting_display_rootDirectoryPath);
			item.summary = settings.getRootDirectoryPath();
			items.add(item);
			this.items = items;
		}
		{
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			ListItem item;
			item = new ListItem();
			item.requestCode = 34;
			item.title = context.getString((R.string.setting_display_hiddenfiles));
			item.summary = settings.getHiddenFilesLabel();
			item.checked = settings.isHiddenFilesEnabled();
			items.add(item);
			item = new ListItem();
			item.requestCode = 35;
			item.title = context.getString(R.string.setting_display_filethumb);
			item.summary = settings.getFileThumbLabel();
			item.checked = settings.isFileThumbEnabled();
			items.add(item);
			// The photo (36) and movie (37) thumbnail rows are added only when thumbnails are on.
			// Here, item is still the row for code 35.
			if (item.checked == true) {
				item = new ListItem();
				item.requestCode = 36;
				item.title = context.getString(R.string.setting_display_filethumbphoto);
				item.summary = settings.getFileThumbPhotoLabel();
				item.checked = settings.isFileThumbPhotoEnabled();
				items.add(item);
				item = new ListItem();
				item.requestCode = 37;
				item.title = context.getString(R.string.setting_display_filethumbmovie);
				item.summary = settings.getFileThumbMovieLabel();
				item.checked = settings.isFileThumbMovieEnabled();
				items.add(item);
			}
			this.checkBoxItems = items;
		}

		// Outside the blocks, items refers to the field assigned above.
		reviseListView.setAdapter(createReviseAdapter(items));
		checkBoxListView.setAdapter(createCheckBoxAdapter(checkBoxItems));
		// The capacity list is filled only when external storage is mounted; otherwise it is
		// hidden.
		if (StorageUtil.isExternalStorageMounted() == true) {
			{
				ListViewCorner listViewCorner = capabilityListView;
				ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
				// If the inner mount check fails, -1 is the value passed to formatSize.
				long totalSize = -1;
				long availableSize = -1;
				if (StorageUtil.isExternalStorageMounted() == true) {
					File rootDir = Environment.getExternalStorageDirectory();
					StatFs statfs = new StatFs(rootDir.getPath());
					long blockSize = statfs.getBlockSize();
					// blockSize is a long, so the product is computed in 64 bits. For example,
					// 4096-byte blocks × 3,000,000 blocks = 12,288,000,000 bytes, which is above
					// the int range.
					totalSize = blockSize * statfs.getBlockCount();
				}
				String sumSize = ByteFormatter.formatSize(totalSize);
				Map<String, String> map;
				map = new HashMap<String, String>();
				map.put("title", (String) getString(R.string.setting_capability_total));
				map.put("summary", sumSize);
				list.add(map);
				if (StorageUtil.isExternalStorageMounted() == true) {
					File rootDir = Environment.getExternalStorageDirectory();
					StatFs statfs = new StatFs(rootDir.getPath());
					// The cast makes the multiplication run in long for the same reason.
					availableSize = statfs.getBlockSize() * ((long) statfs.getAvailableBlocks());
				}
				String availableSizeString = ByteFormatter.formatSize(availableSize);
				map = new HashMap<String, String>();
				map.put("title", (String) getString(R.string.setting_capability_available));
				map.put("summary", availableSizeString);
				list.add(map);
				String[] from = { "title", "summary" };
				int[] to = { R.id.listitem11_name, R.id.listitem11_value };
				// Each map's "title" and "summary" fill the name and value views of listitem11.
				SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.listitem11, from, to);
				listViewCorner.setAdapter(adapter);
			}
		} else {
			this.capabilityListView.setVisibility(View.GONE);
		}

		reviseListView.setOnItemClickListener(this);
		checkBoxListView.setOnItemClickListener(this);

		fitListViewHeight(reviseListView);
		fitListViewHeight(checkBoxListView);
		fitListViewHeight(capabilityListView);
	}

	/**
	 * Turns ListItem rows into SimpleAdapter maps. "requestCode" is bound to no view but stays in
	 * the map so onItemClick can read it back.
	 */
	private SimpleAdapter createReviseAdapter(ArrayList<ListItem> items) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;
		for (int i = 0; i < items.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("requestCode", items.get(i).requestCode);
			map.put("title", items.get(i).title);
			map.put("summary", items.get(i).summary);
			map.put("image", R.drawable.selector_icon_submenu_down_grey_white);
			list.add(map);
		}
		String[] from = { "title", "summary", "image" };
		int[] to = { R.id.listitem7_title, R.id.listitem7_summary, R.id.listitem7_image };
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.listitem7, from, to);
		return adapter;
	}

	/**
	 * Uses the same mapping for the switch rows. "switchbox" carries the checked Boolean for
	 * SwitchBoxAdapter.
	 */
	private SwitchBoxAdapter createCheckBoxAdapter(ArrayList<ListItem> items) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;

		for (int i = 0; i < items.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("requestCode", items.get(i).requestCode);
			map.put("title", items.get(i).title);
			map.put("summary", items.get(i).summary);
			map.put("switchbox", items.get(i).checked);
			list.add(map);
		}

		String[] from = { "title", "summary", "switchbox" };
		int[] to = { R.id.listitem10_title, R.id.listitem10_summary, R.id.listitem10_switchbox };
		SwitchBoxAdapter adapter = new SwitchBoxAdapter(this, list, from, to);
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.logInfo("test", "position = " + position);
		// Reads the clicked row's map back from the adapter of the list that fired, and its
		// "requestCode" picks the action. Rows without an Integer code are ignored.
		Adapter adapter = parent.getAdapter();
		Object item = adapter.getItem(position);
		if (item instanceof Map) {
			Map<String, Object> entry = (Map<String, Object>) item;
			Object requestCodeObj = entry.get("requestCode");
			if (requestCodeObj instanceof Integer) {
				switch ((Integer) requestCodeObj) {
				case 31: {
					// Opens a choice dialog preselected at the current sort index, with this
					// activity as the listener. onClick(DialogInterface, int) matches the dialog
					// against sortDialog.
					sortDialog = ChoiceDialog.create(this, settings.getSortEntries(), settings.getSortIndex(), this);
					break;
				}
				case 32: {
					dateFormatDialog = ChoiceDialog.create(this, settings.getDateFormatEntries(), settings.getDateFormatIndex(), this);
					break;
				}
				case 33: {
					// Opens an input dialog prefilled with the current root path. The entered text
					// is handled in onInput.
					rootPathDialog = ChoiceDialog.createInput(this, this.getString(R.string.setting_display_rootDirectoryPath), this.settings.getRootDirectoryPath(),
							this);
					break;
				}
				case 34: {
					Logger.logInfo("test", "REQUESTCODE_SHOWHINTFILE");
					// The new value is the opposite of the switch state at click time, so a
					// checked switch turns hidden files off. The rebuild that follows shows the
					// stored value.
					View checkbox = view.findViewById(R.id.listitem10_switchbox);
					if (checkbox != null && checkbox instanceof SwitchBox) {
						SwitchBox switchbox = (SwitchBox) checkbox;
						if (switchbox.isChecked() == true) {
							settings.setHiddenFilesEnabled(false);
						} else {
							settings.setHiddenFilesEnabled(true);
						}
						this.applySlideInAnimation();
						this.settingChanged = true;
					}
					break;
				}
				case 35: {
					Logger.logInfo("test", "REQUESTCODE_THUMB");
					View checkbox = view.findViewById(R.id.listitem10_switchbox);
					if (checkbox != null && checkbox instanceof SwitchBox) {
						SwitchBox switchbox = (SwitchBox) checkbox;
						// Turning thumbnails off or on also removes or adds rows 36 and 37 on the
						// rebuild below.
						if (switchbox.isChecked() == true) {
							settings.setFileThumbEnabled(false);
						} else {
							settings.setFileThumbEnabled(true);
						}
						this.applySlideInAnimation();
						this.settingChanged = true;
					}
					break;
				}
				case 36: {
					Logger.logInfo("test", "REQUESTCODE_THUMBPHOTO");
					View checkbox = view.findViewById(R.id.listitem10_switchbox);
					if (checkbox != null && checkbox instanceof SwitchBox) {
						SwitchBox switchbox = (SwitchBox) checkbox;
						if (switchbox.isChecked() == true) {
							settings.setFileThumbPhotoEnabled(false);
						} else {
							settings.setFileThumbPhotoEnabled(true);
						}
						this.applySlideInAnimation();
						this.settingChanged = true;
					}
					break;
				}
				case 37: {
					Logger.logInfo("test", "REQUESTCODE_THUMBMOVIE");
					View checkbox = view.findViewById(R.id.listitem10_switchbox);
					if (checkbox != null && checkbox instanceof SwitchBox) {
						SwitchBox switchbox = (SwitchBox) checkbox;
						if (switchbox.isChecked() == true) {
							settings.setFileThumbMovieEnabled(false);
						} else {
							settings.setFileThumbMovieEnabled(true);
						}
						this.applySlideInAnimation();
						this.settingChanged = true;
					}
					break;
				}
				}
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the chosen entry index and is stored as-is, before the lists are rebuilt.
		if (dialog.equals(this.sortDialog)) {
			Logger.logInfo("test", "REQUESTCODE_DEFAULTSORT");
			this.settings.setSortIndex(which);
			this.applySlideInAnimation();
			this.settingChanged = true;
			// The dialog is dismissed only if it is still showing.
			if (this.sortDialog.isShowing()) {
				this.sortDialog.dismiss();
			}
		} else if (dialog.equals(this.dateFormatDialog)) {
			Logger.logInfo("test", "REQUESTCODE_DATEFORMAT");
			this.settings.setDateFormatIndex(which);
			this.applySlideInAnimation();
			this.settingChanged = true;
			if (this.dateFormatDialog.isShowing()) {
				this.dateFormatDialog.dismiss();
			}
		}
	}

	@Override
	public final void onInput(DialogInterface dialog, String text) {
		// Only the root-path dialog is handled here, and its text is stored without any check in
		// this class.
		if (dialog.equals(this.rootPathDialog)) {
			Logger.logInfo("test", "REQUESTCODE_ROOTPATH");
			this.settings.setRootDirectoryPath(text);
			this.applySlideInAnimation();
			this.settingChanged = true;
		}
	}

	/**
	 * Leaving by the title button returns the same result as the back key.
	 */
	public void onClick(View v) {
		if (v.equals(this.titleButton)) {
			saveAndFinish();
		}
	}

	/**
	 * Shared exit path: the caller gets settingChanged under "settingchanged".
	 */
	private void saveAndFinish() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("settingchanged", settingChanged);
		finishWithResult(bundle);
	}

	@Override
	public void onBackPressed() {
		saveAndFinish();
	}
}
