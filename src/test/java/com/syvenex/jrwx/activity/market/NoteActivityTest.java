/*
 * Robolectric tests of the stock note screen, of how stored note rows are merged, and of the
 * my-notes list, all reading and writing the note table through StockCache for one user id. Each
 * test empties that table and sets AppConfig.userId first, so rows left by another test never
 * count. start() builds NoteActivity with the code, name, price and user extras, and the asserts
 * compare the screen's views with what StockCache holds.
 */
package com.syvenex.jrwx.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ScreenTests;
import com.syvenex.jrwx.model.NoteBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.cache.StockCache;
import app.quota.AppConfig;

/**
 * The stock notes: written, refused empty, the price brought up to date, merged, deleted, and
 * listed in my notes.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    /**
     * Every test note and screen uses this id; the my-notes test adds one row under USER + 1 to
     * show that other users' notes are left out.
     */
    private static final long USER = 4242L;

    @Before
    public void signedIn() {
        StockCache.clearTable("note");
        AppConfig.userId = USER;
    }

    private static NoteActivity start(String price) {
        // MyNoteActivity starts this screen with the same data under the names CODE, PRICE and
        // UID, as checked in the last test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class)
                .putExtra(NoteActivity.Companion.getKEY_CODE(), "sh600000")
                .putExtra(NoteActivity.Companion.getKEY_NAME(), "浦发银行")
                .putExtra(NoteActivity.Companion.getKEY_PRICE(), price)
                .putExtra(NoteActivity.Companion.getKEY_UID(), USER);
        return Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aNoteIsWrittenItsPriceUpdatedAndDeleted() {
        NoteActivity activity = start("10.50");
        // With no stored note the title row holding name, code and price stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llTitle).getVisibility());
        TextView edit = activity.findViewById(R.id.tv_topRight);
        assertEquals("编辑", edit.getText().toString());

        // An empty note is refused and the screen stays in edit mode.
        edit.performClick();
        assertEquals("保存", edit.getText().toString());
        // Saving empty content shows a toast, keeps the button at 保存 and stores nothing.
        edit.performClick();
        assertEquals("笔记内容不能为空", ScreenTests.latestToast());
        assertEquals("保存", edit.getText().toString());
        assertFalse(StockCache.hasNote("sh600000", USER));

        ((EditText) activity.findViewById(R.id.etHeadContent)).setText("突破年线");
        // Saving with content switches back to 编辑, stores the note and shows the title row; the
        // code is shown without its sh prefix, 600000.
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertTrue(StockCache.hasNote("sh600000", USER));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTitle).getVisibility());
        assertEquals("浦发银行", text(activity, R.id.tvName));
        assertEquals("600000", text(activity, R.id.tvCode));
        assertEquals("10.50", text(activity, R.id.tvPrice));

        // A later visit at another price: editing keeps the first price, the update takes the new one.
        NoteActivity later = start("11.20");
        // The second screen loads the stored note and its price, 10.50, not the 11.20 it was
        // opened with.
        assertEquals("突破年线", text(later, R.id.etHeadContent));
        assertEquals("10.50", text(later, R.id.tvPrice));
        // The update writes the current price into both the view and the stored row and keeps the
        // content.
        later.findViewById(R.id.tvUpdate).performClick();
        assertEquals("11.20", text(later, R.id.tvPrice));
        NoteBean stored = StockCache.queryNotes("sh600000", USER).get(0);
        assertEquals("11.20", stored.price);
        assertEquals("突破年线", stored.content);

        // Deleting asks first; only the dialog's positive button removes the row, and the looper
        // is idled so the screen's clearing runs before the checks.
        later.findViewById(R.id.tvDel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StockCache.hasNote("sh600000", USER));
        assertEquals(View.GONE, later.findViewById(R.id.llTitle).getVisibility());
        assertEquals("", text(later, R.id.etHeadContent));
    }

    @Test
    public void severalRowsOfOneStockAreMergedNewestFirst() {
        // Two rows for sh600000 and one for another code; queryNotes folds the same-stock rows
        // into one.
        StockCache.insertNote(note("sh600000", "旧", "9.00", 1000L));
        StockCache.insertNote(note("sh600000", "新", "9.80", 2000L));
        StockCache.insertNote(note("sz000001", "另一只", "12.00", 1500L));

        List<NoteBean> merged = StockCache.queryNotes("sh600000", USER);
        assertEquals(1, merged.size());
        // Contents are joined newest first with a newline (time 2000 before 1000), the price is
        // 9.00 from the row with time 1000, and the time is the newest, 2000.
        assertEquals("新\n旧", merged.get(0).content);
        assertEquals("9.00", merged.get(0).price);
        assertEquals(2000L, merged.get(0).time);
        // One row is left, so the screen shows the merged text.
        assertEquals(1, StockCache.queryNotes("sh600000", USER).size());
        // The screen shows the merged text regardless of the price it is opened with.
        assertEquals("新\n旧", text(start("10.00"), R.id.etHeadContent));
    }

    @Test
    public void myNotesListTheUsersStocksAndOpenOne() {
        // Two notes for USER and one for USER + 1; the list must count only the first two.
        StockCache.insertNote(note("sh600000", "a", "9.00", 1000L));
        StockCache.insertNote(note("sz000001", "b", "12.00", 3000L));
        NoteBean other = note("sh601318", "c", "50.00", 2000L);
        other.uid = USER + 1;
        StockCache.insertNote(other);

        MyNoteActivity activity = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        assertEquals("我的笔记", text(activity, R.id.tv_topTitle));
        RecyclerView list = activity.findViewById(R.id.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 0 is sz000001, whose time 3000 is the latest, so the newer note comes first;
        // the code appears without its prefix.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("000001", ((TextView) first.findViewById(R.id.tvCode)).getText().toString());

        // Tapping a row opens NoteActivity with that note's code, its stored price and the user
        // id.
        first.findViewById(R.id.llItem).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sz000001", opened.getStringExtra("CODE"));
        assertEquals("12.00", opened.getStringExtra("PRICE"));
        assertEquals(USER, opened.getLongExtra("UID", 0L));
    }

    /**
     * Builds a row for USER, using the code as the name and the same value for time and add_time.
     */
    private static NoteBean note(String code, String content, String price, long time) {
        NoteBean bean = new NoteBean();
        bean.code = code;
        bean.name = code;
        bean.content = content;
        bean.price = price;
        bean.time = time;
        bean.add_time = time;
        bean.uid = USER;
        return bean;
    }
}
