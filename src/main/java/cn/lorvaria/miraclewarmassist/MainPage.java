/*
 * Runs the app's main screen. onCreate builds a popup menu from a separate layout, registers a
 * local receiver for the login action, starts an update check and then wires views, listeners, the
 * banner carousel, the guide pager, feedback badges and the two ads. The order matters: the popup
 * must be inflated before initView reads a row from it, and views must be found before
 * initListener attaches to them. The banner request's callbacks wrap UI work as HandlerMission
 * objects and send them to a handler on the main looper. Login state lives in shared preferences,
 * where a "uid" of -1 means nobody is signed in.
 */
package cn.lorvaria.miraclewarmassist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.miraclewarmassist.adapter.ImagePagerAdapter;
import cn.lorvaria.miraclewarmassist.adapter.MyFragmentPagerAdapter;
import cn.lorvaria.miraclewarmassist.data.BannerData;
import cn.lorvaria.miraclewarmassist.dialog.Effectstype;
import cn.lorvaria.miraclewarmassist.fragment.FirstMenuFragment;
import cn.lorvaria.miraclewarmassist.fragment.SecondMenuFragment;
import cn.lorvaria.miraclewarmassist.usemanager.LoginActivity;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.StringUtils;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import cn.lorvaria.miraclewarmassist.util.UpdateManager;
import cn.lorvaria.miraclewarmassist.view.AutoScrollViewPager;
import cn.lorvaria.miraclewarmassist.view.BadgeView;
import cn.lorvaria.miraclewarmassist.view.JazzyViewPager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.trinea.android.common.util.ListUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.baidu.mobstat.StatService;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 主界面
 */
public class MainPage extends BaseActivity {
    /**
     * Top carousel. initView sets its height to half the screen width; onResume starts its
     * auto-scroll and onPause stops it.
     */
    private AutoScrollViewPager pager; // 顶部轮播图
    private JazzyViewPager guidepager;// 导航页图片
    private ImageView imgone, imgtwo;
    /**
     * Handler on the main looper; the Volley callbacks in initAllItems send it messages whose obj
     * is a MessageHandler.HandlerMission.
     */
    private Handler messageHandler;
    /**
     * Category id, fixed at 23065 in onCreate. It goes into the banner request URL and into the
     * "typeid" extra for SearchPage.
     */
    private int typeid;// 下载分类ID
    private TextView searched; // 搜索文字
    ViewGroup bannerContainer;
    BannerView bv;

    /**
     * Replaced whole by each successful banner response, then read by initData and by the carousel
     * page listener.
     */
    private List<BannerData> bannerList = new ArrayList<BannerData>();

    /**
     * Popup menu shown below btnMode. Its rows come from the separately inflated `window` layout,
     * not from the activity layout.
     */
    private PopupWindow pop;// 消息弹窗
    private View window; // 消息弹窗布局
    private ImageView btnMode;// 消息三个按钮
    private CountDownTimer myDowntimer;// 倒计时
    private DoubleClickExitHelper mDoubleClickExitHelper;// 退出
    /**
     * Both badges are created only when the unread feedback count is above zero, so every use
     * checks them for null first.
     */
    private BadgeView modeBadge;// 圆形角标;
    private BadgeView badge;// 圆形角标
    private Button btn_search; // 搜索图标
    private Effectstype effect;
    private String title;

    private RequestQueue mQueue;

    private RelativeLayout btn_logon;// 退出登录
    private ImageView iv_line;// 登录前横线
    private RadioGroup mGroup;
    private RelativeLayout tv_fb;
    InterstitialAD iad;

    /**
     * Preferences file "miraclewarmassist". "uid" defaults to -1 when read; logout writes -1 back,
     * and the gift row sends users with -1 to the login screen.
     */
    private SharedPreferences preferences;// 本地文件
    private SharedPreferences.Editor editor;// 提交者

    // 登录成功的广播
    public resultLoginReceive mLoginreceive;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * A login broadcast must use exactly this action for resultLoginReceive to show the logout row
     * again.
     */
    private String loginAction = "cn.lorvaria.LOGIN";
    public static boolean iscard = true;

    /**
     * Static, so other classes can reach the overlay as MainPage.zhezhao; it is set in initView.
     */
    public static View zhezhao;// 遮罩

    public boolean interceptFlag = false;
    /**
     * Shared callback for every share started from the share board; it only shows a toast and
     * logs.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Compares the enum's name as a string, so only the WEIXIN_FAVORITE platform gets the
            // "saved" toast and every other platform gets the "shared" one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(MainPage.this, " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainPage.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MainPage.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so it is logged only when present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MainPage.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        PushAgent.getInstance(this).onAppStart();
        messageHandler = new MessageHandler(Looper.getMainLooper());
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);
        // Uses the application-wide Volley queue instead of creating one per activity.
        mQueue = MainApplication.queue;
        preferences = this.getSharedPreferences("miraclewarmassist", MODE_PRIVATE);
        editor = preferences.edit();

        typeid = 23065;

        // Inflated before initView because initView reads the feedback row (tv_fb) from this
        // layout.
        window = View.inflate(this, R.layout.popubwindow, null);
        btn_logon = (RelativeLayout) window.findViewById(R.id.pop_logon);
        iv_line = (ImageView) window.findViewById(R.id.iv_line);
        // The width is two fifths of the screen width; a 1080 px screen gives 1080*2/5 = 432 px.
        // The height wraps its content.
        pop = new PopupWindow(window, getResources().getDisplayMetrics().widthPixels * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable plus outside-touchable lets a touch outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // 登录成功的广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLoginreceive = new resultLoginReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(loginAction);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        localBroadcastManager.registerReceiver(mLoginreceive, filter);

        // Called here with false. The popup's update row calls it again with true.
        UpdateManager.getUpdateManager().checkAppUpdate(this, false, getString(R.string.updateurl));

        initView();// 初始化控制器
        initListener();// 监听事件
        initAllItems();// 加载轮播图数据
        intGuide();// 导航页
        // 展示反馈item
        showFeedBackNotifi(this);
        // initBanner creates bv, so it must run before bv.loadAD on the next line.
        initBanner();
        bv.loadAD();
        showAD();
    }
    /**
     * The listener is attached before loadAD, so a received ad is shown at once from onADReceive;
     * when no ad arrives, nothing happens.
     */
    private void showAD() {
        getIAD().setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onADReceive() {
                Log.i("AD_DEMO", "onADReceive");
                iad.show();
            }

            @Override
            public void onNoAD(AdError arg0) {
            }

        });
        iad.loadAD();
    }

    /**
     * Creates the interstitial ad lazily on first call and reuses it afterwards, so showAD and its
     * callback share one instance.
     */
    private InterstitialAD getIAD() {
        if (iad == null) {
            iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
        }
        return iad;
    }
    /**
     * 初始化
     */

    private void initView() {
        // 广告
        pager = (AutoScrollViewPager) findViewById(R.id.tuijian_pager);
        guidepager = (JazzyViewPager) findViewById(R.id.guide_pager);
        mGroup = (RadioGroup) findViewById(R.id.radioGroup1);// 小圆点
        imgone = (ImageView) findViewById(R.id.img_one);// 小圆点1
        imgtwo = (ImageView) findViewById(R.id.img_two);// 小圆点2
        // Looked up in the popup layout rather than the activity. showFeedBackNotifi anchors the
        // second unread badge here.
        tv_fb = (RelativeLayout) window.findViewById(R.id.pop_feedback);
        // 遮罩
        zhezhao = findViewById(R.id.view_zhezhao);
        btnMode = (ImageView) findViewById(R.id.btn_mode);

        // 设置ViewPager的宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The height is half the width, rounded by DecimalFormat("0"), which rounds half to even:
        // 1080 gives 540, 1083 gives 541.5 and then "542", and 1081 gives 540.5 and then "540".
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String pagerheightstring = decimalFormat.format(width * 0.5);
        int pagerheight = Integer.parseInt(pagerheightstring);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        layoutParams.height = pagerheight;

        searched = (TextView) findViewById(R.id.searched);
        btn_search = (Button) findViewById(R.id.btn_search);

        // The channel meta value is checked for null before equals. The lenovo and jifeng channels
        // hide the gift row and its divider.
        if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null && (StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("lenovo") || StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("jifeng"))) {
            window.findViewById(R.id.iv_wdlb).setVisibility(View.GONE);
            window.findViewById(R.id.pop_mygift).setVisibility(View.GONE);
        }
    }

    /**
     * 导航页
     */
    private void intGuide() {
        // 导航页的适配器
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // Exactly two guide pages; the page listener below drives the two indicator dots.
        fragments.add(new FirstMenuFragment());
        fragments.add(new SecondMenuFragment());
        guidepager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
        MyFragmentPagerAdapter adapterfragment = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        guidepager.setAdapter(adapterfragment);
        guidepager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // With only two pages, any position other than 0 means the second page is
                // selected.
                if (position == 0) {
                    imgone.setImageResource(R.drawable.guide_point_selct);
                    imgtwo.setImageResource(R.drawable.guide_point_norm);
                } else {
                    imgtwo.setImageResource(R.drawable.guide_point_selct);
                    imgone.setImageResource(R.drawable.guide_point_norm);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 监听事件
     */
    private void initListener() {
        // The search button and the search text both open SearchPage with the same two extras.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainPage.this, SearchPage.class);
                intent.putExtra("typeid", typeid);
                intent.putExtra("type", "typeid");
                startActivity(intent);
            }
        });
        searched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainPage.this, SearchPage.class);
                intent.putExtra("typeid", typeid);
                intent.putExtra("type", "typeid");
                startActivity(intent);
            }
        });

        btnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click toggles the popup. The first open also hides the unread badge on the
                // menu button, if one was created.
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop.showAsDropDown(v, 20, 0);
                }
                if (modeBadge != null) {
                    if (modeBadge.isShown()) {
                        modeBadge.hide();
                    }
                }
            }

        });

        window.findViewById(R.id.pop_collect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPage.this, CollectListPage.class));
            }
        });
        // The oppo and anzhi channels hide the gift row. Every other channel gets the click
        // handler, which sends logged-out users (uid -1) to LoginActivity.
        if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null && (StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("oppo") || StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("anzhi"))) {
            window.findViewById(R.id.iv_wdlb).setVisibility(View.GONE);
            window.findViewById(R.id.pop_mygift).setVisibility(View.GONE);
        } else {

            window.findViewById(R.id.pop_mygift).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferences.getInt("uid", -1) != -1) {
                        startActivity(new Intent(MainPage.this, MyGiftActivity.class));
                    } else {
                        startActivity(new Intent(MainPage.this, LoginActivity.class));
                    }

                }
            });
        }
        window.findViewById(R.id.pop_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a board with four platforms. Picking one starts a second ShareAction that
                // sends the fixed title, text and link to that platform, reporting through
                // umShareListener.
                new ShareAction(MainPage.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {

                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        new ShareAction(MainPage.this).withTitle("奇迹暖暖攻略助手").withText("我在应用站（app.example）发现了奇迹暖暖攻略助手，觉得很好，推荐一下！http://www.app.example/qjnn/zhushou.html").withTargetUrl("http://www.app.example/qjnn/zhushou.html").setPlatform(share_media).setCallback(umShareListener).share();
                    }
                }).open();

            }
        });

        window.findViewById(R.id.pop_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the feedback row's badge, if present, before opening the feedback screen.
                if (badge != null) {
                    if (badge.isShown()) {
                        badge.hide();
                    }
                }
                FeedbackAPI.openFeedbackActivity();
            }
        });
        window.findViewById(R.id.pop_update).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses the popup first, then runs the update check with true. The startup
                // check in onCreate passes false.
                pop.dismiss();
                UpdateManager.getUpdateManager().checkAppUpdate(MainPage.this, true, getString(R.string.updateurl));
            }
        });
        window.findViewById(R.id.pop_about).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPage.this, AboutActivity.class));
            }
        });

        // 退出登录
        window.findViewById(R.id.pop_logon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout resets uid to -1 and name to empty. It commits synchronously, then hides
                // the logout row and its divider until a login broadcast shows them again.
                editor.putInt("uid", -1);
                editor.putString("name", "");
                editor.commit();
                iv_line.setVisibility(View.GONE);
                btn_logon.setVisibility(View.GONE);
                Toast.makeText(MainPage.this, "您已退出登录", Toast.LENGTH_LONG).show();

                pop.dismiss();
            }
        });
    }

    /**
     * 加载轮播图数据
     */
    private void initAllItems() {
        // 顶部轮播图
        String indexURL = "http://api.assist.example/index.php?m=Article&a=lists&page=1&typeid=" + typeid + "&flag=" + "f,p,l" + "&pageSize=5";

        // A GET request for up to five items (pageSize=5), which matches the five indicator
        // buttons used in initData.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, indexURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                // NetAddress.getBannerData may yield null or an empty list; the exec body checks
                // both before calling initData.
                bannerList = NetAddress.getBannerData(obj);
                Message msg = Message.obtain();
                msg.obj = new MessageHandler.HandlerMission() {
                    @Override
                    public void exec() {
                        if (bannerList != null && bannerList.size() > 0) {
                            initData();
                        }
                    }
                };
                messageHandler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On failure, the toast about the network connection goes through the same
                // main-looper handler.
                Message msg = Message.obtain();
                msg.obj = new MessageHandler.HandlerMission() {
                    @Override
                    public void exec() {
                        ToastUtils.show(MainPage.this, "网络连接失败，请检查网络是否正常");
                    }
                };
                messageHandler.sendMessage(msg);
            }
        }) {
            @Override
            public RetryPolicy getRetryPolicy() {
                // Gives Volley a timeout of 5000 ms, at most one retry and a backoff multiplier of
                // 1.0.
                return new DefaultRetryPolicy(5000, 1, 1.0f);
            }

        };
        // Marks the response as cacheable in Volley's cache.
        request.setShouldCache(true);
        mQueue.add(request);
    }

    /**
     * 轮播图填充数据
     */
    private void initData() {
        // Sets up the carousel: an infinite-loop adapter over bannerList, a 5000 ms interval, and
        // scrolling that stops while the user touches it.
        pager.startAutoScroll();// 开始轮播
        pager.setAdapter(new ImagePagerAdapter(this, bannerList).setInfiniteLoop(true));
        pager.setInterval(5000);
        pager.setStopScrollWhenTouch(true);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Maps the looped position to a dot. The position modulo the list size, plus 1,
                // picks the case: with 5 banners, position 7 gives 7%5+1 = 3, which checks radio2.
                // Cases exist only for 1 to 5, so later items check no dot.
                switch (position % ListUtils.getSize(bannerList) + 1) {
                    case 1:
                        mGroup.check(R.id.radio0);
                        break;
                    case 2:
                        mGroup.check(R.id.radio1);
                        break;
                    case 3:
                        mGroup.check(R.id.radio2);
                        break;
                    case 4:
                        mGroup.check(R.id.radio3);
                        break;
                    case 5:
                        mGroup.check(R.id.radio4);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to DoubleClickExitHelper and its return value is passed on; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mDoubleClickExitHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Saves the image cache under the key "IMAGE_CACHE", sets interceptFlag, and unregisters
        // the login receiver registered in onCreate.
        super.onDestroy();
        MainApplication.IMAGE_CACHE.saveDataToDb(this, "IMAGE_CACHE");
        interceptFlag = true;
        localBroadcastManager.unregisterReceiver(mLoginreceive);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts auto-scroll stopped in onPause and opens the analytics page session closed
        // there.
        pager.startAutoScroll();
        StatService.onResume(this);
        MobclickAgent.onPageStart("MainPage");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pager.stopAutoScroll();
        StatService.onPause(this);
        MobclickAgent.onPageEnd("MainPage");
        MobclickAgent.onPause(this);
    }

    // 收起状态
    public static void collapseStatusBar(Context context) {
        // Collapses the status bar by reflection on the "statusbar" service. API 16 (JELLY_BEAN)
        // and lower use "collapse"; later versions use "collapsePanels". Any failure is printed
        // and swallowed.
        Object statusBarManager = context.getSystemService("statusbar");
        Method collapse;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private void showFeedBackNotifi(final Context context) {
        // Asks the feedback SDK for the unread count. When it is above zero, the same count is
        // shown in two red badges at position 1: one on the menu button and one on the feedback
        // row. Errors are ignored.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int unreadCount) {
                if (unreadCount > 0) {
                    modeBadge = new BadgeView(context, btnMode);
                    modeBadge.setText(unreadCount + "");
                    modeBadge.setBadgePosition(1);
                    modeBadge.setBadgeBackgroundColor(Color.RED);
                    modeBadge.show();

                    badge = new BadgeView(context, tv_fb);
                    badge.setText(unreadCount + "");
                    badge.setBadgePosition(1);
                    badge.setBadgeBackgroundColor(Color.RED);
                    badge.show();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }


    /**
     * Receives the loginAction broadcast and shows the logout row and its divider again after a
     * successful login.
     */
    class resultLoginReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            iv_line.setVisibility(View.VISIBLE);
            btn_logon.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it can deliver share callbacks after control
        // returns from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }
    // 横幅广告
    private void initBanner() {
        // Builds the banner ad with a refresh value of 30 and a close button, then adds it to
        // bannerContainer. onCreate calls loadAD after this method returns.
        bannerContainer=(ViewGroup)this.findViewById(R.id.bannerContainer);
        this.bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID");
        bv.setRefresh(30);
        this.bv.setShowClose(true);
        this.bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError arg0) {
            }
            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }

        });
        bannerContainer.addView(bv);
    }

}
