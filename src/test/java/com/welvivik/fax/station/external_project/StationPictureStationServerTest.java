/*
 * Checks that a picture address saved through ExternalProjectApi.updateStationInfo is the one
 * getServiceStationPic later returns. The update must be answered before the query is sent, so
 * each call reports into its own AtomicReference and the test waits on the first before starting
 * the second.
 */
package com.welvivik.fax.station.external_project;

import static org.junit.Assert.assertEquals;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.StationServerRule;

/** The station's picture: a new picture address is kept and the main screen's picture query answers it. */
@RunWith(RobolectricTestRunner.class)
public class StationPictureStationServerTest {

    /**
     * Supplies the station server for each test.
     */
    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void changedPictureIsTheOneTheStationShows() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        AtomicReference<Object> changed = new AtomicReference<>();
        AtomicReference<Object> picture = new AtomicReference<>();
        // Success records "ok" and ignores the data, since only the fact that the update was
        // accepted matters here.
        ResultCallback<Object> done = new ResultCallback<Object>() {
            public void onSuccess(Object data) { changed.set("ok"); }
            public void onFail(String errorMsg) { changed.set(errorMsg); }
        };

        // The fourth argument is the new picture address, the same one the query is expected to
        // return.
        ExternalProjectApi.updateStationInfo(101, "0", "1", "https://files.example/station/101-new.jpg", done);
        // The query runs only after the update has been answered, so it cannot read the old
        // picture.
        assertEquals("ok", StationServerRule.await(changed::get));
        // The picture query takes no arguments and answers for the logged-in station.
        ExternalProjectApi.getServiceStationPic(new ResultCallback<Object>() {
            public void onSuccess(Object data) { picture.set(data); }
            public void onFail(String errorMsg) { picture.set(errorMsg); }
        });

        // The query's data is the address that was just saved.
        assertEquals("https://files.example/station/101-new.jpg", StationServerRule.await(picture::get));
    }
}
