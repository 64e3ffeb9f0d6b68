/*
 * UI tests of the main screen after a login against the StationServerRule's server. They cover the
 * station header and how many grid cells each station type shows. They also reach an order from
 * the 维修中 group using real touch events dispatched to the window, which helper methods build for
 * taps and drags. For weak passwords, the test rewrites the account's stored password in the
 * server before logging in, then waits for the safety tip. Following that tip must change the
 * server's stored password, and the society login must trigger exactly one weak-password check.
 */
package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;

import java.util.ArrayList;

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

        // The header and grid fill asynchronously, so the test waits for both before comparing
        // values.
        TextView name = main.findViewById(R.id.stationName);
        StationServerRule.await(() -> name.getText().length() > 0);
        RecyclerView grid = main.findViewById(R.id.id_recyclerview);
        StationServerRule.await(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals("长春一汽特约服务站", name.getText().toString());
        assertEquals("0431-85000001", ((TextView) main.findViewById(R.id.stationTel)).getText().toString());
        // The release station grid has 7 cells.
        assertEquals(7, grid.getAdapter().getItemCount());
    }

    @Test
    public void societyStationsGridHasItsOwnStatuses() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");

        RecyclerView grid = main.findViewById(R.id.id_recyclerview);
        StationServerRule.await(() -> grid.getAdapter().getItemCount() > 0);
        // A society station shows 5 cells instead of the release station's 7.
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    /** On the default screen, as the window lays it out: the home page's column scrolls to its 维修中 group, a touch on it opens its list, a touch on a row's car number the order's details. */
    @Test
    public void repairGroupAndItsOrderOpenByTouch() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        RecyclerView grid = main.findViewById(R.id.id_recyclerview);
        // The group cell is awaited by its text, since the grid only has it once the data arrives.
        View group = StationServerRule.await(() -> withText(grid, "维修中"));
        Rect seen = new Rect();
        // Drags at most 4 times, stopping once the cell's visible rectangle is as tall as the
        // cell, meaning it is fully on screen. The grid's grandparent is the scrolling column that
        // gets dragged.
        for (int i = 0; i < 4 && !(group.getGlobalVisibleRect(seen) && seen.height() == group.getHeight()); i++) {
            dragUp(main, (View) grid.getParent().getParent());
        }
        touch(main, group);
        CategoryListActivity list = StationServerRule.next(CategoryListActivity.class);
        // The row is found by its car number anywhere in the list window's view tree.
        touch(list, StationServerRule.await(() -> withText(list.getWindow().getDecorView(), "吉A12345")));
        StationServerRule.started(NewWorkOrderDetails.class);
    }

    /**
     * A depth-first search in child order that returns the first TextView whose text contains the
     * given string, so partial matches count. It returns null when nothing matches, which keeps
     * the callers' awaits waiting.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        // The loop condition rechecks instanceof ViewGroup, so a view that is not a group has its
        // children loop skipped entirely.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap at the centre of what the screen shows of the view. */
    private static void touch(Activity screen, View view) {
        Rect r = new Rect();
        // The tap point is the centre of the visible part of the view, so a view off screen or
        // with no height would not receive the tap; the assertion fails first instead.
        assertTrue("not on the screen", view.getGlobalVisibleRect(r) && view.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap, and the following idle lets
        // the resulting click run.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's slow drag up the shown part of the column, and the wait until it stands still. */
    private static void dragUp(Activity screen, View column) {
        Rect r = new Rect();
        column.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        // Goes from 1 px above the bottom to 1 px below the top in 10 moves, 100 ms apart. For
        // example, a rectangle with top 500 and bottom 1500 moves the finger from 1499 by 99.8 px
        // per step down to 501. The up comes at 1100 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.bottom - 1, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, r.exactCenterX(), r.bottom - 1 - (r.height() - 2) * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, r.exactCenterX(), r.top + 1, 0));
        // Running 2 s of main-looper time lets any scroll left by the drag settle before the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Logs in with the account's weak password (the stand-in checks the one it keeps); the main screen opened. */
    private Activity loginWithWeakPassword(int type, String user) throws InterruptedException {
        // Every account with this user name gets the weak password in the server's store, so the
        // login below succeeds with it.
        for (JsonElement a : station.server.store.get("accounts")) {
            if (a.getAsJsonObject().get("userName").getAsString().equals(user)) {
                a.getAsJsonObject().addProperty("password", "12345678");
            }
        }
        return StationServerRule.loginToMain(type, user, "12345678");
    }

    /** The safety tip that the main screen shows for a weak password. */
    private static Dialog weakPasswordTip() throws InterruptedException {
        // Waits for a shown dialog whose title is exactly 安全提示*, with the asterisk included; other
        // dialogs are ignored.
        return StationServerRule.await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && "安全提示*".equals(String.valueOf(((TextView) d.findViewById(R.id.tv_title)).getText()))).findFirst().orElse(null));
    }

    @Test
    public void weakPasswordIsChangedFromTheMainScreensTip() throws Exception {
        loginWithWeakPassword(R.id.rb_release, "zhangwei");
        // Confirming the tip opens the forced password change screen for the same account.
        weakPasswordTip().findViewById(R.id.btn_confirm).performClick();
        Activity change = StationServerRule.next(ForceUpdatePasswordActivity.class);
        assertEquals("zhangwei", ((TextView) change.findViewById(R.id.fup_account)).getText().toString());
        ((EditText) change.findViewById(R.id.fup_news_password)).setText("Strong2026");
        ((EditText) change.findViewById(R.id.fup_confirm_news_password)).setText("Strong2026");
        change.findViewById(R.id.fup_btn_commit).performClick();
        // Success is judged by the password that the server now stores for zhangwei, not by
        // anything the screen shows.
        StationServerRule.await(() -> "Strong2026".equals(StationServerRule.field(station.server, "accounts", "userName", "zhangwei", "password")));
    }

    @Test
    public void societyMainScreenTipsAWeakPassword() throws Exception {
        loginWithWeakPassword(R.id.rb_society, "liqiang");
        weakPasswordTip();
        // The log is copied before streaming, so entries added during the count do not disturb it.
        // Exactly one weak-password check must have been answered with 541.
        assertEquals(1, new ArrayList<>(station.server.log).stream().filter(l -> l.contains("checkBWWeakPwd -> 541")).count());
    }
}
