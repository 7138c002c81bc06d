package com.yanzhenjie.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

/**
 * Small working replacement for AndPermission's runtime request: start() reports granted with all the
 * permissions when the Context holds every one, else denied with the missing ones, on the main looper.
 * Nothing is asked of the user, so the rationale is never needed.
 */
public class RuntimeRequest {

	private final Context context;
	private String[] permissions = new String[0];
	private Action<List<String>> granted;
	private Action<List<String>> denied;

	RuntimeRequest(Context context) {
		this.context = context;
	}

	public RuntimeRequest permission(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	public RuntimeRequest rationale(Rationale<List<String>> rationale) {
		return this;
	}

	public RuntimeRequest onGranted(Action<List<String>> granted) {
		this.granted = granted;
		return this;
	}

	public RuntimeRequest onDenied(Action<List<String>> denied) {
		this.denied = denied;
		return this;
	}

	public void start() {
		final List<String> asked = Arrays.asList(permissions);
		final List<String> missing = AndPermission.missing(context, asked);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (missing.isEmpty()) {
					if (granted != null) {
						granted.onAction(asked);
					}
				} else if (denied != null) {
					denied.onAction(missing);
				}
			}
		});
	}
}
