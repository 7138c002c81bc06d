/*
 * Static helpers that load an XML animation resource and start it on a view. The overloads differ
 * in whether the repeat count and fill-after come from the caller, are forced on, or stay as the
 * resource defines them.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

//根据传过来的xml动画资源在进度条或其他view上播放动画效果
//传参数 view,次数，是否停留在结束位置，上下文，xml文件的id
public class AnimationUtil {

	public static void loadanim(View view, int repeattime,
			boolean fillAfterbol, Context context, int anim) {
		Animation ani = AnimationUtils.loadAnimation(context, anim);// 加载动画资源文件
		ani.setFillAfter(fillAfterbol);// 图片（View）停留在当前界面
		// repeattime counts repeats after the first run, so 2 plays the animation three times.
		ani.setRepeatCount(repeattime);// 设置循环次数,无限循环：Animation.INFINITE
		view.startAnimation(ani);
	}

	// 不设置重复次数
	public static void loadanim(View view, boolean fillAfterbol, Context context,
			int anim) {
		Animation ani = AnimationUtils.loadAnimation(context, anim);
		ani.setFillAfter(fillAfterbol);
		view.startAnimation(ani);
	}

	// 不设置重复次数也不回到原位
	public static void loadanim(View view, Context context, int anim) {
		Animation ani = AnimationUtils.loadAnimation(context, anim);
		// The view keeps the animation's final transform once it ends.
		ani.setFillAfter(true);
		view.startAnimation(ani);
	}

	// 不设置回到原位
	public static void loadanim2(View view, Context context, int anim) {
		Animation ani = AnimationUtils.loadAnimation(context, anim);
		// Fill-after stays as the XML resource sets it.
		view.startAnimation(ani);
	}
}
