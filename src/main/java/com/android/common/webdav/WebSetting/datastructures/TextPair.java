/*
 * Final holder of a text string and a label string, both null by default.
 */
package com.android.common.webdav.WebSetting.datastructures;

public final class TextPair {
    public String text = null;
    public String label = null;
}
