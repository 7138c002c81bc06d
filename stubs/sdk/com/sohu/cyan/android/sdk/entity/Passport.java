package com.sohu.cyan.android.sdk.entity;

/**
 * Small working replacement for the Changyan comment SDK: who wrote a comment.
 */
public class Passport {

	public String nickname;
	public String img_url;
}
