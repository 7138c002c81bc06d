/*
 * Drives MainPage under Robolectric against the stub content server that the StubServerRule field
 * supplies to each test. The tests cover the looping banner and its dot indicator, the tiles on
 * both guide pages, channel-dependent tiles, the popup menu with sign-in and sign-out, the update
 * check and the double-press exit. Each test builds its own MainPage and usually blocks on
 * AppDriver.waitUntil while background loads finish. The tap helper reduces a started Intent to a
 * string of class name plus sorted extras, so one assertEquals covers both the destination and its
 * arguments. Menu and page helpers find views through the popup window and the pager's children,
 * not by index.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lorvaria.miraclewarmassist.data.AdverData;
import stubs.server.StubServerRule;

/** MainPage: banner, menu tiles and channel branches, popup menu, update check, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	/**
	 * The rule's stub server answers the app's content requests during each test.
	 */
	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * Page 7 of the looping banner must light the third dot and show, and open, the third article.
	 */
	@Test
	public void bannerDotFollowsThePageAndATapOpensItsArticle() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		final ViewPager banner = (ViewPager) main.findViewById(R.id.tuijian_pager);
		// The adapter arrives only after the banner data loads, so setting the page earlier would
		// have nothing to scroll.
		AppDriver.waitUntil(() -> banner.getAdapter() != null);
		banner.setCurrentItem(7, false); // the loop's eighth page is the third article
		AppDriver.run(100);
		// The checked dot is radio2 for page 7, so the indicator follows the article's index
		// rather than the raw page number.
		assertEquals(R.id.radio2, ((RadioGroup) main.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		View shown = null;
		for (int i = 0; i < banner.getChildCount(); i++) {
			// ViewPager lays its children side by side, so the page on screen is the child whose
			// left edge equals the pager's scroll offset; if none matches, shown stays null and
			// the click below fails.
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				shown = banner.getChildAt(i);
			}
		}
		assertEquals("联盟委托第五期高分搭配", AppDriver.texts(shown).trim());
		shown.performClick();
		Intent detail = AppDriver.open(NewsDetailActivity.class).getIntent();
		// The three extras are joined with spaces so a single assertion checks aid, title and
		// image URL together.
		assertEquals("1003 联盟委托第五期高分搭配 http://api.example/uploads/litpic/170062.png", detail.getStringExtra("aid")
				+ " " + detail.getStringExtra("title") + " " + detail.getStringExtra("litpic"));
	}

	/** With the server down the banner says so, while the update check at start stays silent until asked. */
	@Test
	public void serverDownIsReportedOnlyWhereTheUserAsks() {
		// The server is taken down before the activity is built, so the requests MainPage makes at
		// start-up already fail.
		AppDriver.serverDown();
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		AppDriver.waitUntil(() -> "网络连接失败，请检查网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.run(300);
		// The start-up update check failed as well, yet it must not raise its own toast.
		assertFalse(ShadowToast.showedToast("无法获取版本更新信息"));
		menu(main).findViewById(R.id.pop_update).performClick();
		AppDriver.waitUntil(() -> "无法获取版本更新信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachTileOpensItsScreen() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		ViewPager guide = (ViewPager) main.findViewById(R.id.guide_pager);
		View first = page(guide, R.id.layout_zxxw);
		// Each tap clicks one tile, which must start one Activity, and compares the resulting
		// description; tiles can be tapped one after another on the same page view.
		assertEquals("NewsListPage title=每日更新 typeid=23065", tap(first, R.id.layout_zxxw));
		assertEquals("ShaonvPage", tap(first, R.id.layout_lthd));
		assertEquals("GongzhuPage", tap(first, R.id.layout_jyjq));
		assertEquals("NewsListPage title=搭配攻略 typeid=23071", tap(first, R.id.layout_kztj));
		assertEquals("NewsListPage title=春节活动 typeid=42269", tap(first, R.id.layout_mxms));
		assertEquals("PingxRaiderPage sid=31156 title=评选赛", tap(first, R.id.layout_ttgl));
		assertEquals("DapeitakePage", tap(first, R.id.layout_zhsp));
		assertEquals("LoveActivity", tap(first, R.id.layout_dzsp));
		assertEquals("NewsListPage title=每日一答 typeid=35102", tap(first, R.id.layout_lslb));
		// The second guide page is brought up first so that its child view exists before it is
		// searched.
		guide.setCurrentItem(1, false);
		View second = page(guide, R.id.layout_ssbd);
		assertEquals("SYZLActivity title=实用资料", tap(second, R.id.layout_ssbd));
		assertEquals("SyzlPage title=特色玩法", tap(second, R.id.layout_yxtj));
		assertEquals("SpecicalRaiderPage sid=32554 title=搭配者联盟", tap(second, R.id.layout_xwzx));
		assertEquals("NewGiftPage", tap(second, R.id.layout_yxsp));
		assertEquals("PingxRaiderPage sid=31158 title=热门套装", tap(second, R.id.layout_mxms));
		assertEquals("VideoListPage sid=23073 title=游戏视频", tap(second, R.id.layout_16));
		assertEquals("SpecicalRaiderPage sid=30656 title=技能大全", tap(second, R.id.layout_17));
		// Under the default channel the eighteenth tile stays hidden; the jifeng channel in
		// channelBranches shows it.
		assertEquals(View.GONE, second.findViewById(R.id.layout_18).getVisibility());
	}

	@Test
	public void channelBranches() {
		// On the oppo channel the video tile becomes invisible, skills move to layout_yxsp and the
		// videos move to layout_20.
		View second = secondPage("oppo");
		assertEquals(View.GONE, second.findViewById(R.id.layout_17).getVisibility());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.layout_16).getVisibility());
		assertEquals("技能数据", ((TextView) second.findViewById(R.id.tv_lbdq)).getText().toString());
		assertEquals("SpecicalRaiderPage sid=30656 title=技能大全", tap(second, R.id.layout_yxsp));
		assertEquals("VideoListPage sid=23073 title=游戏视频", tap(second, R.id.layout_20));
		// A second MainPage under the jifeng channel exposes layout_18 as a web link.
		assertEquals("GGWebActivity webtitle=游戏推荐 weburl=http://h5game.gfan.com/html.php?gid=7",
				tap(secondPage("jifeng"), R.id.layout_18));
	}

	@Test
	public void popupMenu() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		SharedPreferences prefs = main.getSharedPreferences("miraclewarmassist", 0);
		prefs.edit().putInt("uid", 7).putString("name", "test").commit(); // signed in, as LoginActivity leaves it
		// The login broadcast prompts MainPage to reread the preferences, which is why the logout
		// entry appears only after the wait below.
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("cn.lorvaria.LOGIN"));
		View menu = menu(main);
		final View logout = menu.findViewById(R.id.pop_logon);
		AppDriver.waitUntil(() -> logout.getVisibility() == View.VISIBLE);
		assertEquals("CollectListPage", tap(menu, R.id.pop_collect));
		assertEquals("MyGiftActivity", tap(menu, R.id.pop_mygift));

		menu.findViewById(R.id.pop_share).performClick();
		// The share dialog's first item is chosen; under Robolectric the share ends with the
		// failure toast the test waits for.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppDriver.waitUntil(() -> " 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("AboutActivity", tap(menu, R.id.pop_about));

		logout.performClick();
		// Logging out writes uid -1 and an empty name rather than removing the keys.
		assertEquals(-1, prefs.getInt("uid", 0));
		assertEquals("", prefs.getString("name", null));
		assertEquals(View.GONE, logout.getVisibility());
		// Once signed out, the gift entry sends the user to LoginActivity instead of
		// MyGiftActivity.
		assertEquals("LoginActivity", tap(menu, R.id.pop_mygift));
	}

	@Test
	public void updateCheckFindsTheNewerVersionAndGetsIt() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		final ViewPager banner = (ViewPager) main.findViewById(R.id.tuijian_pager);
		AppDriver.waitUntil(() -> banner.getAdapter() != null);
		AppDriver.run(300);
		// Both nulls depend on Robolectric resetting its toast and dialog records between tests.
		assertNull(ShadowToast.getTextOfLatestToast()); // current: nothing said at start
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		View menu = menu(main);
		menu.findViewById(R.id.pop_update).performClick();
		AppDriver.waitUntil(() -> "您当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// The stub now reports version 2, so the same menu entry that found nothing new now opens
		// the update dialog.
		server.setUpdateVersion(2);
		menu.findViewById(R.id.pop_update).performClick();
		AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1\n\n修复已知问题，优化搭配计算", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.run(100);
		// Confirming the update starts a service rather than an Activity, and the APK URL travels
		// in the AdverData passed as "addata".
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("http://zhushouapi.lorvaria.cn/download/miraclewarmassist.apk",
				((AdverData) download.getSerializableExtra("addata")).getUrl());
	}

	@Test
	public void secondBackWithinTheWindowExits() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		AppDriver.run(2300); // the window passes: the next press only warns again
		back(main);
		assertFalse(main.isFinishing());
		// This third press comes right after the warning from the second one, so it falls inside
		// the window and finishes the activity.
		back(main);
		assertTrue(main.isFinishing());
	}

	/**
	 * Only an ACTION_DOWN event is sent; that is enough for MainPage's back handling.
	 */
	private static void back(MainPage main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Each call clicks btn_mode again and returns the content of the newest popup window, so views
	 * from an earlier call may belong to an older popup.
	 */
	private static View menu(MainPage main) {
		main.findViewById(R.id.btn_mode).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The guide page holding the view with the given id. */
	private static View page(ViewPager guide, int id) {
		// The search is by view id because ViewPager keeps only the pages near the current one as
		// children, and child order need not follow page order.
		for (int i = 0; i < guide.getChildCount(); i++) {
			if (guide.getChildAt(i).findViewById(id) != null) {
				return guide.getChildAt(i);
			}
		}
		throw new AssertionError("no guide page holds the view");
	}

	/** MainPage's second guide page under the given UMENG_CHANNEL value. */
	private static View secondPage(String channel) {
		// The channel is written into Robolectric's package info before the activity is built,
		// because MainPage reads UMENG_CHANNEL while it is being set up.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		// Both channels used here hide the gift entry in the menu, and the helper checks that on
		// every call.
		assertEquals(View.GONE, menu(main).findViewById(R.id.pop_mygift).getVisibility()); // these channels have no gifts
		return page((ViewPager) main.findViewById(R.id.guide_pager), R.id.layout_ssbd);
	}

	/** Taps the view and describes the Activity it starts: its class and its extras, sorted. */
	private static String tap(View parent, int id) {
		parent.findViewById(id).performClick();
		// AppDriver.nextStarted supplies the Intent that the click started.
		Intent next = AppDriver.nextStarted();
		// The regex strips everything up to the last dot, so ".NewsListPage" and
		// "cn.lorvaria.miraclewarmassist.NewsListPage" both become "NewsListPage".
		StringBuilder out = new StringBuilder(next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
		if (next.getExtras() != null) {
			// A TreeSet sorts the keys so the output is stable; for example title comes before
			// typeid, giving "NewsListPage title=每日更新 typeid=23065".
			for (String key : new TreeSet<String>(next.getExtras().keySet())) {
				out.append(' ').append(key).append('=').append(next.getExtras().get(key));
			}
		}
		return out.toString();
	}
}
