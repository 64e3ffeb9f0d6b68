package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StationServerRule;

/** The main screen's station header and its work-order counts, from the station server stand-in's data. */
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
}
