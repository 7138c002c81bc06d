/*
 * Tests posting and liking comments on an article's comment list, which is reached from the detail
 * page of article 1046. comments() follows the detail page's comment button, rebuilds the started
 * intent as a controller so the test can drive its lifecycle, and waits for the first load. send()
 * fills the text field and taps send; logIn() stores a uid so posting skips the login screen;
 * postedList() waits for rows and lays them out for getChildAt.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.usemanager.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServerRule;

/** The comments of an article (CommentListActivity on the comment SDK replacement). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/** Opens the comments from the article's detail page and waits for the first load. */
	private static ActivityController<CommentListActivity> comments() {
		NewsDetailTest.detail("1046", "游戏视频：新手教学").findViewById(R.id.btn_comment).performClick();
		Intent intent = AppDriver.nextStarted();
		assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
		// The intent is built into a controller here because the login test must pause, stop and
		// restart this same page.
		ActivityController<CommentListActivity> page = Robolectric.buildActivity(CommentListActivity.class, intent).setup();
		final View loading = page.get().findViewById(R.id.loading_tishi);
		// The loading hint going away marks the end of the first load; tests start from that
		// state.
		AppDriver.waitUntil(() -> loading.getVisibility() == View.GONE);
		return page;
	}

	private static void send(CommentListActivity page, String text) {
		((EditText) page.findViewById(R.id.et_comment_content)).setText(text);
		page.findViewById(R.id.btn_send).performClick();
	}

	private static void logIn() {
		// A uid of 7 in the "miraclewarmassist" preferences is enough for a post to go through
		// without the login screen, as the like test relies on.
		RuntimeEnvironment.getApplication().getSharedPreferences("miraclewarmassist", 0).edit().putInt("uid", 7).commit();
	}

	private static ListView postedList(CommentListActivity page) {
		final ListView list = (ListView) page.findViewById(R.id.app_comment_list);
		AppDriver.waitUntil(() -> list.getAdapter() != null && list.getCount() > 0);
		// Lays out the rows so that getChildAt(0) returns the newly posted comment.
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void aLoggedOutPostGoesThroughLoginAndThenAppearsInTheList() {
		ActivityController<CommentListActivity> controller = comments();
		CommentListActivity page = controller.get();
		// The empty view shows because the article has no comments yet.
		assertEquals(View.VISIBLE, page.findViewById(R.id.emety).getVisibility());
		send(page, "这个视频讲得很清楚");
		// Pausing and stopping mirror the comment page losing the screen to the login page.
		controller.pause().stop();
		LoginActivity login = AppDriver.open(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_username)).setText("test");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		AppDriver.waitUntil(login::isFinishing);
		// Returning resumes the same page with the text still in the field, so the next send posts
		// it.
		controller.restart().start().resume();

		page.findViewById(R.id.btn_send).performClick();
		ListView list = postedList(page);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.emety).getVisibility());
		assertEquals("这个视频讲得很清楚", ((TextView) list.getChildAt(0).findViewById(R.id.app_detail_comment_neirong)).getText().toString());
		// After a successful post the field is cleared.
		assertEquals("", ((EditText) page.findViewById(R.id.et_comment_content)).getText().toString());
	}

	@Test
	public void aCommentUnderFiveCharactersIsRefusedBeforeTheLoginCheck() {
		CommentListActivity page = comments().get();
		// Four characters are refused with a toast, and no activity starts, so the length check
		// runs before the login check.
		send(page, "四个字啊");
		assertEquals("评论最少5个字哦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		send(page, "五个字好了");
		// Five characters pass the length check and, while logged out, lead to the login page.
		assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aLikeRaisesTheCountOnce() {
		logIn();
		CommentListActivity page = comments().get();
		send(page, "星河之约真好看");
		ListView list = postedList(page);
		final TextView count = (TextView) list.getChildAt(0).findViewById(R.id.ding_count);
		list.getChildAt(0).findViewById(R.id.ding).performClick();
		AppDriver.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		shadowOf(list).populateItems();
		assertEquals("1", count.getText().toString());
		// The button is no longer clickable, which stops a second like from raising the count
		// again.
		assertFalse(list.getChildAt(0).findViewById(R.id.ding).isClickable());
	}
}
