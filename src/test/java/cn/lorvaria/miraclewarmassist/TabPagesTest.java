/*
 * Tests SYZLActivity and the tabbed list pages (SyzlPage, GongzhuPage, ShaonvPage, TUjianPage):
 * what each tab lists, how paging and refresh behave, and which category the search button passes
 * to SearchPage. assertSearches reads the Intent that the search button started and checks its
 * typeid, type and intenttype. shownPage and waitForText read texts from the pager page on screen,
 * or from the whole pager view, while content loads in the background. One test takes the server
 * down and restores http.proxyPort to cover a failed load, a late reply and a retried page.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServerRule;

/** 实用资料 (SYZLActivity) and the tab pages: each lists its category's articles and searches the current one. */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * getIntExtra falls back to 0, so an expected intenttype of 0 also passes when the extra is
	 * absent.
	 */
	private static void assertSearches(Activity page, int typeid, String type, int intenttype) {
		page.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(page).getNextStartedActivity();
		assertEquals(SearchPage.class.getName(), search.getComponent().getClassName());
		assertEquals(typeid, search.getIntExtra("typeid", 0));
		assertEquals(type, search.getStringExtra("type"));
		assertEquals(intenttype, search.getIntExtra("intenttype", 0));
	}

	/** The texts of the pager's page that is shown. */
	private static String shownPage(ViewPager pager) {
		// As in MainPageTest, the page on screen is the child whose left edge equals the scroll
		// offset; the method returns "" when no child matches.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return AppDriver.texts(pager.getChildAt(i));
			}
		}
		return "";
	}

	private static void waitForText(final View view, final String text) {
		AppDriver.waitUntil(() -> AppDriver.texts(view).contains(text));
	}

	@Test
	public void usefulInfoSwitchesCategoryPagesRefreshesAndSearchesTheCurrentOne() {
		// ArticleListTest.menu supplies the view holding the tile labelled 实用资料, which opens
		// SYZLActivity.
		AppDriver.click(ArticleListTest.menu(), "实用资料");
		SYZLActivity page = AppDriver.open(SYZLActivity.class);
		final ListView list = (ListView) page.findViewById(R.id.listview_zhubo);
		AppDriver.waitUntil(() -> ArticleListTest.rows(list) == 3); // arcenumid 4221
		assertTrue(AppDriver.texts(list).startsWith("新手攻略第1篇"));
		ListView buttons = (ListView) page.findViewById(R.id.lift_btn);
		buttons.performItemClick(buttons.getChildAt(6), 6, 6); // 竞技场, typeid 30654
		// The 竞技场 category has 21 articles, so its first page fills 20 rows and the footer adds
		// the last one.
		AppDriver.waitUntil(() -> ArticleListTest.rows(list) == 20);
		ArticleListTest.footer(list).performClick();
		AppDriver.waitUntil(() -> ArticleListTest.rows(list) == 21);
		// Pulling down reloads page 1 and replaces the rows, so the count drops back from 21 to
		// 20.
		AppDriver.pullDown(list);
		AppDriver.waitUntil(() -> ArticleListTest.rows(list) == 20); // page 1 again, not appended
		assertTrue(AppDriver.texts(list).startsWith("竞技场玩法介绍第1篇"));
		assertSearches(page, 30654, "typeid", 0);
	}

	/** After a failed first load the category chosen last is listed and pages on, though the one chosen before answers late. */
	@Test
	public void usefulInfoListsTheLastChosenCategoryAfterAFailureAndALateReply() throws InterruptedException {
		// The current proxy port is saved so it can be put back; setting it again lets the app
		// reach the stub server, as the successful loads afterwards show.
		String port = System.getProperty("http.proxyPort");
		AppDriver.serverDown();
		SYZLActivity page = Robolectric.buildActivity(SYZLActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SYZLActivity.class).putExtra("title", "实用资料")).setup().get();
		final View none = page.findViewById(R.id.news_none_result_layout_zhubo);
		AppDriver.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		System.setProperty("http.proxyPort", port);
		ListView buttons = (ListView) page.findViewById(R.id.lift_btn);
		buttons.performItemClick(buttons.getChildAt(1), 1, 1); // 高分攻略, three articles
		Thread.sleep(1000); // its reply waits for the main thread while the user goes on
		buttons.performItemClick(buttons.getChildAt(6), 6, 6); // 竞技场, 21 articles
		Thread.sleep(1000);
		final ListView list = (ListView) page.findViewById(R.id.listview_zhubo);
		// Only 竞技场's 20 rows may appear: the three-article reply for 高分攻略, which arrives late,
		// must not overwrite the newer choice.
		AppDriver.waitUntil(() -> ArticleListTest.rows(list) == 20);
		assertTrue(AppDriver.texts(list).startsWith("竞技场玩法介绍第1篇"));
		assertEquals(View.GONE, none.getVisibility());
		AppDriver.serverDown();
		// Resetting the toasts lets showedToast see only the failure caused by this footer click.
		ShadowToast.reset();
		ArticleListTest.footer(list).performClick();
		AppDriver.waitUntil(() -> ShadowToast.showedToast("请检查网络是否连接正常"));
		// After the failed page the footer offers loading more again instead of staying in its
		// loading state.
		assertEquals("点击加载更多\n", AppDriver.texts(ArticleListTest.footer(list)));
		System.setProperty("http.proxyPort", port);
		ArticleListTest.footer(list).performClick();
		// The wait ends once the footer leaves its loading text; the retried page 2 must then
		// bring the total to exactly 21.
		AppDriver.waitUntil(() -> !AppDriver.texts(ArticleListTest.footer(list)).equals("加载中...\n"));
		assertEquals(21, ArticleListTest.rows(list));
	}

	@Test
	public void featuredPlayTabsListTheirTypeidsAndSearchTheCurrentTab() {
		AppDriver.click(ArticleListTest.menu(), "特色玩法");
		SyzlPage page = AppDriver.open(SyzlPage.class);
		View pager = page.findViewById(R.id.pager);
		waitForText(pager, "服装店玩法介绍第1篇");
		waitForText(pager, "设计工坊玩法介绍第1篇");
		waitForText(pager, "迷之屋玩法介绍第1篇");
		// The 设计工坊 tab becomes current, so its typeid 33014 is what the search must pass.
		AppDriver.click(page.findViewById(R.id.tabs), "设计工坊");
		assertSearches(page, 33014, "typeid", 0);
		AppDriver.click(pager, "设计工坊玩法介绍第2篇");
		// Clicking the second 设计工坊 row must open article 1056 with that row's title.
		ArticleListTest.assertOpens(page, "1056", "设计工坊玩法介绍第2篇");
	}

	@Test
	public void chapterPagesListTheFirstTabsChapterAndSearchTheirLevel() {
		// Each case holds the menu label, the page class, the first chapter's text and the level's
		// search typeid.
		Object[][] cases = {{"公主级攻略", GongzhuPage.class, "公主级23-1", 23078}, {"少女级攻略", ShaonvPage.class, "少女级23-1", 23076}};
		for (Object[] c : cases) {
			AppDriver.click(ArticleListTest.menu(), (String) c[0]);
			@SuppressWarnings("unchecked")
			Activity page = AppDriver.open((Class<? extends Activity>) c[1]);
			// Each level page has 23 chapter tabs.
			assertEquals(23, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
			waitForText(page.findViewById(R.id.pager), (String) c[2]);
			// On these level pages and on TUjianPage the search passes intenttype 1, while
			// SYZLActivity and SyzlPage leave it at 0.
			assertSearches(page, (Integer) c[3], "typeid", 1);
		}
	}

	/** The last tabs, chapters 2 and 1, show those chapters. */
	@Test
	public void chapterPagesListTheLastTabsChapters() {
		Object[][] cases = {{"公主级攻略", GongzhuPage.class, "公主级"}, {"少女级攻略", ShaonvPage.class, "少女级"}};
		for (Object[] c : cases) {
			AppDriver.click(ArticleListTest.menu(), (String) c[0]);
			@SuppressWarnings("unchecked")
			Activity page = AppDriver.open((Class<? extends Activity>) c[1]);
			final ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
			// Tabs 21 and 22 are the last two of 23; their titles run backwards, 二章 then 一章.
			for (int tab = 21; tab <= 22; tab++) {
				pager.setCurrentItem(tab, false);
				// The wait repeats until the newly selected page has been loaded and shows the
				// level name.
				AppDriver.waitUntil(() -> shownPage(pager).contains((String) c[2]));
				assertEquals(tab == 21 ? "二章" : "一章", pager.getAdapter().getPageTitle(tab));
				assertTrue(shownPage(pager).contains(c[2] + (tab == 21 ? "2-1" : "1-1")));
			}
		}
	}

	@Test
	public void pictureGuideTabsListTheirTypeidsAndSearchTheCurrentTab() {
		// Nothing in the app starts TUjianPage; it is opened here as the manifest declares it, without extras.
		TUjianPage page = Robolectric.buildActivity(TUjianPage.class,
				new Intent(RuntimeEnvironment.getApplication(), TUjianPage.class)).setup().get();
		// The two waits check that the pager shows content from two different tabs.
		View pager = page.findViewById(R.id.pager);
		waitForText(pager, "每日一答：第101期答案");
		waitForText(pager, "微笑技能");
		AppDriver.click(page.findViewById(R.id.tabs), "技能图鉴");
		// 技能图鉴 is current, so the search passes its typeid 30656.
		assertSearches(page, 30656, "typeid", 1);
		GridView grid = (GridView) page.findViewById(R.id.grid_tongyong);
		// The second cell of the skill grid is the article 1044.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ArticleListTest.assertOpens(page, "1044", "技能图鉴：挑剔");
	}
}
