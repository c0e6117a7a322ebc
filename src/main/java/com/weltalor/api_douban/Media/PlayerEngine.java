package com.weltalor.api_douban.Media;

import com.weltalor.api_douban.Api.Playlist;

/**
 * Operations shared by the local, DLNA and USB engines. JamendoApplication picks one engine per
 * playlist and hands it back from openPlaylist.
 */
public interface PlayerEngine
{
  public abstract boolean isPlaying();

  public abstract boolean openPlaylist(Playlist paramPlaylist);

  public abstract void pause();

  public abstract boolean isPrepared();

  public abstract Playlist getPlaylist();

  public abstract boolean play();

  public abstract boolean stop();

  public abstract boolean isBuffering();

    public abstract void setPlayerCallback(PlayerCallback paramPlayerCallback);

    public abstract boolean seekTo(int paramInt);

    public abstract boolean isSeekable();

    public abstract boolean playNext();

    public abstract boolean playPrevious();

    public abstract boolean setPlaybackMode(Playlist.PlaylistPlaybackMode paramPlaybackMode);

    public abstract int getProgress();

    public abstract PlayerCallback getPlayerCallback();

    public abstract int getDuration();

    public abstract int getPosition();

    public abstract boolean setLooping(boolean paramBoolean);

    public abstract boolean setVolume(int paramInt);

    public abstract boolean isMuted();

    /**
     * Three values: previous, next or none.
     */
    public enum MediaServer_UpdateStatus {
        MediaServer_UpdatePRE,
        MediaServer_UpdateNEXT,
        MediaServer_UpdateNONE
    }

}
