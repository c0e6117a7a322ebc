/*
 * Final holder of one key and one value string, both null initially.
 */
package com.android.common.webdav.WebSetting.datastructures;

public final class KeyPair {
    public String key = null;
    public String value = null;
}
