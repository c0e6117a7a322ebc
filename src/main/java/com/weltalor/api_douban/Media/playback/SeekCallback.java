/*
 * Handles the answer to a seekTo command by clearing the owner's seeking flag. This lets the next
 * successful position query overwrite the cached state again.
 */
package com.weltalor.api_douban.Media.playback;

import com.android.common.webdav.WebSetting.ParamManager;
import com.android.common.webdav.WebSetting.SetParamTask.SetCallback;

final class SeekCallback implements SetCallback {
    final UsbPlayerEngine owner;

    SeekCallback(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean result, ParamManager paramManager) {
        owner.seeking = false;
    }
}
