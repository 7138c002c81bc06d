package com.yanzhenjie.permission;

/**
 * Small working replacement for AndPermission: what to do with a request's outcome.
 */
public interface Action<T> {

	void onAction(T data);
}
