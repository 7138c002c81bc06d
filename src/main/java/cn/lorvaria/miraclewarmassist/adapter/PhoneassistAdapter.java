/*
 * Lists apps for download, one AppListItemData per row with icon, name, an info line and remark.
 * Rows come from phoneassist_item and are reused, and ViewHolder.get finds their views. Each bind
 * sets a placeholder icon before asking MainApplication.IMAGE_CACHE for the real image. getCount
 * and getItem treat a null list as empty.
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
import cn.lorvaria.miraclewarmassist.data.AppListItemData;

import java.util.List;

/**
 * 应用合集列表：图标、名称、分类、版本和大小、简介。点击由页面处理（打开下载地址）。
 */
public class PhoneassistAdapter extends BaseAdapter {
	private Activity context;
	private List<AppListItemData> list;

	public PhoneassistAdapter(Activity context, List<AppListItemData> list) {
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
		// Only positions below getCount reach here, so the list is non-null.
		AppListItemData data = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.phoneassist_item, null);
		}
		ImageView icon = ViewHolder.get(convertView, R.id.iv_icon);
		TextView name = ViewHolder.get(convertView, R.id.tv_name);
		TextView info = ViewHolder.get(convertView, R.id.tv_info);
		TextView remark = ViewHolder.get(convertView, R.id.tv_remark);
		name.setText(data.getName());
		// The info line joins type, "V" plus version and the size to one decimal. Type "游戏",
		// version "1.2" and size 12.34 give "游戏  V1.2  12.3M".
		info.setText(data.getTypename() + "  V" + data.getVersion() + "  " + String.format("%.1fM", data.getSize()));
		remark.setText(data.getRemark());
		// The placeholder goes on first so a reused row does not show the previous app's icon
		// until IMAGE_CACHE sets this one's image.
		icon.setImageResource(R.drawable.tongyonglistadapter_pic);
		MainApplication.IMAGE_CACHE.get(data.getImageUrl(), icon);
		return convertView;
	}
}
