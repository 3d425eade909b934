/*
 * Robolectric checks on the emotion UI. The first test loads the phrase-to-asset map with
 * StockUtils.loadEmotionMap, turns each entry into an EmotionObject, and binds the last one
 * through EmotionAdapter to see its image land in the row. The second builds an ArcMenu of three
 * image items, opens it, and checks that a tap on an item runs that item's own listener.
 */
package app.emotion;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bvapp.arcmenulibrary.ArcMenu;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EmotionObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.StockUtils;
import app.list.BaseViewHolder;

/**
 * The emotion panel's emotions come from the assets and each row shows its image; the arc menu's
 * items answer a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionPanelTest {

    @Test
    public void theAssetsGiveTheEmotionsAndEachRowShowsItsImage() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> emotions = StockUtils.loadEmotionMap(context);
        // Seven emotions are expected, keyed by their bracketed phrase and mapped to an asset
        // path.
        assertEquals(7, emotions.size());
        assertEquals("emotion/smile.png", emotions.get("[smile]"));

        List<EmotionObject> list = new ArrayList<>();
        // Map keys become phrases and values become asset names. Every row is expected to load its
        // image, so the map's iteration order does not matter.
        for (Map.Entry<String, String> entry : emotions.entrySet()) {
            EmotionObject emotion = new EmotionObject();
            emotion.setName(entry.getValue());
            emotion.setPhrase(entry.getKey());
            list.add(emotion);
        }
        EmotionAdapter adapter = new EmotionAdapter(list);
        FrameLayout parent = new FrameLayout(context);
        // One holder is created and then bound to the last entry, so the image checked is the last
        // emotion's.
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, list.size() - 1);
        ImageView image = holder.findViewById(R.id.iv_avatar);
        // The row's drawable is expected to be a bitmap 64 pixels wide, loaded from the asset.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theArcMenuSpreadsItsItemsAndATapReachesTheItem() {
        Context context = RuntimeEnvironment.getApplication();
        ArcMenu menu = new ArcMenu(context);
        // Starting at -1 keeps an untouched value apart from index 0.
        AtomicInteger tapped = new AtomicInteger(-1);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // A copy of the loop index for the lambda, which can only capture an effectively final
            // local.
            final int index = i;
            View item = new ImageView(context);
            items.add(item);
            menu.addItem(item, "项" + i, v -> tapped.set(index));
        }
        // The test relies on the menu's own toggle being its last child, added after the items;
        // clicking it opens the menu.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        // Once the menu is open, the middle item must be visible.
        assertEquals(View.VISIBLE, items.get(1).getVisibility());
        items.get(1).performClick();
        // The tap reached the listener registered for index 1, not another item's.
        assertEquals(1, tapped.get());
    }
}
