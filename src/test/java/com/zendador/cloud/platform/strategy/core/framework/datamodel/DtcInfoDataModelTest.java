/*
 * Reads a trouble-code model from JSON, copies it into a second model with DataModel.putModel and
 * wipes that copy with DataModel.clearModel, checking at each step which codes and flags it
 * reports.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The trouble codes shared in a diagnosis session: read from the JSON the other side sends, shown only up to the reader's security level. */
@RunWith(RobolectricTestRunner.class)
public class DtcInfoDataModelTest {

    /**
     * Keeps list order and uses List.toString, so two ids read "[P0101, P0420]".
     */
    private static String ids(List<DtcInfoEntity> items) {
        List<String> ids = new ArrayList<>();
        for (DtcInfoEntity item : items) ids.add(item.id);
        return ids.toString();
    }

    @Test
    public void receivedCodesAreFilteredByTheReadersLevel() {
        // P0101 sits at level 0 and P0420 at level 3; with permission on and read level 1, only
        // P0101 should come back.
        String json = "{\"dtcItems\":[{\"id\":\"P0101\",\"securityLevel\":0},{\"id\":\"P0420\",\"securityLevel\":3}],"
                + "\"hasSecurityPermission\":true,\"readSecurityLevel\":1,\"enOK\":true,\"dtcStyle\":\"A|B\"}";
        DtcInfoDataModel received = ObservableModelAssistant.fromJson(json, DtcInfoDataModel.class);

        assertEquals("[P0101]", ids(received.getDtcItems()));
        // Only reading filters: the JSON written back from the same model still holds P0420.
        String sent = ObservableModelAssistant.toJson(received);
        assertTrue(sent, sent.contains("\"P0420\"") && !sent.contains("\"target\""));

        DtcInfoDataModel shown = new DtcInfoDataModel();
        DataModel.putModel(shown, received);
        assertTrue(shown.isSuccessful());
        assertEquals("A|B", shown.getDtcStyle());
        // With permission off the level no longer filters, so both codes return in their JSON
        // order.
        shown.setHasSecurityPermission(false);
        assertEquals("[P0101, P0420]", ids(shown.getDtcItems()));

        DataModel.clearModel(shown);
        assertNull(shown.getDtcStyle());
        assertFalse(shown.isSuccessful());
    }
}
