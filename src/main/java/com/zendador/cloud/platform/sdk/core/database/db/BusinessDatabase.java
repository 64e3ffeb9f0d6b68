/*
 * Opens one SQLite file for the app's business tables through a single process-wide helper. Tables
 * are not made in onCreate; open runs each table's create statement the first time that table is
 * asked for in this process.
 */
package com.zendador.cloud.platform.sdk.core.database.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's business database; a table is created the first time its entity class is used.
 */
final class BusinessDatabase extends SQLiteOpenHelper {

    private static final String NAME = "zendador_business.db";
    private static final int VERSION = 1;

    private static volatile BusinessDatabase instance;

    /**
     * Names of tables whose create statement already ran in this process; guarded by open's lock.
     */
    private final Set<String> createdTables = new HashSet<>();

    private BusinessDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    static BusinessDatabase get() {
        if (instance == null) {
            synchronized (BusinessDatabase.class) {
                if (instance == null) {
                    // The SDK must have been initialized first, or there is no context to open the
                    // file with.
                    Context context = ZendaDorSDK.getInstance().getApplicationContext();
                    if (context == null) {
                        throw new IllegalStateException("ZendaDorSDK is not initialized!");
                    }
                    instance = new BusinessDatabase(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized so that two threads cannot both run the create statement for one table.
     */
    synchronized SQLiteDatabase open(TableInfo table) {
        SQLiteDatabase db = getWritableDatabase();
        if (!createdTables.contains(table.name)) {
            db.execSQL(table.createSql());
            createdTables.add(table.name);
        }
        return db;
    }
}
