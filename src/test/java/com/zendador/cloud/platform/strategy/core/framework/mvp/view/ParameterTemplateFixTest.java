/*
 * Saves every parameter on an EDC17 parameter screen as a template named 常用 and opens the local
 * template list for the ParameterTest category. It then opens the one saved template and uses it,
 * and checks that the parameter screen shows that name with all five parameters chosen. Events
 * posted through TestTemplateParameterEvent drive the select-all and create-template steps, and
 * the waits cover work done off the main thread.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BoxSession;

/** A parameter template saved on the parameter screen, listed among the local templates and used there again. */
@RunWith(RobolectricTestRunner.class)
public class ParameterTemplateFixTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void savedTemplateIsListedAndUsedOnTheParameterScreen() throws Exception {
        // a phone is in touch mode, where the template tabs take no focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity screen = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$diagnosis$parameter_test");
        // the box's parameters are read on its threads
        BoxSession.waitFor(() -> ((ListView) screen.findViewById(R.id.parameter_list_view)).getCount() > 0);
        // Everything is selected before the template is made, so the template takes all the
        // parameters.
        TestTemplateParameterEvent.selectAll().post(true);
        TestTemplateParameterEvent.createTemplate().post(ParameterTemplateCategory.ParameterTest);
        // The create event opens the naming dialog, which is the latest dialog at this point.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_add_template_name)).setText("常用");
        name.findViewById(R.id.dialog_add_template_save).performClick();
        // The selection is cleared again, so the (5/5) checked at the end comes from using the
        // template rather than from this selection.
        TestTemplateParameterEvent.selectAll().post(false);
        // the name's check and the save run on the store's threads: saved when the app says so
        BoxSession.waitFor(() -> BoxSession.toasts().contains(screen.getString(R.string.parameter_test_tips_template_added_success)));

        // The category is passed as the string from getCategory, the same category the template
        // was saved under.
        RouterWrapper.newBuilder(screen).setRouterName("detection$parameter_template").setParams(RouterWrapper.ParameterBuilder.create()
                .addParam("category", ParameterTemplateCategory.ParameterTest.getCategory()).build()).build().start();
        Activity list = BoxSession.next(screen);
        RecyclerView.Adapter templates = ((RecyclerView) list.findViewById(R.id.parameter_template_listView)).getAdapter();
        // and the list reads the store on them when it shows
        BoxSession.waitFor(() -> templates.getItemCount() > 0);
        // Exactly one template, the one just saved, is expected.
        assertEquals(1, templates.getItemCount());

        // A holder is made and bound for position 0 directly, so the click runs the listener the
        // adapter binds to a row without relying on the RecyclerView's own layout.
        RecyclerView.ViewHolder row = templates.createViewHolder(list.findViewById(R.id.parameter_template_listView), templates.getItemViewType(0));
        templates.bindViewHolder(row, 0);
        row.itemView.performClick();
        Activity detail = BoxSession.next(list);
        BoxSession.settle();
        // Index 1 in the edit screen's title menu is taken as the use item.
        PopMenuItem use = ((DefaultParameterTemplateEditFragment) BoxSession.fragment(((androidx.fragment.app.FragmentActivity) detail)
                .getSupportFragmentManager(), DefaultParameterTemplateEditFragment.class)).getTitleBarDelegate().getMenuWrapper().getMenuItems().get(1);
        use.getAction().accept(use);
        BoxSession.settle();
        String shown = BoxSession.shown(screen);
        // The template's name followed by a newline, and five of five parameters chosen.
        assertTrue(shown, shown.contains("常用\n") && shown.contains("(5/5)"));
    }
}
