/*
 * Fetches one list of app items for typeid 31116 with page size 40 through
 * NetAddress.getsubZhuanji and shows it in a DropDownListView. Tapping a row fires an ACTION_VIEW
 * Intent for a download URL built from that item's id and token. onCreate sets up the
 * MessageHandler on the main looper and the shared Volley queue, then runs findview before
 * intview, since intview attaches listeners to the views findview looks up. The success listener
 * appends parsed items to appItemList and posts a mission that binds a new PhoneassistAdapter,
 * shows the list and hides the progress bar. onResume and onPause report to Baidu StatService.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.lorvaria.miraclewarmassist.adapter.PhoneassistAdapter;
import cn.lorvaria.miraclewarmassist.data.AppListItemData;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneassistCollection extends Activity {

	private Handler messageHandler;
	private RequestQueue mQueue;
	private ImageView btn_back;
	/**
	 * Set from the response's "next" field; if reading it throws JSONException, the previous value
	 * stays.
	 */
	private boolean next = true;
	private boolean isStatus = true;
	/**
	 * Created with the activity, so the click handler and the response handler share one list, and
	 * a row position indexes it directly.
	 */
	private List<AppListItemData> appItemList = new ArrayList<AppListItemData>();
	private DropDownListView listView;//自定义滑动ListView
	private ProgressBar proLoading;//进度条
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneassistcollection);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		findview();
		intview();
		intdata();
	}
	
	private void findview(){
		listView = (DropDownListView) findViewById(R.id.listview);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
	}
	private void intview(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppListItemData data = appItemList.get(position);
				Uri uri = Uri.parse(getDownloadUrl(data.getId(),data.getToken()));
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
	}
	/**
	 * Example: id 7 and token "ab" give a URL ending in
	 * index.php?m=android&a=download&aid=7&token=ab.
	 */
	public String getDownloadUrl(int id,String token){
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://marketapi.lorvaria.cn/");
		sbf.append("index.php?m=android&a=download");
		sbf.append("&aid="+id+"&token="+token);
		return sbf.toString();
	}
	private void intdata(){
		getNetData();
	}
	private void getNetData(){
		// Volley sends a request with a null body from this constructor as a GET.
		JsonObjectRequest objectRequest = new JsonObjectRequest(NetAddress.getsubZhuanji(new String[][] {{"typeid","31116"},{"pageSize","40"}}), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							next = response.getBoolean("next");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Items are appended rather than replaced, so each call of getNetData adds
						// to what is already listed.
						appItemList.addAll(NetAddress.getAppList(response,getApplicationContext()));
						Message message = Message.obtain();
						// A new adapter is built and bound on every response instead of notifying
						// an existing one.
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								//新建一个 PhoneassistAdapter 对象，并以appItemList作为参数。
								PhoneassistAdapter adapter = new PhoneassistAdapter(PhoneassistCollection.this, appItemList);
								listView.setAdapter(adapter);//将adapter 绑定到 listview 中去， listview为自定义的下拉刷新的listview
								listView.setVisibility(View.VISIBLE);//显示listview
								proLoading.setVisibility(View.GONE);//隐藏掉进度条
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error path changes the progress bar directly instead of posting a
						// mission, and leaves the list as it is.
						proLoading.setVisibility(View.GONE);
						ToastUtils.show(PhoneassistCollection.this, "请检查网络是否连接正常");
					}
				});
		mQueue.add(objectRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with StatService.onResume for this activity's analytics.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(PhoneassistCollection.this);
	}
}
