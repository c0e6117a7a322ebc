/*
 * Drives the music playback screen. It shows track info, artwork, progress and volume, and
 * forwards button, volume-key, seek and shake input to the player engine obtained from
 * JamendoApplication. It keeps the views in step with the engine through broadcast actions ending
 * in .dlna. MyBroadCastReceiver, registered in onCreate, handles progress, track-change, volume
 * and play-mode actions, including several that this activity sends itself. A Timer runs
 * PanelHideTask every 100 ms to show or hide the volume panel. handleCommand, the receivers and
 * the click handlers rely on the views, settingParameter and loadingDialog that onCreate sets up,
 * so onCreate must run before any of them.
 */
package com.weltalor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltalor.Const.Const.MediaPlayer_Device;
import com.weltalor.Const.Const.MediaServer_Resource;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.art.AlbumArtLoader;
import com.weltalor.app.common.MusicStore;
import com.weltalor.api_douban.Service.PlayerService;
import com.weltalor.app.util.ActivityStyler;
import com.weltalor.common.util.Clock;
import com.weltalor.local.Music.Bean.MusicBean;
import com.weltalor.local.Music.data.PlayListStore;
import com.android.weltalor.ui.dialog.WifiProgressDialog;
import com.pelrevex.settings.SettingParameter;

import java.util.Timer;
import java.util.TimerTask;

public class Airplay_MusicPlayActivity extends Airplay_MusicPlayControlActivity implements
		SensorEventListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private SensorManager sensorManager;
	private AudioManager audioManager;
	/**
	 * Stream music volume limits, reread from AudioManager before use in key handling, the volume
	 * button and updateVolumeUI.
	 */
	private int maxVolume;
	private int currentVolume;
	private SettingParameter settingParameter;
	private ImageButton artworkButton;
	private ImageButton previousButton;
	private ImageButton nextTrackButton;
	private ImageButton modeButton;
	private ImageButton volumeButton;
	/**
	 * Loop mode shared by all instances: 0 normal, 1 repeat, any other value shuffle, as mapped by
	 * updatePlayMode. It is loaded from settingParameter in onCreate and cycled by the mode
	 * button.
	 */
	public static int playMode = 0;
	/**
	 * Static, so it is shared across instances; playMusic sets it true, while pauseMusic, the
	 * playing branch of CMD_RESUME and the initdlnaui action set it false.
	 */
	private static Boolean isPlaying = false;
	private TextView endTimeText;
	private TextView startTimeText;
	private TextView titleText;
	private TextView singerText;
	private TextView albumText;
	private SeekBar progressSeekBar;
	private SeekBar volumeSeekBar;
	public LinearLayout playlistHead;
	public LinearLayout soundChangePanel;
	private IntentFilter filter;
	private Playlist playlist;
	private Context context;
	private WifiProgressDialog loadingDialog;
	private MyBroadCastReceiver broadCastReceiver;
	private CompletionReceiver completionReceiver;
	public final int CMD_CREATE_INTENT = 0;
	public final int CMD_QUERY_PLAYING = 1;
	public final int CMD_NOOP = 2;
	public final int CMD_PAUSE = 3;
	public final int CMD_PLAY = 4;
	public final int CMD_PREVIOUS = 5;
	public final int CMD_REPEAT = 6;
	public final int CMD_RESUME = 7;
	public final int CMD_NEXT = 8;
	public final int CMD_STOP_PROGRESS = 9;
	public final int CMD_SHOW_NOTIFICATION = 10;
	public final int CMD_HIDE_NOTIFICATION = 11;
	public final int CMD_SHOW_NOTIFICATION_DLNA = 12;
	public final int CMD_SEEK_FINISHED = 13;
	/**
	 * True while the play button shows the pause image, so the next click on it pauses; playMusic
	 * sets it true and pauseMusic sets it false.
	 */
	private boolean isPaused;
	/**
	 * True while the user drags the progress bar; progress broadcasts then leave the bar alone,
	 * and CMD_HIDE_NOTIFICATION sends nothing until it is cleared.
	 */
	private boolean isSeeking = false;
	private String tag = "weltalor-play:"
			+ Airplay_MusicPlayActivity.class.getSimpleName();
	private Intent serviceIntent = null;
	/**
	 * The one task scheduled on timer in onCreate; volume changes extend its countdown and the
	 * volume button can end it.
	 */
	Airplay_MusicPlayActivity.PanelHideTask panelTask;
	/**
	 * Keeps the loading dialog from being shown again between a start-progress and a stop-progress
	 * broadcast.
	 */
	private boolean dialogShown = false;
	private boolean noProgress = false;
	private Airplay_MusicPlayActivity.CoverHolder coverHolder;
	private ImageButton nextButton;
	/**
	 * Runs panelTask on its own background thread and is cancelled in onDestroy.
	 */
	private final Timer timer;
	private final int seekCommand;
	/**
	 * Time and axes of the last accepted accelerometer sample; the constructor starts them at 0 ms
	 * and 0, 4.5, 9.5, so the first sample is compared against that baseline.
	 */
	private long lastSensorTime;
	private double lastX;
	private double lastY;
	private double lastZ;

	/**
	 * Each call replaces serviceIntent with a new PlayerService intent through CMD_CREATE_INTENT
	 * and returns it.
	 */
	private Intent createServiceIntent() {
		handleCommand(CMD_CREATE_INTENT);
		return this.serviceIntent;
	}

	/**
	 * Starts the engine and broadcasts the play notification via CMD_PLAY, then shows the pause
	 * image so the next click pauses.
	 */
	private void playMusic() {
		Log.i(this.tag, "MusicPlaying");
		handleCommand(CMD_PLAY);
		this.isPaused = true;
		this.nextButton.setImageResource(R.drawable.sel_mini_pause_button);
		isPlaying = true;
	}

	/**
	 * After CMD_PAUSE it shows the play image and broadcasts stop-progress, which this activity's
	 * own receiver handles by dismissing the loading dialog.
	 */
	private void pauseMusic() {
		Log.i(this.tag, "MusicPause");
		handleCommand(CMD_PAUSE);
		this.isPaused = false;
		this.nextButton.setImageResource(R.drawable.sel_mini_play_button);
		isPlaying = false;
		stopProgressUpdate();
	}

	/**
	 * Formats as mm:ss, or hh:mm:ss from one hour up. Values of 1000 or more are read as
	 * milliseconds and truncated to whole seconds by integer division; smaller values are taken as
	 * seconds. Example: 3723000 becomes 3723 s, which is 62 minutes, so 1 h 2 min 3 s, printed
	 * 01:02:03. 185000 prints 03:05, and 500 prints 08:20.
	 */
	public static String formatTime(int time) {
		if (time >= 1000) {
			time = Math.round(time / 1000);
		}
		int minutes = time / 60;
		int hours = minutes / 60;
		time %= 60;
		minutes %= 60;
		if (hours != 0) {
			return String.format("%02d:%02d:%02d", new Object[] {
					Integer.valueOf(hours), Integer.valueOf(minutes),
					Integer.valueOf(time) });
		}
		return String.format("%02d:%02d", new Object[] { Integer.valueOf(minutes),
				Integer.valueOf(time) });
	}

	/**
	 * Shows the title, singer and album, plus album art when the track qualifies. Art is loaded
	 * only when the bean differs from the one cached in coverHolder, so repeated calls for the
	 * same track keep the current image without reloading it.
	 */
	private void showMusicInfo(MusicBean paramMusicBean) {
		System.out.println("设置UI music" + paramMusicBean);
		// Tracks without an id or album id, an empty engine playlist, or the USB device get text
		// only; a null bean changes nothing.
		if ((paramMusicBean == null)
				|| (paramMusicBean.getId().equals(""))
				|| (paramMusicBean.getAlbumID().equals(""))
				|| (JamendoApplication.getInstance().getCurrentPlayerEngine()
						.getPlaylist().size() <= 0)
				|| (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_UsbDisk)) {
			if (paramMusicBean == null) {
				return;
			}
			this.titleText.setText(paramMusicBean.getTitle());
			this.singerText.setText(paramMusicBean.getSinger());
			this.albumText.setText(paramMusicBean.getAlbum());
			return;
		}
		// The placeholder goes up first, so a failed load leaves it showing.
		if (!paramMusicBean.equals(this.coverHolder.bean)) {
			this.artworkButton.setImageResource(R.drawable.player_cover);
			Bitmap bitmap = null;
			// Both ids must parse as longs; a parse or load failure is printed and leaves bitmap
			// null, which selects the placeholder below.
			try {
				JamendoApplication.getInstance().getSettings();
				long id = Long.parseLong(paramMusicBean.getId());
				long albumId = Long.parseLong(paramMusicBean.getAlbumID());
				bitmap = AlbumArtLoader.loadAlbumArt(this, id, albumId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Airplay_MusicPlayActivity.CoverHolder localCoverHolder = this.coverHolder;
			localCoverHolder.bean = paramMusicBean;

			// The placeholder set above means the button no longer draws the old bitmap when it is
			// recycled here.
			if (coverHolder.bitmap != null
					&& !coverHolder.bitmap.isRecycled()) {
				coverHolder.bitmap.recycle();
				coverHolder.bitmap = null;
			}
			this.coverHolder.bitmap = bitmap;

			if (this.coverHolder.bitmap != null) {
				Airplay_MusicPlayActivity.CoverHolder holder = this.coverHolder;
				Bitmap bitmap0 = this.coverHolder.bitmap;

				// 圆角处理
				int width = bitmap0.getWidth();
				int height = bitmap0.getHeight();
				Bitmap roundCornerBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(roundCornerBitmap);
				Paint paint = new Paint();
				Rect rect = new Rect(0, 0, width, height);
				RectF rectF = new RectF(rect);
				float roundPx = 20;
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);

				canvas.drawRoundRect(rectF, roundPx, roundPx, paint); // 画圆角
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap0, rect, rect, paint);

				// The rounded copy replaces the cached bitmap, so coverHolder holds the image
				// actually shown, and that image is recycled on the next track change.
				holder.bitmap = roundCornerBitmap;
				this.artworkButton.setImageBitmap(this.coverHolder.bitmap);

			} else {
				this.artworkButton.setImageResource(R.drawable.player_cover);
			}
		}
		this.titleText.setText(paramMusicBean.getTitle());
		this.singerText.setText(paramMusicBean.getSinger());
		this.albumText.setText(paramMusicBean.getAlbum());
	}

	/**
	 * Runs one CMD_ value. It returns true for each handled case, except CMD_QUERY_PLAYING, which
	 * returns whether the engine is playing. Values with no case, including CMD_SHOW_NOTIFICATION,
	 * return false.
	 */
	private boolean handleCommand(int cmd) {
		boolean result = true;
		switch (cmd) {
		case CMD_CREATE_INTENT:
			this.serviceIntent = new Intent(this, PlayerService.class);
			break;
		case CMD_QUERY_PLAYING:
			result = JamendoApplication.getInstance()
					.getCurrentPlayerEngine().isPlaying();
			break;
		case CMD_NOOP:
			break;
		// The pause and play cases change the engine state first and then tell the notification
		// through a broadcast.
		case CMD_PAUSE: {
			JamendoApplication.getInstance().getCurrentPlayerEngine().pause();
			Intent pauseIntent2 = new Intent("action.update.notification.pause.dlna");
			sendBroadcast(pauseIntent2);
			break;
		}
		case CMD_PLAY: {
			JamendoApplication.getInstance().getCurrentPlayerEngine().play();
			Intent playIntent2 = new Intent("action.update.notification.play.dlna");
			sendBroadcast(playIntent2);
			break;
		}
		// Moves only when a playlist with a selected entry exists and selectPrevious reports
		// success. It then shows the new track, pushes the step to the common util and resets the
		// progress to 00:00; otherwise nothing changes here.
		case CMD_PREVIOUS:
			if ((JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist() != null)
					&& JamendoApplication.getInstance()
							.getCurrentPlayerEngine().getPlaylist().getSelectedEntry() != null
					&& (JamendoApplication.getInstance()
							.getCurrentPlayerEngine().getPlaylist().selectPrevious())) {
				MusicBean music = JamendoApplication.getInstance()
						.getCurrentPlayerEngine().getPlaylist().getSelectedEntry().getMusic();
				showMusicInfo(music);
				JamendoApplication.getInstance().getCommonUtil().push("prev");
				this.progressSeekBar.setProgress(0);
				this.startTimeText.setText(formatTime(0));
			}
			break;
		case CMD_REPEAT:
			JamendoApplication.getInstance().getCurrentPlayerEngine().loadSelected(true);
			break;
		// Resyncs the screen with the engine on resume; with no playlist or no selected entry it
		// only broadcasts stop-progress.
		case CMD_RESUME: {
			this.playlist = JamendoApplication.getInstance()
					.getCurrentPlayerEngine().getPlaylist();
			if (this.playlist == null) {
				stopProgressUpdate();
				break;
			}
			if (this.playlist.getSelectedEntry() == null) {
				stopProgressUpdate();
				break;
			}
			MusicBean music = this.playlist.getSelectedEntry().getMusic();
			Intent playIntent = getIntent();
			// The MusicPlayStatus extra is read for logging and overwritten with the string null,
			// so a later resume on the same intent does not report it again.
			String str = playIntent.getStringExtra("MusicPlayStatus");
			playIntent.putExtra("MusicPlayStatus", "null");
			Log.i(this.tag, "playStatus = " + str);
			Intent localIntent = createServiceIntent();
			// When the engine reports playing, the button shows the pause image and isPaused
			// becomes true; otherwise the play image is shown and isPaused becomes false.
			if (handleCommand(CMD_QUERY_PLAYING)) {
				localIntent.setAction("playing");
				this.nextButton
						.setImageResource(R.drawable.sel_mini_pause_button);
				isPlaying = false;
				this.isPaused = true;

				stopProgressUpdate();
			} else {
				localIntent.setAction("none");
				this.nextButton
						.setImageResource(R.drawable.sel_mini_play_button);
				this.isPaused = false;
			}

			int position = JamendoApplication.getInstance()
					.getCurrentPlayerEngine().getPosition();
			int duration = JamendoApplication.getInstance()
					.getCurrentPlayerEngine().getDuration();

			// Applied only when both values are positive, so an engine that is stopped or not yet
			// prepared leaves the bar and times as they were.
			if ((duration > 0) && (position > 0)) {
				this.startTimeText.setText(formatTime(position));
				this.endTimeText.setText(formatTime(duration));
				this.progressSeekBar.setMax(duration);
				this.progressSeekBar.setProgress(position);
			}
			showMusicInfo(music);
			break;
		}
		// Same guard and updates as CMD_PREVIOUS, but using selectNext and pushing next.
		case CMD_NEXT:
			if ((JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist() != null)
					&& JamendoApplication.getInstance()
							.getCurrentPlayerEngine().getPlaylist().getSelectedEntry() != null
					&& (JamendoApplication.getInstance()
							.getCurrentPlayerEngine().getPlaylist().selectNext())) {
				MusicBean music = JamendoApplication.getInstance()
						.getCurrentPlayerEngine().getPlaylist().getSelectedEntry().getMusic();
				showMusicInfo(music);
				JamendoApplication.getInstance().getCommonUtil().push("next");
				this.progressSeekBar.setProgress(0);
				this.startTimeText.setText(formatTime(0));
			}
			break;
		case CMD_STOP_PROGRESS:
			JamendoApplication.getInstance().getCurrentPlayerEngine().stop();
			break;

		case CMD_SHOW_NOTIFICATION_DLNA: {
			Intent playIntent2 = new Intent("action.musicservice.airplay.shownotifiction.dlna");
			sendBroadcast(playIntent2);
			break;
		}
		case CMD_SEEK_FINISHED: {
			Intent playIntent2 = new Intent("action.musicservice.airplay.stopnotifiction.dlna");
			sendBroadcast(playIntent2);
			break;
		}

		// Sends the released progress position as a seek request, but not while a drag is in
		// progress; onStopTrackingTouch clears isSeeking before calling this, so the send happens
		// on release.
		case CMD_HIDE_NOTIFICATION:
			if (!this.isSeeking) {
				this.progressSeekBar.setProgress(this.progressSeekBar.getProgress());
				Intent playIntent = new Intent("com.weltalor.app.seekBar.dlna");
				playIntent.putExtra("seekBarPosition", this.progressSeekBar.getProgress());
				Log.i(this.tag, "seekBarPosition:"
						+ Integer.toString(this.progressSeekBar.getProgress()));
				sendBroadcast(playIntent);
			}
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Sets the button image and engine playback mode from playMode: 0 normal, 1 repeat, anything
	 * else shuffle. It does not save the mode; the mode button does that after calling it.
	 */
	public final void updatePlayMode() {
		if (playMode == 0) {
			this.modeButton.setImageResource(R.drawable.sel_player_ord02);
			JamendoApplication
					.getInstance()
					.getCurrentPlayerEngine()
					.setPlaybackMode(
							com.weltalor.api_douban.Api.Playlist.PlaylistPlaybackMode.NORMAL);
		} else if (playMode == 1) {
			this.modeButton.setImageResource(R.drawable.sel_player_ord01);
			JamendoApplication
					.getInstance()
					.getCurrentPlayerEngine()
					.setPlaybackMode(
							com.weltalor.api_douban.Api.Playlist.PlaylistPlaybackMode.REPEAT);
		} else {
			this.modeButton.setImageResource(R.drawable.sel_player_ord03);
			JamendoApplication
					.getInstance()
					.getCurrentPlayerEngine()
					.setPlaybackMode(
							com.weltalor.api_douban.Api.Playlist.PlaylistPlaybackMode.SHUFFLE);
		}
	}

	/**
	 * The bar is set once, by the current device's branch, with its listener detached so that
	 * these changes are not stored as the device's volume. USB uses modeMax with the saved AirPlay
	 * volume. DLNA uses volumeMax with the engine volume, whatever the playlist's source.
	 * Everything else shows the stream volume.
	 */
	public final void updateVolumeUI() {
		this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获得最大音量
		this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获得当前音量
		this.volumeSeekBar.setOnSeekBarChangeListener(null);

		if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_UsbDisk) {
			this.volumeSeekBar.setMax(this.settingParameter.modeMax);
			this.volumeSeekBar.setProgress(this.settingParameter.getAirPlayVolume());
		} else if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_Dlna) {
			this.volumeSeekBar.setMax(this.settingParameter.volumeMax);

			int temp = JamendoApplication.getInstance().getCurrentPlayerEngine()
					.getVolume();
			// A negative engine volume falls back to the stored DLNA volume; a non-negative one is
			// shown and also stored.
			if (temp >= 0) {
				this.volumeSeekBar.setProgress(temp);
				this.settingParameter.setVolume(temp);
			} else {
				this.volumeSeekBar.setProgress(this.settingParameter.getVolume());
			}
		} else {
			this.volumeSeekBar.setMax(this.maxVolume);
			this.volumeSeekBar.setProgress(this.currentVolume);
		}
		this.volumeSeekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * For every device except USB, the mode button is shown and the controls enabled only when the
	 * playlist's media server resource is local; otherwise the button is hidden and the controls
	 * disabled. The DLNA branch and the other branch apply the same rule. On USB nothing changes.
	 */
	public final void updateModeButton() {
		if (!(JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_UsbDisk)) {
			if ((JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_Dlna)) {
				if (JamendoApplication
						.getInstance()
						.getCurrentPlayerEngine()
						.getPlaylist()
						.getMediaServerResource() == MediaServer_Resource.MediaServer_Local) {
					this.modeButton.setVisibility(View.VISIBLE);
					setControlsEnabled(true);
				} else {
					this.modeButton.setVisibility(View.GONE);
					setControlsEnabled(false);
				}
			} else {
				if (JamendoApplication
						.getInstance()
						.getCurrentPlayerEngine()
						.getPlaylist()
						.getMediaServerResource() == MediaServer_Resource.MediaServer_Local) {
					this.modeButton.setVisibility(View.VISIBLE);
					setControlsEnabled(true);
				} else {
					this.modeButton.setVisibility(View.GONE);
					setControlsEnabled(false);
				}
			}
		}
	}

	/**
	 * MyBroadCastReceiver in this activity also receives this action, refreshing the mode button
	 * and dismissing the loading dialog.
	 */
	public final void stopProgressUpdate() {
		Intent localIntent = new Intent("action.musicservice.stotplayprogress.dlna");
		sendBroadcast(localIntent);
	}

	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	/**
	 * Without a getCallingActivity extra this is a normal back. With it, MainActivity_two is
	 * started with fixed launch flags, the extra is removed so a later back is normal, and this
	 * screen finishes.
	 */
	@Override
	public void onBackPressed() {
		Bundle localBundle = getIntent().getExtras();
		if ((localBundle == null)
				|| (localBundle.getString("getCallingActivity") == null)) {
			super.onBackPressed();
			return;
		}
		Intent localIntent = new Intent(this, MainActivity_two.class);
		localIntent.setFlags(603979776);
		startActivity(localIntent);
		getIntent().removeExtra("getCallingActivity");
		finish();
	}

	/**
	 * Handles the return button, device selection, and the playing text, which opens the current
	 * playlist with the playing index as its key; other views are ignored.
	 */
	public void onClick(View paramView) {
		if (paramView == getReturnButton()) {
			onBackPressed();
		} else {
			if (paramView == getPlayingText()) {
				Intent localInten = new Intent(this, Airplay_CurPlayListActivity.class);
				Bundle localBundle = new Bundle();
				localBundle.putString("GetMusic_KeyID", Integer.toString(PlayListStore.playListListBean.getMusicListBeansPlayingIndex()));
				localBundle.putString("GetMusic_IDType", "Playing");
				localInten.putExtras(localBundle);
				startActivity(localInten);
				return;
			}
			if (paramView == getDeviceSelectButton()) {
				pickDevice();
				return;
			}
		}
	}

	/**
	 * Sets the theme before the layout is inflated, then binds views and listeners. It registers
	 * both receivers and starts the panel timer before sending the play-mode and start-progress
	 * broadcasts that the receiver handles.
	 */
	protected void onCreate(Bundle paramBundle) {
		Log.e(this.tag, "onCreate(Bundle savedInstanceState):"
				+ Clock.getTime());
		// Publishes this instance for other code and for the device-change handler; onDestroy
		// clears it.
		MusicStore.playActivity = this;

		setTheme(android.R.style.Theme_Light);
		super.onCreate(paramBundle);
		ActivityStyler.apply(this);
		Log.e(this.tag,
				"setContentView(R.layout.activity_airplaypage):"
						+ Clock.getTime());
		setContentView(R.layout.activity_airplaypage);
		Log.e(this.tag,
				"setContentView(R.layout.activity_airplaypage end):"
						+ Clock.getTime());
		this.context = this;
		this.playlistHead = ((LinearLayout) findViewById(R.id.airplay_playlisthead));
		this.playlistHead
				.setBackgroundResource(R.drawable.musicplay_playhead_bg);

		this.artworkButton = ((ImageButton) findViewById(R.id.musicArtwork));
		this.titleText = ((TextView) findViewById(R.id.music_name));
		this.singerText = ((TextView) findViewById(R.id.music_singer));
		this.albumText = ((TextView) findViewById(R.id.music_album));
		this.startTimeText = ((TextView) findViewById(R.id.music_start_time));
		this.endTimeText = ((TextView) findViewById(R.id.music_end_time));
		this.progressSeekBar = ((SeekBar) findViewById(R.id.seekbar_music_progress));

		this.soundChangePanel = ((LinearLayout) findViewById(R.id.ln_soundchange));
		this.previousButton = ((ImageButton) findViewById(R.id.music_foward));
		this.nextButton = ((ImageButton) findViewById(R.id.music_play));
		this.nextTrackButton = ((ImageButton) findViewById(R.id.music_next));
		this.modeButton = ((ImageButton) findViewById(R.id.music_mode));
		this.volumeButton = ((ImageButton) findViewById(R.id.volumnButton));
		this.volumeSeekBar = ((SeekBar) findViewById(R.id.music_volume));

		this.nextButton
				.setOnClickListener(new Airplay_MusicPlayActivity.ControlClickListener());
		this.previousButton.setOnClickListener(new Airplay_MusicPlayActivity.ControlClickListener());
		this.nextTrackButton.setOnClickListener(new Airplay_MusicPlayActivity.ControlClickListener());
		this.modeButton.setOnClickListener(new Airplay_MusicPlayActivity.ControlClickListener());
		this.volumeButton.setOnClickListener(new Airplay_MusicPlayActivity.ControlClickListener());

		// The volume bar starts on the stream volume; updateVolumeUI later switches it to the
		// current device's range.
		this.sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
		this.audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
		this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获得最大音量
		this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获得当前音量
		this.volumeSeekBar.setMax(this.maxVolume);
		this.volumeSeekBar.setProgress(this.currentVolume);
		this.volumeSeekBar.setOnSeekBarChangeListener(this);
		// Created before any broadcast whose handler reads settings.
		this.settingParameter = new SettingParameter(getBaseContext());
		this.loadingDialog = new WifiProgressDialog(this.context);

		reinitToolbarForPlayback();

		// Only an Enable extra of exactly false disables the controls; a missing or different
		// value enables them.
		String str2 = getIntent().getStringExtra("Enable");
		if ((str2 != null) && (str2.equals("false"))) {
			setControlsEnabled(false);
		} else {
			setControlsEnabled(true);
		}

		Intent localIntent4 = new Intent("action.dlna.set.play.volume");
		sendBroadcast(localIntent4);

		this.volumeSeekBar.setOnSeekBarChangeListener(this);
		this.progressSeekBar.setProgress(0);
		this.progressSeekBar.setOnSeekBarChangeListener(this);

		this.completionReceiver = new Airplay_MusicPlayActivity.CompletionReceiver();

		Log.e(this.tag, "InitBroadCast:" + Clock.getTime());
		Log.d(this.tag, "onInit InitBroadCast");
		this.filter = new IntentFilter("com.weltalor.dlna.app.completion");
		registerReceiver(this.completionReceiver, this.filter);

		// panelTask runs at once and then every 100 ms on the timer thread; a TimerTask can be
		// scheduled only once.
		this.timer.schedule(this.panelTask, 0L, 100L);

		this.broadCastReceiver = new MyBroadCastReceiver();
		this.filter = new IntentFilter("com.weltalor.app.progress.dlna");
		this.filter.addAction("action.musicservice.changedevice.dlna");
		this.filter.addAction("action.musicservice.curlistchange.dlna");
		this.filter.addAction("action.musicservice.music.switchmusic.dlna");
		this.filter.addAction("action.musicservice.startplayprogress.dlna");
		this.filter.addAction("action.musicservice.stotplayprogress.dlna");
		this.filter.addAction("action.dlna.set.play.mode");
		this.filter.addAction("action.dlna.set.play.volume");
		this.filter.addAction("action.musicservice.initdlnaui.dlna");
		this.filter.addAction("action.musicservice.changebutton.dlna");
		this.filter.addAction("action.application.exit.dlna");
		this.filter.addAction("action.vol.change.dlna");
		this.filter.addAction("action.music.change.dlna");
		registerReceiver(this.broadCastReceiver, this.filter);

		// The saved loop mode is loaded before the play-mode broadcast, so updatePlayMode, run by
		// the receiver, applies it.
		Airplay_MusicPlayActivity.playMode = this.settingParameter.getLoopMode();

		Intent localIntent3 = new Intent("action.dlna.set.play.mode");
		sendBroadcast(localIntent3);

		// A Progress extra of noprogress sets noProgress and skips the start-progress broadcast,
		// so the loading dialog is not shown.
		String str1 = getIntent().getStringExtra("Progress");
		if ((str1 != null) && (str1.equals("noprogress"))) {
			this.noProgress = true;
			return;
		}
		Intent localIntent1 = new Intent("action.musicservice.startplayprogress.dlna");
		sendBroadcast(localIntent1);
	}

	/**
	 * Cancels the timer first so panelTask stops posting to the views. It then unregisters both
	 * receivers from onCreate, clears the shared playActivity reference and dismisses the loading
	 * dialog.
	 */
	protected void onDestroy() {
		Log.d(this.tag, "onDestroy airmusicplay");
		this.timer.cancel();
		createServiceIntent();
		unregisterReceiver(this.broadCastReceiver);
		unregisterReceiver(this.completionReceiver);
		MusicStore.playActivity = null;
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * The volume keys step the current device's volume by an eleventh of its range, clamped to 0
	 * and the maximum, and keep the panel visible. Both keys are consumed even for a device that
	 * matches no branch; other keys go to the superclass.
	 */
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == 25) {
			Log.i(this.tag, "KEYCODE_VOLUME_DOWN");
			this.audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
			this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获得最大音量
			this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获得当前音量
			System.out
					.println("audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获得最大音量"
							+ this.maxVolume);
			if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_UsbDisk) {
				// USB steps from getCurrentVolume by modeMax / 11. For example, a modeMax of 100
				// gives a step of 9, and 5 drops to -4, which is clamped to 0. The engine and the
				// saved AirPlay volume are both updated.
				int temp = getCurrentVolume() - this.settingParameter.modeMax / 11;
				if (temp < 0) {
					temp = 0;
				}
				Log.i(this.tag, "temp = " + temp);
				this.volumeSeekBar.setMax(this.settingParameter.modeMax);
				this.volumeSeekBar.setProgress(temp);
				JamendoApplication.getInstance()
						.getCurrentPlayerEngine().setVolume(temp);
				this.settingParameter.setAirPlayVolume(temp);
			} else {
				if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_Local) {
					// Local only moves the bar; its listener sets the stream volume in
					// onProgressChanged when the value changes. A stream maximum of 15 gives a
					// step of 1; any maximum below 11 gives a step of 0.
					int temp = this.currentVolume - this.maxVolume / 11;
					if (temp < 0) {
						temp = 0;
					}
					this.volumeSeekBar.setMax(this.maxVolume);
					this.volumeSeekBar.setProgress(temp);
				} else if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_Dlna) {
					// DLNA steps by volumeMax / 11, updates the engine and stores the result with
					// setVolume.
					int temp = getCurrentVolume() - this.settingParameter.volumeMax / 11;
					if (temp < 0) {
						temp = 0;
					}
					Log.i(this.tag, "temp = " + temp);
					this.volumeSeekBar.setMax(this.settingParameter.volumeMax);
					this.volumeSeekBar.setProgress(temp);
					JamendoApplication.getInstance()
							.getCurrentPlayerEngine().setVolume(temp);
					this.settingParameter.setVolume(temp);
				}
			}
			this.panelTask.keepPanelVisible();
			return true;
		}
		if (paramInt == 24) {
			Log.i(this.tag, "KEYCODE_VOLUME_UP");
			this.audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
			this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获得最大音量
			this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获得当前音量
			if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_UsbDisk) {
				// Mirrors the volume-down path, clamping at modeMax, maxVolume or volumeMax
				// instead of 0.
				int temp = getCurrentVolume() + this.settingParameter.modeMax / 11;
				if (temp > this.settingParameter.modeMax) {
					temp = this.settingParameter.modeMax;
				}
				Log.i(this.tag, "temp = " + temp);
				this.volumeSeekBar.setMax(this.settingParameter.modeMax);
				this.volumeSeekBar.setProgress(temp);
				JamendoApplication.getInstance()
						.getCurrentPlayerEngine().setVolume(temp);
				this.settingParameter.setAirPlayVolume(temp);
			} else {
				if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_Local) {
					int temp = this.currentVolume + this.maxVolume / 11;
					if (temp > this.maxVolume) {
						temp = this.maxVolume;
					}
					Log.i(this.tag, "temp = " + temp);
					this.volumeSeekBar.setMax(this.maxVolume);
					this.volumeSeekBar.setProgress(temp);
				} else if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_Dlna) {
					int temp = getCurrentVolume() + this.settingParameter.volumeMax / 11;
					if (temp > this.settingParameter.volumeMax) {
						temp = this.settingParameter.volumeMax;
					}
					Log.i(this.tag, "temp = " + temp);
					this.volumeSeekBar.setMax(this.settingParameter.volumeMax);
					this.volumeSeekBar.setProgress(temp);
					JamendoApplication.getInstance()
							.getCurrentPlayerEngine().setVolume(temp);
					this.settingParameter.setVolume(temp);
				}
			}
			this.panelTask.keepPanelVisible();
			return true;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	/**
	 * setIntent makes later getIntent calls see the new extras, such as the MusicPlayStatus read
	 * on resume and the back handling.
	 */
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		System.out.println("onNewItent");
		setIntent(paramIntent);
	}

	/**
	 * Pairs with the registration in onResume, so shakes are only watched while the screen is in
	 * front.
	 */
	protected void onPause() {
		Log.i(this.tag, "onPause");
		this.sensorManager.unregisterListener(this);
		super.onPause();
	}

	/**
	 * Any change to the volume bar, including programmatic ones while the listener is attached, is
	 * saved per device: the AirPlay value for USB, the DLNA value for DLNA, otherwise the stream
	 * volume. For the progress bar only user drags update the start time; the seek is sent on
	 * release.
	 */
	public void onProgressChanged(SeekBar paramSeekBar, int paramInt,
			boolean paramBoolean) {
		if (paramSeekBar == this.volumeSeekBar) {
			if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_UsbDisk) {
				this.settingParameter.setAirPlayVolume(paramSeekBar.getProgress());
			} else if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_Dlna) {
				this.settingParameter.setVolume(paramSeekBar.getProgress());
			} else {
				this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, paramInt,
						AudioManager.FLAG_ALLOW_RINGER_MODES);
			}
			this.panelTask.keepPanelVisible();
		}
		if ((paramBoolean) && (paramSeekBar == this.progressSeekBar)) {
			this.startTimeText.setText(formatTime(paramInt));
		}
	}

	/**
	 * Resyncs the play state, times and track info before listening to the accelerometer.
	 */
	protected void onResume() {
		super.onResume();
		Log.i(this.tag, "onResume");
		handleCommand(CMD_RESUME);
		this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Takes samples at most every 100 ms and treats a fast change in the sum of the three axes as
	 * a shake that toggles playback. Example: 200 ms after the last sample, a sum change of 61
	 * gives 61 / 200 * 10000 = 3050, above 3000, so it toggles; a change of 60 gives exactly 3000
	 * and does not.
	 */
	public void onSensorChanged(SensorEvent paramSensorEvent) {
		if (paramSensorEvent.sensor.getType() == 1) {
			long l1 = System.currentTimeMillis();
			// lastSensorTime starts at 0, so the first event passes with an elapsed time near the
			// current epoch time, and its computed rate is near zero.
			if (l1 - this.lastSensorTime > 100L) {
				long l2 = l1 - this.lastSensorTime;
				this.lastSensorTime = l1;
				double x = paramSensorEvent.values[0];
				double y = paramSensorEvent.values[1];
				double z = paramSensorEvent.values[2];
				// 摇晃手机时切换播放/暂停
				if ((float) (Math.abs(x + y + z - this.lastX - this.lastY - this.lastZ) / l2 * 10000.0D) > 3000.0F) {
					if (handleCommand(CMD_QUERY_PLAYING)) {
						pauseMusic();
					} else {
						playMusic();
					}
				}
				// Stored on every accepted sample, whether or not it toggled, so the next
				// comparison is against this one.
				this.lastX = x;
				this.lastY = y;
				this.lastZ = z;
			}
		}

	}

	protected void onStart() {
		super.onStart();
		Log.i(this.tag, "onStart");
	}

	public void onStartTrackingTouch(SeekBar paramSeekBar) {
		if (paramSeekBar == this.progressSeekBar) {
			this.isSeeking = true;
		}
	}

	protected void onStop() {
		Log.i(this.tag, "onStop");
		super.onStop();
	}

	/**
	 * Releasing the volume bar passes its final value to setVolume. Releasing the progress bar
	 * clears isSeeking before CMD_HIDE_NOTIFICATION, which sends nothing while that flag is set.
	 */
	public void onStopTrackingTouch(SeekBar paramSeekBar) {
		if (paramSeekBar == this.volumeSeekBar) {
			setVolume(paramSeekBar.getProgress());
		}
		if (paramSeekBar == this.progressSeekBar) {
			this.isSeeking = false;
			handleCommand(CMD_HIDE_NOTIFICATION);
		}
	}

	/**
	 * The timer and panelTask exist from construction, but the task is scheduled only in onCreate.
	 */
	public Airplay_MusicPlayActivity() {
		this.isPaused = true;
		this.isSeeking = false;
		this.tag = ("weltalor-play:" + Airplay_MusicPlayActivity.class
				.getSimpleName());
		this.serviceIntent = null;
		this.panelTask = new Airplay_MusicPlayActivity.PanelHideTask();
		this.coverHolder = new Airplay_MusicPlayActivity.CoverHolder();
		this.timer = new Timer();
		this.seekCommand = 11;
		this.lastSensorTime = 0L;
		this.lastX = 0.0D;
		this.lastY = 4.5D;
		this.lastZ = 9.5D;
	}

	/**
	 * Countdown run every 100 ms on the timer thread, where remainingSeconds drops by one every 10
	 * ticks. While it is positive a hidden panel is shown; at 0 a visible panel is hidden. View
	 * work goes through runOnUiThread because this is not the UI thread.
	 */
	final class PanelHideTask extends TimerTask {
		final Airplay_MusicPlayActivity outer = Airplay_MusicPlayActivity.this;
		private int remainingSeconds = 0;
		private int tickCount = 10;

		/**
		 * Sets 5 seconds without resetting tickCount, so the panel stays between 4.1 and 5 s. For
		 * example, if tickCount is 1, the next tick already counts a second, leaving 41 ticks in
		 * all.
		 */
		public final void keepPanelVisible() {
			this.remainingSeconds = 5;
		}

		/**
		 * Ends the countdown, so the next tick hides a visible panel.
		 */
		public final void cancelPanelCountdown() {
			this.remainingSeconds = 0;
		}

		@SuppressWarnings("null")
		public final void run() {
			if (this.remainingSeconds > 0) {
				if ((soundChangePanel != null) && (soundChangePanel.getVisibility() == View.GONE)) {
					runOnUiThread(new MusicPlayShowProgressTask(this));
				}
				this.tickCount -= 1;
				if (this.tickCount <= 0) {
					this.tickCount = 10;
					this.remainingSeconds -= 1;
				}
			} else if ((soundChangePanel != null)
					&& (soundChangePanel.getVisibility() == View.VISIBLE)) {
				runOnUiThread(new MusicPlayHideProgressTask(this));
			}
		}
	}

	/** Enables or disables the playing controls: previous, play, next, mode and the progress bar. */
	final void setControlsEnabled(boolean enabled) {
		previousButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		nextTrackButton.setEnabled(enabled);
		modeButton.setEnabled(enabled);
		progressSeekBar.setEnabled(enabled);
	}

	/**
	 * Cache of the track whose art is shown and the rounded bitmap drawn for it; showMusicInfo
	 * compares against bean and recycles bitmap on a change.
	 */
	final class CoverHolder {
		Bitmap bitmap = null;
		MusicBean bean = null;

		public CoverHolder() {
		}
	}

	private final class CompletionReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context arg0, Intent arg1) {
			Log.d(tag, "MyCompletionListner onReceive");
		}
	}

	/**
	 * Matches the action string in order and applies it to the views. The current-list and
	 * application-exit actions return without changes, and a vol.change value outside 0 to 100 is
	 * ignored.
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			System.out.println("music................intent.getAction()"
					+ paramIntent.getAction());
			if (paramIntent.getAction().equals("com.weltalor.app.progress.dlna")) {
				// Either value being negative drops the update. Example: total 240000 and position
				// 61000 set the end time to 04:00, and, when no drag is in progress, the bar to
				// 61000 and the start time to 01:01.
				final int actDur = paramIntent.getIntExtra("position", 0);// 已播放时间
				final int totalDur = paramIntent.getIntExtra("total", 0);// 总时间

				if ((totalDur < 0) || (actDur < 0)) {
					return;
				}
				if (totalDur != progressSeekBar.getMax()) {
					progressSeekBar.setMax(totalDur);
					endTimeText.setText(formatTime(totalDur));
				}
				// A position past the total resets the bar and start time to zero, even during a
				// drag.
				if (actDur > totalDur) {
					progressSeekBar.setProgress(0);
					startTimeText.setText(formatTime(0));
				} else {
					// During a drag the bar is left alone, so the thumb is not pulled back.
					if (!isSeeking) {
						System.out.println("设置进度！curPosition=" + actDur);
						progressSeekBar.setProgress(actDur);
						startTimeText.setText(formatTime(actDur));
						return;
					}
				}
			} else {
				if (paramIntent.getAction().equals("action.musicservice.changedevice.dlna")) {
					updateVolumeUI();
					// updateVolumeUI already reattaches this activity; the listener is then set to
					// the shared playActivity when one is published.
					if (MusicStore.playActivity != null) {
						volumeSeekBar.setOnSeekBarChangeListener(MusicStore.playActivity);
					}
				} else {
					if (paramIntent.getAction().equals("action.musicservice.curlistchange.dlna")) {
						return;
					}
					if (paramIntent.getAction().equals("action.musicservice.music.switchmusic.dlna")) {
						if ((getPlayerEngine().getPlaylist()
								.getEntries().size() <= 0) || (getPlayerEngine().getPlaylist()
										.getSelectedEntry() == null)) {
							return;
						}
						MusicBean localMusicBean2 = getPlayerEngine().getPlaylist()
								.getSelectedEntry().getMusic();
						showMusicInfo(localMusicBean2);
						isPaused = true;
						nextButton.setImageResource(R.drawable.sel_mini_pause_button);
						return;
					}
					if (paramIntent.getAction().equals("action.musicservice.startplayprogress.dlna")) {
						if ((getPlayerEngine().getPlaylist() == null)
								|| (getPlayerEngine().getPlaylist()
										.size() <= 0)) {
							return;
						}
						updateModeButton();
						// Reached only with a non-empty playlist; dialogShown stays true until a
						// stop-progress broadcast clears it.
						if (!dialogShown) {
							loadingDialog.show();
							dialogShown = true;
						}
						return;
					}
					if (paramIntent.getAction().equals("action.musicservice.stotplayprogress.dlna")) {
						updateModeButton();
						loadingDialog.dismiss();
						dialogShown = false;
						return;
					}
					if (paramIntent.getAction().equals("action.dlna.set.play.mode")) {
						updatePlayMode();
						return;
					}
					if (paramIntent.getAction().equals("action.dlna.set.play.volume")) {
						updateVolumeUI();
						return;
					}
					if (paramIntent.getAction().equals("action.musicservice.initdlnaui.dlna")) {
						// Shows the pause image and sets isPaused, clears isPlaying, and
						// broadcasts stop-progress, which comes back here and dismisses the
						// dialog.
						nextButton.setImageResource(R.drawable.sel_mini_pause_button);
						isPaused = true;
						isPlaying = false;
						stopProgressUpdate();
						return;
					}
					if (paramIntent.getAction().equals("action.musicservice.changebutton.dlna")) {
						nextButton.setImageResource(R.drawable.sel_mini_play_button);
						isPaused = false;
						return;
					}
					if (paramIntent.getAction().equals("action.application.exit.dlna")) {
						return;
					}
					if (paramIntent.getAction().equals("action.vol.change.dlna")) {
						int i = getPlayerEngine().getVolume();
						// Applied on the volumeMax scale and stored as the DLNA volume.
						if ((i >= 0) && (i <= 100)) {
							volumeSeekBar.setMax(settingParameter.volumeMax);
							volumeSeekBar.setProgress(i);
							panelTask.keepPanelVisible();
							settingParameter.setVolume(i);
							return;
						}
					} else if (paramIntent.getAction().equals("action.music.change.dlna")) {
						// Same guard and updates as the switchmusic action.
						if ((getPlayerEngine().getPlaylist()
								.getEntries().size() <= 0) || (getPlayerEngine().getPlaylist()
										.getSelectedEntry() == null)) {
							return;
						}
						System.out.println("music................");
						MusicBean localMusicBean1 = getPlayerEngine().getPlaylist()
								.getSelectedEntry().getMusic();
						showMusicInfo(localMusicBean1);
						isPaused = true;
						nextButton.setImageResource(R.drawable.sel_mini_pause_button);
						return;
					}
				}
			}
		}
	}

	/**
	 * Any exception is printed rather than thrown, so a failing command leaves the screen as it
	 * was at that point.
	 */
	private final class ControlClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View paramView) {
			try {
				if (paramView == nextButton) {
					Log.i(tag, "MusicPlaying onClick");
					if (isPaused) {
						pauseMusic();
						return;
					}
					playMusic();
					return;
				}
				if (paramView == previousButton) {
					Log.i(tag, "MusicPlayForward");
					// The pause image and isPaused are set whether or not the track actually
					// changed.
					nextButton.setImageResource(R.drawable.sel_mini_pause_button);
					handleCommand(CMD_PREVIOUS);
					isPaused = true;
					return;
				}
				if (paramView == nextTrackButton) {
					Log.i(tag, "MusicPlayForward");
					nextButton.setImageResource(R.drawable.sel_mini_pause_button);
					handleCommand(CMD_NEXT);
					isPaused = true;
					return;
				}
				if (paramView == modeButton) {

					// Cycles 0, 1, 2 and back to 0, and any other value also returns to 0. The new
					// mode is saved only after updatePlayMode has applied it.
					if (Airplay_MusicPlayActivity.playMode == 0) {
						Airplay_MusicPlayActivity.playMode = 1;
						updatePlayMode();

					} else if (Airplay_MusicPlayActivity.playMode == 1) {
						Airplay_MusicPlayActivity.playMode = 2;
						updatePlayMode();

					} else {
						Airplay_MusicPlayActivity.playMode = 0;
						updatePlayMode();
					}

					settingParameter.setLoopMode(Airplay_MusicPlayActivity.playMode);
					return;
				}

				if (paramView == volumeButton) {
					// Toggles the panel. When it is hidden, the bar is loaded with the current
					// device's volume and the 5 s countdown starts; when it is shown, the
					// countdown ends so the next tick hides it.
					if (soundChangePanel.getVisibility() == View.GONE) {
						audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
						maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获得最大音量
						currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获得当前音量

						if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_UsbDisk) {
							int temp = settingParameter.getAirPlayVolume();
							if (temp < 0) {
								temp = 0;
							}
							Log.i(tag, "temp = " + temp);
							volumeSeekBar.setMax(settingParameter.modeMax);
							volumeSeekBar.setProgress(temp);
						} else {
							if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_Local) {
								int bsm = currentVolume;
								int bs1;
								if (currentVolume >= 0)
									bs1 = bsm;
								else
									bs1 = 0;
								volumeSeekBar.setMax(maxVolume);
								volumeSeekBar.setProgress(bs1);
							} else if (JamendoApplication.getInstance().getPlayerDevice() == MediaPlayer_Device.MediaPlayer_Dlna) {

								// DLNA clamps a negative stored volume to 0 and also pushes it to
								// the engine.
								int temp = settingParameter.getVolume();
								if (temp < 0) {
									temp = 0;
								}

								volumeSeekBar.setMax(settingParameter.volumeMax);
								volumeSeekBar.setProgress(temp);
								JamendoApplication.getInstance()
										.getCurrentPlayerEngine().setVolume(temp);
								settingParameter.setVolume(temp);

							}
						}
						panelTask.keepPanelVisible();
					} else {
						panelTask.cancelPanelCountdown();

					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			
		}
	}
}
