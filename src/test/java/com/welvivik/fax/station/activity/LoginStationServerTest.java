/*
 * Login tests run against the StationServerRule's server, using StationServerRule.loginToMain or
 * StationServerRule.login. A release account and a society account each reach MainActivity with
 * their own user info stored. A wrong password brings back the server's message as a toast and
 * clears the field. An empty password is refused by the app's own check.
 */
package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.StationServerRule;

/** Logging in against the station server stand-in: both station types reach the main screen, the server's refusal and the app's own check show. */
@RunWith(RobolectricTestRunner.class)
public class LoginStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void releaseAccountLogsInToTheMainScreenWithItsToken() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");

        assertTrue(main instanceof MainActivity);
        assertEquals("张伟", MyApplication.getMyApplication().getUserInfo().getAccountName());
        // Tokens issued by this server are 32 characters long.
        assertEquals(32, MyApplication.getMyApplication().getUserInfo().getToken().length());
    }

    @Test
    public void societyAccountLogsInToTheMainScreen() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");

        assertTrue(main instanceof MainActivity);
        assertEquals("吉林通达社会维修站", MyApplication.getMyApplication().getUserInfo().getServiceStationName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndClearsIt() throws Exception {
        // login returns the login screen without waiting for the main screen, so a refused login
        // can be inspected.
        LoginActivity login = StationServerRule.login(R.id.rb_release, "zhangwei", "wrong");

        // The cleared password field signals that the server's answer has been handled, and only
        // then is the toast read.
        StationServerRule.await(() -> ((EditText) login.findViewById(R.id.et_password)).getText().length() == 0);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // No started activity means the refused login stayed on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordShowsTheAppsOwnCheck() throws Exception {
        // The empty-password toast is read straight away, with no wait, because the app checks the
        // fields before sending anything.
        StationServerRule.login(R.id.rb_release, "zhangwei", "");

        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
