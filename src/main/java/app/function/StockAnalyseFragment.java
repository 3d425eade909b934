/*
 * Builds a stock analysis screen with four charts and a list of research reports, all loaded from
 * StockApi by the stock code in the fragment arguments. initData reads the arguments and calls one
 * setup method per chart. Each setup method sets up the chart's axes and formatters, then runs an
 * ApiTask. That task's onResult reverses the returned list, builds entries whose x is the list
 * position, and sets the chart data. The X-axis formatters find their labels again through the
 * data object attached to each entry. onScrollChange uses the shared animated flags so that the
 * combined charts and the line chart each animate once, when the middle of the scrolled view
 * passes their section.
 */
package app.function;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Bar3DChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.MyCombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Bar3DData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.AnalyzeIVPERList;
import com.syvenex.jrwx.model.AnalyzePERList;
import com.syvenex.jrwx.model.AnalyzeREPORTList;
import com.syvenex.jrwx.model.AnaylzePERVObject;
import com.syvenex.jrwx.model.AnayzeRESFObject;

import app.api.StockApi;
import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.util.ApiTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnScrollChangeListener so that scroll positions of a NestedScrollView can start the
 * chart animations in onScrollChange.
 */
public class StockAnalyseFragment extends BaseLazyFragment implements NestedScrollView.OnScrollChangeListener {

  public MyCombinedChart perChart;
  public MyCombinedChart pervChart;
  public LineChart resChart;
  public Bar3DChart ivChart;
  public View section1;
  public View section2;
  public View section3;
  /**
   * Added to each section's getTop() in onScrollChange, so the section position can be compared
   * with a position measured in the scroll view's content. Stays 0 when there are no arguments.
   */
  public int parentTop;
  public RecyclerView reportList;
  /**
   * Backs reportAdapter by reference. The report task clears and refills this same list instead of
   * replacing it, so the adapter keeps seeing the current items.
   */
  public List<AnalyzeREPORTList.DataBean> reports = new ArrayList<>();
  public ReportAdapter reportAdapter;
  /**
   * Sent to every StockApi fetch in this class. It stays null when the fragment has no arguments.
   */
  public String stockCode;
  public View emptyView;
  public View emptyText;
  public TextView resSummaryView;
  public TextView perSummaryView;
  public TextView chartTitle1;
  public TextView chartTitle2;
  public String stockName;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_stock_analyse;
  }

  @Override
  public void initView(@NonNull View view, Bundle saveInstanceState, @NonNull LayoutInflater inflater) {
    ivChart = view.findViewById(R.id.bar3dChart0);
    perChart = view.findViewById(R.id.combineChart1);
    pervChart = view.findViewById(R.id.combineChart2);
    resChart = view.findViewById(R.id.lineChart3);
    reportList = view.findViewById(R.id.rv);
    section1 = view.findViewById(R.id.ll1);
    section2 = view.findViewById(R.id.ll2);
    section3 = view.findViewById(R.id.ll3);
    emptyView = view.findViewById(R.id.include);
    emptyText = view.findViewById(R.id.tv_include);
    chartTitle1 = view.findViewById(R.id.tv_chart1);
    chartTitle2 = view.findViewById(R.id.tv_chart2);
    perSummaryView = view.findViewById(R.id.tvTitle2);
    resSummaryView = view.findViewById(R.id.tvTitle3);
  }

  @Override
  public void initData() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      parentTop = arguments.getInt("parentTop");
      stockCode = arguments.getString("code");
      stockName = arguments.getString("name");
    }

    // reports starts empty and is only filled by the report task started below, so at this point
    // the empty view is what gets shown.
    if (reports.size() <= 0) {
      emptyView.setVisibility(View.VISIBLE);
      emptyText.setVisibility(View.VISIBLE);
      reportList.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.GONE);
      emptyText.setVisibility(View.GONE);
      reportList.setVisibility(View.VISIBLE);
      reportAdapter.notifyDataSetChanged();
    }
    chartTitle1.setText(stockName);
    chartTitle2.setText(stockName);
    // Each setup call sets up its chart and then starts its own fetch. The charts don't depend on
    // each other, so their order only affects which request starts first.
    judgeLazyInit();
    initPerChart();
    initPervChart();
    initResChart();
    new ApiTask<List<AnalyzeREPORTList.DataBean>>() {

      @Override
      public List<AnalyzeREPORTList.DataBean> doInBackground() throws ApiException {
        return StockApi.fetchReportList(stockCode);
      }

      @Override
      public void onResult(List<AnalyzeREPORTList.DataBean> result) {
        // A null result shows the empty view but leaves the previous contents of reports
        // untouched. An empty list clears reports and also shows the empty view.
        if (result != null) {
          reports.clear();
          reports.addAll(result);
          if (reports.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            reportList.setVisibility(View.GONE);
          } else {
            emptyView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            reportList.setVisibility(View.VISIBLE);
          }
          reportAdapter.notifyDataSetChanged();
        } else {
          emptyView.setVisibility(View.VISIBLE);
          emptyText.setVisibility(View.VISIBLE);
          reportList.setVisibility(View.GONE);
        }
      }

    }.run();

    // canScrollVertically returns false, so the list does not scroll on its own. Vertical drags
    // are left to the enclosing scrolling view.
    reportList.setLayoutManager(new LinearLayoutManager(getContext()) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });
    reportAdapter = new ReportAdapter(reports);
    reportList.setAdapter(reportAdapter);
  }

  /**
   * Sets up ivChart as a single-series bar chart of percentages with no visible Y axis. It then
   * fetches the ivper list and fills the chart when the list is non-empty.
   */
  private void judgeLazyInit() {
    ivChart.setNoDataText(getString(R.string.noData));
    ivChart.getDescription().setEnabled(false);
    ivChart.setDrawGridBackground(false);
    ivChart.setDrawBarShadow(false);
    ivChart.setAutoScaleMinMaxEnabled(true);
    ivChart.setScaleEnabled(false);

    ivChart.getLegend().setEnabled(false);
    ivChart.getAxisRight().setEnabled(false);
    YAxis axisLeft = ivChart.getAxisLeft();
    axisLeft.setAxisMinimum(0f);
    axisLeft.setEnabled(false);

    XAxis xAxis = ivChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    // Bars sit at whole x values starting at 0 and are 0.8 wide. A minimum of -0.5 keeps the left
    // half of the first bar (0.4) inside the axis.
    xAxis.setAxisMinimum(-0.5f);
    xAxis.setGranularity(1f);

    xAxis.setValueFormatter(
        new IAxisValueFormatter() {
          @Override
          public String getFormattedValue(float value, AxisBase xAxis) {
            // Each entry's x equals its list index, so the axis value cast to int is used directly
            // as an entry index. For example, value 3.0 reads entry 3, takes the name stored as
            // its data, and turns it into a report period label.
            return StockUtils.getReportPeriodName(
                ivChart
                    .getBarData()
                    .getDataSetByIndex(0)
                    .getEntryForIndex((int) value)
                    .getData()
                    .toString());
          }
        });

    new ApiTask<List<AnalyzeIVPERList.DataBean>>() {

      @Override
      public List<AnalyzeIVPERList.DataBean> doInBackground() throws ApiException {
        return StockApi.fetchIvperList(stockCode);
      }

      @Override
      public void onResult(List<AnalyzeIVPERList.DataBean> dataBeans) {
        if (dataBeans != null && dataBeans.size() > 0) {
          // Reverses the list in place, so the last element returned gets x = 0 and the first one
          // gets the highest x.
          Collections.reverse(dataBeans);
          List<BarEntry> yVal = new ArrayList<>();

          for (int i = 0; i < dataBeans.size(); i++) {
            AnalyzeIVPERList.DataBean dataBean = dataBeans.get(i);
            // x is the position after reversing, y is scale, and the name is kept as entry data
            // for the axis label formatter.
            yVal.add(
                new BarEntry(
                    i,
                    dataBean.scale,
                    dataBean.name));
          }

          BarDataSet set1;
          set1 = new BarDataSet(yVal, "test1");
          set1.setColor(Color.parseColor("#e1edf6"));
          set1.setHighlightEnabled(false);
          set1.setBarBorderWidth(1f);
          set1.setBarBorderColor(Color.parseColor("#638cb1"));
          set1.setDrawValues(true);
          set1.setValueFormatter(
              new IValueFormatter() {
                @Override
                public String getFormattedValue(
                    float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                  // Shows each bar's value with two-decimal formatting from NumberFormatUtils and
                  // a percent sign.
                  return NumberFormatUtils.formatFloat2(value) + "%";
                }
              });
          set1.setValueTextSize(10);

          Bar3DData data = new Bar3DData(set1);
          data.setBarWidth(0.8f);
          data.setCylinder(false);
          data.setColorBottom(Color.parseColor("#3077f8"));
          ivChart.setData(data);
          // Setting the same maximum and minimum fixes the visible window at 5 x units.
          // moveViewToX(getXMax()) then scrolls to the highest x. With 8 bars, for example, the
          // view moves toward x = 7 and the earliest bars sit off to the left.
          ivChart.setVisibleXRangeMaximum(5f);
          ivChart.setVisibleXRangeMinimum(5f);
          ivChart.invalidate();
          ivChart.moveViewToX(data.getXMax());
        }
      }
    }.run();
  }

  /**
   * Sets up perChart as a combined chart: bars from per and a line from avg_per over the same x
   * positions. Both values are parsed from text carrying the 万股 unit.
   */
  private void initPerChart() {
    perChart.setNoDataText(getString(R.string.noData));
    perChart.setPinchZoom(true);
    perChart.getDescription().setEnabled(false);
    perChart.setDrawGridBackground(false);
    perChart.setDrawBarShadow(false);
    perChart.setHighlightFullBarEnabled(false);
    perChart.setScaleEnabled(false);
    perChart.setAutoScaleMinMaxEnabled(true);

    // Bars are drawn first and the line after them, so the line stays visible on top of the bars.
    perChart.setDrawOrder(
        new CombinedChart.DrawOrder[] {
          CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
    Legend l = perChart.getLegend();
    l.setWordWrapEnabled(true);
    l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
    l.setDrawInside(false);
    l.setEnabled(false);

    YAxis rightAxis = perChart.getAxisRight();
    rightAxis.setEnabled(false);
    YAxis leftAxis = perChart.getAxisLeft();
    leftAxis.setDrawGridLines(false);
    leftAxis.setAxisMinimum(0f);
    leftAxis.setEnabled(false);

    final XAxis xAxis = perChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setAxisMinimum(-0.5f);
    xAxis.setGranularity(1f);
    xAxis.setDrawGridLines(false);
    xAxis.setValueFormatter(
        new IAxisValueFormatter() {
          @Override
          public String getFormattedValue(float value, AxisBase xAxis) {
            // Looks entries up by x value instead of by index, because bars may be missing for
            // some positions. An x with no bar returns an empty label instead of failing.
            List<BarEntry> entries =
                perChart.getBarData().getDataSetByIndex(0).getEntriesForXValue((int) value);
            if (entries.isEmpty()) {
              return "";
            }
            return StockUtils.getReportPeriodName(entries.get(0).getData().toString());
          }
        });

    new ApiTask<List<AnalyzePERList.DataBean>>() {

      @Override
      public List<AnalyzePERList.DataBean> doInBackground() throws ApiException {
        return StockApi.fetchPerList(stockCode);
      }

      @Override
      public void onResult(List<AnalyzePERList.DataBean> dataBeans) {
        if (dataBeans != null && dataBeans.size() > 0) {
          Collections.reverse(dataBeans);
          CombinedData data = new CombinedData();
          ArrayList<Entry> yVal = new ArrayList<>();
          ArrayList<BarEntry> yVal2 = new ArrayList<>();

          for (int i = 0; i < dataBeans.size(); i++) {
            AnalyzePERList.DataBean dataBean = dataBeans.get(i);
            // Only values containing 万股 are plotted. The text before the unit is parsed, so
            // "123.4万股" splits to "123.4" and becomes 123.4. A skipped value still uses up its
            // index i, which leaves a gap at that x instead of shifting later points left.
            if (dataBean.avg_per.contains("万股")) {
              String[] splites = dataBean.avg_per.split("万股");
              yVal.add(
                  new Entry(
                      i,
                      NumberFormatUtils.parseFloatSafe(splites[0])));
            }

            // Same parsing for the bar value. The name is attached as entry data, and the axis
            // formatter reads it back.
            if (dataBean.per.contains("万股")) {
              String[] splites2 = dataBean.per.split("万股");
              yVal2.add(
                  new BarEntry(
                      i,
                      NumberFormatUtils.parseFloatSafe(splites2[0]),
                      dataBean.name));
            }
          }
          LineDataSet set = new LineDataSet(yVal, "Line DataSet");
          set.setColor(Color.parseColor("#00698c"));
          set.setLineWidth(2.5f);
          set.setCircleColor(Color.parseColor("#00698c"));
          set.setDrawCircleHole(false);
          set.setCircleRadius(5f);
          set.setDrawValues(false);
          set.setHighlightEnabled(false);
          set.setAxisDependency(YAxis.AxisDependency.LEFT);
          LineData lineData = new LineData();
          lineData.addDataSet(set);
          // The CombinedData holds both the line data and, further down, the bar data, and the
          // chart draws them together.
          data.setData(lineData);

          BarDataSet set2 = new BarDataSet(yVal2, "Bar 1");
          set2.setColor(
              Color.parseColor("#e1ecd9"));
          set2.setValueTextColor(Color.parseColor("#666666"));
          set2.setDrawValues(true);
          set2.setValueTextSize(10f);
          set2.setHighlightEnabled(false);
          set2.setBarBorderWidth(1f);
          set2.setBarBorderColor(Color.parseColor("#90938e"));
          set2.setAxisDependency(YAxis.AxisDependency.LEFT);
          set2.setValueFormatter(
              new IValueFormatter() {
                @Override
                public String getFormattedValue(
                    float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                  // Uses Java's float-to-string conversion plus the unit, so 123.4f is shown as
                  // "123.4万股" with no rounding applied.
                  return "" + value + "万股";
                }
              });

          // Bars here are 0.9 wide, wider than the 0.8 used by the other bar charts.
          Bar3DData barData = new Bar3DData(set2);
          barData.setCylinder(false);
          barData.setBarWidth(0.9f);
          barData.setColorBottom(Color.parseColor("#558335"));

          data.setData(barData);

          // Adds 0.75 past the last x, which leaves room beyond the half-width (0.45) of the last
          // bar. With 10 positions the axis ends at 9.75.
          xAxis.setAxisMaximum(data.getXMax() + 0.75f);
          perChart.setData(data);
          // The visible window is fixed at 5 x units, as in ivChart, but no moveViewToX follows,
          // so the view is not scrolled to the latest x.
          perChart.setVisibleXRangeMaximum(5f);
          perChart.setVisibleXRangeMinimum(5f);
          perChart.invalidate();
        }
      }
    }.run();
  }

  /**
   * Sets up pervChart as a bar-only combined chart of perv values parsed from text with the 万元
   * unit. It also shows the returned summary text above the chart.
   */
  private void initPervChart() {
    pervChart.setNoDataText(getString(R.string.noData));
    pervChart.setPinchZoom(true);
    pervChart.getDescription().setEnabled(false);
    pervChart.setDrawGridBackground(false);
    pervChart.setDrawBarShadow(false);
    pervChart.setHighlightFullBarEnabled(false);
    pervChart.setScaleEnabled(false);
    pervChart.setAutoScaleMinMaxEnabled(true);

    pervChart.setDrawOrder(
        new CombinedChart.DrawOrder[] {
          CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
    Legend l = pervChart.getLegend();
    l.setWordWrapEnabled(true);
    l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
    l.setDrawInside(false);
    l.setEnabled(false);

    YAxis rightAxis = pervChart.getAxisRight();
    rightAxis.setEnabled(false);
    YAxis leftAxis = pervChart.getAxisLeft();
    leftAxis.setDrawGridLines(false);
    // Adds a red dashed reference line at value 50 to the left axis, using 10-unit dashes and
    // 10-unit gaps.
    LimitLine ll = new LimitLine(50f);
    ll.setLineColor(Color.RED);
    ll.enableDashedLine(10f, 10f, 0f);
    leftAxis.addLimitLine(ll);
    leftAxis.setEnabled(false);

    final XAxis xAxis = pervChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setAxisMinimum(-0.5f);
    xAxis.setGranularity(1f);
    xAxis.setDrawGridLines(false);
    xAxis.setValueFormatter(
        new IAxisValueFormatter() {
          @Override
          public String getFormattedValue(float value, AxisBase xAxis) {
            // Looks entries up by x value, like perChart, because values without 万元 leave gaps in
            // x. Such positions get an empty label.
            List<BarEntry> entries =
                pervChart.getBarData().getDataSetByIndex(0).getEntriesForXValue((int) value);
            if (entries.isEmpty()) {
              return "";
            }
            return StockUtils.getReportPeriodName(entries.get(0).getData().toString());
          }
        });

    new ApiTask<AnaylzePERVObject>() {

      @Override
      public AnaylzePERVObject doInBackground() throws ApiException {
        return StockApi.fetchPervInfo(stockCode);
      }

      @Override
      public void onResult(AnaylzePERVObject result) {
        if (result != null) {
          // An empty or null summary hides the text view with INVISIBLE, which keeps its layout
          // space. Otherwise the summary text is set.
          if (TextUtils.isEmpty(result.summary)) {
            perSummaryView.setVisibility(View.INVISIBLE);
          } else {
            perSummaryView.setText(result.summary);
          }
          List<AnaylzePERVObject.DataBean> barList = result.data;
          if (barList != null && barList.size() > 0) {
            Collections.reverse(barList);
            List<BarEntry> yVal2 = new ArrayList<BarEntry>();
            for (int i = 0; i < barList.size(); i++) {
              AnaylzePERVObject.DataBean dataBean = barList.get(i);
              // Only values containing 万元 become bars, with the number taken from the text before
              // the unit. Skipped values still use up their index, so they leave a gap at that x.
              if (dataBean.perv.contains("万元")) {
                String[] splites = dataBean.perv.split("万元");
                yVal2.add(
                    new BarEntry(
                        i,
                        NumberFormatUtils.parseFloatSafe(splites[0]),
                        dataBean.name));
              }
            }
            BarDataSet set2 = new BarDataSet(yVal2, "test1");
            set2.setColor(
                Color.parseColor("#ece4d3"));
            set2.setHighlightEnabled(false);
            set2.setBarBorderWidth(1f);
            set2.setBarBorderColor(Color.parseColor("#638cb1"));
            set2.setDrawValues(true);
            set2.setValueTextSize(10);
            // Shows each bar's value with two-decimal formatting and the 万元 unit.
            set2.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> NumberFormatUtils.formatFloat2(value) + "万元");

            Bar3DData data0 = new Bar3DData(set2);
            data0.setBarWidth(0.8f);
            data0.setCylinder(false);
            data0.setColorBottom(Color.parseColor("#836736"));
            CombinedData data = new CombinedData();
            data.setData(data0);
            pervChart.setData(data);
            // Fixes the visible window at 4 x units. The axis ends half a unit past the last bar,
            // so its 0.4 half-width fits. For example, 6 bars give a highest x of 5 and an axis
            // maximum of 5.5.
            pervChart.setVisibleXRangeMaximum(4f);
            pervChart.setVisibleXRangeMinimum(4f);
            pervChart.getXAxis().setAxisMaximum(data0.getXMax() + 0.5f);
            pervChart.invalidate();
          }
        }
      }

    }.run();
  }

  @Override
  public void initListener() {
    // nothing to do
  }

  /**
   * Returns min plus a random fraction of max, so the result lies in [min, min + max), not between
   * the two arguments.
   */
  public float randomInRange(float max, float min) {
    return (float) (Math.random() * max) + min;
  }

  /**
   * The checks are nested, so a later section is only tested once the earlier sections are passed.
   * For example, with scrollY 400 and a view height of 1000, the center is at 900. A section1 top
   * of 300 plus parentTop 200 gives 500, so perChart animates if it hasn't yet.
   */
  @Override
  public void onScrollChange(NestedScrollView nestedScrollView,
                             int scrollX,
                             int scrollY,
                             int oldScrollX,
                             int oldScrollY) {
    // each chart animates once, when its section passes the middle of the visible area
    int visibleCenterY = scrollY + nestedScrollView.getHeight() / 2;
    if (visibleCenterY > (section1.getTop() + parentTop)) {
      if (!animated[1]) {
        animated[1] = true;
        perChart.animateXY(1200, 1200);
      }
      if (visibleCenterY > (section2.getTop() + parentTop)) {
        if (!animated[2]) {
          animated[2] = true;
          pervChart.animateXY(1200, 1200);
        }
        if (visibleCenterY > (section3.getTop() + parentTop)) {
          if (!animated[3]) {
            animated[3] = true;
            resChart.animateXY(1200, 1200);
          }
        }
      }
    }
  }

  /**
   * Slots 1, 2 and 3 mark perChart, pervChart and resChart as animated. A flag is never reset once
   * set, so each animation plays at most once per fragment instance.
   */
  public boolean[] animated = new boolean[4];

  /**
   * Sets up resChart as a single line chart of values by year, with no legend or highlighting. It
   * fetches the resf data, which also supplies a summary text.
   */
  private void initResChart() {
    resChart.setNoDataText(getString(R.string.noData));
    YAxis rightAxis = resChart.getAxisRight();
    rightAxis.setEnabled(false);

    resChart.getDescription().setEnabled(false);
    resChart.setHighlightPerDragEnabled(false);
    resChart.setHighlightPerTapEnabled(false);
    resChart.setScaleEnabled(false);
    resChart.setAutoScaleMinMaxEnabled(true);
    Legend legend = resChart.getLegend();
    legend.setEnabled(false);

    AxisBase leftAxis = resChart.getAxisLeft();
    leftAxis.setDrawGridLines(false);
    leftAxis.setDrawLabels(false);
    XAxis xAxis = resChart.getXAxis();
    xAxis.setAxisMinimum(-0.5f);
    xAxis.setGranularity(1f);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setValueFormatter(
        new IAxisValueFormatter() {
          @Override
          public String getFormattedValue(float value, AxisBase xAxis) {
            // Treats the axis value as an entry index. Every returned item gets an entry, so x
            // always equals the index. The label is the entry's year data as-is, with no
            // period-name conversion.
            return ((ILineDataSet)
                resChart
                    .getLineData()
                    .getDataSetByIndex(0))
                .getEntryForIndex((int) value)
                .getData()
                .toString();
          }
        });

    new ApiTask<AnayzeRESFObject>() {

      @Override
      public AnayzeRESFObject doInBackground() throws ApiException {
        return StockApi.fetchResfInfo(stockCode);
      }

      @Override
      public void onResult(AnayzeRESFObject result) {
        if (result != null) {
          if(TextUtils.isEmpty(result.summary)){
            resSummaryView.setVisibility(View.INVISIBLE);
          }else {
            resSummaryView.setText(result.summary);
          }
          // Each year's value becomes a point with x set to its position after reversing.
          // parseFloatSafe turns the value text into the y coordinate.
          List<AnayzeRESFObject.DataBean> bars = result.data;
          if (bars != null && bars.size() > 0) {
            Collections.reverse(bars);
            List<Entry> yVal = new ArrayList<Entry>();

            for (int i = 0; i < bars.size(); i++) {
              AnayzeRESFObject.DataBean dataBean = bars.get(i);
              yVal.add(
                  new Entry(
                      i,
                      NumberFormatUtils.parseFloatSafe(dataBean.value),
                      dataBean.year));
            }

            LineDataSet set1;
            set1 = new LineDataSet(yVal, "one");
            set1.setColor(Color.parseColor("#00698c"));
            set1.setLineWidth(2.5f);
            set1.setCircleRadius(5f);
            set1.setCircleColor(Color.parseColor("#00698c"));
            set1.setDrawCircleHole(false);
            // Point values are drawn on the line with two-decimal formatting.
            set1.setValueTextSize(10);
            set1.setValueFormatter(
                new IValueFormatter() {
                  @Override
                  public String getFormattedValue(
                      float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return NumberFormatUtils.formatFloat2(value);
                  }
                });

            LineData data = new LineData(set1);
            resChart.setData(data);
            resChart.invalidate();
            // Only a maximum window of 5 x units is set, so a series with fewer points spreads
            // over the full width instead of being padded to 5.
            resChart.setVisibleXRangeMaximum(5.0f);
          }
        }
      }

    }.run();
  }

  /**
   * Adapter for the report rows. It has a single view type and one item layout, and fills each row
   * from one report bean.
   */
  public class ReportAdapter extends BaseRecyclerViewAdapter<AnalyzeREPORTList.DataBean> {
    public ReportAdapter(List<AnalyzeREPORTList.DataBean> list) {
      super(list);
    }

    @Override
    public int getItemType(int position) {
      return 0;
    }

    @Override
    public int getLayoutID(int viewType) {
      return R.layout.infomation_rv1_item;
    }

    @Override
    public void fillData(@NonNull BaseViewHolder holder, int position, AnalyzeREPORTList.DataBean item, int viewType) {
      TextView tvRank = (TextView) holder.findViewById(R.id.tv0);
      // The section header label appears only above the first row. Every other row hides it with
      // GONE, so it takes no space there.
      if (position == 0) {
        tvRank.setVisibility(View.VISIBLE);
      } else {
        tvRank.setVisibility(View.GONE);
      }
      tvRank.setText("机构研报");

      holder.setText2(R.id.tv_summary, item.title);
      TextView tv_classification = (TextView) holder.findViewById(R.id.tv_info_type);
      if (!TextUtils.isEmpty(item.point)) {
        tv_classification.setVisibility(View.VISIBLE);
        // point codes 1, 2 and 3 map to red, green and grey rating labels. Any other non-empty
        // code, like an empty one, hides the label.
        switch (item.point) {
          case "1":
                tv_classification.setTextColor(Color.parseColor("#ff0000"));
                tv_classification.setText("增持");
            break;
          case "2":
                tv_classification.setTextColor(Color.parseColor("#008C46"));
                tv_classification.setText("减持");
            break;
          case "3":
                tv_classification.setTextColor(Color.parseColor("#666666"));
                tv_classification.setText("中性");
            break;
          default:
            tv_classification.setVisibility(View.GONE);
            break;
        }
      } else {
        tv_classification.setVisibility(View.GONE);
      }
      holder.setText2(R.id.tv_resource, item.resource);
      // Keeps the first 10 characters of the date. Dates of 10 characters or fewer leave the time
      // empty.
      if (!TextUtils.isEmpty(item.date) && item.date.length() > 10) {
        // Keeps the first 10 characters of the date text. A date of 10 characters or fewer gives
        // an empty time label.
        holder.setText2(R.id.tv_time, item.date.substring(0, 10));
      } else {
        ((TextView) holder.findViewById(R.id.tv_time)).setText("");
      }
    }
  }
}
