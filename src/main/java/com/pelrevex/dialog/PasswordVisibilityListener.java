/*
 * Checkbox listener that switches one EditText between visible and masked password input, keeping
 * the text class both ways. WifiApDialog creates one for each password prompt and passes itself in
 * along with the field.
 */
package com.pelrevex.dialog;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Show/hide password field(s) based on source checkbox.
 */
final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final EditText passwordField;
    
    final WifiApDialog dialog;

    PasswordVisibilityListener(WifiApDialog dialog,EditText passwordField) {
    	this.dialog = dialog;
        this.passwordField = passwordField;
    }

    /**
     * Replaces the whole input type, so any other flags set on the field earlier are dropped.
     */
    public void onCheckedChanged(CompoundButton field, boolean checked) {
        if (checked) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
