/*
 * Fetches the activity's playlist off the UI thread from musicSid and sidIndex, stores it on the
 * activity, then sends message 1 to its handler.
 */
package com.weltalor.app;

final class LoadThread extends Thread {
    final Airplay_StationActivity activity;

    LoadThread(Airplay_StationActivity airplay_StationActivity) {
        this.activity = airplay_StationActivity;
    }

    @Override
    public final void run() {
        this.activity.playlist = this.activity.loadPlaylist(this.activity.musicSid, this.activity.sidIndex);
        this.activity.handler.sendEmptyMessage(1);
    }
}
