/*
 * Handles the answer to the stop command: a success is only logged, and the owner's seeking flag
 * is cleared in either case.
 */
package com.weltalor.api_douban.Media.playback;

import com.android.common.webdav.WebSetting.ParamManager;
import com.android.common.webdav.WebSetting.SetParamTask.SetCallback;

final class StopCallback implements SetCallback {
    final UsbPlayerEngine owner;

    StopCallback(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean result, ParamManager paramManager) {
        if (result == true) {
            System.out.println("停止开始播放得到回访");
        }
        owner.seeking = false;
    }
}
