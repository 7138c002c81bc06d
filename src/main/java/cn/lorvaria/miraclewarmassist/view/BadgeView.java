package cn.lorvaria.miraclewarmassist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 圆形角标：盖在目标控件的一角显示未读数。
 * 构造时用一个FrameLayout替换目标控件在父布局中的位置（沿用其LayoutParams），目标和角标都放进去。
 * 位置：1左上，其他右上。
 */
public class BadgeView extends TextView {
	private final GradientDrawable badgeBackground;
	private final int margin;

	@SuppressWarnings("deprecation")
	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// 5 dp; at density 2.0 this is 10 px.
		margin = (int) (5 * density);
		badgeBackground = new GradientDrawable();
		// A 10 dp radius is more than half the 18 dp minimum height, so the ends are fully round.
		badgeBackground.setCornerRadius(10 * density);
		badgeBackground.setColor(Color.RED);
		setBackgroundDrawable(badgeBackground);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (18 * density));
		setMinHeight((int) (18 * density));
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		setVisibility(View.GONE);

		// The target must already be attached to a ViewGroup parent.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		// A view can have only one parent, so the target is removed before it moves into the
		// container.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		if (parent instanceof RelativeLayout) {
			// 兄弟控件按id相对目标排列，容器沿用目标的id
			container.setId(target.getId());
		}
		// The original index and LayoutParams keep the container at the target's place and size in
		// the parent.
		parent.addView(container, index, targetParams);
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// This must follow addView(this), which supplies the FrameLayout.LayoutParams that
		// setBadgePosition casts.
		setBadgePosition(2);
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (position) {
		case 1:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		lp.setMargins(margin, margin, margin, margin);
		setLayoutParams(lp);
	}

	public void setBadgeBackgroundColor(int color) {
		badgeBackground.setColor(color);
		invalidate();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
