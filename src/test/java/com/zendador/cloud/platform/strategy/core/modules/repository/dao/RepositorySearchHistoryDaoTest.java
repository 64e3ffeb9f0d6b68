/*
 * Fills the keyword search history through the DAOs' update calls. It checks what the queries
 * return for each user and search type, and for the newer per-user history that keeps ten
 * keywords.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.dao;

import static org.junit.Assert.assertEquals;


import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchNewHistoryEntiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The knowledge search history of a user and search type, newest first; searching a keyword again moves it to the top. */
@RunWith(RobolectricTestRunner.class)
public class RepositorySearchHistoryDaoTest {

    private static String keywords(List<SearchHistoryEntiy> rows) {
        List<String> out = new ArrayList<>();
        for (SearchHistoryEntiy row : rows) out.add(row.getHis_keyword());
        return out.toString();
    }

    /**
     * The 20 ms pause makes each write land later than the one before it.
     */
    private static void search(String user, int type, String key) throws InterruptedException {
        RepositorySearchHistoryDao.get().updatKeyByUserNameAndType(user, type, key);
        Thread.sleep(20);
    }

    @Test
    public void keywordsAreKeptPerUserAndTypeNewestFirst() throws Exception {
        ZendaDorSDK.getInstance().init(RuntimeEnvironment.getApplication());
        // Empties the table so the counts below cover only this test's writes.
        RepositorySearchHistoryDao.get().deleteAll();
        search("tech1", 1, "P0101");
        search("tech1", 1, "EGR阀");
        search("tech1", 2, "P0101");
        search("tech2", 1, "尿素泵");
        // P0101 comes a second time for tech1 and type 1; it should move above EGR阀 instead of
        // adding a row.
        search("tech1", 1, "P0101");

        assertEquals("[P0101, EGR阀]", keywords(RepositorySearchHistoryDao.get().queryByUserNameAndType("tech1", 1)));
        assertEquals("[P0101]", keywords(RepositorySearchHistoryDao.get().queryByUserNameAndType("tech1", 2)));
        assertEquals(0, RepositorySearchHistoryDao.get().queryByUserNameAndType("tech3", 1).size());
        // Four rows: two for tech1 type 1, one for tech1 type 2 and one for tech2.
        assertEquals(4, RepositorySearchHistoryDao.get().queryCount());
    }

    /** The new knowledge home keeps ten keywords a user: searching one of them again keeps all ten, that one on top. */
    @Test
    public void searchingAKeptKeywordAgainKeepsTheTen() throws Exception {
        ZendaDorSDK.getInstance().init(RuntimeEnvironment.getApplication());
        RepositoryNewSearchHistoryDao history = RepositoryNewSearchHistoryDao.get();
        // Clears tech1's rows so that only the ten below are kept.
        history.deleteByUserNameAndType("tech1");
        for (int i = 0; i < 10; i++) {
            history.updateKeyByUserName("tech1", "P010" + i);
            Thread.sleep(20);
        }
        // P0105 is already among P0100 to P0109, so searching it again should leave ten rows with
        // P0105 first.
        history.updateKeyByUserName("tech1", "P0105");

        List<SearchNewHistoryEntiy> rows = history.queryByUserName("tech1");
        assertEquals(10, rows.size());
        assertEquals("P0105", rows.get(0).getHis_keyword());
    }
}
