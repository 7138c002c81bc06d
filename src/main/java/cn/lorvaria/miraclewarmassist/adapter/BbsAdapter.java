/*
 * Shows BbsData forum threads in a DropDownListView, using bbs_list_item rows whose child views
 * are fetched through ViewHolder.get. The constructor installs the item click listener; a tap
 * finds the thread behind the tapped row and starts BbsDetailPage with that thread's tid. Rows are
 * recycled, so every field, the avatar included, is set again on each bind.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.BbsDetailPage;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.BbsData;
import cn.lorvaria.miraclewarmassist.util.ImageGetForHttp;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;

import java.util.List;

public class BbsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The same list is read by the click listener and by getView, so changes to it need
	 * notifyDataSetChanged.
	 */
	private List<BbsData> list;

	/** List条目适配器 */
	public BbsAdapter(Activity context, final List<BbsData> list, final DropDownListView listView) {
		this.context = context;
		this.list = list;

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// 调用super.getItemId(position)时传入的position越界,
				// 则id == -1
				// 这里是上拉刷新的添加的item,所以没有item的id,不做处理
				if (id != -1) {
					BbsData bbs = new BbsData();

					// ListView positions count header rows; with a header, tapping position 3
					// reads list index 2.
					if (listView.getHeaderViewsCount() == 0) {
						// 没有headerview
						bbs = list.get(position);
					} else {
						// 有headerview
						bbs = list.get(position - 1);
					}

					Intent intent = new Intent(BbsAdapter.this.context, BbsDetailPage.class);
					Bundle bundle = new Bundle();
					// 传递帖子id到BbsDetailPage
					bundle.putInt("tid", bbs.getTid());
					// The thread id travels to BbsDetailPage as an int extra under "tid".
					intent.putExtras(bundle);
					BbsAdapter.this.context.startActivity(intent);
				}
			}
		});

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
		final BbsData bbs = list.get(position);
		// A recycled row is reused as it is, because every field is overwritten below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.bbs_list_item, null);
		}
		TextView title = ViewHolder.get(convertView, R.id.tv_bbs_title);
		TextView name = ViewHolder.get(convertView, R.id.tv_bbs_name);
		TextView date = ViewHolder.get(convertView, R.id.tv_bbs_date);
		TextView view = ViewHolder.get(convertView, R.id.tv_bbs_view);
		TextView comment = ViewHolder.get(convertView, R.id.tv_bbs_comment);
		ImageView icon=ViewHolder.get(convertView,R.id.iv_bbs_icon);
		title.setText(bbs.getSubject());
		name.setText(bbs.getAuthor());
		date.setText(bbs.getDateline());
		view.setText(bbs.getViews());
		comment.setText(bbs.getReplies());
		// With no author icon the default face is shown, not a recycled row's previous one.
		icon.setImageResource(R.drawable.avatar_default);
		if (bbs.getAuthoricon()!=null){
			ImageGetForHttp.showUserFace(icon,bbs.getAuthoricon());
		}


		return convertView;
	}
}
