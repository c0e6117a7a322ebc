/*
 * Runs when an asynchronous prepare of the local MediaPlayer finishes, and starts playback only if
 * the request still applies. The flags live on the engine's PlayRequest and are shared with the
 * code that issued it.
 */
package com.weltalor.api_douban.Media;

import android.media.MediaPlayer;

final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final LocalPlayerEngine player;
    private final LocalPlayerEngine.PlayRequest request;

    PlaybackPreparedListener(LocalPlayerEngine paramLocalPlayerEngine, LocalPlayerEngine.PlayRequest paramLocalPlayerEngine1) {
        this.player = paramLocalPlayerEngine;
        this.request = paramLocalPlayerEngine1;
    }

    @Override
    public final void onPrepared(MediaPlayer paramMediaPlayer) {
        this.request.preparing = false;
        // A stale prepare does not play: if the selection moved from track 3 to track 4, index 3
        // no longer matches. pendingPlay is cleared first, so a second prepare cannot replay the
        // track.
        if ((this.player.playlist.getSelectedIndex() == this.request.index) && (this.request.pendingPlay)) {
            this.request.pendingPlay = false;
            this.player.play();
        }
    }
}
