package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServerRule;

/** The launch: TransitionActivity -> StartPage -> MainPage, with the banner from the server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void launchReachesMainPageWithTheServersBanner() {
		Robolectric.buildActivity(TransitionActivity.class).setup();
		AppDriver.open(StartPage.class);
		MainPage main = AppDriver.open(MainPage.class);
		final ViewPager banner = (ViewPager) main.findViewById(R.id.tuijian_pager);
		AppDriver.waitUntil(() -> banner.getAdapter() != null);
		Set<String> titles = new TreeSet<String>();
		for (int page = 0; page < 5; page++) {
			banner.setCurrentItem(page, false);
			AppDriver.run(100);
			titles.addAll(Arrays.asList(AppDriver.texts(banner).split("\n")));
		}
		assertEquals(new TreeSet<String>(Arrays.asList("周年庆典活动开启，限定套装返场", "新套装「星河之约」搭配赏析",
				"联盟委托第五期高分搭配", "竞技场本周主题：清新夏日", "设计工坊新图纸上线")), titles);
	}
}
