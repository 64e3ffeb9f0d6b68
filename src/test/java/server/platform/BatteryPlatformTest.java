/*
 * Drives the app under Robolectric from its main screen to the battery page and then to that
 * page's history screen, checking the readings and history that the platform rule serves.
 * started() turns the app's next started intent into a live activity. action() finds the title
 * bar's action view by a depth-first search, and confirm() reaches the date dialog's listener by
 * reflection. The steps must run in this order, because each screen is built from the intent that
 * the click on the previous screen started.
 */
package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.ui.activities.AdvanceDetectionActivity;
import com.privobex.fawjf.sdk.ui.activities.BatteryActivity;
import com.privobex.fawjf.sdk.ui.activities.BatteryDetailInfoActivity;
import com.privobex.fawjf.sdk.ui.activities.battery.DateDialog;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.RxdUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The battery page of the diagnostic instrument: the verified vehicle's latest readings (battery.tsv) and a parameter's history. */
@RunWith(RobolectricTestRunner.class)
public class BatteryPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    /** The screen that the app started last, made as Android would. */
    private static Activity started() throws Exception {
        // A one-element array lets the lambda below store the intent, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        // Polls until the application's shadow reports a started intent; getNextStartedActivity
        // removes the intent it returns, so each call of started() sees the next one.
        BoxSession.waitFor(() -> (next[0] = shadowOf(MyApplication.getMyApplication()).getNextStartedActivity()) != null);
        // The class named by the intent's component is loaded and built with that same intent
        // through setup() (create, start, resume), so the screen reads its extras as it would on a
        // device.
        Activity screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        BoxSession.settle();
        return screen;
    }

    /** The first view below that one whose tag is a title bar action. */
    private static View action(View view) {
        // A view whose own tag is a TitleBar.Action is returned before its children are searched,
        // so the outermost match in the tree wins.
        if (view.getTag() instanceof TitleBar.Action) return view;
        // Putting the instanceof test in the loop condition ends the loop at once for a leaf view;
        // children are searched in index order, depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = action(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        // Reached when nothing in this subtree matches, so a caller that clicks the result without
        // a check gets a NullPointerException.
        return null;
    }

    /** What the date dialog of the history screen calls on its confirm. */
    private static DateDialog.ConfirmClickListener confirm(Activity history) throws Exception {
        // Both fields are private, so reflection reads the activity's dialog and then the listener
        // that dialog holds; if the dialog has not been created, dialog.get returns null and
        // listener.get throws NullPointerException.
        java.lang.reflect.Field dialog = BatteryDetailInfoActivity.class.getDeclaredField("myDialog");
        java.lang.reflect.Field listener = DateDialog.class.getDeclaredField("confirmClickListener");
        dialog.setAccessible(true);
        listener.setAccessible(true);
        return (DateDialog.ConfirmClickListener) listener.get(dialog.get(history));
    }

    @Test
    public void latestReadingsAndAnAlarmsHistoryWithItsLocations() throws Exception {
        // The finally block runs BoxSession.end() even when an assertion fails.
        try {
            Activity main = BoxSession.start();
            BoxSession.idle();
            // The empty loop drains every intent that the start queued, so the started() call
            // below sees only the screen opened by the advance-detection call.
            while (shadowOf(MyApplication.getMyApplication()).getNextStartedActivity() != null) {
                // what the start opened
            }
            RxdUtils.rXDAdvanceDetection(main);
            Activity check = started();
            assertEquals(AdvanceDetectionActivity.class, check.getClass());
            ((EditText) check.findViewById(R.id.et_vin)).setText("LFWSRXRJ8K1A00001");
            // The check is clicked only after the VIN is typed; settling afterwards lets its
            // answer fill the menu list read next.
            check.findViewById(R.id.btn_check).performClick();
            BoxSession.settle();
            RecyclerView menus = check.findViewById(R.id.diagnose_recycler_view);
            // Every listed item whose shown text contains the battery-check label gets its menu
            // button clicked.
            for (View item : BoxSession.items(menus)) {
                if (BoxSession.shown(item).contains("电池检测")) item.findViewById(R.id.bt_menu).performClick();
            }
            Activity battery = started();
            assertEquals(BatteryActivity.class, battery.getClass());
            String shown = BoxSession.shown(battery);
            // The expected text has the readings in the order the page shows them, one per line as
            // BoxSession.shown joins them; the whole text is the failure message.
            assertTrue(shown, shown.contains("25°C\n11.9V\n12%\n96%\n24°C\n11.8V\n10%\n95%\n10%\n95%\n有效"));

            // The title bar's action is the way into the history screen; without one, action()
            // returns null and this line throws.
            action(battery.getWindow().getDecorView()).performClick();
            Activity history = started();
            assertEquals(BatteryDetailInfoActivity.class, history.getClass());
            history.findViewById(R.id.tvSelectParam).performClick();
            history.findViewById(R.id.tv_param_name11).performClick();
            // yesterday, as the date dialog's confirm hands it on (Robolectric cannot lay out its calendar)
            String yesterday = new java.text.SimpleDateFormat("yyyy-M-d").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
            // The range covers all of yesterday in the dialog's unpadded year-month-day format,
            // with times from 0:0 to 23:59, handed straight to the listener that the dialog's
            // confirm would call.
            confirm(history).onConfirmClick(yesterday + " 0:0", yesterday + " 23:59");
            history.findViewById(R.id.tvSearch).performClick();
            BoxSession.settle();

            // the alarm's state at each of yesterday's readings, and where it was on
            LineChart chart = history.findViewById(R.id.lineChart);
            // Five values in the chart's first data set mean one point for each of yesterday's
            // readings of the chosen parameter.
            assertEquals(5, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues().size());
            RecyclerView locations = history.findViewById(R.id.recyclerViewLocation);
            assertEquals(1, locations.getChildCount());
            // The single location row must match exactly, including the trailing newline that
            // shown() adds after each text.
            assertEquals("上海市静安区秣陵路303号\n", BoxSession.shown(locations));
        } finally {
            BoxSession.end();
        }
    }
}
