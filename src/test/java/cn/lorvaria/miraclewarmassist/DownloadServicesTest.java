/*
 * Drives the start-page ad's APK download through DownloadServices under Robolectric. Tapping an
 * ad of status 2 queues a start intent for the service, and the test feeds that intent to a
 * service it builds itself. The service shows a foreground progress notification, writes the APK
 * under the app's files folder, and then starts an ACTION_VIEW install intent with a FileProvider
 * content URI. storageReady runs before each test to mount external storage, grant the storage
 * permissions and empty FileProvider's path cache. nextInstall waits for the install intent, and
 * texts flattens a notification's content view into lines.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.lorvaria.miraclewarmassist.data.AdverData;
import cn.lorvaria.miraclewarmassist.util.DownloadServices;
import stubs.server.StubServerRule;

/** The start-page ad's APK download (status 2). */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * The Robolectric application: its shadow records the services and activities that were
	 * started, and its files folder is where the APK must land.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void storageReady() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
		// FileProvider keeps its folders in a static cache, and here the app's files folder is new in each test.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static field, so reflection must open it before it is read and
		// cleared. Without the clear, a provider built for an earlier test's folder would be
		// reused.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@Test
	public void adTapDownloadsTheApkAndAsksToInstallIt() throws Exception {
		// A file of the same name in the shared folder, which any app may write, is not the one installed.
		File shared = new File(Environment.getExternalStorageDirectory(), "miraclewarmassist/advertise/xgxz.apk");
		shared.getParentFile().mkdirs();
		// Three bytes, so the 64 KiB check below shows that the file installed is the one
		// downloaded, not this one.
		Files.write(shared.toPath(), new byte[] {1, 2, 3});
		server.offerAd("星光小镇", "http://api.example/adver/xgxz.apk", 2);
		Robolectric.buildActivity(TransitionActivity.class).setup();
		StartPage start = AppDriver.open(StartPage.class);
		final ImageView ad = (ImageView) start.findViewById(R.id.start_adr);
		AppDriver.waitUntil(() -> ad.getVisibility() == View.VISIBLE);
		// The click only records a start intent, which the test then takes and passes to a service
		// it builds itself.
		ad.performClick();
		Intent intent = shadowOf(app).getNextStartedService();
		DownloadServices service = Robolectric.buildService(DownloadServices.class, intent).create().get();
		service.onStartCommand(intent, 0, 1); // the looper stays put, so the progress is seen at its start
		// The title line comes first, then the percentage, which is 0 because no bytes have been
		// counted yet.
		assertEquals("星光小镇\n0%", texts(shadowOf(service).getLastForegroundNotification()));

		Intent install = nextInstall();
		// The last path segment is the file name taken from the ad's URL. The authority and the
		// advertise segment come from the app's FileProvider setup.
		assertEquals("content://cn.lorvaria.miraclewarmassist.file.path.share/advertise/xgxz.apk", install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(app.getFilesDir(), "miraclewarmassist/advertise/xgxz.apk");
		// 64 * 1024 = 65536 bytes, the body the test expects from the server for this URL, as
		// against the 3-byte file in the shared folder.
		assertEquals(64 * 1024, apk.length());
		assertNull(shadowOf(service).getLastForegroundNotification()); // done: the progress is taken down

		// A second tap finds the file and asks to install it at once, with the server gone.
		AppDriver.serverDown();
		// Start id 2 makes this a second start. With the server down, only the file already on
		// disk can produce the install intent checked next.
		Robolectric.buildService(DownloadServices.class, intent).create().startCommand(0, 2);
		assertEquals(install.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
	}

	/** A second ad's download, started while the first runs, installs its own APK, and the first its own. */
	@Test
	public void twoDownloadsAtOnceEachInstallTheirOwnApk() {
		AdverData first = new AdverData();
		first.setName("星光小镇");
		first.setUrl("http://api.example/adver/xgxz.apk");
		first.setStatus(2);
		AdverData second = new AdverData();
		second.setName("花园物语");
		second.setUrl("http://api.example/adver/hywy.apk");
		second.setStatus(2);
		// A single service instance receives both starts, so the first download's state must
		// survive the second start.
		DownloadServices service = Robolectric.buildService(DownloadServices.class).create().get();
		service.onStartCommand(new Intent(app, DownloadServices.class).putExtra("addata", first), 0, 1);
		service.onStartCommand(new Intent(app, DownloadServices.class).putExtra("addata", second), 0, 2);
		// The TreeSets compare the two URIs without regard to order, because either download may
		// finish first.
		assertEquals(new TreeSet<String>(Arrays.asList("content://cn.lorvaria.miraclewarmassist.file.path.share/advertise/hywy.apk",
				"content://cn.lorvaria.miraclewarmassist.file.path.share/advertise/xgxz.apk")),
				new TreeSet<String>(Arrays.asList(nextInstall().getDataString(), nextInstall().getDataString())));
	}

	@Test
	public void failedDownloadSaysSo() {
		AdverData data = new AdverData();
		data.setName("星光小镇");
		data.setUrl("http://api.example/adver/xgxz.apk");
		data.setStatus(2);
		AppDriver.serverDown();
		DownloadServices service = Robolectric.buildService(DownloadServices.class,
				new Intent(app, DownloadServices.class).putExtra("addata", data)).create().startCommand(0, 1).get();
		// The service stops itself after the failure, so the wait ends only once it has given up.
		AppDriver.waitUntil(() -> shadowOf(service).isStoppedBySelf());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 carries the failure notice: the title, then the failure message.
		assertEquals("星光小镇\n文件下载失败！", texts(shadowOf(manager).getNotification(1)));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private Intent nextInstall() {
		// The one-element array lets the lambda hand out the intent it took, because captured
		// locals must be effectively final.
		final Intent[] next = new Intent[1];
		// Each poll removes the next started activity from the queue, so any intent that is not
		// ACTION_VIEW is dropped while waiting.
		AppDriver.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(next[0].getAction()));
		return next[0];
	}

	private String texts(Notification notification) {
		// contentView is a RemoteViews. apply inflates it into real views for AppDriver.texts, and
		// trim drops the trailing newline.
		return AppDriver.texts(notification.contentView.apply(app, null)).trim();
	}
}
