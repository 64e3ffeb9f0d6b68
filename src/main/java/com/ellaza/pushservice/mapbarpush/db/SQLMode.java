/*
 * Holds the database file name, schema version, and the column names and CREATE statement for the
 * MessageReceived table used by AppSQLiteHelper.
 */
package com.ellaza.pushservice.mapbarpush.db;

public class SQLMode {
	public static final String DB_NAME = "/mapbar/mapbarpush.db";
	/**
	 * Raising this value makes AppSQLiteHelper drop and recreate the message table.
	 */
	public static final int DB_VERSION = 3;
	/**
	 * message Table
	 */
	// Name of the table
	public static final String TABLE_RECEIVED_NAME = "MessageReceived";
	//MessageId
	public static final String MESSAGE_ID = "messageId";
	// MessageApiKey
	public static final String MESSAGE_APIKEY = "apiKey";
	//Date
	public static final String DATE = "date";
	// messageType
	public static final String MESSAGE_TYPE = "messageType";
	// title
	public static final String TITLE = "title";
	//icon
	public static final String ICON = "icon";
	// content
	public static final String CONTENT = "content";
	//CustomContent
	public static final String CUSTOMCONTENT = "customContent";
	//Count
	public static final String COUNT = "count";
	
	/**
	 * messageId is UNIQUE, so a second row with the same id is rejected; apiKey, title, icon,
	 * content and date must be non-null.
	 */
	public static String SQL_CREATE_RECEIVED_TABLE = "CREATE TABLE " + TABLE_RECEIVED_NAME + "(" + "_id" + " integer PRIMARY KEY AUTOINCREMENT,"
			+ MESSAGE_ID + " varchar(255) NOT NULL UNIQUE," + MESSAGE_TYPE + " int," + MESSAGE_APIKEY + " varchar(255) NOT NULL," + TITLE + " TEXT NOT NULL,"
			+ ICON + " " + " TEXT NOT NULL," + CONTENT + " TEXT NOT NULL," + CUSTOMCONTENT + " TEXT," + DATE + " LONG NOT NULL);";
}
