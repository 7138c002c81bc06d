/*
 * Loads the user's claimed gift codes once on creation, and a long press deletes one. Both
 * requests take the uid saved in the "miraclewarmassist" preferences and build their URLs through
 * NetAddress. The list reply is appended in a mission queued on the main-looper handler. The
 * delete reply updates the adapter directly in Volley's callback, which Volley delivers on the
 * main thread.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.miraclewarmassist.adapter.MyGiftAdapter;
import cn.lorvaria.miraclewarmassist.data.GiftData;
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
 * 我的礼包: the gift codes the logged-in user has claimed (MainPage opens it only with a uid); a long press
 * on a code deletes it from the box.
 */
public class MyGiftActivity extends Activity {

	private List<GiftData> giftList = new ArrayList<GiftData>();
	private MyGiftAdapter adapter;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gift);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		ListView listView = (ListView) findViewById(R.id.listview);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
		adapter = new MyGiftAdapter(this, giftList, listView);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The long-pressed item is fetched from the adapter by position. Returning true
				// stops the press from also counting as a click.
				delete(adapter.getItem(position));
				return true;
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData();
	}

	private void getData() {
		// A missing key yields -1, which is still sent as the uid.
		int uid = getSharedPreferences("miraclewarmassist", MODE_PRIVATE).getInt("uid", -1);
		String url = NetAddress.getMyCard(new String[][] { { "uid", "" + uid } });
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Parsing happens in Volley's callback; only the list update is deferred
						// to the handler.
						final List<GiftData> list = NetAddress.getMyCardData(response);
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// Items are appended and never cleared, since getData runs only
								// once, from onCreate.
								giftList.addAll(list);
								adapter.notifyDataSetChanged();
								proLoading.setVisibility(View.GONE);
								if (giftList.isEmpty()) {
									layoutNoresult.setVisibility(View.VISIBLE);
								}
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
								// The only fetch failed, so nothing is listed and the no-result
								// layout is shown.
								proLoading.setVisibility(View.GONE);
								layoutNoresult.setVisibility(View.VISIBLE);
								ToastUtils.show(MyGiftActivity.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(msg);
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// The box changes whenever a code is claimed, so it is always fetched anew.
		request.setShouldCache(false);
		MainApplication.queue.add(request);
	}

	private void delete(final GiftData gift) {
		int uid = getSharedPreferences("miraclewarmassist", MODE_PRIVATE).getInt("uid", -1);
		// The delete call carries the gift's id together with the same saved uid.
		String url = NetAddress.cardDelete(new String[][] { { "id", "" + gift.getId() }, { "uid", "" + uid } });
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// NetAddress.cardDelete(response) reads the server's verdict, and the item
						// leaves the list only when it returns true.
						if (NetAddress.cardDelete(response)) {
							adapter.remove(gift);
							// Deleting the last code brings the no-result layout back.
							layoutNoresult.setVisibility(giftList.isEmpty() ? View.VISIBLE : View.GONE);
						} else {
							ToastUtils.show(MyGiftActivity.this, "删除失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(MyGiftActivity.this, "删除失败，请检查网络是否连接正常");
					}
				});
		// This request keeps Volley's default retry policy, unlike the list fetch.
		request.setShouldCache(false);
		MainApplication.queue.add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyGiftActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyGiftActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
