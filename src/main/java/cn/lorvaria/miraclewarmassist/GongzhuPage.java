/*
 * Shows a swipeable set of fragment pages with a tab strip above them, plus two search entry
 * points and a back button. onCreate builds the fragment adapter first. It then finds the views
 * and wires the pager, adapter and strip together, attaches the click handlers, and finally styles
 * the strip. Each step relies on fields set by the one before it. onResume and onPause bracket the
 * page for two analytics libraries.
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

import cn.lorvaria.miraclewarmassist.adapter.PagerSlidingTabGZAdapter;
import cn.lorvaria.miraclewarmassist.view.JazzyViewPager;
import cn.lorvaria.miraclewarmassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * Tabbed list page: a JazzyViewPager driven by PagerSlidingTabGZAdapter, with a tab strip, a search
 * entry and a back button.
 */
public class GongzhuPage extends BaseActivity {
    private JazzyViewPager viewPager;
    private PagerSlidingTabGZAdapter adapter;

    private PagerSlidingTabStrip tabs;
    private DisplayMetrics dm;
    private TextView searched;
    private Button btn_search;
    private ImageView ivBack;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongzhu_list);
        // Created before initView because initView hands it to the pager, and the strip then reads
        // its pages through setViewPager.
        adapter = new PagerSlidingTabGZAdapter(getSupportFragmentManager());
        initView();
        initClick();
        setTabsValue();
    }

    private void initView() {
        // Kept in a field so setTabsValue, which runs later, can convert dp and sp sizes to
        // pixels.
        dm = getResources().getDisplayMetrics();
        viewPager = (JazzyViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ivBack = (ImageView) findViewById(R.id.btn_back);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        viewPager.setAdapter(adapter);
        // Follows setAdapter so the strip is attached to a pager that already has its pages.
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Keeps up to six pages on each side of the current one alive instead of recreating their
        // fragments while swiping.
        viewPager.setOffscreenPageLimit(6);

        searched = (TextView) findViewById(R.id.searched);
        btn_search = (Button) findViewById(R.id.btn_search);
    }

    private void initClick() {
        btn_search.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramAnonymousView) {
                Intent i = new Intent(GongzhuPage.this, SearchPage.class);
                // Both search views send the same three extras, so any change to what SearchPage
                // reads must be made in both listeners.
                i.putExtra("typeid", 23078);
                i.putExtra("type", "typeid");
                i.putExtra("intenttype", 1);
                startActivity(i);
            }
        });
        searched.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramAnonymousView) {
                Intent i = new Intent(GongzhuPage.this, SearchPage.class);
                i.putExtra("typeid", 23078);
                i.putExtra("type", "typeid");
                i.putExtra("intenttype", 1);
                startActivity(i);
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
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // настройка текста вкладки
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // настройка цвета пейджера
        tabs.setIndicatorColor(Color.parseColor("#ffffb2c6"));

        // Runs after the dp-based indicator height above and replaces it with 5, a value not
        // converted through dm.
        tabs.setIndicatorHeight(5);
        // текст выделения цвета
        tabs.setSelectedTextColor(Color.parseColor("#ffFF8EA8"));
        // фон
        tabs.setTabBackground(0);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause here pair with page start and resume in onResume, so the page-name
        // string must stay the same in both methods.
        MobclickAgent.onPageEnd("KZTJPage");
        MobclickAgent.onPause(GongzhuPage.this);
        StatService.onPause(GongzhuPage.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("KZTJPage");
        MobclickAgent.onResume(GongzhuPage.this);
        StatService.onResume(GongzhuPage.this);
    }
}
