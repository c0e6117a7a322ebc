/*
 * Final class with no declared members, so instances carry only their type.
 */
package com.android.common.webdav.WebSetting.datastructures;

public final class EmptyRecord {}
