/*
 * Opens the SQLite file holding the MessageReceived table and hands out one shared helper through
 * getInstance; any version increase drops and recreates that table, discarding stored messages.
 */
package com.ellaza.pushservice.mapbarpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

public class AppSQLiteHelper extends SQLiteOpenHelper {
	private static final String LOGTAG = LogUtil.makeLogTag(AppSQLiteHelper.class);
	private static AppSQLiteHelper dbHelper;

	public AppSQLiteHelper(Context context) {
		// The path is the app's private files directory plus the relative name, so this is a
		// different file from the one AppInfoSQLiteHelper opens even though the names match.
		super(context, context.getApplicationContext().getFilesDir().getAbsolutePath() + SQLMode.DB_NAME, null, SQLMode.DB_VERSION);
		if (LogUtil.isLoggable()) {
			LogUtil.d(LOGTAG, "message数据创建");
		}
	}

	public static synchronized AppSQLiteHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new AppSQLiteHelper(context);
		}
		return dbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(SQLMode.SQL_CREATE_RECEIVED_TABLE);
		} catch (Exception e) {
			if (LogUtil.isLoggable()) {
				LogUtil.e(LOGTAG, e.toString());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion - oldVersion > 0) {
			db.execSQL("DROP TABLE IF EXISTS " + SQLMode.TABLE_RECEIVED_NAME);
			onCreate(db);
		}
	}
}
