package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

/**
 * Plain stand-in (ad service not rebuilt): interstitial callbacks; only onNoAD is ever called.
 */
public abstract class AbstractInterstitialADListener {

	public abstract void onADReceive();

	public abstract void onNoAD(AdError error);
}
