/*
 * Searches the articles of one category by keyword and lists the results 10 at a time. The
 * launching Intent fixes the category: the query parameter name, its value and the adapter's title
 * mode. search() checks the typed text and restarts at page 1, then getData sends a GET through
 * the app-wide Volley queue and has NetAddress.getNewsRaidersSearchData parse the JSON. The parsed
 * page comes back as a HandlerMission posted to a main-looper MessageHandler, which updates
 * newsList, pageNo and the visible views. The list's bottom bar calls getData(false) to append the
 * next page for the same keyword.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.miraclewarmassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;
import cn.lorvaria.miraclewarmassist.webinterface.GetDataBackcall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分类内搜索: searches the articles of one category ("type" names the query parameter, typeid or
 * arcenumid, and "typeid" is its value), 10 per page, more from the list's bottom bar.
 */
public class SearchPage extends Activity {

	/**
	 * Value sent for the parameter named by type; 0 when the Intent has no "typeid" extra.
	 */
	private int typeid;
	/**
	 * Query parameter name put into the URL before "=" typeid, e.g. "typeid" from ShaonvPage and
	 * SpecicalRaiderPage.
	 */
	private String type;
	/** Handed to NewsRaidersAdapter as its title mode (1 = full title). */
	private int intenttype;
	/**
	 * Last accepted search text; the bottom bar reuses it so appended pages match the results
	 * already shown.
	 */
	private String keyword = "";
	/**
	 * Page the next request asks for. search() resets it to 1, and it only advances when a
	 * response brings at least one item.
	 */
	private int pageNo = 1;
	private RequestQueue mQueue;
	/**
	 * Runs each posted HandlerMission on the main looper, so list and view changes from the
	 * response callbacks happen on the main thread.
	 */
	private Handler messageHandler;
	/**
	 * Handed to the adapter at creation; the response mission clears and appends to this same
	 * object instead of replacing it, then calls notifyDataSetChanged.
	 */
	private List<NewsRaiders> newsList = new ArrayList<NewsRaiders>();
	private NewsRaidersAdapter adapter;
	private EditText searched;
	private DropDownListView listView;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		typeid = getIntent().getIntExtra("typeid", 0);
		type = getIntent().getStringExtra("type");
		intenttype = getIntent().getIntExtra("intenttype", 0);

		searched = (EditText) findViewById(R.id.searched);
		listView = (DropDownListView) findViewById(R.id.listview);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
		adapter = new NewsRaidersAdapter(this, newsList, listView, intenttype);
		// Pull-down refresh is off and the bottom "more" bar is on, so results are only ever
		// extended downward.
		listView.setDropDownStyle(false);
		listView.setOnBottomStyle(true);
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// false keeps the current rows, so the next page is appended using the current
				// keyword and pageNo.
				getData(false);
			}
		});
		listView.setAdapter(adapter);

		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btn_search)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	/** An empty keyword only asks for one; otherwise page 1 of the new keyword replaces the list. */
	private void search() {
		// Trimming makes whitespace-only input count as empty, so it gets the prompt instead of a
		// request.
		String key = searched.getText().toString().trim();
		if (key.length() == 0) {
			ToastUtils.show(this, "请输入搜索关键字");
			return;
		}
		// Hides the soft keyboard so the results are not covered while they load.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searched.getWindowToken(), 0);
		keyword = key;
		// A new keyword starts over at page 1 even if earlier pages of another keyword were
		// loaded.
		pageNo = 1;
		// The no-result panel is hidden and the spinner shown until the response mission or the
		// error mission settles them.
		layoutNoresult.setVisibility(View.GONE);
		proLoading.setVisibility(View.VISIBLE);
		// true clears the old rows only when the new page arrives, so the previous results stay on
		// screen while loading.
		getData(true);
	}

	private void getData(final boolean isNew) {
		String url;
		try {
			// The query ends with page, the category parameter and the URL-encoded keyword; for
			// pageNo 2, type "typeid", typeid 23076 and keyword "a b" it ends in
			// "&page=2&typeid=23076&keyword=a+b".
			url = "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists&pageSize=10&page=" + pageNo
					+ "&" + type + "=" + typeid + "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform supports, so this branch is not expected; if
			// it ran, no request would be sent.
			return;
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Parsing is left to NetAddress, which reports through backcall with an
						// Object[] holding the list and the next flag.
						NetAddress.getNewsRaidersSearchData(new GetDataBackcall() {
							@SuppressWarnings("unchecked")
							@Override
							public void backcall(Object data) {
								// 列表在前, next 在后
								final List<NewsRaiders> list = (List<NewsRaiders>) ((Object[]) data)[0];
								// Whether the server has more pages; passed to setHasMore to show
								// or hide the bottom bar's load-more state.
								final boolean next = (Boolean) ((Object[]) data)[1];
								Message msg = Message.obtain();
								msg.obj = new MessageHandler.HandlerMission() {
									@Override
									public void exec() {
										// Only a fresh search drops the old rows; bottom-bar pages
										// are appended after them.
										if (isNew) {
											newsList.clear();
										}
										newsList.addAll(list);
										// An empty page leaves pageNo unchanged. For example, page
										// 1 with 10 items moves pageNo to 2, but an empty page 2
										// keeps it at 2, so the next bottom click asks for page 2
										// again.
										if (list.size() > 0) {
											pageNo++;
										}
										adapter.notifyDataSetChanged();
										listView.setHasMore(next);
										// Ends the bottom bar's loading state after setHasMore has
										// decided whether it offers more.
										listView.onBottomComplete();
										proLoading.setVisibility(View.GONE);
										// Exactly one of the list and the no-result panel is
										// visible, chosen by whether any rows are loaded at all.
										listView.setVisibility(newsList.isEmpty() ? View.GONE : View.VISIBLE);
										layoutNoresult.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
									}
								};
								messageHandler.sendMessage(msg);
							}

							@Override
							public void errorBackcall(Object data) {
							}
						}, response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// A failure keeps the rows already loaded and leaves pageNo as it
								// was, so tapping the bottom bar again retries the same page.
								proLoading.setVisibility(View.GONE);
								listView.onBottomComplete();
								// The no-result panel appears only if nothing has been loaded so
								// far.
								if (newsList.isEmpty()) {
									layoutNoresult.setVisibility(View.VISIBLE);
								}
								ToastUtils.show(SearchPage.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(msg);
					}
				});
		// 5000 ms timeout, one retry and a backoff multiplier of 1.0, so each attempt waits 5000
		// ms and there are at most two attempts.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// Lets Volley answer a repeated URL from its response cache.
		request.setShouldCache(true);
		// MainApplication.queue is the queue shared by the app, not one owned by this Activity.
		mQueue.add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page start and resume here pair with the page end and pause calls in
		// onPause.
		MobclickAgent.onPageStart("SearchPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
