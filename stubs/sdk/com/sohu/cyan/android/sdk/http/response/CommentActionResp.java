package com.sohu.cyan.android.sdk.http.response;

/**
 * Small working replacement for the Changyan comment SDK: a comment's like count after the action.
 */
public class CommentActionResp {

	public int count;
}
