/*
 * Checks keyed delivery on the bus: a subscriber registers under an owner and an event name, and a
 * post reaches only that name's subscribers, null payloads included. Unregistering the owner from
 * the name stops any further delivery.
 */
package com.zendador.sdk.rxbus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusTest {

    @Test
    public void deliversToTheEventsSubscribersUntilUnregistered() {
        Bus bus = new Bus();
        List<Object> a = new ArrayList<>();
        List<Object> b = new ArrayList<>();
        Object first = new Object();
        Object second = new Object();
        bus.register(first, "refresh", a::add);
        bus.register(second, "other", b::add);

        bus.post("refresh", null);
        bus.post("refresh", "x");
        bus.unregister(first, "refresh");
        bus.post("refresh", "late");

        // Receives null and "x" but not "late", which was posted after unregistering; b gets
        // nothing because "other" is never posted.
        assertEquals("[null, x]", a.toString());
        assertEquals(0, b.size());
    }
}
