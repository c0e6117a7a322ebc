/*
 * Lets the user edit the device's FTP, SAMBA and DMS services. onCreate requests those three
 * sections, and onResult stores them and posts a message to secondHandler. applySlideInAnimation
 * adds a radio button and a matching editor page in propertyFlipper for each service whose enable
 * flag is "ON". Each page is tagged with its button, so selecting a button flips to its page.
 * Saving validates the edited values and, if they pass, returns the settings of every existing
 * editor together in one bundle.
 */
package com.weltalor.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask.ResultCallback;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.android.common.webdav.WebSetting.datastructures.DMS;
import com.android.common.webdav.WebSetting.datastructures.FTP;
import com.android.common.webdav.WebSetting.datastructures.SAMBA;
import com.pelrevex.view.DMSChildViewofFlipper;
import com.pelrevex.view.FTPChildViewofFlipper;
import com.pelrevex.view.SAMBAChildViewofFlipper;
import xm.android.display.util.DensityUtil;
import xm.android.util.Logger;

public class NewSettingDeviceServiceActivity extends SettingBaseActivity
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ResultCallback {

    private FTP ftp;
    private SAMBA samba;
    private DMS dms;

    private RadioGroup serverGroup;

    private ViewFlipper propertyFlipper;
    private LinearLayout serviceBody;
    /**
     * Receives the message from onResult; what is 2 when none of the three sections came back and
     * 1 otherwise.
     */
    private Handler secondHandler = new DeviceServiceHandler(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		context = getBaseContext();
		setContentView(R.layout.layout_setting_service);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.setting_remote_service));
		
		serviceBody = (LinearLayout) findViewById(R.id.ll_service_body);
		
		serverGroup = (RadioGroup) findViewById(R.id.rg_server);
		propertyFlipper = (ViewFlipper) findViewById(R.id.vf_property);
		executeWebTask(this, "FTP",
				"SAMBA", "DMS");
	}

	/**
	 * Buttons and flipper pages are added in the same order (FTP, SAMBA, DMS), so child 0 of the
	 * group matches page 0 of the flipper. A service that is missing or not "ON" gets neither a
	 * button nor a page.
	 */
	protected final void applySlideInAnimation() {
		if (ftp != null && ftp.enable.equals("ON")) {
			RadioButton mRadioButton = createServerButton();
			Logger.logInfo("test", "mRadioButton = " + mRadioButton.getId());
			mRadioButton.setText(R.string.setting_remote_service_ftp);
			mRadioButton.setTag(ftp);
			addServerButton(mRadioButton);
			showChildView(mRadioButton);
		}
		if (samba != null && samba.enable.equals("ON")) {
			RadioButton mRadioButton = createServerButton();
			Logger.logInfo("test", "mRadioButton = " + mRadioButton.getId());
			mRadioButton.setText(R.string.setting_remote_service_samba);
			mRadioButton.setTag(samba);
			addServerButton(mRadioButton);
			showChildView(mRadioButton);
		}
		if (dms != null && dms.enable.equals("ON")) {
			RadioButton mRadioButton = createServerButton();
			Logger.logInfo("test", "mRadioButton = " + mRadioButton.getId());
			mRadioButton.setText(R.string.setting_remote_service_dms);
			mRadioButton.setTag(dms);
			addServerButton(mRadioButton);
			showChildView(mRadioButton);
		}
		if (serverGroup.getChildCount() > 0) {
			// The first button is checked before the listener is attached, so no onCheckedChanged
			// runs here. The flipper already shows its first page, which belongs to that button.
			serverGroup.check(serverGroup.getChildAt(0).getId());
			serverGroup.setOnCheckedChangeListener(this);
			setSaveClickListener(this);
		}
		
		// When both FTP and SAMBA editors exist, each is registered as the other's listener.
		if(ftpView!=null&&sambaView!=null){
		    ftpView.setListener(sambaView);
		    sambaView.setListener(ftpView);
		}
	
	}

	@Override
	public final void onResult(boolean isnetworkConnect,
			WebSettingGateway webSettingGateWay) {
		Message message = new Message();

		ftp = webSettingGateWay.getFtp();
		samba = webSettingGateWay.getSamba();
		dms = webSettingGateWay.getDms();
        if (ftp == null && samba == null && dms == null) {
            message.what = 2;
        } else {
            message.what = 1;
        }
        secondHandler.sendMessage(message);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	    
	    // Finds the checked button by id among the group's children, then shows the flipper page
	    // whose tag is that button. Each page carries a different button, so at most one page
	    // matches.
	    RadioButton radioButton = null;
	    for (int i = 0; i < group.getChildCount(); i++) {
	        if (group.getChildAt(i).getId() == checkedId) {
	            radioButton = (RadioButton) group.getChildAt(i);
	        }
	    }
		if (radioButton != null) {
			for (int i = 0; i < propertyFlipper.getChildCount(); i++) {
			    if (propertyFlipper.getChildAt(i).getTag().equals(radioButton)) {
                    propertyFlipper.setDisplayedChild(i);
                }
			}
		}
	}

	/**
	 * Set by showChildView. A null field means that service had no enabled section, and onClick
	 * skips it.
	 */
	FTPChildViewofFlipper ftpView = null;
	SAMBAChildViewofFlipper sambaView = null;
	DMSChildViewofFlipper dmsView = null;
	/**
	 * Creates the page for the service whose object is the button's tag, and tags the page with
	 * the button; onCheckedChanged follows that tag back from page to button.
	 */
	private void showChildView(RadioButton radioButton){
        if (radioButton != null && radioButton.getTag() != null) {
            if (radioButton.getTag().equals(ftp)) {
                ftpView = new FTPChildViewofFlipper(context, ftp);
                ftpView.setTag(radioButton);
                propertyFlipper.addView(ftpView);
            } else if (radioButton.getTag().equals(samba)) {
                sambaView = new SAMBAChildViewofFlipper(context, samba);
                sambaView.setTag(radioButton);
                propertyFlipper.addView(sambaView);
            } else if (radioButton.getTag().equals(dms)) {
                dmsView = new DMSChildViewofFlipper(context, dms);
                dmsView.setTag(radioButton);
                propertyFlipper.addView(dmsView);
            }
        }
    }
	
	private RadioButton createServerButton(){
	    RadioButton mRadioButton = new RadioButton(this);
        // The transparent button drawable hides the radio circle, so the selector background alone
        // shows the checked state. All sizes are given in dp and converted to pixels for this
        // screen.
        mRadioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        mRadioButton.setBackgroundResource(R.drawable.selector_radio_button_round_bg);
        mRadioButton.setTextAppearance(this, R.style.YM_style_Setting_RadioButton);
		mRadioButton.setSingleLine(true);
        mRadioButton.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dipToPx(this, 5);
        mRadioButton.setPadding(padding, padding, padding, padding);
        
        int minWidth = DensityUtil.dipToPx(this, 60);
        int minHeight = DensityUtil.dipToPx(this, 35);
        
        int maxWidth = DensityUtil.dipToPx(this, 70);
        int maxHeight = DensityUtil.dipToPx(this, 45);
        mRadioButton.setMinHeight(minHeight);
        mRadioButton.setMinWidth(minWidth);
        mRadioButton.setMaxWidth(maxWidth);
        mRadioButton.setMaxHeight(maxHeight);
        return mRadioButton;
	}
	
	private void addServerButton(RadioButton mRadioButton){
	    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 5 dp margins on every side space the buttons apart within the group.
        int margins = DensityUtil.dipToPx(this, 5);
        params.setMargins(margins, margins, margins, margins);
        serverGroup.addView(mRadioButton, params);
	}

	@Override
	public void onClick(View onClickView) {
	    Logger.logInfo("test", "onClick sava");
		// Validation runs only for editors that report changes, and the else-if chain reports just
		// the first failure.
		if (onClickView.equals(this.saveButton)) {
		    Logger.logDebug("test", "save");
		    boolean isModified = true;
		    FTP editFtp;
		    SAMBA editSamba;
		    DMS editDmsView;
            // An enabled FTP without anonymous access needs a password of 1 to 31 characters. A
            // length of 0, or 32 and above, shows error toast 2 and blocks saving. Example: a
            // 31-character password passes and a 32-character one fails.
            if(ftpView!=null&&ftpView.isModified()
                    &&(editFtp = ftpView.buildFtp()).status.equals("ON")
                    &&editFtp.anonymous_en.equals("OFF")&&(editFtp.password.length()<=0
                            ||editFtp.password.length()>=32
                            )){
                showErrorToast(2);
                isModified = false;
            } else if(sambaView!=null&&sambaView.isModified()
                    &&(editSamba = sambaView.buildSamba()).status.equals("ON")
                    &&editSamba.anonymous_en.equals("OFF")&&(editSamba.password.length()<=0
                            ||editSamba.password.length()>=32)){
                showErrorToast(2);
                isModified = false;
            } else if(dmsView!=null&&dmsView.isModified()
                    &&(editDmsView = dmsView.getEditedDms()).status.equals("ON")
                    &&(editDmsView.name.length()<=0||editDmsView.name.length()>=32
                    )){
                showErrorToast(3);
                isModified = false;
            }
            
            // Once the checks pass, the output of every existing editor goes into one bundle under
            // the "FTP", "SAMBA" and "DMS" keys, whether it changed or not. A null build is left
            // out.
            if(isModified){
                Bundle bundle = new Bundle();
                
                if (ftpView != null) {
                    FTP editFTP = ftpView.buildFtp();
                    if (editFTP != null) {
                        bundle.putSerializable("FTP", editFTP);
                    }
                }
                if (sambaView != null) {
                    SAMBA editSAMBA = sambaView.buildSamba();
                    if (editSAMBA != null) {
                        bundle.putSerializable("SAMBA", editSAMBA);
                    }
                }
                if (dmsView != null) {
                    DMS editDMS = dmsView.getEditedDms();
                    if (editDMS != null) {
                        bundle.putSerializable("DMS", editDMS);
                    }
                }
                finishWithResult(bundle);
            }
		    
		}
	}

}
