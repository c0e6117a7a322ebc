package com.android.common.webdav.WebSetting.datastructures;

/**
 * The speaker's USB playback as GetUsbPlay reports it: position and length are whole seconds.
 */
public final class SysInfoConfig {
    public String url;
    public String songname;
    public String volume;
    public String state;
    public String position;
    public String length;

    public SysInfoConfig() {
    }

    public SysInfoConfig(String url, String songname, String volume, String state, String position, String length) {
        this.url = url;
        this.songname = songname;
        this.volume = volume;
        this.state = state;
        this.position = position;
        this.length = length;
    }
}
