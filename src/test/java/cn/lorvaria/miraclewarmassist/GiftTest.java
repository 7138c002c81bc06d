/*
 * Tests the gift screens through their views against StubServerRule's data. The screens covered
 * are NewGiftPage's two-tab pager, SearchGiftPage's hot words and keyword search, MyGiftActivity's
 * list of a user's codes, and claiming and deleting codes. A login is simulated by writing uid
 * into the "miraclewarmassist" shared preferences, which the pages read to know the user. Each
 * test clicks views and then waits on AppDriver.waitUntil for the asynchronous loads.
 * AppDriver.texts turns a view tree into newline-joined lines for comparison.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lorvaria.miraclewarmassist.usemanager.LoginActivity;
import stubs.server.StubServerRule;

/** The gift pages: the two gift tabs, the gift search and the user's gift box, on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * ARGB text colours: white for the selected tab label and pink for the other one.
	 */
	private static final int PINK = 0xffbb5672, WHITE = 0xffffffff;

	@Test
	public void giftPageListsEachTabsGiftsAndLabelsAndStripSwitchPages() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		((ViewPager) main.findViewById(R.id.guide_pager)).setCurrentItem(1, false);
		AppDriver.run(300);
		main.findViewById(R.id.layout_yxsp).performClick();
		NewGiftPage page = AppDriver.open(NewGiftPage.class);
		final ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
		final TextView hot = (TextView) page.findViewById(R.id.tv_tab_hot);
		final TextView latest = (TextView) page.findViewById(R.id.tv_tab_new);
		AppDriver.waitUntil(() -> AppDriver.texts(pager).contains("春节礼包"));
		String texts = AppDriver.texts(pager);
		// texts runs across both tabs' lists. The text before the first occurrence of the 春节 gift
		// is taken as the first tab's, and that part must not include the 夏日 gift.
		String rec = texts.substring(0, texts.indexOf("春节礼包"));
		assertTrue(rec, rec.contains("新手礼包\n钻石x50，金币x20000，体力x30\n有效期：2024-05-01 至 2024-12-31\n剩余：86%"));
		assertFalse(rec, rec.contains("夏日"));
		// The remainder, which is the second tab's list, must hold the arena-ticket gift.
		assertTrue(texts.substring(rec.length()).contains("竞技场挑战券x5\n有效期：2024-05-28 至 2024-12-31\n剩余：70%"));

		latest.performClick();
		AppDriver.run(300);
		// Clicking the second label moves the pager to page 1 and swaps the two label colours.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(WHITE, latest.getCurrentTextColor());
		assertEquals(PINK, hot.getCurrentTextColor());

		// Child 0 of the tabs view is the strip, with one label per page. Clicking its first label
		// must bring the pager back to page 0.
		ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("热门推荐", ((TextView) strip.getChildAt(0)).getText().toString());
		strip.getChildAt(0).performClick();
		AppDriver.run(300);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(WHITE, hot.getCurrentTextColor());
		assertEquals(PINK, latest.getCurrentTextColor());
	}

	@Test
	public void giftTabWithoutTheServerShowsEmptyStateAndNetworkToast() {
		// Pointing the HTTP proxy port at 1 makes the page's requests fail, so the page shows the
		// empty state and the network toast.
		System.setProperty("http.proxyPort", "1");
		NewGiftPage page = Robolectric.buildActivity(NewGiftPage.class).setup().get();
		final ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
		AppDriver.waitUntil(() -> AppDriver.texts(pager).contains("暂无内容"));
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchShowsHotWordsAndListsTheGiftsOfOne() {
		NewGiftPage gifts = Robolectric.buildActivity(NewGiftPage.class).setup().get();
		gifts.findViewById(R.id.rl_search).performClick();
		final SearchGiftPage page = AppDriver.open(SearchGiftPage.class);
		final GridView hot = (GridView) page.findViewById(R.id.gv_hot);
		AppDriver.waitUntil(() -> hot.getCount() == 6);
		assertEquals("新手\n周年庆\n体力\n钻石\n春节\n竞技场\n", AppDriver.texts(hot));
		// Position 2 is the third hot word. The list must then hold only that word's gift.
		hot.performItemClick(null, 2, 2);
		final View list = page.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> AppDriver.texts(list).contains("礼包"));
		// The footer line is removed, so that only the gift rows are compared.
		assertEquals("体力礼包\n", AppDriver.texts(list).replace("没有更多了\n", ""));
		assertEquals(View.GONE, page.findViewById(R.id.layout_hot).getVisibility());
	}

	@Test
	public void searchRefusesAnEmptyKeywordAndShowsEmptyStateForNoMatch() {
		final SearchGiftPage page = Robolectric.buildActivity(SearchGiftPage.class).setup().get();
		EditText keyword = (EditText) page.findViewById(R.id.searched);
		final View none = page.findViewById(R.id.news_none_result_layout);
		final View list = page.findViewById(R.id.listview);
		// A keyword of only spaces is refused as empty, with a toast, and the hot words stay
		// shown.
		keyword.setText("  ");
		page.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入礼包名称", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_hot).getVisibility());

		keyword.setText("不存在的礼包");
		page.findViewById(R.id.btn_search).performClick();
		// A keyword with no match shows the empty-result layout and hides the list. The following
		// match must reverse both.
		AppDriver.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		keyword.setText("春节");
		page.findViewById(R.id.btn_search).performClick();
		AppDriver.waitUntil(() -> list.getVisibility() == View.VISIBLE);
		assertTrue(AppDriver.texts(list).startsWith("春节礼包\n"));
		assertEquals(View.GONE, none.getVisibility());
	}

	@Test
	public void myGiftsListTheLoggedInUsersCodes() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		// uid 7 is the user for whom the server holds two codes.
		main.getSharedPreferences("miraclewarmassist", Context.MODE_PRIVATE).edit().putInt("uid", 7).commit();
		main.findViewById(R.id.btn_mode).performClick();
		// btn_mode opens a popup menu, and shownWindowView finds the entry inside the shown
		// window.
		AppDriver.shownWindowView(R.id.pop_mygift).performClick();
		final MyGiftActivity page = AppDriver.open(MyGiftActivity.class);
		final View list = page.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> AppDriver.texts(list).length() > 0);
		assertEquals("新手礼包\nGIFT-7F3K-2M8P\n春节礼包\nGIFT-C9X4-5T1Q\n", AppDriver.texts(list));
	}

	@Test
	public void myGiftsShowEmptyStateWhenTheUserHasNone() {
		Context app = RuntimeEnvironment.getApplication();
		// uid 9 has no codes, so the empty layout appears and the progress view must be gone.
		app.getSharedPreferences("miraclewarmassist", Context.MODE_PRIVATE).edit().putInt("uid", 9).commit();
		final MyGiftActivity page = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		AppDriver.waitUntil(() -> page.findViewById(R.id.news_none_result_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.progress_list).getVisibility());
	}

	@Test
	public void tappingAGiftAsksForLoginThenGivesItsCodeOnceAndTheBoxListsIt() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		((ViewPager) main.findViewById(R.id.guide_pager)).setCurrentItem(1, false);
		AppDriver.run(300);
		main.findViewById(R.id.layout_yxsp).performClick();
		final ListView list = (ListView) AppDriver.open(NewGiftPage.class).findViewById(R.id.listview);
		AppDriver.waitUntil(() -> AppDriver.texts(list).contains("周年庆礼包"));
		// ListView positions count header views, so the second gift sits at the header count plus
		// 1.
		int anniversary = list.getHeaderViewsCount() + 1;
		list.performItemClick(null, anniversary, anniversary);
		// No uid is stored yet, so the tap opens LoginActivity instead of claiming the gift.
		AppDriver.open(LoginActivity.class);

		main.getSharedPreferences("miraclewarmassist", Context.MODE_PRIVATE).edit().putInt("uid", 7).commit();
		list.performItemClick(null, anniversary, anniversary);
		AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("周年庆礼包", shadowOf(dialog).getTitle().toString());
		// The dialog message is the code after the 卡号 prefix. The code must be GIFT- followed by
		// two groups of four hex digits.
		String code = shadowOf(dialog).getMessage().toString().replace("卡号：", "");
		assertTrue(code, code.matches("GIFT-[0-9A-F]{4}-[0-9A-F]{4}"));
		// A second tap on the same gift is refused with the already-claimed toast.
		list.performItemClick(null, anniversary, anniversary);
		AppDriver.waitUntil(() -> "您已经领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));

		main.findViewById(R.id.btn_mode).performClick();
		AppDriver.shownWindowView(R.id.pop_mygift).performClick();
		final View box = AppDriver.open(MyGiftActivity.class).findViewById(R.id.listview);
		AppDriver.waitUntil(() -> AppDriver.texts(box).length() > 0);
		// The newly claimed code is listed after the user's two existing codes.
		assertEquals("新手礼包\nGIFT-7F3K-2M8P\n春节礼包\nGIFT-C9X4-5T1Q\n周年庆礼包\n" + code + "\n", AppDriver.texts(box));
	}

	@Test
	public void longPressDeletesACodeFromTheBoxAndTheServer() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		main.getSharedPreferences("miraclewarmassist", Context.MODE_PRIVATE).edit().putInt("uid", 7).commit();
		main.findViewById(R.id.btn_mode).performClick();
		View myGifts = AppDriver.shownWindowView(R.id.pop_mygift);
		myGifts.performClick();
		final ListView list = (ListView) AppDriver.open(MyGiftActivity.class).findViewById(R.id.listview);
		// The box is opened twice, so both lists start with the same two codes. Deleting a code
		// from one leaves the other out of date.
		myGifts.performClick();
		final ListView stale = (ListView) AppDriver.open(MyGiftActivity.class).findViewById(R.id.listview);
		AppDriver.waitUntil(() -> list.getChildCount() == 2 && stale.getChildCount() == 2);
		list.getChildAt(0).performLongClick();
		AppDriver.waitUntil(() -> AppDriver.texts(list).equals("春节礼包\nGIFT-C9X4-5T1Q\n"));

		// The out-of-date list still offers the deleted code. The server refuses the delete, a
		// failure toast is shown, and that list keeps both rows.
		stale.getChildAt(0).performLongClick();
		AppDriver.waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, stale.getCount());
		myGifts.performClick();
		final View box = AppDriver.open(MyGiftActivity.class).findViewById(R.id.listview);
		AppDriver.waitUntil(() -> AppDriver.texts(box).length() > 0);
		// A freshly opened box shows that the server kept the first deletion.
		assertEquals("春节礼包\nGIFT-C9X4-5T1Q\n", AppDriver.texts(box));
	}
}
