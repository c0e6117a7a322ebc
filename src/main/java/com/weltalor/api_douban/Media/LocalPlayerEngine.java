/*
 * Plays the selected song of a Playlist on one Android MediaPlayer at a time and reports to an
 * optional PlayerCallback. loadSelected releases any previous PlayRequest, builds a new one for
 * the selected index and starts asynchronous preparation. play resumes that request when its index
 * still matches the selection, and loads again when it does not. While a request is preparing,
 * position, duration, seeking and isPlaying all treat the player as not ready. The volume is kept
 * from 0 to 100 and is applied to whichever player is current.
 */
package com.weltalor.api_douban.Media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.weltalor.api_douban.Api.Playlist;

import java.io.IOException;

/**
 * Plays the playlist on the phone with MediaPlayer, on the file path of each song.
 */
public class LocalPlayerEngine implements PlayerEngine {
	PlayerCallback playerCallback;
	Playlist playlist;
	String logTag = "weltalor-play:LocalPlayerEngine";
	Context context;
	long lastFailTime;
	long failCount;
	private PlayRequest current;
	/**
	 * Kept across songs and scaled to MediaPlayer's 0.0 to 1.0 range, so 50 becomes 0.5f on both
	 * channels.
	 */
	private int volume = 100;

	/** One prepared MediaPlayer for the song at index. */
	static final class PlayRequest {
		MediaPlayer player;
		/**
		 * True from prepareAsync until preparation ends. pendingPlay marks that playback was asked
		 * for in the meantime.
		 */
		boolean preparing;
		boolean pendingPlay;
		/**
		 * The playlist index this player was built for. play compares it with the selection to
		 * decide whether to reload.
		 */
		int index;
	}

	public LocalPlayerEngine(Context context) {
		this.context = context;
	}

	@Override
	public boolean openPlaylist(Playlist playlist) {
		if (playlist == null || playlist.isEmpty()) {
			return false;
		}
		if (current != null && playlist != this.playlist) {
			// -1 never matches a selection that play accepts, so the next play loads the new
			// list's song afresh.
			current.index = -1;
		}
		this.playlist = playlist;
		return true;
	}

	@Override
	public Playlist getPlaylist() {
		// Never returns null, so setPlaybackMode always has a list in which to store the mode.
		if (playlist == null) {
			playlist = new Playlist();
		}
		return playlist;
	}

	/** Resumes the selected song, or prepares it and plays it once ready. */
	@Override
	public boolean play() {
		if (playlist == null || playlist.getSelectedEntry() == null) {
			return false;
		}
		// Having no player, or a player built for another index, means the selected song must be
		// loaded.
		if (current == null || current.index != playlist.getSelectedIndex()) {
			return loadSelected(true);
		}
		if (current.preparing) {
			// The play request is only recorded, because the player cannot start before it is
			// prepared.
			current.pendingPlay = true;
			return true;
		}
		// The callback can veto resuming, and then nothing starts.
		if (playerCallback != null && !playerCallback.shouldContinue()) {
			return false;
		}
		current.player.setVolume(volume / 100f, volume / 100f);
		current.player.start();
		if (playerCallback != null) {
			playerCallback.onPlaybackStarted();
			playerCallback.onTrackChanged(playlist.getSelectedEntry());
		}
		return true;
	}

	@Override
	public void start() {
		loadSelected(true);
	}

	/** A new MediaPlayer on the selected song's file, played when prepared. */
	@Override
	public boolean loadSelected(boolean forward) {
		if (playlist == null || playlist.getSelectedEntry() == null) {
			return false;
		}
		// Releasing first keeps at most one MediaPlayer alive. If opening fails below, current
		// stays null.
		release();
		PlayRequest request = new PlayRequest();
		request.index = playlist.getSelectedIndex();
		request.player = new MediaPlayer();
		request.player.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
		request.player.setOnCompletionListener(new PlaybackCompletionListener(this));
		request.player.setOnErrorListener(new PlaybackErrorListener(this));
		request.player.setOnPreparedListener(new PlaybackPreparedListener(this, request));
		try {
			request.player.setDataSource(playlist.getSelectedEntry().getMusic().getUrl());
		} catch (IOException e) {
			Log.w(logTag, "can't open " + playlist.getSelectedEntry().getMusic().getUrl(), e);
			request.player.release();
			if (playerCallback != null) {
				playerCallback.onPlaybackFailed();
			}
			return false;
		}
		// The flags are set before current is assigned and prepareAsync is called, so play and the
		// getters see a preparing request at once.
		request.preparing = true;
		request.pendingPlay = true;
		current = request;
		request.player.prepareAsync();
		return true;
	}

	private void release() {
		if (current != null) {
			current.player.release();
			current = null;
		}
	}

	@Override
	public boolean isPlaying() {
		// A preparing request counts as not playing, so pause does nothing until preparation ends.
		return current != null && !current.preparing && current.player.isPlaying();
	}

	@Override
	public boolean pause() {
		if (!isPlaying()) {
			return false;
		}
		current.player.pause();
		if (playerCallback != null) {
			playerCallback.onPlaybackPaused();
		}
		return true;
	}

	@Override
	public boolean stop() {
		// Stopping drops the player entirely, and the next play must prepare the song again.
		release();
		if (playerCallback != null) {
			playerCallback.onPlaybackStopped();
		}
		return true;
	}

	@Override
	public boolean stopPlayback() {
		return stop();
	}

	@Override
	public boolean seekTo(int milliseconds) {
		if (current == null || current.preparing) {
			return false;
		}
		current.player.seekTo(milliseconds);
		return true;
	}

	@Override
	public boolean setVolume(int level) {
		// Clamped to 0 to 100, so 150 becomes 100 and -5 becomes 0.
		volume = Math.max(0, Math.min(100, level));
		if (current != null) {
			current.player.setVolume(volume / 100f, volume / 100f);
		}
		return true;
	}

	@Override
	public int getVolume() {
		return volume;
	}

	@Override
	public int getPosition() {
		// Returns 0 while nothing is loaded or preparing instead of asking a player that is not
		// ready.
		return current == null || current.preparing ? 0 : current.player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return current == null || current.preparing ? 0 : current.player.getDuration();
	}

	@Override
	public boolean refreshTrackInfo() {
		if (playerCallback == null || playlist == null) {
			return false;
		}
		playerCallback.onTrackChanged(playlist.getSelectedEntry());
		return true;
	}

	@Override
	public boolean seekToCurrent() {
		// Seeks to the position just read, which is the place the player is already at.
		return seekTo(getPosition());
	}

	@Override
	public boolean playNext() {
		// Short-circuits: when selectNext reports no move, nothing is loaded and the result is
		// false.
		return playlist != null && playlist.selectNext() && loadSelected(true);
	}

	@Override
	public boolean playPrevious() {
		return playlist != null && playlist.selectPrevious() && loadSelected(false);
	}

	@Override
	public boolean setPlaybackMode(Playlist.PlaylistPlaybackMode mode) {
		getPlaylist().setPlaybackMode(mode);
		return true;
	}

	@Override
	public void setPlayerCallback(PlayerCallback callback) {
		this.playerCallback = callback;
	}

	@Override
	public PlayerCallback getPlayerCallback() {
		return playerCallback;
	}
}
