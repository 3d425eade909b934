package com.syvenex.jrwx.activity.market;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.market.quota.BollList;
import com.syvenex.jrwx.model.market.quota.RocList;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.SoldAndBuyView;
import app.util.ApiTask;
import annotation.Nullable;
import app.common.StockUtils;
import app.common.MinuteChartBuilder;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.quota.KLineChartBuilder;
import app.exception.ApiException;
import chart.ChartColors;
import handler.DelayHandler;
import popup.SearchPopup;
import com.syvenex.jrwx.activity.base.BaseActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * 横屏
 * 分时、日线
 */
public class KlineLandscapeActivity extends BaseActivity
{
    public TextView tv_low_today;
    public TextView tv_inc_percent;
    public TextView tv_inc_today;
    public SoldAndBuyView soldAndBuyView;
    public TextView tvMinuteTitleFT;
    public int type;
    public TextView tv_minute_title;
    public SharedPreferencesHelper mSharedPreferencesHelper;
    public TextView tv_current_price;
    public TextView tv_vol;
    public TextView tvDayTitleFT;
    public TextView tv_amount;
    public TextView tv_day_title;
    public TextView tv_open_oday;
    public TextView tvEx;
    public TextView tv_high_today;
    public TextView tv_position_date;
    public WindowManager WM;
    public TextView tvPreTitle;
    public TextView tvNext;
    public NameCodeAdapter nameCodeAdapter;
    public TextView tv_add_group;
    public View ivSetting;
    public View llMinuteSelect;
    public View llMinute;
    public View llDay;
    public View viewFenShiFuQuan;
    public View wrapMinuteChart;
    public View wrapDayChart;
    public View viewDayFuquan;
    public View llHideProjectItem;
    public MinuteLineChart minuteLineChart;
    public View viewDayFT;
    public MASlipCandleStickChart dayChart;
    public ImageView ivSwitchSB;
    public QuotaView quotaViewMinute;
    public ImageView ivNew;
    public QuotaView quotaViewDay;
    public ImageView ivRong;
    public ImageView ivKlineChange;
    public ImageView ivSearch;
    public RecyclerView businessList;
    public View llSearch;
    public TextView tvKlineAdd;
    public TextView tvMinute;
    public LinearLayout rootView;
    public TextView tvDayFT;
    public TextView tvMinuteFT;
    public RadioButton rbLine0;
    public TextView dayChartTv;
    public RadioButton rbLine1;
    public TextView minuteMinuteTv;
    public RadioButton rbLine2;
    public TextView dayFuquanTv;
    public RadioButton rbLine3;
    public String name;
    public SwitchCompat switchIndex;
    public String code;
    public SearchPopup searchPopup;
    public TextView tvCode;
    public OrientationListener listener;
    public TextView tvName;
    public RadioGroup rgKline;
    public TextView tvLb;
    public List<List<Long>>        minuteLinesList    = new ArrayList<>();
    public List<IStickEntity>      dayLinesList       = new ArrayList<>();
    public List<List<Long>>        fuquanLinesList    = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> linesList = new ArrayList<>();
    /**
     * The default "time" selects the minute (分时) view until a saved state replaces it.
     */
    public String lineType3 = "time";// 分时
    public DelayHandler delayHandler = new DelayHandler();
    /**
     * -1 means no time has been set yet.
     */
    public long pendingTime = -1L;

    /**
     * This receives device orientation angles from the sensor while it is enabled.
     */
    public class OrientationListener extends OrientationEventListener
    {

        public OrientationListener(Context context)
        {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation)
        {
            // orientation changes are not handled here
        }
    }

    private void loadBoll(final List<List<Long>> datas)
    {
        new ApiTask<List<BollList.DataBean>>(getTaskOwner())
        {
            @Override
            @Nullable
            public List<BollList.DataBean> doInBackground() throws ApiException
            {
                // The line type and code are read when the task runs, not when loadBoll is called.
                // A switch in between is reflected in the request but not in the captured datas.
                return KLineChartBuilder.instance.getBoll(KlineLandscapeActivity.accessCode(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.accessLineType(KlineLandscapeActivity.this), datas);
            }

            @Override
            public void onResult(@Nullable final List<BollList.DataBean> dataBeans)
            {
                if (dataBeans != null && dataBeans.size() > 0)
                {
                    List<DateValueEntity> lineEntityListM = new ArrayList<DateValueEntity>(
                            dataBeans.size());
                    List<DateValueEntity> lineEntityListU = new ArrayList<DateValueEntity>(
                            dataBeans.size());
                    List<DateValueEntity> lineEntityListL = new ArrayList<DateValueEntity>(
                            dataBeans.size());

                    for (BollList.DataBean vol : dataBeans)
                    {
                        // points where all three values are zero are not drawn
                        boolean isDraw = !(vol.middle == 0 && vol.upper == 0 && vol.lower == 0);
                        DateValueEntity mvalueDateValueEntity = new DateValueEntity(vol.middle,
                                String.valueOf(vol.time), isDraw);
                        DateValueEntity uvalueDateValueEntity = new DateValueEntity(vol.upper,
                                String.valueOf(vol.time), isDraw);
                        DateValueEntity lvalueDateValueEntity = new DateValueEntity(vol.lower,
                                String.valueOf(vol.time), isDraw);

                        lineEntityListM.add(mvalueDateValueEntity);
                        lineEntityListU.add(uvalueDateValueEntity);
                        lineEntityListL.add(lvalueDateValueEntity);

                    }

                    LineEntity<DateValueEntity> lineMEntity = new LineEntity<DateValueEntity>();

                    lineMEntity.setTitle("M");
                    lineMEntity.setLineColor(ChartColors.BOLL_M);
                    lineMEntity.setLineData(lineEntityListM);

                    LineEntity<DateValueEntity> lineUEntity = new LineEntity<DateValueEntity>();

                    lineUEntity.setTitle("U");
                    lineUEntity.setLineColor(ChartColors.BOLL_U);
                    lineUEntity.setLineData(lineEntityListU);

                    LineEntity<DateValueEntity> lineLEntity = new LineEntity<DateValueEntity>();

                    lineLEntity.setTitle("L");
                    lineLEntity.setLineColor(ChartColors.BOLL_L);
                    lineLEntity.setLineData(lineEntityListL);
                    // In "time" mode the three bands are appended without clearing linesList, so
                    // lines already there (such as the MA lines from loadMaLines) stay and are
                    // drawn with them. The other mode clears its list first, so its lines are
                    // replaced each time.
                    if (TextUtils.equals(KlineLandscapeActivity.accessLineType(KlineLandscapeActivity.this), "time"))
                    {
                        KlineLandscapeActivity.accessLinesList(KlineLandscapeActivity.this).add(lineMEntity);
                        KlineLandscapeActivity.accessLinesList(KlineLandscapeActivity.this).add(lineUEntity);
                        KlineLandscapeActivity.accessLinesList(KlineLandscapeActivity.this).add(lineLEntity);
                        // postInvalidate is used because it can be called from any thread; the
                        // redraw is queued for the UI thread.
                        KlineLandscapeActivity.accessMinuteChart(KlineLandscapeActivity.this).postInvalidate();
                    }
                    else
                    {
                        KlineLandscapeActivity.accessLineListFT(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.accessLineListFT(KlineLandscapeActivity.this).add(lineMEntity);
                        KlineLandscapeActivity.accessLineListFT(KlineLandscapeActivity.this).add(lineUEntity);
                        KlineLandscapeActivity.accessLineListFT(KlineLandscapeActivity.this).add(lineLEntity);
                        KlineLandscapeActivity.accessDayChart(KlineLandscapeActivity.this).postInvalidate();
                    }
                }

            }
        }.run();
    }

    private void loadMaLines(List<List<Long>> mas)
    {
        // A null or empty list leaves linesList untouched, so the previous MA lines stay on the
        // minute chart.
        if (mas != null && mas.size() > 0)
        {
            // The list is cleared before the MA lines are added, so they come first and any bands
            // appended later follow them.
            linesList.clear();
            List<LineEntity<DateValueEntity>> kMaLineList = MinuteChartBuilder.buildMaData(code, mas, minuteLineChart);
            linesList.addAll(kMaLineList);
            initMinuteDaughterLines();
        }

    }

    private void loadRoc(final List<List<Long>> datas, final QuotaView q)
    {
        // With no input rows no request is made, and q keeps whatever lines it already had.
        if (datas == null || datas.size() <= 0)
        {
            return;
        }
        new ApiTask<List<RocList.DataBean>>(getTaskOwner())
        {
            @Override
            @Nullable
            public List<RocList.DataBean> doInBackground() throws ApiException
            {
                return KLineChartBuilder.instance.getRoc(KlineLandscapeActivity.accessCode(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.accessLineType(KlineLandscapeActivity.this), datas);
            }

            @Override
            public void onResult(@Nullable final List<RocList.DataBean> dataBeans)
            {
                List<LineEntity<DateValueEntity>> lineList = new ArrayList<>();
                if (dataBeans != null && dataBeans.size() > 0)
                {
                    final List<DateValueEntity> lines = new ArrayList<>(dataBeans.size());
                    final List<DateValueEntity> linesMa = new ArrayList<>(dataBeans.size());

                    for (RocList.DataBean vol : dataBeans)
                    {
                        DateValueEntity valueDateValueEntity = new DateValueEntity(vol.roc,
                                String.valueOf(vol.time));
                        lines.add(valueDateValueEntity);
                        DateValueEntity valueDateMaEntity = new DateValueEntity(vol.rocma,
                                String.valueOf(vol.time));
                        linesMa.add(valueDateMaEntity);
                    }

                    LineEntity<DateValueEntity> lineEntity = new LineEntity<DateValueEntity>();

                    // The ROC and ROCMA series use the BOLL middle and upper colours, and one
                    // entry is built per result row for each series.
                    lineEntity.setTitle("ROC");
                    lineEntity.setLineColor(ChartColors.BOLL_M);
                    lineEntity.setLineData(lines);
                    lineList.add(lineEntity);

                    LineEntity<DateValueEntity> lineMaEntity = new LineEntity<DateValueEntity>();

                    lineMaEntity.setTitle("ROCMA");
                    lineMaEntity.setLineColor(ChartColors.BOLL_U);
                    lineMaEntity.setLineData(linesMa);
                    lineList.add(lineMaEntity);
                }
                else
                {
                    lineList.clear();

                }
                // setLines is always called once the task returns, so an empty or null result
                // replaces the earlier ROC lines with an empty list.
                q.setLines(lineList);

            }
        }.run();
    }

    /**
     * This lets the inner and anonymous classes set pendingTime. It returns the value it stored so
     * the call can be used inside an expression.
     */
    public static long accessSetPendingTime(KlineLandscapeActivity activity, long time)
    {
        activity.pendingTime = time;
        return time;
    }

    private void loadVolumeChart(final List<List<Long>> datas, QuotaView quotaView)
    {
        if (datas != null && datas.size() > 0)
        {
            List<OHLCEntity> kolist = new ArrayList<OHLCEntity>();
            String dateTime = "";
            float preClose = 0;
            int size = datas.size();
            // 指数分时使用每条数据自身的时间
            if (type == 1 && StockUtils.isIndexCode(code))
            {
                float close;
                // The loop starts at 1, so row 0 never becomes a bar; with n rows the chart gets n
                // - 1 bars. preClose starts at 0, so the first bar's opening value is 0.
                for (int i = 1; i < size; i++)
                {
                    List<Long> data = datas.get(i);
                    dateTime = String.valueOf(data.get(0));
                    // Prices arrive as longs scaled by 1000, for example 12345 becomes 12.345f.
                    close = data.get(3) / 1000f;
                    OHLCEntity kObj = new OHLCEntity(preClose, 0f, 0f, close, dateTime,
                            data.get(4));
                    preClose = close;
                    kolist.add(kObj);
                }
            }
            else
            {
                float open;
                float close;
                datas.get(0).get(3).longValue();
                // The row-0 value read above is discarded. Bars again start at row 1, and each bar
                // opens at the previous row's close, which is 0 for the first bar.
                for (int i = 1; i < size; i++)
                {
                    List<Long> data = datas.get(i);
                    close = data.get(3) / 1000f;
                    open = preClose;
                    preClose = close;
                    // Only rows with more than six fields carry a time at index 6. A shorter row
                    // reuses the previous row's time, or "" if no earlier row had one.
                    if (data.size() > 6)
                    {
                        dateTime = String.valueOf(data.get(6));
                    }
                    OHLCEntity kObj = new OHLCEntity(open, 0f, 0f, close, dateTime, data.get(4));
                    kolist.add(kObj);
                }
            }
            // The volume chart's listeners are bound only when there was at least one row. A null
            // or empty list leaves the QuotaView with its previous data.
            quotaView.setVolData(kolist);
            bindChartListeners(quotaView.getVolChart());
        }
    }

    /**
     * This lets the inner and anonymous classes reach the private applyData and
     * bindChartListeners.
     */
    public static void accessApplyData(KlineLandscapeActivity activity, List list, int index)
    {
        activity.applyData(list, index);
    }

    public static void accessBindChartListeners(KlineLandscapeActivity activity, GridChart chart)
    {
        activity.bindChartListeners(chart);
    }

    /**
     * The adapter is stored for later use and returned so the call can be used inline.
     */
    public static NameCodeAdapter accessSetNameCodeAdapter(KlineLandscapeActivity activity, NameCodeAdapter adapter)
    {
        activity.nameCodeAdapter = adapter;
        return adapter;
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        android.view.WindowManager.LayoutParams layoutParams;
        // Immersive sticky keeps the status and navigation bars hidden. A swipe shows them only
        // briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this, "sp_user");
        WM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        if (savedInstanceState != null)
        {
            // Bundle.getString returns null for a missing key, so restoring an older or partial
            // state can leave name, code or lineType3 null and drop the "time" default. If an
            // exception is thrown here, only the fields assigned before it keep their restored
            // values.
            try
            {
                name = savedInstanceState.getString("name");
                code = savedInstanceState.getString("code");
                lineType3 = savedInstanceState.getString("lineType");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // All views are looked up before any listener is set, so the click handler below may read
        // the fields filled here.
        minuteLineChart = (MinuteLineChart) findViewById(R.id.minuteChart);
        dayChart = (MASlipCandleStickChart) findViewById(R.id.dayChart);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvCode = (TextView) findViewById(R.id.tv_code);
        switchIndex = (SwitchCompat) findViewById(R.id.switchIndex);
        ivSetting = findViewById(R.id.ivSetting);
        llMinute = findViewById(R.id.ll_minute);
        tvMinute = (TextView) findViewById(R.id.tv_minute);
        llDay = findViewById(R.id.ll_day);
        tv_inc_today = (TextView) findViewById(R.id.tv_inc_today);
        tv_inc_percent = (TextView) findViewById(R.id.tv_inc_percent);
        tv_low_today = (TextView) findViewById(R.id.tv_low_today);
        tvLb = (TextView) findViewById(R.id.tvLb);

        tv_minute_title = (TextView) findViewById(R.id.tv_minute_title);
        tvMinuteTitleFT = (TextView) findViewById(R.id.tv_minute_title_ft);
        tv_day_title = (TextView) findViewById(R.id.tv_day_title);
        tvDayTitleFT = (TextView) findViewById(R.id.tv_day_title_ft);

        tv_current_price = (TextView) findViewById(R.id.tv_current_price);
        tv_vol = (TextView) findViewById(R.id.tv_vol_title);
        tv_high_today = (TextView) findViewById(R.id.tv_high_today);
        tv_open_oday = (TextView) findViewById(R.id.tv_open_oday);//今日开盘价
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        rootView = (LinearLayout) findViewById(R.id.llRoot);
        soldAndBuyView = (SoldAndBuyView) findViewById(R.id.soldAndBuy);
        tv_add_group = (TextView) findViewById(R.id.tv_add_group);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Close mode 0 routes through accessOnClose. Any other mode simply finishes the
                // activity.
                if (KlineLandscapeActivity.accessCloseMode(KlineLandscapeActivity.this) == 0)
                {
                    KlineLandscapeActivity.accessOnClose(KlineLandscapeActivity.this);
                }
                else
                {
                    KlineLandscapeActivity.this.finish();
                }
            }
        });
        tvEx = (TextView) findViewById(R.id.tv_ex);
        tv_position_date = (TextView) findViewById(R.id.tv_position_date);// 当前拖住K线图效果显示的时间

        rgKline = (RadioGroup) findViewById(R.id.rg_kline);
        rbLine0 = (RadioButton) findViewById(R.id.rb_line0);
        rbLine1 = (RadioButton) findViewById(R.id.rb_line1);
        rbLine2 = (RadioButton) findViewById(R.id.rb_line2);
        rbLine3 = (RadioButton) findViewById(R.id.rb_line3);
        quotaViewMinute = (QuotaView) findViewById(R.id.qvMinute);
        quotaViewDay = (QuotaView) findViewById(R.id.qvDay);

        tvMinuteFT = (TextView) findViewById(R.id.tv_minute_ft);
        tvDayFT = (TextView) findViewById(R.id.tv_day_ft);
        minuteMinuteTv = (TextView) findViewById(R.id.tv_minute_chart);
        dayChartTv = (TextView) findViewById(R.id.tv_day_chart);
        llMinuteSelect = findViewById(R.id.ll_minute_select);
        tvKlineAdd = (TextView) findViewById(R.id.tvKlineAdd);

        dayFuquanTv = (TextView) findViewById(R.id.tv_day_fuquan);

        wrapMinuteChart = findViewById(R.id.fl_wrap_minute_chart);
        viewFenShiFuQuan = findViewById(R.id.fl_wrap_minute_ft);
        wrapDayChart = findViewById(R.id.fl_wrap_day_chart);
        viewDayFuquan = findViewById(R.id.fl_wrap_day_fuquan);
        viewDayFT = findViewById(R.id.fl_wrap_day_ft);
        llHideProjectItem = findViewById(R.id.ll_lan_bottom);

        businessList = (RecyclerView) findViewById(R.id.rvIndex);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvPreTitle = (TextView) findViewById(R.id.tvPre);

        ivSwitchSB = (ImageView) findViewById(R.id.ivSwitchSB);
        ivNew = (ImageView) findViewById(R.id.ivNew);
        ivRong = (ImageView) findViewById(R.id.ivRong);
        ivKlineChange = (ImageView) findViewById(R.id.ivKlineChange);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

        llSearch = findViewById(R.id.ll_search);

        // layoutInDisplayCutoutMode exists only from API 28 on, so older versions skip this block.
        // SHORT_EDGES lets the content extend into the cutout along the short edges, which in
        // landscape are the sides.
        if (Build.VERSION.SDK_INT >= 28)
        {
            //需指定 DisplayCutout 绘制区域，以保证应用的内容不会被摄像头遮挡
            layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }

        // The listener is enabled here, and from then on sensor callbacks reach
        // onOrientationChanged.
        listener = new OrientationListener(this);
        listener.enable();
    }
}
