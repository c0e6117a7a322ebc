/*
 * Mutable holder for a host and a port, both kept as strings and null until set.
 */
package com.pelrevex.WebSetting.datastructures;

public final class AddressPair {
	
	public String host = null;
	public String port = null;
}
