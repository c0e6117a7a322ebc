/*
 * Background thread that runs one FileSearch scan from rootPath, setting the owner's flags before
 * the walk, then broadcasting and clearing them after it.
 */
package com.android.common.webdav.search;

final class ScanThread extends Thread {

	final FileSearch owner;

	ScanThread(FileSearch search) {
		super();
		this.owner = search;
	}

	@Override
	public final void run() {
		owner.busy = true;
		owner.scanning = true;
		owner.finished = false;

		owner.scanDir(owner.rootPath);

		// finished is set only if stopScan did not clear scanning during the walk.
		if (owner.scanning)
			owner.finished = true;

		owner.notifyComplete();

		owner.scanning = false;
		owner.busy = false;

	}
}
