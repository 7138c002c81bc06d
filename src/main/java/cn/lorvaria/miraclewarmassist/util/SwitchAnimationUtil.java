/*
 * Flips the cells of a layout into view one after another. animateChildren walks down through
 * single-child wrappers to the first group with several children and flips each of those children.
 * The shared order counter staggers their start times.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 菜单进场动画：子视图依次播放
 */
public class SwitchAnimationUtil {

	private static final long DURATION = 300;
	private static final long DELAY = 60;

	public enum AnimationType {
		/** 绕竖轴翻转进入 */
		FLIP_HORIZON
	}

	private int order;

	/**
	 * 给 root 下的每个格子依次播放动画。只改旋转角度，不依赖尺寸，root 尚未测量也可以调用。
	 * 目前只有 FLIP_HORIZON 一种效果。
	 */
	public void startAnimation(View root, AnimationType type) {
		// order is reset on each call, so every run starts its first cell without delay.
		order = 0;
		animateChildren(root);
	}

	private void animateChildren(View view) {
		// 单个子容器（如外层布局）向下找到真正排列格子的那一层
		if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
			ViewGroup group = (ViewGroup) view;
			if (group.getChildCount() == 1) {
				animateChildren(group.getChildAt(0));
				return;
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				flip(group.getChildAt(i));
			}
		} else {
			flip(view);
		}
	}

	private void flip(View view) {
		// 等待开始前先保持侧转，避免先显示再翻转
		view.setRotationY(90f);
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationY", 90f, 0f);
		animator.setDuration(DURATION);
		// The delay grows by 60 ms per cell, so the fifth cell starts at 240 ms.
		animator.setStartDelay(DELAY * order++);
		animator.start();
	}
}
