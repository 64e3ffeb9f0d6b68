/*
 * Holds the database file name, schema version, and the column names and CREATE statement for the
 * AppInfo table used by AppInfoSQLiteHelper and PushAppDao.
 */
package com.ellaza.pushservice.mapbarpush.db;

public class SQLModeAppInfo {
	public static final String DB_NAME = "/mapbar/mapbarpush.db";
	public static final int DB_VERSION = 3;
	/**
	 * AppInfo Table
	 */
	// Name of the table
	public static final String TABLE_APP_NAME = "AppInfo";
	// deviceId
	public static final String DEVICE_ID = "deviceId";
	// apikey
	public static final String APIKEY = "apiKey";
	// packageName
	public static final String PACKAGE_NAME = "packageName";
	//版本号
	public static final String VERSION_CODE = "versionCode";
	//状态
	public static final String STATUS = "status";
	// 是否改变
	public static final String CHANGED = "changed";
	
	/**
	 * packageName is UNIQUE, so each package has at most one row. changed holds 1 for rows that
	 * queryChangedApps returns and 0 after an update with flag true.
	 */
	public static String SQL_CREATE_APP_TABLE = "CREATE TABLE " + TABLE_APP_NAME + "(" + "_id" + " integer PRIMARY KEY AUTOINCREMENT,"
			+ DEVICE_ID + " varchar(255)," + APIKEY + " varchar(255) NOT NULL," + PACKAGE_NAME + " varchar(255) NOT NULL UNIQUE," + VERSION_CODE + " varchar(255),"
			+ STATUS + " int NOT NULL," + CHANGED + " int NOT NULL);";
}
