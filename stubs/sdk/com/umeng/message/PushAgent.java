package com.umeng.message;

import android.content.Context;

/**
 * Plain stand-in for the Umeng push service, which is not rebuilt here: nothing is registered or recorded.
 */
public class PushAgent {

	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
	}
}
