/*
 * Lists stored entries (DPeiMylistsInfo) in dapei_mytz_item rows, using an inner ViewHolder kept
 * in each row's tag. Each entry's remark goes in the count view, and its name is split at the
 * first comma into the name and time views. Tapping a row's delete icon removes the entry from
 * DaPeiDao by name and from the list, then redraws the list.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.dao.DaPeiDao;
import cn.lorvaria.miraclewarmassist.data.DPeiMylistsInfo;

import java.util.List;

public class DPeiMyTZAdapter extends BaseAdapter{

	private Activity mContext;
	private List<DPeiMylistsInfo> list;
	private int indexs;
	/**
	 * Assigned in getView, so remove works only after at least one row has been bound.
	 */
	private DaPeiDao dapeiDao;
	private String[] strary;
	public DPeiMyTZAdapter(Activity c, List<DPeiMylistsInfo> lst){
		this.mContext = c;
		this.list = lst;
	}

	@Override
	public int getCount() {
		if(list != null){
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(list != null){
			return list.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the four child views of a row so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		TextView namem;
		TextView timem;
		TextView countm;
		ImageView cancelm;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.dapei_mytz_item, null);

			holder.namem = (TextView)convertView.findViewById(R.id.tv_name);
			holder.timem = (TextView)convertView.findViewById(R.id.tv_time);
			holder.countm = (TextView)convertView.findViewById(R.id.tv_count);
			holder.cancelm = (ImageView)convertView.findViewById(R.id.iv_xx);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final DPeiMylistsInfo item = list.get(position);
		//处理数据
		holder.countm.setText(item.getRemark());
		dapeiDao = DaPeiDao.getInstance(mContext);
			// If the name has a comma it is split, the first part shown as name and the second as
			// time; a name with a comma and nothing after it shows an empty time. Without a comma
			// the whole name is shown and the time is empty.
			holder.namem.setText(item.getName());
			holder.timem.setText("");
			for(int i = 0;i < item.getName().length();i++){
				char cStr = item.getName().charAt(i);
				if(cStr == ',')
				{
					// Example: "A,B,C" splits into [A, B, C], giving name A and time B; anything
					// after the second comma is not shown.
					strary = StrToArray(item.getName());
					holder.namem.setText(strary[0]);
					holder.timem.setText(strary[1]);
					break;
				}else{
					holder.namem.setText(item.getName());
				}
			}
		//删除
		holder.cancelm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position and name captured at this bind; the redraw after a removal
				// gives the remaining rows their new positions.
				remove(position,item.getName());
			}
		});
		return convertView;
	}
	public String[] StrToArray(String str){
		// The limit of -1 keeps trailing empty parts, so "A," gives ["A", ""] and index 1 always
		// exists when a comma is present.
		return str.split(",", -1);
	}
	public void setPosition(int position) {
		indexs = position;

	}

	public void remove(int position,String name) {
		// The stored entry is deleted before the list item, and matching is by name, so every
		// stored entry with the same name is passed to delete.
		dapeiDao.delete(name);
		list.remove(position);
		this.notifyDataSetChanged();
	}
}
