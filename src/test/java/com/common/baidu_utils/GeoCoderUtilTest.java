/*
 * Geocodes three positions through GeoCoderUtil with one shared callback that records
 * "address|sematic" for each success, or "fail", and keeps the view handed to a success. The main
 * looper is idled once after all the calls, so every queued callback has run before the checks.
 */
package com.common.baidu_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.common.baidu_utils.bean.GeoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The address of a position, for the places of stubs/baidu-stub.properties; a position with no place near fails and gets an empty address. */
@RunWith(RobolectricTestRunner.class)
public class GeoCoderUtilTest {

    @Test
    public void positionIsTurnedIntoItsAddress() {
        // Three calls give four entries. The position 10,10 adds both "fail" (index 1) and an
        // empty address with a null sematic (index 2).
        final List<String> results = new ArrayList<>();
        // A one-slot array lets the anonymous callback store the view, since captured locals must
        // be effectively final.
        final View[] bound = new View[1];
        GeoCorderCallback callback = new GeoCorderCallback() {
            @Override
            public void onSuccess(GeoBean bean, View view) {
                results.add(bean.address + "|" + bean.sematic);
                bound[0] = view;
            }

            @Override
            public void onFail() {
                results.add("fail");
            }
        };

        new GeoCoderUtil().startGeoCoder(39.9029, 116.4271, callback);
        new GeoCoderUtil().startGeoCoder(10.0, 10.0, callback);
        View label = new View(RuntimeEnvironment.getApplication());
        new GeoCoderUtil().startGeoCoderAndBindView(31.2497, 121.4558, label, callback);
        // Callbacks delivered through the main looper only run here; without this idle, results
        // could still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, results.size());
        // startsWith is used because the result may carry more text after the expected sematic.
        assertTrue(results.get(0), results.get(0).startsWith("北京市东城区毛家湾胡同甲13号|北京站附近"));
        assertEquals("fail", results.get(1));
        assertEquals("|null", results.get(2));
        assertEquals("上海市静安区秣陵路303号|null", results.get(3));
        // Only the bind-view call passes label, and assertSame shows that very instance, not a
        // copy, reaches onSuccess.
        assertSame(label, bound[0]);
    }
}
