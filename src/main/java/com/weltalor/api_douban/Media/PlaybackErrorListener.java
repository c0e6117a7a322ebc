/*
 * Handles local MediaPlayer errors by the error code. Code 1 reports the failure, broadcasts an
 * intent and skips to the next track. Code -1 counts failures in a one-second window stored on the
 * engine, and stops playback on the third. Returning true marks the error as handled; returning
 * false lets MediaPlayer go on to call the completion listener.
 */
package com.weltalor.api_douban.Media;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener{
    final LocalPlayerEngine player;

    PlaybackErrorListener(LocalPlayerEngine paramLocalPlayerEngine) {
        this.player = paramLocalPlayerEngine;
    }

    @Override
    public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        boolean bool = true;
        Log.w(this.player.logTag, "PlayerEngineImpl fail, what (" + paramInt1 + ") extra (" + paramInt2 + ")");
        // This path always returns true, so the completion listener does not also run.
        if (paramInt1 == 1)
        {
            if (player.playerCallback != null) {
                player.playerCallback.onPlaybackFailed();
            }

            Intent localIntent = new Intent("acion.musicservice.nosupportmimetype");
            player.context.sendBroadcast(localIntent);
            player.playNext();
        }
        else
        {
            if (paramInt1 == -1)
            {
                // lastFailTime changes only when a new window opens, so the second is measured
                // from the first failure in a burst. For example, failures at 0, 400 and 800 ms
                // count 1, 2 and 3, and the third aborts; a failure at 1200 ms after one at 0
                // resets the count to 1.
                long l = System.currentTimeMillis();
                if (l - player.lastFailTime > 1000L) {
                    player.failCount = 1L;
                    player.lastFailTime = l;
                    Log.w(player.logTag, "PlayerEngineImpl " + player.failCount + " fail within FAIL_TIME_FRAME");
                } else{
                    player.failCount += 1;
                    if (player.failCount > 2L)
                    {
                        Log.w(player.logTag, "PlayerEngineImpl too many fails, aborting playback");
                        if (player.playerCallback != null) {
                            player.playerCallback.onPlaybackFailed();
                        }
                        player.stop();
                        return bool;
                    }
                }
            }
            // Any code other than 1, and any -1 failure below the limit, returns false.
            bool = false;
        }
        return bool;
    }
}
