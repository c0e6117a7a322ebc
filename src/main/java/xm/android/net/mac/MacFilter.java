/*
 * Keeps a static, process-wide list of regular expressions and tests MAC strings against it.
 * matchesAnyPattern returns false when the list is empty or the input is not six two-digit hex
 * groups. Otherwise it returns true on the first stored pattern that matches the whole string.
 */
package xm.android.net.mac;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MacFilter {

	protected static ArrayList<String> allowedPatterns = new ArrayList<String>();
	protected static String macPrefix = "84:5d:d7";

	public MacFilter() {
		super();
	}

	protected static boolean matchesAnyPattern(String mac) {
		if (allowedPatterns.size() > 0) {
			// The dot matches any single character, so colon, dash or other separators all pass
			// this shape check.
			String regex = "[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2}";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(mac);
			if(m.matches()) {
				for(String pattern : allowedPatterns){
					Pattern p2 = Pattern.compile(pattern);
					Matcher m2 = p2.matcher(mac);
					if(m2.matches()) {
						return true;
					}
				}
			}
			return false;
		}
		else {
			return false;
		}
	}

	/**
	 * Strings are stored as given and compiled only during matching, so an invalid expression
	 * raises PatternSyntaxException later, in matchesAnyPattern.
	 */
	protected static boolean addPatterns(String[] macAddresses) {
		for(String address : macAddresses) {
			allowedPatterns.add(address);
		}
		return true;
	}
}
