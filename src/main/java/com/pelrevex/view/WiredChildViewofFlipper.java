/*
 * Builds the settings page for a wired connection, where a spinner picks among the address modes
 * that the given JoinWired marks "ON" (DHCP, static IP, PPPoE) and a container below it holds the
 * form of the chosen mode. initViews inflates the page and all three forms and titles their
 * fields. The JoinWired constructor then fills each enabled form from the config and appends its
 * label and view to modeNames and childViews in the same order, so spinner index i maps to
 * childViews.get(i). WiredTextWatcher swaps the form when the spinner changes, and
 * buildWiredConfig reads the shown form back into a new JoinWired.
 */
package com.pelrevex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.datastructures.JoinWired;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xm.view.View.Spinner;
import xm.view.View.TextAndEditText;

public class WiredChildViewofFlipper extends LinearLayout {
    private View mainView;
    private View audioIpView;
    private View staticIpView;
    private View pppoeView;
    /**
     * Form views of the enabled modes, in the same order as modeNames; selectedIndex indexes both.
     */
    ArrayList<View> childViews = new ArrayList<>();
    Spinner workModeSpinner;
    LinearLayout propertyContainer;
    private TextAndEditText staticIpAddress;
    private TextAndEditText staticMask;
    private TextAndEditText staticGateway;
    private TextAndEditText staticDns1;
    private TextAndEditText staticDns2;
    private TextAndEditText pppoeUserName;
    private TextAndEditText pppoePassword;
    private TextAndEditText audioIpAddress;
    private TextAndEditText audioMask;
    private TextAndEditText audioGateway;
    /**
     * Spinner label to preselect, derived from wired.WiredMode in the constructor.
     */
    private String selectedMode;
    private TextWatcher textWatcher = new WiredTextWatcher(this);
    private JoinWired wiredConfig;
    private Context context;
    private TextView statusText;
    /**
     * Index of the shown form in childViews: 0 from initViews until the constructor reads the
     * spinner, then kept current by WiredTextWatcher.
     */
    int selectedIndex;
    private ArrayList<String> modeNames;

    /**
     * Layout constructor: adds no modes, so childViews and modeNames stay empty and the page has
     * no form to show.
     */
    public WiredChildViewofFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Needs at least one of DHCP_enable, StaticIP_enable or PPPOE_enable to be "ON"; with none,
     * childViews is empty and childViews.get(selectedIndex) below throws
     * IndexOutOfBoundsException.
     */
    public WiredChildViewofFlipper(Context context, JoinWired wired) {
        super(context);
        wiredConfig = wired;
        initViews(context);
        // build the properties children views
        if (wired.DHCP_enable != null && wired.DHCP_enable.equals("ON")) {
            modeNames.add(context.getString(R.string.setting_remote_service_router_setting_auto_ip));
            audioIpView.setTag("DHCP");
            if (audioIpAddress != null) {
                audioIpAddress.setText(wired.ip);
                // The connected tip and success icon appear only when DHCP is on and the reported
                // ip is non-empty; otherwise statusText is left unchanged.
                if (wired.ip != null && !wired.ip.equals("")) {
                    statusText.setText(context.getString(R.string.setting_wired_connected_tips));
                    Drawable drawable = getResources().getDrawable(R.drawable.setting_onekeycheck_success);
                    statusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
            if (audioMask != null) {
                audioMask.setText(wired.mask);
            }
            if (audioGateway != null) {
                audioGateway.setText(wired.gateway);
            }
            childViews.add(audioIpView);
        }
        if (wired.StaticIP_enable != null && wired.StaticIP_enable.equals("ON")) {
            modeNames.add(context.getString(R.string.setting_remote_service_router_setting_static_ip));
            staticIpView.setTag("StaticIP");
            // Starts hidden until WiredTextWatcher selects it and sets it VISIBLE; the DHCP form
            // is not hidden because, when enabled, it is always at index 0 and shown first.
            staticIpView.setVisibility(View.GONE);
            childViews.add(staticIpView);
            // init static IP view
            if (wired != null && wired.ip != null) {
                staticIpAddress.setText(wired.ip);
            }
            if (wired != null && wired.mask != null) {
                staticMask.setText(wired.mask);
            }
            if (wired != null && wired.gateway != null) {
                staticGateway.setText(wired.gateway);
            }
            if (wired != null && wired.dns1 != null) {
                staticDns1.setText(wired.dns1);
            }
            if (wired != null && wired.dns2 != null) {
                staticDns2.setText(wired.dns2);
            }
        }
        if (wired.PPPOE_enable != null && wired.PPPOE_enable.equals("ON")) {
            modeNames.add(context.getString(R.string.setting_remote_service_router_setting_pppoe));
            pppoeView.setTag("PPPOE");
            pppoeView.setVisibility(View.GONE);
            childViews.add(pppoeView);
            // init pppoe view
            if (wired != null && wired.user != null) {
                pppoeUserName.setText(wired.user);
            }
            if (wired != null && wired.password != null) {
                pppoePassword.setText(wired.password);
            }
        }
        // Maps WiredMode to the label to preselect; e.g. "PPPOE" gives the PPPoE label, while any
        // unknown value gives the DHCP label even when DHCP is not among the enabled modes.
        if (wired == null || wired.WiredMode.equals("DHCP")) {
            selectedMode = context.getString(R.string.setting_remote_service_router_setting_auto_ip);
        } else if (wired != null && wired.WiredMode.equals("StaticIP")) {
            selectedMode = context.getString(R.string.setting_remote_service_router_setting_static_ip);
        } else if (wired != null && wired.WiredMode.equals("PPPOE")) {
            selectedMode = context.getString(R.string.setting_remote_service_router_setting_pppoe);
        } else {
            selectedMode = context.getString(R.string.setting_remote_service_router_setting_auto_ip);
        }
        // selectedIndex is still 0 here, so the first enabled form is placed first; the watcher
        // replaces it if setItems selects another mode.
        propertyContainer.addView(childViews.get(selectedIndex));
        // Registered before setItems so that, if setItems changes the spinner's text, the watcher
        // already runs and shows the form of selectedMode.
        workModeSpinner.addTextWatcher(textWatcher);
        workModeSpinner.setItems(modeNames.toArray(new String[modeNames.size()]), selectedMode);
        // Re-read so selectedIndex matches the spinner's selection even if the watcher did not
        // fire, which buildWiredConfig relies on.
        selectedIndex = workModeSpinner.getSelectedIndex();
    }

    /**
     * Shared by both constructors and must run before any field is used; it also resets
     * selectedIndex to 0 and modeNames to an empty list.
     */
    private void initViews(Context context) {
        this.context = context;
        // prepare the main view: Spinner for work mode and a label for info
        mainView = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_wired, null);
        audioIpView = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_wired_audioip, null);
        staticIpView = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_wired_staticip, null);
        pppoeView = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_wired_pppoe, null);

        workModeSpinner = (Spinner) mainView.findViewById(R.id.sWiredWorkMode);
        propertyContainer = (LinearLayout) mainView.findViewById(R.id.llWiredProperty);
        // init fields of each view
        // static IP view
        staticIpAddress = (TextAndEditText) staticIpView.findViewById(R.id.TAE_IPAddress);
        staticMask = (TextAndEditText) staticIpView.findViewById(R.id.TAE_Mask);
        staticGateway = (TextAndEditText) staticIpView.findViewById(R.id.TAE_Gateway);
        staticDns1 = (TextAndEditText) staticIpView.findViewById(R.id.TAE_dns1);
        staticDns2 = (TextAndEditText) staticIpView.findViewById(R.id.TAE_dns2);
        // PPPOE view
        pppoeUserName = (TextAndEditText) pppoeView.findViewById(R.id.TAE_UserName);
        pppoePassword = (TextAndEditText) pppoeView.findViewById(R.id.TAE_Password);
        // audio IP view
        audioIpAddress = (TextAndEditText) audioIpView.findViewById(R.id.AUDIO_IPAddress);
        audioGateway = (TextAndEditText) audioIpView.findViewById(R.id.AUDIO_Gateway);
        audioMask = (TextAndEditText) audioIpView.findViewById(R.id.AUDIO_Mask);
        // The status label sits on the main page rather than in a mode form, so it stays visible
        // whichever form is shown.
        statusText = (TextView) mainView.findViewById(R.id.YM_style_TextSize);

        // --- set fields' title
        audioIpAddress.setTitle(context.getString(R.string.setting_remote_service_router_setting_ip_address));
        audioMask.setTitle(context.getString(R.string.setting_remote_service_router_setting_subnet_mask));
        audioGateway.setTitle(context.getString(R.string.setting_remote_service_router_setting_gateway));
        staticIpAddress.setTitle(context.getString(R.string.setting_remote_service_router_setting_ip_address));
        staticMask.setTitle(context.getString(R.string.setting_remote_service_router_setting_subnet_mask));
        staticGateway.setTitle(context.getString(R.string.setting_remote_service_router_setting_gateway));
        staticDns1.setTitle(context.getString(R.string.setting_remote_service_router_setting_dns_preferred));
        staticDns2.setTitle(context.getString(R.string.setting_remote_service_router_setting_dns_backup));
        // PPPOE labels
        pppoeUserName.setTitle(context.getString(R.string.setting_remote_service_router_setting_pppoe_name));
        pppoePassword.setTitle(context.getString(R.string.setting_remote_service_router_setting_pppoe_password));
        pppoePassword.setPasswordInputType();
        
        selectedIndex = 0;
        modeNames = new ArrayList<>();
        // add main view to root view
        mainView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(mainView);
    }

    private static boolean isValidIp(String strIp) {
        Pattern pattern = Pattern
                .compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
        Matcher matcher = pattern.matcher(strIp);
        return matcher.matches();
    }

    /**
     * Returns a JoinWired built from wiredConfig with the shown form's mode and fields, or null
     * when that form's input fails validation; DHCP has no input to check, so it always builds.
     */
    public final JoinWired buildWiredConfig() {
        boolean validation = true;
        if (!childViews.get(selectedIndex).equals(audioIpView)) {
            if (childViews.get(selectedIndex).equals(staticIpView)) {
                // Static IP: address, mask and gateway must each be a non-empty dotted quad.
                validation = staticIpAddress.getText() != null && staticIpAddress.getText().length() > 0
                        && isValidIp(staticIpAddress.getText());
                validation = validation && staticMask.getText() != null && staticMask.getText().length() > 0
                        && isValidIp(staticMask.getText());
                validation = validation && staticGateway.getText() != null && staticGateway.getText().length() > 0
                        && isValidIp(staticGateway.getText());
                // At least one DNS entry must be valid; e.g. an empty dns1 with a valid dns2
                // passes.
                validation = validation && ((staticDns1.getText() != null && staticDns1.getText().length() > 0
                        && isValidIp(staticDns1.getText())) ||
                        (staticDns2.getText() != null && staticDns2.getText().length() > 0
                                && isValidIp(staticDns2.getText()))
                );
            } else if (childViews.get(selectedIndex).equals(pppoeView)) {
                // PPPoE: user name and password only need to be non-empty; their content is not
                // checked.
                validation = pppoeUserName.getText() != null && pppoeUserName.getText().length() > 0;
                validation = validation && pppoePassword.getText() != null && pppoePassword.getText().length() > 0;
            }
        }
        JoinWired wired = null;
        if (validation) {
            // Fields of the other modes keep what new JoinWired(wiredConfig) set; only the chosen
            // mode's fields are overwritten, and for static IP both DNS values are written even if
            // one of them failed the check.
            wired = new JoinWired(wiredConfig);
            if (childViews.get(selectedIndex).equals(audioIpView)) {
                wired.WiredMode = "DHCP";
            } else if (childViews.get(selectedIndex).equals(staticIpView)) {
                wired.WiredMode = "StaticIP";
                wired.ip = staticIpAddress.getText();
                wired.mask = staticMask.getText();
                wired.gateway = staticGateway.getText();
                wired.dns1 = staticDns1.getText();
                wired.dns2 = staticDns2.getText();
            } else if (childViews.get(selectedIndex).equals(pppoeView)) {
                wired.WiredMode = "PPPOE";
                wired.user = pppoeUserName.getText();
                wired.password = pppoePassword.getText();
            } else {
                wired = null;
            }
        }
        return wired;
    }
}
