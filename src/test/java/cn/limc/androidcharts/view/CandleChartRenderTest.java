package cn.limc.androidcharts.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.OHLCEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CandleChartRenderTest {

    @Test
    public void candleChartAndMacdSubChartDrawRisingAndFallingBars() {
        Context context = RuntimeEnvironment.getApplication();
        // A zigzag series: even days rise (close over open), odd days fall.
        List<IStickEntity> candles = new ArrayList<>();
        List<IStickEntity> macd = new ArrayList<>();
        List<DateValueEntity> ma5 = new ArrayList<>();
        float sum = 0;
        for (int i = 0; i < 40; i++) {
            float base = 10 + (i % 7);
            boolean rising = i % 2 == 0;
            float open = rising ? base : base + 2;
            float close = rising ? base + 2 : base;
            String date = String.valueOf(1700000000L + i * 86400L);
            candles.add(new OHLCEntity(open, base + 3, base - 1, close, date, 1000L + i));
            macd.add(new MACDEntity(0.1f, 0.2f, rising ? 0.5f : -0.5f, date));
            sum += close;
            if (i >= 5) {
                sum -= ((OHLCEntity) candles.get(i - 5)).getClose();
            }
            ma5.add(new DateValueEntity(sum / Math.min(i + 1, 5), date));
        }
        LineEntity<DateValueEntity> line = new LineEntity<>();
        line.setTitle("MA5");
        line.setLineColor(0xFF3366CC);
        line.setLineData(ma5);

        MASlipCandleStickChart candleChart = new MASlipCandleStickChart(context);
        candleChart.setDisplayNumber(30);
        candleChart.setDisplayFrom(10);
        candleChart.setStickData(new ListChartData<>(candles));
        candleChart.setLinesData(Collections.singletonList(line));
        MACDChart macdChart = new MACDChart(context);
        macdChart.setDisplayNumber(30);
        macdChart.setDisplayFrom(10);
        macdChart.setStickData(new ListChartData<>(macd));
        candleChart.addLinkedChart(macdChart);
        macdChart.addLinkedChart(candleChart);

        Bitmap candles0 = render(candleChart, 600, 400);
        Bitmap macd0 = render(macdChart, 600, 160);

        assertTrue(count(candles0, candleChart.positiveStickColor) > 100);
        assertTrue(count(candles0, candleChart.negativeStickColor) > 100);
        assertTrue(count(macd0, macdChart.positiveStickColor) > 20);
        assertTrue(count(macd0, macdChart.negativeStickColor) > 20);
        assertEquals(10, candleChart.getDisplayStart());
        assertEquals(40, candleChart.getDisplayEnd());
    }

    private static Bitmap render(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
