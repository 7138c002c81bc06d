package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/**
 * Plain stand-in (ad service not rebuilt): banner callbacks; only onNoAD is ever called.
 */
public abstract class AbstractBannerADListener {

	public abstract void onNoAD(AdError error);

	public abstract void onADReceiv();
}
