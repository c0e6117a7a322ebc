/*
 * When it fires it marks the owner ready. startReadyTimer schedules it 2.5 seconds after a
 * successful start, and the poller can then query.
 */
package com.weltalor.api_douban.Media.playback;

import java.util.TimerTask;

final class ReadyTimerTask extends TimerTask {
    final UsbPlayerEngine owner;

    ReadyTimerTask(UsbPlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.ready = true;
    }
}
