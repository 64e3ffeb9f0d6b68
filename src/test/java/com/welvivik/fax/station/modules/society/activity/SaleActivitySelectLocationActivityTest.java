package com.welvivik.fax.station.modules.society.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.welvivik.fax.station.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The location picker that an activity page opens with the activity's places. */
@RunWith(RobolectricTestRunner.class)
public class SaleActivitySelectLocationActivityTest {

    @Test
    public void placeNotYetLocatedDoesNotStopThePicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleActivitySelectLocationActivity.class).putExtra("params",
                "{\"judgeChange\":1,\"addressList\":[{\"activityAddress\":\"吉林省长春市绿园区西新镇1号\",\"activityLat\":\"43.8868\",\"activityLon\":\"125.3245\"},"
                        + "{\"activityAddress\":\"\",\"activityLat\":\"\",\"activityLon\":\"\"}]}");

        SaleActivitySelectLocationActivity picker = Robolectric.buildActivity(SaleActivitySelectLocationActivity.class, intent).setup().get();

        // the edited place is looked up once the map has marked them all
        assertTrue(((TextView) picker.findViewById(R.id.tv_center_loc)).getText().toString().startsWith("当前位置:"));
    }
}
