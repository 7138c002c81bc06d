/*
 * Loads one forum thread's posts page by page and appends them to a list with a load-more bar.
 * getData builds the URL from tid and pageNo, and NetAddress parses each reply into a has-next
 * flag and a list of posts. A mission queued on the main-looper handler then numbers the posts,
 * sets the title and switches the loading and empty views. The bottom bar asks for another page
 * only while the last reply said more exist.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.adapter.BbsDetailAdapter;
import cn.lorvaria.miraclewarmassist.data.BbsData;
import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;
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
 * 帖子详情: the posts of one forum thread ("tid"), 10 a page, more from the bottom bar.
 */
public class BbsDetailPage extends Activity {

	private int tid;
	/** Page of the next request; advanced after each page that arrives. */
	private int pageNo = 1;
	/**
	 * False until the first reply arrives, so a bottom-bar click before then does nothing.
	 */
	private boolean next = false;
	private List<BbsData> postList = new ArrayList<BbsData>();
	private BbsDetailAdapter adapter;
	private DropDownListView listView;
	private TextView tv_title;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_detail);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// The opener passes the thread id as an int extra named "tid"; Bundle.getInt gives 0 when
		// that key is absent.
		tid = getIntent().getExtras().getInt("tid");
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
		listView = (DropDownListView) findViewById(R.id.listview);
		adapter = new BbsDetailAdapter(this, postList);
		listView.setAdapter(adapter);
		listView.setOnBottomStyle(true);
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored before the first reply and after the server reports the last page.
				if (next) {
					getData();
				}
			}
		});
		getData();
	}

	private void getData() {
		String url = "http://bbs.portal.example/api/zhushouapi.php?action=view&tid=" + tid
				+ "&page=" + pageNo + "&pageSize=10";
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// object[0] is the has-next flag and object[1] the parsed post list, as
						// exec reads them below.
						final Object[] object = NetAddress.getTopicDetailData(response);
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@SuppressWarnings("unchecked")
							@Override
							public void exec() {
								next = (Boolean) object[0];
								List<BbsData> list = (List<BbsData>) object[1];
								// Example: once page 1 has put 10 posts in postList, the posts of
								// page 2 are numbered 11 to 20.
								for (BbsData bbs : list) {
									// the parser counts floors per page; count them over the thread
									bbs.setFloor(postList.size() + 1);
									postList.add(bbs);
								}
								// The title is taken from the first post, and only on page 1; an
								// empty first page leaves the title as it was.
								if (pageNo == 1 && postList.size() > 0) {
									tv_title.setText(postList.get(0).getSubject());
								}
								// pageNo advances even when the page was empty, so the next
								// request asks for the following page.
								pageNo++;
								adapter.notifyDataSetChanged();
								proLoading.setVisibility(View.GONE);
								layoutNoresult.setVisibility(postList.size() > 0 ? View.GONE : View.VISIBLE);
								// Once the server reports no further page, load-more is switched
								// off, and nothing on this page turns it back on.
								if (!next) {
									listView.setHasMore(false);
								}
								listView.onBottomComplete();
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								proLoading.setVisibility(View.GONE);
								listView.onBottomComplete();
								// Posts already shown stay put, and the empty view appears only if
								// nothing has loaded. pageNo is unchanged, so a later request asks
								// for the same page again.
								if (postList.size() == 0) {
									layoutNoresult.setVisibility(View.VISIBLE);
								}
								ToastUtils.show(BbsDetailPage.this, "请检查网络是否连接正常");
							}
						};
						messageHandler.sendMessage(message);
					}
				});
		// One retry with a 5000 ms timeout and a multiplier of 1.0. The retry waits up to 10000 ms
		// (5000 + 5000 × 1.0), so a dead connection fails after about 15 s.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// Requests go through the single Volley queue that MainApplication.onCreate creates.
		MainApplication.queue.add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BbsDetailPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BbsDetailPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
