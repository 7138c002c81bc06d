package cn.lorvaria.miraclewarmassist.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

/**
 * 安装未知来源应用（Android 8 起）前的说明。只有 Activity 能弹对话框；服务里直接继续。
 */
public class InstallRationale implements Rationale<File> {

	@Override
	public void showRationale(Context context, File file, final RequestExecutor executor) {
		if (!(context instanceof Activity)) {
			executor.execute();
			return;
		}
		new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle("提示")
				.setMessage("安装 " + file.getName() + " 需要允许安装未知来源的应用")
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						executor.execute();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						executor.cancel();
					}
				})
				.show();
	}
}
