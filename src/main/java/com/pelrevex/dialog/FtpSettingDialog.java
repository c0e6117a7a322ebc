/*
 * Edits FTP service settings in a dialog and keeps the public FTP result in step with the form.
 * onCreate fills the form from the FTP given to the constructor and wires save and cancel to the
 * caller's listener. After that, password edits and anonymous radio changes call buildResult,
 * which rewrites result for the caller to read when its listener fires.
 */
package com.pelrevex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.weltalor.app.R;
import com.android.common.webdav.WebSetting.datastructures.FTP;

public final class FtpSettingDialog extends AlertDialog implements TextWatcher, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context;
    private final OnClickListener listener;
    private EditText usernameEdit;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private EditText passwordEdit;
    private EditText portEdit;
    private RadioButton anonymousOnButton;
    private RadioButton anonymousOffButton;
    private View view;
    /**
     * buildResult reads this object, so it must be non-null whenever a rebuild runs.
     */
    private FTP ftp;
    public FTP result;
    
    public FtpSettingDialog(Context context, OnClickListener listener, FTP ftp) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.ftp = ftp;
        result = new FTP();
    }

    /**
     * User, port and path come from the source object, not the edit fields, so edits to those
     * fields never reach result.
     */
    private void buildResult() {
        result.user = ftp.user;
        result.port = ftp.port;
        result.path = ftp.path;
        // With anonymous access on, the typed password is ignored and the source password is kept.
        // With it off, the typed text is used.
        if (anonymousOnButton.isChecked()) {
            result.anonymous_en = "ON";
            result.password = ftp.password;
        } else {
            result.anonymous_en = "OFF";
            result.password = passwordEdit.getText().toString();
        }
        result.enable = "ON";
    }
    
    private void setPasswordEnabled(boolean pass) {
        if (pass) {
            passwordEdit.setEnabled(true);
        } else {
            passwordEdit.setEnabled(false);
        }
    }

    /**
     * Runs on every change to the password text, including the setText in onCreate, so result
     * tracks the text as typed.
     */
    @Override
    public final void afterTextChanged(Editable arg0) {
        Log.i("FTPSettingDialog", "afterTextChanged UserInformationCheck");
        buildResult();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Registered only on the on button. The two isChecked tests, not the isChecked argument,
     * decide the mode, and if neither button is checked nothing happens.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (anonymousOnButton.isChecked()) {
            setPasswordEnabled(false);
            buildResult();
        } else if (anonymousOffButton.isChecked()) {
            setPasswordEnabled(true);
            buildResult();
        }
    }

    /**
     * Title, view and buttons are set before super.onCreate, because AlertDialog builds its layout
     * from them there.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.service_ftp, null);
        setView(view);
        setInverseBackgroundForced(true);
        
        Context context = getContext();
        setTitle(R.string.setting_remote_service_ftp_setting);
        setButton(BUTTON_POSITIVE, context.getString(R.string.setting_remote_service_router_setting_save), listener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.setting_remote_service_router_setting_cancle), listener);
        
        usernameEdit = (EditText) view.findViewById(R.id.et_ftp_username);
        oldPasswordEdit = (EditText) view.findViewById(R.id.et_ftp_password_old);
        newPasswordEdit = (EditText) view.findViewById(R.id.et_ftp_password_new);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.et_ftp_password_new_confirmation);
        passwordEdit = (EditText) view.findViewById(R.id.et_password);
        portEdit = (EditText) view.findViewById(R.id.et_ftp_port);
        anonymousOnButton = (RadioButton) view.findViewById(R.id.anonymity_on);
        anonymousOffButton = (RadioButton) view.findViewById(R.id.anonymity_off);
        
        // Added before the form is filled, so the setText below already calls buildResult, before
        // the anonymous radio is set.
        passwordEdit.addTextChangedListener(this);
        
        if (ftp != null) {
            usernameEdit.setText(ftp.user);
            passwordEdit.setText(ftp.password);
            portEdit.setText(ftp.port);
            if (ftp.anonymous_en.equals("ON")) {
                anonymousOnButton.setChecked(true);
                setPasswordEnabled(false);
            } else {
                anonymousOffButton.setChecked(true);
                setPasswordEnabled(true);
            }
        }
        
        // Registered after the initial check, so filling the form does not run onCheckedChanged.
        anonymousOnButton.setOnCheckedChangeListener(this);
            
        // Rebuilds once more so result reflects the anonymous state just applied, which the build
        // triggered by setText above did not see.
        if (ftp != null) {
            buildResult();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds result, passes the clicked position to the listener as the which code, then closes
     * the dialog.
     */
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Log.i("FTPSettingDialog", "arg1 = " + arg1);
        Log.i("FTPSettingDialog", "arg2 = " + arg2);
        Log.i("FTPSettingDialog", "arg3 = " + arg3);
        buildResult();
        listener.onClick(this, arg2);
        dismiss();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
