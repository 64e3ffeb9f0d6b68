/*
 * Tests of account changes made through HttpApi. StationServerRule.call turns each callback-based
 * request into a returned result that can be asserted. Logging out must lead back to LoginActivity
 * and make the old token unusable. A password change, a wrong old password, and a name and phone
 * edit must all show up in what the next login returns.
 */
package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StationServerRule.call;

import android.content.Intent;

import com.infrastructure.activity.BaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StationServerRule;

/** The account's own edits and the log-out, kept by the station server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void logOutEndsTheSessionAndReturnsToLogin() throws Exception {
        // The main screen is cast to BaseActivity because the HttpApi calls below take it as their
        // first argument.
        BaseActivity main = (BaseActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        // The token is captured before logOut, so that it can be tried again once the session has
        // ended.
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        UpdateUserInfoActivity account = StationServerRule.open(UpdateUserInfoActivity.class, null);

        account.logOut();

        // Each poll consumes the next recorded start and succeeds only when it targets
        // LoginActivity.
        StationServerRule.await(() -> {
            Intent next = shadowOf(account).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // A station query with the old token now answers with result code 509.
        assertEquals(509, call(cb -> HttpApi.queryStationInfo(main, token, cb)).getResultCode());
    }

    @Test
    public void passwordNameAndPhoneEditsHoldForTheNextLogin() throws Exception {
        BaseActivity main = (BaseActivity) StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        // The new password is refused with 507 before the change, so the final login's success
        // proves the change took effect.
        assertEquals(507, call(cb -> HttpApi.login(main, cb, "liqiang", "new789", "d1")).getResultCode());
        // A wrong old password fails with the server's message and leaves the stored password
        // unchanged for the next call.
        assertEquals("原密码错误", call(cb -> HttpApi.updatePassword(main, cb, token, "nope", "new789", 2)).getMessage());
        assertEquals(200, call(cb -> HttpApi.updatePassword(main, cb, token, "society456", "new789", 2)).getResultCode());
        assertEquals(200, call(cb -> HttpApi.updateUserInfo(main, cb, token, "李强强", "13900000099")).getResultCode());

        // The explicit type argument makes getData return a UserInfo, whose name and phone must
        // carry the edits.
        UserInfo again = StationServerRule.<UserInfo>call(cb -> HttpApi.login(main, cb, "liqiang", "new789", "d1")).getData();
        assertEquals("李强强 13900000099", again.getAccountName() + " " + again.getPhone());
    }
}
