/*
 * Tests BbsDetailPage, the forum thread screen. The thread helper opens it with a tid in a Bundle,
 * as BbsAdapter does, and waits for the first page to finish loading. Posts are read by building
 * row views from the adapter, and the footer row loads more until the server reports the end. An
 * unknown tid shows the failure toast and the empty view.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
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

/** The forum thread page. */
@RunWith(RobolectricTestRunner.class)
public class WebAndForumTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/** Opens the thread with the extras BbsAdapter passes and waits for the first page. */
	private static BbsDetailPage thread(int tid) {
		Bundle bundle = new Bundle();
		// The tid travels as an int extra inside a Bundle, matching what BbsAdapter sends.
		bundle.putInt("tid", tid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsDetailPage.class).putExtras(bundle);
		BbsDetailPage page = Robolectric.buildActivity(BbsDetailPage.class, intent).setup().get();
		final View loading = page.findViewById(R.id.progress_list);
		AppDriver.waitUntil(() -> loading.getVisibility() == View.GONE);
		return page;
	}

	private static String row(ListView list, int position, int id) {
		ListAdapter adapter = list.getAdapter();
		// A fresh row view is built from the adapter with a null convertView, so any position can
		// be read whether or not it is laid out on screen.
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString().trim();
	}

	@Test
	public void aThreadListsItsPostsAndPagesWhileTheServerSaysNext() {
		BbsDetailPage page = thread(302);
		final ListView list = (ListView) page.findViewById(R.id.listview);
		assertEquals("大家的衣柜都有多少件了？", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		// The first page holds 10 posts, and the adapter adds one more position for the footer.
		assertEquals(10 + 1, list.getCount());
		assertEquals("我的衣柜刚过一千件，大家呢？", row(list, 0, R.id.tv_bbs_message_2));
		// Position 10 is the footer; the later checks on more rely on the adapter handing back
		// this same view object after the list grows.
		TextView more = (TextView) list.getAdapter().getView(10, null, list);
		assertEquals("点击加载更多", more.getText().toString());

		more.performClick();
		// Thread 302 has 11 posts, so the second page adds one row.
		AppDriver.waitUntil(() -> list.getCount() == 11 + 1);
		assertEquals("谢谢大家回复！", row(list, 10, R.id.tv_bbs_message_2));
		assertEquals("11楼", row(list, 10, R.id.tv_bbs_louceng_2));
		assertEquals("没有更多了", more.getText().toString());
		// Once the footer shows no more, another click loads nothing and the count stays at 12.
		more.performClick();
		AppDriver.run(500);
		assertEquals(11 + 1, list.getCount());
	}

	@Test
	public void anUnknownThreadSaysSo() {
		// Tid 999 is unknown to the stub server, so the screen shows the failure toast and the
		// no-result layout.
		BbsDetailPage page = thread(999);
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, page.findViewById(R.id.news_none_result_layout).getVisibility());
	}
}
