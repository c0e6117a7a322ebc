/*
 * Checks whether this device's own MAC address matches either of two hard-coded patterns, which
 * are handed to the inherited filter once when the class loads. A missing address, or an exception
 * while matching, counts as no match.
 */
package com.jalsalio;

import android.content.Context;

import xm.android.util.MacUtils;

public final class MacChecker extends xm.android.net.mac.MacFilter {
	/**
	 * In regular-expression syntax each unescaped dot accepts any separator character between
	 * octets.
	 */
	static String[] patterns = new String[] { 
		"84.5[dD]{1}.[dD]{1}7.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2}",	
		"(3[cC].40.4[fF].00.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2})"	};

	static{
		addPatterns( patterns );
	}
	
	/**
	 * 本机的 MAC 地址是否匹配上面任一模式。
	 */
	public static boolean isAllowedDevice( Context context ){
		String mac = MacUtils.getMacAddress(context);
		if( mac != null ){
			return matchesMacPattern( mac );
		}
		return false;
	}
	
	private static boolean matchesMacPattern( String mac ){
		boolean res = false;
		try{
			res = matchesAnyPattern( mac );
		}catch( Exception e ){
			e.printStackTrace();
		}
		return res;
	}
}
