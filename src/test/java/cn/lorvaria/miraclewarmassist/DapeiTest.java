/*
 * Drives the outfit calculator by tapping its tabs, popups, category list and item rows, then
 * reads back the ranked items, chosen totals and saved outfits. Helpers wrap each gesture and run
 * AppDriver briefly afterwards; ranking() renders the shown items as "name count" in list order,
 * skipping the header. Saves go through a name popup and open the saved-outfits page, whose
 * entries are then checked both through DaPeiDao and on screen. Since the page keeps its filter in
 * statics, freshProcess puts back hair, the class column and the basic attributes before every
 * test.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lorvaria.miraclewarmassist.adapter.DPGuankaGridAdapter;
import cn.lorvaria.miraclewarmassist.dao.DaPeiDao;
import cn.lorvaria.miraclewarmassist.data.DPeiChapterInfo;
import cn.lorvaria.miraclewarmassist.data.DPeiMylistsInfo;
import cn.lorvaria.miraclewarmassist.data.DPeiProInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServerRule;

/** The outfit calculator (DapeitakePage) and the saved outfits (DaPeimataozhuangPage) on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class DapeiTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Before
	public void freshProcess() {
		// The page keeps its category and attributes in statics, which outlive one test in this JVM.
		DapeitakePage.Class = "头发";
		DapeitakePage.Type = "class";
		DapeitakePage.basicarray = new String[] { "simple", "lovely", "lively", "sexy", "warm" };
	}

	@Test
	public void menuTileOpensTheCalculatorRankedByTheChosenAttributes() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		main.findViewById(R.id.layout_zhsp).performClick();
		DapeitakePage page = AppDriver.open(DapeitakePage.class);
		AppDriver.run(200);
		// On entry hair is ranked by its total over the basic attributes, highest first.
		assertEquals("樱色双马尾 3125, 清风短发 2950, 乌云长直发 650", ranking(page));

		page.findViewById(R.id.basisaa).performClick();
		PopupWindow basic = pop();
		// Tapping the five other attributes and confirming swaps the scoring set; 乌云长直发 then
		// scores 0 + 825 + 1050 + 550 + 1250 = 3675.
		for (int id : new int[] { R.id.gorgeous, R.id.mature, R.id.grace, R.id.pure, R.id.cool, R.id.btn_right }) {
			tap(basic, id);
		}
		assertEquals("乌云长直发 3675, 清风短发 1375, 樱色双马尾 1200", ranking(page));
		category(page, 1);
		assertEquals("樱吹雪振袖 12350, 白羽连衣裙 7300, 碎花小洋裙 2750", ranking(page));
		category(page, 9);
		// Position 9 turns the category list into accessory keys.
		assertTrue(AppDriver.texts(page.findViewById(R.id.dp_btnlist)).startsWith("头饰\n耳饰\n颈饰"));
		category(page, 2);
		assertEquals("红格围巾 530, 羊毛围巾 450", ranking(page));
	}

	@Test
	public void labelPopupAndNameSearchFilterTheItems() {
		DapeitakePage page = open();
		page.findViewById(R.id.specialaa).performClick();
		PopupWindow special = pop();
		// Choosing label cell 7 and confirming limits the items to the 16 that carry the 和风 label.
		pick(special, R.id.pop_grid, 7);
		tap(special, R.id.btn_right);
		List<DPeiProInfo> shown = shown(page);
		assertEquals(16, shown.size());
		for (DPeiProInfo info : shown) {
			assertTrue(info.getName(), info.getLabel().contains("和风"));
		}
		// in label mode a category tap keeps the label and narrows to that class, or to an accessory key
		category(page, 1);
		assertEquals("樱吹雪振袖 5100", ranking(page));
		category(page, 9);
		assertEquals("和服腰封 1145", ranking(page));

		search(page, "樱");
		// Searching keeps only items whose name contains the text; 6 match 樱.
		assertEquals(6, shown(page).size());
		for (DPeiProInfo info : shown(page)) {
			assertTrue(info.getName().contains("樱"));
		}
		search(page, "没有这件");
		// When no name matches, the list is hidden and the notice shows in its place.
		assertEquals(View.GONE, page.findViewById(R.id.listview).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.notice_list).getVisibility());
	}

	@Test
	public void unionLevelAndSportsPopupsRankByTheLevelsWeights() {
		DapeitakePage page = open();
		// 第2关樱花祭典: gorgeous*2 mature*3 lively*1 pure*2 warm*1
		page.findViewById(R.id.ba3).performClick();
		PopupWindow union = pop();
		pick(union, R.id.pop_grid, 1);
		tap(union, R.id.btn_right);
		// Confirming the level popup opens a second popup that must be confirmed too before the
		// ranking changes.
		tap(pop(), R.id.btn_right);
		assertEquals("樱花祭典", title(page));
		assertEquals("乌云长直发 3575, 清风短发 2700, 樱色双马尾 2475", ranking(page));

		// 2-1 学院开学: simple*3 lovely*1 grace*2 sexy*3 cool*2, every slot scores for some item
		page.findViewById(R.id.ba4).performClick();
		PopupWindow level = pop();
		pick(level, R.id.pop_list, 1);
		pick(level, R.id.pop_grid, 0);
		tap(level, R.id.btn_right);
		tap(pop(), R.id.btn_right);
		assertEquals("2-1 ", title(page));
		assertEquals("樱色双马尾 8200, 乌云长直发 6550, 清风短发 4300", ranking(page));

		// 宴会女王: simple*2 lovely*3 grace*1 sexy*2 cool*1
		page.findViewById(R.id.ba2).performClick();
		PopupWindow sports = pop();
		pick(sports, R.id.pop_grid, 1);
		tap(sports, R.id.btn_right);
		tap(pop(), R.id.btn_right);
		assertEquals("宴会女王", title(page));
		assertEquals("清风短发 5600, 樱色双马尾 5250, 乌云长直发 3600", ranking(page));
	}

	@Test
	public void popupsConfirmedWithoutATapRankByTheLevelTheirTitleShows() {
		DapeitakePage page = open();
		// each popup's highlighted first cell: 第1关爱斯基摩旅游节 (simple*1 lovely*2 grace*3 sexy*1
		// cool*3), 办公室明星 (gorgeous*1 mature*2 lively*3 pure*1 warm*3), 1-1 初入梦境 (as 第1关)
		int[] tabs = { R.id.ba3, R.id.ba2, R.id.ba4 };
		String[] shown = { "爱斯基摩旅游节 乌云长直发 7550, 清风短发 4800, 樱色双马尾 4250",
				"办公室明星 清风短发 3975, 樱色双马尾 3575, 乌云长直发 2200",
				"1-1 乌云长直发 7550, 清风短发 4800, 樱色双马尾 4250" };
		for (int i = 0; i < tabs.length; i++) {
			page.findViewById(tabs[i]).performClick();
			// Each tab opens two popups in a row, and both are confirmed without picking, so the
			// highlighted first cell decides the level.
			tap(pop(), R.id.btn_right);
			tap(pop(), R.id.btn_right);
			assertEquals(shown[i], title(page) + " " + ranking(page));
		}
	}

	@Test
	public void levelCellsShowNamesShorterThanFourCharactersWhole() {
		DapeitakePage page = open();
		List<DPeiChapterInfo> levels = new ArrayList<DPeiChapterInfo>();
		for (String name : new String[] { "晚宴", "9-9" }) {
			DPeiChapterInfo level = new DPeiChapterInfo();
			level.setDetailname(name);
			levels.add(level);
		}
		DPGuankaGridAdapter grid = new DPGuankaGridAdapter(page, levels);
		// Builds the level adapter directly with short names and passes a null parent, so the
		// page's own data plays no part.
		assertEquals("晚宴\n9-9\n", AppDriver.texts(grid.getView(0, null, null)) + AppDriver.texts(grid.getView(1, null, null)));
	}

	@Test
	public void aTabConfirmedFromTheAccessoryListRanksHairAndTheMainCategoriesAgain() {
		DapeitakePage page = open();
		category(page, 9);
		page.findViewById(R.id.ba1).performClick();
		// Confirming a tab while the accessory list shows returns to hair ranked over the basic
		// attributes.
		tap(pop(), R.id.btn_right);
		assertEquals("樱色双马尾 3125, 清风短发 2950, 乌云长直发 650", ranking(page));
		category(page, 1);
		assertEquals("碎花小洋裙 14700, 白羽连衣裙 10150, 樱吹雪振袖 5100", ranking(page));
	}

	@Test
	public void checkingAddsTheItemAndUncheckingRemovesThatSameItem() {
		DapeitakePage page = open();
		row(page, 0);
		row(page, 1);
		// Each chosen item adds its category, name and score lines; two hair items give count 2
		// and 3125 + 2950 = 6075.
		assertChosen(page, "头发\n樱色双马尾\n3125\n头发\n清风短发\n2950\n", 2, 6075);
		row(page, 0);
		// Unchecking row 0 removes that item (樱色双马尾) even though it was not the last one added.
		assertChosen(page, "头发\n清风短发\n2950\n", 1, 2950);
		// from the accessory list (饰品 shows 腰饰 first) the item joins by its type key
		category(page, 9);
		row(page, 0);
		// An accessory joins under its type key 腰饰, raising the score to 2950 + 1145 = 4095.
		assertChosen(page, "头发\n清风短发\n2950\n腰饰\n和服腰封\n1145\n", 2, 4095);
	}

	@Test
	public void saveStoresTheOutfitAndOpensMyOutfits() {
		DapeitakePage page = open();
		row(page, 0);
		category(page, 1);
		row(page, 1);
		// An empty name makes the save fall back to the default outfit name.
		DaPeimataozhuangPage mine = save(page, "");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<DPeiMylistsInfo> saved = DaPeiDao.getInstance(page).getMyDplistDatas();
		DPeiMylistsInfo last = saved.get(saved.size() - 1);
		// The stored name is the given name, a comma and today's date.
		assertEquals("我的套装," + today, last.getName());
		// The per-attribute scores add up to the hair item 3125 plus the dress 10150, which gives
		// 13275.
		assertEquals("simple,1050,lovely,4000,lively,3575,sexy,4650,warm,0", last.getScore());
		// The description lists each category and item name, each followed by a comma.
		assertEquals("头发,樱色双马尾,连衣裙,白羽连衣裙,", last.getDescrition());
		assertEquals("13275", last.getRemark());
		assertTrue(AppDriver.texts(mine.findViewById(R.id.lv_listview)).endsWith("我的套装\n" + today + "\n13275\n"));
	}

	@Test
	public void savingWithNothingChosenSaysSoAndSavesNothing() {
		DapeitakePage page = open();
		int before = DaPeiDao.getInstance(page).getMyDplistDatas().size();
		page.findViewById(R.id.tv_save).performClick();
		tap(pop(), R.id.btn_right);
		assertEquals("您还没选择套装，请继续选择套装！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(before, DaPeiDao.getInstance(page).getMyDplistDatas().size());
	}

	@Test
	public void myOutfitsShowsDetailsGoesBackAndDeletes() {
		DapeitakePage page = open();
		page.findViewById(R.id.basisaa).performClick();
		PopupWindow basic = pop();
		for (int id : new int[] { R.id.gorgeous, R.id.mature, R.id.grace, R.id.pure, R.id.cool, R.id.btn_right }) {
			tap(basic, id);
		}
		row(page, 0);
		DaPeimataozhuangPage mine = save(page, "夏日");
		ListView list = (ListView) mine.findViewById(R.id.lv_listview);
		int at = savedRow(list, "夏日");
		list.performItemClick(list.getChildAt(at), at, at);
		AppDriver.run(200);
		// The details show name, total, the five scored attributes with their points, then each
		// item's category and name.
		assertEquals("夏日\n3675\n华丽：0\n成熟：825\n优雅：1050\n清纯：550\n清凉：1250\n头发\n乌云长直发\n",
				AppDriver.texts(mine.findViewById(R.id.re_details)));
		assertEquals(View.GONE, list.getVisibility());

		mine.findViewById(R.id.btn_back).performClick();
		AppDriver.run(200);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.re_details).getVisibility());
		// Deletes through the same row's delete icon after returning to the list.
		list.getChildAt(at).findViewById(R.id.iv_xx).performClick();
		AppDriver.run(200);
		assertEquals(-1, savedRow(list, "夏日"));
		for (DPeiMylistsInfo info : DaPeiDao.getInstance(mine).getMyDplistDatas()) {
			// Every stored name starts with the chosen name and a comma, so this checks that
			// nothing named 夏日 remains.
			assertFalse(info.getName().startsWith("夏日,"));
		}
	}

	@Test
	public void myOutfitsListsASavedNameWithNothingAfterItsComma() {
		DaPeiDao dao = DaPeiDao.getInstance(RuntimeEnvironment.getApplication());
		// Stores a name with nothing after its comma.
		dao.saveMyDpDatas("旧套装,", "simple,0,lovely,0,lively,0,sexy,0,warm,0", "头发,清风短发,", "0");
		DaPeimataozhuangPage mine = Robolectric.buildActivity(DaPeimataozhuangPage.class).setup().get();
		AppDriver.run(200);
		assertTrue(savedRow((ListView) mine.findViewById(R.id.lv_listview), "旧套装") >= 0);
		// Deletes by the exact stored name, including the trailing comma.
		dao.delete("旧套装,");
	}

	@Test
	public void aLevelModeSaveShowsTheLevelsAttributeNames() {
		DapeitakePage page = open();
		page.findViewById(R.id.ba2).performClick();
		PopupWindow sports = pop();
		pick(sports, R.id.pop_grid, 0);
		tap(sports, R.id.btn_right);
		tap(pop(), R.id.btn_right);
		row(page, 1);
		DaPeimataozhuangPage mine = save(page, "通勤");
		ListView list = (ListView) mine.findViewById(R.id.lv_listview);
		int at = savedRow(list, "通勤");
		list.performItemClick(list.getChildAt(at), at, at);
		AppDriver.run(200);
		// 办公室明星 scored gorgeous, mature, lively, pure and warm
		assertEquals("通勤\n3575\n华丽：0\n成熟：1100\n活泼：2475\n清纯：0\n保暖：0\n头发\n樱色双马尾\n",
				AppDriver.texts(mine.findViewById(R.id.re_details)));
	}

	private static DapeitakePage open() {
		DapeitakePage page = Robolectric.buildActivity(DapeitakePage.class).setup().get();
		AppDriver.run(200);
		return page;
	}

	private static PopupWindow pop() {
		// Returns the popup the app showed most recently, so each call must come after the tap
		// that opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void tap(PopupWindow popup, int id) {
		popup.getContentView().findViewById(id).performClick();
		AppDriver.run(100);
	}

	private static void pick(PopupWindow popup, int id, int position) {
		((AdapterView<?>) popup.getContentView().findViewById(id)).performItemClick(null, position, position);
		AppDriver.run(100);
	}

	private static void category(DapeitakePage page, int position) {
		((ListView) page.findViewById(R.id.dp_btnlist)).performItemClick(null, position, position);
		AppDriver.run(200);
	}

	private static void search(DapeitakePage page, String name) {
		// Opens the search field, types the name, then taps the search button.
		page.findViewById(R.id.search_img).performClick();
		((EditText) page.findViewById(R.id.searched)).setText(name);
		page.findViewById(R.id.ent_search).performClick();
		AppDriver.run(200);
	}

	/** Taps the item row (the list's first child is its header). */
	private static void row(DapeitakePage page, int position) {
		((ListView) page.findViewById(R.id.listview)).getChildAt(position + 1).performClick();
		AppDriver.run(100);
	}

	private static List<DPeiProInfo> shown(DapeitakePage page) {
		Adapter adapter = ((ListView) page.findViewById(R.id.listview)).getAdapter();
		List<DPeiProInfo> items = new ArrayList<DPeiProInfo>();
		// Starts at 1 to skip the header entry at position 0.
		for (int i = 1; i < adapter.getCount(); i++) {
			items.add((DPeiProInfo) adapter.getItem(i));
		}
		return items;
	}

	private static String ranking(DapeitakePage page) {
		StringBuilder out = new StringBuilder();
		for (DPeiProInfo info : shown(page)) {
			out.append(out.length() > 0 ? ", " : "").append(info.getName()).append(' ').append(info.getCount());
		}
		return out.toString();
	}

	private static String title(DapeitakePage page) {
		return ((TextView) page.findViewById(R.id.tv_topname)).getText().toString();
	}

	private static void assertChosen(DapeitakePage page, String rows, int count, int score) {
		// dp_tongji opens the chosen-item list for reading and dp_shou is tapped before the count
		// and score labels are read.
		page.findViewById(R.id.dp_tongji).performClick();
		AppDriver.run(100);
		assertEquals(rows, AppDriver.texts(page.findViewById(R.id.yix_list)));
		page.findViewById(R.id.dp_shou).performClick();
		assertEquals("" + count, ((TextView) page.findViewById(R.id.tv_ycheck)).getText().toString());
		assertEquals("" + score, ((TextView) page.findViewById(R.id.tv_checkcount)).getText().toString());
	}

	private static DaPeimataozhuangPage save(DapeitakePage page, String name) {
		page.findViewById(R.id.tv_save).performClick();
		PopupWindow popup = pop();
		((EditText) popup.getContentView().findViewById(R.id.save_edit)).setText(name);
		tap(popup, R.id.btn_right);
		DaPeimataozhuangPage mine = AppDriver.open(DaPeimataozhuangPage.class);
		AppDriver.run(200);
		return mine;
	}

	private static int savedRow(ListView list, String name) {
		// Searches only the children currently laid out and returns -1 when the name is not among
		// them.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
