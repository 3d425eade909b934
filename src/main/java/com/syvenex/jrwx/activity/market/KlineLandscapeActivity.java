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
import config.IndexConfig;
import app.quota.KLineChartBuilder;
import helper.ViewHelper;
import popup.SearchPopup;
import rg.c_2;
import timer.DelayHandler;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;

import i.f_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KlineLandscapeActivity extends BaseActivity {

    // Orientation listener that ignores orientation changes.
    public class Lis extends OrientationEventListener {
        public Lis(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {}
    }
    public TextView priceText;
    public ApiTask fuquanTask;
    public TextView changeText;
    public ApiTask groupListTask;
    public PopupWindow chooseGroupPopup;
    public TextView changeRateText;
    public SoldAndBuyView soldAndBuyView;
    public TextView highText;
    public int markIndex;
    public View chooseGroupView;
    public TextView lowText;
    public GroupNameDialog groupNameDialog;
    public TextView openText;
    public TextView preCloseText;
    public TextView firstMaText;
    public TextView volumeText;
    public TextView secondMaText;
    public ApiTask chooseGroupTask;
    public TextView amountText;
    public TextView thirdMaText;
    public ViewHelper viewHelper;
    public TextView turnoverText;
    public TextView fourthMaText;
    public WindowManager windowManager;
    public TextView volumeTitleText;
    public View floatView;
    public TextView volumeValueText;
    public PopupWindow changeStockPopup;
    public View changeStockView;
    public GroupAdapter groupAdapter;
    public NameCodeAdapter nameCodeAdapter;
    public ApiTask nameCodeTask;
    public PopupWindow periodPopup;
    public RecyclerView groupListView;
    public int minuteMainIndex;
    public RecyclerView changeStockListView;
    public int klineMainIndex;
    public TextView stockNameText;
    public int minuteSubIndex;
    public TextView groupTipText;
    public View headerLayout;
    public int klineSubIndex;
    public CheckBox groupCheckBox;
    public View klineLayout;
    public String openPrice;
    public TextView groupTitleText;
    public View minuteLayout;
    public String highPrice;
    public TextView groupConfirmText;
    public View indexLayout;
    public String lowPrice;
    public Dialog groupDialog;
    public View periodLayout;
    public String preClosePrice;
    public View fuquanLayout;
    public String volume;
    public View maLayout;
    public String amount;
    public View volumeLayout;
    public String turnover;
    public View bottomLayout;
    public float maxPrice;
    public MinuteLineChart minuteChart;
    public View initLayout;
    public float minPrice;
    public MASlipCandleStickChart kline;
    public ImageView closeIv;
    public float maxVolume;
    public QuotaView quotaView;
    public ImageView fuquanIv;
    public float minVolume;
    public QuotaView quotaView2;
    public ImageView indexIv;
    public long updateTime;
    public GridChart priceVolumn;
    public ImageView fullScreenIv;
    public int to;
    public ImageView groupIv;
    public RecyclerView rcv;
    public View markLayout;
    public TextView indexNameText;
    public TextView periodText;
    public LinearLayout ll;
    public TextView markDateText;
    public TextView markPriceText;
    public RadioButton minuteRadio;
    public TextView markChangeText;
    public RadioButton dayRadio;
    public TextView markVolumeText;
    public RadioButton weekRadio;
    public TextView fuquanText;
    public RadioButton monthRadio;
    public String name;
    public PopupWindow indexPopup;
    public SwitchCompat mastSwitch;
    public String code;
    public SearchPopup searchPopup;
    public OrientationEventListener orientationEventListener;
    public TextView titleNameText;
    public Lis lis;
    public TextView titleCodeText;
    public ApiTask minuteTask;
    public RadioGroup periodGroup;
    public ApiTask klineTask;
    public TextView timeText;
    public ApiTask bdListTask;
    public List<List<Long>> rawData = new ArrayList<>();
    public List<IStickEntity> entities = new ArrayList<>();
    public List<List<Long>> datas12 = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> lines = new ArrayList<>();
    public ListChartData<IStickEntity> listData = new ListChartData<>();
    public List<LineEntity<DateValueEntity>> lines2 = new ArrayList<>();
    public ListChartData<IStickEntity> listData2 = new ListChartData<>();
    public List<PointEntity> minuteEntities = new ArrayList<>();
    public List<PointEntity> dayEntities = new ArrayList<>();
    /**
     * "time" selects the minute chart. This same value is saved under "lineType" and decides which
     * index set refreshIndexList marks.
     */
    public String TYPE = "time";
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
            // Here the next run is scheduled only after bdListTask finishes, so a null bdListTask
            // stops the cycle at this point until onResume starts it again.
            if (bdListTask != null) {
                bdListTask.execute2(() -> StockUtils.scheduleRefresh(true, delayHandler, refreshRunnable, code));
            }
        }
    };
    public List<IStickEntity> stickEntities = new ArrayList<>();
    public boolean A_Level = AppConfig.quoteLevel == 0;
    public List<String> dateList = new ArrayList<>();
    public List<FuquanObject.DataEntity> fuquanList = new ArrayList<>();
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    public List<IndexBean> indexBeanList = new ArrayList<>();
    /**
     * The adapter keeps a reference to indexBeanList, so that list must be updated in place and
     * never reassigned.
     */
    public IndexAdapter indexAdapter = new IndexAdapter(indexBeanList);
    public ArrayList<String> indexNameList = new ArrayList<>();
    public int fromType = 0;
    public long id = -1L;
    public List<BDListResp> dataList = new ArrayList<>();
    public List<OHLCEntity> ohlcList = new ArrayList<>();
    public ChooseGroupAdapter chooseGroupAdapter = null;
    public List<GroupListObject.MyDataEntity> groupList = new ArrayList<>();
    public List<GroupInfo> checkGroups = new ArrayList<>();
    public List<GroupInfo> allGroups = new ArrayList<>();
    public List<KLineActivity.NameCodeObj> nameCodeObjs = new ArrayList<>();
    public int chooseGroupIndex = 0;
    public long selectedGroupId = -1L;

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed here so it is not left showing after the activity is
        // gone.
        AppUtils.dismissProgress();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the refresh and the orientation listener here pairs with restarting both in
        // onResume, so neither runs while the page is in the background.
        delayHandler.stop(refreshRunnable);
        OrientationEventListener listener = orientationEventListener;
        if (listener != null) {
            listener.disable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is refreshed immediately on resume, and the timer then takes over the periodic
        // reloads.
        refreshData();
        delayHandler.start(refreshRunnable);
        OrientationEventListener listener = orientationEventListener;
        if (listener != null) {
            listener.enable();
        }
        // If the group chooser is still open after returning to the page, its task runs again so
        // the list reflects any changes made meanwhile.
        PopupWindow popup = chooseGroupPopup;
        if (popup != null && popup.isShowing()) {
            chooseGroupTask.run();
        }
        // Both branches drop the translucent status bar and let the window draw the system bar
        // backgrounds, so the theme colour applied below is what shows.
        if (StockUtils.isNightMode()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Status and navigation bar colours can only be set from API 21 onward.
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(getResources().getColor(R.color.bg_title_theme_night));
                window.setNavigationBarColor(getResources().getColor(R.color.bg_title_theme_night));
                window.setBackgroundDrawableResource(R.color.bg_title_theme_night);
            }
            window.getDecorView()
                    .setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
            f_2.g(2);
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(getResources().getColor(R.color.bg_title_theme));
                window.setNavigationBarColor(getResources().getColor(R.color.bg_title_theme));
                window.setBackgroundDrawableResource(R.color.bg_title_theme);
                f_2.g(1);
            }
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Logger.debug("onSaveInstanceState " + getTag());
        super.onSaveInstanceState(bundle);
        // These keys ("name", "code", "lineType") must match the ones used when the state is read
        // back.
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
        ArrayList<IndexBean> list = IndexConfig.instance.getIndexList(TYPE, false);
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
        // The list is refilled in place rather than replaced, because indexAdapter was built
        // around this same indexBeanList object.
        indexBeanList.clear();
        indexBeanList.addAll(list);
        indexAdapter.notifyDataSetChanged();
    }

    private void exitPage() {
        Logger.error("点击关闭" + System.currentTimeMillis());
        // The assignment stores the current period in AppConfig.klineType and passes that same
        // value on to the page being opened.
        int period = AppConfig.klineType = to;
        // With fromType 0, the default, exit reopens the k-line page with the chosen period and id
        // (-1 when unset). Any other value posts EventOwn(3) and closes through finishWithList
        // instead.
        if (fromType == 0) {
            StockUtils.startKLine(this, period, AppConfig.klineIndex, false, id);
            finish();
        } else {
            c_2.e().c(new EventOwn(3));
            finishWithList();
        }
    }

    private void loadKlineData() {
        List<List<Long>> data = rawData;
        // Nothing happens with no raw data, and lines2 keeps its previous MA lines.
        if (data != null && data.size() > 0) {
            new ApiTask<List<LineEntity<DateValueEntity>>>(getTag()) {
                @Override
                @Nullable
                public List<LineEntity<DateValueEntity>> loadData() throws ApiException {
                    return KLineChartBuilder.instance.getMaLines(rawData);
                }

                @Override
                public void onResult(@Nullable List<LineEntity<DateValueEntity>> list) {
                    // The list is cleared before adding, so a null result leaves no MA lines.
                    // postInvalidate redraws the chart with whatever lines2 now holds.
                    lines2.clear();
                    if (list != null) {
                        lines2.addAll(list);
                    }
                    kline.postInvalidate();
                }
            }.run();
        }
    }
}
