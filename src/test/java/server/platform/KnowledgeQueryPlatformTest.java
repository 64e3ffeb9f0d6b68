/*
 * Exercises knowledge queries and the scheme list adapter against the platform rule's servers. Two
 * tests call the scheme query and the menu query directly and check the rows that come back. Two
 * drive KnowledgeSchemeAdapter on its own: once given the same list twice, and once with a removal
 * before a tap. One test walks the knowledge home screens through BoxSession and checks that the
 * no-data line appears only for a query that finds nothing.
 */
package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.AuxQueryActionImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.KnowledgeTheoryActionImpl;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;
import com.privobex.fawjf.sdk.ui.adapters.knowledge.KnowledgeSchemeAdapter;
import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** A knowledge query (type 4, schemes of a DTC) lists the matching entries of knowledge.tsv, on its screen too. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeQueryPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void schemeQueryListsTheMatchingEntries() {
        // Of the knowledge entries, only one matches code P0087 with the keyword "pump".
        ResponseResult<List<KnowledgeSchemeEntity>> result = ServiceApiManager.getInstance()
                .put(AuxQueryActionImpl.get().queryScheme(1, 10, 4, "P0087", "pump")).execute();
        assertEquals(1, result.getData().size());
        assertEquals("Fuel pump", result.getData().get(0).getName());
    }

    /** The scheme list given the same rows again still shows them, and leaves the rows as they were. */
    @Test
    public void schemeListGivenTheSameRowsAgainKeepsThem() {
        List<KnowledgeSchemeEntity> rows = ServiceApiManager.getInstance()
                .put(AuxQueryActionImpl.get().queryScheme(1, 10, 4, "P0087", "pump")).execute().getData();
        KnowledgeSchemeAdapter adapter = new KnowledgeSchemeAdapter();
        // setData is called twice with the same list; the count staying at 1 and rows.size()
        // staying at 1 show the rows are shown once and the caller's list is unchanged.
        adapter.setData(rows);
        adapter.setData(rows);
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, rows.size());
    }

    /** A scheme row that moves up when the row above it is removed reports its own entry when tapped. */
    @Test
    public void schemeRowMovedUpByARemovalReportsItsOwnEntry() {
        // A plain activity hosts the list with a linear layout manager, so the adapter's rows are
        // really laid out and their holders exist.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        KnowledgeSchemeEntity first = new KnowledgeSchemeEntity();
        KnowledgeSchemeEntity second = new KnowledgeSchemeEntity();
        KnowledgeSchemeAdapter adapter = new KnowledgeSchemeAdapter();
        adapter.setData(Arrays.asList(first, second));
        List<KnowledgeSchemeEntity> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((item, position) -> tapped.add(item));
        list.setAdapter(adapter);
        // Idling lets the list lay out its two rows before one is removed; the second idle lets it
        // rebind after the removal.
        BoxSession.idle();
        adapter.removeMenu(0);
        BoxSession.idle();
        // After the removal, adapter position 0 holds the former second row, so the tap must
        // report the second entry and only that one.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList(second), tapped);
    }

    /** 知识库 → 专项知识: a query with rows shows them without the no-data line; one finding nothing shows that line. */
    @Test
    public void schemeQueryScreenShowsItsNoDataLineOnlyWithoutRows() throws Exception {
        // The finally block ends the session even when an assertion fails.
        try {
            Activity home = BoxSession.route(BoxSession.start(), "repository$home_page");
            // The wait asks for more than two items because the third one (index 2) is clicked
            // next.
            BoxSession.waitFor(() -> BoxSession.items(home.findViewById(R.id.recycler_view)).size() > 2);
            BoxSession.items(home.findViewById(R.id.recycler_view)).get(2).performClick();
            // BoxSession.next gives the screen that the click on home started.
            Activity query = BoxSession.next(home);
            ((TextView) query.findViewById(R.id.et_dtc)).setText("P0087");
            query.findViewById(R.id.query_switch_button).performClick();
            Activity list = BoxSession.next(query);
            // found is a copy of list because the lambda needs an effectively final variable, and
            // list is reassigned further down.
            Activity found = list;
            BoxSession.waitFor(() -> !BoxSession.items(found.findViewById(R.id.recycler_view)).isEmpty());
            // P0087 yields two rows on this screen, and the no-data line must be absent.
            assertEquals(2, BoxSession.items(list.findViewById(R.id.recycler_view)).size());
            assertTrue(BoxSession.shown(list), !BoxSession.shown(list).contains("暂无维修方案"));

            ((TextView) query.findViewById(R.id.et_dtc)).setText("P9999");
            // The second query is started from the same query screen, which opens a new list
            // screen; none exists for the same lambda reason as found.
            query.findViewById(R.id.query_switch_button).performClick();
            Activity none = list = BoxSession.next(query);
            // The wait ends once the no-data line is shown.
            BoxSession.waitFor(() -> BoxSession.shown(none).contains("暂无维修方案"));
            assertTrue(BoxSession.shown(list), BoxSession.shown(list).contains("暂无维修方案"));
        } finally {
            BoxSession.end();
        }
    }

    @Test
    public void knowledgeHomeListsTheClassesInOrder() {
        // Three menu classes come back, and checking the name at index 1 also checks their order.
        ResponseResult<List<KnowledgeMenuEntity>> result = ServiceApiManager.getInstance()
                .put(new KnowledgeTheoryActionImpl().loadMenus()).execute();
        assertEquals(3, result.getData().size());
        assertEquals("Brakes", result.getData().get(1).getName());
    }
}
