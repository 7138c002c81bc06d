/*
 * Static LruCache sized in bytes: the budget is a sixteenth of the heap limit, and each entry
 * weighs row bytes times height. Example: a 256 MB limit gives 16 MB, and a 100x100 ARGB_8888
 * bitmap with 400-byte rows weighs 40,000.
 */
package cn.lorvaria.miraclewarmassist.dialog.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 的内存缓存。每次绑定列表项都会 new 一个，所以缓存本身是共享的。
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return CACHE.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		CACHE.put(url, bitmap);
	}
}
