/*
 * The tab strip builds one TextView per adapter page inside a horizontal LinearLayout, and it
 * follows the pager through a PageListener. onPageScrolled feeds the page index and fractional
 * offset that onDraw uses to slide the indicator between tabs, and it also scrolls the strip to
 * keep the moving tab in view. onPageSelected changes which tab gets the selected text colour.
 * Scrolling to the starting tab is deferred until the first layout, because tab positions are
 * unknown before then. The style setters store a value and then restyle the existing tabs or
 * redraw.
 */
package cn.lorvaria.miraclewarmassist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的文字标签栏：每页一个标签（标题取自adapter.getPageTitle），点击标签切换页面，
 * 指示条随页面滑动，标签多时可横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * currentPosition and currentPositionOffset follow the finger during a swipe and place the
	 * indicator; selectedPosition changes only on a page selection and decides the text colour.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int selectedPosition = 0;
	/**
	 * Set by setViewPager and cleared by the first layout that has tabs, which then scrolls to the
	 * current tab.
	 */
	private boolean scrollPending = false;
	/**
	 * The last scroll position sent, used to skip repeated scrollTo calls with the same value.
	 */
	private int lastScrollX = 0;

	private final Paint rectPaint;
	private final Paint dividerPaint;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private boolean shouldExpand = false;
	/**
	 * Distance kept between the strip's left edge and the tab being scrolled to, so the previous
	 * tab stays partly visible.
	 */
	private int scrollOffset;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	private int tabBackgroundResId = android.R.drawable.list_selector_background;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// A scroll view does not draw itself by default; this makes onDraw run so the indicator,
		// underline and dividers appear.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
	}

	/** 在pager.setAdapter之后调用：标签的数量和标题取自pager的adapter */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		PageListener listener = new PageListener();
		// A JazzyViewPager gets the listener added beside the caller's own; any other pager has
		// its single listener slot replaced.
		if (pager instanceof JazzyViewPager) {
			((JazzyViewPager) pager).addPageListener(listener);
		} else {
			pager.setOnPageChangeListener(listener);
		}
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// The pager must already have an adapter here, since its count and titles are read at
		// once.
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Tabs are added in page order, so child i of the container is always the tab for page
			// i.
			tabsContainer.addView(tab, i, tabLayoutParams());
		}
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;
		// Tab positions are unknown until layout, so the scroll to the current tab waits for
		// onLayout.
		scrollPending = true;
		updateTabStyles();
	}

	private LinearLayout.LayoutParams tabLayoutParams() {
		// With expand on, each tab gets width 0 and weight 1, so the tabs share the strip width
		// equally; otherwise each tab takes its text width.
		return shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setBackgroundResource(tabBackgroundResId);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Page 0 with no offset scrolls to 0 exactly; otherwise the margin is subtracted, e.g. a
		// tab at left 400 with a 156px margin scrolls to 244.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollPending && tabCount > 0) {
			scrollPending = false;
			scrollToChild(currentPosition, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		int height = getHeight();

		// 指示条：在当前标签和下一个标签之间按滑动比例插值
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The indicator is interpolated between two tabs; e.g. offset 0.25 from a tab spanning
		// 0..100 to one spanning 100..180 gives 25..120.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		rectPaint.setColor(underlineColor);
		// The underline spans the whole container width, not only the visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// Dividers go only between tabs, tabCount - 1 of them, at each tab's right edge and inset
		// vertically by dividerPadding.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The scroll follows the swipe in pixels; e.g. offset 0.5 over a 200px tab moves the
			// target 100px past the tab's left edge.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, the strip snaps to the page the pager ended on, with no
				// leftover offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		for (int i = 0; i < tabCount; i++) {
			// The existing tabs get new layout params, because tabLayoutParams is otherwise only
			// read when tabs are created.
			tabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
		}
		requestLayout();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTabTextColor = selectedTextColor;
		updateTabStyles();
	}

	/** 单位px */
	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	/** 单位px */
	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/** 单位px */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	/** 0表示标签没有背景（点击时无背景色） */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
