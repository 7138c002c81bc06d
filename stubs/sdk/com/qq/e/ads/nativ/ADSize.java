package com.qq.e.ads.nativ;

/**
 * Plain stand-in (ad service not rebuilt): the size asked for a native ad; no ad is ever drawn at it.
 */
public class ADSize {

	public ADSize(int width, int height) {
	}
}
