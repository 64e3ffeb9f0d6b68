package com.privobex.fawjf.ids.widget.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.BoxSession;

/** The tire-radius test on 动作测试: its manual preset and a cleared field leave the test usable. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTireRadiusTestScreenTest {

    @After
    public void end() throws Exception {
        BoxSession.useData(null);
        BoxSession.end();
    }

    @Test
    public void theManualPresetAndAClearedFieldLeaveTheTestUsable() throws Exception {
        Activity main = BoxSession.start();
        // a box whose engine ECU offers a tire-radius calibration: a preset of 520 mm, then manual entry
        File data = File.createTempFile("carbox", ".json");
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/carbox-stub.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"dynamicTests\": [", "\"dynamicTests\": [{\"sid\":4,\"name\":\"Tire radius\",\"classify\":\"Chassis\",\"modeCode\":\"CALIBRATIE_VEHICLE_TIRE_RADIUS\",\"status\":\"0\","
                        + "\"dynamicParameterInfos\":[{\"sid\":1,\"name\":\"Radius\",\"style\":1,\"minValue\":\"400\",\"maxValue\":\"600\",\"value\":\"\","
                        + "\"content\":[{\"content\":\"520mm\",\"value\":\"520\"},{\"content\":\"手动输入\",\"value\":\"\"}]}]},").getBytes(StandardCharsets.UTF_8));
        BoxSession.useData(data.getPath());
        Activity menu = BoxSession.next(BoxSession.connect(main, 1, "EDC17"));
        BoxSession.settle();
        BoxSession.awaitActionGap();
        for (View item : BoxSession.items(menu.findViewById(R.id.menu_recycleView))) {
            if (BoxSession.shown(item).contains("动作测试")) item.findViewById(R.id.item_content).performClick();
        }
        BoxSession.settle();
        // 请先填写车辆状况 -> 确定
        BoxSession.confirm();
        Activity page = BoxSession.next(menu);
        // the tire-radius test, first in the box's list, once the list is read
        BoxSession.waitFor(() -> page.findViewById(R.id.test_term_spinner) != null && ((Spinner) page.findViewById(R.id.test_term_spinner)).getCount() > 1);
        ((Spinner) page.findViewById(R.id.test_term_spinner)).setSelection(1);
        BoxSession.waitFor(() -> page.findViewById(R.id.spinner) != null && ((Spinner) page.findViewById(R.id.spinner)).getCount() > 1);

        // the manual preset opens the field, empty; out of range it shows the limit, cleared it stays empty and open, with the empty tip
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(1);
        BoxSession.settle();
        EditText field = page.findViewById(R.id.et_value);
        assertTrue(field.isEnabled());
        assertEquals("", field.getText().toString());
        field.setText("700");
        BoxSession.idle();
        assertTrue(BoxSession.toasts(), BoxSession.toasts().contains("Radius输入值不能大于600"));
        field.setText("");
        page.findViewById(R.id.setting_button).performClick();
        BoxSession.idle();
        assertTrue(field.isEnabled());
        assertTrue(BoxSession.toasts(), BoxSession.toasts().contains("Radius请输入400～600之间的数值"));
        // its tip closed, a value typed goes to the box
        BoxSession.confirm();
        field.setText("480");
        page.findViewById(R.id.setting_button).performClick();
        BoxSession.waitFor(() -> "480".equals(CarBoxManager.getInstance().getDynamicTestAction().readDynamicTestInfo().execute().infos.get(0).dynamicParameterInfos.get(0).value));
        assertEquals("480", CarBoxManager.getInstance().getDynamicTestAction().readDynamicTestInfo().execute().infos.get(0).dynamicParameterInfos.get(0).value);
    }
}
