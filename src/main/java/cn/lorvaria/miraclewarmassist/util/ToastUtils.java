/*
 * Shows a short toast; call it on a thread with a looper, normally the main one.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
