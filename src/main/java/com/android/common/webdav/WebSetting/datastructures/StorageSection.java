package com.android.common.webdav.WebSetting.datastructures;

/**
 * One Section of the speaker's Storage reply, its sizes as the speaker writes them.
 */
public final class StorageSection {
    public String total;
    public String used;
    public String free;
    public String volume;
    public String fsType;
}
