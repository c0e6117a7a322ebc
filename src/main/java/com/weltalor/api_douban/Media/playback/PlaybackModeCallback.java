/*
 * Handles the answer to a playback-mode command; it only clears the owner's seeking flag, whether
 * or not the device accepted the mode.
 */
package com.weltalor.api_douban.Media.playback;

import com.android.common.webdav.WebSetting.ParamManager;
import com.android.common.webdav.WebSetting.SetParamTask.SetCallback;

final class PlaybackModeCallback implements SetCallback {
    final UsbPlayerEngine owner;

    PlaybackModeCallback(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean result, ParamManager paramManager) {
        owner.seeking = false;
    }
}
