/*
 * Shows a company's profile screen: basic facts, dividend history and revenue breakdown, the last
 * as both a list and a pie chart. initView binds the views, initData reads the "name" and "code"
 * arguments and starts three independent ApiTasks, and initListener builds the two adapters over
 * the fragment's own lists. Each task fetches by companyCode and fills its section in onResult.
 * Those callbacks use bonusAdapter and businessAdapter, so initListener must have run before any
 * result arrives. Both lists start on their empty views and switch to the RecyclerView only when
 * rows are present.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.BriefCompanyBaseObject;
import com.syvenex.jrwx.model.BriefCompanyBonusList;
import com.syvenex.jrwx.model.BriefCompanyBusinessObject;

import app.api.StockApi;
import app.common.NumberFormatUtils;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.util.ApiTask;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 公司简介—基本信息
 */

public class CompanyBriefFragment extends BaseFragment {

    public TextView nameView;
    public TextView industryView;
    public TextView conceptView;
    public TextView areaView;
    public TextView createdView;
    public TextView publishPriceView;
    public TextView publishVolView;
    public TextView businessView;

    public TextView secondaryTimeView;
    public TextView updatedView;

    public View bonusEmptyView;
    public View businessEmptyView;

    public RecyclerView bonusRecycler;
    public BonusAdapter bonusAdapter;
    /**
     * Backing rows for bonusAdapter; the bonus callback clears and refills this same instance in
     * place before notifying the adapter.
     */
    public List<BriefCompanyBonusList.DataBean> bonusList = new ArrayList<>();

    public RecyclerView businessRecycler;
    public BusinessAdapter businessAdapter;
    /**
     * Backing rows for businessAdapter and the pie chart; holds the sorted revenue items, with any
     * extra items folded into one "其他" row.
     */
    public List<BriefCompanyBusinessObject.DataBean> businessList = new ArrayList<>();

    public PieChart pieChart;

    /**
     * Set from the "code" argument in initData and passed to each StockApi fetch.
     */
    public String companyCode;
    public String companyName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_brief;
    }

    @Override
    public void initView(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        nameView = view.findViewById(R.id.tv0);
        industryView = view.findViewById(R.id.tv1);
        conceptView = view.findViewById(R.id.tv2);
        areaView = view.findViewById(R.id.tv3);
        createdView = view.findViewById(R.id.tv4);
        publishPriceView = view.findViewById(R.id.tv5);
        publishVolView = view.findViewById(R.id.tv6);
        businessView = view.findViewById(R.id.tv7);

        secondaryTimeView = view.findViewById(R.id.tv_time0);
        updatedView = view.findViewById(R.id.tv_time1);

        bonusRecycler = view.findViewById(R.id.rv0);
        businessRecycler = view.findViewById(R.id.rv1);

        pieChart = view.findViewById(R.id.pieChart);
        bonusEmptyView = view.findViewById(R.id.include0);
        businessEmptyView = view.findViewById(R.id.include1);
    }

    @Override
    public void initData() {
        // Arguments are read before judgeLazyInit because the chart's center text is companyName;
        // getArguments() must be non-null here.
        companyName = getArguments().getString("name");
        companyCode = getArguments().getString("code");

        // Both sections start as empty placeholders so nothing stale shows while the requests are
        // pending or if they fail.
        bonusEmptyView.setVisibility(View.VISIBLE);
        bonusRecycler.setVisibility(View.GONE);
        businessEmptyView.setVisibility(View.VISIBLE);
        businessRecycler.setVisibility(View.GONE);

        // 初始化饼图
        judgeLazyInit();
        // 基本信息
        new ApiTask<BriefCompanyBaseObject>() {

            @Override
            public BriefCompanyBaseObject doInBackground() throws ApiException {
                // Runs inside the task's background step; a null result leaves the text views as
                // they are.
                return StockApi.fetchBaseInfo(companyCode);
            }

            @Override
            public void onResult(BriefCompanyBaseObject result) {
                if (result != null) {
                    nameView.setText(result.fname);
                    industryView.setText(result.industry);
                    conceptView.setText(result.concept);
                    areaView.setText(result.area);
                    createdView.setText(result.created);
                    publishPriceView.setText(result.publish_price);
                    publishVolView.setText(result.publish_vol);
                    businessView.setText(result.business.trim());
                }
            }
        }.run();

        // 历史分红
        new ApiTask<List<BriefCompanyBonusList.DataBean>>() {

            @Override
            public List<BriefCompanyBonusList.DataBean> doInBackground() throws ApiException {
                // A null response object becomes a null list, which onResult treats the same as an
                // empty one.
                BriefCompanyBonusList bonus = StockApi.fetchBonusList(companyCode, 1, 0, 1);
                if (bonus != null) {
                    return bonus.data;
                }
                return null;
            }

            @Override
            public void onResult(List<BriefCompanyBonusList.DataBean> result) {
                // Non-null results replace the old rows; a null or empty list leaves the
                // placeholder visible instead of the RecyclerView.
                if (result != null) {
                    bonusList.clear();
                    bonusList.addAll(result);
                    if (bonusList.size() <= 0) {
                        bonusEmptyView.setVisibility(View.VISIBLE);
                        bonusRecycler.setVisibility(View.GONE);
                    } else {
                        bonusEmptyView.setVisibility(View.GONE);
                        bonusRecycler.setVisibility(View.VISIBLE);
                    }
                    // Notifies even when the list is empty, so rows from an earlier load are
                    // cleared from the adapter.
                    bonusAdapter.notifyDataSetChanged();
                } else {
                    bonusEmptyView.setVisibility(View.VISIBLE);
                    bonusRecycler.setVisibility(View.GONE);
                }
            }
        }.run();

        // 主营构成
        new ApiTask<BriefCompanyBusinessObject>() {

            @Override
            public BriefCompanyBusinessObject doInBackground() throws ApiException {
                // Feeds the revenue-breakdown section: update time, the list rows and the pie
                // chart.
                return StockApi.fetchBusinessInfo(companyCode);
            }

            @Override
            public void onResult(BriefCompanyBusinessObject result) {
                if (result != null) {
                    // Keeps the layout's default text when the server sends no update time.
                    if (!TextUtils.isEmpty(result.updated)) {
                        updatedView.setText(result.updated);
                    }

                    // Nothing in this section changes when data is null or empty, so the
                    // placeholder stays visible and the chart keeps its no-data text.
                    if (result.data != null && result.data.size() > 0) {
                        // 将数组按比例排序
                        Collections.sort(result.data, new Comparator<BriefCompanyBusinessObject.DataBean>() {
                            @Override
                            public int compare(BriefCompanyBusinessObject.DataBean o1, BriefCompanyBusinessObject.DataBean o2) {
                                float ratio1 = o1.ratio;    // 左侧
                                float ratio2 = o2.ratio;
                                // Orders by ratio, largest first. For ratios 10, 40 and 30 the
                                // result is 40, 30, 10, so the top three rows are the biggest
                                // shares.
                                return (ratio2 < ratio1) ? -1 : ((ratio2 == ratio1) ? 0 : 1 /* > */);
                            }
                        });

                        // The list is rebuilt from scratch on each result, so repeated loads do
                        // not append duplicate rows.
                        businessList.clear();

                        // Only more than four items are collapsed: five or more become the top
                        // three plus one "其他" row, while exactly four are shown unchanged.
                        if (result.data.size() > 4) {
                            // Sums the ratios of the three largest items so the remainder can be
                            // computed for the combined row.
                            float sum = 0;
                            for (int i = 0; i < 3; i++) {
                                BriefCompanyBusinessObject.DataBean dataBean = result.data.get(i);
                                sum += dataBean.ratio;
                                businessList.add(dataBean);
                            }

                            // 第四（及之后）毛利率加起来取平均
                            float grmSum = 0;
                            // Totals the gross margin of every item from the fourth onward, to be
                            // averaged below.
                            for (int i = 3; i < result.data.size(); i++) {
                                BriefCompanyBusinessObject.DataBean dataBeanOther = result.data.get(i);
                                grmSum += dataBeanOther.grm;
                            }

                            BriefCompanyBusinessObject.DataBean dataBeanOthers = new BriefCompanyBusinessObject.DataBean();
                            dataBeanOthers.name = "其他";
                            // The combined row takes whatever share the top three leave. For
                            // example, top ratios 40, 25 and 15 give 100 − 80 = 20.
                            dataBeanOthers.ratio = 100f - sum;
                            // Plain average of the folded items' margins. For example, with six
                            // items the sum of items four to six is divided by 6 − 3 = 3; the
                            // divisor is at least 2 because this branch needs five or more items.
                            dataBeanOthers.grm = grmSum / (result.data.size() - 3);
                            businessList.add(dataBeanOthers);

                            if (businessList.size() <= 0) {
                                businessEmptyView.setVisibility(View.VISIBLE);
                                businessRecycler.setVisibility(View.GONE);
                            } else {
                                businessEmptyView.setVisibility(View.GONE);
                                businessRecycler.setVisibility(View.VISIBLE);
                                businessAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Four or fewer items are used as-is, already sorted.
                            businessList.addAll(result.data);
                            if (businessList.size() <= 0) {
                                businessEmptyView.setVisibility(View.VISIBLE);
                                businessRecycler.setVisibility(View.GONE);
                            } else {
                                businessEmptyView.setVisibility(View.GONE);
                                businessRecycler.setVisibility(View.VISIBLE);
                                businessAdapter.notifyDataSetChanged();
                            }
                        }
                        // Repeats the notify from the branches above, so the adapter is refreshed
                        // whichever path ran.
                        businessAdapter.notifyDataSetChanged();

                        // The last row is "其他" when items were folded. Its ratio goes negative
                        // when the top three add up to more than 100, and a negative slice cannot
                        // be drawn, so the chart is hidden instead.
                        if (businessList.get(businessList.size() - 1).ratio < 0) {
                            pieChart.setVisibility(View.GONE);
                        } else {
                            drawPieChart(businessList);
                        }
                    }
                }
            }
        }.run();
    }

    @Override
    public void initListener() {
        // Vertical scrolling is disabled on this list's layout manager, so the dividend list does
        // not scroll on its own.
        bonusRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter is built over bonusList, the same list the bonus callback refills.
        bonusAdapter = new BonusAdapter(bonusList);
        bonusRecycler.setAdapter(bonusAdapter);

        businessRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        businessAdapter = new BusinessAdapter(businessList);
        businessRecycler.setAdapter(businessAdapter);
    }

    /**
     * 初始化饼图
     */
    private void judgeLazyInit() {
        // Shown until drawPieChart supplies data, including when the revenue request returns
        // nothing.
        pieChart.setNoDataText(getString(R.string.noData));
        // Percent mode makes the chart display each slice as its share of the total of all
        // entries, so slice values need not add up to 100.
        pieChart.setUsePercentValues(true);

        Description description = pieChart.getDescription();
        description.setEnabled(false);

        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // Puts the company name in the donut hole; companyName must already be set by initData.
        pieChart.setCenterText(companyName);
        // This second setExtraOffsets call replaces the offsets set just above, so left and right
        // get 20 and top and bottom get 0.
        pieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // Both radii are percentages of the chart radius: the hole takes 58%, and the translucent
        // ring extends to 61%.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // Slice labels are turned off; the names appear only in the legend, which is placed
        // vertically at the top right outside the chart.
        pieChart.setDrawEntryLabels(false);

        Legend mLegend = pieChart.getLegend();
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        mLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        mLegend.setDrawInside(false);
    }

    /**
     * 根据传入的数据，绘制饼图
     *
     * @param list
     */
    private void drawPieChart(List<BriefCompanyBusinessObject.DataBean> list) {
        List<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BriefCompanyBusinessObject.DataBean bean = list.get(i);
            // Names longer than six characters are cut to their first six plus "..". For example,
            // an eight-character name keeps six characters plus "..", which keeps legend entries
            // narrow.
            if (bean.name.length() > 6) {
                entries.add(new PieEntry(bean.ratio, bean.name.substring(0, 6) + ".."));
            } else {
                entries.add(new PieEntry(bean.ratio, bean.name));
            }

        }
        // The data set label is empty, so the legend shows only the per-slice names.
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        //设置图块之间的间距
        pieDataSet.setSliceSpace(3f);
        //设置图块点击后放大范围
        pieDataSet.setSelectionShift(5f);
        //设置图块颜色
        pieDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);

        // Line and offset settings for value labels that are drawn outside the slices; they have
        // no visible effect while values stay inside the slices.
        pieDataSet.setValueLinePart1OffsetPercentage(80f);    // 百分比偏移量
        pieDataSet.setValueLinePart1Length(0.2f);   // 第一块引出线的长度
        pieDataSet.setValueLinePart2Length(0.4f);
        //数据
        PieData mpiechartData = new PieData(pieDataSet);
        // In percent mode the value passed here is the slice's computed percentage; it is shown
        // through formatFloat2 with a "%" appended.
        mpiechartData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return NumberFormatUtils.formatFloat2(value) + "%";
            }
        });
        mpiechartData.setValueTextSize(11f);
        mpiechartData.setValueTextColor(Color.BLACK);

        // setData replaces any earlier chart data, and invalidate redraws the view with the new
        // slices.
        pieChart.setData(mpiechartData);
        pieChart.invalidate();
    }

    /**
     * 历史分红
     */
    public class BonusAdapter extends BaseRecyclerViewAdapter<BriefCompanyBonusList.DataBean> {

        /**
         * Shows one row per dividend entry: year, plan text and date.
         */
        public BonusAdapter(List<BriefCompanyBonusList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.company_brief_rv0_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BriefCompanyBonusList.DataBean item, int viewType) {
            holder.setText(R.id.tv0, item.year);
            holder.setText(R.id.tv1, item.pro);
            holder.setText(R.id.tv2, item.date);
        }

        @Override
        public int getItemType(int position) {
            // Only one row type exists, so getLayoutID always receives 0.
            return 0;
        }
    }

    /**
     * 主营构成
     */
    public class BusinessAdapter extends BaseRecyclerViewAdapter<BriefCompanyBusinessObject.DataBean> {

        public BusinessAdapter(List<BriefCompanyBusinessObject.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.company_brief_rv1_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, BriefCompanyBusinessObject.DataBean item, int viewType) {
            holder.setText(R.id.tv0, item.name);
            // Gross margin and share of revenue are both formatted by formatFloat2 with a "%"
            // appended; the combined "其他" row shows its averaged margin.
            holder.setText(R.id.tv1, NumberFormatUtils.formatFloat2(item.grm) + "%");
            holder.setText(R.id.tv2, NumberFormatUtils.formatFloat2(item.ratio) + "%");
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }
    }
}
