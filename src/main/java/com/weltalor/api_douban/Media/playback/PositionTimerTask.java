/*
 * Each run adds one to the cached position string, for example "41" becomes "42".
 * startProgressTimer schedules this every second, so between device queries the position counts
 * seconds locally.
 */
package com.weltalor.api_douban.Media.playback;

import java.util.TimerTask;

final class PositionTimerTask extends TimerTask {
    final UsbPlayerEngine owner;

    PositionTimerTask(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.mGetUsbPlay != null && owner.mGetUsbPlay.position != null) {
            int t = Integer.parseInt(owner.mGetUsbPlay.position);
            t += 1;
            owner.mGetUsbPlay.position = Integer.toString(t);
            System.out.println("mGetUsbPlay.position：" + owner.mGetUsbPlay.position);
        }
    }
}
