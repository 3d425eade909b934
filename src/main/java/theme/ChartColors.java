package theme;

/**
 * Sizes shared by the app's charts.
 */
public class ChartColors {

    /**
     * The points of one trading day's minute trend (09:30 to 11:30 and 13:00 to 15:00).
     */
    public static int maxCount = 240;
}
