/*
 * Shows the 少女级 chapter pages as swipeable tabs. PagerSlidingTabSNAdapter supplies the fragments
 * to a JazzyViewPager, and a PagerSlidingTabStrip bound to that pager draws and styles the tab
 * titles. Tapping the search field or the search button opens SearchPage for category
 * SEARCH_TYPEID with parameter "typeid" and title mode 1. The back button finishes the Activity,
 * and the pause and resume hooks report the page to analytics.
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

import cn.lorvaria.miraclewarmassist.adapter.PagerSlidingTabSNAdapter;
import cn.lorvaria.miraclewarmassist.view.JazzyViewPager;
import cn.lorvaria.miraclewarmassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 少女级: the chapter tabs of PagerSlidingTabSNAdapter in the gongzhu_list layout, as GongzhuPage
 * does for 公主级.
 */
public class ShaonvPage extends BaseActivity {
	/** Search category of 少女级, the parent of the chapter ids 23080-23090. */
	private static final int SEARCH_TYPEID = 23076;

	private JazzyViewPager viewPager;
	private PagerSlidingTabSNAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongzhu_list);
		// Uses the support FragmentManager from BaseActivity, so the chapter pages are
		// support-library fragments.
		adapter = new PagerSlidingTabSNAdapter(getSupportFragmentManager());
		dm = getResources().getDisplayMetrics();
		viewPager = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPager.setAdapter(adapter);
		// The strip is bound only after the pager has its adapter, so it is attached to a pager
		// that already has its pages.
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
		// Keeps up to 6 pages on each side of the current one alive, so switching between nearby
		// chapter tabs does not rebuild their fragments.
		viewPager.setOffscreenPageLimit(6);

		// A single listener serves both the search field and the search button; the field here
		// only opens SearchPage, and the typing happens there.
		View.OnClickListener toSearch = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShaonvPage.this, SearchPage.class);
				i.putExtra("typeid", SEARCH_TYPEID);
				i.putExtra("type", "typeid");
				// 1 reaches NewsRaidersAdapter through SearchPage as its title mode.
				i.putExtra("intenttype", 1);
				startActivity(i);
			}
		};
		((TextView) findViewById(R.id.searched)).setOnClickListener(toSearch);
		((Button) findViewById(R.id.btn_search)).setOnClickListener(toSearch);
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTabsValue();
	}

	/** GongzhuPage's tab styling. */
	private void setTabsValue() {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.parseColor("#ececec"));
		tabs.setTextColor(-10066330);
		// 0 dp converts to 0 pixels, so the strip gets no underline height.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 16 sp is converted to pixels with the display metrics and truncated to int; with a
		// scaled density of 2.0 this gives 32.
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tabs.setIndicatorColor(Color.parseColor("#ffffb2c6"));
		// 5 is passed as a raw pixel value and is not converted from dp like the sizes above.
		tabs.setIndicatorHeight(5);
		tabs.setSelectedTextColor(Color.parseColor("#ffFF8EA8"));
		tabs.setTabBackground(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics page end and pause here pair with the page start and resume calls in
		// onResume.
		MobclickAgent.onPageEnd("ShaonvPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShaonvPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
