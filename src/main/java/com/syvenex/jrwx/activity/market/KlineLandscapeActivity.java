/*
 * Shows one stock in landscape as either an intraday minute line (TYPE "time") or candles for a
 * chosen period. Each view has an overlay indicator on the main chart and a lower indicator panel
 * in a QuotaView. initViews finds the views, initData reads the stock from a sticky
 * StockDataObject event and wires the charts, and initTasks builds the reusable ApiTasks;
 * switchKlineType then picks the layout and runs minuteTask or klineTask. Their rows land in
 * datas12 or rawData (prices times 1000), and candles go into entities, kept index-aligned with
 * rawData; reloadMinuteData, reloadDayData and refreshIndexQuota then draw overlays into lists the
 * charts hold by reference. refreshRunnable, started in onResume and stopped in onPause, polls the
 * quote through bdListTask and reloads the latest rows, while popups switch stocks inside a group,
 * search, or add to and remove from groups, with AppConfig.klineDataList and the position to
 * driving paging and exit.
 */
package com.syvenex.jrwx.activity.market;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventOwn;
import com.syvenex.jrwx.model.FuquanObject;
import com.syvenex.jrwx.model.GroupInfo;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.IndexBean;
import com.syvenex.jrwx.model.market.quota.BDListResp;
import com.syvenex.jrwx.view.QuotaView;
import com.syvenex.jrwx.view.SoldAndBuyView;

import app.exception.ApiException;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.dialog.GroupNameDialog;
import app.common.StockUtils;
import app.quota.AppConfig;
import common.IndexConfig;
import app.quota.KLineChartBuilder;
import popup.SearchPopup;
import org.greenrobot.eventbus.EventBus;
import app.handler.DelayHandler;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;

import androidx.appcompat.app.AppCompatDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.CompoundButton;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.api.MyStockApi;
import app.api.QuoteApi;
import app.api.StockGrpcClient;
import app.cache.StockCache;
import app.common.ColorUtils;
import app.common.MinuteChartBuilder;
import app.common.NumberFormatUtils;
import app.common.ScreenUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AccessGuard;
import common.IndexDataHelper;
import app.ui.IndexDialog;
import app.ui.LandscapeDialog;
import app.ui.NoSnapSmoothScroller;
import app.ui.RightsDialog;
import app.util.ToastUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import theme.ChartColors;
import cn.limc.androidcharts.event.OnLongPressListener;
import cn.limc.androidcharts.event.OnPositionChangedListener;
import cn.limc.androidcharts.common.StringFormatter;
import cn.limc.androidcharts.entity.CDTDEntity;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.IHasVol;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.SLDDEntity;
import cn.limc.androidcharts.entity.YylmEntity;
import cn.limc.androidcharts.entity.zb.SlzyEnity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.DayLineObject;
import com.syvenex.jrwx.model.MyStockListObject;
import com.syvenex.jrwx.model.StockDataObject;
import com.syvenex.jrwx.model.StockObj;
import com.syvenex.jrwx.model.market.quota.BollList;
import com.syvenex.jrwx.model.market.quota.CciList;
import com.syvenex.jrwx.model.market.quota.FSZTJZResp;
import com.syvenex.jrwx.model.market.quota.JzzsObject;
import com.syvenex.jrwx.model.market.quota.KdjList;
import com.syvenex.jrwx.model.market.quota.NinePointObject;
import com.syvenex.jrwx.model.market.quota.RocList;
import com.syvenex.jrwx.model.market.quota.RsiList;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import com.syvenex.jrwx.view.ColorsStickChart;
import com.umeng.analytics.MobclickAgent;
import app.quota.KLineChartBuilder;
import androidx.annotation.NonNull;
import java.util.Date;
import java.util.Iterator;
import kotlin.Unit;
import app.listener.OnItemClickListener;
import org.greenrobot.eventbus.EventBus;
import stock.Stock;
import task.IndexActionTask;
import tasks.AddToGroupTask;
import app.log.DebugLog;
import utils.DateUtils;

/**
 * Most fields are public and are read or written from anonymous ApiTask bodies, chart listeners
 * and the static helpers below. The background bodies read code, TYPE, rawData and datas12
 * directly when they run, so a change to those fields affects any load that has not yet started
 * its request.
 */
public class KlineLandscapeActivity extends BaseActivity {

    // Orientation listener that ignores orientation changes.
    public class Lis extends OrientationEventListener {
        public Lis(Context context) {
            super(context);
        }

        /**
         * Does nothing for any angle. The listener that reacts to rotation, and can close the
         * page, is orientationEventListener, built in initData; this one is only enabled in
         * initViews and disabled in onDestroy.
         */
        @Override
        public void onOrientationChanged(int orientation) {}
    }
    public TextView lowView;
    public ApiTask fuquanTask;
    public TextView changePercentText;
    public ApiTask groupListTask;
    public PopupWindow chooseGroupPopup;
    public TextView changeText;
    public SoldAndBuyView soldAndBuyView;
    public TextView tvMinuteTitleFT;
    /**
     * Market category from StockUtils.getMarketType(code), set in initData and again in setStock.
     * Values 0 and 6 enable the buy/sell panel switch, the ex-rights fetch in initDayChart and the
     * "-" turnover text on the candle cursor. Value 1 together with an index code makes
     * loadVolumeChart take each row's time from column 0.
     */
    public int marketType;
    public View chooseGroupView;
    public TextView tv_minute_title;
    /**
     * Built once by showOptionsDialog and reused afterwards. Its dismiss listener reloads the
     * group list when the add-to-group popup is open.
     */
    public GroupNameDialog groupNameDialog;
    public TextView currentPriceView;
    public TextView volView;
    public TextView dayTitleFtView;
    public TextView amountText;
    public TextView dayTitleView;
    public ApiTask chooseGroupTask;
    public TextView openView;
    public TextView tvEx;
    /**
     * Opened on the "sp_user" file in initViews. Both group tasks send the stored "group_version"
     * with their request and store the newer version the server returns here.
     */
    public SharedPreferencesHelper mSharedPreferencesHelper;
    public TextView highView;
    public TextView dateInfoView;
    public WindowManager windowManager;
    public TextView btnPrevDay;
    /**
     * Set by addTouchOverlay and taken down by removeOverlayView, which both popups call on
     * dismiss. It is null while no overlay is attached, which lets removeOverlayView run more than
     * once without effect.
     */
    public View floatView;  // 全屏覆盖层
    public TextView btnNextDay;
    public PopupWindow changeStockPopup;
    public View changeStockView;
    public GroupAdapter groupAdapter;
    public NameCodeAdapter nameCodeAdapter;
    public ApiTask pointsTask;
    public PopupWindow periodPopup;
    public RecyclerView groupListView;
    /**
     * Indicator id drawn on the minute chart itself. reloadMinuteData chooses its loader from it,
     * and the minute cursor listener in bindChartListeners chooses which title text to build. It
     * starts from AppConfig.minuteMainIndex in initData and changes through setCursorIndex when
     * the main dialog reports a main pick.
     */
    public int minuteMainIndex;
    public RecyclerView changeStockListView;
    /**
     * Indicator id drawn over the candles. reloadDayData loads by it and the candle cursor
     * listener in bindGridChart formats dayTitleView by it. It starts from AppConfig.dayMainIndex
     * and changes on the sub dialog's main pick.
     */
    public int klineMainIndex;
    public TextView addGroupView2;
    /**
     * Indicator id for the minute-side lower panel, quotaView. refreshIndexQuota passes it to
     * drawIndicatorChart in time mode, and the quotaView MACD and colors-stick cursor listeners
     * switch on it to format tvMinuteTitleFT.
     */
    public int minuteSubIndex;
    public TextView groupTipText;
    public View ivSetting;
    /**
     * Indicator id for the candle-side lower panel, quotaView2, used like minuteSubIndex but for
     * every period other than "time". The quotaView2 cursor listeners switch on it.
     */
    public int klineSubIndex;
    public CheckBox groupCheckBox;
    public View llMinuteSelect;
    /**
     * Header texts cached by updateQuote. The two long-press listeners in initCharts write them
     * back when a cursor ends, so the header returns to the live quote instead of the last point
     * touched.
     */
    public String closeText;
    public TextView deleteCancelView;
    public View minuteLayout;
    public String changeAmountText;
    public TextView groupConfirmText;
    public View dayLayout;
    public String changePercentValue;
    public Dialog groupDialog;
    public View viewFenShiFuQuan;
    public String preCloseText;
    public View wrapMinuteChart;
    public String volume;
    public View dayChartWrap;
    public String amount;
    public View dayFuquanWrap;
    public String turnover;
    public View bottomLayout;
    /**
     * Session prices from the latest quote, already divided by 1000. The candle long-press
     * listener uses them with preClosePrice to restore and color the open, high and low views.
     * preClosePrice is also the reference for the first candle's change in bindGridChart.
     */
    public float highPrice;
    /** 分时图 */
    public MinuteLineChart minuteChart;
    public View dayFtWrap;
    public float lowPrice;
    /** 日k 图 */
    public MASlipCandleStickChart kline;
    public ImageView soldBuySwitchIcon;
    public float openPrice;
    public QuotaView quotaView;
    public ImageView ivNew;
    public float preClosePrice;
    public QuotaView quotaView2;
    public ImageView financeIcon;
    public long updateTime;
    public GridChart priceVolumn;
    public ImageView favoriteIcon;
    /**
     * Position of the shown stock in AppConfig.klineDataList. initData finds it by code, and the
     * previous and next buttons step it. exitPage and finishWithList pass it to the page they
     * open, the change-stock popup scrolls to it, and a pick in that popup or in search sets it.
     */
    public int to;
    public ImageView ivSearch;
    public RecyclerView rcv;
    public View llSearch;
    public TextView favoriteButton; // 加入自选
    public TextView periodText;
    public LinearLayout ll;
    public TextView dayFtView;
    public TextView tvMinuteFT;
    public RadioButton minuteRadio;
    public TextView dayChartTv;
    public RadioButton dayRadio;
    public TextView minuteMinuteTv;
    public RadioButton weekRadio;
    public TextView fuquanText;
    public RadioButton monthRadio;
    public String name;
    public PopupWindow indexPopup;
    public SwitchCompat mastSwitch;
    public String code;
    public SearchPopup searchPopup;
    public OrientationEventListener orientationEventListener;
    public TextView codeText;
    public Lis lis;
    public TextView nameText;
    public ApiTask minuteTask;
    public RadioGroup periodGroup;
    public ApiTask klineTask;
    public TextView lbView;
    public ApiTask bdListTask;
    /**
     * Candle rows for the current period, one List<Long> per candle. Indices 0 to 3 are open,
     * high, low and close times 1000, 4 is volume, 5 is amount and 6 is the time in seconds that
     * becomes the candle's date text. Row i describes the same candle as entities.get(i); the
     * cursor listener in bindGridChart relies on that to read the amount.
     */
    public List<List<Long>> rawData = new ArrayList<>();
    /**
     * Chart candles, one OHLCEntity per rawData row with prices divided by 1000. initDayChart
     * hands this list to listData2, so it is also what kline draws. The pull-to-load prepend and
     * the simulation sheet change it in step with rawData.
     */
    public List<IStickEntity> entities = new ArrayList<>();
    /**
     * Minute rows from minuteTask, merged by mergeDayLines. The time column is index 0 for index
     * codes and index 6 otherwise. The minute overlays, the minute indicator panel and
     * loadVolumeChart all read these rows.
     */
    public List<List<Long>> datas12 = new ArrayList<>();
    /**
     * Lines drawn on the minute chart; initCharts hands this same list to minuteChart, so clearing
     * or appending here changes the drawing. loadMaLines refills it with MA lines, and
     * reloadMinuteData or loadBoll append overlay lines after them.
     */
    public List<LineEntity<DateValueEntity>> lines = new ArrayList<>();
    public ListChartData<IStickEntity> listData = new ListChartData<>();
    /**
     * Overlay lines for kline, shared by reference in the same way. reloadDayData clears it before
     * each indicator load, and the candle cursor needs at least three entries before it shows MA,
     * BOLL or band values.
     */
    public List<LineEntity<DateValueEntity>> lines2 = new ArrayList<>();
    /**
     * Stick data that kline draws from; initDayChart points it at entities. refreshRunnable
     * compares its size with the visible window to tell whether the chart is showing the newest
     * candle.
     */
    public ListChartData<IStickEntity> listData2 = new ListChartData<>();
    /**
     * Marker points for the minute chart, and on the next line for kline. Each list is passed to
     * its chart once in initCharts, so loaders replace the contents with clear and addAll instead
     * of assigning a new list.
     */
    public List<PointEntity> minuteEntities = new ArrayList<>();
    public List<PointEntity> dayEntities = new ArrayList<>();
    /**
     * Current period: "time" for the intraday line, or "day", "week", "month" and minute periods
     * such as "m5" for candles. Background task bodies, the axis formatter and the indicator
     * loaders read it at run time, and onSaveInstanceState stores it.
     */
    public String TYPE = "time";
    /**
     * Runs refreshRunnable: onResume starts it and onPause stops it. Each run asks
     * StockUtils.scheduleRefresh for the next run once bdListTask has finished.
     */
    public DelayHandler delayHandler = new DelayHandler();
    // Periodic refresh: reloads the minute data while its layout is shown, otherwise the k-line
    // data when the chart is scrolled to its latest entry, then schedules the next run.
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Minute data reloads only while its layout is visible and no earlier load is still
            // running. Otherwise the k-line reloads only when kline.touching is false and the
            // visible window ends at the last entry: with 200 entries, displayFrom 140 and
            // displayNumber 60 gives 140 + 60 = 200, so it reloads; scrolled back to displayFrom
            // 100, it does not.
            if (minuteTask != null
                    && minuteLayout.getVisibility() == View.VISIBLE
                    && !minuteTask.isRunning()) {
                minuteTask.run();
            } else if (!kline.touching
                    && kline.getDisplayFrom() + kline.getDisplayNumber() == listData2.getDatas().size()) {
                klineTask.run();
            }
            if (bdListTask != null) {
                bdListTask.execute2(() -> StockUtils.scheduleRefresh(true, delayHandler, refreshRunnable, code));
            }
        }
    };
    public List<IStickEntity> stickEntities = new ArrayList<>();
    /**
     * Price adjustment flag passed as the last argument to the k-line requests. It starts as
     * AppConfig.fuQuan == 0 and is re-read from the config on every resume. The rights dialog sets
     * it true for choice 0 and false for choice 1, and setDayMode writes it directly.
     */
    public boolean A_Level = AppConfig.fuQuan == 0;
    /**
     * Filled together by fuquanTask, so entry i of dateList (time in seconds as text) belongs with
     * entry i of fuquanList. bindGridChart finds a candle's date in dateList and reads the text at
     * the same index, after checking that the index fits fuquanList.
     */
    public List<String> dateList = new ArrayList<>();
    public List<FuquanObject.DataEntity> fuquanList = new ArrayList<>();
    /**
     * The three formats are used on the main thread by the axis formatter and the cursor
     * listeners. fuquanTask builds its own SimpleDateFormat for its background work instead of
     * using these.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    /**
     * Backing list of indexAdapter. refreshIndexList replaces its contents in place, so the
     * adapter keeps working on the same list object.
     */
    public List<IndexBean> indexBeanList = new ArrayList<>();
    public IndexAdapter indexAdapter = new IndexAdapter(indexBeanList);
    /**
     * Period names from IndexConfig.getPeriodList. Entries 0 to 3 label the four radio buttons and
     * give their TYPE, and entries from 4 on fill the extra period popup.
     */
    public ArrayList<String> indexNameList = new ArrayList<>();
    /**
     * Read from the intent extra "from" in initData. 0 makes exit reopen the k-line page on the
     * browsed list. Any other value closes through finishWithList in exitPage, and it makes the
     * close button just finish.
     */
    public int fromType = 0;
    /**
     * -1 means the stock is not viewed as part of any group. setStock hides the favorite icon for
     * any negative value.
     */
    public long id = -1L;
    public List<BDListResp> dataList = new ArrayList<>();
    /**
     * Simulated candles from the bottom sheet, in the order added. They always mirror the tail of
     * entities and rawData.
     */
    public List<OHLCEntity> ohlcList = new ArrayList<>();
    public GroupCheckAdapter chooseGroupAdapter = null;
    /**
     * Groups from chooseGroupTask, in server or cache order, with a single default group when none
     * exist.
     */
    public List<GroupListObject.MyDataEntity> groupList = new ArrayList<>();
    /**
     * Rows of the add-to-group popup. Each GroupInfo starts checked when the stock is already in
     * that group, and GroupCheckAdapter flips the checked flag as rows are tapped.
     */
    public List<GroupInfo> checkGroups = new ArrayList<>();
    /**
     * Groups listed in the change-stock popup, rebuilt by groupListTask. chooseGroupIndex and
     * GroupAdapter's selection are positions in this list.
     */
    public List<GroupInfo> allGroups = new ArrayList<>();
    /**
     * Stocks of the group being browsed in the change-stock popup. NameCodeAdapter shows this
     * list, and a pick copies it into AppConfig.klineDataList.
     */
    public List<KLineActivity.NameCodeObj> nameCodeObjs = new ArrayList<>();
    /**
     * Position in allGroups of the group opened first in the change-stock popup. groupListTask
     * sets it to the group whose id equals id; with no match it keeps its previous value, 0 at
     * start.
     */
    public int chooseGroupIndex = 0;
    /**
     * Id of the group whose stocks the popup lists. It differs from id while the user browses
     * another group without picking a stock, and search resets both to -1.
     */
    public long selectedGroupId = -1L;
    public static final String TIME_FORMAT = "HH:mm";
    public static final String LINE_TYPE_TIME = "time";
    public long lastTimestamp = -1L;
    public long pendingTime = -1L;

    /**
     * Dismisses any progress dialog still shown by the group or stock tasks and stops Lis.
     * orientationEventListener is stopped in onPause instead.
     */
    @Override
    public void onDestroy() {
        AppUtils.dismissProgress();
        if (lis != null) {
            lis.disable();
        }
        super.onDestroy();
    }

    /**
     * Back runs exitPage, which opens the next page and finishes this one. The key event is still
     * handed to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stopping refreshRunnable here keeps quote and chart polling from running while the page is
     * not in front. Disabling the orientation listener keeps a rotation from closing a paused
     * page. onResume restarts both.
     */
    @Override
    public void onPause() {
        super.onPause();
        delayHandler.stop(refreshRunnable);
        OrientationEventListener listener = orientationEventListener;
        if (listener != null) {
            listener.disable();
        }
    }

    /**
     * Tabs and style flags are rebuilt from AppConfig on every resume, so a setting changed in
     * KlineSettingActivity, which ivSetting opens, shows up when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshIndicatorTabs();
        delayHandler.start(refreshRunnable);
        OrientationEventListener listener = orientationEventListener;
        if (listener != null) {
            listener.enable();
        }
        // When the add-to-group popup is still open, the group list is fetched again, so a group
        // created from the popup's add button appears in its list.
        PopupWindow popup = chooseGroupPopup;
        if (popup != null && popup.isShowing()) {
            chooseGroupTask.run();
        }
        // Paints the status bar, navigation bar, window background and decor view with the night
        // or day title color, and sets the matching AppCompatDelegate default night mode.
        if (StockUtils.isNightMode()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(getResources().getColor(R.color.bg_title_theme_night));
                window.setNavigationBarColor(getResources().getColor(R.color.bg_title_theme_night));
                window.setBackgroundDrawableResource(R.color.bg_title_theme_night);
            }
            window.getDecorView()
                    .setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(getResources().getColor(R.color.bg_title_theme));
                window.setNavigationBarColor(getResources().getColor(R.color.bg_title_theme));
                window.setBackgroundDrawableResource(R.color.bg_title_theme);
                AppCompatDelegate.setDefaultNightMode(1);
            }
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
        }
    }

    /**
     * The three keys match what initViews reads back when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Logger.debug("onSaveInstanceState " + getTag());
        super.onSaveInstanceState(bundle);
        bundle.putString("name", name);
        bundle.putString("code", code);
        bundle.putString("lineType", TYPE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Marks the selected main and sub indexes for the current line type.
    private void refreshIndexList() {
        ArrayList<IndexBean> list = IndexConfig.getIndexList(TYPE, false);
        // Only entries of type 0 (main chart) and type 1 (lower panel) get their checked flag
        // recomputed against the indexes of the current mode. Entries of other types keep the flag
        // IndexConfig returned.
        if (TextUtils.equals(TYPE, "time")) {
            for (IndexBean bean : list) {
                int type = bean.type;
                if (type == 0) {
                    bean.checked = bean.name == minuteMainIndex;
                    continue;
                }
                if (type == 1) {
                    bean.checked = bean.name == minuteSubIndex;
                }
            }
        } else {
            for (IndexBean bean : list) {
                int type = bean.type;
                if (type == 0) {
                    bean.checked = bean.name == klineMainIndex;
                    continue;
                }
                if (type == 1) {
                    bean.checked = bean.name == klineSubIndex;
                }
            }
        }
        // Contents are swapped in place because indexAdapter was built on this very list.
        indexBeanList.clear();
        indexBeanList.addAll(list);
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the back key, from the close button in mode 0, from the orientation listener
     * when the device returns to portrait with auto-rotate on, and from the overlay's back key.
     */
    private void exitPage() {
        Logger.error("点击关闭" + System.currentTimeMillis());
        // The assignment stores the current stock's position as the pager's jump request
        // (AppConfig.klinePageIndex) and passes that same value on to the page being opened.
        int period = AppConfig.klinePageIndex = to;
        // With fromType 0, the default, exit reopens the k-line page on the browsed list at that
        // position, with the id (-1 when unset). Any other value posts EventOwn(3) and closes
        // through finishWithList instead.
        if (fromType == 0) {
            StockUtils.startKLine(this, period, AppConfig.klineDataList, false, id);
            finish();
        } else {
            EventBus.getDefault().post(new EventOwn(3));
            finishWithList();
        }
    }

    /**
     * Computes MA lines from rawData in the background and swaps them into lines2. It does nothing
     * when there are no rows. The background part reads the field again rather than the local, so
     * it sees any rows changed after the check.
     */
    private void loadKlineData() {
        List<List<Long>> data = rawData;
        if (data != null && data.size() > 0) {
            new ApiTask<List<LineEntity<DateValueEntity>>>(getTag()) {
                @Override
                @Nullable
                public List<LineEntity<DateValueEntity>> doInBackground() throws ApiException {
                    return KLineChartBuilder.INSTANCE.getMaLines(rawData);
                }

                @Override
                public void onResult(@Nullable List<LineEntity<DateValueEntity>> list) {
                    // lines2 is emptied even when the builder returns null, which leaves kline
                    // without overlay lines.
                    lines2.clear();
                    if (list != null) {
                        lines2.addAll(list);
                    }
                    kline.postInvalidate();
                }
            }.run();
        }
    }

    /**
     * Wires both main charts and their indicator panels: a shared axis formatter, the data lists,
     * long-press reset of the header, pull-to-load of older candles, cursor listeners that fill
     * the title views, and the final axis and border style. It is called once from initData. The
     * listeners read indexes and lists when events arrive, so they follow later changes.
     */
    private void initCharts() {
        // Axis labels are epoch seconds in text form. The format depends on TYPE at the moment
        // the label is drawn, so changing TYPE changes the labels without rebuilding the
        // formatter.
        StringFormatter xformat = value -> {
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            String lineType2 = TYPE;
            // 65535 matches no case below, so any TYPE other than the four names uses the full
            // date-time format.
            char c = 65535;
            // Standard string switch: the hash picks a case and equals confirms it. For TYPE
            // "week", c becomes 2 and the label uses yyyy/MM/dd. For "m5" no case matches, so the
            // label shows both the date and the time.
            switch (lineType2.hashCode()) {
                case 99228:
                    if (lineType2.equals("day")) {
                        c = 1;
                        break;
                    }
                    break;
                case 3560141:
                    if (lineType2.equals("time")) {
                        c = 0;
                        break;
                    }
                    break;
                case 3645428:
                    if (lineType2.equals("week")) {
                        c = 2;
                        break;
                    }
                    break;
                case 104080000:
                    if (lineType2.equals("month")) {
                        c = 3;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    // Values are in seconds, so they are multiplied by 1000 before the Date is
                    // built.
                    return timeFormat.format(new Date(NumberFormatUtils.parseLongSafe(value) * 1000L));
                case 1:
                case 2:
                case 3:
                    return dateFormat.format(new Date(NumberFormatUtils.parseLongSafe(value) * 1000L));
                default:
                    return dateTimeFormat.format(new Date(NumberFormatUtils.parseLongSafe(value) * 1000L));
            }
        };
        KLineChartBuilder.INSTANCE.styleMinuteChart(code, minuteChart);
        minuteChart.setXFormatter(xformat);
        minuteChart.setEnableZoom(false);
        // Passing the field lists rather than copies is what lets later clear and addAll calls on
        // lines and minuteEntities reach the chart.
        minuteChart.setLinesData(lines);
        minuteChart.setPointsData(minuteEntities);
        minuteChart.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress() {
                DebugLog.log((Object) "end~~");
                // Redraws the header price, change and percent views from the stored texts, colored
                // by the change text, and blanks the two minute title views.
                StockUtils.setColorByValue(changeAmountText, new TextView[]{currentPriceView, changeText, changePercentText});
                currentPriceView.setText(closeText);
                changeText.setText(changeAmountText);
                changePercentText.setText(changePercentValue);
                tv_minute_title.setText("");
                tvMinuteTitleFT.setText("");
            }
        });
        // true binds quotaView to the minute chart and false binds quotaView2 to the candle chart.
        this.quotaView.bindChart(code, minuteChart, true);
        this.quotaView2.bindChart(code, kline, false);
        DisplayMetrics display = getResources().getDisplayMetrics();
        int widthPixels = display.widthPixels;
        // Grid width is the screen width minus 72dp and the y axis width. Each candle slot is
        // heightPixels / CANDLES_PER_HEIGHT pixels wide, so the visible candle count is grid width
        // over slot width, using integer division. Example: width 2400, 72dp = 216 px at density
        // 3, axis 120 px leaves 2064. With a 20 px slot that shows 103 candles.
        int gridWidth = widthPixels - (int) (ScreenUtils.dipToPx(this, 72.0f) + KLineChartBuilder.INSTANCE.getAxisYWidth());
        int mainHeight = display.heightPixels / ChartColors.CANDLES_PER_HEIGHT;
        int gridNum = gridWidth / mainHeight;
        quotaView2.setChartCount(gridNum);
        kline.setEnableRefresh(true);
        // Fires when kline asks for more data at its start. The older batch is requested from the
        // time of the first loaded row, 240 rows, with the current TYPE and A_Level. It is then
        // put in front of both rawData and entities.
        kline.setOnRefreshListener(new GridChart.OnRefreshListener() {
            @Override
            public void start() {
                Log.e("Client", "\u5f00\u59cb\u52a0\u8f7d");
                new ApiTask<ArrayList<List<Long>>>(getTag()) {
                    @Override
                    public ArrayList<List<Long>> doInBackground() throws ApiException {
                        return StockGrpcClient.INSTANCE.getKline(code, TYPE,
                                ((Long) ((List) rawData.get(0)).get(6))
                                .longValue(), 240, true, A_Level);
                    }

                    @Override
                    public void onResult(ArrayList<List<Long>> dayArray) {
                        ArrayList<IStickEntity> moreStickEntities = null;
                        if (dayArray != null && dayArray.size() > 0) {
                            moreStickEntities = new ArrayList<>(dayArray.size());
                            for (List<Long> oldRow : dayArray) {
                                // Same conversion as klineTask: prices divided by 1000, index 6 as
                                // date text and index 4 as volume.
                                moreStickEntities.add(new OHLCEntity(oldRow.get(0) / 1000.0f, oldRow.get(1) / 1000.0f, oldRow.get(2) / 1000.0f, oldRow.get(3) / 1000.0f, oldRow.get(6).toString(), oldRow.get(4).longValue()));
                            }
                            // The old first row is removed and the whole batch is put in front, so
                            // 100 rows plus a 240-row batch give 339. entities is changed the same
                            // way below, which keeps row i of rawData and entities on the same
                            // candle.
                            rawData.remove(0);
                            rawData.addAll(0, dayArray);
                        }
                        // The loading state is cleared on both linked charts even when the batch
                        // is null or empty, so the chart does not stay in its loading state.
                        kline.setRefreshState(false);
                        if (priceVolumn != null) {
                            priceVolumn.setRefreshState(false);
                        }
                        Log.e("Client", "\u52a0\u8f7d\u7ed3\u675f");
                        if (moreStickEntities != null) {
                            entities.remove(0);
                            entities.addAll(0, moreStickEntities);
                            KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                            // The shift is the batch size minus the dropped row. A batch of 240
                            // shifts by 239, and a single-row batch passes 0, since that row only
                            // replaces the dropped one.
                            activity.initDayChart(activity.entities, moreStickEntities.size() - 1);
                            // The lower panel is rebuilt from the longer rows so its indicator
                            // lines up with the candles now in front.
                            refreshIndexQuota();
                        }
                    }
                }.run();
            }
        });
        KLineChartBuilder.INSTANCE.styleSlipCandleChart(code, kline);
        // Uses the candle count from the width calculation above. initDayChart uses the display
        // number to place the window on the newest candles.
        kline.setDisplayNumber(gridNum);
        kline.setXFormatter(xformat);
        kline.setLinesData(lines2);
        kline.setStickData(listData2);
        kline.setPointsData(dayEntities);
        // Redraws the header and the open, high and low views, each colored by its change against
        // the pre-close. Then blanks the day title views and hides the ex-rights and date views.
        kline.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress() {
                StockUtils.setColorByValue(changeAmountText, new TextView[]{currentPriceView, changeText, changePercentText});
                currentPriceView.setText(closeText);
                changeText.setText(changeAmountText);
                changePercentText.setText(changePercentValue);
                StockUtils.calcChange(openPrice, preClosePrice, null, new TextView[]{openView});
                StockUtils.calcChange(highPrice, preClosePrice, null, new TextView[]{highView});
                StockUtils.calcChange(lowPrice, preClosePrice, null, new TextView[]{lowView});
                openView.setText(StockUtils.formatChange(code, openPrice));
                highView.setText(StockUtils.formatChange(code, highPrice));
                lowView.setText(StockUtils.formatChange(code, lowPrice));
                lbView.setText(turnover);
                amountText.setText(amount);
                volView.setText(volume);
                dayTitleView.setText("");
                dayTitleFtView.setText("");
                tvEx.setVisibility(8);
                dateInfoView.setVisibility(8);
            }
        });
        this.quotaView2.getVolChart().setEnableRefresh(true);
        this.quotaView2.getVolChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                // touching pauses the quote fetch in bdListTask and the k-line reload in
                // refreshRunnable while a cursor is shown. Each day-panel listener below sets it.
                kline.touching = true;
                IHasVol stickEntity = (IHasVol) quotaView2.getVolList().get(i);
                if (stickEntity != null) {
                    dayTitleFtView.setTextColor(-7829368);
                    dayTitleFtView.setText("VOL:" + NumberFormatUtils.formatWithUnit(stickEntity.getVol()));
                }
            }
        });
        this.quotaView2.getMacdChart().setEnableRefresh(true);
        this.quotaView2.getMacdChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                kline.touching = true;
                // Titles depend on the lower-panel indicator: 4 and 10 show DIF, DEA and MACD,
                // with 4 adding the matching dljg value. 5 and 22 show three on/off signals. Any
                // other index leaves the title unchanged.
                switch (klineSubIndex) {
                    case 4:
                        MACDEntity macdEntity = (MACDEntity) quotaView2.getMacdList().get(i);
                        List<DateValueObject> list_djgc = quotaView2.getMacdChart().getDljgList();
                        if (macdEntity != null) {
                            DateValueObject valueObject = null;
                            if (list_djgc != null) {
                                // Linear search for the dljg entry with the same date as the MACD
                                // point. When none matches, the shorter title without the extra
                                // value is used.
                                Iterator iterator = list_djgc.iterator();
                                while (true) {
                                    if (iterator.hasNext()) {
                                        DateValueObject djgcObj = (DateValueObject) iterator.next();
                                        if (TextUtils.equals(djgcObj.getDate(), macdEntity.getDate())) {
                                            valueObject = djgcObj;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            String marketType = code;
                            if (valueObject != null) {
                                dayTitleFtView.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.DIF_COLOR).append("'>DIF ").append(StockUtils.formatChange(marketType, macdEntity.getDiff())).append("</font>　").append("<font color='").append(ChartColors.DEA_COLOR).append("'>DEA ").append(StockUtils.formatChange(marketType, macdEntity.getDea())).append("</font>　").append("<font color='").append(ChartColors.MACD_COLOR).append("'>MACD ").append(StockUtils.formatChange(marketType, macdEntity.getMacd())).append("</font> ").append("<font color='").append(valueObject.getColor()).append("'>").append(valueObject.getValue()).append("</font>").toString()));
                                return;
                            }
                            dayTitleFtView.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.DIF_COLOR).append("'>DIF ").append(StockUtils.formatChange(marketType, macdEntity.getDiff())).append("</font>　").append("<font color='").append(ChartColors.DEA_COLOR).append("'>DEA ").append(StockUtils.formatChange(marketType, macdEntity.getDea())).append("</font>　").append("<font color='").append(ChartColors.MACD_COLOR).append("'>MACD ").append(StockUtils.formatChange(marketType, macdEntity.getMacd())).append("</font>").toString()));
                            return;
                        }
                        return;
                    case 5:
                        List<YylmEntity> yylmList = quotaView2.getMacdChart().getYylmList();
                        if (yylmList != null && yylmList.size() > 0) {
                            YylmEntity yylmEntity = yylmList.get(i);
                            if (yylmEntity != null) {
                                // Each signal prints a fixed number chosen by whether its color
                                // field is 0: 0 or 1 for the first, 0.0 or 1.5 for the second and
                                // 0.0 or 1.8 for the third.
                                dayTitleFtView.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(Color.parseColor("#3f8be1")).append("'>一号 ").append(yylmEntity.color1 == 0 ? 0 : 1).append("</font>　<font color='").append(Color.parseColor("#e2db13")).append("'>二号 ").append(yylmEntity.color2 == 0 ? 0.0d : 1.5d).append("</font>　<font color='").append(Color.parseColor("#d03298")).append("'>三号 ").append(yylmEntity.color3 == 0 ? 0.0d : 1.8d).append("</font>").toString()));
                                return;
                            }
                            return;
                        }
                        return;
                    case 10:
                        MACDEntity macdEntity2 = (MACDEntity) quotaView2.getMacdList().get(i);
                        if (macdEntity2 != null) {
                            String marketType = code;
                            dayTitleFtView.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtils.formatChange(marketType, macdEntity2.getDiff()) + "</font>　" + "<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtils.formatChange(marketType, macdEntity2.getDea()) + "</font>　" + "<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtils.formatChange(marketType, macdEntity2.getMacd()) + "</font>"));
                            return;
                        }
                        return;
                    case 22:
                        List<YylmEntity> yylmList2 = quotaView2.getMacdChart().getYylmList();
                        if (yylmList2 != null && yylmList2.size() > 0) {
                            YylmEntity yylmEntity2 = yylmList2.get(i);
                            if (yylmEntity2 != null) {
                                // Unlike case 5, all three signals print 0 or 1 and use chart
                                // palette colors.
                                dayTitleFtView.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.LINE_COLOR_1).append("'>一号 ").append(yylmEntity2.color1 == 0 ? 0 : 1).append("</font>　<font color='").append(ChartColors.DEA_COLOR).append("'>二号 ").append(yylmEntity2.color2 == 0 ? 0 : 1).append("</font>　<font color='").append(ChartColors.MACD_COLOR).append("'>三号 ").append(yylmEntity2.color3 == 0 ? 0 : 1).append("</font>").toString()));
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        this.quotaView2.getLineChart().setEnableRefresh(true);
        this.quotaView2.getLineChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                kline.touching = true;
                StringBuilder content = new StringBuilder();
                // Up to three lines get fixed colors by position; a fourth line or later is
                // written without an opening font tag. Each line's value is read at the cursor
                // index i and formatted for this stock.
                for (int j = 0; j < quotaView2.getLineList().size(); j++) {
                    LineEntity<DateValueEntity> entity = (LineEntity) quotaView2.getLineList().get(j);
                    switch (j) {
                        case 0:
                            content.append("<font color='#e627a0'>");
                            break;
                        case 1:
                            content.append("<font color='#f1c016'>");
                            break;
                        case 2:
                            content.append("<font color='#288eea'>");
                            break;
                    }
                    content.append(entity.getTitle()).append(":");
                    content.append(StockUtils.formatChange(code, entity.getLineData().get(i).getValue()));
                    content.append("</font> ");
                }
                dayTitleFtView.setText(Html.fromHtml(content.toString()));
            }
        });
        this.quotaView2.getLineStickChart().setEnableRefresh(true);
        this.quotaView2.getLineStickChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                kline.touching = true;
                SLDDEntity sLDDEntity = (SLDDEntity) quotaView2.getSlddList().get(i);
                if (sLDDEntity != null) {
                    // F is formatted with three decimals, K and W with two.
                    dayTitleFtView.setText(Html.fromHtml("<font color='" + ChartColors.SLDD_F_COLOR + "'>F " + NumberFormatUtils.formatFloat3(sLDDEntity.getF()) + "</font>　" + "<font color='" + ChartColors.SLDD_K_COLOR + "'>K " + NumberFormatUtils.formatFloat2(sLDDEntity.getK()) + "</font>　" + "<font color='" + ChartColors.SLDD_W_COLOR + "'>W " + NumberFormatUtils.formatFloat2(sLDDEntity.getW()) + "</font>"));
                }
            }
        });
        this.quotaView2.getColorsStickChart().setEnableRefresh(true);
        this.quotaView2.getColorsStickChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                kline.touching = true;
                switch (klineSubIndex) {
                    // Index 29 shows each colored line's raw value at i, followed by the trend
                    // value of the face entry at the same index. Index 30 reads the gdpd entry
                    // only after checking that i fits that list.
                    case 29:
                        List<LineEntity<DateValueEntity>> linesData = quotaView2.getColorsStickChart().getLinesData();
                        if (linesData != null && linesData.size() > 0) {
                            StringBuilder content = new StringBuilder();
                            for (int j = 0; j < linesData.size(); j++) {
                                LineEntity<DateValueEntity> lineEntity = linesData.get(j);
                                content.append("<font color='" + lineEntity.getLineColor() + "'>");
                                content.append(lineEntity.getTitle()).append(":");
                                content.append((lineEntity.getLineData().get(i)).getValue());
                                content.append("</font> ");
                            }
                            StringBuilder content2 = content.append("<font color='").append(ColorUtils.YELLOW).append("'>").append("强庄强势").append(":").append(((ColorsStickChart.NameAndFaceData) quotaView2.getColorsStickChart().getNameAndFaceList().get(i)).getTrendValue()).append("</font> ");
                            dayTitleFtView.setText(Html.fromHtml(content2.toString()));
                            return;
                        }
                        return;
                    case 30:
                        List<ColorsStickChart.Gdpd> gdpdList = quotaView2.getColorsStickChart().getGdpd();
                        if (gdpdList != null && i < gdpdList.size()) {
                            ColorsStickChart.Gdpd gdpdEntity = gdpdList.get(i);
                            if (gdpdEntity != null) {
                                dayTitleFtView.setText(Html.fromHtml("<font color='-7829368'>偏离 " + gdpdEntity.getDeviation() + "</font>　" + "<font color='-7829368'>反弹 " + gdpdEntity.getRebound() + "</font>　" + "<font color='" + ColorUtils.YELLOW + "'>调整 " + gdpdEntity.getAdjustment() + "</font>"));
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // The minute-side listeners read through quotaView and write to tvMinuteTitleFT, not
        // dayTitleFtView. They neither set the main-chart flag nor enable refresh.
        this.quotaView.getVolChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                IHasVol stickEntity = (IHasVol) quotaView.getVolList().get(i);
                if (stickEntity != null) {
                    tvMinuteTitleFT.setTextColor(-7829368);
                    tvMinuteTitleFT.setText("VOL:" + NumberFormatUtils.formatWithUnit(stickEntity.getVol()));
                }
            }
        });
        this.quotaView.getMacdChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                switch (minuteSubIndex) {
                    case 4:
                        MACDEntity macdEntity = (MACDEntity) quotaView.getMacdList().get(i);
                        List<DateValueObject> list_djgc = quotaView.getMacdChart().getDljgList();
                        if (macdEntity != null) {
                            DateValueObject valueObject = null;
                            if (list_djgc != null) {
                                Iterator iterator = list_djgc.iterator();
                                while (true) {
                                    if (iterator.hasNext()) {
                                        DateValueObject djgcObj = (DateValueObject) iterator.next();
                                        if (TextUtils.equals(djgcObj.getDate(), macdEntity.getDate())) {
                                            valueObject = djgcObj;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            String marketType = code;
                            if (valueObject != null) {
                                tvMinuteTitleFT.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.DIF_COLOR).append("'>DIF ").append(StockUtils.formatChange(marketType, macdEntity.getDiff())).append("</font>　").append("<font color='").append(ChartColors.DEA_COLOR).append("'>DEA ").append(StockUtils.formatChange(marketType, macdEntity.getDea())).append("</font>　").append("<font color='").append(ChartColors.MACD_COLOR).append("'>MACD ").append(StockUtils.formatChange(marketType, macdEntity.getMacd())).append("</font> ").append("<font color='").append(valueObject.getColor()).append("'>").append(valueObject.getValue()).append("</font>").toString()));
                                return;
                            }
                            tvMinuteTitleFT.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.DIF_COLOR).append("'>DIF ").append(StockUtils.formatChange(marketType, macdEntity.getDiff())).append("</font>　").append("<font color='").append(ChartColors.DEA_COLOR).append("'>DEA ").append(StockUtils.formatChange(marketType, macdEntity.getDea())).append("</font>　").append("<font color='").append(ChartColors.MACD_COLOR).append("'>MACD ").append(StockUtils.formatChange(marketType, macdEntity.getMacd())).append("</font>").toString()));
                            return;
                        }
                        return;
                    case 5:
                        List<YylmEntity> yylmList = quotaView.getMacdChart().getYylmList();
                        if (yylmList != null && yylmList.size() > 0) {
                            YylmEntity yylmEntity = yylmList.get(i);
                            if (yylmEntity != null) {
                                tvMinuteTitleFT.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(Color.parseColor("#3f8be1")).append("'>一号 ").append(yylmEntity.color1 == 0 ? 0 : 1).append("</font>　<font color='").append(Color.parseColor("#e2db13")).append("'>二号 ").append(yylmEntity.color2 == 0 ? 0.0d : 1.5d).append("</font>　<font color='").append(Color.parseColor("#d03298")).append("'>三号 ").append(yylmEntity.color3 == 0 ? 0.0d : 1.8d).append("</font>").toString()));
                                return;
                            }
                            return;
                        }
                        return;
                    case 10:
                        MACDEntity macdEntity2 = (MACDEntity) quotaView.getMacdList().get(i);
                        if (macdEntity2 != null) {
                            String marketType = code;
                            tvMinuteTitleFT.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtils.formatChange(marketType, macdEntity2.getDiff()) + "</font>　" + "<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtils.formatChange(marketType, macdEntity2.getDea()) + "</font>　" + "<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtils.formatChange(marketType, macdEntity2.getMacd()) + "</font>"));
                            return;
                        }
                        return;
                    case 22:
                        List<YylmEntity> yylmList2 = quotaView.getMacdChart().getYylmList();
                        if (yylmList2 != null && yylmList2.size() > 0) {
                            YylmEntity yylmEntity2 = yylmList2.get(i);
                            if (yylmEntity2 != null) {
                                tvMinuteTitleFT.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(ChartColors.LINE_COLOR_1).append("'>一号 ").append(yylmEntity2.color1 == 0 ? 0 : 1).append("</font>　<font color='").append(ChartColors.DEA_COLOR).append("'>二号 ").append(yylmEntity2.color2 == 0 ? 0 : 1).append("</font>　<font color='").append(ChartColors.MACD_COLOR).append("'>三号 ").append(yylmEntity2.color3 == 0 ? 0 : 1).append("</font>").toString()));
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // Only the day panel's SjzqChart has refresh enabled here, and no position listener is set
        // for it.
        this.quotaView2.getSjzqChart().setEnableRefresh(true);
        this.quotaView.getLineChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                StringBuilder content = new StringBuilder();
                for (int j = 0; j < quotaView.getLineList().size(); j++) {
                    LineEntity<DateValueEntity> entity = (LineEntity) quotaView.getLineList().get(j);
                    switch (j) {
                        case 0:
                            content.append("<font color='#e627a0'>");
                            break;
                        case 1:
                            content.append("<font color='#f1c016'>");
                            break;
                        case 2:
                            content.append("<font color='#288eea'>");
                            break;
                    }
                    content.append(entity.getTitle()).append(":");
                    content.append(StockUtils.formatChange(code, entity.getLineData().get(i).getValue()));
                    content.append("</font> ");
                }
                tvMinuteTitleFT.setText(Html.fromHtml(content.toString()));
            }
        });
        this.quotaView.getLineStickChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                SLDDEntity sLDDEntity = (SLDDEntity) quotaView.getSlddList().get(i);
                if (sLDDEntity != null) {
                    tvMinuteTitleFT.setText(Html.fromHtml("<font color='" + ChartColors.SLDD_F_COLOR + "'>F " + NumberFormatUtils.formatFloat3(sLDDEntity.getF()) + "</font>　" + "<font color='" + ChartColors.SLDD_K_COLOR + "'>K " + NumberFormatUtils.formatFloat2(sLDDEntity.getK()) + "</font>　" + "<font color='" + ChartColors.SLDD_W_COLOR + "'>W " + NumberFormatUtils.formatFloat2(sLDDEntity.getW()) + "</font>"));
                }
            }
        });
        this.quotaView.getColorsStickChart().setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int i) {
                switch (minuteSubIndex) {
                    case 29:
                        List<LineEntity<DateValueEntity>> linesData = quotaView.getColorsStickChart().getLinesData();
                        if (linesData != null && linesData.size() > 0) {
                            StringBuilder content = new StringBuilder();
                            for (int j = 0; j < linesData.size(); j++) {
                                LineEntity<DateValueEntity> lineEntity = linesData.get(j);
                                content.append("<font color='" + lineEntity.getLineColor() + "'>");
                                content.append(lineEntity.getTitle()).append(":");
                                content.append((lineEntity.getLineData().get(i)).getValue());
                                content.append("</font> ");
                            }
                            StringBuilder content2 = content.append("<font color='").append(ColorUtils.YELLOW).append("'>").append("强庄强势").append(":").append(((ColorsStickChart.NameAndFaceData) quotaView.getColorsStickChart().getNameAndFaceList().get(i)).getTrendValue()).append("</font> ");
                            tvMinuteTitleFT.setText(Html.fromHtml(content2.toString()));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // Applied after the style calls, these put every y axis at position 4 and turn borders off
        // on the two main charts and the two panels.
        this.minuteChart.setAxisYPosition(4);
        this.minuteChart.setDisplayBorder(false);
        this.kline.setAxisYPosition(4);
        this.kline.setDisplayBorder(false);
        this.quotaView.setAxisYPosition(4);
        this.quotaView.setDisplayBorder(false);
        this.quotaView2.setAxisYPosition(4);
        this.quotaView2.setDisplayBorder(false);
    }

    /**
     * minuteTask runs only while the minute layout is visible. bdListTask runs whenever it
     * exists. A null task is skipped.
     */
    private void runRefreshCallbacks() {
        if (minuteTask != null) {
            if (minuteLayout.getVisibility() == View.VISIBLE) {
                minuteTask.run();
            }
        }
        if (bdListTask != null) {
            bdListTask.run();
        }
    }

    /**
     * Setting the field to null after removal makes a second call do nothing, which matters
     * because both popups' dismiss listeners call this.
     */
    private void removeOverlayView() {
        if (floatView != null) {
            windowManager.removeViewImmediate(floatView);
            floatView = null;
        }
    }

    /**
     * Used when the browsed list holds one stock or none, so neither direction can move.
     */
    private void disableNavButtons() {
        btnPrevDay.setAlpha(0.5f);
        btnPrevDay.setEnabled(false);
        btnNextDay.setAlpha(0.5f);
        btnNextDay.setEnabled(false);
    }

    /**
     * Clears every overlay list that any day indicator might have set before loading the one for
     * klineMainIndex. Without this, lines from the previously chosen indicator would stay on the chart.
     */
    private void reloadDayData() {
        dataList.clear();
        lines2.clear();
        dayEntities.clear();
        kline.setDktdList(null);
        kline.setSlzyList(null);
        kline.setDktdDoubleList(null);
        kline.setHldList(null);
        kline.setColorLinesData(null);
        kline.setcdtdList(null);
        kline.setzListData(null);
        // The label shows the indicator's name and parameters before its data arrives.
        dayChartTv.setText(StockUtils.getIndicatorName(klineMainIndex) + " " + StockUtils.getIndexParam(klineMainIndex));
        // Some loaders receive kline and set its lists themselves. The others hand results to a
        // callback that fills lines2, dayEntities or dataList, which kline or the cursor listener
        // already read by reference. Callbacks can run after this method returns, so those lists
        // fill in later.
        switch (klineMainIndex) {
            case 0:
                KLineChartBuilder.INSTANCE.loadCandleChart(code, rawData, TYPE, kline);
                break;
            case 1:
                IndexDataHelper.INSTANCE.loadSlzy(code, rawData, TYPE, kline, new Function1<ArrayList<PointEntity>, Unit>() {

                    @Override
                    public Unit invoke( ArrayList<PointEntity> result) {
                        dayEntities.clear();
                        dayEntities.addAll(result);
                        // Kotlin function types expect Unit, and returning null is accepted from
                        // Java.
                        return null;
                    }
                });
                break;
            case 2:
                IndexDataHelper.INSTANCE.loadMa(code, rawData, TYPE, kline, new Function1<List<? extends LineEntity<DateValueEntity>>, Unit>() {

                    @Override
                    public Unit invoke( List<? extends LineEntity<DateValueEntity>> result) {
                        lines2.clear();
                        if (result != null) {
                            lines2.addAll(result);
                        }
                        return null;
                    }
                });
                break;
            case 3:
                IndexDataHelper.INSTANCE.loadPoints(code, rawData, TYPE, new Function1<List<? extends PointEntity>, Unit>() {

                    @Override
                    public Unit invoke( List<? extends PointEntity> result) {
                        dayEntities.clear();
                        dayEntities.addAll(result);
                        // Only the nine-point case invalidates in its callback; the other
                        // callbacks leave the next redraw to the chart.
                        kline.invalidate();
                        return null;
                    }
                });
                break;
            case 7:
                IndexDataHelper.INSTANCE.loadBoll(code, rawData, TYPE, new Function3<LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, Unit>() {

                    @Override
                    public Unit invoke( LineEntity<DateValueEntity> lineEntity,  LineEntity<DateValueEntity> lineEntity2,  LineEntity<DateValueEntity> lineEntity3) {
                        lines2.clear();
                        lines2.add(lineEntity);
                        lines2.add(lineEntity2);
                        lines2.add(lineEntity3);
                        return null;
                    }
                });
                break;
            case 16:
                IndexDataHelper.INSTANCE.loadHld(code, rawData, TYPE, kline);
                break;
            case 17:
                KLineChartBuilder.INSTANCE.loadDayChart(code, rawData, TYPE, kline);
                break;
            case 21:
                IndexDataHelper.INSTANCE.loadSlzyChart(code, rawData, TYPE, kline);
                break;
            case 27:
                // 27 and 28 share loadBd and differ only in its first flag. The dataList filled
                // here is what the candle cursor reads for the short-term, long-term and position
                // texts.
                IndexDataHelper.INSTANCE.loadBd(false, code, rawData, TYPE, kline, new Function2<List<? extends BDListResp>, ArrayList<PointEntity>, Unit>() {

                    @Override
                    public Unit invoke( List<? extends BDListResp> bdListResps, ArrayList<PointEntity> list) {
                        dataList.clear();
                        dataList.addAll(bdListResps);
                        dayEntities.clear();
                        dayEntities.addAll(list);
                        return null;
                    }
                });
                break;
            case 28:
                IndexDataHelper.INSTANCE.loadBd(true, code, rawData, TYPE, kline, new Function2<List<? extends BDListResp>, ArrayList<PointEntity>, Unit>() {

                    @Override
                    public Unit invoke( List<? extends BDListResp> bdListResps,  ArrayList<PointEntity> list) {
                        dataList.clear();
                        dataList.addAll(bdListResps);
                        dayEntities.clear();
                        dayEntities.addAll(list);
                        return null;
                    }
                });
                break;
            case 31:
                IndexDataHelper.INSTANCE.loadBand(code, rawData, TYPE, kline, new Function1<List<? extends LineEntity<DateValueEntity>>, Unit>() {

                    @Override
                    public Unit invoke( List<? extends LineEntity<DateValueEntity>> lineEntities) {
                        lines2.clear();
                        if (lineEntities != null) {
                            lines2.addAll(lineEntities);
                        }
                        return null;
                    }
                });
                break;
            default:
                Log.e("Client", "showDayIndex刷新");
                kline.postInvalidate();
                break;
        }

    }

    // Redraws the indicator panel of whichever chart is currently shown.
    private void refreshIndexQuota() {
        // In "time" mode the minute panel is driven by minuteSubIndex. In every other mode the
        // day panel is driven by klineSubIndex. A hidden panel is skipped, so its label and chart stay
        // as they were.
        if (TextUtils.equals(TYPE, "time")) {
            if (quotaView.getVisibility() == View.VISIBLE) {
                tvMinuteFT.setText(StockUtils.getIndicatorName(minuteSubIndex) + " " + StockUtils.getIndexParam(minuteSubIndex));
                drawIndicatorChart(minuteSubIndex, quotaView);
            }
        } else {
            if (quotaView2.getVisibility() == View.VISIBLE) {
                dayFtView.setText(StockUtils.getIndicatorName(klineSubIndex) + " " + StockUtils.getIndexParam(klineSubIndex));
                drawIndicatorChart(klineSubIndex, quotaView2);
            }
        }
    }

    /**
     * Resets the minute chart overlays and loads the indicator selected by minuteMainIndex. Indexes 3
     * and 18 share the same loader.
     */
    private void reloadMinuteData() {
        // The face and limit lists are reset before every load, so markers of the previous
        // indicator do not stay on the chart.
        minuteEntities.clear();
        minuteChart.setFaceEntityList(null);
        minuteChart.setLimitLineList(null);
        // The label is set before loading, as on the day side.
        minuteMinuteTv.setText(StockUtils.getIndicatorName(minuteMainIndex) + " " + StockUtils.getIndexParam(minuteMainIndex));

        switch (minuteMainIndex) {
            case 3:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                IndexDataHelper.INSTANCE.loadPoints(code, datas12, TYPE, new Function1<List<? extends PointEntity>, Unit>() {

                    @Override
                    public Unit invoke(List<? extends PointEntity> result) {
                        minuteEntities.clear();
                        minuteEntities.addAll(result);
                        minuteChart.invalidate();
                        return null;
                    }
                });
                break;
            case 7:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                IndexDataHelper.INSTANCE.loadBoll(code, datas12, TYPE, new Function3<LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, Unit>() {

                    @Override
                    public Unit invoke( LineEntity<DateValueEntity> lineEntity,  LineEntity<DateValueEntity> lineEntity2,  LineEntity<DateValueEntity> lineEntity3) {
                        // The BOLL lines are appended after the MA lines that loadMaLines put in,
                        // so they are the last three entries. The minute cursor listener reads
                        // them at lines.size()-3 to lines.size()-1.
                        lines.add(lineEntity);
                        lines.add(lineEntity2);
                        lines.add(lineEntity3);
                        return null;
                    }
                });
                break;
            case 14:
                // The helper sets the face and limit markers on minuteChart itself, so this case
                // does not clear them again first.
                IndexDataHelper.INSTANCE.loadFaceAndLimit(code, TYPE, datas12, minuteChart);
                break;
            case 18:
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                IndexDataHelper.INSTANCE.loadPoints(code, datas12, TYPE, new Function1<List<? extends PointEntity>, Unit>() {

                    @Override
                    public Unit invoke(List<? extends PointEntity> result) {
                        minuteEntities.clear();
                        minuteEntities.addAll(result);
                        minuteChart.invalidate();
                        return null;
                    }
                });
                break;
            case 26:
                IndexDataHelper.INSTANCE.loadDkx(code, TYPE, datas12, minuteChart, new Function2<ArrayList<LineEntity<DateValueEntity>>, ArrayList<PointEntity>, Unit>() {

                    @Override
                    public Unit invoke( ArrayList<LineEntity<DateValueEntity>> lineEntities,  ArrayList<PointEntity> pointEntities) {
                        // The DKX, RL and SL lines are appended after the MA lines, and the cursor
                        // for index 26 reads the last three in that order.
                        lines.addAll(lineEntities);
                        minuteEntities.clear();
                        minuteEntities.addAll(pointEntities);
                        return null;
                    }
                });
                break;
            default:
                // Any other index draws only the MA lines, with no markers.
                minuteChart.setFaceEntityList(null);
                minuteChart.setLimitLineList(null);
                minuteChart.postInvalidate();
                break;
        }
    }

    /**
     * Bottom sheet for appending hypothetical candles after the loaded ones. The four fields start
     * with the last candle's prices and the arrow buttons nudge them. Add, undo and undo-all keep
     * ohlcList, entities and rawData in step, then redraw the chart and lower panel.
     */
    private void showSimulateDialog() {
        View simView = LayoutInflater.from(this).inflate(R.layout.dialog_kline_moni_land, ll, false);
        EditText currentPriceInput = simView.findViewById(R.id.etClose);
        EditText highPriceInput = simView.findViewById(R.id.etHigh);
        EditText lowPriceInput = simView.findViewById(R.id.etLow);
        EditText openPriceInput = simView.findViewById(R.id.etOpen);

        // Each arrow button steps its field by 0.01. StockUtils.formatChange decides how many
        // decimals are shown.
        simView.findViewById(R.id.ivCloseLeft).setOnClickListener(v -> {
            String closeStr = currentPriceInput.getText().toString();
            // A field showing 10.00 becomes 9.99 after one left tap and 10.01 after one right tap;
            // the other three arrow pairs work the same way on their own field.
            float closeVal = NumberFormatUtils.parseFloatSafe(closeStr) - 0.01f;
            currentPriceInput.setText(StockUtils.formatChange(code, closeVal));
        });

        simView.findViewById(R.id.ivLowLeft).setOnClickListener(v -> {
            String lowStr = lowPriceInput.getText().toString();
            float lowVal = NumberFormatUtils.parseFloatSafe(lowStr) - 0.01f;
            lowPriceInput.setText(StockUtils.formatChange(code,lowVal));
        });

        simView.findViewById(R.id.ivHighLeft).setOnClickListener(v -> {
            String highStr = highPriceInput.getText().toString();
            float highVal = NumberFormatUtils.parseFloatSafe(highStr) - 0.01f;
            highPriceInput.setText(StockUtils.formatChange(code,highVal));
        });

        simView.findViewById(R.id.ivOpenLeft).setOnClickListener(v -> {
            String openStr = openPriceInput.getText().toString();
            float openVal = NumberFormatUtils.parseFloatSafe(openStr) - 0.01f;
            openPriceInput.setText(StockUtils.formatChange(code,openVal));
        });

        simView.findViewById(R.id.ivCloseRight).setOnClickListener(v -> {
            String closeStr = currentPriceInput.getText().toString();
            float closeVal = NumberFormatUtils.parseFloatSafe(closeStr) + 0.01f;
            currentPriceInput.setText(StockUtils.formatChange(code,closeVal));
        });

        simView.findViewById(R.id.ivLowRight).setOnClickListener(v -> {
            String lowStr = lowPriceInput.getText().toString();
            float lowVal = NumberFormatUtils.parseFloatSafe(lowStr) + 0.01f;
            lowPriceInput.setText(StockUtils.formatChange(code,lowVal));
        });

        simView.findViewById(R.id.ivHighRight).setOnClickListener(v -> {
            String highStr = highPriceInput.getText().toString();
            float highVal = NumberFormatUtils.parseFloatSafe(highStr) + 0.01f;
            highPriceInput.setText(StockUtils.formatChange(code,highVal));
        });

        simView.findViewById(R.id.ivOpenRight).setOnClickListener(v -> {
            String openStr = openPriceInput.getText().toString();
            float openVal = NumberFormatUtils.parseFloatSafe(openStr) + 0.01f;
            openPriceInput.setText(StockUtils.formatChange(code,openVal));
        });

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(simView);

        // Close only hides the sheet, and any simulated candles stay on the chart.
        simView.findViewById(R.id.tvClose).setOnClickListener(v -> bottomSheetDialog.dismiss());
        simView.findViewById(R.id.tvCancelAll).setOnClickListener(v -> {
            int sz = ohlcList.size();
            if (sz > 0) {
                ohlcList.clear();
                // Simulated candles are always the last entries of both entities and
                // rawData, added one-for-one. Removing sz items from each tail therefore drops
                // exactly the simulated ones. Adding a candle any other way would break this.
                for (int i = 0; i < sz; i++) {
                    entities.remove(entities.size() - 1);
                    rawData.remove(rawData.size() - 1);
                }
                // Clears the split index that the add button sets, resetting it to -1.
                kline.setDrawLineAfterStick(-1);
                initDayChart(entities, 0);
                refreshIndexQuota();
                bottomSheetDialog.dismiss();
            }
        });

        // No split-index update is needed here. Both entities and ohlcList shrink by one,
        // so the difference stays fixed. With 100 loaded candles plus 3 added, the index is
        // 103-3=100, and after one undo it is 102-2=100.
        simView.findViewById(R.id.tvCancelLast).setOnClickListener(v -> {
            int sz = ohlcList.size();
            if (sz > 0) {
                ohlcList.remove(sz - 1);
                entities.remove(entities.size() - 1);
                rawData.remove(rawData.size() - 1);
                initDayChart(entities, 0);
                refreshIndexQuota();
            }
        });

        simView.findViewById(R.id.tvAdd).setOnClickListener(v -> {
            float openVal = NumberFormatUtils.parseFloatSafe(openPriceInput.getText().toString());
            float highVal = NumberFormatUtils.parseFloatSafe(highPriceInput.getText().toString());
            float lowVal = NumberFormatUtils.parseFloatSafe(lowPriceInput.getText().toString());
            float closeVal = NumberFormatUtils.parseFloatSafe(currentPriceInput.getText().toString());
            // The candle has an empty date and zero volume, so the ex-rights lookup in the cursor
            // listener finds no match for it.
            OHLCEntity ohlc = new OHLCEntity(openVal, highVal, lowVal, closeVal, "",0d);
            ohlcList.add(ohlc);
            entities.add(ohlc);
            // Raw rows keep prices scaled by 1000.
            List<Long> rowItem = new ArrayList<>();
            // The cast to long drops any fraction, so 10.5 is stored as 10500. Volume, amount and
            // time are all 0 in this row, so the cursor listener shows a zero amount for a
            // simulated candle.
            rowItem.add((long) (ohlc.getOpen() * 1000));
            rowItem.add((long) (1000 * ohlc.getHigh()));
            rowItem.add((long) (ohlc.getLow() * 1000));
            rowItem.add((long) (ohlc.getClose() * 1000));
            rowItem.add((long) ohlc.getVol());
            rowItem.add(0L);
            rowItem.add(0L);
            rawData.add(rowItem);
            // Marks where the real candles end. With 100 loaded candles, the first add gives 101 -
            // 1 = 100, the index of the first simulated candle.
            kline.setDrawLineAfterStick(entities.size() - ohlcList.size());
            // Direction 0 moves the visible window to the end, so the new candle is in view.
            initDayChart(entities, 0);
            refreshIndexQuota();
        });

        // Prices are written with plain string concatenation, for example "10.5", rather than
        // through formatChange.
        if (entities.size() > 0) {
            OHLCEntity lastStick = (OHLCEntity) entities.get(entities.size() - 1);
            openPriceInput.setText("" + lastStick.getOpen());
            highPriceInput.setText("" + lastStick.getHigh());
            lowPriceInput.setText("" + lastStick.getLow());
            currentPriceInput.setText("" + lastStick.getClose());
        }

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) bottomSheetDialog.getWindow().
                findViewById(R.id.design_bottom_sheet));
        // The sheet opens at 150dp and can be dragged higher.
        behavior.setPeekHeight(ScreenUtils.dp2px(this, 150.0f));
        bottomSheetDialog.show();
    }

    /**
     * The dialog is created on first use and reused. Closing it reloads the group list only while
     * the add-to-group popup is open.
     */
    private void showOptionsDialog() {
        if (groupNameDialog == null) {
            groupNameDialog = new GroupNameDialog(this);
            groupNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (chooseGroupPopup != null
                            && chooseGroupPopup.isShowing()) {
                        chooseGroupTask.run();
                    }
                }
            });
        }
        groupNameDialog.show();
    }

    /**
     * Refreshes the watchlist button from local cache membership. It runs after every add, every
     * remove and every stock switch.
     */
    private void loadPermission() {

        new ApiTask<Boolean>() {

            @Override
            @Nullable
            public Boolean doInBackground() throws ApiException {
                // Membership in group 0 decides the state of the watchlist button.
                return StockCache.isInGroup(code, 0L);
            }

            @Override
            public  void onResult(@Nullable Boolean isCached) {
                // A null result counts as not in the group, which shows the add state.
                if (isCached != null && isCached) {
                    // In the group, updateWatchlistButton(false) shows the delete style and sets
                    // the content description to "del". Otherwise it shows the add style with
                    // "add". favoriteButton's click reads that description to choose between
                    // delete and add.
                    refreshWatchlist(KlineLandscapeActivity.this, false);
                } else {
                    refreshWatchlist(KlineLandscapeActivity.this, true);
                }
            }
        }.run();
    }

    /**
     * Copies AppConfig.klineDataList into a new list, opens the K-line screen with it and the
     * current stock index (to) and id, then finishes this activity.
     */
    private void finishWithList() {
        ArrayList<KLineActivity.NameCodeObj> kLineList = new ArrayList<>();
        for (KLineActivity.NameCodeObj ncObj : AppConfig.klineDataList) {
            kLineList.add(ncObj);
        }
        StockUtils.startKLine(this, to, kLineList, false, id);
        finish();
    }

    /**
     * These static helpers forward to a private method or write one field and return the value
     * written; each takes the activity explicitly.
     */
    public static void refreshWatchlist(KlineLandscapeActivity activity, boolean show) {
        activity.updateWatchlistButton(show);
    }

    public static void switchKlineTypeFor(KlineLandscapeActivity activity, String lineType) {
        activity.switchKlineType(lineType);
    }

    public static int setDayIndex(KlineLandscapeActivity activity, int index) {
        activity.klineMainIndex = index;
        return index;
    }

    public static int setMinuteIndex(KlineLandscapeActivity activity, int index) {
        activity.klineSubIndex = index;
        return index;
    }

    public static int setSelectedGroupIndex(KlineLandscapeActivity activity, int index) {
        activity.chooseGroupIndex = index;
        return index;
    }

    public static int setChartMode(KlineLandscapeActivity activity, int mode) {
        activity.to = mode;
        return mode;
    }

    public static void switchStockFor(KlineLandscapeActivity activity, int position) {
        activity.switchStockAt(position);
    }

    /**
     * Rebuilds the period tabs and chart style flags from current config, then selects the tab for
     * TYPE.
     */
    private void refreshIndicatorTabs() {
        refreshIndexList();
        ArrayList<String> periods = IndexConfig.getPeriodList(false);
        indexNameList.clear();
        indexNameList.addAll(periods);

        // With fewer than four periods configured, the radio labels keep their previous text and
        // getLabelOrDefault falls back to the fixed names.
        if (indexNameList.size() >= 4) {
            minuteRadio.setText(StockUtils.getPeriodName(indexNameList.get(0)));
            dayRadio.setText(StockUtils.getPeriodName(indexNameList.get(1)));
            weekRadio.setText(StockUtils.getPeriodName(indexNameList.get(2)));
            monthRadio.setText(StockUtils.getPeriodName(indexNameList.get(3)));
        }

        // Re-reading the config here replaces a choice made in the rights dialog whenever the page
        // resumes.
        A_Level = AppConfig.fuQuan == 0;
        kline.setDrawMaxMin(AppConfig.drawMaxMin);

        // Stick fill mode 1 fills red sticks on the candle chart, both volume charts and the
        // colors-stick panel.
        kline.setDrawRedStickFill(AppConfig.stickFillMode == 1);
        quotaView2.getVolChart().setDrawRedStickFill(AppConfig.stickFillMode == 1);
        quotaView.getVolChart().setDrawRedStickFill(AppConfig.stickFillMode == 1);
        quotaView2.getColorsStickChart().setDrawRedStickFill(AppConfig.stickFillMode == 1);

        int checkedIndex = indexNameList.indexOf(TYPE);
        // clearCheck makes the group report -1, which resets lastCheckedId in the listener.
        // Checking the same button again therefore still reaches switchKlineType and reloads the
        // data.
        periodGroup.clearCheck();
        switch (checkedIndex) {
            case 0:
                periodGroup.check(R.id.rb_line0);
                break;
            case 1:
                periodGroup.check(R.id.rb_line1);
                break;
            case 2:
                periodGroup.check(R.id.rb_line2);
                break;
            case 3:
                periodGroup.check(R.id.rb_line3);
                break;
            // TYPE is not one of the first four periods (indexOf returned -1 or 4 or more).
            // The extra tab is highlighted with its name, and the chart is switched directly
            // because no radio button is checked.
            default:
                llMinuteSelect.setBackgroundResource(R.drawable.rb_indicator_24w);
                periodText.setTextColor(getResources().getColor(R.color.colorPrimary));
                periodText.setText(StockUtils.getPeriodName(TYPE));
                switchKlineType(TYPE);
                break;
        }
    }

    /**
     * Full-height popup with groups on one side and the chosen group's stocks beside them. The
     * first load uses chooseGroupIndex and builds NameCodeAdapter with the click that switches
     * stocks. Later group taps reload the stock list through the group adapter's click.
     */
    private void showChangeStockPopup() {
        changeStockView = View.inflate(this, com.syvenex.jrwx.R.layout.pop_land_change_stock, null);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the width wraps and the height fills the
        // screen.
        changeStockPopup = new PopupWindow(changeStockView, -2, -1);
        changeStockPopup.getContentView().setSystemUiVisibility(5126);
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#80000000"));
        changeStockPopup.setBackgroundDrawable(drawable);
        changeStockPopup.setOutsideTouchable(true);
        changeStockPopup.setClippingEnabled(false);
        changeStockPopup.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 23) {
            changeStockPopup.setWindowLayoutType(1000);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // Returning the insets unchanged keeps the content's inset handling as it is.
            changeStockPopup.getContentView().setOnApplyWindowInsetsListener((view, insets) -> insets);
        }
        changeStockPopup.setHeight(-1);
        changeStockPopup.setWidth(-2);
        groupListView = (RecyclerView) changeStockView.findViewById(com.syvenex.jrwx.R.id.rclv_group_list);
        changeStockListView = (RecyclerView) changeStockView.findViewById(com.syvenex.jrwx.R.id.rclv_stock_list);
        groupAdapter = new GroupAdapter(allGroups);
        groupAdapter.setSelectedIndex(chooseGroupIndex);
        // smoothScrollToPosition is routed through NoSnapSmoothScroller, here and for the stock
        // list below.
        LinearLayoutManager groupLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(recyclerView.getContext());
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        groupListView.setLayoutManager(groupLayoutManager);
        groupListView.setAdapter(groupAdapter);
        // Posted so the scroll runs after the list has been laid out.
        groupListView.post(new Runnable() {
            @Override
            public void run() {
                KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                activity.groupListView.smoothScrollToPosition(activity.chooseGroupIndex);
            }
        });
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                groupAdapter.setSelectedIndex(position);
                AppUtils.showPleaseWait(KlineLandscapeActivity.this);
                // selectedGroupId tracks the group whose stocks are listed. id changes only
                // when a stock in that list is picked.
                long id = ((GroupInfo) allGroups.get(position)).id;
                selectedGroupId = id;
                // Same loading path as the first load below. When logged in it syncs with the
                // server; when logged out, or when nothing new arrives, it falls back to the
                // cache. It then fetches base quotes to get the names.
                new ApiTask<List<KLineActivity.NameCodeObj>>(getTag(), false) {
                    @Override
                    @Nullable
                    public List<KLineActivity.NameCodeObj> doInBackground() throws ApiException {
                        List<String> codes = new ArrayList<>();
                        // Without a token no server call is made, and the codes come from the
                        // cache.
                        if (!TextUtils.isEmpty(AppConfig.token)) {
                            int version = StockCache.getGroupVersion(id);
                            MyStockListObject.DataEntity entity = MyStockApi.syncStocks(id, version);
                            // isRefresh means the server sent a list newer than the stored
                            // version. Only then are the codes replaced, numbered from 1 in server
                            // order, and saved with the new version.
                            if (entity != null && entity.isRefresh()) {
                                codes.addAll(entity.getData());
                                // codes of market type 4 are left out of the list
                                List<String> excluded = new ArrayList<>();
                                for (String code : codes) {
                                    if (StockUtils.getMarketType(code) == 4) {
                                        excluded.add(code);
                                    }
                                }
                                for (String code : excluded) {
                                    codes.remove(code);
                                }
                                List<StockObj> stockObjs = new ArrayList<>();
                                if (!codes.isEmpty()) {
                                    int hot = 1;
                                    for (String code : codes) {
                                        StockObj obj = new StockObj();
                                        obj.code = code;
                                        obj.hot = hot;
                                        stockObjs.add(obj);
                                        hot++;
                                    }
                                }
                                // The version is saved with the stock list. If every code was
                                // excluded, the group's stored stocks are cleared.
                                StockCache.updateGroupVersion(id, entity.getVersion());
                                StockCache.saveGroupStocks(stockObjs, id);
                            }
                        }
                        if (codes.isEmpty()) {
                            // The cache is also used when the server had nothing newer or when
                            // every code was excluded.
                            codes.addAll(StockCache.getCachedCodes(id));
                        }
                        List<Stock.BaseQuote> quotes = StockGrpcClient.Quotes.getBaseQuotes(codes);
                        List<KLineActivity.NameCodeObj> result = new ArrayList<>();
                        for (Stock.BaseQuote quote : quotes) {
                            // Names and codes come from the quotes, so the result follows the
                            // order in which getBaseQuotes returns them.
                            result.add(new KLineActivity.NameCodeObj(quote.getName(), quote.getCode()));
                        }
                        return result;
                    }

                    @Override
                    public void onResult(@Nullable List<KLineActivity.NameCodeObj> list) {
                        AppUtils.dismissProgress();
                        nameCodeObjs.clear();
                        // nameCodeAdapter was built by the first load on this same list, so
                        // notifying it is enough here.
                        nameCodeObjs.addAll(list);
                        nameCodeAdapter.notifyDataSetChanged();
                        // to is a position in the list of group id, so the list scrolls to it
                        // only while that same group is being browsed, and only if the index fits
                        // the new list.
                        if (to < nameCodeAdapter.getItemCount()
                                && selectedGroupId == KlineLandscapeActivity.this.id) {
                            KlineLandscapeActivity.this.changeStockListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                                    activity.changeStockListView.smoothScrollToPosition(activity.to);
                                }
                            });
                        }
                    }
                }.run();
            }
        });
        // With no groups, nothing loads and the popup is not shown.
        if (allGroups.size() <= 0) {
            return;
        }
        AppUtils.showPleaseWait(this);
        // chooseGroupIndex has to be a valid position in allGroups, or get throws.
        long currentGroupId = allGroups.get(chooseGroupIndex).id;
        selectedGroupId = currentGroupId;
        // Opening the popup commits the current group as both the browsed group and id.
        id = currentGroupId;
        new ApiTask<List<KLineActivity.NameCodeObj>>(getHostContext(), false) {
            @Override
            @Nullable
            public List<KLineActivity.NameCodeObj> doInBackground() throws ApiException {
                List<String> codes = new ArrayList<>();
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    int version = StockCache.getGroupVersion(currentGroupId);
                    MyStockListObject.DataEntity entity = MyStockApi.syncStocks(currentGroupId, version);
                    if (entity != null && entity.isRefresh()) {
                        codes.addAll(entity.getData());
                        // codes of market type 4 are left out of the list
                        List<String> excluded = new ArrayList<>();
                        for (String code : codes) {
                            if (StockUtils.getMarketType(code) == 4) {
                                excluded.add(code);
                            }
                        }
                        for (String code : excluded) {
                            codes.remove(code);
                        }
                        List<StockObj> stockObjs = new ArrayList<>();
                        if (!codes.isEmpty()) {
                            int hot = 1;
                            for (String code : codes) {
                                StockObj obj = new StockObj();
                                obj.code = code;
                                obj.hot = hot;
                                stockObjs.add(obj);
                                hot++;
                            }
                        }
                        StockCache.updateGroupVersion(currentGroupId, entity.getVersion());
                        StockCache.saveGroupStocks(stockObjs, currentGroupId);
                    }
                }
                if (codes.isEmpty()) {
                    codes.addAll(StockCache.getCachedCodes(currentGroupId));
                }
                List<Stock.BaseQuote> quotes = StockGrpcClient.Quotes.getBaseQuotes(codes);
                List<KLineActivity.NameCodeObj> result = new ArrayList<>();
                for (Stock.BaseQuote quote : quotes) {
                    result.add(new KLineActivity.NameCodeObj(quote.getName(), quote.getCode()));
                }
                return result;
            }

            @Override
            public void onResult(@Nullable List<KLineActivity.NameCodeObj> list) {
                AppUtils.dismissProgress();
                nameCodeObjs.clear();
                nameCodeObjs.addAll(list);
                Logger.debug("\u81ea\u9009\u6570\u636e");
                KlineLandscapeActivity host = KlineLandscapeActivity.this;
                // A new adapter is built on every open. Its click handler is where a popup pick
                // switches the stock.
                nameCodeAdapter = host.new NameCodeAdapter(host.nameCodeObjs);
                nameCodeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                        // Picking a stock commits the browsed group and copies its list into
                        // AppConfig.klineDataList. Stock paging then walks this same list, with
                        // AppConfig.klinePageIndex and to kept equal.
                        activity.id = activity.selectedGroupId;
                        AppConfig.klineDataList.clear();
                        AppConfig.klineDataList.addAll(nameCodeObjs);
                        AppConfig.klinePageIndex = position;
                        to = position;
                        switchStockAt(position);
                        changeStockPopup.dismiss();
                    }
                });
                LinearLayoutManager stockLayoutManager = new LinearLayoutManager(KlineLandscapeActivity.this) {
                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                        RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(recyclerView.getContext());
                        scroller.setTargetPosition(position);
                        startSmoothScroll(scroller);
                    }
                };
                KlineLandscapeActivity.this.changeStockListView.setLayoutManager(stockLayoutManager);
                KlineLandscapeActivity outer = KlineLandscapeActivity.this;
                outer.changeStockListView.setAdapter(outer.nameCodeAdapter);
                KlineLandscapeActivity.this.changeStockListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls to the stock being shown; to is its position in this list when
                        // the list belongs to the group it came from.
                        KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                        activity.changeStockListView.smoothScrollToPosition(activity.to);
                    }
                });
            }
        }.run();
        changeStockPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                removeOverlayView();
            }
        });
        // Hides the keyboard first, then places the popup at the top-left corner of the decor
        // view.
        hideSoftInput(getWindow().getDecorView().getWindowToken());
        changeStockPopup.showAtLocation(getWindow().getDecorView(), 0, 0, 0);
    }

    /**
     * Shows the add-to-group popup at a position taken from bottomLayout's measured size. A confirm
     * with no group checked removes the stock from the cache instead of adding it.
     */
    private void showAddGroupPopup() {
        if (indexPopup == null) {
            chooseGroupView = View.inflate(this, com.syvenex.jrwx.R.layout.pop_stock_add_group, null);
            chooseGroupPopup = new PopupWindow(chooseGroupView, ScreenUtils.dp2px(this, 275.0F), -1);
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#80000000"));
            chooseGroupPopup.setBackgroundDrawable(drawable);
            chooseGroupPopup.setOutsideTouchable(true);
            chooseGroupPopup.setFocusable(true);
            // Measuring with unspecified specs gives the content width used below to right-align
            // the popup.
            chooseGroupView.measure(0, 0);
            ((TextView) chooseGroupView.findViewById(com.syvenex.jrwx.R.id.tv_add_group)).setOnClickListener(clicked -> {
                // When the guard returns true, the new-group page is not opened.
                if (AccessGuard.CaptchaSigner.check(this)) {
                    return;
                }
                startActivity(new Intent(this, NewGroupActivity.class));
            });
            RecyclerView groupRecycler = (RecyclerView) chooseGroupView.findViewById(com.syvenex.jrwx.R.id.rclv_group_list);
            ((TextView) chooseGroupView.findViewById(com.syvenex.jrwx.R.id.tv_dialog_group_cancle))
                    .setOnClickListener(clicked -> chooseGroupPopup.dismiss());
            ((TextView) chooseGroupView.findViewById(com.syvenex.jrwx.R.id.tv_dialog_group_ok)).setOnClickListener(clicked -> {
                chooseGroupPopup.dismiss();
                // The loop stops at the first checked row, so the list holds at most one group and
                // only tells whether any row is checked. With one checked, AddToGroupTask runs.
                // With none, the stock is removed from the cache and the watchlist state is
                // reloaded.
                List<GroupInfo> checkedGroups = new ArrayList<>();
                for (int i = 0; i < checkGroups.size(); i++) {
                    if (checkGroups.get(i).checked) {
                        checkedGroups.add(checkGroups.get(i));
                        break;
                    }
                }
                if (checkedGroups.size() > 0) {
                    new AddToGroupTask(this, false).run();
                } else {
                    StockCache.removeStock(this, code, () -> {
                        ToastUtils.showText(MyApplication.appContext, "\u79fb\u9664\u6210\u529f");
                        loadPermission();
                    });
                }
            });
            chooseGroupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    removeOverlayView();
                }
            });
            // GroupCheckAdapter works on checkGroups itself, so chooseGroupTask's later changes to
            // that list show after notifyDataSetChanged.
            chooseGroupAdapter = new GroupCheckAdapter(checkGroups);
            groupRecycler.setLayoutManager(new LinearLayoutManager(this));
            groupRecycler.setAdapter(chooseGroupAdapter);
        }
        if (chooseGroupPopup != null) {
            int[] location = new int[2];
            bottomLayout.getLocationOnScreen(location);
            int measuredWidth = chooseGroupView.getMeasuredWidth();
            chooseGroupView.getMeasuredHeight();
            hideSoftInput(bottomLayout.getWindowToken());
            PopupWindow window = chooseGroupPopup;
            View anchor = bottomLayout;
            // Gravity 0 places the popup by screen offsets. x is the bottom layout's width minus
            // the popup width, so a 2000 px layout and an 825 px popup give x = 1175, which
            // right-aligns it; y is minus the layout's height.
            window.showAtLocation(anchor, 0, anchor.getMeasuredWidth() - measuredWidth, -bottomLayout.getMeasuredHeight());
        }
    }

    /**
     * Created once and reused. A pick makes a one-stock list in AppConfig.klineDataList and
     * nameCodeObjs, and clears both group ids so setStock hides the favorite icon. It then moves
     * to that stock at position 0.
     */
    private void showSearchPopup() {
        if (searchPopup == null) {
            searchPopup = new SearchPopup(this, new SearchPopup.OnStockSelectedListener() {
                @Override
                public void onStockSelected(String code, String name) {
                    selectedGroupId = -1L;
                    id = -1L;
                    AppConfig.klineDataList.clear();
                    nameCodeObjs.clear();
                    nameCodeObjs.add(new KLineActivity.NameCodeObj(name, code));
                    AppConfig.klineDataList.addAll(nameCodeObjs);
                    AppConfig.klinePageIndex = 0;
                    to = 0;
                    switchStockAt(0);
                    searchPopup.dismiss();
                }
            });
        }
        searchPopup.show(bottomLayout, false, false);
    }

    private void showDeleteDialog() {
        // Ids of every group that holds this stock. The all-groups checkbox appears only when
        // there is more than one.
        List<String> groups = StockCache.getGroupIdsByCode(code);
        View view = LayoutInflater.from(this).inflate(com.syvenex.jrwx.R.layout.dialog_own_delete_view, null);
        groupTipText = (TextView) view.findViewById(com.syvenex.jrwx.R.id.tv_dialog_own_del_msg);
        groupTipText.setText("\u786e\u5b9a\u5c06\u6b64\u80a1\u7968\u4ece\u81ea\u9009\u5217\u8868\u4e2d\u5220\u9664\uff1f");
        groupCheckBox = (CheckBox) view.findViewById(com.syvenex.jrwx.R.id.cb_dialog_own_del_all);
        deleteCancelView = (TextView) view.findViewById(com.syvenex.jrwx.R.id.tv_cancle);
        groupConfirmText = (TextView) view.findViewById(com.syvenex.jrwx.R.id.tv_ok);
        if (groups.size() > 1) {
            groupCheckBox.setVisibility(View.VISIBLE);
        } else {
            groupCheckBox.setVisibility(View.GONE);
        }
        groupCheckBox.setChecked(false);
        deleteCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                groupDialog.dismiss();
            }
        });
        groupConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                groupDialog.dismiss();
                List<String> codes = new ArrayList<>();
                codes.add(code);
                // When logged out, the stock is removed only from the local default group, with no
                // server call.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    StockCache.delete(codes, AppConfig.defaultGroupId);
                    ToastUtils.showText(MyApplication.appContext, "\u79fb\u9664\u6210\u529f");
                    loadPermission();
                } else {
                    new ApiTask<Boolean>(getTag()) {
                        @Override
                        @Nullable
                        public Boolean doInBackground() throws ApiException {
                            int size = groups.size();
                            int i = 0;
                            Boolean success = true;
                            // When logged in with the checkbox ticked, a delete request goes to
                            // every group holding the stock, and the cache is updated for each one
                            // that returned a response. Otherwise only group 0 is used, and a null
                            // response returns false.
                            if (size > 1) {
                                if (groupCheckBox.isChecked()) {
                                    // remove the stock from every group that holds it
                                    for (; i < groups.size(); i++) {
                                        if (MyStockApi.batchStocks(AppConfig.token, Long.parseLong(groups.get(i)), "del",
                                                code, null) != null) {
                                            StockCache.delete(codes, Long.parseLong(groups.get(i)));
                                        }
                                    }
                                    return success;
                                }
                                if (MyStockApi.batchStocks(AppConfig.token, 0L, "del",
                                        code, null) != null) {
                                    StockCache.delete(codes, 0L);
                                    return success;
                                }
                            } else if (MyStockApi.batchStocks(AppConfig.token, 0L, "del",
                                    code, null) != null) {
                                StockCache.delete(codes, 0L);
                                return success;
                            }
                            return false;
                        }

                        @Override
                        public void onResult(@Nullable Boolean success) {
                            if (success != null && success) {
                                ToastUtils.showText(MyApplication.appContext, "\u79fb\u9664\u6210\u529f");
                            }
                            // The button state is reloaded whether or not the delete succeeded.
                            loadPermission();
                        }
                    }.run();
                }
            }
        });
        // The listeners above dismiss groupDialog, which is assigned here before either of them
        // can run.
        groupDialog = new AlertDialog.Builder(this, com.syvenex.jrwx.R.style.DialogFitWidth).setView(view).create();
        groupDialog.show();
    }

    /**
     * Reads the stock from the sticky StockDataObject event. When that event is absent, name,
     * code and TYPE keep their current values.
     */
    @Override
    public void initData() {
        StockDataObject stockObj = EventBus.getDefault().getStickyEvent(StockDataObject.class);

        int intExtra;

        if (stockObj != null) {
            name = stockObj.getName();
            code = stockObj.getCode();
            boolean switchSB = stockObj.isSwitchSB();
            String lineType = stockObj.getLineType();
            if (!TextUtils.isEmpty(lineType)) this.TYPE = lineType;
            intExtra = StockUtils.getMarketType(code);
            this.marketType = intExtra;
            // Markets 0 and 6 show the buy/sell switch and open or close the panel by the event's
            // switchSB flag. Other markets hide both the panel and its switch.
            if (intExtra == 0 || intExtra == 6) {
                if (switchSB) {
                    soldBuySwitchIcon.setImageResource(com.syvenex.jrwx.R.mipmap.close_sold_buy);
                    soldAndBuyView.setVisibility(View.VISIBLE);
                } else {
                    soldBuySwitchIcon.setImageResource(com.syvenex.jrwx.R.mipmap.open_sold_buy);
                    soldAndBuyView.setVisibility(View.GONE);
                }
            } else {
                soldAndBuyView.setVisibility(View.GONE);
                soldBuySwitchIcon.setVisibility(View.GONE);
            }
        }

        // Without a code nothing can load, so the page closes here before any of the setup below.
        // A code restored in initViews counts.
        if (TextUtils.isEmpty(code)) {
            finish();
            return;
        }

        fromType = getIntent().getIntExtra("from", 0);
        // groupId decides whether the favorite icon shows; the default -1 hides it.
        id = getIntent().getLongExtra("groupId", -1L);

        if (id >= 0) {
            favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
        }

        // 定位当前 stock index
        if (AppConfig.klineDataList != null) {
            // The first matching code sets to. With no match, to keeps its
            // previous value, initially 0.
            for (int i = 0; i < AppConfig.klineDataList.size(); i++) {
                KLineActivity.NameCodeObj item = AppConfig.klineDataList.get(i);
                if (TextUtils.equals(code, item.getCode())) {
                    to = i;
                    break;
                }
            }
        }

        // The nav buttons are set before any load, using the position just found.
        updateNavButtons(to);

        // Checks group 0 membership in the background to set the watchlist button.
        loadPermission();

        nameText.setText(name);
        codeText.setText(StockUtils.toMarketCode(code));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setAdapter(indexAdapter);

        // The charts and listeners are built before the indicator indexes are read below. The
        // listeners read the indexes only when events arrive.
        initCharts();

        minuteMainIndex = AppConfig.minuteMainIndex;
        minuteSubIndex = AppConfig.minuteSubIndex0;
        klineMainIndex = AppConfig.dayMainIndex;
        klineSubIndex = AppConfig.daySubIndex0;

        if (orientationEventListener == null) {
            orientationEventListener = new OrientationEventListener(this) {
                public int lastRotation = 1;

                @Override
                public void onOrientationChanged(int rotation) {
                    // The raw angle passes through AccessGuard.CaptchaSigner.toOrientation. A
                    // result of -1 or a repeat of the last value is ignored, and the tracked value
                    // starts at 1.
                    rotation = AccessGuard.CaptchaSigner.toOrientation(rotation);
                    if (lastRotation != rotation && rotation != -1) {
                        lastRotation = rotation;
                        int sysValue = 0;
                        try {
                            // A missing setting leaves sysValue at 0, so the page does not close
                            // on rotation.
                            sysValue = Settings.System.getInt(KlineLandscapeActivity.this.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION);
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                        // auto-rotate is on and the device is back in portrait
                        if (sysValue == 1 && lastRotation == 1) {
                            exitPage();
                        }
                    }
                }
            };
            // Enabled in both branches; later, onResume enables and onPause disables it.
            orientationEventListener.enable();
        } else {
            orientationEventListener.enable();
        }
    }

    @Override
    public void bindListeners() {
        // 展开或收起买卖盘
        soldBuySwitchIcon.setOnClickListener(v -> {
            if(soldAndBuyView.getVisibility()==View.GONE) {
                soldBuySwitchIcon.setImageResource(R.mipmap.close_sold_buy);
                soldAndBuyView.setVisibility(View.VISIBLE);
            }else{
                soldBuySwitchIcon.setImageResource(R.mipmap.open_sold_buy);
                soldAndBuyView.setVisibility(View.GONE);
            }
        });

        // After the guard, chooseGroupTask loads groups. With the popup closed, it builds
        // checkGroups and opens the add-to-group popup.
        addGroupView2.setOnClickListener(v -> {
            if (AccessGuard.CaptchaSigner.check(this)) {
                return;
            }
            chooseGroupTask.run();
        });
        // groupListTask loads groups, picks chooseGroupIndex for id and opens the change-stock
        // popup; its onResult dismisses this progress dialog.
        favoriteIcon.setOnClickListener(v -> {
            AppUtils.showPleaseWait(this);
            groupListTask.run();
        });

        llSearch.setOnClickListener(v -> showSearchPopup());
        // The switch shows or hides the indicator list.
        mastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rcv.setVisibility(View.VISIBLE);
                } else {
                    rcv.setVisibility(View.GONE);
                }
            }
        });
        // k线设置
        ivSetting.setOnClickListener(v -> startActivity(new Intent(this, KlineSettingActivity.class)));

        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Remembers the last handled button, so a repeated report for the same button does
            // nothing.
            public int lastCheckedId = -1;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == -1) {
                    lastCheckedId = -1;
                    return;
                }
                if (lastCheckedId == checkedId) return;
                lastCheckedId = checkedId;

                // A radio pick clears the extra-period highlight and restores the default label.
                llMinuteSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                periodText.setTextAppearance(KlineLandscapeActivity.this, R.style.TextView_Color_Blue);
                periodText.setText("周期");
                switch (checkedId) {
                    case R.id.rb_line0:
                        // The configured period name takes precedence over the fixed fallback.
                        // With periods ["time", "day", "m5", "week"], the third button sets TYPE
                        // to "m5".
                        TYPE = getLabelOrDefault(0, "time");
                        break;
                    case R.id.rb_line1:
                        TYPE = getLabelOrDefault(1, "day");
                        break;
                    case R.id.rb_line2:
                        TYPE = getLabelOrDefault(2, "week");
                        break;
                    case R.id.rb_line3:
                        TYPE = getLabelOrDefault(3, "month");
                        break;
                }
                switchKlineType(TYPE);
            }
        });

        llMinuteSelect.setOnClickListener(v -> {
            //加载PopupWindow
            if (periodPopup == null) {
                // The popup is built once per stock; setStock sets periodPopup to null so it is
                // rebuilt on the next tap. It lists only the periods from position 4 on.
                List<String> periods = new ArrayList<>();
                if (indexNameList.size() > 4) {
                    periods.addAll(indexNameList.subList(4, indexNameList.size()));
                }

                RecyclerView view = new RecyclerView(this);
                view.setLayoutManager(new LinearLayoutManager(this));
                BaseRecyclerViewAdapter<String> adapter = new PeriodAdapter(periods);
                // Picking an extra period clears the radio group, highlights this button with the
                // period's name and switches directly, since no radio listener fires.
                adapter.setOnItemClickListener3((OnItemClickListener) (position, info) -> {
                            String period = periods.get(position);
                            periodGroup.clearCheck();
                            llMinuteSelect.setBackgroundResource(R.drawable.rb_indicator_24w);
                            periodText.setTextColor(getResources().getColor(R.color.colorPrimary));
                            periodText.setText(StockUtils.getPeriodName(period));
                            switchKlineType(period);
                            if (periodPopup != null) {
                                periodPopup.dismiss();
                            }
                        }
                );
                view.setAdapter(adapter);

                periodPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置点击外部可消失
                periodPopup.setOutsideTouchable(true);
                //设置可以获取焦点否则弹出窗口内的组件无法点击
                periodPopup.setFocusable(true);
            }

            // 弹窗底边对齐到按钮顶部
            final int[] location = new int[2];
            llMinuteSelect.getLocationOnScreen(location);

            int height = this.getResources().getDisplayMetrics().heightPixels;

            // With BOTTOM gravity, y counts up from the screen bottom. For a 1080 px screen and a
            // button top at 980, y is 100, so the popup's bottom edge meets the button's top.
            periodPopup.showAtLocation(llMinuteSelect, Gravity.BOTTOM | Gravity.LEFT, location[0], height - location[1]);
        });

        //弹框
        LandscapeDialog<IndexBean> mainDialog = new IndexDialog(this, true);
        LandscapeDialog<IndexBean> subDialog = new IndexDialog(this, false);
        RightsDialog rightsDialog = new RightsDialog(this); // 权息弹框
        // The rights dialog opens with the label currently shown as its selection.
        dayFuquanWrap.setOnClickListener(v -> rightsDialog.showSelected(fuquanText.getText().toString()));

        mainDialog.setOnSelectListener(new LandscapeDialog.OnSelectListener() {
            @Override
            public void onSelect(Integer selected, boolean isMain) {
                // For the main dialog, a main pick sets minuteMainIndex and rebuilds lines from
                // datas12 through loadMaLines. A sub pick changes minuteSubIndex and redraws the
                // lower panel.
                if (isMain) {
                    setCursorIndex(KlineLandscapeActivity.this, selected);
                    loadMaLines(datas12);
                } else {
                    minuteSubIndex = selected;
                    refreshIndexQuota();
                }
                refreshIndexList();
            }
        });
        subDialog.setOnSelectListener(new LandscapeDialog.OnSelectListener() {
            @Override
            public void onSelect(Integer selected, boolean isMain) {
                // For the sub dialog, a main pick reloads the candle overlay and a sub pick
                // redraws quotaView2. Either way, the indicator list is re-marked afterwards.
                if (isMain) {
                    klineMainIndex = selected;
                    reloadDayData();
                } else {
                    klineSubIndex = selected;
                    refreshIndexQuota();
                }
                refreshIndexList();
            }
        });
        rightsDialog.setOnSelectListener(new LandscapeDialog.OnSelectListener() {
            @Override
            public void onSelect(Integer selected, boolean isMain) {
                // Choice 0 sets A_Level with the 前复权 label and choice 1 clears it with the 不复权
                // label. Any other value changes nothing, but the k-line still reloads.
                if (selected==0){
                    fuquanText.setText("前复权");
                    A_Level = true;
                }else if(selected==1){
                    A_Level = false;
                    fuquanText.setText("不复权");
                }
                klineTask.run();
            }
        });
        btnPrevDay.setOnClickListener(v -> {
            // to stays at 0 or above. At the first item the same index is loaded again.
            if(to>0)to--;
            switchStockAt(to);
        });
        btnNextDay.setOnClickListener(v -> {
            // to stays below klineDataList.size(). If the list is empty, size()-1 is -1, so
            // to is not increased.
            if(to<AppConfig.klineDataList.size()-1)to+=1;
            switchStockAt(to);
        });

        //添加 或 删除 自选
        favoriteButton.setOnClickListener(v -> {
            if (TextUtils.equals(favoriteButton.getContentDescription(), "del")) {// 当前是自选
                // 点击后移除自选
                showDeleteDialog();
            } else {//添加自选
                StockCache.addStock(this,code, name, 0L, () -> {
                    ToastUtils.showText(MyApplication.appContext, "添加成功");
                    loadPermission();
                });
            }
        });

        // Taps on the indicator list: disabled entries and entries for the other chart do nothing,
        // index 20 opens the simulation sheet, and every other entry goes to IndexActionTask.
        indexAdapter.setOnItemClickListener3((OnItemClickListener) (position, info) -> {
            dayTitleView.setText("");
            IndexBean indexBean = indexBeanList.get(position);
            if(indexBean.disAble) return;
            // 与当前图表周期不匹配的指标不响应
            if(indexBean.type==0 || indexBean.type==1){
                // Main or sub indicators with period 1 work only on candles, and those with period
                // 0 only on the time line.
                if (TextUtils.equals(TYPE, "time") && indexBean.period == 1)
                    return;
                if (!TextUtils.equals(TYPE, "time") && indexBean.period == 0) return;
            }
            if (indexBean.name == 20) {
                showSimulateDialog();
                return;
            }
            new IndexActionTask(this, getNetTag(),indexBean).run();
        });
    }

    /**
     * Creates the tasks shared across the page. The chart and quote tasks are reused and run again
     * on every refresh and stock switch, and the two group tasks feed the two popups.
     */
    @Override
    public void initTasks() {
        // Builds chart points from whichever raw list matches the current line type: datas12
        // for the time line, rawData for every candle period.
        pointsTask = new ApiTask<List<PointEntity>>(getContext()) {
            @Override
            public List<PointEntity> doInBackground() throws ApiException {
                if (TYPE.equals(LINE_TYPE_TIME)) {
                    if (datas12.size() > 0) {
                        return KLineChartBuilder.INSTANCE.getNinePoints(code, TYPE, datas12);
                    }
                } else {
                    if (rawData.size() > 0) {
                        return KLineChartBuilder.INSTANCE.getNinePoints(code, TYPE, rawData);
                    }
                }
                return null;
            }

            @Override
            public void onResult(List<PointEntity> dataBeans) {
                if (dataBeans != null) {
                    if (TYPE.equals(LINE_TYPE_TIME)) {
                        minuteEntities.clear();
                        minuteEntities.addAll(dataBeans);
                        minuteChart.invalidate();
                    } else {
                        dayEntities.clear();
                        dayEntities.addAll(dataBeans);
                        kline.invalidate();
                    }
                }
            }
        };

        // Loads minute rows for the time line and merges them through applyDayLine.
        minuteTask = new ApiTask<DayLineObject>(getContext()) {
            @Override
            public void onResult(DayLineObject dataBeans) {
                applyDayLine(KlineLandscapeActivity.this, dataBeans);
            }

            @Override
            public DayLineObject doInBackground() throws ApiException {
                DayLineObject obj = new DayLineObject();
                long entrustPrice = 0L;
                boolean refresh = false;

                // No rows yet, or a full set, means a full reload. A partial set asks only for
                // rows from the last stored time on, which mergeDayLines then appends.
                if (datas12.isEmpty()) {
                    refresh = true;
                    obj.refresh = true;
                } else if (datas12.size() < ChartColors.MINUTE_POINT_COUNT) { //渐进加载
                    obj.refresh = false;
                    // entrustPrice holds the last row's time, from column 0 for index codes and
                    // column 6 for others, matching mergeDayLines.
                    if (StockUtils.isIndexCode(code))
                        entrustPrice = (Long) ((List) datas12.get(datas12.size() - 1)).get(0);
                    else
                        entrustPrice = (Long) ((List) datas12.get(datas12.size() - 1)).get(6);
                } else {
                    obj.refresh = true;
                    refresh = true;
                }

                if (StockUtils.isIndexCode(code)) {
                    // Each run makes two requests. The first result is posted to the main thread
                    // and merged at once. The second request's rows, when not null, replace
                    // obj.data and are merged again through onResult.
                    obj.data = StockGrpcClient.INSTANCE.getRedGreenLine(code, LINE_TYPE_TIME, entrustPrice, 240, refresh, true, true);
                    AppUtils.postToMain(() -> applyDayLine(KlineLandscapeActivity.this, obj));
                    ArrayList<List<Long>> kline = StockGrpcClient.INSTANCE.getKlineList(code, LINE_TYPE_TIME, entrustPrice, 240, refresh, true);
                    if (kline != null) {
                        obj.data = kline;
                    }
                } else {
                    obj.data = StockGrpcClient.INSTANCE.getKlineFull(code, LINE_TYPE_TIME, entrustPrice, 240, refresh, true, true);
                    AppUtils.postToMain(() -> applyDayLine(KlineLandscapeActivity.this, obj));
                    ArrayList<List<Long>> kline = StockGrpcClient.INSTANCE.getKline(code, LINE_TYPE_TIME, entrustPrice, 240, refresh, true);
                    if (kline != null) {
                        obj.data = kline;
                    }
                }
                return obj;
            }

        };

        // Loads the newest 240 candles for TYPE with A_Level, starting from time 0 with refresh
        // on, and turns each row into an OHLCEntity.
        klineTask = new ApiTask<List<IStickEntity>>(getContext()) {
            @Override
            public void onResult(List<IStickEntity> dataBeans) {
                updateStickData(KlineLandscapeActivity.this, dataBeans);
            }

            @Override
            public List<IStickEntity> doInBackground() throws ApiException {
                List<IStickEntity> stickList = null;
                // Same two-step pattern: the first list replaces rawData and redraws on the main
                // thread. The second list then replaces rawData again, and its candles go to
                // onResult. With both null, onResult receives null and applyStickEntities changes
                // nothing.
                ArrayList<List<Long>> list = StockGrpcClient.INSTANCE.getKlineFull(code.toLowerCase(),
                        TYPE, 0L, 240, true, A_Level, true);
                if (list != null) {
                    stickList = new ArrayList<>(list.size());
                    for (List<Long> rowList : list) {
                        stickList.add(new OHLCEntity(
                                rowList.get(0) / 1000f, rowList.get(1) / 1000f,
                                rowList.get(2) / 1000f, rowList.get(3) / 1000f,
                                rowList.get(6).toString(),
                                rowList.get(4)
                        ));
                    }
                    // rawData is replaced on the main thread. pointsTask later reads it to
                    // build the candle points.
                    List<IStickEntity> finalStickList = stickList;
                    AppUtils.postToMain(() -> {
                        rawData.clear();
                        rawData.addAll(list);
                        updateStickData(KlineLandscapeActivity.this, finalStickList);
                    });
                }
                ArrayList<List<Long>> kline = StockGrpcClient.INSTANCE.getKline(code.toLowerCase(),
                        TYPE, 0L, 240, true, A_Level);
                if (kline != null) {
                    stickList = new ArrayList<>(kline.size());
                    for (List<Long> rowList : kline) {
                        stickList.add(new OHLCEntity(
                                rowList.get(0) / 1000f, rowList.get(1) / 1000f,
                                rowList.get(2) / 1000f, rowList.get(3) / 1000f,
                                rowList.get(6).toString(),
                                rowList.get(4)
                        ));
                    }
                    AppUtils.postToMain(() -> {
                        rawData.clear();
                        rawData.addAll(kline);
                    });
                }

                return stickList;
            }
        };

        // Loads the header quote and order book. refreshRunnable runs it through execute2 so the
        // next refresh is scheduled when it ends.
        bdListTask = new ApiTask<Stock.Quote>(getContext()) {
            @Override
            public void onResult(Stock.Quote dataBeans) {
                updateQuote(KlineLandscapeActivity.this, dataBeans);
            }

            @Override
            public Stock.Quote doInBackground() throws ApiException {
                // No quote is fetched while either chart's touching flag is set. onResult then
                // receives null.
                if (kline.touching || minuteChart.touching) {
                    return null;
                }

                // Market type 1 uses the index quote calls and other markets use the stock calls.
                // In both, the first quote is shown at once and the second is returned to
                // onResult.
                if (StockUtils.getMarketType(code) == 1) {
                    Stock.Quote quote = StockGrpcClient.INSTANCE.getIndexQuoteStock(code, true);
                    AppUtils.postToMain(() -> updateQuote(KlineLandscapeActivity.this, quote));
                    return StockGrpcClient.INSTANCE.getIndexQuoteInfo(code);
                } else {
                    Stock.Quote data = StockGrpcClient.INSTANCE.getRealInfoOrCache(code, true);
                    AppUtils.postToMain(() -> updateQuote(KlineLandscapeActivity.this, data));
                    return StockGrpcClient.INSTANCE.getRealInfo(code);
                }
            }
        };

        // Loads groups for the add-to-group popup and builds or extends checkGroups.
        chooseGroupTask = new ApiTask<List<GroupListObject.MyDataEntity>>() {
            @Override
            @Nullable
            public List<GroupListObject.MyDataEntity> doInBackground() throws ApiException {
                List<GroupListObject.MyDataEntity> data = null;
                // The stored group_version is sent with the request. Refresh 1 means the server
                // sent a newer list, which is saved along with its version. Otherwise, or when
                // logged out, the groups come from the cache.
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    GroupListObject.DataEntity dataEntity = MyStockApi.getGroupList(AppConfig.token,
                            mSharedPreferencesHelper.get("group_version"));
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        mSharedPreferencesHelper.put("group_version", dataEntity.getVersion());
                        data = dataEntity.getData();
                        if (data != null && data.size() > 0) {
                            StockCache.saveGroups(data, null);
                        }
                    }
                }
                if (data == null || data.size() == 0) {
                    data = StockCache.getGroups();
                }
                return data;
            }

            @Override
            public void onResult(@Nullable List<GroupListObject.MyDataEntity> data) {
                List<GroupListObject.MyDataEntity> entities = new ArrayList<>();
                // With no groups at all, a single default group with id 0 is used, so the popup
                // has at least one row.
                if (data == null || data.size() == 0) {
                    GroupListObject.MyDataEntity myStock = new GroupListObject.MyDataEntity();
                    myStock.setId(0L);
                    myStock.setTitle("自选");
                    entities.add(myStock);
                } else {
                    entities.addAll(data);
                }

                if (entities.size() > 0) {
                    for (GroupListObject.MyDataEntity entity : entities) {
                        // Keeps AppConfig.currentGroupTitle in step with the title of the current
                        // group id.
                        if (entity.getId() == AppConfig.currentGroupId) {
                            AppConfig.currentGroupTitle = entity.getTitle();
                        }
                    }

                    groupList.clear();
                    groupList.addAll(entities);
                    // With the popup open, only groups missing from checkGroups are added, so
                    // checks the user already made survive the reload. With it closed, checkGroups
                    // is rebuilt from cache membership and the popup is shown.
                    if (chooseGroupPopup != null
                            && chooseGroupPopup.isShowing()) {
                        for (GroupListObject.MyDataEntity e : (List<GroupListObject.MyDataEntity>) groupList) {
                            List<GroupInfo> groupinfos = new ArrayList<>();
                            for (int i = 0; i < checkGroups.size(); i++) {
                                if (((GroupInfo) checkGroups.get(i)).id == e.getId()) {
                                    groupinfos.add((GroupInfo) checkGroups.get(i));
                                    break;
                                }
                            }
                            if (groupinfos.size() <= 0) {
                                boolean isSelected = StockCache.isInGroup(code, e.getId());
                                checkGroups.add(new GroupInfo(e.getId(), e.getTitle(), isSelected, isSelected));
                            }
                        }
                        if (chooseGroupAdapter != null) {
                            chooseGroupAdapter.notifyDataSetChanged();
                        }
                    } else {
                        checkGroups.clear();
                        for (GroupListObject.MyDataEntity e : (List<GroupListObject.MyDataEntity>) groupList) {
                            boolean isSelected = StockCache.isInGroup(code, e.getId());
                            checkGroups.add(new GroupInfo(e.getId(), e.getTitle(), isSelected, isSelected));
                        }
                        showAddGroupPopup();
                    }
                }
            }
        };

        // Loads groups for the change-stock popup and rebuilds allGroups.
        groupListTask = new ApiTask<List<GroupListObject.MyDataEntity>>() {
            @Override
            @Nullable
            public List<GroupListObject.MyDataEntity> doInBackground() throws ApiException {
                List<GroupListObject.MyDataEntity> data = null;
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    GroupListObject.DataEntity dataEntity = MyStockApi.getGroupList(AppConfig.token,
                            mSharedPreferencesHelper.get("group_version"));
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        mSharedPreferencesHelper.put("group_version", dataEntity.getVersion());
                        data = dataEntity.getData();
                        if (data != null && data.size() > 0) {
                            StockCache.saveGroups(data, null);
                        }
                    }
                }
                if (data == null || data.size() == 0) {
                    data = StockCache.getGroups();
                }

                if (data != null && data.size() > 0) {
                    // The last group whose id equals id sets chooseGroupIndex; with no match, the
                    // previous value stays.
                    for (int index = 0; index < data.size(); index++) {
                        if (data.get(index).getId() == id) {
                            chooseGroupIndex = index;
                        }
                    }
                }
                return data;
            }

            @Override
            public void onResult(@Nullable List<GroupListObject.MyDataEntity> data) {
                AppUtils.dismissProgress();
                List<GroupListObject.MyDataEntity> entities = new ArrayList<>();
                if (data == null || data.size() == 0) {
                    GroupListObject.MyDataEntity myStock = new GroupListObject.MyDataEntity();
                    myStock.setId(0L);
                    myStock.setTitle("自选");
                    entities.add(myStock);
                } else {
                    entities.addAll(data);
                }

                if (entities.size() > 0) {
                    for (GroupListObject.MyDataEntity entity : entities) {
                        if (entity.getId() == AppConfig.currentGroupId) {
                            AppConfig.currentGroupTitle = entity.getTitle();
                        }
                    }

                    allGroups.clear();
                    for (GroupListObject.MyDataEntity e : entities) {
                        boolean isSelected = StockCache.isInGroup(code, e.getId());
                        allGroups.add(new GroupInfo(e.getId(), e.getTitle(), isSelected));
                    }
                    // An open popup only refreshes its group rows; a closed one is built and
                    // shown.
                    if (changeStockPopup != null
                            && changeStockPopup.isShowing()) {
                        if (groupAdapter != null)
                            groupAdapter.notifyDataSetChanged();
                    } else {
                        showChangeStockPopup();
                    }
                }
            }
        };
    }

    public static String setLineType(KlineLandscapeActivity activity, String lineType) {
        activity.TYPE = lineType;
        return lineType;
    }

    public static int setCursorIndex(KlineLandscapeActivity activity, int index) {
        activity.minuteMainIndex = index;
        return index;
    }

    private void switchKlineType(String type) {
        // TYPE must be set before a task runs, because the tasks read it in the background to
        // pick the request and the data list.
        TYPE = type;
        // Re-marks the selected indexes for the new mode. The marker points are cleared so that
        // markers from the old period are not drawn on the new data.
        refreshIndexList();
        minuteEntities.clear();
        dayEntities.clear();

        switch (type) {
            case "m3":
                // Each known period records an analytics event with its own label before showing
                // its layout and starting the load.
                MobclickAgent.onEvent(this, "quote_detail", "kline_3");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;

            case "m5":
                MobclickAgent.onEvent(this, "quote_detail", "kline_5");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;
            case "m15":
                MobclickAgent.onEvent(this, "quote_detail", "kline_15");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;
            case "m30":
                MobclickAgent.onEvent(this, "quote_detail", "kline_30");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;
            case "m60":
                MobclickAgent.onEvent(this, "quote_detail", "kline_60");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;
            case "m90":
                MobclickAgent.onEvent(this, "quote_detail", "kline_90");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;
            case "m120":
                MobclickAgent.onEvent(this, "quote_detail", "kline_120");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;

            // Only the time line shows minuteLayout and loads through minuteTask. Every other
            // period shows dayLayout and uses klineTask.
            case LINE_TYPE_TIME:
                MobclickAgent.onEvent(this, "quote_detail", "kline_min");
                dayLayout.setVisibility(View.GONE);
                minuteLayout.setVisibility(View.VISIBLE);
                minuteTask.run();
                break;
            case "day":
                MobclickAgent.onEvent(this, "quote_detail", "kline_day");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;
            case "week":
                MobclickAgent.onEvent(this, "quote_detail", "kline_week");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;
            case "month":
                MobclickAgent.onEvent(this, "quote_detail", "kline_month");
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                klineTask.run();
                break;
            // An unknown type still changes TYPE and clears the points, but starts no load.
            default:
                break;
        }
    }

    public static boolean setDayMode(KlineLandscapeActivity activity, boolean dayMode) {
        activity.A_Level = dayMode;
        return dayMode;
    }

    public static int setDayIndexDate(KlineLandscapeActivity activity, int index) {
        activity.minuteSubIndex = index;
        return index;
    }

    public static void updateStickData(KlineLandscapeActivity activity, List list) {
        activity.applyStickEntities(list);
    }

    /**
     * A null list leaves entities, the simulated candles and the split line untouched.
     */
    private void applyStickEntities(List<IStickEntity> stickDatas) {
        if (stickDatas != null) {
            entities.clear();
            entities.addAll(stickDatas);
            // Reloaded candles replace any simulated ones.
            ohlcList.clear();
            kline.setDrawLineAfterStick(-1);

            // Direction 0 moves the window to the newest candles.
            initDayChart(entities, 0);
            refreshIndexQuota();
        }
    }

    public static void refreshGridChart(KlineLandscapeActivity activity, GridChart chart) {
        activity.bindGridChart(chart);
    }

    /**
     * minuteTask posts this to the main thread for its first result and calls it again from
     * onResult.
     */
    public static void applyDayLine(KlineLandscapeActivity activity, DayLineObject object) {
        activity.mergeDayLines(object);
    }

    public static long setLastTimestamp(KlineLandscapeActivity activity, long timestamp) {
        activity.lastTimestamp = timestamp;
        return timestamp;
    }

    /**
     * 加载RSI指标
     */
    private void loadRsiQuota(List<List<Long>> datas, QuotaView qview) {
        if (datas != null && datas.size() > 0) {
            new ApiTask<List<RsiList.DataBean>>(getContext()) {
                @Override
                @Nullable
                public List<RsiList.DataBean> doInBackground() throws ApiException {
                    return KLineChartBuilder.INSTANCE.getRsi(code, TYPE, datas);
                }

                @Override
                public void onResult(@Nullable List<RsiList.DataBean> dataBeans) {
                    List<LineEntity<DateValueEntity>> entities = new ArrayList<>();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        List<DateValueEntity> rsi1 = new ArrayList<>(dataBeans.size());
                        List<DateValueEntity> rsi2 = new ArrayList<>(dataBeans.size());
                        List<DateValueEntity> rsi3 = new ArrayList<>(dataBeans.size());
                        for (RsiList.DataBean e : dataBeans) {
                            rsi1.add(new DateValueEntity(e.a, String.valueOf(e.time)));
                            rsi2.add(new DateValueEntity(e.b, String.valueOf(e.time)));
                            rsi3.add(new DateValueEntity(e.c, String.valueOf(e.time)));
                        }

                        LineEntity line;
                        line = new LineEntity<DateValueEntity>();
                        line.setTitle("RSI6");
                        line.setLineColor(ChartColors.LINE_COLOR_1);
                        line.setLineData(rsi1);
                        entities.add(line);
                        line = new LineEntity<DateValueEntity>();
                        line.setTitle("RSI12");
                        line.setLineColor(ChartColors.LINE_COLOR_2);
                        line.setLineData(rsi2);
                        entities.add(line);
                        line = new LineEntity<DateValueEntity>();
                        line.setTitle("RSI24");
                        line.setLineColor(ChartColors.LINE_COLOR_3);
                        line.setLineData(rsi3);
                        entities.add(line);
                    } else {
                        entities.clear();
                    }
                    qview.setLineList(entities);
                }
            }.run();
        }
    }

    /**
     * Forwards to updateQuote, which ignores null. bdListTask calls it for both its early quote
     * and its returned quote.
     */
    public static void updateQuote(KlineLandscapeActivity activity, Stock.Quote quote) {
        activity.updateQuote(quote);
    }

    private void loadBoll(final List<List<Long>> datas)
    {
        new ApiTask<List<BollList.DataBean>>(getTaskOwner())
        {
            @Override
            @Nullable
            public List<BollList.DataBean> doInBackground() throws ApiException
            {
                return KLineChartBuilder.INSTANCE.getBoll(code, TYPE, datas);
            }

            @Override
            public void onResult(@Nullable final List<BollList.DataBean> dataBeans)
            {
                // A null or empty result keeps the existing lines.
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
                    // In "time" mode the three bands are appended without clearing lines, so
                    // lines already there (such as the MA lines from loadMaLines) stay and are
                    // drawn with them. The other mode clears its list first, so its lines are
                    // replaced each time.
                    if (TextUtils.equals(TYPE, "time"))
                    {
                        lines.add(lineMEntity);
                        lines.add(lineUEntity);
                        lines.add(lineLEntity);
                        minuteChart.postInvalidate();
                    }
                    else
                    {
                        lines2.clear();
                        lines2.add(lineMEntity);
                        lines2.add(lineUEntity);
                        lines2.add(lineLEntity);
                        kline.postInvalidate();
                    }
                }

            }
        }.run();
    }

    private void loadMaLines(List<List<Long>> mas)
    {
        // A null or empty list leaves lines untouched, so the previous MA lines stay on the
        // minute chart.
        if (mas != null && mas.size() > 0)
        {
            // Clearing first, then letting reloadMinuteData append the main overlay, keeps lines
            // in a fixed layout: MA lines first, overlay lines last.
            lines.clear();
            List<LineEntity<DateValueEntity>> kMaLineList = MinuteChartBuilder.buildMinuteLines(code, mas, minuteChart);
            lines.addAll(kMaLineList);
            reloadMinuteData();
        }

    }

    private void loadRoc(final List<List<Long>> datas, final QuotaView q)
    {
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
                return KLineChartBuilder.INSTANCE.getRoc(code, TYPE, datas);
            }

            @Override
            public void onResult(@Nullable final List<RocList.DataBean> dataBeans)
            {
                // ROC and its moving average become two lines; an empty result clears the panel.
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
                q.setLineList(lineList);

            }
        }.run();
    }

    public static long accessSetPendingTime(KlineLandscapeActivity activity, long time)
    {
        activity.pendingTime = time;
        return time;
    }

    /**
     * Builds volume bars from minute rows. Row 0 is skipped, and each bar's open is the previous
     * row's close, starting from 0. Closes of 10000, 10020 and 10010 give bars from 0 to 10.02 and
     * from 10.02 to 10.01.
     */
    private void loadVolumeChart(final List<List<Long>> datas, QuotaView quotaView)
    {
        if (datas != null && datas.size() > 0)
        {
            List<OHLCEntity> kolist = new ArrayList<OHLCEntity>();
            String dateTime = "";
            float preClose = 0;
            int size = datas.size();
            // 指数分时使用每条数据自身的时间
            if (marketType == 1 && StockUtils.isIndexCode(code))
            {
                float close;
                for (int i = 1; i < size; i++)
                {
                    List<Long> data = datas.get(i);
                    // Index codes in market 1 take each row's time from column 0.
                    dateTime = String.valueOf(data.get(0));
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
                for (int i = 1; i < size; i++)
                {
                    List<Long> data = datas.get(i);
                    close = data.get(3) / 1000f;
                    open = preClose;
                    preClose = close;
                    // A row without a time column reuses the previous bar's time, which is an
                    // empty string for the first bar.
                    if (data.size() > 6)
                    {
                        dateTime = String.valueOf(data.get(6));
                    }
                    OHLCEntity kObj = new OHLCEntity(open, 0f, 0f, close, dateTime, data.get(4));
                    kolist.add(kObj);
                }
            }
            quotaView.setVolData(kolist);
            // Links the volume chart to the minute chart so both cursors move together.
            bindChartListeners(quotaView.getVolChart());
        }
    }

    public static void accessApplyData(KlineLandscapeActivity activity, List list, int index)
    {
        activity.initDayChart(list, index);
    }

    public static void accessBindChartListeners(KlineLandscapeActivity activity, GridChart chart)
    {
        activity.bindChartListeners(chart);
    }

    public static NameCodeAdapter accessSetNameCodeAdapter(KlineLandscapeActivity activity, NameCodeAdapter adapter)
    {
        activity.nameCodeAdapter = adapter;
        return adapter;
    }

    /**
     * Sets up the full-screen window, restores the saved stock and period, finds every view used
     * by the page and enables Lis.
     */
    @Override
    public void initViews(Bundle savedInstanceState)
    {
        android.view.WindowManager.LayoutParams layoutParams;
        // Immersive sticky full screen with the navigation bar hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this, "sp_user");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        if (savedInstanceState != null)
        {
            // Bundle.getString returns null for a missing key, so restoring an older or partial
            // state can leave name, code or TYPE null and drop the "time" default. If an
            // exception is thrown here, only the fields assigned before it keep their restored
            // values.
            try
            {
                name = savedInstanceState.getString("name");
                code = savedInstanceState.getString("code");
                TYPE = savedInstanceState.getString("lineType");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        minuteChart = (MinuteLineChart) findViewById(R.id.minuteChart);
        kline = (MASlipCandleStickChart) findViewById(R.id.dayChart);

        nameText = (TextView) findViewById(R.id.tv_name);
        codeText = (TextView) findViewById(R.id.tv_code);
        mastSwitch = (SwitchCompat) findViewById(R.id.switchIndex);
        ivSetting = findViewById(R.id.ivSetting);
        minuteLayout = findViewById(R.id.ll_minute);
        periodText = (TextView) findViewById(R.id.tv_minute);
        dayLayout = findViewById(R.id.ll_day);
        changeText = (TextView) findViewById(R.id.tv_inc_today);
        changePercentText = (TextView) findViewById(R.id.tv_inc_percent);
        lowView = (TextView) findViewById(R.id.tv_low_today);
        lbView = (TextView) findViewById(R.id.tvLb);

        tv_minute_title = (TextView) findViewById(R.id.tv_minute_title);
        tvMinuteTitleFT = (TextView) findViewById(R.id.tv_minute_title_ft);
        dayTitleView = (TextView) findViewById(R.id.tv_day_title);
        dayTitleFtView = (TextView) findViewById(R.id.tv_day_title_ft);

        currentPriceView = (TextView) findViewById(R.id.tv_current_price);
        volView = (TextView) findViewById(R.id.tv_vol_title);
        highView = (TextView) findViewById(R.id.tv_high_today);
        openView = (TextView) findViewById(R.id.tv_open_oday);//今日开盘价
        amountText = (TextView) findViewById(R.id.tv_amount);
        ll = (LinearLayout) findViewById(R.id.llRoot);
        soldAndBuyView = (SoldAndBuyView) findViewById(R.id.soldAndBuy);
        addGroupView2 = (TextView) findViewById(R.id.tv_add_group);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Close mode 0 routes through exitPage. Any other mode simply finishes the
                // activity.
                if (fromType == 0)
                {
                    exitPage();
                }
                else
                {
                    KlineLandscapeActivity.this.finish();
                }
            }
        });
        tvEx = (TextView) findViewById(R.id.tv_ex);
        dateInfoView = (TextView) findViewById(R.id.tv_position_date);// 当前拖住K线图效果显示的时间

        periodGroup = (RadioGroup) findViewById(R.id.rg_kline);
        minuteRadio = (RadioButton) findViewById(R.id.rb_line0);
        dayRadio = (RadioButton) findViewById(R.id.rb_line1);
        weekRadio = (RadioButton) findViewById(R.id.rb_line2);
        monthRadio = (RadioButton) findViewById(R.id.rb_line3);
        quotaView = (QuotaView) findViewById(R.id.qvMinute);
        quotaView2 = (QuotaView) findViewById(R.id.qvDay);

        tvMinuteFT = (TextView) findViewById(R.id.tv_minute_ft);
        dayFtView = (TextView) findViewById(R.id.tv_day_ft);
        minuteMinuteTv = (TextView) findViewById(R.id.tv_minute_chart);
        dayChartTv = (TextView) findViewById(R.id.tv_day_chart);
        llMinuteSelect = findViewById(R.id.ll_minute_select);
        favoriteButton = (TextView) findViewById(R.id.tvKlineAdd);

        fuquanText = (TextView) findViewById(R.id.tv_day_fuquan);

        wrapMinuteChart = findViewById(R.id.fl_wrap_minute_chart);
        viewFenShiFuQuan = findViewById(R.id.fl_wrap_minute_ft);
        dayChartWrap = findViewById(R.id.fl_wrap_day_chart);
        dayFuquanWrap = findViewById(R.id.fl_wrap_day_fuquan);
        dayFtWrap = findViewById(R.id.fl_wrap_day_ft);
        bottomLayout = findViewById(R.id.ll_lan_bottom);

        rcv = (RecyclerView) findViewById(R.id.rvIndex);
        btnNextDay = (TextView) findViewById(R.id.tvNext);
        btnPrevDay = (TextView) findViewById(R.id.tvPre);

        soldBuySwitchIcon = (ImageView) findViewById(R.id.ivSwitchSB);
        ivNew = (ImageView) findViewById(R.id.ivNew);
        financeIcon = (ImageView) findViewById(R.id.ivRong);
        favoriteIcon = (ImageView) findViewById(R.id.ivKlineChange);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

        llSearch = findViewById(R.id.ll_search);

        if (Build.VERSION.SDK_INT >= 28)
        {
            //需指定 DisplayCutout 绘制区域，以保证应用的内容不会被摄像头遮挡
            layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }

        lis = new Lis(this);
        lis.enable();
    }

    private void hideSoftInput(IBinder windowToken) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Links the given lower chart and kline in both directions and installs kline's cursor
     * listener. priceVolumn keeps the chart so the pull-to-load handler can clear its loading
     * state. Each call replaces the previous links, so only the last panel bound follows kline.
     */
    private void bindGridChart(GridChart chart) {
        GridChart chart1 = chart;
        chart1.clearLinkedCharts();
        chart1.addLinkedChart(this.kline);
        this.kline.clearLinkedCharts();
        kline.addLinkedChart(chart1);
        this.priceVolumn = chart1;
        kline.setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int selectedIndex) {
                // An index outside entities is ignored, for example while a reload has just shrunk
                // the list.
                if (selectedIndex < 0 || selectedIndex >= KlineLandscapeActivity.this.entities.size())
                    return;
                OHLCEntity entity = (OHLCEntity) KlineLandscapeActivity.this.entities.get(selectedIndex);
                if (entity != null) {
                    // The first candle has no neighbour, so it is measured against the activity's
                    // preClosePrice; any later candle is measured against the close of the candle
                    // before it, e.g. index 3 against index 2.
                    float prevClose = KlineLandscapeActivity.this.preClosePrice;
                    if (selectedIndex > 0) {
                        OHLCEntity prev = (OHLCEntity) KlineLandscapeActivity.this.entities.get(selectedIndex - 1);
                        prevClose = prev.getClose();
                    }
                    // calcChange colors the three views and returns the change and percent used
                    // for the texts below.
                    float[] cp = StockUtils.calcChange(entity.getClose(), prevClose, null, new TextView[]{KlineLandscapeActivity.this.currentPriceView, KlineLandscapeActivity.this.changePercentText, KlineLandscapeActivity.this.changeText});
                    KlineLandscapeActivity.this.currentPriceView.setText(StockUtils.formatChange(code, entity.getClose()));
                    KlineLandscapeActivity.this.changeText.setText(StockUtils.formatChange(code, cp[0]));
                    KlineLandscapeActivity.this.changePercentText.setText(NumberFormatUtils.formatDecimal((double) cp[1]) + "%");

                    //填充日期数据
                    int datePosition = KlineLandscapeActivity.this.dateList.indexOf(entity.getDate());
                    // dateList holds times as seconds text, the same form as the candle date, so
                    // an ex-rights day matches exactly.
                    if (datePosition != -1 && datePosition < KlineLandscapeActivity.this.fuquanList.size()) {
                        FuquanObject.DataEntity dataEntity = (FuquanObject.DataEntity) KlineLandscapeActivity.this.fuquanList.get(datePosition);
                        KlineLandscapeActivity.this.tvEx.setText(KlineLandscapeActivity.this.dateFormat.format(new Date(Long.valueOf(entity.getDate()) * 1000L)) + " " + dataEntity.getText());
                        KlineLandscapeActivity.this.tvEx.setVisibility(View.VISIBLE);
                    } else {
                        KlineLandscapeActivity.this.tvEx.setVisibility(View.GONE);
                    }
                    long timeMs = NumberFormatUtils.parseLongSafe(entity.getDate()) * 1000L;
                    Date date = new Date(timeMs);
                    String timeStr = KlineLandscapeActivity.this.dateFormat.format(date);
                    // The date gets a day label from DateUtils.getDayLabel, and the date view is
                    // made visible.
                    String rs = DateUtils.getDayLabel(timeStr);
                    timeStr = timeStr + " " + rs;
                    KlineLandscapeActivity.this.dateInfoView.setText(timeStr);
                    KlineLandscapeActivity.this.dateInfoView.setVisibility(View.VISIBLE);
                    KlineLandscapeActivity.this.openView.setText(StockUtils.formatChange(code, entity.getOpen()));
                    KlineLandscapeActivity.this.highView.setText(StockUtils.formatChange(code, entity.getHigh()));
                    KlineLandscapeActivity.this.lowView.setText(StockUtils.formatChange(code, entity.getLow()));
                    // 成交量
                    KlineLandscapeActivity.this.volView.setText(NumberFormatUtils.formatWithUnit(entity.getVol()));
                    // Markets 0 and 6 show "-" for turnover while the cursor is active.
                    if (marketType == 0 || marketType == 6) {
                        KlineLandscapeActivity.this.lbView.setText("-");
                    }
                    // 获取对应的数据
                    List<?> data = (List<?>) KlineLandscapeActivity.this.rawData.get(selectedIndex);
                    if (data != null) {
                        KlineLandscapeActivity.this.amountText.setText(NumberFormatUtils.formatWithUnit(((Long) data.get(5)).longValue()));
                    }
                }
                // 按当前指标显示对应数值
                switch (klineMainIndex) {
                    // The support/resistance list is read at the candle's index; while it is
                    // loading or shorter than the candle list, the title is left unchanged.
                    case 1:
                        if (kline.getSlzyList() == null || selectedIndex >= kline.getSlzyList().size()) {
                            break;
                        }
                        dayTitleView.setText(Html.fromHtml(
                            "<font color='" + ChartColors.UPPER_COLOR +
								"'>上轨 " + NumberFormatUtils.formatDecimal(((SlzyEnity) kline.getSlzyList().get(selectedIndex)).getHighP()) +
								"</font>" +
								"　<font color='" + ChartColors.LOWER_COLOR +
								"'>下轨 " + NumberFormatUtils.formatDecimal(((SlzyEnity) kline.getSlzyList().get(selectedIndex)).getLowP()) +
								"</font>"));
                        break;
                    case 27:
                    case 28:
                        // The same as selectedIndex >= size. Candles beyond the end of dataList
                        // leave the previous text unchanged.
                        if (selectedIndex > KlineLandscapeActivity.this.dataList.size() - 1)
                            return;

                        BDListResp inst = (BDListResp) KlineLandscapeActivity.this.dataList.get(selectedIndex);
                        dayTitleView.setText(Html.fromHtml(
                            "<font color='" + ColorUtils.getColor("red") +
								"'>短期上升 " + inst.bd.DqssValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("green") +
								"'>短期下跌 " + inst.bd.DqxdValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("yellow") +
								"'>短期震荡 " + inst.bd.DqzdValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("red") +
								"'>长期上升 " + inst.bd.CqssValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("green") +
								"'>长期下跌 " + inst.bd.CqxdValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("yellow") +
								"'>长期震荡 " + inst.bd.CqzdValue +
								"</font>" + "　<font color='" + ColorUtils.getColor("yellow") +
								"'>仓位 " + inst.cw.Value + "</font>"));
                        break;
                    // 均线
                    case 2:
                        // The MA, BOLL and band titles need three lines and read each line at the
                        // cursor index.
                        if (lines2.size() > 2) {
                            dayTitleView.setText(Html.fromHtml(
                                "<font color='" + ChartColors.LINE_COLOR_1 + "'>MA5 " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines2.get(0)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_2 + "'>MA10 " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines2.get(1)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_3 + "'>MA20 " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines2.get(2)).getLineData().get(selectedIndex)).getValue()) +
									"</font>"));
                        }
                        break;
                    case 7:
                        if (lines2.size() > 2) {
                            dayTitleView.setText(Html.fromHtml(
                                "<font color='" + ChartColors.LINE_COLOR_1 + "'>M " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines2.get(0)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_2 + "'>U " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines2.get(1)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_3 + "'>L " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines2.get(2)).getLineData().get(selectedIndex)).getValue()) +
									"</font>"));
                        }
                        break;
                    case 31:
                        if (lines2.size() > 2) {
                            dayTitleView.setText(Html.fromHtml(
                                "<font color='" + ChartColors.LINE_COLOR_1 + "'>B1 " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines2.get(0)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_2 + "'>B2 " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines2.get(1)).getLineData().get(selectedIndex)).getValue()) +
									"</font>" +
									"　<font color='" + ChartColors.LINE_COLOR_3 + "'>B3 " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines2.get(2)).getLineData().get(selectedIndex)).getValue()) +
									"</font>"));
                        }
                        break;
                }
            }
        });
    }

    /**
     * K, D and J lines from the builder; an empty result clears the panel.
     */
    private void loadKdjIndicator(final List<List<Long>> data, final QuotaView finalQuotaView) {
        if (data == null || data.size() <= 0) return;
        new ApiTask<List<KdjList.DataBean>>(getHostContext()) {

            @Override
            @Nullable
            public List<KdjList.DataBean> doInBackground() throws ApiException {
                return KLineChartBuilder.INSTANCE.getKdj(code, TYPE, data);
            }

            @Override
            public void onResult(@Nullable List<KdjList.DataBean> result) {
                List<LineEntity<DateValueEntity>> lineData = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    List<DateValueEntity> klines = new ArrayList<>(result.size());
                    List<DateValueEntity> d = new ArrayList<>(result.size());
                    List<DateValueEntity> j = new ArrayList<>(result.size());
                    for (KdjList.DataBean temp : result) {
                        DateValueEntity data1 = new DateValueEntity(temp.k, temp.time + "");
                        DateValueEntity data2 = new DateValueEntity(temp.d, temp.time + "");
                        DateValueEntity data3 = new DateValueEntity(temp.j, temp.time + "");
                        klines.add(data1);
                        d.add(data2);
                        j.add(data3);
                    }
                    LineEntity<DateValueEntity> lineE1 = new LineEntity<>();
                    lineE1.setTitle("K");
                    lineE1.setLineColor(ChartColors.LINE_COLOR_1);
                    lineE1.setLineData(klines);
                    lineData.add(lineE1);
                    LineEntity<DateValueEntity> lineE2 = new LineEntity<>();
                    lineE2.setTitle("D");
                    lineE2.setLineColor(ChartColors.LINE_COLOR_2);
                    lineE2.setLineData(d);
                    lineData.add(lineE2);
                    LineEntity<DateValueEntity> lineE3 = new LineEntity<>();
                    lineE3.setTitle("J");
                    lineE3.setLineColor(ChartColors.LINE_COLOR_3);
                    lineE3.setLineData(j);
                    lineData.add(lineE3);
                } else {
                    lineData.clear();
                }
                finalQuotaView.setLineList(lineData);
            }
        }.run();
    }

    /**
     * Passes the result, null included, to setJzzsData with mode 1.
     */
    private void loadJzzsIndicator(final QuotaView finalQuotaView) {
        new ApiTask<JzzsObject>(getHostContext(), false) {

            @Override
            @Nullable
            public JzzsObject doInBackground() throws ApiException {
                // This request depends only on code and needs no candle rows.
                return QuoteApi.getTimingSignal(code);
            }

            @Override
            public void onResult(@Nullable JzzsObject result) {
                finalQuotaView.setJzzsData(result, 1);
            }
        }.run();
    }

    /**
     * A single CCI line from the builder; an empty result clears the panel.
     */
    private void loadCciIndicator(final List<List<Long>> data, final QuotaView finalQuotaView) {
        if (data == null || data.size() <= 0) return;
        new ApiTask<List<CciList.DataBean>>(getHostContext()) {

            @Override
            @Nullable
            public List<CciList.DataBean> doInBackground() throws ApiException {
                return KLineChartBuilder.INSTANCE.getCci(code, TYPE, data);
            }

            @Override
            public void onResult(@Nullable List<CciList.DataBean> result) {
                List<LineEntity<DateValueEntity>> lineData = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    List<DateValueEntity> cci = new ArrayList<>(result.size());
                    for (CciList.DataBean temp : result) {
                        DateValueEntity data1 = new DateValueEntity(temp.cci, temp.time + "");
                        cci.add(data1);
                    }
                    LineEntity<DateValueEntity> lineE1 = new LineEntity<>();
                    lineE1.setTitle("CCI");
                    lineE1.setLineColor(ChartColors.LINE_COLOR_1);
                    lineE1.setLineData(cci);
                    lineData.add(lineE1);
                } else {
                    lineData.clear();
                }
                finalQuotaView.setLineList(lineData);
            }
        }.run();
    }

    /**
     * true shows the outlined add style with description "add", and false shows the filled delete
     * style with "del". addGroupView2 takes the same look.
     */
    private void updateWatchlistButton(boolean inWatchlist) {
        if (inWatchlist) {
            favoriteButton.setBackgroundResource(R.drawable.bg_k_blue_radio);
            favoriteButton.setTextColor(getResources().getColor(R.color.blue_common));
            favoriteButton.setContentDescription("add");
            favoriteButton.setText("加自选");
            addGroupView2.setBackgroundResource(R.drawable.bg_k_blue_radio);
            addGroupView2.setTextColor(getResources().getColor(R.color.blue_common));
        } else {
            favoriteButton.setBackgroundResource(R.drawable.bg_blue_radio24);
            favoriteButton.setTextColor(Color.WHITE);
            favoriteButton.setContentDescription("del");
            favoriteButton.setText("删自选");
            addGroupView2.setBackgroundResource(R.drawable.bg_blue_radio24);
            addGroupView2.setTextColor(Color.WHITE);
        }
    }

    /**
     * Positions outside the list are ignored, so the nav buttons can call this at either end.
     */
    private void switchStockAt(int position) {
        if (position < 0 || position >= AppConfig.klineDataList.size()) return;
        updateNavButtons(position);
        KLineActivity.NameCodeObj stockItem = AppConfig.klineDataList.get(position);
        String name = stockItem.getName();
        setStock(stockItem.getCode(), name);
    }

    /**
     * Builds minute markers: face icons where rl_pt or sl_pt is 1 (type 1 when sl_pt is 1, else
     * 2), the DKX, RL and SL lines, and number points wherever jz.Number is nonzero.
     */
    private void loadMinuteSignals(final List<List<Long>> data) {
        if (data == null || data.size() <= 0) return;
        new ApiTask<List<FSZTJZResp>>() {

            @Override
            public List<FSZTJZResp> doInBackground() throws ApiException {
                return KLineChartBuilder.INSTANCE.getFsztjz(code, TYPE, data);
            }

            @Override
            public void onResult(List<FSZTJZResp> result) {
                new ArrayList<>();
                List<MinuteLineChart.FaceEntity> list = new ArrayList<>();
                List<PointEntity> list1 = new ArrayList<>();
                List<DateValueEntity> dkx = new ArrayList<>();
                List<DateValueEntity> rl = new ArrayList<>();
                List<DateValueEntity> sl = new ArrayList<>();
                List<LineEntity<DateValueEntity>> lines = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        FSZTJZResp info = result.get(i);
                        if (info.fszt.rl_pt == 1 || info.fszt.sl_pt == 1) {
                            MinuteLineChart.FaceEntity faceEntity = new MinuteLineChart.FaceEntity();
                            faceEntity.time = info.timestamp;
                            faceEntity.type = info.fszt.sl_pt == 1 ? 1 : 2;
                            list.add(faceEntity);
                        }
                        // rl
                        DateValueEntity entity = new DateValueEntity(info.fszt.rl, info.timestamp);
                        rl.add(entity);
                        // sl
                        DateValueEntity entity2 = new DateValueEntity(info.fszt.sl, info.timestamp);
                        sl.add(entity2);
                        // dkx
                        DateValueEntity entity3 = new DateValueEntity(Float.parseFloat(info.dkx), info.timestamp);
                        dkx.add(entity3);
                        //数字
                        if (info.jz != null && info.jz.Number != 0) {
                            PointEntity pointEntity = new PointEntity();
                            pointEntity.setDate(info.timestamp);
                            pointEntity.setContent(info.jz.Number + "");
                            // Color "2" draws green and any other value purple; Position "2" puts
                            // the number above.
                            if (info.jz.Color.equals("2")) {
                                pointEntity.setColor(ColorUtils.GREEN);
                                pointEntity.setDrawText(true);
                            } else {
                                pointEntity.setColor(ColorUtils.PURPLE);
                                pointEntity.setDrawText(true);
                            }
                            pointEntity.setUp((!TextUtils.isEmpty(info.jz.Position) && info.jz.Position.equals("2")));
                            if (i == result.size() - 1) pointEntity.setDrawText(true);
                            list1.add(pointEntity);
                        }
                    }
                }

                // 添加DKX
                LineEntity<DateValueEntity> lineE3 = new LineEntity<>();
                lineE3.setTitle("DKX");
                lineE3.setLineColor(MyApplication.appContext.getResources().getColor(R.color.day_5));
                lineE3.setLineData(dkx);
                lines.add(lineE3);

                // RL 和 SL 指标线
                LineEntity<DateValueEntity> lineE = new LineEntity<>();
                lineE.setTitle("RL");
                lineE.setLineColor(Color.parseColor("#2a6f19"));
                lineE.setLineData(rl);
                lines.add(lineE);
                LineEntity<DateValueEntity> lineE1 = new LineEntity<>();
                lineE1.setTitle("SL");
                lineE1.setLineColor(Color.parseColor("#00047f"));
                lineE1.setLineData(sl);
                lines.add(lineE1);
                // These lines are appended to the field lines without clearing it first, whereas
                // minuteEntities below is emptied and refilled. The three lines are added even when
                // the result is empty, each with no data.
                KlineLandscapeActivity.this.lines.addAll(lines);
                minuteEntities.clear();
                minuteEntities.addAll(list1);
                minuteChart.setFaceEntityList(list);

                minuteChart.postInvalidate();
            }
        }.run();
    }

    /**
     * 根据K线数据生成成交量柱
     */
    private void applyVolumeData(List<IStickEntity> data, final QuotaView finalQuotaView) {
        if (data == null || data.size() <= 0) return;
        List<IStickEntity> vols = new ArrayList<>();            // 存储成交量的集合
        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            // Each bar after the first takes the previous candle's close as its open. A previous
            // close of 10.0 and a candle with open 10.2 and close 10.1 give a bar from 10.0 to
            // 10.1. The first candle is used as it is.
            if (i > 0) {
                OHLCEntity preData = (OHLCEntity) data.get(i);          // 当此数据
                OHLCEntity lastData = (OHLCEntity) data.get(i - 1);     // 上一条数据
                // 开盘价取上一条的收盘价，其余取当前数据
                OHLCEntity candleTemp =
                    new OHLCEntity(
                        lastData.getClose(), preData.getHigh(),
                        preData.getLow(), preData.getClose(),
                        preData.getDate(), preData.getVol());

                vols.add(candleTemp);
            } else {
                vols.add(data.get(i));
            }
        }

        finalQuotaView.setVolData(vols);
        // Links the volume chart with kline so they share one cursor.
        bindGridChart(finalQuotaView.getVolChart());
    }

    /**
     * With five stocks, index 0 disables previous and enables next, index 4 does the reverse, and
     * index 2 enables both.
     */
    private void updateNavButtons(int currentIndex) {
        // 多于一只时才可前后切换
        if (AppConfig.klineDataList.size() > 1) {
            if (currentIndex == 0) {
                btnPrevDay.setAlpha(0.5f);
                btnPrevDay.setEnabled(false);
            } else {
                btnPrevDay.setAlpha(1.0f);
                btnPrevDay.setEnabled(true);
            }
            if (currentIndex == AppConfig.klineDataList.size() - 1) {
                btnNextDay.setAlpha(0.5f);
                btnNextDay.setEnabled(false);
            } else {
                btnNextDay.setAlpha(1.0f);
                btnNextDay.setEnabled(true);
            }
        } else {
            disableNavButtons();
        }

    }

    private String getLabelOrDefault(int index, String fallback) {
        // Uses the configured name at that index when it exists, otherwise the fallback.
        return (indexNameList.size() > index) ? indexNameList.get(index) : fallback;
    }

    /**
     * Merges a day-line batch into datas12. A refresh batch replaces everything. An incremental
     * batch is appended only when its first row is not older than the last stored row. An older
     * batch is dropped, but the MA lines and the quota are still redrawn. A null batch returns
     * before any redraw.
     */
    private void mergeDayLines(DayLineObject dt) {
        if (dt == null) return;
        if (dt.refresh) {
            if (dt.data != null) {
                datas12.clear();
                datas12.addAll(dt.data);
            }
        } else if (dt.data != null && datas12.size() > 0 && dt.data.size() > 0) {
            long last, next;
            if (StockUtils.isIndexCode(code)) {
                last = datas12.get(datas12.size() - 1).get(0);
                next = dt.data.get(0).get(0);
            } else {
                last = datas12.get(datas12.size() - 1).get(6);
                next = dt.data.get(0).get(6);
            }
            // The batch was requested from the last stored time, so it starts at or after that
            // row, and the last stored row is replaced. For example, 100 rows plus a 3-row batch
            // starting at that row's time give 102.
            if (next >= last) {
                datas12.remove(datas12.size() - 1);
                datas12.addAll(dt.data);
            }
        }
        loadMaLines(datas12);
        refreshIndexQuota();
    }

    private void updateQuote(Stock.Quote quote) {
        if (quote == null) return;

        // 买卖列表
        List<? extends Stock.AskBidOrBuilder> askBidList = quote.getAskBidListOrBuilderList();
        // Needs five levels. The panel text runs from the fifth ask down to the first, then from
        // the first bid to the fifth, then the pre-close: 21 strings, with prices divided by 1000.
        if (askBidList != null && askBidList.size() > 4) {
            String[] contentText = new String[]{
                    NumberFormatUtils.formatFloat2(askBidList.get(4).getAsk() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(4).getAskVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(askBidList.get(3).getAsk() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(3).getAskVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(askBidList.get(2).getAsk() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(2).getAskVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(askBidList.get(1).getAsk() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(1).getAskVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(askBidList.get(0).getAsk() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(0).getAskVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(askBidList.get(0).getBid() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(0).getBidVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(askBidList.get(1).getBid() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(1).getBidVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(askBidList.get(2).getBid() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(2).getBidVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(askBidList.get(3).getBid() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(3).getBidVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(askBidList.get(4).getBid() / 1000f),
                    NumberFormatUtils.formatFloatWithUnit(askBidList.get(4).getBidVolume() / 1000f),
                    NumberFormatUtils.formatFloat2(quote.getPreClose() / 1000f)
            };
            soldAndBuyView.setContentText(contentText);
        }

        // Quote volume is divided by 100 and the amount is used as it is before formatting. Both
        // texts are kept for the long-press reset.
        this.volume = NumberFormatUtils.formatFloatWithUnit(quote.getVolume() / 100f);
        this.amount = NumberFormatUtils.formatFloatWithUnit(quote.getAmount());

        volView.setText(volume);
        amountText.setText(amount);

        // Open, high and low are each colored by comparison with the pre-close.
        StockUtils.calcChange(quote.getHigh() / 1000f, quote.getPreClose() / 1000f, null,
                new TextView[]{highView}
        );
        StockUtils.calcChange(quote.getOpen() / 1000f, quote.getPreClose() / 1000f, null,
                new TextView[]{openView}
        );
        StockUtils.calcChange(quote.getLow() / 1000f, quote.getPreClose() / 1000f, null,
                new TextView[]{lowView}
        );
        StockUtils.setColorByValue(quote.getIncrease(), new TextView[]{
                currentPriceView,
                changePercentText,
                changeText
        });
        this.closeText = StockUtils.formatChange(this.code, quote.getClose() / 1000f);
        currentPriceView.setText(this.closeText);
        this.changePercentValue = NumberFormatUtils.formatSigned((quote.getIncrease()) / 1000000f) + "%";

        // changes[0] is the change and changes[1] the percent, both computed from close and
        // pre-close.
        float[] changes = StockUtils.calcChange(quote.getClose() / 1000f, quote.getPreClose() / 1000f);
        this.changePercentText.setText(this.changePercentValue = NumberFormatUtils.formatSigned((changes[1])) + "%");
        this.changeAmountText = StockUtils.formatChange(this.code, changes[0]);
        changeText.setText(this.changeAmountText);

        this.updateTime = quote.getToRate();
        // Stored for the long-press reset and for the first-candle reference in bindGridChart.
        preClosePrice = quote.getPreClose() / 1000f;
        lowPrice = quote.getLow() / 1000f;
        highPrice = quote.getHigh() / 1000f;
        openPrice = quote.getOpen() / 1000f;
        highView.setText(StockUtils.formatChange(code, highPrice));
        lowView.setText(StockUtils.formatChange(code, lowPrice));
        openView.setText(StockUtils.formatChange(code, openPrice));
        // 如果是新股，设置新股标记
        if (quote.getIsNew()) {
            ivNew.setVisibility(View.VISIBLE);
        }
        if (quote.getIsFinance()) {
            financeIcon.setVisibility(View.VISIBLE);
        }
        this.turnover = NumberFormatUtils.formatFloat2(quote.getQtRate() / 1000f);
        lbView.setText(this.turnover);

        // The minute chart receives the session open and high.
        minuteChart.setOpenAndHigh(quote.getOpen() / 1000f, quote.getHigh() / 1000f);
    }

    /**
     * Links the given panel chart and the minute chart both ways and installs the minute chart's
     * cursor listener, replacing any earlier links.
     */
    private void bindChartListeners(GridChart mGridChart) {
        mGridChart.clearLinkedCharts();
        mGridChart.addLinkedChart(minuteChart);
        minuteChart.clearLinkedCharts();
        minuteChart.addLinkedChart(mGridChart);
        minuteChart.setOnPositionChangedListener(
                new OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        DateValueEntity dt = null;
                        // The header price follows the first line in lines at the cursor position
                        // and is compared with the chart's middle value.
                        if (lines.size() > 0) {
                            dt = (DateValueEntity) ((LineEntity) lines.get(0))
                                    .getLineData()
                                    .get(position);
                        }
                        IStickEntity stickEntity = (IStickEntity) listData.get(position);
                        if (dt != null) {
                            float[] changes = StockUtils.calcChange(
                                    dt.getValue(),
                                    (float) minuteChart.getMidValue(),
                                    null,
                                    new TextView[]{
                                            currentPriceView,
                                            changePercentText,
                                            changeText
                                    }
                            );
                            currentPriceView.setText(StockUtils.formatChange(code, dt.getValue()));
                            changeText.setText(StockUtils.formatChange(code, changes[0]));
                            changePercentText.setText(
                                    NumberFormatUtils.formatSigned((changes[1])) + "%"
                            );
                        }

                        switch (minuteMainIndex) {
                            // 均价
                            case 3: {
                                // Index 3 reads the second line as the average price.
                                if (lines.size() > 1) {
                                    DateValueEntity mData = (DateValueEntity) ((LineEntity) lines.get(1)).getLineData().get(position);
                                    if (mData != null) {
                                        tv_minute_title.setTextColor(getResources().getColor(com.syvenex.jrwx.R.color.day_10));
                                        tv_minute_title.setText(String.format("均价  %s", StockUtils.formatChange(code, mData.getValue())));
                                    }
                                }
                            }
                            break;
                            // BOLL
                            case 7: {
                                if (lines.size() > 3) {
                                    tv_minute_title.setText(Html.fromHtml
                                            ("<font color='" + ChartColors.BOLL_M + "'>M " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines.get(lines.size() - 3)).getLineData()
                                                    .get(position)).getValue()) + "</font>\u3000" +
                                                    "<font color='" + ChartColors.BOLL_U + "'>U " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines.get(lines.size() - 2)).getLineData()
                                                    .get(position)).getValue()) + "</font>\u3000" +
                                                    "<font color='" + ChartColors.BOLL_L + "'>L " + StockUtils.formatChange(code, ((DateValueEntity) ((LineEntity) lines.get(lines.size() - 1)).getLineData()
                                                    .get(position)).getValue()) + "</font>"));
                                }
                            }
                            break;
                            // DKX：最后三条线依次为 DKX、RL、SL
                            case 26: {
                                if (lines.size() > 3) {
                                    int size = lines.size();
                                    LineEntity dkxLine = (LineEntity) lines.get(size - 3);
                                    float dkxValue = ((DateValueEntity) dkxLine.getLineData().get(position)).getValue();
                                    LineEntity rlLine = (LineEntity) lines.get(size - 2);
                                    float rlValue = ((DateValueEntity) rlLine.getLineData().get(position)).getValue();
                                    LineEntity slLine = (LineEntity) lines.get(size - 1);
                                    float slValue = ((DateValueEntity) slLine.getLineData().get(position)).getValue();
                                    // Values are printed unformatted, in RL, SL, DKX order, while
                                    // the lines are stored as DKX, RL, SL.
                                    tv_minute_title.setText(Html.fromHtml
                                            ("<font color='" + rlLine.getLineColor() + "'>RL " + rlValue + "</font>\u3000" +
                                                    "<font color='" + slLine.getLineColor() + "'>SL " + slValue + "</font>\u3000" +
                                                    "<font color='" + dkxLine.getLineColor() + "'>DKX " + dkxValue + "</font>"));
                                }
                            }
                            break;
                        }
                    }
                });
    }

    /**
     * Shows mData on kline. Direction 0 jumps to the newest candles: 300 candles with 80 shown
     * give from = 220, and fewer than 80 give 0. Any other direction shifts the current window by
     * that many candles, so after 239 older candles are prepended, a window at 0 moves to 239 and
     * stays on the same candles.
     */
    private void initDayChart(List<IStickEntity> mData, int direction) {
        if (mData == null || mData.size() <= 0) {
            return;
        }
        listData2.setDatas(mData);
        int from;

        if (direction == 0) {
            if (mData.size() - kline.getDisplayNumber() > 0)
                from = mData.size() - kline.getDisplayNumber();
            else
                from = 0;

            kline.setDisplayFrom(from);
            Log.e("Client", "initDayChart from =" + from);
        } else {
            from = kline.getDisplayFrom() + direction;
            kline.setDisplayFrom(kline.getDisplayFrom() + direction);
            Log.e("Client", "initDayChart from =" + from);
        }
        // The chart gets the current period and the ex-rights lists are cleared; for markets 0 and
        // 6 the ex-rights dates are fetched again. reloadDayData then loads the overlay.
        kline.setLineType(TYPE);
        fuquanList.clear();
        dateList.clear();
        // fuquanTask is created once and reused for every later stock; its body reads code when it
        // runs.
        if (fuquanTask == null) {
            fuquanTask = new ApiTask<List<String>>(getTaskTag()) {
                @Override
                public List<String> doInBackground() throws ApiException {
                    List<Stock.SplitIntro> list = StockGrpcClient.SplitApi.getSplitInfos(code);
                    // fuquanList stores the date as yyyyMMdd text, while dateList keeps the raw
                    // seconds.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    if (null != list && list.size() > 0) {
                        fuquanList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            FuquanObject.DataEntity item = new FuquanObject.DataEntity();
                            item.setDate(format.format(new Date(list.get(i).getTime() * 1000L)));
                            item.setText(list.get(i).getText());
                            fuquanList.add(item);
                            dateList.add(String.valueOf(list.get(i).getTime()));
                        }
                    }
                    return dateList;
                }

                @Override
                public void onResult(List<String> exDateList) {
                    if (exDateList != null) {
                        kline.setExDateList(exDateList);
                        Log.e("Client", "netFuquan刷新");
                        kline.invalidate();
                    }
                }
            };
        }
        if (marketType == 0 || marketType == 6)
            fuquanTask.run();

        reloadDayData();
    }

    /**
     * For every bd entry, builds a nine-point marker, a short-term and a long-term colored value,
     * a zero-line point and a buy/sell icon entry. It then sets them on kline and dayEntities, all
     * in the background body, and redraws in onResult.
     */
    private void loadBuySellSignals(final boolean refresh) {
        if (rawData == null || rawData.size() <= 0)
            return;

        new ApiTask<List<BDListResp>>() {
            @Override
            public List<BDListResp> doInBackground() throws ApiException {
                List<BDListResp> bdList = KLineChartBuilder.INSTANCE
                        .getBdList(refresh, code, TYPE, rawData);
                dataList.clear();
                dataList.addAll(bdList);

                List<PointEntity> points = new ArrayList<>();
                List<LineEntity<DateValueObject>> lines = new ArrayList<LineEntity<DateValueObject>>();
                List<DateValueObject> shortTermData = new ArrayList<>();
                List<DateValueObject> longTermData = new ArrayList<>();
                List<DateValueObject> zData = new ArrayList<>();
                List<CDTDEntity> cdtdList = new ArrayList<>();

                if (bdList != null) {
                    for (int i = 0; i < bdList.size(); i++) {
                        BDListResp resp = bdList.get(i);
                        // 九点标记
                        NinePointObject nineValue = resp.jz;
                        PointEntity item = new PointEntity();
                        // Number 0 draws transparent. Otherwise Color "2" is green and any other
                        // value purple. UD 2 puts the marker above and UD 0 hides its text.
                        if (nineValue.Number == 0) {
                            item.setColor(ColorUtils.TRANSPARENT);
                        } else {
                            item.setColor(nineValue.Color.equals("2") ? ColorUtils.GREEN : ColorUtils.PURPLE);
                        }

                        item.setContent(nineValue.Number + "");
                        item.setDate(nineValue.Timestamp);
                        item.setUp(resp.jz.UD == 2);
                        item.setDrawText(resp.jz.UD != 0);
                        points.add(item);

                        DateValueObject shortTemp = new DateValueObject();
                        shortTemp.setDate(resp.timestamp);
                        // The short term shows the first rising value that is neither empty nor
                        // "-", else the falling value, else the sideways value, each with its own
                        // color. The long term below follows the same order.
                        if (!TextUtils.isEmpty(resp.bd.DqssValue) && !resp.bd.DqssValue.equals("-")) {
                            shortTemp.setColor(ColorUtils.getColor(resp.bd.DqssColor));
                            shortTemp.setValue(resp.bd.DqssValue);
                        } else if (!TextUtils.isEmpty(resp.bd.DqxdValue) && !resp.bd.DqxdValue.equals("-")) {
                            shortTemp.setColor(ColorUtils.getColor(resp.bd.DqxdColor));
                            shortTemp.setValue(resp.bd.DqxdValue);
                        } else {
                            shortTemp.setColor(ColorUtils.getColor(resp.bd.DqzdColor));
                            shortTemp.setValue(resp.bd.DqzdValue);
                        }
                        shortTermData.add(shortTemp);

                        DateValueObject longTemp = new DateValueObject();
                        longTemp.setDate(resp.timestamp);
                        if (!TextUtils.isEmpty(resp.bd.CqssValue) && !resp.bd.CqssValue.equals("-")) {
                            longTemp.setColor(ColorUtils.getColor(resp.bd.CqssColor));
                            longTemp.setValue(resp.bd.CqssValue);
                        } else if (!TextUtils.isEmpty(resp.bd.CqxdValue) && !resp.bd.CqxdValue.equals("-")) {
                            longTemp.setColor(ColorUtils.getColor(resp.bd.CqxdColor));
                            longTemp.setValue(resp.bd.CqxdValue);
                        } else {
                            longTemp.setColor(ColorUtils.getColor(resp.bd.CqzdColor));
                            longTemp.setValue(resp.bd.CqzdValue);
                        }
                        longTermData.add(longTemp);

                        DateValueObject zItem = new DateValueObject();
                        zItem.setDate(resp.timestamp);
                        zItem.setValue(resp.bd.ZX);
                        zItem.setColor(Color.GRAY);
                        zData.add(zItem);

                        CDTDEntity cdtdItem = new CDTDEntity();
                        cdtdItem.Timestamp = resp.timestamp;
                        cdtdItem.bColor = ColorUtils.getColor(resp.cdtd.BIconColor);
                        cdtdItem.bValue = resp.cdtd.BIconValue;
                        cdtdItem.sColor = ColorUtils.getColor(resp.cdtd.SIconColor);
                        cdtdItem.sValue = resp.cdtd.SIconValue;
                        cdtdList.add(cdtdItem);
                    }
                }
                String shortTitle = "短期";
                lines.clear();

                {
                    LineEntity<DateValueObject> shortLine = new LineEntity<>();
                    shortLine.setTitle(shortTitle);
                    shortLine.setLineData(shortTermData);
                    lines.add(shortLine);
                }
                {
                    // The long-term line has no title; only the short-term one is labeled.
                    LineEntity<DateValueObject> longLine = new LineEntity<>();
                    longLine.setLineData(longTermData);
                    lines.add(longLine);
                }
                kline.setColorLinesData(lines);
                kline.setcdtdList(cdtdList);
                kline.setzListData(zData);

                dayEntities.clear();
                dayEntities.addAll(points);

                return bdList;

            }

            @Override
            public void onResult(List<BDListResp> data) {
                kline.postInvalidate();
            }
        }.run();

    }

    /**
     * Uses datas12 in time mode and rawData otherwise. A null result keeps the panel's current
     * dljg list.
     */
    private void loadQuotaData(final QuotaView quotaView) {
        new ApiTask<List<DateValueObject>>(getTaskTag()) {
            @Nullable
            @Override
            public List<DateValueObject> doInBackground() throws ApiException {
                return TextUtils.equals(TYPE, "time") ?
                        KLineChartBuilder.INSTANCE
                                .getDljgValues(code, TYPE, datas12)
                        : KLineChartBuilder.INSTANCE
                        .getDljgValues(code, TYPE, rawData);
            }

            @Override
            public void onResult(@Nullable List<DateValueObject> data) {
                if (data != null)
                    quotaView.setDljgList(data);
            }
        }.run();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kline_landscape;
    }

    /**
     * Copies the row source into a new list at call time, so later clearing of datas12 or
     * rawData does not change what the builder works on. isDay is captured once, so every
     * callback below uses the mode that was active when this method was called, even if the
     * panel's visibility changes before the callback runs.
     */
    private void drawIndicatorChart(final int index, QuotaView view) {
        // Day mode is defined only by minuteLayout being visible; any other visibility,
        // including INVISIBLE, selects rawData and entities.
        final boolean isDay = minuteLayout.getVisibility() == View.VISIBLE;
        final List<List<Long>> rows = new ArrayList<>();
        if (isDay) {
            rows.addAll(datas12);
        } else {
            rows.addAll(rawData);
        }
        switch (index) {
            case 4:
                // Cases 4 and 10 both call loadMacd and differ only in the boolean argument, true
                // here and false for 10.
                IndexDataHelper.INSTANCE.loadMacd(code, TYPE, rows, true, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 5:
                IndexDataHelper.INSTANCE.loadYylm(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 6:
                IndexDataHelper.INSTANCE.loadIndex6(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 8:
                IndexDataHelper.INSTANCE.loadIndex8(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 9:
                IndexDataHelper.INSTANCE.loadIndex9(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 10:
                IndexDataHelper.INSTANCE.loadMacd(code, TYPE, rows, false, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 11:
                IndexDataHelper.INSTANCE.loadIndex11(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 12:
                IndexDataHelper.INSTANCE.loadIndex12(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            // Volume does not go through the builder. In day mode it is built from the copied
            // rows; otherwise it uses entities rather than rows.
            case 13:
                if (isDay) {
                    loadVolumeChart(rows, view);
                } else {
                    applyVolumeData(entities, view);
                }
                break;
            // This case ignores rows and TYPE and passes no callback, so neither bindChartListeners
            // nor bindGridChart runs for it.
            case 19:
                IndexDataHelper.INSTANCE.loadIndex19(code, view);
                break;
            case 22:
                IndexDataHelper.INSTANCE.loadIndex22(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 23:
                IndexDataHelper.INSTANCE.loadIndex23(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 24:
                IndexDataHelper.INSTANCE.loadIndex24(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 25:
                IndexDataHelper.INSTANCE.loadIndex25(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 29:
                IndexDataHelper.INSTANCE.loadColorsStick(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            case 30:
                IndexDataHelper.INSTANCE.loadGdpd(code, TYPE, rows, view, gridChart -> {
                    if (isDay) {
                        bindChartListeners(gridChart);
                    } else {
                        bindGridChart(gridChart);
                    }
                    return null;
                });
                break;
            default:
                break;
        }

        // Runs for every index, including unmatched ones: day mode blanks tvMinuteTitleFT, the other
        // mode blanks dayTitleFtView.
        if (isDay) {
            this.tvMinuteTitleFT.setText("");
        } else {
            this.dayTitleFtView.setText("");
        }
    }

    private void loadBiasLines(List<List<Long>> rows, QuotaView view) {
        if (rows != null && rows.size() > 0) {
            new ApiTask<List<RsiList.DataBean>>(getContext()) {
                @Override
                @Nullable
                public List<RsiList.DataBean> doInBackground() throws ApiException {
                    return KLineChartBuilder.INSTANCE.getBias(code, TYPE, rows);
                }

                @Override
                public void onResult(@Nullable List<RsiList.DataBean> dataBeans) {
                    String strTime;
                    List lines = new ArrayList();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        List linePoints1 = new ArrayList(dataBeans.size());
                        List linePoints2 = new ArrayList(dataBeans.size());
                        List linePoints3 = new ArrayList(dataBeans.size());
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
                        line1.setLineColor(ChartColors.LINE_COLOR_1);
                        line1.setLineData(linePoints1);
                        lines.add(line1);
                        LineEntity line2 = new LineEntity<>();
                        line2.setTitle("BIAS2");
                        line2.setLineColor(ChartColors.LINE_COLOR_2);
                        line2.setLineData(linePoints2);
                        lines.add(line2);
                        LineEntity line3 = new LineEntity<>();
                        line3.setTitle("BIAS3");
                        line3.setLineColor(ChartColors.LINE_COLOR_3);
                        line3.setLineData(linePoints3);
                        lines.add(line3);
                    } else {
                        lines.clear();
                    }
                    view.setLineList(lines);
                }
            }.run();
        }
    }

    /**
     * A click toggles both the bound item and the entry at the same position in checkGroups. This
     * relies on that list having an entry at every adapter position; position is fixed when the
     * row is bound.
     */
    public class GroupCheckAdapter extends BaseRecyclerViewAdapter<GroupInfo> {

        public GroupCheckAdapter(@NonNull List<GroupInfo> data) {
            super(data);
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, final int position, final GroupInfo item, int viewType) {

            final CheckBox cb = (CheckBox) holder.findViewById(R.id.cb);
            final TextView tvHas = (TextView) holder.findViewById(R.id.tv_has);
            cb.setChecked(item.checked);
            final TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
            tvName.setText(item.title);
            // localHas shows the in-group marker. It is fixed when the row is built, and taps do
            // not change it.
            if (item.localHas) {
                tvHas.setVisibility(View.VISIBLE);
            } else {
                tvHas.setVisibility(View.INVISIBLE);
            }
            cb.setChecked(item.checked);
            if (item.checked) {
                tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.v2_colorPrimary));
            } else {
                if (StockUtils.isNightMode()) {
                    tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.stock_title_name_night));
                } else {
                    tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.stock_title_name));
                }
            }
            // A tap flips the flag, the checkbox and the name color. The unchecked color follows
            // night mode.
            holder.itemView.setOnClickListener( v -> {
                if (item.checked) {
                    ((GroupInfo) checkGroups.get(position)).checked = false;
                    item.checked = false;
                    cb.setChecked(false);
                    if (StockUtils.isNightMode()) {
                        tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.stock_title_name_night));
                    } else {
                        tvName.setTextColor(KlineLandscapeActivity.this.getResources().getColor(R.color.stock_title_name));
                    }
                } else {
                    ((GroupInfo) checkGroups.get(position)).checked = true;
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

    /**
     * Rows of the extra-period popup, each showing the period's display name.
     */
    public class PeriodAdapter extends BaseRecyclerViewAdapter<String> {

        public PeriodAdapter(@NonNull List<String> data) {
            super(data);
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, String period, int viewType) {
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
     * Switches the page to another stock: the rows and header are cleared and the new code and
     * name are installed. The watchlist state and quote are then reloaded, and the chart for the
     * current period is loaded again.
     */
    private void setStock(String stockCode, String stockName) {
        // Dropped so the period popup is rebuilt on its next use.
        this.periodPopup = null;
        this.datas12.clear();
        this.rawData.clear();

        currentPriceView.setText("-");
        changeText.setText("-");
        changePercentText.setText("-");
        highView.setText("-");
        lowView.setText("-");
        openView.setText("-");
        volView.setText("-");
        amountText.setText("-");
        lbView.setText("-");
        dayTitleView.setText("");
        dayTitleFtView.setText("");

        // The new code and name are assigned before loadPermission, bdListTask and switchKlineType
        // are called. TYPE is not reset, so the new stock opens in the period that was already
        // selected.
        this.code = stockCode;
        this.name = stockName;
        this.marketType = StockUtils.getMarketType(stockCode);
        nameText.setText(stockName);
        codeText.setText(StockUtils.toMarketCode(stockCode));

        // id starts at -1, so the favorite icon stays hidden unless a non-negative id has
        // been set before this call.
        if(this.id>=0){
            this.favoriteIcon.setVisibility(View.VISIBLE);
        }else {
            this.favoriteIcon.setVisibility(View.GONE);
        }

        loadPermission();
        bdListTask.run();
        switchKlineType(TYPE);
    }

    /**
     * Left column of the change-stock popup. selectedIndex highlights one row, and
     * setSelectedIndex redraws every row.
     */
    public class GroupAdapter extends BaseRecyclerViewAdapter<GroupInfo> {

        public int selectedIndex = 0;

        public GroupAdapter(@NonNull List<GroupInfo> data) {
            super(data);
        }

        // 设置选中状态
        public void setSelectedIndex(int position) {
            this.selectedIndex = position;
            notifyDataSetChanged(); // 刷新列表，更新选中状态
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, final int position, final GroupInfo item, int viewType) {

            final TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
            final TextView tvCode = (TextView) holder.findViewById(R.id.tv_code);
            tvName.setText(item.title);
            tvCode.setVisibility(View.GONE);

            // On a display with a cutout, rotation 1 pads the name 30 px on the left instead of
            // 10.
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
     * The row whose code equals the shown stock's code gets the current-stock marker and the
     * selected background.
     */
    public class NameCodeAdapter extends BaseRecyclerViewAdapter<KLineActivity.NameCodeObj> {

        public NameCodeAdapter(@NonNull List<KLineActivity.NameCodeObj> data) {
            super(data);
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, final int position, final KLineActivity.NameCodeObj item, int viewType) {
            final TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
            final TextView tvCode = (TextView) holder.findViewById(R.id.tv_code);
            tvName.setText(item.getName());
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setText(StockUtils.toMarketCode(item.getCode()));

            if (item.getCode().equals(code)) {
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
     * Checked indicators use the primary color and disabled ones are drawn at half alpha.
     */
    public class IndexAdapter extends BaseRecyclerViewAdapter<IndexBean> {

        public IndexAdapter(@NonNull List<IndexBean> data) {
            super(data);
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, IndexBean indexBean, int viewType) {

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

            tvName.setText(StockUtils.getIndicatorName(indexBean.name));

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

    /**
     * Maps the display rotation to 0 to 3; any other value gives 0.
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
     * Zeros the view's margins when the insets carry a cutout and returns the insets unchanged.
     * The view must have MarginLayoutParams.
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
     * new floatView and replaces the field.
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
        floatView = new View(this);
        floatView.setBackgroundColor(0x7F000000); // 半透明背景
        // The overlay's back key exits the page like the activity's back key, and other keys pass
        // through.
        floatView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if(keyCode ==KeyEvent.KEYCODE_BACK){
                    exitPage();
                    return true;
                }else {
                    return false;
                }
            }
        });
        // 添加覆盖层
        windowManager.addView(floatView, params);
    }
}
