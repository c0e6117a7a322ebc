/*
 * Formats a byte count in 1024 steps with two decimals above bytes; e.g. 1536 gives "1.50 KB",
 * while 1023 gives "1023 B". Negative sizes take the byte branch.
 */
package xm.android.util;

public final class ByteFormatter {

	public static String formatSize(long size) {
		if (size < 1024) {
			return String.format("%d B", size);
		} else if (size < 1024 * 1024) {
			return String.format("%.2f KB", Double.valueOf((double) size / 1024.0));
		} else if (size < 1024 * 1024 * 1024) {
			return String.format("%.2f MB", Double.valueOf((double) size / (1024.0 * 1024.0)));
		} else if(size < 1024L * 1024 * 1024 * 1024){
			return String.format("%.2f GB", Double.valueOf((double) size / (1024.0 * 1024.0 * 1024.0)));
		} else {
			return String.format("%.2f TB", Double.valueOf((double) size / (1024.0 * 1024.0 * 1024.0 * 1024.0)));
		}
	}
}
