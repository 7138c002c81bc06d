/*
 * Renders category names as a vertical button list and marks one row as selected by comparing its
 * position with indexs. Every bind sets both the text colour and the background. A recycled row
 * that was highlighted is therefore reset when it shows another category.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.ZhuBoData;

import java.util.List;

/**
 * 攻略列表左侧的分类按钮，高亮当前分类。点击由页面处理。
 */
public class ZhuBobtnAdapter extends BaseAdapter {
	private Activity context;
	private List<ZhuBoData> list;
	/**
	 * Starts at 0, so the first category is highlighted before any setPosition call.
	 */
	private int indexs = 0;

	public ZhuBobtnAdapter(Activity context, List<ZhuBoData> list) {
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
			convertView = View.inflate(context, R.layout.btn_list_item, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.tv_name);
		name.setText(list.get(position).getName());
		if (indexs == position) {
			// Both colours carry alpha 0xff, so the text is fully opaque in either state.
			name.setTextColor(0xff555453);
			convertView.setBackgroundResource(R.drawable.background_listview_sel);
		} else {
			name.setTextColor(0xffffffff);
			convertView.setBackgroundResource(R.drawable.background_listview);
		}
		return convertView;
	}

	/**
	 * 设置高亮的分类，调用后需 notifyDataSetChanged
	 */
	public void setPosition(int position) {
		indexs = position;
	}
}
