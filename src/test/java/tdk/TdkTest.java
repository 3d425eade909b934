package tdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvenex.jrwx.model.market.quota.MAObject;
import com.syvenex.jrwx.model.market.quota.MacdList;
import com.syvenex.jrwx.model.market.quota.ZbObject;
import com.syvenex.jrwx.model.market.quota.ZbResultObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Calls the indicator library with the JSON that KLineChartBuilder sends. */
public class TdkTest {

    private final Gson gson = new Gson();

    /** Rows [open, high, low, close, vol, amount, time] as text, as KLineChartBuilder makes them. */
    private String request(double[] closes, String[] paramNames, int[] paramValues) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < closes.length; i++) {
            double c = closes[i];
            rows.add(Arrays.asList(String.valueOf(c), String.valueOf(c + 0.5), String.valueOf(c - 0.5),
                    String.valueOf(c), "100", "1000", String.valueOf(1700000000 + 60 * i)));
        }
        ZbObject params = new ZbObject();
        params.Data = gson.toJson(rows);
        params.N = 3;
        params.Params = new HashMap<>();
        for (int i = 0; i < paramNames.length; i++) {
            params.Params.put(paramNames[i], paramValues[i]);
        }
        return gson.toJson(params);
    }

    @Test
    public void maOfAShortSeries() {
        String out = Tdk.ma(request(new double[]{10, 11, 12, 13, 14, 15},
                new String[]{"P1", "P2", "P3"}, new int[]{2, 3, 4}));
        ZbResultObject result = gson.fromJson(out, ZbResultObject.class);
        assertEquals(200, result.Code);
        MAObject ma = gson.fromJson(result.Data, MAObject.class);
        // The first rows average the rows there are: MA3 of 10, 11 is 10.5.
        assertEquals(Arrays.asList(10f, 10.5f, 11.5f, 12.5f, 13.5f, 14.5f), ma.P1);
        assertEquals(Arrays.asList(10f, 10.5f, 11f, 12f, 13f, 14f), ma.P2);
        assertEquals(Arrays.asList(10f, 10.5f, 11f, 11.5f, 12.5f, 13.5f), ma.P3);
    }

    @Test
    public void macdOfAShortSeries() {
        String out = Tdk.macd(request(new double[]{10, 11, 12},
                new String[]{"S", "P", "M"}, new int[]{2, 3, 2}));
        ZbResultObject result = gson.fromJson(out, ZbResultObject.class);
        assertEquals(200, result.Code);
        List<MacdList.DataBean> macd = gson.fromJson(result.Data,
                new TypeToken<List<MacdList.DataBean>>() {}.getType());
        assertEquals(3, macd.size());
        // EMA2 = 10, 32/3, 104/9; EMA3 = 10, 10.5, 11.25; DIF = EMA2 - EMA3 = 0, 1/6, 11/36;
        // DEA = EMA2 of DIF = 0, 1/9, 0.2407; MACD bar = 2 * (DIF - DEA) = 0, 1/9, 0.1296.
        float[][] expected = {{0, 0, 0}, {0.167f, 0.111f, 0.111f}, {0.306f, 0.241f, 0.130f}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], macd.get(i).fast, 1e-6);
            assertEquals(expected[i][1], macd.get(i).slow, 1e-6);
            assertEquals(expected[i][2], macd.get(i).signal, 1e-6);
            assertEquals(1700000000L + 60 * i, macd.get(i).time);
        }
    }

    @Test
    public void aSeriesTooShortGivesNotEnoughData() {
        // MACD 12/26/9 needs 26 rows; an empty series is a different error.
        String out = Tdk.macd(request(new double[]{10, 11, 12, 13, 14, 15},
                new String[]{"S", "P", "M"}, new int[]{12, 26, 9}));
        ZbResultObject result = gson.fromJson(out, ZbResultObject.class);
        assertEquals(Tdk.NO_CALC_RES_CODE, result.Code);
        assertEquals(Tdk.NO_CALC_RES_MESS, result.Message);
        assertEquals(Tdk.TDS_IS_NULL_CODE, gson.fromJson(Tdk.ma(request(new double[0],
                new String[]{"P1", "P2", "P3"}, new int[]{5, 10, 20})), ZbResultObject.class).Code);
    }
}
