/*
 * Final holder of three strings, first, second and third, all null initially.
 */
package com.android.common.webdav.WebSetting.datastructures;

public final class TripleValue {
    public String first = null;
    public String second = null;
    public String third = null;
}
