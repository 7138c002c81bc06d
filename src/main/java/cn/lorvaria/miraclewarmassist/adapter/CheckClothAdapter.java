/*
 * Lists chosen clothing items from a list of DPeiProInfo, one row each with name, type and score.
 * Each row view is inflated from dp_check_item once and then reused, and ViewHolder.get looks up
 * its TextViews. getCount and getItem treat a null list as empty.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.DPeiProInfo;

import java.util.List;

/**
 * 已选服饰列表（只显示：名称、分类、分数）。
 */
public class CheckClothAdapter extends BaseAdapter {
	private Activity context;
	private List<DPeiProInfo> list;

	public CheckClothAdapter(Activity context, List<DPeiProInfo> list) {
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
		// getView is only called for positions below getCount, so a null list, which counts as 0,
		// never gets here.
		DPeiProInfo info = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dp_check_item, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.tv_name);
		TextView type = ViewHolder.get(convertView, R.id.tv_type);
		TextView count = ViewHolder.get(convertView, R.id.tv_count);
		name.setText(info.getName());
		type.setText(info.getTypes());
		// Concatenating with "" turns the score into text, so setText gets a CharSequence and does
		// not take the number as a resource id.
		count.setText("" + info.getCount());
		return convertView;
	}
}
