/*
 * Robolectric test that puts RepairPriceAdapter with one confirmed quote row into a laid-out
 * RecyclerView, taps that row's add button, types a padded price into the new second row and taps
 * its send button. The test instance subscribes to the default EventBus only around that last
 * click and records the posted event, which must carry the trimmed price, status "100" and the
 * first row's work order code.
 */
package com.welvivik.fax.station.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytevel.model.QueryPriceModel;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.RepairPriceMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Quoting a repair price: after a confirmed quote a new one can be added, filled in and sent for the work order. */
@RunWith(RobolectricTestRunner.class)
public class RepairPriceAdapterTest {
    /**
     * Filled by the subscriber below while registered; expected to hold exactly one event after
     * the send click.
     */
    private final List<RepairPriceMsgEvent> sent = new ArrayList<>();

    @Subscribe
    public void on(RepairPriceMsgEvent event) {
        sent.add(event);
    }

    /**
     * Measures and lays out at a fixed 1080 by 5000 pixels so the adapter binds its rows and
     * getChildAt can return them.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    @Test
    public void newQuoteAfterAConfirmedOneIsSentForTheWorkOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QueryPriceModel confirmed = new QueryPriceModel();
        confirmed.setStatus("2");
        confirmed.setOffer("1200");
        confirmed.setWoCode("WO-9");
        List<QueryPriceModel> rows = new ArrayList<>();
        rows.add(confirmed);
        RepairPriceAdapter adapter = new RepairPriceAdapter(R.layout.activity_repair_offer_item, rows, 2);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        View add = list.getChildAt(0).findViewById(R.id.ro_price_add);
        assertTrue(add.isEnabled());
        // A confirmed row's price field takes no focus, so its offer is read-only.
        assertFalse(list.getChildAt(0).findViewById(R.id.ro_price_text).isFocusable());
        add.performClick();
        // Laid out again so the row added by the click is bound as child 1.
        layout(list);
        assertEquals(2, adapter.getData().size());

        View quote = list.getChildAt(1);
        ((EditText) quote.findViewById(R.id.ro_price_text)).setText(" 1500 ");
        // Unregistering in finally keeps this instance off the shared default bus even if the
        // click throws.
        EventBus.getDefault().register(this);
        try {
            quote.findViewById(R.id.ro_again_price_btn).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(1, sent.size());
        assertEquals("1500", sent.get(0).getOffer());
        assertEquals("100", sent.get(0).getStatus());
        assertEquals("WO-9", sent.get(0).getWoCode());
    }
}
