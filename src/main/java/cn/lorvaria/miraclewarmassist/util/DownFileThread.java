/*
 * Downloads one file over HTTP into a temp file next to its final name, and posts progress
 * percentages plus a completion or failure message to a Handler. The caller builds it with a
 * handler and URL, runs it on a worker thread, and can stop it through interruptThread; the read
 * loop checks that flag after each chunk. If the final file already exists with a nonzero size,
 * run returns without sending any message. The storage directory and file name match the ones
 * DownloadServices derives, so the path in these messages is the key that service tracks.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.lorvaria.miraclewarmassist.MainApplication;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownFileThread implements Runnable {
	/**
	 * Negative, so the handler can tell them apart from the progress percentages also carried in
	 * message.what.
	 */
	public static final int DOWNLOAD_COMPLETE = -2;
	public static final int DOWNLOAD_FAIL = -1;
	public static final String TAG = "DownFileThread";
	private String urlStr;
	private Handler mHandler;
	private String savePath;
	private int progress;
	private int length;
	private int count;
	private File file;
	private String tmpFilePath;
	/**
	 * Marked volatile because interruptThread is called from another thread while run reads the
	 * flag in its loop.
	 */
	private volatile boolean interrupted = false;
	private boolean isFinished;
	private String apkFilePath = "";

	public DownFileThread(Handler handler, String url) {
		this.mHandler = handler;
		this.urlStr = url;
		this.isFinished = false;
	}

	public boolean isFinished() {
		return this.isFinished;
	}

	public void interruptThread() {
		this.interrupted = true;
	}

	@SuppressLint("NewApi")
	public void run() {
		HttpURLConnection conn = null;
		HttpURLConnection redirectConn= null;
		InputStream ins = null;
		FileOutputStream fos = null;
		try {
			String apkName = "";
			String tmpName = "";
			if (urlStr.endsWith(".apk")) {
				// For a URL ending in .apk, the name is the last path segment. The temp name keeps
				// only the text before the first dot and adds .tmp, so game.v2.apk gives game.tmp.
				apkName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
				tmpName = apkName.split("\\.")[0] + ".tmp";
			} else {
				// Otherwise the name is the three characters before the final one, so a URL ending
				// in abcdef gives cde.
				apkName = urlStr.substring(urlStr.length() - 4,
						urlStr.length() - 1);
				tmpName = apkName + ".tmp";
			}
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				// 与DownloadServices同一目录：7.0起为应用私有目录
				savePath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? MainApplication.gApp.getFilesDir()
						: Environment.getExternalStorageDirectory())
						.getAbsolutePath()
						+ "/miraclewarmassist/advertise/";
				file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
			} else {
				// Without mounted external storage the target is under the internal files
				// directory, and chmod 777 is run on that path. Any failure of that command is
				// only printed.
				file = new File(MainApplication.gApp.getFilesDir(), apkName);
				String command = "chmod 777 " + file;
				Runtime runtime = Runtime.getRuntime();
				try {
					runtime.exec(command);
				} catch (Exception e) {
					e.printStackTrace();
				}
				savePath = "/data/data/cn.lorvaria.miraclewarmassist/files/";
			}
			apkFilePath = savePath + apkName;
			tmpFilePath = savePath + tmpName;
			file = new File(apkFilePath);
			// An existing, nonempty .apk counts as already downloaded, so nothing is fetched and
			// no message is sent.
			if (file.exists() && file.length() != 0
					&& file.getAbsolutePath().endsWith(".apk")) {
				return;
			}

			File tmpFile = new File(tmpFilePath);
			// Bytes go to the temp file and are renamed to the .apk name only at end of stream, so
			// a partial download never sits under the final name.
			fos = new FileOutputStream(tmpFile);

			URL url = new URL(urlStr);

			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(5 * 1000);

			conn.setReadTimeout(20 * 1000);

			conn.connect();

			length = conn.getContentLength();
			ins = conn.getInputStream();
			// A 301 or 302 reaching here is followed once by hand: Location is resolved against
			// the current URL, and length and stream are taken from the new connection.
			if (conn.getResponseCode()==301||conn.getResponseCode()==302){
				 redirectConn = (HttpURLConnection) new URL(conn.getURL(), conn.getHeaderField("Location"))
						.openConnection();

				redirectConn.setConnectTimeout(5 * 1000);

				redirectConn.setReadTimeout(20 * 1000);

				redirectConn.connect();

				length = redirectConn.getContentLength();
				ins = redirectConn.getInputStream();
			}
			count = 0;

			byte[] bt = new byte[1024];
			int i = 0;
			do {
				int numread = ins.read(bt);
				count += numread;

				// Percentage of bytes so far out of the reported length; 512000 of 1024000 gives
				// 50.
				progress = (int) (((float) count / length) * 100);
				// 更新进度
				if (i >= 768 || progress == 100) {
					// A progress message goes out after about every 768 reads, or when progress
					// reaches 100. This keeps handler traffic low.
					Message message = Message.obtain();
					message.what = progress;
					mHandler.sendMessage(message);
					i = 0;
				}
				i++;

				// A read of -1 or 0 ends the loop. Completion is reported, with the .apk path as
				// obj, only when the rename succeeds.
				if (numread <= 0) {
					// 下载完成
					if (tmpFile.renameTo(file)) {
						MobclickAgent.onEvent(MainApplication.gApp,
								"miraclewarmassist003");
						interrupted = true;
						mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_COMPLETE, apkFilePath));
					}
					break;
				}
				fos.write(bt, 0, numread);
			} while (!interrupted); // 中断后停止下载.

		} catch (MalformedURLException e) {

			// Failure messages carry the expected .apk path, so the handler can drop that entry
			// from its queue.
			mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_FAIL, apkFilePath));
			e.printStackTrace();
		} catch (IOException e) {
			mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_FAIL, apkFilePath));
			e.printStackTrace();
		} finally {
			// Streams and connections are closed on every path, the early return included.
			try {
				if (fos != null) {
					fos.close();
				}
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
			if (redirectConn != null) {
				redirectConn.disconnect();
			}
		}
	}
}
