/*
 * Reads audio data from the Android media store through the ContentResolver and turns each row
 * into a MusicBean. It covers every song, the songs of one album or artist, album summaries,
 * artist summaries and a song count. The public list methods wrap each bean in its own
 * PlaylistEntry. All song queries go through readMusicBeans, which repairs mis-decoded titles and
 * falls back to the file's display name when the tags are missing or "unknown". Each call runs a
 * new query, closes its cursor when done and keeps no state.
 */
package com.weltalor.local.Music.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.local.Music.Bean.MusicBean;
import com.android.weltalor_play.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class MusicQuery {
	/**
	 * Re-reads the text's ISO-8859-1 bytes as GBK; keeps the original text
	 * when the result still holds substitution characters.
	 */
	private static String fixEncoding(String value) {
		// Keeps the input so it can be returned when the re-decoded text is rejected.
		String strBackup = value;
		value = value.replace("?", "");
		try {
			// Each char becomes one byte under ISO-8859-1 and the bytes are decoded as GBK, so
			// text stored one byte per char becomes multi-byte characters again. If a charset is
			// unsupported, the trace is printed and value keeps the input with "?" removed.
			value = new String(strBackup.getBytes("ISO-8859-1"), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Casting to byte keeps the low 8 bits of each char; a char in 1..255 whose low byte is 26
		// or 63 rejects the whole result.
		for (char c : value.toCharArray()) {
			byte by = (byte) c;
			if ((by == 26) || (by == 63)) {
				if ((c > 0) && (c < 256)) {
					return strBackup;
				}
			}
		}
		return value;
	}

	/**
	 * Gives one entry per album; each bean carries only the album summary fields set in
	 * queryAlbums.
	 */
	public static ArrayList<PlaylistEntry> getAlbumEntries(final Context context) {

		ArrayList<MusicBean> musicBeans = new ArrayList<MusicBean>();
		ArrayList<PlaylistEntry> playlistEntries = new ArrayList<PlaylistEntry>();
		musicBeans = MusicQuery.queryAlbums(context);
		PlaylistEntry playlistEntry;
		for (int i = 0; i < musicBeans.size(); i++) {
			playlistEntry = new PlaylistEntry();
			playlistEntry.setMusic(musicBeans.get(i));
			playlistEntries.add(playlistEntry);
		}
		return playlistEntries;
	}

	private static ArrayList<MusicBean> readMusicBeans(final Context context,
			Cursor cursor) {
		ArrayList<MusicBean> musicBeans = new ArrayList<MusicBean>();
		// A null or empty cursor gives an empty list.
		if ((cursor != null) && cursor.moveToFirst())
			do {
				MusicBean musicBean = new MusicBean();
				String title = fixEncoding(cursor.getString(cursor
						.getColumnIndex("title")));

				// A title that GBK cannot encode counts as unusable and triggers the file-name
				// fallback below.
				boolean isGbk = Charset.forName("GBK").newEncoder()
						.canEncode(title);

				String name = cursor.getString(cursor.getColumnIndex("_display_name"));
				String singer = cursor.getString(cursor.getColumnIndex("artist"));
				
				// Fall back to "singer - title.ext" from the file name when the tags are unusable
				if(name!=null){
					// The fallback runs only when the display name itself does not contain
					// "unknown" in any case.
					if(!name.toUpperCase().contains("unknown".toUpperCase())){
						if(title==null||title.toUpperCase().contains("unknown".toUpperCase())||isGbk != true){ 
							// For a name like "Artist - Song.mp3", the text after the first '-' is
							// "Song.mp3" and cutting at the first '.' gives "Song", while the
							// singer becomes "Artist". With no '-', indexOf returns -1 and
							// substring(0) keeps the whole name. "A - B.C.mp3" gives just "B".
							title  = name.substring(name.indexOf("-") + 1).trim();
					 		if(title.contains(".")){
					 			title = title.substring(0, title.indexOf("."));
					 		}
						}
							
						if(singer==null|| singer.toUpperCase().contains("unknown".toUpperCase())){
							if(name.contains("-"))
								singer  = name.substring(0, name.indexOf("-")).trim();
							else
								singer = context.getResources().getString(R.string.musiclist_nosinger);
						}
					}
				}

				String _id = cursor.getString(cursor.getColumnIndex("_id"));
				String album = cursor.getString(cursor.getColumnIndex("album"));
				long size = cursor.getLong(cursor.getColumnIndex("_size"));
				long time = cursor.getLong(cursor.getColumnIndex("duration"));
				String url = cursor.getString(cursor.getColumnIndex("_data"));
				System.out.println("url: " + url);
				
				// Unlike getColumnIndex, which returns -1 for a missing column, this throws
				// IllegalArgumentException.
				String mimetype = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));

				System.out.println("id:" + _id+"name:"+name+"title:"+title+"mometypre"+mimetype);
				
				MimeTypeMap.getSingleton();
		
				String album_id = cursor.getString(cursor
						.getColumnIndex("album_id"));
				String artist_id = cursor.getString(cursor
						.getColumnIndex("artist_id"));

				musicBean.setTitle(title);
				musicBean.setSinger(singer);
				musicBean.setAlbum(album);
				musicBean.setSize(size);
				musicBean.setTime(time);
				musicBean.setUrl(url);
				musicBean.setName(name);
				musicBean.setId(_id);
				// The row's artist_id and album_id are kept as the bean's singer and album ids.
				musicBean.setSingerID(artist_id);
				musicBean.setAlbumID(album_id);
				musicBean.setMimeType(mimetype);

				musicBeans.add(musicBean);
			} while (cursor.moveToNext());
		return musicBeans;
	}

	public static ArrayList<PlaylistEntry> getAlbumSongs(final Context context,
			String albumId) {
		ArrayList<MusicBean> musicBeans = null;
		ArrayList<PlaylistEntry> playlistEntries = new ArrayList<PlaylistEntry>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		if (resolver != null) {
			// Selects the rows whose album_id equals albumId, sorted by album id; the cursor is
			// closed once readMusicBeans has copied the rows out.
			cursor = resolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
					"album_id=" + albumId, null, MediaStore.Audio.Media.ALBUM_ID);
			musicBeans = readMusicBeans(context, cursor);
			if (cursor != null)
				cursor.close();
		}

		PlaylistEntry playlistEntry;
		for (int i = 0; i < musicBeans.size(); i++) {
			playlistEntry = new PlaylistEntry();
			playlistEntry.setMusic(musicBeans.get(i));
			playlistEntries.add(playlistEntry);
		}
		return playlistEntries;
	}

	public static ArrayList<PlaylistEntry> getArtistEntries(final Context context) {

		ArrayList<MusicBean> musicBeans = new ArrayList<MusicBean>();
		ArrayList<PlaylistEntry> playlistEntries = new ArrayList<PlaylistEntry>();
		musicBeans = MusicQuery.queryArtists(context);
		PlaylistEntry playlistEntry;

		for (int i = 0; i < musicBeans.size(); i++) {
			playlistEntry = new PlaylistEntry();
			playlistEntry.setMusic(musicBeans.get(i));
			playlistEntries.add(playlistEntry);
		}

		return playlistEntries;
	}

	public static ArrayList<PlaylistEntry> getArtistSongs(Context context,
			String artist_id) {
		ArrayList<MusicBean> musicBeans = null;
		ArrayList<PlaylistEntry> playlistEntries = new ArrayList<PlaylistEntry>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;

		if (resolver != null) {
			// Same pattern as getAlbumSongs but filtered and sorted by artist_id.
			cursor = resolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
					"artist_id=" + artist_id, null, MediaStore.Audio.Media.ARTIST_ID);
			musicBeans = readMusicBeans(context, cursor);
			if (cursor != null)
				cursor.close();
		}

		PlaylistEntry playlistEntry;
		for (int i = 0; i < musicBeans.size(); i++) {
			playlistEntry = new PlaylistEntry();
			playlistEntry.setMusic(musicBeans.get(i));
			playlistEntries.add(playlistEntry);
		}

		return playlistEntries;
	}

	public static int getSongCount(final Context context) {
		final ContentResolver resolver = context.getContentResolver();
		if (resolver != null) {
			final Cursor cursor = resolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Audio.AudioColumns.TITLE_KEY);
			// Returns 0 for a null cursor, 0 for an empty one after closing it, and otherwise the
			// row count.
			if (cursor == null) {
				return 0;
			} else if (cursor.moveToFirst()) {
				final int songCount = cursor.getCount();
				cursor.close();
				return songCount;
			}
			cursor.close();
		}
		return 0;
	}

	public static ArrayList<PlaylistEntry> getSongEntries(final Context context) {
		ArrayList<MusicBean> musicBeans = new ArrayList<MusicBean>();
		ArrayList<PlaylistEntry> playlistEntries = new ArrayList<PlaylistEntry>();

		musicBeans = MusicQuery.querySongs(context);
		PlaylistEntry playlistEntry;
		for (int i = 0; i < musicBeans.size(); i++) {
			playlistEntry = new PlaylistEntry();
			playlistEntry.setMusic(musicBeans.get(i));
			playlistEntries.add(playlistEntry);
		}
		return playlistEntries;
	}

	private static ArrayList<MusicBean> queryAlbums(final Context context) {
		ArrayList<MusicBean> musicBeans = new ArrayList<MusicBean>();
		final ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		if (resolver != null) {
			// Queries the Albums table sorted by album key; each row becomes a summary bean rather
			// than a song.
			cursor = resolver
					.query(
							MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
							null,
							null,
							null,
							MediaStore.Audio.AlbumColumns.ALBUM_KEY);
			if (cursor != null) {
				if (cursor.moveToFirst())
					do {
						MusicBean musicBean = new MusicBean();
						String artist = cursor.getString(cursor
								.getColumnIndex("artist"));

						// Artist names containing "unknown" in any case are shown as the localized
						// no-singer string.
						if (artist.toUpperCase().contains(
								"unknown".toUpperCase())) {
							artist = context.getResources().getString(
									R.string.musiclist_nosinger);
						}
						String album = cursor.getString(cursor
								.getColumnIndex("album"));
						String songs = cursor.getString(cursor
								.getColumnIndex("numsongs"));
						String _id = cursor.getString(cursor
								.getColumnIndex("_id"));

						musicBean.setSinger(artist);
						musicBean.setAlbum(album);
						musicBean.setNumberOfSongs(songs);
						// The album row's own _id goes into albumID; the bean's _id stays "".
						musicBean.setAlbumID(_id);

						musicBeans.add(musicBean);
					} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return musicBeans;
	}

	private static ArrayList<MusicBean> queryArtists(final Context context) {

		ArrayList<MusicBean> musicBeans = new ArrayList<MusicBean>();

		final ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		if (resolver != null) {
			// Queries the Artists table sorted by artist key; the row _id is stored as singerID,
			// and the album and track counts are stored as strings.
			cursor = resolver.query(
					MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Audio.ArtistColumns.ARTIST_KEY);
			if (cursor != null) {
				if (cursor.moveToFirst())
					do {
						MusicBean musicBean = new MusicBean();
						String singer = cursor.getString(cursor
								.getColumnIndex("artist"));
						String _id = cursor.getString(cursor
								.getColumnIndex("_id"));
						if (singer.toUpperCase().contains(
								"unknown".toUpperCase())) {
							singer = context.getResources().getString(
									R.string.musiclist_nosinger);
						}

						String ablums = cursor.getString(cursor
								.getColumnIndex("number_of_albums"));
						String songs = cursor.getString(cursor
								.getColumnIndex("number_of_tracks"));
						musicBean.setSinger(singer);
						musicBean.setNumberOfAlbums(ablums);
						musicBean.setNumberOfSongs(songs);
						musicBean.setSingerID(_id);

						musicBeans.add(musicBean);
					} while (cursor.moveToNext());
				cursor.close();
			}
		}
		return musicBeans;
	}

	private static ArrayList<MusicBean> querySongs(final Context context) {
		// Stays null when there is no resolver, so this method returns null in that case.
		ArrayList<MusicBean> musicBeans = null;
		final ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		if (resolver != null) {
			cursor = resolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Audio.AudioColumns.TITLE_KEY);

			musicBeans = readMusicBeans(context, cursor);

			if (cursor != null)
				cursor.close();
		}

		return musicBeans;
	}
}
