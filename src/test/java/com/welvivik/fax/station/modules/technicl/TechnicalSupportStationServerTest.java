/*
 * Drives the technical-support screens against the station server after logIn, which runs before
 * each test. It covers the list and its big-customer tag, and an application's details with their
 * history records and materials. It also covers a new application for a work order and its
 * withdrawal, the rating that completes an application, the entry from a work order's details, and
 * the expert lookup, which also starts platform and message servers. application finds a kept
 * application by one field; tests change it before opening a screen, or read it after a submit to
 * check what the screens sent.
 */
package com.welvivik.fax.station.modules.technicl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.modules.feedconfirm.ConfirmRateActivity;
import com.welvivik.fax.station.modules.technicl.activity.ApplyTechnicalSupportActivity;
import com.welvivik.fax.station.modules.technicl.activity.TechnicalDetailsActivity;
import com.welvivik.fax.station.modules.technicl.activity.TechnicalSupportActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.Socket;

import server.platform.MessageServer;
import server.platform.PlatformServer;
import testsupport.PlatformServers;
import testsupport.StationServerRule;

/** Technical support through its screens: the list, an application's details, a new application and the rating, kept by the station server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TechnicalSupportStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Before
    public void logIn() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
    }

    /**
     * Returns the first kept application whose field, read as a string, equals value, or null when
     * none matches. The object is the store's own element, so changes made to it show in the
     * server's answers.
     */
    private JsonObject application(String field, String value) {
        for (JsonElement e : station.server.store.get("supportApplies")) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listShowsTheStationsOpenApplications() throws Exception {
        Activity list = StationServerRule.open(TechnicalSupportActivity.class, null);

        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        StationServerRule.await(() -> recycler.getAdapter().getItemCount() > 0);
        // After the first answer the list must hold exactly one row.
        assertEquals(1, recycler.getAdapter().getItemCount());
    }

    @Test
    public void bigCustomersApplicationShowsItsTag() throws Exception {
        // Set before the screen opens, so that its first answer already carries the flag.
        application("applyCode", "TS0001").addProperty("bigCustomer", 1);
        Activity list = StationServerRule.open(TechnicalSupportActivity.class, null);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        View tag = StationServerRule.await(() -> { // until the answer comes, position 0 is the list's empty view
            View row = recycler.getLayoutManager().findViewByPosition(0);
            return row == null ? null : row.findViewById(R.id.tv_big_customer);
        });
        assertEquals(View.VISIBLE, tag.getVisibility());
    }

    @Test
    public void detailsShowTheApplicationsFaultAndState() throws Exception {
        // TechnicalState.DOING is passed as the type, which the screen shows as 处理中 (in progress).
        Intent open = new Intent().putExtra("applyCode", "TS0001").putExtra("type", TechnicalState.DOING);
        Activity details = StationServerRule.open(TechnicalDetailsActivity.class, open);

        TextView fault = details.findViewById(R.id.tv_fault_phenomenon_content);
        StationServerRule.await(() -> fault.getText().length() > 0);
        assertEquals("冷启动困难", fault.getText().toString());
        assertEquals("处理中", ((TextView) details.findViewById(R.id.tv_type)).getText().toString());
    }

    /**
     * Opens one application's details for one account, with the type set to DOING.
     */
    private static Activity details(String applyCode, String accountName) {
        return StationServerRule.open(TechnicalDetailsActivity.class, new Intent().putExtra("applyCode", applyCode)
                .putExtra("type", TechnicalState.DOING).putExtra("accountName", accountName));
    }

    @Test
    public void applicationForAWorkOrderIsListedAndCanBeWithdrawn() throws Exception {
        Activity apply = StationServerRule.open(ApplyTechnicalSupportActivity.class,
                new Intent().putExtra("woCode", "WO20260002"));
        // The type field is clicked again on each try until a popup has been shown.
        PopupWindow types = StationServerRule.await(() -> {
            apply.findViewById(R.id.tv_support_type).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        });
        RecyclerView typeList = types.getContentView().findViewById(R.id.rv_support_type);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) typeList.getAdapter();
        // Position 1 is stored as the type GEARBOX and listed as 变速箱.
        adapter.getOnItemClickListener().onItemClick(adapter, typeList, 1);
        ((EditText) apply.findViewById(R.id.et_fault_content)).setText("仪表无显示");

        apply.findViewById(R.id.tv_submit).performClick();

        // The screen finishes once the submit is answered, and by then the store holds the new
        // application.
        StationServerRule.await(apply::isFinishing);
        JsonObject kept = application("woCode", "WO20260002");
        // Type, fault text and status are checked as one string, so that a failure shows all
        // three.
        assertEquals("GEARBOX 仪表无显示 DOING", kept.get("supportType").getAsString() + " " + kept.get("faultContent").getAsString()
                + " " + kept.get("status").getAsString());
        Activity listScreen = StationServerRule.open(TechnicalSupportActivity.class, null);
        RecyclerView list = listScreen.findViewById(R.id.recycler_view);
        // The new application joins TS0001, making two rows; the second is scrolled into view
        // before its texts are read.
        StationServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(1);
        StationServerRule.await(() -> list.getLayoutManager().findViewByPosition(1) != null
                && StationServerRule.texts(list.getLayoutManager().findViewByPosition(1)).contains("变速箱|K1A00002|"));

        list.getLayoutManager().findViewByPosition(1).performClick();
        Activity details = StationServerRule.open(TechnicalDetailsActivity.class, shadowOf(listScreen).getNextStartedActivity());
        View withdraw = details.findViewById(R.id.tv_withdraw);
        StationServerRule.await(() -> withdraw.getVisibility() == View.VISIBLE);
        withdraw.performClick();
        // Confirms the withdrawal with the dialog's right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip_2_button_right).performClick();
        StationServerRule.await(details::isFinishing);
        // kept is the store's own object, so the withdrawal shows in it: apply status 130 and
        // status DONE.
        assertEquals("130 DONE", kept.get("applyStatus").getAsString() + " " + kept.get("status").getAsString());
    }

    /**
     * A 1600 dp tall screen gives room to lay out both records and the reply's entries.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void lineJoinsEachRecordToTheNextAndTheNewReplyOffersTheExpertOnce() throws Exception {
        Activity details = details("TS0001", "zhangwei");
        RecyclerView records = details.findViewById(R.id.rv_history);
        StationServerRule.await(() -> records.getAdapter().getItemCount() == 2 && details.findViewById(R.id.loading).getVisibility() == View.GONE);
        records.scrollToPosition(1);
        View reply = StationServerRule.await(() -> records.getLayoutManager().findViewByPosition(1));
        RecyclerView entries = reply.findViewById(R.id.rv_support_text);
        // Waits until the reply's second entry is laid out, then takes the first.
        View first = StationServerRule.await(() -> entries.getLayoutManager().findViewByPosition(1) == null ? null : entries.getLayoutManager().findViewByPosition(0));
        // 0 is VISIBLE and 8 is GONE: the line shows under the first record but not the last, and
        // the expert link only on the reply's first entry.
        assertEquals("line 0 8 expert 0 8", "line " + records.getLayoutManager().findViewByPosition(0).findViewById(R.id.view_service_line).getVisibility()
                + " " + reply.findViewById(R.id.view_service_line).getVisibility() + " expert " + first.findViewById(R.id.tv_remote_repair).getVisibility()
                + " " + entries.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_remote_repair).getVisibility());
    }

    @Test
    public void playMarkShowsOnTheVideoOfTheMaterialsAlone() throws Exception {
        // The materials are a video, type 3, followed by a picture, type 1.
        application("applyCode", "TS0001").add("materialsList", JsonParser.parseString("[{\"url\":\"v.mp4\",\"type\":3},{\"url\":\"p.png\",\"type\":1}]"));
        Activity details = details("TS0001", "zhangwei");
        RecyclerView images = details.findViewById(R.id.rv_image);
        View picture = StationServerRule.await(() -> images.getLayoutManager().findViewByPosition(1));
        // 0 and 8 are VISIBLE and GONE: the play mark shows on the video only.
        assertEquals("0 8", images.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_pv).getVisibility()
                + " " + picture.findViewById(R.id.iv_pv).getVisibility());
    }

    @Test
    public void ratingOfAnApplicationInHandIsKeptAndCompletesIt() throws Exception {
        Activity details = details("TS0001", "zhangwei");
        View rate = details.findViewById(R.id.tv_upgrade);
        // The rate button is used once the bottom bar holding it is visible.
        StationServerRule.await(() -> details.findViewById(R.id.ll_buttom).getVisibility() == View.VISIBLE);
        rate.performClick();
        Activity rating = StationServerRule.open(ConfirmRateActivity.class, shadowOf(details).getNextStartedActivity());
        rating.findViewById(R.id.tv_question_one).performClick();
        ((RatingBar) rating.findViewById(R.id.rating_rate)).setRating(4);
        ((EditText) rating.findViewById(R.id.et_description)).setText("响应及时");

        rating.findViewById(R.id.tv_submit).performClick();

        StationServerRule.await(rating::isFinishing);
        JsonObject kept = application("applyCode", "TS0001");
        // Stars, comment, apply status 120 and status DONE are checked together.
        assertEquals("4 响应及时 120 DONE", kept.get("evaluateStar").getAsString() + " " + kept.get("otherComment").getAsString()
                + " " + kept.get("applyStatus").getAsString() + " " + kept.get("status").getAsString());
        // The application's record gains an entry containing 评价 (rating).
        assertTrue(kept.get("record").toString().contains("评价"));
    }

    @Test
    public void supportEntryOfAnOrderOpensItsApplication() throws Exception {
        com.sytevel.model.WorkOrder job = new com.sytevel.model.WorkOrder();
        job.setWoCode("WO20260003");
        job.setOwnerFalg("1"); // as the order's list row gives it
        Activity order = StationServerRule.open(NewWorkOrderDetails.class, new Intent().putExtra("job", job).putExtra("type", "1"));
        // Waits until the screen has filled its orderSupportBean field, read by reflection, before
        // the support entry is used.
        StationServerRule.await(() -> org.robolectric.util.ReflectionHelpers.getField(order, "orderSupportBean"));

        // Clicks the two views that lead to the order's support application.
        order.findViewById(R.id.rl_right).performClick();
        order.findViewById(R.id.ll_tec_left).performClick();

        Activity details = StationServerRule.next(TechnicalDetailsActivity.class); // past the permission check the details start
        TextView fault = details.findViewById(R.id.tv_fault_phenomenon_content);
        StationServerRule.await(() -> fault.getText().length() > 0);
        assertEquals("冷启动困难", fault.getText().toString());
    }

    @Test
    @Config(qualifiers = "h1600dp") // the details' lists share the screen's height: room for the reply
    public void expertOfAReplyIsAskedForAsThePlatformKnowsHim() throws Exception {
        // Starts a platform server and a message server linked to it, and logs an expert in on a
        // socket held open for the test; both servers stop in finally.
        PlatformServer platform = PlatformServers.start();
        MessageServer messages = PlatformServers.startMessageServer();
        platform.setMessageServer(messages);
        try (Socket expert = PlatformServers.loginExpert("expert1")) {
            Activity details = details("TS0001", "zhangwei");
            RecyclerView records = details.findViewById(R.id.rv_history);
            TextView fault = details.findViewById(R.id.tv_fault_phenomenon_content);
            StationServerRule.await(() -> records.getAdapter().getItemCount() == 2 && fault.getText().length() > 0); // both reads in
            records.scrollToPosition(1);
            View expertEntry = StationServerRule.await(() -> {
                View reply = records.getLayoutManager().findViewByPosition(1);
                return reply == null ? null : ((RecyclerView) reply.findViewById(R.id.rv_support_text)).getLayoutManager().findViewByPosition(0);
            });

            // Asking for the expert must show a dialog with his name, field and strengths.
            expertEntry.findViewById(R.id.tv_remote_repair).performClick();

            StationServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(StationServerRule.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("专家：Wang Qiang（发动机）"));
            assertTrue(StationServerRule.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("擅长：Engine electronics"));
            // The station server's log must hold the online-status request answered with 200.
            assertTrue(station.server.log.toString().contains("getExpertOnlineStatus -> 200"));
        } finally {
            platform.stop();
            messages.stop();
        }
    }
}
