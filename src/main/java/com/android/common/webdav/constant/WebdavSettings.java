/*
 * Shared mutable settings for the WebDAV code: output text, scheme and separator strings, a string
 * resource id, and three global file-entry lists.
 */
package com.android.common.webdav.constant;

import com.android.weltalor_play.R;

import com.android.common.Util.file.FileEntry;

import java.util.List;

public final class WebdavSettings {

  public static boolean verboseOutput = false;
  public static String successMessage = "succeeded";
  public static String stdoutFileName = ".webdav_stdout";
  public static String httpPrefix = "http://";
  public static String backslashSeparator = "\\";
  public static String slashSeparator = "/";

  public static int fubenStringResId = R.string.fm_fuben;

  /**
   * These three lists start as null, so readers must check before use.
   */
  public static List<FileEntry> clipboardItems = null;
  
  public static List<FileEntry> selectedItems = null;
  public static List<FileEntry> pendingItems = null;
}
