/*
 * Final holder of one key string and one value string, both null initially.
 */
package com.android.common.webdav.WebSetting.datastructures;

public final class KeyValueEntry {
    public String key = null;
    public String value = null;
}
