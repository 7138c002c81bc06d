/*
 * Text buttons built from a list of strings, with one of them highlighted. indexs holds the
 * highlighted position; it starts at 0, so the first item is highlighted until setPosition moves
 * it. Every bind sets both the colours and the background, so recycled rows from dpgrid_guanka
 * never keep another row's style.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;

import java.util.List;

/**
 * 弹窗里的文字按钮列表（关卡章节），高亮当前选中的一项。
 */
public class DPGuankaBtnAdapter extends BaseAdapter {
	private Activity context;
	private List<String> list;
	/**
	 * Highlighted position; a value outside 0..size-1 highlights no item.
	 */
	private int indexs = 0;

	public DPGuankaBtnAdapter(Activity context, List<String> list) {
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dpgrid_guanka, null);
		}
		TextView tvtitle = ViewHolder.get(convertView, R.id.tv_title);
		tvtitle.setText(list.get(position));
		// Both branches set text colour and background, because a recycled view would otherwise
		// keep the previous row's highlight.
		if (indexs == position) {
			tvtitle.setTextColor(Color.parseColor("#ffffffff"));
			tvtitle.setBackgroundResource(R.drawable.dp_select_bg_item);
		} else {
			tvtitle.setTextColor(Color.parseColor("#ffF8B551"));
			tvtitle.setBackgroundResource(R.drawable.dp_select_bg_item3);
		}
		return convertView;
	}

	/**
	 * 设置选中的一项，调用后需 notifyDataSetChanged
	 */
	public void setPosition(int position) {
		indexs = position;
	}
}
