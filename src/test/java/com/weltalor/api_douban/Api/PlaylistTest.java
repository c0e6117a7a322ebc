/*
 * Checks Playlist's selection rules on small playlists whose entries carry only an id, reading the
 * selection back as that id or as null. The cases are stepping past either end with and without
 * shuffle, keeping the selected song across removals, and where updateEntry puts a song for each
 * update status.
 */
package com.weltalor.api_douban.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltalor.api_douban.Media.PlayerEngine;
import com.weltalor.local.Music.Bean.MusicBean;

import org.junit.Test;

public class PlaylistTest {

    /**
     * Only the id is set on the MusicBean, since the id is all the assertions read back.
     */
    private static PlaylistEntry song(String id) {
        MusicBean bean = new MusicBean();
        bean.setId(id);
        PlaylistEntry entry = new PlaylistEntry();
        entry.setMusic(bean);
        return entry;
    }

    /**
     * Entries are added in argument order, so index i holds ids[i].
     */
    private static Playlist of(String... ids) {
        Playlist playlist = new Playlist();
        for (String id : ids) {
            playlist.addEntry(song(id));
        }
        return playlist;
    }

    /**
     * Returns null when nothing is selected, so an emptied playlist can be asserted without a
     * NullPointerException.
     */
    private static String selected(Playlist playlist) {
        return playlist.getSelectedEntry() == null ? null : playlist.getSelectedEntry().getMusic().getId();
    }

    @Test
    public void nextAndPreviousStopAtTheEndsUnlessShuffling() {
        Playlist playlist = of("a", "b");
        // A fresh playlist starts on index 0, so previous fails and a single next reaches "b", the
        // last track.
        assertFalse(playlist.selectPrevious());
        assertTrue(playlist.selectNext());
        assertTrue(playlist.isLastTrack());
        assertFalse(playlist.selectNext());
        assertEquals("b", selected(playlist));

        playlist.setPlaybackMode(Playlist.PlaylistPlaybackMode.SHUFFLE);
        assertTrue(playlist.selectNext());
        assertEquals("a", selected(playlist));
        assertFalse(new Playlist().selectNext());
    }

    @Test
    public void removeKeepsTheSelectionOnTheSameSong() {
        // Trace: select(2) picks "c"; removing index 0 shifts it to index 1, still "c"; removing
        // "d" after it changes nothing; removing the selected last song moves back to "b"; two
        // more removals leave index -1.
        Playlist playlist = of("a", "b", "c", "d");
        playlist.select(2);
        playlist.remove(0);
        assertEquals("c", selected(playlist));
        playlist.remove(2);
        assertEquals("c", selected(playlist));
        playlist.remove(1);
        assertEquals("at the end the selection moves back", "b", selected(playlist));
        playlist.remove(0);
        playlist.remove(0);
        assertEquals(-1, playlist.getSelectedIndex());
        assertNull(playlist.getSelectedEntry());
    }

    @Test
    public void updateEntryReplacesOrInsertsAtTheSelection() {
        Playlist playlist = new Playlist();
        playlist.updateEntry(song("a"), PlayerEngine.MediaServer_UpdateStatus.MediaServer_UpdateNONE);
        assertEquals("a", selected(playlist));
        // NONE on an empty playlist inserts and selects the song; on a non-empty one it replaces
        // the selected entry, so the size stays 1.
        playlist.updateEntry(song("b"), PlayerEngine.MediaServer_UpdateStatus.MediaServer_UpdateNONE);
        assertEquals(1, playlist.size());
        playlist.updateEntry(song("c"), PlayerEngine.MediaServer_UpdateStatus.MediaServer_UpdateNEXT);
        playlist.updateEntry(song("d"), PlayerEngine.MediaServer_UpdateStatus.MediaServer_UpdatePRE);
        // After NEXT places "c" and PRE places "d", "d" is selected at index 1 and "c" sits after
        // it at index 2.
        assertEquals("d", selected(playlist));
        assertEquals(1, playlist.getSelectedIndex());
        assertEquals("c", playlist.getEntry(2).getMusic().getId());
    }
}
