package com.weltalor.api_douban.util;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.local.Music.Bean.MusicBean;
import com.weltalor.upnp2.HttpServer;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.support.model.MediaInfo;
import org.w3c.dom.Element;

import java.util.ArrayList;

/**
 * Turns playlist entries into what a renderer plays, and a renderer's media back into an entry.
 */
public final class MediaEntryConverter {

	/**
	 * An M3U list of the songs from index on, served by the phone's media server; null when that
	 * server can't be had.
	 */
	public static String buildPlaylistUri(ArrayList<PlaylistEntry> list, int index) {
		JamendoApplication application = JamendoApplication.getInstance();
		if (application.mediaServer == null) {
			application.resolvePlaylist(new Playlist());
		}
		if (application.mediaServer == null || index < 0) {
			return null;
		}
		StringBuilder m3u = new StringBuilder("#EXTM3U\n");
		for (int i = index; i < list.size(); i++) {
			PlaylistEntry entry = list.get(i);
			m3u.append("#EXTINF:").append(entry.getMusic().getTime() / 1000).append(',')
					.append(entry.getMusic().getTitle()).append('\n')
					.append(entry.getUrl() != null ? entry.getUrl() : entry.getMusic().getUrl()).append('\n');
		}
		return "http://" + application.mediaServer.getHostAndPort() + HttpServer.publish(m3u.toString());
	}

	/** The song the renderer has: from the DIDL-Lite item of its metadata, else its URI alone. */
	public static PlaylistEntry toPlaylistEntry(MediaInfo mediaInfo) {
		MusicBean bean = new MusicBean();
		bean.setUrl(mediaInfo.getCurrentURI());
		try {
			Element item = (Element) ControlPoint.parse(mediaInfo.getCurrentURIMetaData().getBytes("UTF-8"))
					.getDocumentElement().getElementsByTagNameNS("*", "item").item(0);
			bean.setId(item.getAttribute("id"));
			bean.setTitle(ControlPoint.text(item, "title"));
			bean.setSinger(ControlPoint.text(item, "creator"));
			bean.setAlbum(ControlPoint.text(item, "album"));
			String url = ControlPoint.text(item, "res");
			if (url != null) {
				bean.setUrl(url);
			}
		} catch (Exception e) {
			// no metadata: the URI is all there is
		}
		PlaylistEntry entry = new PlaylistEntry();
		entry.setMusic(bean);
		return entry;
	}
}
