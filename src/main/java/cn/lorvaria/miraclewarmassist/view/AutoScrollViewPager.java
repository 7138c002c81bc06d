/*
 * Advances pages with one self-reposting Runnable on a main-looper Handler: each run moves one
 * page forward and schedules the next run after the current interval. Starting, stopping and
 * changing the interval all remove the pending Runnable first, so at most one is queued. Touch
 * handling reuses the same stop/start pair and uses a flag to remember that the pause came from a
 * finger, so that lifting the finger undoes only that pause.
 */
package cn.lorvaria.miraclewarmassist.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：每隔interval毫秒前进一页，手指按下时暂停，抬起后继续。
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 3000;
	private boolean isAutoScroll = false;
	private boolean stopScrollWhenTouch = true;
	/**
	 * True only while a finger press paused scrolling; stopAutoScroll clears it, so an explicit
	 * stop during a press is not undone when the finger lifts.
	 */
	private boolean isStopByTouch = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Re-reads interval on every run, so the gap between pages follows the latest value.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始轮播；重复调用只保留一个待执行的翻页 */
	public void startAutoScroll() {
		isAutoScroll = true;
		isStopByTouch = false;
		// Removing first keeps repeated starts from stacking extra timers that would turn pages
		// faster.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		isStopByTouch = false;
		handler.removeCallbacks(scrollTask);
	}

	/** 轮播间隔（毫秒），正在轮播时按新间隔重新计时 */
	public void setInterval(long interval) {
		this.interval = interval;
		if (isAutoScroll) {
			startAutoScroll();
		}
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// 没有数据时什么都不做，等数据到了再翻页
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			// The wrap to the first page is instant; e.g. with 3 pages on page 2, next is 3, so it
			// jumps to 0 instead of animating back across every page.
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getActionMasked();
			// The press only pauses scrolling that was running, so a press on a stopped pager
			// never starts it on lift.
			if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
				stopAutoScroll();
				isStopByTouch = true;
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
				startAutoScroll();
			}
		}
		// The event is always passed on, so the pause never swallows swipes or clicks on the
		// pages.
		return super.dispatchTouchEvent(ev);
	}
}
