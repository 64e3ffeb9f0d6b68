/*
 * Checks OrderTypeManager's fixed table of order types: the names in their order, the id for a
 * name (the second name maps to 2), and -1 for an unknown or null name.
 */
package com.welvivik.offline.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTypeManagerTest {

    @Test
    public void orderTypeNamesMapToTheirIds() {
        assertArrayEquals(new String[]{"进出站", "外出救援"}, OrderTypeManager.getOrderTypeNameList());
        assertEquals(2, OrderTypeManager.getOrderTypeIdByName("外出救援"));
        assertEquals(-1, OrderTypeManager.getOrderTypeIdByName("未知"));
        assertEquals(-1, OrderTypeManager.getOrderTypeIdByName(null));
    }
}
