/*
 * Handles the answer to the command that starts a new track. On success it starts the owner's 2.5
 * second ready timer, makes sure a cached playback state exists and broadcasts the UI-init action.
 * The first success after construction or stop() also broadcasts the restart action. The seeking
 * flag is cleared either way.
 */
package com.weltalor.api_douban.Media.playback;

import android.content.Intent;

import com.android.common.webdav.WebSetting.ParamManager;
import com.android.common.webdav.WebSetting.SetParamTask.SetCallback;
import com.android.common.webdav.WebSetting.datastructures.SysInfoConfig;

final class PlayStartCallback implements SetCallback {
    final UsbPlayerEngine owner;

    PlayStartCallback(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean result, ParamManager paramManager) {
        if (result == true) {
            owner.startReadyTimer();
            System.out.println("开始播放得到回访！！！");

            if (owner.mGetUsbPlay == null) {
                owner.mGetUsbPlay = new SysInfoConfig("", "", "", "PLAYING",
                        "0", "0");
            }
            Intent service = new Intent();
            service.setAction("action.musicservice.initdlnaui.dlna");
            owner.context.sendBroadcast(service);

            // restartNeeded starts true and only stop() sets it back to true, so the restart
            // broadcast goes out at most once per stop; the rewind and volume callbacks share this
            // flag.
            if (owner.restartNeeded) {
                owner.restartNeeded = false;
                System.out.println("记录4");
                service.setAction("action.restart.upnp.service.dlna");
                owner.context.sendBroadcast(service);
            }
        }
        owner.seeking = false;
    }
}
