/*
 * Checks that MessageQueryHandler turns the stored messages of the signed-in account into
 * PushMsgEvent badge states. The test instance subscribes to EventBus and records each event's
 * message in order. queryAndWait runs one query and pumps the main looper until one more event
 * arrives. Messages are inserted for another account and then for the signed-in one, and finally
 * marked read, with the badge state recorded after each step.
 */
package com.welvivik.fax.station.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytevel.model.MyMessage;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.mvp.entry.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user (kept across a restart) and the message badge: a stored push message of that account shows it until the account reads its messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageQueryHandlerTest {
    /**
     * The order of arrival matters: the final assertion compares the whole sequence.
     */
    private final List<String> badge = new ArrayList<>();

    @Subscribe
    public void onEvent(PushMsgEvent event) {
        badge.add(event.getMessage());
    }

    @After
    public void tearDown() {
        // Registration happens inside the test. Unregistering after each test keeps this instance
        // off EventBus's default bus for later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waits for one new event past the count taken before the query, for up to 20 s. There is no
     * assert here: on timeout the list simply stays shorter, and the final comparison shows which
     * entry is missing.
     */
    private void queryAndWait(MessageQueryHandler handler) throws InterruptedException {
        int before = badge.size();
        handler.queryStatus();
        for (long end = System.currentTimeMillis() + 20000; badge.size() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unreadMessageOfTheSignedInAccountShowsTheBadge() throws Exception {
        EventBus.getDefault().register(this);
        MyApplication app = MyApplication.getMyApplication();
        UserInfo user = new UserInfo();
        user.setAccountId("A-1");
        app.setUserInfo("driver", user);
        // A new MyApplication instance reads back the same account id, so the user set above must
        // have been stored, not only held in that one object.
        assertEquals("A-1", new MyApplication().getUserInfo().getAccountId());
        MessageQueryHandler handler = new MessageQueryHandler(app.getOpenHelper());

        // A message for account B-2 must leave the badge gone while A-1 is signed in.
        handler.insert(new MyMessage(1, 0, "工单", "新工单待接", 0, null, "B-2", false, 0));
        queryAndWait(handler);
        // The same message for A-1 makes the badge visible.
        handler.insert(new MyMessage(1, 0, "工单", "新工单待接", 0, null, "A-1", false, 0));
        queryAndWait(handler);
        // Marking A-1's messages read hides the badge again.
        handler.update("A-1");
        queryAndWait(handler);

        assertEquals("[gone, visible, gone]", badge.toString());
    }
}
