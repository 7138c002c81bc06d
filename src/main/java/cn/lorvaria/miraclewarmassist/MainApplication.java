/*
 * Sets up process-wide statics at startup and fetches the start-page ad. onCreate must run before
 * any page uses queue, IMAGE_CACHE or sdk, which the activities read directly. The ad request
 * parses the first ad in the reply, stores it, and reports the outcome through the WecInterface
 * callback.
 */
package cn.lorvaria.miraclewarmassist;

import android.app.Application;
import android.content.Context;

import cn.lorvaria.miraclewarmassist.dao.AddDataDao;
import cn.lorvaria.miraclewarmassist.data.AdverData;
import cn.lorvaria.miraclewarmassist.util.WecInterface;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.util.PreferencesUtils;

import com.sohu.cyan.android.sdk.api.CyanSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application: shared request queue, image cache, comment sdk and the start-page ad.
 */
public class MainApplication extends Application {

	/**
	 * Application context for code that has no Context of its own; set in onCreate.
	 */
	public static Context gApp;
	public static RequestQueue queue;
	public static ImageCache IMAGE_CACHE;
	public static CyanSdk sdk;
	/** 开屏广告, null when the server has none */
	public static AdverData gameadd;

	@Override
	public void onCreate() {
		super.onCreate();
		gApp = this;
		// One Volley queue serves the whole app; pages add their requests to it directly.
		queue = Volley.newRequestQueue(this);
		IMAGE_CACHE = new ImageCache();
		sdk = CyanSdk.getInstance(this);
	}

	/**
	 * 请求开屏广告: leaves gameadd, the prefs "statusad"/"startadver" and the AddDataDao row for
	 * StartPage, then calls back once on the main thread.
	 */
	public void intadvertisementstartpage(final WecInterface wec) {
		String url = "http://api.example/index.php?m=adver&a=start&did=878597";
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int status = response.getInt("status");
							JSONArray data = response.getJSONArray("data");
							// An ad counts only with a nonzero status and at least one entry, and
							// only the first entry is used. A missing field throws before gameadd
							// changes.
							if (status != 0 && data.length() > 0) {
								JSONObject item = data.getJSONObject(0);
								AdverData ad = new AdverData();
								ad.setId(item.getString("id"));
								ad.setName(item.getString("name"));
								ad.setLitpic(item.getString("litpic"));
								ad.setUrl(item.getString("url"));
								ad.setStatus(item.getInt("status"));
								gameadd = ad;
								new AddDataDao(MainApplication.this).add(ad);
								PreferencesUtils.putString(MainApplication.this, "startadver", ad.getLitpic());
							} else {
								gameadd = null;
								// Forcing 0 here stores 0 even when the server sent a nonzero
								// status with an empty list.
								status = 0;
							}
							// 0: no own ad, StartPage shows the GDT splash
							PreferencesUtils.putInt(MainApplication.this, "statusad", status);
							wec.success();
						} catch (JSONException e) {
							// A JSONException can only come from parsing, before anything is
							// written, so gameadd and the prefs keep their earlier values.
							wec.failed();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						wec.failed();
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// Not cached, so each start asks the server again.
		request.setShouldCache(false);
		queue.add(request);
	}
}
