/*
 * Handles the second scan, the one loadApList starts. It hides the progress bar and stores the
 * returned entries and connected AP on the page. Only when both are present does it drop duplicate
 * SSIDs, order the entries with constructApList, and show them in the list with the page as click
 * handler.
 */
package com.pelrevex.view;

import android.view.View;

import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.ScanResultAP;
import com.pelrevex.dialog.WifiListAdapter;

import java.util.ArrayList;

final class WirelessScanResultListener implements ProgressUploadTask.ResultCallback {
    final WirelessScanChildViewofFlipper flipper;

    WirelessScanResultListener(WirelessScanChildViewofFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void onResult(boolean result, WebSettingGateway data) {
        flipper.scanProgress.setVisibility(View.GONE);
        flipper.scanResults = data.getParameterEntries();
        flipper.connectedAp = data.getRemoteAp();
        if (flipper.scanResults != null && flipper.connectedAp != null) {
            flipper.scanResults = WirelessScanChildViewofFlipper.removeDuplicateSsid(flipper.scanResults);
            // construct list with result
            ArrayList<ScanResultAP> aps = WirelessScanChildViewofFlipper.constructApList(flipper.scanResults, flipper.connectedAp);
            WifiListAdapter adapter = new WifiListAdapter(flipper.context, aps, flipper.connectedAp);
            flipper.resultList.setAdapter(adapter);
            flipper.resultList.setOnItemClickListener(flipper);
            flipper.resultList.setVisibility(View.VISIBLE);
        }
    }
}
