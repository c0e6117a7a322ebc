/*
 * Final holder of nine strings (title, subtitle, path, flag, directory name, extra, host, host
 * alias and info), all null until set.
 */
package com.android.common.webdav.WebSetting.datastructures;

public final class MiscSettings {
    public String title = null;
    public String subtitle = null;
    public String path = null;
    public String flag = null;
    public String dirName = null;
    public String extra = null;
    public String host = null;
    public String hostAlias = null;
    public String info = null;
}
