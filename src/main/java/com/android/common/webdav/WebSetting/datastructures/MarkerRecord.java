/*
 * Final class with no fields or methods, so instances carry only their type.
 */
package com.android.common.webdav.WebSetting.datastructures;

public final class MarkerRecord {}
