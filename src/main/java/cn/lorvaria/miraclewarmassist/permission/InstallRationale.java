/*
 * Install rationale that shows nothing and lets the request for the given APK file continue at
 * once.
 */
package cn.lorvaria.miraclewarmassist.permission;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

/**
 * 安装未知来源应用（Android 8 起）前的说明。唯一的调用方是下载服务，不能弹对话框，直接继续。
 */
public class InstallRationale implements Rationale<File> {

	@Override
	public void showRationale(Context context, File file, RequestExecutor executor) {
		executor.execute();
	}
}
