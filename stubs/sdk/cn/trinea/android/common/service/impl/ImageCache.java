package cn.trinea.android.common.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Small working replacement for the Trinea image cache. get(url, imageView) shows a kept bitmap at once;
 * otherwise it looks in the saved store, then loads the url over HTTP (HttpURLConnection, so the JVM proxy
 * applies) off the main thread, keeps the bitmap and sets it on the view on the main thread.
 * saveDataToDb(context, tag) writes the kept bitmaps to a SQLite store, where a later get finds them.
 */
public class ImageCache {

	private static final String DB_NAME = "image_cache.db";

	private final Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The url each view asked for last (main thread only): a recycled list row shows only its own picture.
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService loader = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageCache");
			t.setDaemon(true);
			return t;
		}
	});

	public void get(final String url, final ImageView imageView) {
		wanted.put(imageView, url);
		Bitmap bitmap = bitmaps.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		final Context context = imageView.getContext().getApplicationContext();
		loader.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = readSaved(context, url);
				if (loaded == null) {
					loaded = download(url);
				}
				if (loaded == null) {
					return;
				}
				bitmaps.put(url, loaded);
				final Bitmap shown = loaded;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(wanted.get(imageView))) {
							imageView.setImageBitmap(shown);
						}
					}
				});
			}
		});
	}

	/** Replaces the store's set named tag with the bitmaps held now. */
	public void saveDataToDb(Context context, String tag) {
		List<Map.Entry<String, Bitmap>> entries;
		synchronized (bitmaps) {
			entries = new ArrayList<Map.Entry<String, Bitmap>>(bitmaps.entrySet());
		}
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS images (tag TEXT, url TEXT, data BLOB, PRIMARY KEY (tag, url))");
			db.beginTransaction();
			db.delete("images", "tag = ?", new String[] { tag });
			for (Map.Entry<String, Bitmap> entry : entries) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				entry.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
				ContentValues values = new ContentValues();
				values.put("tag", tag);
				values.put("url", entry.getKey());
				values.put("data", out.toByteArray());
				db.insert("images", null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} finally {
			db.close();
		}
	}

	private static Bitmap readSaved(Context context, String url) {
		File path = context.getDatabasePath(DB_NAME);
		if (!path.exists()) {
			return null;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery("SELECT data FROM images WHERE url = ? LIMIT 1", new String[] { url });
			try {
				if (c.moveToFirst()) {
					byte[] data = c.getBlob(0);
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				return null;
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
