/*
 * Shows a launch screen, asks for runtime permissions, then shows one of three things before
 * opening MainPage: a third-party splash ad, a promotional image, or a short fade. After the
 * permission callbacks, init chooses the path. The splash SDK is used when MainApplication.gApp is
 * null or the stored "statusad" is 0 or -1. Otherwise, when online, a promo image is shown, either
 * decoded from an app-private file or loaded through Volley; when offline, only the fade runs. The
 * image and fade paths end through jumpani's fade calling redirectTo, and the splash path ends
 * through next. The canJump flag, toggled by onResume, onPause and next, holds the exit until the
 * activity is back in the foreground.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lorvaria.miraclewarmassist.dao.AddDataDao;
import cn.lorvaria.miraclewarmassist.data.AdverData;
import cn.lorvaria.miraclewarmassist.permission.PermissionUtils;
import cn.lorvaria.miraclewarmassist.util.DownloadServices;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetTool;
import cn.lorvaria.miraclewarmassist.util.StringUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.trinea.android.common.util.PreferencesUtils;

import com.baidu.mobstat.StatService;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

public class StartPage extends Activity {
    private RequestQueue mQueue;
    /**
     * Fade length in milliseconds used when no promo image is shown; a displayed image gets 5000
     * ms instead.
     */
    public static final int MAX_WATTING_TIME = 1500;
    private Handler messageHandler;
    private View view;
    private ImageView startadr;
    private RelativeLayout rl_bg;
    /**
     * Only set in the stored-file branch of getAdvertisement, where its click handler reads the
     * name and URL from it.
     */
    private AdverData addata = null;
    /**
     * Guards redirectTo so MainPage starts once, even if the jump button and the end of the fade
     * both call it.
     */
    private boolean isFristLoad = true;
    /**
     * Limits the statistics request to the first tap in the stored-file branch; the
     * downloaded-image branch sends it on every tap.
     */
    private boolean isFirstClick = true;
    private PermissionUtils utils;
    private String ALBUM_PATH;
    private Button jump;
    private int status;// 广告状态 :1加载网页；2下载APP；4调用第三方浏览器
    private ViewGroup container;
    public static Intent intent;
    public static Activity activity;
    private Bitmap bitmapbendi;
    ImageLoader mImageLoader;
    private KJBitmap kjb;
    /**
     * Two-step handshake with next(): leaving needs canJump to be true, and it only becomes true
     * once this activity has been resumed.
     */
    public boolean canJump = false;

    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onPageStart("StartPage");
        MobclickAgent.onResume(this);
        // Starts at false, so the first onResume only arms the flag. A later resume that finds it
        // armed means next() was deferred while the page was paused, so the pending exit happens
        // now.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPageEnd("StartPage");
        MobclickAgent.onPause(this);
        // Disarming here makes a splash dismissal that arrives while the page is in the background
        // defer the exit instead of starting MainPage behind the user's back.
        canJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the user from leaving the start page except through the jump
        // button, the ad or the timers.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kjb = new KJBitmap();

        activity = this;
        MobclickAgent.openActivityDurationTrack(false);
        // Shared Volley queue from MainApplication; getImageLoader and getGGTongji both enqueue on
        // it.
        mQueue = MainApplication.queue;
        // 设置handler
        messageHandler = new MessageHandler(Looper.getMainLooper());
        // The layout is inflated by hand so the root view is kept; jumpani animates this view.
        view = View.inflate(this, R.layout.start, null);
        LinearLayout lLayout = (LinearLayout) view.findViewById(R.id.app_start_view);
        setContentView(view);
        rl_bg = (RelativeLayout) lLayout.findViewById(R.id.rl_bg);
        jump = (Button) lLayout.findViewById(R.id.jump);
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo();
            }
        });
        startadr = (ImageView) lLayout.findViewById(R.id.start_adr);
        // Looked up on the activity after setContentView; it hosts the SDK splash ad and is hidden
        // when a stored promo image is shown.
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        // The manifest channel value picks the welcome background; a null or unknown channel gets
        // the default drawable.
        if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null && StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("baidu")) {
            rl_bg.setBackgroundResource(R.drawable.welcome_baidu);
        } else if (StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null && StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("liqu")) {
            rl_bg.setBackgroundResource(R.drawable.welcome_liqu);
        } else {
            rl_bg.setBackgroundResource(R.drawable.welcome);
        }
        utils = new PermissionUtils(this);
        // Below Android O four permissions are requested, and from O upward read storage and fine
        // location are added. Both the granted and the denied callback call init, so startup
        // continues either way. When a permission is permanently denied, the settings dialog is
        // also shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            utils.requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    init();
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    if (AndPermission.hasAlwaysDeniedPermission(StartPage.this, permissions)) {
                        utils.showSettingDialog(permissions);
                    }
                    init();
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE");
        } else {
            utils.requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    init();
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    if (AndPermission.hasAlwaysDeniedPermission(StartPage.this, permissions)) {
                        Log.d("StartPage", "失败");
                        utils.showSettingDialog(permissions);
                    }
                    init();
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE");
        }

        MobclickAgent.setSessionContinueMillis(30000);
        MobclickAgent.openActivityDurationTrack(false);

    }

    /**
     * Chooses the display path once permissions have been answered.
     */
    private void init() {
        if (MainApplication.gApp == null) {
            initQQSplash();
        } else if (NetTool.isConnecting(getApplicationContext())) {
            // A "statusad" of 0 or -1 selects the SDK splash; any other stored value selects the
            // promo image.
            if (PreferencesUtils.getInt(getApplicationContext(), "statusad") == 0 || PreferencesUtils.getInt(getApplicationContext(), "statusad") == -1)
                initQQSplash();
            else
                getAdvertisement();
        } else {
            // Offline with an app object: no ad at all, just a 1500 ms fade and then MainPage.
            jumpani(MAX_WATTING_TIME);
        }
    }

    /**
     * The stored URL under "startadver" is tried first. If a file with its last path segment
     * exists, that image and its database row are used. Otherwise the picture of
     * MainApplication.gameadd is fetched over the network.
     */
    private void getAdvertisement() {
        if (isFileExist(PreferencesUtils.getString(getApplicationContext(), "startadver"), getApplicationContext())) {
            bitmapbendi = getBitmap2(PreferencesUtils.getString(getApplicationContext(), "startadver"), getApplicationContext());
            if (bitmapbendi != null) {
                AddDataDao dao = new AddDataDao(getApplicationContext());
                // Rows are looked up by the same URL, and only the first row's status and data
                // drive the click behaviour.
                List<AdverData> ls = dao.getAdverList(PreferencesUtils.getString(getApplicationContext(), "startadver"));
                if (ls != null && ls.size() > 0) {
                    addata = ls.get(0);
                    status = addata.getStatus();
                    if (addata != null) {
                        startadr.setVisibility(View.VISIBLE);
                        container.setVisibility(View.GONE);
                        startadr.setImageBitmap(bitmapbendi);
                        jump.setVisibility(View.VISIBLE);
                        // With an image on screen the page waits 5000 ms and shows the jump button
                        // so the user can leave earlier.
                        jumpani(5000);
                    } else {
                        jumpani(MAX_WATTING_TIME);
                    }
                } else {
                    jumpani(MAX_WATTING_TIME);
                }
            } else {
                jumpani(MAX_WATTING_TIME);
            }
            // Attached whenever the file exists, including the fallback cases. If decoding failed
            // or no row matched, status keeps its earlier value (0 on first use), so a tap falls
            // through to redirectTo.
            startadr.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(StartPage.this, "minecraftassist11");
                    if (isFirstClick) {
                        getGGTongji();
                        isFirstClick = false;
                    }
                    // Status 1 opens the in-app web page and finishes this page, so pressing back
                    // returns past it.
                    if (status == 1) {
                        Intent intent = new Intent(StartPage.this, GGWebActivity.class);
                        intent.putExtra("webtitle", addata.getName());
                        intent.putExtra("weburl", addata.getUrl());
                        startActivity(intent);
                        finish();
                    } else if (status == 2) {
                        if (NetTool.isConnecting(StartPage.this)) {
                            MobclickAgent.onEvent(StartPage.this, "minecraftassist12");
                            Intent i = new Intent(getApplicationContext(), DownloadServices.class);
                            i.putExtra("addata", addata);
                            i.setPackage(getPackageName());
                            i.setAction("download.DownloadServices");
                            // From Android O a service started from the app must be started as a
                            // foreground service.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(i);
                            } else {
                                startService(i);
                            }
                        } else {
                            Toast.makeText(StartPage.this, "无法下载,请检查网络是否正常!", Toast.LENGTH_LONG).show();
                        }

                    } else if (status == 4) {
                        Intent data = new Intent();
                        data.setAction("android.intent.action.VIEW");
                        data.setData(Uri.parse(addata.getUrl()));
                        startActivity(data);
                    } else {
                        redirectTo();
                    }
                }
            });
        } else {
            // Any exception while reading gameadd or starting the load, such as gameadd being
            // null, falls back to the 1500 ms fade.
            try {
                status = MainApplication.gameadd.getStatus();
                getImageLoader().get(MainApplication.gameadd.getLitpic(), new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        jumpani(MAX_WATTING_TIME);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() == null) {
                            return;// 未缓存时先立即回调一次空图，图片到了再显示
                        }
                        startadr.setImageBitmap(response.getBitmap());
                        startadr.setVisibility(View.VISIBLE);
                        // Here the welcome background is hidden, while the stored-file branch
                        // hides the splash container instead.
                        rl_bg.setVisibility(View.GONE);
                        jump.setVisibility(View.VISIBLE);
                        jumpani(5000);
                    }
                });
                startadr.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {

                        // Unlike the stored-file branch, the statistics request is sent on every
                        // tap.
                        getGGTongji();
                        if (status == 1) {
                            Intent intent = new Intent(StartPage.this, GGWebActivity.class);
                            intent.putExtra("webtitle", MainApplication.gameadd.getName());
                            intent.putExtra("weburl", MainApplication.gameadd.getUrl());
                            startActivity(intent);
                            finish();
                        } else if (status == 2) {
                            if (NetTool.isConnecting(StartPage.this)) {
                                Intent i = new Intent(getApplicationContext(), DownloadServices.class);
                                i.putExtra("addata", MainApplication.gameadd);
                                i.setPackage(getPackageName());
                                i.setAction("download.DownloadServices");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(i);
                                } else {
                                    startService(i);
                                }
                            } else {
                                Toast.makeText(StartPage.this, "无法下载,请检查网络是否正常!", Toast.LENGTH_LONG).show();
                            }

                        } else if (status == 4) {
                            Intent data = new Intent();
                            data.setAction("android.intent.action.VIEW");
                            data.setData(Uri.parse(MainApplication.gameadd.getUrl()));
                            startActivity(data);
                        } else {
                            redirectTo();
                        }
                    }
                });

            } catch (Exception e) {
                jumpani(MAX_WATTING_TIME);
            }
        }

    }

    /**
     * Fades the root view from 0.8 to full opacity over time milliseconds, then calls redirectTo.
     * The work is wrapped in a HandlerMission and sent to messageHandler, which was built on the
     * main looper, because callers include permission and Volley callbacks.
     */
    private void jumpani(final int time) {
        Message msg = Message.obtain();
        msg.obj = new MessageHandler.HandlerMission() {
            @Override
            public void exec() {
                AlphaAnimation animation = new AlphaAnimation(0.8f, 1f);
                animation.setDuration(time);
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }
                    public void onAnimationRepeat(Animation animation) {
                    }
                    public void onAnimationEnd(Animation animation) {
                        redirectTo();
                    }
                });
            }
        };
        messageHandler.sendMessage(msg);
    }

    /**
     * Returns the manifest meta-data string for metaKey. It returns null for null arguments, a
     * missing meta-data bundle or key, or an unknown package.
     */
    public String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);


            if (null != appInfo && null != appInfo.metaData) {
                return appInfo.metaData.getString(metaKey);

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private long[] getTime(String startime) {
        long[] time = new long[2];
        try {
            String static_time = startime.substring(0, startime.indexOf("."));
            String[] temp = static_time.split("-");
            time[0] = Long.parseLong(temp[0]);
            if (temp.length >= 2)
                time[1] = Long.parseLong(temp[1]);
            else
                time[1] = Long.parseLong(temp[0]);

        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Starts MainPage and finishes this page at most once; later calls do nothing because
     * isFristLoad is cleared.
     */
    private void redirectTo() {
        if (isFristLoad) {
            Intent intent = new Intent(StartPage.this, MainPage.class);
            startActivity(intent);
            finish();
            isFristLoad = false;
        }
    }

    /**
     * 保存bitmap到本地
     *
     * @param bm
     * @param url
     * @throws IOException
     */
    public void saveFile(Bitmap bm, String url) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + url);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    /**
     * Checks only the file name, not the path. For example, "x/y/ad.png" becomes "ad.png", which
     * is then looked up in this app's private file list. A null URL returns false.
     */
    public static boolean isFileExist(String imgurl, Context context) {
        if (imgurl == null)
            return false;
        String fileName = imgurl.substring(imgurl.lastIndexOf("/") + 1);
        String[] list = context.fileList();
        List<String> li = Arrays.asList(list);
        if (li.contains(fileName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Built lazily on first use. The LruCache holds up to 20 bitmaps, counted by entry because
     * sizeOf is not overridden. Each bitmap Volley caches is also written to private storage under
     * the text after the last '/' of its cache key.
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // 做图片缓存
            LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);

            ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

                @Override
                public void putBitmap(String key, Bitmap value) {
                    mImageCache.put(key, value);
                    // 把图片保存到本地
                    saveBitmap2(value, key, getApplicationContext());
                }

                @Override
                public Bitmap getBitmap(String key) {
                    return mImageCache.get(key);
                }

            };
            mImageLoader = new ImageLoader(mQueue, imageCache);
        }
        return mImageLoader;
    }

    /**
     * Writes the bitmap as PNG to app-private storage, replacing any file of the same name; the
     * quality value has no effect for PNG. Errors are only logged, and the finally block closes
     * the stream if the write failed part way.
     */
    public static void saveBitmap2(Bitmap bitmap, String imgUrl, Context context) {

        String imageName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

        FileOutputStream fos = null;
        try {
            // 采用内存存储图片
            fos = context.openFileOutput(imageName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Reads the whole private file into a buffer sized by available() and decodes it. It returns
     * null if the file is missing, unreadable or not an image. The caller checks isFileExist first
     * because a null URL would throw here.
     */
    public static Bitmap getBitmap2(String imgUrl, Context context) {
        String imageName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        FileInputStream fis = null;
        try {
            // 打开文件输入流
            fis = context.openFileInput(imageName);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // 关闭输入流
            fis.close();
            // 生成图片
            return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;

    }

    /**
     * Reports an ad click with the device identifier from StringUtils.getImei and the package
     * name. Failures are ignored, and the reply does not change this page's state.
     */
    public void getGGTongji() {
        String url = "http://api.example/index.php?m=statistics&a=index&aid=181&idfa=" + StringUtils.getImei(this) + "&package=" + this.getPackageName();
        JsonObjectRequest jr = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {
                                response.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Queued on the shared application queue, so the request can still complete after this
        // page finishes.
        mQueue.add(jr);
    }

    /***
     * 初始化QQ广点通开屏广告
     */
    private void initQQSplash() {
        // Shows the SDK splash inside container. If no ad is available, MainPage opens at once
        // without the canJump check. A dismissed ad goes through next so the exit waits for the
        // foreground.
        new SplashAD(this, container, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onNoAD(AdError error) {
                startActivity(new Intent(StartPage.this, MainPage.class));
                finish();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                //广告显示时间倒计时回调
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADExposure() {
                //广告显示的时候调用
            }

            @Override
            public void onADDismissed() {
                //广告展示结束时调用，此时需要跳转至应用内容
                next();
            }

            @Override
            public void onADClicked() {
                //广告点击时调用
            }

        });
    }


    /**
     * 跳转下一页面
     */
    private void next() {

        // Example: onResume arms canJump, and a dismissal in the foreground opens MainPage here.
        // If the user instead taps the ad and leaves, onPause disarms it, so a dismissal only
        // re-arms it. The next onResume then sees it armed and calls next again, which now opens
        // MainPage.
        if (canJump) {
            startActivity(new Intent(this, MainPage.class));
            finish();
        } else {
            canJump = true;
        }
    }
}
