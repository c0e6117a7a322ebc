/*
 * Waits the owning task's delayMs, then asks it to show its progress dialog unless the dialog is
 * already showing; an interrupt during the wait ends the thread without posting.
 */
package com.pelrevex.WebSetting;

final class DelayThread extends Thread{
	final ProgressUploadTask owner;
	DelayThread(final ProgressUploadTask owner) {
		super();
		this.owner = owner;
	}
	@Override
	public final void run() {
		try {
			sleep(owner.delayMs);
			if(!owner.progressDialog.isShowing())
				owner.postProgress(new Integer[]{1});
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
