package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for the Changyan comment SDK: comments are kept per topic in the process
 * (one store per application). loadTopic gives the topic's id and a page of its comments, newest first;
 * submitComment adds one; commentAction(DING) counts a like. Callbacks run on the main looper.
 */
public class CyanSdk {

	public enum CommentActionType {
		DING
	}

	private static final String DEFAULT_NICKNAME = "匿名用户";

	private static CyanSdk instance;

	private final Context appContext;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, Long> topicIds = new HashMap<String, Long>();
	private final Map<Long, List<Comment>> topics = new HashMap<Long, List<Comment>>();
	private long lastId;

	private CyanSdk(Context appContext) {
		this.appContext = appContext;
	}

	public static synchronized CyanSdk getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new CyanSdk(app);
		}
		return instance;
	}

	/**
	 * Finds or opens the topic of sourceId and answers a page of its comments. The other arguments
	 * don't change what this local store holds.
	 */
	public synchronized void loadTopic(String sourceId, String topicUrl, String title, String category, int pageSize,
			int page, String order, String style, int depth, int subSize, CyanRequestListener<TopicLoadResp> listener) {
		Long topicId = topicIds.get(sourceId);
		if (topicId == null) {
			topicId = ++lastId;
			topicIds.put(sourceId, topicId);
			topics.put(topicId, new ArrayList<Comment>());
		}
		List<Comment> all = topics.get(topicId);
		int from = Math.min(all.size(), Math.max(page - 1, 0) * pageSize);
		TopicLoadResp resp = new TopicLoadResp();
		resp.topic_id = topicId;
		resp.comments = new ArrayList<Comment>(all.subList(from, Math.min(all.size(), from + pageSize)));
		succeed(listener, resp);
	}

	/** Adds a comment to the topic, newest first; the app only posts direct comments (replyId 0). */
	public synchronized void submitComment(long topicId, String content, long replyId, String ip, int source, float score,
			String summary, CyanRequestListener<SubmitResp> listener) {
		List<Comment> all = topics.get(topicId);
		if (all == null) {
			fail(listener, "no such topic");
			return;
		}
		Comment comment = new Comment();
		comment.comment_id = ++lastId;
		comment.content = content;
		comment.create_time = System.currentTimeMillis();
		comment.score = score;
		comment.ip_location = ip;
		comment.passport = new Passport();
		comment.passport.nickname = DEFAULT_NICKNAME;
		comment.passport.img_url = "";
		all.add(0, comment);
		SubmitResp resp = new SubmitResp();
		resp.id = comment.comment_id;
		succeed(listener, resp);
	}

	public synchronized void commentAction(long topicId, long commentId, CommentActionType type,
			CyanRequestListener<CommentActionResp> listener) {
		Comment comment = find(topicId, commentId);
		if (comment == null) {
			fail(listener, "no such comment");
			return;
		}
		if (type == CommentActionType.DING) {
			comment.support_count++;
		}
		CommentActionResp resp = new CommentActionResp();
		resp.count = comment.support_count;
		succeed(listener, resp);
	}

	private Comment find(long topicId, long commentId) {
		List<Comment> all = topics.get(topicId);
		if (all != null) {
			for (Comment comment : all) {
				if (comment.comment_id == commentId) {
					return comment;
				}
			}
		}
		return null;
	}

	private <T> void succeed(final CyanRequestListener<T> listener, final T resp) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestSucceeded(resp);
			}
		});
	}

	private <T> void fail(final CyanRequestListener<T> listener, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFailed(new CyanException(message));
			}
		});
	}
}
