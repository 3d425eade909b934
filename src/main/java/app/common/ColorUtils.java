package app.common;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * The colours that the indicator library names ("red", "green", "yellow" …) or gives as "#rrggbb",
 * and the fixed colours of the chart marks.
 */
public class ColorUtils {

    public static final int RED = 0xFFE5413A;
    public static final int GREEN = 0xFF2E9E4A;
    public static final int YELLOW = 0xFFE2C313;
    public static final int PURPLE = 0xFFA03CD2;
    public static final int TRANSPARENT = Color.TRANSPARENT;

    /**
     * The colour of a name or "#rrggbb" text; an empty or unknown one is transparent, so that what
     * it marks is not drawn.
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return TRANSPARENT;
        }
        switch (color.toLowerCase()) {
            case "red":
                return RED;
            case "green":
                return GREEN;
            case "yellow":
                return YELLOW;
            case "purple":
            case "magenta":
            case "pink":
                return PURPLE;
            case "blue":
                return 0xFF3C78DC;
            case "white":
                return Color.WHITE;
            case "gray":
            case "grey":
                return Color.GRAY;
            default:
                try {
                    return Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    return TRANSPARENT;
                }
        }
    }
}
