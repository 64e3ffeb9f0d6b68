/*
 * Reads and writes the AppInfo table, whose rows track an app's device id, api key, package name,
 * version code, status and a changed flag. Each method takes the shared AppInfoSQLiteHelper
 * database and runs its work in a transaction. The transaction is marked successful only when no
 * exception occurs, so a failure is printed and rolled back rather than thrown. Insert and update
 * calls notify registered observers; deletes do not. Rows written with changed set to 1 are what
 * queryChangedApps later returns, and updates with flag true reset them to 0.
 */
package com.ellaza.pushservice.mapbarpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ellaza.pushservice.mapbarpush.bean.AppBean;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class PushAppDao extends Observable {
	private static final String LOGTAG = LogUtil.makeLogTag(PushAppDao.class);
	/**
	 * Lazily created single instance; the context from the first getInstance call is kept for
	 * every later database access.
	 */
	private static PushAppDao mPushAppDao = null;
	private Context mContext;

	private PushAppDao(Context context) {
		mContext = context;
	}

	public static synchronized PushAppDao getInstance(Context context) {
		if (mPushAppDao == null) {
			mPushAppDao = new PushAppDao(context);
		}
		return mPushAppDao;
	}

	/**
	 * 插入数据
	 */
	public void insertAppinfo(String deviceId, String apiKey, String packageName, String versionCode, int status) {
		SQLiteDatabase mSQLiteDatabase = AppInfoSQLiteHelper.getInstance(mContext).getReadableDatabase();
		mSQLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(SQLModeAppInfo.DEVICE_ID, deviceId);
			values.put(SQLModeAppInfo.APIKEY, apiKey);
			values.put(SQLModeAppInfo.PACKAGE_NAME, packageName);
			values.put(SQLModeAppInfo.VERSION_CODE, versionCode);
			values.put(SQLModeAppInfo.STATUS, status);
			// New rows always start with changed = 1 so queryChangedApps picks them up.
			// packageName is UNIQUE, and on a duplicate SQLiteDatabase.insert returns -1 instead
			// of throwing, so nothing is written but observers are still notified.
			values.put(SQLModeAppInfo.CHANGED, 1);
			mSQLiteDatabase.insert(SQLModeAppInfo.TABLE_APP_NAME, null, values);
			mSQLiteDatabase.setTransactionSuccessful();
			setChanged();
			notifyObservers();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSQLiteDatabase.endTransaction();
		}
	}

	/**
	 * 更新一行数据
	 */
	public void updateAppInfo(String apiKey, String packageName, String versionCode, int status, boolean flag) {
		SQLiteDatabase mSQLiteDatabase = AppInfoSQLiteHelper.getInstance(mContext).getReadableDatabase();
		mSQLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// An empty versionCode leaves both version and status untouched; only the changed flag
			// is written.
			if (!TextUtils.isEmpty(versionCode)) {
				values.put(SQLModeAppInfo.VERSION_CODE, versionCode);
				values.put(SQLModeAppInfo.STATUS, status);
			}
			// flag true clears changed to 0; false sets it to 1 so the row shows up again in
			// queryChangedApps.
			if (flag) {
				values.put(SQLModeAppInfo.CHANGED, 0);
			} else {
				values.put(SQLModeAppInfo.CHANGED, 1);
			}
			// apiKey takes precedence as the row selector, and packageName is used only when
			// apiKey is empty. With both empty no row is updated, though observers are still
			// notified. For example, apiKey "" and packageName "a.b" updates the row for "a.b".
			if (!TextUtils.isEmpty(apiKey)) {
				mSQLiteDatabase.update(SQLModeAppInfo.TABLE_APP_NAME, values, SQLModeAppInfo.APIKEY + "=?", new String[] { apiKey });
			} else if (!TextUtils.isEmpty(packageName)) {
				mSQLiteDatabase.update(SQLModeAppInfo.TABLE_APP_NAME, values, SQLModeAppInfo.PACKAGE_NAME + "=?", new String[] { packageName });
			}
			mSQLiteDatabase.setTransactionSuccessful();
			setChanged();
			notifyObservers();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSQLiteDatabase.endTransaction();
		}
	}

	/**
	 * 更新一行数据
	 */
	public void updateAppInfoBypackageName(String apiKey, String packageName, String versionCode, int status, boolean flag) {
		SQLiteDatabase mSQLiteDatabase = AppInfoSQLiteHelper.getInstance(mContext).getReadableDatabase();
		mSQLiteDatabase.beginTransaction();
		try {
			// Unlike updateAppInfo, every field is written unconditionally and the row is always
			// matched by packageName.
			ContentValues values = new ContentValues();
			values.put(SQLModeAppInfo.APIKEY, apiKey);
			values.put(SQLModeAppInfo.VERSION_CODE, versionCode);
			values.put(SQLModeAppInfo.STATUS, status);
			if (flag) {
				values.put(SQLModeAppInfo.CHANGED, 0);
			} else {
				values.put(SQLModeAppInfo.CHANGED, 1);
			}

			mSQLiteDatabase.update(SQLModeAppInfo.TABLE_APP_NAME, values, SQLModeAppInfo.PACKAGE_NAME + "=?", new String[] { packageName });
			mSQLiteDatabase.setTransactionSuccessful();
			setChanged();
			notifyObservers();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSQLiteDatabase.endTransaction();
		}
	}

	/**
	 * 删除一行数据
	 */
	public void deleteAppInfo(String packageName) {
		SQLiteDatabase mSQLiteDatabase = AppInfoSQLiteHelper.getInstance(mContext).getReadableDatabase();
		mSQLiteDatabase.beginTransaction();
		try {
			// Deletion does not call notifyObservers, so observers are not told about removed
			// rows.
			mSQLiteDatabase.delete(SQLModeAppInfo.TABLE_APP_NAME, SQLModeAppInfo.PACKAGE_NAME + "=?", new String[] { packageName });
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSQLiteDatabase.endTransaction();
		}
	}

	/**
	 * 查询已改变的应用
	 */
	public List<AppBean> queryChangedApps() {
		List<AppBean> list = new ArrayList<AppBean>();
		SQLiteDatabase mSQLiteDatabase = AppInfoSQLiteHelper.getInstance(mContext).getReadableDatabase();
		Cursor cursor = null;
		mSQLiteDatabase.beginTransaction();
		try {
			// Only rows with changed = 1 are read, newest _id first. The getString/getInt indices
			// 0 to 3 follow the order of this projection, so the two must change together.
			cursor = mSQLiteDatabase.query(SQLModeAppInfo.TABLE_APP_NAME, new String[] { SQLModeAppInfo.DEVICE_ID, SQLModeAppInfo.APIKEY,
					SQLModeAppInfo.VERSION_CODE, SQLModeAppInfo.STATUS }, SQLModeAppInfo.CHANGED + "=?", new String[] { "1" }, null, null, "_id desc");
			while (cursor.moveToNext()) {
				AppBean bean = new AppBean();
				String deviceId = cursor.getString(0);
				bean.setDeviceId(deviceId);
				String apiKey = cursor.getString(1);
				bean.setApiKey(apiKey);
				String versionCode = cursor.getString(2);
				bean.setVersionCode(versionCode);
				int status = cursor.getInt(3);
				bean.setStatus(status);
				list.add(bean);
			}
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mSQLiteDatabase.endTransaction();
		}
		// If an exception occurs partway through the loop, the rows read before it are still
		// returned; a failed query returns an empty list.
		return list;
	}

	/**
	 * 判断是否有该数据
	 */
	public int queryKeyAppByApiKey(String apikey) {
		// Returns 1 when at least one row matches the api key with a non-empty value, and 0
		// otherwise, including on error.
		int state = 0;
		SQLiteDatabase mSQLiteDatabase = AppInfoSQLiteHelper.getInstance(mContext).getReadableDatabase();
		Cursor cursor = null;
		mSQLiteDatabase.beginTransaction();
		try {
			cursor = mSQLiteDatabase.query(SQLModeAppInfo.TABLE_APP_NAME, new String[] { SQLModeAppInfo.APIKEY }, SQLModeAppInfo.APIKEY + "=?",
					new String[] { apikey }, null, null, "_id desc");
			while (cursor.moveToNext()) {
				String app = cursor.getString(0);
				if (!TextUtils.isEmpty(app)) {
					state = 1;
				}
			}
			cursor.close();
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mSQLiteDatabase.endTransaction();
		}
		return state;
	}

	/**
	 * 判断是否有该数据
	 */
	public int queryKeyAppByPackageName(String packageName) {
		int state = 0;
		SQLiteDatabase mSQLiteDatabase = AppInfoSQLiteHelper.getInstance(mContext).getReadableDatabase();
		Cursor cursor = null;
		mSQLiteDatabase.beginTransaction();
		try {
			cursor = mSQLiteDatabase.query(SQLModeAppInfo.TABLE_APP_NAME, new String[] { SQLModeAppInfo.APIKEY }, SQLModeAppInfo.PACKAGE_NAME + "=?",
					new String[] { packageName }, null, null, "_id desc");
			// packageName is UNIQUE, so at most one row can match and checking the first is
			// enough.
			if (cursor.moveToNext()) {
				String app = cursor.getString(0);
				if (!TextUtils.isEmpty(app)) {
					state = 1;
				}
			}
			cursor.close();
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mSQLiteDatabase.endTransaction();
		}
		return state;
	}

	/**
	 * 通过apikey查询packageName
	 */
	public String queryPackageNameByApp(String apikey) {
		// Stays empty when no row has this api key or the query fails; with several matches, the
		// row with the highest _id wins.
		String packageName = "";
		SQLiteDatabase mSQLiteDatabase = AppInfoSQLiteHelper.getInstance(mContext).getReadableDatabase();
		Cursor cursor = null;
		mSQLiteDatabase.beginTransaction();
		try {
			cursor = mSQLiteDatabase.query(SQLModeAppInfo.TABLE_APP_NAME, new String[] { SQLModeAppInfo.PACKAGE_NAME }, SQLModeAppInfo.APIKEY + "=?",
					new String[] { apikey }, null, null, "_id desc");
			if (cursor.moveToNext()) {
				packageName = cursor.getString(0);
			}
			cursor.close();
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mSQLiteDatabase.endTransaction();
		}
		return packageName;
	}
}
