/*
 * Lists NameDatas names as buttons and highlights the one at the position chosen through
 * setPosition, using grey text and the selected background. Every other row gets white text and
 * the normal background.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.NameDatas;

import java.util.List;

public class NameDataAdapter extends BaseAdapter {
	private Context context;
	private List<NameDatas> list;

	public NameDataAdapter(Context context, List<NameDatas> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Starts at 0, so the first row is highlighted until setPosition is called.
	 */
	private int positionitem = 0;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no colors from
		// another position can carry over.
		View view = View.inflate(context, R.layout.names_item, null);
		Button name = (Button) view.findViewById(R.id.name);

		name.setText(list.get(position).getName());
		if (positionitem == position) {
			name.setTextColor(0xff555453);
			name.setBackgroundResource(R.drawable.background_listview_sel);
		} else {
			name.setTextColor(Color.WHITE);
			name.setBackgroundResource(R.drawable.background_listview);
		}
		return view;
	}

	/**
	 * Only stores the index; rows already drawn keep their colors until getView runs for them
	 * again.
	 */
	public void setPosition(int position) {
		positionitem = position;
	}

}
