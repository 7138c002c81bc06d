/*
 * Page transitions are applied by a PageTransformer, which leaves the single page-change listener
 * slot free for a fan-out listener. The constructor installs that fan-out listener on the
 * superclass once, and each event is forwarded to the extra listeners and then to the caller's
 * listener. The overridden setter only stores the caller's listener, so the fan-out is never
 * replaced. Choosing an effect installs or removes the transformer, and animatePage reads the
 * current effect for every page it transforms.
 */
package cn.lorvaria.miraclewarmassist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 带翻页动画的ViewPager。动画由PageTransformer完成，不占用setOnPageChangeListener；
 * 页面事件同时分发给调用者的监听和PagerSlidingTabStrip。
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet, ZoomIn
	}

	private TransitionEffect effect = TransitionEffect.Standard;
	private OnPageChangeListener userListener;
	private final List<OnPageChangeListener> extraListeners = new ArrayList<OnPageChangeListener>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calling super keeps this fan-out installed; the overridden setter below would only store
		// it as the user listener.
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				for (OnPageChangeListener l : listeners()) {
					l.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				for (OnPageChangeListener l : listeners()) {
					l.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				for (OnPageChangeListener l : listeners()) {
					l.onPageScrollStateChanged(state);
				}
			}
		});
	}

	private List<OnPageChangeListener> listeners() {
		// Builds a fresh list on each event: extra listeners first, then the user listener if one
		// is set.
		List<OnPageChangeListener> all = new ArrayList<OnPageChangeListener>(extraListeners);
		if (userListener != null) {
			all.add(userListener);
		}
		return all;
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		userListener = listener;
	}

	/** 供PagerSlidingTabStrip跟随页面，不替换调用者的监听 */
	void addPageListener(OnPageChangeListener listener) {
		extraListeners.add(listener);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
		// Standard clears the transformer, so pages slide with no rotation or scaling.
		setPageTransformer(true, effect == TransitionEffect.Standard ? null : new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				animatePage(page, position);
			}
		});
	}

	/** position: 当前页为0，左边一页为-1，右边一页为1 */
	private void animatePage(View page, float position) {
		float rotation = 0f;
		float scale = 1f;
		// Only pages within one page width of the centre get the effect; e.g. at position 0.5
		// Tablet rotates -15 degrees and ZoomIn scales to 0.75.
		if (position > -1 && position < 1) {
			if (effect == TransitionEffect.Tablet) {
				rotation = -30f * position;
			} else if (effect == TransitionEffect.ZoomIn) {
				scale = 1f - 0.5f * Math.abs(position);
			}
		}
		// Values are set even when they are neutral, so a page that leaves the effect range
		// returns to rotation 0 and scale 1.
		page.setPivotX(page.getWidth() * 0.5f);
		page.setPivotY(page.getHeight() * 0.5f);
		page.setRotationY(rotation);
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
