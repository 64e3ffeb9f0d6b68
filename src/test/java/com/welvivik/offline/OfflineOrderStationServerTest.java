/*
 * Drives the real upload and list code against the station server that StationServerRule provides.
 * Both tests log in through the main screen first, so MyApplication holds the account id and token
 * that each UploadTaskPara carries. The first test checks the record the server stored and that a
 * wrong token is refused. The second opens the online offline-order list and reads its first data
 * row.
 */
package com.welvivik.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.offline.activity.OfflineListOnLineActivity;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.welvivik.offline.logic.OrderUploadManager;
import com.welvivik.offline.logic.UploadTaskPara;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import testsupport.StationServerRule;

/** Orders taken offline: their upload is kept by the server as the station's offline orders (what appOfflineWoList then lists). */
@RunWith(RobolectricTestRunner.class)
public class OfflineOrderStationServerTest {

    /**
     * The rule's server field is what StationServerRule.field queries to read back stored records.
     */
    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void uploadedOfflineOrderIsKeptForTheStation() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        UserInfo user = MyApplication.getMyApplication().getUserInfo();
        OfflineOrderInfo order = new OfflineOrderInfo();
        order.setVin("LFWSRXRJ8K1A00002");

        assertTrue(OrderUploadManager.upload(Collections.singletonList(order), new UploadTaskPara(user.getAccountId(), user.getToken())).isOK());
        // The stored order is looked up by its VIN, and its stationId must be "101" for the
        // logged-in account.
        assertEquals("101", StationServerRule.field(station.server, "offlineOrders", "vin", "LFWSRXRJ8K1A00002", "stationId"));
        // The same order sent with the token "stale" must be refused, so the success above depends
        // on the login's real token and not only on the account id.
        assertEquals(false, OrderUploadManager.upload(Collections.singletonList(order), new UploadTaskPara(user.getAccountId(), "stale")).isOK());
    }

    /** The station's uploaded order is listed with its VIN's last 8 characters, and its row keeps the whole VIN. */
    @Test
    public void listedOfflineOrderKeepsItsWholeVin() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        UserInfo user = MyApplication.getMyApplication().getUserInfo();
        OfflineOrderInfo order = new OfflineOrderInfo();
        order.setVin("LFWSRXRJ8K1A00002");
        // A work-order status is set before upload here, unlike the first test.
        order.setWoStatus("4");
        assertTrue(OrderUploadManager.upload(Collections.singletonList(order), new UploadTaskPara(user.getAccountId(), user.getToken())).isOK());

        OfflineListOnLineActivity list = StationServerRule.open(OfflineListOnLineActivity.class, null);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list fills asynchronously, so this waits until it holds more entries than its header
        // and footer views, meaning at least one data row.
        StationServerRule.await(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // Adapter positions count header views first, so the first order sits at index
        // getHeaderViewsCount(); with one header that is 1.
        int first = rows.getHeaderViewsCount();
        // The row shows only the last 8 of the 17 VIN characters, inside full-width parentheses,
        // while the item behind the row keeps all 17.
        assertEquals("（K1A00002）", ((TextView) rows.getAdapter().getView(first, null, rows).findViewById(R.id.tv_offline_item_vin)).getText().toString());
        assertEquals("LFWSRXRJ8K1A00002", ((OfflineOrderInfo) rows.getAdapter().getItem(first)).getVin());
    }
}
