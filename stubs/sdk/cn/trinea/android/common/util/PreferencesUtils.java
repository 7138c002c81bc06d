package cn.trinea.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small working replacement for the Trinea preferences helper: all values live in one
 * SharedPreferences file. A missing int reads -1, a missing string null.
 */
public class PreferencesUtils {

	private static final String PREFERENCE_NAME = "trinea_common";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean putString(Context context, String key, String value) {
		return prefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static boolean putInt(Context context, String key, int value) {
		return prefs(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, -1);
	}
}
