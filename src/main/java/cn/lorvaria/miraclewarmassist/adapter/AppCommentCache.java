/*
 * Wraps one inflated comment row and finds each child view by id the first time its getter is
 * called. The reference is kept, so rebinding a recycled row costs no further findViewById calls;
 * an id the layout lacks stays null and is searched again on every call.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.R;

/**
 * 应用评论容器
 *
 */
public class AppCommentCache {
	/**
	 * Every lookup is scoped to this row, so two caches never share child views.
	 */
	private final View baseView;

	private ImageView starImgView;
	private TextView nameTextView;
	private TextView commentTextView;
	private TextView timeTextView;
	private Button dingBtn;
	private TextView dingNum;
	private TextView fromTextView;
	private ImageView userIcon;

	public ImageView getUserIcon() {
		if (userIcon == null) {
			userIcon = (ImageView) baseView.findViewById(R.id.iv_user_icon);
		}
		return userIcon;
	}
	public TextView getFromtxt() {
		if (fromTextView == null) {
			fromTextView = (TextView) baseView.findViewById(R.id.form);
		}
		return fromTextView;
	}
	public Button getDingBtn() {
		if (dingBtn == null) {
			// The view with id ding must be a Button, or this cast throws.
			dingBtn = (Button) baseView.findViewById(R.id.ding);
		}
		return dingBtn;
	}
	public TextView getDingNum() {
		if (dingNum == null) {
			dingNum = (TextView) baseView.findViewById(R.id.ding_count);
		}
		return dingNum;
	}

	/**
	 * Built once per inflated row and stored in that row's tag by the adapter.
	 */
	public AppCommentCache(View base) {
		baseView = base;
	}

	public ImageView getStarImgView() {
		if (starImgView == null) {
			starImgView = (ImageView) baseView.findViewById(R.id.app_detail_comment_img);
		}
		return starImgView;
	}
	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView.findViewById(R.id.app_detail_comment_popname);
		}
		return nameTextView;
	}
	public TextView getCommentTextView() {
		if (commentTextView == null) {
			commentTextView = (TextView) baseView.findViewById(R.id.app_detail_comment_neirong);
		}
		return commentTextView;
	}
	public TextView getTimeTextView() {
		if (timeTextView == null) {
			timeTextView = (TextView) baseView.findViewById(R.id.app_detail_comment_time);
		}
		return timeTextView;
	}
}
