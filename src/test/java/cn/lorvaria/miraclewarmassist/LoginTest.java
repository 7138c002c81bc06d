/*
 * Checks LoginActivity, reached from MainPage's popup menu. Credentials test/123456 succeed: they
 * store uid 7 and the name in the "miraclewarmassist" preferences, reveal the logout row and
 * finish the activity. A missing password, or a rejected username and password, leaves those
 * preferences unset and keeps the activity open.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import cn.lorvaria.miraclewarmassist.usemanager.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServerRule;

/** Login from MainPage's "my gift" menu entry against the stub server's sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void goodLoginStoresTheUserShowsTheLogoutRowAndCloses() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		main.findViewById(R.id.btn_mode).performClick();
		final View logout = AppDriver.shownWindowView(R.id.pop_logon);
		// The logout row is hidden before login. The same view is checked again after login,
		// without reopening the popup.
		assertEquals(View.GONE, logout.getVisibility());
		AppDriver.shownWindowView(R.id.pop_mygift).performClick();
		final LoginActivity login = AppDriver.open(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_username)).setText("test");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Login completes asynchronously, so the test waits for the activity to finish.
		AppDriver.waitUntil(() -> login.isFinishing());
		SharedPreferences prefs = main.getSharedPreferences("miraclewarmassist", 0);
		// uid 7 is the id the test expects for this user; -1 is only the default returned when the
		// key is missing.
		assertEquals(7, prefs.getInt("uid", -1));
		assertEquals("test", prefs.getString("name", null));
		assertEquals(View.VISIBLE, logout.getVisibility());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText password = (EditText) login.findViewById(R.id.et_password);
		((EditText) login.findViewById(R.id.et_username)).setText("xiaoyu");
		// Only the username is filled, so the empty-field toast appears at once, before any
		// request.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());

		password.setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		AppDriver.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		SharedPreferences prefs = login.getSharedPreferences("miraclewarmassist", 0);
		// The -1 default comes back, so no uid was written.
		assertEquals(-1, prefs.getInt("uid", -1));
		assertNull(prefs.getString("name", null));
	}
}
