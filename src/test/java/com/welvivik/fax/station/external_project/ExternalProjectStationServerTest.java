/*
 * Checks the external-project calls of ExternalProjectApi against the station server that
 * StationServerRule runs. The test lists a car's open projects, commits a disposal for the first
 * one, and lists again to see that only the other project is still open. Each call reports into
 * its own AtomicReference, and StationServerRule.await blocks until that reference holds a value,
 * so the three calls run strictly in order.
 */
package com.welvivik.fax.station.external_project;

import static org.junit.Assert.assertEquals;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.external_project.bean.DisposeData;
import com.welvivik.fax.station.external_project.bean.ExternalData;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.StationServerRule;

/** External projects of a car through ExternalProjectApi: the car's open projects, their start, and the list that follows. */
@RunWith(RobolectricTestRunner.class)
public class ExternalProjectStationServerTest {

    /**
     * Provides the station server and its stored data for the length of each test.
     */
    @Rule
    public StationServerRule station = new StationServerRule();

    /**
     * Adapts a ResultCallback so that either outcome lands in one reference, the data on success
     * and the error text on failure. A null success is stored as the string "null", so that await,
     * which keeps waiting while its supplier gives null, still sees that an answer came.
     */
    private static <T> ResultCallback<T> into(AtomicReference<Object> answer) {
        return new ResultCallback<T>() {
            public void onSuccess(T data) { answer.set(data == null ? "null" : data); }
            public void onFail(String errorMsg) { answer.set(errorMsg); }
        };
    }

    @Test
    public void openProjectOfTheCarIsStartedAndLeavesTheOpenList() throws Exception {
        // The API calls need a logged-in station, so login to the main screen comes first.
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        AtomicReference<Object> open = new AtomicReference<>();
        AtomicReference<Object> started = new AtomicReference<>();
        AtomicReference<Object> after = new AtomicReference<>();

        // The car's open projects. The same car and arguments are used again at the end, so the
        // two lists can be compared.
        ExternalProjectApi.getExternalProjectList("1", "LFWSRXRJ8K1A00001", "5003", into(open));
        ExternalData projects = (ExternalData) StationServerRule.await(open::get);
        DisposeData dispose = new DisposeData();
        // The disposal is tied to the first listed project through its disposal-car id.
        dispose.setDisposalCarId(projects.getList().get(0).getDisposalCarId());
        // The state value that marks the project as started.
        dispose.setDisposalAppState("2");
        ExternalProjectApi.disposeCommit(1, "WO20260003", Collections.singletonList(dispose), into(started));
        // Waits for the commit to be answered before listing again, so the second list already
        // reflects it.
        StationServerRule.await(started::get);
        ExternalProjectApi.getExternalProjectList("1", "LFWSRXRJ8K1A00001", "5003", into(after));

        // Before the commit, the first open project is the recall check that was started.
        assertEquals("后桥召回检查", projects.getList().get(0).getProjectName());
        ExternalData left = (ExternalData) StationServerRule.await(after::get);
        // After the commit, one project is left open, and it is the other one. Size and name are
        // joined so that one assertion shows both.
        assertEquals("1 转向拉杆球头检查", left.getList().size() + " " + left.getList().get(0).getProjectName());
    }
}
