/*
 * Scores clothing items from a bundled SQLite database. Rows of tp_qjnn are filtered by a column,
 * a label or a name, and each row's five attribute grades become points through per-category grade
 * tables, returned as DPeiProInfo objects with per-slot and total scores. getChapterFengDatas
 * writes five stage weights and attribute names into caller arrays, which getDPeiGuankaDatas then
 * uses to multiply each slot's points. Saved entries in tp_qjnn_mydata are written, deleted and
 * listed through the same helper. One shared instance holds the db field that each method reopens
 * and the countss field that the grade lookups overwrite.
 */
package cn.lorvaria.miraclewarmassist.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.miraclewarmassist.data.DPeiChapterInfo;
import cn.lorvaria.miraclewarmassist.data.DPeiMylistsInfo;
import cn.lorvaria.miraclewarmassist.data.DPeiProInfo;
import cn.lorvaria.miraclewarmassist.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton reached through getInstance. The query methods open the helper's readable
 * database, run inside a transaction and close the database before returning. The write methods
 * use getDataBase(2) and closeDataBase(2, db) instead.
 */
public class DaPeiDao {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DaPeiDao sqliteDao;
	/**
	 * Static so DBHelperDP.init runs only when no helper has been obtained yet.
	 */
	private static DBHelperDP openHelper;
	/**
	 * Overwritten at the start of every public method, so it holds whichever database handle was
	 * opened most recently.
	 */
	private SQLiteDatabase db;
	private final Context context;
	/**
	 * Scratch value written by countJiSuan and by every grade table method; callers use the
	 * returned int, and the field just keeps the last lookup.
	 */
	private int countss;

	private DaPeiDao(Context context) {
		super();
		this.context = context;
		// The helper is initialised from the first context passed in and reused after that.
		if (openHelper == null) {
			DBHelperDP.init(context);
			openHelper = DBHelperDP.getInstance();
		}
		try {
			// createDataBase runs on every construction; an IOException is printed and
			// construction goes on to open the database anyway.
			openHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Opened here, but every query method calls getReadableDatabase again before using db.
		db = openHelper.getReadableDatabase();
	}

	public static DaPeiDao getInstance(Context context) {
		// Only the first caller's context is used; later calls return the existing instance and
		// ignore their argument.
		if (sqliteDao == null) {
			sqliteDao = new DaPeiDao(context);
		}
		return sqliteDao;
	}

	/**
	 * 属性筛选，默认分数计算
	 */
	public List<DPeiProInfo> getDPeiinfoDatas(String[] attributes,
			String column, String value) {
		// Preconditions: attributes needs at least five entries, one per scoring slot, and column
		// is placed straight into the SQL text, so it must name a tp_qjnn column. value serves
		// twice, as the LIKE filter on that column and, through countJiSuan, as the choice of
		// grade table.
		db = openHelper.getReadableDatabase();
		// The transaction starts before the try block. If anything inside throws, the error is
		// logged and the rows already added are returned.
		db.beginTransaction();
		List<DPeiProInfo> list = new ArrayList<DPeiProInfo>();
		try {
			// value is wrapped in % on both sides, so it matches as a substring; column "class"
			// with value "鞋" becomes class like '%鞋%'.
			Cursor cursor = db
					.rawQuery(
							"select id, name, class, label, gorgeous, simple, grace, lively, mature, lovely, sexy, pure, cool, warm, gain, type from tp_qjnn where "
									+ column + " like ?",
							new String[] { "%" + value + "%" });
			while (cursor.moveToNext()) {
				// Slot layout used by every scoring method: 0 gorgeous/simple, 1 mature/lovely, 2
				// grace/lively, 3 sexy/pure, 4 cool/warm.
				int[] count = { 0, 0, 0, 0, 0 };

				DPeiProInfo info = new DPeiProInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setClazz(cursor.getString(cursor.getColumnIndex("class")));
				info.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				// attributes[0] picks which of the row's two grade columns is scored. An empty
				// grade string gives 0, and a name other than the two for this slot also gives 0.
				if (attributes[0].equals("gorgeous")) {
					if (!cursor.getString(cursor.getColumnIndex("gorgeous"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("gorgeous")));
					} else {
						count[0] = 0;
					}
				} else if (attributes[0].equals("simple")) {
					if (!cursor.getString(cursor.getColumnIndex("simple"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("simple")));
					} else {
						count[0] = 0;
					}
				} else {
					count[0] = 0;// 设置计算参数
				}
				// Per-slot points are stored separately so each attribute's part of the total
				// stays visible.
				info.setCountz1(count[0]);
				// Slot 1 follows the same rule with the mature and lovely grade columns.
				if (attributes[1].equals("mature")) {
					if (!cursor.getString(cursor.getColumnIndex("mature"))
							.equals("")) {
						count[1] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("mature")));
					} else {
						count[1] = 0;
					}
				} else if (attributes[1].equals("lovely")) {
					if (!cursor.getString(cursor.getColumnIndex("lovely"))
							.equals("")) {
						count[1] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("lovely")));
					} else {
						count[1] = 0;
					}
				} else {
					count[1] = 0;// 设置计算参数
				}
				info.setCountz2(count[1]);
				// Slot 2 reads grace or lively; getChapterFengDatas writes these item column
				// names, not its own table's column names.
				if (attributes[2].equals("grace")) {
					if (!cursor.getString(cursor.getColumnIndex("grace"))
							.equals("")) {
						count[2] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("grace")));
					} else {
						count[2] = 0;
					}
				} else if (attributes[2].equals("lively")) {
					if (!cursor.getString(cursor.getColumnIndex("lively"))
							.equals("")) {
						count[2] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("lively")));
					} else {
						count[2] = 0;
					}
				} else {
					count[2] = 0;// 设置计算参数
				}
				info.setCountz3(count[2]);
				// Slot 3 reads the sexy or pure grade column.
				if (attributes[3].equals("sexy")) {
					if (!cursor.getString(cursor.getColumnIndex("sexy"))
							.equals("")) {
						count[3] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("sexy")));
					} else {
						count[3] = 0;
					}
				} else if (attributes[3].equals("pure")) {
					if (!cursor.getString(cursor.getColumnIndex("pure"))
							.equals("")) {
						count[3] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("pure")));
					} else {
						count[3] = 0;
					}
				} else {
					count[3] = 0;// 设置计算参数
				}
				info.setCountz4(count[3]);
				// Slot 4 reads the cool or warm grade column.
				if (attributes[4].equals("cool")) {
					if (!cursor.getString(cursor.getColumnIndex("cool"))
							.equals("")) {
						count[4] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("cool")));
					} else {
						count[4] = 0;
					}
				} else if (attributes[4].equals("warm")) {
					if (!cursor.getString(cursor.getColumnIndex("warm"))
							.equals("")) {
						count[4] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("warm")));
					} else {
						count[4] = 0;
					}
				} else {
					count[4] = 0;// 设置计算参数
				}
				info.setCountz5(count[4]);
				// Total is the plain sum of the five slots. With value "鞋", grade A in slot 0,
				// grade S in slot 1 and empty grades elsewhere, the sum is 695 + 860 = 1555.
				int c = 0;
				for (int i = 0; i < count.length; i++) {
					c = c + count[i];
				}
				// types holds the filter value passed in, while the row's own type column goes to
				// setType further down.
				info.setTypes(value);
				// The raw grade strings are copied for all ten attributes, including the ones not
				// chosen for scoring.
				info.setGorgeous(cursor.getString(cursor
						.getColumnIndex("gorgeous")));
				info.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
				info.setMature(cursor.getString(cursor.getColumnIndex("mature")));
				info.setLovely(cursor.getString(cursor
						.getColumnIndex("lovely")));
				info.setGrace(cursor.getString(cursor.getColumnIndex("grace")));
				info.setLively(cursor
						.getString(cursor.getColumnIndex("lively")));
				info.setSexy(cursor.getString(cursor.getColumnIndex("sexy")));
				info.setPure(cursor.getString(cursor.getColumnIndex("pure")));
				info.setCool(cursor.getString(cursor.getColumnIndex("cool")));
				info.setWarm(cursor.getString(cursor.getColumnIndex("warm")));
				info.setGain(cursor.getString(cursor.getColumnIndex("gain")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setCount(c);
				// Only this method sets the check flag; the other result lists leave it at
				// whatever DPeiProInfo defaults to.
				info.setIscheck(false);
				list.add(info);
			}
			// Cursor close, commit, end and database close run in this order, so the next call
			// must reopen db.
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}

		return list;
	}

	/**
	 * 标签筛选，默认分数计算
	 */
	public List<DPeiProInfo> getLabelDatas(String[] attributes, String label,
			String column, String value) {
		// Rows are filtered only by label substring, yet column and value still choose the grade
		// table. With column "class" and value "鞋", every label match is scored with the shoe
		// table whatever its own class is.
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<DPeiProInfo> list = new ArrayList<DPeiProInfo>();

		try {
			// label is bound as a parameter inside % wildcards, so any part of the stored label
			// matches.
			Cursor cursor = db
					.rawQuery(
							"select id, type ,class ,label, name, gorgeous, simple, grace, lively, mature, lovely, sexy, pure, cool, warm, gain from tp_qjnn  where label like ?",
							new String[] { "%" + label + "%" });
			while (cursor.moveToNext()) {
				int[] count = { 0, 0, 0, 0, 0 };

				DPeiProInfo info = new DPeiProInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setClazz(cursor.getString(cursor.getColumnIndex("class")));
				info.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				// Same five-slot scoring as getDPeiinfoDatas, unweighted.
				if (attributes[0].equals("gorgeous")) {
					if (!cursor.getString(cursor.getColumnIndex("gorgeous"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("gorgeous")));
					} else {
						count[0] = 0;
					}
				} else if (attributes[0].equals("simple")) {
					if (!cursor.getString(cursor.getColumnIndex("simple"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("simple")));
					} else {
						count[0] = 0;
					}
				} else {
					count[0] = 0;// 设置计算参数
				}
				info.setCountz1(count[0]);
				if (attributes[1].equals("mature")) {
					if (!cursor.getString(cursor.getColumnIndex("mature"))
							.equals("")) {
						count[1] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("mature")));
					} else {
						count[1] = 0;
					}
				} else if (attributes[1].equals("lovely")) {
					if (!cursor.getString(cursor.getColumnIndex("lovely"))
							.equals("")) {
						count[1] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("lovely")));
					} else {
						count[1] = 0;
					}
				} else {
					count[1] = 0;// 设置计算参数
				}
				info.setCountz2(count[1]);
				if (attributes[2].equals("grace")) {
					if (!cursor.getString(cursor.getColumnIndex("grace"))
							.equals("")) {
						count[2] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("grace")));
					} else {
						count[2] = 0;
					}
				} else if (attributes[2].equals("lively")) {
					if (!cursor.getString(cursor.getColumnIndex("lively"))
							.equals("")) {
						count[2] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("lively")));
					} else {
						count[2] = 0;
					}
				} else {
					count[2] = 0;// 设置计算参数
				}
				info.setCountz3(count[2]);
				if (attributes[3].equals("sexy")) {
					if (!cursor.getString(cursor.getColumnIndex("sexy"))
							.equals("")) {
						count[3] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("sexy")));
					} else {
						count[3] = 0;
					}
				} else if (attributes[3].equals("pure")) {
					if (!cursor.getString(cursor.getColumnIndex("pure"))
							.equals("")) {
						count[3] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("pure")));
					} else {
						count[3] = 0;
					}
				} else {
					count[3] = 0;// 设置计算参数
				}
				info.setCountz4(count[3]);
				if (attributes[4].equals("cool")) {
					if (!cursor.getString(cursor.getColumnIndex("cool"))
							.equals("")) {
						count[4] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("cool")));
					} else {
						count[4] = 0;
					}
				} else if (attributes[4].equals("warm")) {
					if (!cursor.getString(cursor.getColumnIndex("warm"))
							.equals("")) {
						count[4] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("warm")));
					} else {
						count[4] = 0;
					}
				} else {
					count[4] = 0;// 设置计算参数
				}
				info.setCountz5(count[4]);
				int c = 0;
				for (int i = 0; i < count.length; i++) {
					c = c + count[i];
				}
				// Records the scoring value even though this query did not filter on it.
				info.setTypes(value);
				info.setGorgeous(cursor.getString(cursor
						.getColumnIndex("gorgeous")));
				info.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
				info.setMature(cursor.getString(cursor.getColumnIndex("mature")));
				info.setLovely(cursor.getString(cursor
						.getColumnIndex("lovely")));
				info.setGrace(cursor.getString(cursor.getColumnIndex("grace")));
				info.setLively(cursor
						.getString(cursor.getColumnIndex("lively")));
				info.setSexy(cursor.getString(cursor.getColumnIndex("sexy")));
				info.setPure(cursor.getString(cursor.getColumnIndex("pure")));
				info.setCool(cursor.getString(cursor.getColumnIndex("cool")));
				info.setWarm(cursor.getString(cursor.getColumnIndex("warm")));
				info.setGain(cursor.getString(cursor.getColumnIndex("gain")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));

				info.setCount(c);
				list.add(info);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}

		return list;
	}

	/**
	 * 标签筛选，按分类限定后计算分数
	 */
	public List<DPeiProInfo> getLabelDatasFU(String[] attributes, String label,
			String column, String value) {
		// Unlike getLabelDatas, rows must also match column exactly, so with column "class" the
		// grade table always belongs to the row's own category.
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<DPeiProInfo> list = new ArrayList<DPeiProInfo>();

		try {
			// column goes into the SQL text; value is bound for an exact = match with no
			// wildcards, and label keeps its substring match.
			Cursor cursor = db
					.rawQuery(
							"select id, type ,class ,label, name, gorgeous, simple, grace, lively, mature, lovely, sexy, pure, cool, warm, gain from tp_qjnn "
									+ " where " + column
									+ " = ? and label like ?", new String[] {
									value, "%" + label + "%" });
			while (cursor.moveToNext()) {
				int[] count = { 0, 0, 0, 0, 0 };

				DPeiProInfo info = new DPeiProInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setClazz(cursor.getString(cursor.getColumnIndex("class")));
				info.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				// Same unweighted five-slot scoring as the other filters.
				if (attributes[0].equals("gorgeous")) {
					if (!cursor.getString(cursor.getColumnIndex("gorgeous"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("gorgeous")));
					} else {
						count[0] = 0;
					}
				} else if (attributes[0].equals("simple")) {
					if (!cursor.getString(cursor.getColumnIndex("simple"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("simple")));
					} else {
						count[0] = 0;
					}
				} else {
					count[0] = 0;// 设置计算参数
				}
				info.setCountz1(count[0]);
				if (attributes[1].equals("mature")) {
					if (!cursor.getString(cursor.getColumnIndex("mature"))
							.equals("")) {
						count[1] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("mature")));
					} else {
						count[1] = 0;
					}
				} else if (attributes[1].equals("lovely")) {
					if (!cursor.getString(cursor.getColumnIndex("lovely"))
							.equals("")) {
						count[1] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("lovely")));
					} else {
						count[1] = 0;
					}
				} else {
					count[1] = 0;// 设置计算参数
				}
				info.setCountz2(count[1]);
				if (attributes[2].equals("grace")) {
					if (!cursor.getString(cursor.getColumnIndex("grace"))
							.equals("")) {
						count[2] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("grace")));
					} else {
						count[2] = 0;
					}
				} else if (attributes[2].equals("lively")) {
					if (!cursor.getString(cursor.getColumnIndex("lively"))
							.equals("")) {
						count[2] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("lively")));
					} else {
						count[2] = 0;
					}
				} else {
					count[2] = 0;// 设置计算参数
				}
				info.setCountz3(count[2]);
				if (attributes[3].equals("sexy")) {
					if (!cursor.getString(cursor.getColumnIndex("sexy"))
							.equals("")) {
						count[3] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("sexy")));
					} else {
						count[3] = 0;
					}
				} else if (attributes[3].equals("pure")) {
					if (!cursor.getString(cursor.getColumnIndex("pure"))
							.equals("")) {
						count[3] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("pure")));
					} else {
						count[3] = 0;
					}
				} else {
					count[3] = 0;// 设置计算参数
				}
				info.setCountz4(count[3]);
				if (attributes[4].equals("cool")) {
					if (!cursor.getString(cursor.getColumnIndex("cool"))
							.equals("")) {
						count[4] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("cool")));
					} else {
						count[4] = 0;
					}
				} else if (attributes[4].equals("warm")) {
					if (!cursor.getString(cursor.getColumnIndex("warm"))
							.equals("")) {
						count[4] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("warm")));
					} else {
						count[4] = 0;
					}
				} else {
					count[4] = 0;// 设置计算参数
				}
				info.setCountz5(count[4]);
				int c = 0;
				for (int i = 0; i < count.length; i++) {
					c = c + count[i];
				}
				info.setTypes(value);
				info.setGorgeous(cursor.getString(cursor
						.getColumnIndex("gorgeous")));
				info.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
				info.setMature(cursor.getString(cursor.getColumnIndex("mature")));
				info.setLovely(cursor.getString(cursor
						.getColumnIndex("lovely")));
				info.setGrace(cursor.getString(cursor.getColumnIndex("grace")));
				info.setLively(cursor
						.getString(cursor.getColumnIndex("lively")));
				info.setSexy(cursor.getString(cursor.getColumnIndex("sexy")));
				info.setPure(cursor.getString(cursor.getColumnIndex("pure")));
				info.setCool(cursor.getString(cursor.getColumnIndex("cool")));
				info.setWarm(cursor.getString(cursor.getColumnIndex("warm")));
				info.setGain(cursor.getString(cursor.getColumnIndex("gain")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));

				info.setCount(c);
				list.add(info);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}

		return list;
	}

	/**
	 * 按名称搜索数据
	 */
	public List<DPeiProInfo> getSearchDatas(String[] attributes, String queryName,
			String column, String value) {
		// Filters on name substring only; column and value just pick the grade table, as in
		// getLabelDatas.
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<DPeiProInfo> list = new ArrayList<DPeiProInfo>();
		try {
			// queryName is bound inside % wildcards, so an empty queryName matches every row with
			// a non-null name.
			Cursor cursor = db
					.rawQuery(
							"select id,class, name, label, gorgeous, simple, grace, lively, mature, lovely, sexy, pure, cool, warm, gain, type from tp_qjnn  where name like ?",
							new String[] { "%" + queryName + "%" });
			while (cursor.moveToNext()) {
				int[] count = { 0, 0, 0, 0, 0 };

				DPeiProInfo info = new DPeiProInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setClazz(cursor.getString(cursor.getColumnIndex("class")));
				info.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				// Same unweighted five-slot scoring as getDPeiinfoDatas.
				if (attributes[0].equals("gorgeous")) {
					if (!cursor.getString(cursor.getColumnIndex("gorgeous"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("gorgeous")));
					} else {
						count[0] = 0;
					}
				} else if (attributes[0].equals("simple")) {
					if (!cursor.getString(cursor.getColumnIndex("simple"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("simple")));
					} else {
						count[0] = 0;
					}
				} else {
					count[0] = 0;// 设置计算参数
				}
				info.setCountz1(count[0]);
				if (attributes[1].equals("mature")) {
					if (!cursor.getString(cursor.getColumnIndex("mature"))
							.equals("")) {
						count[1] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("mature")));
					} else {
						count[1] = 0;
					}
				} else if (attributes[1].equals("lovely")) {
					if (!cursor.getString(cursor.getColumnIndex("lovely"))
							.equals("")) {
						count[1] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("lovely")));
					} else {
						count[1] = 0;
					}
				} else {
					count[1] = 0;// 设置计算参数
				}
				info.setCountz2(count[1]);
				if (attributes[2].equals("grace")) {
					if (!cursor.getString(cursor.getColumnIndex("grace"))
							.equals("")) {
						count[2] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("grace")));
					} else {
						count[2] = 0;
					}
				} else if (attributes[2].equals("lively")) {
					if (!cursor.getString(cursor.getColumnIndex("lively"))
							.equals("")) {
						count[2] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("lively")));
					} else {
						count[2] = 0;
					}
				} else {
					count[2] = 0;// 设置计算参数
				}
				info.setCountz3(count[2]);
				if (attributes[3].equals("sexy")) {
					if (!cursor.getString(cursor.getColumnIndex("sexy"))
							.equals("")) {
						count[3] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("sexy")));
					} else {
						count[3] = 0;
					}
				} else if (attributes[3].equals("pure")) {
					if (!cursor.getString(cursor.getColumnIndex("pure"))
							.equals("")) {
						count[3] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("pure")));
					} else {
						count[3] = 0;
					}
				} else {
					count[3] = 0;// 设置计算参数
				}
				info.setCountz4(count[3]);
				if (attributes[4].equals("cool")) {
					if (!cursor.getString(cursor.getColumnIndex("cool"))
							.equals("")) {
						count[4] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("cool")));
					} else {
						count[4] = 0;
					}
				} else if (attributes[4].equals("warm")) {
					if (!cursor.getString(cursor.getColumnIndex("warm"))
							.equals("")) {
						count[4] = countJiSuan(column, value, cursor
								.getString(cursor.getColumnIndex("warm")));
					} else {
						count[4] = 0;
					}
				} else {
					count[4] = 0;// 设置计算参数
				}
				info.setCountz5(count[4]);
				int c = 0;
				for (int i = 0; i < count.length; i++) {
					c = c + count[i];
				}
				// types again holds the scoring value, not a filter used by this query.
				info.setTypes(value);
				info.setGorgeous(cursor.getString(cursor
						.getColumnIndex("gorgeous")));
				info.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
				info.setMature(cursor.getString(cursor.getColumnIndex("mature")));
				info.setLovely(cursor.getString(cursor
						.getColumnIndex("lovely")));
				info.setGrace(cursor.getString(cursor.getColumnIndex("grace")));
				info.setLively(cursor
						.getString(cursor.getColumnIndex("lively")));
				info.setSexy(cursor.getString(cursor.getColumnIndex("sexy")));
				info.setPure(cursor.getString(cursor.getColumnIndex("pure")));
				info.setCool(cursor.getString(cursor.getColumnIndex("cool")));
				info.setWarm(cursor.getString(cursor.getColumnIndex("warm")));
				info.setGain(cursor.getString(cursor.getColumnIndex("gain")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setCount(c);
				list.add(info);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}

		return list;
	}

	/**
	 * 获取分类名称
	 */
	public List<DPeiChapterInfo> getChapterDetailnames(int id) {
		// Returns the detail names of every tp_qjnn_typedata row whose chapter_id equals id; a
		// chapter with no rows yields an empty list.
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<DPeiChapterInfo> list = new ArrayList<DPeiChapterInfo>();
		try {
			// id is an int written into the SQL text inside parentheses, so no bound arguments are
			// needed.
			Cursor cursor = db
					.rawQuery(
							"select chapter_detailname from tp_qjnn_typedata where  chapter_id = ("
									+ id + ")", new String[] {});
			while (cursor.moveToNext()) {
				DPeiChapterInfo simpleInfo = new DPeiChapterInfo();
				simpleInfo.setDetailname(cursor.getString(cursor
						.getColumnIndex("chapter_detailname")));
				list.add(simpleInfo);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}

		return list;
	}

	/**
	 * 获取关卡名称
	 */
	public List<DPeiChapterInfo> getChapterGuanDatas(String guan) {
		// Same query as getChapterDetailnames, but guan is appended as raw SQL text, so it must be
		// something SQLite accepts as a value. "3" gives the same result as
		// getChapterDetailnames(3). An empty string makes the SQL invalid, and the error is logged
		// with an empty list returned.
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<DPeiChapterInfo> guanlist = new ArrayList<DPeiChapterInfo>();
		try {
			Cursor cursor = db
					.rawQuery(
							"select chapter_detailname from tp_qjnn_typedata where  chapter_id = "
									+ guan, new String[] {});
			while (cursor.moveToNext()) {
				DPeiChapterInfo bean = new DPeiChapterInfo();
				bean.setDetailname(cursor.getString(cursor
						.getColumnIndex("chapter_detailname")));
				guanlist.add(bean);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}

		return guanlist;
	}

	/**
	 * 保存自己的图谱
	 */
	@SuppressLint("NewApi")
	public synchronized void saveMyDpDatas(String name, String attribute_score,
			String description, String remark) {

		// Writes go through getDataBase(2) rather than the readable handle, and the handle is
		// released through closeDataBase(2, db) with the same argument.
		try {
			db = openHelper.getDataBase(2);
			db.beginTransaction();
			// A NULL id lets SQLite assign the key. The name argument is stored in the name column,
			// and delete matches on that same column.
			String sql = "insert into tp_qjnn_mydata(id,name,attribute_score,tz_descrition,remark) values"
					+ "(NULL,?,?,?,?)";
			// Arguments are bound in column order; description lands in tz_descrition, the column
			// getMyDplistDatas reads back into setDescrition.
			db.execSQL(sql, new Object[] { name, attribute_score, description,
					remark });
			// Marked successful before ending, so the insert is committed.
			db.setTransactionSuccessful();
			db.endTransaction();
			openHelper.closeDataBase(2, db);
		} catch (SQLException e) {
			// The exception's text is built and discarded, so the method returns normally and the
			// caller cannot tell whether the row was written.
			e.toString();
		}

	}

	/**
	 * 删除我的图谱
	 * 
	 * @param name
	 */
	public void delete(String name) {
		try {
			// Uses the same writable handle as saveMyDpDatas.
			db = openHelper.getDataBase(2);
			db.beginTransaction();
			// The inner finally ends the transaction even when execSQL throws, before the outer
			// catch logs the error.
			try {
				// Removes every row whose name equals the argument, so all entries saved under the
				// same name go together.
				db.execSQL("delete from tp_qjnn_mydata where name = ?",
						new Object[] { name });
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// Reached only when the delete succeeds; if execSQL throws, control goes to the catch
			// instead.
			openHelper.closeDataBase(2, db);
		} catch (SQLException e) {
			LogUtil.error(e);
		}
	}

	/**
	 * 返回我的图谱
	 */
	public List<DPeiMylistsInfo> getMyDplistDatas() {
		// Lists every saved entry through the readable handle; the id column is not copied into
		// the result.
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<DPeiMylistsInfo> list = new ArrayList<DPeiMylistsInfo>();
		try {
			Cursor cursor = db
					.rawQuery("select * from  tp_qjnn_mydata", new String[] {});
			while (cursor.moveToNext()) {
				DPeiMylistsInfo info = new DPeiMylistsInfo();
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setScore(cursor.getString(cursor
						.getColumnIndex("attribute_score")));
				info.setDescrition(cursor.getString(cursor
						.getColumnIndex("tz_descrition")));
				info.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				list.add(info);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}

		return list;
	}

	/**
	 * 读取关卡的属性权重和属性名，写入传入的数组
	 * 
	 * @param chapter_detailname
	 * @param count1
	 * @param attributes
	 */
	public synchronized void getChapterFengDatas(String chapter_detailname,
			int[] count1, String[] attributes) {
		// Output goes through the arrays. count1 and attributes each need at least five entries,
		// and a caller then passes the same arrays to getDPeiGuankaDatas. If no row matches, both
		// arrays keep their earlier contents.
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		try {
			// chapter_detailname is matched as a substring. When several rows match, each one
			// overwrites the arrays, so the last row read decides the weights.
			Cursor cursor = db
					.rawQuery(
							"select id,gorgeous,contracted,  elegant, lively,  mature,lovely,"
									+ "  sexy,  pure,  warm, cool from tp_qjnn_typedata "
									+ "where  chapter_detailname like ?",
							new String[] { "%" + chapter_detailname + "%" });
			// Each slot takes the first column of its pair unless it is 0, then falls back to the
			// second. With gorgeous 0 and contracted 2, count1[0] becomes 2 and attributes[0]
			// becomes "simple"; if both are 0 the weight is 0 under the second name.
			while (cursor.moveToNext()) {
				if (cursor.getInt(cursor.getColumnIndex("gorgeous")) == 0) {
					count1[0] = cursor.getInt(cursor
							.getColumnIndex("contracted"));
					attributes[0] = "simple";
				} else {
					count1[0] = cursor.getInt(cursor
							.getColumnIndex("gorgeous"));
					attributes[0] = "gorgeous";
				}
				// The table's elegant and contracted columns correspond to the item attributes
				// grace and simple, so the names written into attributes are the item column names the
				// scoring methods compare against.
				if (cursor.getInt(cursor.getColumnIndex("elegant")) == 0) {
					// Slot 2 is filled before slot 1, but each slot writes only its own index, so
					// the order has no effect.
					count1[2] = cursor.getInt(cursor.getColumnIndex("lively"));
					attributes[2] = "lively";
				} else {
					count1[2] = cursor.getInt(cursor.getColumnIndex("elegant"));
					attributes[2] = "grace";
				}

				// Slot 1: a zero in mature selects lovely's weight and name.
				if (cursor.getInt(cursor.getColumnIndex("mature")) == 0) {
					count1[1] = cursor.getInt(cursor.getColumnIndex("lovely"));
					attributes[1] = "lovely";
				} else {
					count1[1] = cursor.getInt(cursor.getColumnIndex("mature"));
					attributes[1] = "mature";
				}

				// Slot 3: a zero in sexy selects pure's weight and name.
				if (cursor.getInt(cursor.getColumnIndex("sexy")) == 0) {
					count1[3] = cursor.getInt(cursor.getColumnIndex("pure"));
					attributes[3] = "pure";
				} else {
					count1[3] = cursor.getInt(cursor.getColumnIndex("sexy"));
					attributes[3] = "sexy";
				}

				// Slot 4 checks warm first, the reverse of the cool-then-warm order the scoring
				// methods test.
				if (cursor.getInt(cursor.getColumnIndex("warm")) == 0) {
					count1[4] = cursor.getInt(cursor.getColumnIndex("cool"));
					attributes[4] = "cool";
				} else {
					count1[4] = cursor.getInt(cursor.getColumnIndex("warm"));
					attributes[4] = "warm";
				}

			}

			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}

	}

	/**
	 * 按关卡属性权重计算数据
	 */
	public List<DPeiProInfo> getDPeiGuankaDatas(String column,
			String value, String[] attributes, int[] count1) {
		// Weighted version of getDPeiinfoDatas; note column and value come first here. Each slot's
		// table points are multiplied by count1 at the same index. With value "鞋", attributes[0]
		// "gorgeous", grade A and count1[0] 2, slot 0 scores 695 × 2 = 1390.
		db = openHelper.getReadableDatabase();
		db.beginTransaction();

		List<DPeiProInfo> list = new ArrayList<DPeiProInfo>();
		try {
			// column is placed in the SQL text and value is bound inside % wildcards, as in
			// getDPeiinfoDatas.
			Cursor cursor = db.rawQuery("select id, name, class, label, "
					+ "gorgeous, simple, grace, lively, mature, lovely, sexy, "
					+ "pure, cool, warm, gain , type from tp_qjnn where "
					+ column + " like ?", new String[] { "%" + value
					+ "%" });
			while (cursor.moveToNext()) {
				int[] count = { 0, 0, 0, 0, 0 };
				DPeiProInfo info = new DPeiProInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setClazz(cursor.getString(cursor.getColumnIndex("class")));
				info.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				// The multiplication applies only when the row's grade is non-empty; an unmatched
				// attribute name leaves the slot at 0 whatever its weight.
				if (attributes[0].equals("gorgeous")) {
					if (!cursor.getString(cursor.getColumnIndex("gorgeous"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("gorgeous")))
								* count1[0];
					} else {
						count[0] = 0;
					}
				} else if (attributes[0].equals("simple")) {
					if (!cursor.getString(cursor.getColumnIndex("simple"))
							.equals("")) {
						count[0] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("simple")))
								* count1[0];
					} else {
						count[0] = 0;
					}
				} else {
					count[0] = 0;// 设置计算参数
				}
				info.setCountz1(count[0]);
				// Slot 1 multiplies by count1[1], the mature or lovely weight.
				if (attributes[1].equals("mature")) {
					if (!cursor.getString(cursor.getColumnIndex("mature"))
							.equals("")) {
						count[1] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("mature")))
								* count1[1];
					} else {
						count[1] = 0;
					}
				} else if (attributes[1].equals("lovely")) {
					if (!cursor.getString(cursor.getColumnIndex("lovely"))
							.equals("")) {
						count[1] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("lovely")))
								* count1[1];
					} else {
						count[1] = 0;
					}
				} else {
					count[1] = 0;// 设置计算参数
				}
				info.setCountz2(count[1]);
				// Slot 2 multiplies by count1[2], written from the elegant or lively weight.
				if (attributes[2].equals("grace")) {
					if (!cursor.getString(cursor.getColumnIndex("grace"))
							.equals("")) {
						count[2] = countJiSuan(column, value,
								cursor.getString(cursor.getColumnIndex("grace")))
								* count1[2];
					} else {
						count[2] = 0;
					}
				} else if (attributes[2].equals("lively")) {
					if (!cursor.getString(cursor.getColumnIndex("lively"))
							.equals("")) {
						count[2] = countJiSuan(column, value,
								cursor.getString(cursor
										.getColumnIndex("lively")))
								* count1[2];
					} else {
						count[2] = 0;
					}
				} else {
					count[2] = 0;// 设置计算参数
				}
				info.setCountz3(count[2]);
				// Slot 3 multiplies by count1[3].
				if (attributes[3].equals("sexy")) {
					if (!cursor.getString(cursor.getColumnIndex("sexy"))
							.equals("")) {
						count[3] = countJiSuan(column, value,
								cursor.getString(cursor.getColumnIndex("sexy")))
								* count1[3];
					} else {
						count[3] = 0;
					}
				} else if (attributes[3].equals("pure")) {
					if (!cursor.getString(cursor.getColumnIndex("pure"))
							.equals("")) {
						count[3] = countJiSuan(column, value,
								cursor.getString(cursor.getColumnIndex("pure")))
								* count1[3];
					} else {
						count[3] = 0;
					}
				} else {
					count[3] = 0;// 设置计算参数
				}
				info.setCountz4(count[3]);
				// Slot 4 multiplies by count1[4].
				if (attributes[4].equals("cool")) {
					if (!cursor.getString(cursor.getColumnIndex("cool"))
							.equals("")) {
						count[4] = countJiSuan(column, value,
								cursor.getString(cursor.getColumnIndex("cool")))
								* count1[4];
					} else {
						count[4] = 0;
					}
				} else if (attributes[4].equals("warm")) {
					if (!cursor.getString(cursor.getColumnIndex("warm"))
							.equals("")) {
						count[4] = countJiSuan(column, value,
								cursor.getString(cursor.getColumnIndex("warm")))
								* count1[4];
					} else {
						count[4] = 0;
					}
				} else {
					count[4] = 0;// 设置计算参数
				}
				info.setCountz5(count[4]);
				// A zero weight removes that slot from the total, and a negative weight lowers it.
				int c = 0;
				for (int i = 0; i < count.length; i++) {
					c = c + count[i];
				}
				info.setTypes(value);
				info.setGorgeous(cursor.getString(cursor
						.getColumnIndex("gorgeous")));
				info.setSimple(cursor.getString(cursor.getColumnIndex("simple")));
				info.setMature(cursor.getString(cursor.getColumnIndex("mature")));
				info.setLovely(cursor.getString(cursor
						.getColumnIndex("lovely")));
				info.setGrace(cursor.getString(cursor.getColumnIndex("grace")));
				info.setLively(cursor
						.getString(cursor.getColumnIndex("lively")));
				info.setSexy(cursor.getString(cursor.getColumnIndex("sexy")));
				info.setPure(cursor.getString(cursor.getColumnIndex("pure")));
				info.setCool(cursor.getString(cursor.getColumnIndex("cool")));
				info.setWarm(cursor.getString(cursor.getColumnIndex("warm")));
				info.setGain(cursor.getString(cursor.getColumnIndex("gain")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setCount(c);
				list.add(info);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			LogUtil.error(e);
		}

		return list;
	}

	/**
	 * 通过等级，获取分数
	 * 
	 * @param column
	 * @param value
	 * @param grade
	 * @return
	 */
	private int countJiSuan(String column, String value, String grade) {
		// Only column "class" chooses a table by category; any other column, such as "label",
		// always uses the countShipin table whatever value is. Example: "class", "外套", grade SS
		// returns 505. A class value not listed here returns 0.
		if (column.equals("class")) {
			if (value.equals("头发")) {
				countss = countToufa(grade);
			} else if (value.equals("连衣裙")) {
				countss = countLianyi(grade);
			} else if (value.equals("外套")) {
				countss = countWaitao(grade);
			} else if (value.equals("上衣")) {
				countss = countShangyi(grade);
			} else if (value.equals("下装")) {// 下装与上衣使用同一分数表
				countss = countShangyi(grade);
			} else if (value.equals("袜子")) {
				countss = countWazi(grade);
			} else if (value.equals("鞋")) {
				countss = countXie(grade);
			} else if (value.equals("妆容")) {
				countss = countZhuangrong(grade);
			} else {
				countss = 0;
			}
		} else {
			// Also reached for a null-free value that is not a category, because the category only
			// matters when column is "class".
			countss = countShipin(grade);
		}
		return countss;
	}

	/**
	 * 头发等级
	 * 
	 * @param c1
	 * @return
	 */
	private int countToufa(String c1) {
		// Grades compare case-sensitively and exactly, so only A, B, C, S and SS score; anything
		// else, including lowercase, returns 0. In every table SS > S > A > B > C.
		if (c1.equals("A")) {
			countss = 825;
		} else if (c1.equals("B")) {
			countss = 650;
		} else if (c1.equals("C")) {
			countss = 550;
		} else if (c1.equals("S")) {
			countss = 1050;
		} else if (c1.equals("SS")) {
			countss = 1250;
		} else {
			countss = 0;
		}
		return countss;
	}

	/**
	 * 连衣裙等级
	 * 
	 * @param c1
	 * @return
	 */
	private int countLianyi(String c1) {
		// Highest table of all: an SS grade gives 5100.
		if (c1.equals("A")) {
			countss = 3400;
		} else if (c1.equals("B")) {
			countss = 2750;
		} else if (c1.equals("C")) {
			countss = 2200;
		} else if (c1.equals("S")) {
			countss = 4000;
		} else if (c1.equals("SS")) {
			countss = 5100;
		} else {
			countss = 0;
		}
		return countss;
	}

	/**
	 * 外套等级
	 * 
	 * @param c1
	 * @return
	 */
	private int countWaitao(String c1) {
		// Close to the countShipin table; the two differ only at B (255 against 250) and SS (505
		// against 485).
		if (c1.equals("A")) {
			countss = 330;
		} else if (c1.equals("B")) {
			countss = 255;
		} else if (c1.equals("C")) {
			countss = 200;
		} else if (c1.equals("S")) {
			countss = 410;
		} else if (c1.equals("SS")) {
			countss = 505;
		} else {
			countss = 0;
		}
		return countss;
	}

	/**
	 * 上衣等级
	 * 
	 * @param c1
	 * @return
	 */
	private int countShangyi(String c1) {
		// Shared by the two class values that countJiSuan routes here.
		if (c1.equals("A")) {
			countss = 1600;
		} else if (c1.equals("B")) {
			countss = 1325;
		} else if (c1.equals("C")) {
			countss = 1000;
		} else if (c1.equals("S")) {
			countss = 1950;
		} else if (c1.equals("SS")) {
			countss = 2725;
		} else {
			countss = 0;
		}
		return countss;
	}

	/**
	 * 袜子等级
	 * 
	 * @param c1
	 * @return
	 */
	private int countWazi(String c1) {
		// S to SS is the biggest step in this table: 610 to 860.
		if (c1.equals("A")) {
			countss = 495;
		} else if (c1.equals("B")) {
			countss = 420;
		} else if (c1.equals("C")) {
			countss = 285;
		} else if (c1.equals("S")) {
			countss = 610;
		} else if (c1.equals("SS")) {
			countss = 860;
		} else {
			countss = 0;
		}
		return countss;
	}

	/**
	 * 鞋等级
	 * 
	 * @param c1
	 * @return
	 */
	private int countXie(String c1) {
		// Grade S here equals SS in countWazi, 860.
		if (c1.equals("A")) {
			countss = 695;
		} else if (c1.equals("B")) {
			countss = 555;
		} else if (c1.equals("C")) {
			countss = 415;
		} else if (c1.equals("S")) {
			countss = 860;
		} else if (c1.equals("SS")) {
			countss = 1100;
		} else {
			countss = 0;
		}
		return countss;
	}

	/**
	 * 饰品等级
	 * 
	 * @param c
	 * @return
	 */
	private int countShipin(String c) {
		// Fallback table for every non-class column, so label, name or type filters score here.
		if (c.equals("A")) {
			countss = 330;
		} else if (c.equals("B")) {
			countss = 250;
		} else if (c.equals("C")) {
			countss = 200;
		} else if (c.equals("S")) {
			countss = 410;
		} else if (c.equals("SS")) {
			countss = 485;
		} else {
			countss = 0;
		}
		return countss;
	}

	/**
	 * 妆容等级
	 * 
	 * @param c1
	 * @return
	 */
	private int countZhuangrong(String c1) {
		// Smallest values of all the tables; A and B differ by only 10.
		if (c1.equals("A")) {
			countss = 130;
		} else if (c1.equals("B")) {
			countss = 120;
		} else if (c1.equals("C")) {
			countss = 100;
		} else if (c1.equals("S")) {
			countss = 190;
		} else if (c1.equals("SS")) {
			countss = 265;
		} else {
			countss = 0;
		}
		return countss;
	}
}
