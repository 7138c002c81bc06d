/*
 * Lists posts page by page, twenty at a time, with pull-down refresh and tap-to-load-more at the
 * bottom. GetDataTask only enqueues a Volley request. The response callback parses the reply
 * through NetAddress and posts a HandlerMission to a main-looper MessageHandler, which updates the
 * list, the adapter and pageNo. Pull-down and returning from the post form both reset pageNo to 1
 * and reload, replacing the list, while bottom loads append to it. A notice popup appears once,
 * when the window first gains focus, unless the ignore choice has been stored in shared
 * preferences.
 */
package cn.lorvaria.miraclewarmassist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.adapter.LoveAdapter;
import cn.lorvaria.miraclewarmassist.data.LoveData;
import cn.lorvaria.miraclewarmassist.usemanager.LoginActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LoveActivity extends Activity
{
  private RelativeLayout activity_love;
  private Handler messageHandler;
  private ImageView btn_back;
  private List<LoveData> loveList;
  private LoveAdapter loveAdapter;
  private DropDownListView listView;
  /**
   * Page number the next request asks for. It starts at 1, is reset to 1 before every refresh, and
   * grows by one after each page that came back with entries.
   */
  private int pageNo = 1;
  private RelativeLayout layoutNoresult;
  private ProgressBar proLoading;
  private TextView tvTitle;
  private RelativeLayout layout_liuyan;
  private TextView tv_mynotice;
  /**
   * Set from each response's first element and read by the main-thread mission that follows it; it
   * is shared by every GetDataTask.
   */
  private boolean next = false;
  private SharedPreferences.Editor editor;
  private SharedPreferences preferences;
  private RequestQueue mQueue;
  /**
   * Limits the notice popup to one showing per activity instance, even though window focus changes
   * many times.
   */
  private boolean isFirstShow=true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loveactivity);
    // Built on the main looper so HandlerMission bodies posted from Volley callbacks run on the UI
    // thread, where the views may be touched.
    messageHandler = new MessageHandler(Looper.getMainLooper());
    mQueue=MainApplication.queue;
    loveList = new ArrayList<LoveData>();
    preferences = getSharedPreferences("miraclewarmassist", MODE_PRIVATE);
    editor = preferences.edit();
    intView();
    intData();
    // The initial load is treated as a refresh, which creates the adapter that later bottom loads
    // append through.
    new GetDataTask(true).execute();
    AppManager.getAppManager().addActivity(this);
  }

  private void intView() {
    activity_love = (RelativeLayout) findViewById(R.id.activity_love);
    listView = (DropDownListView) findViewById(R.id.listview);
    View.inflate(this,R.layout.love_qq_notice,null);
    btn_back= (ImageView) findViewById(R.id.btn_back);
    tvTitle = (TextView) findViewById(R.id.tv_title);
    proLoading = (ProgressBar) findViewById(R.id.progress_list);
    layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
    layout_liuyan= (RelativeLayout) findViewById(R.id.layout_liuyan);
    tv_mynotice= (TextView) findViewById(R.id.tv_mynotice);
    btn_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    tv_mynotice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 跳转方法
        if (preferences.getInt("uid",
            -1) != -1) {
          Intent intent = new Intent(LoveActivity.this,
             MyLoveNoticeActivity.class);
          startActivity(intent);
        } else {

          Intent intent = new Intent(LoveActivity.this,
              LoginActivity.class);
          startActivity(intent);
        }
      }
    });
    layout_liuyan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent=new Intent(LoveActivity.this,LoveCommitActivity.class);
        // Request code 309 is not checked on return: onActivityResult reloads the first page
        // whenever this form closes, whatever the result.
        startActivityForResult(intent,309);
      }
    });
  }

  private void intData() {
    listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

      @Override
      public void onDropDown() {
        // Reset before the task starts because getUrl reads pageNo when the request is built.
        pageNo = 1;
        new GetDataTask(true).execute();
      }
    });

  }

  private String getUrl() {
     // Page size is fixed at 20, and the page number comes from pageNo at call time. For example,
     // after the first page has loaded, pageNo is 2, so the next bottom load asks for page=2.
     return "http://zhushouapi.assist.example/index.php?m=love&a=index&pageSize=20&page="+pageNo+"&did=878597";
  }


  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // The popup waits for focus because showAtLocation needs its parent view attached to a window,
    // which is not yet true in onCreate. The preference defaults to true, so the popup shows until
    // the ignore button clears it.
    if(hasFocus&&preferences.getBoolean("lovenotice",true)){
      if(isFirstShow){
        new PopupWindows(this,activity_love);
        isFirstShow=false;
      }
    }
  }

  /**
   * 第一次打开显示弹出的小对话框
   */
@SuppressLint("InflateParams")
public class PopupWindows extends PopupWindow{
	/**
	 * Full-screen (MATCH_PARENT) focusable popup. The background drawable lets outside
	 * touches and the back key dismiss it.
	 */
	public PopupWindows(Context mContext, View parent) {
		View view = View.inflate(mContext, R.layout.pop_love_notice, null);
	  RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_dialog);
	  Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fanzhuan);
	  layout.startAnimation(animation);
	  this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	  this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	  this.setBackgroundDrawable(new BitmapDrawable());
	  this.setOutsideTouchable(true);
	  this.setFocusable(true);
	  this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
			  | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	  this.setContentView(view);
	  showAtLocation(parent, Gravity.CENTER, 0, 0);
    Button ignore=(Button) view.findViewById(R.id.btn_ignore);
    ImageView iv_colse= (ImageView) view.findViewById(R.id.iv_colse);
    iv_colse.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    ignore.setOnClickListener(new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
			// Storing false here stops the popup on every later visit, while the close icon above
			// only dismisses it this time.
			editor.putBoolean("lovenotice",false);
			editor.commit();
      dismiss();

    	}
    });
	}
}

  private class GetDataTask extends AsyncTask<Void, Void, List<LoveData>> {

    /**
     * True for a refresh, which replaces the list and builds a new adapter; false for a bottom
     * load, which appends to the existing one.
     */
    private boolean isDropDown;

    public GetDataTask(boolean isDropDown) {
      this.isDropDown = isDropDown;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<LoveData> doInBackground(Void... arg0) {
      // Runs on the task's background thread, but only to build and enqueue the request. The data
      // arrives later through the listeners below, and the list returned here is just the current
      // one at enqueue time.
      String url = getUrl();
      final JsonObjectRequest jsobjrequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(final JSONObject response) {
          final Object[] data = NetAddress.getNewsLoveData(response);
          // data[0] says whether more pages exist and data[1] holds this page's entries, as
          // produced by NetAddress.getNewsLoveData.
          next = (Boolean) data[0];
          Message msg = Message.obtain();
          msg.obj = new MessageHandler.HandlerMission() {
            @Override
            public void exec() {
              if (next) {
                if (data[1] != null && ((List<LoveData>) data[1]).size() > 0) {
                  // Advanced only when the page had entries, so an empty or failed load leaves the
                  // same page to be requested next time.
                  pageNo++;
                  if (isDropDown) {
                    listView.setDropDownStyle(true);
                    listView.setOnBottomStyle(true);
                    // Bottom taps start an append load for the page that pageNo now points to.
                    listView.setOnBottomListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        new GetDataTask(false).execute();
                      }
                    });
                    // A refresh replaces the list object itself, so the new adapter and later
                    // appends share this list.
                    loveList = (List<LoveData>) data[1];
                    loveAdapter = new LoveAdapter(LoveActivity.this, loveList, listView);
                    listView.setAdapter(loveAdapter);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                    listView.onDropDownComplete("更新于" + sdf.format(new Date()));
                  } else {
                    loveList.addAll((List<LoveData>) data[1]);
                    loveAdapter.notifyDataSetChanged();
                    listView.onBottomComplete();
                  }
                } else {
                  // A response that reports more pages but carries no entries ends paging and
                  // shows the empty-result layout.
                  listView.setHasMore(false);
                  listView.onBottomComplete();
                  layoutNoresult.setVisibility(View.VISIBLE);
                }
              } else {
                // 刷新时替换旧数据，而不是追加
                if (isDropDown) {
                  loveList.clear();
                }
                loveList.addAll((List<LoveData>) data[1]);
                loveAdapter = new LoveAdapter(LoveActivity.this, loveList, listView);
                listView.setAdapter(loveAdapter);
                // When no further page exists, this batch is shown with a fresh adapter and bottom
                // loading is switched off.
                listView.setHasMore(false);
                listView.onBottomComplete();
              }
              // Hidden on each response, as the error path below also does, so the spinner does
              // not outlast the request.
              proLoading.setVisibility(View.GONE);
            }
          };
          messageHandler.sendMessage(msg);
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
          Message msg = Message.obtain();
          msg.obj = new MessageHandler.HandlerMission() {
            @Override
            public void exec() {
              // Errors leave pageNo and the list as they were, so the next refresh or bottom tap
              // asks for the same page again.
              proLoading.setVisibility(View.GONE);
              listView.onBottomComplete();
              layoutNoresult.setVisibility(View.VISIBLE);
              ToastUtils.show(LoveActivity.this, "请检查网络是否连接正常");
            }
          };
          messageHandler.sendMessage(msg);
        }
      }) {
        @Override
        public RetryPolicy getRetryPolicy() {
          // Five-second initial timeout with one retry and a backoff multiplier of 1.0, so the
          // retry waits up to 5000 + 5000 × 1.0 = 10000 ms.
          return new DefaultRetryPolicy(5 * 1000, 1, 1.0f);
        }
      };
      // Marks the response as cacheable by Volley, subject to the server's cache headers.
      jsobjrequest.setShouldCache(true);
      mQueue.add(jsobjrequest);
      return loveList;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any return from a started activity, including the post form, reloads from page 1 so a new
    // post shows up at the top.
    pageNo = 1;
    new GetDataTask(true).execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the addActivity call in onCreate.
    AppManager.getAppManager().finishActivity(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    StatService.onResume(LoveActivity.this);
    MobclickAgent.onPageStart("NewsListPage");
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    StatService.onPause(LoveActivity.this);
    MobclickAgent.onPageEnd("NewsListPage");
    MobclickAgent.onPause(this);
  }

}
