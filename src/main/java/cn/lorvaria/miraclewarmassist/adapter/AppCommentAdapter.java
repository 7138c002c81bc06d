/*
 * Binds a list of comment maps to rows of app_detail_comment_list and keeps an AppCommentCache in
 * each row's tag so recycled rows skip view lookups. Each map must hold values under "count",
 * "nickname", "time", "content" and "from", may hold "usericon" and "liked", and must hold a Long
 * under "commendid". Tapping a row's like button plays the click animation and then sends a DING
 * action through the shared CyanSdk, using the topic id given to the constructor. A successful
 * reply writes the new count and a "liked" flag back into that comment's map and redraws the list,
 * so every later bind shows the pressed icon and a disabled button.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.miraclewarmassist.util.ImageGetForHttp;
import cn.trinea.android.common.service.impl.ImageCache;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;

import java.util.HashMap;
import java.util.List;

/**
 * 应用评论listview适配器
 */
public class AppCommentAdapter extends BaseAdapter {
	private final ListView listView;
	private final List<HashMap<String, Object>> appItemList;
	private final Activity context;
	private final String textString = "";
	private final int intScote = 0;
	private final long topicid;
	private final CyanSdk sdk;
	private ImageCache imageCache;
	private Handler messageHandler;

	public AppCommentAdapter(Activity context, List<HashMap<String, Object>> applist, ListView listView, String topic_id,
							 long topicid) {
		this.listView = listView;
		appItemList = applist;
		this.context = context;
		this.topicid = topicid;
		sdk = MainApplication.sdk;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

			}

		});
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give a count of 0.
		return appItemList == null || appItemList.size() == 0 ? 0 : appItemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside a non-empty list are passed straight to List.get.
		return appItemList == null || appItemList.size() == 0 ? null : appItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		final AppCommentCache viewCache;

		// A recycled view without a tag is not reused; a fresh row is inflated so the cast below
		// always finds an AppCommentCache.
		if (convertView == null || convertView.getTag() == null) {
			view = context.getLayoutInflater().inflate(R.layout.app_detail_comment_list, null);

			viewCache = new AppCommentCache(view);

			view.setTag(viewCache);
		} else {
			view = convertView;
			viewCache = (AppCommentCache) view.getTag();
		}

		final HashMap<String, Object> commentData = appItemList.get(position);

		//设置点赞按钮
		if (commentData.get("count").toString().equals("0")) {
			viewCache.getDingBtn().setBackgroundResource(R.drawable.zan_icon);
		} else {
			viewCache.getDingBtn().setBackgroundResource(R.drawable.zan_icon_press);
		}

		//设置评论用户头像（没有头像时显示默认头像，不留复用行上的旧头像）
		viewCache.getUserIcon().setImageResource(R.drawable.avatar_default);
		if (commentData.get("usericon") != null) {
			// Both a missing URL and an empty one keep the default avatar set just above.
			if (!commentData.get("usericon").equals(""))
				ImageGetForHttp.showCommentImage(viewCache.getUserIcon(), commentData.get("usericon").toString());
		}
		//设置用户昵称
		viewCache.getNameTextView().setText(commentData.get("nickname").toString());
		//发布评论日期
		viewCache.getTimeTextView().setText(commentData.get("time").toString());
		//评论内容
		viewCache.getCommentTextView().setText(commentData.get("content").toString());
		//点赞数
		viewCache.getDingNum().setText(commentData.get("count").toString());
		//评论来源
		viewCache.getFromtxt().setText(commentData.get("from").toString());

		//评论列表点赞按钮点击事件
		viewCache.getDingBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
					@Override
					public void onClick(View v) {
						// The listener captures this bind's commentData and viewCache; "commendid"
						// must hold a Long or the cast throws.
						sdk.commentAction(topicid, (Long) commentData.get("commendid"), CyanSdk.CommentActionType.DING,
								new CyanRequestListener<CommentActionResp>() {

									@Override
									public void onRequestSucceeded(CommentActionResp commentactionresp) {
										viewCache.getDingNum().setText("" + commentactionresp.count);
										// Kept in the row's data, so a rebind shows the new count
										// and keeps the button unclickable.
										commentData.put("count", commentactionresp.count);
										commentData.put("liked", true);
										viewCache.getDingBtn().setClickable(false);
										viewCache.getDingBtn().setBackgroundResource(R.drawable.zan_icon_press);
										// The row view may show another comment by now; the rebind draws every
										// shown row from its own data.
										notifyDataSetChanged();
										Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
									}

									// On failure the count, icon and clickable state stay as they
									// were, so the user can tap again.
									@Override
									public void onRequestFailed(CyanException cyanexception) {

									}
								});
					}
				});
			}
		});
		// Set on every bind because rows are recycled; any value under "liked", even false,
		// disables the button.
		viewCache.getDingBtn().setClickable(!commentData.containsKey("liked"));

		return view;
	}
}
