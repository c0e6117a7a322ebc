/*
 * True only for the MEDIA_MOUNTED state, so read-only mounts return false.
 */
package xm.android.util;

import android.os.Environment;

public final class StorageUtil {

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
