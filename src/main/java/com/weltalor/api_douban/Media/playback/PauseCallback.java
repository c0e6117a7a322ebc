/*
 * Handles the device's answer to a pause command: on success it sets the cached playback state to
 * "PAUSE" if a state is cached, and in every case it clears the seeking flag.
 */
package com.weltalor.api_douban.Media.playback;

import com.android.common.webdav.WebSetting.ParamManager;
import com.android.common.webdav.WebSetting.SetParamTask.SetCallback;

final class PauseCallback implements SetCallback {
    final UsbPlayerEngine owner;

    PauseCallback(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean result, ParamManager paramManager) {
        if ((result == true) && (owner.mGetUsbPlay != null)) {
            owner.mGetUsbPlay.state = "PAUSE";
        }
        owner.seeking = false;
    }
}
