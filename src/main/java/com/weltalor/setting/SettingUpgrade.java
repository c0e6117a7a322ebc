/*
 * Lets the user pick a firmware file and start an upgrade. The select and upgrade buttons get
 * listeners that receive this activity, and onActivityResult stores and displays the path returned
 * under "filepath". onCreate also builds a wait dialog and a CountdownDialog created with 120 and
 * this activity as its listener; onClick shows a toast, opens Wi-Fi settings, and finishes both
 * the activity recorded in AppConfig and this one. onDestroy cancels the countdown.
 */
package com.weltalor.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltalor.app.R;
import com.weltalor.config.AppConfig;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.dialog.CountdownDialog;

public class SettingUpgrade extends Activity implements
	DialogInterface.OnClickListener {
	
	private Button upgradeButton;
	private Button selectButton;
	private TextView filePathView;
	
	String filePath;
	
	CountdownDialog downloadTask;
	WebSettingGateway webSettings;

	Context context;
	SettingUpgrade activity;

	/**
	 * The positive and negative buttons get UpgradeConfirmListener and UpgradeCancelListener, each
	 * given this activity.
	 */
	protected final void showUpgradeConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.setting_remote_upgrade_ask));

		builder.setMessage(getResources().getString(R.string.setting_remote_upgrade_message));
		
		builder.setPositiveButton(getResources().getString(R.string.setting_remote_upgrade_sure),
				new UpgradeConfirmListener(this));
		builder.setNegativeButton(getResources().getString(R.string.setting_remote_upgrade_cancle),
				new UpgradeCancelListener(this));
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// A null intent, for example from a cancelled picker, gives a null result and keeps the
		// earlier path; the request and result codes are not checked.
		String result = arg2 != null ? arg2.getStringExtra("filepath") : null;
		Log.i("SettingUpgrade","onActivityResult");
		if(result != null) {
			Log.i("SettingUpgrade","result = " + result);
			filePath = result;
			// The shown text is the path-info prefix string followed directly by the path.
			filePathView.setText(context.getResources().getString(R.string.setting_upgrade_path_info) + result);
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	private final int msgStatusIdle = 0;
	private final int msgStatusReady = 1;
	private final int msgStatusError = 101;
	private final int msgStatusDone = 102;

	public void onClick(DialogInterface arg0, int arg1) {
		// The button index is ignored, so any button press runs the same sequence.
		Toast.makeText(this, R.string.setting_remote_wireless_setting_ssid_succeed, Toast.LENGTH_LONG).show();
		this.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
		
		// The activity recorded in AppConfig is finished as well, when one is set.
		if(AppConfig.currentActivity != null)
			AppConfig.currentActivity.finish();
		
		finish();
	}
	
	protected void onCreate(Bundle savedInstanseState) {
		super.onCreate(savedInstanseState);
		
		setContentView(R.layout.setting_upgrade);
		
		upgradeButton = (Button) findViewById(R.id.bt_upgrade);
		selectButton = (Button) findViewById(R.id.bt_select);
		filePathView = (TextView) findViewById(R.id.tv_filepath);
		
		context = getBaseContext();
		activity = this;
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   	LinearLayout text = (LinearLayout) inflater.inflate(R.layout.prodia, null);
	    waitDialog = new AlertDialog.Builder(this).setView(text).create();
	    
	    downloadTask = new CountdownDialog(this, this, 120);
	    
	    selectButton.setOnClickListener(new UpgradeFileSelectListener(this));
	    upgradeButton.setOnClickListener(new UpgradeClickListener(this));
	}

	@Override
	public void onDestroy() {
		if(downloadTask != null) {
			// Cancelling the countdown and dropping its reference keeps it from running after the
			// activity is destroyed.
			downloadTask.cancel();
			downloadTask = null;
		}
		super.onDestroy();
	}
	
	Handler handler = new UpgradeHandler(this);
	
	private Thread workerThread = null;
	
	/**
	 * This is declared below onCreate but assigned there, so it is null until onCreate runs.
	 */
	AlertDialog waitDialog = null;
	
}
