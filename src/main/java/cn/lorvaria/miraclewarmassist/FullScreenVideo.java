/*
 * Plays web video in a VideoEnabledWebView that can switch to fullscreen. The page URL comes from
 * the "url" intent extra. VideoEnabledWebChromeClient receives both layouts and the WebView, and
 * reports fullscreen changes through ToggledFullscreenCallback. That callback sets or clears the
 * window's fullscreen and keep-screen-on flags and dims the system UI. The activity's resume and
 * pause are passed on to the WebView and to Baidu analytics.
 */
package cn.lorvaria.miraclewarmassist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import cn.lorvaria.miraclewarmassist.view.VideoEnabledWebChromeClient;
import cn.lorvaria.miraclewarmassist.view.VideoEnabledWebView;

import com.baidu.mobstat.StatService;

/**
 * 视频全屏播放Activity
 * 
 */
public class FullScreenVideo extends Activity {

    /** 链接地址 */
    private String url;
    /** 视频webview */
    private VideoEnabledWebView webView;
    /** 视频webChrome */
    private VideoEnabledWebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testwebview);
        // May be null when the extra is absent; the load further down is then skipped.
        url = getIntent().getStringExtra("url");
        webView = (VideoEnabledWebView) findViewById(R.id.webView);
		Button btn_back =(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // 获取非视频布局
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        // 获取视频父布局
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView =null;
        // No loading view is supplied to the client.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout,
                videoLayout, loadingView, webView) {
            // Overridden with an empty body and no super call, so the base client's progress
            // handling does not run for this page.
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

        };
        webChromeClient
                .setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void toggledFullscreen(boolean fullscreen) {
                        // Toggle fullscreen and keep-screen-on flags with the video state
                        if (fullscreen) {
                            WindowManager.LayoutParams attrs = getWindow()
                                    .getAttributes();
                            // The OR sets these bits without touching the other window flags.
                            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            // The edited attributes take effect only once they are passed back
                            // through setAttributes.
                            getWindow().setAttributes(attrs);
                            // setSystemUiVisibility needs API 14, so older devices get only the
                            // window flags. The version check is why the NewApi lint warning is
                            // suppressed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                //noinspection all
                                getWindow()
                                        .getDecorView()
                                        .setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_LOW_PROFILE);
                            }
                        } else {
                            WindowManager.LayoutParams attrs = getWindow()
                                    .getAttributes();
                            // The AND with the complement clears exactly these two bits and leaves
                            // the rest.
                            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            getWindow().setAttributes(attrs);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                //noinspection all
                                getWindow().getDecorView().setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_VISIBLE);
                            }
                        }

                    }
                });
        // Set before loadUrl so fullscreen requests from the first page load reach this client.
        webView.setWebChromeClient(webChromeClient);
        if (url != null) {
            webView.loadUrl(url);
        }

    }

    /**
     * WebView.onResume and onPause need API 11; the lint suppression covers those calls.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        /** 百度统计 **/
        StatService.onResume(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses the WebView's extra processing while the activity is not in the foreground.
            // The matching onResume call resumes it.
            webView.onPause();
        }
        /** 百度统计 **/
        StatService.onPause(this);
    }

}
