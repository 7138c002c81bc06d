package com.yanzhenjie.permission;

/**
 * Small working replacement for AndPermission: the permission groups the app asks for.
 */
public final class Permission {

	public static final class Group {

		public static final String[] STORAGE = { "android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE" };
	}
}
