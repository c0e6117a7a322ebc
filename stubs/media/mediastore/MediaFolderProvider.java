/*
 * Every query rescans the folder and rebuilds all three tables in memory, unlike the platform's
 * MediaStore, which serves them from its database, so ids follow sorted file order and can shift
 * when files change.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's media provider (authority "media"): the audio files of one folder, laid
 * out as ARTIST/ALBUM/TITLE.wav, as the songs, albums and artists tables of MediaStore.Audio. Ids,
 * keys, durations (from the WAV header) and counts are computed from the files. The folder is the
 * system property media.folder, by default stubs/media/music.
 */
public class MediaFolderProvider extends ContentProvider {

    static final String[] SONG = {"_id", "title", "title_key", "_display_name", "artist", "artist_id", "album",
            "album_id", "_size", "duration", "_data", "mime_type"};
    static final String[] ALBUM = {"_id", "album", "album_key", "artist", "numsongs"};
    static final String[] ARTIST = {"_id", "artist", "artist_key", "number_of_albums", "number_of_tracks"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<File> files = new ArrayList<File>();
        collect(new File(System.getProperty("media.folder", "stubs/media/music")), files);
        Collections.sort(files);
        Map<String, Object[]> artists = new LinkedHashMap<String, Object[]>();
        Map<String, Object[]> albums = new LinkedHashMap<String, Object[]>();
        List<Object[]> songs = new ArrayList<Object[]>();
        for (File file : files) {
            String album = file.getParentFile().getName();
            String artist = file.getParentFile().getParentFile().getName();
            Object[] artistRow = artists.get(artist);
            if (artistRow == null) {
                artistRow = new Object[] {artists.size() + 1, artist, artist.toLowerCase(), 0, 0};
                artists.put(artist, artistRow);
            }
            Object[] albumRow = albums.get(artist + "/" + album);
            if (albumRow == null) {
                albumRow = new Object[] {albums.size() + 1, album, album.toLowerCase(), artist, 0};
                albums.put(artist + "/" + album, albumRow);
                artistRow[3] = (Integer) artistRow[3] + 1;
            }
            albumRow[4] = (Integer) albumRow[4] + 1;
            artistRow[4] = (Integer) artistRow[4] + 1;
            String name = file.getName();
            String title = name.substring(0, name.lastIndexOf('.'));
            songs.add(new Object[] {songs.size() + 1, title, title.toLowerCase(), name, artist, artistRow[0], album,
                    albumRow[0], file.length(), durationMs(file), file.getAbsolutePath(),
                    URLConnection.guessContentTypeFromName(name)});
        }
        // Only the last path segment picks the table, so an item URI such as .../media/5 yields
        // all songs instead of one row, and an unknown URI yields songs rather than failing.
        String table = uri.getPathSegments().get(uri.getPathSegments().size() - 1);
        if (table.equals("albums")) {
            return cursor(ALBUM, new ArrayList<Object[]>(albums.values()), selection, sortOrder);
        } else if (table.equals("artists")) {
            return cursor(ARTIST, new ArrayList<Object[]>(artists.values()), selection, sortOrder);
        }
        return cursor(SONG, songs, selection, sortOrder);
    }

    /** Keeps the rows whose column equals the value of a "column=value" selection, sorted by a column. */
    private static Cursor cursor(String[] columns, List<Object[]> rows, String selection, String sortOrder) {
        final List<String> names = Arrays.asList(columns);
        if (selection != null) {
            String[] test = selection.split("=", 2);
            int column = names.indexOf(test[0].trim());
            List<Object[]> kept = new ArrayList<Object[]>();
            for (Object[] row : rows) {
                if (String.valueOf(row[column]).equals(test[1].trim())) {
                    kept.add(row);
                }
            }
            rows = kept;
        }
        final int sortColumn = sortOrder == null ? -1 : names.indexOf(sortOrder.trim());
        if (sortColumn >= 0) {
            Collections.sort(rows, new Comparator<Object[]>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(Object[] a, Object[] b) {
                    return ((Comparable) a[sortColumn]).compareTo(b[sortColumn]);
                }
            });
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (URLConnection.guessContentTypeFromName(child.getName()) != null
                    && URLConnection.guessContentTypeFromName(child.getName()).startsWith("audio/")) {
                files.add(child);
            }
        }
    }

    /** The play time of a PCM WAV file: the data chunk's size over the byte rate. */
    static long durationMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long byteRate = 0;
            in.seek(12);
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] id = new byte[4];
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                    in.seek(in.getFilePointer() - 12 + size);
                } else if (chunk.equals("data")) {
                    return byteRate == 0 ? 0 : size * 1000 / byteRate;
                } else {
                    in.seek(in.getFilePointer() + size);
                }
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("read-only");
    }
}
