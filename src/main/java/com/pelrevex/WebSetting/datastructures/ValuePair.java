/*
 * Mutable key and value strings, both null until set.
 */
package com.pelrevex.WebSetting.datastructures;

public final class ValuePair {
	
	public String key = null;
	public String value = null;
}
