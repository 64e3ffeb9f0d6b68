/*
 * Checks how MaintainRecordFragment shows a vehicle part's maintenance data. setData takes a kind
 * and a data bean; kind 1 fills the first-maintenance, interval and current mileages and one list
 * row per record. Kind 2, given the same bean, finds nothing of its own and shows the empty view
 * instead of the list.
 */
package com.welvivik.fax.station.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sytevel.model.MaintainRecordData;
import com.welvivik.fax.station.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The maintenance records of a vehicle part: its mileages and records, or the empty view. */
@RunWith(RobolectricTestRunner.class)
public class MaintainRecordFragmentTest {

    /**
     * Reads a TextView's shown text by id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsThePartsMileagesAndRecords() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MaintainRecordFragment fragment = new MaintainRecordFragment();
        // commitNow attaches the fragment and creates its view at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A current mileage of 52000, a first service at 5000, an interval of 20000, and two
        // records (5000 to 25000 and 25000 to 45000).
        MaintainRecordData.DataBean data = new Gson().fromJson("{\"currentMileage\":52000,"
                + "\"transmissionFixedFirstMileage\":5000,\"transmissionFixedIntervalMileage\":20000,"
                + "\"transmissionInsuranceListDtos\":[{\"preMileage\":5000,\"afterMileage\":25000,\"currentStatus\":\"1\"},"
                + "{\"preMileage\":25000,\"afterMileage\":45000,\"currentStatus\":\"0\"}]}", MaintainRecordData.DataBean.class);
        View root = fragment.getView();

        // Kind 1 reads the transmission fields, so the headings below show 5000, 20000 and 52000.
        fragment.setData(1, data);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // A tall exact layout makes the RecyclerView build every row, so the child count equals
        // the number of records.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals("5000", text(root, R.id.mn_first_maintain));
        assertEquals("20000", text(root, R.id.mn_interval_mileage));
        assertEquals("52000", text(root, R.id.mn_now_mileage));
        // Two records give two rows, and the empty view stays hidden.
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, root.findViewById(R.id.mn_empty_layout).getVisibility());

        // The bean has no records for kind 2, so the empty layout shows and the list is hidden.
        fragment.setData(2, data);
        assertEquals(View.VISIBLE, root.findViewById(R.id.mn_empty_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
