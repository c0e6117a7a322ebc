/*
 * Serializable holder for a single device name string, null until assigned.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class AirDevice implements Serializable {
    public String name = null;
}
