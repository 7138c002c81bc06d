/*
 * Shows a paged grid of NewsRaiders items for the category id and title passed in the launching
 * Intent extras, fetched as JSON pages of 20 through the shared Volley queue. initData loads page
 * 1 and builds the adapter, then the scroll listener loads each later page once the grid reaches
 * its last item, gated by isIdle and the server's next flag. Network callbacks wrap their UI work
 * in a MessageHandler.HandlerMission posted to a main-looper handler. Tapping an item opens
 * NewsDetailActivity, the search controls open SearchPage, and a failed request swaps the loading
 * hint for the no-result layout.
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

import cn.lorvaria.miraclewarmassist.adapter.TongYongListAdapter;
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

/**
 * 通用列表界面
 * 
 */
public class PingxRaiderPage extends Activity {
	/**
	 * Category id from the "sid" extra, sent as typeid in every request; Bundle.getInt gives 0
	 * when the key is absent.
	 */
	private int sid;
	private RequestQueue mQueue;
	/**
	 * Backing list shared with the adapter; each page is appended, and nothing in this class
	 * clears it.
	 */
	private List<NewsRaiders> tongyongList;
	private GridView gridView;

	private RelativeLayout loadMoreView;
	private TongYongListAdapter tongyongAdapter;

	// 防止重复加载下一页
	private boolean isIdle = true;
	// 是否还有下一页
	private boolean next = true;
	/**
	 * Last page requested; initData always asks for page 1, so the first scroll load asks for page
	 * 2.
	 */
	private int pageNo = 1;

	private RelativeLayout noResult;
	private View loadingTishi;
	private ImageView ivBack;
	private Handler messageHandler;
	private String title;
	private TextView searched;
	private Button btn_search;
	/**
	 * Empty by default and never reassigned in this class, so every request carries an empty
	 * keyword parameter.
	 */
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specical_list);
		// Bound to the main looper, so each posted HandlerMission.exec runs on the UI thread and
		// may touch views.
		messageHandler =new MessageHandler(Looper.getMainLooper());

		// Shares the application-wide queue instead of creating one per screen.
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.sid = bundle.getInt("sid");
			this.title = bundle.getString("title");
		}

		//初始化布局视图
		initView();

		//初始化数据
		initData(keyword);

		//初始化事件
		initClick();

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Runs on every scroll state change, not only when scrolling stops; with 20 items
			// loaded, getCount() - 1 is 19, so a load starts only while item 19 is visible, no
			// request is in flight and the last response reported more pages.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//判断滑到最后一行的时候才满足条件
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& isIdle && next) {
					// The flag is set back to true when the response or error arrives, so it guards
					// the network round trip.
					isIdle = false;
					// pageNo is incremented before the response arrives and taken back if the
					// request fails, so the next scroll retries that page.
					pageNo++;
					String url = "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists&pageSize=20&typeid="
							+ sid + "&page=" + pageNo+"&keyword="+keyword;
					JsonObjectRequest request = new JsonObjectRequest(
							url, null, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(final JSONObject response) {
									try {
										// If "next" is missing, the exception is only printed and
										// next keeps its previous value.
										next = response.getBoolean("next");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Message msg = Message.obtain();
									msg.obj = new MessageHandler.HandlerMission() {
										
										@Override
										public void exec() {
											// Rows are parsed and appended here, on the UI thread,
											// before the adapter is told the data changed.
											tongyongList.addAll(NetAddress.getTujianData(response));
											if (!next) {
												loadMoreView.setVisibility(View.GONE);
											}
											tongyongAdapter.notifyDataSetChanged();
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
							// 5000 ms first timeout and one retry; with a 1.0 backoff multiplier
							// Volley grows the timeout to 10000 ms for the retry.
							return new DefaultRetryPolicy(
									5000, 1, 1.0f);
						}
					};
					// Lets Volley answer from its cache when the HTTP cache headers allow it.
					request.setShouldCache(true);
					mQueue.add(request);
				}

			}

			@Override
			public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {

			}
		});
		//管理acticity.
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		loadMoreView = (RelativeLayout) findViewById(R.id.layout_loading);
		gridView = (GridView) findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = findViewById(R.id.loading_tishi);
		ivBack = (ImageView) findViewById(R.id.btn_back_tongyong);

		searched = (TextView) findViewById(R.id.searched);
		btn_search = (Button) findViewById(R.id.btn_search);
	}

	/**
	 * Posts through the handler, so it may be called from any thread; it hides the loading hint
	 * and shows the no-result layout but leaves the grid as it is.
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
		// Both search controls open SearchPage with a fixed typeid and type "typeid", independent
		// of sid.
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PingxRaiderPage.this,
						SearchPage.class);
				intent.putExtra("typeid", 31156);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});

		searched.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PingxRaiderPage.this,
						SearchPage.class);
				intent.putExtra("typeid", 31156);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The clicked item's aid, title and litpic are passed to NewsDetailActivity as
				// extras.
				NewsRaiders data = (NewsRaiders) gridView
						.getItemAtPosition(position);
				Intent intent = new Intent(PingxRaiderPage.this,
						NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests page 1 with the given key; each successful call builds a new adapter over
	 * tongyongList and does not reset pageNo.
	 */
	public void initData(String key) {
		String url = "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists&pageSize=20&page=1&typeid="
				+ sid + "&keyword=" + key;
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						try {
							next = response.getBoolean("next");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							
							@Override
							public void exec() {
								tongyongList.addAll(NetAddress.getTujianData(response));
								tongyongAdapter = new TongYongListAdapter(PingxRaiderPage.this, tongyongList);
								// The load-more footer is shown only when the server says another
								// page exists; the scroll listener hides it again after the last
								// page.
								if (next) {
									loadMoreView.setVisibility(View.VISIBLE);
								}
								// An empty first page shows the no-result layout and never
								// attaches the adapter to the grid.
								if (tongyongAdapter.isEmpty()) {
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								} else {
									gridView.setAdapter(tongyongAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
								}
							}
						};
						messageHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// No rollback is needed here because this path never advances pageNo.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//移出activity管理
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page named "SpecicalRaiderPage", pairing with onPageStart in
		// onResume.
		MobclickAgent.onPageEnd("SpecicalRaiderPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SpecicalRaiderPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		
	}
}
