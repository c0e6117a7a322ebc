/*
 * Describes one entry of a file listing and sorts listings for display. Each constructor fills
 * only part of the fields and leaves the rest null or 0: the five-argument form has no path and a
 * lastModified of 0, and the path form has no date or mimeType. sort copies the list and orders it
 * with one comparator that puts folders first and then compares by the chosen mode.
 */
package com.android.common.Util.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A file or folder of a listing, local or on the WebDAV share.
 */
public final class FileEntry {
	private final boolean directory;
	private final long size;
	private final String name;
	/**
	 * Kept as text; in date mode it is compared only when the two lastModified values tie.
	 */
	private final String date;
	private final String mimeType;
	private final String path;
	/**
	 * 0 when built with the five-argument constructor, so such entries tie here and fall back to
	 * date.
	 */
	private final long lastModified;

	public FileEntry(boolean isDirectory, long size, String name, String date, String mimeType) {
		this(isDirectory, null, name, size, 0, date, mimeType);
	}

	public FileEntry(boolean isDirectory, String path, String name, long size, long lastModified) {
		this(isDirectory, path, name, size, lastModified, null, null);
	}

	public FileEntry(boolean isDirectory, String path, String name, long size, long lastModified, String date,
			String mimeType) {
		this.directory = isDirectory;
		this.path = path;
		this.name = name;
		this.size = size;
		this.lastModified = lastModified;
		this.date = date;
		this.mimeType = mimeType;
	}

	public boolean isDirectory() {
		return directory;
	}

	public long getSize() {
		return size;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getPath() {
		return path;
	}

	public long getLastModified() {
		return lastModified;
	}

	/**
	 * Folders first, then by sortMode: 0 name, 1 size, 2 date, 3 type; ascending or descending
	 * within each group. Returns a new list.
	 */
	public static List<FileEntry> sort(List<FileEntry> entries, final int sortMode, final boolean ascending) {
		// The copy leaves the caller's list in its own order.
		List<FileEntry> sorted = new ArrayList<FileEntry>(entries);
		Collections.sort(sorted, new Comparator<FileEntry>() {
			public int compare(FileEntry a, FileEntry b) {
				if (a.directory != b.directory) {
					// Returned before the direction is applied, so folders stay first in
					// descending order too.
					return a.directory ? -1 : 1;
				}
				int order;
				switch (sortMode) {
				case 1:
					order = Long.compare(a.size, b.size);
					break;
				case 2:
					order = a.lastModified != b.lastModified ? Long.compare(a.lastModified, b.lastModified)
							: String.valueOf(a.date).compareTo(String.valueOf(b.date));
					break;
				case 3:
					order = String.valueOf(a.mimeType).compareTo(String.valueOf(b.mimeType));
					break;
				default:
					// String.valueOf turns a null field into the text "null", so null never throws
					// here. Any mode other than 1 to 3 sorts by name.
					order = String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
				}
				// Descending only negates the comparison within the folder group and within the
				// file group.
				return ascending ? order : -order;
			}
		});
		return sorted;
	}
}
