/*
 * Lets the user edit a saved message's nickname and text and sends the change to a server.
 * onCreate reads the entry's type, number, sex, nickname, text and id from the launching intent,
 * fills the form through loadview, and wires the buttons through loadlisten. Tapping the complete
 * button runs updateMessage, which builds a GET URL from those fields plus the stored uid and
 * queues a Volley request. showUpdateResult handles the reply, closing the screen with RESULT_OK
 * only on success.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.NetTool;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 我的寄语 修改页面
 */
public class LoveMotifyActivity extends Activity{

	private ImageView btn_back;
	private LinearLayout lin_boy,lin_girl;
	private TextView tv_number;
	private EditText nametext,desctext;
	private Button complete;
	private SharedPreferences preferences;
	private RequestQueue queue;
	private Handler messageHandler;
	
	/**
	 * Filled from intent extras in onCreate; updateMessage later overwrites nickname and
	 * desContent with the edited text before sending.
	 */
	private String type,number,sex,nickname,desContent,id;
	/**
	 * Sent as the did query parameter on every update.
	 */
	public static final int DID_GAME =878597;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovemotify);
		// The handler is bound to the main looper, so anything it handles runs on the UI thread.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		queue = MainApplication.queue;
		preferences = getSharedPreferences("miraclewarmassist", Activity.MODE_PRIVATE);
		type = getIntent().getStringExtra("type");
		number = getIntent().getStringExtra("number");
		sex = getIntent().getStringExtra("sex");
		nickname = getIntent().getStringExtra("nickname");
		desContent = getIntent().getStringExtra("desContent");
		id = getIntent().getStringExtra("id");
		loadview();
		loadlisten();
	}
	private void loadview() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		lin_boy = (LinearLayout) findViewById(R.id.lin_boy);
		lin_girl = (LinearLayout) findViewById(R.id.lin_girl);
		tv_number = (TextView) findViewById(R.id.tv_number);
		nametext = (EditText) findViewById(R.id.editname);
		desctext = (EditText) findViewById(R.id.editdesc);
		complete = (Button) findViewById(R.id.complete);
		
		tv_number.setText(number);
		// The sex and nickname extras must be present, since equals is called on them. Only "0"
		// shows the girl panel and "1" the boy panel; any other value leaves both panels as the
		// layout defines them.
		if(sex.equals("0")){
			lin_girl.setVisibility(View.VISIBLE);
		}else if(sex.equals("1")){
			lin_boy.setVisibility(View.VISIBLE);
		}
		// A literal "null" string stands for no nickname and shows an empty field instead.
		if(nickname.equals("null")){
			nametext.setText("");
		}else {
			nametext.setText(nickname);
		}
		desctext.setText(desContent);
		
		//获取焦点时隐藏提示，失去焦点时恢复提示
		nametext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is parked in the view's tag on focus and restored from it on blur. Blur
				// always follows a focus gain, so the tag is set before it is read here.
				if (!hasFocus) {  
					nametext.setHint(nametext.getTag().toString()); 
				}else{
					String temp= nametext.getHint().toString();
					nametext.setTag(temp); 
					nametext.setHint("");
				}
			}
		});
		//获取焦点时隐藏提示，失去焦点时恢复提示
		desctext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {  
					desctext.setHint(desctext.getTag().toString()); 
				}else{
					String temp= desctext.getHint().toString();
					desctext.setTag(temp); 
					desctext.setHint("");
				}
			}
		});
	}
	private void loadlisten() {
		//返回
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//完成
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateMessage();
			}
		});
	}
	/**
	 * 修改寄语
	 */
	private void updateMessage() {
		if(!NetTool.isConnecting(LoveMotifyActivity.this)){
			Toast.makeText(LoveMotifyActivity.this, "当前无网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		String introduce = desctext.getText().toString();
		// toString on the editable text gives a string, so these defaults only guard against a
		// null result.
		if(introduce==null)introduce = "";
		String nick = nametext.getText().toString();
		if(nick==null)nick = "";
		desContent = introduce;
		nickname = nick;
		// The uid falls back to -1 when none is stored. Text values go through urlEncodeUTF8, so a
		// space in the nickname arrives as "+".
		String url = NetAddress.getLoveUpdate(new String[][] { 
					{"uid",""+preferences.getInt("uid", -1)}, 
					{"type",type+""}, 
					{"number",urlEncodeUTF8(number)},
					{"sex",sex+""}, 
					{"did",DID_GAME+""}, 
					{"nick",urlEncodeUTF8(nickname)}, 
					{"game",urlEncodeUTF8("奇迹暖暖")}, 
					{"introduce",urlEncodeUTF8(desContent)}, 
					{"id",id} 
			});
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						showUpdateResult(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 处理错误
						ToastUtils.show(getApplicationContext(), "留言更新失败");
					}
				}) {
		};
		jsonObjectRequest.setShouldCache(false);
		// The timeout is 5000 ms with one retry. With a backoff multiplier of 1.0, the retry waits
		// 5000 + 5000×1.0 = 10000 ms.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

		queue.add(jsonObjectRequest);
	}
	// 将字符串按utf-8进行URL编码
	public static String urlEncodeUTF8(String text) {
		StringBuffer sb = new StringBuffer();
		sb.append(text);
		String xmString = "";
		String xmlUTF8 = "";
		try {
			xmString = new String(sb.toString().getBytes("UTF-8"));
			xmlUTF8 = URLEncoder.encode(xmString, "UTF-8");
			System.out.println("utf-8 编码：" + xmlUTF8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 返回转换好的字符串
		return xmlUTF8;
	}

	private void showUpdateResult(JSONObject jsonObject) {
		// getLoveData returns an Integer status at index 0 and a server message at index 1.
		Object[] obj = NetAddress.getLoveData(jsonObject);
		int result = (Integer) obj[0];
		String msg = (String) obj[1];
		// A status of 1 returns RESULT_OK to the caller and closes the screen. A status of 0 means
		// the daily edit limit was hit. Any other status shows the server's own message and keeps
		// the form open.
		if (result == 1) {
			ToastUtils.show(getApplicationContext(), "修改成功");
			setResult(RESULT_OK, new Intent(getApplicationContext(),MyLoveNoticeActivity.class));
			finish();
		} else if(result==0){
			ToastUtils.show(getApplicationContext(), "修改失败，每天只能修改一次！");
		}else {
			ToastUtils.show(getApplicationContext(), msg);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The statistics session is opened here and closed in onPause, so each visible period of
		// this screen is counted.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
