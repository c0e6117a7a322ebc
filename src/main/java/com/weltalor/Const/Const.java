/*
 * Shared constants: two integer mode codes, plus enums naming where media comes from and which
 * device plays it.
 */
package com.weltalor.Const;

public final class Const {
    public static int playerMode = 1;
    public static int serverMode = 2;

    public enum MediaServer_Resource {
        MediaServer_Local, MediaServer_Douban, MediaServer_USB_DMS,
    }

    public enum MediaPlayer_Device {
        MediaPlayer_Local, MediaPlayer_Dlna, MediaPlayer_UsbDisk
    }
}
