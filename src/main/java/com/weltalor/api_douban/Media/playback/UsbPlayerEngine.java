/*
 * Implements PlayerEngine by driving a remote player through SetParamTask commands and
 * GetParamTask queries. Each command or query is answered on a small callback class that writes
 * back into this object's package-private fields. The device's reported state is cached in
 * mGetUsbPlay, which position and duration reads parse. A ProgressPoller, submitted at
 * construction, checks every two seconds whether to query. Queries are gated by ready (set by the
 * callbacks or the 2.5 s ready timer), by canQuery (one query in flight) and by seeking (which
 * stops the cache from being overwritten). Between queries a one-second timer advances the cached
 * position.
 */
package com.weltalor.api_douban.Media.playback;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Media.PlayerCallback;
import com.weltalor.api_douban.Media.PlayerEngine;
import com.android.common.webdav.WebSetting.GetParamTask;
import com.android.common.webdav.WebSetting.GetParamTask.GetCallback;
import com.android.common.webdav.WebSetting.SetParamTask;
import com.android.common.webdav.WebSetting.SetParamTask.SetCallback;
import com.android.common.webdav.WebSetting.datastructures.SetUsbPlay;
import com.android.common.webdav.WebSetting.datastructures.SysInfoConfig;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

public final class UsbPlayerEngine implements PlayerEngine {
    /**
     * Whether playback is being tracked: the poller idles while this is false, and
     * PositionListener restarts the position timer only when it is true. pause() and stop() clear
     * it.
     */
    boolean playing = true;
    /**
     * The poller clears this when it sends a query, and PositionListener sets it again, so at most
     * one position query from the poller is outstanding.
     */
    boolean canQuery = true;
    /**
     * True from seekTo until any command callback answers; while it is true, PositionListener
     * keeps the locally set position instead of taking the queried state.
     */
    boolean seeking = false;
    /**
     * Gates position queries: start() and stop() clear it, and ReadyTimerTask, RewindCallback and
     * VolumeCallback set it.
     */
    boolean ready = false;
    /**
     * When true, the next successful start, rewind or volume answer also broadcasts the restart
     * action and then clears this; stop() sets it again.
     */
    boolean restartNeeded = true;

    Context context;

    private Timer progressTimer;
    private TimerTask progressTask;
    private PlaylistEntry currentEntry;
    private Timer seekTimer;
    private TimerTask seekTask;
    private GetParamTask usbQueryTask;
    private SetParamTask usbCommandTask;

    /**
     * The last known device state, or null before a start answer and after start() or stop(). Its
     * position and length are second counts held as strings and read with Integer.parseInt.
     */
    SysInfoConfig mGetUsbPlay;

    private Playlist playlist;
    private PlayerCallback listener;
    // 线程运行标志位
    private boolean running = true;

    /**
     * Pass counter for the poller; it wraps to 0 once it reaches 5, so it cycles from 0 to 4.
     */
    public int mcount = 0;

    /**
     * Divisor used with mcount. Because mcount stays below 5, mcount % 15 is zero only when mcount
     * is 0, so a query falls due about every fifth two-second pass.
     */
    public int mtime = 15;

    private ProgressPoller progressPoller;
    /**
     * Handle of the poller's task; stop() cancels it with interruption.
     */
    private Future pollerFuture;

    /**
     * Opens the preferences that hold the stored volume and submits the poller at once. The poller
     * stays idle until ready becomes true.
     */
    public UsbPlayerEngine(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(
                "com.weltalor.dlna.app.activity_preferences", 0);

        this.progressPoller = new ProgressPoller();
        this.pollerFuture = JamendoApplication.getInstance().submitTask(
                progressPoller);
    }

    /**
     * Creates a fresh SetParamTask for each command and executes it with config; the given
     * callback receives the device's answer.
     */
    private void runCommand(Object config, SetCallback callback) {
        usbCommandTask = new SetParamTask(context, callback, 0);
        usbCommandTask.execute(config);
    }

    /**
     * Runs on the application's executor until running is cleared. While paused it sleeps 2 s and
     * skips the pass. Otherwise it may send one GetUsbPlay query, advances mcount and sleeps 2 s.
     * An interrupt from stop() is printed, and the loop then rechecks running, which stop() has
     * already cleared.
     */
    public final class ProgressPoller implements Runnable {
        @Override
        public final void run() {
            while (running) {
                System.out.println("usb没有关闭！");
                if (!playing) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // A query falls due every fifth pass, or whenever getPosition() returns 0 or less;
                // for example, right after a start no state is cached, so getPosition() gives 0.
                if (mcount % mtime == 0 || getPosition() <= 0) {
                    // A query is sent only when none is outstanding and the device has been marked
                    // ready. canQuery is cleared first, so the next pass cannot send a duplicate.
                    if (canQuery && ready == true) {
                        canQuery = false;
                        // 查询进度
                        System.out.println("获取进度！");

                        final GetCallback positionListener = new PositionListener(
                                UsbPlayerEngine.this);
                        String[] getparam = { "GetUsbPlay" };
                        usbQueryTask = new GetParamTask(context,
                                positionListener);// 启动，获取播放信息
                        usbQueryTask.execute(getparam);
                    }
                }
                mcount++;
                if (mcount >= 5) {
                    mcount = 0;
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancels and drops the position timer and its task; it is synchronized with
     * startProgressTimer so the two do not interleave.
     */
    private synchronized void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Cancels and drops the one-shot ready timer set up by startReadyTimer, if there is one.
     */
    private synchronized void stopSeekTimer() {
        if (seekTask != null) {
            seekTask.cancel();
            seekTask = null;
        }
        if (seekTimer != null) {
            seekTimer.cancel();
            seekTimer = null;
        }
    }

    @Override
    public final Playlist getPlaylist() {
        if (playlist == null) {
            playlist = new Playlist();
        }
        return playlist;
    }

    @Override
    public final void setPlayerCallback(final PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * Sends the volume unchanged as the third SetUsbPlay value. VolumeCallback marks the engine
     * ready on success.
     */
    @Override
    public final boolean setVolume(int volume) {
        final String level = Integer.toString(volume);
        final SetUsbPlay cfg = new SetUsbPlay("1", "", level, "", "",
                "");
        runCommand(cfg, new VolumeCallback(this));
        return true;
    }

    /**
     * Returns false without sending a command when no playlist is open. Otherwise it stores the
     * mode and sends its ordinal as the last SetUsbPlay value; for example, the third constant
     * sends "2".
     */
    @Override
    public final boolean setPlaybackMode(final Playlist.PlaylistPlaybackMode mode) {
        if (playlist == null) {
            return false;
        }
        playlist.setPlaybackMode(mode);
        String modeStr = Integer.toString(mode.ordinal());
        final SetUsbPlay cfg = new SetUsbPlay("1", "", "", "", "", modeStr);
        System.out.println("设置播放mode" + modeStr);
        runCommand(cfg, new PlaybackModeCallback(this));
        return true;
    }

    /**
     * Accepts only a non-empty playlist. An empty one also clears the current playlist, while null
     * leaves it unchanged; both of these return false.
     */
    @Override
    public final boolean openPlaylist(final Playlist playlist) {
        if (playlist != null) {
            if (!playlist.isEmpty()) {
                this.playlist = playlist;
                return true;
            }
            this.playlist = null;
        }
        return false;
    }

    /**
     * The loop argument is not used. This plays, then reports onPlaybackStarted to the listener.
     */
    @Override
    public final boolean loadSelected(boolean loop) {
        boolean retVal = play();
        if (this.listener != null) {
            this.listener.onPlaybackStarted();
        }
        return retVal;
    }

    /**
     * Requires an open playlist. A newly selected track is started through start(). Otherwise a
     * play command is sent only when the known state is not "PLAYING", and the state is set to
     * "PLAYING" before the device answers.
     */
    @Override
    public final boolean play() {
        playing = true;
        // This is an identity comparison: a different selected entry object takes the start() path
        // even if it holds the same music.
        if (currentEntry != playlist.getSelectedEntry()) {
            currentEntry = playlist.getSelectedEntry();
            start();
            if (listener != null) {
                listener.onTrackChanged(playlist.getSelectedEntry());
            }
            return true;
        }
        if (mGetUsbPlay != null && !mGetUsbPlay.state.equals("PLAYING")) {
            // 发送播放命令
            final SetUsbPlay set_play = new SetUsbPlay("3", "", "", "",
                    "", "");
            System.out.println("播放！");
            runCommand(set_play, new PlayCallback(this));
            // The state is set before the device answers, so a second play() before the next query
            // sends nothing.
            mGetUsbPlay.state = "PLAYING";
            startProgressTimer();
            return true;
        }
        return false;
    }

    @Override
    public final boolean seekTo(int milliseconds) {
        seeking = true;
        // 发送seekto
        String position = Integer.toString(milliseconds / 1000);
        final SetUsbPlay set_play = new SetUsbPlay("1", "", "", "", position, "");
        System.out.println("seekTo！");
        runCommand(set_play, new SeekCallback(this));
        // The cached position is updated at once, and seeking stops a concurrent query from
        // overwriting it until a callback answers.
        if (mGetUsbPlay != null)
            mGetUsbPlay.position = position;
        return true;
    }

    /**
     * Restarts the selected track. It seeks to 0 seconds (seekTo(1) rounds down) and resets ready
     * and the position timer. It then drops the cached state and sends the URL, the stored volume
     * (default 80), the start position and the mode. PlayStartCallback then arms the ready timer.
     */
    @Override
    public final void start() {
        seekTo(1);
        playing = true;
        ready = false;
        stopProgressTimer();

        // This is cleared after seekTo, so the position set there is discarded, and getPosition
        // returns 0 until PlayStartCallback or a query fills it again.
        mGetUsbPlay = null;
        int volume = preferences.getInt("key_AirPlay_Volume", 80);
        String volumePlay = Integer.toString(volume);
        Playlist.PlaylistPlaybackMode mode;
        if (playlist == null) {
            mode = Playlist.PlaylistPlaybackMode.NORMAL;
        } else {
            mode = playlist.getPlaybackMode();
        }
        String modeStr = Integer.toString(mode.ordinal());
        final SetUsbPlay set_play = new SetUsbPlay("1", playlist.getSelectedEntry()
                .getMusic().getUrl(), volumePlay, playlist.getSelectedEntry().getMusic().getStartPos(), "1",
                modeStr);
        System.out.println("开始播放！" + playlist.getSelectedEntry().getMusic().getName());
        runCommand(set_play, new PlayStartCallback(this));
    }

    @Override
    public final boolean refreshTrackInfo() {
        boolean needResync = false;
        // 将进度信息设置到playlistentry中去
        if (playlist != null) {
            if (mGetUsbPlay != null) {
                PlaylistEntry entry = playlist.getSelectedEntry();
                int pos = Integer.parseInt(mGetUsbPlay.length);
                if (pos > 0) {
                    // 设置进度
                    if (entry.getMusic().getTime() != pos) {
                        entry.getMusic().setTime(pos);
                    }
                }
                if (listener != null) {
                    listener.onTrackChanged(playlist.getSelectedEntry());
                    needResync = true;
                }
            }
        }
        return needResync;
    }

    @Override
    public final boolean isPlaying() {
        if (mGetUsbPlay == null) {
            System.out.println("null，没有在播放！");
            return false;
        } else if (mGetUsbPlay.state.equals("PLAYING")) {
            System.out.println("正在播放！");
            return true;
        } else {
            System.out.println("没有在播放！");
            return false;
        }
    }

    @Override
    public final boolean stop() {
        running = false;
        playing = false;
        ready = false;
        if (pollerFuture != null) {
            pollerFuture.cancel(true);
            pollerFuture = null;
        }
        restartNeeded = true;
        System.out.println("停止开始播放！");
        stopProgressTimer();
        stopSeekTimer();
        mGetUsbPlay = null;
        if (playlist != null && playlist.size() > 0) {
            final SetUsbPlay set_play = new SetUsbPlay("0", "", "", "",
                    "", "");
            runCommand(set_play, new StopCallback(this));

            JamendoApplication.getInstance();
            JamendoApplication.usbPlayerEngine = null;

            return true;
        }
        return false;
    }

    @Override
    public final boolean stopPlayback() {
        stop();
        return true;
    }

    @Override
    public final boolean pause() {
        playing = false;
        if (playlist != null && playlist.size() > 0) {
            if (progressTimer != null || progressTask != null) {
                progressTask = null;
                progressTimer.cancel();
                progressTimer = null;
            }
            final SetUsbPlay set_play = new SetUsbPlay("2", "", "", "",
                    "", "");
            System.out.println("暂停播放！");
            runCommand(set_play, new PauseCallback(this));
            return true;
        }
        return false;
    }

    @Override
    public final boolean playNext() {
        if (playlist != null && playlist.selectNext()) {
            return play();
        }
        return false;
    }

    @Override
    public final boolean playPrevious() {
        if (playlist != null && playlist.selectPrevious()) {
            return play();
        }
        return false;
    }

    @Override
    public final PlayerCallback getPlayerCallback() {
        return listener;
    }

    @Override
    public final boolean seekToCurrent() {
        if (mGetUsbPlay.position != null) {
            int cur = Integer.parseInt(mGetUsbPlay.position);
            cur += 0;
            String position = Integer.toString(cur);
            final SetUsbPlay set_play = new SetUsbPlay("1", "", "", "",
                    position, "");
            System.out.println("后退！");
            runCommand(set_play, new RewindCallback(this));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int getVolume() {
        return  preferences.getInt("key_AirPlay_Volume", 80);
    }

    @Override
    public final int getPosition() {
        int duration = 0;
        final SysInfoConfig usbPlay = mGetUsbPlay;
        if (usbPlay != null) {
            int remainSeconds;
            System.out.println("mGetUsbPlay1.position" + usbPlay.position);
            remainSeconds = Integer.parseInt(usbPlay.position);
            duration = remainSeconds * 1000;
            if (duration >= 0) {
                return duration;
            }
        }
        return 0;
    }

    @Override
    public final int getDuration() {
        int position = 0;
        final SysInfoConfig usbPlay = mGetUsbPlay;
        if (usbPlay == null) {
            position = 0;
        } else {
            System.out.println("mGetUsbPlay1.length" + usbPlay.length);
            position = Integer.parseInt(usbPlay.length);
            position = position * 1000;
        }
        return position;
    }

    /**
     * Replaces any running position timer with a new one that runs PositionTimerTask immediately
     * and then every 1000 ms.
     */
    public final synchronized void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new PositionTimerTask(this);
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * Replaces any pending ready timer with a one-shot ReadyTimerTask that fires after 2500 ms.
     */
    public final synchronized void startReadyTimer() {
        stopSeekTimer();
        seekTimer = new Timer();
        seekTask = new ReadyTimerTask(this);
        seekTimer.schedule(seekTask, 2500);
    }

    /**
     * Opened in the constructor; it holds the stored volume under key_AirPlay_Volume, which
     * start() and getVolume read.
     */
    private SharedPreferences preferences;
}
