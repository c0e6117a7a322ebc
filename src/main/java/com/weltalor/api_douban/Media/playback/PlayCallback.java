/*
 * Handles the device's answer to the play command sent by play(); whatever the result, it only
 * clears the owner's seeking flag, so position queries can again replace the cached state.
 */
package com.weltalor.api_douban.Media.playback;

import com.android.common.webdav.WebSetting.ParamManager;
import com.android.common.webdav.WebSetting.SetParamTask.SetCallback;

final class PlayCallback implements SetCallback {
    final UsbPlayerEngine owner;

    PlayCallback(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean result, ParamManager paramManager) {
        owner.seeking = false;
    }
}
