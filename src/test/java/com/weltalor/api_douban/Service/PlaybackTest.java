/*
 * Drives whole playback paths under Robolectric through a PhoneWithSpeaker fixture: songs are
 * opened as a playlist in the app, the player service is started with an intent, and the outcome
 * is read either from the shadow MediaPlayer or by querying the speaker's UPnP renderer and
 * USB-play settings. Every MediaPlayer created is recorded in players, so the last entry is the
 * one now in use. Simulated time is advanced by idling the main looper, while state that arrives
 * asynchronously is waited for with PhoneWithSpeaker.await.
 */
package com.weltalor.api_douban.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.media.MediaPlayer;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.Const.Const;
import com.android.common.webdav.WebSetting.ParamManager;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.SetUsbPlay;
import com.weltalor.api_devicemanage.DeviceSelectManager;
import com.weltalor.api_devicemanage.DlnaDevice;
import com.weltalor.api_douban.Media.PlayerEngine;
import com.weltalor.local.Music.data.MusicQuery;
import com.weltalor.upnp2.ContentDirectoryService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.teleal.cling.support.model.BrowseFlag;

import standin.PhoneWithSpeaker;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Built fresh in setUp and closed after each test.
     */
    private PhoneWithSpeaker phone;
    /**
     * Filled by the create listener in creation order; cleared only by the test instance being new
     * for each test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @After
    public void stopScanning() throws Exception {
        phone.close();
    }

    @Before
    public void setUp() throws Exception {
        phone = new PhoneWithSpeaker();
        // Registered before anything opens a playlist, so no player is created unseen.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Two songs of the folder, each known to MediaPlayer with its length. */
    private Playlist twoSongs() {
        Playlist songs = new Playlist();
        songs.addEntries(MusicQuery.getAlbumSongs(phone.app, "1"));
        for (PlaylistEntry entry : songs.getEntries()) {
            // ShadowMediaPlayer only knows the sources registered here: duration is the song's
            // time and the preparation delay 10 ms. The seven-second idle below relies on the
            // first song ending within that simulated time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(entry.getMusic().getUrl()),
                    new ShadowMediaPlayer.MediaInfo((int) entry.getMusic().getTime(), 10));
        }
        return songs;
    }

    private ShadowMediaPlayer playing() {
        // The last player created; throws IndexOutOfBoundsException if none exists yet.
        return players.get(players.size() - 1);
    }

    @Test
    public void aTwoSongPlaylistPlaysOnThePhone() throws Exception {
        Playlist songs = twoSongs();
        PlayerEngine engine = phone.app.openPlaylist(songs);
        // The "postlist" command starts playing the opened playlist; 100 ms of idling covers the
        // 10 ms preparation delay.
        phone.player.withIntent(new Intent("postlist")).startCommand(0, 1);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(engine.isPlaying());
        assertEquals(DataSource.toDataSource(songs.getEntry(0).getMusic().getUrl()), playing().getDataSource());

        engine.seekTo(400);
        PhoneWithSpeaker.idle();
        assertEquals(400, engine.getPosition());
        engine.setVolume(30);
        assertEquals(30, engine.getVolume());
        // Engine volume runs 0 to 100, so 30 becomes 0.3f on the MediaPlayer's left channel.
        assertEquals(0.3f, playing().getLeftVolume(), 0.01f);
        engine.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, playing().getState());
        engine.play();
        assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());

        // Seven simulated seconds let the first song complete; the engine then selects entry 1 and
        // starts it on a newly created player.
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, songs.getSelectedIndex());
        assertEquals(DataSource.toDataSource(songs.getEntry(1).getMusic().getUrl()), playing().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());

        // A second start command with "prev" steps the selection back to index 0 and keeps
        // playing.
        phone.player.withIntent(new Intent("prev")).startCommand(0, 2);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, songs.getSelectedIndex());
        assertTrue(engine.isPlaying());
    }

    @Test
    public void thePlaylistPlaysOnTheSpeakersRendererAndFollowsItsKeys() throws Exception {
        final DeviceSelectManager renderers = phone.app.getDeviceManager().getRendererManager();
        // The renderer list holds more than one device only once the speaker's renderer is found;
        // the test takes index 1 as that renderer.
        PhoneWithSpeaker.await(() -> renderers.getDevices().size() > 1);
        renderers.selectDevice(renderers.getDevices().get(1), true, true);
        // Selecting it is asynchronous, so the player device is awaited before playlists are
        // resolved.
        PhoneWithSpeaker.await(() -> phone.app.getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Dlna);

        phone.app.resolvePlaylist(twoSongs());
        final Playlist songs = phone.app.resolvePlaylist(twoSongs());
        // After resolving two equal song lists, the root of the local ContentDirectoryService
        // still reports a single child.
        assertEquals(1, new ContentDirectoryService().browse("0", BrowseFlag.DIRECT_CHILDREN, "*", 0, 0, null).getTotalMatches());
        final PlayerEngine engine = phone.app.openPlaylist(songs);
        phone.player.withIntent(new Intent("postlist")).startCommand(0, 1);
        // The renderer's TrackURI is expected to end in "/audio-item-" plus the song id, so
        // matching the suffix identifies the track.
        String first = "/audio-item-" + songs.getEntry(0).getMusic().getId();
        PhoneWithSpeaker.await(() -> "PLAYING".equals(phone.renderer("AVTransport", "GetTransportInfo", "", "CurrentTransportState"))
                && phone.renderer("AVTransport", "GetPositionInfo", "", "TrackURI").endsWith(first));

        engine.seekTo(4000);
        // RelTime is compared as text; this orders correctly only while both strings share the
        // H:MM:SS width.
        PhoneWithSpeaker.await(() -> phone.renderer("AVTransport", "GetPositionInfo", "", "RelTime").compareTo("0:00:04") >= 0);
        engine.setVolume(35);
        // Volume is read back through RenderingControl on the Master channel, as a decimal string.
        PhoneWithSpeaker.await(() -> "35".equals(phone.renderer("RenderingControl", "GetVolume", "<Channel>Master</Channel>", "CurrentVolume")));
        engine.pause();
        PhoneWithSpeaker.await(() -> "PAUSED_PLAYBACK".equals(phone.renderer("AVTransport", "GetTransportInfo", "", "CurrentTransportState")));

        engine.playNext();
        String second = "/audio-item-" + songs.getEntry(1).getMusic().getId();
        PhoneWithSpeaker.await(() -> phone.renderer("AVTransport", "GetPositionInfo", "", "TrackURI").endsWith(second));

        // Each poll opens and closes the button URL once, so the press is repeated until the
        // selection is back at index 0.
        PhoneWithSpeaker.await(() -> {
            // pressed until the engine's event subscription for the new song is in place
            new java.net.URL(phone.speaker + "/button/prev").openStream().close();
            return songs.getSelectedIndex() == 0;
        });
    }

    @Test
    public void aUsbDiskPlaylistPlaysOnTheSpeaker() throws Exception {
        WebSettingGateway gateway = new WebSettingGateway();
        // setObjects must report success before the gateway's playlist is read.
        assertTrue(gateway.setObjects(new Object[] {new SetUsbPlay("4", "", "", "", "")}));
        final Playlist usb = gateway.getPlaylist();
        final PlayerEngine engine = phone.app.openPlaylist(usb);
        // A USB playlist is started with "start" rather than "postlist".
        phone.player.withIntent(new Intent("start")).startCommand(0, 1);
        final ParamManager speaker = new ParamManager();
        // Every poll fetches "GetUsbPlay" again before reading getSettings, so a failed fetch
        // keeps waiting rather than reading old values.
        PhoneWithSpeaker.await(() -> speaker.fetchParameter("GetUsbPlay") && "PLAYING".equals(speaker.getSettings().state)
                && usb.getEntry(0).getMusic().getUrl().equals(speaker.getSettings().url));

        engine.seekTo(3000);
        // The speaker reports position in whole seconds, so a seek to 3000 ms is met by 3 or more.
        PhoneWithSpeaker.await(() -> speaker.fetchParameter("GetUsbPlay") && Integer.parseInt(speaker.getSettings().position) >= 3);
        engine.setVolume(55);
        PhoneWithSpeaker.await(() -> speaker.fetchParameter("GetUsbPlay") && "55".equals(speaker.getSettings().volume));
        engine.pause();
        // The speaker's USB state reads "PAUSE", unlike the renderer's "PAUSED_PLAYBACK".
        PhoneWithSpeaker.await(() -> speaker.fetchParameter("GetUsbPlay") && "PAUSE".equals(speaker.getSettings().state));
    }

    @Test
    public void theSongMovesToTheChosenRendererAndBackWhenItGoesAway() throws Exception {
        final Playlist songs = phone.app.resolvePlaylist(twoSongs());
        phone.app.openPlaylist(songs);
        phone.player.withIntent(new Intent("postlist")).startCommand(0, 1);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());
        // The notification with id 0 is inflated from its RemoteViews to check the title of the
        // song playing.
        Notification shown = shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        android.view.View views = shown.contentView.apply(phone.app, null);
        assertEquals("Morning Tide", ((TextView) views.findViewById(com.android.weltalor_play.R.id.music_name)).getText().toString());

        final DeviceSelectManager renderers = phone.app.getDeviceManager().getRendererManager();
        PhoneWithSpeaker.await(() -> renderers.getDevices().size() > 1);
        DlnaDevice renderer = renderers.getDevices().get(1);
        renderers.selectDevice(renderer, true, true);
        String first = "/audio-item-" + songs.getEntry(0).getMusic().getId();
        PhoneWithSpeaker.await(() -> "PLAYING".equals(phone.renderer("AVTransport", "GetTransportInfo", "", "CurrentTransportState"))
                && phone.renderer("AVTransport", "GetPositionInfo", "", "TrackURI").endsWith(first));
        // Once the renderer plays the song, the first local player has been released to the END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // Removing the renderer from the UPnP client makes playback fall back to the phone, which
        // shows up as a new player.
        phone.app.getUpnpClient().removeRemoteDevice(renderer.getDevice());
        PhoneWithSpeaker.await(() -> phone.app.getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Local
                && players.size() > 1);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());
        // Playback resumes locally on the same entry 0.
        assertEquals(DataSource.toDataSource(songs.getEntry(0).getMusic().getUrl()), playing().getDataSource());
    }
}
