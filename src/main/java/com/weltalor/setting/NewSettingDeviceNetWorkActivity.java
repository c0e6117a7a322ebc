/*
 * Lets the user pick how the device reaches the network (wireless, wired or 3G) and edit that
 * mode's settings. onCreate requests the Client, G3, RemoteAP, WorkMode and JoinWired sections.
 * onResult stores what the gateway returns and posts a message to firstHandler.
 * applySlideInAnimation adds one radio button per available mode, tags each button with that
 * mode's config object, and checks the current mode. Each change of the checked button swaps the
 * editor under the group, and the save button turns the wired or 3G editor's output into a result
 * bundle through finishWithResult.
 */
package com.weltalor.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask.ResultCallback;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.android.common.webdav.WebSetting.datastructures.Client;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.WebSetting.datastructures.LanSettings;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.WebSetting.datastructures.ThreeG;
import com.pelrevex.view.ThreeGChildViewofFlipper;
import com.pelrevex.view.WiredChildViewofFlipper;
import com.pelrevex.view.WirelessScanChildViewofFlipper;
import xm.android.util.Logger;

import java.util.ArrayList;

public class NewSettingDeviceNetWorkActivity extends SettingBaseActivity
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ResultCallback {

	private JoinWired joinWired;
	private RemoteAP remoteAP;
	private Client client;
	private LanSettings workMode;
	private ThreeG threeG;

	private RadioGroup networkModeGroup;
	private ImageView networkModeImage;

	private LinearLayout subLayout;

	private WiredChildViewofFlipper wiredView;
	private ThreeGChildViewofFlipper threeGView;
	private WirelessScanChildViewofFlipper wirelessScanView;

	private ArrayList<RadioButton> radioButtons;

	/**
	 * Pairs of {mode code, config object}, added by applySlideInAnimation only for modes that got
	 * a button. The code is matched against workMode.ipAddress to find the device's current mode.
	 */
	private ArrayList<Object[]> modeList = new ArrayList<Object[]>();

	/**
	 * These arrays are built during construction, while joinWired, remoteAP and threeG are still
	 * null, so slot 1 holds null until onResult writes the fetched object into it. The codes are
	 * "0" wired, "1" wireless and "2" 3G.
	 */
	private final Object[] wiredModeValue = new Object[] { "0", joinWired };
	private final Object[] wirelessModeValue = new Object[] { "1", remoteAP };
	private final Object[] threeGModeValue = new Object[] { "2", threeG };

	private LinearLayout bodyLayout;

	private final int[] radioIcons = new int[] {
			R.drawable.network_wireless, R.drawable.network_wired,
			R.drawable.network_3g };

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		context = getBaseContext();
		setContentView(R.layout.layout_setting_network);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.setting_device_internet_title));

		bodyLayout = (LinearLayout) findViewById(R.id.ll_body);

		networkModeImage = (ImageView) findViewById(R.id.isNetworkMode);
		networkModeGroup = (RadioGroup) findViewById(R.id.rgNetworkMode);
		subLayout = (LinearLayout) findViewById(R.id.llSubLayout);

		radioButtons = new ArrayList<RadioButton>();
		// The keys name the sections to fetch, and this activity is passed as the ResultCallback
		// whose onResult receives the gateway.
		executeWebTask(this, "Client",
				"G3", "RemoteAP",
				"WorkMode", "JoinWired");
	}

	/**
	 * Wireless gets a button whenever RemoteAP exists, while wired and 3G also need their enable
	 * flag to equal "ON". Buttons are added in that order, so wireless comes first when present.
	 */
	protected final void applySlideInAnimation() {
		if (remoteAP != null) {
			addRadioButton(remoteAP, R.string.setting_remote_wireless_wlan_wireless);
			modeList.add(wirelessModeValue);
		}
		if (joinWired != null) {
			// equals is called on JoinWired_enable, so a fetched JoinWired must carry a non-null
			// flag; the same holds for ThreeG.enable below.
			if (joinWired.JoinWired_enable.equals("ON")) {
				addRadioButton(joinWired, R.string.setting_remote_wireless_wlan_wired);
				modeList.add(wiredModeValue);
			}
		}
		if (threeG != null) {
			if (threeG.enable.equals("ON")) {
				addRadioButton(threeG, R.string.setting_remote_wireless_wlan_3g);
				modeList.add(threeGModeValue);
			}
		}
		if (networkModeGroup.getChildCount() > 0) {
			// The listener is set before check() below, so the initial check already runs
			// onCheckedChanged and builds the first editor view.
			networkModeGroup.setOnCheckedChangeListener(this);
			// Looks up the config object for the device's current mode code. Example: ipAddress
			// "0" with wired enabled yields joinWired. With wired disabled, no entry matches and
			// object stays null.
			Object object = null;
			for (int i = 0; i < modeList.size(); i++) {
				if (modeList.get(i)[0].equals(workMode.ipAddress)) {
					object = modeList.get(i)[1];
					break;
				}
			}
			// Falls back to the first button when no mode matches or no button carries the matched
			// object. For example, current mode "0" with wired off checks the wireless button,
			// provided RemoteAP exists.
			int checkChildId = 0;
			if (object != null) {
				boolean found = false;
				for (int i = 0; i < networkModeGroup.getChildCount(); i++) {
					if (object.equals(networkModeGroup.getChildAt(i).getTag())) {
						found = true;
						checkChildId = networkModeGroup.getChildAt(i).getId();
						break;
					}
				}
				if (!found)
					if (networkModeGroup.getChildCount() > 0) {
						checkChildId = networkModeGroup.getChildAt(0).getId();
					} else
						checkChildId = 0;
			} else if (networkModeGroup.getChildCount() > 0) {
				checkChildId = networkModeGroup.getChildAt(0).getId();
			} else
				checkChildId = 0;
			networkModeGroup.check(checkChildId);

			// The body is made visible only here, once at least one mode button exists.
			bodyLayout.setVisibility(View.VISIBLE);

			updateNetworkIcon();
		}
	}

	/**
	 * Each of these three helpers wraps one value under a fixed key ("Client", "RemoteAP",
	 * "DisconnectWan") and ends the screen through finishWithResult.
	 */
	protected final void sendClientRequest(Client client) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("Client", client);
		finishWithResult(bundle);
	}

	protected final void sendRemoteAPRequest(RemoteAP remoteAP) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("RemoteAP", remoteAP);
		finishWithResult(bundle);
	}

	protected final void sendDisconnectRequest() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				"DisconnectWan", true);
		finishWithResult(bundle);
	}

	/**
	 * Receives the message posted by onResult; what is 1 when a RemoteAP was returned and 2
	 * otherwise.
	 */
	private Handler firstHandler = new DeviceNetWorkHandler(this);

	/**
	 * Copies each section from the gateway into fields, then refreshes slot 1 of the mode arrays.
	 * After that, modeList entries and button tags hold the same objects that onCheckedChanged and
	 * onClick compare with equals.
	 */
	@Override
	public final void onResult(boolean isnetworkConnect,
			WebSettingGateway webSettingGateWay) {
		Message message = new Message();
		this.joinWired = webSettingGateWay.getJoinWired();
		this.threeG = webSettingGateWay.getThreeG();
		this.workMode = webSettingGateWay.getWifiSettings();
		remoteAP = webSettingGateWay.getRemoteAp();
		client = webSettingGateWay.getClient();

		wiredModeValue[1] = joinWired;
		wirelessModeValue[1] = remoteAP;
		threeGModeValue[1] = threeG;

		if (remoteAP != null) {
			message.what = 1;
		} else {
			message.what = 2;
		}
		firstHandler.sendMessage(message);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private RadioButton selectedRadioButton = null;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the checked button among the group's children by id; the result is null if nothing
		// is checked.
		RadioButton radioButton = (RadioButton) findChildViewById(group
				.getCheckedRadioButtonId());
		if (radioButton != null) {
			// The save button is hidden while wireless is selected; for the other modes, saving
			// goes to onClick.
			if (radioButton.getTag().equals(remoteAP)) {
				hideSaveButton();
			} else
				setSaveClickListener(this);

			// The editor is rebuilt only when the selection actually changes, so re-checking the
			// same button keeps any edits in the current view.
			if (radioButton != selectedRadioButton) {
				selectedRadioButton = radioButton;
				if (radioButton != null && radioButton.getTag() != null) {
					if (subLayout != null) {
						// Only one editor lives in subLayout at a time, and each editor is tagged
						// with the button that created it.
						subLayout.removeAllViews();
					}
					if (radioButton.getTag().equals(remoteAP)) {
						wirelessScanView = new WirelessScanChildViewofFlipper(
								this,
								new DeviceNetWorkScanListener(this));
						wirelessScanView.setTag(radioButton);
						subLayout.addView(wirelessScanView);
					} else if (radioButton.getTag().equals(
							joinWired)) {
						wiredView = new WiredChildViewofFlipper(this,
								joinWired);
						wiredView.setTag(radioButton);
						subLayout.addView(wiredView);
					} else if (radioButton.getTag().equals(
							threeG)) {
						threeGView = new ThreeGChildViewofFlipper(this,
								threeG);
						threeGView.setTag(radioButton);
						subLayout.addView(threeGView);
					}
				}
			}

			/**
			 * 根据所选radiobutton，设置不同的背景图片
			 */
			updateNetworkIcon();

		}

	}

	/**
	 * Picks the mode image from the checked button's tag type. With no checked button the lookup
	 * returns null; the resulting exception is caught and printed, and the image stays unchanged.
	 */
	private void updateNetworkIcon() {
		try {
			RadioButton radioButton = (RadioButton) findChildViewById(networkModeGroup
					.getCheckedRadioButtonId());
			if (radioButton.getTag() instanceof RemoteAP) {
				networkModeImage.setImageResource(R.drawable.network_wireless);
			} else if (radioButton.getTag() instanceof JoinWired) {
				networkModeImage.setImageResource(R.drawable.network_wired);
			} else if (radioButton.getTag() instanceof ThreeG) {
				networkModeImage.setImageResource(R.drawable.network_3g);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Log.i("test", "v.getId() = " + v.getId());
		switch (v.getId()) {
		// Only the save button is handled. The editor for the checked mode builds the config, and
		// a null build shows error toast 4 and keeps the screen open. The result keys "JoinWired"
		// and "G3" match the section names fetched in onCreate.
		case R.id.setting_title_save_button:
			RadioButton radioButton = (RadioButton) findChildViewById(networkModeGroup
					.getCheckedRadioButtonId());
			if (radioButton.getTag().equals(joinWired)) {
				JoinWired wiredConfig = wiredView.buildWiredConfig();
				if (wiredConfig != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("JoinWired", wiredConfig);
					finishWithResult(bundle);
				} else
					showErrorToast(4);
			} else if (radioButton.getTag()
					.equals(threeG)) {
				ThreeG threeG = threeGView.buildThreeG();
				if (threeG != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("G3", threeG);
					finishWithResult(bundle);
				} else
					showErrorToast(4);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Linear search of networkModeGroup's direct children by id. Returns null when none matches,
	 * including the -1 that getCheckedRadioButtonId gives when nothing is checked.
	 */
	private View findChildViewById(final int id) {
		View view = null;
		for (int i = 0; i < networkModeGroup.getChildCount(); i++) {
			if (networkModeGroup.getChildAt(i).getId() == id) {
				view = networkModeGroup.getChildAt(i);
				break;
			}
		}
		return view;
	}

	/**
	 * The button is created without an id, and RadioGroup assigns one when it is added; check()
	 * and the lookups by id depend on that id. The tag is the config object that onCheckedChanged,
	 * onClick and updateNetworkIcon inspect.
	 */
	private void addRadioButton(Object tag, int resId) {
		final RadioButton rb = new RadioButton(this);
		Logger.logInfo("test", "mRadioButton = " + rb.getId());
		rb.setTextAppearance(context,
				R.style.YM_style_TextAndEdit_Name);
		rb.setText(resId);
		rb.setTag(tag);
		radioButtons.add(rb);
		networkModeGroup.addView(rb);
	}
}
