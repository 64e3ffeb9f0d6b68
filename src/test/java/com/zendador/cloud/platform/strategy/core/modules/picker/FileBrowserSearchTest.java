/*
 * Opens the file browser on one temporary CSV with search and delete turned on. It searches for
 * the file's name, checks the found file and deletes it, then waits until the file is gone from
 * disk and from the list.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testsupport.BoxSession;

/** The data files' browser, as the CSV button opens it (search and delete): a file that a search found and that is deleted leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserSearchTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void theLastFileFoundAndDeletedLeavesTheList() throws Exception {
        Activity main = BoxSession.start();
        File csv = File.createTempFile("monitor", ".csv");
        FileBrowser.create().withActivity(main).withDefaultFiles(new String[]{csv.getPath()}).withShowSearch(true).withDeleteMode(true).start();
        Activity browser = BoxSession.next(main);
        RecyclerView list = browser.findViewById(R.id.recycler_view);
        // The browser fills its list after it starts, so the test waits for the single default
        // file to appear.
        BoxSession.waitFor(() -> list.getAdapter().getItemCount() == 1);

        SearchView search = browser.findViewById(R.id.file_browser_search);
        // createTempFile names the file with the "monitor" prefix, so this search matches it; the
        // search then runs as the keyboard's search key would run it, through the view's first
        // child cast to EditText.
        search.setText("monitor");
        ((EditText) search.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BoxSession.items(list).get(0).findViewById(R.id.item_file_choose_checkBox).performClick();
        browser.findViewById(R.id.file_browser_delete_button).performClick();

        // Both conditions are polled because the deletion and the list update may land at
        // different times.
        BoxSession.waitFor(() -> !csv.exists() && list.getAdapter().getItemCount() == 0);
        assertFalse(csv.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
