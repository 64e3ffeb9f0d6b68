package com.welvivik.mvp.model;

import static org.junit.Assert.assertEquals;
import static testsupport.StationServerRule.call;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.sytevel.model.WorkOrderInfo;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.welvivik.mvp.entry.request.VinInputRequestParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StationServerRule;

/** A society station's work orders through HttpApi: taken in by the car's VIN (another car's is refused), repaired and closed. */
@RunWith(RobolectricTestRunner.class)
public class SocietyWorkOrderStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void societyOrderIsTakenInByItsVinRepairedAndClosed() throws Exception {
        BaseActivity main = (BaseActivity) StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        String society = MyApplication.getMyApplication().getUserInfo().getToken();
        VinInputRequestParam wrongCar = new VinInputRequestParam();
        wrongCar.setVin("K1A00001");
        VinInputRequestParam car = new VinInputRequestParam();
        car.setVin("K1A00003");

        assertEquals("VIN码与工单车辆不符", call(cb -> HttpApi.vinInputSociety(main, cb, society, "BW20260001", wrongCar)).getMessage());
        ApiResponse<PageStatusInfo> taken = call(cb -> HttpApi.vinInputSociety(main, cb, society, "BW20260001", car));
        call(cb -> HttpApi.repairCardNumberSociety(main, cb, society, "BW20260002", "更换机油滤芯"));
        call(cb -> HttpApi.cancelWorkOrderBw(main, cb, society, "BW20260001", "客户取消"));

        assertEquals(2, taken.getData().getWoStatus());
        assertEquals(3, StationServerRule.<WorkOrderInfo>call(cb -> HttpApi.queryWoInfoList(main, cb, society, "BW20260002")).getData().getWoStatus());
        assertEquals(16, StationServerRule.<WorkOrderInfo>call(cb -> HttpApi.queryWoInfoList(main, cb, society, "BW20260001")).getData().getWoStatus());
    }

}
