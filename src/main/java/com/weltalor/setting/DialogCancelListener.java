/*
 * Stops a running firmware download when its dialog is cancelled. It cancels the task with
 * interruption, closes the task's input and output streams if they are set, and disconnects its
 * connection.
 */
package com.weltalor.setting;

import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.IOException;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final FirmwareDownloadTask task;

	DialogCancelListener(FirmwareDownloadTask firmwareDownloadTask) {
		task = firmwareDownloadTask;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// A null task, or one that is pending or finished, is left untouched.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			if (task.input != null) {
				try {
					task.input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (task.output != null) {
				try {
					task.output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			task.connection.disconnect();
		}
	}
}
