package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for AndPermission. No system dialog is shown here: a runtime request is
 * answered from what the Context already holds, and an install request starts the package installer.
 */
public class AndPermission {

	private final Context context;

	private AndPermission(Context context) {
		this.context = context;
	}

	public static AndPermission with(Context context) {
		return new AndPermission(context);
	}

	public RuntimeRequest runtime() {
		return new RuntimeRequest(context);
	}

	public InstallRequest install() {
		return new InstallRequest(context);
	}

	/** True when some of the permissions is not held: nothing here would ask for it again. */
	public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
		return !missing(context, permissions).isEmpty();
	}

	static List<String> missing(Context context, List<String> permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing;
	}
}
