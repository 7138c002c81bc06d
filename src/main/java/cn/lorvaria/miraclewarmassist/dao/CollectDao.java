/*
 * Subclasses SQLiteOpenHelper to store favourites in collect.db, one row per aid. Writes go
 * through ContentValues and SQLiteDatabase.replace. Reads return every row newest first by
 * ordering on the implicit rowid, which a replace assigns afresh.
 */
package cn.lorvaria.miraclewarmassist.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lorvaria.miraclewarmassist.data.CollectData;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的文章, kept on the device (one row per aid, newest first).
 */
public class CollectDao extends SQLiteOpenHelper {

	public CollectDao(Context context) {
		super(context, "collect.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE collect (aid TEXT PRIMARY KEY, title TEXT, litpic TEXT, pubdate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Saves the article; saving it again moves it to the top. */
	public void add(CollectData data) {
		ContentValues values = new ContentValues();
		// aid is stored as text, matching the TEXT primary key, so the same article id always
		// collides with its earlier row.
		values.put("aid", String.valueOf(data.getAid()));
		values.put("title", data.getTitle());
		values.put("litpic", data.getLitpic());
		values.put("pubdate", data.getPubdate());
		SQLiteDatabase db = getWritableDatabase();
		db.replace("collect", null, values);
		db.close();
	}

	public List<CollectData> getCollectList() {
		List<CollectData> list = new ArrayList<CollectData>();
		SQLiteDatabase db = getReadableDatabase();
		// The null projection selects all columns, so the indexes below depend on the CREATE TABLE
		// column order: aid, title, litpic, pubdate.
		Cursor cursor = db.query("collect", null, null, null, null, null, "rowid DESC");
		while (cursor.moveToNext()) {
			CollectData data = new CollectData();
			data.setAid(cursor.getString(0));
			data.setTitle(cursor.getString(1));
			data.setLitpic(cursor.getString(2));
			data.setPubdate(cursor.getString(3));
			list.add(data);
		}
		cursor.close();
		db.close();
		return list;
	}
}
