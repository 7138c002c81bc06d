/*
 * Each row's two TextViews are looked up once per recycled row through ViewHolder, and both the
 * label and the address are rewritten on every bind.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;

import java.util.List;

/**
 * 文章里的视频地址列表：每行“视频 N”和地址，getItem 返回地址。
 */
public class VideoListAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public VideoListAdapter(Context context, List<String> list) {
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
			convertView = View.inflate(context, R.layout.videolist_item, null);
		}
		TextView title = ViewHolder.get(convertView, R.id.tv_title);
		TextView url = ViewHolder.get(convertView, R.id.tv_url);
		// Labels are 1-based while positions are 0-based: position 0 shows 视频 1 and position 2
		// shows 视频 3. The label depends only on the position, not on the address.
		title.setText("视频 " + (position + 1));
		url.setText(list.get(position));
		return convertView;
	}
}
