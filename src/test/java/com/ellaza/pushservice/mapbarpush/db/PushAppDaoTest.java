/*
 * Registers an Observer on the application-wide PushAppDao and checks that one insertAppinfo call
 * notifies it exactly once.
 */
package com.ellaza.pushservice.mapbarpush.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PushAppDaoTest {

    @Test
    public void insertTellsTheObservers() {
        PushAppDao dao = PushAppDao.getInstance(RuntimeEnvironment.getApplication());
        AtomicInteger told = new AtomicInteger();
        // The lambda is an Observer, and the counter counts its update calls.
        dao.addObserver((observable, arg) -> told.incrementAndGet());

        dao.insertAppinfo("device-1", "key-1", "com.example.app", "1.0", 1);

        assertEquals(1, told.get());
    }
}
