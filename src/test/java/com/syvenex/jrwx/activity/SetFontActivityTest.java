/*
 * Checks that the font-size screen starts its slider at the stored level and picks the web or room
 * level by the "from" extra. A slider move writes the level to AppConfig and to the sp_setting
 * store, and resizes the preview text. Each test sets the static level before building the
 * activity, because the screen reads it during setup.
 */
package com.syvenex.jrwx.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quota.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SetFontActivityTest {

    /**
     * Converts an sp size to pixels with the activity's own display metrics, the unit
     * TextView.getTextSize reports, so expected sizes follow the test device's density.
     */
    private float sp(float value, SetFontActivity activity) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void movingTheSliderSetsTheWebLevelAndSizesThePreview() {
        AppConfig.webFontSize = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetFontActivity.class).putExtra("from", 2);
        SetFontActivity activity = Robolectric.buildActivity(SetFontActivity.class, intent).setup().get();
        TextView preview = activity.findViewById(R.id.tv_titps);
        SeekBar slider = activity.findViewById(R.id.rsb_font);
        assertEquals(1, slider.getProgress());
        // Level 1 is the unscaled step, so the preview shows the plain 15sp web base.
        assertEquals(sp(15f, activity), preview.getTextSize(), 0.01f);

        slider.setProgress(3);

        assertEquals(3, AppConfig.webFontSize);
        assertEquals(3, new SharedPreferencesHelper(activity, "sp_setting").getInt("web_font_size", -1));
        // Level 3 scales the 15sp base by 1.5, so the preview becomes 22.5sp.
        assertEquals(sp(15f * 1.5f, activity), preview.getTextSize(), 0.01f);
    }

    @Test
    public void theRoomLevelIsKeptUnderItsOwnKey() {
        AppConfig.roomFontSize = 1;
        SetFontActivity activity = Robolectric.buildActivity(SetFontActivity.class).setup().get();
        assertEquals("字体调整", ((TextView) activity.findViewById(R.id.tv_topTitle)).getText().toString());

        ((SeekBar) activity.findViewById(R.id.rsb_font)).setProgress(0);

        assertEquals(0, AppConfig.roomFontSize);
        SharedPreferencesHelper settings = new SharedPreferencesHelper(activity, "sp_setting");
        assertEquals(0, settings.getInt("room_font_size", -1));
        assertEquals(-1, settings.getInt("web_font_size", -1));
        // The room preview has its own 16sp base, and level 0 scales it by 0.8 to 12.8sp.
        assertEquals(sp(16f * 0.8f, activity), ((TextView) activity.findViewById(R.id.tv_titps)).getTextSize(), 0.01f);
    }
}
