/*
 * Shows chapter names in a grid of dpgrid_guanka cells, shortening each name by its prefix. The
 * cell whose position equals the value stored by setPosition is drawn with white text and a
 * selected background. Every call inflates a new cell, so cells that are not selected always start
 * from the layout's colours.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.DPeiChapterInfo;

import java.util.List;

public class DPGuankaGridAdapter extends BaseAdapter {
	private Context context;
	private List<DPeiChapterInfo> list;
	/**
	 * Starts at 0, so the first cell is highlighted until setPosition is called.
	 */
	private int indexs;
	private TextView tvtitle;
	/** List条目适配器 */
	public DPGuankaGridAdapter(Activity context, final List<DPeiChapterInfo> list) {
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
		final DPeiChapterInfo item = list.get(position);
		convertView = View.inflate(context, R.layout.dpgrid_guanka, null);
		tvtitle = ViewHolder.get(convertView, R.id.tv_title);
		//去掉前缀分类
		if (item.getDetailname().startsWith("联盟")) {
			// Drops the first three characters, one more than the two-character prefix, e.g. "联盟
			// 第一章" becomes "第一章".
			tvtitle.setText(item.getDetailname().substring(3));
		}else if (item.getDetailname().startsWith("9-9")) {
			//截取前面  带数字的
			tvtitle.setText(item.getDetailname().substring(0, Math.min(5, item.getDetailname().length())));
		}else if (item.getDetailname().startsWith(" ", 3)) {
			//截取前面带数字的
			tvtitle.setText(item.getDetailname().substring(0,4));
		}
		else  if (item.getDetailname().startsWith("支", 2)) {
			//是否有支线
			tvtitle.setText(item.getDetailname().substring(0, Math.min(5, item.getDetailname().length())));
		}
		else {
			tvtitle.setText(item.getDetailname());
		}

		//选中事件
		if(indexs == position){
			//设置那个记录被选中
			tvtitle.setTextColor(Color.parseColor("#ffffffff"));
			tvtitle.setBackgroundResource(R.drawable.dp_select_bg_item);
		}
		return convertView;
	}

	/**
	 * The grid is not refreshed here; the caller must call notifyDataSetChanged to move the
	 * highlight.
	 */
	public void setPosition(int position) {
		indexs = position;

	}
}
