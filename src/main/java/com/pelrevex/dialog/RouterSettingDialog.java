/*
 * Edits wired network settings in a dialog, choosing between automatic addressing and a static IP
 * with address, mask, gateway and two DNS servers. The constructor keeps the given JoinWired, or
 * makes a new one when it is null. onCreate wires save and cancel to the caller's listener and
 * fills the form from that object. The mode radio group drives onCheckedChanged, which greys and
 * disables the static fields in auto mode and restores them in static mode. No result object is
 * built: entered values stay in the package-visible EditText fields.
 */
package com.pelrevex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.datastructures.JoinWired;

public final class RouterSettingDialog extends AlertDialog implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private Context context;
    private final OnClickListener listener;
    private View view;
    RadioGroup routerModeGroup;
    RadioButton autoIpButton;
    RadioButton staticIpButton;
    TextView ipAddressLabel;
    TextView subnetMaskLabel;
    TextView gatewayLabel;
    TextView dnsPreferredLabel;
    TextView dnsBackupLabel;
    EditText ipAddressEdit;
    EditText subnetMaskEdit;
    EditText gatewayEdit;
    EditText dnsPreferredEdit;
    EditText dnsBackupEdit;
    
    /**
     * Never null after construction, and read only in onCreate to fill the form.
     */
    private JoinWired joinWired;

    public RouterSettingDialog(Context context, OnClickListener listener, JoinWired jw) {
        super(context);
        this.context = context;
        this.listener = listener;
        if (jw == null) {
            joinWired = new JoinWired();
        } else {
            joinWired = jw;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Compares against the two buttons' view ids. Any other id, such as -1 when the group is
        // cleared, changes nothing.
        if (checkedId == autoIpButton.getId()) {
            ipAddressLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            subnetMaskLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            gatewayLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            dnsPreferredLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            dnsBackupLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            // Disabled fields keep their text, so static values stay visible, greyed, in auto
            // mode.
            ipAddressEdit.setEnabled(false);
            subnetMaskEdit.setEnabled(false);
            gatewayEdit.setEnabled(false);
            dnsPreferredEdit.setEnabled(false);
            dnsBackupEdit.setEnabled(false);
        } else if (checkedId == staticIpButton.getId()) {
            ipAddressLabel.setTextColor(getContext().getResources().getColor(R.color.black));
            subnetMaskLabel.setTextColor(getContext().getResources().getColor(R.color.black));
            gatewayLabel.setTextColor(getContext().getResources().getColor(R.color.black));
            dnsPreferredLabel.setTextColor(getContext().getResources().getColor(R.color.black));
            dnsBackupLabel.setTextColor(getContext().getResources().getColor(R.color.black));
            ipAddressEdit.setEnabled(true);
            subnetMaskEdit.setEnabled(true);
            gatewayEdit.setEnabled(true);
            dnsPreferredEdit.setEnabled(true);
            dnsBackupEdit.setEnabled(true);
        }
    }

    /**
     * Title, view and buttons are set before super.onCreate, because AlertDialog builds its layout
     * from them there.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.service_router, null);
        setView(view);
        setInverseBackgroundForced(true);
        
        Context context = getContext();
        setTitle(R.string.setting_remote_service_router_setting);
        setButton(BUTTON_POSITIVE, context.getString(R.string.setting_remote_service_router_setting_save), listener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.setting_remote_service_router_setting_cancle), listener);
        
        routerModeGroup = (RadioGroup) view.findViewById(R.id.rg_router);
        autoIpButton = (RadioButton) view.findViewById(R.id.rb_router_auto_ip);
        staticIpButton = (RadioButton) view.findViewById(R.id.rb_router_static_ip);
        ipAddressLabel = (TextView) view.findViewById(R.id.tv_ip_address);
        subnetMaskLabel = (TextView) view.findViewById(R.id.tv_subnet_mask);
        gatewayLabel = (TextView) view.findViewById(R.id.tv_gateway);
        dnsPreferredLabel = (TextView) view.findViewById(R.id.tv_dns_preferred);
        dnsBackupLabel = (TextView) view.findViewById(R.id.tv_dns_backup);
        ipAddressEdit = (EditText) view.findViewById(R.id.et_ip_address);
        subnetMaskEdit = (EditText) view.findViewById(R.id.et_subnet_mask);
        gatewayEdit = (EditText) view.findViewById(R.id.et_gateway);
        dnsPreferredEdit = (EditText) view.findViewById(R.id.et_dns_preferred);
        dnsBackupEdit = (EditText) view.findViewById(R.id.et_dns_backup);
        
        // Set before the initial check below, so that setChecked runs onCheckedChanged and the
        // labels and fields start in the matching state.
        routerModeGroup.setOnCheckedChangeListener(this);
        
        // WiredMode must be non-null, since the mode test below calls equals on it. Example:
        // "StaticIP" fails all three tests and checks the static button, while "DHCP" or any other
        // value checks auto.
        if (joinWired != null) Log.i("WifiSwitchDialog", "mJoinWired.WiredMode = " + joinWired.WiredMode);
        // anything other than an explicit static IP mode falls back to DHCP
        if (joinWired != null && joinWired.WiredMode.equals("DHCP") || joinWired == null || !joinWired.WiredMode.equals("StaticIP")) {
            autoIpButton.setChecked(true);
        } else {
            staticIpButton.setChecked(true);
        }
        // Each field is filled only when its value is non-null. A missing value leaves the field
        // as the layout defines it, in either mode.
        if (joinWired != null && joinWired.ip != null) ipAddressEdit.setText(joinWired.ip);
        if (joinWired != null && joinWired.mask != null) subnetMaskEdit.setText(joinWired.mask);
        if (joinWired != null && joinWired.gateway != null) gatewayEdit.setText(joinWired.gateway);
        if (joinWired != null && joinWired.dns1 != null) dnsPreferredEdit.setText(joinWired.dns1);
        if (joinWired != null && joinWired.dns2 != null) dnsBackupEdit.setText(joinWired.dns2);
        
            
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes the clicked position to the listener as the which code and closes the dialog.
     * joinWired is not updated.
     */
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Log.i("WifiSwitchDialog", "arg1 = " + arg1);
        Log.i("WifiSwitchDialog", "arg2 = " + arg2);
        Log.i("WifiSwitchDialog", "arg3 = " + arg3);
        listener.onClick(this, arg2);
        dismiss();
    }
}
