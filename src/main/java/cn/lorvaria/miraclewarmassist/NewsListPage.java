/*
 * Loads a paged list of NewsRaiders for the typeid given in the launching Intent and shows it in a
 * DropDownListView with pull-to-refresh and a bottom load-more control. Each GetDataTask builds a
 * URL from the current pageNo and adds a Volley request to the shared MainApplication.queue. The
 * response listener posts a MessageHandler.HandlerMission to the main looper, which updates
 * newsList, the adapter and the views. newsList is shared by the adapter, the fetches and the ad
 * callbacks: after each non-empty load adutils.oncreate is called with this activity, onADLoaded
 * passes loaded ad views and the list to adutils.OnadLoad, and onADClosed removes them. A refresh
 * resets pageNo to 1 and replaces the list; a bottom load appends to it.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;
import cn.lorvaria.miraclewarmassist.util.AdviewUtils;
import cn.lorvaria.miraclewarmassist.util.AppManager;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewsListPage extends Activity implements
		NativeExpressAD.NativeExpressADListener {

	private int typeid;
	private String title;
	private DropDownListView listView;
	private NewsRaidersAdapter newsRaidersAdapter;
	private List<NewsRaiders> newsList;
	/**
	 * Page number of the next request; reset to 1 on refresh and incremented only when a response
	 * has next true and at least one row.
	 */
	private int pageNo = 1;
	private ImageView btn_back;
	/**
	 * Set from the first element returned by NetAddress.getNewsRaidersData; true selects the
	 * branch that advances pageNo and leaves paging open.
	 */
	private boolean next = false;
	private ProgressBar proLoading;
	private RequestQueue mQueue;
	private RelativeLayout layoutNoresult;
	private Handler messageHandler;
	private TextView searched;
	private Button btn_search;
	private AdviewUtils adutils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the Intent has no extras, so the launcher must supply them;
		// a missing typeid reads as 0.
		typeid = extras.getInt("typeid");
		title = extras.getString("title");
		intView();
		intData();
		adutils = new AdviewUtils();
		// The first load runs as a refresh, so the list is cleared and filled from page 1.
		new GetDataTask(true).execute();
		// Registered with AppManager here; onDestroy passes the same instance to finishActivity.
		AppManager.getAppManager().addActivity(this);
	}

	private void intView() {
		listView = (DropDownListView) findViewById(R.id.listview);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searched = (TextView) findViewById(R.id.searched);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsListPage.this, SearchPage.class);
				intent.putExtra("typeid", typeid);
				// Both search entry points send the same extras: the current typeid and a "type"
				// key whose value is the literal "typeid".
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		searched.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsListPage.this, SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
	}

	private void intData() {
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// pageNo is reset before the task is created, because getUrl reads it when the
				// task runs.
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});

	}

	/**
	 * doInBackground only queues the Volley request and returns newsList at once, so onPostExecute
	 * runs before the data arrives; results are applied later by the listeners. isDropDown decides
	 * whether those results replace or extend the list.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {
		private boolean isDropDown = false;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			listView.setDropDownStyle(true);
			listView.setOnBottomStyle(true);
		}

		@Override
		protected List<NewsRaiders> doInBackground(Void... params) {
			JsonObjectRequest request;
			// The URL captures pageNo at this moment, so a refresh and a bottom load started
			// together can both request the same page.
			String url = getUrl(typeid);
			request = new JsonObjectRequest(Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							final Object object[] = NetAddress
									.getNewsRaidersData(response);
							// object[0] is unboxed to the boolean next; object[1] holds the row
							// list and may be null.
							next = (boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@SuppressWarnings("deprecation")
								@Override
								public void exec() {
									// the branches that find no rows show it again
									layoutNoresult.setVisibility(View.GONE);
									// Example: the first load asks for page=1, gets 10 rows and
									// next true, so pageNo becomes 2 and the next bottom click
									// requests page=2 and appends.
									if(next){
									if (object[1] != null
											&& ((List<NewsRaiders>) object[1])
													.size() > 0) {
										pageNo++;
										if (isDropDown) {
											newsList.clear();
										}
										newsList.addAll(((List<NewsRaiders>) object[1]));
										adutils.oncreate(NewsListPage.this, 200,NewsListPage.this);
										// The adapter is created on the first non-empty result
										// with the newsList reference and mode 1; later results
										// change newsList in place and call notifyDataSetChanged.
										if (newsRaidersAdapter != null) {
											newsRaidersAdapter
													.notifyDataSetChanged();
										} else {
											newsRaidersAdapter = new NewsRaidersAdapter(
													NewsListPage.this,
													newsList, listView, 1);
											listView.setAdapter(newsRaidersAdapter);
										}
										listView.onBottomComplete();
										// Builds the refresh label "更新于" followed by the current
										// time in MM-dd HH:mm:ss form, shown by
										// onDropDownComplete.
										String text = "";
										SimpleDateFormat format = new SimpleDateFormat(
												"MM-dd HH:mm:ss");
										text += "更新于"
												+ format.format(new Date());
										listView.onDropDownComplete(text);

									} else {
										// No rows while next is true: further bottom loads are
										// turned off and the no-result layout is shown, even if
										// rows from earlier pages are still listed.
										listView.setHasMore(false);
										listView.onBottomComplete();
										layoutNoresult.setVisibility(View.VISIBLE);
									}}else{
										// next false marks the last page: rows are shown as above
										// but pageNo is not advanced and setHasMore(false) ends
										// paging.
										Log.e("next=false", "falsefalse");
										if (object[1] != null
												&& ((List<NewsRaiders>) object[1])
														.size() > 0) {
											// a refresh replaces the list instead of appending to it
											if (isDropDown) {
												newsList.clear();
											}
											newsList.addAll(((List<NewsRaiders>) object[1]));
											adutils.oncreate(NewsListPage.this, 200,NewsListPage.this);
											if (newsRaidersAdapter != null) {
												newsRaidersAdapter
														.notifyDataSetChanged();
											} else {
												newsRaidersAdapter = new NewsRaidersAdapter(
														NewsListPage.this,
														newsList, listView, 1);
												listView.setAdapter(newsRaidersAdapter);
											}
											listView.onBottomComplete();
											String text = "";
											SimpleDateFormat format = new SimpleDateFormat(
													"MM-dd HH:mm:ss");
											text += "更新于"
													+ format.format(new Date());
											listView.onDropDownComplete(text);
											listView.setHasMore(false);
											listView.onBottomComplete();
										} else {
											listView.setHasMore(false);
											listView.onBottomComplete();
											layoutNoresult.setVisibility(View.VISIBLE);
									}
								}
									// The progress bar is hidden after either branch of the next
									// check, whether or not rows came back.
									proLoading.setVisibility(View.GONE);
								}
							};
							messageHandler.sendMessage(message);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure pageNo and newsList stay unchanged, so the next bottom
							// click requests the same page again.
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									proLoading.setVisibility(View.GONE);
									listView.onBottomComplete();
									layoutNoresult.setVisibility(View.VISIBLE);
									ToastUtils.show(NewsListPage.this, "请检查网络是否连接正常");
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {
				@Override
				public RetryPolicy getRetryPolicy() {
					// Each attempt times out after 5 seconds, with Volley's default retry count
					// and backoff multiplier.
					return new DefaultRetryPolicy(
							5 * 1000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				}
			};
			// Lets Volley answer from its response cache for the same URL.
			request.setShouldCache(true);
			mQueue.add(request);
			return newsList;
		}

		@Override
		protected void onPostExecute(List<NewsRaiders> result) {
			super.onPostExecute(result);
			// The bottom listener is set again after every task; each click starts a non-refresh
			// task that appends page pageNo.
			listView.setOnBottomListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new GetDataTask(false).execute();
				}
			});
		}

	}

	private String getUrl(int typeid) {// 列表数据
		StringBuffer sbf = new StringBuffer();
		// Example: pageNo 2 and typeid 5 give a query ending in
		// m=Article&a=lists&pageSize=10&page=2&typeid=5.
		sbf.append("http://zhushouapi.lorvaria.cn/index.php?");
		sbf.append("m=Article&a=lists");
		sbf.append("&pageSize=10&page=").append(pageNo)
				.append("&typeid=" + typeid);
		return sbf.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adutils.ondestory is called before the activity is removed from AppManager.
		adutils.ondestory();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsListPage");
		MobclickAgent.onResume(this);
		StatService.onResume(NewsListPage.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsListPage");
		MobclickAgent.onPause(this);
		StatService.onPause(NewsListPage.this);
	}

	@Override
	public void onADClicked(NativeExpressADView view) {
		
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView view) {
		
	}

	@Override
	public void onADClosed(NativeExpressADView view) {
		// adutils.remove is given the closed ad view and newsList, and the adapter is then told to
		// redraw the list.
		adutils.remove(view,newsList);
		newsRaidersAdapter.notifyDataSetChanged();
	}

	@Override
	public void onADExposure(NativeExpressADView view) {
		
	}

	@Override
	public void onADLeftApplication(NativeExpressADView view) {
		
	}

	@Override
	public void onADLoaded(List<NativeExpressADView> list) {
		// The raw List cast lets adutils work on newsList as an untyped list alongside the
		// adapter.
		adutils.OnadLoad(list, (List) newsList, newsRaidersAdapter);
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView view) {
		
	}

	@Override
	public void onNoAD(AdError error) {
		
	}

	@Override
	public void onRenderFail(NativeExpressADView view) {
		
	}

	@Override
	public void onRenderSuccess(NativeExpressADView view) {
		
	}
}
