/*
 * Opens the INI page of a connected EDC17 box, types 95 into the first row and fires the title
 * bar's second menu item. It then expects a condition prompt, expects the box to keep its old
 * value until the prompt is confirmed, and expects 95 to be read back after that.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.widget.IniInfoFormView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.BoxSession;

/** 写入 on the INI page asks for the vehicle's condition first and writes the typed value only once that is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class IniInfoWriteTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void writeIsConfirmedFirst() throws Exception {
        Activity screen = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$diagnosis$ini_info");
        ListView rows = screen.findViewById(R.id.ini_classify_ListView);
        // Advancing the looper a second per poll lets the list lay out its first row.
        BoxSession.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return rows.getChildCount() > 0;
        });
        ((IniInfoFormView) rows.getChildAt(0)).getTextView().setText("95");
        // Index 1 in the title bar's menu is taken as the write item.
        PopMenuItem write = BoxSession.fragment(((FragmentActivity) screen).getSupportFragmentManager(), DefaultIniInfoFragment.class)
                .getTitleBarDelegate().getMenuWrapper().getMenuItems().get(1);
        write.getAction().accept(write);
        BoxSession.waitFor(() -> BoxSession.dialog().contains("请先填写新的车辆状况"));

        assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("请先填写新的车辆状况"));
        // Before confirming, the box's first item still reads its earlier value, 89, so nothing
        // has been written yet.
        assertEquals("89", CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute().infos.get(0).value);
        BoxSession.confirm();
        // Row 0 on screen maps to infos.get(0) on the box; the poll allows for the write finishing
        // some time after the confirm.
        BoxSession.waitFor(() -> "95".equals(CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute().infos.get(0).value));
        assertEquals("95", CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute().infos.get(0).value);
    }
}
