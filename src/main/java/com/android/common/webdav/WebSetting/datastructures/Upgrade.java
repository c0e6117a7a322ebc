/*
 * Serializable class with no fields, so a serialised instance carries only its type.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class Upgrade implements Serializable {
}
