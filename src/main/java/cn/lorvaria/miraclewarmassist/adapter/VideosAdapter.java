/*
 * Adds nothing to TongYongListAdapter; it only passes the activity and the list to its
 * constructor, so all binding is inherited.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;

import cn.lorvaria.miraclewarmassist.data.NewsRaiders;

import java.util.List;

/**
 * 游戏视频格子：与通用图文格子相同（封面加标题），点击由页面处理。
 */
public class VideosAdapter extends TongYongListAdapter {

	public VideosAdapter(Activity context, List<NewsRaiders> list) {
		super(context, list);
	}
}
