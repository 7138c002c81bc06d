/*
 * Pages through the user's own notices, with pull-to-refresh and a load-more bar. getData(true)
 * replaces the list with the reply and getData(false) appends to it. Both use pageNo, which
 * advances only when a page brings items. The static myLoveNoticeActivity exposes the live
 * instance so other code can call reGetData. Results and errors are applied in missions queued on
 * the main-looper handler.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.miraclewarmassist.adapter.LoveNoticeAdapter;
import cn.lorvaria.miraclewarmassist.data.LoveData;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的留言: the logged-in user's own notices, 20 per page. LoveNoticeAdapter refreshes a notice
 * through reGetData() and opens LoveMotifyActivity for a result (request code 0).
 */
public class MyLoveNoticeActivity extends Activity {

	/**
	 * Holds the most recently created instance; set back to null when that same instance is
	 * destroyed.
	 */
	public static MyLoveNoticeActivity myLoveNoticeActivity;

	/**
	 * Read once in onCreate from the saved preferences; -1 when no uid is stored.
	 */
	private int uid;
	private int pageNo = 1;
	private List<LoveData> loveList = new ArrayList<LoveData>();
	private LoveNoticeAdapter adapter;
	private DropDownListView listView;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getSharedPreferences("miraclewarmassist", MODE_PRIVATE).getInt("uid", -1);
		setContentView(R.layout.my_love_notice);
		myLoveNoticeActivity = this;
		messageHandler = new MessageHandler(Looper.getMainLooper());
		listView = (DropDownListView) findViewById(R.id.listview);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new LoveNoticeAdapter(this, loveList, listView);
		listView.setDropDownStyle(true);
		listView.setOnBottomStyle(true);
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				reGetData();
			}
		});
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for the page after the last one that returned items.
				getData(false);
			}
		});
		listView.setAdapter(adapter);
		getData(true);
	}

	/** Reloads from page 1, replacing the list. */
	public void reGetData() {
		pageNo = 1;
		getData(true);
	}

	private void getData(final boolean isNew) {
		String url = "http://zhushouapi.portal.example/index.php?m=love&a=my&did=878597&uid=" + uid
				+ "&pageSize=20&page=" + pageNo;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// data[0] is the has-more flag and data[1] the parsed notices.
						final Object[] data = NetAddress.getNewsLoveData(response);
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@SuppressWarnings("unchecked")
							@Override
							public void exec() {
								List<LoveData> list = (List<LoveData>) data[1];
								// A refresh clears the list only once the reply is in, so old
								// notices stay visible while it loads and survive a failed
								// request.
								if (isNew) {
									loveList.clear();
								}
								loveList.addAll(list);
								// An empty page leaves pageNo alone, so the next bottom click asks
								// for the same page. Example: after pages 1 and 2 pageNo is 3, and
								// an empty page 3 keeps it at 3.
								if (list.size() > 0) {
									pageNo++;
								}
								adapter.notifyDataSetChanged();
								// Set on every reply, so a refresh can switch load-more back on.
								listView.setHasMore((Boolean) data[0]);
								listView.onBottomComplete();
								// The pull-down header ends by showing the refresh time as
								// month-day hour:minute:second.
								listView.onDropDownComplete("更新于"
										+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
								proLoading.setVisibility(View.GONE);
								layoutNoresult.setVisibility(loveList.isEmpty() ? View.VISIBLE : View.GONE);
							}
						};
						messageHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								proLoading.setVisibility(View.GONE);
								listView.onBottomComplete();
								// An error ends both loading states with an empty header text and
								// leaves pageNo unchanged.
								listView.onDropDownComplete("");
								if (loveList.isEmpty()) {
									layoutNoresult.setVisibility(View.VISIBLE);
								}
								ToastUtils.show(MyLoveNoticeActivity.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(msg);
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// Own notices change with every edit or refresh, so they are never served from the cache.
		request.setShouldCache(false);
		MainApplication.queue.add(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// LoveMotifyActivity saved the edit.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			reGetData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static field, so it is cleared only if it
		// still points here.
		if (myLoveNoticeActivity == this) {
			myLoveNoticeActivity = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyLoveNoticeActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyLoveNoticeActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
