package com.qq.e.ads.banner;

/**
 * Plain stand-in (ad service not rebuilt): banner sizes.
 */
public enum ADSize {
	BANNER
}
