package com.alibaba.sdk.android.feedback.impl;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

/**
 * Plain stand-in for the Alibaba feedback service, which is not rebuilt here: there is no feedback
 * service, so the unread count answers onError and opening feedback does nothing.
 */
public class FeedbackAPI {

	public static void openFeedbackActivity() {
	}

	public static void getFeedbackUnreadCount(final IUnreadCountCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onError(-1, "no feedback service");
			}
		});
	}
}
