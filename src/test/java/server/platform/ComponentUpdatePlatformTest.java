/*
 * Runs the box firmware update check for one customer, with the check forced, and expects it to
 * offer the version held by the platform server. The listener records each outcome in a
 * thread-safe list: the version name on an update, a marker string when there is none, and the
 * throwable on an error. The test polls for up to 20 seconds, idling the main looper, and then
 * compares the whole list, so exactly one outcome must arrive.
 */
package server.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.PlatformServers;

/** The box firmware update check of the upgrade screen finds the version that components.tsv holds for the customer. */
@RunWith(RobolectricTestRunner.class)
public class ComponentUpdatePlatformTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server is started before each test and stopped after it, so no state carries
        // from one test to the next.
        server = PlatformServers.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firmwareCheckOffersTheStoredVersion() throws Exception {
        // The shared client config gets the application context and the customer name before the
        // check runs, so the check is made for that customer.
        BoxClientConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication()).setCustomerName("qdfaw");
        CarBoxFirmwareUpdateOptions options = new CarBoxFirmwareUpdateOptions(RuntimeEnvironment.getApplication());
        options.setShouldForceCheckUpdate(true);
        // A copy-on-write list, because callbacks may add to it from another thread while this
        // thread reads it.
        final List<Object> got = new CopyOnWriteArrayList<>();
        UpdateManager.getInstance().check(options, CarBoxFirmwareUpdateInfo.class, new AbstractUpdateListener() {
            public void onStart() { }
            public void onFinish() { }
            public void onShowNoUpdateUI() { got.add("no update"); }
            public void onShowUpdateUI(UpdateInfo info) { got.add(info.getVersionName()); }
            public void onShowUpdateProgressUI(UpdateInfo info, UpdateOptions o, int percentage) { }
            public void onError(Throwable e) { got.add(e); }
        });
        // Each 10 ms pass idles the main looper so that callbacks posted to it are delivered; on
        // timeout the list stays empty and the assertion shows "[]".
        for (long end = System.currentTimeMillis() + 20000; got.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Comparing the list's toString checks both the value and the count: one update to 5.2.1
        // gives "[5.2.1]", and an extra callback or an error would change the text.
        assertEquals("[5.2.1]", got.toString());
    }
}
