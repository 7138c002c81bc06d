/*
 * Shows a second menu screen of tiles whose visibility and targets depend on the app's
 * distribution channel. onCreateView inflates the layout, flips it in where supported, and calls
 * initView, which looks up the tiles, reads the "UMENG_CHANNEL" meta-data value to hide, show or
 * relabel some of them, records the outcome in flag, and registers the fragment as every tile's
 * click listener. onClick later reads flag to decide what two of the tiles open, so initView must
 * run before any tap. onResume and onPause report page start and end to the analytics libraries.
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

import cn.lorvaria.miraclewarmassist.GGWebActivity;
import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.NewGiftPage;
import cn.lorvaria.miraclewarmassist.PhoneassistCollection;
import cn.lorvaria.miraclewarmassist.PingxRaiderPage;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.SYZLActivity;
import cn.lorvaria.miraclewarmassist.SpecicalRaiderPage;
import cn.lorvaria.miraclewarmassist.SyzlPage;
import cn.lorvaria.miraclewarmassist.VideoListPage;
import cn.lorvaria.miraclewarmassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.miraclewarmassist.util.StringUtils;
import cn.lorvaria.miraclewarmassist.util.SwitchAnimationUtil;
import com.android.volley.RequestQueue;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class SecondMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Tiles are compared by reference in onClick; layout16 and layout20 open the same video list,
     * and layout17's target is reused by layoutyxsp when flag is 1.
     */
    private LinearLayout layout16, layout17, layout18, layout20, layoutSsbd, layoutYxtj, layoutXwzx, layoutMxms, layoutyxsp;
    private String data;
    private RequestQueue queue;
    private View secondView;
    private ImageView imgLBDQ;
    private TextView tvLBDQ;
    // 1: oppo/anzhi layout, 2: lenovo, 3: jifeng
    private int flag;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the application-wide queue reference each time the view is created.
        queue = MainApplication.queue;
        // Inflated with a null parent, so the fragment manager attaches the returned root itself.
        secondView = View.inflate(getActivity(), R.layout.second_menu, null);
        // The flip animation only runs on API level 14 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SwitchAnimationUtil animationUtil = new SwitchAnimationUtil();
            animationUtil.startAnimation(secondView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
        }
        // initView reads secondView, so it must come after the inflate.
        initView();

        return secondView;
    }

    private void initView() {

        layoutSsbd = (LinearLayout) secondView.findViewById(R.id.layout_ssbd);
        layoutYxtj = (LinearLayout) secondView.findViewById(R.id.layout_yxtj);
        layoutXwzx = (LinearLayout) secondView.findViewById(R.id.layout_xwzx);
        layoutyxsp = (LinearLayout) secondView.findViewById(R.id.layout_yxsp);
        layoutMxms = (LinearLayout) secondView.findViewById(R.id.layout_mxms);
        layout16 = (LinearLayout) secondView.findViewById(R.id.layout_16);
        layout17 = (LinearLayout) secondView.findViewById(R.id.layout_17);
        layout18 = (LinearLayout) secondView.findViewById(R.id.layout_18);
        layout20 = (LinearLayout) secondView.findViewById(R.id.layout_20);
        imgLBDQ = (ImageView) secondView.findViewById(R.id.img_lbdq);
        tvLBDQ = (TextView) secondView.findViewById(R.id.tv_lbdq);


        // 按渠道调整菜单项
        if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null && (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("oppo") || StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("anzhi"))) {
            // layout17 leaves the layout entirely, layout20 is shown, and layout16 becomes
            // INVISIBLE, which hides it but keeps its space; the video entry thus moves from
            // layout16 to layout20, and the skill list moves to layoutyxsp as handled in onClick.
            layout17.setVisibility(View.GONE);
            layout20.setVisibility(View.VISIBLE);
            layout16.setVisibility(View.INVISIBLE);
            // The img_lbdq and tv_lbdq views get a different icon and label here; nothing else in
            // this class changes them.
            imgLBDQ.setImageResource(R.drawable.img_jnsj);
            tvLBDQ.setText("技能数据");
            flag = 1;
        }
        if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null && StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("lenovo")) {
            // Both remaining channel cases only reveal layout18; the flag value decides what it
            // opens.
            layout18.setVisibility(View.VISIBLE);
            flag = 2;
        }
        if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null && StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("jifeng")) {
            layout18.setVisibility(View.VISIBLE);
            flag = 3;
        }


        // Listeners go on all nine tiles whatever visibility initView gave them.
        layoutSsbd.setOnClickListener(this);
        layoutYxtj.setOnClickListener(this);
        layoutXwzx.setOnClickListener(this);
        layoutyxsp.setOnClickListener(this);
        layoutMxms.setOnClickListener(this);
        layout16.setOnClickListener(this);
        layout17.setOnClickListener(this);
        layout18.setOnClickListener(this);
        layout20.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Target selection happens inside the animation callback, whose own v parameter shadows
        // the outer one and is the view compared below.
        ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
            @Override
            public void onClick(View v) {
                // Each branch starts one activity, most after logging a MobclickAgent event; a
                // view that matches no tile does nothing.
                if (v == layoutSsbd) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v1");
                    Intent intent = new Intent(getActivity(), SYZLActivity.class);
                    intent.putExtra("title", "实用资料");
                    startActivity(intent);
                } else if (v == layoutYxtj) {

                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v4");
                    Intent intent = new Intent(getActivity(), SyzlPage.class);
                    intent.putExtra("title", "特色玩法");
                    startActivity(intent);
                } else if (v == layoutXwzx) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist018");
                    Intent intent = new Intent(getActivity(), SpecicalRaiderPage.class);
                    intent.putExtra("sid", 32554);
                    intent.putExtra("title", "搭配者联盟");
                    startActivity(intent);
                } else if (v == layoutyxsp) {
                    // With flag 1 this tile opens the skill list (sid 30656) in place of layout17,
                    // which initView removed, and logs no event; with any other flag it logs an
                    // event and opens NewGiftPage.
                    if (flag == 1) {
                        Intent intent = new Intent(getActivity(), SpecicalRaiderPage.class);
                        intent.putExtra("sid", 30656);
                        intent.putExtra("title", "技能大全");
                        startActivity(intent);
                    } else {
                        MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v8");
                        Intent intent = new Intent(getActivity(), NewGiftPage.class);
                        startActivity(intent);
                    }
                } else if (v == layoutMxms) {
                    MobclickAgent.onEvent(getActivity(), "miraclewarmassist_v3");
                    Intent intent = new Intent(getActivity(), PingxRaiderPage.class);
                    intent.putExtra("sid", 31158);
                    intent.putExtra("title", "热门套装");
                    startActivity(intent);
                } else if (v == layout16) {
                    // layout16 and layout20 start identical intents, so whichever of the two is
                    // visible leads to the same video list.
                    Intent intent = new Intent(getActivity(), VideoListPage.class);
                    intent.putExtra("sid", 23073);
                    intent.putExtra("title",
                            "游戏视频");
                    startActivity(intent);
                } else if (v == layout17) {
                    Intent intent = new Intent(getActivity(), SpecicalRaiderPage.class);
                    intent.putExtra("sid", 30656);
                    intent.putExtra("title", "技能大全");
                    startActivity(intent);
                } else if (v == layout18) {
                    // flag 2 opens the collection page and flag 3 opens a web page in
                    // GGWebActivity via "webtitle" and "weburl"; with any other flag the tap
                    // starts nothing.
                    if (flag == 2) {
                        Intent intent = new Intent(getActivity(), PhoneassistCollection.class);
                        startActivity(intent);
                    } else if (flag == 3) {
                        Intent intent = new Intent(getActivity(), GGWebActivity.class);
                        intent.putExtra("webtitle", "游戏推荐");
                        intent.putExtra("weburl", "http://h5game.gfan.com/html.php?gid=7");
                        startActivity(intent);
                    }
                } else if (v == layout20) {
                    Intent intent = new Intent(getActivity(), VideoListPage.class);
                    intent.putExtra("sid", 23073);
                    intent.putExtra("title",
                            "游戏视频");
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onPause() {
        // super runs first, before the analytics calls.
        super.onPause();
        StatService.onPause(this);
        // The page name must equal the one passed to onPageStart in onResume so the two pair up as
        // one visit.
        MobclickAgent.onPageEnd("GudgeFragmentwo");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Each resume starts a new page visit that the next onPause ends.
        MobclickAgent.onPageStart("GudgeFragmentwo");
    }
}
