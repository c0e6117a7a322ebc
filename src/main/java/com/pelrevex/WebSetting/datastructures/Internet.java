/*
 * Serializable holder for a single string status field, null until assigned.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class Internet implements Serializable {
	public String is_net_ok = null;
}
