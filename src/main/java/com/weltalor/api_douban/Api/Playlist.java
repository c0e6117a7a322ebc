package com.weltalor.api_douban.Api;

import com.weltalor.Const.Const;
import com.weltalor.api_douban.Media.PlayerEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The songs of a list and the one selected; saved with the playlists and handed to the engines.
 * The selection is -1 only while the list is empty.
 */
public class Playlist implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum PlaylistPlaybackMode {
		NORMAL, REPEAT, SHUFFLE
	}

	private ArrayList<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
	private int selected = -1;
	private PlaylistPlaybackMode playbackMode = PlaylistPlaybackMode.NORMAL;
	private Const.MediaServer_Resource mediaServerResource = Const.MediaServer_Resource.MediaServer_Local;
	private String title = "";

	public final ArrayList<PlaylistEntry> getEntries() {
		return entries;
	}

	public final PlaylistEntry getEntry(int i) {
		return i >= 0 && i < entries.size() ? entries.get(i) : null;
	}

	public final void setEntries(List<PlaylistEntry> list) {
		entries = new ArrayList<PlaylistEntry>(list);
		selected = entries.isEmpty() ? -1 : 0;
	}

	public final void addEntries(List<PlaylistEntry> list) {
		for (PlaylistEntry entry : list) {
			addEntry(entry);
		}
	}

	public final void addEntry(PlaylistEntry entry) {
		entries.add(entry);
		if (selected < 0) {
			selected = 0;
		}
	}

	/** Removing a song before the selection keeps the same song selected. */
	public final void remove(int i) {
		if (i < 0 || i >= entries.size()) {
			return;
		}
		entries.remove(i);
		if (i < selected) {
			selected--;
		}
		if (selected >= entries.size()) {
			selected = entries.size() - 1;
		}
	}

	public final void clear() {
		entries.clear();
		selected = -1;
	}

	public final int size() {
		return entries.size();
	}

	public final boolean isEmpty() {
		return entries.isEmpty();
	}

	public final boolean isLastTrack() {
		return selected == entries.size() - 1 || entries.isEmpty();
	}

	public final PlaylistEntry getSelectedEntry() {
		return getEntry(selected);
	}

	public final int getSelectedIndex() {
		return selected;
	}

	public final void select(int i) {
		if (i >= 0 && i < entries.size()) {
			selected = i;
		}
	}

	/** NORMAL and REPEAT stop at the last song; SHUFFLE picks another song at random. */
	public final boolean selectNext() {
		return step(1);
	}

	public final boolean selectPrevious() {
		return step(-1);
	}

	private boolean step(int direction) {
		if (playbackMode == PlaylistPlaybackMode.SHUFFLE && entries.size() > 1) {
			int next = new Random().nextInt(entries.size() - 1);
			selected = next >= selected ? next + 1 : next;
			return true;
		}
		int next = selected + direction;
		if (next < 0 || next >= entries.size()) {
			return false;
		}
		selected = next;
		return true;
	}

	public final PlaylistPlaybackMode getPlaybackMode() {
		return playbackMode;
	}

	public final void setPlaybackMode(PlaylistPlaybackMode mode) {
		playbackMode = mode;
	}

	public final Const.MediaServer_Resource getMediaServerResource() {
		return mediaServerResource;
	}

	public final void setMediaServerResource(Const.MediaServer_Resource resource) {
		mediaServerResource = resource;
	}

	public final boolean isDmsPlaylist() {
		return mediaServerResource == Const.MediaServer_Resource.MediaServer_USB_DMS;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * NONE replaces the selected song (or adds the first one); NEXT and PRE put the song after or
	 * before the selection and select it.
	 */
	public final void updateEntry(PlaylistEntry entry, PlayerEngine.MediaServer_UpdateStatus status) {
		if (entries.isEmpty()) {
			addEntry(entry);
		} else if (status == PlayerEngine.MediaServer_UpdateStatus.MediaServer_UpdateNONE) {
			entries.set(selected, entry);
		} else {
			int at = status == PlayerEngine.MediaServer_UpdateStatus.MediaServer_UpdateNEXT ? selected + 1 : selected;
			entries.add(at, entry);
			selected = at;
		}
	}
}
