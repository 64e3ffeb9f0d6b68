/*
 * Logs in as a society station account and asks WorkReportLogic.createDialogStation to open a
 * customer-service dialog with that user's token, account id and role code. The Retrofit callback
 * stores the answer in an AtomicReference, which the test waits on. It then expects the society
 * agent, a non-empty dialog id and a 32-character token.
 */
package com.welvivik.customservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvivik.customservice.entity.ServerInfo;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.mvp.entry.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import testsupport.StationServerRule;

/** Opening a customer-service dialog: the server hands the agent of the account's role, an IM token and a new dialog. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void dialogGetsTheRolesAgentAndANewDialogId() throws Exception {
        StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        UserInfo user = MyApplication.getMyApplication().getUserInfo();
        AtomicReference<ServerInfo> answer = new AtomicReference<>();

        // The callback can run on another thread, so the AtomicReference publishes its answer to
        // the waiting test thread.
        WorkReportLogic.createDialogStation(user.getToken(), user.getAccountId(), user.getRoleCode(), new Callback<ServerInfo>() {
            public void onResponse(Call<ServerInfo> call, Response<ServerInfo> response) { answer.set(response.body()); }
            // A failure stores an empty ServerInfo, so the wait below ends at once instead of
            // running to its timeout.
            public void onFailure(Call<ServerInfo> call, Throwable t) { answer.set(new ServerInfo()); }
        });

        // await returns the stored ServerInfo once the callback has set it, and getData gives the
        // dialog details.
        ServerInfo dialog = StationServerRule.await(answer::get).getData();
        assertEquals("kf_society_01", dialog.getServerId());
        assertTrue(dialog.getDialogId().length() > 0 && dialog.getToken().length() == 32);
    }
}
