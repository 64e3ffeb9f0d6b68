/*
 * Logs in as the station and asks the unread count through MessageReq with the login token. It
 * opens the message list, waits until the list is filled and the server log shows the read-flag
 * update answered with 200, then asks the count again. The count goes from 1 to 0 while the list
 * holds 2 messages.
 */
package com.welvivik.fax.station.activity.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.message.bean.MessageCountBean;
import com.welvivik.request.HttpCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import testsupport.StationServerRule;

/** The station's messages: the unread count, the list screen, and the read flag that the list sets. */
@RunWith(RobolectricTestRunner.class)
public class MessageStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    /**
     * Success stores the count and failure stores the error message, so await returns a value
     * either way. A failed request then shows up as a mismatch in the assertion rather than as a
     * timeout.
     */
    private String unread(String token) throws InterruptedException {
        AtomicReference<String> cnt = new AtomicReference<>();
        MessageReq.queryUnreadMessageCount(this, new HttpCallback<MessageCountBean>() {
            public void onSuccess(Call call, MessageCountBean body) { cnt.set(body.getData().getCnt()); }
            public void onFailed(Call call, Throwable e) { cnt.set(e.getMessage()); }
        }, token);
        return StationServerRule.await(cnt::get);
    }

    @Test
    public void listShowsTheStationsMessagesAndMarksThemRead() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        assertEquals("1", unread(token));

        Activity messages = StationServerRule.open(MyMessageActivity.class, null);

        RecyclerView list = StationServerRule.find(messages.findViewById(R.id.recyclerview), RecyclerView.class);
        // Both conditions are needed: the list can fill before the read-flag request returns, and
        // the second unread count is only meaningful after that request.
        StationServerRule.await(() -> list.getAdapter().getItemCount() > 0 && station.server.log.toString().contains("updateMsgReadFlagDync -> 200"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("0", unread(token));
    }
}
