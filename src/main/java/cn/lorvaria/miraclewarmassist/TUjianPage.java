/*
 * Shows a swipeable tabbed page built from a single tab adapter and opens SearchPage scoped to
 * whichever tab is showing. onCreate creates the adapter before initView hands it to the pager and
 * tab strip, then wires the click handlers and styles the strip. setTabsValue depends on the
 * display metrics that initView stores.
 */
package cn.lorvaria.miraclewarmassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.adapter.PagerSlidingTabTJAdapter;
import cn.lorvaria.miraclewarmassist.view.JazzyViewPager;
import cn.lorvaria.miraclewarmassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class TUjianPage extends BaseActivity {
	private JazzyViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private PagerSlidingTabTJAdapter adapter;
	private Button btn_search;
	private TextView searched;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tujiandaq_list);
		adapter = new PagerSlidingTabTJAdapter(getSupportFragmentManager());
		initView();
		initClick();
		setTabsValue();// 初始化tabs属性

	}

	private void initView() {
		// Cached for the dp and sp conversions in setTabsValue, which runs later in onCreate.
		dm = getResources().getDisplayMetrics();
		viewPager = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back);

		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPager.setAdapter(adapter);
		// The pager already has its adapter when the strip is bound to it.
		tabs.setViewPager(viewPager);

		viewPager.setCurrentItem(0);
		// Keeps up to 6 pages on either side of the current one in memory, so returning to a tab
		// reuses its page.
		viewPager.setOffscreenPageLimit(6);
		searched = (TextView) findViewById(R.id.searched);
		btn_search = (Button) findViewById(R.id.btn_search);
	}

	private void initClick() {
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TUjianPage.this, SearchPage.class);
				// Only tabs 0 and 1 have a type id; for example, tab 1 sends 30656. Any other tab
				// opens SearchPage with no typeid extra. Unlike the other tabbed page, this search
				// also passes intenttype 1.
				switch (viewPager.getCurrentItem()) {
				case 0:
					intent.putExtra("typeid", 35102);
					break;
				case 1:
					intent.putExtra("typeid", 30656);
					break;
				}
				intent.putExtra("type", "typeid");
				intent.putExtra("intenttype", 1);
				startActivity(intent);

			}
		});
		// Repeats the search button's handler, so the search text starts the same query.
		searched.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TUjianPage.this, SearchPage.class);
				switch (viewPager.getCurrentItem()) {
				case 0:
					intent.putExtra("typeid", 35102);
					break;
				case 1:
					intent.putExtra("typeid", 30656);
					break;
				}
				intent.putExtra("type", "typeid");
				intent.putExtra("intenttype", 1);
				startActivity(intent);

			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);

		// 设置Tab的分割线颜色
		tabs.setDividerColor(Color.parseColor("#ececec"));
		tabs.setTextColor(-10066330);
		// 设置Tab底部线的高度,传入的是dp
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度,传入的是dp
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#ffffb2c6"));
		tabs.setIndicatorHeight(5);
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ffFF8EA8"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both stats libraries are resumed and paused together under one page name, so the start
		// and end calls pair up.
		StatService.onPause(this);
		MobclickAgent.onPageEnd("ShaonvPage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("ShaonvPage");
		MobclickAgent.onResume(this);
	}
}
