/*
 * Wraps the permission library's runtime request for one activity and offers a dialog that opens
 * this app's settings page. names formats permission lists for both that dialog and
 * RuntimeRationale.
 */
package cn.lorvaria.miraclewarmassist.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 运行时权限申请：授权后回调 onGranted，否则回调 onDenied（二者恰好一个）
 */
public class PermissionUtils {

	private final Activity activity;

	public PermissionUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * RuntimeRationale decides whether the user first sees an explanation; the two callbacks are
	 * passed through unchanged.
	 */
	public void requestPermission(Action<List<String>> onGranted, Action<List<String>> onDenied,
			String... permissions) {
		AndPermission.with(activity)
				.runtime()
				.permission(permissions)
				.rationale(new RuntimeRationale())
				.onGranted(onGranted)
				.onDenied(onDenied)
				.start();
	}

	/**
	 * 权限被永久拒绝时，提示去应用设置页打开
	 */
	public void showSettingDialog(List<String> permissions) {
		new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setTitle("提示")
				.setMessage("以下权限被拒绝，请在设置中打开：\n" + names(permissions))
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system details page for this package, where the user can turn
						// permissions on by hand.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 权限名去掉 "android.permission." 前缀，逐行列出
	 */
	static String names(List<String> permissions) {
		StringBuilder sb = new StringBuilder();
		for (String p : permissions) {
			// Keeps the part after the last dot, e.g. "android.permission.CAMERA" becomes
			// "CAMERA"; a name without a dot is kept whole.
			sb.append(p.substring(p.lastIndexOf('.') + 1)).append('\n');
		}
		// trim drops the final newline, and an empty list gives an empty string.
		return sb.toString().trim();
	}
}
