/*
 * Reads album art and builds Playlists from two JSON sources. loadPlaylist fetches a channel's
 * song list over HTTP, checks the HTTP status and the "r" code, and maps each song to a MusicBean.
 * parsePlaylist maps a JSON array that is already in hand. Both wrap each bean in a PlaylistEntry
 * through addEntry, so the first song added becomes the selected one. Network and station failures
 * come out as WSError, and missing required keys come out as JSONException.
 */
package com.weltalor.api_douban.art;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.Api.WSError;
import com.weltalor.local.Music.Bean.MusicBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Album art from the media provider, and playlists from a station channel or from the media
 * server songs that DMSDIDLOMusicArray.toJson writes.
 */
public class AlbumArtLoader {

	private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

	/** The album's art, or null when the media provider has none. */
	public static Bitmap loadAlbumArt(Context context, long songId, long albumId) {
		try {
			// Any failure while opening or decoding the art lands in the catch below, which
			// returns null.
			InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART, albumId));
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fetches a channel's songs: uriFormat takes the channel sid and then the sid of the song
	 * last played. The answer is {"r":0,"song":[{sid,title,artist,albumtitle,url,length}]}.
	 */
	public static Playlist loadPlaylist(String uriFormat, String sid, String channelName, String channelSid)
			throws JSONException, WSError {
		String body;
		try {
			// String.format fills the first placeholder with channelSid and the second with sid.
			HttpURLConnection connection = (HttpURLConnection) new URL(String.format(uriFormat, channelSid, sid))
					.openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new WSError("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the stream, and that ends the loop.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				body = out.toString("UTF-8");
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (IOException e) {
			// Connection and read errors become a WSError carrying the exception text. The WSError
			// thrown above is not an IOException, so it passes straight out.
			throw new WSError(e.toString());
		}
		JSONObject answer = new JSONObject(body);
		// A missing "r" counts as 1, an error, so only an explicit 0 is success.
		if (answer.optInt("r", 1) != 0) {
			throw new WSError(answer.optString("err", "station error"));
		}
		JSONArray songs = answer.getJSONArray("song");
		Playlist playlist = new Playlist();
		playlist.setTitle(channelName);
		for (int i = 0; i < songs.length(); i++) {
			JSONObject song = songs.getJSONObject(i);
			MusicBean bean = new MusicBean();
			// sid and url are required, because getString throws JSONException when they are
			// absent. The other keys fall back to an empty string.
			bean.setId(song.getString("sid"));
			bean.setTitle(song.optString("title"));
			bean.setSinger(song.optString("artist"));
			bean.setAlbum(song.optString("albumtitle"));
			bean.setUrl(song.getString("url"));
			// The station gives the length in seconds and the bean keeps milliseconds, so 245
			// becomes 245000.
			bean.setTime(song.optLong("length") * 1000);
			addEntry(playlist, bean);
		}
		return playlist;
	}

	/** Reads the JSON array of songs that DMSDIDLOMusicArray.toJson writes. */
	public static Playlist parsePlaylist(String json) throws JSONException, WSError {
		if (json == null) {
			// A null input is reported as a WSError rather than as a JSON parse failure.
			throw new WSError("no media server songs");
		}
		JSONArray songs = new JSONArray(json);
		Playlist playlist = new Playlist();
		for (int i = 0; i < songs.length(); i++) {
			JSONObject song = songs.getJSONObject(i);
			MusicBean bean = new MusicBean();
			bean.setId(song.getString("id"));
			bean.setName(song.optString("name"));
			bean.setTitle(song.optString("title"));
			bean.setSinger(song.optString("singer"));
			bean.setAlbum(song.optString("album"));
			bean.setUrl(song.getString("url"));
			bean.setMimeType(song.optString("mimeType"));
			// Here the time is taken as written with no conversion, and a missing key gives 0.
			bean.setTime(song.optLong("time"));
			addEntry(playlist, bean);
		}
		return playlist;
	}

	private static void addEntry(Playlist playlist, MusicBean bean) {
		PlaylistEntry entry = new PlaylistEntry();
		entry.setMusic(bean);
		// Playlist.addEntry selects index 0 when the first entry arrives.
		playlist.addEntry(entry);
	}
}
