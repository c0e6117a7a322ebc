/*
 * Holds storage figures in public fields that start at -1 until set, with one shared static
 * instance.
 */
package com.android.common.Util.storage;

public final class StorageInfo {

	private String storageType = "SDCard";
	
	public long freeSpace = -1;
	public long totalSpace = -1;
	public long usedSpace = -1;
	public static StorageInfo instance = new StorageInfo();
}
