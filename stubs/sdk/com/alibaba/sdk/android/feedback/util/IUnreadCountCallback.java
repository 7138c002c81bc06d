package com.alibaba.sdk.android.feedback.util;

/**
 * Plain stand-in (feedback service not rebuilt): answer to an unread-count query.
 */
public interface IUnreadCountCallback {

	void onSuccess(int unreadCount);

	void onError(int code, String message);
}
