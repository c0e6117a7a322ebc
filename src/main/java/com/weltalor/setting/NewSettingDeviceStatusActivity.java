/*
 * Shows a read-only summary of the device's status: storage volumes, battery level, wireless SSID
 * details and current connection mode. onCreate requests the sections in sectionKeys. onResult
 * turns each gateway section into a rounded, disabled list card inside its own container, and
 * hides a container when its data is absent. Every card is a SimpleAdapter over name/value maps
 * from createItem, placed in a fresh vertical layout from getLayout.
 */
package com.weltalor.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask.ResultCallback;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.android.common.webdav.WebSetting.datastructures.StorageSection;
import com.pelrevex.WebSetting.datastructures.LanSettings;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.WebSetting.datastructures.ValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xm.android.display.util.DensityUtil;
import xm.android.util.MacUtils;
import xm.view.ListView.ListViewCorner;

public class NewSettingDeviceStatusActivity extends SettingBaseActivity
		implements ResultCallback {

    private LinearLayout capabilityLayout;
	private LinearLayout workModeLayout;
    private LinearLayout powerLayout;

	private LinearLayout wirelessLayout;

	/**
	 * Section names requested from the device in onCreate.
	 */
	private String[] sectionKeys = new String[] { "Storage",
			"WorkMode", "SSID",
			"Power" };

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		context = getBaseContext();
		setContentView(R.layout.layout_setting_status);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.setting_device_devicestatus_title));

		capabilityLayout = (LinearLayout) findViewById(R.id.llCapability);
		powerLayout = (LinearLayout) findViewById(R.id.llPower);
		wirelessLayout = (LinearLayout) findViewById(R.id.llWireless);
		workModeLayout = (LinearLayout) findViewById(R.id.llWorkMode);

		executeWebTask(this, sectionKeys);
	}

	@Override
	public final void onResult(boolean isnetworkConnect,
			WebSettingGateway webSettingGateWay) {

		// One card per storage entry, each listing the volume name, total space and free space.
		// With no entries, the storage area is hidden.
		if (webSettingGateWay.getDeviceEntries() != null
                && webSettingGateWay.getDeviceEntries().size() > 0) {
		    List<StorageSection> list = webSettingGateWay.getDeviceEntries();

			LinearLayout layout = getLayout();

			for (StorageSection deviceEntry : list) {
				ListViewCorner lvc = this.createCorner();
				ArrayList<Map<String, Object>> names = new ArrayList<Map<String, Object>>();
				names.add(this.createItem(R.string.setting_capability_name, deviceEntry.volume));
				names.add(this.createItem(R.string.setting_capability_total, deviceEntry.total));
				names.add(this.createItem(R.string.setting_capability_available, deviceEntry.free));
				SimpleAdapter simpleAdapter = new SimpleAdapter(this, names,
						R.layout.listitem9, new String[] { "name", "value" },
						new int[] { R.id.listitem9_name, R.id.listitem9_value });
				lvc.setLayoutParams(this.createItemLayoutParams());
				layout.addView(lvc);
				lvc.setAdapter(simpleAdapter);
			}
			if (layout != null) {
			    capabilityLayout.addView(layout);
			    capabilityLayout.setVisibility(View.VISIBLE);
			}
		} else {
		    capabilityLayout.setVisibility(View.GONE);
		}

		if (webSettingGateWay.getConnectionSettings() != null) {
		    // The connection-settings pair supplies the battery level: its key is shown with a
		    // percent sign, so key "80" reads "80%".
		    ValuePair power = webSettingGateWay.getConnectionSettings();

			LinearLayout layout = getLayout();
			ListViewCorner lvc = this.createCorner();
			ArrayList<Map<String, Object>> names = new ArrayList<Map<String, Object>>();
			names.add(this.createItem(R.string.device_power_percent,
					power.key + "%"));

			SimpleAdapter simpleAdapter = new SimpleAdapter(this, names,
					R.layout.listitem9, new String[] { "name", "value" },
					new int[] { R.id.listitem9_name, R.id.listitem9_value });

			lvc.setLayoutParams(this.createItemLayoutParams());
			layout.addView(lvc);
			lvc.setAdapter(simpleAdapter);
			if (layout != null) {
			    powerLayout.addView(layout);
			    powerLayout.setVisibility(View.VISIBLE);
			}
		} else {
		    powerLayout.setVisibility(View.GONE);
		}

		if (webSettingGateWay.getSsidParameter() != null) {
		    SSIDParameter ssid = webSettingGateWay.getSsidParameter();

			LinearLayout layout = getLayout();

			// The card's rows are SSID name, encryption, channel and MAC, in that order.
			ListViewCorner lvc = this.createCorner();
			ArrayList<Map<String, Object>> names = new ArrayList<Map<String, Object>>();
			// When the device reports no MAC, MacUtils.getMacAddress is used with this
			// activity's context.
			if (ssid != null && ssid.mac == null) {
			    ssid.mac = MacUtils.getMacAddress(this.context);
			}
			names.add(this.createItem(R.string.setting_remote_wireless_wlan_ssid, ssid.name));
			names.add(this.createItem(R.string.setting_remote_wireless_wlan_encryption, ssid.encrypt));
			names.add(this.createItem(R.string.device_channel, ssid.channel));
			names.add(this.createItem(R.string.device_mac, ssid.mac));
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, names,
					R.layout.listitem9, new String[] { "name", "value" },
					new int[] { R.id.listitem9_name, R.id.listitem9_value });
			lvc.setLayoutParams(this.createItemLayoutParams());
			layout.addView(lvc);
			lvc.setAdapter(simpleAdapter);

			if (layout != null) {
			    wirelessLayout.addView(layout);
			    wirelessLayout.setVisibility(View.VISIBLE);
			}
		} else {
		    wirelessLayout.setVisibility(View.GONE);
		}

		if (webSettingGateWay.getWifiSettings() != null) {
		    LanSettings wifiSettings = webSettingGateWay.getWifiSettings();

			LinearLayout layout = getLayout();
			ListViewCorner lvc = this.createCorner();
			ArrayList<Map<String, Object>> names = new ArrayList<Map<String, Object>>();
			String work_mode = null;
			Context context = this.context;
			// The mode code maps to a label: 0 wired, 1 wireless, 2 3G, and any other number falls
			// back to wireless; for example "2" shows the 3G string. A null code leaves work_mode
			// null. A non-numeric code makes parseInt throw NumberFormatException, which this
			// method does not catch.
			if (wifiSettings.ipAddress != null) {
				switch (Integer.parseInt(wifiSettings.ipAddress)) {
		        case 0:
		            work_mode = context.getString(
		                            R.string.setting_remote_wireless_wlan_wired);
		            break;
		
		        case 1:
		            work_mode = context.getString(
		                            R.string.setting_remote_wireless_wlan_wireless);
		            break;
		
		        case 2:
		            work_mode = context.getString(
		                            R.string.setting_remote_wireless_wlan_3g);
		            break;
				default:
					work_mode = context.getString(
					                R.string.setting_remote_wireless_wlan_wireless);
		            break;
				}
			}
			names.add(this.createItem(R.string.device_connect_status,
					work_mode));

			SimpleAdapter simpleAdapter = new SimpleAdapter(this, names,
					R.layout.listitem9, new String[] { "name", "value" },
					new int[] { R.id.listitem9_name, R.id.listitem9_value });

			lvc.setLayoutParams(this.createItemLayoutParams());
			layout.addView(lvc);
			lvc.setAdapter(simpleAdapter);
			if (layout != null) {
			    workModeLayout.addView(layout);
			    workModeLayout.setVisibility(View.VISIBLE);
			}
		} else {
		    workModeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取包含Listviewcorner的垂直LinearLayout
	 */
	private LinearLayout getLayout() {
		// Each section gets a fresh vertical container, which is added to that section's layout.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		return linearLayout;
	}

	/**
	 * 自定item内容
	 * 
	 * @param resId
	 *            资源名称
	 * @param value
	 *            资源值
	 */
	private Map<String, Object> createItem(final int resId, String value) {
		// The keys "name" and "value" must match the from-array given to each SimpleAdapter, which
		// binds them to listitem9_name and listitem9_value.
		final Map<String, Object> item = new HashMap<String, Object>();
		item.put("name", getString(resId));
		item.put("value", value);
		return item;
	}

	/**
	 * 创建一个ListViewcorner
	 */
	private ListViewCorner createCorner() {
		// The card is disabled, non-clickable and non-focusable, so it only displays rows. The
		// transparent cache color hint keeps the rounded background visible while scrolling.
		final ListViewCorner lvc = new ListViewCorner(this);
        lvc.setBackgroundResource(R.drawable.list_default_round);
        lvc.setCacheColorHint(getResources().getColor(R.color.Transparent));
        lvc.setAnimationCacheEnabled(false);
        lvc.setClickable(false);
        lvc.setFocusable(false);
        lvc.setEnabled(false);
		return lvc;
	}

	/**
	 * 创建LayoutParams
	 */
	private LinearLayout.LayoutParams createItemLayoutParams() {
		// Full width and content height, with a 5 dp bottom margin between stacked cards.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0,
				DensityUtil.dipToPx(this, 5));
		return layoutParams;
	}

}
