/*
 * Shows the posts of one thread as bbs_detail_item rows. Each bind renders the post body from HTML
 * and sets the author, date, floor label and avatar. Recycled rows are reused, so each field and
 * the avatar are reset on every bind.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.data.BbsData;
import cn.lorvaria.miraclewarmassist.util.ImageGetForHttp;

import java.util.List;

public class BbsDetailAdapter extends BaseAdapter {
	private Context context;
	private List<BbsData> list;

	/** List条目适配器 */
	public BbsDetailAdapter(Activity context, List<BbsData> list) {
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
		final BbsData bbs = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.bbs_detail_item, null);
		}
		TextView message = ViewHolder.get(convertView, R.id.tv_bbs_message_2);
		TextView name = ViewHolder.get(convertView, R.id.tv_bbs_name_2);
		TextView date = ViewHolder.get(convertView, R.id.tv_bbs_date_2);
		TextView louceng = ViewHolder.get(convertView, R.id.tv_bbs_louceng_2);
		ImageView icon=ViewHolder.get(convertView, R.id.iv_bbs_icon_2);
		ImageView comment=ViewHolder.get(convertView,R.id.iv_bbs_comment_2);
		// Html.fromHtml turns the post's markup into styled text, so tags in the message show as
		// formatting rather than raw text.
		message.setText(Html.fromHtml(bbs.getMessage()));
		name.setText(bbs.getAuthor());
		date.setText(bbs.getDateline());
		// The floor number is shown with a suffix, e.g. floor 3 becomes "3楼".
		louceng.setText(bbs.getFloor()+"楼");
		// Reset first so that a post without an author icon never shows the avatar of the post
		// that last used this row.
		icon.setImageResource(R.drawable.avatar_default);
		if (bbs.getAuthoricon()!=null){
			ImageGetForHttp.showUserFace(icon,bbs.getAuthoricon());
		}
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		return convertView;
	}
}
