/*
 * Shows one watch-list group as a landscape table: a fixed name column beside a horizontally
 * scrolling block of quote columns, both drawing from the shared list myStockObjList.
 * netMyStockList syncs the group's codes with the server when a token exists, otherwise uses
 * cached codes, then fetches live quotes and fills the list. Its result posts runnable, which
 * reruns netLineDataList to refresh quotes from cached codes only. Every fill re-applies
 * switchSortMode with the current sortType, so a chosen column order survives each refresh. Header
 * taps cycle the sort, row taps open the landscape K-line screen, the save button stores the
 * displayed order as the group's order, and a rotation whose toOrientation code is 1 closes the
 * screen.
 */
package com.syvenex.jrwx.activity.market

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.MyStockApi
import app.api.StockGrpcClient
import app.cache.StockCache
import app.common.StockUtils
import app.quota.AccessGuard
import app.search.StockColumnAdapter

import app.search.StockNameRecyclerAdapter
import app.search.StockTitleAdapter
import app.quota.AppConfig
import `in`.srain.cube.views.ptr.PtrDefaultHandler

import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.model.EventOwn
import com.syvenex.jrwx.model.MyStockListObject
import com.syvenex.jrwx.model.StockActionObject
import com.syvenex.jrwx.model.StockDataObject
import com.syvenex.jrwx.model.StockInfo
import com.syvenex.jrwx.model.StockObj
import app.util.AppUtils
import app.util.Logger
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.view.PtrLogoFrameLayout
import com.syvenex.jrwx.view.StockLineView
import com.syvenex.jrwx.view.SyncHorizontalScrollView

import `in`.srain.cube.views.ptr.PtrFrameLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import stock.Stock

import java.util.Collections

class AldaZaLandActivity : BaseActivity() {

    /**
     * 0 keeps the order given by hot, 1 sorts the sortMode column high to low, and 2 sorts it low
     * to high. Header taps cycle it 0 → 1 → 2 → 0.
     */
    private var sortType: Int = 0
    private var titleListAdatper: StockTitleAdapter? = null
    private var nameListAdapter: StockNameRecyclerAdapter? = null
    /**
     * Both adapters are built on myStockObjList itself, so every change to that list must be
     * followed by notifyDataSetChanged on both.
     */
    private var nameListAdapter1: StockNameRecyclerAdapter? = null
    private var infoListAdapter1: StockColumnAdapter? = null

    /**
     * Assigned in initNet. onResume and pull-to-refresh both call run() on it, so initNet must
     * have run before the first onResume.
     */
    private lateinit var netMyStockList: ApiTask<List<StockInfo>>
    private lateinit var netLineDataList: ApiTask<MyListObject>
    /**
     * Reads stocksToSave, which the save button replaces with a snapshot just before calling
     * run().
     */
    private var saveStockRunnable: ApiTask<StockActionObject.DataEntity>? = null
    private var stocksToSave: ArrayList<StockInfo> = arrayListOf()
    /**
     * Posted 5000 ms after each resume and removed again in onPause, so the listener only runs
     * while the screen is resumed.
     */
    private val enableOrientationTask: Runnable = Runnable {
        if (orientationListener != null) {
            orientationListener!!.enable()
        }
    }
    /**
     * Start time in ms of the last quote refresh. It begins at 0, so the first call to runnable
     * always passes the throttle.
     */
    private var refreshtime = 0L

    /**
     * Carries the group id the quotes were fetched for, so onResult can drop a result that belongs
     * to another group.
     */
    data class MyListObject(var group: Long, var data: ArrayList<StockInfo>?)


    private var orientationListener: OrientationEventListener? = null

    /**
     * Column code parsed from titleList. It stays -1 until the first header tap; with sortType 1
     * or 2 a value of -1 falls to the else branch and sorts by increase.
     */
    private var sortMode: Int = -1 //当前排序使用的模式

    /**
     * Rows in their current display order. goKline and the save button both read this same order.
     */
    private val myStockObjList = arrayListOf<StockInfo>()

    /**
     * Copy of the latest non-empty list that came from the network. Cache fallbacks clear it and
     * leave it empty.
     */
    private val myStockObjListToCache = arrayListOf<StockInfo>()


    /**
     * Header column codes. A header's position indexes this list, and the code at that position,
     * parsed to Int, becomes sortMode.
     */
    val titleList by lazy {
        StockUtils.getSPGroup()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Only action 3 closes the screen; any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventOwn) {
        if (event.getAction() == 3) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending enable so the listener cannot switch back on after the pause. It also
        // removes pending posts of runnable, so quote refreshes stop until netMyStockList posts
        // runnable again.
        AppUtils.getHandler().removeCallbacks(enableOrientationTask)
        if (orientationListener != null) {
            orientationListener!!.disable()
        }
        AppUtils.getHandler().removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        // Delays enabling the listener by 5 s, so rotation cannot close the screen during the
        // first 5 s after resuming.
        AppUtils.getHandler().postDelayed(enableOrientationTask, 5000)
        // Each resume reloads the group, and a non-null result from that load restarts the
        // periodic refresh.
        netMyStockList.run()
        // Both branches set the same window flags and differ only in the colour resource.
        if (StockUtils.isNightMode()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(R.color.bg_title_theme_night)
            window.navigationBarColor = this.resources.getColor(R.color.bg_title_theme_night)
            window.decorView.setBackgroundColor(this.resources.getColor(R.color.bg_title_theme_night))
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(R.color.bg_title_theme)
            window.navigationBarColor = this.resources.getColor(R.color.bg_title_theme)
            window.decorView.setBackgroundColor(this.resources.getColor(R.color.bg_title_theme))
        }
    }


    override fun onStart() {
        super.onStart()
    }

    protected override fun initData() {
        val intent = intent
        // 0 when there is no intent or no extra. This replaces the -1 the field starts with.
        groupId = if (intent == null) 0 else intent.getLongExtra("groupId", 0)
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation1: Int) {
                // Receives the raw angle reported by OrientationEventListener (0–359, or -1 when
                // unknown). Only the converted code 1 finishes the screen.
                val orientation: Int = AccessGuard.CaptchaSigner.toOrientation(orientation1)
                if (orientation == 1) {
                    finish()
                }
            }
        }
    }

    override fun getNetTag(): String {
        // For group 12 this gives the base tag plus "-12". saveStockRunnable captures the tag when
        // initNet builds it, so groupId must already be set at that point.
        return super.getNetTag() + "-" + groupId
    }

    /**
     * The adapter listeners attach through ?. to adapters created in initView. If initView has not
     * run yet, nothing is attached to them.
     */
    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_change_orientation).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            }
        )
        titleListAdatper?.setOnItemClickListener { position: Int, view: View ->
            val code: String = titleList.get(position)
            // The column with code "18" is not sortable; tapping it leaves sortMode and sortType
            // unchanged.
            if (code == "18") {
                return@setOnItemClickListener
            }
            // toInt throws NumberFormatException if a header code is not numeric.
            sortMode = code.toInt()
            // sortType is shared by all columns, so tapping a new column continues the cycle. For
            // example, one tap on column 0 sets sortType 1; a tap on column 1 then sets 2 and
            // sorts column 1 ascending.
            if (sortType !== 0) {
                if (sortType === 1) {
                    sortType = 2
                } else if (sortType === 2) {
                    sortType = 0
                }
            } else {
                sortType = 1
            }
            switchSortMode(sortType)
        }
        // Rows in the name column and the data column open the same stock for a given position,
        // because both adapters show myStockObjList.
        nameListAdapter1?.setOnItemClickListener { position: Int, v: View ->
            goKline(position)
        }
        infoListAdapter1?.setOnItemClickListener { position: Int, v: View ->
            goKline(position)
        }
        findViewById<TextView>(R.id.rtv_save_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppUtils.showPleaseWait(this@AldaZaLandActivity)
                // new ArrayList copies references only. The background loop therefore iterates a
                // list that a later refresh cannot change, but the hot values it writes land on
                // the same StockInfo objects shown on screen.
                stocksToSave = ArrayList(myStockObjList)
                saveStockRunnable?.run()
            }
        })
    }

    override fun initNet() {
        super.initNet()
        saveStockRunnable = object : ApiTask<StockActionObject.DataEntity>(getNetTag()) {
            override fun doInBackground(): StockActionObject.DataEntity? {
                val stringBuilder: java.lang.StringBuilder = java.lang.StringBuilder()
                // Numbers hot from 1 in display order and builds a code string with a trailing
                // comma. For rows A and B this gives "A,B," with hot 1 and 2, so sortType 0 then
                // reproduces this order.
                var index = 1
                val stocks = stocksToSave
                for (stockInfo in stocks) {
                    stringBuilder.append(stockInfo.code)
                    stringBuilder.append(",")
                    stockInfo.hot = index++
                }
                // The local cache is written before the token check, so the order is stored
                // locally even when no server call follows.
                StockCache.saveStocks(stocks, groupId)
                // The server is called only with a non-empty token and at least one stock;
                // otherwise the task returns null.
                return if (!TextUtils.isEmpty(AppConfig.token)
                    && stocks.size > 0
                ) MyStockApi.fullCreateStocks(
                    AppConfig.token,
                    groupId,
                    stringBuilder.toString(),
                    null
                ) else null
            }

            // The returned value is not inspected. The progress is dismissed, the toast shown and
            // the group reloaded for null results too.
            override fun onResult(aBoolean: StockActionObject.DataEntity?) {
                AppUtils.dismissProgress()
                ToastUtils.showCenteredMessage("已保存当前顺序列表")
                netMyStockList.run()
            }
        }
        // Whichever load task finishes first dismisses this indicator in its onResult.
        AppUtils.showLoadingIndicator(this, true)
        // Quote-only refresh driven by runnable. It never contacts the sync API and takes its
        // codes solely from StockCache.
        netLineDataList =
            object : ApiTask<MyListObject>(false) {
                override fun doInBackground(): MyListObject? {
                    var readInfos: List<Stock.Quote>? = null
                    val data: java.util.ArrayList<StockInfo> = java.util.ArrayList<StockInfo>()
                    // The list is freshly created, so the isEmpty check below always passes and
                    // the codes come from the cache.
                    var cachedCodes: java.util.ArrayList<String> = java.util.ArrayList<String>()
                    if (cachedCodes.isEmpty()) {
                        cachedCodes.addAll(StockCache.getCachedCodes(groupId))
                    }
                    if (cachedCodes.size > 0) {
                        // Rows keep the order of the returned quotes. Quotes with an empty code
                        // are skipped and do not use up a hot number.
                        readInfos = StockGrpcClient.getRealInfos(cachedCodes)
                        if (readInfos != null) {
                            data.clear()
                            var i = 0
                            for (quote in readInfos) {
                                if (!TextUtils.isEmpty(quote.code)) {
                                    val stockInfo: StockInfo = StockInfo()
                                    stockInfo.code = quote.code
                                    stockInfo.name = quote.name
                                    // Prices are divided by 1000; for example, close 12340 becomes
                                    // 12.34. calcChange gets the same close and previous close
                                    // twice: element 1 fills increase and element 0 fills
                                    // increaseE.
                                    stockInfo.price = (quote.close.toFloat() / 1000F)
                                    stockInfo.increase = StockUtils.calcChange(
                                        quote.close.toFloat() / 1000F,
                                        quote.preClose.toFloat() / 1000F
                                    )[1]
                                    stockInfo.increaseE = StockUtils.calcChange(
                                        quote.close.toFloat() / 1000F,
                                        quote.preClose.toFloat() / 1000F
                                    )[0]
                                    // Integer division by 100 drops the remainder; for example,
                                    // 12345 becomes 123. Because vol is a Long, sort mode 7
                                    // compares it without a Float step.
                                    stockInfo.vol = (quote.volume / 100L)

                                    stockInfo.open = (quote.open.toFloat() / 1000F)
                                    stockInfo.close = (quote.close.toFloat() / 1000F)
                                    stockInfo.preClose = (quote.preClose.toFloat() / 1000F)
                                    stockInfo.high = (quote.high.toFloat() / 1000F)
                                    stockInfo.low = (quote.low.toFloat() / 1000F)
                                    stockInfo.upperLimit = (quote.upperLimit.toFloat() / 1000F)
                                    stockInfo.lowerLimit = (quote.lowerLimit.toFloat() / 1000F)
                                    stockInfo.amount = (quote.amount.toFloat())
                                    stockInfo.qtRate = (quote.qtRate.toFloat() / 1000F)
                                    stockInfo.amplitude = (quote.amplitude.toFloat() / 1000F)
                                    // toRate is divided by 10,000,000 rather than 1000.
                                    stockInfo.toRate = (quote.toRate.toFloat() / 10000000F)
                                    stockInfo.avgVol = (quote.avgVol.toFloat())
                                    stockInfo.currency = (quote.currency.toFloat())
                                    stockInfo.peRate = (quote.peRate.toFloat() / 1000F)
                                    stockInfo.inCome = (quote.inCome.toFloat() / 1000F)
                                    // stockVol is price times totalEquity; for example, close
                                    // 12340 and totalEquity 1000 give 12.34 × 1000 = 12340.
                                    stockInfo.stockVol =
                                        ((quote.close.toFloat() / 1000F) * quote.totalEquity.toFloat())
                                    // Here aStockVol multiplies the price by quote.currency with
                                    // no scaling.
                                    stockInfo.aStockVol =
                                        ((quote.close.toFloat() / 1000F) * quote.currency)
                                    stockInfo.isFinance = (quote.isFinance)
                                    stockInfo.isNew = (quote.isNew)

                                    stockInfo.hot = i++
                                    data.add(stockInfo)
                                }
                            }
                        }
                    }
                    // Always returns an object, even when data is empty, tagged with the groupId
                    // in force when the task ran.
                    return MyListObject(groupId, data)
                }

                override fun onResult(myListObject: MyListObject?) {
                    // Ends the pull-to-refresh animation whichever task triggered the reload.
                    if (findViewById<PtrLogoFrameLayout>(R.id.pfl) != null) {
                        findViewById<PtrLogoFrameLayout>(R.id.pfl).refreshComplete()
                    }
                    AppUtils.dismissProgress()
                    // doInBackground above always returns an object, so this branch runs only if
                    // ApiTask itself delivers null. The screen then falls back to cached stocks
                    // and sorts them with the current sortType.
                    if (myListObject == null) {
                        myStockObjList.clear()
                        myStockObjListToCache.clear()
                        val stockInfoList =
                            StockCache.getCachedStocks(groupId)
                        if (stockInfoList != null && stockInfoList.size > 0) {
                            myStockObjList.clear()
                            myStockObjList.addAll(stockInfoList)
                            switchSortMode(sortType)

                        }
                        nameListAdapter1?.notifyDataSetChanged()
                        infoListAdapter1?.notifyDataSetChanged()
                    } else {
                        // A result for another group is dropped and the displayed lists stay as
                        // they were.
                        if (myListObject.group != groupId) {
                            return
                        }
                        val stockObjs: MutableList<StockInfo>? = myListObject.data
                        myStockObjList.clear()
                        myStockObjListToCache.clear()
                        // A non-empty result replaces both lists. An empty one falls back to
                        // cached stocks; if the cache is empty too, both tables show no rows.
                        if (stockObjs != null && stockObjs.size > 0) {
                            myStockObjListToCache.clear()
                            myStockObjListToCache.addAll(stockObjs)
                            myStockObjList.clear()
                            myStockObjList.addAll(stockObjs)
                            switchSortMode(sortType)

                        } else {
                            val stockInfoList =
                                StockCache.getCachedStocks(groupId)
                            if (stockInfoList != null && stockInfoList.size > 0) {
                                myStockObjList.clear()
                                myStockObjList.addAll(stockInfoList)
                                switchSortMode(sortType)
                            }
                        }
                        nameListAdapter1?.notifyDataSetChanged()
                        infoListAdapter1?.notifyDataSetChanged()
                    }
                }
            }
        // Full load used on resume, on pull-to-refresh and after saving: it syncs with the server
        // first, then fetches quotes.
        netMyStockList =
            object : ApiTask<List<StockInfo>>(true) {
                override fun doInBackground(): List<StockInfo>? {
                    var readInfos: List<Stock.Quote>? = null
                    val data: java.util.ArrayList<StockInfo> = java.util.ArrayList<StockInfo>()
                    var cachedCodes: java.util.ArrayList<String> = java.util.ArrayList<String>()
                    // The sync runs only with a token. It sends the cached group version, and only
                    // a result with isRefresh set changes the stored codes and version.
                    if (!TextUtils.isEmpty(AppConfig.token)) {
                        val version: Int =
                            StockCache.getGroupVersion(groupId)
                        val result: MyStockListObject.DataEntity? =
                            MyStockApi.syncStocks(groupId, version)

                        if (result != null && result.isRefresh) {
                            cachedCodes.addAll(result.data)
                            val indexList = arrayListOf<String>()
                            // Collects every code whose market type is 4, duplicates included,
                            // then removes each one. remove drops one occurrence per call, so all
                            // of them go; for example, [A, X, X] becomes [A].
                            for (s in cachedCodes) {
                                if (StockUtils.getMarketType(s) == 4) {
                                    indexList.add(s)
                                }
                            }
                            for (s in indexList) {
                                cachedCodes.remove(s)
                            }
                            // The version and list are stored. If everything was filtered out,
                            // the group's stored stocks are cleared.
                            val codeObjList = arrayListOf<StockObj>()
                            if (!cachedCodes.isEmpty()) {
                                // hot starts at 1 in the order the server returned; for example,
                                // [A, B] gives A 1 and B 2.
                                var hot = 1
                                for (s in cachedCodes) {
                                    val stockObj = StockObj()
                                    stockObj.code = s
                                    stockObj.hot = hot
                                    hot++
                                    codeObjList.add(stockObj)
                                }
                            }
                            StockCache.updateGroupVersion(
                                groupId,
                                result.version
                            )
                            StockCache.saveGroupStocks(
                                codeObjList,
                                groupId
                            )
                        }
                    }
                    // Covers the cases of no token, no refresh, and a sync that left no codes:
                    // each of them reads codes from the cache.
                    if (cachedCodes.isEmpty()) {
                        cachedCodes.addAll(StockCache.getCachedCodes(groupId))
                    }
                    if (cachedCodes.size > 0) {
                        readInfos = StockGrpcClient.getRealInfos(cachedCodes)
                        if (readInfos != null) {
                            data.clear()
                            var i = 0
                            for (quote in readInfos) {
                                if (!TextUtils.isEmpty(quote.code)) {
                                    val stockInfo: StockInfo = StockInfo()
                                    stockInfo.code = quote.code
                                    stockInfo.name = quote.name
                                    stockInfo.price = (quote.close.toFloat() / 1000F)
                                    stockInfo.increase = StockUtils.calcChange(
                                        quote.close.toFloat() / 1000F,
                                        quote.preClose.toFloat() / 1000F
                                    )[1]
                                    stockInfo.increaseE = StockUtils.calcChange(
                                        quote.close.toFloat() / 1000F,
                                        quote.preClose.toFloat() / 1000F
                                    )[0]
                                    stockInfo.vol = (quote.volume / 100L)
                                    // In this loader hot counts from 0 in quote order.
                                    stockInfo.hot = i++

                                    stockInfo.open = (quote.open.toFloat() / 1000F)
                                    stockInfo.close = (quote.close.toFloat() / 1000F)
                                    stockInfo.preClose = (quote.preClose.toFloat() / 1000F)
                                    stockInfo.high = (quote.high.toFloat() / 1000F)
                                    stockInfo.low = (quote.low.toFloat() / 1000F)
                                    stockInfo.upperLimit = (quote.upperLimit.toFloat() / 1000F)
                                    stockInfo.lowerLimit = (quote.lowerLimit.toFloat() / 1000F)
                                    stockInfo.amount = (quote.amount.toFloat())
                                    stockInfo.qtRate = (quote.qtRate.toFloat() / 1000F)
                                    stockInfo.amplitude = (quote.amplitude.toFloat() / 1000F)
                                    stockInfo.toRate = (quote.toRate.toFloat() / 10000000F)
                                    stockInfo.avgVol = (quote.avgVol.toFloat())
                                    stockInfo.currency = (quote.currency.toFloat())
                                    stockInfo.peRate = (quote.peRate.toFloat() / 1000F)
                                    stockInfo.inCome = (quote.inCome.toFloat() / 1000F)
                                    // stockVol is fixed at 0 here, so sort mode 16 ranks every row
                                    // equal until netLineDataList replaces the list.
                                    stockInfo.stockVol =
                                        (0F)
                                    // Here currency is divided by 1000 before multiplying; for
                                    // example, close 12340 and currency 5000 give 12.34 × 5 =
                                    // 61.7.
                                    stockInfo.aStockVol =
                                        ((quote.close.toFloat() / 1000F) * (quote.currency.toFloat() / 1000f))
                                    stockInfo.isFinance = (quote.isFinance)
                                    stockInfo.isNew = (quote.isNew)

                                    data.add(stockInfo)
                                }
                            }
                        }

                    }

                    // Returns the list even when it is empty; this method never returns null.
                    return data
                }

                override fun onResult(stockInfoList: List<StockInfo>?) {
                    if (findViewById<PtrLogoFrameLayout>(R.id.pfl) != null) {
                        findViewById<PtrLogoFrameLayout>(R.id.pfl).refreshComplete()
                    }
                    AppUtils.dismissProgress()
                    // Same cache fallback as in netLineDataList, taken only when ApiTask delivers
                    // null.
                    if (stockInfoList == null) {
                        myStockObjList.clear()
                        myStockObjListToCache.clear()
                        nameListAdapter1?.notifyDataSetChanged()
                        infoListAdapter1?.notifyDataSetChanged()
                        val stockInfoList1 =
                            StockCache.getCachedStocks(groupId)
                        if (stockInfoList1 != null && stockInfoList1.size > 0) {
                            myStockObjList.clear()
                            myStockObjList.addAll(stockInfoList1)
                            nameListAdapter1?.notifyDataSetChanged()
                            infoListAdapter1?.notifyDataSetChanged()
                            switchSortMode(sortType)

                        }
                    } else if (stockInfoList != null) {
                        // The adapters are notified here and again inside switchSortMode, once for
                        // the new rows and once for the sorted order.
                        if (stockInfoList.size > 0) {
                            myStockObjListToCache.clear()
                            myStockObjListToCache.addAll(stockInfoList)
                            myStockObjList.clear()
                            myStockObjList.addAll(stockInfoList)
                            nameListAdapter1?.notifyDataSetChanged()
                            infoListAdapter1?.notifyDataSetChanged()
                            switchSortMode(sortType)
                        } else {
                            val stockInfoList2 =
                                StockCache.getCachedStocks(groupId)
                            if (stockInfoList2 != null && stockInfoList2.size > 0) {
                                myStockObjList.clear()
                                myStockObjList.addAll(stockInfoList2)
                                nameListAdapter1?.notifyDataSetChanged()
                                infoListAdapter1?.notifyDataSetChanged()
                                switchSortMode(sortType)
                            }
                        }
                        // The periodic refresh starts only after a non-null result; onPause
                        // removes it.
                        AppUtils.getHandler().post(runnable)
                    }
                }
            }
    }

    /**
     * 集合重新排序
     */
    private fun switchSortMode(sort: Int) {
        // The header cycle only ever yields sort values 0, 1 or 2, so one of the comparators below
        // is always chosen.
        var comparator1: Comparator<StockInfo>? = null
        // Ascending by hot; for example, hot values 3, 1, 2 end up in the order 1, 2, 3.
        if ((sort == 0)) {
            comparator1 =
                Comparator<StockInfo> { o1, o2 ->
                    val hot1 = o1.hot
                    val hot2 = o2.hot
                    if (hot1 < hot2) {
                        return@Comparator -1
                    } else if (hot1 === hot2) {
                        return@Comparator 0
                    } else {
                        return@Comparator 1
                    }
                }
        } else if (sort === 1) {
            comparator1 =
                Comparator<StockInfo> { o1, o2 ->
                    var numPair1:Pair<Long,Long>? = null
                    // Values are scaled by 1000 and truncated to Long, so differences below 0.001
                    // compare equal; for example, 1.2341 and 1.2349 both become 1234.
                    val scale = 1000
                    when(sortMode){
                        0 -> numPair1 = (o1.price* scale).toLong() to (o2.price* scale).toLong()
                        1 -> numPair1 = (o1.increase* scale).toLong() to (o2.increase* scale).toLong()
                        2 -> numPair1 = (o1.increaseE* scale).toLong() to (o2.increaseE* scale).toLong()
                        3 -> numPair1 = (o1.preClose* scale).toLong() to (o2.preClose* scale).toLong()
                        4 -> numPair1 = (o1.open* scale).toLong() to (o2.open* scale).toLong()
                        5 -> numPair1 = (o1.high* scale).toLong() to (o2.high* scale).toLong()
                        6 -> numPair1 = (o1.low* scale).toLong() to (o2.low* scale).toLong()

                        // vol is already a Long, so it is only multiplied and not converted.
                        7 -> numPair1 = (o1.vol* scale) to (o2.vol* scale)

                        8 -> numPair1 = (o1.amount* scale).toLong() to (o2.amount* scale).toLong()
                        9 -> numPair1 = (o1.qtRate* scale).toLong() to (o2.qtRate* scale).toLong()
                        10 -> numPair1 = (o1.amplitude* scale).toLong() to (o2.amplitude* scale).toLong()
                        11 -> numPair1 = (o1.toRate* scale).toLong() to (o2.toRate* scale).toLong()
                        12 -> numPair1 = (o1.avgVol* scale).toLong() to (o2.avgVol* scale).toLong()
                        13 -> numPair1 = (o1.currency* scale).toLong() to (o2.currency* scale).toLong()
                        14 -> numPair1 = (o1.peRate* scale).toLong() to (o2.peRate* scale).toLong()
                        15 -> numPair1 = (o1.inCome* scale).toLong() to (o2.inCome* scale).toLong()
                        16 -> numPair1 = (o1.stockVol* scale).toLong() to (o2.stockVol* scale).toLong()
                        17 -> numPair1 = (o1.aStockVol* scale).toLong() to (o2.aStockVol* scale).toLong()
                        else -> numPair1 = (o1.increase* scale).toLong() to (o2.increase* scale).toLong()

                    }
                    // Returns -1 when o2's value is smaller, which puts o1 first and gives a
                    // descending order. For example, prices 10.5 and 9.2 become 10500 and 9200, so
                    // 10.5 comes first.
                    if (numPair1.second < numPair1.first){
                        return@Comparator -1
                    }else if (numPair1.second == numPair1.first){
                        return@Comparator 0
                    }else{
                        return@Comparator 1
                    }
                }
        } else if (sort === 2) {
            comparator1 =
                Comparator<StockInfo> { o1, o2 ->
                    var numPair1:Pair<Long,Long>? = null
                    val scale = 1000
                    when(sortMode){
                        0 -> numPair1 = (o1.price* scale).toLong() to (o2.price* scale).toLong()
                        1 -> numPair1 = (o1.increase* scale).toLong() to (o2.increase* scale).toLong()
                        2 -> numPair1 = (o1.increaseE* scale).toLong() to (o2.increaseE* scale).toLong()
                        3 -> numPair1 = (o1.preClose* scale).toLong() to (o2.preClose* scale).toLong()
                        4 -> numPair1 = (o1.open* scale).toLong() to (o2.open* scale).toLong()
                        5 -> numPair1 = (o1.high* scale).toLong() to (o2.high* scale).toLong()
                        6 -> numPair1 = (o1.low* scale).toLong() to (o2.low* scale).toLong()

                        7 -> numPair1 = (o1.vol* scale) to (o2.vol* scale)

                        8 -> numPair1 = (o1.amount* scale).toLong() to (o2.amount* scale).toLong()
                        9 -> numPair1 = (o1.qtRate* scale).toLong() to (o2.qtRate* scale).toLong()
                        10 -> numPair1 = (o1.amplitude* scale).toLong() to (o2.amplitude* scale).toLong()
                        11 -> numPair1 = (o1.toRate* scale).toLong() to (o2.toRate* scale).toLong()
                        12 -> numPair1 = (o1.avgVol* scale).toLong() to (o2.avgVol* scale).toLong()
                        13 -> numPair1 = (o1.currency* scale).toLong() to (o2.currency* scale).toLong()
                        14 -> numPair1 = (o1.peRate* scale).toLong() to (o2.peRate* scale).toLong()
                        15 -> numPair1 = (o1.inCome* scale).toLong() to (o2.inCome* scale).toLong()
                        16 -> numPair1 = (o1.stockVol* scale).toLong() to (o2.stockVol* scale).toLong()
                        17 -> numPair1 = (o1.aStockVol* scale).toLong() to (o2.aStockVol* scale).toLong()
                        else -> numPair1 = (o1.increase* scale).toLong() to (o2.increase* scale).toLong()

                    }
                    // Mirror of the comparator above with the signs swapped, giving an ascending
                    // order.
                    if (numPair1.second < numPair1.first){
                        return@Comparator 1
                    }else if (numPair1.second == numPair1.first){
                        return@Comparator 0
                    }else{
                        return@Comparator -1
                    }
                }
        }
        // Sorts in place the very list both adapters hold, notifies them, and tells the header
        // which column and direction to mark.
        Collections.sort(myStockObjList, comparator1)
        nameListAdapter1?.notifyDataSetChanged()
        infoListAdapter1?.notifyDataSetChanged()
        titleListAdatper?.setSort(sortMode, sortType)

    }

    /**
     * -1 until initData reads the groupId extra from the intent.
     */
    private var groupId = -1L

    /**
     * Throttled refresh: it returns early if fewer than refreshTime seconds have passed since the
     * last start. For example, with refreshTime 5 a call 3000 ms after the last start does
     * nothing.
     */
    private val runnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                Logger.error("可见" + groupId.toString())
                if (System.currentTimeMillis() - refreshtime < AppConfig.refreshTime * 1000) return
                // Runs netLineDataList in the background and passes a callback that hands this
                // same runnable, the main handler and the net tag to scheduleRefresh.
                netLineDataList.runInBackground(object : Runnable{
                    override fun run() {
                        StockUtils.scheduleRefresh(true,AppUtils.getHandler(),runnable,getNetTag())
                    }

                })
                // Stamped when the refresh is launched, not when it finishes, so the throttle
                // counts from the start.
                refreshtime = System.currentTimeMillis()
            }
        }

    }

    /**
     * position indexes the current sorted list, which matches the tapped row because the adapters
     * show that same list.
     */
    fun goKline(position: Int) {
        val nameCodeObjList: ArrayList<KLineActivity.NameCodeObj> =
            arrayListOf<KLineActivity.NameCodeObj>()
        for (i in myStockObjList) {
            nameCodeObjList.add(KLineActivity.NameCodeObj(i.name, i.code))
        }
        // Replaces the shared global list with every row's name and code in display order.
        AppConfig.klineDataList.clear()
        AppConfig.klineDataList.addAll(nameCodeObjList)
        val dataObject: StockDataObject = StockDataObject()
        dataObject.setName(myStockObjList[position].name)
        dataObject.setCode(myStockObjList[position].code)
        dataObject.setLineType(StockLineView.lineType)
        // Posts the title event first, then the sticky data object. postSticky keeps the object
        // for subscribers that register later, such as the started screen.
        EventBus.getDefault().post(
            KLineActivity.KlineTitle(
                KLineActivity.TYPE_TITLE, 0
            )
        )
        EventBus.getDefault().postSticky(dataObject)
        val intent: Intent = Intent(this, KlineLandscapeActivity::class.java)
        intent.putExtra("from", 1)
        intent.putExtra("groupId", groupId)
        startActivity(intent)
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Each horizontal scroll view is set to follow the other, so the header and data columns
        // scroll sideways together.
        findViewById<SyncHorizontalScrollView>(R.id.header_horizontal).setScrollView(
            findViewById<SyncHorizontalScrollView>(
                R.id.data_horizontal
            )
        )
        findViewById<SyncHorizontalScrollView>(R.id.data_horizontal).setScrollView(
            findViewById<SyncHorizontalScrollView>(
                R.id.header_horizontal
            )
        )
        findViewById<RecyclerView>(R.id.hlv_stock_title).setNestedScrollingEnabled(false)
        findViewById<PtrLogoFrameLayout>(R.id.pfl).setLastUpdateTimeRelateObject(this)
        findViewById<PtrLogoFrameLayout>(R.id.pfl).setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // Tests the name list in place of the given content view, so a pull starts a
                // refresh only when the name list is scrolled to its top.
                return super.checkCanDoRefresh(frame, findViewById<RecyclerView>(R.id.rlv_name), header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // A pull runs the full load, including the server sync.
                netMyStockList.run()
            }
        })

        titleListAdatper = StockTitleAdapter(titleList)
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.hlv_stock_title).setLayoutManager(manager)
        findViewById<RecyclerView>(R.id.hlv_stock_title).setAdapter(titleListAdatper)
        // The adapters get myStockObjList itself, not a copy.
        nameListAdapter1 = StockNameRecyclerAdapter(myStockObjList)
        findViewById<RecyclerView>(R.id.rlv_name).setLayoutManager(LinearLayoutManager(this))
        (findViewById<RecyclerView>(R.id.rlv_name).getLayoutManager() as LinearLayoutManager).setAutoMeasureEnabled(
            false
        )
        findViewById<RecyclerView>(R.id.rlv_name).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.rlv_name).setAdapter(nameListAdapter1)

        findViewById<RecyclerView>(R.id.rlv_stock_data).setLayoutManager(LinearLayoutManager(this))
        (findViewById<RecyclerView>(R.id.rlv_stock_data).getLayoutManager() as LinearLayoutManager).setAutoMeasureEnabled(
            false
        )
        findViewById<RecyclerView>(R.id.rlv_stock_data).setNestedScrollingEnabled(false)
        infoListAdapter1 = StockColumnAdapter(myStockObjList, titleList)
        findViewById<RecyclerView>(R.id.rlv_stock_data).setAdapter(infoListAdapter1)

        // Mirrors vertical scrolling between the two lists. Each listener detaches the other
        // before calling scrollBy and reattaches it afterwards, so a forwarded scroll is not sent
        // back. For example, a 30 px scroll on the name list moves the data list by 30 px without
        // firing listener 0 again.
        scrollListeners[0] = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                findViewById<RecyclerView>(R.id.rlv_stock_data).removeOnScrollListener(scrollListeners[1]!!)
                findViewById<RecyclerView>(R.id.rlv_stock_data).scrollBy(dx, dy)
                findViewById<RecyclerView>(R.id.rlv_stock_data).addOnScrollListener(scrollListeners[1]!!)
            }
        }

        scrollListeners[1] = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                findViewById<RecyclerView>(R.id.rlv_name).removeOnScrollListener(scrollListeners[0]!!)
                findViewById<RecyclerView>(R.id.rlv_name).scrollBy(dx, dy)
                findViewById<RecyclerView>(R.id.rlv_name).addOnScrollListener(scrollListeners[0]!!)
            }
        }

        findViewById<RecyclerView>(R.id.rlv_name).addOnScrollListener(scrollListeners[0]!!)
        findViewById<RecyclerView>(R.id.rlv_stock_data).addOnScrollListener(scrollListeners[1]!!)
    }

    /**
     * Index 0 is the name list's listener and index 1 the data list's. initView fills both before
     * attaching either, so the !! accesses hold once initView has run.
     */
    val scrollListeners = arrayOfNulls<RecyclerView.OnScrollListener?>(2)


    protected override fun getLayout(): Int {
        return R.layout.activity_own_stock_land
    }

    override fun applyThemeUI(): Boolean {
        return true
    }

}
