package com.weltalor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
    private PhoneWithSpeaker phone;
    private MainActivity_two main;
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void launch() throws Exception {
        PlayListStore.instance = null;
        phone = new PhoneWithSpeaker(false);
        main = Robolectric.buildActivity(MainActivity_two.class).setup().get();
        phone.startRequestedServices();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Taps the main grid's tile and opens the screen it starts. */
    private <T extends Activity> T tile(int position, Class<T> type) throws Exception {
        final android.widget.GridView grid = main.findViewById(R.id.lv_airplaylist);
        PhoneWithSpeaker.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, position);
        return next(main, type);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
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
        return DataSource.toDataSource(((PlaylistEntry) list.getAdapter().getItem(position)).getMusic().getUrl());
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.playlist_panel_text_artist_title)).getText().toString();
    }

    /** Types the text into the dialog that is showing and presses OK. */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneWithSpeaker.idle();
    }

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
            tap((ListView) add.findViewById(R.id.media_list), row);
        }
        add.addButton.performClick();
        shadowOf(list).receiveResult(new Intent(list, Airplay_AddMusicListActivity.class),
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        return add;
    }

    @Test
    public void aPlaylistIsCreatedFilledRenamedTrimmedAndDeleted() throws Exception {
        Airplay_APlayListActivity playlists = tile(0, Airplay_APlayListActivity.class);
        playlists.getAddButton().performClick();
        answer("Road Trip");
        assertEquals("Playlists(1)", title(playlists));

        tap((ListView) playlists.findViewById(R.id.lv_playlist), 0);
        Airplay_AListActivity list = next(playlists, Airplay_AListActivity.class);
        addSongs(list, 1, 3);
        assertEquals(List.of("Morning Tide", "River Song"), shown(list));

        list.findViewById(R.id.playlist_song_edit_button_rename).performClick();
        answer("Evening");
        assertEquals("Evening(2)", title(list));
        assertEquals("Evening", new PlayListStore(phone.app).playListListBean.getPlayListBeans().get(0).getName());

        list.getClearButton().performClick();
        ListView songs = list.findViewById(R.id.lv_playlist);
        row(songs, 0).findViewById(R.id.img_SongPlay).performClick();
        PhoneWithSpeaker.idle();
        assertEquals(List.of("River Song"), shown(list));
        assertEquals(1, new PlayListStore(phone.app).playListListBean.getPlaylistAt(0).size());

        list.onBackPressed();
        shadowOf(playlists).receiveResult(new Intent(playlists, Airplay_AListActivity.class), 2, shadowOf(list).getResultIntent());
        playlists.getClearButton().performClick();
        tap((ListView) playlists.findViewById(R.id.lv_playlist), 0);
        playlists.findViewById(R.id.playlist_edit_button_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneWithSpeaker.idle();
        assertEquals("Playlists(0)", title(playlists));
        assertEquals(0, new PlayListStore(phone.app).playListListBean.getPlayListBeans().size());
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
        ShadowMediaPlayer.addMediaInfo(song((ListView) list.findViewById(R.id.lv_playlist), 0), new ShadowMediaPlayer.MediaInfo(6000, 10));

        row(rows, 0).findViewById(R.id.img_SongPlay).performClick();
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
        assertEquals("Harbour Lights(2)", title(album));
        assertEquals(List.of("Morning Tide", "Salt Wind"), shown(album));

        Airplay_ArtistsActivity artists = tile(2, Airplay_ArtistsActivity.class);
        tap((ListView) artists.findViewById(R.id.lv_playlist), 1);
        Airplay_AListActivity artist = next(artists, Airplay_AListActivity.class);
        assertEquals("The Lanterns(2)", title(artist));
        assertEquals(List.of("Fold and Float", "River Song"), shown(artist));
    }

    @Test
    public void aLibrarySongPlaysWithTheLibraryQueuedAndRemovingItPlaysTheNext() throws Exception {
        Airplay_AListActivity library = tile(3, Airplay_AListActivity.class);
        ListView songs = library.findViewById(R.id.lv_playlist);
        for (int i = 0; i < songs.getAdapter().getCount(); i++) {
            ShadowMediaPlayer.addMediaInfo(song(songs, i), new ShadowMediaPlayer.MediaInfo(6000, 10));
        }
        tap(songs, 1);
        assertEquals(Airplay_MusicPlayActivity.class.getName(),
                shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        PhoneWithSpeaker.await(() -> JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist() == library.currentPlaylist);
        phone.startRequestedServices();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertEquals(song(songs, 1), players.get(players.size() - 1).getDataSource());

        library.findViewById(R.id.playlist_button_hide).performClick();
        Airplay_CurPlayListActivity queue = next(library, Airplay_CurPlayListActivity.class);
        assertEquals(List.of("Fold and Float", "Morning Tide", "Platform Nine", "River Song", "Salt Wind"), shown(queue));
        queue.getClearButton().performClick();
        row((ListView) queue.findViewById(R.id.lv_playlist), 1).findViewById(R.id.img_SongPlay).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertEquals(song(songs, 2), players.get(players.size() - 1).getDataSource());
        assertEquals(4, new PlayListStore(phone.app).playListListBean.getMusicListBeansPlaying().size());
    }

    @Test
    public void emptyAndDuplicateNamesAreRefusedAndASongAlreadyListedIsSkipped() throws Exception {
        Airplay_APlayListActivity playlists = tile(0, Airplay_APlayListActivity.class);
        playlists.getAddButton().performClick();
        answer("");
        assertEquals("Playlists(0)", title(playlists));
        playlists.getAddButton().performClick();
        answer("Road Trip");
        playlists.getAddButton().performClick();
        answer("ROAD TRIP");
        assertEquals("Playlists(1)", title(playlists));

        tap((ListView) playlists.findViewById(R.id.lv_playlist), 0);
        Airplay_AListActivity list = next(playlists, Airplay_AListActivity.class);
        addSongs(list, 1);
        addSongs(list, 1, 4);
        assertEquals(List.of("Morning Tide", "Salt Wind"), shown(list));
    }
}
