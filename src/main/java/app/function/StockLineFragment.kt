/*
 * Displays one stock's detail page: a main chart, an optional comparison chart, a panel of quote
 * figures, and a web view whose page depends on the selected tab. The netReal task fetches the
 * live quote in the background and hands it to setRealInfo, which fills the text views, the order
 * book and the activity title. The lazily built runnable refreshes the charts and runs that task,
 * and the task's completion callback schedules the same runnable again, so polling continues until
 * sHelper stops it. Touching a chart sets isPosition, and live quotes then leave the panel alone
 * until onIntent restores the last stored quote. setSearchResult opens the comparison chart and
 * gives it a quote task of its own.
 */
package app.function

import com.syvenex.jrwx.activity.cm.WebViewActivity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentTransaction

import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.OHLCEntity
import cn.limc.androidcharts.view.MinuteLineChart

import com.google.android.material.tabs.TabLayout
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.cm.LoginActivity
import com.syvenex.jrwx.activity.market.KLineActivity
import com.syvenex.jrwx.model.StockRelateTopObject
import com.syvenex.jrwx.model.ThemeEvent
import com.syvenex.jrwx.view.QuotaView
import com.syvenex.jrwx.view.StockLineView
import com.syvenex.jrwx.view.WebViewCors
import com.syvenex.jrwx.view.skin.MyMinuteLineChart

import app.util.ApiTask
import app.util.AppUtils
import app.util.Logger
import app.util.ToastUtils

import app.api.H5Urls
import app.api.StockGrpcClient
import app.common.NumberFormatUtils
import app.common.ScreenUtils
import app.common.StockUtils
import app.cache.StockCache
import app.quota.AppConfig
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import stock.Stock

/**
 * A stock detail page built on KLineFragment. It answers the base class's getCode, getName,
 * getLineView and getCurrentPrice from the fields filled here.
 */
class StockLineFragment : KLineFragment() {
    /**
     * Each round refreshes the main chart, and the comparison chart and its quote only while their
     * frame is visible. It then runs netReal through execute2, whose callback passes this same
     * runnable to scheduleRefresh so the next round can be queued. lazy lets the lambda refer to
     * runnable itself. While netReal is null the safe call skips the whole step, so no further
     * round is queued from here.
     */
    private val runnable: Runnable by lazy {
        Runnable {
            lineView0?.refresh()
            val layout = fl_line1
            if (layout != null && layout.visibility == View.VISIBLE) {
                lineView1?.refresh()
                if (netRealRunnable != null) {
                    netRealRunnable?.run()
                }
            }
            netReal?.execute2(Runnable { StockUtils.scheduleRefresh(userVisibleHint, BaseLazyFragment.sHelper, runnable, code) })
        }
    }
    /**
     * Each of these getters calls findById on every access, so nothing is cached and each read
     * reflects the current view tree. The runnable reaches them through safe calls, while most
     * other methods use them directly.
     */
    private val lineView0 get() = findById<StockLineView>(R.id.lineView0)
    private val lineView1 get() = findById<StockLineView>(R.id.lineView1)
    private val fl_line1 get() = findById<FrameLayout>(R.id.fl_line1)
    private val pfl get() = findById<PtrClassicFrameLayout>(R.id.pfl)
    private val wvStock get() = findById<WebViewCors>(R.id.wvStock)
    private val nsv get() = findById<NestedScrollView>(R.id.nsv)
    private val llTitle0 get() = findById<LinearLayout>(R.id.llTitle0)
    private val flTitle1 get() = findById<FrameLayout>(R.id.flTitle1)
    private val iv_expend get() = findById<ImageView>(R.id.iv_expend)
    private val tabLayout get() = findById<TabLayout>(R.id.tabLayout)
    private val ll_line get() = findById<LinearLayout>(R.id.ll_line)
    private val tvPrice get() = findById<TextView>(R.id.tvPrice)
    private val tvK get() = findById<TextView>(R.id.tvK)
    private val tvIncrease get() = findById<TextView>(R.id.tvIncrease)
    private val tvIncrNum get() = findById<TextView>(R.id.tvIncrNum)
    private val tvG get() = findById<TextView>(R.id.tvG)
    private val tvD get() = findById<TextView>(R.id.tvD)
    private val tvZtj get() = findById<TextView>(R.id.tvZtj)
    private val tvZs get() = findById<TextView>(R.id.tvZs)
    private val tvL get() = findById<TextView>(R.id.tvL)
    private val tvJe get() = findById<TextView>(R.id.tvJe)
    private val tvDtj get() = findById<TextView>(R.id.tvDtj)
    private val tvZf get() = findById<TextView>(R.id.tvZf)
    private val tvWrjl get() = findById<TextView>(R.id.tvWrjl)
    private val tvWp get() = findById<TextView>(R.id.tvWp)
    private val tvSyl get() = findById<TextView>(R.id.tvSyl)
    private val tvNp get() = findById<TextView>(R.id.tvNp)
    private val tvMgsy get() = findById<TextView>(R.id.tvMgsy)
    private val tvLtp get() = findById<TextView>(R.id.tvLtp)
    private val tvLb get() = findById<TextView>(R.id.tvLb)
    private val tvHsl get() = findById<TextView>(R.id.tvHsl)
    private val tv_line1_price get() = findById<TextView>(R.id.tv_line1_price)
    private val tv_line1_name get() = findById<TextView>(R.id.tv_line1_name)
    private val tv_line1_close get() = findById<TextView>(R.id.tv_line1_close)
    /**
     * iconState is compared against this value. 2 means the activity title shows the market code,
     * and 1 means it shows the price line.
     */
    private val initialPostion = 2
    /**
     * True while the page is scrolled past the title block. setRealInfo checks it to decide which
     * title to post after each quote.
     */
    private var hadSendPrice = false
    /**
     * Flag bits ORed in from the quote's isNew and isFinance, then sent with the code title.
     * Within this class bits are only ever added, never cleared.
     */
    private var currState = 0
    /**
     * Set by the chart's position callbacks while a point is being inspected. Cleared by onIntent.
     * While it is true, setRealInfo only stores the quote and does not touch the panel.
     */
    private var isPosition = false

    private var gestureDetector: GestureDetector? = null

    /**
     * Filled from the arguments in initData. Until then it is empty, and setUserVisibleHint skips
     * setResume and setPause.
     */
    private var code = ""

    private var activity: KLineActivity? = null
    /**
     * Holds the most recent quote result, including a null one. It is used to restore the panel
     * after a touch and to supply open, high, low and previous close while a minute point is
     * shown.
     */
    private var quoteInfo: Stock.Quote? = null

    /**
     * Cleared on the first successful quote, or when the page becomes visible while visibleFlag is
     * set. initNet reports loadComplet(0) to the activity only while it is still true.
     */
    private var isFirst = true
    private var name = ""
    /**
     * Code of the comparison stock set by setSearchResult. setRealInfo1 formats the comparison
     * prices with it.
     */
    private var currentCode = ""
    private var currentGroupId: Long = -1
    private val infoFragment: InformationFragment? = null
    private val financialFragment: StockFinancialFragment? = null
    private val analyseFragment: StockAnalyseFragment? = null
    private val briefFragment: BriefIntroductionFragment? = null
    /**
     * Main quote task, created in initNet. Until then load and the runnable skip it through safe
     * calls.
     */
    private var netReal: ApiTask<Stock.Quote>? = null
    /**
     * Quote task for the comparison stock, replaced on each setSearchResult call. It is run on
     * each refresh round only while fl_line1 is visible.
     */
    private var netRealRunnable: Runnable? = null
    /**
     * These three strings are kept between quotes so the scroll listener can post the price title
     * without waiting for new data. Each is empty until the first non-null quote arrives.
     */
    private var currPrice = ""
    private var changePrice = ""
    private var percentPrice = ""
    /**
     * Starts at 1, not at initialPostion. The first scroll event near the top therefore posts the
     * code title once and switches the state to 2.
     */
    private var iconState = 1

    private val stockRelateTopList = ArrayList<StockRelateTopObject.ConceptBean>()

    /**
     * Returns an empty string, not null, before initData has read the arguments.
     */
    override fun getCode(): String? {
        return code
    }

    override fun getName(): String? {
        return name
    }

    /**
     * A one-off reload used by pull-to-refresh and refresh(). It runs netReal directly, without
     * the execute2 callback, so this path queues no further round.
     */
    private fun load() {
        lineView0.refresh()
        if (fl_line1.visibility == View.VISIBLE) {
            lineView1.refresh()
            netRealRunnable?.run()
        }
        netReal?.run()
    }

    /**
     * Pairs with the register call in initView, so the theme subscription ends with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads the currently selected tab's page, passing the event's action as themeSet so the
     * page can be forced into day or night form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: ThemeEvent) {
        switchPage(tabLayout.selectedTabPosition, event.action)
    }

    /**
     * The "kline" cache table is cleared off the main thread. The chart gets full height when the
     * comparison chart is visible or lineFullMode is 1.
     */
    override fun onResume() {
        super.onResume()
        AppUtils.runAsync(Runnable {
            StockCache.clearTable("kline")
        })
        setChartHeight(fl_line1.visibility == View.VISIBLE || AppConfig.lineFullMode == 1)
    }

    /**
     * Tells the activity loading has started, reloads once, then restarts the polling runnable.
     */
    override fun refresh() {
        activity?.loadComplet(0)
        load()
        BaseLazyFragment.sHelper.start(runnable)
    }

    /**
     * Visibility drives polling. Becoming visible resumes it, hiding pauses it, and both are
     * skipped while code is still empty.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (visibleFlag && isVisibleToUser) {
            isFirst = false
        }
        if (isVisibleToUser) {
            Logger.error("code =$code$name 当前可见")
            if (!TextUtils.isEmpty(code)) {
                setResume()
            }
        } else {
            Logger.error("code =$code$name 不可见")
            if (!TextUtils.isEmpty(code)) {
                setPause()
            }
        }
    }

    /**
     * Appends the stock code to the base tag, so tasks created for different stock pages carry
     * different tags.
     */
    override fun getNetTag(): String {
        return super.getNetTag() + code
    }

    /**
     * The host must be a KLineActivity, because the as cast throws ClassCastException otherwise.
     */
    override fun initData() {
        val args = arguments
        activity = getActivity() as KLineActivity
        pfl.setLastUpdateTimeRelateObject(this)

        pfl.setPtrHandler(object : PtrDefaultHandler() {

            // Whether a pull may start is judged by the nested scroll view instead of the frame's
            // content, so a refresh only begins when nsv is at its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View, header: View?): Boolean {
                return super.checkCanDoRefresh(frame, nsv, header)
            }

            // The refresh indicator is not closed here. setRealInfo calls refreshComplete when the
            // quote result comes back.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                load()
            }
        })

        // Missing keys fall back to empty strings. getLong returns 0 when groupId is absent, so
        // the -1 default on the field is replaced whenever arguments exist.
        if (args != null) {
            name = args.getString("name") ?: ""
            code = args.getString("code") ?: ""
            currentGroupId = args.getLong("groupId")
            args.getBoolean("showMnkx", false)
        }
        // The main chart must get its code before switchPage, because the first tab's URL is built
        // from code.
        lineView0.setData(name, code, currentGroupId)
        switchPage(0)
    }

    override fun initEvent() {
        // The detector's listener returns false from onDown, and this touch listener returns false
        // as well. Touches on the title therefore still reach the view's own handlers and the
        // toggle listeners.
        this.gestureDetector = GestureDetector(getActivity(), GestureListener())
        llTitle0.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                gestureDetector!!.onTouchEvent(event)
                return false
            }
        })

        StockUtils.setupToggleListeners(llTitle0, flTitle1, iv_expend, nsv)

        // The tab position is passed straight to switchPage, which maps 0 to 4 to pages and any
        // other value to the first page.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                switchPage(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // once the title block scrolls away, the activity title shows the price instead of the code
        nsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > llTitle0.measuredHeight) {
                // The price title is posted only on the change from code state to price state.
                // Later scroll events past the threshold post nothing.
                if (iconState == initialPostion) {
                    EventBus.getDefault().post(KLineActivity.KlineTitle(code, "$currPrice $changePrice $percentPrice", 0L,
                            KLineActivity.TYPE_TITLE, KLineActivity.FLAG_NONE))
                    iconState = 1
                }
                hadSendPrice = true
            } else {
                // On scrolling back above the title height, the code title with currState flags is
                // posted once and the state returns to 2.
                if (iconState != initialPostion) {
                    EventBus.getDefault().post(KLineActivity.KlineTitle(code, StockUtils.toMarketCode(code), 0L,
                            KLineActivity.TYPE_TITLE, currState))
                    iconState = 2
                }
                hadSendPrice = false
            }
        })

        // When the main chart's period changes, the comparison chart, if shown, reloads its data
        // as well.
        lineView0.setOnPeriodChangedListener(object : StockLineView.OnPeriodChangedListener {
            override fun onPeriodChanged(period: String) {
                if (fl_line1.visibility == View.VISIBLE) {
                    lineView1.loadData()
                }
            }
        })
    }

    /**
     * doInBackground fetches a live quote and posts it to the main thread at once. It then returns
     * getRealInfoOrCache, which onResult applies again, so setRealInfo can run twice in one round,
     * the second time with that result.
     */
    override fun initNet() {
        if (activity != null && isFirst) {
            activity?.loadComplet(0)
        }

        netReal = object : ApiTask<Stock.Quote>(getNetTag(), false) {

            override fun doInBackground(): Stock.Quote? {
                val quote = StockGrpcClient.getRealInfo(code, true)
                AppUtils.postToMain(Runnable { setRealInfo(quote) })
                return StockGrpcClient.getRealInfoOrCache(code)
            }

            override fun onResult(info: Stock.Quote?) {
                setRealInfo(info)
            }
        }
    }

    /**
     * Stops polling when the page is hidden. setResume starts it again.
     */
    override fun setPause() {
        super.setPause()
        BaseLazyFragment.sHelper.stop(runnable)
    }

    /**
     * Restarts polling and reloads the main chart, and the comparison chart too when its frame is
     * visible.
     */
    override fun setResume() {
        super.setResume()
        BaseLazyFragment.sHelper.start(runnable)
        lineView0.loadData()
        if (fl_line1.visibility == View.VISIBLE) lineView1.loadData()
        AppUtils.runAsync(Runnable {
            StockCache.clearTable("kline")
        })
    }

    /**
     * The main chart is what the base class and setRealInfo use as the line view. The comparison
     * chart is never returned.
     */
    override fun getLineView(): StockLineView? {
        return lineView0
    }

    /**
     * Empty until setRealInfo has formatted a non-null quote.
     */
    override fun getCurrentPrice(): String {
        return currPrice
    }

    /**
     * Registers for theme events here, and onDestroy unregisters. The close button hides the
     * comparison frame and returns the main chart to setting mode. The buy and sell panel and the
     * full height come back only when lineFullMode is not 0.
     */
    override fun initView(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        EventBus.getDefault().register(this)
        tv_line1_close.setOnClickListener {
            fl_line1.visibility = View.GONE
            lineView0.setChartMode(StockLineView.CHART_MODE_SETTING)
            lineView0.isSoldAndBuyShow = AppConfig.lineFullMode != 0
            setChartHeight(AppConfig.lineFullMode != 0)
        }
        // Both position callbacks set isPosition before filling the panel, so a quote arriving
        // during the touch cannot overwrite the inspected values.
        lineView0.setOnPositionListener(object : StockLineView.OnPositionListener {
            override fun onMinutePosition(data: DateValueEntity?, averageData: DateValueEntity?, mid: Float,
                                          minuteData: List<Long>?) {
                isPosition = true
                setMinutePositionInfo(data, averageData, mid, minuteData)
            }

            override fun onDayPosition(entity: OHLCEntity, preEntity: OHLCEntity?, dayString: List<Long>?) {
                isPosition = true
                setDayPositionInfo(entity, preEntity, dayString)
            }

            // The touch has ended. The last quote is reapplied. If none has arrived yet, the
            // touched values stay until the next quote, which isPosition no longer blocks.
            override fun onIntent() {
                isPosition = false
                if (quoteInfo != null) {
                    setRealInfo(quoteInfo)
                }
            }
        })
        initWebView(wvStock)
    }

    /**
     * The same move listener goes to both charts, so the comparison chart reports moves the same
     * way as the main chart.
     */
    override fun setOnFuTouchMoveListener(onMove: QuotaView.OnFuTouchMoveListener) {
        lineView0.setOnFuTouchMoveListener(onMove)
        lineView1.setOnFuTouchMoveListener(onMove)
    }

    /**
     * The web view's height is the screen height minus the title and bottom bar heights and the
     * bottom key height, and minus the status height too when no navigation bar is found. For
     * example, 2000 px minus 300 minus 100 gives 1600 px.
     */
    private fun initWebView(webView: WebViewCors) {
        val res = resources
        val otherHeight = res.getDimensionPixelSize(R.dimen.page_title_height) +
                res.getDimensionPixelSize(R.dimen.stock_bottom_height)
        val heightPixels = res.displayMetrics.heightPixels
        val layoutParams = webView.layoutParams
        if (ScreenUtils.hasNavigationBar(activity)) {
            layoutParams.height = heightPixels - otherHeight - ScreenUtils.getBottomKeyHeight(activity)
        } else {
            layoutParams.height = heightPixels - otherHeight - ScreenUtils.getStatusHeight(context) -
                    ScreenUtils.getBottomKeyHeight(context)
        }
        Logger.info("resources = " + res.configuration.fontScale + "weview height = ===============" +
                layoutParams.height + "  heightPixels = " + heightPixels + " otherHeight = " + otherHeight +
                " getBottomKeyHeight = " + ScreenUtils.getBottomKeyHeight(activity) + " getStatusHeight=" +
                ScreenUtils.getStatusHeight(context))
        wvStock.layoutParams = layoutParams
        val settings = webView.settings
        settings.javaScriptEnabled = true
        // The page's scripts reach MyJSInterface's annotated methods through the name jsInterface.
        webView.addJavascriptInterface(MyJSInterface(), "jsInterface")
        settings.allowFileAccess = true
        settings.cacheMode = -1
        settings.domStorageEnabled = true
        // Long presses are consumed, so the web view's default long-press handling never runs.
        webView.setOnLongClickListener(View.OnLongClickListener { true })
        webView.webViewClient = WebViewClientImpl()
        // From API 16 cross-domain access goes through the provider variant together with file URL
        // access settings. Older versions use enableCrossDomain.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.enableCrossDomainWithProvider()
            settings.allowUniversalAccessFromFileURLs = true
            settings.allowFileAccessFromFileURLs = true
        } else {
            webView.enableCrossDomain()
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webView.settings.mixedContentMode = 0
            webView.isNestedScrollingEnabled = true
        }
        // the web view only scrolls nested once it has reached the top of the page area
        webView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The threshold adds the status height and key height to the title and bottom bar
                // heights. It is recomputed on every touch because the view's position in the
                // window changes as the page scrolls. For example, with a threshold of 450, a view
                // top at y 1200 disables nested scrolling and one at y 400 enables it.
                val topHeight = res.getDimensionPixelSize(R.dimen.page_title_height) +
                        res.getDimensionPixelSize(R.dimen.stock_bottom_height) +
                        ScreenUtils.getStatusHeight(context) + ScreenUtils.getBottomKeyHeight(context)
                val location = IntArray(2)
                webView.getLocationInWindow(location)
                Logger.info("otherHeight = " + topHeight + "isNestedScrollingEnabled === x = " + location[1] +
                        " === " + (location[1] <= topHeight))
                webView.isNestedScrollingEnabled = location[1] <= topHeight
                // Returning false lets the web view handle the touch normally after the flag is
                // set.
                return false
            }
        })
    }

    /**
     * StockUtils sizes the chart container from the full flag and the stock title height.
     */
    private fun setChartHeight(full: Boolean) {
        val titleHeight = resources.getDimensionPixelSize(R.dimen.stock_title_height)
        StockUtils.resizeChart(context, ll_line, full, lineView0, titleHeight)
    }

    /**
     * Enters comparison mode. Both charts switch to single mode, the main chart loses its buy and
     * sell panel and index button, and the comparison chart shows only its chart and copies the
     * main chart's panel flag. The chart is made full height only when lineFullMode is 0.
     */
    override fun setSearchResult(codeStr: String, nameStr: String) {
        StockUtils.getMarketType(codeStr)
        if (AppConfig.lineFullMode == 0) {
            setChartHeight(true)
        }
        lineView0.setChartMode(StockLineView.CHART_MODE_SINGLE)
        lineView1.setChartMode(StockLineView.CHART_MODE_SINGLE)
        lineView0.isSoldAndBuyShow = false
        lineView0.showIndexButton(false)
        fl_line1.visibility = View.VISIBLE
        currentCode = codeStr
        lineView1.setData(nameStr, currentCode, -1L)
        tv_line1_name.text = nameStr
        lineView1.showOnlyChart()
        lineView1.isSoldAndBuyShow = lineView0.isSoldAndBuyShow
        lineView1.loadData()
        // A new task replaces any earlier one, so only the latest comparison code is polled. It
        // runs once now and again on each refresh round while the frame is visible.
        netRealRunnable = object : ApiTask<Stock.Quote>(getNetTag(), false) {
            override fun doInBackground(): Stock.Quote? {
                return StockGrpcClient.getRealInfo(codeStr, true)
            }

            override fun onResult(info: Stock.Quote?) {
                setRealInfo1(codeStr, info)
            }
        }
        netRealRunnable?.run()
    }

    /**
     * Fills the comparison header and panel. Market types 1 and 2 get a ten-item summary and every
     * other type gets the order book. A null quote changes nothing.
     */
    private fun setRealInfo1(codeStr: String, dataBean: Stock.Quote?) {
        val stockType = StockUtils.getMarketType(codeStr)
        if (dataBean != null) {
            StockUtils.setColorByValue(dataBean.increase, *arrayOf<TextView>(tv_line1_price))
            // Prices arrive as integers divided by 1000, and increase is divided by 1E06. Close
            // 12340 and previous close 12000 give a price of 12.34 and a change of 0.34.
            val price = StockUtils.formatChange(currentCode, dataBean.close / 1000.0f)
            val change = StockUtils.formatChange(currentCode, (dataBean.close - dataBean.preClose) / 1000.0f, true)
            val percent = NumberFormatUtils.formatSigned((dataBean.increase / 1E06f).toDouble()) + "%"
            tv_line1_price.text = "$price ($change $percent)"
            val view1 = lineView1
            if (view1 != null) {
                val chart: MinuteLineChart? = view1.findViewById<MyMinuteLineChart>(R.id.minuteChart)
                chart?.setOpenAndHigh(dataBean.open / 1000.0f, dataBean.high / 1000.0f)
            }
            // Type 2 has the same layout as type 1, but puts "-" in place of amplitude and the
            // last count.
            when (stockType) {
                1 -> {
                    val ss = arrayOf(NumberFormatUtils.formatDecimal(dataBean.high / 1000.0f), NumberFormatUtils.formatDecimal(dataBean.low / 1000.0f),
                            NumberFormatUtils.formatDecimal(dataBean.open / 1000.0f), NumberFormatUtils.formatDecimal(dataBean.preClose / 1000.0f),
                            NumberFormatUtils.formatWithUnit((dataBean.volume / 100.0f).toDouble()),
                            NumberFormatUtils.formatWithUnit(dataBean.amount.toDouble()),
                            NumberFormatUtils.formatDecimal(dataBean.amplitude / 1000.0f) + "%", dataBean.upperNumer.toString(),
                            dataBean.lowerNumer.toString(), dataBean.equalNumber.toString())
                    lineView1.setSoldAndBuy(ss)
                }
                2 -> {
                    val ss = arrayOf(NumberFormatUtils.formatDecimal(dataBean.high / 1000.0f), NumberFormatUtils.formatDecimal(dataBean.low / 1000.0f),
                            NumberFormatUtils.formatDecimal(dataBean.open / 1000.0f), NumberFormatUtils.formatDecimal(dataBean.preClose / 1000.0f),
                            NumberFormatUtils.formatWithUnit((dataBean.volume / 100.0f).toDouble()),
                            NumberFormatUtils.formatWithUnit(dataBean.amount.toDouble()),
                            "-", dataBean.upperNumer.toString(), dataBean.lowerNumer.toString(), "-")
                    lineView1.setSoldAndBuy(ss)
                }
                else -> {
                    // The order book is shown only when at least five levels are present. With
                    // fewer levels the panel keeps its previous values.
                    val mmList = dataBean.askBidListOrBuilderList
                    if (mmList != null && mmList.size > 4) {
                        // five ask levels from the highest down, five bid levels from the best down, then previous close
                        val ss = arrayOf(
                                NumberFormatUtils.formatDecimal(mmList[4].ask / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[4].askVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(mmList[3].ask / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[3].askVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(mmList[2].ask / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[2].askVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(mmList[1].ask / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[1].askVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(mmList[0].ask / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[0].askVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(mmList[0].bid / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[0].bidVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(mmList[1].bid / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[1].bidVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(mmList[2].bid / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[2].bidVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(mmList[3].bid / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[3].bidVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(mmList[4].bid / 1000.0f),
                                NumberFormatUtils.formatWithUnit(mmList[4].bidVolume / 1000.0),
                                NumberFormatUtils.formatDecimal(dataBean.preClose / 1000.0f))
                        lineView1.setSoldAndBuy(ss)
                    }
                }
            }
        }
    }

    /**
     * Shows a touched minute point. data null leaves the panel unchanged. calcChange compares the
     * point's value with mid, and its first two results are shown as the absolute change and the
     * percent.
     */
    private fun setMinutePositionInfo(data: DateValueEntity?, averageData: DateValueEntity?, mid: Float,
                                      minuteData: List<Long>?) {
        if (data == null) {
            return
        }
        tvPrice.text = StockUtils.formatChange(code, data.value)
        val value = data.value
        val views = arrayOf<TextView>(tvIncrNum, tvIncrease, tvK, tvG, tvD)
        val fs = StockUtils.calcChange(value, mid, null, *views)
        tvIncrease.text = NumberFormatUtils.formatSigned(fs[1].toDouble()) + "%"
        tvIncrNum.text = StockUtils.formatChange(code, fs[0])
        // minuteData indexes 4 and 5 go to tvL and tvJe, so the list needs at least six entries.
        // Open, high, previous close and low come from the day's quote, not from the minute, and
        // they are cleared to null text when no quote is stored.
        if (minuteData != null) {
            tvK.text = quoteInfo?.let { StockUtils.formatChange(code, it.open / 1000.0f) }
            tvL.text = NumberFormatUtils.formatWithUnit(minuteData[4].toDouble())
            tvG.text = quoteInfo?.let { StockUtils.formatChange(code, it.high / 1000.0f) }
            tvJe.text = NumberFormatUtils.formatWithUnit(minuteData[5].toDouble())
            tvZs.text = quoteInfo?.let { StockUtils.formatChange(code, it.preClose / 1000.0f) }
            tvD.text = quoteInfo?.let { StockUtils.formatChange(code, it.low / 1000.0f) }
        }
    }

    /**
     * Shows a touched day bar. These values are floats already in display units, so unlike the
     * quote fields they are not divided by 1000.
     */
    private fun setDayPositionInfo(entity: OHLCEntity?, preEntity: OHLCEntity?, dayString: List<Long>?) {
        if (entity == null) {
            return
        }
        // Without a previous bar the change, percent and colours keep their old values and tvZs is
        // cleared. A close of 0 or less forces the neutral colour.
        if (preEntity != null) {
            val fs = StockUtils.calcChange(entity.close, preEntity.close, null,
                    *arrayOf<TextView>(tvPrice, tvIncrNum, tvIncrease, tvK, tvG, tvD))
            tvIncrNum.text = StockUtils.formatChange(code, fs[0])
            tvIncrease.text = NumberFormatUtils.formatSigned(fs[1].toDouble()) + "%"
            if (entity.close > 0) {
                StockUtils.setColorByValue(fs[1], *arrayOf<TextView>(tvPrice, tvIncrNum, tvIncrease, tvK, tvG, tvD))
            } else {
                StockUtils.setColorByValue(0.0f, *arrayOf<TextView>(tvPrice, tvIncrNum, tvIncrease, tvK, tvG, tvD))
            }
        }
        tvPrice.maxLines = 1
        tvPrice.text = StockUtils.formatChange(code, entity.close)
        tvK.text = NumberFormatUtils.formatDecimal(entity.open)
        tvL.text = NumberFormatUtils.formatWithUnit(entity.vol)
        tvG.text = NumberFormatUtils.formatDecimal(entity.high)
        // Index 5 of dayString is shown in tvJe, so the list needs at least six entries when
        // present.
        if (dayString != null) {
            tvJe.text = NumberFormatUtils.formatWithUnit(dayString[5].toDouble())
        }
        tvZs.text = preEntity?.let { NumberFormatUtils.formatDecimal(it.close) }
        tvD.text = NumberFormatUtils.formatDecimal(entity.low)
    }

    /**
     * Applies a quote to the main panel. The quote is always stored first and the pull-to-refresh
     * indicator is closed. During a chart touch nothing else happens, so onIntent can reapply the
     * stored quote later.
     */
    private fun setRealInfo(dataBean: Stock.Quote?) {
        quoteInfo = dataBean
        if (pfl == null) {
            return
        }
        if (pfl.isRefreshing) {
            pfl.refreshComplete()
        }
        if (isPosition) {
            return
        }
        if (dataBean != null) {
            activity?.loadComplet(1)
            // Each field's colour follows its sign against the previous close. A non-positive
            // value, such as an open of 0 before trading, forces the neutral colour.
            if (dataBean.close > 0) {
                StockUtils.setColorByValue(dataBean.increase, *arrayOf<TextView>(tvPrice, tvIncrNum, tvIncrease))
            } else {
                StockUtils.setColorByValue(0.0f, *arrayOf<TextView>(tvPrice, tvIncrNum, tvIncrease))
            }
            if (dataBean.open > 0) {
                StockUtils.setColorByValue(dataBean.open - dataBean.preClose, *arrayOf<TextView>(tvK))
            } else {
                StockUtils.setColorByValue(0.0f, *arrayOf<TextView>(tvK))
            }
            if (dataBean.high > 0) {
                StockUtils.setColorByValue(dataBean.high - dataBean.preClose, *arrayOf<TextView>(tvG))
            } else {
                StockUtils.setColorByValue(0.0f, *arrayOf<TextView>(tvG))
            }
            if (dataBean.low > 0) {
                StockUtils.setColorByValue(dataBean.low - dataBean.preClose, *arrayOf<TextView>(tvD))
            } else {
                StockUtils.setColorByValue(0.0f, *arrayOf<TextView>(tvD))
            }
            // For example, close 12340 with previous close 12000 and increase 2833333 gives
            // currPrice from 12.34, changePrice from 0.34 and percentPrice from 2.833333 followed
            // by %. These same strings are later posted as the price title.
            currPrice = NumberFormatUtils.formatDecimal(dataBean.close / 1000.0f)
            changePrice = NumberFormatUtils.formatSigned(((dataBean.close - dataBean.preClose) / 1000.0f).toDouble())
            percentPrice = NumberFormatUtils.formatSigned((dataBean.increase / 1E06f).toDouble()) + "%"
            val fs = StockUtils.calcChange(dataBean.close, dataBean.preClose)
            tvPrice.maxLines = 1
            tvPrice.text = currPrice
            tvIncrNum.text = NumberFormatUtils.formatDecimal(fs[0] / 1000.0f)
            tvIncrease.text = NumberFormatUtils.formatSigned(fs[1].toDouble()) + "%"
            if (dataBean.isNew) {
                currState = currState or KLineActivity.FLAG_NEW
            }
            if (dataBean.isFinance) {
                currState = currState or KLineActivity.FLAG_RONG
            }
            // In price state the price title is posted. Otherwise the code title is posted with
            // the accumulated flags, and dataBean.code is used for its code field.
            if (hadSendPrice) {
                EventBus.getDefault().post(KLineActivity.KlineTitle(code, "$currPrice $changePrice $percentPrice", 0L,
                        KLineActivity.TYPE_TITLE, KLineActivity.FLAG_NONE))
            } else {
                EventBus.getDefault().post(KLineActivity.KlineTitle(dataBean.code, StockUtils.toMarketCode(code), 0L,
                        KLineActivity.TYPE_TITLE, currState))
            }
            tvK.text = NumberFormatUtils.formatDecimal(dataBean.open / 1000.0f)
            // Volume is divided by 100. ints and outs use Long division by 100L, so a remainder
            // below 100 is dropped before formatting.
            tvL.text = NumberFormatUtils.formatStringWithUnit((dataBean.volume / 100.0f).toString())
            tvG.text = NumberFormatUtils.formatDecimal(dataBean.high / 1000.0f)
            tvJe.text = NumberFormatUtils.formatWithUnit(dataBean.amount.toDouble())
            tvZs.text = NumberFormatUtils.formatDecimal(dataBean.preClose / 1000.0f)
            tvNp.text = NumberFormatUtils.formatWithUnit((dataBean.ints / 100L).toDouble())
            tvLb.text = NumberFormatUtils.formatDecimal(dataBean.qtRate / 1000.0f)
            tvD.text = NumberFormatUtils.formatDecimal(dataBean.low / 1000.0f)
            tvWp.text = NumberFormatUtils.formatWithUnit((dataBean.outs / 100L).toDouble())
            tvSyl.text = NumberFormatUtils.formatDecimal(dataBean.peRate / 1000.0f)
            tvHsl.text = NumberFormatUtils.formatDecimal(dataBean.toRate2 / 100.0f) + "%"
            tvLtp.text = NumberFormatUtils.formatWithUnit(dataBean.currency.toDouble())
            tvZf.text = NumberFormatUtils.formatWithUnit(dataBean.amplitude.toDouble() / 1000.0) + "%"
            tvMgsy.text = NumberFormatUtils.formatDecimal(dataBean.inCome / 1000.0f)
            tvWrjl.text = NumberFormatUtils.formatWithUnit(dataBean.avgVol.toDouble())
            // The limit fields get a fixed up or down colour whenever they are positive, with no
            // comparison to the price.
            if (dataBean.upperLimit > 0) {
                StockUtils.setColorByValue(1.0f, *arrayOf<TextView>(tvZtj))
            } else {
                StockUtils.setColorByValue(0.0f, *arrayOf<TextView>(tvZtj))
            }
            if (dataBean.lowerLimit > 0) {
                StockUtils.setColorByValue(-1.0f, *arrayOf<TextView>(tvDtj))
            } else {
                StockUtils.setColorByValue(0.0f, *arrayOf<TextView>(tvDtj))
            }
            tvZtj.text = NumberFormatUtils.formatDecimal(dataBean.upperLimit / 1000.0f)
            tvDtj.text = NumberFormatUtils.formatDecimal(dataBean.lowerLimit / 1000.0f)
            val mmList = dataBean.askBidListOrBuilderList
            // The order book goes into the main chart only when at least five levels are present.
            // Items run from the fifth ask down to the best ask, then from the best bid down to
            // the fifth bid, and end with the previous close.
            if (mmList != null && mmList.size > 4) {
                // five ask levels from the highest down, five bid levels from the best down, then previous close
                val ss = arrayOf(
                        NumberFormatUtils.formatDecimal(mmList[4].ask / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[4].askVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(mmList[3].ask / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[3].askVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(mmList[2].ask / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[2].askVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(mmList[1].ask / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[1].askVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(mmList[0].ask / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[0].askVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(mmList[0].bid / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[0].bidVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(mmList[1].bid / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[1].bidVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(mmList[2].bid / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[2].bidVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(mmList[3].bid / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[3].bidVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(mmList[4].bid / 1000.0f),
                        NumberFormatUtils.formatWithUnit(mmList[4].bidVolume / 1000.0),
                        NumberFormatUtils.formatDecimal(dataBean.preClose / 1000.0f))
                lineView0.setSoldAndBuy(ss)
            }
            // The chart receives open and high scaled down by 1000, as on the comparison chart.
            val lineView = getLineView()
            if (lineView != null) {
                val chart: MinuteLineChart? = lineView.findViewById<MyMinuteLineChart>(R.id.minuteChart)
                chart?.setOpenAndHigh(dataBean.open / 1000.0f, dataBean.high / 1000.0f)
            }
            isFirst = false
        } else {
            // A null result reports loadComplet(-1) and stops polling, but only when the activity
            // is set. Polling restarts on the next setResume or refresh.
            if (activity != null) {
                activity?.loadComplet(-1)
                BaseLazyFragment.sHelper.stop(runnable)
            }
        }
    }

    // themeSet -1 follows the current theme, 0 forces day and any other value forces night
    private fun switchPage(position: Int, themeSet: Int = -1) {
        // With themeSet -1 the current night mode decides. With 0 the day URLs are used even at
        // night, and any other value picks the dark URLs.
        val night = StockUtils.isNightMode()
        val url: String
        if (if (themeSet != -1) themeSet != 0 else night) {
            // Positions 0 to 4 select one of five pages, and any other position falls back to the
            // first. The stock code is substituted into each URL with String.format.
            url = when (position) {
                0 -> String.format(H5Urls.INFORMATION_BLACK_URL, code)
                1 -> String.format(H5Urls.FINANCIAL_BLACK_URL, code)
                2 -> String.format(H5Urls.SAOLEI_BLACK_URL, code)
                3 -> String.format(H5Urls.JIAN_KUANG_BLACK_URL, code)
                4 -> String.format(H5Urls.GENERAL_BLACK_URL, code)
                else -> String.format(H5Urls.INFORMATION_BLACK_URL, code)
            }
        } else {
            url = when (position) {
                0 -> String.format(H5Urls.INFORMATION_F10_URL, code)
                1 -> String.format(H5Urls.FINANCIAL_F10_URL, code)
                2 -> String.format(H5Urls.SAOLEI_F10_URL, code)
                3 -> String.format(H5Urls.JIAN_KUANG_F10_URL, code)
                4 -> String.format(H5Urls.GENERAL_F10_URL, code)
                else -> String.format(H5Urls.INFORMATION_F10_URL, code)
            }
        }
        wvStock.loadUrl(url)
    }

    /**
     * Adds a hide to the caller's transaction for each non-null fragment whose index differs from
     * position. Position 4 hides all four. Committing the transaction is left to the caller.
     */
    private fun hideAll(ft: FragmentTransaction, position: Int) {
        if (infoFragment != null && position != 0) {
            ft.hide(infoFragment)
        }
        if (financialFragment != null && position != 1) {
            ft.hide(financialFragment)
        }
        if (analyseFragment != null && position != 2) {
            ft.hide(analyseFragment)
        }
        if (briefFragment != null && position != 3) {
            ft.hide(briefFragment)
        }
    }

    /**
     * onDown returns false, and no other gesture callback is overridden.
     */
    internal class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            return false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_line
    }

    /**
     * Only http and https links are loaded, and they stay in this web view. Returning true for
     * every URL means any other scheme, or a URL with no scheme, is dropped.
     */
    internal inner class WebViewClientImpl : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger.error("loading : $url")
            val scheme = Uri.parse(url).scheme?.lowercase()
            if (scheme == "http" || scheme == "https") {
                view.loadUrl(url)
            }
            return true
        }
    }

    /**
     * Binds concept rows. rank is expected to look like "3/40", and a trailing slash is tolerated
     * because trailing empty parts are dropped.
     */
    inner class MyRVAdapter(dataList: List<StockRelateTopObject.ConceptBean>) : BaseRecyclerViewAdapter<StockRelateTopObject.ConceptBean>(dataList) {
        override fun fillData(holder: BaseViewHolder, index: Int, t: StockRelateTopObject.ConceptBean, itemViewType: Int) {
            holder.setText2(R.id.tv0, t.name)
            holder.setText2(R.id.tv1, t.incrate.toString() + "%")
            holder.setText2(R.id.tv2, t.income + "元")
            holder.setText2(R.id.tv3, t.avg + "元")
            val rank = t.ranking
            val rankArray = rank.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (rankArray.size == 2) {
                // Integer division halves the second number. "3/40" compares 3 < 20 and takes the
                // first colour. "15/31" compares 15 < 15, which is false, and takes the second. A
                // part that is not a number makes Integer.valueOf throw.
                if (Integer.valueOf(rankArray[0]) < Integer.valueOf(rankArray[1])/2)
                    holder.setText2(R.id.tv4, Html.fromHtml("<font color=\"#e13939\">" + rankArray[0] + "</font> <font color=\"#666666\">/ " + rankArray[1] + "</font>"))
                else
                    holder.setText2(R.id.tv4, Html.fromHtml("<font color=\"#008222\">" + rankArray[0] + "</font> <font color=\"#666666\">/ " + rankArray[1] + "</font>"))
            }
            // A tap opens the k-line screen with the whole list as name and code pairs, starting
            // at the tapped index.
            holder.itemView.setOnClickListener {
                val list = ArrayList<KLineActivity.NameCodeObj>()
                for (bean in dataList) {
                    list.add(KLineActivity.NameCodeObj(bean.name, bean.code))
                }
                StockUtils.startKLine(activity, index, list)
            }
        }

        override fun getItemType(position: Int): Int {
            return 0
        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.stock_line_rv_item
        }
    }

    /**
     * Page scripts call these methods off the main thread, so every UI action is posted to the
     * main thread.
     */
    inner class MyJSInterface {
        @JavascriptInterface
        fun goToNewWeb(url: String, title: String, needLogin: Boolean) {
            Logger.debug("js goToNewWeb")
            AppUtils.postToMain(Runnable {
                // When a login is required and no token is stored, a toast is shown and the login
                // screen opens instead of the page.
                if (needLogin && TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(MyApplication.instance, "请登录")
                    startActivity(Intent(context, LoginActivity::class.java))
                    return@Runnable
                }
                WebViewActivity.startWithUrl(context, url, title)
            })
        }

        @JavascriptInterface
        fun goToStockV1(stockName: String, code: String, type: String) {
            Logger.debug("js goToStock")
            // Both the name and the code must be non-empty, or the call does nothing.
            if (TextUtils.isEmpty(stockName) || TextUtils.isEmpty(code)) {
                return
            }
            AppUtils.postToMain(Runnable { StockUtils.openKLine(context, stockName, code, type) })
        }

        @JavascriptInterface
        fun goToNewWeb(url: String, title: String) {
            Logger.debug("js goToNewWeb")
            goToNewWeb(url, title, false)
        }

        @JavascriptInterface
        fun goToStockV1(stockName: String, type: String) {
            Logger.debug("js goToStock")
            if (TextUtils.isEmpty(stockName)) {
                return
            }
            // The code is looked up by stock name on the calling thread before posting, and a null
            // code becomes an empty string.
            val obj = StockCache.getSearchStockByName(stockName)
            var code = obj.code
            if (obj.code == null) {
                code = ""
            }
            val code2 = code
            AppUtils.postToMain(Runnable { StockUtils.openKLine(context, stockName, code2, type) })
        }
    }
}
