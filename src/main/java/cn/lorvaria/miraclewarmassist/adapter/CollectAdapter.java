/*
 * Lists saved articles (CollectData) in news_list_item rows, showing each article's title, a
 * relative publication time from StringUtils.friendly_time, and a thumbnail loaded through
 * MainApplication.IMAGE_CACHE. A tap on a row starts NewsDetailActivity with the article's aid,
 * title and litpic as string extras. The click handler and getView both read the list passed to
 * the constructor.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.NewsDetailActivity;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.CollectData;
import cn.lorvaria.miraclewarmassist.util.StringUtils;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private Context context;
	private List<CollectData> list;
	private int type;

	/** List条目适配器 */
	public CollectAdapter(Activity context, final List<CollectData> list, final ListView listView, int type) {
		this.context = context;
		this.list = list;
		this.type = type;

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// 调用super.getItemId(position)时传入的position越界,
				// 则id == -1
				// 这里是上拉刷新的添加的item,所以没有item的id,不做处理
				if (id != -1) {
					CollectData news;

					// Header rows shift positions by one; with a header, position 1 maps to list
					// index 0.
					if (listView.getHeaderViewsCount() == 0) {
						// 没有headerview
						news = list.get(position);
					} else {
						// 有headerview
						news = list.get(position - 1);
					}

					Intent intent = new Intent(CollectAdapter.this.context, NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					// 传递一些参数到NewsDetailActivity
					bundle.putString("aid", String.valueOf(news.getAid()));
					bundle.putString("title", news.getTitle());
					bundle.putString("litpic", news.getLitpic());
					intent.putExtras(bundle);
					CollectAdapter.this.context.startActivity(intent);
				}
			}
		});

	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CollectData data = list.get(position);
		// convertView is ignored and a new row is inflated on every call, so no text or image from
		// an earlier bind can remain.
		convertView = View.inflate(context, R.layout.news_list_item, null);
		TextView title = ViewHolder.get(convertView, R.id.tv_newsraiders_title);
		TextView date = ViewHolder.get(convertView, R.id.tv_newsraiders_date);
		ImageView img = ViewHolder.get(convertView, R.id.iv_icon);
		title.setText(data.getTitle());
		date.setText(StringUtils.friendly_time(data.getPubdate()));
		// Without a litpic the fresh row keeps the image from its layout.
		if (data.getLitpic()!=null) {
			MainApplication.IMAGE_CACHE.get(data.getLitpic(), img);
		}


		return convertView;
	}
}
