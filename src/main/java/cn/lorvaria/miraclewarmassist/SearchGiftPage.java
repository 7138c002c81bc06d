/*
 * Runs a two-stage gift search. On creation it fetches the hot words into a grid. Tapping a word,
 * or the search button, calls search(), which fixes the keyword, resets pageNo to 1 and swaps the
 * hot-word panel for the result list. getData fetches pages for that keyword through NetAddress
 * and its callback parsers, then applies them in missions queued on the main-looper handler.
 * keyword and pageNo are the state that search() shares with the bottom bar's later calls.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.miraclewarmassist.adapter.MyGiftAdapter;
import cn.lorvaria.miraclewarmassist.data.GiftData;
import cn.lorvaria.miraclewarmassist.data.SearchHotData;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;
import cn.lorvaria.miraclewarmassist.webinterface.GetDataBackcall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
 * 礼包搜索: shows the hot words; a hot word or a typed keyword lists the matching gifts, 20 per
 * page, more from the list's bottom bar.
 */
public class SearchGiftPage extends Activity {

	/**
	 * The keyword of the current search; the bottom bar keeps paging through it even if the text
	 * box has changed since.
	 */
	private String keyword = "";
	private int pageNo = 1;
	private Handler messageHandler;
	private List<String> hotWords = new ArrayList<String>();
	private ArrayAdapter<String> hotAdapter;
	private List<GiftData> giftList = new ArrayList<GiftData>();
	private MyGiftAdapter giftAdapter;
	private EditText searched;
	private View layoutHot;
	private DropDownListView listView;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_gift_page);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		searched = (EditText) findViewById(R.id.searched);
		layoutHot = findViewById(R.id.layout_hot);
		listView = (DropDownListView) findViewById(R.id.listview);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);

		GridView gvHot = (GridView) findViewById(R.id.gv_hot);
		hotAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hotWords);
		gvHot.setAdapter(hotAdapter);
		gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Putting the word in the text box first lets search() read it just like a typed
				// keyword.
				searched.setText(hotWords.get(position));
				search();
			}
		});

		giftAdapter = new MyGiftAdapter(this, giftList, listView);
		// Pull-down refresh is off here; only the bottom bar loads more.
		listView.setDropDownStyle(false);
		listView.setOnBottomStyle(true);
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData(false);
			}
		});
		listView.setAdapter(giftAdapter);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		getHotWords();
	}

	private void getHotWords() {
		String url = NetAddress.getNewFullUrl("m=apizhushou&a=hotwords", new String[][] {});
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A null list, errorBackcall and network errors all do nothing, so on any
						// failure the grid simply stays empty.
						NetAddress.getSearchKeyWordsData(new GetDataBackcall() {
							@SuppressWarnings("unchecked")
							@Override
							public void backcall(Object data) {
								final List<SearchHotData> list = (List<SearchHotData>) data;
								if (list == null) {
									return;
								}
								Message msg = Message.obtain();
								msg.obj = new MessageHandler.HandlerMission() {
									@Override
									public void exec() {
										// Words are appended; hot words are fetched only once,
										// from onCreate.
										for (SearchHotData hot : list) {
											hotWords.add(hot.getAppName());
										}
										hotAdapter.notifyDataSetChanged();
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
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		MainApplication.queue.add(request);
	}

	/** An empty keyword is refused; otherwise page 1 of the new keyword replaces the hot words. */
	private void search() {
		String key = searched.getText().toString().trim();
		if (key.length() == 0) {
			ToastUtils.show(this, "请输入礼包名称");
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searched.getWindowToken(), 0);
		keyword = key;
		pageNo = 1;
		// The hot-word panel is hidden for good; nothing on this page shows it again.
		layoutHot.setVisibility(View.GONE);
		layoutNoresult.setVisibility(View.GONE);
		// The spinner shows only for a fresh search, not for bottom-bar loads.
		proLoading.setVisibility(View.VISIBLE);
		getData(true);
	}

	private void getData(final boolean isNew) {
		String url;
		try {
			// The keyword is URL-encoded as UTF-8 before the query is built; for example, a space
			// goes out as "+".
			url = NetAddress.getNewFullUrl("m=apizhushou&a=search", new String[][] {
					{ "keyword", URLEncoder.encode(keyword, "UTF-8") },
					{ "page", "" + pageNo }, { "pageSize", "20" } });
		} catch (UnsupportedEncodingException e) {
			return;
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						NetAddress.getCardGiftListData(new GetDataBackcall() {
							@SuppressWarnings("unchecked")
							@Override
							public void backcall(Object data) {
								// {list, next} or {list, next, errcode, msg}
								final List<GiftData> list = (List<GiftData>) ((Object[]) data)[0];
								// Only the first two slots are read; any error code and message
								// after them are not used here.
								final boolean next = (Boolean) ((Object[]) data)[1];
								Message msg = Message.obtain();
								msg.obj = new MessageHandler.HandlerMission() {
									@Override
									public void exec() {
										// A new keyword clears old results only when its first
										// page arrives, so the previous results stay up until
										// then.
										if (isNew) {
											giftList.clear();
										}
										giftList.addAll(list);
										// pageNo moves on only when the page brought items.
										// Example: after page 1 returns 20 items pageNo is 2, and
										// an empty page 2 leaves it at 2.
										if (list.size() > 0) {
											pageNo++;
										}
										giftAdapter.notifyDataSetChanged();
										listView.setHasMore(next);
										listView.onBottomComplete();
										proLoading.setVisibility(View.GONE);
										// With no results the list itself is hidden and the
										// no-result layout takes its place.
										listView.setVisibility(giftList.isEmpty() ? View.GONE : View.VISIBLE);
										layoutNoresult.setVisibility(giftList.isEmpty() ? View.VISIBLE : View.GONE);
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
								proLoading.setVisibility(View.GONE);
								listView.onBottomComplete();
								// Earlier results stay, and the empty layout shows only if there
								// are none. pageNo is unchanged, so the bottom bar repeats the
								// same page.
								if (giftList.isEmpty()) {
									layoutNoresult.setVisibility(View.VISIBLE);
								}
								ToastUtils.show(SearchGiftPage.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(msg);
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		request.setShouldCache(false);
		MainApplication.queue.add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchGiftPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchGiftPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
