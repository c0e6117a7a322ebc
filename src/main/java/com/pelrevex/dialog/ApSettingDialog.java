/*
 * Dialog that edits a hotspot's SSID, password and security type, seeded from an SSIDParameter.
 * The constructor turns the parameter's encrypt name into a securityType code of 0, 2, 4 or 6.
 * onCreate builds the view, preselects the spinner and fills the fields from that code. The
 * spinner, text and checkbox listeners then keep securityType, the password block and the save
 * button's enabled state in step. Both buttons report to the caller's listener.
 */
package com.pelrevex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltalor.app.R;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;

/**
 * Dialog for changing WifiAp's SSID, Password and Security Type.
 */
public final class ApSettingDialog extends AlertDialog implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemSelectedListener {
	
    /**
     * Index i here maps to securityType 2*i, so NONE, WPA, WPA2 and WPA/WPA2 give 0, 2, 4 and 6;
     * the spinner positions used in onCreate and onItemSelected follow the same order.
     */
    String[] securityNames = { "NONE", "WPA", "WPA2", "WPA/WPA2" };
    private final DialogInterface.OnClickListener listener;
    SSIDParameter parameter;

    private View contentView;
    private TextView ssidView;
    private EditText passwordEdit;
    /**
     * Holds 0, 2, 4 or 6, set by securityFromParameter or onItemSelected; 0 means no password is
     * needed.
     */
    private int securityType = 0;

    public ApSettingDialog(Context context, DialogInterface.OnClickListener listener,
           SSIDParameter parameter) {
        super(context);

        this.listener = listener;
        this.parameter = parameter;
        // With a null parameter securityType stays 0, and onCreate leaves every field empty.
        if(parameter != null){
        this.securityType = securityFromParameter(parameter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init dialog.
        LayoutInflater inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.ap_dialog, null);
        Spinner spinner = (Spinner) contentView.findViewById(R.id.security);
        setView(contentView);
        setInverseBackgroundForced(true);
        Context context = getContext();
        setTitle(R.string.wifi_tether_configure_ap_text);
        contentView.findViewById(R.id.type).setVisibility(View.VISIBLE);
        ssidView = (TextView) contentView.findViewById(R.id.ssid);
        
        passwordEdit = (EditText) contentView.findViewById(R.id.password);
        // Save and cancel share the caller's listener, which tells them apart by its which
        // argument.
        setButton(BUTTON_POSITIVE, context.getString(R.string.wifi_save), listener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.wifi_cancel), listener);
        // Set dialog content.
        if (parameter != null) {
            // Text is set before the change listeners are attached below, so filling the fields
            // does not call updateSaveButton before super.onCreate has created the buttons.
            ssidView.setText(parameter.name);
            Log.d("getSecurity", "mSecurityType = " + securityType);
            // Only the secured types load the stored password. The spinner position is
            // securityType / 2, so for example 4 selects position 2.
            switch (securityType) {
                case 0:
                    spinner.setSelection(0);
                    break;

                case 2:
                    String password = parameter.password;
                    passwordEdit.setText(password);
                    spinner.setSelection(1);
                    break;

                case 4:
                    String psk = parameter.password;
                   	passwordEdit.setText(psk);
                    spinner.setSelection(2);
                    break;

                case 6:
                    String password1 = parameter.password;
                    passwordEdit.setText(password1);
                    spinner.setSelection(3);
                    break;

                default:
                    break;
            }
        }

        // Add text change listeners.
        ssidView.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);

        // Add show-password and security change listeners.
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.show_password);
        checkBox.setOnClickListener(this);
        spinner.setOnItemSelectedListener(this);

        // AlertDialog creates its buttons here, and getButton returns null before that, so
        // updateFields and updateSaveButton must come after this call.
        super.onCreate(savedInstanceState);
        updateFields();
        updateSaveButton();
    }
    /**
     * Registered only on the show-password checkbox, so the cast holds. The whole input type is
     * replaced: checked shows the characters, unchecked masks them.
     */
    public void onClick(View item) {
        int inputType = InputType.TYPE_CLASS_TEXT;
        CheckBox checkBox = (CheckBox) item;
        if (checkBox.isChecked()) {
            inputType |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        } else {
            inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        passwordEdit.setInputType(inputType);
    }

    /**
     * Maps spinner position p to securityType 2p (position 3 gives 6), then refreshes the password
     * block and the save button; a position outside 0 to 3 leaves the type unchanged.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                securityType = 0;
                break;

            case 1:
                securityType = 2;
                break;

            case 2:
                securityType = 4;
                break;

            case 3:
                securityType = 6;
                break;
        }
        updateFields();
        updateSaveButton();
    }

    public void onNothingSelected(AdapterView parent) {
    	
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after edits to either the SSID or the password field.
     */
    public void afterTextChanged(Editable editable) {
        updateSaveButton();
    }

    /**
     * Compares encrypt case-sensitively with each name; a match at index i yields 2*i, and a null
     * or unmatched value yields 0. For example "WPA2" matches index 2 and returns 4, while "wpa2"
     * returns 0.
     */
    private int securityFromParameter(SSIDParameter mSSIDParameter) {
    	Log.d("getSecurity", "mSSIDParameter.encrypt = " + mSSIDParameter.encrypt);
    	int mSecurityType = 0;
    	int secureType = 0;
        if (mSSIDParameter.encrypt != null) {
            for (int i = 0; i < securityNames.length; i++) {
                if (mSSIDParameter.encrypt.equals(securityNames[i])) {
                	secureType = i;
                	
                    switch(secureType){
                    case 0:
                    	mSecurityType = 0;
                    	break;
                    case 1:
                    	mSecurityType = 2;
                    	break;
                    case 2:
                    	mSecurityType = 4;
                    	break;
                    case 3:
                    	mSecurityType = 6;
                    	break;
                    default:
                    	break;
                    }
                }
            }
        }

        return mSecurityType;
    }

    /**
     * Type 0 hides the password block; any other type shows it, with the WEP hint for type 1 and
     * the too-short hint otherwise.
     */
    private void updateFields() {

        if (securityType == 0) {
            contentView.findViewById(R.id.fields).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.fields).setVisibility(View.VISIBLE);
            if (securityType == 1) {
                TextView hintView = (TextView) contentView.findViewById(R.id.hint);
                hintView.setText(R.string.credentials_password_wep);
            } else {
                TextView hintView = (TextView) contentView.findViewById(R.id.hint);
                hintView.setText(R.string.credentials_password_too_short);
            }
        }

    }

    /**
     * Save is disabled when the SSID is empty, when type 2, 4 or 6 has a password under 8
     * characters, or when type 1 has one that is not exactly 13 characters; otherwise it is
     * enabled. For example, WPA2 with the 7-character "abc1234" disables it, and an eighth
     * character enables it again. Type 0 ignores the password.
     */
    private void updateSaveButton() {
         if((ssidView != null && ssidView.length() == 0) || (securityType == 2 && passwordEdit.length() < 8)) {
            getButton(BUTTON_POSITIVE).setEnabled(false);
        } else if ((ssidView != null && ssidView.length() == 0) || (securityType == 4 && passwordEdit.length() < 8)) {
           getButton(BUTTON_POSITIVE).setEnabled(false);
        } else if ((ssidView != null && ssidView.length() == 0) || (securityType == 6 && passwordEdit.length() < 8)) {
           getButton(BUTTON_POSITIVE).setEnabled(false);
        } else if ((ssidView != null && ssidView.length() == 0) || (securityType == 1 && passwordEdit.length() != 13)) {
           getButton(BUTTON_POSITIVE).setEnabled(false);
        } else {
           getButton(BUTTON_POSITIVE).setEnabled(true);
        }
    }
}
