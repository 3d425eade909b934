/*
 * Shows one security's quote screen: a main chart, an optional second comparison chart added
 * through setSearchResult, and a text panel of price, change, open, high, low, volume, amount,
 * turnover and amplitude. initData reads name and code from the arguments, and initNet builds
 * netReal, which fetches a Stock.Quote through StockGrpcClient; setRealInfo then paints the panel
 * and posts a title to KLineActivity over EventBus. While the page is visible, runnableLazy
 * refreshes the charts, executes netReal again and reschedules itself, and setPause stops it. When
 * the user drags a crosshair on the main chart, the panel shows that point's values instead, and
 * live quotes are stored without being painted until the crosshair is cleared.
 */
package app.function

import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View

import androidx.core.widget.NestedScrollView

import app.api.StockGrpcClient
import app.common.NumberFormatUtils
import app.common.StockUtils
import app.quota.AppConfig
import app.util.AppUtils
import app.util.ApiTask
import app.util.Logger

import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.OHLCEntity

import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.market.KLineActivity
import com.syvenex.jrwx.view.QuotaView
import com.syvenex.jrwx.view.StockLineView
import com.syvenex.jrwx.view.skin.MyMinuteLineChart

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout


import org.greenrobot.eventbus.EventBus

import stock.Stock

class EtfLineFragment : KLineFragment() {

    /**
     * Value of sendState once the scroll view has passed the title row, so the activity title
     * shows price, change and percent.
     */
    private val modeCode = 1

    /**
     * Value of sendState while the title row is on screen, so the activity title shows the market
     * code plus icon flags.
     */
    private val modePrice = 2

    /**
     * Each of these getters calls findById on every access, and no view is held in a field.
     */
    private val lineView0 get() = findById<StockLineView>(R.id.lineView0)
    private val lineView1 get() = findById<StockLineView>(R.id.lineView1)
    private val fl_line1 get() = findById<FrameLayout>(R.id.fl_line1)
    private val pfl get() = findById<PtrClassicFrameLayout>(R.id.pfl)
    private val nsv get() = findById<NestedScrollView>(R.id.nsv)
    private val llTitle0 get() = findById<LinearLayout>(R.id.llTitle0)
    private val flTitle1 get() = findById<FrameLayout>(R.id.flTitle1)
    private val iv_expend get() = findById<ImageView>(R.id.iv_expend)
    private val ll_line get() = findById<LinearLayout>(R.id.ll_line)
    private val tvPrice get() = findById<TextView>(R.id.tvPrice)
    private val tvK get() = findById<TextView>(R.id.tvK)
    private val tvIncrease get() = findById<TextView>(R.id.tvIncrease)
    private val tvIncrNum get() = findById<TextView>(R.id.tvIncrNum)
    private val tvG get() = findById<TextView>(R.id.tvG)
    private val tvLow get() = findById<TextView>(R.id.tvLow)
    private val tvVol get() = findById<TextView>(R.id.tvVol)
    private val tvD get() = findById<TextView>(R.id.tvD)
    private val tvClose get() = findById<TextView>(R.id.tvClose)
    private val tvAmout get() = findById<TextView>(R.id.tvAmout)
    private val tvZf get() = findById<TextView>(R.id.tvZf)
    private val tvHsl get() = findById<TextView>(R.id.tvHsl)
    private val tv_line1_price get() = findById<TextView>(R.id.tv_line1_price)
    private val tv_line1_name get() = findById<TextView>(R.id.tv_line1_name)
    private val tv_line1_close get() = findById<TextView>(R.id.tv_line1_close)
    private var name = ""
    private var code = ""
    /**
     * Code of the comparison security chosen in setSearchResult; used by the quote task stored in
     * runnable.
     */
    private var code1 = ""
    /**
     * Filled from the "groupId" argument, which reads as 0 when the key is absent; it stays -1
     * only when there are no arguments at all.
     */
    private var currentGroupId = -1L
    /**
     * Holds the quote task for the second chart; it is null until setSearchResult runs, so the
     * second chart's quote refresh is skipped before then.
     */
    private var runnable: Runnable? = null
    private var netReal: ApiTask<Stock.Quote>? = null
    /**
     * Starts at 0, which matches neither mode, so the first scroll callback always posts a title.
     */
    private var sendState = 0
    /**
     * Bit flags OR-ed in by setRealInfo and sent with the market-code title.
     */
    private var iconState = 0
    /**
     * True while the crosshair is shown. setRealInfo then stores the quote but leaves the panel
     * showing the chart point.
     */
    private var isPosition = false
    /**
     * Lets initNet signal loadComplet(0) only until the first non-null quote has been painted.
     */
    private var isFirst = true
    /**
     * currPrice, changePrice and percentPrice are the formatted strings joined into the collapsed
     * title, in both the scroll listener and setRealInfo.
     */
    private var currPrice = ""
    private var changePrice = ""
    private var percentPrice = ""
    private var activity: KLineActivity? = null
    /**
     * Last non-null quote. The minute crosshair reads open, high, low and previous close from it,
     * and it refills the panel when the crosshair is cleared.
     */
    private var quoteInfo: Stock.Quote? = null
    // 在initEvent中创建
    private var gestureDetector: GestureDetector? = null
    // 定时刷新任务
    private val runnableLazy: Runnable by lazy {
        // One refresh cycle: redraw the main chart; if the second chart is shown, redraw it and
        // rerun its quote task; then execute netReal with a callback that reschedules this same
        // runnable through scheduleRefresh. It is lazy because it refers to itself, and while
        // netReal is still null nothing gets rescheduled.
        Runnable {
            lineView0?.refresh()
            if (fl_line1?.visibility == View.VISIBLE) {
                lineView1?.refresh()
                runnable?.run()
            }
            netReal?.execute2(
                Runnable {
                    StockUtils.scheduleRefresh(
                        userVisibleHint,
                        BaseLazyFragment.sHelper,
                        runnableLazy,
                        code
                    )
                }
            )
        }
    }


    override fun getName(): String? {
        return name
    }

    override fun getCode(): String? {
        return code
    }

    override fun onResume() {
        super.onResume()
        // Full height is used when a comparison chart is open or when the config asks for full
        // mode (lineFullMode == 1).
        val isFullMode = fl_line1.visibility == View.VISIBLE || AppConfig.lineFullMode == 1
        setChartHeight(isFullMode)
    }

    override fun setResume() {
        super.setResume()
        // Starts the periodic cycle and then reloads the charts from scratch. setPause stops the
        // same runnable instance.
        BaseLazyFragment.sHelper.start(runnableLazy)
        //重新初始化图表
        lineView0.loadData()
        if (fl_line1.visibility == View.VISIBLE) {
            //重新初始化图表
            lineView1.loadData()
        }
    }

    override fun refresh() {
        // Runs one cycle at once through refreshChartViews and then restarts the periodic loop.
        activity?.loadComplet(0)
        refreshChartViews()
        BaseLazyFragment.sHelper.start(runnableLazy)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Logger.warn("code =" + code + name + " 当前可见")
            // An empty code means initData has not filled the arguments yet, so starting or
            // stopping the refresh would have no security to work on.
            if (!TextUtils.isEmpty(code)) {
                setResume()
            }
        } else {
            Logger.warn("code =" + code + name + " 不可见")
            if (!TextUtils.isEmpty(code)) {
                setPause()
            }
        }
    }

    override fun getNetTag(): String {
        // Appends the code so each security's tasks carry their own tag. The tag is read when a
        // task is built, so code must already be set by then.
        return super.getNetTag() + code
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_etf
    }

    override fun initView(
        view: View, savedInstanceState: Bundle?,
        inflater: LayoutInflater
    ) {
        // Crosshair callbacks: minute and day points repaint the panel from the chart, and
        // onIntent (the crosshair is cleared) goes back to the live quote.
        lineView0.setOnPositionListener(object : StockLineView.OnPositionListener {
            override fun onMinutePosition(
                data: DateValueEntity?,
                yesterday: DateValueEntity?,
                prevClosePrice: Float,
                customData: List<Long>?
            ) {
                isPosition = true
                setMinutePositionInfo(data, yesterday, prevClosePrice, customData)
            }

            override fun onDayPosition(
                data: OHLCEntity,
                yesterday: OHLCEntity?,
                customData: List<Long>?
            ) {
                isPosition = true
                setDayPositionInfo(data, yesterday, customData)
            }

            override fun onIntent() {
                isPosition = false
                // 清除十字线后，重新填充实时行情数据
                if (quoteInfo != null) {
                    setRealInfo(quoteInfo)
                }
            }
        })
    }

    /**
     * Chart values are passed to formatChange as they are, without the /1000 that quote fields
     * need, so they are already in display units. calcChange returns the change at index 0 and the
     * percent at index 1. Open, high, previous close and low come from quoteInfo, not from the
     * point, while volume and amount come from customData indices 4 and 5, so customData needs at
     * least six entries.
     */
    private fun setMinutePositionInfo(
        data: DateValueEntity?,
        yesterday: DateValueEntity?,
        prevClosePrice: Float,
        customData: List<Long>?
    ) {
        // A missing point leaves the panel as it is.
        data ?: return
        // 实时价格（无涨跌数）
        tvPrice.text = StockUtils.formatChange(code, data.value)
        // 涨跌数 + 涨跌% — 使用 StockUtils.calcChange() 计算
        val result = StockUtils.calcChange(
            data.value, prevClosePrice,
            null, tvIncrNum, tvIncrease, tvK, tvG, tvLow
        )
        tvIncrease.text = "${NumberFormatUtils.formatSigned(result[1].toDouble())}%"
        tvIncrNum.text = StockUtils.formatChange(code, result[0])
        // 开(K)、量(V)、高(G)、额(A)、昨、低
        customData?.let {
            tvK.text = quoteInfo?.let { q -> StockUtils.formatChange(code, q.open / 1000f) }
            tvVol.text = NumberFormatUtils.formatWithUnit(it[4].toDouble())
            tvG.text = quoteInfo?.let { q -> StockUtils.formatChange(code, q.high / 1000f) }
            tvAmout.text = NumberFormatUtils.formatFloatWithUnit(it[5].toFloat())
            tvClose.text = quoteInfo?.let { q -> StockUtils.formatChange(code, q.preClose / 1000f) }
            tvLow.text = quoteInfo?.let { q -> StockUtils.formatChange(code, q.low / 1000f) }
        }
    }

    /**
     * Paints a day-candle point. Change and colour are updated only when a previous candle exists;
     * otherwise those fields keep their earlier text. Colour follows the percent, or is neutral
     * when close is not positive (for example a close of 0).
     */
    private fun setDayPositionInfo(
        data: OHLCEntity?, yesterday: OHLCEntity?,
        customData: List<Long>?
    ) {
        data ?: return
        // 现价 + 涨跌数 + 涨跌幅
        yesterday?.let {
            val result = StockUtils.calcChange(
                data.close,
                it.close,
                null,
                tvPrice,
                tvIncrNum,
                tvIncrease, tvK, tvG, tvD
            )
            tvIncrNum.text = StockUtils.formatChange(code, result[0])
            tvIncrease.text = "${NumberFormatUtils.formatSigned(result[1].toDouble())}%"
            if (data.close > 0) {
                StockUtils.setColorByValue(
                    result[1],
                    tvPrice, tvIncrNum, tvIncrease,
                    tvK, tvG, tvD
                )
            } else {
                StockUtils.setColorByValue(
                    0f,
                    tvPrice, tvIncrNum, tvIncrease,
                    tvK, tvG, tvD
                )
            }
        }
        // 价格单行显示
        tvPrice.maxLines = 1
        tvPrice.text = StockUtils.formatChange(code, data.close)
        // 开(K)、量(V)、高(G)、额(A)
        tvK.text = StockUtils.formatChange(code, data.open)
        tvVol.text = NumberFormatUtils.formatFloatWithUnit(data.vol.toFloat())
        tvG.text = StockUtils.formatChange(code, data.high)
        // Amount is read from customData index 5, so customData needs at least six entries.
        customData?.let {
            tvAmout.text = NumberFormatUtils.formatWithUnit(it[5].toDouble())
        }
        // 昨(Y/Close)、低(D)
        tvClose.text = yesterday?.let { StockUtils.formatChange(code, it.close) }
        tvLow.text = StockUtils.formatChange(code, data.low)
    }

    /**
     * Same steps as runnableLazy, except that netReal is run directly and nothing is rescheduled.
     * It serves pull-to-refresh and refresh(), and setRealInfo ends the pull animation.
     */
    private fun refreshChartViews() {
        lineView0.refresh()
        if (fl_line1.visibility == View.VISIBLE) {
            lineView1.refresh()
            runnable?.run()
        }
        netReal?.run()
    }

    override fun initData() {
        // The host must be a KLineActivity; any other activity makes this cast throw.
        activity = getActivity() as KLineActivity
        pfl.setLastUpdateTimeRelateObject(this)


        pfl.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View, header: View?): Boolean {
                // Pull is judged against nsv rather than the content view passed in, so a pull
                // starts only when the scroll view itself allows it.
                return super.checkCanDoRefresh(frame, nsv, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refreshChartViews()
            }
        })

        val bundle = arguments
        bundle?.let {
            name = it.getString("name") ?: ""
            code = it.getString("code") ?: ""
            it.getBoolean("showMnkx", false)
            currentGroupId = it.getLong("groupId")
        }
        // The main chart gets its security here, so initView's listener and later loadData calls
        // act on this code.
        lineView0.setData(name, code, currentGroupId)
    }

    override fun initEvent() {
        // The listener overrides nothing, so the detector only takes in the title row's touches.
        gestureDetector = GestureDetector(getActivity(), TouchGestureListener())

        llTitle0.setOnTouchListener { v, event ->
            gestureDetector!!.onTouchEvent(event)
            // Returning false leaves the event unconsumed, so the expand and collapse handling on
            // the same row still gets it.
            return@setOnTouchListener false
        }
        // Closing the comparison hides it and returns the main chart to its configured mode, bid
        // and ask panel and height, all driven by lineFullMode.
        tv_line1_close.setOnClickListener {
            fl_line1.visibility = View.GONE
            lineView0.setChartMode(StockLineView.CHART_MODE_SETTING)
            lineView0.isSoldAndBuyShow = AppConfig.lineFullMode != 0
            setChartHeight(AppConfig.lineFullMode != 0)
        }

        // 使用 StockUtils 统一处理展开/收起切换
        StockUtils.setupToggleListeners(llTitle0, flTitle1, iv_expend, nsv)

        // The title switches once scrollY passes the measured title height. sendState makes sure
        // each mode is posted only once per crossing, not on every scroll pixel.
        nsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY,
                                                                                oldScrollX, oldScrollY ->
            if (scrollY > llTitle0.getMeasuredHeight()) {
                if (sendState != modeCode) {
                    // 发送Code与标签
                    EventBus.getDefault().post(
                        KLineActivity.KlineTitle(
                            code, currPrice + " " + changePrice + " " + percentPrice,
                            0,
                            KLineActivity.TYPE_TITLE, KLineActivity.FLAG_NONE
                        )
                    )
                    sendState = modeCode
                }
            } else {
                if (sendState != modePrice) {
                    EventBus.getDefault().post(
                        KLineActivity.KlineTitle(
                            code, StockUtils.toMarketCode(code),
                            0,
                            KLineActivity.TYPE_TITLE, iconState
                        )
                    )
                    sendState = modePrice
                }
            }
        })

        // 第0区周期切换联动第1区刷新
        lineView0.setOnPeriodChangedListener(object : StockLineView.OnPeriodChangedListener {
            // Reloads the second chart when the main chart's period changes, so both charts stay
            // on the same period.
            override fun onPeriodChanged(period: String) {
                if (fl_line1.visibility == View.VISIBLE) {
                    lineView1.loadData()
                }
            }
        })
    }

    override fun initNet() {
        if (isFirst) {
            activity?.loadComplet(0)
        }

        // Each execution gives setRealInfo two calls: a cached-or-live quote is posted to the main
        // thread right away so the panel fills fast, and then a fresh live quote is delivered
        // through onResult.
        netReal = object : ApiTask<Stock.Quote>(getNetTag(), false) {
            override fun doInBackground(): Stock.Quote? {
                val quotes0 = StockGrpcClient.getRealInfoOrCache(code, true)
                AppUtils.postToMain(Runnable { setRealInfo(quotes0) })
                return StockGrpcClient.getRealInfo(code)
            }

            override fun onResult(res: Stock.Quote?) {
                setRealInfo(res)
            }
        }
    }

    override fun setPause() {
        super.setPause()
        BaseLazyFragment.sHelper.stop(runnableLazy)
    }

    override fun getLineView(): StockLineView {
        return lineView0
    }

    override fun getCurrentPrice(): String {
        return currPrice
    }

    override fun setOnFuTouchMoveListener(onMove: QuotaView.OnFuTouchMoveListener) {
        lineView0.setOnFuTouchMoveListener(onMove)
        lineView1.setOnFuTouchMoveListener(onMove)
    }
    private fun setRealInfo(quotes0: Stock.Quote?) {
        // The pull animation is ended before the null check, so it also finishes when the fetch
        // fails.
        pfl ?: return
        if (pfl.isRefreshing) {
            pfl.refreshComplete()
        }
        // A non-null quote is always stored, even under the crosshair, so onIntent can repaint the
        // latest data.
        if (quotes0 != null) {
            this.quoteInfo = quotes0
            if (isPosition) {
                return
            }
            activity?.loadComplet(1)
            // Colours follow the sign of the difference from the previous close, and any field
            // that is not positive gets the neutral colour.
            if (quotes0.close > 0) {
                StockUtils.setColorByValue(
                    quotes0.increase,
                    tvPrice, tvIncrNum, tvIncrease
                )
            } else {
                StockUtils.setColorByValue(0f, tvPrice, tvIncrNum, tvIncrease)
            }
            if (quotes0.open > 0) {
                StockUtils.setColorByValue(
                    quotes0.open - quotes0.preClose, tvK
                )
            } else {
                StockUtils.setColorByValue(0f, tvK)
            }
            if (quotes0.high > 0) {
                StockUtils.setColorByValue(
                    quotes0.high - quotes0.preClose,
                    tvG
                )
            } else {
                StockUtils.setColorByValue(0f, tvG)
            }
            if (quotes0.low > 0) {
                StockUtils.setColorByValue(
                    quotes0.low - quotes0.preClose,
                    tvLow
                )
            } else {
                StockUtils.setColorByValue(0f, tvLow)
            }
            // Quote prices are divided by 1000 and the increase by 1000000. For example, close
            // 12345 and preClose 12000 give 12.345, a change of +0.345 and, with increase 2875000,
            // +2.875%.
            this.currPrice = StockUtils.formatChange(code, quotes0.close / 1000f)
            this.changePrice = NumberFormatUtils.formatSigned(((quotes0.close - quotes0.preClose) / 1000f).toDouble())
            this.percentPrice = NumberFormatUtils.formatSigned((quotes0.increase / 1000000f).toDouble()) + "%"

            // calcChange gets the raw scaled values here, which is why index 0 is divided by 1000
            // below while the percent at index 1 is used as it is.
            var result = StockUtils.calcChange(
                quotes0.close,
                quotes0.preClose
            )
            // 价格单行显示
            tvPrice.maxLines = 1
            tvPrice.text = currPrice
            tvIncrNum.text = StockUtils.formatChange(code, result[0] / 1000f)
            tvIncrease.text = "${NumberFormatUtils.formatSigned(result[1].toDouble())}%"
            if (quotes0.isNew) {
                iconState = iconState or KLineActivity.FLAG_NEW
            }
            if (quotes0.isFinance) {
                iconState = iconState or KLineActivity.FLAG_RONG
            }
            // Repeats the title that matches the current scroll state so it stays current. The
            // market-code branch takes the code from the quote instead of the fragment.
            if (sendState == modeCode) {
                // 发送Code与标签
                EventBus.getDefault().post(
                    KLineActivity.KlineTitle(
                        code, currPrice + " " + changePrice + " " + percentPrice,
                        0,
                        KLineActivity.TYPE_TITLE, KLineActivity.FLAG_NONE
                    )
                )
            } else {
                EventBus.getDefault().post(
                    KLineActivity.KlineTitle(
                        quotes0.code,
                        StockUtils.toMarketCode(code),
                        0,
                        KLineActivity.TYPE_TITLE,
                        iconState
                    )
                )
            }
            tvG.text = StockUtils.formatChange(code, quotes0.high / 1000f)
            tvLow.text = StockUtils.formatChange(code, quotes0.low / 1000f)
            tvK.text = StockUtils.formatChange(code, quotes0.open / 1000f)
            tvClose.text = StockUtils.formatChange(code, quotes0.preClose / 1000f)
            tvAmout.text = NumberFormatUtils.formatWithUnit(quotes0.amount.toDouble())
            // Volume is divided by 100, turnover (toRate2) by 100 and amplitude by 1000 before
            // formatting.
            tvVol.text = NumberFormatUtils.formatStringWithUnit((quotes0.volume / 100f).toString())
            tvHsl.text = NumberFormatUtils.formatFloat2(quotes0.toRate2 / 100f) + "%"
            tvZf.text = NumberFormatUtils.formatWithUnit(quotes0.amplitude.toDouble() / 1000f) + "%"
            isFirst = false
            // 更新分时图的开盘价与最高价
            val chartView = getLineView().findViewById<MyMinuteLineChart>(R.id.minuteChart)
            chartView?.setOpenAndHigh(quotes0.open / 1000f, quotes0.high / 1000f)
        } else {
            // A null quote marks the load as failed (-1) and stops the periodic refresh until it
            // is started again.
            activity?.let {
                it.loadComplet(-1)
                BaseLazyFragment.sHelper.stop(runnableLazy)
            }
        }
    }

    override fun setSearchResult(codeStr: String, nameStr: String) {
        // The market type chosen here decides the panel layout that setRealInfo1 fills for the
        // comparison chart.
        val type = StockUtils.getMarketType(codeStr)
        // When the config is not in full mode, the page still grows to full height to make room
        // for the second chart.
        if (AppConfig.lineFullMode == 0) {
            setChartHeight(true)
        }
        lineView0.setChartMode(StockLineView.CHART_MODE_SINGLE)
        lineView1.setChartMode(StockLineView.CHART_MODE_SINGLE)
        lineView0.isSoldAndBuyShow = false
        lineView0.showIndexButton(false)
        fl_line1.setVisibility(View.VISIBLE)
        this.code1 = codeStr
        lineView1.setData(nameStr, code1, -1)
        tv_line1_name.setText(nameStr)
        lineView1.showOnlyChart()
        lineView1.isSoldAndBuyShow = lineView0.isSoldAndBuyShow
        lineView1.loadData()
        // The ApiTask is kept in the Runnable field so that runnableLazy and refreshChartViews can
        // run it again on each cycle. The first fetch happens right below.
        runnable = object : ApiTask<Stock.Quote>(getNetTag(), false) {
            override fun doInBackground(): Stock.Quote? {
                return StockGrpcClient.getRealInfo(code1)
            }

            override fun onResult(res: Stock.Quote?) {
                setRealInfo1(type, res)
            }
        }
        runnable?.run()
    }

    /**
     * Paints the comparison chart's header and bid and ask panel from its own quote. A null quote
     * changes nothing.
     */
    private fun setRealInfo1(type: Int, quotes0: Stock.Quote?) {
        quotes0 ?: return
        StockUtils.setColorByValue(quotes0.increase, tv_line1_price)
        val price = StockUtils.formatChange(code1, quotes0.close / 1000f)
        // Change and percent use the same scaling as setRealInfo. For example, close 10500 and
        // preClose 10000 give a change of 0.5 shown beside a price of 10.5.
        val change = StockUtils.formatChange(code1, (quotes0.close - quotes0.preClose) / 1000f, true)
        val percent = NumberFormatUtils.formatSigned((quotes0.increase / 1000000f).toDouble()) + "%"
        tv_line1_price.text = "$price ($change $percent)"
        lineView1?.let { view ->
            val chartView = view.findViewById<MyMinuteLineChart>(R.id.minuteChart)
            chartView?.setOpenAndHigh(quotes0.open / 1000f, quotes0.high / 1000f)
        }
        when (type) {
            // Type 1 gets ten fields: high, low, open, previous close, volume, amount, amplitude
            // and the three up, down and equal counts.
            1 -> {
                val line1Info = arrayOf(
                    NumberFormatUtils.formatFloat2(quotes0.high / 1000f),
                    NumberFormatUtils.formatFloat2(quotes0.low / 1000f),
                    NumberFormatUtils.formatFloat2(quotes0.open / 1000f), NumberFormatUtils.formatFloat2(
                        quotes0.preClose / 1000f
                    ),
                    NumberFormatUtils.formatWithUnit((quotes0.volume / 100f).toDouble()),
                    NumberFormatUtils.formatWithUnit(quotes0.amount.toDouble()),
                    NumberFormatUtils.formatFloat2(quotes0.amplitude / 1000f) + "%",
                    quotes0.upperNumer.toString(),
                    quotes0.lowerNumer.toString(),
                    quotes0.equalNumber.toString()
                )
                lineView1.setSoldAndBuy(line1Info)
            }

            // Same layout as type 1, but "-" stands in the amplitude and equal-count slots.
            2 -> {
                val line1Info = arrayOf(
                    NumberFormatUtils.formatFloat2(quotes0.high / 1000f),
                    NumberFormatUtils.formatFloat2(quotes0.low / 1000f),
                    NumberFormatUtils.formatFloat2(quotes0.open / 1000f), NumberFormatUtils.formatFloat2(
                        quotes0.preClose / 1000f
                    ),
                    NumberFormatUtils.formatWithUnit((quotes0.volume / 100f).toDouble()),
                    NumberFormatUtils.formatWithUnit(quotes0.amount.toDouble()),
                    "-",
                    quotes0.upperNumer.toString(),
                    quotes0.lowerNumer.toString(),
                    "-"
                )
                lineView1.setSoldAndBuy(line1Info)
            }

            else -> {
                // 防御askBidList空列表或size不足 — 避免索引越界
                val askBidList = quotes0.askBidListOrBuilderList
                // Five book levels are needed, so the panel is left unchanged when there are fewer
                // than five. Slots 0 to 9 hold asks from level 5 down to level 1, slots 10 to 19
                // hold bids from level 1 up to level 5, and slot 20 holds the previous close. For
                // example, an ask of 12350 becomes 12.35 before formatting.
                if (askBidList != null && askBidList.size > 4) {
                    val sb1Info = arrayOfNulls<String>(21)
                    // 卖5-卖1
                    sb1Info[0] = NumberFormatUtils.formatFloat2(askBidList[4].ask / 1000f)
                    sb1Info[1] = NumberFormatUtils.formatWithUnit(askBidList[4].askVolume / 100.0)
                    sb1Info[2] = NumberFormatUtils.formatFloat2(askBidList[3].ask / 1000f)
                    sb1Info[3] = NumberFormatUtils.formatWithUnit(askBidList[3].askVolume / 100.0)
                    sb1Info[4] = NumberFormatUtils.formatFloat2(askBidList[2].ask / 1000f)
                    sb1Info[5] = NumberFormatUtils.formatWithUnit(askBidList[2].askVolume / 100.0)
                    sb1Info[6] = NumberFormatUtils.formatFloat2(askBidList[1].ask / 1000f)
                    sb1Info[7] = NumberFormatUtils.formatWithUnit(askBidList[1].askVolume / 100.0)
                    sb1Info[8] = NumberFormatUtils.formatFloat2(askBidList[0].ask / 1000f)
                    sb1Info[9] = NumberFormatUtils.formatWithUnit(askBidList[0].askVolume / 100.0)
                    // 买1-买5
                    sb1Info[10] = NumberFormatUtils.formatFloat2(askBidList[0].bid / 1000f)
                    sb1Info[11] = NumberFormatUtils.formatWithUnit(askBidList[0].bidVolume / 100.0)
                    sb1Info[12] = NumberFormatUtils.formatFloat2(askBidList[1].bid / 1000f)
                    sb1Info[13] = NumberFormatUtils.formatWithUnit(askBidList[1].bidVolume / 100.0)
                    sb1Info[14] = NumberFormatUtils.formatFloat2(askBidList[2].bid / 1000f)
                    sb1Info[15] = NumberFormatUtils.formatWithUnit(askBidList[2].bidVolume / 100.0)
                    sb1Info[16] = NumberFormatUtils.formatFloat2(askBidList[3].bid / 1000f)
                    sb1Info[17] = NumberFormatUtils.formatWithUnit(askBidList[3].bidVolume / 100.0)
                    sb1Info[18] = NumberFormatUtils.formatFloat2(askBidList[4].bid / 1000f)
                    sb1Info[19] = NumberFormatUtils.formatWithUnit(askBidList[4].bidVolume / 100.0)
                    sb1Info[20] = NumberFormatUtils.formatFloat2(
                        quotes0.preClose / 1000f
                    )
                    lineView1.setSoldAndBuy(sb1Info)
                }
            }
        }
    }

    /**
     * Resizes the chart area for the current mode, keeping the title row's height out of the
     * layout.
     */
    private fun setChartHeight(isFullMode: Boolean) {
        val titleHeight = resources.getDimensionPixelSize(R.dimen.stock_title_height)
        StockUtils.resizeChart(context, ll_line, isFullMode, lineView0, titleHeight)
    }

    /**
     * Extends SimpleOnGestureListener without overriding anything, so every gesture callback keeps
     * its default result.
     */
    private class TouchGestureListener : GestureDetector.SimpleOnGestureListener()

}
