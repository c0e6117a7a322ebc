/*
 * Common contract for the local, DLNA and USB engines that the application chooses between.
 * Callers open a Playlist, then drive play, pause, stop, next and previous, seeking, volume and
 * playback mode. They read position, duration and state, and register a PlayerCallback for events.
 * The application holds each engine behind this type, so its routing code never depends on a
 * concrete engine class.
 */
package com.weltalor.api_douban.Media;

import com.weltalor.api_douban.Api.Playlist;

public interface PlayerEngine
{
  public abstract boolean refreshTrackInfo();

  public abstract boolean openPlaylist(Playlist paramPlaylist);

  public abstract void start();

  public abstract boolean isPlaying();

  public abstract Playlist getPlaylist();

  public abstract boolean play();

  public abstract boolean stop();

  public abstract boolean stopPlayback();

    public abstract void setPlayerCallback(PlayerCallback paramPlayerCallback);

    public abstract boolean setVolume(int paramInt);

    public abstract boolean seekToCurrent();

    public abstract boolean playNext();

    public abstract boolean playPrevious();

    public abstract boolean setPlaybackMode(Playlist.PlaylistPlaybackMode paramPlaybackMode);

    public abstract int getVolume();

    public abstract PlayerCallback getPlayerCallback();

    public abstract int getPosition();

    public abstract int getDuration();

    public abstract boolean loadSelected(boolean paramBoolean);

    public abstract boolean seekTo(int paramInt);

    public abstract boolean pause();

    public enum MediaServer_UpdateStatus {
        MediaServer_UpdatePRE,
        MediaServer_UpdateNEXT,
        MediaServer_UpdateNONE
    }

}
