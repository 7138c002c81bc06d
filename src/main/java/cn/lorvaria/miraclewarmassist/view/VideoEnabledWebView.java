/*
 * Adds nothing to WebView beyond its constructor; the chrome client refocuses this type when
 * fullscreen ends.
 */
package cn.lorvaria.miraclewarmassist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 播放视频的WebView；全屏播放由VideoEnabledWebChromeClient处理。
 */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
