/*
 * Handles the answer to the seek sent by seekToCurrent. On success it marks the owner ready at
 * once, makes sure a cached playback state exists, and broadcasts the UI-init action. If
 * restartNeeded is still set, it also broadcasts the restart action and clears the flag. Unlike
 * PlayStartCallback, it sets ready directly instead of starting a timer. Seeking is cleared
 * whatever the result.
 */
package com.weltalor.api_douban.Media.playback;

import android.content.Intent;

import com.android.common.webdav.WebSetting.ParamManager;
import com.android.common.webdav.WebSetting.SetParamTask.SetCallback;
import com.android.common.webdav.WebSetting.datastructures.SysInfoConfig;

final class RewindCallback implements SetCallback {
    final UsbPlayerEngine owner;

    RewindCallback(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean result, ParamManager paramManager) {
        if (result == true) {
            owner.ready = true;
            System.out.println("开始播放得到回访！！！");

            if (owner.mGetUsbPlay == null) {
                owner.mGetUsbPlay = new SysInfoConfig("", "", "", "PLAYING",
                        "0", "0");
            }
            Intent service = new Intent();
            service.setAction("action.musicservice.initdlnaui.dlna");
            owner.context.sendBroadcast(service);

            if (owner.restartNeeded) {
                owner.restartNeeded = false;
                System.out.println("记录3");
                service.setAction("action.restart.upnp.service.dlna");
                owner.context.sendBroadcast(service);
            }
        }
        owner.seeking = false;
    }
}
