/*
 * Shows one watchlist group as two side-by-side lists that share stockList and scroll together.
 * Each load, run by netStocks, first syncs the group's codes from the server when logged in and
 * its version changed. It then fetches quotes for the cached codes, converts them to StockInfo in
 * the group's order and caches them, falling back to cached stocks when no quotes arrive.
 * refreshRunnable repeats that load while the page is resumed, and an EventOwn edit event triggers
 * a single load. The row menu pins, removes, regroups or annotates the pressed stock, which
 * menuPosition records between the long press and the action.
 */
package fragment

import com.syvenex.jrwx.activity.market.NoteActivity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.MyStockApi
import app.api.StockGrpcClient
import app.cache.StockCache
import app.common.StockUtils
import app.groupdialog.ChangeGroupDialog
import app.list.BaseViewHolder
import app.quota.AppConfig
import app.search.StockColumnAdapter
import app.search.StockNameRecyclerAdapter
import app.search.StockTitleAdapter
import app.util.ApiTask
import app.util.AppUtils
import app.util.ToastUtils
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.market.KLineActivity
import com.syvenex.jrwx.fragment.BaseFragment
import com.syvenex.jrwx.model.EventOwn
import com.syvenex.jrwx.model.StockInfo
import com.syvenex.jrwx.model.StockObj
import com.syvenex.jrwx.view.SyncHorizontalScrollView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popup.StockMenuPopup

/**
 * One page of the watchlist tab: the stocks of the group in the argument "groupId", with their
 * quotes, in a name column and the data columns in the order set on the edit screen. The stocks
 * are synced from MyStockApi when logged in and read from the cache otherwise; the quotes refresh
 * at the refresh time while the page is shown. A tap on a row opens the K-line pager, a long press
 * the row menu.
 */
class OwnStockFragment : BaseFragment(), StockMenuPopup.ActionListener {

    /**
     * Taken from the "groupId" argument, 0 when there is none; every cache and server call is
     * keyed by it.
     */
    private var groupId = 0L

    /**
     * Both adapters read this one list, so a position means the same stock in the name column, the
     * data columns, the menu and the K-line pager.
     */
    private val stockList = ArrayList<StockInfo>()
    /**
     * The column titles in the edit screen's order; the column adapter gets the same list to
     * choose each row's cells.
     */
    private val titleList = ArrayList<String>()

    private var titleAdapter: StockTitleAdapter? = null
    private var nameAdapter: StockNameRecyclerAdapter? = null
    private var columnAdapter: StockColumnAdapter? = null

    private var menuPopup: StockMenuPopup? = null
    /**
     * -1 until a menu opens; onAction checks it against the list size again, because a reload can
     * shrink the list while the menu is open.
     */
    private var menuPosition = -1

    /**
     * Built in initNet; refreshRunnable and onEvent use it, so they need initNet to have run
     * first.
     */
    private lateinit var netStocks: ApiTask<List<StockInfo>>

    override fun getLayoutId(): Int {
        return R.layout.fragment_own_stock
    }

    override fun initView(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        groupId = arguments?.getLong("groupId") ?: 0L
        EventBus.getDefault().register(this)
        // Each horizontal scroller is tied to the other, so the title row and the data rows scroll
        // sideways together.
        view.findViewById<SyncHorizontalScrollView>(R.id.header_horizontal).setScrollView(view.findViewById(R.id.data_horizontal))
        view.findViewById<SyncHorizontalScrollView>(R.id.data_horizontal).setScrollView(view.findViewById(R.id.header_horizontal))

        titleList.clear()
        titleList.addAll(StockUtils.getSPGroup())
        titleAdapter = StockTitleAdapter(titleList)
        val titleView = view.findViewById<RecyclerView>(R.id.hlv_stock_title)
        titleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        titleView.adapter = titleAdapter

        nameAdapter = object : StockNameRecyclerAdapter(stockList) {
            override fun fillData(holder: BaseViewHolder, pos: Int, item: StockInfo, viewType: Int) {
                super.fillData(holder, pos, item, viewType)
                // The long-press result is showMenu's Boolean, so the press is consumed only for a
                // valid position; pos is refreshed on each rebind after notifyDataSetChanged.
                holder.itemView.setOnLongClickListener { showMenu(pos, it) }
                holder.itemView.setOnClickListener { openKLine(pos) }
            }
        }
        val nameView = view.findViewById<RecyclerView>(R.id.rlv_name)
        nameView.layoutManager = LinearLayoutManager(context)
        nameView.isNestedScrollingEnabled = false
        nameView.adapter = nameAdapter

        columnAdapter = object : StockColumnAdapter(stockList, titleList) {
            override fun fillData(holder: BaseViewHolder, pos: Int, item: StockInfo, viewType: Int) {
                super.fillData(holder, pos, item, viewType)
                holder.itemView.setOnLongClickListener { showMenu(pos, it) }
                holder.itemView.setOnClickListener { openKLine(pos) }
            }
        }
        val dataView = view.findViewById<RecyclerView>(R.id.rlv_stock_data)
        dataView.layoutManager = LinearLayoutManager(context)
        dataView.isNestedScrollingEnabled = false
        dataView.adapter = columnAdapter
    }

    override fun initData() {
    }

    override fun initNet() {
        netStocks = object : ApiTask<List<StockInfo>>(getLazyKey()) {
            override fun doInBackground(): List<StockInfo>? {
                // Logged in, the group's codes come from the server when its version changed, and
                // replace the cached ones in the server's order.
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    // The cached version goes to the server, and its reply's isRefresh says
                    // whether the code list changed.
                    val result = MyStockApi.syncStocks(groupId, StockCache.getGroupVersion(groupId))
                    if (result != null && result.isRefresh && result.data != null) {
                        val codeObjList = ArrayList<StockObj>()
                        // Ranks are numbered from 1 in the server's order, e.g. codes [a, b] get
                        // hot 1 and 2.
                        var hot = 1
                        for (code in result.data) {
                            val stockObj = StockObj()
                            stockObj.code = code
                            stockObj.hot = hot++
                            codeObjList.add(stockObj)
                        }
                        StockCache.updateGroupVersion(groupId, result.version)
                        StockCache.saveGroupStocks(codeObjList, groupId)
                    }
                }
                val data = ArrayList<StockInfo>()
                val codes = StockCache.getCachedCodes(groupId)
                // With no cached codes, no quote call is made, and the cached stocks are used
                // below.
                if (codes.size > 0) {
                    val quotes = StockGrpcClient.getRealInfos(codes)
                    if (quotes != null) {
                        for (quote in quotes) {
                            // Quotes without a code are skipped, because they could not be ranked
                            // or opened.
                            if (TextUtils.isEmpty(quote.code)) {
                                continue
                            }
                            val stockInfo = StockInfo()
                            stockInfo.code = quote.code
                            stockInfo.name = quote.name
                            // Quote prices arrive scaled by 1000, e.g. close 12340 becomes 12.34;
                            // calcChange's result puts the value for increaseE at index 0 and for
                            // increase at index 1.
                            stockInfo.price = quote.close.toFloat() / 1000F
                            val change = StockUtils.calcChange(quote.close.toFloat() / 1000F, quote.preClose.toFloat() / 1000F)
                            stockInfo.increase = change[1]
                            stockInfo.increaseE = change[0]
                            // Integer division drops the remainder, e.g. 12345 becomes 123.
                            stockInfo.vol = quote.volume / 100L
                            stockInfo.open = quote.open.toFloat() / 1000F
                            stockInfo.close = quote.close.toFloat() / 1000F
                            stockInfo.preClose = quote.preClose.toFloat() / 1000F
                            stockInfo.high = quote.high.toFloat() / 1000F
                            stockInfo.low = quote.low.toFloat() / 1000F
                            stockInfo.upperLimit = quote.upperLimit.toFloat() / 1000F
                            stockInfo.lowerLimit = quote.lowerLimit.toFloat() / 1000F
                            stockInfo.amount = quote.amount.toFloat()
                            stockInfo.qtRate = quote.qtRate.toFloat() / 1000F
                            stockInfo.amplitude = quote.amplitude.toFloat() / 1000F
                            // The raw turnover value is divided by 10,000,000 rather than 1000.
                            stockInfo.toRate = quote.toRate.toFloat() / 10000000F
                            stockInfo.avgVol = quote.avgVol.toFloat()
                            stockInfo.currency = quote.currency.toFloat()
                            stockInfo.peRate = quote.peRate.toFloat() / 1000F
                            stockInfo.inCome = quote.inCome.toFloat() / 1000F
                            // Both values are the price times a share count: totalEquity here,
                            // currency for aStockVol.
                            stockInfo.stockVol = quote.close.toFloat() / 1000F * quote.totalEquity.toFloat()
                            stockInfo.aStockVol = quote.close.toFloat() / 1000F * quote.currency.toFloat()
                            stockInfo.isFinance = quote.isFinance
                            stockInfo.isNew = quote.isNew
                            // The group's order is the order of its cached codes.
                            stockInfo.hot = codes.indexOf(quote.code) + 1
                            data.add(stockInfo)
                        }
                        data.sortBy { it.hot }
                        // Names and the last prices are kept, for the edit screen and for a start
                        // without the quote service.
                        StockCache.saveStocks(data, groupId)
                    }
                }
                // This covers no codes, a failed quote call and quotes that were all skipped.
                if (data.isEmpty()) {
                    data.addAll(StockCache.getCachedStocks(groupId))
                }
                return data
            }

            override fun onResult(result: List<StockInfo>?) {
                // If the page's view was destroyed during the load, the result is dropped.
                if (view == null) {
                    return
                }
                // A null result keeps the rows shown, but the empty label and the add-button event
                // still follow the current list.
                if (result != null) {
                    stockList.clear()
                    stockList.addAll(result)
                }
                refreshList()
                view?.findViewById<TextView>(R.id.tv_empty)?.visibility = if (stockList.isEmpty()) View.VISIBLE else View.GONE
                // The tab's add button shows for the page on screen when its group is empty.
                if (isResumed) {
                    EventBus.getDefault().post(EventOwn(EventOwn.EVENT_STOCK_SEARCH_SHOW, stockList.isEmpty()))
                }
            }
        }
    }

    /**
     * Redraws the rows from the loaded stocks.
     */
    fun refreshList() {
        nameAdapter?.notifyDataSetChanged()
        columnAdapter?.notifyDataSetChanged()
    }

    override fun setResume() {
        super.setResume()
        // Removing before posting keeps only one refresh loop running when resume is reached more
        // than once.
        AppUtils.getHandler().removeCallbacks(refreshRunnable)
        AppUtils.getHandler().post(refreshRunnable)
    }

    override fun onResume() {
        super.onResume()
        setResume()
    }

    override fun setPause() {
        super.setPause()
        // Pausing ends the loop and closes any open row menu, whose position could go stale.
        AppUtils.getHandler().removeCallbacks(refreshRunnable)
        menuPopup?.dismiss()
    }

    override fun onDestroyView() {
        // This undoes initView's registration and stops a pending refresh before the view is gone.
        EventBus.getDefault().unregister(this)
        AppUtils.getHandler().removeCallbacks(refreshRunnable)
        super.onDestroyView()
    }

    /**
     * Loads the group and its quotes, then runs again at the refresh time while the page is shown.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            // Only the page on screen loads: the pager keeps its neighbours created but not resumed.
            if (!isResumed || view == null) {
                return
            }
            // The next run is scheduled only after the load completes, so two loads never overlap;
            // scheduleRefresh gets this runnable and the current resume state.
            netStocks.runInBackground {
                StockUtils.scheduleRefresh(isResumed, AppUtils.getHandler(), this, getLazyKey())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventOwn) {
        // The stocks of a group changed (edit screen, search, row menu): the page loads again.
        if (event.action == EventOwn.EVENT_STOCK_EDITE && view != null) {
            // This is a single load; the refresh loop keeps its own timing.
            netStocks.run()
        }
    }

    /**
     * Opens the K-line pager on the tapped stock, with the group's stocks to swipe through.
     */
    private fun openKLine(position: Int) {
        // The pager list follows the row order, so position selects the tapped stock.
        val list = ArrayList<KLineActivity.NameCodeObj>()
        for (stock in stockList) {
            list.add(KLineActivity.NameCodeObj(stock.name, stock.code))
        }
        StockUtils.startKLine(requireContext(), position, list, false, groupId)
    }

    private fun showMenu(position: Int, anchor: View): Boolean {
        if (position < 0 || position >= stockList.size) {
            return false
        }
        menuPosition = position
        menuPopup?.dismiss()
        menuPopup = StockMenuPopup(requireContext(), this)
        // The x offset centres the popup over the row (width 300, popup 200 gives 50); the y
        // offset lifts it above the row (height 60, popup 80 gives -140).
        menuPopup!!.showAsDropDown(anchor, (anchor.width - menuPopup!!.getContentWidth()) / 2, -anchor.height - menuPopup!!.getContentHeight())
        return true
    }

    override fun onAction(action: Int, view: View) {
        menuPopup?.dismiss()
        // A reload since the long press may have shortened the list.
        if (menuPosition < 0 || menuPosition >= stockList.size) {
            return
        }
        val stockInfo = stockList[menuPosition]
        when (action) {
            // 置顶: the stock moves to the top, and the group's order is saved.
            0 -> {
                // The stock moves to the top, then every stock is renumbered from 1 and the codes
                // are joined with a trailing comma, e.g. "a,b,".
                stockList.remove(stockInfo)
                stockList.add(0, stockInfo)
                refreshList()
                val stocks = StringBuilder()
                var index = 1
                for (stock in stockList) {
                    stocks.append(stock.code).append(",")
                    stock.hot = index++
                }
                // The copy fixes the order as it is now for the background save.
                val order = ArrayList(stockList)
                object : ApiTask<Boolean>(getLazyKey()) {
                    override fun doInBackground(): Boolean {
                        StockCache.saveStocks(order, groupId)
                        // The server gets the full order only when logged in and the list is not
                        // empty; the new version is stored so the next sync doesn't fetch it back.
                        if (!TextUtils.isEmpty(AppConfig.token) && order.size > 0) {
                            val result = MyStockApi.fullCreateStocks(AppConfig.token, groupId, stocks.toString(), null)
                            if (result != null) {
                                StockCache.updateGroupVersion(groupId, result.version)
                            }
                        }
                        return true
                    }

                    override fun onResult(result: Boolean?) {
                        ToastUtils.showText(requireContext().applicationContext, stockInfo.name + "已置顶")
                    }
                }.run()
            }
            // 删除: the stock leaves this group (on the server first when logged in).
            1 -> StockCache.removeStockFromGroupRemote(requireActivity(), stockInfo.code, groupId) {
                stockList.remove(stockInfo)
                refreshList()
            }
            // 加入分组: the groups the stock is in, to tick or untick.
            2 -> ChangeGroupDialog(requireActivity(), stockInfo.code.lowercase(), stockInfo.name, null).shows()
            // 笔记: the stock's note.
            3 -> {
                val intent = Intent(requireContext(), NoteActivity::class.java)
                intent.putExtra("CODE", stockInfo.code)
                intent.putExtra("NAME", stockInfo.name)
                // The price is formatted for this stock's code.
                intent.putExtra("PRICE", StockUtils.formatChange(stockInfo.code, stockInfo.price))
                intent.putExtra("UID", AppConfig.userId)
                startActivity(intent)
            }
        }
    }
}
