/*
 * Mutable counter triple of files, folders and total bytes that FileAttribute fills and adds
 * together; all three start at zero.
 */
package com.android.common.webdav.search;

public final class FolderStats {
    public int fileCount = 0;
    public int folderCount = 0;
    public long totalSize = 0;

    public FolderStats() {
        fileCount = 0;
        folderCount = 0;
    }
}
