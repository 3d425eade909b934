package theme;

/**
 * The colours and sizes that the K-line charts, their indicator sub-charts and their titles share.
 * Colours are ARGB ints; a title's {@code <font color='…'>} takes them as they are.
 */
public class ChartColors {

    /**
     * The first, second and third line of an indicator, in its order: MA5/MA10/MA20, K/D/J,
     * RSI1–3, BIAS1–3, BOLL's middle/upper/lower band, ROC/ROCMA, CCI.
     */
    public static final int LINE_COLOR_1 = 0xFFF0A028;
    public static final int LINE_COLOR_2 = 0xFF3C78DC;
    public static final int LINE_COLOR_3 = 0xFFD23CD2;

    public static final int BOLL_M = LINE_COLOR_1;
    public static final int BOLL_U = LINE_COLOR_2;
    public static final int BOLL_L = LINE_COLOR_3;

    /** MACD's DIF and DEA lines and its bars. */
    public static final int DIF_COLOR = LINE_COLOR_1;
    public static final int DEA_COLOR = LINE_COLOR_2;
    public static final int MACD_COLOR = LINE_COLOR_3;

    /** The resistance (upper) and support (lower) lines of the main chart. */
    public static final int UPPER_COLOR = 0xFFE5413A;
    public static final int LOWER_COLOR = 0xFF2E9E4A;

    /** SLDD's F sticks and K and W lines. */
    public static final int SLDD_F_COLOR = LINE_COLOR_3;
    public static final int SLDD_K_COLOR = LINE_COLOR_1;
    public static final int SLDD_W_COLOR = LINE_COLOR_2;

    /** The stroke width of the lines drawn over a colour-stick chart, in pixels. */
    public static final float lineWidth = 2f;

    /** Candles shown at once on a K-line chart. */
    public static final int DISPLAY_NUMBER_KLINE = 60;

    /** Points shown at once on a minute chart: a whole trading day. */
    public static final int DISPLAY_NUMBER_DEFAULT = 240;

    /** The minute rows of a whole trading day; with fewer the day is still running. */
    public static final int MINUTE_POINT_COUNT = 240;

    /** The landscape screen's height divided by this gives the width of one candle slot. */
    public static final int CANDLES_PER_HEIGHT = 40;

    /**
     * The points of one trading day's minute trend (09:30 to 11:30 and 13:00 to 15:00).
     */
    public static int maxCount = 240;

    /** The colour of a value that the chart marks out (strong holders, the adjustment). */
    public static final int highlightColor = LINE_COLOR_1;

    /**
     * A title colour by its name: "red" rises, "green" falls, "yellow" marks out; gray otherwise.
     */
    public static int getColor(String name) {
        switch (name) {
            case "red":
                return UPPER_COLOR;
            case "green":
                return LOWER_COLOR;
            case "yellow":
                return highlightColor;
            default:
                return 0xFF888888;
        }
    }
}
