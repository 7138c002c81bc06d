/*
 * Tests SearchPage when it is opened from a list screen, with the category and parameter name set
 * by whichever list opened it. The search helper types a keyword and presses the search button.
 * Results arrive ten at a time, and further pages come from the list footer, which
 * ArticleListTest's helpers reach. Tests check paging up to the end of the results, opening an
 * article from a row, the empty-keyword prompt, and the no-result view.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServerRule;

/** SearchPage: a keyword searches the category and parameter name its caller hands it, 10 results a page. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * The keyword is set on the EditText first, because the button reads the field when it is
	 * clicked.
	 */
	private static void search(SearchPage page, String keyword) {
		((EditText) page.findViewById(R.id.searched)).setText(keyword);
		page.findViewById(R.id.btn_search).performClick();
	}

	@Test
	public void videoSearchPagesItsResultsAndARowOpensTheArticle() {
		VideoListPage videos = Robolectric.buildActivity(VideoListPage.class, new Intent(RuntimeEnvironment.getApplication(),
				VideoListPage.class).putExtra("sid", 23073).putExtra("title", "游戏视频")).setup().get();
		// Tapping the search box on VideoListPage opens SearchPage with the video category.
		videos.findViewById(R.id.searched).performClick();
		SearchPage page = AppDriver.open(SearchPage.class);
		search(page, "游戏视频");
		final ListView list = (ListView) page.findViewById(R.id.listview);
		// The stub holds 21 hits for this keyword, so the rows grow 10, 20, 21, and the footer
		// then reports that there is nothing more.
		AppDriver.waitUntil(() -> ArticleListTest.rows(list) == 10);
		ArticleListTest.footer(list).performClick();
		AppDriver.waitUntil(() -> ArticleListTest.rows(list) == 20);
		ArticleListTest.footer(list).performClick();
		AppDriver.waitUntil(() -> ArticleListTest.rows(list) == 21);
		assertEquals("没有更多了", ((TextView) ArticleListTest.footer(list)).getText().toString());
		list.getChildAt(0).performClick();
		ArticleListTest.assertOpens(page, "1046", "游戏视频：新手教学");
	}

	@Test
	public void anEmptyKeywordAsksForOneAndTheSearchStaysInItsArcenumCategory() {
		SYZLActivity useful = Robolectric.buildActivity(SYZLActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SYZLActivity.class).putExtra("title", "实用资料")).setup().get();
		useful.findViewById(R.id.btn_search).performClick(); // 新手攻略: arcenumid 4221
		SearchPage page = AppDriver.open(SearchPage.class);
		final ListView list = (ListView) page.findViewById(R.id.listview);
		// A keyword of one space counts as empty: the prompt toast appears and no request starts,
		// so the progress view stays hidden.
		search(page, " ");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.progress_list).getVisibility());
		search(page, "攻略"); // also in the other categories of typeid 23071
		// Waiting for both the row count and visibility avoids reading the list before the results
		// replace the empty state.
		AppDriver.waitUntil(() -> ArticleListTest.rows(list) == 3 && list.getVisibility() == View.VISIBLE);
		// The regex requires exactly the three entries of this category, each followed by one line
		// of detail, and then the closing footer.
		assertTrue(AppDriver.texts(list).matches("新手攻略1\n.*\n新手攻略2\n.*\n新手攻略3\n.*\n没有更多了\n"));
		final View noResult = page.findViewById(R.id.news_none_result_layout);
		// A keyword with no hits in this category shows the no-result layout and hides the list.
		search(page, "公主级");
		AppDriver.waitUntil(() -> noResult.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}
}
