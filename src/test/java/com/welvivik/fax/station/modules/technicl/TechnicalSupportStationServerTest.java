package com.welvivik.fax.station.modules.technicl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvivik.fax.station.R;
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
        assertEquals(1, recycler.getAdapter().getItemCount());
    }

    @Test
    public void detailsShowTheApplicationsFaultAndState() throws Exception {
        Intent open = new Intent().putExtra("applyCode", "TS0001").putExtra("type", TechnicalState.DOING);
        Activity details = StationServerRule.open(TechnicalDetailsActivity.class, open);

        TextView fault = details.findViewById(R.id.tv_fault_phenomenon_content);
        StationServerRule.await(() -> fault.getText().length() > 0);
        assertEquals("冷启动困难", fault.getText().toString());
        assertEquals("处理中", ((TextView) details.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void applicationForAWorkOrderIsSubmittedWithItsSupportType() throws Exception {
        Activity apply = StationServerRule.open(ApplyTechnicalSupportActivity.class,
                new Intent().putExtra("woCode", "WO20260002"));
        PopupWindow types = StationServerRule.await(() -> {
            apply.findViewById(R.id.tv_support_type).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        });
        RecyclerView typeList = types.getContentView().findViewById(R.id.rv_support_type);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) typeList.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, typeList, 1);
        ((EditText) apply.findViewById(R.id.et_fault_content)).setText("仪表无显示");

        apply.findViewById(R.id.tv_submit).performClick();

        StationServerRule.await(apply::isFinishing);
        JsonObject kept = application("woCode", "WO20260002");
        assertEquals("GEARBOX 仪表无显示 DOING", kept.get("supportType").getAsString() + " " + kept.get("faultContent").getAsString()
                + " " + kept.get("status").getAsString());
    }

    @Test
    public void ratingOfADoneApplicationIsKept() throws Exception {
        Activity rate = StationServerRule.open(ConfirmRateActivity.class, new Intent().putExtra("applyCode", "TS0002"));
        rate.findViewById(R.id.tv_question_one).performClick();
        ((RatingBar) rate.findViewById(R.id.rating_rate)).setRating(4);
        ((EditText) rate.findViewById(R.id.et_description)).setText("响应及时");

        rate.findViewById(R.id.tv_submit).performClick();

        StationServerRule.await(rate::isFinishing);
        JsonObject kept = application("applyCode", "TS0002");
        assertEquals("4 响应及时", kept.get("commentStar").getAsString() + " " + kept.get("otherComment").getAsString());
        assertTrue(kept.get("record").toString().contains("评价"));
    }
}
