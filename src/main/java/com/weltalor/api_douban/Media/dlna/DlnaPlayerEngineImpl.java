/*
 * Drives playback on a remote DLNA renderer. A playlist is opened into static shared state, and
 * loadSelected checks the selected track's MIME type against what the renderer advertised, then
 * raises pendingSwitch. The ProgressMonitor thread started in the constructor then builds an
 * EntryPlayer, pushes the track URI to the device and polls it about once a second for duration
 * and elapsed time. Local playlists advance one selected entry at a time, while for the other
 * resources a whole-list URI is pushed and the device itself is stepped with next or previous
 * where handled. Position and duration are kept in milliseconds behind synchronized accessors,
 * while device calls report seconds.
 */
package com.weltalor.api_douban.Media.dlna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weltalor.Const.Const;
import com.weltalor.api_devicemanage.DeviceScanner;
import com.weltalor.api_devicemanage.DlnaDevice;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Media.PlayerCallback;
import com.weltalor.api_douban.Media.PlayerEngine;
import com.weltalor.api_douban.Upnp.DeviceManager;
import com.weltalor.api_douban.util.MediaEntryConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.ProtocolInfo;

/**
 * Fields are reached from the caller's thread, the monitor thread and the position timer;
 * position, duration, the resume flag and the current player go through synchronized accessors,
 * while pendingSwitch, refreshRequested, tickCount and stallCount are plain fields.
 */
@SuppressLint("StringFormatMatches")
public final class DlnaPlayerEngineImpl implements PlayerEngine {
	private Context context;
	private String logTag = "weltalor-play:DLNAPlayerEngineImpl";
	/**
	 * Milliseconds; 0 means not yet known, which makes the monitor query the device on every pass
	 * until a positive value arrives.
	 */
	int duration = 0;
	/**
	 * Milliseconds, written by setPosition from the monitor and from seekTo.
	 */
	int position = 0;
	/**
	 * Raised by loadSelected and cleared by the monitor once prepareAndPlay succeeds or the retry
	 * budget runs out.
	 */
	boolean pendingSwitch = false;
	int retryCount = 0;
	boolean active = true;
	/**
	 * While true the monitor only sleeps, 2 s per pass, until the device reports it is playing
	 * again.
	 */
	boolean resumePending = false;
	int pendingSeek = 0;
	/**
	 * Direction of the last loadSelected call, used to skip past an unsupported track in the same
	 * direction.
	 */
	boolean movingForward = true;
	private EntryPlayer currentPlayer;
	private PlayerCallback listener;

	private Timer timer = null;
	private TimerTask timerTask = null;
	private boolean refreshRequested = false;

	/**
	 * Cycles 0 to 4, one step per monitor pass.
	 */
	public int tickCount = 0;
	/**
	 * Because tickCount never exceeds 4, tickCount % 60 is zero only when tickCount is 0, so the
	 * periodic checks run once every five passes.
	 */
	public int checkInterval = 60;
	int reportedPosition = 0;
	/**
	 * Counts consecutive passes where the device reports a negative position while playing; at
	 * maxStalls the renderer selection is restarted.
	 */
	int stallCount = 0;
	int maxStalls = 5;
	private Future monitorFuture;
	private ProgressMonitor monitorTask;
	private DeviceManager upnpService;

	/**
	 * Static, so every engine instance shares the same playlist and MIME list.
	 */
	private static Playlist playlist = null;
	private static List<String> supportedMimeTypes = new ArrayList<>();

	public DlnaPlayerEngineImpl(Context context, DeviceManager upnpService) {
		System.out.println("openplaylistdlna DLNAPlayerEngineImpl 构造了！！！");
		this.context = context;
		this.upnpService = upnpService;
		this.active = true;
		this.monitorTask = new ProgressMonitor();
		// The monitor starts before the MIME list below is filled, so an early loadSelected can
		// see an empty list and accept any track.
		monitorFuture = JamendoApplication.getInstance().submitTask(
				monitorTask);
		// Used only to read the renderer's protocol info; it never receives a URI.
		EntryPlayer item = new EntryPlayer(context, upnpService);
		EntryPlayer.running = true;
		// For other device types the static list is left as an earlier engine left it, or empty,
		// in which case loadSelected accepts every track.
		if (JamendoApplication.getInstance().getDeviceManager().getRendererManager().getSelectedDevice()
				.getType().equals(DeviceScanner.rendererType)) {
			Iterator iterator = null;
			try {
				iterator = item.getProtocolInfo();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
				// On interrupt the constructor returns with the monitor already running and the
				// MIME list untouched.
				return;
			}
			if (!supportedMimeTypes.isEmpty()) {
				supportedMimeTypes.clear();
			}
			// The base audio types are always added, whatever the renderer reports.
			supportedMimeTypes.add("audio/mpeg");
			supportedMimeTypes.add("audio/x-ms-wma");
			supportedMimeTypes.add("audio/x-wav");
			supportedMimeTypes.add("audio/mp4");
			supportedMimeTypes.add("audio/wav");
			supportedMimeTypes.add("audio/ape");
			supportedMimeTypes.add("audio/quicktime");
			supportedMimeTypes.add("audio/flac");
			supportedMimeTypes.add("audio/aac");
			supportedMimeTypes.add("audio/aac-adts");
			if (null != iterator) {
				ProtocolInfo protocolInfo = null;
				String id = null;
				while (iterator.hasNext()) {
					protocolInfo = (ProtocolInfo) iterator.next();
					id = protocolInfo.toString();
					// For an entry printed as http-get:*:audio/flac:* the start is just past the
					// first ":*:" and the end drops the last two characters, giving audio/flac.
					supportedMimeTypes.add(id.substring(
							id.indexOf(":*:") + 3, id.length() - 2));
				}
			}
		}
	}

	/**
	 * Background loop run on the application's executor: it waits out a paused state, retries
	 * pending track switches, polls duration and position, detects stalls and performs requested
	 * entry refreshes, sleeping about one second per pass until stop clears active.
	 */
	public final class ProgressMonitor implements Runnable {
		@Override
		public final void run() {
			while (DlnaPlayerEngineImpl.this.active) {
				System.out.println("没有关闭");
				try {
					if (resumePending) {
						if (!isPlayerPlaying()) {
							sleepBriefly();
							continue;
						}
						// The device is playing again, so normal polling resumes.
						clearResumePending();
					}
					if (pendingSwitch) {
						// retryCount goes 1, 2, 3, 4 over four failed attempts; on the fifth pass
						// 4 > 3 holds and the switch is abandoned in favour of a renderer restart.
						if (retryCount > 3) {
							pendingSwitch = false;
							retryCount = 0;
							listener.onPlaybackStarted();
							restartUpnpService();
						} else if (prepareAndPlay()) {
							pendingSwitch = false;
							retryCount = 0;
						} else {
							retryCount++;
						}
					}
					// Duration is re-read every fifth pass, or on every pass while the stored
					// value is still 0; a 0 from the device leaves the stored value as it was.
					if ((tickCount % checkInterval == 0) || (readDuration() <= 0)) {
						int seconds = getMediaDuration();
						if (seconds > 0) {
							setDuration(seconds * 1000);
						}
					}
					if ((tickCount % checkInterval == 0)
							|| (getStoredPosition() <= 0)) {
						reportedPosition = readPlayerPosition();
						if (reportedPosition > 0) {
							// The device reports seconds; stored positions are milliseconds, so 42
							// becomes 42000.
							reportedPosition *= 1000;
							// While a seek is in flight the polled value is not stored, so
							// seekTo's target stays visible.
							if (!getPlayer().actionBusy) {
								setPosition(reportedPosition);
							}
							startTimer();
						}
						Log.i(logTag, "getCurrentPositionEx:"
								+ reportedPosition + ",nposition:"
								+ Integer.toString(getStoredPosition()));
						Log.i(logTag, "getCurrentPositionEx:"
								+ reportedPosition + ",nposition:"
								+ Integer.toString(getStoredPosition()));
						// Only a negative reading while the device says it is playing counts as a
						// stall; a zero reading is logged and ignored.
						if ((reportedPosition < 0)
								&& (isPlayerPlaying())) {
							stallCount += 1;
							if (stallCount == maxStalls) {

								Log.d(logTag, "进行退出！！！！！！");
								restartUpnpService();
							
							} else {
								// The continue skips the stallCount reset and the tickCount step,
								// so tickCount stays 0 and the next pass polls again at once.
								Thread.sleep(1000L);
								Log.d(logTag, "getCurrentPositionEx:"
										+ "continue");
								continue;
							}
						}
					}

					// Reached after any pass that did not stall, including the one that triggered
					// a restart, so the stall count starts over.
					stallCount = 0;
					// refreshTrackInfo() only raises this flag. The entry refresh itself runs here on the
					// monitor thread.
					if (refreshRequested) {
						refreshRequested = false;
						refreshCurrentEntry();
					}
					Thread.sleep(1000L);
					tickCount += 1;
					if (tickCount >= 5) {
						tickCount = 0;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A DLNA player remembering the playlist entry it was built for; play compares that entry by
	 * identity with the selected one to decide whether to rebuild.
	 */
	public final class EntryPlayer extends DLNAPlayer {
		public PlaylistEntry entry;

		public EntryPlayer(Context context2, DeviceManager upnpService2) {
			super(context2, upnpService2);
		}
	}

	/**
	 * Stops the device and drops the current player.
	 */
	private void releasePlayer() {
		if (this.getPlayer() != null) {
			try {
				this.getPlayer().stop();
			} catch (IllegalStateException e) {
				return;
			} catch (DLNADeviceStateException e) {
				e.printStackTrace();
			} catch (DLNAAVTransportException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				// Runs even after the early return on IllegalStateException, so the player
				// reference is always cleared.
				this.setPlayer(null);
			}
		}
	}

	/**
	 * Local playlists push the selected entry alone; the list-URI resource pushes the whole list
	 * with the selected index. Any other resource yields null, which prepareAndPlay and play
	 * report as failure.
	 */
	private EntryPlayer buildPlayerForPlaylist() throws InterruptedException {
		if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Local) {
			Log.d(logTag, "buildSelect MediaServer_Local");
			return this.createPlayer(playlist.getSelectedEntry());
		}

		else if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Douban) {
			Log.d(logTag, "buildSelect MediaServer_Douban");
			return this.createPlayerAt(playlist.getEntries(),
					playlist.getSelectedIndex());
		}

		else if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_USB_DMS) {
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Seconds from the device, or 0 with no player, when not playing, or on a device state error.
	 */
	private synchronized int getMediaDuration() throws InterruptedException {
		try {
			if ((getPlayer() != null) && (isPlaying())) {
				int duration = getPlayer().getDurationSeconds();
				return duration;
			}
		} catch (DLNADeviceStateException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Prepares for a new track: marks the player playing, clears its busy and preempted flags,
	 * stops the position timer and zeroes position, duration and the resume flag.
	 */
	private void resetPlayback() {
		if (getPlayer() != null) {
			getPlayer().setPlaying(true);
			getPlayer().preempted = false;
			getPlayer().actionBusy = false;
		}
		cancelTimers();
		this.reportedPosition = 0;
		setPosition(0);
		setDuration(0);
		clearResumePending();
	}

	/**
	 * True if at least one playlist entry has a MIME type in the supported list; false for a
	 * missing or empty playlist.
	 */
	private static boolean hasSupportedEntry() {
		boolean hasSupport = false;
		if (playlist != null) {
			Iterator supIt = playlist.getEntries().iterator();
			PlaylistEntry pe;
			while (supIt.hasNext()) {
				pe = (PlaylistEntry) supIt.next();
				if (supportedMimeTypes.contains(pe.getMusic().getMimeType())) {
					hasSupport = true;
					break;
				}
			}
		}
		return hasSupport;
	}

	/**
	 * Reselects the renderer at index 0 of the device list and then broadcasts a restart action
	 * for the UPnP service.
	 */
	private void restartUpnpService() {
		if (JamendoApplication.getInstance().getDeviceManager() != null) {

			DlnaDevice dlnadevice = (DlnaDevice) JamendoApplication
					.getInstance().getDeviceManager().getRendererManager()
					.getDevices().get(0);
			JamendoApplication.getInstance().getDeviceManager()
					.getRendererManager().selectDevice(dlnadevice,
							true, true);
		}
		sendBroadcastAction("action.restart.upnp.service.dlna");
	}

	/**
	 * Both the task and its timer are cancelled and nulled, so a later startTimer begins from a
	 * clean state.
	 */
	private synchronized void cancelTimers() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		System.out.println("清除自增定时器！");
	}

	/**
	 * Builds a player for one entry. The URI comes from the entry itself for local playlists and
	 * from its music record otherwise; returns null on an empty URI or any transport error.
	 */
	private EntryPlayer createPlayer(PlaylistEntry playlistEntry)
			throws InterruptedException {
		EntryPlayer player = null;
		String uri;
		EntryPlayer mCurrentMediaPlayer = null;
		mCurrentMediaPlayer = new EntryPlayer(context, upnpService);

		if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Local) {
			uri = playlistEntry.getUrl();
			Log.e(logTag, "MediaServer_Local:" + uri);
		} else if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Douban) {
			uri = playlistEntry.getMusic().getUrl();
			Log.e(logTag, "MediaServer_Douban:" + uri);
		} else {
			uri = null;
		}

		// No playable URI: the listener hears of the failure and the engine is stopped, which ends
		// the monitor for this instance.
		if (uri == null || uri.length() == 0) {
			if (listener != null) {
				listener.onPlaybackFailed();
				listener.onTrackChanged(
						DlnaPlayerEngineImpl.playlist.getSelectedEntry());
			}
			stop();
		} else {
			try {
				Log.e(logTag, "buildone:" + uri);
				System.out.println("这里是你想要的 路径也就是...airmusic或者是歌曲的路劲！" + uri);
				// The music id is passed with the URI; this call is what sends the track to the
				// device.
				mCurrentMediaPlayer.setAvTransportUri(uri, playlistEntry.getMusic()
						.getId());
				mCurrentMediaPlayer.entry = playlistEntry;
				mCurrentMediaPlayer
						.setStatusListener(new DlnaCallbackA(this));
				mCurrentMediaPlayer.setEventListener(new DlnaEventA(this));
				if (listener != null) {
					listener.onTrackChanged(
							DlnaPlayerEngineImpl.playlist
									.getSelectedEntry());
				}
				player = mCurrentMediaPlayer;
			} catch (DLNADeviceStateException e) {
				e.printStackTrace();
				Log.e(logTag, "DLNADeviceStateException:" + e.getMessage());
			} catch (DLNAAVTransportException e) {
				e.printStackTrace();
				Log.e(logTag, "DLNAAVTransportException:" + e.getMessage());
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
				Log.e(logTag, "IllegalArgumentException:" + e.getMessage());
			}catch (IllegalStateException e) {
				e.printStackTrace();
				Log.e(logTag, "IllegalStateException:" + e.getMessage());
			}catch (IOException e) {
				e.printStackTrace();
				Log.e(logTag, "IOException:" + e.getMessage());
			}
		}
		return player;
	}

	/**
	 * Pushes a single URI built from the whole list and the index, so the device can step through
	 * the list itself.
	 */
	private EntryPlayer createPlayerAt(ArrayList<PlaylistEntry> list,
			int index) throws InterruptedException {
		String uri;
		EntryPlayer mCurrentMediaPlayer = null;
		mCurrentMediaPlayer = new EntryPlayer(context, upnpService);

		if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Local) {
			uri = MediaEntryConverter.buildPlaylistUri(list, index);
		} else if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Douban) {
			uri = MediaEntryConverter.buildPlaylistUri(list, index);
		} else if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_USB_DMS) {
			uri = MediaEntryConverter.buildPlaylistUri(list, index);
		} else {
			uri = null;
		}

		if ((uri != null) && (uri.length() != 0)) {
			try {
				try {
					Log.i(logTag, uri);
					// Transport errors here are only logged, so a player can be returned even
					// though the device never accepted the URI.
					mCurrentMediaPlayer.setAvTransportUri(uri, null);
				} catch (DLNADeviceStateException e) {
					e.printStackTrace();
				} catch (DLNAAVTransportException e) {
					e.printStackTrace();
				}
				// entry is the selected list item.
				mCurrentMediaPlayer.entry = list.get(index);
				mCurrentMediaPlayer.setStatusListener(new DlnaCallbackB(this));
				mCurrentMediaPlayer.setEventListener(new DlnaEventB(this));
				if (this.listener != null) {
					this.listener.onTrackChanged(
							playlist.getSelectedEntry());
				}
				return mCurrentMediaPlayer;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			// the player is still returned, without entry and listeners
			return mCurrentMediaPlayer;
		} else {
			return null;
		}
	}

	/**
	 * Synchronized so the monitor thread and callers see the same current player.
	 */
	private synchronized void setPlayer(EntryPlayer player) {
		currentPlayer = player;
	}

	private void sendBroadcastAction(String action) {
		Log.d(logTag, action);
		Intent intent = new Intent();
		intent.setAction(action);
		this.context.sendBroadcast(intent);
	}

	/**
	 * Milliseconds.
	 */
	private synchronized void setPosition(int position) {
		this.position = position;
		Log.d(logTag, "setNPosition:" + position);
	}

	private synchronized void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Sends a seek in seconds; a negative target sends nothing yet still counts as success.
	 * Returns false without a player or when not playing.
	 */
	private boolean applySeek(int seekPosition) {
		boolean c = false;
		if ((getPlayer() != null) && (isPlaying())) {
			try {
				if (seekPosition >= 0) {
					getPlayer().seek(seekPosition);
				}

				// Marks the polled position as unknown until the monitor reads the device again.
				this.reportedPosition = -1;
				c = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (DLNADeviceStateException e) {
				e.printStackTrace();
			} catch (DLNAAVTransportException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			this.getPlayer().actionBusy = false;
		}
		return c;
	}

	/**
	 * Used by the monitor while playback is paused.
	 */
	public static void sleepBriefly() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private synchronized void setResumePending() {
		this.resumePending = true;
	}

	private synchronized void clearResumePending() {
		this.resumePending = false;
	}

	private synchronized int getStoredPosition() {
		return this.position;
	}

	private synchronized int readDuration() {
		return this.duration;
	}

	/**
	 * Creates an empty static playlist on first use, so callers never receive null.
	 */
	@Override
	public final Playlist getPlaylist() {
		if (playlist == null) {
			playlist = new Playlist();
		}
		Log.d("", "openPlaylist DLNAplayer getPlaylist()" + playlist.size());
		return playlist;
	}

	@Override
	public final void setPlayerCallback(PlayerCallback listener) {
		this.listener = listener;
	}

	/**
	 * Only applied while a player exists and is playing; otherwise returns false without
	 * contacting the device.
	 */
	@Override
	public final boolean setVolume(int volume) {
		try {
			if (this.getPlayer() != null && this.isPlaying()) {
				this.getPlayer().setVolume(volume);
				return true;
			} else {
				return false;
			}
		} catch (DLNADeviceStateException e) {
			e.printStackTrace();
			return false;
		} catch (DLNAControlException e) {
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * The mode is changed only while playing; otherwise it stays as it was and false is returned.
	 */
	@Override
	public final boolean setPlaybackMode(Playlist.PlaylistPlaybackMode playbackMode) {
		if ((playlist != null) && (this.getPlayer() != null)
				&& (this.isPlaying())) {
			Playlist.PlaylistPlaybackMode currentMode = playlist == null ? Playlist.PlaylistPlaybackMode.NORMAL
					: playlist.getPlaybackMode();
			playlist.setPlaybackMode(playbackMode);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replaces the shared static playlist; null is rejected and the old playlist kept.
	 */
	@Override
	public final boolean openPlaylist(Playlist playlist) {
		if (playlist != null) {
			System.out.println("openPlaylist" + playlist.size());
			System.out.println("openPlaylist" + playlist.size());
			System.out.println("openPlaylist" + playlist.size());
			System.out.println("openPlaylist" + playlist.size());
			this.playlist = playlist;
			if(this.playlist != null){
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Validates the selected track and, if accepted, hands the actual push to the monitor thread
	 * through pendingSwitch.
	 */
	@Override
	public final boolean loadSelected(boolean movingForward) {
		boolean post = false;
		this.movingForward = movingForward;
		if (playlist == null) {
			post = false;
		} else if (playlist.size() <= 0) {
			post = false;
		} else {
			if (supportedMimeTypes.size() > 0) {
				String mimeType = playlist.getSelectedEntry().getMusic()
						.getMimeType();
				String songName = playlist.getSelectedEntry().getMusic().getTitle();
				// An empty MIME type counts as supported and is pushed as is.
				if ((mimeType.isEmpty())
						|| (this.supportedMimeTypes.contains(mimeType))) {
					post = true;
				} else {
					// The unsupported track's title and type are broadcast so the UI can report
					// them.
					Intent intent = new Intent(
							"acion.musicservice.nosupportmimetype");
					intent.putExtra("songName", songName);
					intent.putExtra("mimeType", mimeType);
					this.context.sendBroadcast(intent);
					// The skip recurses into loadSelected for the neighbouring entry, but this
					// call still returns false since post stays false.
					if (this.hasSupportedEntry()) {
						if (movingForward) {
							System.out.println("下一曲");
							this.playNext();
						} else {
							System.out.println("上一曲");
							this.playPrevious();
						}
					} else {
						this.sendBroadcastAction("action.dlna.not.connected");
						post = false;
					}
				}
			} else {
				// With no known MIME types every track is accepted.
				post = true;
			}
		}

		if (post) {
			System.out.println("歌曲推送了！！！！post");
			System.out.println("歌曲推送了！！！！post");
			System.out.println("歌曲推送了！！！！post");
			System.out.println("歌曲推送了！！！！post");
			resetPlayback();
			// The monitor calls prepareAndPlay on its next pass; until then the timer runs from
			// position 0.
			pendingSwitch = true;
			startTimer();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resumes or starts the selected track directly on the calling thread, creating or rebuilding
	 * the player when it is missing or built for another entry.
	 */
	@Override
	public final boolean play() {
		// Nothing happens unless a listener exists and agrees to continue.
		if ((listener != null) && (listener.shouldContinue())) {
			if (playlist != null) {
				if (getPlayer() == null) {
					try {
						setPlayer(createPlayer(playlist.getSelectedEntry()));
					} catch (InterruptedException e) {
						e.printStackTrace();
						return false;
					}
				}
				if ((getPlayer() != null)
						&& (getPlayer().entry != playlist.getSelectedEntry())) {
					releasePlayer();
					try {
						setPlayer(buildPlayerForPlaylist());
					} catch (InterruptedException e) {
						e.printStackTrace();
						return false;
					}
				}
				if (this.getPlayer() == null) {
					return false;
				}
				try {
					// The device play command is sent only when the device is not already playing,
					// so repeated calls are harmless.
					if (!(this.isPlayerPlaying())) {
						Log.i(logTag,
								"Player [playing] "
										+ getPlayer()
												.entry.getMusic()
												.getTitle());
						this.getPlayer().play();
					}

				} catch (IllegalStateException e) {
					e.printStackTrace();
					restartUpnpService();
					return false;
				} catch (DLNADeviceStateException e) {
					e.printStackTrace();
					restartUpnpService();
					return false;
				} catch (DLNAAVTransportException e) {
					e.printStackTrace();
					restartUpnpService();
					return false;
				} catch (InterruptedException e) {
					e.printStackTrace();
					restartUpnpService();
					return false;
				} catch (Throwable e) {
					restartUpnpService();
					throw e;
				}
				// Success marks the player playing, ends the paused state and restarts the
				// position timer.
				if (this.getPlayer() != null) {
					this.getPlayer().setPlaying(true);
					this.clearResumePending();
					this.startTimer();
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Accepts seconds or milliseconds: above 1000 the value is divided, so 45000 becomes 45 and is
	 * stored as 45000 ms; exactly 1000 is kept as seconds. 0 becomes 1, which stores position 0.
	 */
	@Override
	public final boolean seekTo(int seekPosition) {
		if (seekPosition == 0) {
			seekPosition = 1;
		}
		this.getPlayer().actionBusy = true;

		if (seekPosition > 1000) {
			seekPosition /= 1000;
		}

		if (seekPosition > 1) {
			setPosition(seekPosition * 1000);
		} else {
			setPosition(0);
		}
		// Seeking within 2 s of the end advances instead: with duration 180000, a seek to 179
		// stores 179000, which is at least 178000, so the next track (or the same one in REPEAT)
		// is loaded.
		if ((this.readDuration() > 2000)
				&& (this.getStoredPosition() >= this.readDuration() - 2000)) {
			this.resetPlayback();
			if (playlist.getPlaybackMode() == Playlist.PlaylistPlaybackMode.REPEAT) {

				loadSelected(true);
			} else {
				playNext();
			}
		} else {
			this.pendingSeek = seekPosition;
			this.applySeek(this.pendingSeek);
		}
		return true;
	}

	@Override
	public final void start() {
		play();
	}

	/**
	 * Always returns true; the refresh happens on the monitor's next pass.
	 */
	@Override
	public final boolean refreshTrackInfo() {
		refreshRequested = true;
		return refreshRequested;
	}

	/**
	 * Reads the cached flag on the player; no device call is made.
	 */
	@Override
	public final boolean isPlaying() {
		if (getPlayer() == null) {
			System.out.println("isPlaying:mCurrentMediaPlayer==null);");
			return false;
		}
		return getPlayer().playing;
	}

	/**
	 * Ends this engine: clears active so the monitor loop exits, interrupts its future, stops the
	 * device, ends the event subscription and clears the timers and player.
	 */
	@Override
	public final boolean stop() {
		System.out.println("关闭dlna！");
		System.out.println("关闭dlna！");
		System.out.println("关闭dlna！");
		// active is set true only in the constructor, so a stopped instance never restarts its
		// monitor.
		active = false;
		if (monitorFuture != null) {
			monitorFuture.cancel(true);
			monitorFuture = null;
		}
		if (getPlayer() != null) {
			getPlayer().shutdown();
			try {
				getPlayer().stop();
			} catch (Exception localException) {
			}
			// Put into the paused state so that, if the monitor is still mid-pass, it only sleeps.
			setResumePending();
			if (getPlayer().subscription != null) {
				getPlayer().subscription.end();
				getPlayer().subscription = null;
			}
			getPlayer().shutdown();
		}
		if (listener != null) {
			listener.onPlaybackStopped();
		}
		cancelTimers();
		setPlayer(null);
		JamendoApplication.getInstance();
		// Clears the application's static engine field, so a new engine must be built for further
		// playback.
		JamendoApplication.dlnaPlayerEngine = null;
		return true;
	}

	@Override
	public final boolean stopPlayback() {
		stop();
		return true;
	}

	/**
	 * Pauses the device if it is playing, then always notifies the listener, marks the player not
	 * playing and stops the position timer; false only without a player or on a device error.
	 */
	@Override
	public final boolean pause() {
		try {
			if (getPlayer() != null) {
				if (isPlayerPlaying()) {
					getPlayer().pause();
				}
				if (listener != null) {
					listener.onPlaybackPaused();
				}
				getPlayer().setPlaying(false);
				// The monitor now idles until the device reports playing again.
				this.setResumePending();
				this.cancelTimers();
				return true;
			} else {
				return false;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (DLNADeviceStateException e) {
			e.printStackTrace();
			return false;
		} catch (DLNAAVTransportException e) {
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {

			e.printStackTrace();
			return false;
		}
	}

	/**
	 * State is reset first, so position and duration read 0 until the monitor polls the new track.
	 */
	@Override
	public final boolean playNext() {
		resetPlayback();
		// Local playlists move the selection and load it; returns false at the end of the list.
		if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Local) {
			if ((playlist != null) && (playlist.selectNext()))
				return this.loadSelected(true);
		} else if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Douban) {
			// The device advances within the pushed list URI, then the entry is re-read from the
			// device's media info.
			if (getPlayer() != null) {
				try {
					this.getPlayer().next();
					this.clearResumePending();
					this.refreshCurrentEntry();
					return true;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (DLNADeviceStateException e) {
					e.printStackTrace();
				} catch (DLNAAVTransportException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_USB_DMS) {
		}
		return false;
	}

	/**
	 * Unlike playNext, nothing is attempted without a current player.
	 */
	@Override
	public final boolean playPrevious() {
		resetPlayback();

		if (getPlayer() != null) {
			if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Local) {
				if ((playlist != null) && (playlist.selectPrevious()))
					return this.loadSelected(false);
			} else if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Douban) {
				try {
					getPlayer().previous();
					this.clearResumePending();
					this.refreshCurrentEntry();
					return true;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (DLNADeviceStateException e) {
					e.printStackTrace();
				} catch (DLNAAVTransportException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_USB_DMS) {
				// The USB resource also steps back on the device, which playNext does not do for
				// it.
				try {
					getPlayer().previous();
					this.clearResumePending();
					this.refreshCurrentEntry();
					return true;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (DLNADeviceStateException e) {
					e.printStackTrace();
				} catch (DLNAAVTransportException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	@Override
	public final PlayerCallback getPlayerCallback() {
		return listener;
	}

	/**
	 * Re-seeks to the device's current elapsed seconds; a -1 reading is sent as seek(-1). Returns
	 * false when not playing.
	 */
	@Override
	public final boolean seekToCurrent() {
		try {
			if (isPlaying()) {
				int curSeek = getPlayer().getElapsedSeconds();
				if (curSeek != -1) {
					getPlayer().seek(curSeek + 0);
				} else {
					getPlayer().seek(-1);
				}
				return true;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (DLNADeviceStateException e) {
			e.printStackTrace();
		} catch (DLNAAVTransportException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * -1 when there is no player or the device call fails.
	 */
	@Override
	public final int getVolume() {
		if (getPlayer() != null) {
			try {
				return getPlayer().getVolume();
			} catch (DLNADeviceStateException e) {
				e.printStackTrace();
			} catch (DLNAControlException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	public final int getPosition() {
		return getStoredPosition();
	}

	@Override
	public final int getDuration() {
		return this.duration;
	}

	/**
	 * Synchronized read paired with setPlayer.
	 */
	public final synchronized EntryPlayer getPlayer() {
		return currentPlayer;
	}

	/**
	 * Run by the monitor while pendingSwitch is set: drops the old player, builds a new one for
	 * the playlist, stops the device if the player is marked playing, then plays and subscribes to
	 * events. False on any failure, which counts as a retry.
	 */
	public final synchronized boolean prepareAndPlay()
			throws InterruptedException {
		if ((listener != null) && (listener.shouldContinue())) {
			if (playlist != null) {
				System.out.println("歌曲先清空！！");
				this.releasePlayer();
				System.out.println("歌曲重新设置路径！");
				this.setPlayer(buildPlayerForPlaylist());
				System.out.println("歌曲设置完毕！！");
				if (getPlayer() == null) {
					System.out.println("歌曲推不过去！！！");
					return false;
				}
				// A fresh player can carry the playing flag, so the device is stopped first to
				// make play start from the new URI.
				if (getPlayer().playing) {
					try {
						getPlayer().stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (DLNADeviceStateException e) {
						e.printStackTrace();
					} catch (DLNAAVTransportException e) {
						e.printStackTrace();
					}
				}
				try {
					Log.i(logTag, "Player [playing] 准备播放"
							+ getPlayer().entry.getMusic().getTitle());
					// Events are subscribed and the listener told only when the device accepts
					// play.
					boolean res = getPlayer().play();
					if (res) {
						getPlayer().subscribeEvents();
						listener.onPlaybackStarted();
					}
					return res;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (DLNADeviceStateException e) {
					
				} catch (DLNAAVTransportException e) {
					e.printStackTrace();
					Log.e(logTag, "DLNAAVTransportException ");
				}
			}
		}
		return false;
	}

	/**
	 * For local playlists only re-announces the selected entry; otherwise the entry is rebuilt
	 * from the device's media info and written back into the playlist.
	 */
	public final synchronized boolean refreshCurrentEntry()
			throws InterruptedException {
		if ((getPlayer() != null) && (playlist != null)) {
			PlaylistEntry playlistEntry = playlist.getSelectedEntry();
			if (playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_Local) {
				if ((playlistEntry != null) && (listener != null)) {
					listener.onTrackChanged(
							DlnaPlayerEngineImpl.playlist
									.getSelectedEntry());
				}
			} else {
				try {
					// If no media info is returned, the selected entry itself is written back
					// below.
					MediaInfo mediaInfo = getPlayer().getMediaInfo();
					if (mediaInfo != null) {
						playlistEntry = MediaEntryConverter
								.toPlaylistEntry(mediaInfo);
					}
				} catch (DLNAAVTransportException e) {
					e.printStackTrace();
					return false;
				}
				try {
					if (playlistEntry != null) {
						// A missing track length is filled from the device's duration in seconds.
						if (playlistEntry.getMusic().getTime() <= 0L) {
							playlistEntry.getMusic().setTime(getPlayer().getDurationSeconds());
						}
						this.playlist
								.updateEntry(
										playlistEntry,
										MediaServer_UpdateStatus.MediaServer_UpdateNONE);
						if (listener != null) {
							listener.onTrackChanged(
									DlnaPlayerEngineImpl.playlist
											.getSelectedEntry());
						}
					} else {
						Log.d(logTag, "playlistEntry==null");
					}

				} catch (DLNADeviceStateException e) {
					e.printStackTrace();
					return false;
				}

			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Asks the device, unlike isPlaying, which reads the cached flag; false with no player or on a
	 * device state error.
	 */
	public final synchronized boolean isPlayerPlaying()
			throws InterruptedException {
		if (getPlayer() != null) {
			try {
				Log.d(logTag, "mCurrentMediaPlayer.isPlaying()");
				return getPlayer().isPlaying();

			} catch (DLNADeviceStateException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns -1 with no player; otherwise the device's elapsed seconds, or the stored position
	 * when a seek is in flight or there is no playlist.
	 */
	public final synchronized int readPlayerPosition()
			throws InterruptedException {
		if (getPlayer() != null) {
			try {
				if (getPlayer().actionBusy) {
					return getStoredPosition();
				}
				else {
					if (playlist != null) {
						int duration = getPlayer().getElapsedSeconds();
						return duration;
					}
				}
			} catch (DLNADeviceStateException e) {
				e.printStackTrace();
				Log.e(logTag, "DLNADeviceStateException e1:123");
				// On a device state error the stored milliseconds are converted back to seconds,
				// so 30000 yields 30.
				return getStoredPosition() / 1000;
			}
			return getStoredPosition();
		} else {
			Log.d(logTag, "mCurrentMediaPlayer==NULL");
		}
		return -1;
	}

	/**
	 * Replaces any running timer, so at most one position tick task runs, firing immediately and
	 * then every 1000 ms.
	 */
	public final synchronized void startTimer() {
		cancelTimers();
		System.out.println("初始化自增定时器！");
		timer = new Timer();
		timerTask = new PositionTickTask(this);
		timer.schedule(timerTask, 0L, 1000L);
	}

	// clears the pending refresh request
	static void access$1600(DlnaPlayerEngineImpl dLNAPlayerEngineImpl) {
		dLNAPlayerEngineImpl.refreshRequested = false;
	}
}
