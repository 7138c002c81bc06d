/*
 * Collects a contact post (number, contact type, sex, nickname and introduction) and sends it as a
 * GET request whose query is built by NetAddress.getLoveCommit. Two pairs of checkboxes act as
 * single choices, and the three text fields move their hint out of the way while focused. On a
 * result of 1 the form returns result code 309 and closes, which makes the list screen reload.
 * Other results only show a toast and keep the form open.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lorvaria.miraclewarmassist.util.MessageHandler;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.NetTool;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoveCommitActivity  extends Activity {
	private Handler messageHandler;
	private RequestQueue queue;
	private SharedPreferences preferences;
	private EditText desctext,nametext;
	private ImageView btn_back;
	private CheckBox qq,weixin,man,nv;
	/**
	 * Sent as the did parameter of every post.
	 */
	public static final int DID_GAME=878597;
	private Button complete;
	private EditText numedText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovecommit);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		queue = MainApplication.queue;
		preferences=getSharedPreferences("miraclewarmassist", MODE_PRIVATE);
		loadview();
		loadlisten();
	}
	
	private void loadview(){
		btn_back=(ImageView) findViewById(R.id.btn_back);
		qq=(CheckBox) findViewById(R.id.qq);
		weixin=(CheckBox) findViewById(R.id.weixin);
		numedText=(EditText) findViewById(R.id.editnub);
		numedText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// On gaining focus, the hint is stored in the view's tag and cleared; on losing
				// focus, it is put back from the tag. The field must therefore gain focus before
				// it first loses it.
				if(!hasFocus){
				numedText.setHint(numedText.getTag().toString());
				}else{
					String tag=numedText.getHint().toString();
					numedText.setTag(tag);
					numedText.setHint("");
				}
			}
		});
		man=(CheckBox) findViewById(R.id.sexman);
		nv=(CheckBox) findViewById(R.id.sexwomen);
		nametext=(EditText) findViewById(R.id.editname);
		desctext=(EditText) findViewById(R.id.editdesc);
		complete=(Button) findViewById(R.id.complete);
		nametext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(!hasFocus){
				nametext.setHint(nametext.getTag().toString());
				}else{
					String tag=nametext.getHint().toString();
					nametext.setTag(tag);
					nametext.setHint("");
				}
			}
		});
		desctext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(!hasFocus){
					desctext.setHint(desctext.getTag().toString());
				}else{
					String tag=desctext.getHint().toString();
					desctext.setTag(tag);
				    desctext.setHint("");
				}
			}
		});
	}
	
	private void loadlisten(){
		qq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Keeps qq and weixin opposite: checking one clears the other, and clearing one
				// checks the other. The chain stops after one hop because setChecked calls the
				// listener only when the state actually changes.
				if(isChecked==true){
					weixin.setChecked(false);
				}else{
					weixin.setChecked(true);
				}
			}
		});
		weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if(isChecked==true){
                	qq.setChecked(false);
                }else{
                	qq.setChecked(true);
                }
			}
		});
		man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Same opposite-pair rule for the two sex boxes.
				if(isChecked==true){
                	nv.setChecked(false);
                }else{
                	nv.setChecked(true);
                }
			}
		});
		nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked==true){
                	man.setChecked(false);
                }else{
                	man.setChecked(true);
                }
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setmessage();
			}
		});
	}
	
	private void setmessage(){
		// Without a connection nothing is validated or sent; only a long toast appears.
		if(NetTool.isConnecting(LoveCommitActivity.this)){
		// The contact number is the only required field; name and introduction may be empty.
		if(numedText.getText().toString()==null||numedText.getText().toString().equals("")){
			ToastUtils.show(getApplicationContext(), "联系号码不能为空哦~");
		}else{
		// type is 0 when qq is checked, otherwise 1.
		int type=1;
		if(qq.isChecked()==true){
			type=0;
		}
		// sex ends as 1 when man is checked and 0 otherwise, matching the 0-female, 1-male rule in
		// the parameter comment below.
		int sex=1;
		if(man.isChecked()==true){
			sex=1;
		}else{
			sex=0;
		}
		String introduce=desctext.getText().toString();
		if(introduce==null)
			introduce="";
		String name=nametext.getText().toString();
		if(name==null){
			name="";
		}
		// Free-text values go through urlEncodeUTF8 so spaces and non-ASCII text survive in the
		// query string. uid is sent as -1 when no user id is stored.
		String url = NetAddress
				.getLoveCommit(new String[][] {
						// uid 	用户id
						{ "uid",preferences.getInt("uid", -1) + "" },
						// type 	联系类型
						{ "type",type + "" },
						// number  联系号码
						{ "number",urlEncodeUTF8(numedText.getText().toString())},
						// sex 	性别：0-女，1-男
						{ "sex",""+sex },
						// did：主手游id
						{ "did", DID_GAME + "" },
						{ "did", DID_GAME + "" },
						// nick 	匿称
						{ "nick", urlEncodeUTF8(name)},
						// game 	游戏名称
						{ "game", urlEncodeUTF8("奇迹暖暖")},
						// introduce：个人介绍
						{ "introduce", urlEncodeUTF8(introduce)},});
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jObj) {
						showCommitResult(jObj);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {// 返回错误异常
						ToastUtils.show(getApplicationContext(), "提交留言失败");

					}
				});
		// 设置是否缓存
		jsObjRequest.setShouldCache(false);
		// Caching is off, so each tap on complete sends the post again.
		queue.add(jsObjRequest);	
		}}else{
			Toast.makeText(LoveCommitActivity.this, "当前无网络连接", Toast.LENGTH_LONG).show();
		}
    	
	}
	/**
	 * Appends text to a buffer and round-trips it through UTF-8 bytes and the platform default
	 * charset, which on Android is UTF-8 and leaves it unchanged. It then percent-encodes the
	 * result as UTF-8; for example, "a b" becomes "a+b". A null text is appended as the string
	 * "null", and an encoding failure returns an empty string.
	 */
	public static String urlEncodeUTF8(String text) {
        // A StringBuffer Object
        StringBuffer sb = new StringBuffer();
        sb.append(text);
        String xmString = "";
        String xmlUTF8="";
        try {
            xmString = new String(sb.toString().getBytes("UTF-8"));
            xmlUTF8 = URLEncoder.encode(xmString, "UTF-8");
            System.out.println("utf-8 编码：" + xmlUTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmlUTF8;
    }
	
	 private void showCommitResult(JSONObject jsonObject) {
	        // value[0] is an Integer status and value[1] a message, as produced by
	        // NetAddress.getLoveData.
	        Object[] value = NetAddress.getLoveData(jsonObject);
	        int result = (Integer) value[0];
	        String message = (String) value[1];
	        if (result ==1) {
	            ToastUtils.show(getApplicationContext(),"数据提交成功");
	          // Result code 309 goes back to LoveActivity, which reloads its first page on any
	          // result.
	          setResult(309,getIntent());
	          LoveCommitActivity.this.finish();
	        }else if(result==0){
	        	ToastUtils.show(getApplicationContext(),"已存在相似贴，请不要重复提交");
	        }else {
	        	// Any status other than 1 or 0 shows the message text returned with it.
	        	ToastUtils.show(getApplicationContext(), message);
	        }
	    }

	@Override
	protected void onResume() {
	    super.onResume();
	    // Pairs with StatService.onPause in onPause.
	    StatService.onResume(LoveCommitActivity.this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPause(LoveCommitActivity.this);
	}
}
