package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the Changyan comment SDK: one comment of a topic.
 */
public class Comment {

	public long comment_id;
	public String content;
	public long create_time;
	public float score;
	public int support_count;
	public int reply_count;
	public String ip_location;
	public Passport passport;
	/** Replies nested under this comment. */
	public List<Comment> comments = new ArrayList<Comment>();
}
