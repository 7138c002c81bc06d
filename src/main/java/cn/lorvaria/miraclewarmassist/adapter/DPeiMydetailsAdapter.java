/*
 * Grid cells for the items of a saved outfit, one DPeiMyGridInfo each, showing its type and name.
 * Cells are inflated from dp_mydetails_item only when there is no view to reuse, and
 * ViewHolder.get looks up the two TextViews. getCount and getItem treat a null list as empty.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.DPeiMyGridInfo;

import java.util.List;

/**
 * 我的套装详情格子：每格一件服饰的分类和名称。
 */
public class DPeiMydetailsAdapter extends BaseAdapter {
	private Activity context;
	private List<DPeiMyGridInfo> list;

	public DPeiMydetailsAdapter(Activity context, List<DPeiMyGridInfo> list) {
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
		// Only positions below getCount reach here, so the list is non-null when this runs.
		DPeiMyGridInfo info = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dp_mydetails_item, null);
		}
		TextView type = ViewHolder.get(convertView, R.id.tv_type);
		TextView name = ViewHolder.get(convertView, R.id.tv_name);
		// Both fields are rewritten on every bind, which keeps recycled cells from showing a
		// previous item.
		type.setText(info.getTypes());
		name.setText(info.getName());
		return convertView;
	}
}
