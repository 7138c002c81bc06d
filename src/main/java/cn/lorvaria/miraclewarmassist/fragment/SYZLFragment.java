/*
 * Shows a paged article list with the same pull-down and bottom-load flow as the gift list. The
 * "type" argument names the query parameter that carries typeid, so one screen can filter by
 * either parameter. getData builds the URL from the current pageNo and parses the reply with
 * NetAddress.getNewsRaidersData. It then posts a mission to the main looper that updates newsList,
 * the paging fields and the list view together.
 */
package cn.lorvaria.miraclewarmassist.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.adapter.zhuboAdapter2;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;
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
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 文章列表页（下拉刷新、底部加载更多）。参数 "typeid"，以及 "type"：请求参数名 "arcenumid" 或 "typeid"
 * （缺省为 "typeid"）。点击条目由适配器打开文章详情。
 */
public class SYZLFragment extends Fragment {
	private View view;
	private DropDownListView listView;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private RequestQueue queue;
	private Handler messageHandler;
	private zhuboAdapter2 adapter;
	// 视图重建时保留已加载的数据
	private List<NewsRaiders> newsList = new ArrayList<NewsRaiders>();
	/**
	 * Page for the next request. It is reset to 1 before a pull-down and advanced only after a
	 * page that reports a successor.
	 */
	private int pageNo = 1;
	/**
	 * Kept in the field so a recreated view can restore the bottom control without refetching.
	 */
	private boolean next = false;
	private int typeid;
	private String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_list, null);
		queue = MainApplication.queue;
		messageHandler = new MessageHandler(Looper.getMainLooper());
		typeid = getArguments().getInt("typeid");
		type = getArguments().getString("type");
		if (type == null) {
			type = "typeid";
		}
		listView = (DropDownListView) view.findViewById(R.id.listview);
		proLoading = (ProgressBar) view.findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) view.findViewById(R.id.news_none_result_layout);
		// The adapter receives newsList; the fragment changes that list in place and then calls
		// notifyDataSetChanged.
		adapter = new zhuboAdapter2(getActivity(), newsList, listView, 1);
		listView.setAdapter(adapter);
		listView.setDropDownStyle(true);
		listView.setOnBottomStyle(true);
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Resetting here makes the pull-down request page 1; the old rows are dropped only
				// when the new page arrives.
				pageNo = 1;
				getData(true);
			}
		});
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData(false);
			}
		});
		// Fetches only when nothing has been loaded yet. Otherwise the kept rows and paging state
		// are shown as they are.
		if (newsList.isEmpty()) {
			getData(true);
		} else {
			proLoading.setVisibility(View.GONE);
			listView.setHasMore(next);
		}
		return view;
	}

	private String getUrl() {
		// pageNo is read at call time. For example, pageNo 2, type "arcenumid" and typeid 7 give a
		// query ending in "page=2&arcenumid=7".
		return "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists&pageSize=20&page="
				+ pageNo + "&" + type + "=" + typeid;
	}

	private void getData(final boolean isDropDown) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getUrl(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The result order here is {next, list}, the reverse of the gift parser's
						// {list, next}.
						final Object[] result = NetAddress.getNewsRaidersData(response);
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@SuppressWarnings("unchecked")
							@Override
							public void exec() {
								List<NewsRaiders> page = (List<NewsRaiders>) result[1];
								// 有数据且还有下一页时才翻页
								next = (Boolean) result[0] && page.size() > 0;
								if (next) {
									pageNo++;
								}
								if (isDropDown) {
									newsList.clear();
								}
								newsList.addAll(page);
								adapter.notifyDataSetChanged();
								listView.setHasMore(next);
								// The bottom loading state always ends. The header is closed, with
								// the refresh time, only for pull-down requests.
								listView.onBottomComplete();
								if (isDropDown) {
									SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
									listView.onDropDownComplete("更新于" + df.format(new Date()));
								}
								// The empty-result layout follows the whole list, not just this
								// page.
								layoutNoresult.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
								proLoading.setVisibility(View.GONE);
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
								// On failure the loaded rows stay, and the empty layout appears
								// only if there were none.
								proLoading.setVisibility(View.GONE);
								listView.onBottomComplete();
								if (newsList.isEmpty()) {
									layoutNoresult.setVisibility(View.VISIBLE);
								}
								ToastUtils.show(view.getContext(), "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(msg);
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				// The timeout is 5 s with one retry, which Volley lengthens to 10 s because the
				// multiplier is 1.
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
		// Reported under the runtime class name, so a subclass reports as itself.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
