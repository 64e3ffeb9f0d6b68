/*
 * Reads and writes the local message table through the given open helper, running each database
 * call as a task on one static single-thread executor shared by all instances, so tasks run one at
 * a time in the order they were submitted. insert and update return at once and report no result.
 * queryStatus reads the logged-in account on the calling thread, counts that account's unread rows
 * in the background, then posts the answer as a PushMsgEvent through the main-looper handler.
 */
package com.welvivik.fax.station.activity.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.sytevel.model.MyMessage;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.mvp.entry.UserInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地消息表(message)的读写，在后台线程执行。queryStatus的结果以PushMsgEvent("visible"/"gone", 1)发出
 */
public class MessageQueryHandler {

    /**
     * Static, so every instance shares this one worker thread; a queryStatus submitted after an
     * insert or update runs only once they have finished and therefore sees their rows.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Handler on the main looper, used only to hand the queryStatus result back to the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final MyMessageOpenHelper openHelper;

    public MessageQueryHandler(MyMessageOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    /**
     * 保存一条消息
     */
    public void insert(final MyMessage message) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("messageCode", message.getMessageCode());
                values.put("messageStatus", message.getMessageStatus());
                values.put("title", message.getTitle());
                values.put("content", message.getContent());
                values.put("sevTime", message.getSevTime());
                values.put("extra", message.getExtra());
                // The account id is stored in the userId column, which update and queryStatus
                // filter on.
                values.put("userId", message.getAccountId());
                // Stored as 1 or 0 because update and queryStatus both match on hasRead = 0.
                values.put("hasRead", message.isHasRead() ? 1 : 0);
                // A createdDate of 0 is taken as unset and replaced with the insert time in
                // milliseconds.
                values.put("createdDate", message.getCreatedDate() != 0 ? message.getCreatedDate() : System.currentTimeMillis());
                openHelper.getWritableDatabase().insert("message", null, values);
            }
        });
    }

    /**
     * 把该账号的消息全部标为已读
     */
    public void update(final String accountId) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("hasRead", 1);
                // Only rows of this account that are still unread are changed; rows already marked
                // read are left as they are.
                openHelper.getWritableDatabase().update("message", values, "userId = ? and hasRead = 0", new String[]{accountId});
            }
        });
    }

    /**
     * 查询当前登录账号有无未读消息，有则发出"visible"，否则"gone"
     */
    public void queryStatus() {
        // The user is read here, before the task is queued, so the query uses the account that was
        // logged in when queryStatus was called.
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        final String accountId = userInfo != null ? userInfo.getAccountId() : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean unread = false;
                // With no user or no account id the count is skipped, and the result is "gone".
                if (accountId != null) {
                    SQLiteDatabase db = openHelper.getReadableDatabase();
                    Cursor cursor = db.rawQuery("select count(*) from message where userId = ? and hasRead = 0", new String[]{accountId});
                    try {
                        // count(*) always returns one row; any value above zero gives "visible".
                        // For example, 3 unread rows give "visible" and 0 give "gone".
                        unread = cursor.moveToFirst() && cursor.getInt(0) > 0;
                    } finally {
                        // Closed in finally so the cursor is released even if reading it throws.
                        cursor.close();
                    }
                }
                // subscribers update views, so the event is posted on the main thread
                final PushMsgEvent event = new PushMsgEvent(unread ? "visible" : "gone", 1);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });
    }
}
