/*
 * Shows the comments for one app's topic through the Cyan comment SDK and lets a logged-in user
 * post a new one. onCreate reads the "aid" and "title" extras and wires the views. Every onResume
 * runs loadTopic, which rebuilds listData from the response and installs a fresh adapter. The send
 * button checks the text length and then calls CommitCommentSdk. That method posts to the static
 * topicId stored by the last successful load, and reloads the list on success.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.miraclewarmassist.adapter.AppCommentAdapter;
import cn.lorvaria.miraclewarmassist.usemanager.LoginActivity;
import cn.lorvaria.miraclewarmassist.util.NetTool;
import com.android.volley.RequestQueue;

import com.baidu.mobstat.StatService;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommentListActivity extends Activity {
	private ListView listComment;
	private RequestQueue queue;
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	/**
	 * Public and static, so it is shared by every instance. It holds the topic id from the latest
	 * successful load, and submitComment reads it. A submit made before any load in the process
	 * sends the default 0.
	 */
	public static long topicId ;
	private String title;
	private TextView show;
	private ProgressBar barComment;
	private View emptyView;
	private ImageView btn_back;
	private Button btnCommit;
	private EditText edtCommentContent;
	private String appId;
	private ProgressDialog mProDialog;
	private int intScote;
	
	/**
	 * Reused across loads and handed to the adapter; each successful load clears it before
	 * refilling it.
	 */
	private final List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private CyanSdk sdk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail_comment_page);
		// Shared Volley queue, used here only so that onStop can cancel requests tagged with this
		// activity.
		queue = MainApplication.queue;
		sdk = CyanSdk.getInstance(this);
		appId = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		findView();
		intView();
		
	}
	
	private void loadTopic() {
		// When offline, no request is made: the spinner is hidden and the list keeps whatever
		// adapter it already has.
		if (NetTool.isConnecting(getApplicationContext())) {
		sdk.loadTopic(appId, "", title, null, 50, 1, null, "", 1, 5, new CyanRequestListener<TopicLoadResp>() {

			@Override
			public void onRequestFailed(CyanException e) {
				// On failure the previous rows stay visible; only the spinner is removed.
				listComment.setVisibility(View.VISIBLE);
				barComment.setVisibility(View.GONE);
			};
			@Override
			public void onRequestSucceeded(TopicLoadResp resp){
				topicId = resp.topic_id;
				barComment.setVisibility(View.GONE);
				List<Comment> listComments =resp.comments;
				// Clearing first keeps the reload after a successful submit from duplicating rows.
				listData.clear();
				if (listComments != null) {
					for (Comment comment : listComments) {
						// getListItemData builds a new map on each call, so a kept comment is
						// converted twice. A null result means the comment has nested replies, and
						// it is left out.
						if (getListItemData(comment) != null) {
							listData.add(getListItemData(comment));
						}else{
							continue;
						}
					} 
				}
				// With no rows, only the empty view is attached and the existing adapter is left
				// in place.
				if (listData == null || listData.size() == 0) {
					listComment.setEmptyView(emptyView);
				}else{
					// A new adapter is built per load with the current appId and topicId.
					AppCommentAdapter appCommentAdapter = new AppCommentAdapter(CommentListActivity.this, listData, listComment, appId, topicId);
					listComment.setAdapter(appCommentAdapter);
					listComment.setVisibility(View.VISIBLE);
					barComment.setVisibility(View.GONE);
				}
			}
		});
		}else {
			listComment.setVisibility(View.VISIBLE);
			barComment.setVisibility(View.GONE);
		}
	}
		
	/**
	 * Flattens a comment into the string-keyed map the adapter reads. It only does so when the
	 * comment's own comments list is empty; otherwise it returns null. "id" and "commendid" both
	 * carry comment_id. The time is create_time rendered as "yyyy-MM-dd HH:mm" in the default
	 * locale.
	 */
	private HashMap<String, Object> getListItemData(Comment comment) {
		HashMap<String, Object> listItemData = new HashMap<String, Object>();
		if (comment.comments.size() == 0 ) {
			listItemData.put("usericon", comment.passport.img_url);
			listItemData.put("id", comment.comment_id);
			listItemData.put("nickname", comment.passport.nickname);
			listItemData.put("score", comment.score);
			listItemData.put("commendid", comment.comment_id);
			listItemData.put("count", comment.support_count);//	点赞数
			listItemData.put("time", sdf.format(new Date(comment.create_time)));
			listItemData.put("content", comment.content);
			listItemData.put("from", comment.ip_location);
			listItemData.put("reply_count", comment.reply_count);
			return listItemData;
		}else {
			return null;
		}
		
	}
	private void findView() {
		listComment = (ListView) findViewById(R.id.app_comment_list);
		barComment = (ProgressBar) findViewById(R.id.loading_tishi);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edtCommentContent = (EditText) findViewById(R.id.et_comment_content);
		btnCommit = (Button) findViewById(R.id.btn_send);
	}
	
	/**
	 * Must run after findView, because it attaches listeners to btn_back and btnCommit.
	 */
	private void intView(){
		emptyView = findViewById(R.id.emety);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Counts UTF-16 chars of the raw text, so "abcd" (4) is rejected while five
				// Chinese characters pass.
				if (edtCommentContent.getText().toString().length() < 5) {
					Toast.makeText(getApplicationContext(), "评论最少5个字哦", Toast.LENGTH_SHORT).show();;
				}else {
					CommitCommentSdk();
				}
				// Runs after both branches, whether or not a submit was attempted.
				listComment.setEmptyView(emptyView);
			}
		});
	}
	
	/**
	 * Each path through this method dismisses the progress dialog. On the success and failure
	 * paths it is dismissed in the SDK callbacks; otherwise it is dismissed inline. The dialog is
	 * cancelable, so the user can close it before a callback arrives.
	 */
	private void CommitCommentSdk() {
		mProDialog = ProgressDialog.show(CommentListActivity.this, null, "正在发送,请稍等...", true, true);// 创建
		mProDialog.setCancelable(true);
		mProDialog.setCanceledOnTouchOutside(true);

		float score = 5.0F;// 分数
		String ip = "";// ip地址,设置为空
		String summary = "metadata";// 元数据
		long replyId = 0;// 回复评论的id，如果没有则设置为0，即直接回复文章

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard before the network call, whichever branch follows.
		imm.hideSoftInputFromWindow(edtCommentContent.getWindowToken(), 0);
		SharedPreferences sp = getSharedPreferences("miraclewarmassist",MODE_PRIVATE);
		// A stored uid of -1 (the default) is treated as not logged in, and the user is sent to
		// LoginActivity instead.
		int uid=sp.getInt("uid",-1);
		if (uid!=-1) {// 判断用户是否已登录
		    try {
		    	if (NetTool.isConnecting(getApplicationContext())) {
		    		sdk.submitComment(topicId, edtCommentContent.getText().toString(), replyId, ip,
			    				  42, score, summary, new CyanRequestListener<SubmitResp>() {
		    			
		    			  @Override 
			    			  public void onRequestSucceeded(SubmitResp resp) {
			    				  mProDialog.dismiss();
			    				  Toast.makeText(CommentListActivity.this,"评论成功",Toast.LENGTH_SHORT).show(); 
			    				  // A successful post reloads the topic so the new comment
			    				  // appears, and then clears the input.
			    				  loadTopic();
			    				  edtCommentContent.setText("");
			    			  } 
		    			  @Override
		    			  public void onRequestFailed(CyanException e) {
		    				  mProDialog.dismiss(); 
		    				  Toast.makeText(getApplicationContext(),"评论失败",Toast.LENGTH_SHORT).show();
		    			 }
		    		});
				}else {
					mProDialog.dismiss(); 
					Toast.makeText(getApplicationContext(), "网络断开啦", Toast.LENGTH_SHORT).show();
				}
		    	

		    } catch (CyanException e) {
		    	// Handles a CyanException thrown by the submitComment call itself, as opposed to
		    	// failures reported through onRequestFailed.
		    	mProDialog.dismiss(); 
		        Toast.makeText(this, "请检查手机时间和时区是否正确", Toast.LENGTH_SHORT).show();
		    }
		}else{
			mProDialog.dismiss(); 
			Intent intent= new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancels only Volley requests tagged with this activity.
		queue.cancelAll(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including a return from LoginActivity.
		showData();
		StatService.onResume(this); 
		MobclickAgent.onPageStart("CommentListActivity");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("CommentListActivity");
	}
	
	private void showData() {
		loadTopic();
	}
}
