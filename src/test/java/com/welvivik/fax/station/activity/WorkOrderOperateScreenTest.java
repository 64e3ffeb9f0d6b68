/*
 * Builds the operate screen directly with Robolectric, with no server, from an order parsed from
 * JSON after storing a signed-in user with a token. The screen must stay open and the
 * plate-province label must start at 京. Opening the picker and pressing finish must close the
 * dialog and leave 京 in place.
 */
package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytevel.model.WorkOrder;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A status-3 order of this station opens its operate screen, whose province picker sets the plate's province. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderOperateScreenTest {

    @Test
    public void statusThreeOrderOpensWithItsPlatePicker() {
        MyApplication.getMyApplication().setUserInfo("u1",
                new Gson().fromJson("{\"accountId\":\"u1\",\"token\":\"T-1\"}", UserInfo.class));
        // The order is parsed rather than built, so only these keys are set and every other field
        // keeps its default.
        WorkOrder job = new Gson().fromJson("{\"status\":3,\"iconStatus\":\"3\",\"ownerFalg\":\"1\",\"woCode\":\"WO-1\",\"vin\":\"LVIN0000000000001\",\"commodityCar\":\"0\"}", WorkOrder.class);
        // putExtra accepts the WorkOrder only as a Serializable or Parcelable, and the screen
        // reads it back from the job extra.
        Intent intent = new Intent().putExtra("job", job).putExtra("type", "1");

        WorkOrderOperateActivity screen = Robolectric.buildActivity(WorkOrderOperateActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        TextView province = screen.findViewById(R.id.text_car);
        assertEquals("京", province.getText().toString());

        screen.findViewById(R.id.ll_picker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Finish is pressed with the wheel left where it opened, so the label must keep its first
        // value.
        picker.findViewById(R.id.tv_finish).performClick();
        assertFalse(picker.isShowing());
        assertEquals("京", province.getText().toString());
    }
}
