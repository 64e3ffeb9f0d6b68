package com.welvivik.mvp.model;

import static org.junit.Assert.assertEquals;
import static testsupport.StationServerRule.call;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.sytevel.model.CountWithStatus;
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
        box.setPage_size(1);
        ApiResponse<JobListData> waiting = call(cb -> HttpApi.queryJobList(main, cb, token, "1", "2", box));
        QueryBox search = new QueryBox();
        search.setSearchKey("A22222");
        ApiResponse<JobListData> found = call(cb -> HttpApi.workOrderList(main, cb, token, "2", search));
        ApiResponse<WorkOrderInfo> details = call(cb -> HttpApi.queryWoInfoList(main, cb, token, "WO20260002"));

        assertEquals("待接车 2", counts.getData().get(0).getStatusName() + " " + counts.getData().get(0).getCount());
        assertEquals(2, waiting.getData().getPage_total());
        assertEquals("WO20260001", waiting.getData().getList().get(0).getWoCode());
        assertEquals(3, found.getData().getList().size());
        assertEquals("LFWSRXRJ8K1A00002 3", details.getData().getVinCode() + " " + details.getData().getWoStatus());
    }

    @Test
    public void acceptStartFinishAndCloseChangeTheOrder() throws Exception {
        assertEquals(200, call(cb -> HttpApi.robingOrder(main, cb, token, "WO20260004", "张伟", "13800000001", "1", "125.3", "43.8")).getResultCode());
        assertEquals(507, call(cb -> HttpApi.robingOrder(main, cb, token, "WO20260004", "张伟", "13800000001", "1", "125.3", "43.8")).getResultCode());
        assertEquals(200, call(cb -> HttpApi.workOrderGo(main, cb, token, "WO20260004")).getResultCode());
        call(cb -> HttpApi.repairCardNumber(main, cb, token, "WO20260002", "1", "1", "更换机油", "125.3", "43.8", null, null, null, null, "1"));
        call(cb -> HttpApi.repairCardNumber(main, cb, token, "WO20260002", "2", "1", "更换机油", "125.3", "43.8", null, null, null, null, "1"));
        call(cb -> HttpApi.cancelWorkOrder(main, cb, token, "WO20260006", "客户取消", "125.3", "43.8", "用户原因"));

        ApiResponse<WorkOrderInfo> rescue = call(cb -> HttpApi.queryWoInfoList(main, cb, token, "WO20260004"));
        ApiResponse<ServiceRecordInfo> records = call(cb -> HttpApi.woOperateRecord(main, cb, token, "WO20260002"));
        ApiResponse<WorkOrderInfo> closed = call(cb -> HttpApi.queryWoInfoList(main, cb, token, "WO20260006"));
        assertEquals(3, rescue.getData().getWoStatus());
        assertEquals("5 维修", records.getData().getWoState() + " " + records.getData().getRecord().get(2).getTitle());
        assertEquals(9, closed.getData().getWoStatus());
    }

    @Test
    public void aCallWithoutTheLoginsTokenIsRefusedAsSessionInvalid() throws Exception {
        assertEquals(509, call(cb -> HttpApi.queryWoInfoList(main, cb, "stale", "WO20260002")).getResultCode());
    }
}
