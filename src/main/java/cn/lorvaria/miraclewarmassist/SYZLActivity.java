/*
 * Shows a list of NewsRaiders articles beside a ListView of seven fixed categories; picking one
 * resets paging and reloads page 1 using that category's id and query parameter name. Each load is
 * a GetDataTask that queues a Volley request for 20 items at pageNo, and its callbacks post
 * HandlerMission work to a main-looper MessageHandler that fills newsList, updates the
 * DropDownListView and advances pageNo. Pull-down reloads page 1, and after a successful pull-down
 * with more pages a bottom listener fetches the next page. The search box and button open
 * SearchPage with the current category.
 */
package cn.lorvaria.miraclewarmassist;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.miraclewarmassist.adapter.ZhuBobtnAdapter;
import cn.lorvaria.miraclewarmassist.adapter.zhuboAdapter2;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;
import cn.lorvaria.miraclewarmassist.data.ZhuBoData;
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

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 攻略列表界面，点击左侧按钮切换分类
 * 
 */
public class SYZLActivity extends BaseActivity {

	private RequestQueue mQueue;
	/**
	 * Next page to request; getUrl reads it when the request is built, and a non-empty response
	 * with more pages increments it.
	 */
	private int pageNo = 1;
	/**
	 * Set from the first element of each parsed response.
	 */
	private boolean next = false;

	private ZhuBobtnAdapter zbadapter;
	private List<NewsRaiders> newsList;
	private zhuboAdapter2 newsRaidersAdapter;
	private DropDownListView listView;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private ImageView ivBack;
	private Handler messageHandler;
	private EditText searched;
	private Button btn_search;
	private String key = "";
	/**
	 * Current category id, starting at the first button's id; responses for any other id are
	 * dropped in onResponse.
	 */
	private int typeid = 4221;
	private List<ZhuBoData> buttonlist = new ArrayList<ZhuBoData>();
	/**
	 * Query parameter that carries typeid: "arcenumid" for the first three buttons, "typeid" for
	 * the rest.
	 */
	private String typeflag = "arcenumid";
	private ListView listbtn;
	private ImageView cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainzhubo_list);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();

		initView();

		// Built after initView because the adapter takes the list view.
		newsRaidersAdapter = new zhuboAdapter2(SYZLActivity.this, newsList,
				listView, 1);

		listView.setAdapter(newsRaidersAdapter);

		intListen();
		intData();
		// The first load runs as a drop-down, so it replaces the list and installs the bottom
		// listener.
		new GetDataTask(true, typeid, typeflag).execute();
	}

	private void initView() {
		listbtn = (ListView) findViewById(R.id.lift_btn);
		listView = (DropDownListView) findViewById(R.id.listview_zhubo);
		proLoading = (ProgressBar) findViewById(R.id.progress_list_zhubo);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout_zhubo);
		ivBack = (ImageView) findViewById(R.id.btn_back);
		searched = (EditText) findViewById(R.id.searched);
		btn_search = (Button) findViewById(R.id.btn_search);
		cancle = (ImageView) findViewById(R.id.cancle);
	}

	private void intData() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before the screen closes.
				imm.hideSoftInputFromWindow(searched.getWindowToken(), 0);
				finish();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searched.setText("");
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SYZLActivity.this, SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", typeflag);
				startActivity(intent);
			}
		});

		searched.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 先让输入框失去焦点，再次点击时可重新获得焦点
					searched.setFocusable(false);
					searched.setFocusableInTouchMode(true);
					Intent intent = new Intent(SYZLActivity.this,
							SearchPage.class);
					intent.putExtra("typeid", typeid);
					intent.putExtra("type", typeflag);
					startActivity(intent);
				}
			}
		});

		searched.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SYZLActivity.this,
						SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", typeflag);
				startActivity(intent);
			}
		});
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// pageNo is reset before the task starts because getUrl reads it when the request
				// is built.
				pageNo = 1;
				new GetDataTask(true, typeid, typeflag).execute();
			}
		});
	}

	private void intListen() {
		// Each entry holds a label, an id and a parameter name; positions in this list are what
		// onItemClick indexes.
		buttonlist.add(new ZhuBoData("新手攻略", 4221, "arcenumid"));
		buttonlist.add(new ZhuBoData("高分攻略", 5189, "arcenumid"));
		buttonlist.add(new ZhuBoData("推荐攻略", 5907, "arcenumid"));
		buttonlist.add(new ZhuBoData("服装店", 33012, "typeid"));
		buttonlist.add(new ZhuBoData("设计工坊", 33014, "typeid"));
		buttonlist.add(new ZhuBoData("迷之屋", 33016, "typeid"));
		buttonlist.add(new ZhuBoData("竞技场", 30654, "typeid"));
		zbadapter = new ZhuBobtnAdapter(this, buttonlist);
		listbtn.setAdapter(zbadapter);

		listbtn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The list is emptied, pageNo reset and typeid switched before the task runs, so
				// late responses for the previous category fail the typeid check and are
				// discarded.
				if (newsList != null) {
					newsList.clear();
				}
				pageNo = 1;
				typeid = buttonlist.get(position).getType();
				typeflag = buttonlist.get(position).getTypeflag();
				new GetDataTask(true, typeid, typeflag).execute();
				// Marks the chosen button so the adapter can show it as selected.
				zbadapter.setPosition(position);
				zbadapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public boolean isFinishing() {
		return super.isFinishing();
	}

	/**
	 * With pageNo 2, typeflag "typeid" and typeIds 33012, the query ends
	 * "&pageSize=20&page=2&typeid=33012".
	 */
	private String getUrl(int typeIds, String typeflag) {
		return "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists"
				+ "&pageSize=20&page=" + pageNo + "&" + typeflag + "="
				+ typeIds;
	}

	/**
	 * Captures the category id and parameter name at creation; isDropDown chooses between
	 * replacing the list and appending to it.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {
		private boolean isDropDown;
		private int typeids;
		private String typeflag;

		public GetDataTask(boolean isDropDown, int typeids, String typeflag) {
			this.isDropDown = isDropDown;
			this.typeids = typeids;
			this.typeflag = typeflag;
		}

		@Override
		protected List<NewsRaiders> doInBackground(Void... params) {
			// Only builds and enqueues the request; the result arrives later through the
			// callbacks, and the returned value is the shared list as it stands now.
			final String url = getUrl(typeids, typeflag);
			JsonObjectRequest request = new JsonObjectRequest(
					Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							if (typeids != typeid) { // 已切换到别的分类，丢弃旧分类的结果
								return;
							}
							// Element 0 is the Boolean next flag and element 1 the list of rows,
							// as the casts below expect.
							final Object[] result = NetAddress
									.getNewsRaidersData(response);
							next = (Boolean) result[0];
							Message msg = Message.obtain();
							msg.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									// the branch that finds no rows shows it again
									layoutNoresult.setVisibility(View.GONE);
									// With more pages and 20 rows on a first load, pageNo goes
									// from 1 to 2 and the list is replaced; with more pages but no
									// rows, loading stops and the no-result layout shows; with no
									// more pages, the rows are replaced or appended and loading
									// stops.
									if (next) {
										if (result[1] != null
												&& ((List<NewsRaiders>) result[1])
														.size() > 0) {
											pageNo++;
											if (isDropDown) {
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												// Each successful drop-down installs a listener that
												// appends the next page using this task's id and
												// parameter name, so appended pages stay in the same
												// category.
												listView.setOnBottomListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														new GetDataTask(false,
																typeids,
																GetDataTask.this.typeflag)
																.execute();
													}
												});
												newsList.clear();
												newsList.addAll((List<NewsRaiders>) result[1]);
												newsRaidersAdapter
														.notifyDataSetChanged();
												listView.onBottomComplete();
												// Month-day and time shown in the drop-down header
												// as the update time.
												SimpleDateFormat df = new SimpleDateFormat(
														"MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于"
														+ df.format(new Date()));
											} else {
												newsList.addAll((List<NewsRaiders>) result[1]);
												newsRaidersAdapter
														.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										} else { // 返回数据为空
											listView.setHasMore(false);
											listView.onBottomComplete();
											layoutNoresult
													.setVisibility(View.VISIBLE);
										}
									} else { // 没有下一页
										if (isDropDown) {
											newsList.clear();
										}
										newsList.addAll((List<NewsRaiders>) result[1]);
										newsRaidersAdapter
												.notifyDataSetChanged();
										listView.setHasMore(false);
										listView.onBottomComplete();
									}
									proLoading.setVisibility(View.GONE);
								}
							};
							messageHandler.sendMessage(msg);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// pageNo is not advanced on failure, so the next attempt requests the
							// same page.
							Message msg = Message.obtain();
							msg.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									proLoading.setVisibility(View.GONE);
									listView.onBottomComplete();
									layoutNoresult
											.setVisibility(View.VISIBLE);
									ToastUtils.show(SYZLActivity.this,
											"请检查网络是否连接正常");
								}
							};
							messageHandler.sendMessage(msg);
						}
					}) {
				@Override
				public RetryPolicy getRetryPolicy() {
					// Same policy as the other list screens: 5000 ms timeout and one retry.
					return new DefaultRetryPolicy(5000, 1,
							1.0f);
				}

			};
			request.setShouldCache(true);
			mQueue.add(request);
			return newsList;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the screen from the AppManager registry.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page "JCSPACtivity", pairing with onPageStart in onResume.
		MobclickAgent.onPageEnd("JCSPACtivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("JCSPACtivity");
	}
}
