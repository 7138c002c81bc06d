package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: drives the app under Robolectric as a user would. It runs the main looper (its clock moves
 * on with the wall clock, so delayed messages and animations run) while Volley, AsyncTask and the
 * MessageHandler missions finish, and it opens each Activity the app starts.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Runs the main looper until the condition holds; fails after twenty seconds. */
	public static void waitUntil(Callable<Boolean> condition) {
		// A wall-clock deadline: idleFor advances only the looper's clock, while Volley and
		// AsyncTask threads run on real time.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Each pass moves the looper clock on 50 ms and runs what falls due in it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				// The sleep lets background threads post their results before the next pass.
				Thread.sleep(20);
			} catch (Exception e) {
				// Any exception from the condition fails at once instead of counting as false.
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for the app");
	}

	/** Runs the main looper for the given time. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Takes the content server away: the proxy now points at a closed port, so every request fails. */
	public static void serverDown() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Waits for the next Activity the app starts and returns its Intent. */
	public static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the Intent it returns, so each start is seen
				// once.
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Waits for the next started Activity, checks its class and brings it up with the app's Intent. */
	public static <T extends Activity> T open(Class<T> expected) {
		Intent intent = nextStarted();
		assertNotNull(intent.getComponent());
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getName() + " but the app started " + intent.getComponent().getClassName());
		}
		// setup runs create, start and resume and makes the Activity visible, so its views are
		// laid out.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The view with the id in the windows shown over the Activities (a popup menu, a dialog), the newest first. */
	public static View shownWindowView(int id) {
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		// Newest root first, so a popup over a dialog wins when both hold the id.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = roots.get(i).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no shown window holds the view");
	}

	/** Taps the shown view that carries the text: clicks it, or its nearest clickable parent. */
	public static void click(View root, String text) {
		View view = find(root, text);
		assertNotNull("no view shows " + text, view);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		// Hidden subtrees are skipped, so text on an invisible view never matches.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Whole-text match only; a view showing more than the text is not found.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Pulls the list down past its header and lets go, as a finger does. */
	public static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// A 400 px drag from y 50 to 450 in 20 px steps, one every 20 ms.
		for (int y = 70; y <= 450; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	/** The texts of the shown TextViews (buttons included) under the view, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The texts shown on the first pages of a pager, turned to one by one, each text once. */
	public static Set<String> pageTexts(ViewPager pager, int pages) {
		Set<String> texts = new LinkedHashSet<String>();
		for (int page = 0; page < pages; page++) {
			pager.setCurrentItem(page, false);
			run(100);
			View shown = null;
			for (int i = 0; i < pager.getChildCount(); i++) {
				View child = pager.getChildAt(i);
				// The page on screen is the child whose left edge equals the pager's scroll.
				if (child.getLeft() - pager.getScrollX() == 0) {
					shown = child;
				}
			}
			// The LinkedHashSet keeps first-seen order and drops texts repeated on later pages.
			texts.addAll(Arrays.asList(texts(shown).split("\n")));
		}
		return texts;
	}

	/** Draws the Activity's window into a PNG file. */
	public static void snapshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Needs a laid-out window: Bitmap.createBitmap throws for zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
