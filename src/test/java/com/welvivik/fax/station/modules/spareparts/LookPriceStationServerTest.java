/*
 * Drives the price tab of the parts selection screen against the station server. After login it
 * switches the pager to its second page, finds that tab's fragment view and waits for the tab's
 * first six rows. It then adds 21 matching parts to the server's price store and searches for
 * them, expecting a first page of 20 and a 21st row from a load more. A last search for another
 * name checks that the list is replaced, not appended to.
 */
package com.welvivik.fax.station.modules.spareparts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.adapter.LookPriceAdapter;
import com.welvivik.fax.station.modules.spareparts.beans.LookPriceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.StationServerRule;

/** The spare-parts screen's 看价格 tab: prices of the parts whose name or number holds what is typed, asked over HTTPS. */
@RunWith(RobolectricTestRunner.class)
public class LookPriceStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void typedNameListsThePricesOfMatchingParts() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        SparePartsSelectActivity screen = StationServerRule.open(SparePartsSelectActivity.class, null);
        ((ViewPager) screen.findViewById(R.id.sps_viewpager)).setCurrentItem(1);
        // The fragment exists only once the pager shows it, so the lookup is retried until await
        // gets a non-null view.
        View tab = StationServerRule.await(() -> screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LookPriceFragment).findFirst().map(f -> f.getView()).orElse(null));
        RecyclerView list = tab.findViewById(R.id.my_recycler_view);
        LookPriceAdapter adapter = (LookPriceAdapter) list.getAdapter();
        // Waits for the tab's first six rows, so that later size checks cannot be met by that
        // first load.
        StationServerRule.await(() -> adapter.getData().size() == 6);
        synchronized (station.server) { // 21 test parts: a search for them fills one page of 20 and a second one
            JsonArray prices = station.server.store.get("sparePrices");
            for (int i = 1; i <= 21; i++) {
                // Each copy of the first price row keeps its other fields and gets a unique number
                // and a name that the search below matches.
                JsonObject part = prices.get(0).getAsJsonObject().deepCopy();
                part.addProperty("spareNo", "M7-" + i);
                part.addProperty("spareName", "M7测试件" + i);
                prices.add(part);
            }
        }

        EditText search = tab.findViewById(R.id.lp_edit);
        shadowOf(screen).setCurrentFocus(search); // the field that was tapped to type in it
        search.setText("M7测试件");
        tab.findViewById(R.id.lp_search_image).performClick();
        // A first page of 20 is one short of the 21 parts added, so a further page must exist.
        StationServerRule.await(() -> adapter.getData().size() == 20);
        SmartRefreshLayout refresh = tab.findViewById(R.id.my_smart_refresh_layout);
        // autoLoadMore returns true when the layout starts a load; the wait below needs the 21st
        // row and the layout back at rest.
        assertTrue(refresh.autoLoadMore());
        StationServerRule.await(() -> adapter.getData().size() == 21 && refresh.getState() == RefreshState.None);
        search.setText("滤清器"); // a new search after a load more shows its own rows alone
        tab.findViewById(R.id.lp_search_image).performClick();

        // The list keeps its 21 rows until the new answer replaces them, so the first other size
        // is taken as the result.
        List<LookPriceBean.ListBean> shown = StationServerRule.await(() -> {
            List<LookPriceBean.ListBean> rows = adapter.getData();
            return rows.size() != 21 ? rows : null;
        });
        // Three parts match 滤清器; if the new rows had been appended to the 21, the count would be
        // 24.
        assertEquals(3, shown.size());
        assertEquals("机油滤清器 86.00", shown.get(0).getSpareName() + " " + shown.get(0).getSparePrice());
    }
}
