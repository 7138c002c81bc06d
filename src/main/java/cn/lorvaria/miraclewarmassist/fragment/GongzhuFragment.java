/*
 * Loads pages of twenty articles from a JSON list endpoint into a grid, and a tap opens
 * NewsDetailActivity with aid, title and litpic. Volley callbacks wrap their work in a
 * MessageHandler.HandlerMission sent to a handler on the main looper. pageNo, next and isLoading
 * are shared by the scroll listener and those missions. A request starts only when none is running
 * and more pages remain, and each callback clears isLoading.
 */
package cn.lorvaria.miraclewarmassist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.NewsDetailActivity;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.adapter.TongYongListAdapter;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 章节攻略图文格子：参数 "typeid" 的文章，滑到底部加载下一页，点击打开文章详情。
 */
public class GongzhuFragment extends Fragment {
	private View view;
	private GridView gridView;
	private RelativeLayout loadMoreView;
	private View loadingTishi;
	private RelativeLayout noResult;
	private RequestQueue queue;
	private Handler messageHandler;
	private TongYongListAdapter adapter;
	// 视图重建时保留已加载的数据
	private List<NewsRaiders> list = new ArrayList<NewsRaiders>();
	private int pageNo = 1;
	/**
	 * Set false once a page comes back empty or the server reports no more, which stops further
	 * loads and hides the footer.
	 */
	private boolean next = true;
	// 防止重复加载
	private boolean isLoading = false;
	private int typeid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_grid, null);
		queue = MainApplication.queue;
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// Arguments must be set; a missing typeid key reads as 0.
		typeid = getArguments().getInt("typeid");
		gridView = (GridView) view.findViewById(R.id.grid_tongyong);
		loadMoreView = (RelativeLayout) view.findViewById(R.id.layout_loading);
		loadingTishi = view.findViewById(R.id.loading_tishi);
		noResult = (RelativeLayout) view.findViewById(R.id.tongyong_none_result_layout);
		adapter = new TongYongListAdapter(getActivity(), list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				NewsRaiders data = (NewsRaiders) gridView.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				startActivity(intent);
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
				// 滑到最后一项时加载下一页
				if (v.getLastVisiblePosition() == v.getCount() - 1 && !isLoading && next) {
					// This check runs only on scroll-state changes, that is, when a scroll starts
					// or stops. Example: with 20 items loaded, a last visible index of 19 equals
					// 20 - 1, so the next page is requested if nothing is in flight.
					getData();
				}
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// A non-empty list means the view was recreated after earlier loads, so only the state
		// views are refreshed and no new request is sent.
		if (list.isEmpty()) {
			getData();
		} else {
			showState();
		}
		return view;
	}

	private void showState() {
		loadingTishi.setVisibility(View.GONE);
		// The footer shows while more pages may exist; the empty-state view and the grid are
		// mutually exclusive.
		loadMoreView.setVisibility(next ? View.VISIBLE : View.GONE);
		noResult.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		gridView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void getData() {
		// Set before queueing, so a second scroll event during the request cannot start a
		// duplicate load.
		isLoading = true;
		String url = "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists&pageSize=20&page="
				+ pageNo + "&typeid=" + typeid;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								List<NewsRaiders> page = NetAddress.getTujianData(response);
								// Both conditions are needed: an empty page ends paging even if
								// the server says next. pageNo only advances when another page
								// exists. After page 3 with next true, the following request asks
								// for page 4.
								next = response.optBoolean("next") && page.size() > 0;
								if (next) {
									pageNo++;
								}
								// Appends rather than replaces, keeping earlier pages in order.
								list.addAll(page);
								adapter.notifyDataSetChanged();
								showState();
								isLoading = false;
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
								loadingTishi.setVisibility(View.GONE);
								// next and pageNo stay unchanged, so reaching the last item again
								// retries the same page.
								loadMoreView.setVisibility(View.GONE);
								if (list.isEmpty()) {
									noResult.setVisibility(View.VISIBLE);
								}
								isLoading = false;
								ToastUtils.show(view.getContext(), "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(msg);
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				// A 5000 ms timeout, one retry and a backoff multiplier of 1.0 give at most two
				// attempts of 5000 ms each.
				return new DefaultRetryPolicy(5000, 1, 1.0f);
			}
		};
		request.setShouldCache(true);
		queue.add(request);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Both analytics services are told of the page start here and of its end in onPause, using
		// the simple class name as the page name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
