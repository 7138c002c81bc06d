/*
 * Rows of the public message board built by LoveNoticeAdapter, with the refresh and modify buttons
 * hidden after each bind.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.LoveData;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;

import java.util.List;

/**
 * 情缘留言板列表：行与"我的留言"（LoveNoticeAdapter）相同，公共留言板不提供刷新和修改。
 */
public class LoveAdapter extends LoveNoticeAdapter {

	public LoveAdapter(Activity context, List<LoveData> list, DropDownListView listview) {
		super(context, list, listview);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Hidden on every bind, after the parent has built or reused the row, so a recycled row
		// never shows these buttons.
		ViewHolder.get(row, R.id.btn_frush).setVisibility(View.GONE);
		ViewHolder.get(row, R.id.btn_motify).setVisibility(View.GONE);
		return row;
	}
}
