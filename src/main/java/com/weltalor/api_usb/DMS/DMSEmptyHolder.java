/*
 * Declares an empty final class with no members.
 */
package com.weltalor.api_usb.DMS;

public final class DMSEmptyHolder {
}
