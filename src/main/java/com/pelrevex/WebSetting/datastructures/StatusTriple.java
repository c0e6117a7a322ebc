/*
 * Mutable name, detail and code strings, all null until set.
 */
package com.pelrevex.WebSetting.datastructures;

public final class StatusTriple {
	
	public String name = null;
	public String detail = null;
	public String code = null;
}
