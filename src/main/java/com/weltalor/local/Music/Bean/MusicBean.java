/*
 * Holds one media-store row for a song, or a summary for an album or artist, as filled by
 * MusicQuery. Song rows set the id, title, singer, album, size, duration, path, display name, MIME
 * type and the album and artist ids. Album and artist summaries set only the name, count and id
 * fields they use. The class is Serializable so it can travel inside the playlists that
 * PlayListStore writes to disk. Identity rests only on _id.
 */
package com.weltalor.local.Music.Bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MusicBean implements Serializable {

	/**
	 * The only field used by equals and hashCode; starting at "" lets both run on a bean whose id
	 * was never set.
	 */
	private String _id = "";
	private String title = "";
	private String singer = "";
	private String singerID = "";
	private String album = "";
	private String albumID = "";
	private String url = "";
	/**
	 * Filled from the media store "_size" column; time below comes from "duration".
	 */
	private long size = 0;
	private long time = 0;

	private String name = "";
	/**
	 * These counts are kept as strings because MusicQuery reads them with Cursor.getString.
	 */
	private String numberofsongs = "";
	private String numberofalbums = "";
	private String mimeType = "";

	/**
	 * Kept as a string and starts at "0"; no code shown here parses it.
	 */
	private String startPos = "0";
    public  String picture = "";
    public  String fileThumbnailPath = "";
    /**
     * Public and mutable, so callers can fill these three fields without setters.
     */
    public  Bitmap thumbnails;


	private static final long serialVersionUID = 1L;

	public final String getId() {
		return _id;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final void setId(String _id) {
		this._id = _id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSinger() {
		return singer;
	}

	public final void setSinger(String singer) {
		this.singer = singer;
	}

	public final String getSingerID() {
		return singerID;
	}

	public final void setSingerID(String singerID) {
		this.singerID = singerID;
	}

	@Override
	public boolean equals(Object o) {
		// Two beans are equal when their ids match, whatever their other fields hold. Album and
		// artist summaries from MusicQuery never set _id, so any two of them keep "" and compare
		// equal.
		if (o instanceof MusicBean) {
			MusicBean m = (MusicBean) o;
			if (_id.equals(m._id)) {
				return true;
			}
		}
		return false;
	}

	public final String getAlbum() {
		return album;
	}

	public final void setAlbum(String album) {
		this.album = album;
	}

	public final String getAlbumID() {
		return albumID;
	}

	public final void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals, so equal beans hash alike in sets and maps.
		return _id.hashCode();
	}

	public final long getSize() {
		return size;
	}

	public final void setNumberOfSongs(String numberofsongs) {
		this.numberofsongs = numberofsongs;
	}

	public final long getTime() {
		return time;
	}

	public final void setNumberOfAlbums(String numberofalbums) {
		this.numberofalbums = numberofalbums;
	}

	public final String getNumberOfSongs() {
		return numberofsongs;
	}

	public final void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public final String getNumberOfAlbums() {
		return numberofalbums;
	}

	public final void setPicture(String picture) {
		// A null argument is ignored and the previous value stays, which starts as "".
		if(picture != null)
			this.picture = picture;
	}

	public final String getMimeType() {
		return this.mimeType;
	}

	public final void setStartPos(String startPos) {
		this.startPos = startPos;
	}

	public final String getPicture() {
		return picture;
	}

	public final String getStartPos() {
		return startPos;
	}

	@Override
	public String toString() {
		// Lists every field, including the Bitmap's own toString, for logging.
		return "MusicBean [_id=" + _id + ", title=" + title + ", singer="
				+ singer + ", singerID=" + singerID + ", album=" + album
				+ ", albumID=" + albumID + ", url=" + url + ", size=" + size
				+ ", time=" + time + ", name=" + name + ", numberofsongs="
				+ numberofsongs + ", numberofalbums=" + numberofalbums
				+ ", mimeType=" + mimeType + ", startPos=" + startPos
				+ ", picture=" + picture + ", fileThumbnailPath=" + fileThumbnailPath + ", thumbnails="
				+ thumbnails + "]";
	}

}
