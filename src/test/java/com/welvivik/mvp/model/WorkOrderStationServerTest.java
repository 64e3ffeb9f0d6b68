/*
 * Logs in as a release-station user before each test and drives work-order HttpApi calls against
 * StationServerRule's local server. StationServerRule.call blocks until each callback delivers its
 * ApiResponse. The first test reads counts, a paged list, a search and one order's details. The
 * second changes orders by accepting, departing, repairing and cancelling, then checks those
 * changes through later queries and the server's stored fields. The last checks the result code
 * for a token that is not the login's.
 */
package com.welvivik.mvp.model;

import static org.junit.Assert.assertEquals;
import static testsupport.StationServerRule.call;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.sytevel.model.CountWithStatus;
import com.welvivik.fax.station.activity.message.DepartBean;
import com.sytevel.model.QueryBox;
import com.sytevel.model.ServiceRecordInfo;
import com.sytevel.model.WorkOrderInfo;
import com.sytevel.model.middata.JobListData;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.StationServerRule;

/** Work orders of the logged-in station through HttpApi: counts, lists by status, search, details, and the state changes that later answers show. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();
    private BaseActivity main;
    private String token;

    @Before
    public void logIn() throws Exception {
        main = (BaseActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        token = MyApplication.getMyApplication().getUserInfo().getToken();
    }

    @Test
    public void countsListsSearchAndDetailsComeFromTheStationsOrders() throws Exception {
        ApiResponse<List<CountWithStatus>> counts = call(cb -> HttpApi.countWithStatus(main, cb, token, "1"));
        QueryBox box = new QueryBox();
        // With one order per page, page_total equals the number of waiting orders: four orders at
        // one per page give the four pages asserted below, matching the count of 4.
        box.setPage_size(1);
        ApiResponse<JobListData> waiting = call(cb -> HttpApi.queryJobList(main, cb, token, "1", "2", box));
        QueryBox search = new QueryBox();
        // The search key is a plate fragment, and the search returns four orders.
        search.setSearchKey("A22222");
        ApiResponse<JobListData> found = call(cb -> HttpApi.workOrderList(main, cb, token, "2", search));
        ApiResponse<WorkOrderInfo> details = call(cb -> HttpApi.queryWoInfoList(main, cb, token, "WO20260002"));

        // Counts come back in status order; the first status has none and the second has the four
        // waiting orders.
        assertEquals("待分派 0", counts.getData().get(0).getStatusName() + " " + counts.getData().get(0).getCount());
        assertEquals("待接车 4", counts.getData().get(1).getStatusName() + " " + counts.getData().get(1).getCount());
        assertEquals(4, waiting.getData().getPage_total());
        assertEquals("WO20260001", waiting.getData().getList().get(0).getWoCode());
        assertEquals(4, found.getData().getList().size());
        assertEquals("LFWSRXRJ8K1A00002 3 进出站", details.getData().getVinCode() + " " + details.getData().getWoStatus() + " " + details.getData().getWoType());
    }

    @Test
    public void acceptStartFinishAndCloseChangeTheOrder() throws Exception {
        assertEquals(200, call(cb -> HttpApi.workOrderGo(main, cb, token, "WO20260004")).getResultCode());
        // Departing on the order accepted just before records the departing person and phone and
        // sets a receive time.
        ApiResponse<DepartBean> depart = call(cb -> HttpApi.robingOrder(main, cb, token, "WO20260004", "张伟", "13800000001", "1", "125.3", "43.8"));
        // The same order goes through two repairCardNumber steps, "1" and then "3". The first also
        // carries the car's VIN tail and a new plate, which the server writes to vehicle 9002. The
        // second sends nulls for those fields.
        call(cb -> HttpApi.repairCardNumber(main, cb, token, "WO20260002", "1", "1", "更换机油", "125.3", "43.8", "K1A00002", "吉A22223", "0", "机油变质", "1"));
        call(cb -> HttpApi.repairCardNumber(main, cb, token, "WO20260002", "3", "1", "更换机油", "125.3", "43.8", null, null, null, null, "1"));
        call(cb -> HttpApi.cancelWorkOrder(main, cb, token, "WO20260006", "客户取消", "125.3", "43.8", "用户原因"));

        ApiResponse<WorkOrderInfo> rescue = call(cb -> HttpApi.queryWoInfoList(main, cb, token, "WO20260004"));
        ApiResponse<ServiceRecordInfo> records = call(cb -> HttpApi.woOperateRecord(main, cb, token, "WO20260002"));
        ApiResponse<WorkOrderInfo> closed = call(cb -> HttpApi.queryWoInfoList(main, cb, token, "WO20260006"));
        assertEquals(true, depart.getData().getReceiveTime() != null);
        assertEquals("2 2b 外出救援 张伟", rescue.getData().getWoStatus() + " " + rescue.getData().getIconStatus() + " " + rescue.getData().getWoType() + " " + StationServerRule.field(station.server, "workorders", "woCode", "WO20260004", "serverPerson"));
        // After the two repair steps the record list's third entry is the start of repair, handled
        // by the logged-in account, and the order's state is 5.
        assertEquals("5 开始维修 zhangwei", records.getData().getWoState() + " " + records.getData().getRecord().get(2).getTitle() + " " + records.getData().getRecord().get(2).getHandleAccount());
        // The service time comes as three two-digit numbers separated by commas, for example
        // "01,30,00".
        assertEquals(true, records.getData().getServiceTime().matches("\\d\\d,\\d\\d,\\d\\d"));
        assertEquals("吉A22223", StationServerRule.field(station.server, "vehicles", "carId", "9002", "carNum"));
        // The cancelled order reads back with status 9.
        assertEquals(9, closed.getData().getWoStatus());
    }

    @Test
    public void aCallWithoutTheLoginsTokenIsRefusedAsSessionInvalid() throws Exception {
        // Any token other than the login's gets result code 509 instead of the order's details.
        assertEquals(509, call(cb -> HttpApi.queryWoInfoList(main, cb, "stale", "WO20260002")).getResultCode());
    }
}
