/*
 * Forwards MediaPlayer buffering progress, given as a percentage, to the engine's callback, and
 * drops the update when no callback is set.
 */
package com.weltalor.api_douban.Media;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final LocalPlayerEngine player;

    BufferingUpdateListener(final LocalPlayerEngine playerEngineImpl) {
        this.player = playerEngineImpl;
    }

    @Override
    public final void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
        if(player.playerCallback != null){
            player.playerCallback.onBufferUpdate(percent);
        }
    }
}
