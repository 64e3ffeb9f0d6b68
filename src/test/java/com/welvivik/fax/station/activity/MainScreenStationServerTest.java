package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.StationServerRule;

/** The main screen's station header and its work-order counts, from the station server stand-in's data; its check of the password's strength. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void headerShowsTheStationAndTheGridItsOrderCounts() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");

        TextView name = main.findViewById(R.id.stationName);
        StationServerRule.await(() -> name.getText().length() > 0);
        RecyclerView grid = main.findViewById(R.id.id_recyclerview);
        StationServerRule.await(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals("长春一汽特约服务站", name.getText().toString());
        assertEquals("0431-85000001", ((TextView) main.findViewById(R.id.stationTel)).getText().toString());
        assertEquals(7, grid.getAdapter().getItemCount());
    }

    @Test
    public void societyStationsGridHasItsOwnStatuses() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");

        RecyclerView grid = main.findViewById(R.id.id_recyclerview);
        StationServerRule.await(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    /** Logs in with the account's weak password (the stand-in checks the one it keeps); the main screen opened. */
    private Activity loginWithWeakPassword(int type, String user) throws InterruptedException {
        for (JsonElement a : station.server.store.get("accounts")) {
            if (a.getAsJsonObject().get("userName").getAsString().equals(user)) {
                a.getAsJsonObject().addProperty("password", "12345678");
            }
        }
        return StationServerRule.loginToMain(type, user, "12345678");
    }

    /** The safety tip that the main screen shows for a weak password. */
    private static Dialog weakPasswordTip() throws InterruptedException {
        return StationServerRule.await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && "安全提示*".equals(String.valueOf(((TextView) d.findViewById(R.id.tv_title)).getText()))).findFirst().orElse(null));
    }

    @Test
    public void weakPasswordIsChangedFromTheMainScreensTip() throws Exception {
        loginWithWeakPassword(R.id.rb_release, "zhangwei");
        weakPasswordTip().findViewById(R.id.btn_confirm).performClick();
        Activity change = StationServerRule.next(ForceUpdatePasswordActivity.class);
        assertEquals("zhangwei", ((TextView) change.findViewById(R.id.fup_account)).getText().toString());
        ((EditText) change.findViewById(R.id.fup_news_password)).setText("Strong2026");
        ((EditText) change.findViewById(R.id.fup_confirm_news_password)).setText("Strong2026");
        change.findViewById(R.id.fup_btn_commit).performClick();
        StationServerRule.await(() -> "Strong2026".equals(StationServerRule.field(station.server, "accounts", "userName", "zhangwei", "password")));
    }

    @Test
    public void societyMainScreenTipsAWeakPassword() throws Exception {
        loginWithWeakPassword(R.id.rb_society, "liqiang");
        weakPasswordTip();
        assertEquals(1, station.server.log.stream().filter(l -> l.contains("checkBWWeakPwd -> 541")).count());
    }
}
