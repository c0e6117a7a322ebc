/*
 * Mutable name and URL pair, both strings that start null.
 */
package com.pelrevex.WebSetting.datastructures;

public final class ServiceInfo {
	
	public String name = null;
	public String url = null;
}
