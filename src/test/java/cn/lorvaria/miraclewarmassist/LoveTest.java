/*
 * Exercises the love-notice screens against StubServerRule. These are LoveActivity's paged board
 * in a DropDownListView, the LoveCommitActivity form for posting, MyLoveNoticeActivity for the
 * user's own notices, and LoveMotifyActivity for editing one. The private helpers work on the
 * list. list waits until the adapter holds more than two items; notices subtracts the header and
 * footer rows; footer builds the last adapter view; row finds a notice through the contact-number
 * tag on its avatar; above compares positions in the list's text. openMyNotices stores uid 7
 * before tapping, because without a uid that tap opens LoginActivity instead.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.lorvaria.miraclewarmassist.usemanager.LoginActivity;
import cn.lorvaria.miraclewarmassist.view.DropDownListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServerRule;

/** The love-notice board: list and paging, posting, my notices with refresh, and modifying a notice. */
@RunWith(RobolectricTestRunner.class)
public class LoveTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	private static DropDownListView list(Activity activity) {
		final DropDownListView list = (DropDownListView) activity.findViewById(R.id.listview);
		// More than two adapter items means at least one notice besides the header and the footer.
		AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list;
	}

	/** Shown notices (header and footer aside). */
	private static int notices(DropDownListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View footer(DropDownListView list) {
		// getView on the last position builds a fresh footer view. Its text and click therefore
		// reflect the current load state.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** The row of the notice with this contact number (its avatar carries the number as tag). */
	private static View row(DropDownListView list, String number) {
		// The tag sits on the avatar, and the avatar's parent is taken as the whole row.
		return (View) list.findViewWithTag(number).getParent();
	}

	/** Both notices are shown, the first above the second. */
	private static boolean above(DropDownListView list, String first, String second) {
		String shown = AppDriver.texts(list);
		// Both texts must appear, and the second must come after the first occurrence of the
		// first.
		return shown.indexOf(first) >= 0 && shown.indexOf(second) > shown.indexOf(first);
	}

	private static MyLoveNoticeActivity openMyNotices() {
		RuntimeEnvironment.getApplication().getSharedPreferences("miraclewarmassist", Context.MODE_PRIVATE).edit()
				.putInt("uid", 7).commit();
		LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
		love.findViewById(R.id.tv_mynotice).performClick();
		return AppDriver.open(MyLoveNoticeActivity.class);
	}

	@Test
	public void boardListsTwentyAPageLoadsMoreAndReloadsOnPullDown() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		main.findViewById(R.id.layout_dzsp).performClick();
		LoveActivity love = AppDriver.open(LoveActivity.class);
		final DropDownListView list = list(love);
		// The first page holds 20 notices.
		assertEquals(20, notices(list));
		assertTrue(AppDriver.texts(list).contains("QQ号：10000000\n游戏昵称:小羽\n个人介绍：求一起刷竞技场的小伙伴\n"));
		// the QQ avatar replaces the placeholder once the server's image arrives
		final ImageView avatar = (ImageView) list.findViewWithTag("10000000");
		// Waits until the avatar's drawable no longer comes from the love_qq placeholder resource.
		AppDriver.waitUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.love_qq);

		footer(list).performClick();
		// The footer click loads the second page, which adds 5 notices for 25 in all. The footer
		// then reports that there are no more.
		AppDriver.waitUntil(() -> notices(list) == 25);
		assertEquals("没有更多了\n", AppDriver.texts(footer(list)));

		// Pulling down reloads from the first page, dropping back to 20 notices and resetting the
		// footer text.
		AppDriver.pullDown(list);
		AppDriver.waitUntil(() -> notices(list) == 20);
		assertEquals("点击加载更多\n", AppDriver.texts(footer(list)));
	}

	/** A failed load leaves neither the footer nor the pull-down stuck: both load again once the server answers. */
	@Test
	public void boardLoadsAgainAfterANetworkError() {
		LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
		final DropDownListView list = list(love);
		// The working port is saved so it can be restored; port 1 makes the following requests
		// fail.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		footer(list).performClick();
		AppDriver.waitUntil(() -> ShadowToast.showedToast("请检查网络是否连接正常"));
		assertEquals(View.VISIBLE, love.findViewById(R.id.news_none_result_layout).getVisibility());
		System.setProperty("http.proxyPort", port);
		// Once the port is restored, the same footer click loads the next page, so the failure did
		// not leave the footer stuck.
		footer(list).performClick();
		AppDriver.waitUntil(() -> notices(list) == 25);

		System.setProperty("http.proxyPort", "1");
		// reset clears the earlier toast, so showedToast sees only the pull-down's failure.
		ShadowToast.reset();
		AppDriver.pullDown(list);
		AppDriver.waitUntil(() -> ShadowToast.showedToast("请检查网络是否连接正常"));
		System.setProperty("http.proxyPort", port);
		AppDriver.pullDown(list);
		AppDriver.waitUntil(() -> notices(list) == 20);
	}

	/** The popup shows when the board first gets focus; closing it keeps it for next time, "不再提示" ends it. */
	@Test
	public void noticePopupShowsUntilIgnored() {
		// Gaining window focus is what shows the popup.
		Robolectric.buildActivity(LoveActivity.class).setup().windowFocusChanged(true);
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(first.isShowing());
		// The close button hides the popup, and the next board builds a new one.
		first.getContentView().findViewById(R.id.iv_colse).performClick();
		assertFalse(first.isShowing());

		Robolectric.buildActivity(LoveActivity.class).setup().windowFocusChanged(true);
		PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotSame(first, second);
		second.getContentView().findViewById(R.id.btn_ignore).performClick();
		assertFalse(second.isShowing());

		Robolectric.buildActivity(LoveActivity.class).setup().windowFocusChanged(true);
		// After the ignore button, a third board creates no popup, so the latest popup is still
		// the second one.
		assertSame(second, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void postReachesTheServerAndTheBoardReloadsShowingIt() {
		LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
		final DropDownListView list = list(love);
		love.findViewById(R.id.layout_liuyan).performClick();
		final LoveCommitActivity commit = AppDriver.open(LoveCommitActivity.class);
		// A contact type and the sex are chosen, while the nickname stays empty; this gives the
		// no-nickname line checked below.
		commit.findViewById(R.id.weixin).performClick();
		commit.findViewById(R.id.sexman).performClick();
		((EditText) commit.findViewById(R.id.editnub)).setText("wx_new");
		((EditText) commit.findViewById(R.id.editdesc)).setText("hello board");
		commit.findViewById(R.id.complete).performClick();
		AppDriver.waitUntil(() -> commit.isFinishing());
		assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());

		// The board does not reload by itself. The form's result is delivered to it by hand as an
		// activity result, and the board then reloads.
		shadowOf(love).receiveResult(commit.getIntent(), shadowOf(commit).getResultCode(), shadowOf(commit).getResultIntent());
		AppDriver.waitUntil(() -> AppDriver.texts(list).contains("微信号：wx_new\n无昵称\n个人介绍：hello board\n"));
		View sex = row(list, "wx_new").findViewById(R.id.sex);
		// The male choice shows the nan drawable as the row's sex background.
		assertEquals(R.drawable.nan, shadowOf(sex.getBackground()).getCreatedFromResId());
	}

	/** An empty number and no network refuse without sending; the server's refusal of a repeat is shown. */
	@Test
	public void commitFormRefusesWithoutSending() {
		final LoveCommitActivity commit = Robolectric.buildActivity(LoveCommitActivity.class).setup().get();
		EditText number = (EditText) commit.findViewById(R.id.editnub);
		commit.findViewById(R.id.complete).performClick();
		// run(500) processes pending work; the empty-number check needs no server.
		AppDriver.run(500);
		assertEquals("联系号码不能为空哦~", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) commit.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the form refuses the post before sending anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		number.setText("20000000");
		commit.findViewById(R.id.complete).performClick();
		AppDriver.run(500);
		assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast());
		assertFalse(commit.isFinishing());

		shadowOf(cm).setActiveNetworkInfo(online);
		number.setText("10000000");
		// 10000000 already exists on the server, so the post is refused as a repeat and the form
		// stays open.
		commit.findViewById(R.id.complete).performClick();
		AppDriver.waitUntil(() -> "已存在相似贴，请不要重复提交".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(commit.isFinishing());
		// 20000000 never reached the server, so it is not a repeat now
		number.setText("20000000");
		commit.findViewById(R.id.complete).performClick();
		AppDriver.waitUntil(() -> commit.isFinishing());
		assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myNoticesListTheUsersOwnAndRefreshRepostsOne() {
		LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
		love.findViewById(R.id.tv_mynotice).performClick();
		// With no stored uid, tapping my notices starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

		MyLoveNoticeActivity my = openMyNotices();
		final DropDownListView list = list(my);
		// User 7 has three notices, with 10002758 listed above wx_09.
		assertEquals(3, notices(list));
		assertTrue(above(list, "QQ号：10002758", "微信号：wx_09"));

		row(list, "wx_09").findViewById(R.id.btn_frush).performClick();
		// the refreshed notice comes back first, sent today, so without refresh and modify buttons
		AppDriver.waitUntil(() -> above(list, "微信号：wx_09", "QQ号：10002758"));
		assertEquals("数据更新成功", ShadowToast.getTextOfLatestToast());
		// Only the refreshed row hides its refresh button; the other rows keep theirs.
		assertEquals(View.GONE, row(list, "wx_09").findViewById(R.id.btn_frush).getVisibility());
		assertEquals(View.VISIBLE, row(list, "10002758").findViewById(R.id.btn_frush).getVisibility());
	}

	@Test
	public void modifyStoresTheEditAndMyNoticesReload() {
		MyLoveNoticeActivity my = openMyNotices();
		final DropDownListView list = list(my);
		row(list, "wx_09").findViewById(R.id.btn_motify).performClick();
		final LoveMotifyActivity motify = AppDriver.open(LoveMotifyActivity.class);
		// The edit form opens already filled with the notice's number and sex.
		assertTrue(AppDriver.texts(motify.getWindow().getDecorView()).contains("wx_09\n性别\n女\n"));
		((EditText) motify.findViewById(R.id.editdesc)).setText("new intro");
		motify.findViewById(R.id.complete).performClick();
		AppDriver.waitUntil(() -> motify.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Delivering the form's result makes my notices reload, and the edited notice moves to the
		// top.
		shadowOf(my).receiveResult(motify.getIntent(), shadowOf(motify).getResultCode(), shadowOf(motify).getResultIntent());
		AppDriver.waitUntil(() -> above(list, "个人介绍：new intro", "QQ号：10002758"));
		// The notice's number line must still precede its new intro line.
		assertTrue(above(list, "微信号：wx_09", "个人介绍：new intro"));
	}

	/** A second refresh, or a modify after a refresh, on the same day is refused. */
	@Test
	public void refreshAndModifyAreAllowedOnceADay() {
		MyLoveNoticeActivity my = openMyNotices();
		View row = row(list(my), "wx_09");
		row.findViewById(R.id.btn_frush).performClick();
		// The second refresh on the same day is refused with its own toast.
		row.findViewById(R.id.btn_frush).performClick();
		row.findViewById(R.id.btn_motify).performClick();
		final LoveMotifyActivity motify = AppDriver.open(LoveMotifyActivity.class);
		// Both toasts must have appeared, since either one may be the latest.
		AppDriver.waitUntil(() -> ShadowToast.showedToast("数据更新成功") && ShadowToast.showedToast("更新失败，你今天已经更新过"));

		motify.findViewById(R.id.complete).performClick();
		// A modify after a refresh on the same day is refused, and the edit form stays open.
		AppDriver.waitUntil(() -> "修改失败，每天只能修改一次！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(motify.isFinishing());
	}
}
