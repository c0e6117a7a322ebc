package com.android.common.webdav.WebSetting.datastructures;

/**
 * One DDNS_ISP entry of the speaker's DDNS settings.
 */
public final class DdnsIsp {
    public String name;
    public String domain;
    public String user;
    public String password;
    public String status;
    public String enable;
}
