/*
 * Checks, under Robolectric with the media content provider registered under the "media" authority
 * before each test, that MusicQuery turns that provider's folder into song, album and artist
 * entries in a fixed order. It also checks that an entry from one query equals the same song found
 * by another, so Playlist lookups work across queries. The last test has PlayListStore save its
 * static playlist list, and a new instance reads that list back. Results are compared through
 * titles, which maps entries to their song titles in list order.
 */
package com.weltalor.local.Music.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.local.Music.Bean.MusicBean;
import com.weltalor.local.Music.Bean.PlayListBean;

import java.util.ArrayList;
import java.util.List;

import mediastore.MediaFolderProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerMediaProvider() {
        // Registered before every test, so each MusicQuery call below reads the same provider
        // content and the fixed counts and orders can be asserted.
        Robolectric.setupContentProvider(MediaFolderProvider.class, "media");
    }

    /**
     * Flattens entries to their titles, keeping their order, so a whole query result compares with
     * one assertEquals against List.of.
     */
    private static List<String> titles(List<PlaylistEntry> entries) {
        List<String> titles = new ArrayList<String>();
        for (PlaylistEntry entry : entries) {
            titles.add(entry.getMusic().getTitle());
        }
        return titles;
    }

    @Test
    public void musicQueryListsTheSongsAlbumsAndArtistsOfTheFolder() {
        List<PlaylistEntry> songs = MusicQuery.getSongEntries(context);
        assertEquals(List.of("Fold and Float", "Morning Tide", "Platform Nine", "River Song", "Salt Wind"), titles(songs));
        MusicBean morning = songs.get(1).getMusic();
        assertEquals("Anna Lind", morning.getSinger());
        assertEquals("Harbour Lights", morning.getAlbum());
        assertEquals(6000, morning.getTime());
        assertTrue(morning.getUrl().endsWith("Morning Tide.wav"));

        List<PlaylistEntry> albums = MusicQuery.getAlbumEntries(context);
        assertEquals(3, albums.size());
        MusicBean harbour = albums.get(0).getMusic();
        assertEquals("Harbour Lights", harbour.getAlbum());
        // Song and album counts come back as strings, so the expectation is "2" and not 2. The
        // album's own songs are then fetched by the id taken from the album entry.
        assertEquals("2", harbour.getNumberOfSongs());
        assertEquals(List.of("Morning Tide", "Salt Wind"), titles(MusicQuery.getAlbumSongs(context, harbour.getAlbumID())));

        List<PlaylistEntry> artists = MusicQuery.getArtistEntries(context);
        MusicBean lanterns = artists.get(1).getMusic();
        assertEquals("The Lanterns", lanterns.getSinger());
        assertEquals("1", lanterns.getNumberOfAlbums());
        assertEquals(List.of("Fold and Float", "River Song"), titles(MusicQuery.getArtistSongs(context, lanterns.getSingerID())));
        assertEquals(5, MusicQuery.getSongCount(context));
    }

    @Test
    public void aSongAlreadyInAPlaylistIsFoundThereFromAnotherQuery() {
        Playlist playlist = new Playlist();
        playlist.addEntries(MusicQuery.getSongEntries(context));
        // Album id "1" is passed literally. contains compares by equals, so the test passes only
        // if an entry built by a different query equals one already in the playlist.
        PlaylistEntry again = MusicQuery.getAlbumSongs(context, "1").get(0);
        assertTrue(playlist.getEntries().contains(again));
    }

    @Test
    public void playListStoreReadsSavedPlaylistsBackAfterARestart() {
        PlayListStore store = new PlayListStore(context);
        PlayListBean bean = new PlayListBean();
        bean.setName("Evening");
        // playListListBean is a static field that every PlayListStore sees. The bean goes in at
        // index 0, and replacePlaylist then fills that slot with the songs of artist "2".
        PlayListStore.playListListBean.addPlayListBean(bean);
        Playlist songs = new Playlist();
        songs.addEntries(MusicQuery.getArtistSongs(context, "2"));
        PlayListStore.playListListBean.replacePlaylist(songs, 0);
        assertTrue(store.save(context, PlayListStore.playListListBean));

        // Clearing the static field and then constructing a new store means the assertions below
        // can only pass if the constructor reloads what save wrote, as after a restart.
        PlayListStore.playListListBean = null;
        new PlayListStore(context);
        assertEquals("Evening", PlayListStore.playListListBean.getPlayListBeans().get(0).getName());
        assertEquals(2, PlayListStore.playListListBean.getPlayListBeans().get(0).getMusicNum());
        assertEquals(List.of("Fold and Float", "River Song"),
                titles(PlayListStore.playListListBean.getPlaylistAt(0).getEntries()));
    }
}
