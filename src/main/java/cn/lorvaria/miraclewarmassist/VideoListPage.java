/*
 * Lists articles of one type id in a grid, loading 20 per page from the article list endpoint and
 * adding a page each time the user scrolls to the end. initData fetches page 1 and setAdapter
 * builds the adapter; the scroll listener then fetches the next page and appends it to the same
 * list. Network callbacks do not touch views themselves: each one wraps its UI work in a
 * HandlerMission and sends it to a handler on the main looper. isIdle and next together gate
 * paging, and errorLogView swaps the loading hint for the no-result view on failure.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.adapter.VideosAdapter;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;
import cn.lorvaria.miraclewarmassist.util.AppManager;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListPage extends Activity {
	/**
	 * Guards the scroll handler; it is reset when the page's response or error arrives.
	 */
	private boolean isIdle = true;// 防止重复执行滑动事件
	/**
	 * Mirrors the server's "next" flag; once it is false, scrolling to the end stops requesting
	 * pages. If a response lacks the flag, the JSONException is caught and the previous value
	 * stays.
	 */
	private boolean next = true;
	private int pageNo = 1;// 记录当前页
	private GridView gridView;
	private List<NewsRaiders> tongyongList;
	private VideosAdapter tongyongAdapter;
	private Handler messageHandler;
	private RequestQueue mQueue;
	private View loadingTishi;
	private RelativeLayout noResult;
	private RelativeLayout loadMoreView;// 底部加载更多
	/**
	 * Type id of the listed articles, used in every request and in search. It stays 0 when the
	 * intent has no extras, and Bundle.getInt also returns 0 for a missing key.
	 */
	private int sid;
	private TextView searched;
	private Button btn_search;
	private ImageView ivBack;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_list);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			sid = extras.getInt("sid");
			title = extras.getString("title");
		}
		initView();
		initData("");
		initClick();
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑到最后一项时加载下一页
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& isIdle && next == true) {
					isIdle = false;
					// Bumped before the request is sent and taken back if it fails, so the next
					// scroll asks for the same page again.
					pageNo++;
					String url = "http://api.example/index.php?m=Article&a=lists&pageSize=20&typeid="
							+ sid + "&page="
							+ pageNo;
					JsonObjectRequest request = new JsonObjectRequest(
							url, null, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(final JSONObject response) {
									try {
										next = response.getBoolean("next");
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									// The list and adapter are changed only inside the mission
									// sent to the main-looper handler.
									Message msg = Message.obtain();
									msg.obj = new MessageHandler.HandlerMission() {

										@Override
										public void exec() {
											tongyongList
													.addAll(NetAddress
															.getTujianData(response));
											if (next == false) {
												loadMoreView
														.setVisibility(View.GONE);
											}
											tongyongAdapter
													.notifyDataSetChanged();
											// Paging is released only after the new items are
											// shown, so a scroll arriving in between cannot send a
											// second request.
											isIdle = true;
										}
									};
									messageHandler.sendMessage(msg);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									pageNo--;
									isIdle = true;
									errorLogView();
								}
							}) {
						@Override
						public RetryPolicy getRetryPolicy() {
							// A 5000 ms initial timeout, one retry and a 1.0 backoff multiplier,
							// so Volley's retry waits up to 10000 ms before the error listener
							// runs.
							return new DefaultRetryPolicy(
									5000, 1, 1.0f);
						}
					};
					// Allows Volley to answer a repeated URL from its response cache under its
					// usual cache rules.
					request.setShouldCache(true);
					mQueue.add(request);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Registered with AppManager here and removed in onDestroy, so the two calls stay paired.
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		loadMoreView = (RelativeLayout) findViewById(R.id.layout_loading);
		gridView = (GridView) findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = findViewById(R.id.loading_tishi);
		ivBack = (ImageView) findViewById(R.id.btn_back);
		searched = (TextView) findViewById(R.id.searched);
		btn_search = (Button) findViewById(R.id.btn_search);
	}

	/**
	 * Shared failure path for the first page and later pages. It hides the loading hint and shows
	 * the no-result layout, while isIdle and pageNo are left to the caller.
	 */
	public void errorLogView() {
		Message msg = Message.obtain();
		msg.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				noResult.setVisibility(View.VISIBLE);
			}
		};
		messageHandler.sendMessage(msg);
	}

	private void initClick() {
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(VideoListPage.this,
						SearchPage.class);
				// The search is scoped to this page's sid, sent as a "typeid" kind.
				intent.putExtra("typeid", sid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		searched.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(VideoListPage.this,
						SearchPage.class);
				intent.putExtra("typeid", sid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid items are NewsRaiders, so the tapped article's aid, title and litpic are
				// forwarded to NewsDetailActivity.
				NewsRaiders news = (NewsRaiders) gridView
						.getItemAtPosition(position);
				Intent intent = new Intent(VideoListPage.this,
						NewsDetailActivity.class);
				intent.putExtra("aid", news.getAid());
				intent.putExtra("title", news.getTitle());
				intent.putExtra("litpic", news.getLitpic());
				startActivity(intent);
			}
		});
	}

	public void initData(String none) {
		// Uses the same query as the scroll listener but with page fixed at 1, and hands the reply
		// to setAdapter.
		String url = "http://api.example/index.php?m=Article&a=lists&pageSize=20&page=1&typeid="
				+ sid;
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						setAdapter(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						errorLogView();
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(5000, 1, 1.0f);
			}
		};
		request.setShouldCache(true);
		mQueue.add(request);
	}

	private void setAdapter(final JSONObject response) {
		try {
			next = response.getBoolean("next");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				tongyongList.addAll(NetAddress.getTujianData(response));
				// The adapter is built over tongyongList; later pages append to that same list and
				// only notify this adapter, so the list object must stay the same.
				tongyongAdapter = new VideosAdapter(VideoListPage.this,
						tongyongList);
				// The load-more footer is shown only when the server reports more pages; the
				// scroll handler hides it once next turns false.
				if (next == true) {
					loadMoreView.setVisibility(View.VISIBLE);
				}
				// An empty first page shows the no-result layout and leaves the grid without an
				// adapter.
				if (!tongyongAdapter.isEmpty()) {
					gridView.setAdapter(tongyongAdapter);
					gridView.setVisibility(View.VISIBLE);
					loadingTishi.setVisibility(View.GONE);
					noResult.setVisibility(View.GONE);
				} else {
					noResult.setVisibility(View.VISIBLE);
					loadingTishi.setVisibility(View.GONE);
				}
			}
		};
		messageHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Page start and end are reported under one name in onResume and onPause, keeping each
		// visit a matched pair.
		MobclickAgent.onPageEnd("RoleListPage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("RoleListPage");
		MobclickAgent.onResume(this);
	}

}
