/*
 * Sets up a gift screen whose JazzyViewPager gets its pages from a PagerSlidingTabGiftAdapter and
 * is linked to a PagerSlidingTabStrip, with two text labels that also switch pages. onCreate
 * builds the adapter, then initView finds the views, stores the DisplayMetrics in dm and attaches
 * the adapter. initClick wires the back, search and label clicks. setTabsValue then styles the
 * strip with dm. A page-change listener restyles the labels so the selected one gets the search_bg
 * background and white text, using currentItem to know which label to reset. onResume and onPause
 * report page start and end to the Baidu and Umeng analytics SDKs.
 */
package cn.lorvaria.miraclewarmassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.adapter.PagerSlidingTabGiftAdapter;
import cn.lorvaria.miraclewarmassist.view.JazzyViewPager;
import cn.lorvaria.miraclewarmassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class NewGiftPage extends BaseActivity {

	private JazzyViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private PagerSlidingTabGiftAdapter adapter;
	private DisplayMetrics dm;
	private ImageView ivBack;/* 返回按钮 */
	private RelativeLayout rl_search;
	private TextView tv_hotGift;/* 热门礼包 */
	private TextView tv_newGift;/* 最新礼包 */
	/**
	 * Index of the last selected page, starting at 0 to match setCurrentItem(0) in initView;
	 * onPageSelected reads it to decide whether the other label must be reset before the new one
	 * is highlighted.
	 */
	private int currentItem = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_gift_list);
		// The adapter must exist before initView runs, because initView passes it to
		// viewPager.setAdapter.
		adapter = new PagerSlidingTabGiftAdapter(getSupportFragmentManager());
		initView();
		initClick();
		// Must come after initView, which assigns both tabs and dm used here.
		setTabsValue();
	}

	private void initView() {
		dm = getResources().getDisplayMetrics();
		viewPager = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		tv_hotGift = (TextView) findViewById(R.id.tv_tab_hot);
		tv_newGift = (TextView) findViewById(R.id.tv_tab_new);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
		// Keeps up to two pages on each side of the current one alive, so swiping between
		// neighbouring pages does not rebuild them.
		viewPager.setOffscreenPageLimit(2);
	}

	private void initClick() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewGiftPage.this,SearchGiftPage.class);
				startActivity(intent);
			}
		});
		tv_hotGift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		tv_newGift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// Example: swiping from page 0 to page 1 with currentItem 0 gives the hot label a
				// transparent background and #bb5672 text, then gives the new label search_bg and
				// white text. Positions other than 0 and 1 match no case and only update
				// currentItem.
				switch(position){
				case 0:
					if(currentItem == 1)
					{
						tv_newGift.setBackgroundColor(Color.parseColor("#00000000"));
						tv_newGift.setTextColor(Color.parseColor("#bb5672"));
					}
					tv_hotGift.setBackgroundResource(R.drawable.search_bg);
					tv_hotGift.setTextColor(Color.parseColor("#ffffff"));
					break;
				case 1:
					if(currentItem==0){
						tv_hotGift.setBackgroundColor(Color.parseColor("#00000000"));
						tv_hotGift.setTextColor(Color.parseColor("#bb5672"));
					}
					
					tv_newGift.setBackgroundResource(R.drawable.search_bg);
					tv_newGift.setTextColor(Color.parseColor("#ffffff"));
					break;
				}
				// Stored after the switch so the next selection sees the page being left, not the
				// one being entered.
				currentItem = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	/**
	 * Text size is converted from 16 sp to pixels with dm, and an indicator height of 0 dp
	 * converts to 0 px.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		tabs.setDividerColor(Color.parseColor("#847a6c"));
		// 设置Tab底部线的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
				// Normal and selected tab text are both opaque white, so the strip itself does not
				// mark the selected tab by colour; the labels restyled in onPageSelected do that.
				tabs.setTextColor(Color.parseColor("#ffffffff"));
			tabs.setSelectedTextColor(Color.parseColor("#ffffffff"));
			
		tabs.setTabBackground(0);

		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume calls, using the same page name "NewGiftPage" for Umeng start
		// and end.
		StatService.onPause(NewGiftPage.this);
		MobclickAgent.onPageEnd("NewGiftPage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();	
		StatService.onResume(NewGiftPage.this);
		MobclickAgent.onPageStart("NewGiftPage");
		MobclickAgent.onResume(this);
	}
}
