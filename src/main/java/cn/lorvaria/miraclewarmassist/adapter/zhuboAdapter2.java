/*
 * Passes all four constructor arguments, including the ListView and type, unchanged to
 * NewsRaidersAdapter and overrides nothing.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.widget.ListView;

import cn.lorvaria.miraclewarmassist.data.NewsRaiders;

import java.util.List;

/**
 * 攻略文章列表，与 NewsRaidersAdapter 相同：标题、时间、缩略图，点击条目打开文章详情。
 */
public class zhuboAdapter2 extends NewsRaidersAdapter {

	public zhuboAdapter2(Activity context, List<NewsRaiders> list, ListView listView, int type) {
		super(context, list, listView, type);
	}
}
