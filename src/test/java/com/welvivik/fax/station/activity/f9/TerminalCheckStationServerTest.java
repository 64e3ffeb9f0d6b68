package com.welvivik.fax.station.activity.f9;

import static org.junit.Assert.assertEquals;
import static testsupport.StationServerRule.call;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.sytevel.model.ProcessInfoData;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StationServerRule;

/** The F9 terminal check: the car scan's vehicle data, then the terminal server's state of the car's terminal. */
@RunWith(RobolectricTestRunner.class)
public class TerminalCheckStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void scannedCarShowsItsDataAndItsTerminalsState() throws Exception {
        BaseActivity main = (BaseActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        ApiResponse<ProcessInfoData> scan = call(cb -> F9HttpApi.carScan(main, cb, "LFWSRXRJ8K1A00001", token));

        Activity detect = StationServerRule.open(TerminalDetectActivity.class, new Intent()
                .putExtra("vin", "LFWSRXRJ8K1A00001").putExtra("processInfo", scan.getData()));

        ViewGroup device = detect.findViewById(R.id.ll_terminal_device);
        StationServerRule.await(() -> device.getChildCount() == 3);
        assertEquals("长春一汽经销公司", scan.getData().getTrader());
        assertEquals(true, StationServerRule.texts(device).contains("F9-000001"));
    }
}
