/*
 * Base server URL and plugin version used by every report request.
 */
package com.teldavel.plugin;

public class Config {
	public static String SERVER_URL = "https://203.0.113.10:8088/qt/";
	public static String VERSION = "1.0.1";

}
