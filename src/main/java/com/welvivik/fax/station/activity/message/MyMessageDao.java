/*
 * Stores and reads MyMessage records in a SQLite table named message, all through one
 * MyMessageOpenHelper. Callers get the single instance from getInstance. insert adds one row,
 * update marks an account's unread rows as read, and queryAll lists one account's messages.
 * getTotal, getUnreadMessageCount and deleteAll work over every row, whatever the account. Each
 * method asks the helper for a writable database on entry. queryAll, the two count methods and
 * deleteAll close that database before returning; insert and update do not.
 */
package com.welvivik.fax.station.activity.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytevel.model.MyMessage;

import java.util.ArrayList;

public class MyMessageDao {

    private static final String TAG = "MyMessageDao";
    /**
     * Created lazily by getInstance and then kept for the life of the process, so every caller
     * shares one helper.
     */
    private static MyMessageDao messageDao = null;

    private MyMessageOpenHelper openHelper;

    /**
     * Private, so getInstance is the only way to build one.
     */
    private MyMessageDao(Context context) {
        openHelper = new MyMessageOpenHelper(context);
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static MyMessageDao getInstance(Context context) {

        // The outer check skips the lock once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second instance.
        if (messageDao == null) {
            synchronized (MyMessageDao.class) {
                if (messageDao == null) {
                    // Only the context from the very first call is used; contexts passed in later
                    // calls are ignored.
                    messageDao = new MyMessageDao(context);
                }
            }
        }

        return messageDao;
    }


    /**
     * 添加消息
     *
     * @param message
     */
    public void insert(MyMessage message) {

        //通过openHelper获取数据库对象
        SQLiteDatabase database = openHelper.getWritableDatabase();

        // _id is given null. The five placeholders bind account, title, content, time and status to
        // the helper's userId, title, content, createdDate and hasRead columns.
        String sql = "insert into message(_id,userId,title,content,createdDate,hasRead) values(null,?,?,?,?,?)";
        // The status goes into hasRead, where update and getUnreadMessageCount read 0 as unread
        // and 1 as read.
        Object[] values = {message.getAccountId(), message.getTitle(), message.getContent(), message.getTime(), message.getStatus()};

        database.execSQL(sql, values);
    }

    public void update(String account) {
        //通过openHelper获取数据库对象
        SQLiteDatabase database = openHelper.getWritableDatabase();
        // Marks only this account's unread rows (hasRead 0) as read (1). Rows already at 1 are left
        // as they are.
        String sql = "update message set hasRead = 1 where userId = ? and hasRead = 0";
        database.execSQL(sql, new String[]{account});
    }

    /**
     * 从数据库查询全部消息（根据账户）
     *
     * @return
     */
    public ArrayList<MyMessage> queryAll(String account) {

        SQLiteDatabase database = openHelper.getWritableDatabase();

        ArrayList<MyMessage> list = new ArrayList<MyMessage>();

        // Newest first, ordered by the createdDate column (the time) as it is stored.
        String sql = "select title,content,createdDate from message where userId = ? order by createdDate desc";
        Cursor cursor = database.rawQuery(sql, new String[]{account});

        // An account with no rows gives an empty list, never null.
        while (cursor.moveToNext()) {
            String title = cursor.getString(0);

            String content = cursor.getString(1);

            String time = cursor.getString(2);


            // hasRead is not selected, so the status of each returned message is whatever a new
            // MyMessage starts with.
            MyMessage message = new MyMessage();
            message.setAccountId(account);
            message.setTitle(title);
            message.setContent(content);
            message.setTime(time);


            list.add(message);
        }

        cursor.close();
        database.close();
        return list;
    }

    /**
     * 全部消息
     *
     * @return
     */
    public int getTotal() {

        SQLiteDatabase database = openHelper.getWritableDatabase();

        // No userId filter, so this counts the messages of every account.
        String sql = "select count(*) from message";
        Cursor cursor = database.rawQuery(sql, null);
        int count = 0;

        // count(*) always returns exactly one row, so count takes the table's real size, 0 when
        // the table is empty.
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        database.close();

        return count;

    }


    /**
     * 未读消息数
     */
    public int getUnreadMessageCount() {

        SQLiteDatabase database = openHelper.getWritableDatabase();

        // Also not filtered by account: two accounts with 3 unread rows each give 6.
        String sql = "select count(*) from message where hasRead = 0";
        Cursor cursor = database.rawQuery(sql, null);
        int count = 0;

        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        database.close();

        return count;
    }

    /**
     * 删除历史消息
     */
    public void deleteAll() {
        //通过openHelper获取数据库对象
        SQLiteDatabase database = openHelper.getWritableDatabase();

        // Removes the rows of every account, not only the current one.
        String sql = "delete from message";
        database.execSQL(sql);

        database.close();
    }

}
