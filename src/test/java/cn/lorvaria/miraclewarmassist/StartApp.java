package cn.lorvaria.miraclewarmassist;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServerRule;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the stub content server, launches the app
 * at TransitionActivity and follows it to MainPage, printing what each screen shows and drawing each one to
 * target/start/. Not a test: surefire's default names don't match it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void start() throws Exception {
		// TransitionActivity is built directly as the launch screen; the screens after it are
		// opened from what it and StartPage start.
		Activity screen = Robolectric.buildActivity(TransitionActivity.class).setup().get();
		show(1, screen);
		screen = AppDriver.open(StartPage.class);
		show(2, screen);
		final MainPage main = AppDriver.open(MainPage.class);
		final ViewPager banner = (ViewPager) main.findViewById(R.id.tuijian_pager);
		// Waits for the banner's adapter, then runs 500 ms more so its pages are laid out before
		// the drawing.
		AppDriver.waitUntil(() -> banner.getAdapter() != null);
		AppDriver.run(500);
		show(3, main);
		System.out.println("== MainPage banner:");
		for (String title : AppDriver.pageTexts(banner, 5)) {
			System.out.println(title);
		}
		ViewPager guide = (ViewPager) main.findViewById(R.id.guide_pager);
		// Only the menu pages the pager holds as children are printed; a ViewPager keeps just the
		// pages near the current one.
		for (int page = 0; page < guide.getChildCount(); page++) {
			System.out.println("== MainPage menu page " + (page + 1) + ":");
			System.out.print(AppDriver.texts(guide.getChildAt(page)));
		}
		// Jumps to the second menu page without animation and lets it settle before it is drawn.
		guide.setCurrentItem(1, false);
		AppDriver.run(300);
		AppDriver.snapshot(main, new File("target/start/4-MainPage-menu2.png"));
	}

	/**
	 * Lets the screen settle 300 ms, prints its texts and draws it, e.g. step 2 goes to
	 * target/start/2-StartPage.png.
	 */
	private static void show(int step, Activity screen) throws Exception {
		AppDriver.run(300);
		String name = screen.getClass().getSimpleName();
		System.out.println("== " + name + ":");
		System.out.print(AppDriver.texts(screen.getWindow().getDecorView()));
		AppDriver.snapshot(screen, new File("target/start/" + step + "-" + name + ".png"));
	}
}
