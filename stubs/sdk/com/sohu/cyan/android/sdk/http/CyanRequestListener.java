package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

/**
 * Small working replacement for the Changyan comment SDK: the answer to one request, on the main looper.
 */
public interface CyanRequestListener<T> {

	void onRequestSucceeded(T resp);

	void onRequestFailed(CyanException e);
}
