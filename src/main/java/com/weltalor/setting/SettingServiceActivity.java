/*
 * Lets the user switch FTP, Samba and DMS services through a WebSettingGateway. onCreate loads
 * each service's info and hides its category when the info is missing or its enable field is not
 * "ON"; otherwise the checkbox follows the status field, and each settings entry is enabled only
 * while its checkbox is checked. Toggling a checkbox calls an enable or disable helper, which
 * reloads the info, sets the enable field and starts a worker thread. Clicking a settings entry
 * opens a dialog, and that dialog's positive button starts a check thread. A single workerThread
 * field is shared, so a request made while a job is still alive starts nothing.
 */
package com.weltalor.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.android.common.webdav.WebSetting.datastructures.DMS;
import com.android.common.webdav.WebSetting.datastructures.FTP;
import com.android.common.webdav.WebSetting.datastructures.SAMBA;
import com.pelrevex.dialog.DmsSettingDialog;
import com.pelrevex.dialog.FtpSettingDialog;
import com.pelrevex.dialog.SambaSettingDialog;
import com.pelrevex.stub.EmptyStub;

public class SettingServiceActivity extends 
	PreferenceActivity implements 
	DialogInterface.OnClickListener, 
	SharedPreferences.OnSharedPreferenceChangeListener,
	Preference.OnPreferenceChangeListener,
	Preference.OnPreferenceClickListener {

	private CheckBoxPreference ftpCheckBox = null;
	private Preference ftpSettingPreference = null;
	private CheckBoxPreference sambaCheckBox = null;
	private Preference sambaSettingPreference = null;
	private CheckBoxPreference dmsCheckBox = null;
	private Preference dmsSettingPreference = null;
	
	private PreferenceCategory ftpCategory = null;
	private PreferenceCategory sambaCategory =null;
	private PreferenceCategory dmsCategory =null;
	
	/**
	 * configHelper is not referenced by any method shown here.
	 */
	private EmptyStub configHelper = null;

	private final int msgIdle = 0;
	private final int msgBusy = 1;
	
	private final int msgFtpResult = 101;
	private final int msgSambaResult = 102;
	private final int msgInitDone = 103;

	/**
	 * This is static, so its value is shared by every instance; onCreate sets it and any
	 * preference change or click clears it.
	 */
	private static boolean buttonLocked;

	/**
	 * The field is volatile so that a thread spinning in acquireBusy sees releaseBusy clear it.
	 */
	private volatile boolean busy = false;
	
	DmsSettingDialog dmsDialog;
	SambaSettingDialog sambaDialog;
	FtpSettingDialog ftpDialog;
	
	WebSettingGateway webSettings = new WebSettingGateway();
	Context context;
	
	AlertDialog waitDialog = null;
	
	private boolean enableFtp() {
		// loadSysInfo must succeed and getFtp must return data, or nothing starts and the method
		// returns false.
		if (webSettings.loadSysInfo("FTP")) {
			FTP ftp = webSettings.getFtp();
			if (ftp != null) {
				ftp.enable = "ON";
				// A job is started only when no worker is alive, but the method still returns true
				// when one is already running and the request is dropped.
				if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
					workerThread = new FtpConfigThread(this, ftp);
					workerThread.start();
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * This mirrors enableFtp with "OFF", except that it starts an FtpApplyThread instead of an
	 * FtpConfigThread.
	 */
	private boolean disableFtp() {
		if (webSettings.loadSysInfo("FTP")) {
			FTP ftp = webSettings.getFtp();
			if (ftp != null) {
				ftp.enable = "OFF";
				if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
					workerThread = new FtpApplyThread(this, ftp);
					workerThread.start();
				}
				return true;
			}
		}
		
		return false;
	}

	private boolean enableSamba() {
		if (webSettings.loadSysInfo("SAMBA")) {
			SAMBA samba = webSettings.getSamba();
			if (samba != null) {
				samba.enable = "ON";
				if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
					workerThread = new SambaConfigThread(this, samba);
					workerThread.start();
				}
				return true;
			}
		}
		return false;
	}

	private boolean disableSamba() {
		if (webSettings.loadSysInfo("SAMBA")) {
			SAMBA samba = webSettings.getSamba();
			if (samba != null) {
				samba.enable = "OFF";
				if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
					workerThread = new SambaApplyThread(this, samba);
					workerThread.start();
				}
				return true;
			}
		}
		
		return false;
	}

	/**
	 * DMS uses DmsApplyThread to switch on and ServiceSettingThread to switch off.
	 */
	private boolean enableDms(){
		if (webSettings.loadSysInfo("DMS")) {
			DMS dms = webSettings.getDms();
			if (dms != null) {
				dms.enable = "ON";
				if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
					workerThread = new DmsApplyThread(this, dms);
					workerThread.start();
				}
				return true;
			}
		}
		return false;
	}

	private boolean disableDms() {
		if (webSettings.loadSysInfo("DMS")) {
			DMS dms = webSettings.getDms();
			if (dms != null) {
				dms.enable = "OFF";
				if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
					workerThread = new ServiceSettingThread(this, dms);
					workerThread.start();
				}
				return true;
			}
		}
		return false;
	}

	// spins until the flag is released; one thread at a time waits and takes it
	public final synchronized void acquireBusy() {
		while (busy)
			;
		busy = true;
	}

	public final void releaseBusy() {
		busy = false;
	}

	public void onClick(DialogInterface dialog, int arg1) {
		// Only the positive button does anything, and it starts the check thread matching the
		// dialog field that equals the clicked dialog.
		if (arg1 == DialogInterface.BUTTON_POSITIVE) {
			if (dialog.equals(ftpDialog)) {
				if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
					workerThread = new ServiceCheckOneThread(this);
					workerThread.start();
				}
			} else if (dialog.equals(sambaDialog)) {
				if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
					workerThread = new ServiceCheckTwoThread(this);
					workerThread.start();
				}
			} else if (dialog.equals(dmsDialog)) {
				if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
					workerThread = new ServiceCheckThreeThread(this);
					workerThread.start();
				}
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.service);
		
		Log.e("test", "SettingServiceActivity onCreate");
		
		ftpCheckBox = (CheckBoxPreference) findPreference("key_service_ftp");
		ftpSettingPreference = (Preference) findPreference("key_service_ftp_setting");
		sambaCheckBox = (CheckBoxPreference) findPreference("key_service_samba");
		sambaSettingPreference = (Preference) findPreference("key_service_samba_setting");
		dmsCheckBox = (CheckBoxPreference) findPreference("key_service_dms");
		dmsSettingPreference = (Preference) findPreference("key_service_dms_setting");
		
		ftpCategory= (PreferenceCategory) findPreference("key_pc_ftp");
		sambaCategory=(PreferenceCategory) findPreference("key_pc_samba");
		dmsCategory = (PreferenceCategory) findPreference("key_pc_dms");
						
		context = getBaseContext();
		// Any later preference change or click clears this flag, which opens the
		// onSharedPreferenceChanged path.
		buttonLocked = true;
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   	LinearLayout text = (LinearLayout) inflater.inflate(R.layout.prodia, null);
	    waitDialog = new AlertDialog.Builder(this).setView(text).create();
	
	    // All three services are loaded before their getters are read below; a missing service
	    // leaves its getter returning null.
	    webSettings.loadSysInfo("FTP");
	    webSettings.loadSysInfo("SAMBA");
		webSettings.loadSysInfo("DMS");
		
		if(webSettings.getFtp()!=null) {
			// enable "ON" means the device offers the service, and then status decides whether the
			// box is ticked.
			if(webSettings.getFtp().enable !=null && webSettings.getFtp().enable.equals("ON"))
				ftpCheckBox.setChecked(webSettings.getFtp().status.equals("ON"));
			else getPreferenceScreen().removePreference(ftpCategory);
		} else {
			ftpCheckBox.setChecked(false);
			getPreferenceScreen().removePreference(ftpCategory);
		}
		// The settings entry is enabled only while the box is ticked, even when its category has
		// been removed.
		if(ftpCheckBox.isChecked())
			ftpSettingPreference.setEnabled(true);
		else ftpSettingPreference.setEnabled(false);
		
		if(webSettings.getSamba() != null) {
			if(webSettings.getSamba().enable !=null && webSettings.getSamba().enable.equals("ON"))
				sambaCheckBox.setChecked(webSettings.getSamba().status.equals("ON"));
			else getPreferenceScreen().removePreference(sambaCategory);
		} else {
			sambaCheckBox.setChecked(false);
			getPreferenceScreen().removePreference(sambaCategory);
		}
		if(sambaCheckBox.isChecked())
			sambaSettingPreference.setEnabled(true);
		else sambaSettingPreference.setEnabled(false);
		
		if(webSettings.getDms() != null) {
			if(webSettings.getDms().enable !=null && webSettings.getDms().enable.equals("ON"))
				dmsCheckBox.setChecked(webSettings.getDms().status.equals("ON"));
			else getPreferenceScreen().removePreference(dmsCategory);
		} else {
			dmsCheckBox.setChecked(false);
			getPreferenceScreen().removePreference(dmsCategory);
		}
		if(dmsCheckBox.isChecked())
			dmsSettingPreference.setEnabled(true);
		else dmsSettingPreference.setEnabled(false);
				
		// The activity handles both checkbox changes and entry clicks, and dispatches on the
		// preference key.
		ftpCheckBox.setOnPreferenceChangeListener(this);
		ftpSettingPreference.setOnPreferenceClickListener(this);
		sambaCheckBox.setOnPreferenceChangeListener(this);
		sambaSettingPreference.setOnPreferenceClickListener(this);
		dmsCheckBox.setOnPreferenceChangeListener(this);
		dmsSettingPreference.setOnPreferenceClickListener(this);
   	   
	    Message message = new Message();
		// Posting msgInitDone tells the handler that the initial screen state has been set.
		message.what = msgInitDone;
		handler.sendMessage(message);
	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing before the activity goes away keeps its window
		// from leaking.
		if (waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = null;
		
		super.onDestroy();
	}

	public boolean onPreferenceChange(Preference preference, Object arg1) {
		Log.d("mark", "onPreferenceChange is invoked !");

		buttonLocked = false;

		if (preference.getKey().equals("")) {
			Log.d("mark", "onPreferenceChange is invoked !" + arg1);
		}
		Log.e("test", "Chang preference.getKey() = " + preference.getKey());
		Log.e("test", "Chang FTP.isChecked() = " + ftpCheckBox.isChecked());
		Log.e("test", "Chang SAMBA.isChecked() = " + sambaCheckBox.isChecked());
		
		if (preference.getKey().equals("key_service_ftp")) {
			
			// The change listener runs before the new value is stored, so isChecked still gives
			// the old state: checked here means the user is switching FTP off.
			if (ftpCheckBox.isChecked()) {
				ftpSettingPreference.setEnabled(false);
				disableFtp();
			} else {
				ftpSettingPreference.setEnabled(true);
				enableFtp();
				// Enabling FTP also unticks Samba. setChecked does not call the change listener,
				// so disableSamba is not run from here.
				sambaCheckBox.setChecked(false);
				sambaSettingPreference.setEnabled(false);
			}
			
		} else if (preference.getKey().equals("key_service_samba")) {
			
			// As with FTP, a ticked box here means Samba is being switched off, and switching it
			// on unticks FTP.
			if (sambaCheckBox.isChecked()) {
				sambaSettingPreference.setEnabled(false);
				disableSamba();
			} else {
				sambaSettingPreference.setEnabled(true);
				enableSamba();
				ftpCheckBox.setChecked(false);
				ftpSettingPreference.setEnabled(false);
			}
			
		} else if (preference.getKey().equals("key_service_dms")) {
			
			// DMS has no exclusion rule and can run alongside either of the other two.
			if (dmsCheckBox.isChecked()) {
				dmsSettingPreference.setEnabled(false);
				disableDms();
			} else {
				dmsSettingPreference.setEnabled(true);
				enableDms();
			}
			
		}

		// Returning true lets the checkbox store the new value.
		return true;
	}

	public boolean onPreferenceClick(Preference preference) {
		Log.d("mark", "onPreferenceClick is invoked !");
		buttonLocked = false;
		if (preference.getKey().equals("key_service_router_setting")) {

		} else if (preference.getKey().equals("key_service_ftp_setting")) {

			// The info is reloaded so the dialog opens with current data, and the activity is
			// passed as its listener so a positive press reaches onClick.
			webSettings.loadSysInfo("FTP");
			ftpDialog = new FtpSettingDialog(this, this, webSettings.getFtp());
			ftpDialog.show();
		
		} else if (preference.getKey().equals("key_service_samba_setting")) {
			
			webSettings.loadSysInfo("SAMBA");
			sambaDialog = new SambaSettingDialog(this, this, webSettings.getSamba());
			sambaDialog.show();
			
		} else if (preference.getKey().equals("key_service_dms_setting")) {
			
			webSettings.loadSysInfo("DMS");
			dmsDialog = new DmsSettingDialog(this, this, webSettings.getDms());
			dmsDialog.show();
		
		}
		
		// Returning false leaves the click to the preference's default handling.
		return false;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.e("test", "onSharedPreferenceChanged key = " + key);
		Log.e("test", "mCBFTP.isChecked() = " + ftpCheckBox.isChecked());
		Log.e("test", "mCBSAMBA.isChecked() = " + sambaCheckBox.isChecked());

		Log.e("test", "buttonLockFlag == " + buttonLocked);
		// The branches act only after a change or click has cleared buttonLocked, and here
		// isChecked is read as the current state.
		if (!buttonLocked) {			
			if (key.equals("key_service_ftp")) {
				
				if (ftpCheckBox.isChecked()) {
					ftpSettingPreference.setEnabled(true);
					enableFtp();
				} else {
					ftpSettingPreference.setEnabled(false);
					disableFtp();
				}
				
			} else if (key.equals("key_service_samba")) {
				
				if (sambaCheckBox.isChecked()) {
					sambaSettingPreference.setEnabled(true);
					enableSamba();
				} else {
					sambaSettingPreference.setEnabled(false);
					disableSamba();
				}
				
			} else if (key.equals("key_service_dms")) {
				
				if (dmsCheckBox.isChecked()) {
					dmsSettingPreference.setEnabled(true);
					enableDms();
				} else {
					dmsSettingPreference.setEnabled(false);
					disableDms();
				}
				
			}
			
		} else {
			Log.e("test", "!buttonLockFlag ==true ");
		}
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so the handler already exists when
	 * onCreate posts msgInitDone.
	 */
	Handler handler = new ServiceHandler(this);
	
	/**
	 * This is the single worker slot shared by every enable, disable and dialog path.
	 */
	private Thread workerThread = null;
}
