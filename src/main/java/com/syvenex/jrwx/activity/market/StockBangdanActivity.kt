/*
 * Shows a server-ranked list of stocks as a fixed name column beside a horizontally scrolling data
 * grid, with column titles that change the sort. initData turns the launch type from startActivity
 * into sortType, sortMode and sortAsAsc. The ApiTask built in initNet reads those fields, maps
 * sortType to a ranking key, fetches up to 150 quotes and fills mList, which both row adapters
 * share. Each result posts runnable, which reloads once AppConfig.refreshTime seconds have passed,
 * and onPause removes it. initNet must run before onResume or any click, because netRunnable is
 * lateinit.
 */
package com.syvenex.jrwx.activity.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.StockGrpcClient
import app.quota.AccessGuard
import app.quota.AppConfig
import app.util.AppUtils
import app.common.StockUtils

import com.gyf.immersionbar.ImmersionBar
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import app.search.StockTitleAdapter
import com.syvenex.jrwx.adapter.v2.StockBDInfoListAdapter1
import com.syvenex.jrwx.adapter.v2.StockBDNameListAdapter1
import com.syvenex.jrwx.model.IncreaseTopList
import app.util.ApiTask
import app.util.ToastUtils

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import android.widget.ImageView
import android.widget.TextView
import com.syvenex.jrwx.view.PtrLogoFrameLayout
import com.syvenex.jrwx.view.SyncHorizontalScrollView

class StockBangdanActivity : BaseActivity() {
    private var titleListAdatper: StockTitleAdapter? = null
    private val tv_topTitle by lazy { findViewById<TextView>(R.id.tv_topTitle) }
    private val iv_topLeft by lazy { findViewById<ImageView>(R.id.iv_topLeft) }
    private val iv_topRight by lazy { findViewById<ImageView>(R.id.iv_topRight) }
    private val pfl by lazy { findViewById<PtrLogoFrameLayout>(R.id.pfl) }
    private val header_horizontal by lazy { findViewById<SyncHorizontalScrollView>(R.id.header_horizontal) }
    private val data_horizontal by lazy { findViewById<SyncHorizontalScrollView>(R.id.data_horizontal) }
    private val hlv_stock_title by lazy { findViewById<RecyclerView>(R.id.hlv_stock_title) }
    private val rlv_name by lazy { findViewById<RecyclerView>(R.id.rlv_name) }
    private val rlv_stock_bd_data by lazy { findViewById<RecyclerView>(R.id.rlv_stock_bd_data) }
    private var nameListAdapter1: StockBDNameListAdapter1? = null
    private var infoListAdapter1: StockBDInfoListAdapter1? = null
    /**
     * Single backing list for both row adapters and goKline; it is replaced only in onResult, so
     * both columns and the K-line row index stay aligned.
     */
    private val mList = ArrayList<IncreaseTopList.DataBean>()

    private val runnable: Runnable by lazy {
        Runnable{
            // With AppConfig.refreshTime 5, this acts only once 5000 ms have passed since the last
            // refresh; refreshtime starts at 0, so the first post after a load always qualifies.
            // When too little time has passed, the runnable returns without posting itself again.
            if(System.currentTimeMillis() - refreshtime >= AppConfig.refreshTime * 1000){
                netRunnable.runInBackground {
                    StockUtils.scheduleRefresh(true , AppUtils.getHandler() , runnable, netTag)
                }
                refreshtime = System.currentTimeMillis()
            }
        }
    }
    /**
     * Built in initNet; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var netRunnable: ApiTask<List<IncreaseTopList.DataBean>>
    /**
     * Time of the last scheduled refresh in epoch milliseconds, compared by runnable.
     */
    private var refreshtime: Long = 0


    override fun getLayout() = R.layout.activity_stock_bd

    override fun applyThemeUI(): Boolean {
        return true
    }
    /**
     * A missing "type" extra reads as 0, which is TYPE_DEFAULT. Types with no branch here
     * (TYPE_HIGH, TYPE_LOW, TYPE_PRICE) leave sortType at -1, which initNet ranks by "increase"
     * descending.
     */
    override fun initData() {
        val intExtra = intent.getIntExtra("type" , 0)
        tv_topTitle.text = "热门榜单"

        if (intExtra == TYPE_DEFAULT) {
            sortType = 1
        } else if (intExtra == TYPE_SORT_ASC) {
            // The only launch type that starts ascending; sortMode 2 is kept in step with
            // sortAsAsc, so the next title click flips back to descending.
            sortMode = 2
            sortAsAsc = true
            sortType = 1
        } else if (intExtra == TYPE_AMOUNT) {
            sortType = 7
        } else if (intExtra == TYPE_TURNOVER) {
            sortType = 11
        } else if (intExtra == TYPE_VOLUME) {
            sortType = 9
        } else if (intExtra == TYPE_INCREASE) {
            sortType = 8
        }
    }

    override fun initEvent() {
        iv_topRight.setOnClickListener { netRunnable.run() }
        iv_topLeft.setOnClickListener { finish() }
        // The adapters are created in initView; if it has not run yet, these ?. calls attach
        // nothing.
        titleListAdatper?.setOnItemClickListener2 { position , _ ->
            val type = titleList[position]
            // Entry "18" is not sortable and leaves the current sort untouched.
            if (type == "18"){
                return@setOnItemClickListener2
            }
            // Title entries are numeric sort codes; a non-numeric entry would make toInt throw.
            sortType = type.toInt()
            // Every click flips direction, even on a new column: a descending list (mode 1) turns
            // ascending (mode 2) and back, with sortAsAsc set to match.
            when(sortMode){
                1 -> {
                    sortMode = 2
                    sortAsAsc = true
                }
                2 -> {
                    sortMode = 1
                    sortAsAsc = false
                }
            }
            netRunnable.run()
        }

        nameListAdapter1?.setOnItemClickListener2 { position ,  _ ->
            goKline(position)
        }
        infoListAdapter1?.setOnItemClickListener2 { position, _ ->
            goKline(position)
        }
    }

    /**
     * Stops the pending refresh tick so no reload runs while the screen is not visible.
     */
    override fun onPause() {
        super.onPause()
        AppUtils.getHandler().removeCallbacks(runnable)
    }

    /**
     * Reloads on every resume, which also restarts the tick chain through onResult; the status and
     * navigation bar colours follow night mode.
     */
    override fun onResume() {
        super.onResume()
        netRunnable.run()
        if (StockUtils.isNightMode()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.bg_title_theme_night)     //顶部状态栏颜色
                    .navigationBarColor(R.color.bg_title_theme_night)     //底部导航栏颜色
                    .fitsSystemWindows(true)  //解决顶部占位
                    .statusBarDarkFont(false)   //状态栏颜色是否为深色
                    .init()
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.bg_title_theme)     //顶部状态栏颜色
                    .navigationBarColor(R.color.bg_title_theme)     //底部导航栏颜色
                    .fitsSystemWindows(true)  //解决顶部占位
                    .statusBarDarkFont(true)   //状态栏颜色是否为深色
                    .init()
        }
    }


    override fun initNet(){
        super.initNet()
        netRunnable = object : ApiTask<List<IncreaseTopList.DataBean>>(netTag) {
            override fun doInBackground(): List<IncreaseTopList.DataBean>? {
                val list = ArrayList<IncreaseTopList.DataBean>()
                // Turns sortType into the ranking field; for example, sortType 11 gives "torate"
                // and the request key "hstorate". Codes 1, -1 and any unlisted value fall to
                // "increase", and 13 and 17 share "currency".
                val type = when (sortType) {
                    0 -> {
                        "price"
                    }
                    2 -> {
                        "incprice"
                    }
                    3 -> {
                        "preclose"
                    }
                    4 -> {
                        "open"
                    }
                    5 -> {
                        "high"
                    }
                    6 -> {
                        "low"
                    }
                    7 -> {
                        "volume"
                    }
                    8 -> {
                        "amount"
                    }
                    9 -> {
                        "qtrate"
                    }
                    10 -> {
                        "amplitude"
                    }
                    11 -> {
                        "torate"
                    }
                    12 -> {
                        "avgvol"
                    }
                    14 -> {
                        "perateKey"
                    }
                    15 -> {
                        "income"
                    }
                    16 -> {
                        "stockvol"
                    }
                    13, 17 -> {
                        "currency"
                    }
                    else -> {
                        "increase"
                    }
                }
                // Requests at most 150 rows in the direction sortAsAsc gives; a null reply yields
                // an empty list, which onResult treats as no data.
                val rankList = StockGrpcClient.getRankList("hs$type", sortAsAsc, 150)
                if (rankList!=null){
                    for (quote in rankList) {
                        val dataBean = IncreaseTopList.DataBean()
                        dataBean.code = quote.code
                        dataBean.name = quote.name
                        // Server values are scaled integers. Prices divide by 1000, so close 12345
                        // becomes 12.345. The unscaled limits set here are overwritten by the
                        // scaled ones below.
                        dataBean.upperLimit = quote.upperLimit.toFloat()
                        dataBean.lowerLimit = quote.lowerLimit.toFloat()
                        // incrate uses a 1,000,000 divisor and toRate below uses 10,000,000,
                        // unlike the price fields.
                        dataBean.incrate = quote.increase / 1000000f
                        // calcChange receives close and previous close already scaled; index 1
                        // fills increase and index 0 fills increaseE.
                        dataBean.increase = StockUtils.calcChange(quote.close / 1000f, quote.preClose / 1000f)[1]
                        dataBean.increaseE = StockUtils.calcChange(quote.close / 1000f, quote.preClose / 1000f)[0]
                        dataBean.vol = quote.volume / 100L
                        dataBean.open = quote.open / 1000f
                        dataBean.close = quote.close / 1000f
                        dataBean.preClose = quote.preClose / 1000f
                        dataBean.high = quote.high / 1000f
                        dataBean.low = quote.low / 1000f
                        dataBean.upperLimit = quote.upperLimit / 1000f
                        dataBean.lowerLimit = quote.lowerLimit / 1000f
                        dataBean.amount = quote.amount.toFloat()
                        dataBean.qtRate = quote.qtRate / 1000f
                        dataBean.amplitude = quote.amplitude / 1000f
                        dataBean.toRate = quote.toRate / 10000000f
                        dataBean.avgVol = quote.avgVol.toFloat()
                        dataBean.currency = quote.currency.toFloat()
                        dataBean.peRate = quote.peRate / 1000f
                        dataBean.inCome = quote.inCome / 1000f
                        dataBean.stockVol = 0f
                        // Scaled close multiplied by currency, while stockVol is fixed at 0.
                        dataBean.aStockVol = quote.close / 1000f * quote.currency
                        dataBean.isFinance = quote.isFinance
                        dataBean.isNew = quote.isNew
                        list.add(dataBean)
                    }
                }
                return list
            }

            override fun onResult(result: List<IncreaseTopList.DataBean>?) {
                pfl.refreshComplete()
                AppUtils.dismissProgress()
                // An empty or failed load keeps the previous rows on screen and only shows a
                // toast.
                if (result != null  && result.isNotEmpty()) {
                    mList.clear()
                    mList.addAll(result)
                    nameListAdapter1?.notifyDataSetChanged()
                    infoListAdapter1?.notifyDataSetChanged()
                    // The title row learns the active column and direction only after a successful
                    // load.
                    titleListAdatper?.setSort(sortType, sortMode)

                    // Realigns the freshly bound data grid with the header's horizontal offset, so
                    // the columns line up under their titles.
                    data_horizontal.scrollTo(header_horizontal.scrollX, header_horizontal.scrollY)
                } else {
                    ToastUtils.showCenteredMessage("没有获取到榜单数据")
                }
                // Posted on success and failure alike, so the refresh loop keeps running after a
                // failed load.
                AppUtils.getHandler().post(runnable)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Each horizontal scroller is registered with the other, so scrolling either one moves
        // both.
        header_horizontal.setScrollView(data_horizontal)
        data_horizontal.setScrollView(header_horizontal)
        hlv_stock_title.isNestedScrollingEnabled = false

        pfl.setLastUpdateTimeRelateObject(this)
        pfl.setPtrHandler(object : PtrDefaultHandler(){
            // Tests rlv_name instead of the frame's content, so a pull starts a refresh only when
            // the name list is scrolled to its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return super.checkCanDoRefresh(frame, rlv_name, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                netRunnable.run()
            }
        })


        // titleList is also passed to infoListAdapter1, so the title order and the data grid's
        // columns come from the same list.
        titleListAdatper = StockTitleAdapter(titleList)
        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        hlv_stock_title.layoutManager = linearLayoutManager2
        hlv_stock_title.adapter = titleListAdatper


        // Hidden, so the reload listener set on this button in initEvent cannot be reached through
        // it.
        iv_topRight.visibility = View.GONE
        iv_topRight.setImageResource(R.mipmap.home_refresh)



        // The name column and the data grid both wrap mList, so the notifies in onResult redraw
        // matching rows.
        nameListAdapter1 = StockBDNameListAdapter1(mList)
        rlv_name.layoutManager = LinearLayoutManager(this)
        (rlv_name.layoutManager as LinearLayoutManager).isAutoMeasureEnabled = false
        rlv_name.isNestedScrollingEnabled = false
        rlv_name.adapter = nameListAdapter1

        rlv_stock_bd_data.layoutManager = LinearLayoutManager(this)
        (rlv_stock_bd_data.layoutManager as LinearLayoutManager).isAutoMeasureEnabled = false
        rlv_stock_bd_data.isNestedScrollingEnabled = false
        infoListAdapter1 = StockBDInfoListAdapter1(mList, titleList)
        rlv_stock_bd_data.adapter = infoListAdapter1

        // Mirrors vertical scroll between the two lists. Each listener removes its partner before
        // scrollBy and re-adds it afterwards; otherwise the mirrored scroll would fire back and
        // loop.
        scrollListeners[0] = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                rlv_stock_bd_data.removeOnScrollListener(scrollListeners[1]!!)
                rlv_stock_bd_data.scrollBy(dx, dy)
                rlv_stock_bd_data.addOnScrollListener(scrollListeners[1]!!)
            }
        }
        scrollListeners[1] = object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                rlv_name.removeOnScrollListener(scrollListeners[0]!!)
                rlv_name.scrollBy(dx, dy)
                rlv_name.addOnScrollListener(scrollListeners[0]!!)
            }
        }
        rlv_name.addOnScrollListener(scrollListeners[0]!!)
        rlv_stock_bd_data.addOnScrollListener(scrollListeners[1]!!)

    }

    /**
     * Index 0 belongs to rlv_name and index 1 to rlv_stock_bd_data; both are set in initView
     * before they are used.
     */
    val scrollListeners = arrayOfNulls<RecyclerView.OnScrollListener>(2)
    /**
     * Column codes for the title row, from AccessGuard.CaptchaSigner; each entry is read as a
     * sortType string.
     */
    val titleList: ArrayList<String> by lazy {
        AccessGuard.CaptchaSigner.getTitleList()
    }
    /**
     * 1 means the current list is descending and 2 ascending; it toggles together with sortAsAsc.
     * A sortType of -1 means no column has been chosen yet.
     */
    private var sortMode = 1
    private var sortType = -1
    /**  升序 */
    private var sortAsAsc = false


    /**
     * Builds name/code pairs in mList order, so a position from either list picks the same stock
     * in the K-line screen.
     */
    fun goKline(position: Int) {
        val mDatas = ArrayList<KLineActivity.NameCodeObj>()
        for (data in mList) {
            mDatas.add(KLineActivity.NameCodeObj(data.name, data.code))
        }
        StockUtils.startKLine(this, position, mDatas)

    }

    companion object {
        /**
         * Returns TYPE_INCREASE (8), which initData turns into sortType 8, ranked by "amount".
         */
        fun getTypeDefault(): Int {
            return TYPE_INCREASE
        }

        /**
         * Returns TYPE_SORT_ASC (1), which gives "increase" ascending.
         */
        fun getTypeSortAsc(): Int {
            return TYPE_SORT_ASC
        }

        /**
         * Returns TYPE_PRICE (7); initData has no branch for it, so the list ranks by "increase"
         * descending.
         */
        fun getTypeTurnover(): Int {
            return TYPE_PRICE
        }

        // initData ranks TYPE_AMOUNT by volume, the type the market page's 成交量 list passes.
        fun getTypeVolume(): Int {
            return TYPE_AMOUNT
        }

        /**
         * Returns TYPE_TURNOVER (2), which gives sortType 11 and the "torate" key.
         */
        fun getTypeAmount(): Int {
            return TYPE_TURNOVER
        }

        /**
         * Returns TYPE_LOW (6), which, like TYPE_PRICE, falls back to "increase" descending.
         */
        fun getTypeVolumeSortKey(): Int {
            return TYPE_LOW
        }

        /**
         * Returns TYPE_VOLUME (3), which gives sortType 9 and the "qtrate" key.
         */
        fun getTypeHigh(): Int {
            return TYPE_VOLUME
        }

        /**
         * Returns TYPE_AMOUNT (4), the same value as getTypeVolume: sortType 7, key "volume".
         */
        fun getTypeIncrease() : Int {
            return TYPE_AMOUNT
        }
        /**
         * Returns TYPE_DEFAULT (0), which gives sortType 1, ranked by "increase" descending.
         */
        fun getTypeOther() : Int {
            return TYPE_DEFAULT
        }

        /**
         * Launch codes read by initData from the "type" extra; callers reach them only through the
         * getters above.
         */
        private val TYPE_DEFAULT = 0
        private val TYPE_SORT_ASC = 1
        private val TYPE_TURNOVER = 2
        private val TYPE_VOLUME = 3
        private val TYPE_AMOUNT = 4
        private val TYPE_HIGH = 5
        private val TYPE_LOW = 6
        private val TYPE_PRICE = 7
        private val TYPE_INCREASE = 8

        /**
         * Does nothing when context is null; the type is sent as the "type" extra that initData
         * reads.
         */
        fun startActivity(context: Context?, type: Int) {
            context?.let {
                val intent = Intent(context , StockBangdanActivity::class.java)
                intent.putExtra("type" , type)
                context.startActivity(intent)
            }

        }
    }
}
