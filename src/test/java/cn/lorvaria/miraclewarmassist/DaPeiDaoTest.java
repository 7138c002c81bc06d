/*
 * Checks DaPeiDao's scoring against fixed point tables for every category, using both
 * five-attribute sets. For each item returned, each of the five slot counts must equal the table
 * points for the item's grade in that attribute, or 0 when the grade is empty, and the item's
 * total must be the sum of the five.
 */
package cn.lorvaria.miraclewarmassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.lorvaria.miraclewarmassist.dao.DaPeiDao;
import cn.lorvaria.miraclewarmassist.data.DPeiProInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calculator's scoring rules in DaPeiDao, on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class DaPeiDaoTest {

	/**
	 * Grades are listed in the same order as the point columns in TABLES, so indexOf plus 2
	 * selects the right column.
	 */
	private static final List<String> GRADES = Arrays.asList("A", "B", "C", "S", "SS");

	/** Filter column, filter value, then the points for A, B, C, S, SS. */
	private static final Object[][] TABLES = {
			{ "class", "头发", 825, 650, 550, 1050, 1250 },
			{ "class", "连衣裙", 3400, 2750, 2200, 4000, 5100 },
			{ "class", "外套", 330, 255, 200, 410, 505 },
			{ "class", "上衣", 1600, 1325, 1000, 1950, 2725 },
			{ "class", "下装", 1600, 1325, 1000, 1950, 2725 },
			{ "class", "袜子", 495, 420, 285, 610, 860 },
			{ "class", "袜套", 0, 0, 0, 0, 0 },
			{ "class", "鞋", 695, 555, 415, 860, 1100 },
			{ "class", "妆容", 130, 120, 100, 190, 265 },
			{ "type", "头饰", 330, 250, 200, 410, 485 } };

	@Test
	public void eachCategoryScoresEveryGradeWithItsOwnTableAndEmptyGradesScoreNothing() {
		DaPeiDao dao = DaPeiDao.getInstance(RuntimeEnvironment.getApplication());
		String[] basic = { "simple", "lovely", "lively", "sexy", "warm" };
		String[] other = { "gorgeous", "mature", "grace", "pure", "cool" };
		for (Object[] table : TABLES) {
			for (String[] chosen : new String[][] { basic, other }) {
				// The first two table entries are the filter column and value; every category must
				// return items under both attribute sets.
				List<DPeiProInfo> items = dao.getDPeiinfoDatas(chosen, (String) table[0], (String) table[1]);
				assertFalse(table[1] + " has items", items.isEmpty());
				for (DPeiProInfo info : items) {
					String[] grades = chosen == basic
							? new String[] { info.getSimple(), info.getLovely(), info.getLively(), info.getSexy(), info.getWarm() }
							: new String[] { info.getGorgeous(), info.getMature(), info.getGrace(), info.getPure(), info.getCool() };
					int[] slots = { info.getCountz1(), info.getCountz2(), info.getCountz3(), info.getCountz4(), info.getCountz5() };
					int total = 0;
					for (int i = 0; i < 5; i++) {
						// For hair, grade S has index 3 and reads column 5, giving 1050; an empty
						// grade scores 0 instead of failing the lookup.
						int points = grades[i].equals("") ? 0 : (Integer) table[2 + GRADES.indexOf(grades[i])];
						assertEquals(info.getName() + " " + chosen[i] + " " + grades[i], points, slots[i]);
						total += points;
					}
					// Hair graded S, A, "", C and SS totals 1050 + 825 + 0 + 550 + 1250 = 3675.
					assertEquals(info.getName(), total, info.getCount());
				}
			}
		}
	}
}
