/*
 * Opens the SQLite file holding the AppInfo table, under the external storage root, and hands out
 * one shared helper through getInstance. Any schema version increase drops and rebuilds the table,
 * so stored rows are lost.
 */
package com.ellaza.pushservice.mapbarpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

public class AppInfoSQLiteHelper extends SQLiteOpenHelper {
	private static final String LOGTAG = LogUtil.makeLogTag(AppInfoSQLiteHelper.class);
	private static AppInfoSQLiteHelper dbHelper;

	public AppInfoSQLiteHelper(Context context) {
		super(context, Environment.getExternalStorageDirectory().getAbsolutePath() + SQLModeAppInfo.DB_NAME, null, SQLModeAppInfo.DB_VERSION);
		if (LogUtil.isLoggable()) {
			LogUtil.d(LOGTAG, "appinfo数据创建");
		}
	}

	/**
	 * Only the context from the first call is used; later calls return the same helper whatever
	 * context they pass.
	 */
	public static synchronized AppInfoSQLiteHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new AppInfoSQLiteHelper(context);
		}
		return dbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(SQLModeAppInfo.SQL_CREATE_APP_TABLE);
		} catch (Exception e) {
			if (LogUtil.isLoggable()) {
				LogUtil.e(LOGTAG, e.toString());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion - oldVersion > 0) {
			db.execSQL("DROP TABLE IF EXISTS " + SQLModeAppInfo.TABLE_APP_NAME);
			onCreate(db);
		}
	}
}
