/*
 * Shows one article. The title from the intent appears at once, then a request by aid fills in the
 * server's title, publish date, page URL and videos. The WebView loads that URL, and the video
 * button shows only when there are videos. The favorite button saves aid, title, litpic and the
 * latest pubdate through CollectDao. videoList is static and replaced on each successful load, so
 * it holds the videos of whichever article loaded last.
 */
package cn.lorvaria.miraclewarmassist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.dao.CollectDao;
import cn.lorvaria.miraclewarmassist.data.CollectData;
import cn.lorvaria.miraclewarmassist.data.NewsDetailInfo;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 文章详情: the article page in a WebView, with favorite, comments and (when the article has any)
 * its videos.
 */
public class NewsDetailActivity extends Activity {

	/** Videos of the article shown last; read by VidoListActivity. */
	public static List<String> videoList = new ArrayList<String>();
	private String aid;
	private String title;
	private String litpic;
	/**
	 * Empty until the reply supplies a date, so a favorite saved before then stores an empty
	 * pubdate.
	 */
	private String pubdate = "";
	private TextView tv_title;
	private WebView webView;
	private ProgressBar proLoading;
	private Button btn_video;
	private Handler messageHandler;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// getStringExtra gives null for a missing extra; aid is appended to the request URL
		// unchanged.
		aid = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		litpic = getIntent().getStringExtra("litpic");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of opening
		// another app.
		webView.setWebViewClient(new WebViewClient());
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_collect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are saved as they stand at tap time. Tapping before the reply arrives
				// saves the intent's title and an empty date.
				CollectData data = new CollectData();
				data.setAid(aid);
				data.setTitle(title);
				data.setLitpic(litpic);
				data.setPubdate(pubdate);
				new CollectDao(NewsDetailActivity.this).add(data);
				ToastUtils.show(NewsDetailActivity.this, "收藏成功");
			}
		});
		findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsDetailActivity.this, CommentListActivity.class);
				// The comment list gets the article id and the current title, which may already be
				// the server's.
				intent.putExtra("aid", aid);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		btn_video = (Button) findViewById(R.id.btn_video);
		btn_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewsDetailActivity.this, VidoListActivity.class));
			}
		});
		getData();
	}

	private void getData() {
		String url = "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=view&aid=" + aid;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						final NewsDetailInfo info = NetAddress.getNewsRaidersDetail(response, false);
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								proLoading.setVisibility(View.GONE);
								// Each field from the reply replaces the current one only when
								// present, so a partial reply keeps the intent's title.
								if (info.getTitle() != null) {
									title = info.getTitle();
									tv_title.setText(title);
								}
								if (info.getPubdate() != null) {
									pubdate = info.getPubdate();
								}
								// A reply without videos stores an empty list rather than null,
								// keeping videoList non-null for the size check below.
								videoList = info.getList() != null ? info.getList() : new ArrayList<String>();
								btn_video.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
								if (info.getUrl() != null) {
									// Without a URL the WebView stays blank, while the title and
									// buttons still update.
									webView.loadUrl(info.getUrl());
								}
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// On failure only the spinner hides. The page keeps the intent's
								// title, and the video button keeps its initial visibility.
								proLoading.setVisibility(View.GONE);
								ToastUtils.show(NewsDetailActivity.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(message);
					}
				});
		// Volley caches this reply by default, unlike the lists that call setShouldCache(false).
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		MainApplication.queue.add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsDetailActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsDetailActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
