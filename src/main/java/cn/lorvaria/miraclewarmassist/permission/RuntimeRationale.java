/*
 * Explains the requested permissions in a dialog before the request goes on. The permission names
 * are listed through PermissionUtils.names.
 */
package cn.lorvaria.miraclewarmassist.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 运行时权限申请前的说明。只有 Activity 能弹对话框；服务里直接继续申请。
 */
public class RuntimeRationale implements Rationale<List<String>> {

	@Override
	public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
		// Only an Activity can host the dialog, so any other context lets the request continue
		// without one.
		if (!(context instanceof Activity)) {
			executor.execute();
			return;
		}
		// The dialog cannot be dismissed without a button, so exactly one of execute or cancel
		// runs.
		new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle("提示")
				.setMessage("需要以下权限才能继续：\n" + PermissionUtils.names(permissions))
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
