/*
 * Shows the user's watchlist groups as swipeable pages with tabs, plus a bottom sheet that holds
 * three market indexes and a minute chart for the selected one. initNet builds two tasks,
 * netGroupList and netMinute. Each onResume runs netGroupList, which loads groups from MyStockApi
 * or falls back to StockCache, then rebuilds groupList and the tab views. setResume posts runnable
 * through sHelper, which refreshes index quotes through indexRun and redraws the chart only while
 * the sheet is expanded. animRun separately rotates the collapsed strip every 5 seconds. The
 * selected group is kept in AppConfig.currentGroupId and currentGroupTitle, and setPause writes
 * snapshots of the groups to StockCache.
 */
package app.function

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.LineEntity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.market.EditStockActivity
import com.syvenex.jrwx.model.DayLineObject
import com.syvenex.jrwx.model.GroupListObject
import com.syvenex.jrwx.model.IndexList
import com.syvenex.jrwx.model.StockInfo

import app.api.MyStockApi
import app.api.StockGrpcClient
import app.cache.StockCache
import app.common.NumberFormatUtils
import app.common.ScreenUtils
import com.syvenex.jrwx.util.SharedPreferencesHelper
import app.common.StockUtils
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AppConfig
import app.quota.KLineChartBuilder
import app.ui.AnimatorEndListener
import app.util.AppUtils
import app.util.ApiTask

import kotlinx.android.synthetic.main.fragment_my_own_stock.*

import q1.m_2

import o3.g_2

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * 我的自选
 */
class MyAldaZaFragment : BaseLazyFragment() {

    /**
     * Which of the three indexes the collapsed strip shows. animRun cycles it 0, 1, 2 and back to
     * 0, and indexRun's onResult reads it to refill the strip.
     */
    private var indexAni: Int = 0

    /**
     * This same list instance is handed to GroupPagerAdapter, so clearing or refilling it changes
     * what the pager's c, a() and a(position) see, and onPageSelected indexes it by page position.
     */
    private val groupList = mutableListOf<GroupListObject.MyDataEntity>()

    /**
     * Lazy, so the adapter is created on first use with a reference to groupList rather than a
     * copy of its contents.
     */
    private val groupAdapter: GroupPagerAdapter by lazy { GroupPagerAdapter(childFragmentManager, groupList) }

    /**
     * Only cleared, in clearData.
     */
    private val sparseArray = LongSparseArray<ArrayList<StockInfo>>()

    // 分组数据版本存储
    private val groupVersionMap = HashMap<Long, Int>()

    // 是否走设置操作标记
    private var fromSetRefresh = false

    // 分时临时存储
    private val minuteTempList = ArrayList<List<Long>>()

    // 指数集合
    private val indexCodeList: List<String> = listOf("sh000001", "sz399001", "sz399006")

    // 选中的大盘指数
    private var codeIndex = indexCodeList[0]

    /**
     * Resolved from the llBottom view on first access, so it must not be touched before the layout
     * is inflated. initEvent and setPause are the first users.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<LinearLayout> by lazy {
        BottomSheetBehavior.from<LinearLayout>(llBottom)
    }

    /**
     * Page fragments keyed by pager position, filled by GroupPagerAdapter.c. A position that was
     * never created yields null, hence the safe calls in setPause and setResume.
     */
    private val fragments: SparseArray<BaseLazyFragment> = SparseArray<BaseLazyFragment>()

    /**
     * One polling tick. Index quotes are refreshed every time, but the minute series is fetched
     * only while the sheet is expanded and the chart is on screen. setResume posts it and setPause
     * cancels it.
     */
    private val runnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                indexRun.run()
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    netMinute.run()
                }
            }
        }
    }

    // sp 存储工具类
    private val spHelper: SharedPreferencesHelper by lazy {
        // Preference file that stores "group_version". The version is sent with each group request
        // and overwritten when the server returns refreshed groups.
        SharedPreferencesHelper(activity, "sp_user")
    }

    // 大盘指数数据
    private val indexList = ArrayList<IndexList.DataBean>()
    /**
     * Both tasks are lateinit and assigned only in initNet. Running either one before initNet
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var netGroupList: ApiTask<List<GroupListObject.MyDataEntity>>
    private lateinit var netMinute: ApiTask<DayLineObject>

    /**
     * Drops cached stock lists and groups, and returns currentGroupId to 0, the id that onResult
     * gives its fallback group.
     */
    fun clearData() {
        sparseArray?.clear()
        groupList?.clear()
        groupAdapter.b()
        AppConfig.currentGroupId = 0L
    }

    /**
     * 切回默认分组
     */
    fun resetGroupID() {
        // Restores the same id and title pair that netGroupList's onResult creates when no groups
        // exist.
        AppConfig.currentGroupId = 0L
        AppConfig.currentGroupTitle = "自选"
    }

    /**
     * Fills the header of the expanded panel. Prices arrive as integers scaled by 1000, so a close
     * of 3245670 is shown as 3245.67, and the colour of all three change fields follows the sign
     * of inc.
     */
    private fun fillBottomIn(bean: IndexList.DataBean) {
        StockUtils.setColorByValue(bean.inc.toFloat(), tvPriceIn, tvIncrIn, tvIncNumIn)
        tvPriceIn.text = NumberFormatUtils.formatDecimal(bean.close / 1000.0)
        tvIncrIn.text = NumberFormatUtils.formatFloat2(bean.incrate) + "%"
        tvIncNumIn.text = NumberFormatUtils.formatDecimal(bean.inc / 1000.0)
        tvAmountIn.text = NumberFormatUtils.formatWithUnit(bean.mAmout.toDouble())
    }

    /**
     * Fills the collapsed strip. It is skipped while the strip is GONE after the expand animation,
     * so the strip only gets values again on the next animRun or indexRun result after collapsing.
     */
    private fun fillBottom(bean: IndexList.DataBean) {
        if (llBottomOut.visibility == View.VISIBLE) {
            tvBottomName.text = bean.name
            StockUtils.setColorByValue(bean.inc.toFloat(), tvPrice, tvInc, tvIncNum)
            tvPrice.text = NumberFormatUtils.formatDecimal(bean.close / 1000.0)
            tvInc.text = NumberFormatUtils.formatFloat2(bean.incrate) + "%"
            tvIncNum.text = NumberFormatUtils.formatDecimal(bean.inc / 1000.0)
        }
    }

    /**
     * animRun reposts itself on the shared handler every 5 seconds. Without this removal it would
     * keep running and touch views after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.handler.removeCallbacks(animRun)
    }

    /**
     * Returns at once unless visibleFlag is set. Otherwise it collapses the sheet, stops polling,
     * persists the groups and pauses the current page.
     */
    override fun setPause() {
        if (!visibleFlag) {
            return
        }
        super.setPause()
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
        sHelper.cancel(runnable)
        // Copies are taken on the main thread so the background write works on a fixed snapshot
        // even if onResult clears groupList meanwhile.
        val groups = ArrayList(groupList)
        val versions = HashMap(groupVersionMap)
        AppUtils.executor.execute(object : Runnable {
            override fun run() {
                StockCache.replaceGroups(groups, versions)
            }
        })
        fragments[mvp.currentItem]?.setPause()
    }

    /**
     * Restarts polling and forwards the resume to the page currently shown.
     */
    override fun setResume() {
        super.setResume()
        sHelper.post(runnable)
        fragments[mvp.currentItem]?.setResume()
    }

    /**
     * Sets up the minute chart once per view. styleMinuteChart sees codeIndex as it is at this
     * moment and is not called again when the radio selection changes.
     */
    override fun initView(view: View, bundle: Bundle?, inflater: LayoutInflater) {
        val format = SimpleDateFormat("HH:mm", Locale.CHINA)
        val timeFormatter: g_2 = object : g_2 {
            override fun a(time: String?): String {
                if (TextUtils.isEmpty(time)) {
                }
                // Labels are epoch seconds held as strings. They are multiplied by 1000 to
                // milliseconds and shown as hours and minutes in the device time zone.
                return format.format(Date(NumberFormatUtils.parseLongSafe(time) * 1000))
            }
        }
        KLineChartBuilder.instance.styleMinuteChart(codeIndex, minuteChart)
        minuteChart.xFormatter = timeFormatter
        minuteChart.setEnableZoom(false)
        minuteChart.setLinesData(minuteData)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Groups are reloaded on every resume, which is how edits made in EditStockActivity appear
     * after returning.
     */
    override fun onResume() {
        super.onResume()
        netGroupList.run()
    }

    /**
     * Attaches the pager adapter, links the tabs to it, and schedules the first strip rotation.
     */
    override fun initData() {
        mvp.setCanScroll(true)
        mvp.adapter = groupAdapter
        // TabLayout 与 ViewPager 联动
        tabLayout.setupWithViewPager(mvp)
        // First rotation after 5000 ms. animRun then keeps rescheduling itself at the same
        // interval.
        AppUtils.handler.postDelayed(animRun, 5000)
    }

    override fun initEvent() {
        rgIndex.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup?, i: Int) {
                // Maps the checked button to a position in indexCodeList: rbIndex1 gives 1,
                // rbIndex2 gives 2, and anything else gives 0. The size check covers the case
                // where index quotes have not arrived yet.
                var index: Int
                when (i) {
                    R.id.rbIndex1 -> index = 1
                    R.id.rbIndex2 -> index = 2
                    else -> index = 0
                }
                codeIndex = indexCodeList[index]
                netMinute.run()
                if (index < indexList.size) {
                    fillBottomIn(indexList[index])
                }
            }
        })
        // Opens the group editor. The changes are picked up through onResume rerunning
        // netGroupList.
        ivSetting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(activity, EditStockActivity::class.java)
                startActivity(intent)
            }
        })
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {

                when (newState) {
                    // Undoes what the expand branch did. That branch shrinks the strip to height 0
                    // and hides it, so here it is made visible again at 38dp.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // 小盘显示出
                        llBottomOut.visibility = View.VISIBLE
                        val layoutParams = llBottomOut.layoutParams
                        layoutParams.height = ScreenUtils.dipToPx(context, 38f)
                        llBottomOut.layoutParams = layoutParams
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // 大盘图显示出
                        if (llBottomOut.height > 0) {
                            val animator = ValueAnimator.ofInt(llBottomOut.height, 0)
                            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                                override fun onAnimationUpdate(animation: ValueAnimator) {
                                    val `val` = animation.animatedValue
                                    val layoutParams = llBottomOut.layoutParams
                                    layoutParams.height = `val` as Int
                                    llBottomOut.layoutParams = layoutParams
                                }
                            })
                            animator.addListener(object : AnimatorEndListener() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    super.onAnimationEnd(animation)
                                    llBottomOut.visibility = View.GONE
                                }
                            })
                            animator.duration = 250
                            animator.start()
                        }
                    }
                }
            }
        })
        // Keeps AppConfig's current group in step with the visible page. groupList[position]
        // relies on the pages being built from that same list.
        mvp.a(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                val bean = groupList[position]
                AppConfig.currentGroupId = bean.id
                AppConfig.currentGroupTitle = bean.title
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Selected tabs use 21sp, bold and dark text, and unselected tabs use 15sp, regular and
        // grey text. Reselecting a tab changes nothing.
        tabLayout
            .addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab?> {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val customView = tab?.getCustomView()
                    // Tabs have no custom view until netGroupList's onResult sets one, so this
                    // styling only applies after groups are loaded.
                    if (customView != null && customView is TextView) {
                        customView.setTextSize(21f)
                        val paint = customView.getPaint()
                        paint.setFakeBoldText(true)
                        customView.setTextColor(Color.parseColor("#181818"))
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val customView = tab?.getCustomView()
                    if (customView != null && customView is TextView) {
                        customView.setTextSize(15f)
                        customView.getPaint().setFakeBoldText(false)
                        customView.setTextColor(Color.parseColor("#999999"))
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
    }

    override fun initNet() {
        super.initNet()
        // 分组列表
        netGroupList = object : ApiTask<List<GroupListObject.MyDataEntity>>() {
            // Runs off the main thread and never returns an empty result from the server path.
            // Anything null or empty is replaced by the cached groups.
            override fun doInBackground(): List<GroupListObject.MyDataEntity>? {
                var dataList: List<GroupListObject.MyDataEntity>? = null

                // With no user token no request is made, so a logged-out user always gets the
                // cached groups.
                val `object`: GroupListObject.DataEntity? = if (!TextUtils.isEmpty(AppConfig.userToken)) MyStockApi.addGroup(
                    AppConfig.userToken,
                    spHelper.get<String>("group_version")
                ) else null
                if (`object` != null) {
                    // Data and the new version are taken only when refresh equals 1. Any other
                    // value leaves dataList null, which falls through to the cache below.
                    if (`object`.refresh == 1) {
                        // 需要刷新时保存新的分组版本号
                        dataList = `object`.data
                        spHelper.put("group_version", `object`.version)
                        // 如果分组有数据更新
                        if (dataList != null && dataList.size > 0) {
                            StockCache.saveGroups(dataList, groupVersionMap)
                        }
                    }
                }

                if (dataList == null || dataList.size == 0) {
                    // 取最近保留的最后一次数据，即数据还是上次分组数据
                    dataList = StockCache.getGroups()
                }

                return dataList
            }

            // Runs on the main thread. When nothing was found it builds a single group with id 0
            // titled "自选", so the pager always has at least one page.
            override fun onResult(list: List<GroupListObject.MyDataEntity>?) {
                val dataList: MutableList<GroupListObject.MyDataEntity> = mutableListOf()
                if (list == null || list.size == 0) {
                    // 无分组时添加默认分组
                    val bean = GroupListObject.MyDataEntity()
                    bean.id = 0
                    bean.title = "自选"
                    dataList.add(bean)
                } else {
                    dataList.addAll(list)
                }
                if (dataList.size > 0) {
                    for (bean in dataList) {
                        // Restores the title for the stored current id. If that id is no longer
                        // among the groups, the previous title is kept.
                        if (bean.id == AppConfig.currentGroupId) {
                            AppConfig.currentGroupTitle = bean.title
                        }
                    }
                    groupList.clear()
                    groupList.addAll(dataList)
                    groupAdapter.b()
                    // Tabs match groupList by position. Any position without a tab is skipped, but
                    // count still advances so later groups stay aligned.
                    var count = 0
                    for (bean in groupList) {
                        val tab = tabLayout.getTabAt(count)
                        if (tab != null) {
                            val view = createTabView(bean.title)
                            if (count == 0) {
                                // 第一个分组加粗
                                val paint = view.getPaint()
                                paint.setFakeBoldText(true)
                            }
                            tab.setCustomView(view)
                        }
                        count = count + 1
                    }
                    // Gives tab 0 the full selected style that onTabSelected applies: size, bold
                    // and dark colour.
                    val tab2 = tabLayout.getTabAt(0)
                    val customView = tab2?.getCustomView()
                    if (customView != null && customView is TextView) {
                        customView.setTextSize(21f)
                        val paint = customView.getPaint()
                        paint.setFakeBoldText(true)
                        customView.setTextColor(Color.parseColor("#181818"))
                    }
                }
            }
        }

        // 大盘数据
        netMinute = object : ApiTask<DayLineObject>() {
            // Runs off the main thread. It always sets refresh to true, so onResult takes the
            // reset branch for results from this task. It asks for 240 points starting at 0.
            override fun doInBackground(): DayLineObject {
                val data = DayLineObject()
                data.refresh = true

                // Index codes read through getRedGreenLine and other codes call getKline. Either
                // way, data.data is left untouched when the call returns null.
                if (StockUtils.isIndexCode(codeIndex)) {
                    val result = StockGrpcClient.getRedGreenLine(codeIndex, "time", 0, 240, true, true)
                    if (result != null) {
                        data.data = result
                    }
                } else {
                    val result = StockGrpcClient.getKline(codeIndex, "time", 0, 240, false, true)
                    if (result != null) {
                        data.data = result
                    }
                }


                return data
            }

            // A result with data replaces minuteTempList entirely. When data stayed unset, the
            // previous points are drawn again.
            override fun onResult(dayLine: DayLineObject?) {
                if (dayLine != null) {
                    if (dayLine.refresh) {
                        // 重置
                        if (dayLine.data != null) {
                            minuteTempList.clear()
                            minuteTempList.addAll(dayLine.data)
                        }
                    } else {
                        // 更新分时数据
                        if (dayLine.data.size != minuteTempList.size) {
                            minuteTempList.addAll(dayLine.data)
                        }
                    }

                    // 遍历所有分时数据并绘制
                    initMinuteChart(minuteTempList)
                }
            }
        }
        netMinute.run()
    }

    /**
     * Each row holds [time, low, high, value], with prices scaled by 1000. Row 0 is not plotted;
     * its value column becomes the chart's mid value, so 3200000 becomes 3200.0. Rows from index 1
     * onward give three series: value as the MINUTE line, low as the second line, and high passed
     * to setMacdLine.
     */
    private fun initMinuteChart(result: List<List<Long>>?) {
        if (result != null && result.size > 0) {
            val dataTime = ArrayList<DateValueEntity>()
            minuteData.clear()
            val dataMinute = ArrayList<DateValueEntity>()
            val dataFold = ArrayList<DateValueEntity>()
            val max = result[0][3].toFloat() / 1000f
            for (i in 1 until result.size) {
                val item = result[i]
                /*
                 * 时间
                 */
                val tString = item[0].toString()
                val minuteV = item[3].toFloat() / 1000f
                val highV = item[2].toFloat() / 1000f
                val lowV = item[1].toFloat() / 1000f
                val indexTime = DateValueEntity(minuteV, tString)
                dataTime.add(indexTime)
                val valueMax = DateValueEntity(highV, tString)
                dataMinute.add(valueMax)
                val maxValue = DateValueEntity(lowV, tString)
                dataFold.add(maxValue)
            }

            val line1Entity = LineEntity<DateValueEntity>()
            line1Entity.title = "MINUTE"
            line1Entity.lineColor = MyApplication.appContext.resources.getColor(R.color.minute_line_color)
            line1Entity.lineData = dataTime
            minuteData.add(line1Entity)
            val line3Entity = LineEntity<DateValueEntity>()
            line3Entity.title = "yellow"
            line3Entity.lineColor = MyApplication.appContext.resources.getColor(R.color.minute_fold_color)
            line3Entity.lineData = dataFold
            minuteData.add(line3Entity)
            minuteChart.setMacdLine(dataMinute)
            minuteChart.setMidValue(max)
            minuteChart.invalidate()
        }
    }

    /**
     * The chart was given this list in initView. It is cleared and refilled on each draw.
     */
    private val minuteData = ArrayList<LineEntity<DateValueEntity>>()
    /**
     * Every 5 seconds, while the strip is visible, it slides the strip up by its own height over
     * 350 ms, snaps it back and shows the next index. It reschedules itself even while the strip
     * is hidden, until onDestroyView or onDestroy removes it.
     */
    private val animRun: Runnable by lazy {
        object : Runnable {
            override fun run() {
                if (llBottomOut.visibility == View.VISIBLE) {
                    val h = llBottomOut.height
                    indexAni++
                    indexAni = indexAni % 3 // 小于三个轮询
                    llBottomOut.animate().translationY((0 - h).toFloat())
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {}
                            override fun onAnimationEnd(animation: Animator?) {
                                llBottomOut.translationY = 0f
                                // Guards against rotating before index quotes have loaded.
                                if (indexAni < indexList.size) {
                                    fillBottom(indexList[indexAni])
                                }
                            }

                            override fun onAnimationCancel(animation: Animator?) {}
                            override fun onAnimationRepeat(animation: Animator?) {}
                        }).setDuration(350)
                        .start()
                }
                AppUtils.handler.postDelayed(this, 5000)
            }
        }
    }

    /**
     * Fetches base quotes for the three index codes. For each one, calcChange on close and
     * preClose yields [change, change rate]. A null quote list produces an empty result.
     */
    private val indexRun: ApiTask<List<IndexList.DataBean>> by lazy {
        object : ApiTask<List<IndexList.DataBean>>(lazyKey) {
            override fun doInBackground(): List<IndexList.DataBean>? {
                val list: MutableList<IndexList.DataBean> = mutableListOf()
                val codeList = arrayListOf("sh000001", "sz399001", "sz399006")
                val baseList = StockGrpcClient.getBaseQuotes(codeList)
                baseList?.forEach {
                    val dataBean = IndexList.DataBean().apply {
                        name = it.name
                        code = it.code
                        close = it.close
                        val calcList = StockUtils.calcChange(it.close, it.preClose)
                        inc = calcList[0].toDouble()
                        incrate = calcList[1]
                        mAmout = it.amount
                    }
                    list.add(dataBean)
                }
                return list
            }

            override fun onResult(result: List<IndexList.DataBean>?) {
                if (result != null) {
                    // Keeps at most three entries so that positions line up with indexCodeList,
                    // whose position is used to fill the expanded header.
                    val dataList = if (result.size > 3) {
                        result.subList(0, 3)
                    } else {
                        result
                    }
                    indexList.clear()
                    indexList.addAll(dataList)
                    // Both panels are refreshed only when the strip's current position exists in
                    // the new list.
                    if (indexAni < indexList.size) {
                        fillBottom(indexList[indexAni])
                        val indexOfIndex = indexCodeList.indexOf(codeIndex)
                        if (indexOfIndex != -1 && indexOfIndex < indexList.size) {
                            fillBottomIn(indexList[indexOfIndex])
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain label. Size, weight and colour come from onResult and the tab listener.
     */
    fun createTabView(tabName:String): TextView {
        var tab: TextView = TextView(context)
        tab.text = tabName
        return tab
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_my_own_stock
    }

    /**
     * Row adapter for group names. The current group is shown at 15sp in blue and the others at
     * 13sp in grey, compared by id against AppConfig.currentGroupId.
     */
    inner class GroupListAdapter(dataList: List<GroupListObject.MyDataEntity>) :
        BaseRecyclerViewAdapter<GroupListObject.MyDataEntity>(dataList) {
        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_group
        }

        override fun fillData(holder: BaseViewHolder, position: Int, groupBean: GroupListObject.MyDataEntity, layoutID: Int) {
            val tvName = holder.getView(R.id.tvName) as TextView
            if (AppConfig.currentGroupId == groupBean.id) {
                tvName.textSize = 15f
                tvName.setTextColor(resources.getColor(R.color.blue_common))
            } else {
                tvName.textSize = 13f
                tvName.setTextColor(resources.getColor(R.color.lt_text_gray))
            }
            tvName.text = groupBean.title
        }
    }

    /**
     * The view is gone here, and animRun reads llBottomOut, so its pending run is removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppUtils.handler.removeCallbacks(animRun)
    }

    /**
     * Its groupList starts as the fragment's own list, so changes made through the fragment's
     * field are visible here.
     */
    inner class GroupPagerAdapter(fm: FragmentManager, list: List<GroupListObject.MyDataEntity>) :
        m_2(fm) {
        var groupList: List<GroupListObject.MyDataEntity> = list
        /**
         * Builds an AldaZaFragment whose "groupId" argument is the id at position i, and records
         * it in fragments at that position, replacing any earlier entry.
         */
        override fun c(i: Int): Fragment {
            val f = AldaZaFragment()

            // 添加分组id
            val bundle = Bundle()
            bundle.putLong("groupId", groupList[i].id)
            f.arguments = bundle
            fragments.put(i, f)
            return f
        }

        /**
         * Page count is the current size of groupList.
         */
        override fun a(): Int {
            return groupList.size
        }

        /**
         * Page title is the group's title at that position.
         */
        override fun a(position: Int): CharSequence? {
            return groupList[position].title
        }
    }
}
