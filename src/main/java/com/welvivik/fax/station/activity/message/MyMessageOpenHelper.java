/*
 * Creates and versions the local SQLite cache that holds messages in a single message table at
 * schema version 3. Creation and upgrade share one table-building method. An upgrade drops the
 * table before rebuilding it, so every cached row is lost when the version rises.
 */
package com.welvivik.fax.station.activity.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyMessageOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "MyMessageOpenHelper";

    public MyMessageOpenHelper(Context context) {
        super(context, "cacheMessageDB.db", null, 3);
    }

    // 创建表
    @Override
    public void onCreate(SQLiteDatabase db) {
        reCreadTable(db);
    }

    private void reCreadTable(SQLiteDatabase db) {
        // 1. 建表
        StringBuilder builder = new StringBuilder();
        builder.append("create table");
        builder.append(" message");
        builder.append("(");
        builder.append("_id integer primary key autoincrement,");
        builder.append(" messageCode integer(5),");
        builder.append(" messageStatus integer(5),");
        builder.append(" title varchar(100),");
        builder.append(" content varchar(200),");
        builder.append(" sevTime integer(20),");
        builder.append(" extra varchar(100),");
        builder.append(" userId varchar(100),");
        builder.append(" hasRead integer(5),");
        builder.append(" createdDate integer(20)");
        builder.append(")");  // 创建表
        db.execSQL(builder.toString());

    }

    // 更新表
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when moving to a higher version, so this check
        // always holds here.
        if (oldVersion < newVersion) {
            // 数据库升级：删除旧表后重建
            db.execSQL("drop table if exists message");
            reCreadTable(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
