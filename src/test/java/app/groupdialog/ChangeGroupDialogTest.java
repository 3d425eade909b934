/*
 * Seeds the stock cache with groups and one membership, opens ChangeGroupDialog for that stock on
 * a Robolectric activity, and pumps the main looper until the dialog is showing. It then reads the
 * dialog's group list. The cached groups, one of them saved twice, must come out as two rows, and
 * only the group that holds the stock may be ticked. Both cache tables are cleared first, so the
 * row count depends only on the groups saved here.
 */
package app.groupdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.GroupListObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.cache.StockCache;
import app.quota.AppConfig;

/**
 * The dialog of a stock's groups lists the cached groups, each ticked when the stock is in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeGroupDialogTest {

    /**
     * Sets only the id and the title: the id decides membership and the title is what a row shows.
     */
    private static GroupListObject.MyDataEntity group(long id, String title) {
        GroupListObject.MyDataEntity group = new GroupListObject.MyDataEntity();
        group.setId(id);
        group.setTitle(title);
        return group;
    }

    @Test
    public void listsTheGroupsWithTheStocksOnesTicked() throws InterruptedException {
        AppConfig.token = "";
        StockCache.clearTable("my_stock");
        StockCache.clearTable("stock_group");
        // Group 7 is saved twice, so the count of two rows asserted below needs the repeated entry
        // to appear once.
        StockCache.saveGroups(Arrays.asList(group(0, "自选"), group(7, "银行"), group(7, "银行")), null);
        // The stock is put in group 7 only, so row 1 (group 7) must be ticked and row 0 (group 0)
        // must not.
        StockCache.addStockToGroup("海商银行", "sh600036", 7L);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // AppCompat widgets need an AppCompat theme on the context they inflate from.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ChangeGroupDialog dialog = new ChangeGroupDialog(activity, "sh600036", "海商银行", null);
        dialog.shows();
        // Idles the main looper and sleeps 20 ms per round, for at most 200 rounds (about 4 s),
        // until the dialog reports showing; the assertTrue below fails if it never does.
        for (int i = 0; i < 200 && !dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle lets the list lay out its rows, so getChildAt returns views.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rclv_group_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("银行", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cb)).isChecked());
        assertTrue(!((CheckBox) list.getChildAt(0).findViewById(R.id.cb)).isChecked());
    }
}
