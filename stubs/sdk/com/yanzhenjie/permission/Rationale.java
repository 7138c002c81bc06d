package com.yanzhenjie.permission;

import android.content.Context;

/**
 * Small working replacement for AndPermission: explains a request to the user, then goes on or stops
 * through the executor.
 */
public interface Rationale<T> {

	void showRationale(Context context, T data, RequestExecutor executor);
}
