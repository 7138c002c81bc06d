/*
 * Drives the article list, grid and app collection pages against the stub server rule, opening
 * most of them by tapping a main page tile and checking the requests and views that follow. Small
 * helpers count data rows apart from a list's header and footer, take the footer or header view
 * from the adapter, and check the detail intent that a tap starts. Grid tests page forward either
 * by dragging or by firing scroll state changes, and listRequests counts the article list requests
 * the app's Volley queue still holds. Some tests change the http.proxyPort system property so that
 * loads fail.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServerRule;

/** Article lists and grids opened from MainPage's menu tiles, and the app collection of the lenovo build. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * Builds and sets up a fresh main page and returns its decor view, so that AppDriver.click can
	 * search the whole window for a tile by its text.
	 */
	static View menu() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		AppDriver.run(300);
		return main.getWindow().getDecorView();
	}

	/**
	 * Counts data rows only: -1 before any adapter is set, otherwise the adapter count less
	 * headers and footers, so 12 entries with one header and one footer give 10.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * The footer is the adapter's last entry, at position count - 1, and is taken from the adapter
	 * rather than from the list's visible children.
	 */
	static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/**
	 * Position 0 is the pull-down header, whose texts the refresh tests read.
	 */
	static View header(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	/**
	 * Takes the next activity started from the page, so each call consumes one intent; a page that
	 * started nothing fails here with a null intent.
	 */
	static void assertOpens(Activity from, String aid, String title) {
		Intent detail = shadowOf(from).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(aid, detail.getStringExtra("aid"));
		assertEquals(title, detail.getStringExtra("title"));
	}

	/** Drags the grid up slowly (no fling), as a finger does, until its last item shows. */
	private static void scrollToEnd(GridView grid) {
		// Makes at most ten drags and stops as soon as the grid's last position is visible, so a
		// grid that never reaches its end cannot loop forever.
		for (int i = 0; i < 10 && grid.getLastVisiblePosition() < grid.getCount() - 1; i++) {
			long t = SystemClock.uptimeMillis();
			int x = grid.getWidth() / 2;
			int bottom = grid.getHeight() - 10;
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
			for (int k = 1; k <= 10; k++) {
				// Ten moves 200 ms apart each climb a tenth of the way; with a height of 800,
				// bottom is 790 and move k sits at 790 - 78k, reaching 10 at k = 10.
				grid.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 200, MotionEvent.ACTION_MOVE, x, bottom - k * (bottom - 10) / 10, 0));
			}
			// Lifting at y 10 three seconds after the down keeps the release velocity low, so the
			// grid stops instead of flinging.
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, 10, 0));
			AppDriver.run(100);
		}
	}

	/** Shows 20 items, loads page 2 (one more) when dragged to the end, then hides "load more"; a tap opens the last one. */
	private static void assertGridPages(Activity page, String lastAid, String lastTitle) {
		final GridView grid = (GridView) page.findViewById(R.id.grid_tongyong);
		// Page 1 must hold 20 items before the drag; otherwise the end would be reached too early.
		AppDriver.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
		View more = page.findViewById(R.id.layout_loading);
		// The load-more view shows while another page may follow and is expected to hide once the
		// last page has arrived.
		assertEquals(View.VISIBLE, more.getVisibility());
		scrollToEnd(grid);
		AppDriver.waitUntil(() -> grid.getAdapter().getCount() == 21);
		assertEquals(View.GONE, more.getVisibility());
		// Adapter position 20 becomes a child index by subtracting the first visible position;
		// with 12 first visible, child 8 is tapped.
		grid.performItemClick(grid.getChildAt(20 - grid.getFirstVisiblePosition()), 20, 20);
		assertOpens(page, lastAid, lastTitle);
	}

	@Test
	public void newsListLoadsPagesOfTenFromTheBottomReloadsOnPullDownAndARowOpensTheArticle() {
		AppDriver.click(menu(), "每日更新");
		NewsListPage page = AppDriver.open(NewsListPage.class);
		final ListView list = (ListView) page.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> rows(list) == 10);
		// Tapping the footer loads page 2, which adds 3 rows here (10 to 13), and the footer then
		// shows its end-of-list text.
		footer(list).performClick();
		AppDriver.waitUntil(() -> rows(list) == 13);
		assertEquals("没有更多了", ((TextView) footer(list)).getText().toString());
		AppDriver.pullDown(list);
		AppDriver.waitUntil(() -> rows(list) == 10); // page 1 again, not appended
		// The header count plus 1 is the second data row, shifted by the first visible position to
		// get a child index; that row is article 1002.
		list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition()).performClick();
		assertOpens(page, "1002", "新套装「星河之约」搭配赏析");
	}

	/** A failed load ends the footer's and the pull-down's loading, and the next reply hides the no-result view. */
	@Test
	public void newsListLoadsAgainAfterANetworkError() {
		NewsListPage page = Robolectric.buildActivity(NewsListPage.class, new Intent(RuntimeEnvironment.getApplication(),
				NewsListPage.class).putExtra("typeid", 23065).putExtra("title", "每日更新")).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> rows(list) == 10);
		// The proxy port is saved before the server goes down, so that setting it back later lets
		// the final pull-down reach the server again.
		String port = System.getProperty("http.proxyPort");
		AppDriver.serverDown();
		footer(list).performClick();
		AppDriver.waitUntil(() -> ShadowToast.showedToast("请检查网络是否连接正常"));
		// The footer returns to its tap-to-load text, showing that the failed load ended its
		// loading state.
		assertEquals("点击加载更多", ((TextView) footer(list)).getText().toString());
		// Clears the toast record, so the next wait must see a new failure toast and not the
		// earlier one.
		ShadowToast.reset();
		AppDriver.pullDown(list);
		AppDriver.waitUntil(() -> ShadowToast.showedToast("请检查网络是否连接正常"));
		// The header is back in its idle pull state after the failed refresh.
		assertTrue(AppDriver.texts(header(list)).startsWith("下拉刷新\n"));
		// A failed refresh shows the no-result view even though the list already held ten rows.
		assertEquals(View.VISIBLE, page.findViewById(R.id.news_none_result_layout).getVisibility());
		System.setProperty("http.proxyPort", port);
		AppDriver.pullDown(list);
		// Right after the pull the header reads as refreshing, and it only returns to idle once
		// the reply has arrived.
		assertTrue(AppDriver.texts(header(list)).startsWith("正在刷新...\n"));
		AppDriver.waitUntil(() -> AppDriver.texts(header(list)).startsWith("下拉刷新\n"));
		assertEquals(10, rows(list));
		// The successful reload brings back page 1 and hides the no-result view again.
		assertEquals(View.GONE, page.findViewById(R.id.news_none_result_layout).getVisibility());
	}

	/** The article list requests Volley still holds (sent, or answered and not yet handed to the page). */
	private static int listRequests() {
		// A one-element array is used because the anonymous filter can only capture effectively
		// final locals.
		final int[] held = {0};
		// cancelAll is used only to visit every held request; the filter returns false, so nothing
		// is cancelled.
		MainApplication.queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				held[0] += request.getUrl().contains("a=lists") ? 1 : 0;
				return false;
			}
		});
		return held[0];
	}

	/** Scroll state changes at the end of a grid while its next page is loading ask for that page once. */
	@Test
	public void gridsAskForTheNextPageOnceWhileItLoads() {
		String[] tiles = {"游戏视频", "热门套装"};
		Class<?>[] pages = {VideoListPage.class, PingxRaiderPage.class};
		for (int i = 0; i < tiles.length; i++) {
			AppDriver.click(menu(), tiles[i]);
			@SuppressWarnings("unchecked")
			Activity page = AppDriver.open((Class<? extends Activity>) pages[i]);
			final GridView grid = (GridView) page.findViewById(R.id.grid_tongyong);
			AppDriver.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
			// Selecting position 19 makes page 1's last item visible, which the end-of-grid check
			// needs.
			grid.setSelection(19);
			AppDriver.run(100);
			assertEquals(19, grid.getLastVisiblePosition());
			AbsListView.OnScrollListener scroll = shadowOf(grid).getOnScrollListener();
			// A touch scroll followed by idle is the end of a drag; with the next page already
			// loading, a second trigger must not send another request.
			scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Exactly one list request may be held at this point; two would mean the page was
			// requested twice.
			assertEquals(1, listRequests());
			// Waiting for page 2 lets its request leave the queue before the next iteration counts
			// again.
			AppDriver.waitUntil(() -> grid.getAdapter().getCount() == 21);
		}
	}

	@Test
	public void videoGridPagesOnScrollAndATapOpensTheVideo() {
		AppDriver.click(menu(), "游戏视频");
		assertGridPages(AppDriver.open(VideoListPage.class), "1127", "游戏视频：第21期");
	}

	@Test
	public void raiderGridPagesOnScrollAndATapOpensTheArticle() {
		AppDriver.click(menu(), "热门套装");
		assertGridPages(AppDriver.open(PingxRaiderPage.class), "1145", "热门套装：第21套");
	}

	@Test
	public void specialGridListsItsSidAndSearchesIt() {
		AppDriver.click(menu(), "搭配者联盟");
		SpecicalRaiderPage page = AppDriver.open(SpecicalRaiderPage.class);
		final GridView grid = (GridView) page.findViewById(R.id.grid_tongyong);
		AppDriver.waitUntil(() -> grid.getAdapter() != null);
		// AppDriver.texts ends each text with a newline, so three chapter cells give three lines.
		assertEquals("联盟1章\n联盟2章\n联盟3章\n", AppDriver.texts(grid));
		page.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(page).getNextStartedActivity();
		assertEquals(SearchPage.class.getName(), search.getComponent().getClassName());
		// The search screen receives the grid's typeid 32554 together with "typeid" as the kind of
		// search.
		assertEquals(32554, search.getIntExtra("typeid", 0));
		assertEquals("typeid", search.getStringExtra("type"));
	}

	@Test
	public void anEmptyCategoryOrANetworkErrorShowsTheNoResultView() {
		Application app = RuntimeEnvironment.getApplication();
		// Category 1 has no articles, so the reply succeeds with nothing in it: the no-result view
		// shows and no toast appears.
		NewsListPage empty = Robolectric.buildActivity(NewsListPage.class,
				new Intent(app, NewsListPage.class).putExtra("typeid", 1).putExtra("title", "空")).setup().get();
		final View none = empty.findViewById(R.id.news_none_result_layout);
		AppDriver.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Port 1 makes every later request fail, so all three pages built below end in the error
		// path.
		System.setProperty("http.proxyPort", "1");
		NewsListPage news = Robolectric.buildActivity(NewsListPage.class,
				new Intent(app, NewsListPage.class).putExtra("typeid", 23065).putExtra("title", "每日更新")).setup().get();
		VideoListPage videos = Robolectric.buildActivity(VideoListPage.class,
				new Intent(app, VideoListPage.class).putExtra("sid", 23073).putExtra("title", "游戏视频")).setup().get();
		PingxRaiderPage raiders = Robolectric.buildActivity(PingxRaiderPage.class,
				new Intent(app, PingxRaiderPage.class).putExtra("sid", 31156).putExtra("title", "评选赛")).setup().get();
		final View[] noResult = {news.findViewById(R.id.news_none_result_layout),
				videos.findViewById(R.id.tongyong_none_result_layout), raiders.findViewById(R.id.tongyong_none_result_layout)};
		AppDriver.waitUntil(() -> noResult[0].getVisibility() == View.VISIBLE && noResult[1].getVisibility() == View.VISIBLE
				&& noResult[2].getVisibility() == View.VISIBLE);
		// The failure also hides each page's own loading indicator.
		assertEquals(View.GONE, news.findViewById(R.id.progress_list).getVisibility());
		assertEquals(View.GONE, videos.findViewById(R.id.loading_tishi).getVisibility());
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lenovoMenuOpensTheAppCollectionAndATapOpensTheDownloadInTheBrowser() {
		Application app = RuntimeEnvironment.getApplication();
		// The channel meta-data is set before the main page is built, so its menu offers the app
		// collection tile.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("UMENG_CHANNEL", "lenovo");
		AppDriver.click(menu(), "游戏推荐");
		PhoneassistCollection page = AppDriver.open(PhoneassistCollection.class);
		final ListView list = (ListView) page.findViewById(R.id.listview);
		AppDriver.waitUntil(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(3, list.getCount());
		assertEquals(View.GONE, page.findViewById(R.id.progress_list).getVisibility());
		// Child 1 and position 1 both name the second app, whose download link opens through
		// ACTION_VIEW.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://marketapi.lorvaria.cn/index.php?m=android&a=download&aid=3102&token=t3102",
				browser.getDataString());
	}
}
