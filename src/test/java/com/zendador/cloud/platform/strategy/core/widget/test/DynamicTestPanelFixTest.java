/*
 * Runs three widget checks in Robolectric activities, each reaching the widget through members
 * visible to this package. The first builds the dynamic-test panel's spinner from a one-entry data
 * model. The second reads the monitor chart's x-axis label for one timed sample. The third runs
 * the notification dialog's countdown on a substituted RxJava computation scheduler. The main
 * looper is idled after each action, so work the widgets post to it runs before the assertions.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.ids.configuration.BoxDeviceType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.widget.dialog.notification.NotificationDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The dynamic-test panel shows its first entry once, as Android reports a spinner's selection; its monitor chart and notification countdown. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTestPanelFixTest {

    @Test
    public void panelShowsItsPlaceholderWithoutLooping() {
        // the controllers as RXDClient.startup registers them
        FawjsRouterHelper.getInstance().changeRouter(BoxDeviceType.VCI);
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DynamicTestPanel panel = new DynamicTestPanel(activity);
        activity.setContentView(panel);
        DynamicInfoEntity idle = new DynamicInfoEntity();
        idle.sid = 7;
        idle.name = "怠速试验";
        DynamicTestDataModel tests = new DynamicTestDataModel();
        // The model holds only the sid-7 test, so anything else the spinner shows comes from the
        // panel itself.
        tests.setInfos(Collections.singletonList(idle));

        panel.onShowTestInfos(tests);
        // Drains the spinner's posted selection callback, which Android delivers after the adapter
        // is set rather than at once.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 0 holds an entry with sid -1, not the sid-7 test, so the panel puts a
        // placeholder first. After the looper drains, the selection is still 0, so handling the
        // reported selection did not move it on.
        assertEquals(Integer.valueOf(-1), panel.mViewHolder.getCurrentDynamicInfo().sid);
        assertEquals(0, panel.mViewHolder.testTermSpinner.getSelectedItemPosition());
    }

    @Test
    public void monitorChartLabelsTheTimeOfEachSample() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ParameterMonitorChartPanel chart = new ParameterMonitorChartPanel(activity);
        ParameterItemModel speed = new ParameterItemModel();
        speed.sid = 1;
        // Only curve sid 1 is selected; the reading below uses the same sid, so the chart plots
        // it.
        chart.setSelectedCurves(Collections.singletonList(speed));
        ParameterMonitorInfoItemEntity reading = new ParameterMonitorInfoItemEntity();
        reading.sid = 1;
        reading.value = "650";
        ParameterMonitorDataModel sample = new ParameterMonitorDataModel();
        sample.setInfos(Collections.singletonList(reading));
        // With the sample's time set to 3, the first x-axis label expected is "4", one above the
        // time given.
        sample.setTime(3L);

        chart.setParameterMonitor(sample);

        assertEquals("4", chart.mAxisX.getValues().get(0).getLabel());
    }

    @Test
    public void countdownOfAnUnevenTimeStillEnds() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler the code asks RxJava for becomes this clock, so countdown
        // ticks happen only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            NotificationDialog dialog = new NotificationDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
            // The countdown is given an uneven length; the assertion needs the three-second
            // advance below to carry it to its end callback.
            dialog.countdownTime = 2500;
            // A one-element array lets the lambda record the callback, since a captured local must
            // be effectively final.
            boolean[] ended = {false};
            dialog.startCountdown(null, () -> ended[0] = true);

            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(ended[0]);
        } finally {
            // Puts back RxJava's default scheduler handlers so later tests in the same JVM do not
            // run on this clock.
            RxJavaPlugins.reset();
        }
    }
}
