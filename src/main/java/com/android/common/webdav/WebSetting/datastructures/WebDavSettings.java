/*
 * Plain holder of the share's user, password, port, path, status and enable values, all kept as
 * text.
 */
package com.android.common.webdav.WebSetting.datastructures;

/**
 * The speaker's WebDAV share settings.
 */
public final class WebDavSettings {
    public String user;
    public String password;
    public String port;
    public String path;
    public String status;
    public String enable;
}
