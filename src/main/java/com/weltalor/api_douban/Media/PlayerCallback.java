/*
 * Receives events from a player engine: start, pause, stop, track change, buffer percent, failure
 * and text messages. The listeners here send it buffer and failure events only when a callback is
 * set.
 */
package com.weltalor.api_douban.Media;

import com.weltalor.api_douban.Api.PlaylistEntry;

public interface PlayerCallback {
    public abstract void onPlaybackStopped();

    public abstract void onBufferUpdate(int uu);

    public abstract void onTrackChanged(PlaylistEntry localJamendoTrack);

    public abstract void onPlaybackStarted();

    public abstract void onPlaybackPaused();

    public abstract void onMessage(String paramString);

    public abstract boolean shouldContinue();

    public abstract void onPlaybackFailed();
}
