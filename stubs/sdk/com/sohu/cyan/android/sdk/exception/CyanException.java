package com.sohu.cyan.android.sdk.exception;

/**
 * Small working replacement for the Changyan comment SDK: why a comment request failed.
 */
public class CyanException extends RuntimeException {

	public CyanException(String message) {
		super(message);
	}
}
