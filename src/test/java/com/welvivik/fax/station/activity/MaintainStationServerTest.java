/*
 * Tests maintenance queries against the StationServerRule's server after a release login.
 * MaintenReq.queryMaintenList is called for series J6P with the user's token, and its callback
 * result is stored in an AtomicReference. CheckMaintainRecordActivity is opened for a job that
 * carries only a VIN. The test then waits for the first maintenance item's name and for one
 * record's values to appear on the screen.
 */
package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.sytevel.model.WorkOrder;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.MaintenBean;
import com.welvivik.fax.station.activity.repair.adapter.MaintenReq;
import com.welvivik.request.HttpCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import testsupport.StationServerRule;

/** Maintenance: the series' maintenance items (maintain check) and a car's fixed-maintenance records screen. */
@RunWith(RobolectricTestRunner.class)
public class MaintainStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void seriesItemsAndTheCarsMaintenanceRecords() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        AtomicReference<MaintenBean> items = new AtomicReference<>();
        // The callback stores the body on success and throws AssertionError on failure; the test's
        // later wait is what checks that a body arrived.
        MaintenReq.queryMaintenList(this, new HttpCallback<MaintenBean>() {
            public void onSuccess(Call call, MaintenBean body) { items.set(body); }
            public void onFailed(Call call, Throwable e) { throw new AssertionError(e); }
        }, MyApplication.getMyApplication().getUserInfo().getToken(), "J6P");
        // The records screen receives the job under the "job" extra, and only the VIN is set on
        // it.
        WorkOrder job = new WorkOrder();
        job.setVin("LFWSRXRJ8K1A00001");

        Activity records;
        // the records are answered once the screen is laid out, as on a device, where the first frame comes before the network's answer
        synchronized (station.server) {
            records = StationServerRule.open(CheckMaintainRecordActivity.class, new Intent().putExtra("job", job));
        }

        // The first maintenance item for J6P is the gearbox oil change.
        assertEquals("更换变速箱油", StationServerRule.await(items::get).data.get(0).getMaintainName());
        // The three values come from one record as StationServerRule.texts reads them from the
        // screen's view tree.
        StationServerRule.await(() -> StationServerRule.texts(records.getWindow().getDecorView()).contains("|5000|30000|152300|"));
    }
}
