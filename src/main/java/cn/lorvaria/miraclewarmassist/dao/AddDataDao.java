/*
 * Wraps a private SQLiteOpenHelper for one table keyed by litpic. Each call opens the database,
 * runs one statement and closes it again, so no handle is held between calls.
 */
package cn.lorvaria.miraclewarmassist.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lorvaria.miraclewarmassist.data.AdverData;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页广告的本地记录，以广告图片地址（litpic）为键，存在 adver.db
 */
public class AddDataDao {

	private static final String DB_NAME = "adver.db";
	private final SQLiteOpenHelper helper;

	public AddDataDao(Context context) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// litpic is the primary key, which lets add replace a row and limits a lookup to
				// one match.
				db.execSQL("create table adver(litpic text primary key, id text, name text, url text, status integer)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 保存广告，同一图片地址的旧记录被替换
	 */
	public void add(AdverData data) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("replace into adver(litpic, id, name, url, status) values(?,?,?,?,?)",
				new Object[] { data.getLitpic(), data.getId(), data.getName(), data.getUrl(), data.getStatus() });
		db.close();
	}

	/**
	 * 按图片地址取广告，没有时为空列表
	 */
	public List<AdverData> getAdverList(String litpic) {
		// Because litpic is unique, the list holds at most one entry.
		List<AdverData> list = new ArrayList<AdverData>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select litpic, id, name, url, status from adver where litpic = ?",
				new String[] { litpic });
		while (cursor.moveToNext()) {
			AdverData data = new AdverData();
			// Column indexes follow the order of the select list above, not the table definition.
			data.setLitpic(cursor.getString(0));
			data.setId(cursor.getString(1));
			data.setName(cursor.getString(2));
			data.setUrl(cursor.getString(3));
			data.setStatus(cursor.getInt(4));
			list.add(data);
		}
		cursor.close();
		db.close();
		return list;
	}
}
