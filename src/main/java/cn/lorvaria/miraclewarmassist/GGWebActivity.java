/*
 * Hosts a WebView with JavaScript on. It loads the URL from the intent and keeps link navigation
 * inside itself. Back, from the key or the button, first walks the WebView's history and only
 * leaves through close() once the history is empty.
 */
package cn.lorvaria.miraclewarmassist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告/推荐网页: shows "weburl" under the title "webtitle".
 */
public class GGWebActivity extends Activity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggweb);
		TextView title = (TextView) findViewById(R.id.tv_title);
		// A missing "webtitle" extra gives null, which the TextView shows as empty text.
		title.setText(getIntent().getStringExtra("webtitle"));
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra("weburl");
		// Without a "weburl" extra the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			close();
		}
	}

	/** Opened from the splash ad the task has nothing below, so the main page follows. */
	private void close() {
		if (isTaskRoot()) {
			// isTaskRoot is true when no activity lies below this one in the task, so finishing
			// alone would leave the app.
			startActivity(new Intent(this, MainPage.class));
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GGWebActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GGWebActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
