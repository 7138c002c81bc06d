/*
 * Tests how an article reaches NewsDetailActivity, and what that screen then does with the page it
 * loads, the article's videos, a failed load and favorites. Articles are opened either with the
 * same extras the lists pass (detail) or by tapping a real row, and then loaded waits for the
 * progress view to go away. The loaded URL comes from the WebView shadow, and the video URLs come
 * from the static NewsDetailActivity.videoList. Because that list is static, it is shared by every
 * detail screen in a test, and one test relies on a later article clearing it.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServerRule;

/** The article detail, its videos and the favorites. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	/**
	 * The expected page URL is this prefix followed by the article's aid, for example PAGE +
	 * "1046".
	 */
	private static final String PAGE = "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=show&aid=";
	/**
	 * The stub server's videos for article 1046 are 1.mp4 and 2.mp4 under this prefix.
	 */
	private static final String VIDEO = "http://api.example/uploads/video/";

	@Rule
	public StubServerRule server = new StubServerRule();

	/** Opens the detail with the extras the lists pass and waits for its load to end. */
	static NewsDetailActivity detail(String aid, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		// The litpic value only stands in for the image URL that the lists pass along; none of
		// these tests checks it.
		intent.putExtra("aid", aid).putExtra("title", title).putExtra("litpic", "http://api.example/uploads/litpic/x.png");
		return loaded(Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get());
	}

	private static NewsDetailActivity loaded(NewsDetailActivity detail) {
		// The progress view is hidden after both a successful and a failed load, which is why
		// detail("9999", ...) below still returns.
		final View loading = detail.findViewById(R.id.progress_list);
		AppDriver.waitUntil(() -> loading.getVisibility() == View.GONE);
		return detail;
	}

	private static String page(NewsDetailActivity detail) {
		// The result is null when the WebView loaded nothing, as happens for the unknown article.
		return shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void aListRowOpensTheArticleWithItsPageAndVideos() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListPage.class);
		VideoListPage list = Robolectric.buildActivity(VideoListPage.class,
				intent.putExtra("sid", 23073).putExtra("title", "游戏视频")).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.grid_tongyong);
		AppDriver.waitUntil(() -> grid.getAdapter() != null);
		shadowOf(grid).populateItems();
		// The first grid cell is the video article 1046.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		NewsDetailActivity detail = loaded(AppDriver.open(NewsDetailActivity.class));
		assertEquals("游戏视频：新手教学", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(PAGE + "1046", page(detail));
		// videoList is static, so it holds the URLs the last loaded article supplied, in order.
		assertEquals(Arrays.asList(VIDEO + "1.mp4", VIDEO + "2.mp4"), NewsDetailActivity.videoList);
	}

	@Test
	public void theVideoEntryListsTheVideosAndPlaysTheTappedOne() {
		NewsDetailActivity detail = detail("1046", "游戏视频：新手教学");
		detail.findViewById(R.id.btn_video).performClick();
		VidoListActivity videos = AppDriver.open(VidoListActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.list);
		shadowOf(list).populateItems();
		assertEquals("视频 1\n" + VIDEO + "1.mp4\n视频 2\n" + VIDEO + "2.mp4\n", AppDriver.texts(list));
		// Position 1 is the second video, so the player must load 2.mp4.
		shadowOf(list).performItemClick(1);
		FullScreenVideo player = AppDriver.open(FullScreenVideo.class);
		assertEquals(VIDEO + "2.mp4", shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void anArticleWithoutVideosOffersNoEntryAndAFailedLoadSaysSo() {
		// Article 1046 is loaded first so that videoList starts out non-empty; the later isEmpty
		// check then proves that loading 1001 clears it.
		detail("1046", "游戏视频：新手教学");
		NewsDetailActivity plain = detail("1001", "周年庆典活动开启，限定套装返场");
		assertEquals(View.GONE, plain.findViewById(R.id.btn_video).getVisibility());
		assertTrue(NewsDetailActivity.videoList.isEmpty());

		// Aid 9999 is unknown to the stub server, so the load fails and the title comes only from
		// the extra.
		NewsDetailActivity missing = detail("9999", "旧文章");
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
		assertEquals("旧文章", ((TextView) missing.findViewById(R.id.tv_title)).getText().toString());
		assertNull(page(missing));
	}

	@Test
	public void aSavedFavoriteIsListedFromTheMenuAndOpensTheArticleAgain() {
		// The list is empty before anything is saved, which relies on the app's stored favorites
		// starting fresh in each test.
		CollectListPage none = Robolectric.buildActivity(CollectListPage.class).setup().get();
		assertEquals(View.VISIBLE, none.findViewById(R.id.news_none_result_layout).getVisibility());

		NewsDetailActivity detail = detail("1002", "新套装「星河之约」搭配赏析");
		detail.findViewById(R.id.btn_collect).performClick();
		// After two taps the list below still holds exactly one row and the last toast is the
		// success message, so a repeated tap does not add a second entry.
		detail.findViewById(R.id.btn_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		main.findViewById(R.id.btn_mode).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.pop_collect).performClick();
		CollectListPage favorites = AppDriver.open(CollectListPage.class);
		assertEquals(View.GONE, favorites.findViewById(R.id.news_none_result_layout).getVisibility());
		ListView list = (ListView) favorites.findViewById(R.id.listview);
		assertEquals(1, list.getCount());
		shadowOf(list).populateItems();
		assertTrue(AppDriver.texts(list).startsWith("新套装「星河之约」搭配赏析\n"));

		shadowOf(list).performItemClick(0);
		// Opening the favorite loads the same article page again from its stored aid.
		NewsDetailActivity again = loaded(AppDriver.open(NewsDetailActivity.class));
		assertEquals(PAGE + "1002", page(again));
	}
}
