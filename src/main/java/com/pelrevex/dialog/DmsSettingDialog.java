/*
 * Dialog that renames a DMS entry. It shows the current name and keeps save disabled until the
 * text is non-empty and differs from that name. Each accepted edit copies the new name, the
 * original path and enable "ON" into the public result, which the caller's listener can read when
 * either button is clicked. An item click forwards its position to the same listener and dismisses
 * the dialog.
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

import com.weltalor.app.R;
import com.android.common.webdav.WebSetting.datastructures.DMS;

public final class DmsSettingDialog extends AlertDialog implements TextWatcher, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context;
    private final OnClickListener listener;
    private EditText nameEdit;
    private View view;
    private DMS dms;
    public DMS result;
    
    public DmsSettingDialog(Context context, OnClickListener listener, DMS dms) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.dms = dms;
        // Created up front so callers can read result without a null check; it gets values only
        // once an accepted name has been typed.
        result = new DMS();
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
        Log.i("DMSSettingDialog", "afterTextChanged UserInformationCheck");
        // A null dms, an empty name or the unchanged name keeps save disabled. Reverting the text
        // only disables the button; result keeps the last accepted values.
        if (dms == null || nameEdit.getText().toString().equals("") || nameEdit.getText().toString().equals(dms.name)) {
            getButton(BUTTON_POSITIVE).setEnabled(false);
        } else {
            result.name = nameEdit.getText().toString();
            result.path = dms.path;
            result.enable = "ON";
            getButton(BUTTON_POSITIVE).setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.service_dms, null);
        setView(view);
        setInverseBackgroundForced(true);
        
        Context context = getContext();
        setTitle(R.string.setting_remote_service_dms_setting);
        setButton(BUTTON_POSITIVE, context.getString(R.string.setting_remote_service_router_setting_save), listener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.setting_remote_service_router_setting_cancle), listener);
        
        nameEdit = (EditText) view.findViewById(R.id.et_directory);
        if (dms != null) {
            // The current name is set before the watcher is attached, so filling the field does
            // not run afterTextChanged before the buttons exist.
            nameEdit.setText(dms.name);
        }
        nameEdit.addTextChangedListener(this);
            
        super.onCreate(savedInstanceState);
        // Buttons exist only after super.onCreate, so save can be disabled only here; it stays off
        // until a different name is typed.
        getButton(BUTTON_POSITIVE).setEnabled(false);
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Log.i("DMSSettingDialog", "arg1 = " + arg1);
        Log.i("DMSSettingDialog", "arg2 = " + arg2);
        Log.i("DMSSettingDialog", "arg3 = " + arg3);
        // Passes the clicked position as the which argument, the same argument the buttons use.
        listener.onClick(this, arg2);
        dismiss();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
