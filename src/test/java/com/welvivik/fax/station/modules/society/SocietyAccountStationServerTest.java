package com.welvivik.fax.station.modules.society;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StationServerRule;

/** The society station's sub-accounts: listed, one added under the name the server proposes, then edited. */
@RunWith(RobolectricTestRunner.class)
public class SocietyAccountStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    private static Activity form(Activity accounts) {
        return StationServerRule.open(SocietyAddAccountActivity.class, shadowOf(accounts).getNextStartedActivityForResult().intent);
    }

    private static void submit(Activity form, String password, String name) throws InterruptedException {
        ((EditText) form.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        form.findViewById(R.id.btn_confirm).performClick();
        StationServerRule.await(form::isFinishing);
    }

    @Test
    public void subAccountIsAddedListedAndEdited() throws Exception {
        StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        Activity accounts = StationServerRule.open(SocietyAccountActivity.class, null);
        View empty = accounts.findViewById(R.id.ll_empty);
        StationServerRule.await(() -> empty.getVisibility() == View.VISIBLE);

        accounts.findViewById(R.id.btn_confirm).performClick();
        Activity add = form(accounts);
        EditText account = add.findViewById(R.id.et_account);
        StationServerRule.await(() -> account.getText().length() > 0);
        assertEquals("liqiang01", account.getText().toString());
        submit(add, "abc12345", "王五");
        shadowOf(accounts).receiveResult(add.getIntent(), 1002, null);

        ListView list = ((PullToRefreshListView) accounts.findViewById(R.id.spare_recyclerview)).getRefreshableView();
        StationServerRule.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Activity edit = form(accounts);
        assertEquals("王五", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        submit(edit, "abc67890", "王六");

        assertEquals("王六 abc67890", StationServerRule.field(station.server, "accounts", "userName", "liqiang01", "managerName")
                + " " + StationServerRule.field(station.server, "accounts", "userName", "liqiang01", "password"));
    }
}
