/*
 * Shows a paged list of gifts for the "typeid" argument and lets a logged-in user claim a code
 * from one. Pull-down reloads page 1 and replaces the rows. The bottom control appends the next
 * page. Both go through getData, which posts its result to the main looper as a mission. That
 * mission updates giftList, the paging fields and the list view together. Tapping a row reads the
 * stored uid; with one, takeCode asks the server for a code, otherwise the login screen opens and
 * the user must tap again afterwards.
 */
package cn.lorvaria.miraclewarmassist.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.adapter.ViewHolder;
import cn.lorvaria.miraclewarmassist.data.GiftData;
import cn.lorvaria.miraclewarmassist.usemanager.LoginActivity;
import cn.lorvaria.miraclewarmassist.util.DataTypeMap;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;
import cn.lorvaria.miraclewarmassist.webinterface.GetDataBackcall;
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
 * 礼包列表页（热门推荐）：参数 "typeid" 的礼包，下拉刷新、底部加载更多；点击礼包领号（未登录先登录）。
 */
public class RecGiftFragment extends Fragment {
	private View view;
	private DropDownListView listView;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private RequestQueue queue;
	private Handler messageHandler;
	private GiftListAdapter adapter;
	// 视图重建时保留已加载的数据
	private List<GiftData> giftList = new ArrayList<GiftData>();
	/**
	 * Page that the next request asks for. It is reset to 1 before a pull-down and advanced only
	 * after a page that reports a successor.
	 */
	private int pageNo = 1;
	/**
	 * Whether another page exists. It is kept in the field so a recreated view can restore the
	 * bottom control without refetching.
	 */
	private boolean next = false;
	private int typeid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_list, null);
		queue = MainApplication.queue;
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// The fragment must be created with an arguments bundle; a missing "typeid" reads as 0.
		typeid = getArguments().getInt("typeid");
		listView = (DropDownListView) view.findViewById(R.id.listview);
		proLoading = (ProgressBar) view.findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) view.findViewById(R.id.news_none_result_layout);
		adapter = new GiftListAdapter(getActivity(), giftList);
		listView.setAdapter(adapter);
		listView.setDropDownStyle(true);
		listView.setOnBottomStyle(true);
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Resetting here makes the pull-down request page 1, and the matching clear in
				// exec drops the old rows only once the new page has arrived.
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// -1 means not logged in. LoginActivity stores the real uid under the same
				// preferences file and key.
				int uid = getActivity().getSharedPreferences("miraclewarmassist", Context.MODE_PRIVATE).getInt("uid", -1);
				if (uid != -1) {
					takeCode((GiftData) parent.getItemAtPosition(position), uid);
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}
		});
		// An empty list means nothing has been loaded yet, so only then is a fetch started.
		// Otherwise the kept rows show at once and the bottom control gets its saved state back.
		if (giftList.isEmpty()) {
			getData(true);
		} else {
			proLoading.setVisibility(View.GONE);
			listView.setHasMore(next);
		}
		return view;
	}

	private void getData(final boolean isDropDown) {
		// The URL takes pageNo at call time, so pageNo must be settled before getData runs; each
		// page holds up to 20 rows.
		String url = NetAddress.getNewFullUrl("m=apizhushou&a=lists", new String[][] {
				{ "typeid", "" + typeid }, { "page", "" + pageNo }, { "pageSize", "20" } });
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						NetAddress.getCardGiftListData(new GetDataBackcall() {
							@Override
							public void backcall(Object data) {
								// 结果为 {list, next}，或 {list, next, errcode, msg}
								final Object[] result = (Object[]) data;
								Message msg = Message.obtain();
								msg.obj = new MessageHandler.HandlerMission() {
									@SuppressWarnings("unchecked")
									@Override
									public void exec() {
										List<GiftData> page = (List<GiftData>) result[0];
										// A successor counts only when the server flags one and
										// this page is not empty. For example, the first load
										// returns 20 rows with the flag true, so pageNo becomes 2
										// and the next bottom load asks for page 2. An empty page
										// stops paging even if the flag is true.
										next = (Boolean) result[1] && page.size() > 0;
										if (next) {
											pageNo++;
										}
										if (isDropDown) {
											giftList.clear();
										}
										giftList.addAll(page);
										adapter.notifyDataSetChanged();
										listView.setHasMore(next);
										// The bottom loading state always ends. The pull-down
										// header is closed only for pull-down requests, stamped
										// with the month, day and time of the refresh.
										listView.onBottomComplete();
										if (isDropDown) {
											SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
											listView.onDropDownComplete("更新于" + df.format(new Date()));
										}
										// The empty-result layout follows the whole list, not just
										// this page.
										layoutNoresult.setVisibility(giftList.isEmpty() ? View.VISIBLE : View.GONE);
										proLoading.setVisibility(View.GONE);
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
								// On a network failure the rows already shown stay, and the empty
								// layout appears only if there were none.
								proLoading.setVisibility(View.GONE);
								listView.onBottomComplete();
								if (giftList.isEmpty()) {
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
				// The timeout is 5 s with one retry; with a multiplier of 1, Volley gives the
				// retry up to 10 s.
				return new DefaultRetryPolicy(5000, 1, 1.0f);
			}
		};
		// List responses may be kept in Volley's cache.
		request.setShouldCache(true);
		queue.add(request);
	}

	/** 领号：成功时显示卡号（卡号随即出现在我的礼包），否则显示服务器的提示 */
	private void takeCode(final GiftData gift, int uid) {
		// The claim URL carries the gift id and the user id. A status of 1 in the reply means a
		// code was issued in "number"; any other status carries the reason in "msg".
		String url = DataTypeMap.NetHeadURL.Linghao() + "aid=" + gift.getId() + "&uid=" + uid;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response.optInt("status") == 1) {
							new AlertDialog.Builder(view.getContext()).setTitle(gift.getTitle())
									.setMessage("卡号：" + response.optString("number")).setPositiveButton("确定", null).show();
						} else {
							ToastUtils.show(view.getContext(), response.optString("msg"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(view.getContext(), "请检查网络是否连接正常");
					}
				});
		// Not cached, so every tap sends a fresh claim to the server.
		request.setShouldCache(false);
		queue.add(request);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported in pairs under the runtime class name, so subclasses
		// such as LatestGiftFragment report as themselves.
		StatService.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/** 礼包条目：图标、标题、剩余、有效期、内容 */
	private static class GiftListAdapter extends BaseAdapter {
		private Activity context;
		/**
		 * This is the same list object as giftList, so changing giftList and then calling
		 * notifyDataSetChanged is enough to refresh the rows.
		 */
		private List<GiftData> list;

		GiftListAdapter(Activity context, List<GiftData> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GiftData gift = list.get(position);
			// Rows are recycled; a new view is inflated only when the list has none to reuse.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.recgift_item, null);
			}
			ImageView icon = ViewHolder.get(convertView, R.id.iv_icon);
			TextView title = ViewHolder.get(convertView, R.id.tv_title);
			TextView remain = ViewHolder.get(convertView, R.id.tv_remain);
			TextView date = ViewHolder.get(convertView, R.id.tv_date);
			TextView reward = ViewHolder.get(convertView, R.id.tv_reward);
			title.setText(gift.getTitle());
			// The proportion is shown as a percentage, e.g. 35 gives "剩余：35%".
			remain.setText("剩余：" + gift.getProportion() + "%");
			date.setText("有效期：" + gift.getSdate() + " 至 " + gift.getEdate());
			reward.setText(gift.getReward());
			// The placeholder is set first so a reused row does not keep the previous gift's icon
			// while the cache loads this one.
			icon.setImageResource(R.drawable.tongyonglistadapter_pic);
			MainApplication.IMAGE_CACHE.get(gift.getIconUrl(), icon);
			return convertView;
		}
	}
}
