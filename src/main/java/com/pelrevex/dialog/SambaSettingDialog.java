/*
 * Edits Samba service settings in a dialog and keeps the public SAMBA result in step with the
 * form. onCreate fills the form from the SAMBA given to the constructor and wires save and cancel
 * to the caller's listener. After that, password edits and anonymous radio changes call
 * buildResult, which rewrites result for the caller to read when its listener fires.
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
import com.android.common.webdav.WebSetting.datastructures.SAMBA;

public final class SambaSettingDialog extends AlertDialog implements TextWatcher, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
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
    private SAMBA samba;
    public SAMBA result;
    
    public SambaSettingDialog(Context context, OnClickListener listener, SAMBA samba) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.samba = samba;
        result = new SAMBA();
    }

    /**
     * User, port and path are copied from the source object, so edits to those fields never reach
     * result. The enable flag is always set to ON.
     */
    private void buildResult() {
        result.user = samba.user;
        result.port = samba.port;
        result.path = samba.path;
        // With anonymous access on, the source password is kept and the typed one ignored. With it
        // off, the typed text becomes the password.
        if (anonymousOnButton.isChecked()) {
            result.anonymous_en = "ON";
            result.password = samba.password;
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
     * follows the text as typed.
     */
    @Override
    public final void afterTextChanged(Editable arg0) {
        Log.i("FTPSettingDialog", "afterTextChanged UserInformationCheck");
        buildResult();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Registered only on the on button. The two isChecked tests, not the isChecked argument, pick
     * the mode, and if neither button is checked nothing changes.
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
        view = getLayoutInflater().inflate(R.layout.service_samba, null);
        setView(view);
        setInverseBackgroundForced(true);
        
        Context context = getContext();
        setTitle(R.string.setting_remote_service_samba_setting);
        setButton(BUTTON_POSITIVE, context.getString(R.string.setting_remote_service_router_setting_save), listener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.setting_remote_service_router_setting_cancle), listener);
        
        usernameEdit = (EditText) view.findViewById(R.id.et_username);
        oldPasswordEdit = (EditText) view.findViewById(R.id.et_password_old);
        newPasswordEdit = (EditText) view.findViewById(R.id.et_password_new);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.et_password_new_confirmation);
        passwordEdit = (EditText) view.findViewById(R.id.et_password);
        portEdit = (EditText) view.findViewById(R.id.et_port);
        anonymousOnButton = (RadioButton) view.findViewById(R.id.anonymity_on);
        anonymousOffButton = (RadioButton) view.findViewById(R.id.anonymity_off);
        
        // Added before the form is filled, so the setText below already calls buildResult, before
        // the anonymous radio has been set.
        passwordEdit.addTextChangedListener(this);
        
        if (samba != null) {
            usernameEdit.setText(samba.user);
            passwordEdit.setText(samba.password);
            portEdit.setText(samba.port);
            // A null anonymous flag counts as OFF and enables the password field.
            if (samba.anonymous_en != null && samba.anonymous_en.equals("ON")) {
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
        if (samba != null) {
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
