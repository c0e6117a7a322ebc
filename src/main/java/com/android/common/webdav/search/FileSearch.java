/*
 * Walks a WebDAV share on a background ScanThread, sorting non-directory entries into image, audio
 * and video lists by MIME type, and broadcasts a "com.webdav.filemanage.complete" Intent during
 * the walk and at its end. startScan clears the lists and starts the thread, or replaces and then
 * starts it; ScanThread sets the flags and calls scanDir on rootPath. stopScan clears scanning so
 * that the recursion returns early, then polls busy until the thread is done. The flags scanning,
 * busy and finished are read and written from both the caller's thread and the scan thread, which
 * is why they are volatile.
 */
package com.android.common.webdav.search;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.common.Util.file.FileEntry;
import com.android.common.webdav.ndk.Webdav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FileSearch {

	private static String tag = "FileSearch";
	/**
	 * Read only by the broadcast timing test in scanDir.
	 */
	public static boolean verbose = false;

	public Context context;

	String rootPath;

	volatile Boolean scanning;
	volatile Boolean finished;
	volatile Boolean busy;

	/**
	 * lastBroadcast is the time of the last throttled broadcast in milliseconds, with 0 meaning
	 * none yet. It is never reset, so it carries over into later scans.
	 */
	long lastBroadcast, now;

	private Thread scanThread;
	private Webdav webdav;

	/**
	 * Filled by scanDir on the scan thread; startScan clears them before each new run.
	 */
	private List<FileEntry> audioResults;
	private List<FileEntry> videoResults;
	private List<FileEntry> imageResults;

	/** A search of the share below rootPath, through webdav; not yet started. */
	public FileSearch(Context context, Webdav webdav, String rootPath) {
		this.context = context;
		this.webdav = webdav;
		this.rootPath = rootPath;
		scanning = false;
		finished = false;
		busy = false;
		audioResults = new ArrayList<FileEntry>();
		videoResults = new ArrayList<FileEntry>();
		imageResults = new ArrayList<FileEntry>();
		scanThread = new ScanThread(this);
	}
	
	/**
	 * 扫描指定路径下的媒体文件
	 */
	final Boolean scanDir(String path) {
		// Checked for each directory, so once stopScan clears scanning, the remaining recursion
		// returns false without listing anything.
		if (scanning) {

			List<FileEntry> l;

			// A failed listing ends only this directory's branch, because the parent loop ignores
			// the false return and moves on to the siblings.
			try {
				l = webdav.listDirectory(path);
			} catch (Exception e) {
				Log.i(tag, "" + e);
				return false;
			}

			FileEntry fd;

			for (Iterator<FileEntry> it = l.iterator(); it.hasNext();) {
				fd = it.next();

				if (fd.isDirectory()) {
					scanDir(fd.getPath());
				} else {
					// Matching is by substring, tested in the order image, audio, video, and a
					// type that matches none is dropped. A new FileEntry built from the listed
					// entry's values is stored.
					if (fd.getMimeType().indexOf("image/") != -1) { // 图像
						imageResults.add(new FileEntry(fd.isDirectory(),
								fd.getPath(), fd.getName(), fd.getSize(), fd
										.getLastModified()));
					} else if (fd.getMimeType().indexOf("audio/") != -1) { // 音频
						audioResults.add(new FileEntry(fd.isDirectory(),
								fd.getPath(), fd.getName(), fd.getSize(), fd
										.getLastModified()));
					} else if (fd.getMimeType().indexOf("video/") != -1) {
						videoResults.add(new FileEntry(fd.isDirectory(),
								fd.getPath(), fd.getName(), fd.getSize(), fd
										.getLastModified()));
					}
				}
			}

			// Cleared after the loop, since the new entries added above hold everything that is
			// kept.
			l.clear();

			now = System.currentTimeMillis();

			// Runs after each directory finishes, innermost first. The first directory to finish
			// broadcasts because lastBroadcast is 0. After that, with lastBroadcast 10000, a now
			// of 11500 (1500 ms later) sends nothing, while 12100 (2100 ms) broadcasts.
			if (!verbose && (lastBroadcast == 0)
					|| now - lastBroadcast > 2000L) {

				lastBroadcast = now;

				Log.i(tag, "oldTime = " + lastBroadcast);

				notifyComplete();

				Log.i(tag, "" + "oldTime end ");
			}

			return Boolean.valueOf(true);
		}

		return false;
	}

	public final Boolean stopScan() {

		Log.e("test", "FileScanClose 1");
		// With no scan running (busy false), it returns at once. Otherwise clearing scanning makes
		// scanDir unwind, and the loop polls every 5 ms until ScanThread clears busy at the end of
		// run.
		if (busy) {

			scanning = false;

			while (busy) {
				try {
					Thread.sleep(5L);
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the polling carries on.
					e.printStackTrace();
				}
			}
		}
		Log.e("test", "FileScanClose 2");
		return true;
	}

	public final Boolean startScan() {
		Log.e(tag, "FileScanStart 1");
		Log.i(tag, "scanThread.getState() = " + scanThread.getState());
		Log.e("test", "FileScanStart 2");
		// Refuses with false while a scan is flagged as running.
		if (!scanning) {
			audioResults.clear();
			videoResults.clear();
			imageResults.clear();

			// A started Thread cannot be started again, so once the previous one has ended a
			// fresh ScanThread replaces it.
			if (scanThread.getState() != Thread.State.NEW
					&& scanThread.getState() != Thread.State.WAITING) {
				try {
					scanThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return false;
				}
				scanThread = new ScanThread(this);
			}

			// A thread still in NEW is started here; a WAITING one is left as it is.
			if (scanThread.getState() != Thread.State.WAITING) {
				scanThread.start();
			}
			return true;
		}

		Log.e("test", "FileScanStart 3");
		return false;
	}

	public final void notifyComplete() {

		Intent intent = new Intent("com.webdav.filemanage.complete");
		Log.i(tag, "oldTime middle ");
		Exception e;
		try {
			// Without a context nothing is sent; a failure to send is logged, not thrown.
			if (context != null) {
				context.sendBroadcast(intent);
			}
		} catch (Exception ex) {
			e = ex;
			Log.e(tag, "e = " + e);
		}
	}

}
