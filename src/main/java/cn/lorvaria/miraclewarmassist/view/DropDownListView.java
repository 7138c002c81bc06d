/*
 * Both extras are ordinary list header and footer views that this class builds itself. The header
 * is hidden by giving it a negative top padding equal to its own measured height, and pulling
 * shrinks that padding. A small state machine (idle, pull, release, refreshing) drives the header
 * text and decides on lift whether to start a refresh. The footer text comes from two flags,
 * hasMore and bottomLoading; loading is triggered by a tap or by the scroll stopping on the last
 * row. Callers end each load with onDropDownComplete or onBottomComplete to reset that state.
 */
package cn.lorvaria.miraclewarmassist.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、底部加载更多的ListView。
 * 头部（下拉刷新）和底部（加载更多）分别由setDropDownStyle(true)、setOnBottomStyle(true)加上，默认都没有。
 * 下拉超过头部高度后松手调用OnDropDownListener.onDropDown()；点击底部或滚动到底部调用底部监听的onClick。
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnDropDownListener {
		void onDropDown();
	}

	private static final int HEADER_IDLE = 0;
	private static final int HEADER_PULL = 1;
	private static final int HEADER_RELEASE = 2;
	private static final int HEADER_REFRESHING = 3;

	private OnDropDownListener onDropDownListener;
	private OnClickListener onBottomListener;
	private boolean dropDownStyle = false;
	private boolean bottomStyle = false;
	private boolean hasMore = true;
	private boolean bottomLoading = false;
	private int headerState = HEADER_IDLE;
	/**
	 * -1 means no pull start point yet; any value of zero or more is the Y where the pull is
	 * measured from.
	 */
	private float downY = -1;
	/**
	 * Kept here because the framework may wrap the adapter once headers exist, and addExtraView
	 * needs the caller's own adapter to put back.
	 */
	private ListAdapter listAdapter;

	private final LinearLayout header;
	private final TextView headerText;
	private final TextView headerTime;
	private final int headerHeight;
	private final TextView footer;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);

		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		headerText = new TextView(context);
		headerText.setText("下拉刷新");
		headerText.setTextSize(15);
		headerText.setPadding(0, pad, 0, 0);
		headerTime = new TextView(context);
		headerTime.setTextSize(12);
		headerTime.setPadding(0, 0, 0, pad);
		header.addView(headerText);
		header.addView(headerTime);
		// Measured once with unspecified specs, so the header's natural height is known before it
		// is ever laid out in the list.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		// A negative top padding of the full height pushes the header out of sight while it stays
		// in the list.
		header.setPadding(0, -headerHeight, 0, 0);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextSize(15);
		footer.setPadding(0, pad, 0, pad);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottom();
			}
		});
		// Sets the initial footer text, so the footer reads "load more" as soon as it is added.
		updateFooter();
		setOnScrollListener(this);
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		this.onDropDownListener = listener;
	}

	public void setOnBottomListener(OnClickListener listener) {
		this.onBottomListener = listener;
	}

	/** 打开或关闭下拉刷新（头部最多一个） */
	public void setDropDownStyle(boolean dropDownStyle) {
		if (this.dropDownStyle == dropDownStyle) {
			return;
		}
		this.dropDownStyle = dropDownStyle;
		if (dropDownStyle) {
			addExtraView(header, true);
		} else {
			removeHeaderView(header);
			resetHeader();
		}
	}

	/** 打开或关闭底部加载更多；打开时重新认为还有更多数据 */
	public void setOnBottomStyle(boolean bottomStyle) {
		// Placed before the early return, so calling it again with true still resets "no more" to
		// "load more".
		if (bottomStyle) {
			hasMore = true;
			updateFooter();
		}
		if (this.bottomStyle == bottomStyle) {
			return;
		}
		this.bottomStyle = bottomStyle;
		if (bottomStyle) {
			addExtraView(footer, false);
		} else {
			removeFooterView(footer);
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooter();
	}

	/** 下拉刷新结束：收起头部并显示更新时间 */
	public void onDropDownComplete(String updateText) {
		headerTime.setText(updateText);
		resetHeader();
	}

	/** 加载结束：底部回到“加载更多”或“没有更多”，未结束的刷新也一并收起 */
	public void onBottomComplete() {
		bottomLoading = false;
		updateFooter();
		if (headerState == HEADER_REFRESHING) {
			resetHeader();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		listAdapter = adapter;
		super.setAdapter(adapter);
	}

	/** API 19以前setAdapter之后不能再加头部/底部，先取下adapter再装回去 */
	private void addExtraView(View view, boolean isHeader) {
		// The swap is done only when an adapter is already set; on newer versions the view is
		// added directly.
		boolean reset = listAdapter != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
		if (reset) {
			super.setAdapter(null);
		}
		if (isHeader) {
			addHeaderView(view, null, false);
		} else {
			addFooterView(view, null, false);
		}
		if (reset) {
			super.setAdapter(listAdapter);
		}
	}

	private void onBottom() {
		// Each condition blocks a duplicate or useless load; bottomLoading stays true until
		// onBottomComplete, so taps or scroll stops meanwhile do nothing.
		if (bottomStyle && hasMore && !bottomLoading && onBottomListener != null) {
			bottomLoading = true;
			updateFooter();
			onBottomListener.onClick(footer);
		}
	}

	private void updateFooter() {
		if (bottomLoading) {
			footer.setText("加载中...");
		} else if (hasMore) {
			footer.setText("点击加载更多");
		} else {
			footer.setText("没有更多了");
		}
	}

	private void resetHeader() {
		headerState = HEADER_IDLE;
		downY = -1;
		headerText.setText("下拉刷新");
		header.setPadding(0, -headerHeight, 0, 0);
	}

	private void setHeaderState(int state) {
		if (headerState != state) {
			headerState = state;
			headerText.setText(state == HEADER_RELEASE ? "松开刷新" : "下拉刷新");
		}
	}

	private boolean isAtTop() {
		// At the top means the first row is position 0 (the header when present) and its top edge
		// is not scrolled above the list.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, every touch goes straight to the list, so a second pull cannot start.
		if (dropDownStyle && headerState != HEADER_REFRESHING) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = isAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that started mid-list can turn into a pull once it reaches the top; the
				// start point is taken from that moment.
				if (downY < 0 && isAtTop()) {
					downY = ev.getY();
				}
				if (downY >= 0) {
					// 手指移动距离的一半作为头部露出的高度
					int dist = (int) ((ev.getY() - downY) / 2);
					if (dist > 0) {
						header.setPadding(0, dist - headerHeight, 0, 0);
						setHeaderState(dist >= headerHeight ? HEADER_RELEASE : HEADER_PULL);
						// Keeps the list pinned at its first row and returns true so the list does
						// not scroll along with the pull.
						setSelection(0);
						return true;
					} else if (headerState != HEADER_IDLE) {
						// Dragging back above the start point closes the header, and the current Y
						// becomes the new start for a later pull.
						resetHeader();
						downY = ev.getY();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				if (headerState == HEADER_RELEASE || headerState == HEADER_PULL) {
					// A cancel never refreshes, even past the threshold; only a real lift in the
					// release state does.
					if (headerState == HEADER_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
						startRefresh();
					} else {
						resetHeader();
					}
					// 下拉过程中的抬起不当作点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		headerState = HEADER_REFRESHING;
		headerText.setText("正在刷新...");
		// Zero padding shows the whole header during the refresh; it stays open until resetHeader
		// runs.
		header.setPadding(0, 0, 0, 0);
		if (onDropDownListener != null) {
			onDropDownListener.onDropDown();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在底部（最后一项是底部视图）时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && bottomStyle && getLastVisiblePosition() == getCount() - 1) {
			onBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
