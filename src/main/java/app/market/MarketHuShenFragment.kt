/*
 * Shows a market screen: a header with up to six index cards, a chart of rising and falling stock
 * counts, and three six-cell block sections, above a ranking table that switches among five tabs.
 * initView inflates the header and builds the tab strip. initData attaches the adapters, runs a
 * one-shot load of every section, and builds reusable ApiTasks. runnable replays those tasks and
 * re-queues itself through sHelper, while setResume and setPause start and stop that polling, and
 * pull-to-refresh and the refresh icon rerun tasks on demand. The adapters keep the same list
 * instances that every result handler clears and refills, and datatype, the selected tab, decides
 * which collectionObject list is copied into rankDataList.
 */
package app.market

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.StockGrpcClient
import app.common.NumberFormatUtils
import app.common.ScreenUtils
import app.common.StockUtils
import app.common.ViewClickUtil
import app.function.BaseLazyFragment
import app.http.ApiRequests
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AccessGuard
import app.quota.AppConfig
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.market.HotIndustryActivity
import com.syvenex.jrwx.activity.market.KLineActivity
import com.syvenex.jrwx.activity.market.StockAndZFBActivity
import com.syvenex.jrwx.activity.market.StockBangdanActivity
import com.syvenex.jrwx.model.CollectionObject
import com.syvenex.jrwx.model.IncreaseTopList
import com.syvenex.jrwx.model.IndexList
import com.syvenex.jrwx.model.IndustryTopList
import com.syvenex.jrwx.view.PtrLogoFrameLayout
import com.syvenex.jrwx.view.StickyScrollView
import com.syvenex.jrwx.view.StockMarketItemView
import com.syvenex.jrwx.view.market.ZhangDieView
import stock.Stock
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

 /**
  * Overrides the BaseLazyFragment hooks getLayoutId, initView, initData, initEvent, setResume and
  * setPause. The field initializers below run in declaration order when the fragment is
  * constructed, before any of these hooks.
  */
 class MarketHuShenFragment : BaseLazyFragment() {

    /**
     * Created in initIndicator and read again by setResume to rebuild the tab titles, so its !!
     * uses require initView to have run first.
     */
    private var commonNavigator: CommonNavigator? = null

    /**
     * Inflated in initView and added to ll_hushen_top. Every header lookup (index grid, stats
     * chart, block cells, refresh and more icons) goes through it, so touching it before initView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var headerView: View
    /**
     * Eleven bar colors for the distribution chart, chosen by bar position after the bucket list
     * is reversed. Index 0 colors the first bar and its label, last() colors the final label, and
     * reds lead into a single gray at index 5 before the greens.
     */
    val quoteColors = arrayOf(
        Color.parseColor("#c82a1d"),Color.parseColor("#d13a2d"),Color.parseColor("#dd4236")
        ,Color.parseColor("#ea5448"),Color.parseColor("#fc665a"),Color.parseColor("#858585")
        ,Color.parseColor("#4eaf61"),Color.parseColor("#4bb05f"),Color.parseColor("#46a058")
        ,Color.parseColor("#469d57"),Color.parseColor("#3c874b"))

    /**
     * Tab captions. A tab's index doubles as its DATA_* code (0 to 4), and the click handler's
     * when branches rely on that, so the order here must match those codes.
     */
    private val rankList = arrayOf("涨幅榜","跌幅榜","换手率榜","量比榜", "成交量榜")


    /**
     * Backs IndexAdapter and is only changed in place with clear and addAll, because the adapter
     * holds this same instance. It never holds more than six entries.
     */
    private val indexList = ArrayList<IndexList.DataBean>()


    /**
     * These three lists feed the six-cell block sections through StockMarketItemView.bind. The
     * click handlers in initEvent read them again and pass indexes 0 to 5 to showDetail.
     */
    private val conceptTopList = ArrayList<IndustryTopList.DataBean>() // 概念
     private val industryTopList = ArrayList<IndustryTopList.DataBean>() //行业
    private val conceptNewList = ArrayList<IndustryTopList.DataBean>()
    /**
     * Backs MyAdapter. Title, item and more rows all live here and are told apart by mItemType and
     * mDataType.
     */
    private val allList = java.util.ArrayList<IncreaseTopList.DataBean>()
    /**
     * Backs RankAdapter and is refilled in place from the collectionObject list picked by
     * datatype. Assigning a new list to this var would leave the adapter drawing the old instance.
     */
    private var rankDataList = ArrayList<IncreaseTopList.DataBean>()


    override fun getLayoutId(): Int {
        return R.layout.v2_fragment_market_hushen
    }


    /**
     * requireView() means this runs only once the fragment view exists. llRoot is passed only as
     * the parent for layout params (attachToRoot false), and the header is then attached to
     * ll_hushen_top by hand.
     */
    override fun initView(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        headerView =
            inflater.inflate(R.layout.v2_header_market_hushen, requireView().findViewById<LinearLayout>(R.id.llRoot), false) // 上半部分 指数，板块
        requireView().findViewById<LinearLayout>(R.id.ll_hushen_top).addView(headerView)

        initIndicator()

    }

    /**
     * There is no pager behind the MagicIndicator, so it is driven by hand. Startup and each tab
     * click call onPageSelected and onPageScrolled directly, and a click also swaps the ranking
     * list.
     */
    private fun initIndicator() {
        commonNavigator = CommonNavigator(activity)
        commonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return rankList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val customPagerTitleView = CommonPagerTitleView(activity)
                customPagerTitleView.setContentView(R.layout.v2_market_bd_tab_item)
                // Tabs after the first get an 80 px left gap, so the first tab starts flush with
                // the strip's edge.
                val paddingLeft = 80
                val paddingTop = 0
                if (index > 0) {
                    customPagerTitleView.setPadding(paddingLeft, paddingTop, 0, 0)
                }

                val tvTabTitle =
                    customPagerTitleView.findViewById<TextView>(R.id.tv_tab_item_title)
                tvTabTitle.text = rankList[index]

                // 设置加粗
                val paint: TextPaint = tvTabTitle.paint
                // Bolds through the paint flag, which works whatever typeface the layout sets.
                paint.isFakeBoldText = true
                val textSize = 13f
                tvTabTitle.textSize = textSize
                val tvTabTip = customPagerTitleView.findViewById<View>(R.id.tv_tab_item_tip)
                // A click marks this tab selected and retitles the third ranking column. It then
                // makes the matching collectionObject list non-null, copies it into rankDataList,
                // sets rankType and datatype to the same code, refreshes the table and scrolls it
                // to the top. Setting datatype here is what makes later poll results land on this
                // tab.
                customPagerTitleView.setOnClickListener {
                    requireView().findViewById<MagicIndicator>(R.id.mi_market_hushen_magic_indicator).onPageSelected(index)
                    requireView().findViewById<MagicIndicator>(R.id.mi_market_hushen_magic_indicator).onPageScrolled(index, 0f, 0)

                    val tvRankTitle3 = requireView().findViewById<TextView>(R.id.ranktitle_tv3)
                    when (index) {
                        0 -> {
                            tvRankTitle3.text = "涨跌幅"
                            // The list may still be null if no load has finished yet. Swapping in
                            // an empty list keeps addAll from receiving null, so the table just
                            // shows no rows.
                            if (collectionObject.up == null) {
                                collectionObject.up = ArrayList<IncreaseTopList.DataBean>()
                            }
                            rankAdapter.rankType = DATA_ZHANGFU
                            datatype = DATA_ZHANGFU
                            rankDataList.clear()
                            rankDataList.addAll(collectionObject.up)
                            rankAdapter.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                        }
                        1 -> {
                            tvRankTitle3.text = "涨跌幅"
                            if (collectionObject.down == null) {
                                collectionObject.down = ArrayList<IncreaseTopList.DataBean>()
                            }
                            rankAdapter.rankType = DATA_DIEFU
                            datatype = DATA_DIEFU
                            rankDataList.clear()
                            rankDataList.addAll(collectionObject.down)
                            rankAdapter.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                        }
                        // Turnover tab: code DATA_HSL (2) has no branch of its own in RankAdapter,
                        // so it falls to the final else, which prints incrate / 1000 as a signed
                        // percent.
                        2 -> {
                            tvRankTitle3.text = "换手率"
                            if (collectionObject.mHsl == null) {
                                collectionObject.mHsl = ArrayList<IncreaseTopList.DataBean>()
                            }
                            rankAdapter.rankType = DATA_HSL
                            datatype = DATA_HSL
                            rankDataList.clear()
                            rankDataList.addAll(collectionObject.mHsl)
                            rankAdapter.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                        }
                        // Volume-ratio tab: RankAdapter prints incrate as a plain decimal with no
                        // percent sign.
                        3 -> {
                            tvRankTitle3.text = "量比"
                            if (collectionObject.mLb == null) {
                                collectionObject.mLb = ArrayList<IncreaseTopList.DataBean>()
                            }
                            rankAdapter.rankType = DATA_LB
                            datatype = DATA_LB
                            rankDataList.clear()
                            rankDataList.addAll(collectionObject.mLb)
                            rankAdapter.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                        }
                        // Volume tab: RankAdapter passes incrate through formatWithUnit, so for
                        // this list that field carries the volume figure.
                        4 -> {
                            tvRankTitle3.text = "成交量"
                            if (collectionObject.mVol == null) {
                                collectionObject.mVol = ArrayList<IncreaseTopList.DataBean>()
                            }
                            rankAdapter.rankType = DATA_VOL
                            datatype = DATA_VOL
                            rankDataList.clear()
                            rankDataList.addAll(collectionObject.mVol)
                            rankAdapter.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                        }


                    }

                }
                // The listener receives the tip view and the title, so it can restyle both when
                // the navigator selects or deselects this tab.
                customPagerTitleView.setOnPagerTitleChangeListener(
                    PagerTitleChangeListener(tvTabTip, tvTabTitle)
                )
                return customPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = 5F
                indicator.setPadding(80, 0, 0, 0)
                indicator.lineWidth = UIUtil.dip2px(context, 25.0).toFloat()
                indicator.setColors(Color.parseColor("#CB5047"))
                return null
            }
        })
        // Selecting page 0 at start matches datatype, whose initial value is DATA_ZHANGFU, so the
        // first tab and the rising list agree from the first draw.
        requireView().findViewById<MagicIndicator>(R.id.mi_market_hushen_magic_indicator).navigator = commonNavigator
        requireView().findViewById<MagicIndicator>(R.id.mi_market_hushen_magic_indicator).onPageSelected(0)
        requireView().findViewById<MagicIndicator>(R.id.mi_market_hushen_magic_indicator).onPageScrolled(0, 0f, 0)
    }

    /**
     * Routes the platform resume into setResume, so polling restarts each time the fragment comes
     * back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        setResume()
    }

    /**
     * One polling cycle. It is lazy so it captures the fully built fragment, and this single
     * instance is what every sHelper.cancel and schedule call receives, which lets cancel find it.
     * When getNetworkType returns -1, it returns before re-queuing itself, so polling stays
     * stopped until setResume or a pull-to-refresh schedules it again.
     */
    private val runnable: Runnable by lazy {
        Runnable {
            if (ApiRequests.getNetworkType(MyApplication.appContext) == -1) {
                return@Runnable
            }
            netIndex.run()
            val tvNoData = headerView.findViewById<TextView>(R.id.tvNoData)
            // Stats are fetched on a cycle only while the no-data text is visible. Once the chart
            // has been drawn, only resume, pull-to-refresh or the refresh icon reload it.
            if (tvNoData.visibility == View.VISIBLE && netQuote != null) {
                netQuote.run()
            }
            netIndustry.run()
            netConcept.run()            // 概念标
            netConceptNew.run()
            // Re-queuing is handed to netRunnable.execute2 as a callback. That callback passes
            // this same runnable, sHelper and the "market" tag to StockUtils.scheduleRefresh.
            netRunnable.execute2(Runnable {
                StockUtils.scheduleRefresh(true, sHelper, runnable, "market")
            })
        }
    }

    // ---------
    private lateinit var netIndex: ApiTask<List<IndexList.DataBean>>
    /**
     * These tasks and netIndex above are assigned in initData and rerun by runnable, setResume,
     * pull-to-refresh and the refresh icon. Each is one object reused across runs, and reading any
     * of them before initData throws UninitializedPropertyAccessException.
     */
    private lateinit var netQuote: ApiTask<Stock.Stats>
    private lateinit var netIndustry: ApiTask<ArrayList<IndustryTopList.DataBean>>
    private lateinit var netConcept: ApiTask<ArrayList<IndustryTopList.DataBean>>
    private lateinit var netConceptNew: ApiTask<ArrayList<IndustryTopList.DataBean>>
    private lateinit var netRunnable: ApiTask<CollectionObject>

    /**
     * Both adapters are built at construction around the list instances above, which is why those
     * lists are only ever refilled in place.
     */
    private val zhishuAdapter = IndexAdapter(indexList)
    private val myAdapter = MyAdapter(allList)

    // 排行榜 的 adapter
    private var rankAdapter = RankAdapter(rankDataList)

    /**
     * Wires both RecyclerViews, runs a one-shot load of every section, then builds the reusable
     * tasks. Of those tasks, only netQuote is run here; the rest first run from runnable or a
     * pull-to-refresh.
     */
    override fun initData() {
        val rvHeader = headerView.findViewById<RecyclerView>(R.id.rclv_marktet_hushen)
        // Three columns, so six index cards fill exactly two rows.
        rvHeader.layoutManager = GridLayoutManager(activity, 3)
        rvHeader.adapter = zhishuAdapter

        requireView().findViewById<RecyclerView>(R.id.hushen).layoutManager =
            LinearLayoutManager(activity)


        // The ranking starts on DATA_ZHANGFU to match tab 0, which initIndicator has already
        // marked selected.
        rankAdapter.rankType=DATA_ZHANGFU
        datatype = DATA_ZHANGFU
        requireView().findViewById<RecyclerView>(R.id.hushen).adapter = rankAdapter


        // A single task fetches the indexes, the three block lists and all six rank lists, each
        // call with an extra true argument. Block and rank results are written straight into the
        // fields inside doInBackground, and only the index list waits for onResult. Because the
        // task always returns true, onResult draws whatever the fields hold at that point.
        object : ApiTask<Boolean?>(false) {
            private var indexResult: List<IndexList.DataBean>? = null

            override fun doInBackground(): Boolean {

                // 指数
                indexResult = StockGrpcClient.getQuoteList(AccessGuard.CaptchaSigner.getCodeList(), true)
                // 行业板 块

                val industry = StockGrpcClient.getIndustryTopList(false, 9, true)
                // A null reply keeps the list's earlier contents rather than clearing the section.
                // The concept and new-concept lists below follow the same rule.
                if (industry != null) {
                    industryTopList.clear()
                    industryTopList.addAll(industry)                }
                val concept = StockGrpcClient.getBlockTopList(false, 9, true)
                if (concept != null) {
                    conceptTopList.clear()
                    conceptTopList.addAll(concept)
                }

                val conceptNew = StockGrpcClient.getConceptNewList(false, 9, true)
                if (conceptNew != null) {
                    conceptNewList.clear()
                    conceptNewList.addAll(conceptNew)
                }

                // 涨幅
                collectionObject.up = StockGrpcClient.getStockUpList(false, 9, true)
                // 跌幅
                collectionObject.down = StockGrpcClient.getStockUpList(true, 9, true)
                // 换手率
                collectionObject.mHsl = StockGrpcClient.getHslList(false, 9, true)
                // 量 比
                collectionObject.mLb = StockGrpcClient.getLbList(false, 9, true)
                // 成交量
                collectionObject.mVol = StockGrpcClient.getVolList(false, 9, true)
                // 成交 额
                collectionObject.mCje = StockGrpcClient.getCjeList(false, 9, true)

                // The rank lists above are stored as returned, null included. The branches below
                // and the tab click replace a null with an empty list when that tab is shown.
                return true
            }

            override fun onResult(result: Boolean?) {
                // Keeps at most the first six indexes: eight returned entries show six, and four
                // show all four.
                val list = indexResult
                if (list != null) {
                    if (list.size >= 6) {
                        indexList.clear()
                        indexList.addAll(list.subList(0, 6))
                    } else {
                        indexList.clear()
                        indexList.addAll(list)
                    }
                }
                zhishuAdapter.notifyDataSetChanged()
                // A section binds its six cells only when its list has at least six entries. A
                // shorter list leaves the cells exactly as they were drawn before.
                if (industryTopList.size >= 6) {
                    StockMarketItemView.bind(headerView.findViewById(R.id.item0), industryTopList,  0)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item1), industryTopList, 1)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item2), industryTopList, 2)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item3), industryTopList, 3)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item4), industryTopList, 4)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item5), industryTopList, 5)
                }
                if (conceptTopList.size >= 6) {
                    StockMarketItemView.bind(headerView.findViewById(R.id.item00), conceptTopList,  0)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item01), conceptTopList, 1)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item02), conceptTopList, 2)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item03), conceptTopList, 3)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item04), conceptTopList, 4)
                    StockMarketItemView.bind(headerView.findViewById(R.id.item05), conceptTopList, 5)
                }
                if (conceptNewList.size >= 6) {
                    StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew0), conceptNewList,  0)
                    StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew1), conceptNewList, 1)
                    StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew2), conceptNewList, 2)
                    StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew3), conceptNewList, 3)
                    StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew4), conceptNewList, 4)
                    StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew5), conceptNewList, 5)
                }

                if (collectionObject == null) {
                    collectionObject = CollectionObject()
                }

                val tvRankTitle3 = requireView().findViewById<TextView>(R.id.ranktitle_tv3)

                // The table shows only the list for the current datatype. The same five-way choice
                // also appears in the tab click and in netRunnable.onResult, so adding a rank type
                // means updating all three places.
                if (datatype == DATA_ZHANGFU) {
                    tvRankTitle3.text = "涨跌幅"
                    if (collectionObject.up == null) {
                        collectionObject.up = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.up)
                    rankAdapter.rankType= DATA_ZHANGFU
                    rankAdapter.notifyDataSetChanged()
                } else if (datatype == DATA_DIEFU) {
                    tvRankTitle3.text = "涨跌幅"
                    if (collectionObject.down == null) {
                        collectionObject.down = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.down)
                    rankAdapter.rankType= DATA_DIEFU
                    rankAdapter.notifyDataSetChanged()
                } else if (datatype == DATA_HSL) {
                    tvRankTitle3.text = "换手率"
                    if (collectionObject.mHsl == null) {
                        collectionObject.mHsl = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.mHsl)
                    rankAdapter.rankType= DATA_HSL
                    rankAdapter.notifyDataSetChanged()

                } else if (datatype == DATA_LB) {
                    tvRankTitle3.text = "量比"
                    if (collectionObject.mLb == null) {
                        collectionObject.mLb = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.mLb)
                    rankAdapter.rankType= DATA_LB
                    rankAdapter.notifyDataSetChanged()
                }else if (datatype == DATA_VOL) {
                    tvRankTitle3.text = "成交量"
                    if (collectionObject.mVol == null) {
                        collectionObject.mVol = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.mVol)
                    rankAdapter.rankType= DATA_VOL
                    rankAdapter.notifyDataSetChanged()
                }

            }

        }.run()





        // 指 数
        netIndex = object : ApiTask<List<IndexList.DataBean>>(false) {
            // Uses the same code list as the one-shot load, without that load's extra argument.
            override fun doInBackground(): List<IndexList.DataBean>? {
                return (StockGrpcClient.getQuoteList(AccessGuard.CaptchaSigner.getCodeList()))
            }

            override fun onResult(list: List<IndexList.DataBean>?) {
                if (list != null) {
                    // The whole reply is dropped if any entry has an empty code, an empty name and
                    // a zero close all at once. For example, one blank placeholder among six keeps
                    // the previous cards. An entry missing only one or two of the three still
                    // counts as showable.
                    var isShow = true
                    for (stock in list) {
                        if (TextUtils.isEmpty(stock.code)) {
                            if (TextUtils.isEmpty(stock.name)) {
                                if (stock.close == 0.0) {
                                    isShow = false
                                    break
                                }
                            }
                        }
                    }
                    if (isShow) {
                        if (list.size >= 6) {
                            indexList.clear()
                            indexList.addAll(list.subList(0, 6))
                            zhishuAdapter.notifyDataSetChanged()
                        } else {
                            indexList.clear()
                            indexList.addAll(list)
                            zhishuAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    // A null reply only shows a toast and leaves the current cards in place.
                    ToastUtils.showText(activity, "网络异常，请稍后再试")
                }

            }

        }

        // A local class, so it can reach headerView, quoteColors and context. onResult starts from
        // the no-data state and switches to the chart only when udStats has at least three entries
        // and at least one bucket is nonzero.
        class QuoteStatsRunnable(silent: Boolean) : ApiTask<Stock.Stats>(silent) {
            override fun doInBackground(): Stock.Stats? {
                return StockGrpcClient.getStats()
            }
            override fun onResult(stats: Stock.Stats?) {
                // Resetting first means any early exit below leaves the no-data text showing
                // rather than a half-updated chart.
                headerView.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                headerView.findViewById<TextView>(R.id.tvUp).visibility = View.GONE
                headerView.findViewById<TextView>(R.id.tvDown).visibility = View.GONE

                StockUtils.setFontScaleSize(headerView.findViewById(R.id.tvNoData), 12f, true,false)
                StockUtils.setFontScaleSize(headerView.findViewById(R.id.tvUp), 12f, true,false)
                StockUtils.setFontScaleSize(headerView.findViewById(R.id.tvDown), 12f, true,false)

                if (stats != null) {
                    val udList = stats.udStatsList // 涨跌
                    // udList[0] feeds the down text and udList[2] the up text. ZhangDieView
                    // receives the entries in the order 2, 1, 0, with the middle entry between
                    // them. With fewer than three entries, the no-data branch runs instead.
                    if (udList != null && udList.size >= 3) {
                        headerView.findViewById<ZhangDieView>(R.id.zdv).visibility = View.VISIBLE
                        headerView.findViewById<TextView>(R.id.tvUp).visibility = View.VISIBLE
                        headerView.findViewById<TextView>(R.id.tvDown).visibility = View.VISIBLE
                        headerView.findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                        headerView.findViewById<ZhangDieView>(R.id.zdv).setValues(
                            udList[2].num,
                            udList[1].num, udList[0].num
                        )
                        headerView.findViewById<TextView>(R.id.tvDown).text =
                            "跌 " + udList[0].num
                        headerView.findViewById<TextView>(R.id.tvUp).text =
                            "涨 " + udList[2].num

                        // Copies the buckets into a mutable list so they can be reversed without
                        // touching the reply, then finds the largest count to scale every bar
                        // against.
                        val segList: MutableList<Stock.StatsItem> = ArrayList()
                        segList.addAll(stats.segStatsList)
                        segList.reverse()
                        var maxStat = 0
                        for (item in segList) {
                            if (item.num > maxStat) {
                                maxStat = item.num
                            }
                        }
                        // All-zero buckets show no-data instead of flat bars. This return also
                        // keeps the weight division below from dividing by zero.
                        if (maxStat == 0) {
                            headerView.findViewById<LinearLayout>(R.id.llQuote).removeAllViews()
                            headerView.findViewById<ZhangDieView>(R.id.zdv).visibility = View.GONE
                            headerView.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                            headerView.findViewById<TextView>(R.id.tvUp).visibility = View.GONE
                            headerView.findViewById<TextView>(R.id.tvDown).visibility = View.GONE
                            return
                        }
                        headerView.findViewById<LinearLayout>(R.id.llQuote).removeAllViews()
                        for (i in segList.indices) {
                            val item = segList[i]
                            // If the fragment detaches partway through, this return leaves
                            // onResult entirely, so the bars added so far stay and the animation
                            // pass never runs.
                            val context = context ?: return
                            val view = LayoutInflater.from(context).inflate(
                                R.layout.item_home_quote_statis, headerView.findViewById(R.id.llQuote), false
                            )
                            view.findViewById<View>(R.id.vHeight).setBackgroundColor(
                                quoteColors[i]
                            )
                            val layoutParams =
                                view.findViewById<FrameLayout>(R.id.flHeight).layoutParams as LinearLayout.LayoutParams
                            if (maxStat > 0) {
                                // Each weight is an integer percent of the tallest bucket, with a
                                // floor of 5 so small buckets stay visible. For example, 820 of
                                // 820 gives 100, and 37 of 820 gives 3700/820 = 4, which is raised
                                // to 5.
                                var weight = item.num * 100 / maxStat
                                if (weight < 5) {
                                    weight = 5
                                }
                                layoutParams.weight = weight.toFloat()
                            }
                            view.findViewById<TextView>(R.id.tvValue).setTextColor(
                                quoteColors[i]
                            )
                            // Only the first and last labels take their bar colors; the middle
                            // labels keep the color from the freshly inflated layout.
                            if (i == 0) {

                                view.findViewById<TextView>(R.id.tvName).setTextColor(quoteColors[0])

                            } else if (i == segList.size - 1) {

                                view.findViewById<TextView>(R.id.tvName).setTextColor(quoteColors.last())

                            }


                            view.findViewById<TextView>(R.id.tvValue).text = item.num.toString()
                            view.findViewById<TextView>(R.id.tvName).text = item.name
                            // With keepTextSize, the label is set to 10 divided by
                            // AppConfig.fontScale sp, so a scale of 1.25 gives 8. Otherwise both
                            // texts go through StockUtils.setFontScaleSize at 10.
                            if (AppConfig.keepTextSize) {
                                view.findViewById<TextView>(R.id.tvName)
                                    .setTextSize(10 / AppConfig.fontScale)
                            } else {
                                view.findViewById<TextView>(R.id.tvName).textSize = 10f
                                StockUtils.setFontScaleSize(view.findViewById(R.id.tvName), 10f, true,false)
                                StockUtils.setFontScaleSize(view.findViewById(R.id.tvValue), 10f, true,false)
                            }
                            headerView.findViewById<LinearLayout>(R.id.llQuote).addView(view)
                        }
                        // Second pass, run after all bars are added. Each bar starts pushed down
                        // by its weight's share of 110 dp (weight 50 starts 55 dp low) and slides
                        // to 0 over 300 ms. The value text stays invisible until its slide ends.
                        val child1 = headerView.findViewById<LinearLayout>(R.id.llQuote)
                        val count: Int = child1.childCount
                        for (i in 0 until count) {
                            val view = headerView.findViewById<LinearLayout>(R.id.llQuote).getChildAt(i)
                            val flHeight = view.findViewById<FrameLayout>(R.id.flHeight)
                            val layoutParams = flHeight.layoutParams as LinearLayout.LayoutParams
                            view.findViewById<View>(R.id.vHeight).translationY =
                                ScreenUtils.dipToPx(context, 110f) * layoutParams.weight / 100
                            view.findViewById<TextView>(R.id.tvValue).visibility = View.INVISIBLE
                            view.findViewById<View>(R.id.vHeight).animate().translationY(0f)
                                .setDuration(300).setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        view.findViewById<TextView>(R.id.tvValue).visibility = View.VISIBLE
                                    }
                                }).start()
                        }
                    } else {
                        // Fewer than three udStats entries: the old bars are cleared and the
                        // no-data state is shown.
                        headerView.findViewById<LinearLayout>(R.id.llQuote).removeAllViews()
                        headerView.findViewById<ZhangDieView>(R.id.zdv).visibility = View.GONE
                        headerView.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                        headerView.findViewById<TextView>(R.id.tvUp).visibility = View.GONE
                        headerView.findViewById<TextView>(R.id.tvDown).visibility = View.GONE
                    }
                } else {
                    // A null reply gets the same no-data treatment as a short one.
                    headerView.findViewById<LinearLayout>(R.id.llQuote).removeAllViews()
                    headerView.findViewById<ZhangDieView>(R.id.zdv).visibility = View.GONE
                    headerView.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                    headerView.findViewById<TextView>(R.id.tvUp).visibility = View.GONE
                    headerView.findViewById<TextView>(R.id.tvDown).visibility = View.GONE
                }

            }
        }

        // Built and run at once, so the stats area starts loading during initData. After that,
        // runnable repeats it only while no-data is showing.
        netQuote = QuoteStatsRunnable(false)
        netQuote.run()

        // Industry refresh task: it replaces the list only on a non-null reply and rebinds the six
        // cells when the list has six or more entries, just as the one-shot load does.
        netIndustry = object : ApiTask<ArrayList<IndustryTopList.DataBean>>(false) {
            override fun doInBackground(): ArrayList<IndustryTopList.DataBean>? {
                return (StockGrpcClient.getIndustryTopList())
            }

            override fun onResult(result: ArrayList<IndustryTopList.DataBean>?) {
                if (result != null) {
                    industryTopList.clear()
                    industryTopList.addAll(result)
                    if (industryTopList.size >= 6) {

                        StockMarketItemView.bind(headerView.findViewById(R.id.item0), industryTopList, 0)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item1), industryTopList, 1)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item2), industryTopList, 2)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item3), industryTopList, 3)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item4), industryTopList, 4)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item5), industryTopList, 5)
                    }
                }

            }
        }

        // Same pattern as netIndustry, for the concept list and cells item00 to item05.
        netConcept = object : ApiTask<ArrayList<IndustryTopList.DataBean>>(false) {
            override fun doInBackground(): ArrayList<IndustryTopList.DataBean>? {
                return (StockGrpcClient.getBlockTopList())
            }

            override fun onResult(result: ArrayList<IndustryTopList.DataBean>?) {
                if (result != null) {
                    conceptTopList.clear()
                    conceptTopList.addAll(result)
                    if (conceptTopList.size >= 6) {
                        StockMarketItemView.bind(headerView.findViewById(R.id.item00), conceptTopList, 0)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item01), conceptTopList, 1)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item02), conceptTopList, 2)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item03), conceptTopList, 3)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item04), conceptTopList, 4)
                        StockMarketItemView.bind(headerView.findViewById(R.id.item05), conceptTopList, 5)
                    }
                }
            }
        }

        // Same pattern again, for the new-concept list and the smivConceptNew cells.
        netConceptNew = object : ApiTask<ArrayList<IndustryTopList.DataBean>>(false) {
            override fun doInBackground(): ArrayList<IndustryTopList.DataBean>? {
                return (StockGrpcClient.getConceptNewList())
            }

            override fun onResult(result: ArrayList<IndustryTopList.DataBean>?) {
                if (result != null) {
                    conceptNewList.clear()
                    conceptNewList.addAll(result)
                    if (conceptNewList.size >= 6) {
                        StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew0), conceptNewList, 0)
                        StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew1), conceptNewList, 1)
                        StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew2), conceptNewList, 2)
                        StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew3), conceptNewList, 3)
                        StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew4), conceptNewList, 4)
                        StockMarketItemView.bind(headerView.findViewById(R.id.smivConceptNew5), conceptNewList, 5)
                    }
                }
            }
        }

        // Ranking refresh task, which pull-to-refresh runs and runnable passes its re-queue
        // callback to.
        netRunnable = object : ApiTask<CollectionObject>(false) {
            override fun doInBackground(): CollectionObject? {
                // Builds a fresh CollectionObject holding all six rank lists, so a reply replaces
                // every list at once rather than patching the shared object.
                val collectionObject = CollectionObject()

                collectionObject.up = StockGrpcClient.getStockUpList(false, 9)
                collectionObject.down = StockGrpcClient.getStockUpList(true, 9)
                collectionObject.mHsl = StockGrpcClient.getHslList(false, 9)
                collectionObject.mLb = StockGrpcClient.getLbList(false, 9)
                collectionObject.mVol = StockGrpcClient.getVolList(false, 9)
                collectionObject.mCje = StockGrpcClient.getCjeList(false, 9)

                return collectionObject
            }

            override fun onResult(collection: CollectionObject?) {
                // Ending the pull-to-refresh here ties the spinner to the ranking request, the
                // last task that onRefreshBegin starts. This call also runs after polling cycles,
                // when no pull is in progress.
                requireView().findViewById<PtrLogoFrameLayout>(R.id.pfl).refreshComplete()
                if (collection != null) {
                    // A null reply installs an empty object, so the visible tab clears instead of
                    // keeping rows from an earlier load.
                    collectionObject = collection
                } else {
                    collectionObject = CollectionObject()
                }

                val tvRankTitle3 = requireView().findViewById<TextView>(R.id.ranktitle_tv3)
                if (datatype == DATA_ZHANGFU) {
                    tvRankTitle3.text = "涨跌幅"
                    if (collectionObject.up == null) {
                        collectionObject.up = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.up)
                    rankAdapter.rankType= DATA_ZHANGFU
                    rankAdapter.notifyDataSetChanged()
                } else if (datatype == DATA_DIEFU) {
                    tvRankTitle3.text = "涨跌幅"
                    if (collectionObject.down == null) {
                        collectionObject.down = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.down)
                    rankAdapter.rankType= DATA_DIEFU
                    rankAdapter.notifyDataSetChanged()
                } else if (datatype == DATA_HSL) {
                    tvRankTitle3.text = "换手率"
                    if (collectionObject.mHsl == null) {
                        collectionObject.mHsl = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.mHsl)
                    rankAdapter.rankType= DATA_HSL
                    rankAdapter.notifyDataSetChanged()

                } else if (datatype == DATA_LB) {
                    tvRankTitle3.text = "量比"
                    if (collectionObject.mLb == null) {
                        collectionObject.mLb = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.mLb)
                    rankAdapter.rankType= DATA_LB
                    rankAdapter.notifyDataSetChanged()
                }else if (datatype == DATA_VOL) {
                    tvRankTitle3.text = "成交量"
                    if (collectionObject.mVol == null) {
                        collectionObject.mVol = ArrayList<IncreaseTopList.DataBean>()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collectionObject.mVol)
                    rankAdapter.rankType= DATA_VOL
                    rankAdapter.notifyDataSetChanged()
                }

            }
        }

    }


   override fun initEvent() {


        // Opens the K-line screen with every shown index as a name and code list, starting at the
        // tapped position so the user can page between indexes. A position past the end of the
        // list is ignored.
        zhishuAdapter.setOnItemClickListener2 { position, view ->
            if (indexList != null && position <= indexList.size - 1) {
                val alldatas = ArrayList<KLineActivity.NameCodeObj>()
                for (item in indexList) {
                    alldatas.add(KLineActivity.NameCodeObj(item.name, item.code))
                }
                StockUtils.startKLine(context, position, alldatas)
            }
        }

        // Only item rows open the chart. The list passed is narrowed to item rows sharing the
        // tapped row's mDataType, so the start index counts within that group; for example, the
        // third stock under its title gives 2.
        myAdapter.setOnItemClickListener2 { position, view ->
            val dataBean = allList[position]
            if (dataBean.mItemType == TYPE_ITEM) {
                val lists = java.util.ArrayList<IncreaseTopList.DataBean>()
                for (data in allList) {
                    if (data.mDataType == dataBean.mDataType && data.mItemType == TYPE_ITEM) {
                        lists.add(data)
                    }
                }
                val index = lists.indexOf(dataBean)
                val alldatas = java.util.ArrayList<KLineActivity.NameCodeObj>()
                for (item in lists) {
                    alldatas.add(KLineActivity.NameCodeObj(item.name, item.code))
                }
                StockUtils.startKLine(context, index, alldatas)
            }

        }

        // Passes the whole visible ranking, so the K-line screen can step through it starting at
        // the tapped row.
        rankAdapter.setOnItemClickListener2 { position, view ->
            val dataBean = rankDataList[position]
            val lists = java.util.ArrayList<KLineActivity.NameCodeObj>()
            for (data in rankDataList) {
                lists.add(KLineActivity.NameCodeObj(data.name, data.code))
            }
            StockUtils.startKLine(context, position, lists)

        }

        // Opens the full ranking on the tab that is currently selected, passing datatype (0 to 4).
        requireView().findViewById<FrameLayout>(R.id.fl_rank_more).setOnClickListener {
            StockBangdanActivity.startActivity(context, datatype)
        }

        // With nested scrolling off, the list moves with the outer sticky scroll view instead of
        // scrolling on its own.
        requireView().findViewById<RecyclerView>(R.id.hushen).isNestedScrollingEnabled=false
        requireView().findViewById<PtrLogoFrameLayout>(R.id.pfl).setLastUpdateTimeRelateObject(this)
        requireView().findViewById<PtrLogoFrameLayout>(R.id.pfl).setPtrHandler(object : PtrDefaultHandler() {
                // Whether a pull may start is judged from sslv rather than the given content view,
                // so a refresh begins only when that scroll view cannot scroll any further up.
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View
                ): Boolean {
                    return super.checkCanDoRefresh(
                        frame, requireView().findViewById<StickyScrollView>(R.id.sslv), header
                    )
                }

                // Reruns all six tasks, then cancels and re-queues runnable, so the next poll
                // counts from now and is never queued twice.
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    netIndex.run()
                    netQuote.run()
                    netIndustry.run()
                    netConcept.run()
                    netConceptNew.run()
                    netRunnable.run()
                    sHelper.cancel(runnable)
                    sHelper.schedule(runnable)
                }
            })

        // 行情统计-刷新点击
        headerView.findViewById<ImageView>(R.id.ivRefresh).setOnClickListener {
            // Spins the icon to 360 over 500 ms and resets its rotation to 0 at the end. Without
            // the reset, the next animate().rotation(360f) would have nothing left to rotate.
            headerView.findViewById<ImageView>(R.id.ivRefresh).animate().rotation(360f).setDuration(
                500
            )
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        headerView.findViewById<ImageView>(R.id.ivRefresh).rotation = 0f
                    }
                }).start()
            // The isRunning check stops repeated taps from starting a second stats request while
            // one is still in flight.
            if (!netQuote.isRunning()) {
                netQuote.run()
            }


        }

        // 近期热门板块，更多点击事件
        ViewClickUtil.setOnClickListener(headerView.findViewById<ImageView>(R.id.iv1)) {
            val intent =
                Intent(context, HotIndustryActivity::class.java)
            // The type extra is 0 here and 1 and 2 for the next two icons, telling
            // HotIndustryActivity which section's more icon was tapped.
            intent.putExtra("type",0)
            startActivity(intent)
        }

        ViewClickUtil.setOnClickListener(headerView.findViewById<ImageView>(R.id.iv2)) {
            val intent =
                Intent(context, HotIndustryActivity::class.java)
            intent.putExtra("type",1)
            startActivity(intent)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<ImageView>(R.id.ivConceptNewMore)) {
            val intent = Intent(context, HotIndustryActivity::class.java)
            intent.putExtra("type",2)
            startActivity(intent)
        }

        // 行 业
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item0)){
            // Each cell opens details for its own list at an index from 0 to 5, matching the bind
            // calls. This first cell passes no interval, while the others pass 2000 to
            // ViewClickUtil.
            StockMarketItemView.showDetail(context, industryTopList, 0)

        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item1), 2000) {
            StockMarketItemView.showDetail(context, industryTopList, 1)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item2), 2000) {
            StockMarketItemView.showDetail(context, industryTopList, 2)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item3), 2000) {
            StockMarketItemView.showDetail(context, industryTopList, 3)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item4), 2000) {
            StockMarketItemView.showDetail(context, industryTopList, 4)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item5), 2000) {
            StockMarketItemView.showDetail(context, industryTopList, 5)
        }
        // 概念
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item00), 2000) {
            StockMarketItemView.showDetail(context, conceptTopList, 0)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item01), 2000) {
            StockMarketItemView.showDetail(context, conceptTopList, 1)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item02), 2000) {
            StockMarketItemView.showDetail(context, conceptTopList, 2)
        }
       ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item03), 2000) {
            StockMarketItemView.showDetail(context, conceptTopList, 3)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item04), 2000) {
            StockMarketItemView.showDetail(context, conceptTopList, 4)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.item05), 2000) {
            StockMarketItemView.showDetail(context, conceptTopList, 5)
        }
        // 新概念
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew0), 2000) {
            StockMarketItemView.showDetail(context, conceptNewList, 0)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew1), 2000) {
            StockMarketItemView.showDetail(context, conceptNewList, 1)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew2), 2000) {
            StockMarketItemView.showDetail(context, conceptNewList, 2)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew3), 2000) {
            StockMarketItemView.showDetail(context, conceptNewList, 3)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew4), 2000) {
            StockMarketItemView.showDetail(context, conceptNewList, 4)
        }
        ViewClickUtil.setOnClickListener(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew5), 2000) {
            StockMarketItemView.showDetail(context, conceptNewList, 5)
        }
    }
    /**
     * Stops polling by canceling the same runnable instance. A task that is already running is
     * left to finish.
     */
    override fun setPause() {
        super.setPause()
        sHelper.cancel(runnable)
    }
    /**
     * Needs netQuote from initData and commonNavigator from initIndicator. It reloads the stats,
     * then cancels before scheduling so runnable stays queued only once even if resume repeats.
     * Finally it rebuilds the tab title views and rebinds the ranking rows.
     */
    override fun setResume() {
        super.setResume()
        if (netQuote != null) {
            netQuote.run()
        }
        sHelper.cancel(runnable)
        sHelper.schedule(runnable)
        commonNavigator!!.getAdapter().notifyDataSetChanged()
        rankAdapter.notifyDataSetChanged()

    }
    /**
     * Row type codes for MyAdapter (TYPE_ITEM, which is 1, is declared further down) and data
     * codes for the rank lists. DATA_ZHANGFU to DATA_VOL equal the tab indexes, while DATA_CJE (8)
     * has its own amount branch in RankAdapter.
     */
    val TYPE_TITLE = 0
    val TYPE_MORE = 2
    val DATA_ZHANGFU = 0
    val DATA_DIEFU = 1
    val DATA_HSL = 2
    val DATA_LB = 3
    val DATA_VOL = 4
    val DATA_CJE = 8

    /**
     * Holds the six rank lists. The one-shot load writes its fields in place, netRunnable swaps in
     * a whole new object, and every rank display reads whichever object is current.
     */
    private var collectionObject = CollectionObject()
    /**
     * Draws one index card per entry. Prices and point changes arrive scaled by 1000.
     */
    inner class IndexAdapter(val indexList: List<IndexList.DataBean>) :
        BaseRecyclerViewAdapter<IndexList.DataBean>(indexList) {

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.stock_market_item_view
        }

        override fun fillData(holder: BaseViewHolder, listPos: Int, dataBean: IndexList.DataBean, type: Int) {
            holder.setText2(R.id.tv1, dataBean.name)
            setTrendColor(holder.findViewById(R.id.tv2), dataBean.incrate, dataBean.close)
            setTrendColor(holder.findViewById(R.id.tv4), dataBean.incrate, dataBean.close)
            setTrendColor(holder.findViewById(R.id.tv5), dataBean.incrate, dataBean.close)
            // A close of 3215670 shows as 3215.67 before formatting. incrate, in tv5 below, is
            // printed unscaled with a percent sign, whereas the ranking rows divide it by 1000.
            holder.setText2(R.id.tv2, NumberFormatUtils.formatDecimal(dataBean.close.div(1000f)))
            val boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            holder.findViewById<TextView>(R.id.tv4).typeface = boldTypeface
            holder.findViewById<TextView>(R.id.tv5).typeface = boldTypeface
            // A plus sign is added only for a positive change. Negatives carry their own sign, and
            // zero gets none.
            if (dataBean.inc > 0) {
                holder.setText2(
                    R.id.tv4, "+" + NumberFormatUtils.formatDecimal(
                        dataBean.inc.div(1000f)
                    )
                )
                holder.setText2(R.id.tv5, "+" + NumberFormatUtils.formatDecimal(dataBean.incrate) + "%")
            } else {
                holder.setText2(
                    R.id.tv4,
                    NumberFormatUtils.formatDecimal(dataBean.inc.div(1000f))
                )
                holder.setText2(R.id.tv5, NumberFormatUtils.formatDecimal(dataBean.incrate) + "%")
            }
            StockUtils.setFontScaleSize(holder.findViewById(R.id.tv1), 16.0f, true,false)
            StockUtils.setFontScaleSize(holder.findViewById(R.id.tv2), 20.0f, true,false)
            StockUtils.setFontScaleSize(holder.findViewById(R.id.tv3), 12.0f, true,false)
            StockUtils.setFontScaleSize(holder.findViewById(R.id.tv4), 12.0f, true,false)
            StockUtils.setFontScaleSize(holder.findViewById(R.id.tv5), 12.0f, true,false)

        }

        // Red for a rise, green for a fall, gray for no change. A price of zero or less is gray
        // whatever the rate.
        fun setTrendColor(
            textView: TextView,
            incrate: Double,
            curPrice: Double
        ) {
            if (curPrice > 0) {
                if (incrate > 0) {
                    textView.setTextColor(resources.getColor(R.color.lt_text_red))
                } else if (incrate < 0) {
                    textView.setTextColor(resources.getColor(R.color.lt_text_green))
                } else {
                    textView.setTextColor(resources.getColor(R.color.lt_text_gray))
                }
            } else {
                textView.setTextColor(resources.getColor(R.color.lt_text_gray))
            }
        }
    }


    /**
     * 涨跌幅
     */
    val TYPE_ITEM = 1

    /**
     * dataMap holds each group's item rows, keyed by data code, for re-inserting when the group
     * expands. dataExpandMap records each group's expanded state under the same code.
     */
    private val dataMap = SparseArray<List<IncreaseTopList.DataBean>>()
    private val dataExpandMap = SparseBooleanArray()
    /**
     * A mixed list of title, item and more rows. Title rows collapse or expand their group by
     * removing or inserting rows in dataList.
     */
    private inner class MyAdapter(dataList: MutableList<IncreaseTopList.DataBean>) :
        BaseRecyclerViewAdapter<IncreaseTopList.DataBean>(dataList) {
        override fun getLayoutID(viewType: Int): Int {
            return if (viewType == TYPE_TITLE) {
                R.layout.item_market_title
            } else if (viewType == TYPE_MORE) {
                R.layout.market_more
            } else R.layout.zfb_rv_item
        }

        // Returns the row's mItemType, which getLayoutID maps to a layout: TYPE_TITLE (0) the
        // title, TYPE_MORE (2) the footer, and anything else the stock row.
        override fun getItemType(position: Int): Int {
            return dataList.get(position).mItemType
        }

        override
        
            fun fillData(
            holder: BaseViewHolder,
            listPos: Int,
            dataBean: IncreaseTopList.DataBean,
            type: Int
        ) {
            if (type == TYPE_TITLE) {
                holder.setText2(R.id.tvName, dataBean.mTitle)
                val ivIcon: ImageView = holder.findViewById(R.id.ivArrow)
                if (dataBean.mChecked) {
                    ivIcon.setImageResource(R.mipmap.unexpand)
                } else {
                    ivIcon.setImageResource(R.mipmap.expand)
                }
                // Collapsing removes every non-title row with the title's mDataType, its more row
                // included. Expanding inserts dataMap's rows right after the title, at
                // adapterPosition minus headerViewCount plus one. With no stored rows nothing is
                // inserted, but the flag still flips, and the full refresh redraws the arrow.
                holder.setOnClickListener(R.id.fl, View.OnClickListener {
                    if (dataBean.mChecked) {
                        val list = ArrayList<IncreaseTopList.DataBean>()
                        for (bean in dataList) {
                            if (bean.mDataType == dataBean.mDataType && bean.mItemType != TYPE_TITLE) {
                                list.add(bean)
                            }
                        }
                        for (bean in list) {
                            dataList.remove(bean)
                        }
                    } else {
                        val list = dataMap.get(dataBean.mDataType)
                        if (list != null) {
                            val idx = holder.adapterPosition - headerViewCount
                            dataList.addAll(idx + 1, list)
                        }
                    }
                    dataBean.mChecked = !dataBean.mChecked
                    dataExpandMap.put(dataBean.mDataType, dataBean.mChecked)
                    notifyDataSetChanged()
                })
            } else if (type == TYPE_MORE) {
                // Opens the full list matching the group's data code. Any other code, such as
                // DATA_CJE, does nothing on tap.
                holder.setOnClickListener(R.id.llFooter,View.OnClickListener {
                    if (dataBean.mDataType == DATA_ZHANGFU) {
                        StockAndZFBActivity.start(context, StockAndZFBActivity.TYPE_RISE)
                    } else if (dataBean.mDataType == DATA_DIEFU) {
                        StockAndZFBActivity.start(context, StockAndZFBActivity.TYPE_FALL)
                    } else if (dataBean.mDataType == DATA_HSL) {
                        StockAndZFBActivity.start(context, StockAndZFBActivity.TYPE_TURNOVER)
                    } else if (dataBean.mDataType == DATA_LB) {
                        StockAndZFBActivity.start(context, StockAndZFBActivity.TYPE_VOLUME_RATIO)
                    } else if (dataBean.mDataType == DATA_VOL) {
                        StockAndZFBActivity.start(context, StockAndZFBActivity.TYPE_VOLUME)
                    }
                })
            } else {
                // Stripes alternate by position after the header rows, so the first data row
                // always gets bg_item0.
                if ((listPos - headerViewCount) % 2 == 0) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_item0)
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_item1)
                }
                holder.setText2(R.id.tv0, dataBean.name)

            holder.setText2(R.id.tv1, StockUtils.toMarketCode(dataBean.code))
                holder.setText2(R.id.tv2,NumberFormatUtils.formatFloat2(dataBean.close.div(1000f)))

                val tvPctChg = holder.findViewById<TextView>(R.id.tv3)
                val tv2 = holder.findViewById<TextView>(R.id.tv2)
                tv2.setTextColor(resources.getColor(R.color.lt_text_gray))
                // For rise and fall groups, a close that reaches a nonzero upperLimit gets a
                // white-on-red badge, for example upperLimit 11000 with close 11000. The fall side
                // does the same with lowerLimit and green, and a zero limit means no badge. Unlike
                // RankAdapter, a zero incrate takes the fall path here.
                if (dataBean.mDataType == DATA_ZHANGFU || dataBean.mDataType == DATA_DIEFU) {
                    if (dataBean.incrate > 0) {
                        if (dataBean.upperLimit > 0 || dataBean.upperLimit < 0) {
                            if (dataBean.close >= dataBean.upperLimit) {
                                tvPctChg.setBackgroundResource(R.drawable.bg_red_radius)
                                tvPctChg.setTextColor(resources.getColor(R.color.white))
                            } else {
                                tvPctChg.setTextColor(resources.getColor(R.color.input_text))
                                tvPctChg.setBackgroundColor(Color.TRANSPARENT)
                            }
                        } else {
                            tvPctChg.setTextColor(resources.getColor(R.color.input_text))
                            tvPctChg.setBackgroundColor(Color.TRANSPARENT)
                        }
                    } else {
                        if (dataBean.lowerLimit > 0 || dataBean.lowerLimit < 0) {
                            if (dataBean.close <= dataBean.lowerLimit) {
                                tvPctChg.setBackgroundResource(R.drawable.bg_green_radius)
                                tvPctChg.setTextColor(resources.getColor(R.color.white))
                            } else {
                                tvPctChg.setTextColor(resources.getColor(R.color.input_text))
                                tvPctChg.setBackgroundColor(Color.TRANSPARENT)
                            }
                        } else {
                            tvPctChg.setTextColor(resources.getColor(R.color.input_text))
                            tvPctChg.setBackgroundColor(Color.TRANSPARENT)
                        }
                    }
                    tvPctChg.text = NumberFormatUtils.formatSigned(dataBean.incrate.div(1000f).toDouble()) + "%"
                    // The price is red only for a positive rate; zero and below are green.
                    if (dataBean.incrate > 0) {
                        tv2.setTextColor(resources.getColor(R.color.lt_text_red))
                    } else {
                        tv2.setTextColor(resources.getColor(R.color.lt_text_green))
                    }
                } else if (dataBean.mDataType == DATA_VOL) {
                    // Volume and ratio groups show incrate formatted as it is, with no sign or
                    // percent.
                    tvPctChg.setTextColor(resources.getColor(R.color.lt_text_gray))
                    tvPctChg.setBackgroundColor(Color.TRANSPARENT)
                    tvPctChg.text = NumberFormatUtils.formatWithUnit(
                        dataBean.incrate.toDouble()
                    )
                } else if (dataBean.mDataType == DATA_LB) {
                    tvPctChg.setTextColor(resources.getColor(R.color.lt_text_gray))
                    tvPctChg.setBackgroundColor(Color.TRANSPARENT)
                    tvPctChg.text = NumberFormatUtils.formatDecimal(
                        dataBean.incrate
                            .toDouble()
                    )
                } else {
                    tvPctChg.setTextColor(resources.getColor(R.color.lt_text_gray))
                    tvPctChg.setBackgroundColor(Color.TRANSPARENT)
                    tvPctChg.text = NumberFormatUtils.formatSigned(dataBean.incrate.div(1000f).toDouble()) + "%"
                }
            }
        }
    }

    /**
     * Code of the selected tab, set by tab clicks and read by every rank result handler to choose
     * which list to show.
     */
    private var datatype = DATA_ZHANGFU

    /**
     * Draws the ranking rows. Every caller sets rankType equal to datatype before refreshing.
     */
    inner class RankAdapter(dataList: MutableList<IncreaseTopList.DataBean>) : BaseRecyclerViewAdapter<IncreaseTopList.DataBean>(dataList) {
        override fun getLayoutID(viewType: Int): Int {
            return R.layout.zfb_rv_item
        }

        /**
         * Chooses how the third column is colored and formatted; it starts at 0, the same value as
         * DATA_ZHANGFU.
         */
        var rankType = 0
        override
        fun fillData(holder: BaseViewHolder, listPos: Int, dataBean: IncreaseTopList.DataBean, type: Int) {
            // Stripes alternate by position after the header rows, so the first data row always
            // gets bg_item0.
            if ((listPos - headerViewCount) % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1)
            }
            holder.setText2(R.id.tv0, dataBean.name)

            holder.setText2(R.id.tv1, StockUtils.toMarketCode(dataBean.code))
            holder.setText2(R.id.tv2,NumberFormatUtils.formatFloat2(dataBean.close.div(1000f)))
            val tv3 = holder.findViewById<TextView>(R.id.tv3)
            val tv2 = holder.findViewById<TextView>(R.id.tv2)
            // For rise and fall, only a price above zero gets color. A positive rate is red, or a
            // white-on-red badge when a nonzero upperLimit is reached. A negative rate mirrors
            // this with green and lowerLimit, and zero stays gray.
            if (rankType == DATA_ZHANGFU || rankType == DATA_DIEFU) {
                if (dataBean.close > 0) {
                    if (dataBean.incrate > 0) {
                        if (dataBean.upperLimit > 0 || dataBean.upperLimit < 0) {
                            if (dataBean.close >= dataBean.upperLimit) {
                                tv3.setBackgroundResource(R.drawable.bg_red_radius)
                                tv3.setTextColor(resources.getColor(R.color.white))
                            } else {
                                tv3.setTextColor(resources.getColor(R.color.lt_text_red))
                                tv3.setBackgroundColor(Color.TRANSPARENT)
                            }
                        } else {
                            tv3.setTextColor(resources.getColor(R.color.lt_text_red))
                            tv3.setBackgroundColor(Color.TRANSPARENT)
                        }
                    } else if (dataBean.incrate < 0) {
                        if (dataBean.lowerLimit > 0 || dataBean.lowerLimit < 0) {
                            if (dataBean.close <= dataBean.lowerLimit) {
                                tv3.setBackgroundResource(R.drawable.bg_green_radius)
                                tv3.setTextColor(resources.getColor(R.color.white))
                            } else {
                                tv3.setTextColor(resources.getColor(R.color.lt_text_green))
                                tv3.setBackgroundColor(Color.TRANSPARENT)
                            }
                        } else {
                            tv3.setTextColor(resources.getColor(R.color.lt_text_green))
                            tv3.setBackgroundColor(Color.TRANSPARENT)
                        }
                    } else {
                        tv3.setTextColor(resources.getColor(R.color.lt_text_gray))
                        tv3.setBackgroundColor(Color.TRANSPARENT)
                    }
                } else {
                    tv3.setTextColor(resources.getColor(R.color.lt_text_gray))
                    tv3.setBackgroundColor(Color.TRANSPARENT)
                }
                // incrate 10020 becomes 10.02 before formatSigned adds the sign and the percent is
                // appended.
                tv3.text = NumberFormatUtils.formatSigned(dataBean.incrate.div(1000f).toDouble()) + "%"
            } else if (rankType == DATA_VOL) {

                    // Volume: the color follows night mode, and incrate goes through
                    // formatWithUnit.
                    if (StockUtils.isNightMode()) {
                        tv3.setTextColor(resources.getColor(R.color.stock_title_name_night))
                    }else{
                        tv3.setTextColor(resources.getColor(R.color.stock_title_name))
                    }

                tv3.setBackgroundColor(Color.TRANSPARENT)
                tv3.text = NumberFormatUtils.formatWithUnit(
                    dataBean.incrate.toDouble()
                )
            } else if (rankType == DATA_LB) {
                if (StockUtils.isNightMode()) {
                    tv3.setTextColor(resources.getColor(R.color.stock_title_name_night))
                }else{
                    tv3.setTextColor(resources.getColor(R.color.stock_title_name))
                }
                tv3.setBackgroundColor(Color.TRANSPARENT)
                tv3.text = NumberFormatUtils.formatDecimal(
                    dataBean.incrate
                        .toDouble()
                )
            }   else if (rankType == DATA_CJE) {
                // The amount branch is the only one that reads dataBean.amount instead of incrate.
                if (StockUtils.isNightMode()) {
                    tv3.setTextColor(resources.getColor(R.color.stock_title_name_night))
                }else{
                    tv3.setTextColor(resources.getColor(R.color.stock_title_name))
                }
                tv3.setBackgroundColor(Color.TRANSPARENT)
                tv3.text = NumberFormatUtils.formatWithUnit(dataBean.amount.toDouble())
            }
            else {
                // Every other code, DATA_HSL (2) included, prints incrate / 1000 as a signed
                // percent in the title color.
                if (StockUtils.isNightMode()) {
                    tv3.setTextColor(resources.getColor(R.color.stock_title_name_night))
                }else{
                    tv3.setTextColor(resources.getColor(R.color.stock_title_name))
                }
                tv3.setBackgroundColor(Color.TRANSPARENT)
                tv3.text = NumberFormatUtils.formatSigned(dataBean.incrate.div(1000f).toDouble()) + "%"
            }
            // Font scaling runs last on every bind, so recycled holders get their sizes set again.
            StockUtils.setFontScaleSize(holder.findViewById(R.id.tv0), 15.0f, true,false)
            StockUtils.setFontScaleSize(holder.findViewById(R.id.tv1), 12.0f, true,false)
            StockUtils.setFontScaleSize(holder.findViewById(R.id.tv2), 15.0f, true,false)
            StockUtils.setFontScaleSize(holder.findViewById(R.id.tv3), 15.0f, true,false)
        }
    }
    private fun drawPageIndicator(llIndicator: LinearLayout, currentIndex: Int, count: Int) {
        llIndicator.removeAllViews()
        if (currentIndex >= count || count <= 0) {
            return
        }
        for (i in 0 until count) {
            val view = ImageView(context)
            view.setPadding(10, 0, 10, 0)
            if (i == currentIndex) {
                view.setImageResource(R.mipmap.indicator_checked)
            } else {
                view.setImageResource(R.mipmap.indicator_uncheck)
            }
            llIndicator.addView(view)
        }
    }


}
