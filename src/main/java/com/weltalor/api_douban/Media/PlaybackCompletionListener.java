/*
 * Decides what follows when the local MediaPlayer finishes a track, reading the engine's shared
 * playlist. In REPEAT mode the same track plays again. Otherwise the engine advances to the next
 * track, or stops after the last one.
 */
package com.weltalor.api_douban.Media;

import android.media.MediaPlayer;
import android.util.Log;

import com.weltalor.api_douban.Api.Playlist;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final LocalPlayerEngine player;

    PlaybackCompletionListener(LocalPlayerEngine paramLocalPlayerEngine) {
        this.player = paramLocalPlayerEngine;
    }

    @Override
    public final void onCompletion(MediaPlayer paramMediaPlayer) {
        Playlist playlist = player.playlist;
        if (playlist.getPlaybackMode() == Playlist.PlaylistPlaybackMode.REPEAT)
        {
            player.play();
        }else{
            // For example, with a five-track playlist on track 2, playback moves to track 3; on
            // track 5 the engine stops instead.
            if (!player.playlist.isLastTrack())
            {
                    Log.d(player.logTag, "setOnCompletionListener next");
                    player.playNext();
            }
            else
            {
                player.stop();
            }

        }
    }
}
