/*
 * Turns rows of minute price data into line series for a MinuteLineChart and sets the chart's
 * reference values. Each row is a list of Long values, most scaled by 1000; row 0 only supplies
 * the reference price and later rows become points. Index codes of market type 1 get a price line,
 * a second line from column 1 and a series from column 2 handed to setMacdLine; all other codes
 * get a price line and a running average-price line. The chart is changed as a side effect while
 * the returned list carries the line series.
 */
package app.common;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.view.MinuteLineChart;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;

import java.util.ArrayList;
import java.util.List;

public class MinuteChartBuilder {
    public static List<LineEntity<DateValueEntity>> buildMinuteLines(String code, List<List<Long>> data, MinuteLineChart minuteLineChart) {
        List<LineEntity<DateValueEntity>> lines = new ArrayList<>();

        // Null or empty data returns an empty list and leaves the chart untouched.
        if (data == null || data.size() <= 0) {
            return lines;
        }
        float yesterdayPrice = 0.0f;
        float lastDegree = 0.0f;
        int marketType = StockUtils.getMarketType(code);
        List<DateValueEntity> minuteLineList = new ArrayList<DateValueEntity>();
        lines.clear();

        if (marketType == 1 && StockUtils.isIndexCode(code)) {

            List<DateValueEntity> barChartVolList = new ArrayList<DateValueEntity>();
            List<DateValueEntity> barChartMinsList = new ArrayList<DateValueEntity>();
            // Column 3 of row 0 divided by 1000, so 10250 becomes 10.25; it is passed to
            // setMidValue at the end.
            yesterdayPrice = (float) (data.get(0).get(3).longValue()) / 1000;
            lastDegree = data.size() > 1 ? (float) (data.get(1).get(3).longValue()) / 1000 : 0.0f;

            // Columns in this branch: 0 time, 1 the second line, 2 the setMacdLine series, 3
            // price; all but time are divided by 1000.
            for (int i = 1, len = data.size(); i < len; i++) {
                List<Long> lineData = data.get(i);
                String mTime = String.valueOf(lineData.get(0));

                float latestPrce = (float) (lineData.get(3).longValue()) / 1000;
                minuteLineList.add(new DateValueEntity(latestPrce, mTime));

                float mins = (float) (lineData.get(2).longValue()) / 1000;
                barChartMinsList.add(new DateValueEntity(mins, mTime));
                float volume = (float) (lineData.get(1).longValue()) / 1000;
                barChartVolList.add(new DateValueEntity(volume, mTime));
            }

            LineEntity<DateValueEntity> minuteLineEntity = new LineEntity<DateValueEntity>();
            minuteLineEntity.setTitle("MINUTE");
            minuteLineEntity.setLineColor(MyApplication.appContext.getResources().getColor(R.color.minute_line_color));
            minuteLineEntity.setLineData(minuteLineList);
            lines.add(minuteLineEntity);

            LineEntity<DateValueEntity> barChartVolEntity = new LineEntity<DateValueEntity>();
            barChartVolEntity.setTitle("yellow");
            barChartVolEntity.setLineColor(MyApplication.appContext.getResources().getColor(R.color.minute_fold_color));
            barChartVolEntity.setLineData(barChartVolList);
            lines.add(barChartVolEntity);

            minuteLineChart.setMacdLine(barChartMinsList);

        } else {
            // Clears any series an earlier index-code call set on the same chart.
            minuteLineChart.setMacdLine(null);

            List<DateValueEntity> foldList = new ArrayList<DateValueEntity>();
            float priceTotal = 0.0f;
            float volTotal = 0.0f;
            yesterdayPrice = (float) (data.get(0).get(3).longValue()) / 1000;
            // Uses column 0 of row 1 divided by 1000, or 0 when only row 0 exists.
            lastDegree = data.size() > 1 ? (data.get(1).get(0).longValue() > 0 ? (float) (data.get(1).get(0).longValue()) / 1000 : (float) (data.get(1).get(0).longValue()) / 1000) : 0.0f;
            for (int i = 1, len = data.size(); i < len; i++) {
                List<Long> lineData = data.get(i);

                float latestPrce = (float) (lineData.get(3).longValue()) / 1000;
                // Column 4 times 100 is the volume; column 5 is the turnover for market type 0,
                // otherwise turnover is price times volume. Example: price 10500 and column 4 of
                // 20 give vol 2000 and deal 10500*2000/1000 = 21000.
                float vol = (float) (lineData.get(4).longValue() * 100);
                float deal;
                if (marketType == 0) {
                    deal = lineData.get(5).longValue();
                } else {
                    deal = (float) (lineData.get(3).longValue()) * vol / 1000;
                }

                priceTotal += deal;
                volTotal += vol;
                // average price so far: total turnover divided by total volume
                float lastPrice = volTotal != 0 ? priceTotal / volTotal : 0.0f;

                // Time comes from column 6 here, not column 0 as in the index branch.
                String mTime = String.valueOf(lineData.get(6));
                minuteLineList.add(new DateValueEntity(latestPrce, mTime));

                // Rows before any volume give an average of 0 and are left out, so the average
                // line can start later than the price line. Continuing the example, 21000/2000
                // gives 10.5.
                if (lastPrice != 0) {
                    foldList.add(new DateValueEntity(lastPrice, mTime));
                }
            }
            LineEntity<DateValueEntity> minuteLineEntity = new LineEntity<DateValueEntity>();
            minuteLineEntity.setTitle("MINUTE");
            minuteLineEntity.setLineColor(MyApplication.appContext.getResources().getColor(R.color.minute_line_color));
            minuteLineEntity.setLineData(minuteLineList);
            lines.add(minuteLineEntity);

            LineEntity<DateValueEntity> foldLineEntity = new LineEntity<DateValueEntity>();
            foldLineEntity.setTitle("FOLD");
            // The average line is built for every market but displayed only for market type 0.
            if (marketType != 0) {
                foldLineEntity.setDisplay(false);
            }
            foldLineEntity.setLineColor(MyApplication.appContext.getResources().getColor(R.color.minute_fold_color));
            foldLineEntity.setLineData(foldList);
            lines.add(foldLineEntity);
        }

        // Both reference values are set on every non-empty call, whichever branch ran.
        minuteLineChart.setOpenPrice(lastDegree);
        minuteLineChart.setMidValue(yesterdayPrice);
        return lines;
    }

}
