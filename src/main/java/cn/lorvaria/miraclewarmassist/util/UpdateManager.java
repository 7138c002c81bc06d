/*
 * Fetches a remote update description and offers to download a newer build. checkAppUpdate queues
 * a Volley request whose parser turns the body into an Update. onUpdate then compares version
 * codes and may show a dialog; confirming it calls download, which hands the file URL to the
 * download service. isShowMsg decides whether the "no update" and failure cases tell the user
 * anything. The context must be an Activity, because dialogs are built with it.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.lorvaria.miraclewarmassist.MainApplication;
import cn.lorvaria.miraclewarmassist.data.AdverData;
import cn.lorvaria.miraclewarmassist.data.Update;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 应用程序更新：取更新 XML，版本比当前新时提示并下载
 */
public class UpdateManager {

	private static UpdateManager updateManager;

	private UpdateManager() {
	}

	public static UpdateManager getUpdateManager() {
		// Created lazily on the first call; the instance holds no state.
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查更新
	 *
	 * @param isShowMsg 是否显示"已是最新版本"和出错提示（用户手动检查时为 true）
	 * @param url 更新 XML 地址
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg, String url) {
		Request<Update> request = new Request<Update>(Request.Method.GET, url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (isShowMsg) {
							ToastUtils.show(context, "无法获取版本更新信息");
						}
					}
				}) {
			@Override
			protected Response<Update> parseNetworkResponse(NetworkResponse response) {
				// Update.parse reads the whole body. An IOException becomes a ParseError, which
				// goes to the error listener instead of onUpdate.
				try {
					return Response.success(Update.parse(new ByteArrayInputStream(response.data)),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (IOException e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(Update update) {
				// Volley delivers on the main thread, so onUpdate may build dialogs here.
				onUpdate(context, isShowMsg, update);
			}
		};
		// The request is not cached and is retried once with a 5 s timeout, so every check asks
		// the server.
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		MainApplication.queue.add(request);
	}

	private void onUpdate(final Context context, boolean isShowMsg, final Update update) {
		// A null parse result is handled the same way as a failed request.
		if (update == null) {
			if (isShowMsg) {
				ToastUtils.show(context, "无法获取版本更新信息");
			}
			return;
		}
		// Only a strictly higher versionCode counts as newer; versionName is only shown to the
		// user.
		if (update.getVersionCode() > getVersionCode(context)) {
			new AlertDialog.Builder(context)
					.setTitle("软件版本更新")
					.setMessage("发现新版本 " + update.getVersionName() + "\n\n" + update.getUpdateLog())
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							download(context, update);
						}
					})
					.setNegativeButton("以后再说", null)
					.show();
		} else if (isShowMsg) {
			ToastUtils.show(context, "您当前已经是最新版本");
		}
	}

	private int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, 0 makes any published version look newer.
			return 0;
		}
	}

	/**
	 * 交给下载服务：与启动页广告的 APK 下载走同一条路（status 2）
	 */
	private void download(Context context, Update update) {
		// The download is described as an AdverData with status 2, named with the app label plus
		// the new version name, e.g. label followed by " 2.1".
		AdverData data = new AdverData();
		data.setName(context.getApplicationInfo().loadLabel(context.getPackageManager()) + " "
				+ update.getVersionName());
		data.setUrl(update.getDownloadUrl());
		data.setStatus(2);
		// The application context keeps the intent from holding the activity, and setPackage keeps
		// it inside this app.
		Intent i = new Intent(context.getApplicationContext(), DownloadServices.class);
		i.putExtra("addata", data);
		i.setPackage(context.getPackageName());
		i.setAction("download.DownloadServices");
		// From Android 8 on, starting a service from the background requires
		// startForegroundService, which expects the service to call startForeground soon after.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(i);
		} else {
			context.startService(i);
		}
	}
}
