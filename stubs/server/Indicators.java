// Stands in for the app's REST backends: the formula host's indicators, computed from bars.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import server.MarketData.Bar;

/**
 * The indicators the formula host computes, one row per bar, in yuan. The host's own
 * indicators (dktd, dljg, fbs, tds, dbh, tlt) have no published formula and are not among them.
 */
final class Indicators {

    static final Set<String> NAMES = Set.of("nine", "macd", "roc", "kdj", "rsi", "bias", "cci", "boll");

    private Indicators() {
    }

    static double[] closes(List<Bar> bars) {
        double[] closes = new double[bars.size()];
        for (int i = 0; i < closes.length; i++) closes[i] = bars.get(i).close / 1000.0;
        return closes;
    }

    static double[] ema(double[] values, int n) {
        double[] out = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = i == 0 ? values[0] : (2 * values[i] + (n - 1) * out[i - 1]) / (n + 1);
        }
        return out;
    }

    static double[] ma(double[] values, int n) {
        double[] out = new double[values.length];
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            if (i >= n) sum -= values[i - n];
            out[i] = sum / Math.min(i + 1, n);
        }
        return out;
    }

    /** MACD(12, 26, 9): DIF, DEA and the bar 2 * (DIF - DEA). */
    static double[][] macd(double[] closes) {
        double[] fast = ema(closes, 12);
        double[] slow = ema(closes, 26);
        double[] dif = new double[closes.length];
        for (int i = 0; i < dif.length; i++) dif[i] = fast[i] - slow[i];
        double[] dea = ema(dif, 9);
        double[] bar = new double[closes.length];
        for (int i = 0; i < bar.length; i++) bar[i] = 2 * (dif[i] - dea[i]);
        return new double[][]{dif, dea, bar};
    }

    static double round(double value) {
        return Math.round(value * 1000) / 1000.0;
    }

    static List<Object> rows(String name, List<Bar> bars) {
        double[] c = closes(bars);
        int n = c.length;
        List<Object> rows = new ArrayList<>(n);
        switch (name) {
            case "macd": {
                // fast is DIF, slow is DEA, signal the MACD bar
                double[][] m = macd(c);
                for (int i = 0; i < n; i++) rows.add(Json.obj("fast", round(m[0][i]), "slow", round(m[1][i]), "signal", round(m[2][i]), "time", bars.get(i).time));
                break;
            }
            case "roc": {
                // ROC(12) in percent and its 6-bar mean
                double[] roc = new double[n];
                for (int i = 0; i < n; i++) {
                    double before = c[Math.max(0, i - 12)];
                    roc[i] = before == 0 ? 0 : (c[i] - before) / before * 100;
                }
                double[] rocma = ma(roc, 6);
                for (int i = 0; i < n; i++) rows.add(Json.obj("roc", round(roc[i]), "rocma", round(rocma[i]), "time", bars.get(i).time));
                break;
            }
            case "kdj": {
                // KDJ(9, 3, 3): RSV over 9 bars, K and D smoothed by 1/3, J = 3K - 2D
                double k = 50, d = 50;
                for (int i = 0; i < n; i++) {
                    double high = Double.MIN_VALUE, low = Double.MAX_VALUE;
                    for (int j = Math.max(0, i - 8); j <= i; j++) {
                        high = Math.max(high, bars.get(j).high / 1000.0);
                        low = Math.min(low, bars.get(j).low / 1000.0);
                    }
                    double rsv = high == low ? 50 : (c[i] - low) / (high - low) * 100;
                    k = (2 * k + rsv) / 3;
                    d = (2 * d + k) / 3;
                    rows.add(Json.obj("k", round(k), "d", round(d), "j", round(3 * k - 2 * d), "time", bars.get(i).time));
                }
                break;
            }
            case "rsi": {
                // RSI(6, 12, 24) with smoothed gains and losses
                double[][] rsi = new double[3][n];
                int[] periods = {6, 12, 24};
                for (int p = 0; p < 3; p++) {
                    double gain = 0, loss = 0;
                    for (int i = 0; i < n; i++) {
                        double change = i == 0 ? 0 : c[i] - c[i - 1];
                        gain = (gain * (periods[p] - 1) + Math.max(change, 0)) / periods[p];
                        loss = (loss * (periods[p] - 1) + Math.max(-change, 0)) / periods[p];
                        rsi[p][i] = gain + loss == 0 ? 50 : gain / (gain + loss) * 100;
                    }
                }
                for (int i = 0; i < n; i++) rows.add(Json.obj("1", round(rsi[0][i]), "2", round(rsi[1][i]), "3", round(rsi[2][i]), "time", bars.get(i).time));
                break;
            }
            case "bias": {
                // BIAS(6, 12, 24): distance from the moving average in percent
                double[] m6 = ma(c, 6), m12 = ma(c, 12), m24 = ma(c, 24);
                for (int i = 0; i < n; i++) {
                    rows.add(Json.obj("1", round((c[i] - m6[i]) / m6[i] * 100), "2", round((c[i] - m12[i]) / m12[i] * 100),
                            "3", round((c[i] - m24[i]) / m24[i] * 100), "time", bars.get(i).time));
                }
                break;
            }
            case "cci": {
                // CCI(14) of the typical price
                double[] tp = new double[n];
                for (int i = 0; i < n; i++) tp[i] = (bars.get(i).high + bars.get(i).low + bars.get(i).close) / 3000.0;
                double[] mean = ma(tp, 14);
                for (int i = 0; i < n; i++) {
                    double deviation = 0;
                    int count = 0;
                    for (int j = Math.max(0, i - 13); j <= i; j++, count++) deviation += Math.abs(tp[j] - mean[i]);
                    deviation /= count;
                    rows.add(Json.obj("cci", round(deviation == 0 ? 0 : (tp[i] - mean[i]) / (0.015 * deviation)), "time", bars.get(i).time));
                }
                break;
            }
            case "boll": {
                // BOLL(20, 2)
                double[] mid = ma(c, 20);
                for (int i = 0; i < n; i++) {
                    double sum = 0;
                    int count = 0;
                    for (int j = Math.max(0, i - 19); j <= i; j++, count++) sum += (c[j] - mid[i]) * (c[j] - mid[i]);
                    double sd = Math.sqrt(sum / count);
                    rows.add(Json.obj("upper", round(mid[i] + 2 * sd), "middle", round(mid[i]), "lower", round(mid[i] - 2 * sd), "time", bars.get(i).time));
                }
                break;
            }
            case "nine": {
                // TD sequential count: closes above (below) the close 4 bars before, 1 to 9 (negative when below)
                int count = 0;
                for (int i = 0; i < n; i++) {
                    if (i >= 4 && c[i] > c[i - 4]) count = count > 0 ? count % 9 + 1 : 1;
                    else if (i >= 4 && c[i] < c[i - 4]) count = count < 0 ? -((-count) % 9 + 1) : -1;
                    else count = 0;
                    List<Long> row = new ArrayList<>();
                    row.add(bars.get(i).time);
                    row.add((long) count);
                    rows.add(row);
                }
                break;
            }
            default:
                break;
        }
        return rows;
    }
}
