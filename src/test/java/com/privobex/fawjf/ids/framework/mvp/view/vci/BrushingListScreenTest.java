package com.privobex.fawjf.ids.framework.mvp.view.vci;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvivik.fax.station.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;

/** The flash home and the online flash list share a layout: each shows only the buttons of its own state. */
@RunWith(RobolectricTestRunner.class)
public class BrushingListScreenTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void theEditButtonsShowOnlyInEditMode() throws Exception {
        Activity home = BoxSession.route(BoxSession.start(), "brush_writing_home");
        assertFalse(home.findViewById(R.id.tv_delete).isShown() || home.findViewById(R.id.tv_white_delete).isShown() || home.findViewById(R.id.btn_apply).isShown());

        Activity list = BoxSession.route(home, "vci_special_brush_list");
        BoxSession.settle();
        assertTrue(list.findViewById(R.id.btn_apply).isShown());
        assertFalse(list.findViewById(R.id.tv_delete).isShown());
        list.findViewById(R.id.btn_rewrite).performClick();
        BoxSession.idle();
        assertTrue(list.findViewById(R.id.tv_delete).isShown() && list.findViewById(R.id.cb_all_select).isShown());
        assertFalse(list.findViewById(R.id.btn_apply).isShown());
    }
}
