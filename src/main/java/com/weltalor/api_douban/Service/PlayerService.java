/*
 * Keeps music playback running in the background by driving the application's current
 * PlayerEngine, which is looked up again on every call instead of being cached. Broadcasts from
 * the UI, the notification buttons and the device scanner all arrive at one receiver, which maps
 * each action onto engine calls, notification updates or a renderer switch. switchPlayback moves
 * playback between the local player and a DLNA renderer and carries the position across as a
 * pending seek. The once-a-second ProgressUpdater applies that seek as soon as the new engine
 * reports that it is playing. Two polling loops and a Timer run beside the main thread and share
 * the running, switching, pendingSeek and currentPosition fields. onCreate must call
 * switchPlayback before it registers the receiver so that the call-state listener exists, and
 * onDestroy stops the loops, the timer and the listeners.
 */
package com.weltalor.api_douban.Service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.weltalor.Const.Const;
import com.weltalor.api_devicemanage.DeviceScanner;
import com.weltalor.api_devicemanage.DlnaDevice;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.art.AlbumArtLoader;
import com.weltalor.api_douban.Media.PlayerCallback;
import com.weltalor.api_douban.Media.PlayerEngine;
import com.weltalor.local.Music.Bean.MusicBean;
import com.weltalor.local.Music.data.PlayListStore;
import com.weltalor.upnp.UpnpServiceConnection;
import com.android.weltalor_play.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import org.teleal.cling.model.meta.Device;

public class PlayerService extends Service
{
    /**
     * Set to true when the show-notification broadcast arrives and to false on the stop broadcast.
     * Because it is static, every instance shares one value.
     */
    public static boolean notificationVisible = false;
    
    /**
     * Used as the tag on the log lines and as the name of the Wi-Fi lock created in
     * switchPlayback.
     */
    public String logTag = "weltalor-play"+":"+"PlayerService";
    /**
     * Loop condition for ProgressUpdater and PlaybackMonitor. onCreate sets it to true and
     * onDestroy to false, and each loop then exits at its next check.
     */
    public Boolean running = true;

    /**
     * Builder and built notification for Jelly Bean and later. showNotification builds both
     * together the first time and only refreshes them while both are non-null.
     */
    Notification.Builder notificationBuilder;
    private Notification activeNotification = null;
    Notification notification;
    /**
     * Notification for levels below Jelly Bean, built with the old constructor and a hand-set
     * contentView.
     */
    Notification legacyNotification;

    /**
     * Content intent of the pre-Jelly Bean notification, which opens the home activity.
     */
    PendingIntent contentIntent = null;
    PlayerCallback engineHandle;

    /**
     * Position to seek to once the engine is playing. switchPlayback sets it, and ProgressUpdater
     * applies it and resets it to 0, so 0 means that no seek is pending.
     */
    private int pendingSeek = 0;
    /**
     * Handles of the two loops submitted in onCreate. onDestroy cancels them with interruption.
     */
    private Future monitorFuture, progressFuture;

    /**
     * Call-state listener, replaced on every switchPlayback. The SMS branch of the receiver calls
     * it directly.
     */
    private PhoneStateListener phoneStateListener;
    TelephonyManager telephonyManager;
    WifiManager wifiManager;
    WifiManager.WifiLock wifiLock;

    /**
     * Recreated on each unsupported-MIME-type broadcast, so the toast runnable is posted to the
     * main looper.
     */
    private Handler mainHandler;
    /**
     * Message built by the receiver from the song name and MIME type just before the toast
     * runnable is posted.
     */
    String noSupportMessage = "";

    /**
     * Last known playback position. switchPlayback sets it to the carried position and
     * ProgressUpdater sets it to each seek it applies. Its value decides when ProgressUpdater asks
     * for a status refresh.
     */
    int currentPosition = 0;
    int tickCount = 0;
    boolean stopped = false;

    /**
     * Converts seconds to milliseconds; for example, 30 gives 30000. The int result overflows
     * above 2147483 seconds.
     */
    public static int toMillis(int seconds)
    {
        return (seconds * 1000);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ActionReceiver actionReceiver;

    /**
     * Posts notification id 1, which is kept apart from the player notification's id 0. Tapping it
     * broadcasts action.preemption.dlna back to this service's receiver, and auto-cancel removes
     * it on that tap. It relies on the static notificationManager, so onCreate must already have
     * run.
     */
    static void showPreemptionNotification(PlayerService service, String message)
    {
        PendingIntent preemptionIntent = PendingIntent.getBroadcast(service, 1,
                new Intent("action.preemption.dlna"), PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = ((BitmapDrawable) service.getResources().getDrawable(
                R.drawable.notification_preemption_warning)).getBitmap();
        Notification.Builder builder = new Notification.Builder(service)
                .setSmallIcon(R.drawable.notification_preemption_warning_small).setLargeIcon(largeIcon)
                .setTicker(service.getResources().getString(R.string.dlna_preemption_warning_title))
                .setContentTitle(service.getResources().getString(R.string.dlna_preemption_warning_title))
                .setContentIntent(preemptionIntent).setContentText(message).setAutoCancel(true);
        notificationManager.notify(1, builder.build());
    }

    /**
     * Tells listeners that the track changed, but only while the playlist has a selected entry.
     */
    static void notifySwitchMusic(PlayerService service)
    {
        if (JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().getSelectedEntry() != null)
        {
            service.sendBroadcast(new Intent("action.musicservice.music.switchmusic.dlna"));
        }
    }

    /**
     * Swaps the play button to the stop image while playing and to the play image while paused, on
     * whichever notification this platform level uses, then re-posts it as id 0. Does nothing
     * until showNotification has built that notification.
     */
    static void updatePlayButton(PlayerService service, boolean playing)
    {
        if (Build.VERSION.SDK_INT != -1
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            if (notificationManager != null && service.notificationBuilder != null
                    && service.notification != null)
            {
                if (playing)
                    service.notification.contentView.setImageViewResource(R.id.ib_play,
                            R.drawable.sel_player_ctrlstp);
                else
                    service.notification.contentView.setImageViewResource(R.id.ib_play,
                            R.drawable.sel_player_ctrlply);
                notificationManager.notify(0, service.notification);
            }
        }
        else
        {
            if (notificationManager != null && service.legacyNotification != null
                    && service.legacyNotification.contentView != null)
            {
                if (playing)
                    service.legacyNotification.contentView.setImageViewResource(R.id.ib_play,
                            R.drawable.sel_player_ctrlstp);
                else
                    service.legacyNotification.contentView.setImageViewResource(R.id.ib_play,
                            R.drawable.sel_player_ctrlply);
                notificationManager.notify(0, service.legacyNotification);
            }
        }
    }

    /**
     * Shows or refreshes the ongoing player notification unless cancelNotifications has suppressed
     * it. The first call that finds a selected entry builds the notification, and later calls
     * refresh it in place. With no selected entry, nothing is posted.
     */
    static void showNotification(PlayerService service)
    {
        if (!service.notificationCancelled)
        {
            if (Build.VERSION.SDK_INT != -1
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                // Once built, the notification is only refreshed in place instead of being rebuilt
                // with new intents.
                if (service.notificationBuilder != null && service.notification != null)
                {
                    service.refreshNotification();
                }
                else
                {
                    final PlaylistEntry playlistEntry = JamendoApplication.getInstance()
                            .getCurrentPlayerEngine().getPlaylist().getSelectedEntry();
                    if (playlistEntry != null)
                    {
                        MusicBean bean = playlistEntry.getMusic();
                        final RemoteViews views = service.buildRemoteViews(bean);
                        Bitmap bitmap = service.loadRoundedIcon(bean);
                        if (bitmap != null)
                            views.setImageViewBitmap(R.id.iv_icon, bitmap);

                        // getActivities shows the last intent in the array. So the home activity
                        // opens on top of a freshly restarted task for the player activity, which
                        // then sits below it in the back stack.
                        final Intent startIntent = Intent
                                .makeRestartActivityTask(new ComponentName(service,
                                        JamendoApplication.getInstance().getPlayerActivityClass()));

                        final Intent playerActivity = new Intent(service,
                                JamendoApplication.getInstance().getHomeActivityClass());
                        final Intent[] intents = new Intent[]
                        { startIntent, playerActivity };
                        intents[1].putExtra("Progress", "noprogress");

                        // FLAG_CANCEL_CURRENT replaces any earlier activity pending intent with
                        // request code 0, so the stack and the extras are always the latest ones.
                        final PendingIntent contentIntent = PendingIntent.getActivities(
                                service, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT);

                        // setOngoing keeps the user from swiping the notification away, so it is
                        // removed only through cancelNotifications.
                        service.notificationBuilder = new Notification.Builder(service)
                                .setContent(views)
                                .setTicker(service.getString(R.string.app_weltalor_name) + " Media Player")
                                .setSmallIcon(R.drawable.weltalor_icon).setContentIntent(contentIntent)
                                .setOngoing(true).setPriority(Notification.PRIORITY_DEFAULT);

                        service.notification = service.notificationBuilder.build();

                        notificationManager.notify(0, service.notification);
                    }
                }
            }
            else
            {
                if (service.legacyNotification != null)
                {
                    service.refreshNotification();
                }
                else
                {
                    PlaylistEntry playlistEntry = JamendoApplication.getInstance()
                            .getCurrentPlayerEngine().getPlaylist().getSelectedEntry();
                    if (playlistEntry != null)
                    {
                        MusicBean musicBean = playlistEntry.getMusic();
                        service.legacyNotification = new Notification(R.drawable.weltalor_icon,
                                service.getString(R.string.app_weltalor_name) + " Media Player",
                                System.currentTimeMillis());
                        service.legacyNotification.contentView = new RemoteViews(service.getPackageName(),
                                R.layout.airplay_notification);
                        // The legacy layout hides play, next and exit, leaving only the title and
                        // singer; tapping the notification just opens the app.
                        service.legacyNotification.contentView.setViewVisibility(R.id.ib_play, View.GONE);
                        service.legacyNotification.contentView.setViewVisibility(R.id.ib_next, View.GONE);
                        service.legacyNotification.contentView.setViewVisibility(R.id.ib_exit, View.GONE);

                        service.legacyNotification.contentView.setTextViewText(R.id.music_name,
                                musicBean.getTitle());
                        service.legacyNotification.contentView.setTextViewText(R.id.music_songer,
                                musicBean.getSinger());
                        Intent playerActivity = new Intent(service, JamendoApplication
                                .getInstance().getHomeActivityClass());
                        playerActivity.putExtra("getCallingActivity", "true");
                        playerActivity.putExtra("Progress", "noprogress");
                        service.contentIntent = PendingIntent.getActivity(service, 0,
                                playerActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        service.legacyNotification.contentIntent = service.contentIntent;
                        // FLAG_ONGOING_EVENT is the older way of making the notification
                        // impossible to dismiss.
                        service.legacyNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                        notificationManager.notify(0, service.legacyNotification);
                    }
                }
            }
        }
    }

    /**
     * Advances playback after a track ends. In REPEAT mode the same entry restarts, through
     * start() for a USB media-server list and by reloading the selection otherwise. In every other
     * mode the engine moves on to the next entry. The progress timer is then restarted.
     */
    static void playNextSong(PlayerService service)
    {
        System.out.println("准备xiayiqu");
        if (JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist()
                .getPlaybackMode() == Playlist.PlaylistPlaybackMode.REPEAT)
        {
            if (JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist()
                    .getMediaServerResource() == Const.MediaServer_Resource.MediaServer_USB_DMS)
            {
                JamendoApplication.getInstance().getCurrentPlayerEngine().start();
            }
            else
            {
                JamendoApplication.getInstance().getCurrentPlayerEngine().loadSelected(true);
            }
        }
        else
        {
            Log.d(service.logTag, "Run Next");
            JamendoApplication.getInstance().getCurrentPlayerEngine().playNext();
        }
        System.out.println("xiayiqu");
        try
        {
            // Blocks the calling thread for one second before the timer restarts; an interruption
            // is swallowed.
            Thread.sleep(1000);
        }
        catch (Exception e)
        {
        }
        service.startProgressTimer();
    }

    /**
     * Single receiver for every action registered in onCreate. It runs on the main thread and
     * picks a branch by comparing the action string, so an action that matches no branch does
     * nothing.
     */
    @SuppressLint({"NewApi", "StringFormatMatches"})
    final class ActionReceiver extends BroadcastReceiver
    {
        // The enclosing service, the same object that the branches reach as PlayerService.this.
        final PlayerService service = PlayerService.this;

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.weltalor.app.seekBar.dlna"))
            {
                int nSeekPosition = intent.getIntExtra("seekBarPosition", 0);
                // Negative positions are dropped. A seek failure is only printed, so the receiver
                // keeps handling later broadcasts.
                if (nSeekPosition >= 0)
                {
                    try
                    {
                        getEngine().seekTo(nSeekPosition);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if (intent.getAction().equals("action.musicservice.airplay.shownotifiction.dlna"))
            {
                notificationVisible = true;
                // Clearing the flag lets showNotification post again after cancelNotifications had
                // silenced it.
                notificationCancelled = false;
                showNotification(PlayerService.this);
            }
            else if (intent.getAction().equals("action.musicservice.airplay.stopnotifiction.dlna"))
            {
                try
                {
                    if (false)
                        throw new RemoteException();

                    notificationVisible = false;
                    cancelNotifications();
                }

                catch (RemoteException ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (intent.getAction().equals("android.intent.action.MEDIA_BUTTON"))
            {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                Log.i(logTag, "event.getKeyCode() = " + event.getKeyCode());
            }

            else if (intent.getAction().equals("action.dlna.musicservice.music.post"))
            {
                getEngine().loadSelected(true);
            }
            else if (intent.getAction().equals("action.dlna.musicservice.music.notification.play"))
            {
                // Toggle behind the notification play button. It flips the engine state, updates
                // the button, and sends a different broadcast for each resulting state so the UI
                // can follow.
                if (getEngine().isPlaying())
                {
                    System.out.println("暂停！！");
                    getEngine().pause();
                    updatePlayButton(PlayerService.this, false);
                    Intent changeButton = new Intent("action.musicservice.changebutton.dlna");
                    sendBroadcast(changeButton);
                }
                else
                {
                    System.out.println("播放！！");
                    getEngine().play();
                    updatePlayButton(PlayerService.this, true);
                    Intent initDlnaUI = new Intent("action.musicservice.initdlnaui.dlna");
                    sendBroadcast(initDlnaUI);
                }
            }
            else if (intent.getAction().equals("action.dlna.musicservice.music.play"))
            {

                // Unlike the toggle, this only starts playback and ignores the request when the
                // engine is already playing.
                if (!getEngine().isPlaying())
                {

                    getEngine().play();
                    updatePlayButton(PlayerService.this, true);
                    Intent initDlnaUI = new Intent("action.musicservice.initdlnaui.dlna");
                    sendBroadcast(initDlnaUI);
                }
            }
            else if (intent.getAction().equals("action.dlna.musicservice.music.next"))
            {
                Log.d(logTag, "ACTION_MUSICSERVICE_MUSIC_NEXT Next");
                // Only a DMS playlist is advanced here, by moving its selection and pushing the
                // command through the common utility. The notification is refreshed either way so
                // it shows the current selection.
                if(getEngine().getPlaylist().isDmsPlaylist())
                {
                    getEngine().getPlaylist().selectNext();
                    JamendoApplication.getInstance().getCommonUtil().push("next");
                }
                showNotification(PlayerService.this);
            }
            else if (intent.getAction().equals("action.dlna.musicservice.music.prev"))
            {
                if(getEngine().getPlaylist().isDmsPlaylist())
                {
                    getEngine().getPlaylist().selectPrevious();
                    JamendoApplication.getInstance().getCommonUtil().push("prev");
                }
                showNotification(PlayerService.this);
            }
            else if (intent.getAction().equals("action.dlna.musicservice.music.pause"))
            {
                if (getEngine().isPlaying())
                {
                    getEngine().pause();
                    updatePlayButton(PlayerService.this, false);
                    Intent changeButton = new Intent("action.musicservice.changebutton.dlna");
                    sendBroadcast(changeButton);
                }
            }
            else if (intent.getAction().equals("action.dlna.upnp.devicescansetvice.changedevice"))
            {
                Log.d(logTag, "Recv:ACTION_DEVICESCANSERVICE_CHANGEDEVICE:"
                        + Integer.toString(JamendoApplication.getInstance().getDeviceManager()
                                .getRendererManager().getSelectedIndex()));
                // Acts only when the renderer selection has changed. Lists that are not USB DMS
                // switch playback, stopping the old device unless the stopOldDevice extra is false
                // (it defaults to true). A USB DMS list only marks the application ready, and only
                // when index 0 is selected.
                if (JamendoApplication.getInstance().getDeviceManager().getRendererManager().hasSelectionChanged())
                {
                    if(getEngine().getPlaylist().getMediaServerResource() != Const.MediaServer_Resource.MediaServer_USB_DMS)
                        switchPlayback(true, intent.getBooleanExtra("stopOldDevice", true));
                    else if (JamendoApplication.getInstance().getDeviceManager().getRendererManager().getSelectedIndex() == 0)
                    {
                        JamendoApplication.getInstance().markReady();
                    }
                }

            }
            else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))
            {
                Log.d(logTag, "android.provider.Telephony.SMS_RECEIVED");
                // Treats an incoming SMS like a one-second ring: the listener gets RINGING now and
                // IDLE 1000 ms later on the main looper. Copying it into a local keeps both calls
                // on the same listener even if switchPlayback replaces the field in between.
                final PhoneStateListener smsListener = phoneStateListener;
                smsListener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        smsListener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
                    }
                }, 1000);
            }
            else if (intent.getAction().equals("action.dmsmediaserver.usb.known.dlna")
                    || intent.getAction().equals("action.dmsmediaserver.usb.unknown.dlna"))
            {
                // USB media server notifications need no handling here
            }
            else if (intent.getAction().equals("action.dlna.not.connected"))
            {
                // Index 0 is never removed. Any higher selected renderer is dropped from the UPnP
                // client.
                if (JamendoApplication.getInstance().getDeviceManager().getRendererManager().getSelectedIndex() > 0)
                    JamendoApplication
                            .getInstance()
                            .getUpnpClient()
                            .removeRemoteDevice(
                                    (Device) JamendoApplication.getInstance()
                                            .getDeviceManager().getRendererManager().getSelectedDevice().getDevice());

            }
            else if (intent.getAction().equals("action.update.notification.play.dlna"))
            {
                updatePlayButton(PlayerService.this, true);
            }
            else if (intent.getAction().equals("action.update.notification.pause.dlna"))
            {
                updatePlayButton(PlayerService.this, false);
            }
            else if (intent.getAction().equals("acion.musicservice.nosupportmimetype"))
            {
                String songName = intent.getStringExtra("songName");
                String mimeType = intent.getStringExtra("mimeType");
                if (mimeType != null && songName != null)
                {
                    // With both extras present, the message names the song and its type. If either
                    // extra is missing, a generic message is used instead.
                    noSupportMessage = String.format(getString(R.string.no_support_mimetype), songName,
                            mimeType);
                }
                else
                {
                    noSupportMessage = getString(R.string.no_support_mimetype_none);
                }

                // The receiver already runs on the main thread, so posting makes the toast appear
                // only after this onReceive returns.
                mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new ShowToastRunnable(this));

            }
            else if (intent.getAction().equals("action.dlna.musicservice.music.exit"))
            {
                stopAndExit();
            }

            else if (intent.getAction().equals("action.preemption.dlna"))
            {
                /** 清除当前正在运行的notification **/
                notificationManager.cancel(1);
                // After dismissing the warning, this selects the renderer at index 1, but only
                // when the device list holds more than one entry.
                if (JamendoApplication.getInstance().getDeviceManager() != null)
                {
                    if (JamendoApplication.getInstance().getDeviceManager().getRendererManager().getDevices()
                            .size() > 1)
                    {
                        final DlnaDevice dlnaDevice = JamendoApplication.getInstance().getDeviceManager()
                                .getRendererManager().getDevices().get(1);
                        JamendoApplication.getInstance().getDeviceManager().getRendererManager()
                                .selectDevice(dlnaDevice, true, true);
                    }
                }
            }
            else if (intent.getAction().equals("action.restart.upnp.service.dlna"))
            {
                System.out.println("重启设备！");
                // Unbinds before clearing devices and binds again afterwards. The renderers are
                // removed from the UPnP client unless the notRemoveDevice extra is exactly the
                // string true.
                UpnpServiceConnection.getInstance().unbind(getApplicationContext());

                String notRemoveString = intent.getStringExtra("notRemoveDevice");
                if (notRemoveString == null || !notRemoveString.equals("true"))
                {
                    // remove all known renderers from the UPnP client
                    for (final DlnaDevice device : JamendoApplication.getInstance().getDeviceManager()
                            .getRendererManager().getDevices())
                        JamendoApplication.getInstance().getUpnpClient().removeRemoteDevice(device.getDevice());
                }
                UpnpServiceConnection.getInstance().bind(getApplicationContext());
            }
        }
    }

    /**
     * Moves playback to the currently selected renderer. With wasDlna set and no USB disk device,
     * it reads the position from the committed device, can stop that device, and then commits the
     * new selection; otherwise it only commits. Next it sets the device type, converts the
     * position, reopens the playlist taken from the engine, and re-attaches listeners. When a
     * position was read, it reloads the selection and queues the position as pendingSeek. Being
     * synchronized, two switches cannot interleave.
     */
    public final synchronized void switchPlayback(boolean wasDlna, boolean stopOldDevice)
    {
        // Cleared first so that ProgressUpdater cannot apply a seek left over from the previous
        // device.
        pendingSeek = 0;
        currentPosition = 0;
        tickCount = 0;
        boolean bHasInit = false;
        int nCurrentPosition = 0;
        Playlist mPlaylist;
        if (wasDlna)
        {
            // Makes ProgressUpdater skip its work until the switch is over. Only this branch sets
            // it, and the final line of the method clears it.
            switching = true;
            mPlaylist = getEngine().getPlaylist();
            if (JamendoApplication.getInstance().getPlayerDevice() != Const.MediaPlayer_Device.MediaPlayer_UsbDisk)
            {
                DlnaDevice mRendererDevice = JamendoApplication.getInstance().getDeviceManager()
                        .getRendererManager().getSelectedDevice();
                DlnaDevice mRendererDeviceOld = JamendoApplication.getInstance().getDeviceManager()
                        .getRendererManager().getCommittedDevice();

                Log.d(logTag, "old:" + mRendererDeviceOld.getIdentifier());
                Log.d(logTag, "cur:" + mRendererDevice.getIdentifier());
                // Selects the committed old device again for a moment, so that the position read
                // and the stop act on it. The new device is then selected again and committed.
                JamendoApplication.getInstance().getDeviceManager().getRendererManager()
                        .selectDevice(mRendererDeviceOld, false, false);
                bHasInit = true;
                nCurrentPosition = getEngine().getPosition();
                if (stopOldDevice)
                {
                	System.out.println("有stop 掉！！！！！！！！！！");
                	System.out.println("有stop 掉！！！！！！！！！！");
                    getEngine().stop();
                }
                JamendoApplication.getInstance().getDeviceManager().getRendererManager()
                        .selectDevice(mRendererDevice, false, false);
                JamendoApplication.getInstance().getDeviceManager().getRendererManager().commitSelection();

            }
        }
        else
        {
        	mPlaylist = getEngine().getPlaylist();
        	System.out.println("/此处的目的在于固定当前设备和旧设备是统一的，以防广播消息反馈不及时引发的设备切换openPlaylist"+mPlaylist.getTitle());
        	
            if (JamendoApplication.getInstance().getDeviceManager() == null
                    || JamendoApplication.getInstance().getDeviceManager().getRendererManager() == null)
            {
                // Returns before any listener setup when the device manager or renderer manager is
                // not ready. switching stays false, because this branch never sets it.
                return;
            }
            // Commits so that the committed device matches the selected one before the device type
            // is derived from the selection.
            JamendoApplication.getInstance().getDeviceManager().getRendererManager().commitSelection();
        }
        if (JamendoApplication.getInstance().getPlayerDevice() != Const.MediaPlayer_Device.MediaPlayer_UsbDisk)
        {
            if (JamendoApplication.getInstance().getDeviceManager().getRendererManager().getSelectedDevice()
                    .getType().equals(DeviceScanner.localType))
            {
                JamendoApplication.getInstance().setPlayerDevice(Const.MediaPlayer_Device.MediaPlayer_Local);

                // Values under 1000 are treated as seconds and scaled up, so 95 becomes 95000,
                // while 1000 or more is kept as it is. nCurrentPosition is non-zero only on the
                // wasDlna path.
                if (nCurrentPosition < 1000)
                    nCurrentPosition = nCurrentPosition * 1000;
                Log.d(logTag, "switch local:" + Integer.toString(nCurrentPosition));
            }
            else
            {
                JamendoApplication.getInstance().setPlayerDevice(Const.MediaPlayer_Device.MediaPlayer_Dlna);
                Log.d(logTag, "switch dlna:" + Integer.toString(nCurrentPosition));
                // The DLNA side receives whole seconds: 95000 becomes 95, and 95999 also becomes
                // 95.
                nCurrentPosition /= 1000;
            }
        }
    	System.out.println("重新设置playlist 因为播放的接口改变了！openPlaylist"+mPlaylist.getTitle());
    	System.out.println("\topenPlaylist//设置播放的列表！！" + mPlaylist.getTitle());
    	
    	// The playlist read from the engine before the device type changed is opened again through
    	// the application.
    	JamendoApplication.getInstance().openPlaylist(mPlaylist);
    	
        // The callback is installed on the engine that is current at this point, after the device
        // type and playlist have been set.
        getEngine().setPlayerCallback(playerListener);
        engineHandle = JamendoApplication.getInstance().getPlayerCallback();

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The previous listener is unregistered first, so after repeated switches only one
        // listener receives call states.
        if (phoneStateListener != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = new PhoneCallStateListener(this);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // A new lock is created on every switch. With reference counting off, a single release
        // frees the lock however many times it was acquired.
        wifiLock = wifiManager.createWifiLock(logTag);
        wifiLock.setReferenceCounted(false);

        // Only a switch that read a position reloads the selection. The seek waits in pendingSeek
        // until ProgressUpdater sees the engine playing, so a carried 95 is applied after the
        // reload has started.
        if (bHasInit)
        {
            sendBroadcast(new Intent("action.musicservice.startplayprogress.dlna"));
            Log.d(logTag, "switch position:" + Integer.toString(nCurrentPosition));
            Log.d(logTag, "switch position:" + Integer.toString(nCurrentPosition));
            Log.d(logTag, "switch position:" + Integer.toString(nCurrentPosition));
            getEngine().loadSelected(true);
            pendingSeek = nCurrentPosition;
            currentPosition = nCurrentPosition;
        }
        // Announces the device change on both paths, including the plain commit path.
        sendBroadcast(new Intent("action.musicservice.changedevice.dlna"));
        switching = false;
    }

    /**
     * Broadcast sent just before each refreshTrackInfo request from ProgressUpdater.
     */
    public final void sendStopProgressBroadcast()
    {
        Intent mIntent = new Intent("action.musicservice.stotplayprogress.dlna");
        sendBroadcast(mIntent);
    }

    /**
     * Saves the current playlist as the playing one (except during USB disk playback), then stops
     * the engine and the service. It resets the device type to local before broadcasting the
     * application exit.
     */
    public final void stopAndExit()
    {
        if (JamendoApplication.getInstance().getPlayerDevice() != Const.MediaPlayer_Device.MediaPlayer_UsbDisk)
        {
        	Playlist mPlaylist = getEngine().getPlaylist();
        	
            if (mPlaylist != null)
            {
                PlayListStore.playListListBean.setMusicListBeansPlaying(mPlaylist);
                PlayListStore.instance.save(this, PlayListStore.playListListBean);
            }
        }

        // Playback stops only after the save, so the playlist is read while the engine still holds
        // it.
        JamendoApplication.getInstance().getCurrentPlayerEngine().stopPlayback();
        stopSelf();
        JamendoApplication.getInstance().setPlayerDevice(Const.MediaPlayer_Device.MediaPlayer_Local);
        Intent application_exit = new Intent("action.application.exit.dlna");
        sendBroadcast(application_exit);
    }

    /**
     * Sets notificationCancelled so showNotification stays silent until the show broadcast or
     * onCreate clears it. cancelAll also removes the preemption warning, id 1.
     */
    public final void cancelNotifications()
    {
        Log.e("stopForeground", "stopForeground");
        notificationCancelled = true;
        notificationManager.cancelAll();
    }

    /**
     * Refreshes the current notification with the selected playlist entry.
     */
    final void refreshNotification()
    {
        // Does nothing without a selected entry. The caller must already have built the
        // notification for this platform level, because its contentView is written without a null
        // check.
        final PlaylistEntry playlistEntry = getEngine().getPlaylist().getSelectedEntry();
        if (playlistEntry != null)
        {
            MusicBean bean = playlistEntry.getMusic();

            if ((Build.VERSION.SDK_INT != -1)
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN))
            {
                activeNotification = notification;
            }
            else
            {
                activeNotification = legacyNotification;
            }

            // Views and icon are rebuilt only when the track changes. The first refresh always
            // rebuilds, because the cached bean starts as null.
            if (!bean.equals(cache.bean))
            {
                activeNotification.contentView = buildRemoteViews(bean);

                Bitmap bitmap = loadRoundedIcon(bean);

                cache.bean = bean;

                // The old cached icon is recycled before it is replaced, so its pixels are freed
                // at once.
                if (cache.icon != null)
                {
                    if (!cache.icon.isRecycled())
                    {
                        cache.icon.recycle();
                        cache.icon = null;
                    }
                }
                if (bitmap != null)
                {
                    // A mutable copy goes into the cache and the loaded bitmap is recycled, so the
                    // views always use the cached copy.
                    cache.icon = (bitmap.copy(bitmap.getConfig(), true));
                    bitmap.recycle();
                }
                else
                {
                    cache.icon = bitmap;
                }
            }
            // Falls back to the app icon when no album art could be loaded.
            if (cache.icon == null)
            {
                activeNotification.contentView.setImageViewResource(R.id.iv_icon, R.drawable.weltalor_icon);
            }
            else
            {
                activeNotification.contentView.setImageViewBitmap(R.id.iv_icon, cache.icon);
            }

            activeNotification.contentView.setTextViewText(R.id.music_name, bean.getTitle());
            activeNotification.contentView.setTextViewText(R.id.music_songer, bean.getSinger());
            // The play button is set from the live engine state on every refresh, even when the
            // track is unchanged.
            if (getEngine().isPlaying())
                activeNotification.contentView.setImageViewResource(R.id.ib_play,
                        R.drawable.sel_player_ctrlstp);
            else
                activeNotification.contentView.setImageViewResource(R.id.ib_play,
                        R.drawable.sel_player_ctrlply);

            notificationManager.notify(0, activeNotification);
        }
    }

    /**
     * Holds the last rendered bean and its rounded icon, so repeated refreshes for the same track
     * skip loading the art again.
     */
    final class NotificationCache
    {
        Bitmap icon = null;
        MusicBean bean   = null;
    }

    private NotificationCache cache = new NotificationCache();

    /**
     * Static so the static helpers can post notifications. It is assigned in onCreate, so those
     * helpers need the service to be created first.
     */
    static NotificationManager notificationManager;
    /**
     * True after cancelNotifications, and showNotification does nothing while it is set.
     */
    boolean notificationCancelled = false;

    /**
     * Loads album art for the bean and clips it to a rounded rectangle. It returns null when both
     * ids are empty, when loading fails or when no art exists. Both ids are parsed as longs, so an
     * empty or non-numeric id ends in the catch and yields null.
     */
    private Bitmap loadRoundedIcon(MusicBean bean)
    {
        Bitmap rawBitmap = null;
        if (!bean.getId().equals("") || !bean.getAlbumID().equals(""))
        {
            try
            {
                JamendoApplication.getInstance().getSettings();
                rawBitmap = AlbumArtLoader.loadAlbumArt(this, Long.parseLong(bean.getId()), Long.parseLong(bean.getAlbumID()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                rawBitmap = null;
            }
            if (rawBitmap != null)
            {
                final int width = rawBitmap.getWidth();
                final int height = rawBitmap.getHeight();
                final Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(roundBitmap);

                Paint paint = new Paint();
                Rect rect = new Rect(0, 0, width, height);
                RectF rectF = new RectF(rect);

                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(0xff424242);
                // An opaque rounded rectangle with a 20 px corner radius acts as a mask. SRC_IN
                // then keeps the art only where the mask was drawn, which leaves the corners
                // transparent.
                canvas.drawRoundRect(rectF, 20, 20, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(rawBitmap, rect, rect, paint);

                return roundBitmap;
            }
            else
            {
                return rawBitmap;
            }
        }
        return rawBitmap;
    }

    /**
     * Builds the custom layout with title, singer and play state, and wires play, next and exit to
     * broadcasts that the receiver handles. All three PendingIntents use request code 0 but differ
     * by action, so they stay distinct, and FLAG_UPDATE_CURRENT reuses any that already exist.
     */
    final RemoteViews buildRemoteViews(MusicBean bean)
    {
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.airplay_notification);
        remoteView.setTextViewText(R.id.music_name, bean.getTitle());
        remoteView.setTextViewText(R.id.music_songer, bean.getSinger());
        if (JamendoApplication.getInstance().getCurrentPlayerEngine().isPlaying())
        {
            remoteView.setImageViewResource(R.id.ib_play, R.drawable.sel_player_ctrlstp);
        }
        else
        {
            remoteView.setImageViewResource(R.id.ib_play, R.drawable.sel_player_ctrlply);
        }
        Intent playNotificationBtn = new Intent("action.dlna.musicservice.music.notification.play");
        PendingIntent playIn = PendingIntent.getBroadcast(PlayerService.this, 0, playNotificationBtn,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.ib_play, playIn);
        Intent nextNotificationBtn = new Intent("action.dlna.musicservice.music.next");
        PendingIntent nextIn = PendingIntent.getBroadcast(PlayerService.this, 0, nextNotificationBtn,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.ib_next, nextIn);
        Intent exitNotificationBtn = new Intent("action.dlna.musicservice.music.exit");
        PendingIntent exitIn = PendingIntent.getBroadcast(PlayerService.this, 0, exitNotificationBtn,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.ib_exit, exitIn);
        return remoteView;
    }

    /**
     * Lets PlaybackMonitor act on only the first remote report. Nothing in this class sets it back
     * to true.
     */
    boolean firstCheck = true;

    /**
     * Looked up on every call, so callers always reach the engine the application currently
     * exposes, including after a device switch.
     */
    public static PlayerEngine getEngine()
    {
        return JamendoApplication.getInstance().getCurrentPlayerEngine();
    }

    /**
     * Waits for the first remote report and then posts playback once.
     */
    public final class PlaybackMonitor implements Runnable
    {
        @Override
        public final void run()
        {
            // Polls every 100 ms until the common utility holds an entry. It then loads the
            // selection once, passing true when netCount is at least 0 (0 gives true, -1 gives
            // false). After that it idles in 500 ms steps until running turns false.
            while (running)
            {
                if (JamendoApplication.getInstance().getCommonUtil().size() != 0 && firstCheck)
                {
                    firstCheck = false;
                    if (JamendoApplication.getInstance().getCommonUtil().netCount() >= 0)
                    {
                        getEngine().loadSelected(true);
                    }
                    else
                    {
                        getEngine().loadSelected(false);
                    }
                    // continue re-checks running at once, and from then on the loop takes the 500
                    // ms branch.
                    continue;
                }

                if (!firstCheck)
                {
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    continue;
                }

                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set by switchPlayback while the old device is being read and stopped. ProgressUpdater skips
     * its work for as long as it is true.
     */
    boolean switching = false;

    /**
     * Once a second, applies a pending seek while playing and periodically
     * requests a status update from the engine.
     */
    public final class ProgressUpdater implements Runnable
    {
        @Override
        public final void run()
        {
            // Each pass catches its own exceptions, so a failing engine call does not end the
            // loop, and it always sleeps 1000 ms before the next pass.
            while (running)
            {
                try
                {
                    System.out.println("这里是类型:"+JamendoApplication.getInstance().getPlayerDevice());
                    if (getEngine().isPlaying()
                            && !(switching))
                    {
                        System.out.println("isPlaying");
                        // Applies a queued seek once and records it as the current position, then
                        // asks for fresh track info.
                        if (pendingSeek > 0)
                        {
                            System.out.println("nSeekPosition"+pendingSeek);
                            getEngine().seekTo(pendingSeek);
                            currentPosition = pendingSeek;
                            pendingSeek = 0;
                            sendStopProgressBroadcast();
                            getEngine().refreshTrackInfo();
                        }
                        // Rounds the position down to whole seconds and expresses it in
                        // milliseconds; for example, 30500 gives 30000.
                        int nPassedTime = toMillis(currentPosition / 1000);

                        // Refreshes when that value is a multiple of 30 s, or while the position
                        // is below maxRefreshSeconds and divisible by 3. For 30500, 30000 % 30000
                        // is 0, so it refreshes. For 4000, neither holds, since 4000 % 3 is 1, so
                        // it does not. A position of 0 always refreshes.
                        if ((nPassedTime % toMillis(30) == 0)
                                || (currentPosition < toMillis(maxRefreshSeconds)
                                        && (currentPosition % 3) == 0))
                        {
                            sendStopProgressBroadcast();
                            getEngine().refreshTrackInfo();
                        }
                    }

                }
                catch (IllegalStateException ex)
                {
                    Log.e(logTag, "IllegalStateException:" + ex.getMessage());
                    ex.printStackTrace();

                }
                catch (Exception ex)
                {
                    Log.e(logTag, "Exception:" + ex.getMessage());
                    ex.printStackTrace();

                }

                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Engine callback that switchPlayback installs on the current engine.
     */
    private PlayerCallback playerListener = new PlayerStateListener(this);

    /**
     * Seconds from the start of a track during which ProgressUpdater also refreshes on positions
     * divisible by 3.
     */
    public int maxRefreshSeconds = 10;

    /**
     * Returning null means clients cannot bind, so the service is driven only by start commands
     * and broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * switchPlayback runs first so the call-state listener and engine callback exist before the
     * receiver, whose SMS branch uses the listener, is registered. The receiver runs on the main
     * thread, so no broadcast is handled until onCreate returns and notificationManager is set.
     */
    @Override
    public void onCreate()
    {
        Log.d(logTag, "Player Service onCreate");
        switchPlayback(false, false);
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter("com.weltalor.app.seekBar.dlna");
        filter.addAction("action.musicservice.airplay.shownotifiction.dlna");
        filter.addAction("action.musicservice.airplay.stopnotifiction.dlna");
        filter.addAction("action.airplay_alistactivity.curplaylistchange.dlna");
        filter.addAction("android.intent.action.MEDIA_BUTTON");

        filter.addAction("action.dlna.musicservice.music.post");

        filter.addAction("action.dlna.musicservice.music.notification.play");
        filter.addAction("action.dlna.musicservice.music.play");
        filter.addAction("action.dlna.musicservice.music.prev");
        filter.addAction("action.dlna.musicservice.music.pause");
        filter.addAction("action.dlna.musicservice.music.next");
        filter.addAction("action.dlna.musicservice.music.forward");
        filter.addAction("action.dlna.upnp.devicescansetvice.changedevice");
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.addAction("action.dmsmediaserver.usb.known.dlna");
        filter.addAction("action.dmsmediaserver.usb.unknown.dlna");
        filter.addAction("action.dlna.not.connected");
        filter.addAction("action.update.notification.play.dlna");
        filter.addAction("action.update.notification.pause.dlna");
        filter.addAction("acion.musicservice.nosupportmimetype");
        filter.addAction("action.dlna.musicservice.music.exit");
        filter.addAction("action.preemption.dlna");
        filter.addAction("action.restart.upnp.service.dlna");

        registerReceiver(actionReceiver, filter);

        // Set before the loops are submitted so they do not exit on their first check.
        running = true;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        ProgressUpdater progressUpdaterRunnable = new ProgressUpdater();
        progressFuture = JamendoApplication.getInstance().submitTask(progressUpdaterRunnable);
        PlaybackMonitor playbackMonitorRunnable = new PlaybackMonitor();
        monitorFuture = JamendoApplication.getInstance().submitTask(playbackMonitorRunnable);
        
        startProgressTimer();
        // A partial wake lock keeps the CPU running while the screen is off. It is acquired here
        // and released in onDestroy only if it is still held.
        if (wakeLock == null)
        {

            // keep devices cpu awake
            final PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            if (wakeLock != null)
            {
                Log.i(logTag, "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
        notificationCancelled = false;
    }

    private Timer progressTimer = null;
    private TimerTask progressTask = null;

    /**
     * Cancels any running timer first, so at most one ProgressUpdateTask exists. The new task runs
     * at once and then every 1000 ms, and synchronization keeps it from racing
     * cancelProgressTimer.
     */
    final synchronized void startProgressTimer()  
    {  
        System.out.println("初始化获取进度！");
    	cancelProgressTimer();  
        progressTimer = new Timer();  
        progressTask = new ProgressUpdateTask(this);  
        progressTimer.schedule(progressTask,0,1000);  
    }  
    int lastSeek = -1;
    int lastDuration = -1;
    /**
     * Cancels and nulls both the task and the timer, so calling it twice, or before any start,
     * does nothing extra.
     */
    public final synchronized void cancelProgressTimer()  
    {  
        if (progressTask != null)  
        {  
        	progressTask.cancel();  
        	progressTask = null;  
        }  
        if (progressTimer != null)  
        {  
        	progressTimer.cancel();  
        	progressTimer = null;  
        }  
    }  
    /**
     * Shuts down the timer, the loops, the call listener, the receiver, the wake lock, the
     * notifications and the media server. Setting running to false plus the interrupt breaks the
     * loops' sleeps so they exit. The earlier steps each have their own try, while the last three
     * share one.
     */
    @Override
    public void onDestroy()
    {
        Log.i(logTag, "Player Service onDestroy");
        cancelProgressTimer();
        running = false;
        if (progressFuture != null)
        {
            progressFuture.cancel(true);
            progressFuture = null;
        }
        if (monitorFuture != null)
        {
            monitorFuture.cancel(true);
            monitorFuture = null;
        }

        try
        {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        catch (Exception e)
        {
            Log.e(logTag, "onDestroy: " + e.getMessage(), e);
        }
        try
        {
            unregisterReceiver(actionReceiver);
        }
        catch (Exception e)
        {
            Log.e(logTag, "onDestroy: " + e.getMessage(), e);
        }
        try
        {
            if (wakeLock != null)
            {
                if (wakeLock.isHeld())
                {
                    Log.i(logTag, "call releaseWakeLock");
                    wakeLock.release();
                    wakeLock = null;
                }
            }

            cancelNotifications();
            // Stops the application's media server together with the service.
            JamendoApplication.getInstance().mediaServer.stopServer();
        }
        catch (Exception e)
        {
            Log.e(logTag, "onDestroy: " + e.getMessage(), e);
        }
        super.onDestroy();
    }

    /**
     * Partial wake lock acquired once in onCreate and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Every start command re-runs switchPlayback(false, false), which commits the selection and
     * re-attaches the listeners. Only then are the actions start, postlist, play, next and prev
     * mapped to engine calls. A null intent or action results in just the switch.
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);

        switchPlayback(false, false);

        if (intent != null)
        {
            final String action = intent.getAction();
            Log.i(logTag, "Player Service onStart - " + action);
            if (action != null)
            {
                if (action.equals("start"))
                {
                    JamendoApplication.getInstance().getCurrentPlayerEngine().start();
                }
                else if (action.equals("postlist"))
                {
                    Log.d(logTag,
                            "onStart mPlayerEngine.post()"
                                    + JamendoApplication.getInstance().getPlayerDevice());
                    JamendoApplication.getInstance().getCurrentPlayerEngine().loadSelected(true);

                }
                else if (action.equals("play"))
                {
                    JamendoApplication.getInstance().getCurrentPlayerEngine().play();
                }
                else if (action.equals("next"))
                {
                    Log.d(logTag, "ACTION_NEXT Next");
                    JamendoApplication.getInstance().getCurrentPlayerEngine().playNext();
                }
                else if (action.equals("prev"))
                {
                    JamendoApplication.getInstance().getCurrentPlayerEngine().playPrevious();
                }
            }
        }
    }


    /**
     * Exits fully when the app's task is removed, which saves the playlist and broadcasts the exit
     * as stopAndExit does.
     */
    @SuppressLint("Override")
    @Override
    public void onTaskRemoved(Intent arg0)
    {
        stopAndExit();
    }

}
