package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Plain stand-in (ad service not rebuilt): splash ad callbacks; only onNoAD is ever called.
 */
public interface SplashADListener {

	void onNoAD(AdError error);

	void onADTick(long millisUntilFinished);

	void onADPresent();

	void onADExposure();

	void onADDismissed();

	void onADClicked();
}
