/*
 * Shows a stock's financial indicators as six charts: a radar chart comparing the stock with the
 * industry average, and five history charts for EPS, gross margin (GRM), net profit growth (NPGR),
 * ROE and debt ratio (DRA). initView must run first because it binds the chart and text views;
 * initData then reads the fragment arguments and calls one setup method per chart. Each setup
 * method configures its chart, then starts an ApiTask. The task fetches data through StockApi in
 * doInBackground and builds and attaches the chart data in onResult. onScrollChange plays each
 * history chart's entry animation once, the first time the middle of the scroll view's viewport
 * passes that chart's card.
 */
package app.function;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.MyCombinedChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Bar3DData;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.MyLineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.renderer.MyLineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.view.RadarMarkerView;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.FinanceDRAObject;
import com.syvenex.jrwx.model.FinanceEPSObject;
import com.syvenex.jrwx.model.FinanceGRMObject;
import com.syvenex.jrwx.model.FinanceIndexObject;
import com.syvenex.jrwx.model.FinanceNPGRObject;
import com.syvenex.jrwx.model.FinanceROEObject;

import app.api.StockApi;

import app.common.NumberFormatUtils;

import app.common.StockUtils;

import app.util.ApiTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;

import app.exception.ApiException;

public class StockFinancialFragment extends BaseLazyFragment implements NestedScrollView.OnScrollChangeListener {

    /**
     * Number of points that generateBarData and generateLineData create. The charts filled from
     * API data do not use it.
     */
    public int pointCount = 15;
    /**
     * Radar axis labels, indexed by axis position. The order must match the order of the five
     * addRadarEntries calls in setupRadarChart: eps, roe, npgr, dar, grm.
     */
    public String[] indexLabels = new String[]{"每股收益", "净资产收益率", "净利润增长率", "资产负债率", "毛利率"};

    public RadarChart radarChart;
    public MyCombinedChart epsChart, roeChart, draChart;
    public LineChart grmChart, npgrChart;

    public String stockCode, stockName;
    /**
     * Vertical offset, in pixels, of this fragment's content inside the scrolling parent, read
     * from the "parentTop" argument. onScrollChange adds it to each card's getTop(), because a
     * card's top is relative to its own parent and not to the scroll view.
     */
    public int parentTop;
    /**
     * Color of the main series: the average line in the combined charts and the first series in
     * the two line charts. accentColor marks the second series in the line charts.
     */
    public int lineColor = Color.parseColor("#00698c");
    public int accentColor = Color.parseColor("#b200b2");

    public LinearLayout chartContainer;

    public View cardContainer1, cardContainer2, cardContainer3, cardContainer4, cardContainer5;
    public TextView chartTitle1, chartTitle2, chartTitle3, chartTitle4;
    public TextView titleView2, titleView3, titleView5;
    public TextView tagView, summaryView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_financial;
    }

    /**
     * Records which charts have already animated, so each animates at most once. Indexes 1 to 5
     * are used for epsChart, grmChart, npgrChart, roeChart and draChart, in the order their cards
     * appear.
     */
    public boolean animated[] = new boolean[6];

    @Override
    public void initListener() {
    }


    @Override
    public void initData() {

        // Reads the "parentTop", "code" and "name" arguments. With no arguments bundle, stockCode
        // and stockName keep their default null, and every API call below receives that null code.
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentTop = bundle.getInt("parentTop");
            stockCode = bundle.getString("code");
            stockName = bundle.getString("name");
        }

        // The title views are bound in initView, so that method must already have run.
        chartTitle1.setText(stockName);
        chartTitle2.setText(stockName);
        chartTitle3.setText(stockName);
        chartTitle4.setText(stockName);

        // Every setup method starts its own request, so the six fetches are independent. Each
        // chart shows its no-data text until its result arrives.
        setupRadarChart();
        setupEpsChart();
        setupGrmChart();
        setupNnpgrChart();
        setupRoeChart();
        setupDraChart();
    }

    @Override
    public void initView(@NonNull View v, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {

        //雷达图
        radarChart = (RadarChart) v.findViewById(R.id.radarChart0);
        // The casts tie the layout ids to chart types. combineChart1, combineChart4 and
        // combineChart5 must be MyCombinedChart views, and lineChart2 and lineChart3 must be
        // LineChart views, or a ClassCastException is thrown here.
        epsChart = (MyCombinedChart) v.findViewById(R.id.combineChart1);
        grmChart = (LineChart) v.findViewById(R.id.lineChart2);
        npgrChart = (LineChart) v.findViewById(R.id.lineChart3);
        roeChart = (MyCombinedChart) v.findViewById(R.id.combineChart4);
        draChart = (MyCombinedChart) v.findViewById(R.id.combineChart5);

        // These five card views are the scroll thresholds that onScrollChange tests, in this
        // order: EPS, GRM, NPGR, ROE, DRA.
        cardContainer1 = v.findViewById(R.id.ll1);
        cardContainer2 = v.findViewById(R.id.ll2);
        cardContainer3 = v.findViewById(R.id.ll3);
        cardContainer4 = v.findViewById(R.id.ll4);
        cardContainer5 = v.findViewById(R.id.ll5);

        chartContainer = (LinearLayout) v.findViewById(R.id.ll_chart);
        chartTitle1 = (TextView) v.findViewById(R.id.tv_chart1);
        chartTitle2 = (TextView) v.findViewById(R.id.tv_chart2);
        chartTitle3 = (TextView) v.findViewById(R.id.tv_chart3);
        chartTitle4 = (TextView) v.findViewById(R.id.tv_chart4);

        tagView = (TextView) v.findViewById(R.id.tvTitle0);

        titleView2 = (TextView) v.findViewById(R.id.tvTitle2);
        titleView3 = (TextView) v.findViewById(R.id.tvTitle3);
        summaryView = (TextView) v.findViewById(R.id.tvTitle4);
        titleView5 = (TextView) v.findViewById(R.id.tvTitle5);
    }


    /**
     * Builds the EPS chart: one bar per report period for the stock's eps, plus a line for
     * avg_eps. Bars are drawn under the line, and neither axis nor the legend is shown.
     */
    private void setupEpsChart() {
        epsChart.setScaleEnabled(false);
        epsChart.setPinchZoom(true);
        Description description = epsChart.getDescription();
        description.setEnabled(false);

        epsChart.setDrawGridBackground(false);
        epsChart.setDrawBarShadow(false);
        epsChart.setHighlightFullBarEnabled(false);
        epsChart.setAutoScaleMinMaxEnabled(true);
        epsChart.setNoDataText(getString(R.string.noData));
        // draw bars behind lines
        epsChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
        Legend l = epsChart.getLegend();
        l.setEnabled(false);

        YAxis rightAxis = epsChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = epsChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(false);
        XAxis xAxis = epsChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // EPS entries sit at x = i + 1, so the first bar is centered at 1. A minimum of 0.5 leaves
        // half a unit of space to the left of it.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Turns an x position into a period name. It reads the tag stored as entry data on line
        // data set 0 (not on the bars) at index value − 1. Example: value 3 reads entry index 2.
        // Every line entry must therefore carry a tag.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return StockUtils.getReportPeriodName(
                        ((ILineDataSet) epsChart.getLineData()
                                .getDataSetByIndex(0))
                                .getEntryForIndex((int) (value - 1)).getData().toString());
            }
        });

        new ApiTask<List<FinanceEPSObject.DataBean>>() {

            @Override
            public List<FinanceEPSObject.DataBean> doInBackground() throws ApiException {
                return StockApi.fetchEpsList(stockCode);
            }

            @Override
            public void onResult(List<FinanceEPSObject.DataBean> beans) {
                if (beans != null && beans.size() > 0) {

                    // Reverses the fetched list in place, so the element that arrived last is
                    // plotted at x = 1 on the left.
                    Collections.reverse(beans);

                    CombinedData data = new CombinedData();
                    LineData lineData = new LineData();
                    ArrayList<Entry> values = new ArrayList<>();
                    ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
                    for (int i = 0; i < beans.size(); i++) {
                        FinanceEPSObject.DataBean bean = beans.get(i);
                        // The line entry carries bean.tag as its data, for the axis formatter.
                        // parseFloatSafe turns each text field into a float.
                        values.add(new Entry(i + 1, NumberFormatUtils.parseFloatSafe(bean.avg_eps), bean.tag));
                        barEntries.add(new BarEntry(i + 1, NumberFormatUtils.parseFloatSafe(bean.eps)));
                    }

                    LineDataSet set1;

                    // create a dataset and give it a type
                    set1 = new LineDataSet(values, "Line DataSet");
                    set1.setColor(lineColor);
                    set1.setLineWidth(2.5f);
                    set1.setCircleColor(lineColor);
                    set1.setDrawCircleHole(false);
                    set1.setCircleRadius(5f);
                    set1.setDrawValues(false);
                    set1.setHighlightEnabled(false);
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    lineData.addDataSet(set1);

                    data.setData(lineData);


                    BarDataSet set = new BarDataSet(barEntries, "Bar 1");
                    set.setColor(Color.parseColor("#b0cde9"));
                    set.setValueTextColor(Color.parseColor("#666666"));
                    set.setDrawValues(true);
                    // Bar labels are the eps value formatted by formatFloat2, followed by the yuan
                    // sign "元".
                    set.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            return NumberFormatUtils.formatFloat2(value) + "元";
                        }
                    });
                    set.setValueTextSize(10);
                    set.setHighlightEnabled(false);
                    set.setBarBorderWidth(1f);
                    set.setBarBorderColor(Color.parseColor("#638cb1"));
                    set.setAxisDependency(YAxis.AxisDependency.LEFT);

                    Bar3DData barData = new Bar3DData(set);
                    barData.setCylinder(false);
                    barData.setBarWidth(0.9f);
                    barData.setColorBottom(Color.WHITE);

                    data.setData(barData);

                    // The axis ends 0.75 past the last bar center, which covers the right half of
                    // a 0.9-wide bar. Example: 8 periods give x from 1 to 8, so the axis maximum
                    // is 8.75.
                    xAxis.setAxisMaximum(data.getXMax() + 0.75f);
                    epsChart.setData(data);
                    // Set after setData. Pinning both the maximum and minimum visible range to 5
                    // shows a fixed window of five x units, and the user scrolls through the
                    // remaining periods.
                    epsChart.setVisibleXRangeMaximum(5);
                    epsChart.setVisibleXRangeMinimum(5);
                    epsChart.invalidate();
                }
            }
        }.run();
    }


    /**
     * Builds the ROE chart: bars for the stock's roe and a line for roe_avg, with bars drawn
     * first. Zoom works only along x, because setScaleYEnabled(false) follows
     * setScaleEnabled(true).
     */
    private void setupRoeChart() {
        roeChart.setNoDataText(getString(R.string.noData));
        roeChart.setScaleEnabled(true);
        roeChart.setPinchZoom(true);
        Description description = roeChart.getDescription();
        description.setEnabled(false);

        roeChart.setDrawGridBackground(false);
        roeChart.setDrawBarShadow(false);
        roeChart.setHighlightFullBarEnabled(false);
        roeChart.setScaleYEnabled(false);

        roeChart.setAutoScaleMinMaxEnabled(true);
        // draw bars behind lines
        roeChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
        Legend l = roeChart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(false);


        YAxis rightAxis = roeChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = roeChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(false);
        XAxis xAxis = roeChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // ROE entries start at x = 0, so the minimum is −0.5 to show the whole first bar.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Unlike the EPS chart, the tag is stored on the bar entries here. The label comes from
        // bar data set 0 at index (int) value, with no offset. Example: value 2 reads the third
        // reversed bean.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return StockUtils.getReportPeriodName(
                        roeChart.getBarData().getDataSetByIndex(0).getEntryForIndex((int) value).getData().toString());
            }
        });

        new ApiTask<FinanceROEObject>() {
            @Override
            public FinanceROEObject doInBackground() throws ApiException {
                return StockApi.fetchRoeInfo(stockCode);
            }

            @Override
            public void onResult(FinanceROEObject roeObject) {
                if (roeObject != null) {
                    // The summary text changes only when the response has a non-empty summary.
                    // Otherwise the view keeps whatever it already shows.
                    if (!TextUtils.isEmpty(roeObject.summary)) {
                        summaryView.setText(roeObject.summary);
                    }

                    List<FinanceROEObject.DataBean> beans = roeObject.data;
                    if (beans != null && beans.size() > 0) {
                        // Reverses the bean list in place, as in the EPS chart, so the element
                        // that arrived last is plotted at x = 0.
                        Collections.reverse(beans);

                        CombinedData data = new CombinedData();
                        LineData lineData = new LineData();
                        ArrayList<Entry> values = new ArrayList<>();
                        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
                        for (int i = 0; i < beans.size(); i++) {
                            FinanceROEObject.DataBean bean = beans.get(i);
                            // Bar entry i holds roe together with its tag for the axis labels.
                            // Line entry i holds roe_avg at the same x.
                            barEntries.add(new BarEntry(i, NumberFormatUtils.parseFloatSafe(bean.roe), bean.tag));
                            values.add(new Entry(i, NumberFormatUtils.parseFloatSafe(bean.roe_avg)));
                        }

                        LineDataSet set1;

                        // create a dataset and give it a type
                        set1 = new LineDataSet(values, "Line DataSet");
                        set1.setColor(lineColor);
                        set1.setLineWidth(2.5f);
                        set1.setCircleColor(lineColor);
                        set1.setDrawCircleHole(false);
                        set1.setCircleRadius(5f);
                        set1.setDrawValues(false);
                        set1.setHighlightEnabled(false);
                        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                        lineData.addDataSet(set1);

                        data.setData(lineData);


                        BarDataSet set = new BarDataSet(barEntries, "Bar 1");
                        set.setColor(Color.parseColor("#f5f3ef"));
                        set.setValueTextColor(Color.parseColor("#666666"));
                        set.setDrawValues(true);
                        set.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return NumberFormatUtils.formatFloat2(value) + "%";
                            }
                        });
                        set.setValueTextSize(10);
                        set.setHighlightEnabled(false);
                        set.setBarBorderWidth(1f);
                        set.setBarBorderColor(Color.parseColor("#7f7f7f"));
                        set.setAxisDependency(YAxis.AxisDependency.LEFT);

                        Bar3DData barData = new Bar3DData(set);
                        barData.setCylinder(false);
                        barData.setBarWidth(0.9f);
                        // Same bar styling as the EPS chart, except for a "%" value suffix and a
                        // different bottom color.
                        barData.setColorBottom(Color.parseColor("#ffd966"));

                        data.setData(barData);

                        // Same 0.75 margin as the EPS chart. Example: 6 periods at x 0 to 5 give
                        // an axis running from −0.5 to 5.75.
                        xAxis.setAxisMaximum(data.getXMax() + 0.75f);
                        roeChart.setData(data);

                        roeChart.setVisibleXRangeMaximum(5);
                        roeChart.setVisibleXRangeMinimum(5);
                        roeChart.invalidate();
                    }
                }
            }
        }.run();
    }


    /**
     * Builds the debt-ratio chart: cylinder-style bars for dar, each colored by its level, with a
     * dar_avg line on top.
     */
    private void setupDraChart() {
        draChart.setScaleEnabled(true);
        draChart.setPinchZoom(true);
        Description description = draChart.getDescription();
        description.setEnabled(false);

        draChart.setDrawGridBackground(false);
        // Enables the grey bar shadow, whose color is set on the data set in onResult.
        draChart.setDrawBarShadow(true);
        draChart.setHighlightFullBarEnabled(false);
        draChart.setScaleYEnabled(false);
        draChart.setAutoScaleMinMaxEnabled(true);
        draChart.setNoDataText(getString(R.string.noData));
        // draw bars behind lines
        draChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
        Legend l = draChart.getLegend();
        l.setEnabled(false);


        YAxis rightAxis = draChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = draChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // Pins the hidden left axis at 0 so bars grow from zero even while auto-scaling adjusts
        // the y range to the visible entries.
        leftAxis.setAxisMinimum(0);
        leftAxis.setEnabled(false);
        XAxis xAxis = draChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Reads the tag from bar data set 0 at index (int) value, the same scheme as the ROE
        // chart.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return StockUtils.getReportPeriodName(
                        draChart.getBarData().getDataSetByIndex(0).getEntryForIndex((int) value).getData().toString());
            }
        });

        new ApiTask<FinanceDRAObject>() {

            @Override
            public FinanceDRAObject doInBackground() throws ApiException {
                return StockApi.fetchDarInfo(stockCode);
            }

            @Override
            public void onResult(FinanceDRAObject obj) {
                if (obj != null) {

                    List<FinanceDRAObject.DataBean> beans = obj.data;
                    if (beans != null && beans.size() > 0) {
                        Collections.reverse(beans);

                        CombinedData data = new CombinedData();
                        LineData lineData = new LineData();
                        ArrayList<Entry> values = new ArrayList<>();
                        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
                        List<Integer> colors = new ArrayList<>();

                        // Three bar colors for the ratio bands used in the loop below.
                        int aColor = Color.parseColor("#85D306");
                        int bColor = Color.parseColor("#EAAE08");
                        int cColor = Color.parseColor("#EE4C08");

                        for (int i = 0; i < beans.size(); i++) {
                            FinanceDRAObject.DataBean bean = beans.get(i);
                            float dar = NumberFormatUtils.parseFloatSafe(bean.dar);
                            barEntries.add(new BarEntry(i, dar, bean.tag));
                            values.add(new Entry(i, NumberFormatUtils.parseFloatSafe(bean.dar_avg)));

                            // Picks each bar's color from its dar value. Below 40 uses aColor,
                            // above 60 uses cColor, and 40 to 60 inclusive uses bColor. Example:
                            // 35 gives aColor, 40 gives bColor, 60.5 gives cColor. The colors list
                            // stays index-aligned with barEntries.
                            if (dar < 40) {
                                colors.add(aColor);
                            } else if (dar > 60) {
                                colors.add(cColor);
                            } else {
                                colors.add(bColor);
                            }
                        }

                        LineDataSet set1;

                        // create a dataset and give it a type
                        set1 = new LineDataSet(values, "Line DataSet");
                        set1.setColor(lineColor);
                        set1.setLineWidth(2.5f);
                        set1.setCircleColor(lineColor);
                        set1.setDrawCircleHole(false);
                        set1.setCircleRadius(5f);
                        set1.setDrawValues(false);
                        set1.setHighlightEnabled(false);
                        lineData.addDataSet(set1);

                        data.setData(lineData);


                        BarDataSet set = new BarDataSet(barEntries, "Bar 1");
                        // Per-entry colors replace the single color used by the other bar charts.
                        // The chart assigns colors to entries by position.
                        set.setColors(colors);

                        set.setValueTextColor(Color.parseColor("#666666"));
                        set.setDrawValues(true);
                        set.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return NumberFormatUtils.formatFloat2(value) + "%";
                            }
                        });
                        set.setValueTextSize(10);
                        set.setHighlightEnabled(false);
                        set.setBarBorderWidth(1f);
                        set.setBarBorderColor(Color.parseColor("#7f7f7f"));
                        set.setBarShadowColor(Color.parseColor("#928c8f"));

                        Bar3DData barData = new Bar3DData(set);
                        // The only bar chart here built with cylinder set to true, and the only
                        // one that also sets setColorUpBottom.
                        barData.setCylinder(true);
                        barData.setBarWidth(0.9f);
                        barData.setColorBottom(Color.parseColor("#ffd966"));
                        barData.setColorUpBottom(Color.WHITE);

                        data.setData(barData);

                        xAxis.setAxisMaximum(data.getXMax() + 0.75f);
                        draChart.setData(data);
                        draChart.setVisibleXRangeMaximum(5);
                        draChart.setVisibleXRangeMinimum(5);
                        draChart.invalidate();
                    }
                }
            }
        }.run();
    }


    /**
     * Builds the gross-margin chart as two MyLineDataSet lines, grm and avg_grm, drawn by
     * MyLineChartRenderer. Values are shown as percent labels, and highlighting, scaling and the
     * legend are off.
     */
    private void setupGrmChart() {

        grmChart.setNoDataText(getString(R.string.noData));
        grmChart.getAxisRight().setEnabled(false);
        grmChart.getDescription().setEnabled(false);

        grmChart.setHighlightPerDragEnabled(false);

        grmChart.setHighlightPerTapEnabled(false);

        grmChart.setScaleEnabled(false);
        grmChart.setAutoScaleMinMaxEnabled(true);
        // Replaces the default renderer with MyLineChartRenderer, which takes the chart's own
        // animator and viewport handler.
        grmChart.setRenderer(new MyLineChartRenderer(grmChart, grmChart.getAnimator(), grmChart.getViewPortHandler()));

        Legend localLegend = grmChart.getLegend();
        localLegend.setEnabled(false);

        AxisBase yAxis1 = grmChart.getAxisLeft();
        yAxis1.setDrawGridLines(false);
        // Forces exactly two left-axis labels, which with forced spacing are the minimum and the
        // maximum.
        yAxis1.setLabelCount(2, true);

        XAxis xAxis = grmChart.getXAxis();
        // Entries start at x = 1, the same layout as the EPS chart.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);

        // Reads the tag from line data set 0 (the grm series) at index value − 1. Example: value 1
        // reads entry index 0.
        xAxis.setValueFormatter((value, axis) -> StockUtils.getReportPeriodName(
                ((ILineDataSet) ((LineData) grmChart.getData()).getDataSetByIndex(0))
                        .getEntryForIndex((int) (value - 1)).getData().toString()));

        new ApiTask<FinanceGRMObject>() {

            @Override
            public FinanceGRMObject doInBackground() throws ApiException {
                return StockApi.fetchGrmInfo(stockCode);
            }

            @Override
            public void onResult(FinanceGRMObject obj) {
                if (obj != null) {
                    List<FinanceGRMObject.DataBean> beans = obj.data;
                    if (beans != null && beans.size() > 0) {

                        // Reverses the fetched list in place, so the element that arrived last is
                        // plotted at x = 1.
                        Collections.reverse(beans);

                        List<Entry> values1 = new ArrayList<>();
                        List<Entry> values2 = new ArrayList<>();

                        for (int z = 0; z < beans.size(); z++) {
                            FinanceGRMObject.DataBean bean = beans.get(z);
                            // Only the grm series carries tags, and it must stay data set 0 in the
                            // LineData below for the axis formatter to find them.
                            values1.add(new Entry(z + 1, NumberFormatUtils.parseFloatSafe(bean.grm), bean.tag));
                            values2.add(new Entry(z + 1, NumberFormatUtils.parseFloatSafe(bean.avg_grm)));
                        }

                        MyLineDataSet h = new MyLineDataSet(values1, "one");
                        h.setColor(StockFinancialFragment.this.lineColor);
                        h.setLineWidth(2.5f);
                        h.setCircleRadius(5f);
                        h.setCircleColor(StockFinancialFragment.this.lineColor);
                        h.setDrawCircleHole(false);
                        h.setValueTextSize(10f);
                        h.setValueTextColor(StockFinancialFragment.this.lineColor);
                        // The two series get different setValuePosition arguments, 0 for grm and 1
                        // for avg_grm.
                        h.setValuePosition(0);

                        MyLineDataSet h2 = new MyLineDataSet(values2, "two");
                        h2.setColor(StockFinancialFragment.this.accentColor);
                        h2.setLineWidth(2.5f);
                        h2.setCircleRadius(5f);
                        h2.setCircleColor(StockFinancialFragment.this.accentColor);
                        h2.setDrawCircleHole(false);
                        h2.setValueTextSize(10f);
                        h2.setValueTextColor(StockFinancialFragment.this.accentColor);
                        h2.setValuePosition(1);

                        LineData ll = new LineData(h, h2);
                        // Set on the LineData, so it applies to both series. Each value label is
                        // formatFloat2 of the value followed by "%".
                        ll.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return NumberFormatUtils.formatFloat2(value) + "%";
                            }
                        });

                        // Lines need a margin of only 0.5 after the last point, since there is no
                        // bar width to cover. Example: 10 periods give an axis ending at 10.5.
                        xAxis.setAxisMaximum(ll.getXMax() + 0.5f);
                        grmChart.setData(ll);

                        grmChart.setVisibleXRangeMaximum(5);
                        grmChart.setVisibleXRangeMinimum(5);
                        grmChart.invalidate();

                    }
                }
            }
        }.run();
    }


    /**
     * Builds the net-profit-growth chart. It matches the gross-margin chart except that entries
     * are zero-based, from npgr and avg_npgr.
     */
    private void setupNnpgrChart() {

        npgrChart.setNoDataText(getString(R.string.noData));
        npgrChart.getAxisRight().setEnabled(false);
        npgrChart.getDescription().setEnabled(false);

        npgrChart.setHighlightPerDragEnabled(false);

        npgrChart.setHighlightPerTapEnabled(false);

        npgrChart.setScaleEnabled(false);
        npgrChart.setAutoScaleMinMaxEnabled(true);
        npgrChart.setRenderer(new MyLineChartRenderer(npgrChart, npgrChart.getAnimator(), npgrChart.getViewPortHandler()));

        Legend localLegend = npgrChart.getLegend();
        localLegend.setEnabled(false);

        AxisBase leftAxis = npgrChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(2, true);


        XAxis xAxis = npgrChart.getXAxis();
        // Entries start at x = 0, hence −0.5, and the formatter below indexes with (int) value and
        // no offset.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return StockUtils.getReportPeriodName(
                        ((ILineDataSet) ((LineData) npgrChart.getData()).getDataSetByIndex(0)).getEntryForIndex((int) value).getData().toString());
            }
        });

        new ApiTask<FinanceNPGRObject>() {

            @Override
            public FinanceNPGRObject doInBackground() throws ApiException {
                return StockApi.fetchNpgrInfo(stockCode);
            }

            @Override
            public void onResult(FinanceNPGRObject obj) {
                if (obj != null) {
                    List<FinanceNPGRObject.DataBean> beans = obj.data;
                    if (beans != null && beans.size() > 0) {

                        // Reverses the fetched list in place, so the element that arrived last is
                        // plotted at x = 0.
                        Collections.reverse(beans);

                        List<Entry> values1 = new ArrayList<>();
                        List<Entry> values2 = new ArrayList<>();

                        for (int z = 0; z < beans.size(); z++) {
                            FinanceNPGRObject.DataBean bean = beans.get(z);
                            // As in the GRM chart, only the npgr series carries tags, so it must
                            // stay data set 0 for the axis formatter.
                            values1.add(new Entry(z, NumberFormatUtils.parseFloatSafe(bean.npgr), bean.tag));
                            values2.add(new Entry(z, NumberFormatUtils.parseFloatSafe(bean.avg_npgr)));
                        }

                        MyLineDataSet h = new MyLineDataSet(values1, "one");
                        h.setColor(StockFinancialFragment.this.lineColor);
                        h.setLineWidth(2.5f);
                        h.setCircleRadius(5f);
                        h.setCircleColor(StockFinancialFragment.this.lineColor);
                        h.setDrawCircleHole(false);
                        h.setValueTextSize(10f);
                        h.setValueTextColor(StockFinancialFragment.this.lineColor);
                        h.setValuePosition(0);

                        MyLineDataSet h2 = new MyLineDataSet(values2, "two");
                        h2.setColor(StockFinancialFragment.this.accentColor);
                        h2.setLineWidth(2.5f);
                        h2.setCircleRadius(5f);
                        h2.setCircleColor(StockFinancialFragment.this.accentColor);
                        h2.setDrawCircleHole(false);
                        h2.setValueTextSize(10f);
                        h2.setValueTextColor(StockFinancialFragment.this.accentColor);
                        h2.setValuePosition(1);

                        LineData ll = new LineData(h, h2);
                        ll.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return NumberFormatUtils.formatFloat2(value) + "%";
                            }
                        });

                        // Example: 5 periods at x 0 to 4 give an axis from −0.5 to 4.5, exactly
                        // the fixed five-unit window set below.
                        xAxis.setAxisMaximum(ll.getXMax() + 0.5f);
                        npgrChart.setData(ll);

                        npgrChart.setVisibleXRangeMaximum(5);
                        npgrChart.setVisibleXRangeMinimum(5);
                        npgrChart.invalidate();
                    }
                }
            }
        }.run();
    }


    /**
     * Builds the radar chart that compares the stock with the industry average on five indicators.
     * Each indicator is turned into one entry per series by addRadarEntries, and a RadarMarkerView
     * is attached for selected points.
     */
    private void setupRadarChart() {
        radarChart.getDescription().setEnabled(false);
        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.LTGRAY);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.LTGRAY);
        radarChart.setWebAlpha(100);
        // Rotation is off, so each label stays at its fixed angle around the web.
        radarChart.setRotationEnabled(false);
        radarChart.setNoDataText(getString(R.string.noData));

        MarkerView mv = new RadarMarkerView(getContext(), R.layout.radar_markerview);
        mv.setChartView(radarChart);
        radarChart.setMarker(mv);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an axis index to its label. The modulo keeps any index inside the
                // five-element array.
                return indexLabels[(int) value % indexLabels.length];
            }
        });
        xAxis.setTextColor(Color.parseColor("#0082ff"));

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        // Fixes the radial scale at 0 to 80 instead of deriving it from the data. The ring labels
        // are hidden.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(80f);
        yAxis.setDrawLabels(false);

        Legend l = radarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setTextColor(Color.BLACK);


        new ApiTask<FinanceIndexObject>() {
            @Override
            public FinanceIndexObject doInBackground() throws ApiException {
                return StockApi.fetchIndexInfo(stockCode);
            }

            @Override
            public void onResult(FinanceIndexObject obj) {
                if (obj != null) {

                    // Writes the response's tag into the header text view before the chart is
                    // built.
                    tagView.setText(obj.tag);

                    ArrayList<RadarEntry> entries1 = new ArrayList<>();
                    ArrayList<RadarEntry> entries2 = new ArrayList<>();

                    // The first argument chooses scaling: EPS, ROE and NPGR are normalized against
                    // each other, while DAR and GRM keep their raw values. The call order sets the
                    // axis order and must match indexLabels.
                    addRadarEntries(true, entries1, entries2, obj.eps, obj.avg_eps, "元");
                    addRadarEntries(true, entries1, entries2, obj.roe, obj.avg_roe, "%");
                    addRadarEntries(true, entries1, entries2, obj.npgr, obj.avg_npgr, "%");
                    addRadarEntries(false, entries1, entries2, obj.dar, obj.avg_dar, "%");
                    addRadarEntries(false, entries1, entries2, obj.grm, obj.avg_grm, "%");


                    // The stock's series is labeled with stockName in the legend. The second
                    // series uses a fixed Chinese legend label.
                    RadarDataSet set1 = new RadarDataSet(entries1, stockName);
                    set1.setColor(Color.parseColor("#3394ff"));
                    set1.setFillColor(Color.parseColor("#3394ff"));
                    set1.setDrawFilled(true);
                    set1.setFillAlpha(180);
                    set1.setLineWidth(2f);
                    set1.setDrawHighlightCircleEnabled(true);
                    set1.setDrawHighlightIndicators(false);

                    RadarDataSet set2 = new RadarDataSet(entries2, "行业平均");
                    set2.setColor(Color.parseColor("#e2be63"));
                    set2.setFillColor(Color.parseColor("#e2be63"));
                    set2.setDrawFilled(true);
                    set2.setFillAlpha(180);
                    set2.setLineWidth(2f);
                    set2.setDrawHighlightCircleEnabled(true);
                    set2.setDrawHighlightIndicators(false);

                    ArrayList<IRadarDataSet> sets = new ArrayList<>();
                    sets.add(set1);
                    sets.add(set2);

                    RadarData data = new RadarData(sets);
                    data.setValueTextSize(8f);
                    // Point values are not drawn on the web. Each entry's text label stays in its
                    // data object.
                    data.setDrawValues(false);
                    data.setValueTextColor(Color.BLACK);

                    radarChart.setData(data);
                    radarChart.invalidate();
                }
            }
        }.run();
    }

    /**
     * Adds one radar entry per series for a single indicator. Negative inputs are clamped to 0
     * first, and each entry's data is the clamped value from formatFloat2 followed by unit. When
     * ajustValue is true the larger value becomes 100 and the smaller becomes its percentage of
     * it. Example: 2 and 0.5 give 100 and 25. When false, both raw values are plotted unchanged.
     */
    private void addRadarEntries(boolean ajustValue, ArrayList<RadarEntry> entries1, ArrayList<RadarEntry> entries2, float value1, float value2, String unit) {
        // Clamping happens before both the scaling and the text label, so a negative input is
        // plotted and labeled as 0.
        if (value1 < 0) value1 = 0;
        if (value2 < 0) value2 = 0;

        if (ajustValue) {
            // After clamping both values are at least 0, so the larger one here is strictly
            // positive and the division cannot be by zero.
            if (value1 > value2) {
                entries1.add(new RadarEntry(100f, NumberFormatUtils.formatFloat2(value1) + unit));
                entries2.add(new RadarEntry(value2 / value1 * 100f, NumberFormatUtils.formatFloat2(value2) + unit));
            } else if (value1 < value2) {
                entries1.add(new RadarEntry(value1 / value2 * 100f, NumberFormatUtils.formatFloat2(value1) + unit));
                entries2.add(new RadarEntry(100f, NumberFormatUtils.formatFloat2(value2) + unit));
            } else {
                // Equal values: when both are 0 they stay at 0, which avoids 0/0. Any other equal
                // pair gives 100 on both series.
                if (value1 == 0) {
                    entries1.add(new RadarEntry(0f, NumberFormatUtils.formatFloat2(value1) + unit));
                    entries2.add(new RadarEntry(0f, NumberFormatUtils.formatFloat2(value2) + unit));
                } else {
                    entries1.add(new RadarEntry(100f, NumberFormatUtils.formatFloat2(value1) + unit));
                    entries2.add(new RadarEntry(100f, NumberFormatUtils.formatFloat2(value2) + unit));
                }
            }
        } else {
            entries1.add(new RadarEntry(value1, NumberFormatUtils.formatFloat2(value1) + unit));
            entries2.add(new RadarEntry(value2, NumberFormatUtils.formatFloat2(value2) + unit));
        }

    }

    // sample bar data with random values
    private BarData generateBarData() {
        // Produces bar heights in the range 25 to 50, at x = 1 through pointCount, styled like the
        // EPS bars.
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < pointCount; i++) {
            barEntries.add(new BarEntry(i + 1f, randomInRange(25f, 25f)));
        }

        BarDataSet set = new BarDataSet(barEntries, "Bar 1");
        set.setColor(Color.parseColor("#b0cde9"));
        set.setValueTextColor(Color.parseColor("#666666"));
        set.setDrawValues(true);
        set.setValueTextSize(10);
        set.setHighlightEnabled(false);
        set.setBarBorderWidth(1f);
        set.setBarBorderColor(Color.parseColor("#638cb1"));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        Bar3DData barData = new Bar3DData(set);
        barData.setCylinder(false);
        barData.setBarWidth(0.9f);
        barData.setColorBottom(Color.WHITE);
        return barData;
    }

    // sample line data with random values
    private LineData generateLineData() {
        LineData lineData = new LineData();
        ArrayList<Entry> values = new ArrayList<>();
        // Produces line values in the range 5 to 20, at x = 1 through pointCount.
        for (int i = 0; i < pointCount; i++) {
            values.add(new Entry(i + 1f, randomInRange(15f, 5f)));
        }

        LineDataSet set1 = new LineDataSet(values, "Line DataSet");
        set1.setColor(lineColor);
        set1.setLineWidth(2.5f);
        set1.setCircleColor(lineColor);
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(5f);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(set1);
        return lineData;
    }

    /**
     * Returns a value from add up to, but not including, add + range, since Math.random() is below
     * 1.
     */
    public float randomInRange(float range, float add) {
        return (float) (Math.random() * range) + add;
    }


    // animate each chart once, when the middle of the viewport passes its card
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The viewport's vertical midpoint in scroll coordinates. Example: scrollY 900 on a
        // 1000-pixel-high view gives 1400. With parentTop 200 and a card top of 300, the threshold
        // is 500, so that card's chart animates.
        int chartCenter = scrollY + v.getHeight() / 2;
        // The checks are nested, so a later card is tested only once every earlier card has passed
        // the midpoint. This relies on the cards being laid out top to bottom in this order.
        if (chartCenter > cardContainer1.getTop() + parentTop) {
            if (!animated[1]) {
                animated[1] = true;
                // Plays a 1200 ms animation on both axes, once per fragment instance, because the
                // animated flag is set first.
                epsChart.animateXY(1200, 1200);
            }
            if (chartCenter > cardContainer2.getTop() + parentTop) {
                if (!animated[2]) {
                    animated[2] = true;
                    grmChart.animateXY(1200, 1200);
                }
                if (chartCenter > cardContainer3.getTop() + parentTop) {
                    if (!animated[3]) {
                        animated[3] = true;
                        npgrChart.animateXY(1200, 1200);
                    }
                    if (chartCenter > cardContainer4.getTop() + parentTop) {
                        if (!animated[4]) {
                            animated[4] = true;
                            roeChart.animateXY(1200, 1200);
                        }
                        // The deepest check covers the debt-ratio card. The radar chart is not
                        // animated by scrolling.
                        if (chartCenter > cardContainer5.getTop() + parentTop) {
                            if (!animated[5]) {
                                animated[5] = true;
                                draChart.animateXY(1200, 1200);
                            }
                        }
                    }
                }
            }
        }
    }
}
