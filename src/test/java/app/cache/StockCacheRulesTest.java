/*
 * Checks the local cache's rules on its SQLite tables through StockCache: versions stored per
 * group from a sync map, groups kept once per id, and hot counts that order the search history.
 * The two tables are shared state, so each test starts from empty ones. The search test writes its
 * rows straight through CacheDatabase, with their pinyin columns filled, so the hot and search
 * queries have rows to match.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.SearchStockObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules of the local cache, on its SQLite tables: group versions, groups kept once per id, and
 * the hot counts of the search table.
 */
@RunWith(RobolectricTestRunner.class)
public class StockCacheRulesTest {

    /**
     * Clearing both tables before every test keeps rows written by one test out of the counts and
     * orders checked by the next.
     */
    @Before
    public void emptyTables() {
        StockCache.clearTable("stock_group");
        StockCache.clearTable("search_table");
    }

    /**
     * Only id and title are set, so any sort value read back later is one the cache assigned
     * itself.
     */
    private static GroupListObject.MyDataEntity group(long id, String title) {
        GroupListObject.MyDataEntity group = new GroupListObject.MyDataEntity();
        group.setId(id);
        group.setTitle(title);
        return group;
    }

    @Test
    public void aNewerGroupVersionReplacesTheOlderOne() {
        // Group 1 gets version 3 and group 2 gets version 5. The assertion below expects
        // saveGroups to clear the map it is handed, so a caller cannot reuse its entries
        // afterwards.
        Map<Long, Integer> versions = new HashMap<>();
        versions.put(1L, 3);
        versions.put(2L, 5);
        StockCache.saveGroups(Arrays.asList(group(1, "自选"), group(2, "银行")), versions);
        assertEquals(3, StockCache.getGroupVersion(1));
        assertEquals(5, StockCache.getGroupVersion(2));
        assertTrue("the caller's map is emptied", versions.isEmpty());

        // A later sync brings version 4 for group 1 only; group 2 keeps its stored version.
        versions.put(1L, 4);
        // Only group 1 is in the map this time, so this save shows that a group missing from the
        // map keeps its stored version 5 rather than being reset.
        StockCache.saveGroups(Arrays.asList(group(1, "自选"), group(2, "银行")), versions);
        assertEquals(4, StockCache.getGroupVersion(1));
        assertEquals(5, StockCache.getGroupVersion(2));

        // A stock change answers with the group's new version.
        StockCache.updateGroupVersion(2, 6);
        // updateGroupVersion overwrites the stored value directly, moving group 2 from 5 to 6.
        assertEquals(6, StockCache.getGroupVersion(2));
        // A group id that was never saved reads as version 0.
        assertEquals(0, StockCache.getGroupVersion(9));
    }

    @Test
    public void aGroupRepeatedInTheListIsKeptOnce() {
        // A null version map is accepted here. Group 2 appears twice, with different titles, at
        // list positions 2 and 3.
        StockCache.saveGroups(Arrays.asList(group(1, "自选"), group(2, "银行"), group(2, "银行股")), null);

        // Ids come back as strings, each once, in first-seen order.
        assertEquals(Arrays.asList("1", "2"), StockCache.getStockGroupIds());
        List<GroupListObject.MyDataEntity> groups = StockCache.getGroups();
        assertEquals(2, groups.size());
        assertEquals(1, groups.get(0).getId());
        // Sort follows the 1-based place in the saved list, so group 1, listed first, gets sort 1.
        assertEquals(1, groups.get(0).getSort());
        // The copy written last stays, with its title and place.
        assertEquals(2, groups.get(1).getId());
        assertEquals("银行股", groups.get(1).getTitle());
        // Sort 3 is the place of the third entry, the duplicate, so the surviving row takes the
        // later copy's position rather than 2.
        assertEquals(3, groups.get(1).getSort());
    }

    /**
     * Fills spell and firstsp from the name through PinyinUtils, so queryStocks can match a stock
     * by its full pinyin or by its initials.
     */
    private static void addSearchRow(String code, String name) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("name", name);
        values.put("spell", app.common.PinyinUtils.getPinyin(name));
        values.put("firstsp", app.common.PinyinUtils.getFirstLetters(name));
        CacheDatabase.getInstance().insert("search_table", null, values);
    }

    @Test
    public void hotCountsOrderTheSearchHistory() {
        addSearchRow("sh600000", "浦发银行");
        addSearchRow("sz000001", "平安银行");
        addSearchRow("sz000002", "万科A");
        // Fresh rows carry no hot count, and getHotStocks is expected to return only rows that
        // have one.
        assertTrue("nothing picked yet", StockCache.getHotStocks().isEmpty());

        // updateHot returns the number of rows it changed, one here because each code appears once
        // in the table.
        assertEquals(1, StockCache.updateHot("search_table", 1, "code", "sz000001"));
        assertEquals(1, StockCache.updateHot("search_table", 2, "code", "sh600000"));
        // The highest count comes first: sh600000 with 2 is ahead of sz000001 with 1, and
        // sz000002, never picked, is left out.
        List<SearchStockObj> hot = StockCache.getHotStocks();
        assertEquals(2, hot.size());
        assertEquals("sh600000", hot.get(0).getCode());
        assertEquals(2, hot.get(0).getHot());
        assertEquals("平安银行", hot.get(1).getName());

        // The search finds a stock by its initials, too.
        assertEquals("sz000002", StockCache.queryStocks("firstsp", "wk").get(0).getCode());

        // resetHot clears the counts and returns the rows it touched, the two that had one.
        assertEquals(2, StockCache.resetHot("search_table"));
        assertTrue(StockCache.getHotStocks().isEmpty());
    }
}
