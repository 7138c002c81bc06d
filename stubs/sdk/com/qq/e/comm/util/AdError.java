package com.qq.e.comm.util;

/**
 * Plain stand-in for the Tencent ad SDK, which is not rebuilt here: why no ad came.
 */
public class AdError {

	public final int errorCode;
	public final String errorMsg;

	public AdError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
