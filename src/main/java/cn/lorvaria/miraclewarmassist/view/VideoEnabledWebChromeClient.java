/*
 * Swaps between the page layout and a video container when the WebView asks to show or hide its
 * fullscreen custom view. Showing stores the supplied view and callback, hides the page layout and
 * fills the video container; hiding reverses those steps, tells WebView through the stored
 * callback, and refocuses the web view. The optional fullscreen callback hears each change, so the
 * caller can adjust the window.
 */
package cn.lorvaria.miraclewarmassist.view;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * 支持HTML5视频全屏的WebChromeClient：全屏时隐藏非视频布局，把视频放进视频父布局，
 * 退出全屏时还原，并通过ToggledFullscreenCallback通知调用者。
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private final View nonVideoLayout;
	private final ViewGroup videoLayout;
	private final View loadingView;
	private final VideoEnabledWebView webView;
	private View videoView;
	private CustomViewCallback videoViewCallback;
	private ToggledFullscreenCallback toggledFullscreenCallback;

	public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
			VideoEnabledWebView webView) {
		this.nonVideoLayout = nonVideoLayout;
		this.videoLayout = videoLayout;
		this.loadingView = loadingView;
		this.webView = webView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		videoView = view;
		videoViewCallback = callback;
		// INVISIBLE hides the page but keeps its layout, so nothing reflows underneath the video.
		nonVideoLayout.setVisibility(View.INVISIBLE);
		videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		videoLayout.setVisibility(View.VISIBLE);
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.toggledFullscreen(true);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The older overload ignores the orientation and goes through the same steps.
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		// Returns early when no video is showing, so a hide without a show does nothing.
		if (videoView == null) {
			return;
		}
		videoLayout.removeView(videoView);
		videoLayout.setVisibility(View.INVISIBLE);
		nonVideoLayout.setVisibility(View.VISIBLE);
		videoView = null;
		// The callback is cleared before it is called, so it runs only once for each show.
		CustomViewCallback callback = videoViewCallback;
		videoViewCallback = null;
		if (callback != null) {
			callback.onCustomViewHidden();
		}
		// Focus goes back to the web view so that key input reaches the page again.
		webView.requestFocus();
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.toggledFullscreen(false);
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		// A caller-supplied view is made visible before it is returned, since it may have been
		// hidden earlier.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		}
		return super.getVideoLoadingProgressView();
	}
}
