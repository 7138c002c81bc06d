package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

/**
 * Small working replacement for the Changyan comment SDK: a topic's id and a page of its comments.
 */
public class TopicLoadResp {

	public long topic_id;
	public List<Comment> comments;
}
