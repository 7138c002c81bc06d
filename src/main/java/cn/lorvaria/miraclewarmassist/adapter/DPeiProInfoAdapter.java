/*
 * Lists clothing query results with name, class and label, and score, plus a checkbox. Whether a
 * row counts as chosen is worked out again on each bind by matching ids against DapeitakePage's
 * static selectdpList. A click toggles it through DapeitakePage's static refushData and
 * refushDataDecline, then notifyDataSetChanged redraws the rows. So this adapter and DapeitakePage
 * share selectdpList and checkinfo.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.DapeitakePage;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.DPeiProInfo;

import java.util.List;

/**
 * 搭配计算的查询结果列表，点击条目选中或取消该服饰（更新已选列表和总分）。
 */
public class DPeiProInfoAdapter extends BaseAdapter {
	private Activity context;
	private List<DPeiProInfo> list;

	public DPeiProInfoAdapter(Activity context, List<DPeiProInfo> list) {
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
		final DPeiProInfo info = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dp_info_item, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.tv_name);
		TextView clazz = ViewHolder.get(convertView, R.id.tv_type);
		TextView count = ViewHolder.get(convertView, R.id.tv_count);
		CheckBox check = ViewHolder.get(convertView, R.id.cb_check);

		name.setText(info.getName());
		// The label is appended after two spaces only when it is non-null and non-empty. Class
		// "上衣" with label "" shows just "上衣", and with label "A" it shows "上衣  A".
		clazz.setText(info.getClazz() + (info.getLabel() == null || info.getLabel().equals("") ? "" : "  " + info.getLabel()));
		count.setText("" + info.getCount());
		// 选中状态以已选列表为准，换一次查询后仍能显示
		info.setIscheck(findSelected(info) != null);
		check.setChecked(info.isIscheck());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lookup is done again at click time, so the toggle follows the current chosen
				// list rather than the state from when the row was bound.
				DPeiProInfo selected = findSelected(info);
				if (selected == null) {
					info.setIscheck(true);
					// Not yet chosen: the item is marked and handed to DapeitakePage.refushData.
					DapeitakePage.refushData(info);
				} else {
					info.setIscheck(false);
					// refushDataDecline 移除的是 checkinfo，先指向已选列表里的这一件
					DapeitakePage.checkinfo = selected;
					DapeitakePage.refushDataDecline(info);
				}
				// Rebinds all rows so the checkbox and any rows for the same id show the new
				// state.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Linear scan of DapeitakePage.selectdpList by id; returns the first chosen entry with the
	 * same id, or null when there is none.
	 */
	private DPeiProInfo findSelected(DPeiProInfo info) {
		for (DPeiProInfo selected : DapeitakePage.selectdpList) {
			if (selected.getId() == info.getId()) {
				return selected;
			}
		}
		return null;
	}
}
