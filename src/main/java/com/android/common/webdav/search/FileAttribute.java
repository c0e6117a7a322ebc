package com.android.common.webdav.search;

import android.util.Log;

import com.android.common.Util.App.ToastUtil;
import com.android.common.Util.file.FileEntry;
import com.android.common.Util.file.PathConverter;
import com.android.common.webdav.file.Clipboard;
import com.android.common.webdav.ndk.Webdav;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileAttribute {

	private static String tag = "FileAttribute";
	/**
	 * Used only by the remote methods; set once in the constructor.
	 */
	private Webdav webdav = null;

	public FileAttribute(Webdav webdav) {
		this.webdav = webdav;
	}

	/**
	 * Sums file count, folder count and size below a local directory.
	 */
	private FolderStats sumLocalDirectory(File dir) {
		FolderStats stats = new FolderStats();
		FolderStats sub = new FolderStats();
		// listFiles returns null when dir cannot be listed, and the method then returns all-zero
		// counts.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					// A subdirectory counts as one folder and then adds whatever its recursion
					// found, e.g. a/ holding b/ with two files gives folderCount 1 and fileCount
					// 2; dir itself is not counted.
					stats.folderCount++;
					sub = sumLocalDirectory(child);
					stats.totalSize += sub.totalSize;
					stats.fileCount += sub.fileCount;
					stats.folderCount += sub.folderCount;
				} else {
					stats.totalSize += child.length();
					stats.fileCount++;
				}
			}
			return stats;
		}
		return stats;
	}

	/**
	 * Sums file count, folder count and size below a remote directory.
	 */
	private FolderStats sumRemoteDirectory(String path) {
		FolderStats stats = new FolderStats();
		// The result is iterated directly, so this relies on listDirectory returning a list,
		// possibly empty; each entry's path is fed back into the recursion.
		List<FileEntry> entries = webdav.listDirectory(path);
		for (FileEntry entry : entries) {
			if (entry.isDirectory()) {
				stats.folderCount++;
				FolderStats sub = sumRemoteDirectory(entry.getPath());
				stats.fileCount += sub.fileCount;
				stats.folderCount += sub.folderCount;
				stats.totalSize += sub.totalSize;
				continue;
			}
			stats.fileCount++;
			stats.totalSize += entry.getSize();
		}
		// Empties the list once its entries have been tallied into stats.
		entries.clear();
		return stats;
	}

	/**
	 * Looks up a remote path in its parent listing and sums it up.
	 */
	private FolderStats remoteStats(String filePath) {
		FolderStats stats = new FolderStats();
		Log.e("FileAttribute", "filePath = " + filePath);
		// The path itself cannot be summed directly, so its parent is listed and the matching
		// entry is found there; that entry's type then decides between recursion and a single
		// file.
		String path = PathConverter.getParentPath(filePath);
		String entryPath = "";
		Log.e("FileAttribute", "path = " + path);
		List<FileEntry> entries = webdav.listDirectory(path);
		for (FileEntry entry : entries) {
			Log.e("FileAttribute", "tfd.getFilePath() = " + entry.getPath());
			try {
				// The normalised form is compared as well as the raw path, so either spelling of
				// filePath matches.
				entryPath = PathConverter.normalize(entry.getPath());
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag and stops searching. A match always breaks right
				// after counting, so an interrupt can only arrive before one and the result is
				// zero.
				Thread.currentThread().interrupt();
				break;
			}
			Log.e("FileAttribute", "t_Path = " + entryPath);
			if (!entryPath.equals(filePath) && !entry.getPath().equals(filePath)) {
				continue;
			}
			Log.e("FileAttribute", "t_Path = " + entryPath);
			if (entry.isDirectory()) {
				// Here the target folder counts itself: a folder with one subfolder holding 3
				// files gives folderCount 2 and fileCount 3.
				stats.folderCount++;
				FolderStats sub = sumRemoteDirectory(entry.getPath());
				stats.fileCount += sub.fileCount;
				stats.folderCount += sub.folderCount;
				stats.totalSize += sub.totalSize;
			} else {
				stats.fileCount++;
				stats.totalSize += entry.getSize();
			}
			// Only the first matching entry is counted.
			break;
		}
		entries.clear();
		return stats;
	}

	private FolderStats localStats(String filePath) {
		FolderStats stats = new FolderStats();
		File file = new File(filePath);
		// An unreadable path only shows a toast; counting still goes ahead below.
		if (!file.canRead()) {
			ToastUtil.show("file can not to read !");
		}
		// A local directory is not counted as a folder itself: a folder holding two files gives
		// folderCount 0 and fileCount 2.
		if (file.isDirectory()) {
			stats = sumLocalDirectory(file);
		} else {
			// File.length gives 0 for a missing path, which is still counted as one file.
			stats.totalSize = file.length();
			stats.fileCount = 1;
		}
		return stats;
	}

	public final FolderStats getAttribute(String filePath) {
		FolderStats stats = new FolderStats();
		FolderStats sub = new FolderStats();
		if (filePath.contains("http://")) {
			Log.e("FileAttribute", "mfilePath = " + filePath);
			sub = remoteStats(filePath);
			// Adding into a fresh zero total yields the same numbers as sub itself.
			stats.totalSize += sub.totalSize;
			stats.fileCount += sub.fileCount;
			stats.folderCount += sub.folderCount;
		} else {
			Log.e("FileAttribute", "mfilePath = " + filePath);
			sub = localStats(filePath);
			stats.totalSize += sub.totalSize;
			stats.fileCount += sub.fileCount;
			stats.folderCount += sub.folderCount;
		}
		Log.e(tag, "fileNum = " + stats.fileCount);
		Log.e(tag, "floderNum = " + stats.folderCount);
		Log.e(tag, "fileSize = " + stats.totalSize);
		return stats;
	}

	public final FolderStats getAttributes(ArrayList<Clipboard.ClipboardItem> files) {
		FolderStats stats = new FolderStats();
		FolderStats sub = new FolderStats();
		// An empty list returns all-zero stats without ever reading files.get(0).
		for (int i = 0; i < files.size(); i++) {
			// the first item decides whether the whole list is remote
			if (files.get(0).getPath().contains("http://")) {
				Log.i(tag, "mFile.get(i).getmPath() = " + files.get(i).getPath());
				// Items are summed independently, so if one listed path lies inside another, their
				// shared contents are added once per item.
				sub = remoteStats(files.get(i).getPath());
				stats.totalSize += sub.totalSize;
				stats.fileCount += sub.fileCount;
				stats.folderCount += sub.folderCount;
			} else {
				Log.e("FileAttribute", "mFile.get(i).getmPath() = " + files.get(i).getPath());
				sub = localStats(files.get(i).getPath());
				stats.totalSize += sub.totalSize;
				stats.fileCount += sub.fileCount;
				stats.folderCount += sub.folderCount;
			}
		}
		Log.e("FileAttribute", "fileNum = " + stats.fileCount);
		Log.e("FileAttribute", "floderNum = " + stats.folderCount);
		Log.e("FileAttribute", "fileSize = " + stats.totalSize);
		return stats;
	}
}
