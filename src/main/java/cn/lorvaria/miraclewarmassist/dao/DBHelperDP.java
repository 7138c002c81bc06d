/*
 * Process-wide singleton over qjnn.db: init creates it once and getInstance returns it, or null
 * before init. createDataBase must run before the first open, because it loads the asset script
 * that onCreate needs. Once the file exists, the script is never run again.
 */
package cn.lorvaria.miraclewarmassist.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 搭配计算器的数据库。第一次打开时由 assets/qjnn.sql 建表并写入服饰和关卡数据；
 * 之后文件保留，用户保存的套装（tp_qjnn_mydata）不会被覆盖。
 */
public class DBHelperDP extends SQLiteOpenHelper {

	public static final String DB_NAME = "qjnn.db";
	private static final String SQL_FILE = "qjnn.sql";
	private static final int DB_VERSION = 1;

	private static DBHelperDP instance;
	private final Context context;
	/** 建库脚本，只在 onCreate 时使用 */
	private String script;

	private DBHelperDP(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an Activity.
			instance = new DBHelperDP(context.getApplicationContext());
		}
	}

	public static DBHelperDP getInstance() {
		return instance;
	}

	/**
	 * 准备数据库：读入建库脚本并打开；库还不存在时 onCreate 执行脚本，已存在则原样保留
	 */
	public void createDataBase() throws IOException {
		InputStream in = context.getAssets().open(SQL_FILE);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			script = out.toString("UTF-8");
		} finally {
			in.close();
		}
		getWritableDatabase();
		// Cleared after opening, since onCreate has either already run or was not needed.
		script = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 语句以行尾的分号结束；以 -- 开头的行是注释
		for (String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*(\\r?\\n|$)")) {
			// Example: 'create table a(x);\n-- note\ninsert into a values(1);' becomes two
			// statements. A semicolon not followed by a line end stays inside its statement. Blank
			// chunks left by stripped comment lines are skipped.
			if (sql.trim().length() > 0) {
				db.execSQL(sql);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * mode 2 为可写句柄，其余为只读句柄
	 */
	public SQLiteDatabase getDataBase(int mode) {
		return mode == 2 ? getWritableDatabase() : getReadableDatabase();
	}

	public void closeDataBase(int mode, SQLiteDatabase db) {
		// mode is ignored; either handle is closed the same way.
		db.close();
	}
}
