package com.weltalor.api_douban.Api;

import com.weltalor.local.Music.Bean.MusicBean;

import java.io.Serializable;

/**
 * A song of a playlist: its bean, and the URL a renderer streams it from. Two entries of the same
 * song are equal.
 */
public class PlaylistEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private MusicBean music = new MusicBean();
	private String url;

	public final MusicBean getMusic() {
		return music;
	}

	public final void setMusic(MusicBean music) {
		this.music = music;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PlaylistEntry && music.equals(((PlaylistEntry) o).music);
	}

	@Override
	public int hashCode() {
		return music.hashCode();
	}
}
