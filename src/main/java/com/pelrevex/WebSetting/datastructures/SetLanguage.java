/*
 * Serializable holder of a single string value, null until set.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class SetLanguage implements Serializable {
	public String value = null;
}
