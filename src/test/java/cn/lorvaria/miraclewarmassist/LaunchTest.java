/*
 * Follows the launch from TransitionActivity through StartPage to MainPage under Robolectric, with
 * the ad and banner taken from StubServerRule. The tests cover four cases. The banner's five
 * titles are checked. A launch with every runtime permission granted and no server must still
 * reach MainPage. An ad of status 1 must open GGWebActivity and record a click. An ad of status 4
 * must be saved and shown again on a later launch without the server. The shown helper treats the
 * ad as loaded only once its view holds a real bitmap.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServerRule;

/** The launch: TransitionActivity -> StartPage -> MainPage, with the banner from the server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void launchReachesMainPageWithTheServersBanner() {
		Robolectric.buildActivity(TransitionActivity.class).setup();
		AppDriver.open(StartPage.class);
		MainPage main = AppDriver.open(MainPage.class);
		final ViewPager banner = (ViewPager) main.findViewById(R.id.tuijian_pager);
		// The banner's adapter is set only after the banner data arrives.
		AppDriver.waitUntil(() -> banner.getAdapter() != null);
		// pageTexts reads five pages, and the sets ignore their order.
		assertEquals(new TreeSet<String>(Arrays.asList("周年庆典活动开启，限定套装返场", "新套装「星河之约」搭配赏析",
				"联盟委托第五期高分搭配", "竞技场本周主题：清新夏日", "设计工坊新图纸上线")),
				new TreeSet<String>(AppDriver.pageTexts(banner, 5)));
	}

	@Test
	public void grantedPermissionsAndAFailedAdRequestStillReachMainPage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
				"android.permission.ACCESS_WIFI_STATE");
		// With the ad request failing, the launch must still reach MainPage.
		AppDriver.serverDown();
		Robolectric.buildActivity(TransitionActivity.class).setup();
		AppDriver.open(StartPage.class);
		AppDriver.open(MainPage.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no "go to settings" prompt
	}

	@Test
	public void ownAdShowsItsImageAndATapCountsAndOpensItsWebPage() {
		server.offerAd("夏日活动", "http://api.example/adver/summer.html", 1);
		Robolectric.buildActivity(TransitionActivity.class).setup();
		StartPage start = AppDriver.open(StartPage.class);
		final ImageView ad = (ImageView) start.findViewById(R.id.start_adr);
		// The wait is for the downloaded bitmap, not just for the view to become visible.
		AppDriver.waitUntil(() -> shown(ad));
		assertEquals(View.VISIBLE, start.findViewById(R.id.jump).getVisibility());
		ad.performClick();
		GGWebActivity web = AppDriver.open(GGWebActivity.class);
		assertEquals("夏日活动", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://api.example/adver/summer.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// The click count reaches the server asynchronously, after the web page has opened.
		AppDriver.waitUntil(() -> server.getClicks() == 1);
		web.onBackPressed();
		// Leaving the ad page with back starts MainPage.
		assertEquals(MainPage.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	/** The ad view is shown and holds the downloaded image. */
	private static boolean shown(ImageView ad) {
		// A drawable that is not a BitmapDrawable, or has no bitmap, counts as not shown.
		return ad.getVisibility() == View.VISIBLE && ad.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ad.getDrawable()).getBitmap() != null;
	}

	/** Skip opens MainPage; the next launch, with the server gone, shows the saved ad and follows its status. */
	@Test
	public void nextLaunchUsesTheSavedAdWithoutTheServer() {
		server.offerAd("新游推荐", "http://api.example/adver/game.html", 4);
		Robolectric.buildActivity(TransitionActivity.class).setup();
		StartPage first = AppDriver.open(StartPage.class);
		final ImageView ad = (ImageView) first.findViewById(R.id.start_adr);
		AppDriver.waitUntil(() -> shown(ad));
		// Skipping goes on to MainPage; by this point the ad is stored on the device.
		first.findViewById(R.id.jump).performClick();
		AppDriver.open(MainPage.class);

		AppDriver.serverDown();
		Robolectric.buildActivity(TransitionActivity.class).setup();
		StartPage next = AppDriver.open(StartPage.class);
		ImageView saved = (ImageView) next.findViewById(R.id.start_adr);
		// The ad is visible without any wait, because it comes from storage rather than the
		// network.
		assertEquals(View.VISIBLE, saved.getVisibility());
		saved.performClick();
		Intent browser = AppDriver.nextStarted();
		// Status 4 hands the URL to an ACTION_VIEW intent instead of opening GGWebActivity.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://api.example/adver/game.html", browser.getDataString());
	}
}
