/*
 * Receives the result of each GetUsbPlay query sent by the owner's poller. On success it replaces
 * the cached state unless a seek is in flight, and it restarts the one-second position timer while
 * playing. It always sets canQuery again, so the poller may send the next query.
 */
package com.weltalor.api_douban.Media.playback;

import com.android.common.webdav.WebSetting.GetParamTask.GetCallback;
import com.android.common.webdav.WebSetting.ParamManager;

final class PositionListener implements GetCallback {
    final UsbPlayerEngine owner;

    PositionListener(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean result, ParamManager paramManager) {
        if (result == true) {
            if (owner.seeking == false) {
                owner.mGetUsbPlay = paramManager.getSettings();
                System.out.println("读取到的position:" + owner.mGetUsbPlay.position);
            }
            if (owner.playing) {
                owner.startProgressTimer();
            }
        } else {
            System.out.println("没有获取到position:");
        }
        owner.canQuery = true;
    }
}
