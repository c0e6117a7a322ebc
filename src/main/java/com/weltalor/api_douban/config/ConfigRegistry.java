/*
 * Keeps the last AppSettings passed to register in a package-visible static field.
 */
package com.weltalor.api_douban.config;

public final class ConfigRegistry {
	static AppSettings settings;

	public static void register(AppSettings appSettings) {
		settings = appSettings;
	}
}
