/*
 * Both methods pass the URL and view straight to the shared application image cache; they differ
 * only in which avatar the caller loads.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.widget.ImageView;

import cn.lorvaria.miraclewarmassist.MainApplication;

/**
 * 网络头像加载：经应用的图片缓存异步取图并显示到 ImageView
 */
public class ImageGetForHttp {

	/**
	 * 论坛作者头像
	 */
	public static void showUserFace(ImageView imageView, String url) {
		MainApplication.IMAGE_CACHE.get(url, imageView);
	}

	/**
	 * 评论用户头像
	 */
	public static void showCommentImage(ImageView imageView, String url) {
		MainApplication.IMAGE_CACHE.get(url, imageView);
	}
}
