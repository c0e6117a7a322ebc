package com.android.common.Util.file;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Path text of local files and WebDAV URLs: percent-decoding, names and parents.
 */
public final class PathConverter {
	public static final PathConverter INSTANCE = new PathConverter();

	/** Decodes %XX escapes as UTF-8 bytes; a '+' stays as it is. */
	public static String decodePercent(String path) throws InterruptedException {
		byte[] in = path.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0
					&& Character.digit(in[i + 2], 16) >= 0) {
				out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
				i += 2;
			} else {
				out.write(in[i]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The last segment of a path. */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The text before the last "/". */
	public static String getParentPath(String path) {
		int pos = path.lastIndexOf('/');
		return pos < 0 ? "" : path.substring(0, pos);
	}

	public static String parentPath(String path) {
		return getParentPath(path);
	}

	/** The folder startDir would have had under the name newName, beside startDir. */
	public static String startDirName(String startDir, String newName) {
		return getParentPath(startDir) + "/" + getFileName(newName);
	}

	public static String normalize(String path) throws InterruptedException {
		return INSTANCE.convertPath(path);
	}

	/** Decoded, without a trailing "/". */
	public String convertPath(String path) throws InterruptedException {
		return path == null ? null : toCanonical(decodePercent(path));
	}

	public String baseName(String path) {
		return getFileName(toCanonical(path));
	}

	public String toCanonical(String path) {
		return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}
}
