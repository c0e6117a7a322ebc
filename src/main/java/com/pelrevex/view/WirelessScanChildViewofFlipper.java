/*
 * Builds the wireless client page: a switch that turns client mode on or off and, below it, a list
 * of scanned access points to connect to or disconnect from. initViews shows the switch without a
 * listener and starts a first task for "Client" and "RemoteAP", whose answer arrives in onResult.
 * That answer sets the switch, attaches WirelessSwitchListener and, when scanning is shown, starts
 * a second task for "RemoteAP" and "APList" that WirelessScanResultListener handles. Clicks on the
 * list open a connect, disconnect or password dialog, and the resulting choices reach the
 * WirelessScanCallback given to the constructor.
 */
package com.pelrevex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.android.common.webdav.WebSetting.datastructures.Client;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.WebSetting.datastructures.ScanResultAP;

import java.util.ArrayList;
import java.util.List;

import xm.view.ListView.ListViewCorner;
import xm.view.View.SwitchBox;
import xm.view.dialog.ChoiceDialog;

public class WirelessScanChildViewofFlipper extends LinearLayout implements AdapterView.OnItemClickListener,
        ProgressUploadTask.ResultCallback, ChoiceDialog.PasswordListener {
    private View rootView;
    private SwitchBox wirelessSwitch;
    private LinearLayout switchContainer;
    private LinearLayout scanContainer;
    Context context;
    ListViewCorner resultList;
    /**
     * Latest scan entries, set by WirelessScanResultListener and emptied there by constructApList.
     */
    List<ScanResultAP> scanResults;
    private Client clientInfo;
    /**
     * Access point the device reports as joined; status "0" puts it first in the list and makes a
     * click on it offer to disconnect.
     */
    RemoteAP connectedAp;
    private ProgressUploadTask scanTask;
    /**
     * Target built from the last clicked entry; the connect listener and onPasswordEntered pass it
     * to the callback.
     */
    RemoteAP selectedAp;
    /**
     * Kept so onPasswordEntered can check that an answer comes from the current password dialog.
     */
    private AlertDialog passwordDialog;
    ProgressBar scanProgress;
    /**
     * Package-visible so the listener classes can reach it; stays null with the layout
     * constructor.
     */
    WirelessScanCallback callback;

    /**
     * Receives the user's choices; this page ignores every boolean these methods return.
     */
    public interface WirelessScanCallback {
        boolean onClientSwitch(Client client);

        boolean onConnect(RemoteAP ap);

        boolean onCancel();

        boolean onDisconnect();
    }

    public WirelessScanChildViewofFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WirelessScanChildViewofFlipper(Context context, WirelessScanCallback callback) {
        super(context);
        this.callback = callback;
        initViews(context);
    }

    // keeps only the strongest entry of each SSID
    static List<ScanResultAP> removeDuplicateSsid(List<ScanResultAP> list) {
        // Works in place and returns the same list, or null for null. For each index it removes
        // later entries with the same SSID, and a later entry at least as strong first replaces
        // the one at that index. E.g. [A 30, B 10, A 50] becomes [A 50, B 10]. signalLevel must
        // parse as an int, and a larger number counts as stronger.
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                ScanResultAP current = list.get(index);
                int other = index + 1;
                while (other < list.size()) {
                    if (current.ssid.equals(list.get(other).ssid)) {
                        if (Integer.parseInt(current.signalLevel) > Integer.parseInt(list.get(other).signalLevel)) {
                            list.remove(other);
                            // other is not advanced, because the removal shifts the next entry
                            // into this slot.
                            continue;
                        }
                        current = list.get(other);
                        list.set(index, current);
                        list.remove(other);
                        continue;
                    }
                    other++;
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Shows the switch but detaches its listener, so no switch change reaches
     * WirelessSwitchListener.
     */
    private void showSwitch() {
        switchContainer.setVisibility(VISIBLE);
        wirelessSwitch.setOnSwitchChangeListener(null);
    }

    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_wireless, null);
        wirelessSwitch = (SwitchBox) rootView.findViewById(R.id.sbWireless);
        switchContainer = (LinearLayout) rootView.findViewById(R.id.llSwitchBox);
        scanContainer = (LinearLayout) rootView.findViewById(R.id.llWirelessScan);
        scanProgress = (ProgressBar) rootView.findViewById(R.id.pbWirelessScan);
        resultList = (ListViewCorner) rootView.findViewById(R.id.lvcWirelessScanResult);
        wirelessSwitch.applyTextAppearance(context, R.style.YM_style_TextAndEdit_Name);

        // The scan area, progress bar and list stay hidden until onResult reports the client
        // state.
        showSwitch();
        scanContainer.setVisibility(View.GONE);
        scanProgress.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);

        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(rootView);
        startScan(this, "Client", "RemoteAP");
    }

    /**
     * Each call replaces scanTask with a new task; the target strings go unchanged to execute, and
     * the answer goes to callback.
     */
    private void startScan(ProgressUploadTask.ResultCallback callback, String... target) {
        scanTask = new ProgressUploadTask(context, callback);
        scanTask.execute(target);
    }

    // the connected AP goes first, the rest follow from the strongest signal down
    static ArrayList<ScanResultAP> constructApList(List<ScanResultAP> list, RemoteAP ap) {
        ArrayList<ScanResultAP> sorted = new ArrayList<>();
        // Only a connected AP (status "0") is pinned first; its SSID is matched ignoring case, and
        // only the first match moves.
        if (ap != null && ap.status.equals("0")) {
            for (int index = 0; index < list.size(); index++) {
                ScanResultAP item = list.get(index);
                if (ap.ssid.equalsIgnoreCase(item.ssid)) {
                    sorted.add(item);
                    list.remove(item);
                    break;
                }
            }
        }
        // Selection sort: it repeatedly takes the highest signalLevel, keeping the earliest entry
        // on ties, and moves it to sorted, which leaves the input list empty. E.g. [B 10, C 40, D
        // 40] gives [C 40, D 40, B 10].
        while (list.size() > 0) {
            ScanResultAP strongest = list.get(0);
            for (int index = 0; index < list.size(); index++) {
                strongest = Integer.parseInt(strongest.signalLevel) < Integer.parseInt(list.get(index).signalLevel)
                        ? list.get(index) : strongest;
            }
            sorted.add(strongest);
            list.remove(strongest);
        }
        return sorted;
    }

    /**
     * Unlike showSwitch, this attaches WirelessSwitchListener so later flips call onClientSwitch;
     * onResult calls it after setChecked, so the state read from the device is not sent back
     * through the listener.
     */
    private void enableSwitch() {
        switchContainer.setVisibility(VISIBLE);
        wirelessSwitch.setOnSwitchChangeListener(new WirelessSwitchListener(this));
    }

    private void loadApList() {
        // Scans only while the scan area is shown, so callers must make it VISIBLE first, as
        // onResult does.
        if (scanContainer.getVisibility() == VISIBLE) {
            ProgressUploadTask.ResultCallback callback = new WirelessScanResultListener(this);
            scanProgress.setVisibility(View.VISIBLE);
            startScan(callback, "RemoteAP", "APList");
        }
    }

    @Override
    public final void onPasswordEntered(DialogInterface dialog, String userInput) {
        // The answer counts only if it comes from the current password dialog and has at least 8
        // characters; e.g. a 7-character entry or null ends in onCancel.
        if (dialog.equals(passwordDialog) && userInput != null && userInput.length() >= 8) {
            // 连接热点
            selectedAp.password = userInput;
            callback.onConnect(selectedAp);
        } else {
            callback.onCancel();
        }
    }

    /**
     * Answer to the first task; result is ignored. A client enable of "ON" checks the switch and
     * loads the AP list, and any other non-null value unchecks it and hides scanning, both with
     * the listener attached. With no client state but a known AP, the switch stays without a
     * listener and the list loads; with neither, nothing changes.
     */
    @Override
    public final void onResult(boolean result, WebSettingGateway item) {
        this.clientInfo = item.getClient();
        this.connectedAp = item.getRemoteAp();
        if (clientInfo != null && clientInfo.enable != null) {
            if (clientInfo.enable.equals("ON")) {
                wirelessSwitch.setChecked(true);
                enableSwitch();
                scanContainer.setVisibility(View.VISIBLE);
                loadApList();
            } else {
                wirelessSwitch.setChecked(false);
                enableSwitch();
                scanContainer.setVisibility(View.GONE);
            }
        } else if (connectedAp != null) {
            showSwitch();
            scanContainer.setVisibility(View.VISIBLE);
            loadApList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        Adapter adapter = listView.getAdapter();
        Object item = adapter.getItem(position);
        if (item instanceof ScanResultAP) {
            ScanResultAP apBeClicked = (ScanResultAP) item;
            // copy relevant info
            selectedAp = new RemoteAP();
            selectedAp.ssid = apBeClicked.ssid;
            selectedAp.channel = apBeClicked.channel;
            selectedAp.encrypt = apBeClicked.encrypt;

            // A click on the connected AP (same SSID, compared case-sensitively, status "0")
            // offers to disconnect.
            if (connectedAp != null && connectedAp.ssid != null
                    && connectedAp.ssid.equals(apBeClicked.ssid) && connectedAp.status.equals("0")) {
                String title = context.getString(R.string.wifi_disconnect);
                String prompt = context.getString(R.string.device_wireless_remoteap_disconnect_ask);
                ChoiceDialog.ConfirmListener confirmListener = new WirelessDisconnectConfirmListener(this);
                ChoiceDialog.show(context, title, prompt, confirmListener);
            } else if (apBeClicked.encrypt != null) {
                // Open networks ("NONE") only need confirming, and the prompt is a format string
                // that receives the SSID; any other encrypt value opens the password dialog, whose
                // handle is stored in passwordDialog.
                if (apBeClicked.encrypt.equals("NONE")) {
                    // advise to connect
                    String title = context.getString(R.string.wifi_connect);
                    String prompt = context.getString(R.string.device_wireless_remoteap_connect_ask);
                    prompt = String.format(prompt, selectedAp.ssid);
                    ChoiceDialog.ConfirmListener confirmListener = new WirelessConnectConfirmListener(this);
                    ChoiceDialog.show(context, title, prompt, confirmListener);
                } else {
                    // set password
                    passwordDialog = ChoiceDialog.showPasswordDialog(context, selectedAp.ssid, this);
                }
            }
        }
    }
}
