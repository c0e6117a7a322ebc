/*
 * Drives the music screens as a user would from the main screen and checks three things: the rows
 * and headers on screen, what PlayListStore persists, and what the last MediaPlayer or the speaker
 * reports. tile waits for the grid's six items and returns the screen it started; shown builds
 * each row of lv_playlist from the adapter to read titles; answer fills the dialog's text field
 * and presses OK. addSongs passes the add screen's result into the list screen by hand, since the
 * tests deliver each activity result themselves. Every media source is given a 6000 ms duration,
 * so no song needs registering.
 */
package com.weltalor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.PhoneWithSpeaker.next;
import static standin.PhoneWithSpeaker.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.PhoneWithSpeaker;

/** The music screens as a user drives them from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {
    /**
     * Recreated for each test and closed afterwards.
     */
    private PhoneWithSpeaker phone;
    private MainActivity_two main;
    /**
     * Every MediaPlayer created, in order; the last entry is the one playing.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @After
    public void stopScanning() throws Exception {
        phone.close();
    }

    @Before
    public void launch() throws Exception {
        // The store's static instance is cleared before each test, so state an earlier test left
        // there does not carry over.
        PlayListStore.instance = null;
        phone = new PhoneWithSpeaker(false);
        main = Robolectric.buildActivity(MainActivity_two.class).setup().get();
        phone.startRequestedServices();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every source gets 6000 ms of duration and 10 ms of preparation; the player screen's
        // progress maximum of 6000 relies on this.
        ShadowMediaPlayer.setMediaInfoProvider(song -> new ShadowMediaPlayer.MediaInfo(6000, 10));
        // An accelerometer is added so that getDefaultSensor finds one in the shake test.
        shadowOf((android.hardware.SensorManager) phone.app.getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
    }

    /** Taps the main grid's tile, once the speaker's USB disk is shown, and opens the screen it starts. */
    private <T extends Activity> T tile(int position, Class<T> type) throws Exception {
        final android.widget.GridView grid = main.findViewById(R.id.lv_airplaylist);
        // The sixth item appears only later, so tapping waits for all six to avoid clicking a
        // missing tile.
        PhoneWithSpeaker.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // A null view is enough here; only the position and id are passed to the grid's click
        // listener.
        grid.performItemClick(null, position, position);
        return next(main, type);
    }

    private static View row(ListView list, int position) {
        // A fresh row is built from the adapter with no convertView, so it works even when the
        // list was never laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> shown(Activity screen) {
        ListView list = screen.findViewById(R.id.lv_playlist);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.tv_music_item1)).getText().toString());
        }
        return titles;
    }

    private static DataSource song(ListView list, int position) {
        // The item's URL becomes a DataSource, comparable with what
        // ShadowMediaPlayer.getDataSource returns.
        return DataSource.toDataSource(((PlaylistEntry) list.getAdapter().getItem(position)).getMusic().getUrl());
    }

    private static String title(Activity screen) {
        // Headers read as name followed by the count in parentheses, such as "Playlists(1)".
        return ((TextView) screen.findViewById(R.id.playlist_panel_text_artist_title)).getText().toString();
    }

    /** Types the text into the dialog that is showing and presses OK. */
    private static void answer(String text) {
        // Assumes the latest dialog is an AlertDialog holding a text field; with no field, setText
        // throws a NullPointerException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneWithSpeaker.idle();
    }

    /**
     * Depth-first search returning the first EditText in child order, or null when the tree holds
     * none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks songs on the add screen by their rows and presses Add; returns the screen's result. */
    private static Airplay_AddMusicListActivity addSongs(Airplay_AListActivity list, int... rows) {
        list.getAddButton().performClick();
        Airplay_AddMusicListActivity add = next(list, Airplay_AddMusicListActivity.class);
        for (int row : rows) {
            // Each tap picks one row of the add screen's list, in the order given.
            tap((ListView) add.findViewById(R.id.media_list), row);
        }
        add.addButton.performClick();
        // Hands the add screen's result code and intent to the list screen's onActivityResult, as
        // the returning activity would.
        shadowOf(list).receiveResult(new Intent(list, Airplay_AddMusicListActivity.class),
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        return add;
    }

    @Test
    public void aPlaylistIsCreatedFilledRenamedTrimmedAndDeleted() throws Exception {
        // Tile 0 opens the playlists screen, where the add button must be visible to create one.
        Airplay_APlayListActivity playlists = tile(0, Airplay_APlayListActivity.class);
        assertEquals(View.VISIBLE, playlists.getAddButton().getVisibility());
        playlists.getAddButton().performClick();
        answer("Road Trip");
        assertEquals("Playlists(1)", title(playlists));

        tap((ListView) playlists.findViewById(R.id.lv_playlist), 0);
        // Tapping the new playlist opens its song list.
        Airplay_AListActivity list = next(playlists, Airplay_AListActivity.class);
        // Add-screen rows 1 and 3 are the songs the next line expects, shown sorted by title.
        addSongs(list, 1, 3);
        assertEquals(List.of("Morning Tide", "River Song"), shown(list));

        // The clear button enters edit mode, which shows the bar that holds the rename button.
        list.getClearButton().performClick();
        assertEquals(View.VISIBLE, ((View) list.findViewById(R.id.playlist_song_edit_button_rename).getParent()).getVisibility());
        list.findViewById(R.id.playlist_song_edit_button_rename).performClick();
        answer("Evening");
        assertEquals("Evening(2)", title(list));
        // A new PlayListStore reads the saved state, so the rename is checked as persisted and not
        // only as shown.
        assertEquals("Evening", new PlayListStore(phone.app).playListListBean.getPlayListBeans().get(0).getName());

        ListView songs = list.findViewById(R.id.lv_playlist);
        // In edit mode the row's play image removes that song, which the list and the stored size
        // of 1 both confirm.
        row(songs, 0).findViewById(R.id.img_SongPlay).performClick();
        PhoneWithSpeaker.idle();
        assertEquals(List.of("River Song"), shown(list));
        assertEquals(1, new PlayListStore(phone.app).playListListBean.getPlaylistAt(0).size());

        list.onBackPressed();
        // Result code 2 from the song list is delivered by hand, as for addSongs.
        shadowOf(playlists).receiveResult(new Intent(playlists, Airplay_AListActivity.class), 2, shadowOf(list).getResultIntent());
        playlists.getClearButton().performClick();
        tap((ListView) playlists.findViewById(R.id.lv_playlist), 0);
        // Removal needs a row tapped in edit mode and the confirming dialog accepted.
        playlists.findViewById(R.id.playlist_edit_button_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneWithSpeaker.idle();
        assertEquals("Playlists(0)", title(playlists));
        assertEquals(0, new PlayListStore(phone.app).playListListBean.getPlayListBeans().size());
        // With no playlists left, the page-turning bar is still visible.
        assertEquals(View.VISIBLE, playlists.findViewById(R.id.ll_turnpage).getVisibility());
    }

    @Test
    public void aSavedPlaylistsPlayButtonPlaysItsFirstSong() throws Exception {
        Airplay_APlayListActivity playlists = tile(0, Airplay_APlayListActivity.class);
        playlists.getAddButton().performClick();
        answer("Road Trip");
        ListView rows = playlists.findViewById(R.id.lv_playlist);
        tap(rows, 0);
        Airplay_AListActivity list = next(playlists, Airplay_AListActivity.class);
        addSongs(list, 3, 4);

        // Outside edit mode the row's play image plays the playlist, starting from its first song.
        row(rows, 0).findViewById(R.id.img_SongPlay).performClick();
        // Starting the requested services and idling lets the player prepare and start.
        phone.startRequestedServices();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertEquals(song((ListView) list.findViewById(R.id.lv_playlist), 0), players.get(players.size() - 1).getDataSource());
    }

    @Test
    public void anAlbumAndAnArtistShowTheirSongs() throws Exception {
        Airplay_AlbumsActivity albums = tile(1, Airplay_AlbumsActivity.class);
        tap((ListView) albums.findViewById(R.id.lv_playlist), 0);
        Airplay_AListActivity album = next(albums, Airplay_AListActivity.class);
        // The first album in the list has two songs.
        assertEquals("Harbour Lights(2)", title(album));
        assertEquals(List.of("Morning Tide", "Salt Wind"), shown(album));

        Airplay_ArtistsActivity artists = tile(2, Airplay_ArtistsActivity.class);
        // The artist list offers no add or edit buttons.
        assertEquals(View.GONE, artists.getAddButton().getVisibility());
        assertEquals(View.GONE, artists.getClearButton().getVisibility());
        // Row 1 is the second artist, whose two songs are listed next.
        tap((ListView) artists.findViewById(R.id.lv_playlist), 1);
        Airplay_AListActivity artist = next(artists, Airplay_AListActivity.class);
        assertEquals("The Lanterns(2)", title(artist));
        assertEquals(List.of("Fold and Float", "River Song"), shown(artist));
    }

    @Test
    public void aLibrarySongPlaysWithTheLibraryQueuedAndRemovingItPlaysTheNext() throws Exception {
        Airplay_AListActivity library = tile(3, Airplay_AListActivity.class);
        ListView songs = library.findViewById(R.id.lv_playlist);
        tap(songs, 1);
        // Tapping a library song opens the player screen.
        assertEquals(Airplay_MusicPlayActivity.class.getName(),
                shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        // The engine's playlist must be the library's own list object, not a copy, before the
        // services start.
        PhoneWithSpeaker.await(() -> JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist() == library.currentPlaylist);
        phone.startRequestedServices();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertEquals(song(songs, 1), players.get(players.size() - 1).getDataSource());

        library.findViewById(R.id.playlist_button_hide).performClick();
        Airplay_CurPlayListActivity queue = next(library, Airplay_CurPlayListActivity.class);
        // The queue holds the whole library sorted by title, with playback still on row 1.
        assertEquals(List.of("Fold and Float", "Morning Tide", "Platform Nine", "River Song", "Salt Wind"), shown(queue));
        queue.getClearButton().performClick();
        // Removing the playing song in edit mode moves playback to the following song, row 2 of
        // the library list, and leaves four songs stored as playing.
        row((ListView) queue.findViewById(R.id.lv_playlist), 1).findViewById(R.id.img_SongPlay).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertEquals(song(songs, 2), players.get(players.size() - 1).getDataSource());
        assertEquals(4, new PlayListStore(phone.app).playListListBean.getMusicListBeansPlaying().size());

        assertEquals(View.VISIBLE, queue.getAddButton().getVisibility());
        // In the queue's edit mode the add button stays visible while renaming is not offered.
        assertEquals(false, queue.findViewById(R.id.playlist_song_edit_button_rename).isShown());
        queue.getAddButton().performClick();
        Airplay_AddMusicListActivity add = next(queue, Airplay_AddMusicListActivity.class);
        // The artist radio switches the add screen to listing artists, each with album and song
        // counts.
        add.findViewById(R.id.pick_media_artist_radio).performClick();
        View artist = row((ListView) add.findViewById(R.id.media_list), 1);
        assertEquals("The Lanterns 1 albums 2 songs", ((TextView) artist.findViewById(R.id.tv_music_item1)).getText() + " "
                + ((TextView) artist.findViewById(R.id.tv_music_item2)).getText() + " "
                + ((TextView) artist.findViewById(R.id.tv_music_item3)).getText());
        add.onBackPressed();
        // Going back from the add screen without picks starts the queue screen again, still with
        // four songs.
        assertEquals(4, shown(next(add, Airplay_CurPlayListActivity.class)).size());
    }

    @Test
    public void emptyAndDuplicateNamesAreRefusedAndASongAlreadyListedIsSkipped() throws Exception {
        Airplay_APlayListActivity playlists = tile(0, Airplay_APlayListActivity.class);
        playlists.getAddButton().performClick();
        // An empty name creates nothing.
        answer("");
        assertEquals("Playlists(0)", title(playlists));
        playlists.getAddButton().performClick();
        answer("Road Trip");
        playlists.getAddButton().performClick();
        // A name that differs only in case from an existing one is refused as well.
        answer("ROAD TRIP");
        assertEquals("Playlists(1)", title(playlists));

        tap((ListView) playlists.findViewById(R.id.lv_playlist), 0);
        Airplay_AListActivity list = next(playlists, Airplay_AListActivity.class);
        addSongs(list, 1);
        // Row 1 is already in the list, so only row 4's song is added on the second pass.
        addSongs(list, 1, 4);
        assertEquals(List.of("Morning Tide", "Salt Wind"), shown(list));
    }

    /** Plays the library's second song from the library screen and opens the player it starts. */
    private Airplay_MusicPlayActivity playLibrarySong() throws Exception {
        Airplay_AListActivity library = tile(3, Airplay_AListActivity.class);
        ListView songs = library.findViewById(R.id.lv_playlist);
        tap(songs, 1);
        Airplay_MusicPlayActivity player = next(library, Airplay_MusicPlayActivity.class);
        // Waits for the engine to hold the library's list before the services start, as in the
        // library test.
        PhoneWithSpeaker.await(() -> JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist() == library.currentPlaylist);
        phone.startRequestedServices();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return player;
    }

    private static int image(Activity screen, int id) {
        // The resource id the image's drawable was created from, read through its shadow.
        return shadowOf(((android.widget.ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePlayersButtonsBarsAndShakeReachTheEngine() throws Exception {
        Airplay_MusicPlayActivity player = playLibrarySong();
        // The player in use at the start; after the next button, newer players are read from
        // players instead.
        ShadowMediaPlayer playing = players.get(players.size() - 1);
        assertEquals("Morning Tide", ((TextView) player.findViewById(R.id.music_name)).getText().toString());

        // The play button toggles: the first click pauses and shows the play icon, the second
        // starts again.
        player.findViewById(R.id.music_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, playing.getState());
        assertEquals(R.drawable.sel_mini_play_button, image(player, R.id.music_play));
        player.findViewById(R.id.music_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());

        android.widget.SeekBar progress = player.findViewById(R.id.seekbar_music_progress);
        // The bar's maximum matches the 6000 ms duration from the provider set in launch.
        PhoneWithSpeaker.await(() -> progress.getMax() == 6000);
        progress.setProgress(3000);
        // setProgress fires no touch callbacks, so onStopTrackingTouch is called to make the seek
        // happen.
        player.onStopTrackingTouch(progress);
        PhoneWithSpeaker.idle();
        assertEquals(3000, playing.getCurrentPositionRaw());
        // 3000 ms is shown as "00:03" once the position updates.
        PhoneWithSpeaker.await(() -> "00:03".equals(((TextView) player.findViewById(R.id.music_start_time)).getText().toString()));

        android.widget.SeekBar volume = player.findViewById(R.id.music_volume);
        volume.setProgress(5);
        // On the phone the volume bar sets STREAM_MUSIC directly and then shows the volume
        // overlay.
        player.onStopTrackingTouch(volume);
        assertEquals(5, ((android.media.AudioManager) phone.app.getSystemService(android.content.Context.AUDIO_SERVICE))
                .getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        PhoneWithSpeaker.await(() -> player.findViewById(R.id.ln_soundchange).getVisibility() == View.VISIBLE);

        // One click on the mode button changes the mode to REPEAT and its icon.
        player.findViewById(R.id.music_mode).performClick();
        assertEquals(com.weltalor.api_douban.Api.Playlist.PlaylistPlaybackMode.REPEAT,
                JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().getPlaybackMode());
        assertEquals(R.drawable.sel_player_ord01, image(player, R.id.music_mode));

        for (String next : new String[] {"Platform Nine", "River Song"}) {
            // The title changes right away, while the new song starts on a new player only after
            // preparation, so the player state is awaited.
            player.findViewById(R.id.music_next).performClick();
            assertEquals(next, ((TextView) player.findViewById(R.id.music_name)).getText().toString());
            PhoneWithSpeaker.await(() -> {
                // Each poll idles 20 ms so the 10 ms preparation can complete.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED
                        && players.get(players.size() - 1).getDataSource().equals(DataSource.toDataSource(
                                JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().getSelectedEntry()
                                        .getMusic().getUrl()))
                        && JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().getSelectedEntry()
                                .getMusic().getTitle().equals(next);
            });
        }

        android.hardware.SensorManager sensors = (android.hardware.SensorManager) phone.app
                .getSystemService(android.content.Context.SENSOR_SERVICE);
        for (float[] values : new float[][] {{0, 4.5f, 9.5f}, {30, 20, 20}}) {
            // The sleep spaces the two readings in real time before each is sent to the listeners.
            Thread.sleep(150);
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER), values).build());
        }
        // A still reading followed by a strong one counts as a shake and pauses playback.
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(players.size() - 1).getState());
    }

    @Test
    public void theUsbScreenListsTheSpeakersSongsAndATapPlaysOneThere() throws Exception {
        // The speaker's volume is set to 80 before any screen opens.
        new com.pelrevex.settings.SettingParameter(phone.app).setAirPlayVolume(80);
        // The player screen is built first so it can take the volume key later.
        Airplay_MusicPlayActivity player = Robolectric.buildActivity(Airplay_MusicPlayActivity.class).setup().get();
        Airplay_UsbDisk usb = tile(4, Airplay_UsbDisk.class);
        ListView songs = usb.findViewById(R.id.lv_playlist);
        PhoneWithSpeaker.await(() -> songs.getAdapter() != null);
        assertEquals(List.of("Hill Road", "Lake Breeze", "Quiet Room"), shown(usb));

        tap(songs, 1);
        // A USB song starts the player screen with "Enable" set to "false".
        assertEquals("false", shadowOf(usb).getNextStartedActivity().getStringExtra("Enable"));
        phone.startRequestedServices();
        final com.android.common.webdav.WebSetting.ParamManager speaker = new com.android.common.webdav.WebSetting.ParamManager();
        PhoneWithSpeaker.await(() -> speaker.fetchParameter("GetUsbPlay") && "PLAYING".equals(speaker.getSettings().state)
                && speaker.getSettings().url.endsWith("Lake Breeze.wav"));
        player.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP, null);
        // One volume-up press from 80 is expected to leave the speaker reporting 89.
        PhoneWithSpeaker.await(() -> speaker.fetchParameter("GetUsbPlay") && "89".equals(speaker.getSettings().volume));
    }

    @Test
    public void onTheSpeakersRendererTheVolumeBarShowsAndSetsTheRenderersVolume() throws Exception {
        Airplay_MusicPlayActivity player = playLibrarySong();
        final com.weltalor.api_devicemanage.DeviceSelectManager renderers = JamendoApplication.getInstance()
                .getDeviceManager().getRendererManager();
        PhoneWithSpeaker.await(() -> renderers.getDevices().size() > 1);
        renderers.selectDevice(renderers.getDevices().get(1), true, true);
        android.widget.SeekBar volume = player.findViewById(R.id.music_volume);
        // On the renderer the volume bar runs 0 to 100 and first shows 50, the renderer's volume,
        // once playback has started.
        PhoneWithSpeaker.await(() -> volume.getMax() == 100 && volume.getProgress() == 50
                && JamendoApplication.getInstance().getCurrentPlayerEngine().isPlaying());
        volume.setProgress(100);
        player.onStopTrackingTouch(volume);
        // Setting 100 through the bar is read back from the renderer's Master channel.
        PhoneWithSpeaker.await(() -> "100".equals(phone.renderer("RenderingControl", "GetVolume",
                "<Channel>Master</Channel>", "CurrentVolume")));
    }

    @Test
    public void anEmptyUsbDiskShowsItsMessage() throws Exception {
        // With a further speaker started, opening the USB screen is expected to end with the
        // no-songs toast.
        standin.SpeakerStandIn.startAnother("127.0.0.2");
        Robolectric.buildActivity(Airplay_UsbDisk.class).setup();
        PhoneWithSpeaker.await(() -> main.getString(R.string.airplay_usbdisk_scan_no_songs)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRendererThatTakesNoneOfTheQueueShowsTheDisconnectDialogAndIsDropped() throws Exception {
        Airplay_AListActivity library = tile(3, Airplay_AListActivity.class);
        final com.weltalor.api_devicemanage.DeviceSelectManager renderers = JamendoApplication.getInstance()
                .getDeviceManager().getRendererManager();
        PhoneWithSpeaker.await(() -> renderers.getDevices().size() > 1);
        renderers.selectDevice(renderers.getDevices().get(1), true, true);
        // Playback goes to the renderer only once the app's player device is DLNA.
        PhoneWithSpeaker.await(() -> phone.app.getPlayerDevice() == com.weltalor.Const.Const.MediaPlayer_Device.MediaPlayer_Dlna);

        for (PlaylistEntry entry : Airplay_AListActivity.playlistEntries) {
            // Every library entry is marked audio/ogg, a type the renderer here is expected to
            // take none of.
            entry.getMusic().setMimeType("audio/ogg");
        }
        tap((ListView) library.findViewById(R.id.lv_playlist), 0);
        PhoneWithSpeaker.await(() -> JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist() == library.currentPlaylist);
        PhoneWithSpeaker.await(() -> {
            // Services are started again on each poll until the disconnect dialog shows its
            // message.
            phone.startRequestedServices();
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && main.getString(R.string.dlna_usbdisconnected).equals(
                    ((TextView) shown.findViewById(com.android.weltalor.ui.R.id.progressdialog_body)).getText().toString());
        });
        // After the dialog the renderer is dropped and playback returns to the phone.
        PhoneWithSpeaker.await(() -> phone.app.getPlayerDevice() == com.weltalor.Const.Const.MediaPlayer_Device.MediaPlayer_Local);
    }

    @Test
    public void theMediaServerScreensListTheSpeakersServerAndItsSongsAndATapPlaysOne() throws Exception {
        // The speaker's media server must be the only server found before the screen lists it.
        PhoneWithSpeaker.await(() -> phone.app.getDeviceManager().getServerManager().getDevices().size() == 1);
        Airplay_AMediaServerActivity servers = Robolectric.buildActivity(Airplay_AMediaServerActivity.class).setup().get();
        ListView list = servers.findViewById(R.id.lv_playlist);
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        Airplay_AMediaServerUnitActivity server = next(servers, Airplay_AMediaServerUnitActivity.class);
        // The server's songs arrive asynchronously, so the count of three is awaited.
        PhoneWithSpeaker.await(() -> shown(server).size() == 3);
        assertEquals(List.of("Hill Road", "Lake Breeze", "Quiet Room"), shown(server));

        ListView songs = server.findViewById(R.id.lv_playlist);
        tap(songs, 1);
        phone.startRequestedServices();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        // A server song plays locally from the URL of the tapped row.
        assertEquals(song(songs, 1), players.get(players.size() - 1).getDataSource());
    }

    @Test
    public void aStationTapLoadsThatChannelsSongsAndPlaysTheFirst() throws Exception {
        // The station service is started on the speaker before the stations screen loads its
        // channels.
        standin.SpeakerStandIn.startStation();
        Airplay_StationActivity stations = Robolectric.buildActivity(Airplay_StationActivity.class).setup().get();
        android.widget.GridView grid = stations.findViewById(R.id.gv_stationview);
        // The second channel's view is built from the adapter and clicked at position 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Loading the channel's songs is asynchronous, so the started activity is awaited before
        // the services start.
        PhoneWithSpeaker.await(() -> shadowOf(stations).getNextStartedActivity() != null);
        phone.startRequestedServices();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        com.weltalor.api_douban.Api.Playlist channel = JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist();
        assertEquals("Rock", channel.getTitle());
        assertEquals(List.of("Fold and Float", "River Song"), List.of(channel.getEntry(0).getMusic().getTitle(),
                channel.getEntry(1).getMusic().getTitle()));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        // Playback begins with the channel's first entry.
        assertEquals(DataSource.toDataSource(channel.getEntry(0).getMusic().getUrl()), players.get(players.size() - 1).getDataSource());
    }
}
