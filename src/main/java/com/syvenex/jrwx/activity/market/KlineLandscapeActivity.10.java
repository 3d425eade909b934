package com.syvenex.jrwx.activity.market;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.exception.ApiException;
import com.syvenex.jrwx.activity.base.BaseActivity;
import chart.ChartColors;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.GroupInfo;
import com.syvenex.jrwx.model.IndexBean;
import com.syvenex.jrwx.model.market.quota.RsiList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.SoldAndBuyView;
import g.h0_2;
import g.i0_2;
import java.util.ArrayList;
import java.util.List;
import popup.SearchPopup;
import app.quota.KLineChartBuilder;
import app.quota.QuotaDataLoader;
import app.util.ApiTask;
import app.common.StockUtils;

public class KlineLandscapeActivity extends BaseActivity {

    /** 分时图 */
    public MinuteLineChart minuteChart;

    /** 日k 图 */
    public MASlipCandleStickChart candleChart;
    public TextView priceView;
    public TextView changeText;
    public TextView changePercentText;
    public TextView closeView2;
    public TextView priceView2;
    public TextView changeView;
    public TextView amountView2;
    public TextView amountView;
    public TextView amountText;
    public TextView lbView;
    public List<List<Long>> dayRawData = new ArrayList<>();
    public List<IStickEntity> stickEntities = new ArrayList<>();
    public String stockCode;
    public String stockName;
    public int marketType;
    /**
     * Starts on "time". setStock reloads with whatever value this holds.
     */
    public String lineType = "time";
    public QuotaView quotaView;
    public List<List<Long>> dayRows = new ArrayList<>();
    public TextView dayTitleView;
    public TextView dayTitleFtView;


    public TextView nameText;
    public TextView codeText;
    public GridChart gridChart;
    public View landscapePanel;
    public SoldAndBuyView soldAndBuyView;
    public WindowManager windowManager;
    public View overlayView;  // 全屏覆盖层
    /**
     * -1 means no id has been set. setStock hides the favorite icon for any negative value.
     */
    public long stockId = -1L;
    public ImageView favoriteIcon;
    public SearchPopup searchPopup;
    public ApiTask bdListTask;


    @Override
    public int getLayoutId() {
        return R.layout.activity_kline_landscape;
    }

    /**
     * Copies the row source into a new list at call time, so later clearing of dayRows or
     * dayRawData does not change what the builder works on. isDay is captured once, so every
     * callback below uses the mode that was active when this method was called, even if the
     * panel's visibility changes before the callback runs.
     */
    private void drawIndicatorChart(final int index, QuotaView view) {
        // Day mode is defined only by landscapePanel being visible; any other visibility,
        // including INVISIBLE, selects dayRawData and stickEntities.
        final boolean isDay = landscapePanel.getVisibility() == View.VISIBLE;
        final List<List<Long>> rows = new ArrayList<>();
        if (isDay) {
            rows.addAll(dayRows);
        } else {
            rows.addAll(dayRawData);
        }
        // Indexes with no case, such as 7 or 14, draw nothing, but the title clearing after the
        // switch still runs for them.
        switch (index) {
            case 4:
                // Cases 4 and 10 both call initJzxl and differ only in the boolean argument, true
                // here and false for 10.
                KLineChartBuilder.instance.initJzxl(stockCode, lineType, rows, true, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 5:
                KLineChartBuilder.instance.initQuota5(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 6:
                KLineChartBuilder.instance.initQuota6(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 8:
                KLineChartBuilder.instance.initQuota8(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 9:
                KLineChartBuilder.instance.initQuota9(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 10:
                KLineChartBuilder.instance.initJzxl(stockCode, lineType, rows, false, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 11:
                KLineChartBuilder.instance.initQuota11(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 12:
                KLineChartBuilder.instance.initQuota12(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            // Volume does not go through the builder. In day mode it is built from the copied
            // rows; otherwise it uses stickEntities rather than rows.
            case 13:
                if (isDay) {
                    loadVolumeChart(rows, view);
                } else {
                    applyVolumeData(stickEntities, view);
                }
                break;
            // This case ignores rows and lineType and passes no callback, so neither refreshChart
            // nor bindGridChart runs for it.
            case 19:
                KLineChartBuilder.instance.initKjzqChart(stockCode, view, 1);
                break;
            case 22:
                KLineChartBuilder.instance.initQuota22(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 23:
                KLineChartBuilder.instance.initQuota23(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 24:
                KLineChartBuilder.instance.initQuota24(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 25:
                KLineChartBuilder.instance.initQuota25(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 29:
                KLineChartBuilder.instance.initQuota29(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            case 30:
                KLineChartBuilder.instance.initQuota30(stockCode, lineType, rows, view, gridChart -> {
                    if (isDay) {
                        refreshChart(KlineLandscapeActivity.this, gridChart);
                    } else {
                        bindGridChart(KlineLandscapeActivity.this, gridChart);
                    }
                    return null;
                });
                break;
            default:
                break;
        }

        // Runs for every index, including unmatched ones: day mode blanks amountView, the other
        // mode blanks dayTitleFtView.
        if (isDay) {
            this.amountView.setText("");
        } else {
            this.dayTitleFtView.setText("");
        }
    }


    /**
     * Null or empty rows start no task, so the view keeps whatever lines it already had. Stock
     * code and name are read when the task runs, not when this method is called.
     */
    private void loadBiasLines(List<List<Long>> rows, QuotaView view) {
        if (rows != null && rows.size() > 0) {
            new ApiTask<List<RsiList.DataBean>>(getContext()) {
                @Override
                @i0_2
                public List<RsiList.DataBean> doInBackground() throws ApiException {
                    return QuotaDataLoader.instance.getBias(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this),
                            KlineLandscapeActivity.getStockName(KlineLandscapeActivity.this), rows);
                }

                @Override
                public void onResult(@i0_2 List<RsiList.DataBean> dataBeans) {
                    String strTime;
                    List lines = new ArrayList();
                    // A null or empty result still reaches setLines, with an empty list, which
                    // clears the indicator instead of leaving old lines in place.
                    if (dataBeans != null && dataBeans.size() > 0) {
                        List linePoints1 = new ArrayList(dataBeans.size());
                        List linePoints2 = new ArrayList(dataBeans.size());
                        List linePoints3 = new ArrayList(dataBeans.size());
                        // Each bean adds one point to each of the three lines with the same time
                        // string, so BIAS1, BIAS2 and BIAS3 always have equal length and matching
                        // timestamps.
                        for (RsiList.DataBean item : dataBeans) {
                            float f11 = item.a;
                            strTime = String.valueOf(item.time);
                            linePoints1.add(new DateValueEntity(f11, strTime));

                            float f12 = item.b;
                            strTime = String.valueOf(item.time);
                            linePoints2.add(new DateValueEntity(f12, strTime));

                            float f13 = item.c;
                            strTime = String.valueOf(item.time);
                            linePoints3.add(new DateValueEntity(f13, strTime));
                        }

                        LineEntity line1 = new LineEntity<>();
                        line1.setTitle("BIAS1");
                        line1.setLineColor(ChartColors.LINE_COLOR_FIRST);
                        line1.setLineData(linePoints1);
                        lines.add(line1);
                        LineEntity line2 = new LineEntity<>();
                        line2.setTitle("BIAS2");
                        line2.setLineColor(ChartColors.LINE_COLOR_SECOND);
                        line2.setLineData(linePoints2);
                        lines.add(line2);
                        LineEntity line3 = new LineEntity<>();
                        line3.setTitle("BIAS3");
                        line3.setLineColor(ChartColors.LINE_COLOR_THIRD);
                        line3.setLineData(linePoints3);
                        lines.add(line3);
                    } else {
                        lines.clear();
                    }
                    view.setLines(lines);
                }
            }.run();
        }
    }

    /**
     * A click toggles both the bound item and the entry at the same position in getGroupList. This
     * relies on that list having an entry at every adapter position; position is fixed when the
     * row is bound.
     */
    public class GroupCheckAdapter extends BaseRecyclerViewAdapter<GroupInfo> {

        public GroupCheckAdapter(@vg.d_2 List<GroupInfo> data) {
            super(data);
        }

        @Override
        public void fillData(@vg.d_2 BaseViewHolder holder, final int position, final GroupInfo item, int viewType) {

            final CheckBox cb = (CheckBox) holder.findViewById(R.id.cb);
            final TextView tvHas = (TextView) holder.findViewById(R.id.tv_has);
            cb.setChecked(item.checked);
            final TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
            tvName.setText(item.title);
            if (item.localHas) {
                tvHas.setVisibility(View.VISIBLE);
            } else {
                tvHas.setVisibility(View.INVISIBLE);
            }
            cb.setChecked(item.checked);
            // Checked rows use the primary color. Unchecked rows use the night or day name color,
            // and the click handler applies the same rule.
            if (item.checked) {
                tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.v2_colorPrimary));
            } else {
                if (StockUtils.isNightMode()) {
                    tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.stock_title_name_night));
                } else {
                    tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.stock_title_name));
                }
            }
            holder.itemView.setOnClickListener( v -> {
                if (item.checked) {
                    ((GroupInfo) KlineLandscapeActivity.getGroupList(KlineLandscapeActivity.this).get(position)).checked = false;
                    item.checked = false;
                    cb.setChecked(false);
                    if (StockUtils.isNightMode()) {
                        tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.stock_title_name_night));
                    } else {
                        tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.stock_title_name));
                    }
                } else {
                    ((GroupInfo) KlineLandscapeActivity.getGroupList(KlineLandscapeActivity.this).get(position)).checked = true;
                    item.checked = true;
                    cb.setChecked(true);
                    tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.v2_colorPrimary));
                }

            });
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_own_stock_group_change;
        }
    }

    public PopupWindow periodPopup;

    public class PeriodAdapter extends BaseRecyclerViewAdapter<String> {

        public PeriodAdapter(@h0_2 List<String> data) {
            super(data);
        }

        @Override
        public void fillData(@h0_2 BaseViewHolder holder, int position, String period, int viewType) {
            holder.setText2(R.id.tv_name, StockUtils.getPeriodName(period));
        }

        @Override
        public int getItemType(int i) {
            return 0;
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.item_period;
        }
    }

    private void clearData(List<List<Long>> rows) {
    }


    /**
     * Clears both row lists before reloading, so no chart drawn for the new stock can pick up the
     * previous stock's rows. Price fields show "-" until data arrives. periodPopup is dropped
     * here, so it has to be built again before it can be shown.
     */
    private void setStock(String stockCode, String stockName) {
        this.periodPopup = null;
        this.dayRows.clear();
        this.dayRawData.clear();

        priceView.setText("-");
        changeText.setText("-");
        changePercentText.setText("-");
        closeView2.setText("-");
        priceView2.setText("-");
        changeView.setText("-");
        amountView2.setText("-");
        amountText.setText("-");
        lbView.setText("-");
        dayTitleView.setText("");
        dayTitleFtView.setText("");


        // The new code and name are assigned before loadPermission, bdListTask and switchKlineType
        // are called. lineType is not reset, so the new stock opens in the period that was already
        // selected.
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.marketType = StockUtils.getMarketType(stockCode);
        nameText.setText(stockName);
        codeText.setText(StockUtils.toMarketCode(stockCode));

        // stockId starts at -1, so the favorite icon stays hidden unless a non-negative id has
        // been set before this call.
        if(this.stockId>=0){
            this.favoriteIcon.setVisibility(View.VISIBLE);
        }else {
            this.favoriteIcon.setVisibility(View.GONE);
        }

        loadPermission();
        bdListTask.run();
        switchKlineType(lineType);
    }



    /**
     * selectedIndex starts at 0, so the first group is highlighted until another row is selected.
     */
    public class GroupAdapter extends BaseRecyclerViewAdapter<GroupInfo> {

        public int selectedIndex = 0;

        public GroupAdapter(@vg.d_2 List<GroupInfo> data) {
            super(data);
        }

        // 设置选中状态
        public void setSelectedIndex(int position) {
            this.selectedIndex = position;
            notifyDataSetChanged(); // 刷新列表，更新选中状态
        }

        @Override
        public void fillData(@vg.d_2 BaseViewHolder holder, final int position, final GroupInfo item, int viewType) {

            final TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
            final TextView tvCode = (TextView) holder.findViewById(R.id.tv_code);
            tvName.setText(item.title);
            tvCode.setVisibility(View.GONE);



            // getRootWindowInsets needs API 23 and getDisplayCutout needs API 28. The insets are
            // null while the decor view is not attached, in which case padding is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets rootWindowInsets = KlineLandscapeActivity.this.getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null && Build.VERSION.SDK_INT >= 28 && rootWindowInsets.getDisplayCutout() != null) {
                    // 解决, 刘海屏之类的
                    if (getScreenRotation(KlineLandscapeActivity.this)==1) {
                        tvName.setPadding(30,10,10,10);
                    } else {
                        tvName.setPadding(10,10,10,10);
                    }
                 }
            }


            if(selectedIndex==position){
                tvName.setTextColor(KlineLandscapeActivity.this.getResources()
                        .getColor(R.color.colorPrimary));
                holder.itemView.setBackgroundResource(R.color.kline_land_group_sel);
            }else {
                if (StockUtils.isNightMode()) {
                    tvName.setTextColor(KlineLandscapeActivity.this.getResources()
                            .getColor(R.color.stock_title_name_night));
                    holder.itemView.setBackgroundResource(R.color.kline_land_group_sel_no_night);
                } else {
                    tvName.setTextColor(KlineLandscapeActivity.this.getResources()
                            .getColor(R.color.stock_title_name));
                    holder.itemView.setBackgroundResource(R.color.kline_land_group_sel_no);
                }
            }
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_land_change_stock;
        }
    }

    /**
     * The current stock is found by comparing code strings with equals, so getCodeText must not be
     * null. Its row shows ll_current and uses the selected background.
     */
    public class NameCodeAdapter extends BaseRecyclerViewAdapter<KLineActivity.NameCodeObj> {

        public NameCodeAdapter(@vg.d_2 List<KLineActivity.NameCodeObj> data) {
            super(data);
        }

        @Override
        public void fillData(@vg.d_2 BaseViewHolder holder, final int position, final KLineActivity.NameCodeObj item, int viewType) {
            final TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
            final TextView tvCode = (TextView) holder.findViewById(R.id.tv_code);
            tvName.setText(item.getNameText());
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setText(StockUtils.toMarketCode(item.getCodeText()));

            if (item.getCodeText().equals(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this))) {
                holder.findViewById(R.id.ll_current).setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundResource(R.color.kline_land_stock_sel);
            } else {
                holder.findViewById(R.id.ll_current).setVisibility(View.INVISIBLE);
                holder.itemView.setBackgroundResource(R.color.kline_land_stock_sel_no);
            }

        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_land_change_stock;
        }
    }

    /**
     * checked and disAble are independent. A disabled entry is still shown, at 0.5 alpha, and
     * keeps its checked color.
     */
    public class IndexAdapter extends BaseRecyclerViewAdapter<IndexBean> {

        public IndexAdapter(@h0_2 List<IndexBean> data) {
            super(data);
        }

        @Override
        public void fillData(@h0_2 BaseViewHolder holder, int position, IndexBean indexBean, int viewType) {

            final TextView tvName = (TextView) holder.findViewById(R.id.tvName);
            if (indexBean.checked) {
                tvName.setTextColor(KlineLandscapeActivity.this.getResources()
                        .getColor(R.color.colorPrimary));
            } else {
                tvName.setTextColor(KlineLandscapeActivity.this.getResources()
                        .getColor(R.color.text_color_6));
            }

            if (indexBean.disAble) {
                tvName.setAlpha(0.5f);
            } else {
                tvName.setAlpha(1f);
            }

            tvName.setText(StockUtils.getReportPeriodName(indexBean.name));

        }

        @Override
        public int getItemType(int i) {
            return 0;
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.item_land_index;
        }
    }

    public class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {

        }
    }

    /**
     * Maps the display rotation to 0 to 3 (0 = 0°, 1 = 90°, 2 = 180°, 3 = 270°). Any value outside
     * the four Surface constants returns 0, the same as portrait.
     */
    public int getScreenRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;   //竖屏
            case Surface.ROTATION_90:
                System.out.println("横屏向左 (Landscape Left)");
                return 1;
            case Surface.ROTATION_180:
                return 2;
            case Surface.ROTATION_270:
                System.out.println("横屏向右 (Landscape Right)");
                return 3;
            default:
                 return 0;
        }
    }

    /**
     * Margins are zeroed only when a cutout is reported, and the insets are returned unchanged so
     * they keep propagating. The view's layout params must be MarginLayoutParams, or the cast
     * throws. getDisplayCutout exists from API 28.
     */
    public static WindowInsets applyCutoutInsets(View view, WindowInsets insets) {
        if (insets.getDisplayCutout() != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
        }

        return insets;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }
    /**
     * The fields assigned after construction replace the constructor's values, so the window is
     * added as TYPE_APPLICATION_PANEL with only FLAG_LAYOUT_NO_LIMITS and FLAG_LAYOUT_IN_SCREEN
     * set; FLAG_NOT_FOCUSABLE and TYPE_APPLICATION_OVERLAY are not in effect. Each call creates a
     * new overlayView and replaces the field.
     */
    private void addTouchOverlay(IBinder windowToken) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

         // 创建透明全屏布局
        overlayView = new View(this);
        // Alpha 0x7F is 127 of 255, about 50% opacity, over black.
        overlayView.setBackgroundColor(0x7F000000); // 半透明背景
        // Only the back key is consumed, and it closes the page. Every other key returns false and
        // passes on.
        overlayView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if(keyCode ==KeyEvent.KEYCODE_BACK){
                    KlineLandscapeActivity.exitPage(KlineLandscapeActivity.this);
                    return true;
                }else {
                    return false;
                }
            }
        });
        // 添加覆盖层
        windowManager.addView(overlayView, params);
    }
}
