package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain stand-in (ad service not rebuilt): a native ad's view. No ad ever loads, so none is handed out.
 */
public class NativeExpressADView extends FrameLayout {

	NativeExpressADView(Context context) {
		super(context);
	}

	public void render() {
	}

	public void destroy() {
	}
}
