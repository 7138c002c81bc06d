package com.sohu.cyan.android.sdk.http.response;

/**
 * Small working replacement for the Changyan comment SDK: a submitted comment's id.
 */
public class SubmitResp {

	public long id;
}
