/*
 * Two global mutable boolean switches, both on by default.
 */
package com.android.common.webdav.constant;

public final class FeatureFlags {
  public static boolean firstFlag = true;
  public static boolean secondFlag = true;
  
}
