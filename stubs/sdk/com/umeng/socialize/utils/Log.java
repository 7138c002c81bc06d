package com.umeng.socialize.utils;

/**
 * Plain stand-in for the share SDK's log helper: writes to the Android log.
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
