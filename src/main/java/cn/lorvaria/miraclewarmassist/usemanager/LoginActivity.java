/*
 * Reads a username and password, sends them as URL-encoded query parameters to the login address,
 * and handles the reply on the main thread. NetAddress.getUserLoginData turns the reply into
 * {status, uid, message}. The message is always shown, but only status 1 stores the session,
 * broadcasts and closes the screen. Other screens treat a stored uid other than -1 as logged in.
 */
package cn.lorvaria.miraclewarmassist.usemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.R;
import cn.lorvaria.miraclewarmassist.util.NetAddress;
import cn.lorvaria.miraclewarmassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 用户登录: a good login stores uid (int) and name in the "miraclewarmassist" preferences, tells
 * MainPage through the local "cn.lorvaria.LOGIN" broadcast, and closes.
 */
public class LoginActivity extends Activity {

	private EditText etUsername;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// The username is trimmed, but the password is used exactly as typed, so spaces in it
		// count.
		final String username = etUsername.getText().toString().trim();
		String password = etPassword.getText().toString();
		if (username.length() == 0 || password.length() == 0) {
			ToastUtils.show(this, "用户名和密码不能为空");
			return;
		}
		String url;
		try {
			// Encoding keeps characters such as & or = in either field from breaking the query
			// string.
			url = NetAddress.getUserLogin(new String[][] {
					{ "username", URLEncoder.encode(username, "UTF-8") },
					{ "password", URLEncoder.encode(password, "UTF-8") } });
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available on the platform, so this branch does not run in practice.
			return;
		}
		// Volley delivers on the main thread, so the views and preferences are handled here.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Object[] obj = NetAddress.getUserLoginData(response);
						ToastUtils.show(LoginActivity.this, (String) obj[2]);
						// Any status other than 1 leaves the screen open so the user can try
						// again.
						if ((Integer) obj[0] == 1) {
							SharedPreferences.Editor editor = getSharedPreferences("miraclewarmassist",
									MODE_PRIVATE).edit();
							// The uid comes back as a string and must be numeric. It is stored as
							// an int because readers use getInt with -1 as the default.
							editor.putInt("uid", Integer.parseInt((String) obj[1]));
							editor.putString("name", username);
							// commit writes synchronously, so a receiver of the broadcast that
							// reads the preferences already finds the new uid.
							editor.commit();
							LocalBroadcastManager.getInstance(LoginActivity.this)
									.sendBroadcast(new Intent("cn.lorvaria.LOGIN"));
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(LoginActivity.this, "请检查网络是否连接正常");
					}
				});
		// The timeout is 5 s with one retry, and the response is not cached, so every attempt
		// reaches the server.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		request.setShouldCache(false);
		MainApplication.queue.add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
