/*
 * Walks the spare-parts screens against the station server. It covers parts searched, their
 * warehouse stock and a warehouse's details; stock asked with longitude 0 or with the server
 * closed; paging of the stock list by finger drags; and the heavy-truck logistics orders with
 * their search, paging and tracks. Helpers unwrap the pull-to-refresh list and build rows straight
 * from its adapter. Others tell whether a view is covered, and wait while advancing the main
 * looper's clock so that refresh animations can finish. The test that changes the location
 * settings restores them in a finally block.
 */
package com.welvivik.fax.station.modules.spareparts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.Places;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import testsupport.StationServerRule;

/** Spare parts from the personal centre: parts searched, their stock in the warehouses and a warehouse's details; the logistics orders and their tracks. */
@RunWith(RobolectricTestRunner.class)
public class SparePartsStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    /**
     * The pull-to-refresh widget wraps a plain ListView; counts and header offsets are read from
     * that inner view.
     */
    private static ListView rows(View list) {
        return ((PullToRefreshListView) list).getRefreshableView();
    }

    private static View row(ListView list, int index) {
        // Builds the view for a data index by skipping the header rows, without the row being on
        // screen; with one header, index -1 gives position 0, the header itself.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** Whether a user sees the view: shown on screen, and not under an opaque view drawn after it that holds its whole area. */
    private static boolean seen(View view) {
        Rect area = new Rect();
        Rect over = new Rect();
        // A view that is not shown, or that lies wholly off screen, is unseen before any covering
        // is checked.
        if (!view.isShown() || !view.getGlobalVisibleRect(area)) {
            return false;
        }
        // Climbs from the view to the root; at each level only the siblings after it are checked,
        // since those are drawn above it.
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View top = parent.getChildAt(i);
                // Only an opaque background counts as covering, and the covering view must hold
                // the whole visible area; a partial overlap leaves the view seen.
                if (top.isShown() && top.getBackground() != null && top.getBackground().getOpacity() == PixelFormat.OPAQUE
                        && top.getGlobalVisibleRect(over) && over.contains(area)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Waits as StationServerRule.await does while the main looper's clock moves on: the refresh layout animates its loads and refreshes. */
    private static void awaitAnimated(java.util.function.BooleanSupplier done) throws InterruptedException {
        StationServerRule.await(() -> {
            // Each try advances the main looper by 20 ms of clock time, so that animations driven
            // by posted callbacks move on between checks.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** Loads the 11 heavy-truck orders (pages of 10) to the end, pulls to refresh (the first page again), loads more and refreshes once more. */
    private static void loadToTheEndAndRefreshTwice(SmartRefreshLayout refresh, RecyclerView list) throws InterruptedException {
        // Runs twice, so that a refresh after the list was loaded to its end must allow loading
        // more again; with pages of 10, the 11 orders come as pages of 10 and 1.
        for (int i = 0; i < 2; i++) {
            assertTrue(refresh.autoLoadMore());
            awaitAnimated(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 11 && refresh.getState() == RefreshState.None);
            assertFalse(refresh.autoLoadMore()); // the last page: no more data
            assertTrue(refresh.autoRefresh());
            // A refresh goes back to the first page, so the list drops from 11 rows to 10.
            awaitAnimated(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 10 && refresh.getState() == RefreshState.None);
        }
    }

    @Test
    public void partsFoundShowTheirStockAndWarehouse() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        Activity select = StationServerRule.open(SparePartsSelectActivity.class, null);
        ((EditText) select.findViewById(R.id.spare_edit)).setText("滤");
        // Searching for 滤 lists three parts. The first and third are added before the selection
        // button opens the stock screen.
        select.findViewById(R.id.spare_glass).performClick();
        ListView parts = rows(select.findViewById(R.id.spare_recyclerview));
        StationServerRule.await(() -> parts.getAdapter().getCount() - parts.getHeaderViewsCount() - parts.getFooterViewsCount() == 3);
        row(parts, 0).findViewById(R.id.spare_button_add).performClick();
        row(parts, 2).findViewById(R.id.spare_button_add).performClick();
        // Index -1 is the last header row, which holds the selection button.
        row(parts, -1).findViewById(R.id.spare_button_select).performClick();

        // The intent that the search screen started carries the chosen parts to the stock screen.
        Activity stock = StationServerRule.open(SparePartsInfoActivity.class, shadowOf(select).getNextStartedActivity());
        // Both filters are set before the rows are awaited, so that the rows checked answer these
        // filters.
        stock.findViewById(R.id.tv_type_bpzx).performClick();
        stock.findViewById(R.id.tv_radius_world).performClick();
        ListView warehouses = rows(stock.findViewById(R.id.listview));
        StationServerRule.await(() -> warehouses.getAdapter().getCount() > warehouses.getHeaderViewsCount() + warehouses.getFooterViewsCount());
        View first = row(warehouses, 0);
        // The first warehouse row shows its name and the two stock figures, joined so that a
        // failure shows all three.
        assertEquals("长春备品中心 120 0", ((TextView) first.findViewById(R.id.tv_position)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_spare_part1)).getText() + " " + ((TextView) first.findViewById(R.id.tv_spare_part2)).getText());

        // The position passed counts the header rows, as the list itself would when a row is
        // tapped.
        warehouses.performItemClick(first, warehouses.getHeaderViewsCount(), 0);
        Activity warehouse = StationServerRule.open(WareHouseInfoActivity.class, shadowOf(stock).getNextStartedActivity());
        TextView name = warehouse.findViewById(R.id.textview_title);
        StationServerRule.await(() -> name.getText().length() > 0);
        assertEquals("长春备品中心 0431-85100001", name.getText() + " " + ((TextView) warehouse.findViewById(R.id.textview_phone)).getText());
    }

    /** A position of longitude 0 asks no stock and closes the progress dialog. */
    @Test
    public void stockWithoutAPositionClosesItsProgress() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        // The position is kept in these shared settings; the old longitude is saved so that the
        // finally block can put it back for other tests.
        Properties settings = Places.settings();
        String longitude = settings.getProperty("location.longitude");
        settings.setProperty("location.longitude", "0");
        try {
            ArrayList<String> parts = new ArrayList<>(Arrays.asList("1"));
            StationServerRule.open(SparePartsInfoActivity.class, new Intent()
                    .putStringArrayListExtra("partsIdList", parts).putStringArrayListExtra("partsNameList", parts));
            // Runs every pending main-thread task, so that the request and the dialog's closing
            // are done before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            settings.setProperty("location.longitude", longitude);
        }
    }

    /** A filter that fails to load (the server is down) leaves none of the last filter's rows in the list. */
    @Test
    public void stockOfAFilterThatFailsShowsNoOldRows() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        ArrayList<String> parts = new ArrayList<>(Arrays.asList("P1001"));
        Activity stock = StationServerRule.open(SparePartsInfoActivity.class, new Intent()
                .putStringArrayListExtra("partsIdList", parts).putStringArrayListExtra("partsNameList", parts));
        stock.findViewById(R.id.tv_type_bpzx).performClick();
        stock.findViewById(R.id.tv_radius_world).performClick();
        ListView warehouses = rows(stock.findViewById(R.id.listview));
        // The count with no data rows: headers and footers only.
        int none = warehouses.getHeaderViewsCount() + warehouses.getFooterViewsCount();
        StationServerRule.await(() -> warehouses.getCount() > none);
        // With the server closed, the next filter's request fails.
        station.server.close();
        Thread.sleep(1100); // a second after the last radius tap, as the filters ask
        stock.findViewById(R.id.tv_radius_1000).performClick();
        StationServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The list is back to headers and footers only: the earlier rows are cleared even though
        // the request failed.
        assertEquals(none, warehouses.getCount());
    }

    /** Scrolls the list to its end, then a finger pulls it up by 400 px, as a user asks for the next page. */
    private static void pullUp(Activity screen, PullToRefreshListView list) {
        // Scrolls by 100 px, at most 100 times, until the last row is visible, so that the drag
        // starts with the list at its end.
        for (int i = 0; i < 100 && rows(list).getLastVisiblePosition() < rows(list).getCount() - 1; i++) {
            rows(list).scrollListBy(100);
        }
        // Lets the scroll settle before the list's on-screen area is measured.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Rect area = new Rect();
        list.getGlobalVisibleRect(area);
        // The drag starts 5 px above the list's bottom edge at its horizontal centre and moves up
        // 400 px.
        StationServerRule.dragUp(screen, area.exactCenterX(), area.bottom - 5, 400);
    }

    /** A pull-up adds the second page; a tap on the radius already chosen then keeps the pages loaded: the next pull-up finds the last page shown and adds no rows twice. */
    @Test
    public void radiusTappedAgainAfterAPullUpAddsNoPageTwice() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        synchronized (station.server) {
            // Each copy of the first warehouse is placed at one point and typed as a service
            // station; 35 rows come as a page of 30 and a second page of 5.
            for (int i = 0; i < 35; i++) { // service stations around the device's position: two pages of 30
                JsonObject near = station.server.store.get("warehouses").get(0).getAsJsonObject().deepCopy();
                near.addProperty("whId", "S" + i);
                near.addProperty("whType", "3");
                near.addProperty("whTypeName", "服务站");
                near.addProperty("latitude", "39.908823");
                near.addProperty("longitude", "116.397470");
                station.server.store.get("warehouses").add(near);
            }
        }
        ArrayList<String> parts = new ArrayList<>(Arrays.asList("P1001"));
        Activity stock = StationServerRule.open(SparePartsInfoActivity.class, new Intent()
                .putStringArrayListExtra("partsIdList", parts).putStringArrayListExtra("partsNameList", parts));
        PullToRefreshListView list = stock.findViewById(R.id.listview);
        int none = rows(list).getHeaderViewsCount() + rows(list).getFooterViewsCount();
        // The first page stops at 30 of the 35 rows.
        StationServerRule.await(() -> rows(list).getCount() - none == 30);
        pullUp(stock, list);
        // The pull-up must bring the last 5 rows, 30 + 5 = 35, and end its refreshing.
        awaitAnimated(() -> rows(list).getCount() - none == 35 && !list.isRefreshing());
        // The radius already chosen is tapped again; the rows paged in must stay.
        stock.findViewById(R.id.tv_radius_100).performClick();
        pullUp(stock, list);
        // If the second page were added again the count would be 40; it must stay 35.
        awaitAnimated(() -> !list.isRefreshing() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(35, rows(list).getCount() - none);
    }

    @Test
    public void heavyTruckOrdersListTheirTracks() throws Exception {
        // The main screen's tab at index 4 holds the entry to the heavy-truck orders.
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        View heavy = main.findViewById(R.id.view_my_part_track_heavy);
        // The entry is awaited until visible before it is clicked.
        StationServerRule.await(() -> heavy.getVisibility() == View.VISIBLE);
        heavy.performClick();
        Activity orders = StationServerRule.open(SaleOrderListActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView orderList = orders.findViewById(R.id.spl_recycler_view);
        StationServerRule.await(() -> orderList.getLayoutManager().findViewByPosition(0) != null);
        // On failure the message shows every text of the list.
        assertTrue(StationServerRule.texts(orderList), StationServerRule.texts(orderList).contains("XS20261201"));
        // the title stands at the top of the window, the list below it shows two whole rows
        Rect title = new Rect();
        assertTrue(orders.findViewById(R.id.title_bar_title).getGlobalVisibleRect(title));
        // A top of 0 means nothing is laid out above the title bar.
        assertEquals(0, title.top);
        assertEquals(1, ((LinearLayoutManager) orderList.getLayoutManager()).findLastCompletelyVisibleItemPosition());
        // Pages the order list to its end and back, twice, before searching.
        loadToTheEndAndRefreshTwice(orders.findViewById(R.id.spl_refresh_layout), orderList);
        orders.findViewById(R.id.spl_search_layout).performClick();
        Activity search = StationServerRule.open(SparePartTrackSearchActivity.class, shadowOf(orders).getNextStartedActivity());
        EditText key = search.findViewById(R.id.pts_search_edit);
        // The key XS2026 yields the same 11 orders, so the search results page as the list did.
        key.setText("XS2026");
        shadowOf(search).setCurrentFocus(key); // the field typed in has the focus (Robolectric keeps it apart)
        search.findViewById(R.id.pts_search_image).performClick();
        StationServerRule.await(() -> StationServerRule.texts(search.findViewById(R.id.pts_refreshlayout)).contains("XS20261201"));
        loadToTheEndAndRefreshTwice(search.findViewById(R.id.pts_refreshlayout), search.findViewById(R.id.pts_result_recyclerview));
        BaseQuickAdapter<?, ?> found = (BaseQuickAdapter<?, ?>) search.<RecyclerView>findViewById(R.id.pts_result_recyclerview).getAdapter();
        // After the last refresh the results hold 10 rows again, so a load more must start and
        // bring the 11th.
        assertTrue(search.<SmartRefreshLayout>findViewById(R.id.pts_refreshlayout).autoLoadMore());
        awaitAnimated(() -> found.getData().size() == 11);
        key.setText("XS20261111"); // a new search after a load more shows its own rows alone
        search.findViewById(R.id.pts_search_image).performClick();
        StationServerRule.await(() -> found.getData().size() != 11);
        // Only one order matches XS20261111; appended rows would have made 12.
        assertEquals(1, found.getData().size());
        // A key with no match brings up the empty view.
        key.setText("XS1999");
        search.findViewById(R.id.pts_search_image).performClick();
        View empty = search.findViewById(R.id.pts_search_empty);
        StationServerRule.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据|", StationServerRule.texts(empty));
        RecyclerView rows = search.findViewById(R.id.pts_result_recyclerview);
        assertEquals(1, rows.getChildCount()); // the last search's row, still in the list
        // The old row is still a child of the list, but the empty view covers it, so only the
        // empty view is seen.
        assertTrue(seen(empty));
        assertFalse(seen(rows.getChildAt(0)));

        // The first order on the list screen opens its tracks, of which there are two.
        orderList.getLayoutManager().findViewByPosition(0).performClick();
        Activity tracks = StationServerRule.open(SparePartTrackActivity.class, shadowOf(orders).getNextStartedActivity());
        RecyclerView trackList = tracks.findViewById(R.id.sst_recycler_view);
        StationServerRule.await(() -> trackList.getAdapter().getItemCount() == 2 && trackList.getLayoutManager().findViewByPosition(0) != null);
        // A track row opens its details, whose state must read 已发货 (shipped).
        trackList.getLayoutManager().findViewByPosition(0).performClick();
        Activity details = StationServerRule.open(SparePartTrackDetailsActivity.class, shadowOf(tracks).getNextStartedActivity());
        TextView state = details.findViewById(R.id.pt_state);
        StationServerRule.await(() -> state.getText().toString().contains("已发货"));
    }
}
