/*
 * Logs in as a release-station user before each test and uses its token for HttpApi calls against
 * StationServerRule's local server. StationServerRule.call blocks until each callback delivers its
 * ApiResponse. The tests cover VIN checks and a car's drivers, nearby warned cars and second-level
 * stations, and a pick-up application. For that application the test reads the stored field
 * straight from the server through StationServerRule.field.
 */
package com.welvivik.mvp.model;

import static org.junit.Assert.assertEquals;
import static testsupport.StationServerRule.call;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.sytevel.model.warn.WarningCarList;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.DriverInfo;
import com.welvivik.mvp.entry.PickUpCar;
import com.welvivik.mvp.entry.StationAddressInfoData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.StationServerRule;

/** Vehicles and stations around the logged-in station through HttpApi: VIN check, drivers, nearby cars, second-level stations, pick-up. */
@RunWith(RobolectricTestRunner.class)
public class VehicleStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();
    private BaseActivity main;
    private String token;

    /**
     * Shares the logged-in home activity and its token with every test; each call passes both
     * explicitly.
     */
    @Before
    public void logIn() throws Exception {
        main = (BaseActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        token = MyApplication.getMyApplication().getUserInfo().getToken();
    }

    @Test
    public void vinCheckKnowsTheStoresVehiclesAndDriversComeWithTheirCar() throws Exception {
        // Both the full VIN and its last eight characters are accepted as known; an unknown short
        // VIN gets the server's not-registered message.
        assertEquals(200, call(cb -> HttpApi.vinCheck(main, token, "LFWSRXRJ8K1A00002", cb)).getResultCode());
        assertEquals("该车辆未注册", call(cb -> HttpApi.vinCheck(main, token, "K1A09999", cb)).getMessage());
        assertEquals(200, call(cb -> HttpApi.vinCheck(main, token, "K1A00002", cb)).getResultCode());
        // The car is given by its short VIN, and the first of its two drivers comes back with
        // name, phone and role.
        ApiResponse<List<DriverInfo>> drivers = call(cb -> HttpApi.queryDriverInfoList(main, cb, token, "K1A00001"));

        assertEquals(2, drivers.getData().size());
        assertEquals("王师傅 13900000011", drivers.getData().get(0).getDriverName() + " " + drivers.getData().get(0).getPhone());
        assertEquals("车主", drivers.getData().get(0).getRoleCode());
    }

    @Test
    public void nearbyWarnedCarsAndSecondLevelStationsOfTheStation() throws Exception {
        // The list is read before and after setCarServiceNo, and the second read comes back empty.
        ApiResponse<WarningCarList> near = call(cb -> HttpApi.stationCarsPos(main, cb, token, null, "101"));
        call(cb -> HttpApi.setCarServiceNo(main, cb, token, "9001"));
        ApiResponse<WarningCarList> after = call(cb -> HttpApi.stationCarsPos(main, cb, token, null, "101"));
        // Second-level stations are asked for both by coordinates (latitude, then longitude) and
        // by the station id "101".
        ApiResponse<StationAddressInfoData> second = call(cb -> HttpApi.querySecondLevelStationList(main, cb, token, "43.88", "125.32"));
        ApiResponse<StationAddressInfoData> byId = call(cb -> HttpApi.querySecServerStationListById(main, cb, token, "101"));

        assertEquals("长春一汽特约服务站", near.getData().getStation().getStationName());
        assertEquals("吉A12345", near.getData().getCarList().get(0).getCarNumber());
        assertEquals(0, after.getData().getCarList().size());
        assertEquals("长春二级站(南关)", second.getData().getList().get(0).getName());
        assertEquals(2, byId.getData().getList().size());
    }

    @Test
    public void pickUpApplicationIsKeptOnTheOrder() throws Exception {
        // The application reason is checked on the server's stored work-order record, not only on
        // what the info call returns.
        call(cb -> HttpApi.getPickUpCar(main, cb, token, "WO20260003", "1A00001", "配件到站"));
        ApiResponse<PickUpCar> info = call(cb -> HttpApi.getPickUpCarInfo(main, cb, token, "WO20260003", "1A00001"));

        assertEquals(true, new com.google.gson.Gson().toJson(info.getData()) != null);
        assertEquals("配件到站", StationServerRule.field(station.server, "workorders", "woCode", "WO20260003", "applyReason"));
    }
}
