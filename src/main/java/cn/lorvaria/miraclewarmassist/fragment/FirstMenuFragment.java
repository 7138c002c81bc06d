/*
 * Shows a menu screen of tappable tiles, each of which opens another page of the app. onCreateView
 * inflates the layout, starts a flip animation where supported, and hands off to intview, which
 * looks up the nine tile layouts and registers this fragment as their shared click listener.
 * onClick passes each tap through ButtonClickAnimationUtil and, inside its callback, picks the
 * target page by comparing the view against the stored tile fields, logs a MobclickAgent event and
 * starts an activity. onResume and onPause bracket the visible period for both analytics
 * libraries.
 */
package cn.lorvaria.miraclewarmassist.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.DapeitakePage;
import cn.lorvaria.miraclewarmassist.GongzhuPage;
import cn.lorvaria.miraclewarmassist.LoveActivity;
import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.NewsListPage;
import cn.lorvaria.miraclewarmassist.PingxRaiderPage;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.ShaonvPage;
import cn.lorvaria.miraclewarmassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.miraclewarmassist.util.SwitchAnimationUtil;
import com.android.volley.RequestQueue;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class FirstMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * The click callback identifies a tile by reference equality, so these fields must hold the
     * exact View instances that intview found inside fristView.
     */
    private LinearLayout layoutZxxw, layoutLthd, layoutJyjq, layoutKztj, layoutTtgl, layoutZhsp,
        layoutMxms, layoutDzsp, layoutLslb;
    /**
     * Root view created in onCreateView; intview searches it, so it must be assigned before
     * intview runs.
     */
    private View fristView;
    private RequestQueue queue;
    private ImageView iv_lbdq;
    private TextView tv_lbdq;
    private String url;
    private int flag;
    public static String data = "";

    /**
     * 初始化View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent gives the layout's root no LayoutParams from a container;
        // the fragment manager attaches the returned view itself.
        fristView = View.inflate(getActivity(), R.layout.first_menu, null);
        // The flip animation only starts on API level 14 and above; older devices show the menu
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SwitchAnimationUtil animationUtil = new SwitchAnimationUtil();
            animationUtil.startAnimation(fristView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
        }
        // Takes the application-wide queue reference again each time the view is created.
        queue = MainApplication.queue;
        // intview reads fristView, so it has to follow the inflate above.
        intview();
        return fristView;
    }

    /**
     * 初始化控件
     */
    private void intview() {
        // Each lookup is cast to LinearLayout; if an id is absent from first_menu the field stays
        // null and its setOnClickListener call below throws.
        layoutZxxw = (LinearLayout) fristView.findViewById(R.id.layout_zxxw);
        layoutLthd = (LinearLayout) fristView.findViewById(R.id.layout_lthd);
        layoutJyjq = (LinearLayout) fristView.findViewById(R.id.layout_jyjq);
        layoutKztj = (LinearLayout) fristView.findViewById(R.id.layout_kztj);
        layoutMxms = (LinearLayout) fristView.findViewById(R.id.layout_mxms);
        layoutTtgl = (LinearLayout) fristView.findViewById(R.id.layout_ttgl);
        layoutZhsp = (LinearLayout) fristView.findViewById(R.id.layout_zhsp);
        layoutDzsp = (LinearLayout) fristView.findViewById(R.id.layout_dzsp);
        layoutLslb = (LinearLayout) fristView.findViewById(R.id.layout_lslb);
        iv_lbdq = (ImageView) fristView.findViewById(R.id.iv_lbdq);
        tv_lbdq = (TextView) fristView.findViewById(R.id.tv_lbdq);


        // A single listener, this fragment, serves every tile, and onClick tells the tiles apart.
        layoutZxxw.setOnClickListener(this);
        layoutLthd.setOnClickListener(this);
        layoutJyjq.setOnClickListener(this);
        layoutKztj.setOnClickListener(this);
        layoutMxms.setOnClickListener(this);
        layoutTtgl.setOnClickListener(this);
        layoutZhsp.setOnClickListener(this);
        layoutDzsp.setOnClickListener(this);

        layoutLslb.setOnClickListener(this);
    }


    /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {
        // The target page is chosen inside the callback, so navigation happens only when
        // ButtonClickAnimationUtil invokes it; the callback's own v parameter shadows the outer
        // one and is the view being compared.
        ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
            @Override
            public void onClick(View v) {
                // Each branch logs an event id and then starts an activity; NewsListPage receives
                // a numeric "typeid" and a display "title", so this tile opens it with typeid
                // 23065. A view that matches no tile does nothing.
                if (v == layoutZxxw) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist018");
                    Intent intent = new Intent(getActivity(), NewsListPage.class);
                    intent.putExtra("typeid", 23065);
                    intent.putExtra("title", "每日更新");
                    startActivity(intent);
                } else if (v == layoutJyjq) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v10");
                    // GongzhuPage, ShaonvPage, DapeitakePage and LoveActivity are started without
                    // extras.
                    Intent intent = new Intent(getActivity(), GongzhuPage.class);
                    startActivity(intent);

                } else if (v == layoutLthd) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v9");
                    Intent intent = new Intent(getActivity(), ShaonvPage.class);
                    startActivity(intent);
                } else if (v == layoutKztj) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v2");
                    Intent intent = new Intent(getActivity(), NewsListPage.class);
                    intent.putExtra("typeid", 23071);
                    intent.putExtra("title", "搭配攻略");
                    startActivity(intent);
                } else if (v == layoutMxms) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist018");
                    Intent intent = new Intent(getActivity(), NewsListPage.class);
                    intent.putExtra("typeid", 42269);
                    intent.putExtra("title", "春节活动");
                    startActivity(intent);
                } else if (v == layoutTtgl) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v5");
                    // PingxRaiderPage takes its numeric id under the key "sid" rather than
                    // "typeid".
                    Intent intent = new Intent(getActivity(), PingxRaiderPage.class);
                    intent.putExtra("sid", 31156);
                    intent.putExtra("title", "评选赛");
                    startActivity(intent);
                } else if (v == layoutZhsp) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v6");
                    Intent intent = new Intent(getActivity(), DapeitakePage.class);
                    startActivity(intent);
                } else if (v == layoutDzsp) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v7");
                    Intent intent = new Intent(getActivity(), LoveActivity.class);
                    startActivity(intent);
                } else if (v == layoutLslb) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v11");
                    Intent intent = new Intent(getActivity(), NewsListPage.class);
                    intent.putExtra("typeid", 35102);
                    intent.putExtra("title", "每日一答");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 友盟统计页面
     */
    @Override
    public void onPause() {
        // super runs first so the Fragment lifecycle step completes before the analytics calls.
        super.onPause();
        StatService.onPause(this);
        // This page name must equal the one given to onPageStart in onResume so the two calls pair
        // up as one page visit.
        MobclickAgent.onPageEnd("GudegFragmentone");
        // Session-level pause is reported against the host activity, matching the onResume call
        // made with the same activity.
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start is reported on every return to the foreground, so each resume opens a new
        // visit that the next onPause closes.
        StatService.onResume(this);
        MobclickAgent.onPageStart("GudegFragmentone");
        MobclickAgent.onResume(getActivity());
    }
}
