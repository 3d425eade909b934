/*
 * Shows a stock's intraday line or a K-line of a chosen period, each under up to two indicator
 * sub-charts. setData stores the code and builds the chart listeners and fetch tasks. loadData
 * then selects the current lineType, and switchPeriod shows the minute or day panel and runs
 * netMinute or netDay. Fetched rows land in minuteTempList or dayStringList and flow to the main
 * chart, then through showIndicator and showIndexChart to the sub-charts, which bindMinuteChart
 * and bindWithDayLine link to their main chart. The period lives in the shared companion lineType,
 * and the chosen indices live in AppConfig.
 */
package com.syvenex.jrwx.view

import cn.limc.androidcharts.common.StringFormatter
import app.list.BaseRecyclerViewAdapter as CommonAdapter
import app.list.BaseViewHolder as CommonViewHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exception.ApiException
import app.quota.AppConfig
import app.util.ApiTask
import app.util.Logger
import com.syvenex.jrwx.view.wheelview.PositionCallback
import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.DateValueObject
import cn.limc.androidcharts.entity.IHasVol
import cn.limc.androidcharts.entity.IStickEntity
import cn.limc.androidcharts.entity.LineEntity
import cn.limc.androidcharts.entity.ListChartData
import cn.limc.androidcharts.entity.MACDEntity
import cn.limc.androidcharts.entity.OHLCEntity
import cn.limc.androidcharts.entity.PointEntity
import cn.limc.androidcharts.entity.SLDDEntity
import cn.limc.androidcharts.view.GridChart
import cn.limc.androidcharts.view.MinuteLineChart
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.market.KLineActivity
import com.syvenex.jrwx.activity.market.KlineLandscapeActivity
import com.syvenex.jrwx.activity.market.KlineSettingActivity
import com.syvenex.jrwx.activity.market.ParamSetActivity
import com.syvenex.jrwx.model.DayLineObject
import com.syvenex.jrwx.model.EventVpEnable
import com.syvenex.jrwx.model.IndexBean
import com.syvenex.jrwx.model.StockDataObject
import com.syvenex.jrwx.model.market.quota.BDListResp
import app.util.Logger as LogUtil
import app.util.AppUtils
import com.syvenex.jrwx.view.skin.MyDayChart
import com.syvenex.jrwx.view.skin.MyMinuteLineChart
import com.syvenex.jrwx.view.wheelview.CustomWheelView
import com.umeng.analytics.MobclickAgent
import app.quota.KLineChartBuilder
import common.IndexConfig
import common.IndexDataHelper
import com.google.android.material.bottomsheet.BottomSheetDialog as PickerDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import app.api.StockGrpcClient
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import app.common.NumberFormatUtils as NumberUtil
import app.common.StockUtils as StockUtil
import com.syvenex.jrwx.util.singleClick
import com.syvenex.jrwx.view.wheelview.ListWheelAdapter
import theme.ChartColors
import app.common.MinuteChartBuilder
import theme.ChartColors as ColorUtil

/**
 * 股票分时/日线视图
 */
class StockLineView : LinearLayout {
    private inner class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when {
                buttonView.alpha < 1 -> buttonView.isChecked = false
                isChecked -> {
                    val (_, indexBean) = cbMap.entries.firstOrNull {
                        val key = it.key
                        key.id == buttonView.id
                    } ?: return
                    val request = indexBean.name
                    CheckedStateTask(request, indexBean, buttonView).run()
                }
            }
        }

        private inner class CheckedStateTask(
            private val request: Int,
            val indexBean: IndexBean,
            private val buttonView: CompoundButton
        ) :
            ApiTask<Boolean>() {

            /**
             * indexBean.name doubles as the permission code passed to IndexConfig.
             */
            @Throws(ApiException::class)
            override fun doInBackground(): Boolean? = IndexConfig.checkVip(request)

            override fun onResult(result: Boolean?) {
                if (result != null && result) {
                    val llIndex = findViewById<LinearLayout>(R.id.ll_index)
                    if (llIndex?.visibility == View.VISIBLE) {
                        when {
                            TextUtils.equals(lineType, "time") -> {
                                if (indexBean.type == 0) {
                                    AppConfig.minuteMainIndex = indexBean.name
                                    Logger.error("OnCheckedChangeListener 分时")
                                    showMinuteIndex()
                                } else {
                                    findViewById<MyMinuteLineChart>(R.id.minuteChart).resetIndex()
                                    AppConfig.minuteSubIndex0 = indexBean.name
                                    showIndicator()
                                }
                                cbMap.entries.forEach {
                                    val cb = it.key
                                    val index = it.value.name
                                    if (index != AppConfig.minuteMainIndex && index != AppConfig.minuteSubIndex0) {
                                        cb.isChecked = false
                                    }
                                }
                            }
                            else -> {
                                if (indexBean.type == 0) {
                                    AppConfig.dayMainIndex = indexBean.name
                                    showDayIndex()
                                } else {
                                    findViewById<MyDayChart>(R.id.dayChart).resetIndex()
                                    AppConfig.daySubIndex0 = indexBean.name
                                    showIndicator()
                                }
                                cbMap.entries.forEach {
                                    val cb = it.key
                                    val index = it.value.name
                                    if (index != AppConfig.dayMainIndex && index != AppConfig.daySubIndex0) {
                                        cb.isChecked = false
                                    }
                                }
                            }
                        }
                    }
                } else {
                    buttonView.isChecked = false
                    Logger.error("未登录$request")
                    IndexConfig.openVip(context, request)
                }
            }
        }
    }

    private val minuteMainIndexFilter: (IndexBean) -> Boolean = {
        if (it.type == 0 && it.period != 1) {
            it.checked = it.name == AppConfig.minuteMainIndex
            true
        } else {
            false
        }
    }

    private val minuteSubIndexFilter: (IndexBean) -> Boolean = {
        if (it.type == 1 && it.period != 1) {
            it.checked = it.name == AppConfig.minuteSubIndex0
            true
        } else {
            false
        }
    }

    private val minuteSubIndex2Filter: (IndexBean) -> Boolean = {
        if (it.type == 1 && it.period != 1) {
            it.checked = it.name == AppConfig.minuteSubIndex1
            true
        } else {
            false
        }
    }

    private val dayMainIndexFilter: (IndexBean) -> Boolean = {
        if (it.type == 0 && it.period != 0) {
            it.checked = it.name == AppConfig.dayMainIndex
            true
        } else {
            false
        }
    }

    private val daySubIndexFilter: (IndexBean) -> Boolean = {
        if (it.type == 1 && it.period != 0) {
            it.checked = it.name == AppConfig.daySubIndex0
            true
        } else {
            false
        }
    }

    private val daySubIndex2Filter: (IndexBean) -> Boolean = {
        if (it.type == 1 && it.period != 0) {
            it.checked = it.name == AppConfig.daySubIndex1
            true
        } else {
            false
        }
    }

    private val popupDismissListener = PopupWindow.OnDismissListener { }

    private fun sheetDismissClickListener(dialog: SheetDialog) =
        View.OnClickListener { dialog.dismiss() }

    private fun bottomSheetDismissClickListener(dialog: BottomSheetDialog) =
        View.OnClickListener { dialog.dismiss() }

    private fun disableHideRunnable(dialog: SheetDialog) = Runnable {
        val behavior = dialog.behavior
        behavior.isHideable = false
    }

    /** Shows the settings label only for indices that have settings. */
    private fun indexSetVisibilityCallback(
        list: ArrayList<IndexBean>,
        tvset: Ref.ObjectRef<TextView>
    ) = object : PositionCallback {
        override fun onItemSelected(position: Int) {
            val bean = list[position]
            if (AppConfig.indexSetList.contains(bean.name)) {
                tvset.element.visibility = View.VISIBLE
            } else {
                tvset.element.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Each view is looked up on first access and then cached, so none may be read before init has
     * inflated R.layout.view_stock_line into this layout.
     */
    private val dayChart by lazy { findViewById<MyDayChart>(R.id.dayChart) }
    private val minuteChart by lazy { findViewById<MyMinuteLineChart>(R.id.minuteChart) }
    private val qvMinute0 by lazy { findViewById<QuotaView>(R.id.qvMinute0) }
    private val qvMinute1 by lazy { findViewById<QuotaView>(R.id.qvMinute1) }
    private val qvDay0 by lazy { findViewById<QuotaView>(R.id.qvDay0) }
    private val qvDay1 by lazy { findViewById<QuotaView>(R.id.qvDay1) }
    private val tvDayFu0Title by lazy { findViewById<TextView>(R.id.tvDayFu0Title) }
    private val tvDayFu1Title by lazy { findViewById<TextView>(R.id.tvDayFu1Title) }
    private val tvMinuteFu0Title by lazy { findViewById<TextView>(R.id.tvMinuteFu0Title) }
    private val tvMinuteFu1Title by lazy { findViewById<TextView>(R.id.tvMinuteFu1Title) }
    private val tvDayTitle by lazy { findViewById<TextView>(R.id.tvDayTitle) }
    private val tvMinuteTitle by lazy { findViewById<TextView>(R.id.tvMinuteTitle) }
    private val tvMinuteAverage by lazy { findViewById<TextView>(R.id.tvMinuteAverage) }
    private val tv_minute by lazy { findViewById<TextView>(R.id.tv_minute) }
    private val tv_minute_chart by lazy { findViewById<TextView>(R.id.tv_minute_chart) }
    private val tv_day_chart by lazy { findViewById<TextView>(R.id.tv_day_chart) }
    private val tv_ft0_minute by lazy { findViewById<TextView>(R.id.tv_ft0_minute) }
    private val tv_ft1_minute by lazy { findViewById<TextView>(R.id.tv_ft1_minute) }
    private val tv_ft0_day by lazy { findViewById<TextView>(R.id.tv_ft0_day) }
    private val tv_ft1_day by lazy { findViewById<TextView>(R.id.tv_ft1_day) }
    private val tvPrice by lazy { findViewById<TextView>(R.id.tvPrice) }
    private val tvIncrease by lazy { findViewById<TextView>(R.id.tvIncrease) }
    private val tvAveragePrice by lazy { findViewById<TextView>(R.id.tvAveragePrice) }
    private val tvVol by lazy { findViewById<TextView>(R.id.tvVol) }
    private val tvOpenDay by lazy { findViewById<TextView>(R.id.tvOpenDay) }
    private val tvHighDay by lazy { findViewById<TextView>(R.id.tvHighDay) }
    private val tvLowDay by lazy { findViewById<TextView>(R.id.tvLowDay) }
    private val tvCloseDay by lazy { findViewById<TextView>(R.id.tvCloseDay) }
    private val tvVolDay by lazy { findViewById<TextView>(R.id.tvVolDay) }
    private val tvIncrNumDay by lazy { findViewById<TextView>(R.id.tvIncrNumDay) }
    private val tvIncreaseDay by lazy { findViewById<TextView>(R.id.tvIncreaseDay) }
    private val tvAmountDay by lazy { findViewById<TextView>(R.id.tvAmountDay) }
    private val rg_kline by lazy { findViewById<RadioGroup>(R.id.rg_kline) }
    private val rb_line0 by lazy { findViewById<RadioButton>(R.id.rb_line0) }
    private val rb_line1 by lazy { findViewById<RadioButton>(R.id.rb_line1) }
    private val rb_line2 by lazy { findViewById<RadioButton>(R.id.rb_line2) }
    private val rb_line3 by lazy { findViewById<RadioButton>(R.id.rb_line3) }
    private val cb0 by lazy { findViewById<CheckBox>(R.id.cb0) }
    private val cb1 by lazy { findViewById<CheckBox>(R.id.cb1) }
    private val cb2 by lazy { findViewById<CheckBox>(R.id.cb2) }
    private val cb3 by lazy { findViewById<CheckBox>(R.id.cb3) }
    private val cb4 by lazy { findViewById<CheckBox>(R.id.cb4) }
    private val ll_minute by lazy { findViewById<LinearLayout>(R.id.ll_minute) }
    private val ll_day by lazy { findViewById<LinearLayout>(R.id.ll_day) }
    private val ll_minute_select by lazy { findViewById<LinearLayout>(R.id.ll_minute_select) }
    private val llTitle by lazy { findViewById<LinearLayout>(R.id.llTitle) }
    private val llTitleDay by lazy { findViewById<LinearLayout>(R.id.llTitleDay) }
    private val ll_index by lazy { findViewById<LinearLayout>(R.id.ll_index) }
    private val fl_ft1_minute by lazy { findViewById<FrameLayout>(R.id.fl_ft1_minute) }
    private val fl_ft1_day by lazy { findViewById<FrameLayout>(R.id.fl_ft1_day) }
    private val fl_wrap_minute_chart by lazy { findViewById<FrameLayout>(R.id.fl_wrap_minute_chart) }
    private val fl_wrap_ft0_minute by lazy { findViewById<FrameLayout>(R.id.fl_wrap_ft0_minute) }
    private val fl_wrap_ft1_minute by lazy { findViewById<FrameLayout>(R.id.fl_wrap_ft1_minute) }
    private val fl_wrap_day_chart by lazy { findViewById<FrameLayout>(R.id.fl_wrap_day_chart) }
    private val fl_wrap_ft0_day by lazy { findViewById<FrameLayout>(R.id.fl_wrap_ft0_day) }
    private val fl_wrap_ft1_day by lazy { findViewById<FrameLayout>(R.id.fl_wrap_ft1_day) }
    private val iv_expend_right by lazy { findViewById<ImageView>(R.id.iv_expend_right) }
    private val ivSetting by lazy { findViewById<ImageView>(R.id.ivSetting) }
    private val soldAndBuy by lazy { findViewById<SoldAndBuyView>(R.id.soldAndBuy) }
    /**
     * Both stay empty until setData. While code is empty, loadData returns right after resetting
     * the touch state.
     */
    private var name = ""
    private var code = ""
    /**
     * Passed to the landscape activity as its "groupId" extra.
     */
    private var curentGroupId: Long = -1
    /**
     * True when AppConfig.fuQuan is 0. loadData refreshes it, and netDay passes it to both of its
     * getKline calls.
     */
    private var beforeEx = AppConfig.fuQuan == 0

    /**
     * Hold the sub-charts linked to the minute or day main chart, at most two each.
     * bindMinuteChart and bindWithDayLine drop the oldest beyond that.
     */
    private val minuteViewList: ArrayList<GridChart> = ArrayList()
    private val dayViewList: ArrayList<GridChart> = ArrayList()

    /**
     * This list object is given to minuteChart in initLines, so clearing or adding here changes
     * what the chart draws. The position listener reads index 0 as the price line and index 1 as
     * the average line.
     */
    private val minuteData: ArrayList<LineEntity<DateValueEntity>> = ArrayList()
    /**
     * Given to dayChart as its line data, so showDayIndex fills it in place for the chosen main
     * index without calling a setter again.
     */
    private val linesDayAverage: ArrayList<LineEntity<DateValueEntity>> = ArrayList()
    private val anotherLinesDayAverage: ArrayList<LineEntity<DateValueEntity>> = ArrayList()
    private val linesDayBand: ArrayList<LineEntity<DateValueEntity>> = ArrayList()

    /**
     * Stick data of dayChart; initDayChart points its datas at dayTempList.
     */
    private val dayList: ListChartData<IStickEntity> = ListChartData()
    private val anotherDayList: ListChartData<IStickEntity> = ListChartData()
    private val dayMacdList: ListChartData<IStickEntity> = ListChartData()
    /**
     * Point overlays bound to the minute and day charts in initLines. Both are cleared on every
     * period switch.
     */
    private val pointMinuteList: ArrayList<PointEntity> = ArrayList()
    private val pointDayList: ArrayList<PointEntity> = ArrayList()
    private var popupWindow: PopupWindow? = null
    /**
     * Raw minute rows as fetched. The time is column 0 when StockUtil.isTimeAtFirst(code) holds
     * and column 6 otherwise. Column 3 is the close times 1000, and column 4 is the volume.
     */
    private val minuteTempList: ArrayList<List<Long>> = ArrayList()
    /**
     * Raw K-line rows, index-aligned with dayTempList. Columns 0 to 3 are open, high, low and
     * close times 1000, column 4 is the volume, column 5 is the value shown in tvAmountDay, and
     * column 6 is the date.
     */
    private var dayStringList: ArrayList<List<Long>> = ArrayList()
    /**
     * Bars as drawn on dayChart. Each fetch replaces them, and addDayChartBean extends them.
     */
    private val dayTempList: ArrayList<IStickEntity> = ArrayList()

    /**
     * Built by initNet for the current code; each stays null until setData has run.
     */
    private var netMinute: ApiTask<*>? = null
    private var netDay: ApiTask<*>? = null
    private var net9Z: ApiTask<*>? = null

    /**
     * X-axis label formats used by the formatter in initLines.
     */
    private val dateXTitleDayKline = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
    private val dateXTitleMinute = SimpleDateFormat("HH:mm", Locale.CHINA)
    private val dateXTitleMinuteOther = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
    /**
     * Period codes from IndexConfig.getPeriodList. Positions 0 to 3 belong to rb_line0 to
     * rb_line3, and positions 4 to 10 belong to the popup entries tv_3 to tv_120.
     */
    private val mZqList: ArrayList<String> = ArrayList()

    private var onPeriodChangedListener: OnPeriodChangedListener? = null
    /**
     * Read by loadData to decide whether the second sub-chart is shown.
     */
    private var chartMode: Int = CHART_MODE_SETTING

    /**
     * Bars appended by addDayChartBean, in order. Their count tells removeAllAddList how many tail
     * rows to drop.
     */
    private val mAddList = ArrayList<OHLCEntity>()
    /**
     * Maps each of cb0 to cb4 to the index it stands for. indexSet refills it only when at least
     * five indices are configured; otherwise the previous mapping stays.
     */
    private val cbMap = HashMap<CheckBox, IndexBean>()
    /**
     * Only a check made by the user's touch (isPressed) reloads; the checks that indexSet sets in
     * code are ignored. A type 0 index becomes the main index and any other type the first sub
     * index, for the intraday or day chart according to lineType.
     */
    private val indexCbListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (buttonView.isPressed && isChecked) {
            cbMap[buttonView as CheckBox]?.let {
                // An alpha below 1 marks an index that switchPeriod dimmed for the current period,
                // so the check is undone and nothing is stored.
                if (buttonView.alpha < 1) {
                    buttonView.isChecked = false
                    return@let
                }
                if (TextUtils.equals(lineType, "time")) {
                    if (it.type == 0) AppConfig.minuteMainIndex = it.name else AppConfig.minuteSubIndex0 = it.name
                } else {
                    if (it.type == 0) AppConfig.dayMainIndex = it.name else AppConfig.daySubIndex0 = it.name
                }
                loadData()
            }
        }
    }
    private var pickSelect: Int = 0
    /**
     * Rows read by the day title for indices 27 and 28; the loadBd callback in showDayIndex fills
     * them.
     */
    private var bdListRespList: ArrayList<BDListResp> = ArrayList()
    private var onPositionListener: OnPositionListener? = null
    /**
     * Market type from StockUtil.getMarketType, set in setData. It picks the popup entries, the
     * minute volume time column, the fallback for popup positions 9 and 10, and whether the expand
     * button shows.
     */
    private var codeType: Int = 0

    /**
     * Returns dayTempList itself, not a copy, so it reflects later fetches and added bars.
     */
    val dayChartList: List<IStickEntity>
        get() = dayTempList

    /**
     * Reads and sets the visibility of the buy and sell panel; it reads false while that view is
     * absent.
     */
    var isSoldAndBuyShow: Boolean
        get() = soldAndBuy != null && soldAndBuy.visibility == View.VISIBLE
        set(show) {
            soldAndBuy?.visibility = if (show) View.VISIBLE else View.GONE
        }

    /**
     * All three constructors end in init, so the layout is inflated and listeners are wired
     * however the view is created.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Turning off isSaveFromParentEnabled keeps the parent's state save and restore away from the
     * radio group and check boxes, whose checked state loadData and indexSet set instead.
     * initEvent runs after the inflate because it reads the lazy views.
     */
    private fun init(context: Context) {
        View.inflate(context, R.layout.view_stock_line, this)
        ivSetting.setOnClickListener {
            getContext().startActivity(Intent(getContext(), KlineSettingActivity::class.java))
        }
        rg_kline?.isSaveFromParentEnabled = false
        cb0?.isSaveFromParentEnabled = false
        cb1?.isSaveFromParentEnabled = false
        cb2?.isSaveFromParentEnabled = false
        cb3?.isSaveFromParentEnabled = false
        cb4?.isSaveFromParentEnabled = false
        initEvent()
    }

    /**
     * Exposes the intraday chart itself to callers.
     */
    fun getMinuteChart(): MinuteLineChart = minuteChart

    fun setChartMode(chartMode: Int) {
        this.chartMode = chartMode
    }

    /**
     * Only the two day sub-charts get interception and the move listener; the minute sub-charts
     * keep their defaults.
     */
    fun setOnFuTouchMoveListener(onMove: QuotaView.OnFuTouchMoveListener) {
        qvDay0.setMIsIntercept(true)
        qvDay1.setMIsIntercept(true)
        qvDay0.setOnTouchMoveListener(onMove)
        qvDay1.setOnTouchMoveListener(onMove)
    }

    /**
     * Only one period listener is held; a later call replaces it.
     */
    fun setOnPeriodChangedListener(onPeriodChangedListener: OnPeriodChangedListener) {
        this.onPeriodChangedListener = onPeriodChangedListener
    }

    fun setOnPositionListener(onPositionListener: OnPositionListener) {
        this.onPositionListener = onPositionListener
    }

    fun setSoldAndBuy(strings: Array<out String?>) {
        soldAndBuy?.setContentText(strings)
    }

    /**
     * Writes the average-price label in a fixed colour. A null entity shows a dash in place of the
     * value.
     */
    private fun setAverage(avarageEntity: DateValueEntity?) {
        if (avarageEntity != null) {
            tvMinuteAverage.text = Html.fromHtml("\u5747\u4ef7<font color='#f6c143'> " + StockUtil.formatChange(code, avarageEntity.value) + "</font>")
        } else {
            tvMinuteAverage.text = Html.fromHtml("\u5747\u4ef7<font color='#f6c143'> -</font>")
        }
    }

    /**
     * A null or empty list is ignored, and the previous bars stay. Otherwise the bars are copied
     * into dayTempList, the main chart is rebuilt, and only then the sub-charts, which read
     * dayTempList and dayStringList.
     */
    private fun setDayData(list: List<IStickEntity>?) {
        if (list != null && list.size > 0) {
            dayTempList.clear()
            dayTempList.addAll(list)
            initDayChart(dayTempList)
            showIndicator()
        }
    }

    /**
     * A null object changes nothing. With refresh, the stored rows are replaced. Otherwise new
     * rows are merged only when rows are already stored. In every non-null case, the chart and
     * sub-charts are rebuilt from minuteTempList.
     */
    private fun setMinuteData(lineObject: DayLineObject?) {
        if (lineObject != null) {
            if (lineObject.refresh) {
                if (lineObject.data != null) {
                    minuteTempList.clear()
                    minuteTempList.addAll(lineObject.data)
                }
            } else if (lineObject.data != null && minuteTempList.isNotEmpty()) {
                // For example, with a stored last time of 1000 and new rows starting at 1000 or
                // later, the last stored row is dropped and all new rows are appended. If the
                // first new time is earlier, the stored rows stay as they are.
                if (lineObject.data.isNotEmpty()) {
                    val lastTime: Long
                    val newTime: Long
                    // The time column depends on the code, following the column rule of
                    // minuteTempList.
                    if (StockUtil.isTimeAtFirst(code)) {
                        lastTime = minuteTempList.last()[0]
                        newTime = lineObject.data.first()[0]
                    } else {
                        lastTime = minuteTempList.last()[6]
                        newTime = lineObject.data.first()[6]
                    }
                    // the newest bar is replaced by the received data
                    if (newTime >= lastTime) {
                        minuteTempList.removeAt(minuteTempList.size - 1)
                        minuteTempList.addAll(lineObject.data)
                    }
                }
            }
            // The main chart is rebuilt before the sub-charts, so both read the merged rows.
            initMinuteChart(minuteTempList)
            showIndicator()
        }
    }

    /**
     * Recreated on every setData, so the tasks use the code set there. lineType and the stored
     * rows are read only when each task runs.
     */
    private fun initNet() {
        net9Z = object : ApiTask<List<PointEntity>>() {
            override fun doInBackground(): List<PointEntity>? {
                if (lineType == "time") {
                    if (minuteTempList.size > 0) {
                        return KLineChartBuilder.getNinePoints(code, lineType, minuteTempList)
                    }
                } else if (dayStringList.size > 0) {
                    return KLineChartBuilder.getNinePoints(code, lineType, dayStringList)
                }
                return null
            }

            override fun onPostExecute(result: List<PointEntity>?) {
                if (result != null) {
                    if (lineType == "time") {
                        pointMinuteList.clear()
                        pointMinuteList.addAll(result)
                        minuteChart?.invalidate()
                    } else {
                        pointDayList.clear()
                        pointDayList.addAll(result)
                        dayChart?.invalidate()
                    }
                }
            }
        }
        // This chooses between a full reload (time 0, refresh true) and an incremental fetch from
        // the last stored bar time. An empty list, or one whose size has reached ChartColors.MINUTE_POINT_COUNT, always
        // gets a full reload.
        netMinute = object : ApiTask<DayLineObject>(false) {
            // Fetches twice. The first result is posted to the main thread and shown at once. A
            // non-null second result then replaces lineObject.data, and the object goes to
            // onPostExecute, so setMinuteData can run twice for one refresh.
            override fun doInBackground(): DayLineObject? {
                val lineObject = DayLineObject()
                var refresh = false
                var time = 0L
                if (minuteTempList.isEmpty()) {
                    lineObject.refresh = true
                    refresh = true
                } else if (minuteTempList.size < ChartColors.MINUTE_POINT_COUNT) {
                    lineObject.refresh = false
                    // The last stored row's time is where the incremental fetch starts.
                    time = if (StockUtil.isTimeAtFirst(code)) {
                        minuteTempList[minuteTempList.size - 1][0]
                    } else {
                        minuteTempList[minuteTempList.size - 1][6]
                    }
                } else {
                    lineObject.refresh = true
                    refresh = true
                }
                // Codes with the time first are fetched through getRedGreenLine, and all others
                // through getKline with the code in lower case.
                if (StockUtil.isTimeAtFirst(code)) {
                    lineObject.data = StockGrpcClient.getRedGreenLine(code, "time", time, 240, refresh, true, true)
                    AppUtils.postToMain(Runnable { setMinuteData(lineObject) })
                    val list = StockGrpcClient.getRedGreenLine(code, "time", time, 240, refresh, true)
                    if (list != null) {
                        lineObject.data = list
                    }
                } else {
                    lineObject.data = StockGrpcClient.getKline(code.lowercase(), "time", time, 240, refresh, true, true)
                    AppUtils.postToMain(Runnable { setMinuteData(lineObject) })
                    val list = StockGrpcClient.getKline(code.lowercase(), "time", time, 240, refresh, true)
                    if (list != null) {
                        lineObject.data = list
                    }
                }
                return lineObject
            }

            // Hands the final object of doInBackground to setMinuteData.
            override fun onPostExecute(result: DayLineObject?) {
                setMinuteData(result)
            }
        }
        netDay = object : ApiTask<List<IStickEntity>>() {
            // Always a full reload from time 0. Each raw row becomes an OHLCEntity with its prices
            // divided by 1000, so 12345 becomes 12.345, its date from column 6 and its volume from
            // column 4.
            override fun doInBackground(): List<IStickEntity>? {
                var result: List<IStickEntity>? = null
                // cached data is shown first, then replaced by the fresh data
                val cacheList = StockGrpcClient.getKline(code.lowercase(), lineType, 0L, 240, true, beforeEx, true)
                if (cacheList != null) {
                    val entities = ArrayList<IStickEntity>(cacheList.size)
                    for (item in cacheList) {
                        entities.add(OHLCEntity(
                            item[0].toFloat() / 1000.0f,
                            item[1].toFloat() / 1000.0f,
                            item[2].toFloat() / 1000.0f,
                            item[3].toFloat() / 1000.0f,
                            item[6].toString(),
                            item[4]))
                    }
                    result = entities
                    // dayStringList is replaced on the main thread before setDayData, so the raw
                    // rows match the bars that the overlays are built from.
                    AppUtils.postToMain(Runnable {
                        dayStringList.clear()
                        dayStringList.addAll(cacheList)
                        setDayData(entities)
                    })
                }
                // This second fetch updates only dayStringList here. The bars come from
                // onPostExecute with the returned result, which stays the cached bars when this
                // call yields null.
                val list = StockGrpcClient.getKline(code.lowercase(), lineType, 0L, 240, true, beforeEx)
                if (list != null) {
                    val entities = ArrayList<IStickEntity>(list.size)
                    for (item in list) {
                        entities.add(OHLCEntity(
                            item[0].toFloat() / 1000.0f,
                            item[1].toFloat() / 1000.0f,
                            item[2].toFloat() / 1000.0f,
                            item[3].toFloat() / 1000.0f,
                            item[6].toString(),
                            item[4]))
                    }
                    result = entities
                    AppUtils.postToMain(Runnable {
                        dayStringList.clear()
                        dayStringList.addAll(list)
                    })
                }
                return result
            }

            // A null result, when neither fetch returned data, leaves the chart as it was, since
            // setDayData ignores null.
            override fun onPostExecute(result: List<IStickEntity>?) {
                setDayData(result)
            }
        }
    }

    /**
     * Resets the overlays several indices share, labels the main chart, and then, by
     * AppConfig.dayMainIndex, nulls other overlays and loads the chosen one from dayStringList.
     * Case 0 skips setDktdList, 1 and 21 skip setSlzyList, 16 skips setHldList and 17 skips
     * setDktdDoubleList; the other listed cases null all four. An index outside the list only
     * redraws.
     */
    private fun showDayIndex() {
        dayChart.setColorLinesData(null)
        dayChart.setcdtdList(null)
        dayChart.setzListData(null)
        pointDayList.clear()
        bdListRespList.clear()
        tv_day_chart?.text = StockUtil.getIndicatorName(AppConfig.dayMainIndex) + " " + StockUtil.getIndexParam(AppConfig.dayMainIndex)
        when (AppConfig.dayMainIndex) {
            0 -> {
                pointDayList.clear()
                linesDayAverage.clear()
                dayChart?.setDktdDoubleList(null)
                dayChart?.setSlzyList(null)
                dayChart?.setHldList(null)
                KLineChartBuilder.loadDayChart(code, dayStringList, lineType, dayChart)
            }
            1 -> {
                linesDayAverage.clear()
                dayChart?.setDktdList(null)
                dayChart?.setDktdDoubleList(null)
                dayChart?.setHldList(null)
                IndexDataHelper.loadSlzy(code, dayStringList, lineType, dayChart) { points: ArrayList<PointEntity> ->
                    pointDayList.clear()
                    pointDayList.addAll(points)
                }
            }
            2 -> {
                pointDayList.clear()
                dayChart?.setDktdList(null)
                dayChart?.setDktdDoubleList(null)
                dayChart?.setSlzyList(null)
                dayChart?.setHldList(null)
                linesDayAverage.clear()
                // linesDayAverage was just cleared and is bound to dayChart, so the lines the
                // callback appends are drawn without another setter. The day title reads the first
                // three of them.
                IndexDataHelper.loadMa(code, dayStringList, lineType, dayChart) { lines: List<LineEntity<DateValueEntity>> ->
                    linesDayAverage.addAll(lines)
                }
            }
            3 -> {
                pointDayList.clear()
                linesDayAverage.clear()
                dayChart?.setDktdList(null)
                dayChart?.setDktdDoubleList(null)
                dayChart?.setSlzyList(null)
                dayChart?.setHldList(null)
                // The callback replaces the points and redraws the chart itself.
                IndexDataHelper.loadPoints(code, dayStringList, lineType) { points: List<PointEntity> ->
                    pointDayList.clear()
                    pointDayList.addAll(points)
                    dayChart?.invalidate()
                }
            }
            7 -> {
                pointDayList.clear()
                dayChart?.setDktdList(null)
                dayChart?.setDktdDoubleList(null)
                dayChart?.setSlzyList(null)
                dayChart?.setHldList(null)
                // Exactly three lines replace linesDayAverage. The day title for index 7 reads
                // them in order at positions 0 to 2.
                IndexDataHelper.loadBoll(code, dayStringList, lineType) { m5: LineEntity<DateValueEntity>, m10: LineEntity<DateValueEntity>, m20: LineEntity<DateValueEntity> ->
                    linesDayAverage.clear()
                    linesDayAverage.add(m5)
                    linesDayAverage.add(m10)
                    linesDayAverage.add(m20)
                    dayChart?.postInvalidate()
                }
            }
            21 -> {
                pointDayList.clear()
                linesDayAverage.clear()
                dayChart?.setDktdList(null)
                dayChart?.setDktdDoubleList(null)
                dayChart?.setHldList(null)
                IndexDataHelper.loadSlzyChart(code, dayStringList, lineType, dayChart)
            }
            31 -> {
                pointDayList.clear()
                dayChart?.setDktdList(null)
                dayChart?.setDktdDoubleList(null)
                dayChart?.setSlzyList(null)
                dayChart?.setHldList(null)
                linesDayAverage.clear()
                IndexDataHelper.loadBand(code, dayStringList, lineType, dayChart) { lines: List<LineEntity<DateValueEntity>> ->
                    linesDayAverage.addAll(lines)
                }
            }
            16 -> {
                pointDayList.clear()
                linesDayAverage.clear()
                dayChart?.setDktdList(null)
                dayChart?.setDktdDoubleList(null)
                dayChart?.setSlzyList(null)
                IndexDataHelper.loadHld(code, dayStringList, lineType, dayChart)
            }
            17 -> {
                pointDayList.clear()
                linesDayAverage.clear()
                dayChart?.setDktdList(null)
                dayChart?.setSlzyList(null)
                dayChart?.setHldList(null)
                KLineChartBuilder.loadCandleChart(code, dayStringList, lineType, dayChart)
            }
            27 -> {
                pointDayList.clear()
                linesDayAverage.clear()
                dayChart?.setDktdList(null)
                dayChart?.setDktdDoubleList(null)
                dayChart?.setSlzyList(null)
                dayChart?.setHldList(null)
                // The first argument is false for index 27 and true for index 28. The callback
                // keeps the rows for the day title and replaces the points.
                IndexDataHelper.loadBd(false, code, dayStringList, lineType, dayChart) { list: List<BDListResp>, point: ArrayList<PointEntity> ->
                    bdListRespList.clear()
                    bdListRespList.addAll(list)
                    pointDayList.clear()
                    pointDayList.addAll(point)
                }
            }
            28 -> {
                pointDayList.clear()
                linesDayAverage.clear()
                dayChart?.setDktdList(null)
                dayChart?.setDktdDoubleList(null)
                dayChart?.setSlzyList(null)
                dayChart?.setHldList(null)
                IndexDataHelper.loadBd(true, code, dayStringList, lineType, dayChart) { list: List<BDListResp>, point: ArrayList<PointEntity> ->
                    bdListRespList.clear()
                    bdListRespList.addAll(list)
                    pointDayList.clear()
                    pointDayList.addAll(point)
                }
            }
            else -> dayChart?.postInvalidate()
        }
    }

    /**
     * The current panel is judged by ll_minute's visibility, so switchPeriod must set that before
     * data arrives. Each visible sub-chart gets its label and the chart of the index configured
     * for its slot.
     */
    private fun showIndicator() {
        if (ll_minute != null && ll_minute.visibility == View.VISIBLE) {
            if (qvMinute0 != null && qvMinute0.visibility == View.VISIBLE) {
                tv_ft0_minute?.text = StockUtil.getIndicatorName(AppConfig.minuteSubIndex0) + " " + StockUtil.getIndexParam(AppConfig.minuteSubIndex0)
                showIndexChart(AppConfig.minuteSubIndex0, qvMinute0)
            }
            if (qvMinute1 != null && qvMinute1.visibility == View.VISIBLE) {
                tv_ft1_minute?.text = StockUtil.getIndicatorName(AppConfig.minuteSubIndex1) + " " + StockUtil.getIndexParam(AppConfig.minuteSubIndex1)
                showIndexChart(AppConfig.minuteSubIndex1, qvMinute1)
            }
        } else {
            if (qvDay0 != null && qvDay0.visibility == View.VISIBLE) {
                tv_ft0_day?.text = StockUtil.getIndicatorName(AppConfig.daySubIndex0) + " " + StockUtil.getIndexParam(AppConfig.daySubIndex0)
                showIndexChart(AppConfig.daySubIndex0, qvDay0)
            }
            if (qvDay1 != null && qvDay1.visibility == View.VISIBLE) {
                tv_ft1_day?.text = StockUtil.getIndicatorName(AppConfig.daySubIndex1) + " " + StockUtil.getIndexParam(AppConfig.daySubIndex1)
                showIndexChart(AppConfig.daySubIndex1, qvDay1)
            }
        }
    }

    /**
     * Clears the points, labels the minute chart, and then loads the chosen overlay. It is reached
     * from initMinuteChart after minuteData has been rebuilt, so overlay lines are appended behind
     * the lines that MinuteChartBuilder put first.
     */
    private fun showMinuteIndex() {
        pointMinuteList.clear()
        tv_minute_chart?.text = StockUtil.getIndicatorName(AppConfig.minuteMainIndex) + " " + StockUtil.getIndexParam(AppConfig.minuteMainIndex)
        when (AppConfig.minuteMainIndex) {
            // Indices 3 and 18 share the point overlay, and both clear the face and limit lines
            // first.
            3, 18 -> {
                minuteChart?.setFaceEntityList(null)
                minuteChart?.setLimitLineList(null)
                IndexDataHelper.loadPoints(code, minuteTempList, lineType) { points: List<PointEntity> ->
                    pointMinuteList.clear()
                    pointMinuteList.addAll(points)
                    minuteChart?.invalidate()
                }
            }
            7 -> {
                minuteChart?.setFaceEntityList(null)
                minuteChart?.setLimitLineList(null)
                // The three lines are appended to minuteData, which initMinuteChart cleared just
                // before.
                IndexDataHelper.loadBoll(code, minuteTempList, lineType) { m5: LineEntity<DateValueEntity>, m10: LineEntity<DateValueEntity>, m20: LineEntity<DateValueEntity> ->
                    minuteData.add(m5)
                    minuteData.add(m10)
                    minuteData.add(m20)
                    minuteChart?.postInvalidate()
                }
            }
            // Index 14 draws face and limit lines straight onto the chart and leaves minuteData
            // alone.
            14 -> IndexDataHelper.loadFaceAndLimit(code, lineType, minuteTempList, minuteChart)
            // The position listener reads the last three entries of minuteData as DKX, RL and SL.
            26 -> IndexDataHelper.loadDkx(code, lineType, minuteTempList, minuteChart) { list: ArrayList<LineEntity<DateValueEntity>>, point: ArrayList<PointEntity> ->
                minuteData.addAll(list)
                pointMinuteList.clear()
                pointMinuteList.addAll(point)
            }
            else -> {
                // Any other index removes the face and limit lines that index 14 may have left.
                minuteChart?.setFaceEntityList(null)
                minuteChart?.setLimitLineList(null)
                minuteChart?.postInvalidate()
            }
        }
    }

    /**
     * Builds a new popup on each tap of the period label. With more than four periods, entries 4
     * to 10 of mZqList relabel and show tv_3 to tv_120 in that order, so seven periods fill tv_3,
     * tv_5 and tv_15. With four or fewer, codeType 3 shows tv_3 and hides tv_90 and tv_120, and
     * other types do the reverse.
     */
    private fun createPopup() {
        val view = View.inflate(context, R.layout.minute_category, null)
        val tv3 = view.findViewById<TextView>(R.id.tv_3)
        tv3.setOnClickListener { v -> switchMinute(v.id) }
        val tv5 = view.findViewById<TextView>(R.id.tv_5)
        tv5.setOnClickListener { v -> switchMinute(v.id) }
        val tv15 = view.findViewById<TextView>(R.id.tv_15)
        tv15.setOnClickListener { v -> switchMinute(v.id) }
        val tv30 = view.findViewById<TextView>(R.id.tv_30)
        tv30.setOnClickListener { v -> switchMinute(v.id) }
        val tv60 = view.findViewById<TextView>(R.id.tv_60)
        tv60.setOnClickListener { v -> switchMinute(v.id) }
        val tv90 = view.findViewById<TextView>(R.id.tv_90)
        tv90.setOnClickListener { v -> switchMinute(v.id) }
        val tv120 = view.findViewById<TextView>(R.id.tv_120)
        tv120.setOnClickListener { v -> switchMinute(v.id) }
        // Entries beyond the list keep the visibility set in the layout.
        if (mZqList.size > 4) {
            for (i in 4 until mZqList.size) {
                val text = StockUtil.getPeriodName(mZqList[i])
                when (i) {
                    4 -> {
                        tv3.text = text
                        tv3.visibility = View.VISIBLE
                    }
                    5 -> {
                        tv5.text = text
                        tv5.visibility = View.VISIBLE
                    }
                    6 -> {
                        tv15.text = text
                        tv15.visibility = View.VISIBLE
                    }
                    7 -> {
                        tv30.text = text
                        tv30.visibility = View.VISIBLE
                    }
                    8 -> {
                        tv60.text = text
                        tv60.visibility = View.VISIBLE
                    }
                    9 -> {
                        tv90.text = text
                        tv90.visibility = View.VISIBLE
                    }
                    10 -> {
                        tv120.text = text
                        tv120.visibility = View.VISIBLE
                    }
                }
            }
        } else if (codeType == 3) {
            tv90.visibility = View.GONE
            tv120.visibility = View.GONE
            tv3.visibility = View.VISIBLE
            tv3.setOnClickListener { v -> switchMinute(v.id) }
        } else {
            tv3.visibility = View.GONE
            tv90.visibility = View.VISIBLE
            tv120.visibility = View.VISIBLE
            tv90.setOnClickListener { v -> switchMinute(v.id) }
            tv120.setOnClickListener { v -> switchMinute(v.id) }
        }
        // Outside touches close the popup, and focusable lets it take key events such as back.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.bg)))
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true
        popupWindow?.setOnDismissListener { }
        // The popup opens below ll_minute_select, and switchMinute dismisses it after a choice.
        popupWindow?.showAsDropDown(ll_minute_select)
    }

    /**
     * Labels and maps the five check boxes from the first five indices that
     * IndexConfig.getIndexList returns for the current lineType. It then unchecks them all and
     * rechecks those matching the main or first sub index of the intraday or day chart. These
     * code-set checks never reach loadData, because indexCbListener needs isPressed.
     */
    private fun indexSet() {
        val indexList = IndexConfig.getIndexList(lineType, false)
        // With five or fewer indices... fewer than five leave the labels and cbMap from the
        // previous call.
        if (indexList.size > 4) {
            cb0?.text = StockUtil.getIndicatorName(indexList[0].name)
            cb1?.text = StockUtil.getIndicatorName(indexList[1].name)
            cb2?.text = StockUtil.getIndicatorName(indexList[2].name)
            cb3?.text = StockUtil.getIndicatorName(indexList[3].name)
            cb4?.text = StockUtil.getIndicatorName(indexList[4].name)
            cbMap.clear()
            cbMap[cb0] = indexList[0]
            cbMap[cb1] = indexList[1]
            cbMap[cb2] = indexList[2]
            cbMap[cb3] = indexList[3]
            cbMap[cb4] = indexList[4]
        }
        // Unchecking every box first means at most the main and first sub index stay checked.
        cb0?.isChecked = false
        cb1?.isChecked = false
        cb2?.isChecked = false
        cb3?.isChecked = false
        cb4?.isChecked = false
        if (TextUtils.equals(lineType, "time")) {
            for ((key, value) in cbMap) {
                if (value.name == AppConfig.minuteMainIndex) {
                    key.isChecked = true
                }
                if (value.name == AppConfig.minuteSubIndex0) {
                    key.isChecked = true
                }
            }
        } else {
            for ((key, value) in cbMap) {
                if (value.name == AppConfig.dayMainIndex) {
                    key.isChecked = true
                }
                if (value.name == AppConfig.daySubIndex0) {
                    key.isChecked = true
                }
            }
        }
    }

    /**
     * Wires taps on both main charts to goToLandscape, the period label to the popup, the radio
     * group to period switches, the expand icon to the buy and sell panel, the chart frames to the
     * index pickers, and the check boxes to indexCbListener.
     */
    private fun initEvent() {
        minuteChart?.setOnClickListener { goToLandscape() }
        dayChart?.setOnClickListener { goToLandscape() }
        tv_minute?.setOnClickListener { createPopup() }
        rg_kline?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            // Holds the last button handled, so a repeated callback for the same id is dropped
            // until a clearCheck resets it.
            var lastCheckedId = -1

            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // clearCheck reports -1, which resets the guard. Because loadData calls clearCheck
                // before check, re-selecting the current button still reloads.
                if (checkedId == -1) {
                    lastCheckedId = -1
                    return
                }
                if (lastCheckedId == checkedId) {
                    return
                }
                lastCheckedId = checkedId
                // A radio period replaces any popup period: the popup label loses the highlight
                // set by switchMinute and goes back to its default text.
                ll_minute_select?.setBackgroundColor(resources.getColor(R.color.transparent))
                tv_minute.setTextAppearance(context, R.style.TextView_Color_Blue)
                tv_minute?.text = "\u5468\u671f"
                // Points of the previous period are dropped before the new data comes.
                pointMinuteList.clear()
                pointDayList.clear()
                when (checkedId) {
                    R.id.rb_line0 -> {
                        MobclickAgent.onEvent(context, "quote_detail", "kline_min")
                        // Each button takes the period code at its own position in mZqList, with a
                        // fixed fallback when the list is too short; see getLineType.
                        lineType = getLineType(0, "time")
                        switchPeriod(lineType)
                    }
                    R.id.rb_line1 -> {
                        MobclickAgent.onEvent(context, "quote_detail", "kline_day")
                        lineType = getLineType(1, "day")
                        switchPeriod(lineType)
                    }
                    R.id.rb_line2 -> {
                        MobclickAgent.onEvent(context, "quote_detail", "kline_week")
                        lineType = getLineType(2, "week")
                        switchPeriod(lineType)
                    }
                    R.id.rb_line3 -> {
                        MobclickAgent.onEvent(context, "quote_detail", "kline_month")
                        ll_minute?.visibility = View.GONE
                        lineType = getLineType(3, "month")
                        switchPeriod(lineType)
                    }
                }
                // The listener is told for every new id other than -1, even one outside the four
                // buttons, which leaves lineType unchanged.
                onPeriodChangedListener?.onPeriodChanged(lineType)
                LogUtil.debug("code = " + name + " click linetype =" + lineType + " checkedId =" + checkedId)
            }
        })
        // Toggles the buy and sell panel, and the icon shows which way the next tap goes.
        iv_expend_right?.setOnClickListener {
            if (soldAndBuy != null && soldAndBuy.visibility == View.GONE) {
                iv_expend_right?.setImageResource(R.mipmap.close_sold_buy)
                soldAndBuy?.visibility = View.VISIBLE
            } else {
                iv_expend_right?.setImageResource(R.mipmap.open_sold_buy)
                soldAndBuy?.visibility = View.GONE
            }
        }
        // Intraday pickers leave out indices with period 1, and day pickers leave out those with
        // period 0, the same rule switchPeriod uses to dim check boxes. A choice is stored in
        // AppConfig and applied through loadData only after showIndexBottomSheet's VIP check
        // passes.
        fl_wrap_minute_chart?.singleClick {
            showIndexBottomSheet({ bean -> bean.period != 1 }) { bean ->
                AppConfig.minuteMainIndex = bean.name
                loadData()
            }
        }
        fl_wrap_ft0_minute?.singleClick {
            showIndexBottomSheet({ bean -> bean.period != 1 }) { bean ->
                AppConfig.minuteSubIndex0 = bean.name
                loadData()
            }
        }
        fl_wrap_ft1_minute?.singleClick {
            showIndexBottomSheet({ bean -> bean.period != 1 }) { bean ->
                AppConfig.minuteSubIndex1 = bean.name
                loadData()
            }
        }
        fl_wrap_day_chart?.singleClick {
            showIndexBottomSheet({ bean -> bean.period != 0 }) { bean ->
                tvDayTitle.text = ""
                AppConfig.dayMainIndex = bean.name
                loadData()
            }
        }
        fl_wrap_ft0_day?.singleClick {
            showIndexBottomSheet({ bean -> bean.period != 0 }) { bean ->
                AppConfig.daySubIndex0 = bean.name
                loadData()
            }
        }
        fl_wrap_ft1_day?.singleClick {
            showIndexBottomSheet({ bean -> bean.period != 0 }) { bean ->
                AppConfig.daySubIndex1 = bean.name
                loadData()
            }
        }
        // All five boxes share one listener, which finds its index through cbMap.
        cb0?.setOnCheckedChangeListener(indexCbListener)
        cb1?.setOnCheckedChangeListener(indexCbListener)
        cb2?.setOnCheckedChangeListener(indexCbListener)
        cb3?.setOnCheckedChangeListener(indexCbListener)
        cb4?.setOnCheckedChangeListener(indexCbListener)
    }

    /**
     * Called from setData on every code change. It styles both main charts, binds the sub-charts
     * and overlay lists, and installs every position listener, replacing those of the previous
     * code.
     */
    private fun initLines() {
        // The x value is read as epoch seconds and multiplied by 1000. Intraday shows the time of
        // day, day, week and month show the date, and any other period shows both. An empty value
        // is returned unchanged.
        val formatter = StringFormatter { value ->
            if (!TextUtils.isEmpty(value)) {
                when (lineType) {
                    "time" -> dateXTitleMinute.format(Date(NumberUtil.parseLongSafe(value) * 1000))
                    "day", "week", "month" -> dateXTitleDayKline.format(Date(NumberUtil.parseLongSafe(value) * 1000))
                    else -> dateXTitleMinuteOther.format(Date(NumberUtil.parseLongSafe(value) * 1000))
                }
            } else {
                value
            }
        }
        KLineChartBuilder.styleMinuteChart(code, minuteChart)
        minuteChart?.setXFormatter(formatter)
        // The third argument is true for the minute sub-charts and false for the day ones.
        qvMinute0?.bindChart(code, minuteChart, true)
        qvMinute1?.bindChart(code, minuteChart, true)
        // The chart keeps these list objects, so later edits to minuteData and pointMinuteList
        // show on the next draw.
        minuteChart?.setLinesData(minuteData)
        minuteChart?.setPointsData(pointMinuteList)
        // A long press restores the period buttons, hides both title rows, clears the minute
        // labels and calls onIntent.
        minuteChart.setOnLongPressListener {
            rg_kline.visibility = View.VISIBLE
            llTitle.visibility = View.GONE
            llTitleDay.visibility = View.GONE
            tvMinuteTitle.text = ""
            tvMinuteAverage.text = ""
            tvMinuteFu0Title.text = ""
            tvMinuteFu1Title.text = ""
            onPositionListener?.onIntent()
        }
        minuteChart.setOnPositionChangedListener { index ->
            llTitle.visibility = View.GONE
            llTitleDay.visibility = View.GONE
            // getOrNull covers a missing line, whose labels are then left alone.
            val priceEntity: DateValueEntity? = minuteData.getOrNull(0)?.lineData?.get(index)
            val averageEntity: DateValueEntity? = minuteData.getOrNull(1)?.lineData?.get(index)
            if (priceEntity != null) {
                tvPrice.text = StockUtil.formatChange(code, priceEntity.value)
                val value = priceEntity.value
                // The change is measured against minuteChart.midValue, and its second element is
                // shown as the percentage.
                val change = StockUtil.calcChange(value, minuteChart.midValue.toFloat(), null, *arrayOf<TextView>(tvIncrease))
                tvIncrease.text = NumberUtil.formatDecimal(change[1]) + "%"
            }
            if (averageEntity != null) {
                tvAveragePrice.text = StockUtil.formatChange(code, averageEntity.value)
                setAverage(averageEntity)
            }
            // The raw row is taken at index + 1, matching initMinuteVolChart, which builds the
            // volume bars from row 1 on. The same row goes to onMinutePosition.
            val list = minuteTempList.getOrNull(index + 1)
            if (list != null) {
                tvVol.text = NumberUtil.formatWithUnit(list[4].toDouble())
            }
            onPositionListener?.onMinutePosition(priceEntity, averageEntity, minuteChart.midValue.toFloat(), list)
            // With index 26 and at least three lines, the last three are read as DKX, RL and SL,
            // and RL and SL come first in the title.
            if (AppConfig.minuteMainIndex == 26 && minuteData.size >= 3) {
                val size = minuteData.size
                val dkx = minuteData[size - 3].lineData[index].value
                val rl = minuteData[size - 2].lineData[index].value
                val sl = minuteData[size - 1].lineData[index].value
                tvMinuteTitle.text = Html.fromHtml("<font color='" + minuteData[size - 2].lineColor + "'>RL " + rl
                        + "</font>\u3000<font color='" + minuteData[size - 1].lineColor + "'>SL " + sl
                        + "</font>\u3000<font color='" + minuteData[size - 3].lineColor + "'>DKX " + dkx
                        + "</font>")
            }
        }
        // Same wiring for the day chart: style, sub-chart binding, and the line, stick and point
        // lists held by reference.
        KLineChartBuilder.styleSlipCandleChart(code, dayChart)
        qvDay0?.bindChart(code, dayChart, false)
        qvDay1?.bindChart(code, dayChart, false)
        dayChart?.setLinesData(linesDayAverage)
        dayChart?.setStickData(dayList)
        dayChart?.setPointsData(pointDayList)
        dayChart?.setXFormatter(formatter)
        // The day long press mirrors the minute one and clears the day labels.
        dayChart.setOnLongPressListener {
            rg_kline.visibility = View.VISIBLE
            llTitle.visibility = View.GONE
            llTitleDay.visibility = View.GONE
            tvDayTitle.text = ""
            tvDayFu1Title.text = ""
            tvDayFu0Title.text = ""
            onPositionListener?.onIntent()
        }
        // Shows open, high, low, close and volume of the touched bar, its change against the
        // previous close, and column 5 of the raw row. The title line then depends on the main
        // index.
        dayChart.setOnPositionChangedListener { index ->
            llTitle.visibility = View.GONE
            llTitleDay.visibility = View.GONE
            val entity = dayList.datas.getOrNull(index)
            var preEntity: OHLCEntity? = null
            if (entity != null) {
                val current = entity as OHLCEntity
                tvOpenDay.text = StockUtil.formatChange(code, current.open)
                tvHighDay.text = StockUtil.formatChange(code, current.high)
                tvLowDay.text = StockUtil.formatChange(code, current.low)
                tvCloseDay.text = StockUtil.formatChange(code, current.close)
                tvVolDay.text = NumberUtil.formatWithUnit(current.vol)
                // The first bar has no previous bar, so its change labels keep their old text, and
                // onDayPosition gets a null previous.
                if (index > 0) {
                    preEntity = dayList.datas[index - 1] as OHLCEntity
                    val change = StockUtil.calcChange(current.close, preEntity.close, null, *arrayOf<TextView>(tvIncrNumDay, tvIncreaseDay))
                    tvIncrNumDay.text = StockUtil.formatChange(code, change[0])
                    tvIncreaseDay.text = NumberUtil.formatDecimal(change[1]) + "%"
                }
            }
            val list = dayStringList.getOrNull(index)
            if (list != null) {
                tvAmountDay.text = NumberUtil.formatWithUnit(list[5].toDouble())
            }
            onPositionListener?.onDayPosition(entity as OHLCEntity, preEntity, list)
            when (AppConfig.dayMainIndex) {
                // While the band list is loading (null) or shorter, the title is left unchanged.
                1 -> if (dayChart.slzyList != null && index < dayChart.slzyList.size) {
                    tvDayTitle.text = Html.fromHtml("<font color='" + ChartColors.UPPER_COLOR + "'>\u4e0a\u8f68 " + NumberUtil.formatDecimal(dayChart.slzyList[index].highP)
                            + "</font>\u3000<font color='" + ChartColors.LOWER_COLOR + "'>\u4e0b\u8f68 " + NumberUtil.formatDecimal(dayChart.slzyList[index].lowP)
                            + "</font>")
                }
                // Indices 2, 7 and 31 each need three lines, read at positions 0 to 2 for the
                // touched index.
                2 -> if (linesDayAverage.size > 2) {
                    tvDayTitle.text = Html.fromHtml("<font color='" + ChartColors.LINE_COLOR_1 + "'>MA5 " + StockUtil.formatChange(code, linesDayAverage[0].lineData[index].value)
                            + "</font>\u3000<font color='" + ChartColors.LINE_COLOR_2 + "'>MA10 " + StockUtil.formatChange(code, linesDayAverage[1].lineData[index].value)
                            + "</font>\u3000<font color='" + ChartColors.LINE_COLOR_3 + "'>MA20 " + StockUtil.formatChange(code, linesDayAverage[2].lineData[index].value)
                            + "</font>")
                }
                7 -> if (linesDayAverage.size > 2) {
                    tvDayTitle.text = Html.fromHtml("<font color='" + ChartColors.LINE_COLOR_1 + "'>M " + StockUtil.formatChange(code, linesDayAverage[0].lineData[index].value)
                            + "</font>\u3000<font color='" + ChartColors.LINE_COLOR_2 + "'>U " + StockUtil.formatChange(code, linesDayAverage[1].lineData[index].value)
                            + "</font>\u3000<font color='" + ChartColors.LINE_COLOR_3 + "'>L " + StockUtil.formatChange(code, linesDayAverage[2].lineData[index].value)
                            + "</font>")
                }
                31 -> if (linesDayAverage.size > 2) {
                    tvDayTitle.text = Html.fromHtml("<font color='" + ChartColors.LINE_COLOR_1 + "'>B1 " + StockUtil.formatChange(code, linesDayAverage[0].lineData[index].value)
                            + "</font>\u3000<font color='" + ChartColors.LINE_COLOR_2 + "'>B2 " + StockUtil.formatChange(code, linesDayAverage[1].lineData[index].value)
                            + "</font>\u3000<font color='" + ChartColors.LINE_COLOR_3 + "'>B3 " + StockUtil.formatChange(code, linesDayAverage[2].lineData[index].value)
                            + "</font>")
                }
                // The row of bdListRespList at the same index fills the title, and an index past
                // its end leaves the title unchanged.
                27, 28 -> if (index < bdListRespList.size) {
                    val resp = bdListRespList[index]
                    tvDayTitle.text = Html.fromHtml("<font color='" + ColorUtil.getColor("red")
                            + "'>\u77ed\u671f\u4e0a\u5347 " + resp.bd.DqssValue
                            + "</font>\u3000<font color='" + ColorUtil.getColor("green")
                            + "'>\u77ed\u671f\u4e0b\u8dcc " + resp.bd.DqxdValue
                            + "</font>\u3000<font color='" + ColorUtil.getColor("yellow")
                            + "'>\u77ed\u671f\u9707\u8361 " + resp.bd.DqzdValue
                            + "</font>\u3000<font color='" + ColorUtil.getColor("red")
                            + "'>\u957f\u671f\u4e0a\u5347 " + resp.bd.CqssValue
                            + "</font>\u3000<font color='" + ColorUtil.getColor("green")
                            + "'>\u957f\u671f\u4e0b\u8dcc " + resp.bd.CqxdValue
                            + "</font>\u3000<font color='" + ColorUtil.getColor("yellow")
                            + "'>\u957f\u671f\u9707\u8361 " + resp.bd.CqzdValue
                            + "</font>\u3000<font color='" + ColorUtil.getColor("yellow") + "'>\u4ed3\u4f4d "
                            + resp.cw.Value + "</font>")
                }
            }
        }
        // Each sub-chart listener writes into its own slot's label: qvDay0 into tvDayFu0Title,
        // qvDay1 into tvDayFu1Title, and likewise for the minute slots. The case is chosen by the
        // index configured for that slot.
        qvDay0.volChart.setOnPositionChangedListener { index ->
            val vol = qvDay0.volList[index] as IHasVol?
            if (vol != null) {
                tvDayFu0Title.setTextColor(Color.GRAY)
                tvDayFu0Title.text = "VOL:" + NumberUtil.formatWithUnit(vol.vol)
            }
        }
        // Index 4 adds the DLJG entry whose date equals the MACD entry's date, in that entry's
        // colour, when one exists.
        qvDay0.macdChart.setOnPositionChangedListener { index ->
            when (AppConfig.daySubIndex0) {
                4 -> {
                    val entity = qvDay0.macdList[index] as MACDEntity
                    val dljgList = qvDay0.macdChart.dljgList
                    var dljg: DateValueObject? = null
                    for (bean in dljgList) {
                        if (TextUtils.equals(bean.date, entity.date)) {
                            dljg = bean
                            break
                        }
                    }
                    if (dljg != null) {
                        tvDayFu0Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                                + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                                + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd)
                                + "</font> <font color='" + dljg.color + "'>" + dljg.value + "</font>")
                    } else {
                        tvDayFu0Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                                + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                                + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd) + "</font>")
                    }
                }
                // For indices 5 and 22, each of the three flags shows a fixed number when non-zero
                // and 0 otherwise. A null entry at the index clears the label, and a null or empty
                // list leaves it.
                5 -> {
                    val yylmList = qvDay0.macdChart.yylmList
                    if (yylmList != null && yylmList.size > 0) {
                        val entity = yylmList[index]
                        if (entity != null) {
                            LogUtil.info("\u9c7c\u8dc3\u9f99\u95e8" + entity.time)
                            tvDayFu0Title.text = Html.fromHtml(StringBuilder().append("<font color='")
                                    .append(Color.parseColor("#3f8be1")).append("'>\u4e00\u53f7 ")
                                    .append(if (entity.color1 == 0) 0 else 1).append("</font>\u3000<font color='")
                                    .append(Color.parseColor("#e2db13")).append("'>\u4e8c\u53f7 ")
                                    .append(if (entity.color2 != 0) 1.5 else 0)
                                    .append("</font>\u3000<font color='").append(Color.parseColor("#d03298"))
                                    .append("'>\u4e09\u53f7 ")
                                    .append(if (entity.color3 != 0) 1.8 else 0)
                                    .append("</font>").toString())
                        } else {
                            tvDayFu0Title.text = ""
                        }
                    }
                }
                // Index 10 shows DIF, DEA and MACD without any DLJG lookup.
                10 -> {
                    val entity = qvDay0.macdList[index] as MACDEntity
                    tvDayFu0Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                            + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                            + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd) + "</font>")
                }
                22 -> {
                    val yylmList = qvDay0.macdChart.yylmList
                    if (yylmList != null && yylmList.size > 0) {
                        val entity = yylmList[index]
                        if (entity != null) {
                            tvDayFu0Title.text = Html.fromHtml(StringBuilder().append("<font color='")
                                    .append(ChartColors.LINE_COLOR_1).append("'>\u4e00\u53f7 ")
                                    .append(if (entity.color1 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(ChartColors.DEA_COLOR).append("'>\u4e8c\u53f7 ")
                                    .append(if (entity.color2 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(ChartColors.MACD_COLOR).append("'>\u4e09\u53f7 ")
                                    .append(if (entity.color3 == 0) 0 else 1).append("</font>").toString())
                        } else {
                            tvDayFu0Title.text = ""
                        }
                    }
                }
            }
        }
        // Only the first three lines get a colour tag. Each line shows its title and its value at
        // the index.
        qvDay0.lineChart.setOnPositionChangedListener { index ->
            val builder = StringBuilder()
            val size = qvDay0.lineList.size
            for (i in 0 until size) {
                val lineEntity = qvDay0.lineList[i]
                when (i) {
                    0 -> builder.append("<font color='#e627a0'>")
                    1 -> builder.append("<font color='#f1c016'>")
                    2 -> builder.append("<font color='#288eea'>")
                }
                builder.append(lineEntity.title)
                builder.append(":")
                builder.append(StockUtil.formatChange(code, (lineEntity.lineData[index] as DateValueEntity).value))
                builder.append("</font> ")
            }
            tvDayFu0Title.text = Html.fromHtml(builder.toString())
        }
        // Shows the SLDD entry's F, K and W values at the index.
        qvDay0.lineStickChart.setOnPositionChangedListener { index ->
            val entity = qvDay0.slddList[index] as SLDDEntity
            tvDayFu0Title.text = Html.fromHtml("<font color='" + ChartColors.SLDD_F_COLOR + "'>F " + NumberUtil.formatDecimal(entity.f)
                    + "</font>\u3000<font color='" + ChartColors.SLDD_K_COLOR + "'>K " + NumberUtil.formatDecimal(entity.k)
                    + "</font>\u3000<font color='" + ChartColors.SLDD_W_COLOR + "'>W " + NumberUtil.formatDecimal(entity.w) + "</font>")
        }
        // Index 29 lists every line's value and then the name of the tag at the same index.
        qvDay0.colorsStickChart.setOnPositionChangedListener { index ->
            when (AppConfig.daySubIndex0) {
                29 -> {
                    val linesData = qvDay0.colorsStickChart.linesData
                    if (linesData != null && linesData.size > 0) {
                        val builder = StringBuilder()
                        for (i in 0 until linesData.size) {
                            val lineEntity = linesData[i]
                            builder.append("<font color='" + lineEntity.lineColor + "'>")
                            builder.append(lineEntity.title)
                            builder.append(":")
                            builder.append(lineEntity.lineData[index].value)
                            builder.append("</font> ")
                        }
                        builder.append("<font color='" + ColorUtil.highlightColor + "'>")
                                .append("\u5f3a\u5e84\u5f3a\u52bf").append(":")
                                .append((qvDay0.colorsStickChart.nameAndFaceList[index] as ColorsStickChart.NameAndFaceData).getName())
                                .append("</font> ")
                        tvDayFu0Title.text = Html.fromHtml(builder.toString())
                    }
                }
                // Index 30 shows the GDPD bar's deviation, rebound and adjustment only when the
                // index lies inside gdpd.
                30 -> {
                    val gdpd = qvDay0.colorsStickChart.gdpd
                    if (gdpd != null && index < gdpd.size) {
                        val item = gdpd[index]
                        if (item != null) {
                            tvDayFu0Title.text = Html.fromHtml("<font color='-7829368'>\u504f\u79bb " + item.getDeviation()
                                    + "</font>\u3000<font color='-7829368'>\u53cd\u5f39 " + item.getRebound()
                                    + "</font>\u3000<font color='" + ColorUtil.highlightColor + "'>\u8c03\u6574 " + item.getAdjustment() + "</font>")
                        }
                    }
                }
            }
        }
        // The qvDay1 handlers follow those of qvDay0 but read AppConfig.daySubIndex1 and write
        // tvDayFu1Title. For index 5, a null entry here leaves the label unchanged.
        qvDay1.volChart.setOnPositionChangedListener { index ->
            val vol = qvDay1.volList[index] as IHasVol?
            if (vol != null) {
                tvDayFu1Title.setTextColor(Color.GRAY)
                tvDayFu1Title.text = "VOL:" + NumberUtil.formatWithUnit(vol.vol)
            }
        }
        qvDay1.macdChart.setOnPositionChangedListener { index ->
            when (AppConfig.daySubIndex1) {
                4 -> {
                    val entity = qvDay1.macdList[index] as MACDEntity
                    val dljgList = qvDay1.macdChart.dljgList
                    var dljg: DateValueObject? = null
                    for (bean in dljgList) {
                        if (TextUtils.equals(bean.date, entity.date)) {
                            dljg = bean
                            break
                        }
                    }
                    if (dljg != null) {
                        tvDayFu1Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                                + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                                + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd)
                                + "</font> <font color='" + dljg.color + "'>" + dljg.value + "</font>")
                    } else {
                        tvDayFu1Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                                + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                                + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd) + "</font>")
                    }
                }
                5 -> {
                    val yylmList = qvDay1.macdChart.yylmList
                    if (yylmList != null && yylmList.size > 0) {
                        val entity = yylmList[index]
                        if (entity != null) {
                            tvDayFu1Title.text = Html.fromHtml(StringBuilder().append("<font color='")
                                    .append(Color.parseColor("#3f8be1")).append("'>\u4e00\u53f7 ")
                                    .append(if (entity.color1 == 0) 0 else 1).append("</font>\u3000<font color='")
                                    .append(Color.parseColor("#e2db13")).append("'>\u4e8c\u53f7 ")
                                    .append(if (entity.color2 != 0) 1.5 else 0)
                                    .append("</font>\u3000<font color='").append(Color.parseColor("#d03298"))
                                    .append("'>\u4e09\u53f7 ")
                                    .append(if (entity.color3 != 0) 1.8 else 0)
                                    .append("</font>").toString())
                        }
                    }
                }
                10 -> {
                    val entity = qvDay1.macdList[index] as MACDEntity
                    tvDayFu1Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                            + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                            + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd) + "</font>")
                }
                22 -> {
                    val yylmList = qvDay1.macdChart.yylmList
                    if (yylmList != null && yylmList.size > 0) {
                        val entity = yylmList[index]
                        if (entity != null) {
                            tvDayFu1Title.text = Html.fromHtml(StringBuilder().append("<font color='")
                                    .append(ChartColors.LINE_COLOR_1).append("'>\u4e00\u53f7 ")
                                    .append(if (entity.color1 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(ChartColors.DEA_COLOR).append("'>\u4e8c\u53f7 ")
                                    .append(if (entity.color2 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(ChartColors.MACD_COLOR).append("'>\u4e09\u53f7 ")
                                    .append(if (entity.color3 == 0) 0 else 1).append("</font>").toString())
                        }
                    }
                }
            }
        }
        qvDay1.lineChart.setOnPositionChangedListener { index ->
            val builder = StringBuilder()
            val size = qvDay1.lineList.size
            for (i in 0 until size) {
                val lineEntity = qvDay1.lineList[i]
                when (i) {
                    0 -> builder.append("<font color='#e627a0'>")
                    1 -> builder.append("<font color='#f1c016'>")
                    2 -> builder.append("<font color='#288eea'>")
                }
                builder.append(lineEntity.title)
                builder.append(":")
                builder.append(StockUtil.formatChange(code, (lineEntity.lineData[index] as DateValueEntity).value))
                builder.append("</font> ")
            }
            tvDayFu1Title.text = Html.fromHtml(builder.toString())
        }
        qvDay1.lineStickChart.setOnPositionChangedListener { index ->
            val entity = qvDay1.slddList[index] as SLDDEntity
            tvDayFu1Title.text = Html.fromHtml("<font color='" + ChartColors.SLDD_F_COLOR + "'>F " + NumberUtil.formatDecimal(entity.f)
                    + "</font>\u3000<font color='" + ChartColors.SLDD_K_COLOR + "'>K " + NumberUtil.formatDecimal(entity.k)
                    + "</font>\u3000<font color='" + ChartColors.SLDD_W_COLOR + "'>W " + NumberUtil.formatDecimal(entity.w) + "</font>")
        }
        qvDay1.colorsStickChart.setOnPositionChangedListener { index ->
            when (AppConfig.daySubIndex1) {
                29 -> {
                    val linesData = qvDay1.colorsStickChart.linesData
                    if (linesData != null && linesData.size > 0) {
                        val builder = StringBuilder()
                        for (i in 0 until linesData.size) {
                            val lineEntity = linesData[i]
                            builder.append("<font color='" + lineEntity.lineColor + "'>")
                            builder.append(lineEntity.title)
                            builder.append(":")
                            builder.append(lineEntity.lineData[index].value)
                            builder.append("</font> ")
                        }
                        builder.append("<font color='" + ColorUtil.highlightColor + "'>")
                                .append("\u5f3a\u5e84\u5f3a\u52bf").append(":")
                                .append((qvDay1.colorsStickChart.nameAndFaceList[index] as ColorsStickChart.NameAndFaceData).getName())
                                .append("</font> ")
                        tvDayFu1Title.text = Html.fromHtml(builder.toString())
                    }
                }
                30 -> {
                    val gdpd = qvDay1.colorsStickChart.gdpd
                    if (gdpd != null && index < gdpd.size) {
                        val item = gdpd[index]
                        if (item != null) {
                            tvDayFu1Title.text = Html.fromHtml("<font color='-1'>\u504f\u79bb " + item.getDeviation()
                                    + "</font>\u3000<font color='-1'>\u53cd\u5f39 " + item.getRebound()
                                    + "</font>\u3000<font color='" + ColorUtil.highlightColor + "'>\u8c03\u6574 " + item.getAdjustment() + "</font>")
                        }
                    }
                }
            }
        }
        // The minute-slot handlers follow the day pattern, reading minuteSubIndex0 or
        // minuteSubIndex1.
        qvMinute0.volChart.setOnPositionChangedListener { index ->
            val vol = qvMinute0.volList[index] as IHasVol?
            if (vol != null) {
                tvMinuteFu0Title.setTextColor(Color.GRAY)
                tvMinuteFu0Title.text = "VOL:" + NumberUtil.formatWithUnit(vol.vol)
            }
        }
        qvMinute0.macdChart.setOnPositionChangedListener { index ->
            when (AppConfig.minuteSubIndex0) {
                4 -> {
                    val entity = qvMinute0.macdList[index] as MACDEntity
                    val dljgList = qvMinute0.macdChart.dljgList
                    var dljg: DateValueObject? = null
                    // Here a null dljgList skips the lookup.
                    if (dljgList != null) {
                        for (bean in dljgList) {
                            if (TextUtils.equals(bean.date, entity.date)) {
                                dljg = bean
                                break
                            }
                        }
                    }
                    if (dljg != null) {
                        tvMinuteFu0Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                                + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                                + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd)
                                + "</font> <font color='" + dljg.color + "'>" + dljg.value + "</font>")
                    } else {
                        // Without a DLJG match, DIF and DEA are formatted by
                        // NumberUtil.formatDecimal rather than StockUtil.formatChange.
                        tvMinuteFu0Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + NumberUtil.formatDecimal(entity.diff)
                                + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + NumberUtil.formatDecimal(entity.dea)
                                + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd) + "</font>")
                    }
                }
                5 -> {
                    val yylmList = qvMinute0.macdChart.yylmList
                    if (yylmList != null && yylmList.size > 0) {
                        val entity = yylmList[index]
                        if (entity != null) {
                            tvMinuteFu0Title.text = Html.fromHtml(StringBuilder().append("<font color='")
                                    .append(Color.parseColor("#3f8be1")).append("'>\u4e00\u53f7 ")
                                    .append(if (entity.color1 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(Color.parseColor("#e2db13")).append("'>\u4e8c\u53f7 ")
                                    .append(if (entity.color2 != 0) 1.5 else 0)
                                    .append("</font>\u3000<font color='").append(Color.parseColor("#d03298"))
                                    .append("'>\u4e09\u53f7 ")
                                    .append(if (entity.color3 != 0) 1.8 else 0)
                                    .append("</font>").toString())
                        }
                    }
                }
                10 -> {
                    val entity = qvMinute0.macdList[index] as MACDEntity
                    tvMinuteFu0Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                            + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                            + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd) + "</font>")
                }
                22 -> {
                    val yylmList = qvMinute0.macdChart.yylmList
                    if (yylmList != null && yylmList.size > 0) {
                        val entity = yylmList[index]
                        if (entity != null) {
                            tvMinuteFu0Title.text = Html.fromHtml(StringBuilder().append("<font color='")
                                    .append(ChartColors.LINE_COLOR_1).append("'>\u4e00\u53f7 ")
                                    .append(if (entity.color1 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(ChartColors.DEA_COLOR).append("'>\u4e8c\u53f7 ")
                                    .append(if (entity.color2 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(ChartColors.MACD_COLOR).append("'>\u4e09\u53f7 ")
                                    .append(if (entity.color3 != 0) 1 else 0).append("</font>").toString())
                        }
                    }
                }
            }
        }
        qvMinute0.lineChart.setOnPositionChangedListener { index ->
            val builder = StringBuilder()
            val size = qvMinute0.lineList.size
            for (i in 0 until size) {
                val lineEntity = qvMinute0.lineList[i]
                when (i) {
                    0 -> builder.append("<font color='#e627a0'>")
                    1 -> builder.append("<font color='#f1c016'>")
                    2 -> builder.append("<font color='#288eea'>")
                }
                builder.append(lineEntity.title)
                builder.append(":")
                builder.append(StockUtil.formatChange(code, (lineEntity.lineData[index] as DateValueEntity).value))
                builder.append("</font> ")
            }
            tvMinuteFu0Title.text = Html.fromHtml(builder.toString())
        }
        qvMinute0.lineStickChart.setOnPositionChangedListener { index ->
            val entity = qvMinute0.slddList[index] as SLDDEntity
            tvMinuteFu0Title.text = Html.fromHtml("<font color='" + ChartColors.SLDD_F_COLOR + "'>F " + NumberUtil.formatDecimal(entity.f)
                    + "</font>\u3000<font color='" + ChartColors.SLDD_K_COLOR + "'>K " + NumberUtil.formatDecimal(entity.k)
                    + "</font>\u3000<font color='" + ChartColors.SLDD_W_COLOR + "'>W " + NumberUtil.formatDecimal(entity.w) + "</font>")
        }
        // On the minute slots the colour-stick chart handles only index 29.
        qvMinute0.colorsStickChart.setOnPositionChangedListener { index ->
            if (AppConfig.minuteSubIndex0 == 29) {
                val linesData = qvMinute0.colorsStickChart.linesData
                if (linesData != null && linesData.size > 0) {
                    val builder = StringBuilder()
                    for (i in 0 until linesData.size) {
                        val lineEntity = linesData[i]
                        builder.append("<font color='" + lineEntity.lineColor + "'>")
                        builder.append(lineEntity.title)
                        builder.append(":")
                        builder.append(lineEntity.lineData[index].value)
                        builder.append("</font> ")
                    }
                    builder.append("<font color='" + ColorUtil.highlightColor + "'>")
                            .append("\u5f3a\u5e84\u5f3a\u52bf").append(":")
                            .append((qvMinute0.colorsStickChart.nameAndFaceList[index] as ColorsStickChart.NameAndFaceData).getName())
                            .append("</font> ")
                    tvMinuteFu0Title.text = Html.fromHtml(builder.toString())
                }
            }
        }
        qvMinute1.volChart.setOnPositionChangedListener { index ->
            val vol = qvMinute1.volList[index] as IHasVol?
            if (vol != null) {
                tvMinuteFu1Title.setTextColor(Color.GRAY)
                tvMinuteFu1Title.text = "VOL:" + NumberUtil.formatWithUnit(vol.vol)
            }
        }
        qvMinute1.macdChart.setOnPositionChangedListener { index ->
            when (AppConfig.minuteSubIndex1) {
                4 -> {
                    val entity = qvMinute1.macdList[index] as MACDEntity
                    val dljgList = qvMinute1.macdChart.dljgList
                    var dljg: DateValueObject? = null
                    for (bean in dljgList) {
                        if (TextUtils.equals(bean.date, entity.date)) {
                            dljg = bean
                            break
                        }
                    }
                    if (dljg != null) {
                        tvMinuteFu1Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                                + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                                + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd)
                                + "</font> <font color='" + dljg.color + "'>" + dljg.value + "</font>")
                    } else {
                        tvMinuteFu1Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                                + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                                + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd) + "</font>")
                    }
                }
                5 -> {
                    val yylmList = qvMinute1.macdChart.yylmList
                    if (yylmList != null && yylmList.size > 0) {
                        val entity = yylmList[index]
                        if (entity != null) {
                            tvMinuteFu1Title.text = Html.fromHtml(StringBuilder().append("<font color='")
                                    .append(Color.parseColor("#3f8be1")).append("'>\u4e00\u53f7 ")
                                    .append(if (entity.color1 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(Color.parseColor("#e2db13")).append("'>\u4e8c\u53f7 ")
                                    .append(if (entity.color2 != 0) 1.5 else 0)
                                    .append("</font>\u3000<font color='").append(Color.parseColor("#d03298"))
                                    .append("'>\u4e09\u53f7 ")
                                    .append(if (entity.color3 != 0) 1.8 else 0)
                                    .append("</font>").toString())
                        }
                    }
                }
                10 -> {
                    val entity = qvMinute1.macdList[index] as MACDEntity
                    tvMinuteFu1Title.text = Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + StockUtil.formatChange(code, entity.diff)
                            + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + StockUtil.formatChange(code, entity.dea)
                            + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + StockUtil.formatChange(code, entity.macd) + "</font>")
                }
                22 -> {
                    val yylmList = qvMinute1.macdChart.yylmList
                    if (yylmList != null && yylmList.size > 0) {
                        val entity = yylmList[index]
                        if (entity != null) {
                            tvMinuteFu1Title.text = Html.fromHtml(StringBuilder().append("<font color='")
                                    .append(ChartColors.LINE_COLOR_1).append("'>\u4e00\u53f7 ")
                                    .append(if (entity.color1 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(ChartColors.DEA_COLOR).append("'>\u4e8c\u53f7 ")
                                    .append(if (entity.color2 != 0) 1 else 0).append("</font>\u3000<font color='")
                                    .append(ChartColors.MACD_COLOR).append("'>\u4e09\u53f7 ")
                                    .append(if (entity.color3 != 0) 1 else 0).append("</font>").toString())
                        }
                    }
                }
            }
        }
        qvMinute1.lineChart.setOnPositionChangedListener { index ->
            val builder = StringBuilder()
            val size = qvMinute1.lineList.size
            for (i in 0 until size) {
                val lineEntity = qvMinute1.lineList[i]
                when (i) {
                    0 -> builder.append("<font color='#e627a0'>")
                    1 -> builder.append("<font color='#f1c016'>")
                    2 -> builder.append("<font color='#288eea'>")
                }
                builder.append(lineEntity.title)
                builder.append(":")
                builder.append(StockUtil.formatChange(code, (lineEntity.lineData[index] as DateValueEntity).value))
                builder.append("</font> ")
            }
            tvMinuteFu1Title.text = Html.fromHtml(builder.toString())
        }
        qvMinute1.lineStickChart.setOnPositionChangedListener { index ->
            val entity = qvMinute1.slddList[index] as SLDDEntity
            tvMinuteFu1Title.text = Html.fromHtml("<font color='" + ChartColors.SLDD_F_COLOR + "'>F " + NumberUtil.formatDecimal(entity.f)
                    + "</font>\u3000<font color='" + ChartColors.SLDD_K_COLOR + "'>K " + NumberUtil.formatDecimal(entity.k)
                    + "</font>\u3000<font color='" + ChartColors.SLDD_W_COLOR + "'>W " + NumberUtil.formatDecimal(entity.w) + "</font>")
        }
        qvMinute1.colorsStickChart.setOnPositionChangedListener { index ->
            if (AppConfig.minuteSubIndex1 == 29) {
                val linesData = qvMinute1.colorsStickChart.linesData
                if (linesData != null && linesData.size > 0) {
                    val builder = StringBuilder()
                    for (i in 0 until linesData.size) {
                        val lineEntity = linesData[i]
                        builder.append("<font color='" + lineEntity.lineColor + "'>")
                        builder.append(lineEntity.title)
                        builder.append(":")
                        builder.append(lineEntity.lineData[index].value)
                        builder.append("</font> ")
                    }
                    builder.append("<font color='" + ColorUtil.highlightColor + "'>")
                            .append("\u5f3a\u5e84\u5f3a\u52bf").append(":")
                            .append((qvMinute1.colorsStickChart.nameAndFaceList[index] as ColorsStickChart.NameAndFaceData).getName())
                            .append("</font> ")
                    tvMinuteFu1Title.text = Html.fromHtml(builder.toString())
                }
            }
        }
        // The minute chart and every minute sub-chart cannot be dragged; the day charts keep their
        // default.
        minuteChart.setEnableDrag(false)
        qvMinute0.volChart.setEnableDrag(false)
        qvMinute0.macdChart.setEnableDrag(false)
        qvMinute0.lineChart.setEnableDrag(false)
        qvMinute0.lineStickChart.setEnableDrag(false)
        qvMinute0.colorsStickChart.setEnableDrag(false)
        qvMinute1.volChart.setEnableDrag(false)
        qvMinute1.macdChart.setEnableDrag(false)
        qvMinute1.lineChart.setEnableDrag(false)
        qvMinute1.lineStickChart.setEnableDrag(false)
        qvMinute1.colorsStickChart.setEnableDrag(false)
    }

    /**
     * Reapplies AppConfig to the charts and selects the stored lineType, which starts the fetch.
     */
    fun loadData() {
        if (TextUtils.equals(lineType, "time")) {
            minuteChart.resetTouch()
        } else {
            dayChart.resetTouch()
        }
        // The touch reset above runs even when no code is set yet.
        if (TextUtils.isEmpty(code)) {
            return
        }
        // Settings are read again on every call, so values changed in AppConfig since the last
        // load apply now.
        beforeEx = AppConfig.fuQuan == 0
        dayChart?.setDrawMaxMin(AppConfig.drawMaxMin)
        dayChart?.setDrawRedStickFill(AppConfig.stickFillMode == 1)
        qvDay0.volChart.setDrawRedStickFill(AppConfig.stickFillMode == 1)
        qvDay1.volChart.setDrawRedStickFill(AppConfig.stickFillMode == 1)
        qvMinute0.volChart.setDrawRedStickFill(AppConfig.stickFillMode == 1)
        qvMinute1.volChart.setDrawRedStickFill(AppConfig.stickFillMode == 1)
        when (chartMode) {
            // In setting mode the second sub-chart follows AppConfig.fuTu, and any
            // non-zero value shows it.
            CHART_MODE_SETTING -> showQv1(AppConfig.fuTu != 0)
            CHART_MODE_SINGLE -> showQv1(false)
            CHART_MODE_DOUBLE -> showQv1(true)
        }
        // Button labels change only when at least four periods exist; otherwise the buttons keep
        // their layout text.
        val list = IndexConfig.getPeriodList(false)
        mZqList.clear()
        mZqList.addAll(list)
        if (mZqList.size >= 4) {
            rb_line0?.text = StockUtil.getPeriodName(mZqList[0])
            rb_line1?.text = StockUtil.getPeriodName(mZqList[1])
            rb_line2?.text = StockUtil.getPeriodName(mZqList[2])
            rb_line3?.text = StockUtil.getPeriodName(mZqList[3])
        }
        LogUtil.debug("code = " + name + " loadData  selected =" + lineType)
        // indexSet runs before the period is selected, and switchPeriod runs it again for that
        // period.
        indexSet()
        // Positions 0 to 3 select a radio button, clearing first so the listener's guard lets the
        // same button reload. Positions 4 to 10 go through switchMinute, where codeType 3 takes
        // the 60 entry for positions 9 and 10. A lineType missing from mZqList gives -1, and
        // nothing is loaded.
        when (mZqList.indexOf(lineType)) {
            0 -> {
                rg_kline?.clearCheck()
                rg_kline?.check(R.id.rb_line0)
            }
            1 -> {
                rg_kline?.clearCheck()
                rg_kline?.check(R.id.rb_line1)
            }
            2 -> {
                rg_kline?.clearCheck()
                rg_kline?.check(R.id.rb_line2)
            }
            3 -> {
                rg_kline?.clearCheck()
                rg_kline?.check(R.id.rb_line3)
            }
            4 -> switchMinute(R.id.tv_3)
            5 -> switchMinute(R.id.tv_5)
            6 -> switchMinute(R.id.tv_15)
            7 -> switchMinute(R.id.tv_30)
            8 -> switchMinute(R.id.tv_60)
            9 -> if (codeType == 3) {
                switchMinute(R.id.tv_60)
            } else {
                switchMinute(R.id.tv_90)
            }
            10 -> if (codeType == 3) {
                switchMinute(R.id.tv_60)
            } else {
                switchMinute(R.id.tv_120)
            }
        }
    }

    /**
     * With the minute panel visible, it reruns netMinute unless that chart is being touched, and
     * returns either way. Otherwise the day data is fetched again only under the condition below.
     */
    fun refresh() {
        if (netMinute != null && ll_minute != null && ll_minute.visibility == View.VISIBLE) {
            if (!minuteChart.touching) {
                netMinute?.run()
            }
            return
        }
        if (!dayChart.touching) {
            // For example, 300 bars with displayFrom 240 and displayNumber 60 end at 300, and a
            // reload runs. After scrolling back to displayFrom 100, no reload runs.
            val displayEnd: Int? = if (dayChart != null) dayChart.displayFrom + dayChart.displayNumber else null
            val size = dayList.datas.size
            // only reload when the chart shows the newest bar
            if (displayEnd != null && displayEnd == size) {
                netDay?.run()
            }
        }
    }

    /**
     * Drops from the end of dayTempList and dayStringList as many rows as were added, which holds
     * only while the added bars are still the last rows. The charts are then rebuilt.
     */
    fun removeAllAddList() {
        val size = mAddList.size
        if (size > 0) {
            mAddList.clear()
            for (i in 0 until size) {
                dayTempList.removeAt(dayTempList.size - 1)
                dayStringList.removeAt(dayStringList.size - 1)
            }
            // -1 lets the average lines run to the last bar again.
            dayChart?.setDrawLineAfterStick(-1)
            initDayChart(dayTempList)
            showIndicator()
        }
    }

    /**
     * Removes only the newest added bar from all three lists and rebuilds the charts.
     */
    fun removeLastAddListBean() {
        val size = mAddList.size
        if (size > 0) {
            mAddList.removeAt(size - 1)
            dayTempList.removeAt(dayTempList.size - 1)
            dayStringList.removeAt(dayStringList.size - 1)
            initDayChart(dayTempList)
            showIndicator()
        }
    }

    /**
     * Hides the period buttons, the second minute sub-chart and the chart labels; nothing in this
     * class shows them again.
     */
    fun showOnlyChart() {
        rg_kline?.visibility = View.GONE
        fl_ft1_minute?.visibility = View.GONE
        tv_minute_chart?.visibility = View.GONE
        tv_day_chart?.visibility = View.GONE
        tv_ft0_minute?.visibility = View.GONE
        tv_ft0_day?.visibility = View.GONE
    }

    fun goToLandscape() {
        goToLandscape(null)
    }

    /**
     * pickSelect becomes the last checked entry; when no entry is checked, it keeps its value from
     * the previous call. The settings link is shown only for indices listed in
     * AppConfig.indexSetList.
     */
    private fun showIndexbottonDialog(filter: (IndexBean) -> Boolean, doAfterVip: (IndexBean) -> Unit) {
        val dialog = PickerDialog(context)
        val view = View.inflate(context, R.layout.dialog_picker_bottom_index, null)
        val indexList = IndexConfig.getAllIndexList(false)
        val list = ArrayList<IndexBean>()
        for (indexBean in indexList) {
            if (filter(indexBean)) {
                list.add(indexBean)
            }
        }
        val wview = view.findViewById<CustomWheelView>(R.id.wheelview)
        val tvset = view.findViewById<TextView>(R.id.tv_sett)
        view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dialog.dismiss() }
        tvset.setOnClickListener {
            if (context != null) {
                ParamSetActivity.start(context, list[wview.currentItem].name)
            }
        }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            val bean = list[wview.currentItem]
            object : ApiTask<Boolean>() {
                override fun doInBackground(): Boolean? {
                    return IndexConfig.checkVip(bean.name)
                }

                override fun onPostExecute(result: Boolean?) {
                    if (result != null && result) {
                        doAfterVip(bean)
                    } else {
                        IndexConfig.openVip(context, bean.name)
                    }
                }
            }.run()
            dialog.dismiss()
        }
        for (i in 0 until list.size) {
            if (list[i].checked) {
                pickSelect = i
            }
        }
        if (StockUtil.isNightMode()) {
            wview.setTextColorCenter(resources.getColor(R.color.title_top_night))
            wview.setDividerColor(resources.getColor(R.color.v2_group_dialog_bg_night))
        } else {
            wview.setTextColorCenter(resources.getColor(R.color.title_top))
            wview.setDividerColor(resources.getColor(R.color.v2_group_dialog_bg))
        }
        wview.setCyclic(false)
        wview.setItemsVisibleCount(5)
        wview.setCenterTextSize(17.0f)
        wview.setOutTextSize(17.0f)
        wview.setLineSpacingMultiplier(3.0f)
        wview.setCurved(false)
        wview.setDiver(false)
        wview.setAdapter(ListWheelAdapter(list))
        wview.currentItem = pickSelect
        wview.setOnItemSelectedListener { index ->
            tvset.visibility = if (AppConfig.indexSetList.contains(list[index].name)) View.VISIBLE else View.INVISIBLE
        }
        if (AppConfig.indexSetList.contains(list[pickSelect].name)) {
            tvset.visibility = View.VISIBLE
        } else {
            tvset.visibility = View.INVISIBLE
        }
        view.post { dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Lists the indices passing filter in a bottom sheet. A tapped index is checked for VIP on a
     * background task: true applies it through doAfterVip, and false sends it to
     * IndexConfig.openVip.
     */
    private fun showIndexBottomSheet(filter: (IndexBean) -> Boolean, doAfterVip: (IndexBean) -> Unit) {
        val dialog = BottomSheetDialog(context)
        val view = View.inflate(context, R.layout.bottow_sheet_index, null)
        val rvIndex = view.findViewById<RecyclerView>(R.id.rvIndex)
        view.findViewById<View>(R.id.ivClose).setOnClickListener { dialog.dismiss() }
        rvIndex.layoutManager = LinearLayoutManager(context)
        val indexList = IndexConfig.getAllIndexList(false)
        val list = ArrayList<IndexBean>()
        for (indexBean in indexList) {
            if (filter(indexBean)) {
                list.add(indexBean)
            }
        }
        val adapter: CommonAdapter<IndexBean> = IndexAdapter(list)
        rvIndex.adapter = adapter
        // position indexes the filtered list, the same list the adapter shows.
        adapter.setOnItemClickListener { position: Int, item: View ->
            val bean = list[position]
            object : ApiTask<Boolean>() {
                override fun doInBackground(): Boolean? {
                    return IndexConfig.checkVip(bean.name)
                }

                override fun onPostExecute(result: Boolean?) {
                    if (result != null && result) {
                        doAfterVip(bean)
                    } else {
                        IndexConfig.openVip(context, bean.name)
                    }
                }
            }.run()
            // The sheet closes at once, before the VIP check returns.
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    private fun initDLJG(qv: QuotaView) {
        object : ApiTask<List<DateValueObject>>() {
            override fun doInBackground(): List<DateValueObject>? {
                return if (TextUtils.equals(lineType, "time")) {
                    KLineChartBuilder.getDljgValues(code, lineType, minuteTempList)
                } else {
                    KLineChartBuilder.getDljgValues(code, lineType, dayStringList)
                }
            }

            override fun onPostExecute(result: List<DateValueObject>?) {
                if (result != null) {
                    qv.setDljgList(result)
                }
            }
        }.run()
    }

    /**
     * Returns the period code at index in mZqList, or defValue when the list is too short. With
     * three periods, index 3 gives "month".
     */
    private fun getLineType(index: Int, defValue: String): String {
        var lineType = defValue
        if (mZqList.size > index) {
            lineType = mZqList[index]
        }
        return lineType
    }

    /**
     * Rebuilds the check boxes and posts EventVpEnable with 0 for intraday and 1 otherwise.
     * Indices whose period does not fit are greyed to alpha 0.9, and indexCbListener refuses
     * those.
     */
    private fun switchPeriod(period: String) {
        indexSet()
        if (TextUtils.equals(period, "time")) {
            EventBus.getDefault().post(EventVpEnable(0))
            for ((key, value) in cbMap) {
                if (value.period == 1) {
                    key.setTextColor(Color.parseColor("#858585"))
                    key.alpha = 0.9f
                    continue
                }
                key.setTextColor(resources.getColorStateList(R.color.rb_index_color_selector))
                key.alpha = 1.0f
            }
        } else {
            EventBus.getDefault().post(EventVpEnable(1))
            for ((key, value) in cbMap) {
                if (value.period == 0) {
                    key.setTextColor(Color.parseColor("#858585"))
                    key.alpha = 0.9f
                    continue
                }
                key.setTextColor(resources.getColorStateList(R.color.rb_index_color_selector))
                key.alpha = 1.0f
            }
        }
        // The panel visibility is set before the fetch, because showIndicator and showIndexChart
        // read ll_minute's visibility when the data arrives.
        if (TextUtils.equals(period, "time")) {
            ll_minute?.visibility = View.VISIBLE
            ll_day?.visibility = View.GONE
            netMinute?.run()
        } else {
            ll_minute?.visibility = View.GONE
            ll_day?.visibility = View.VISIBLE
            netDay?.run()
        }
    }

    /**
     * Copies the raw rows of the visible panel so each loader gets its own list, runs the loader
     * for index, and links the resulting chart to the main chart of the current lineType.
     */
    private fun showIndexChart(index: Int, qv: QuotaView) {
        val isMinute = ll_minute != null && ll_minute.visibility == View.VISIBLE
        val list = ArrayList<List<Long>>()
        if (isMinute) {
            list.addAll(minuteTempList)
        } else {
            list.addAll(dayStringList)
        }
        when (index) {
            // Indices 4 and 10 both load MACD and differ only in the flag passed. Both bind
            // qv.macdChart rather than the chart given to the callback.
            4 -> IndexDataHelper.loadMacd(code, lineType, list, true, qv) { _: GridChart ->
                if (TextUtils.equals(lineType, "time")) {
                    bindMinuteChart(qv.macdChart)
                } else {
                    bindWithDayLine(qv.macdChart)
                }
            }
            5 -> IndexDataHelper.loadYylm(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            6 -> IndexDataHelper.loadIndex6(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            // Index 19 is loaded without a callback, so its chart is not linked to a main chart
            // here.
            19 -> IndexDataHelper.loadIndex19(code, qv)
            29 -> IndexDataHelper.loadColorsStick(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            30 -> IndexDataHelper.loadGdpd(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            8 -> IndexDataHelper.loadIndex8(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            9 -> IndexDataHelper.loadIndex9(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            10 -> IndexDataHelper.loadMacd(code, lineType, list, false, qv) { _: GridChart ->
                if (TextUtils.equals(lineType, "time")) {
                    bindMinuteChart(qv.macdChart)
                } else {
                    bindWithDayLine(qv.macdChart)
                }
            }
            11 -> IndexDataHelper.loadIndex11(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            12 -> IndexDataHelper.loadIndex12(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            // Index 13 (volume) is built in this class: from the raw minute rows, or from
            // dayTempList for the day panel.
            13 -> if (isMinute) {
                initMinuteVolChart(list, qv)
            } else {
                initDayVolChart(dayTempList, qv)
            }
            22 -> IndexDataHelper.loadIndex22(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            23 -> IndexDataHelper.loadIndex23(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            24 -> IndexDataHelper.loadIndex24(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
            25 -> IndexDataHelper.loadIndex25(code, lineType, list, qv) { chart: GridChart ->
                if (TextUtils.equals(lineType, "time")) bindMinuteChart(chart) else bindWithDayLine(chart)
            }
        }
        // Both titles are cleared, so values of the previous data do not stay until the next
        // touch.
        if (isMinute) {
            tvMinuteFu0Title.text = ""
            tvMinuteFu1Title.text = ""
        } else {
            tvDayFu0Title.text = ""
            tvDayFu1Title.text = ""
        }
    }

    /**
     * Selects an intraday K-line period from the popup. Each id maps to a position from 4 to 10 in
     * mZqList with a fixed fallback, and an unknown id keeps the current lineType.
     */
    private fun switchMinute(id: Int) {
        pointMinuteList.clear()
        pointDayList.clear()
        // Unchecking the radio buttons also resets their listener's guard, and the popup label is
        // highlighted in their place.
        rg_kline?.clearCheck()
        ll_minute_select?.setBackgroundResource(R.drawable.rb_indicator_24w_center)
        tv_minute?.setTextColor(resources.getColor(R.color.colorPrimary))
        when (id) {
            R.id.tv_120 -> {
                MobclickAgent.onEvent(context, "quote_detail", "kline_120")
                lineType = getLineType(10, "m120")
            }
            R.id.tv_15 -> {
                MobclickAgent.onEvent(context, "quote_detail", "kline_15")
                lineType = getLineType(6, "m15")
            }
            R.id.tv_3 -> {
                MobclickAgent.onEvent(context, "quote_detail", "kline_3")
                lineType = getLineType(4, "m3")
            }
            R.id.tv_30 -> {
                MobclickAgent.onEvent(context, "quote_detail", "kline_30")
                lineType = getLineType(7, "m30")
            }
            R.id.tv_5 -> {
                MobclickAgent.onEvent(context, "quote_detail", "kline_5")
                lineType = getLineType(5, "m5")
            }
            R.id.tv_60 -> {
                MobclickAgent.onEvent(context, "quote_detail", "kline_60")
                lineType = getLineType(8, "m60")
            }
            R.id.tv_90 -> {
                MobclickAgent.onEvent(context, "quote_detail", "kline_90")
                lineType = getLineType(9, "m90")
            }
        }
        // The popup label shows the chosen period before switchPeriod starts its fetch.
        tv_minute?.text = StockUtil.getPeriodName(lineType)
        switchPeriod(lineType)
        onPeriodChangedListener?.onPeriodChanged(lineType)
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    /**
     * Keeps the two newest sub-charts and links each both ways with minuteChart, and with each
     * other when there are two. Binding A then B gives [A, B], and binding C then gives [B, C].
     * Binding B again keeps [B, C], since a chart already listed is not moved.
     */
    private fun bindMinuteChart(chart: GridChart) {
        if (!minuteViewList.contains(chart)) {
            minuteViewList.add(chart)
        }
        while (minuteViewList.size > 2) {
            minuteViewList.removeAt(0)
        }
        // minuteChart's links are rebuilt from scratch on each call, so it links only to the
        // charts now listed.
        minuteChart?.clearLinkedCharts()
        LogUtil.debug("minuteViewList.size = " + minuteViewList.size)
        if (minuteViewList.size >= 2) {
            val first = minuteViewList[0]
            val second = minuteViewList[1]
            first.clearLinkedCharts()
            first.addLinkedChart(minuteChart)
            first.addLinkedChart(second)
            second.clearLinkedCharts()
            second.addLinkedChart(minuteChart)
            second.addLinkedChart(first)
            minuteChart?.addLinkedChart(first)
            minuteChart?.addLinkedChart(second)
        } else {
            chart.clearLinkedCharts()
            chart.addLinkedChart(minuteChart)
            minuteChart?.addLinkedChart(chart)
        }
    }

    /**
     * For each bar after the first, a copy is made with the previous close as its open. A previous
     * close of 10.2 and a close of 10.0 give open 10.2 and close 10.0. The first bar is used as it
     * is.
     */
    private fun initDayVolChart(result: List<IStickEntity>?, qv: QuotaView) {
        if (result != null && result.size > 0) {
            val list = ArrayList<IStickEntity>()
            val size = result.size
            for (i in 0 until size) {
                if (i > 0) {
                    val current = result[i] as OHLCEntity
                    val previous = result[i - 1] as OHLCEntity
                    // the volume bar colour compares with the previous close
                    list.add(OHLCEntity(previous.close, current.high, current.low, current.close, current.date, current.vol))
                } else {
                    list.add(result[i])
                }
            }
            // The volume chart is linked to the day chart after its data is set.
            qv.setVolData(list)
            bindWithDayLine(qv.volChart)
        }
    }

    fun applySkin() {
        // Reapplies theme colours to both main charts and to the volume, MACD, line and line-stick
        // charts of the minute sub-charts.
        minuteChart.applyColors()
        dayChart.applyColors()
        qvMinute0.volChart.applyColors()
        qvMinute0.macdChart.applyColors()
        qvMinute0.lineChart.applyColors()
        qvMinute0.lineStickChart.applyColors()
        qvMinute1.volChart.applyColors()
        qvMinute1.macdChart.applyColors()
        qvMinute1.lineChart.applyColors()
        qvMinute1.lineStickChart.applyColors()
    }

    /**
     * Points dayList at the given list, sets the chart's lineType, scrolls to the newest bars, and
     * then reloads the main overlay through showDayIndex.
     */
    private fun initDayChart(list: List<IStickEntity>?) {
        if (list != null && list.size > 0) {
            dayList.datas = list
            dayChart.setLineType(lineType)
            if (dayChart != null) {
                // 300 bars with displayNumber 60 give displayFrom 240, and 40 bars give 0.
                val displayFrom = if (list.size - dayChart.displayNumber > 0) {
                    list.size - dayChart.displayNumber
                } else {
                    0
                }
                dayChart.displayFrom = displayFrom
            }
            showDayIndex()
        }
    }

    /**
     * Builds volume bars from row 1 on, with the close divided by 1000. Each bar's open is the
     * close of the bar before it, and the first bar's open is 0, as with the day volume bars.
     */
    private fun initMinuteVolChart(dataList: List<List<Long>>?, qv: QuotaView) {
        if (dataList != null && dataList.size > 0) {
            val list = ArrayList<IStickEntity>()
            val size = dataList.size
            var i = 1
            // The time comes from column 0 only for codeType 1 codes with the time first;
            // otherwise it comes from column 6.
            if (codeType == 1 && StockUtil.isTimeAtFirst(code)) {
                var preClose = 0.0f
                while (i < size) {
                    val item = dataList[i]
                    val time = item[0].toString()
                    val close = item[3].toFloat() / 1000.0f
                    list.add(OHLCEntity(preClose, 0.0f, 0.0f, close, time, item[4]))
                    i++
                    preClose = close
                }
            } else {
                dataList[0][3].toFloat()
                var preClose = 0.0f
                while (i < size) {
                    val item = dataList[i]
                    val close = item[3].toFloat() / 1000.0f
                    val time = item[6].toString()
                    list.add(OHLCEntity(preClose, 0.0f, 0.0f, close, time, item[4]))
                    i++
                    preClose = close
                }
            }
            qv.setVolData(list)
            bindMinuteChart(qv.volChart)
        }
    }

    /**
     * Must run before loadData. It clears the minute data, stores the code and its market type,
     * and creates the chart listeners and fetch tasks that loadData's period switch uses.
     */
    fun setData(name: String, code: String, groupId: Long) {
        minuteData.clear()
        minuteTempList.clear()
        minuteChart?.setMacdLine(null)
        this.name = name
        this.code = code
        curentGroupId = groupId
        codeType = StockUtil.getMarketType(code)
        // The expand button is shown only for code types 0 and 6, and the buy/sell panel starts as
        // AppConfig.show5D says. For other types the panel keeps its current visibility.
        if (codeType != 0 && codeType != 6) {
            iv_expend_right.visibility = View.GONE
        } else {
            iv_expend_right.visibility = View.VISIBLE
            if (AppConfig.show5D) {
                iv_expend_right?.setImageResource(R.mipmap.close_sold_buy)
                soldAndBuy?.visibility = View.VISIBLE
            } else {
                iv_expend_right?.setImageResource(R.mipmap.open_sold_buy)
                soldAndBuy?.visibility = View.GONE
            }
        }
        // initLines runs before initNet, and both read the code stored above.
        initLines()
        initNet()
    }

    /**
     * Day counterpart of bindMinuteChart, with the same rules applied to dayViewList.
     */
    private fun bindWithDayLine(chart: GridChart) {
        if (!dayViewList.contains(chart)) {
            dayViewList.add(chart)
        }
        while (dayViewList.size > 2) {
            dayViewList.removeAt(0)
        }
        dayChart?.clearLinkedCharts()
        LogUtil.debug("dayViewList.size = " + dayViewList.size)
        if (dayViewList.size >= 2) {
            val first = dayViewList[0]
            val second = dayViewList[1]
            first.clearLinkedCharts()
            first.addLinkedChart(dayChart)
            first.addLinkedChart(second)
            second.clearLinkedCharts()
            second.addLinkedChart(dayChart)
            second.addLinkedChart(first)
            dayChart?.addLinkedChart(first)
            dayChart?.addLinkedChart(second)
        } else {
            chart.clearLinkedCharts()
            chart.addLinkedChart(dayChart)
            dayChart?.addLinkedChart(chart)
        }
    }

    private fun setViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

    /**
     * Sends the stock to KlineLandscapeActivity and finishes the hosting activity when the context
     * is one.
     */
    fun goToLandscape(activity: Activity?) {
        val stockDataObject = StockDataObject()
        stockDataObject.setName(name)
        stockDataObject.setCode(code)
        stockDataObject.setLineType(lineType)
        stockDataObject.setSwitchSB(soldAndBuy != null && soldAndBuy.visibility == View.VISIBLE)
        // The KlineTitle event is posted before the stock data and the activity start.
        EventBus.getDefault().post(KLineActivity.KlineTitle(KLineActivity.TYPE_INDEX_CHANGE, 0))
        // Posted as a sticky event, so a subscriber that registers after the landscape activity
        // starts still receives it.
        EventBus.getDefault().postSticky(stockDataObject)
        val intent = Intent(context, KlineLandscapeActivity::class.java)
        intent.putExtra("groupId", curentGroupId)
        context.startActivity(intent)
        MobclickAgent.onEvent(context, "quote_detail", "kline_landscape")
        if (context is Activity) {
            (context as Activity).finish()
        }
    }

    /**
     * Appends a bar locally to dayTempList, and as a raw row to dayStringList, so both stay
     * index-aligned.
     */
    fun addDayChartBean(ohlcEntity: OHLCEntity) {
        mAddList.add(ohlcEntity)
        dayTempList.add(ohlcEntity)
        val list = ArrayList<Long>()
        // Prices are scaled by 1000 and truncated toward zero, the inverse of netDay's division.
        // Columns 5 and 6 are 0.
        list.add((ohlcEntity.open * 1000).toLong())
        list.add((ohlcEntity.high * 1000).toLong())
        list.add((ohlcEntity.low * 1000).toLong())
        list.add((ohlcEntity.close * 1000).toLong())
        // Column 4 holds the volume, as in the fetched rows.
        list.add(ohlcEntity.vol.toLong())
        list.add(0L)
        list.add(0L)
        dayStringList.add(list)
        // average lines are drawn only up to the original bars
        dayChart?.setDrawLineAfterStick(dayTempList.size - mAddList.size)
        initDayChart(dayTempList)
        showIndicator()
    }

    /**
     * Ignores null or empty input. minuteData is cleared and refilled from MinuteChartBuilder
     * before showMinuteIndex appends overlays, so those lines come first, where the position
     * listener reads the price at 0 and the average at 1.
     */
    private fun initMinuteChart(list: List<List<Long>>?) {
        if (list != null && !list.isEmpty()) {
            minuteData.clear()
            val lineEntitys = MinuteChartBuilder.buildMinuteLines(code, list, minuteChart)
            if (!lineEntitys.isEmpty()) {
                minuteData.addAll(lineEntitys)
            }
            showMinuteIndex()
        }
    }

    /**
     * Shows or hides the frame of the second sub-chart in both panels together.
     */
    fun showQv1(show: Boolean) {
        if (show) {
            fl_ft1_minute?.visibility = View.VISIBLE
            fl_ft1_day?.visibility = View.VISIBLE
        } else {
            fl_ft1_minute?.visibility = View.GONE
            fl_ft1_day?.visibility = View.GONE
        }
    }

    /**
     * Shows or hides the row of index check boxes. CheckedChangeListener reads this row's
     * visibility before applying a choice.
     */
    fun showIndexButton(isShow: Boolean) {
        if (isShow) {
            ll_index?.visibility = View.VISIBLE
        } else {
            ll_index?.visibility = View.GONE
        }
    }

    private fun updateTitleTime(code: String, time: String, tongOrIndustry: Boolean, rongOrConcept: Boolean) {}

    /**
     * onPeriodChanged receives the new period code after each switch from a radio button or the
     * popup.
     */
    interface OnPeriodChangedListener {
        fun onPeriodChanged(lineType: String)
    }

    /**
     * Shows the checked index in blue, and the others in the title colour of the night or day
     * theme. The checked flag is read from each IndexBean as given.
     */
    inner class IndexAdapter(dataList: List<IndexBean>) : CommonAdapter<IndexBean>(dataList) {
        override fun fillData(holder: CommonViewHolder, position: Int, bean: IndexBean, viewType: Int) {
            val tvName = holder.getView<TextView>(R.id.tvName)
            if (bean.checked) {
                tvName.setTextColor(resources.getColor(R.color.blue_common))
            } else if (StockUtil.isNightMode()) {
                tvName.setTextColor(resources.getColor(R.color.title_top_night))
            } else {
                tvName.setTextColor(resources.getColor(R.color.title_top))
            }
            tvName.text = StockUtil.getIndicatorName(bean.name)
        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_bottom_index
        }
    }

    /**
     * onMinutePosition gets the raw row at index + 1 of minuteTempList. onDayPosition gets the row
     * at the same index of dayStringList, and a null previous for the first bar.
     */
    interface OnPositionListener {
        fun onIntent()

        fun onMinutePosition(price: DateValueEntity?, average: DateValueEntity?, midValue: Float, data: List<Long>?)

        fun onDayPosition(current: OHLCEntity, previous: OHLCEntity?, data: List<Long>?)
    }

    /**
     * CHART_MODE_ values are the choices for setChartMode, checked in loadData.
     */
    companion object {
        const val CHART_MODE_SETTING = 0
        val FLAG_BIT0 = 1
        val FLAG_BIT1 = 2
        val FLAG_BIT2 = 4
        val FLAG_BIT3 = 8
        const val CHART_MODE_SINGLE = 1
        const val CHART_MODE_DOUBLE = 2

        /**
         * Kept in the companion object, so every StockLineView in the process shares one lineType,
         * and a period chosen in one view applies to the others. resetLineType sets it back to
         * "time".
         */
        var lineType: String = "time"

        fun resetLineType() {
            lineType = "time"
        }
    }
}
