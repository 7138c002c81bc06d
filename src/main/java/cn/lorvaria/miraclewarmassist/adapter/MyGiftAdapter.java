/*
 * Shows each GiftData as a my_gift_item row with its title and card number. It uses the
 * ArrayAdapter's own list and keeps a holder in each row's tag, so reused rows skip the
 * findViewById lookups.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.GiftData;

import java.util.List;

public class MyGiftAdapter extends ArrayAdapter<GiftData> {

	private Activity act;
	
	public MyGiftAdapter(Activity act,List<GiftData> list,ListView listView) {
		// Resource id 0 is passed to ArrayAdapter because getView below inflates its own layout
		// and never uses a default one.
		super(act, 0,list);
		this.act = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftData gift = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = act.getLayoutInflater().inflate(
					R.layout.my_gift_item, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.my_gift_item_name_tv);
			viewHolder.cardNoView = (TextView) convertView
					.findViewById(R.id.my_gift_item_validity_tv);
			
			convertView.setTag(viewHolder);

		} else {
			// A reused row carries the holder that was set in its tag when it was first inflated
			// here.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.titleView.setText(gift.getTitle());
		viewHolder.cardNoView.setText(gift.getCardNo());
		
		return convertView;
	}

	private class ViewHolder {
		
		private TextView titleView;
		private TextView cardNoView;
		
	}
}
