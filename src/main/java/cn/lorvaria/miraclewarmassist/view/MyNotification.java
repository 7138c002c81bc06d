/*
 * Holds the current title, text, progress and finished flag as fields, and each change rebuilds
 * the custom RemoteViews from those fields and posts the notification again under the same id.
 * showCustomizeNotification must run first, because it creates the Notification object that update
 * modifies. On API 26 and above it builds the notification through a channel and passes it to
 * startForeground; below that it fills a bare Notification and posts it through update. Progress
 * updates keep the notification ongoing, while a text change or a new content intent marks it
 * finished so it can be dismissed.
 */
package cn.lorvaria.miraclewarmassist.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import cn.lorvaria.miraclewarmassist.R;

/**
 * 下载进度通知：自定义布局（标题、状态文字、进度条），始终使用构造时给的通知id。
 * API 26以上建通知渠道并让服务以前台服务运行。
 */
public class MyNotification {
	private static final String CHANNEL_ID = "download";

	private final Context context;
	private final NotificationManager manager;
	private final int notificationId;
	private PendingIntent contentIntent;
	private Notification notification;
	private int layoutId;
	private String title;
	private String text;
	private int progress;
	/**
	 * Once set, it stays true until the next showCustomizeNotification, so later progress calls do
	 * not make the notification ongoing again.
	 */
	private boolean finished;

	public MyNotification(Context context, PendingIntent contentIntent, int notificationId) {
		this.context = context;
		this.contentIntent = contentIntent;
		this.notificationId = notificationId;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void showCustomizeNotification(int icon, String title, int layoutId, Service service) {
		this.title = title;
		this.layoutId = layoutId;
		this.progress = 0;
		this.text = "0%";
		this.finished = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// IMPORTANCE_LOW lets progress appear without sound; creating a channel that already
			// exists with the same id is allowed, so repeated shows are fine.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
			notification = new Notification.Builder(context, CHANNEL_ID)
					.setSmallIcon(icon)
					.setTicker(title)
					.setCustomContentView(buildViews())
					.setContentIntent(contentIntent)
					.setOnlyAlertOnce(true)
					.setOngoing(true)
					.build();
			// On this path the first post is made by startForeground; later changes go through
			// update under the same id.
			service.startForeground(notificationId, notification);
		} else {
			notification = new Notification();
			notification.icon = icon;
			notification.tickerText = title;
			notification.when = System.currentTimeMillis();
			update();
		}
	}

	/** 进度0~100 */
	public void changeProgressStatus(int progress) {
		// Clamped to 0..100 to match the bar's maximum; e.g. 130 becomes 100 and the text "100%",
		// and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		this.text = this.progress + "%";
		update();
	}

	public void changeNotificationText(String text) {
		this.text = text;
		this.finished = true;
		update();
	}

	public void changeContentIntent(PendingIntent contentIntent) {
		this.contentIntent = contentIntent;
		// Replacing the intent also marks the download finished, so the new target is set together
		// with the dismissible state.
		this.finished = true;
		update();
	}

	/**
	 * Cancels whatever id it is given, which may differ from the id this object posts under.
	 */
	public void cancel(int id) {
		manager.cancel(id);
	}

	private RemoteViews buildViews() {
		// A new RemoteViews is built each time from the stored fields, so the title and text are
		// never lost between updates.
		RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
		views.setTextViewText(R.id.notification_title, title);
		views.setTextViewText(R.id.notification_text, text);
		views.setProgressBar(R.id.notification_progress, 100, progress, false);
		return views;
	}

	/** 用当前状态重建布局并以同一个id重新发出；完成或失败后可点击清除 */
	@SuppressWarnings("deprecation")
	private void update() {
		notification.contentView = buildViews();
		notification.contentIntent = contentIntent;
		if (finished) {
			// Clearing the ongoing flag and setting auto-cancel lets the user swipe the
			// notification away or have a tap remove it.
			notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;
		}
		manager.notify(notificationId, notification);
	}
}
