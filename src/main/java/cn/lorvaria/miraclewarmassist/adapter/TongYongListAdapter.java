/*
 * Binds a list of NewsRaiders to grid cells showing a thumbnail and a title, and reuses recycled
 * cells through ViewHolder's tag cache. Each bind first resets the picture to a bundled
 * placeholder and only then asks MainApplication.IMAGE_CACHE to fill the ImageView. A recycled
 * cell therefore never keeps the previous item's picture when the new item has no litpic.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;

import java.util.List;

/**
 * 通用图文格子：缩略图加标题（有短标题时用短标题）。点击由页面处理。
 */
public class TongYongListAdapter extends BaseAdapter {
	private Activity context;
	private List<NewsRaiders> list;

	public TongYongListAdapter(Activity context, List<NewsRaiders> list) {
		this.context = context;
		this.list = list;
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
		// getView is only called for positions below getCount, so list is non-null here even
		// though getCount and getItem guard against null.
		NewsRaiders data = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tongyong_grid_item, null);
		}
		ImageView icon = ViewHolder.get(convertView, R.id.iv_icon);
		TextView title = ViewHolder.get(convertView, R.id.tv_title);
		if (data.getShortTitle() != null && !data.getShortTitle().equals("")) {
			title.setText(data.getShortTitle());
		} else {
			title.setText(data.getTitle());
		}
		icon.setImageResource(R.drawable.tongyonglistadapter_pic);
		if (data.getLitpic() != null && !data.getLitpic().equals("")) {
			MainApplication.IMAGE_CACHE.get(data.getLitpic(), icon);
		}
		return convertView;
	}
}
