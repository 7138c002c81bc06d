/*
 * Shows a tabbed, swipeable page whose tab set depends on the "title" extra from the launching
 * intent. Titles ending in 实用资料 use one tab adapter and all others use another, and that choice is
 * kept in flag as 2 or 5. onCreate picks the adapter, then initView binds it to the pager and tab
 * strip, initClick wires the search and back controls, and setTabsValue styles the strip. Both
 * search controls open SearchPage with a type id picked from flag and the current tab. onResume
 * and onPause report the page to two stats libraries.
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

import cn.lorvaria.miraclewarmassist.adapter.PagerSlidingTabSYZLAdapter;
import cn.lorvaria.miraclewarmassist.adapter.PagerSlidingTabTSJQAdapter;
import cn.lorvaria.miraclewarmassist.view.JazzyViewPager;
import cn.lorvaria.miraclewarmassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class SyzlPage extends BaseActivity {
	private JazzyViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private PagerSlidingTabSYZLAdapter adapter;
	private PagerSlidingTabTSJQAdapter adapter2;
	private Button btn_search;
	private ImageView ivBack;
	private TextView searched;
	private String title;
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syzl_list);
		// The launching intent must carry a "title" string, because neither the extras nor the
		// string is checked for null before use.
		title = getIntent().getExtras().getString("title");
		// Only titles ending in 实用资料 get the first adapter and flag 2; every other title falls
		// through to the second adapter and flag 5.
		if (title.endsWith("实用资料")) {
			adapter = new PagerSlidingTabSYZLAdapter(getSupportFragmentManager());
			flag = 2;
		} else {
			adapter2 = new PagerSlidingTabTSJQAdapter(
					getSupportFragmentManager());
			flag = 5;
		}

		// Must run after the adapter choice above, since initView reads flag and hands the chosen
		// adapter to the pager.
		initView();
		initClick();
		setTabsValue();// 初始化tabs属性

	}

	private void initView() {
		// Cached here for the dp and sp conversions in setTabsValue, so initView has to run before
		// setTabsValue.
		dm = getResources().getDisplayMetrics();
		viewPager = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back);

		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		if (flag == 2) {
			viewPager.setAdapter(adapter);
		} else {
			viewPager.setAdapter(adapter2);
		}
		// The pager gets its adapter before the strip is bound to it, so the strip attaches to a
		// pager that already has its pages.
		tabs.setViewPager(viewPager);

		viewPager.setCurrentItem(0);
		// Keeps up to 8 pages on either side of the current one alive, so swiping back to a tab
		// reuses its page instead of rebuilding it.
		viewPager.setOffscreenPageLimit(8);
		searched = (TextView) findViewById(R.id.searched);
		btn_search = (Button) findViewById(R.id.btn_search);
	}

	private void initClick() {
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SyzlPage.this, SearchPage.class);
				// Maps the visible tab to a search type id. For example, flag 2 on tab 1 sends
				// typeid 5189 with type arcenumid. A tab index past 2 matches no case, so the
				// intent then carries only the type and no typeid.
				if (flag == 2) {
					switch (viewPager.getCurrentItem()) {
					case 0:
						intent.putExtra("typeid", 4221);
						break;
					case 1:
						intent.putExtra("typeid", 5189);
						break;
					case 2:
						intent.putExtra("typeid", 5907);
						break;
					}
					// With flag 2 the id is sent as an "arcenumid" kind, with flag 5 as a
					// "typeid" kind.
					intent.putExtra("type", "arcenumid");
				} else if (flag == 5) {
					switch (viewPager.getCurrentItem()) {
					case 0:
						intent.putExtra("typeid", 33012);
						break;
					case 1:
						intent.putExtra("typeid", 33014);
						break;
					case 2:
						intent.putExtra("typeid", 33016);
						break;
					}
					intent.putExtra("type", "typeid");
				}

				startActivity(intent);

			}
		});
		// Uses the same mapping as the search button, so tapping the search text or the button
		// opens the same SearchPage query.
		searched.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SyzlPage.this, SearchPage.class);
				if (flag == 2) {
					switch (viewPager.getCurrentItem()) {
					case 0:
						intent.putExtra("typeid", 4221);
						break;
					case 1:
						intent.putExtra("typeid", 5189);
						break;
					case 2:
						intent.putExtra("typeid", 5907);
						break;
					}
					intent.putExtra("type", "arcenumid");
				} else if (flag == 5) {
					switch (viewPager.getCurrentItem()) {
					case 0:
						intent.putExtra("typeid", 33012);
						break;
					case 1:
						intent.putExtra("typeid", 33014);
						break;
					case 2:
						intent.putExtra("typeid", 33016);
						break;
					}
					intent.putExtra("type", "typeid");
				}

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
		// The 16 sp size is converted to pixels with the screen's metrics and truncated to an int
		// before it is passed on.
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
		// Page start and end are reported under the same name in onResume and onPause, so each
		// visible period forms a matched pair.
		MobclickAgent.onPageEnd("KZTJPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("KZTJPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
