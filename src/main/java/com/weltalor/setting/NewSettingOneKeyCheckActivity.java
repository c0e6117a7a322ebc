/*
 * Runs a four-step device check and shows each step's outcome as a row in a list. onCreate fills
 * checkItems with four rows titled from checkTitles, the first marked as checking and the rest as
 * waiting, all with the failure image, then starts the "UserOnline" web task. Each static check
 * method starts one web task with its own callback class, and updateCheckResult records a step's
 * outcome and moves the checking marker to the next row. checkItems and the one-element
 * currentStep array are shared with OneKeyCheckAdapter, which is told to redraw after each update.
 */
package com.weltalor.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;

import com.weltalor.app.R;
import com.weltalor.app.adapter.OneKeyCheckAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xm.view.View.MessageText;

public class NewSettingOneKeyCheckActivity extends SettingBaseActivity {

	private MessageText messageText;
	private ListView listView;
	private final String noStep = "-1";

	private final int stepSystem = 0;
	private final int stepWifi = 1;
	private final int stepNetwork = 2;
	private final int stepMusic = 3;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	List<Map<String, Object>> checkItems = new ArrayList<Map<String, Object>>();

	OneKeyCheckAdapter checkAdapter = null;
	/**
	 * One-element array so the adapter, which receives this same array, sees each new step value.
	 */
	int[] currentStep = new int[1];
	
	/**
	 * Row titles in row order; index i here titles row i of checkItems.
	 */
	int[] checkTitles = new int[] {
			R.string.setting_onekeycheck_sys_environment,
			R.string.setting_onekeycheck_wifi_environment,
			R.string.setting_onekeycheck_ext_network_environment,
			R.string.setting_onekeycheck_music_speed };

	static void checkWifiCondition(NewSettingOneKeyCheckActivity activity) {
		activity.executeWebTask(new OneKeyCheckWifiCallback(activity),
				new String[] { "WifiCondition" });
	}

	// 更新第 step 项的检测结果，并把下一项标记为检测中
	static void updateCheckResult(NewSettingOneKeyCheckActivity activity,
			int step, String info, boolean success) {
		// Steps at or beyond the row count are ignored, and a negative step fails on the
		// checkTitles lookup. For step 1 with success, row 1 gets the success image, row 2 becomes
		// checking and currentStep becomes 2; for the last step, 3, no next row is touched and
		// currentStep becomes 4.
		if (activity.checkItems.size() > step) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", activity.getString(activity.checkTitles[step]));
			item.put("info", info);
			if (success) {
				item.put("img", R.drawable.setting_onekeycheck_success);
			} else {
				item.put("img", R.drawable.setting_onekeycheck_failure);
			}
			activity.checkItems.set(step, item);
			if (step < activity.checkItems.size() - 1) {
				// The next row is replaced by a map holding only title and info, so it carries no
				// img entry.
				Map<String, Object> nextItem = new HashMap<String, Object>();
				nextItem.put("title",
						activity.getString(activity.checkTitles[step + 1]));
				nextItem.put("info",
						activity.getString(R.string.setting_onekeycheck_checking));
				activity.checkItems.set(step + 1, nextItem);
			}
			activity.currentStep[0] = step + 1;
			activity.checkAdapter.notifyDataSetChanged();
		}
	}

	static void checkWorkMode(NewSettingOneKeyCheckActivity activity) {
		activity.executeWebTask(new OneKeyCheckNetTypeCallback(activity),
				new String[] { "WorkMode" });
	}

	static void checkMusicSpeed(NewSettingOneKeyCheckActivity activity) {
		activity.executeWebTask(new OneKeyCheckMusicSpeedCallback(activity),
				new String[] { "MusicSpeed" });
	}

	static void checkRemoteAp(NewSettingOneKeyCheckActivity activity) {
		activity.executeWebTask(new OneKeyCheckRemoteApCallback(activity),
				new String[] { "RemoteAP" });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		context = this.getBaseContext();
		
		this.setContentView(R.layout.layout_setting_onekeycheck);
		super.onCreate(savedInstanceState);

		messageText = (MessageText) findViewById(R.id.MessageList);
		listView = messageText.getListView();
		

		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("title",
				this.getString(checkTitles[0]));
		item1.put("info", this.getString(R.string.setting_onekeycheck_checking));
		// Every row starts with the failure image; updateCheckResult swaps it when that step's
		// result comes in.
		item1.put("img", R.drawable.setting_onekeycheck_failure);
		checkItems.add(item1);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("title",
				this.getString(checkTitles[1]));
		item2.put("info",
				this.getString(R.string.setting_onekeycheck__prepare_check));
		item2.put("img", R.drawable.setting_onekeycheck_failure);
		checkItems.add(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("title",
				this.getString(checkTitles[2]));
		item3.put("info",
				this.getString(R.string.setting_onekeycheck__prepare_check));
		item3.put("img", R.drawable.setting_onekeycheck_failure);
		checkItems.add(item3);

		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put("title",
				this.getString(checkTitles[3]));
		item4.put("info",
				this.getString(R.string.setting_onekeycheck__prepare_check));
		item4.put("img", R.drawable.setting_onekeycheck_failure);
		checkItems.add(item4);

		// Built after all four rows exist; it holds the same list and step array that
		// updateCheckResult changes.
		checkAdapter = new OneKeyCheckAdapter(this, checkItems, currentStep);

		this.setTitle(this
				.getString(R.string.setting_device_onekeycheck_title));

		listView.setAdapter(checkAdapter);

		messageText
				.setTitle(this
						.getString(R.string.setting_device_onekeycheck_result));
		
		// Only the UserOnline check starts here; the other checks start through the static
		// methods.
		this.executeWebTask(
				new OneKeyCheckUserOnlineCallback(this),
				new String[] { "UserOnline" });

	}
}
