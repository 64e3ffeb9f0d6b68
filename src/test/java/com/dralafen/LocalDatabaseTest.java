/*
 * Exercises the DBLocation and DB4RepairBase singletons. Positions for two work orders are saved,
 * two of WO1's are marked with status 2, and queries by order, index and status are checked. The
 * rows are then removed in stages until none remain. A repair description is saved, updated, read
 * by repair ID and deleted.
 */
package com.dralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sytevel.model.OuthelpPosInfo;
import com.welvivik.fax.station.activity.repair.beans.TSRepairBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The xUtils databases: rescue trip positions kept for upload, and repair descriptions kept while editing. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * Latitude moves by index/100, e.g. index 2 gives 39.92, so rows differ. Every row starts with
     * success 1.
     */
    private static OuthelpPosInfo pos(String woCode, int index, int time) {
        OuthelpPosInfo p = new OuthelpPosInfo();
        p.setWoCode(woCode);
        p.setIndex(index);
        p.setLatitude(39.9 + index / 100.0);
        p.setLongitude(116.4);
        p.setTime(time);
        p.setSuccess(1);
        return p;
    }

    /**
     * Lists rows in query order as woCode#index, e.g. "[WO1#1, WO1#2]".
     */
    private static String indexes(List<OuthelpPosInfo> list) {
        List<String> out = new ArrayList<>();
        for (OuthelpPosInfo p : list) out.add(p.getWoCode() + "#" + p.getIndex());
        return out.toString();
    }

    @Test
    public void rescuePositionsAreKeptMarkedAndCleared() {
        DBLocation db = DBLocation.getInstance();
        db.save(pos("WO1", 0, 100));
        db.save(pos("WO1", 1, 200));
        db.save(pos("WO1", 2, 300));
        db.save(pos("WO2", 0, 150));

        // Setting status 2 on WO1's indexes 1 and 2 is what makes queryOrderFail return them;
        // index 0 keeps status 1.
        db.update("WO1", 1, 2);
        db.update("WO1", 2, 2);
        assertEquals("[WO1#1, WO1#2]", indexes(db.queryOrderFail("WO1")));
        // The two-argument form narrows the failed rows to index 1, a single row. Its time, 200,
        // comes from pos("WO1", 1, 200).
        assertEquals(1, db.queryOrderFail("WO1", 1).size());
        assertEquals(200, db.queryOrderSingle("WO1", 1).getTime());

        // Only WO1's status-2 rows go; WO1#0, still at 1, stays.
        db.deleteOrderFail("WO1");
        assertEquals("[WO1#0]", indexes(db.queryOrderAll("WO1")));
        // Afterwards queryAll is empty, so both remaining rows, WO1#0 (time 100) and WO2#0 (time
        // 150), are gone.
        db.deleteOrderFail(150);
        assertEquals("[]", indexes(db.queryAll()));
        db.save(pos("WO3", 0, 400));
        // deleteOrder removes WO3's row though its success is 1.
        db.deleteOrder("WO3");
        assertEquals(0, db.queryAll().size());
    }

    @Test
    public void repairDescriptionIsSavedUpdatedAndDeleted() {
        DB4RepairBase db = DB4RepairBase.getInstance();
        TSRepairBaseInfo info = new TSRepairBaseInfo();
        info.setServiceOrderID("WO9");
        info.setRepairID("R-1");
        info.setRepairDescription("brake noise");
        db.saveDescription(info);

        // The same object is changed and passed to the update; reading by repair ID "R-1" returns
        // the new text.
        info.setRepairDescription("brake pads replaced");
        db.updateDescription(info);
        assertEquals("brake pads replaced", db.getDescription("R-1").getRepairDescription());

        db.deleteDescriptionByRepairID("R-1");
        // Once deleted, the lookup gives null, not an empty record.
        assertNull(db.getDescription("R-1"));
    }
}
