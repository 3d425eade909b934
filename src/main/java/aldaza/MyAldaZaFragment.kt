/*
 * Hosts a watchlist screen: a ViewPager with one OwnStockFragment per stock group, two
 * MagicIndicator tab strips that swap as the AppBarLayout collapses, and a bottom sheet with three
 * market indices and a minute chart. Group data flows from netGroupList (server when a token
 * exists, otherwise StockCache) into groupList, which GroupPagerAdapter, TopTabAdapter and
 * TopTabAdapter2 all read, so each of them must be notified after groupList changes.
 * AppConfig.currentGroupId is the shared selection that page changes, group reloads and EventOwn
 * events keep in step. Index quotes come from indexRun on the handler-driven runnable loop, while
 * animRun rotates the collapsed index strip every 5 seconds. initNet must have run before
 * refreshData, runnable or the radio listener touch the lateinit tasks.
 */
package aldaza

import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.collection.LongSparseArray

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.MyStockApi
import app.api.StockGrpcClient
import app.cache.StockCache
import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.LineEntity
import cn.limc.androidcharts.view.MinuteLineChart
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.market.EditStockActivity
import com.syvenex.jrwx.activity.market.KLineActivity
import com.syvenex.jrwx.activity.market.NewGroupActivity
import com.syvenex.jrwx.activity.market.AldaZaLandActivity
import com.syvenex.jrwx.activity.market.StockSearchActivity
import com.syvenex.jrwx.model.DayLineObject
import com.syvenex.jrwx.model.EventHome
import com.syvenex.jrwx.model.EventOwn
import com.syvenex.jrwx.model.GroupInfo
import com.syvenex.jrwx.model.GroupListObject
import com.syvenex.jrwx.model.IndexList
import com.syvenex.jrwx.model.StockInfo
import com.syvenex.jrwx.model.ThemeEvent
import app.quota.AppConfig
import app.quota.KLineChartBuilder
import app.quota.AccessGuard
import com.syvenex.jrwx.fragment.BaseFragment
import fragment.OwnStockFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.util.AppUtils
import app.util.Logger
import app.util.ApiTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.NumberFormatUtils
import app.common.ScreenUtils
import com.syvenex.jrwx.util.SharedPreferencesHelper
import app.common.StockUtils
import util.clickAndDoubleClick
import util.throttleClick
import app.ui.ScalingTabView
import app.ui.AnimatorEndListener
import java.text.SimpleDateFormat
import java.util.Locale

class MyAldaZaFragment : BaseFragment() {

    /**
     * Each of these getters calls findCachedViewById on every access and casts the result with a
     * non-null cast, so reading one when the lookup yields null throws instead of returning null.
     */
    private val vp_own get() = findCachedViewById(R.id.vp_own) as ViewPager
    private val mi_own_magic_indicator get() = findCachedViewById(R.id.mi_own_magic_indicator) as MagicIndicator
    private val mi_own_magic_indicator_small get() = findCachedViewById(R.id.mi_own_magic_indicator_small) as MagicIndicator
    private val abl_own_top get() = findCachedViewById(R.id.abl_own_top) as AppBarLayout
    private val ll_top get() = findCachedViewById(R.id.ll_top) as View
    private val ll_top_menu get() = findCachedViewById(R.id.ll_top_menu) as LinearLayout
    private val rgIndex get() = findCachedViewById(R.id.rgIndex) as RadioGroup
    private val rbIndex0 get() = findCachedViewById(R.id.rbIndex0) as RadioButton
    private val rbIndex1 get() = findCachedViewById(R.id.rbIndex1) as RadioButton
    private val rbIndex2 get() = findCachedViewById(R.id.rbIndex2) as RadioButton
    private val iv_own_setting get() = findCachedViewById(R.id.iv_own_setting) as ImageView
    private val tv_add get() = findCachedViewById(R.id.tv_add) as TextView
    private val iv_change_orientation get() = findCachedViewById(R.id.iv_change_orientation) as ImageView
    private val llBottom get() = findCachedViewById(R.id.llBottom) as LinearLayout
    private val llBottomOut get() = findCachedViewById(R.id.llBottomOut) as LinearLayout
    private val minuteChart get() = findCachedViewById(R.id.minuteChart) as MinuteLineChart
    private val tvBottomName get() = findCachedViewById(R.id.tvBottomName) as TextView
    private val tvPrice get() = findCachedViewById(R.id.tvPrice) as TextView
    private val tvInc get() = findCachedViewById(R.id.tvInc) as TextView
    private val tvIncNum get() = findCachedViewById(R.id.tvIncNum) as TextView
    private val tvAmount get() = findCachedViewById(R.id.tvAmount) as TextView
    private val tvPriceIn get() = findCachedViewById(R.id.tvPriceIn) as TextView
    private val tvIncrIn get() = findCachedViewById(R.id.tvIncrIn) as TextView
    private val tvIncNumIn get() = findCachedViewById(R.id.tvIncNumIn) as TextView
    private val tvAmountIn get() = findCachedViewById(R.id.tvAmountIn) as TextView

    //是否进入编辑 自选页面删除一页会进刷新分组
    private var isEditGroup: Boolean = false

    private var fromSetRefresh: Boolean = false

    /**
     * Returns 0, 1 or 2, the index the expanded sheet shows; it is set by the rgIndex listener or
     * setBottomIndex.
     */
    fun getBottomIndex(): Int {
        return bottomIndex
    }
    //自选分组弹窗
    protected var addDialog: AlertDialog? = null
    /**
     * Adapter for the add-to-group dialog, built by showGroupList over groupNameList;
     * netGroupList's onResult notifies it while that dialog is showing.
     */
    var listAdapter: ChangeGroupAdapter? = null
    var groupListView: RecyclerView? = null
    var groupCancel: TextView? = null
    var groupOk: TextView? = null
    /**
     * One GroupInfo per group with its checked flag; showGroupList replaces this list on each
     * call, and ChangeGroupAdapter toggles entries by row position.
     */
    var groupNameList: ArrayList<GroupInfo>? = ArrayList()
    /**
     * Stock code passed to the latest showGroupList call.
     */
    var selectStockCode: String? = null

    /**
     * Also picks codeIndex from indexCodeList when a radio button is checked.
     */
    private var bottomIndex = 0//0上证 1深证 2创业板
    /**
     * Built in initEvent and added to abl_own_top there; the getter and setter below only swap the
     * stored reference, not the listener registered on the app bar.
     */
    private var offsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    //顶部分组标签
    private var topTabAdapter: TopTabAdapter? = TopTabAdapter()//未折叠状态
    /**
     * Both tab adapters read groupList directly and hold no data of their own, so a
     * notifyDataSetChanged after groupList changes is all they need.
     */
    private var topTabAdapter2: TopTabAdapter2? = TopTabAdapter2()//折叠状态
    var commonNavigator: CommonNavigator? = null
    var commonNavigator2: CommonNavigator? = null

    /**
     * Pages in order; a position here is also the ViewPager position, the tab index and the key in
     * fragments. netGroupList's onResult refills this same list in place, so adapters that
     * captured it see the new contents.
     */
    private val groupList = ArrayList<GroupListObject.MyDataEntity>()
    //pager adapter
    private var pagerAdapter: GroupPagerAdapter? = null
    //网络请求
    private lateinit var netGroupList: ApiTask<List<GroupListObject.MyDataEntity>>
    private lateinit var netMinute: ApiTask<DayLineObject>
    private val sparseArray = LongSparseArray<ArrayList<StockInfo>>()

    /**
     * Keyed by pager position; GroupPagerAdapter.getItem puts each new OwnStockFragment here, and
     * onHiddenChanged, setPause and the offset listener look pages up by position.
     */
    private val fragments = SparseArray<BaseFragment>()

    /**
     * Created on first use from llBottom; BottomSheetBehavior.from throws unless llBottom sits in
     * a CoordinatorLayout with a BottomSheetBehavior attached.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<LinearLayout> by lazy {
        BottomSheetBehavior.from(llBottom as LinearLayout)
    }

    /**
     * Handed to StockCache.saveGroups and replaceGroups; this class never reads or writes its
     * entries itself.
     */
    private val groupVersionMap: HashMap<Long, Int> = HashMap()

    /**
     * Unregisters from EventBus to match the register in initView, and removes the pending animRun
     * so its 5-second loop stops; runnable is removed in setPause instead.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        AppUtils.getHandler().removeCallbacks(animRun)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventHome: EventHome) {
        eventHome.action
    }


    /**
     * When hidden, pauses every lazily initialised child page; when shown again, resumes only the
     * page at the ViewPager's current position and pauses the others, so just the visible group
     * keeps refreshing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val currentItemInt = vp_own!!.getCurrentItem()
        if (hidden) {
            //如果不在最上层了
            val count = fragments.size()
            for (i in 0..count) {
                if (fragments[i] != null && fragments[i]?.isLazyInited!!) {
                    fragments[i]!!.setPause()
                }
            }
        } else {
            val count = fragments.size()
            for (i in 0..count) {
                if (i == currentItemInt) {//选中的打开
                    if (fragments[i] != null && fragments[i]?.isLazyInited!!) {
                        fragments[i]!!.onResume()
                    }
                } else {
                    if (fragments[i] != null && fragments[i]?.isLazyInited!!) {
                        fragments[i]!!.setPause()
                    }
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    fun getOffsetChangedListener(): AppBarLayout.OnOffsetChangedListener? {
        return offsetChangedListener
    }

    fun setOffsetChangedListener(listener: AppBarLayout.OnOffsetChangedListener?) {
        offsetChangedListener = listener
    }


    /**
     * Gives each MagicIndicator its own CommonNavigator: the large strip uses TopTabAdapter, the
     * small collapsed strip TopTabAdapter2. Neither indicator is bound to the ViewPager; the page
     * listener in initEvent forwards page events to them by hand.
     */
    fun initTopTab() {
        commonNavigator = CommonNavigator(activity)
        commonNavigator2 = CommonNavigator(activity)
        commonNavigator!!.adapter = (topTabAdapter)
        commonNavigator2!!.setAdapter(topTabAdapter2)
        mi_own_magic_indicator!!.setNavigator(commonNavigator)
        mi_own_magic_indicator_small!!.setNavigator(commonNavigator2)
    }


    /**
     * Starts another group-list load unless one is already running; EventOwn and ThemeEvent both
     * come here. Because netGroupList is lateinit, a call before initNet throws before the null
     * check can run.
     */
    override fun refreshData() {
        if (netGroupList != null && !netGroupList.isRunning()) {
            netGroupList.run()
        }
    }

    /**
     * Puts the shared selection back to group id 0 titled 自选, the same placeholder onResult
     * creates when no groups are found.
     */
    fun resetGroupID() {
        AppConfig.currentGroupId = (0L)
        AppConfig.currentGroupTitle = ("自选")
    }

    /**
     * Binds the pager to groupList, which starts empty and is filled by netGroupList, and starts
     * the animRun loop after 5 seconds.
     */
    override fun initData() {
        pagerAdapter = GroupPagerAdapter(childFragmentManager, groupList)

        vp_own!!.setAdapter(pagerAdapter)
        AppUtils.getHandler().postDelayed(animRun, 5000)

    }


    override fun initEvent() {

        // Treats an AppBarLayout offset below -80 pixels as collapsed: for example -120 hides the
        // large tab strip and shows the small one, while -40 does the reverse.
        offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset < -80) {
                // Tested before the visibility is changed below, so refreshList on the current
                // OwnStockFragment runs only on the switch into the collapsed state, not on every
                // scroll event.
                if (mi_own_magic_indicator_small!!.visibility != View.VISIBLE) {
                    if(fragments != null){
                        val size = fragments!!.size()
                        if(size > vp_own.getCurrentItem()){
                            (fragments!![vp_own!!.getCurrentItem()] as? OwnStockFragment)?.refreshList()
                        }
                    }
                }
                mi_own_magic_indicator!!.visibility = View.GONE
                mi_own_magic_indicator_small!!.visibility = View.VISIBLE
                ll_top_menu!!.gravity = Gravity.CENTER_VERTICAL
            } else {
                // Same as above for the switch back to the expanded state: the current page
                // refreshes once when the large strip reappears.
                if (mi_own_magic_indicator!!.visibility != View.VISIBLE) {
                    if(fragments != null){
                        val size = fragments!!.size()
                        if(size > vp_own.getCurrentItem()){
                            (fragments!![vp_own!!.getCurrentItem()] as? OwnStockFragment)?.refreshList()
                        }
                    }
                }
                mi_own_magic_indicator!!.visibility = View.VISIBLE
                mi_own_magic_indicator_small!!.visibility = View.GONE
                ll_top_menu!!.gravity = Gravity.BOTTOM

                // The page listener forwards events to the large indicator only while it is
                // visible, so after it comes back it is resynced to the current page and to an
                // idle scroll state (0).
                mi_own_magic_indicator!!.onPageSelected(vp_own!!.getCurrentItem())
                mi_own_magic_indicator!!.onPageScrollStateChanged(0)
            }
            abl_own_top!!.isLiftOnScroll
        }

        abl_own_top!!.addOnOffsetChangedListener(offsetChangedListener)
        // Maps the checked button to bottomIndex 0, 1 or 2, takes the code at that position in
        // indexCodeList, reloads the minute chart for it and refills the expanded quote if that
        // index has already arrived.
        rgIndex!!.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rbIndex0 -> {
                    bottomIndex = 0
                }
                R.id.rbIndex1 -> {
                    bottomIndex = 1
                }
                R.id.rbIndex2 -> {
                    bottomIndex = 2
                }
            }
            codeIndex = indexCodeList.get(bottomIndex)
            netMinute.run()
            // indexList is empty or short until indexRun's first result, hence the size check.
            if (bottomIndex < indexList!!.size) {
                fillBottomIn(indexList!!.get(bottomIndex))
            }
        }
        iv_own_setting!!.setOnClickListener({ _ ->
            val intent = Intent(activity, EditStockActivity::class.java)
            intent.putExtra("groupId", groupList!!.get(vp_own!!.getCurrentItem()).id)
            startActivity(Intent(activity, EditStockActivity::class.java))

        })
        // Opens stock search; the button is only shown through showAddBtn and is hidden again on
        // every page change.
        tv_add.setOnClickListener { _ ->
            val intent = Intent(activity, StockSearchActivity::class.java)
            startActivity(intent)
        }
        // clickAndDoubleClick gets 1000 and two handlers: the first expands the sheet, the second
        // starts the K-line screen through StockUtils.startKLine with a name and code for each
        // loaded index and bottomIndex.
        llBottom.clickAndDoubleClick(1000, {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }, { v ->
            val nameCodeObjList = ArrayList<KLineActivity.NameCodeObj>()
            if (indexList != null) {
                for (dataBean in indexList!!) {
                    nameCodeObjList.add(KLineActivity.NameCodeObj(dataBean.name, dataBean.code))
                }
                StockUtils.startKLine(context, bottomIndex, nameCodeObjList)
            }
        })
        // Only the second handler acts here, with the same K-line launch built from indexList.
        minuteChart!!.clickAndDoubleClick(1000, { v ->

        }, { v ->
            val nameCodeObjList = ArrayList<KLineActivity.NameCodeObj>()
            for (dataBean in indexList) {
                nameCodeObjList.add(KLineActivity.NameCodeObj(dataBean.name, dataBean.code))
            }
            StockUtils.startKLine(context, bottomIndex, nameCodeObjList)

        })
        // Keeps AppConfig.isBottomExpanded in step with the sheet. Collapsing brings back the 38dp
        // collapsed strip; expanding checks the radio button for indexAni, so the expanded view
        // opens on the index the strip was showing, runs runnable at once and shrinks the strip
        // away.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        //底部是否展开
                        AppConfig.isBottomExpanded = false
                        //把折叠的 view 显示出来
                        llBottomOut!!.visibility = View.VISIBLE
                        // The strip's height was animated down to 0 when the sheet expanded, so it
                        // has to be set back to 38dp here or the strip stays invisible.
                        val params = llBottomOut!!.layoutParams
                        params.height = ScreenUtils.dipToPx(context, 38f).toInt()
                        llBottomOut!!.layoutParams = params
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        AppConfig.isBottomExpanded = true
                        // Checking a button that was not already checked fires the rgIndex
                        // listener, which sets bottomIndex and codeIndex and reloads the minute
                        // chart.
                        if (indexAni == 0) {
                            rbIndex0!!.isChecked = true
                        } else if (indexAni == 1) {
                            rbIndex1!!.isChecked = true
                        } else {
                            rbIndex2!!.isChecked = true
                        }
                        // Runs the refresh now instead of waiting for the next scheduled tick, so
                        // quotes and the minute chart update as soon as the sheet opens.
                        runnable.run()

                        //展开后把折叠 view 的高度收起并隐藏
                        if (llBottomOut!!.height > 0) {
                            // Example: a 38dp strip at 3x density starts at 114 px and steps down
                            // to 0 over 250 ms; each frame writes the animated value into
                            // layoutParams, and the strip is set to GONE when the animation ends.
                            val va = ValueAnimator.ofInt(llBottomOut!!.height, 0)
                            va.addUpdateListener { animation ->
                                val height = animation.animatedValue as Int
                                val params = llBottomOut!!.layoutParams
                                params.height = height
                                llBottomOut!!.layoutParams = params
                            }
                            va.addListener(object : AnimatorEndListener() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    super.onAnimationEnd(animation)
                                    if (llBottomOut != null) {
                                        llBottomOut!!.visibility = View.GONE
                                    }
                                }
                            })
                            va.duration = 250
                            va.start()
                        }
                    }
                    else -> {
                    }
                }

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })


        // While the sheet is expanded, a touch on the pager only collapses it and is consumed by
        // returning true, so the page does not scroll; otherwise touches pass on to the pager.
        vp_own!!.setOnTouchListener { v, _ ->
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                true
            } else {
                false
            }
        }


        // Forwards pager events to both MagicIndicators because neither is bound to the pager; the
        // large one only gets them while visible, which is why the offset listener resyncs it when
        // it reappears.
        vp_own!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                if (mi_own_magic_indicator != null && mi_own_magic_indicator!!.visibility == View.VISIBLE) {
                    mi_own_magic_indicator!!.onPageScrollStateChanged(state)
                }
                if (mi_own_magic_indicator_small != null) {
                    mi_own_magic_indicator_small!!.onPageScrollStateChanged(state)
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (mi_own_magic_indicator != null && mi_own_magic_indicator!!.visibility == View.VISIBLE) {
                    mi_own_magic_indicator!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
                if (mi_own_magic_indicator_small != null) {
                    mi_own_magic_indicator_small!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            }
            override fun onPageSelected(position: Int) {
                if (mi_own_magic_indicator != null && mi_own_magic_indicator!!.visibility == View.VISIBLE) {
                    mi_own_magic_indicator!!.onPageSelected(position)
                }
                if (mi_own_magic_indicator_small != null) {
                    mi_own_magic_indicator_small!!.onPageSelected(position)
                }
                // Hidden on each page switch; an EventOwn action 4 for the newly selected group
                // can show it again.
                tv_add.visibility = View.GONE
                //更新当前选择了的groupId
                val myDataEntity = groupList.get(position)
                // AppConfig.currentGroupId and groupName always follow the selected page. Other screens
                // read the current group from them.
                AppConfig.currentGroupId = (myDataEntity.id)
                AppConfig.currentGroupTitle = (myDataEntity.title)
            }
        })

        // Opens AldaZaLandActivity with the group id of the page on screen under the "groupId"
        // extra.
        iv_change_orientation!!.throttleClick {
            val intent = Intent(activity, AldaZaLandActivity::class.java)
            //把当前分组ID传递过去
            intent.putExtra("groupId", groupList.get(vp_own!!.getCurrentItem()).id)
            startActivity(intent)
        }

    }


    /**
     * Builds both ApiTasks, both keyed by getLazyKey(), and runs each once; the wait dialog shown
     * here is dismissed by netGroupList's onResult.
     */
    override fun initNet() {
        super.initNet()
        AppUtils.showPleaseWait(activity)
        netGroupList = object : ApiTask<List<GroupListObject.MyDataEntity>>(getLazyKey()) {

            // Asks the server only when a token exists, sending the saved group_version; a
            // response with refresh == 1 carries newer groups, whose version is stored and whose
            // list is written to StockCache. With no token, no refresh or an empty list, the
            // cached groups are used, so an unchanged version still yields the last saved list.
            override fun doInBackground(): List<GroupListObject.MyDataEntity>? {
                var myDataEntities: List<GroupListObject.MyDataEntity>? = null
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    //网络加载数据
                    val result = MyStockApi.getGroupList(AppConfig.token, spHelper.get("group_version"))
                    if (result != null && result.refresh == 1) {
                        // The version is stored before the data is checked, so a refresh that
                        // brings an empty list also advances group_version and then falls through
                        // to the cache below.
                        spHelper.put("group_version", result.version)
                        //返回网络数据之前保存本地
                        myDataEntities = result.data
                        if (myDataEntities != null && myDataEntities.size > 0) {
                            StockCache.saveGroups(myDataEntities, groupVersionMap)
                        }
                    }
                }
                if (myDataEntities == null || myDataEntities.size == 0) {
                    myDataEntities = StockCache.getGroups()
                }
                //多个自选分组错乱去重修复
                if (myDataEntities != null) {
                    StockUtils.prepareGroupList(myDataEntities)
                }
                return myDataEntities
            }

            // Always ends with at least one group: a null or empty result becomes the single
            // placeholder with id 0. The selected position is looked up in the old groupList
            // before it is replaced, then used to reselect a page.
            override fun onResult(myDataEntities: List<GroupListObject.MyDataEntity>?) {
                AppUtils.dismissProgress()

                val groupListTemp = ArrayList<GroupListObject.MyDataEntity>()
                if (myDataEntities == null || myDataEntities.size == 0) {
                    //加默认为自选
                    val myGroupEnity = GroupListObject.MyDataEntity()
                    myGroupEnity.id = (0L)
                    myGroupEnity.title = ("自选")
                    groupListTemp.add(myGroupEnity)
                } else {
                    groupListTemp.addAll(myDataEntities)
                }
                if (groupListTemp.size > 0) {
                    // Refreshes the shared title in case the current group's title changed in the
                    // new data.
                    for (myDataEntity in groupListTemp) {
                        if (myDataEntity.id == AppConfig.currentGroupId) {
                            AppConfig.currentGroupTitle = (myDataEntity.title)
                        }
                    }
                    //取到当前ID 定位
                    var index = 0
                    // The search runs over the old list before it is cleared, so index is the
                    // group's previous position and stays 0 if currentGroupId is not found; a
                    // group that was at position 2 leads to page 2 being selected after the
                    // reload.
                    for ((i, a) in groupList.withIndex()) {
                        if (AppConfig.currentGroupId == a.id) {
                            index = i
                            break
                        }
                    }
                    groupList.clear()
                    groupList.addAll(groupListTemp)
                    //dialog 弹窗更新数据
                    if (addDialog != null && addDialog!!.isShowing) {
                        for (entity in groupList) {
                            val temp = groupNameList?.find { it.id == entity.id }
                            if (temp == null) {
                                groupNameList!!.add(GroupInfo(entity.id, entity.title, false))
                            }
                        }
                        listAdapter?.notifyDataSetChanged()
                    }
                    // After a page delete the pager has already dropped that page, so the same
                    // adapter is only notified; any other reload installs a new GroupPagerAdapter,
                    // which replaces every child page.
                    if (isEditGroup) {
                        isEditGroup = false
                        pagerAdapter?.notifyDataSetChanged()
                    } else {
                        pagerAdapter = GroupPagerAdapter(childFragmentManager, groupList)
                        vp_own.setAdapter(pagerAdapter)
                    }

                    //更新顶部指标
                    topTabAdapter?.notifyDataSetChanged()
                    topTabAdapter2?.notifyDataSetChanged()

                    // The indicators are told the page directly because setCurrentItem does not
                    // fire onPageSelected when the pager is already at that position.
                    mi_own_magic_indicator!!.onPageSelected(index)
                    mi_own_magic_indicator_small!!.onPageSelected(index)
                    // Keeps one page on each side of the current one alive; GroupPagerAdapter's
                    // behaviour flag lets only the current one resume.
                    vp_own!!.offscreenPageLimit = 1
                    //定位到选中项
                    if (index > groupList.size - 1) {
                        // If the old position is past the end of the new list (for example, 5 old
                        // groups and 3 new gives index 4 > 2), the last group is selected and
                        // becomes AppConfig.currentGroupId.
                        vp_own!!.setCurrentItem(groupList.size - 1)
                        AppConfig.currentGroupId = (groupList.get(groupList.size - 1).id)
                        return
                    }
                    vp_own!!.setCurrentItem(index)
                    AppConfig.currentGroupId = (groupList.get(index).id)
                }
            }

        }
        // Loads minute data for codeIndex with the arguments "time", 0 and 240;
        // StockUtils.isIndexCode chooses between the two StockGrpcClient calls. refresh is always
        // set, so onResult replaces the stored points.
        netMinute = object : ApiTask<DayLineObject>(getLazyKey()) {

            override fun doInBackground(): DayLineObject? {
                val dayLineObject = DayLineObject()
                dayLineObject.refresh = true
                if (StockUtils.isIndexCode(codeIndex)) {
                    val minute = StockGrpcClient.getBlockIncreaseList(codeIndex, "time", 0L, 240, true, true)
                    if (minute != null) {
                        dayLineObject.data = minute
                    }
                } else {
                    val minute = StockGrpcClient.getIndexQuote(codeIndex, "time", 0L, 240, false, true)
                    if (minute != null) {
                        dayLineObject.data = minute
                    }
                }
                return dayLineObject
            }

            // With refresh set, new data replaces minuteTempList; when data is null the previous
            // points are kept and drawn again.
            override fun onResult(minuteObject: DayLineObject?) {
                if (minuteObject == null) {
                    return
                }
                if (minuteObject.refresh) {
                    if (minuteObject.data != null) {
                        minuteTempList.clear()
                        minuteTempList.addAll(minuteObject.data)
                    }
                } else {
                    if (minuteObject.data.size != minuteTempList.size) {
                        minuteTempList.addAll(minuteObject.data)
                    }
                }
                initMinuteChart(minuteTempList)
            }

        }
        netGroupList.run()
        netMinute.run()


    }

    //更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventOwn) {
        // Action 0 reloads groups with a full adapter rebuild, action 2 handles a deleted page,
        // action 4 toggles the add button; any other action does nothing.
        when (event.action) {
            0 -> {
                isEditGroup = false
                refreshData()
            }
            2 -> {
                isEditGroup = true
                // isEditGroup makes the next group-list result notify the existing pager adapter
                // instead of replacing it. data is the deleted page's position.
                val position = event.data as Int
                // If the deleted page is at or before the current one, the pager steps back one
                // page and never below 0: with current page 3, deleting page 1 moves to 2, the
                // same group after removal, and deleting page 3 also moves to 2.
                if (vp_own!!.currentItem >= position) {
                    if (vp_own!!.currentItem - 1 < 0) {
                        vp_own!!.setCurrentItem(0)
                    } else {
                        vp_own!!.setCurrentItem(vp_own!!.currentItem - 1)
                    }
                }
                // Removes the deleted page's entry and child view; because isEditGroup is set, the
                // group-list result that follows only notifies the adapter.
                fragments.remove(position)
                vp_own.removeViewAt(position)
                pagerAdapter?.notifyDataSetChanged()
                refreshData()
            }
            4 -> {
                // event.data must be a Boolean for action 4 and an Int position for action 2; any
                // other type throws ClassCastException at the cast.
                val data = event.data as Boolean
                val updateID = AppConfig.currentGroupId
                val id = groupList[vp_own!!.currentItem].id
                Logger.debug("当前" + updateID + "选中" + id)
                // The add button is only toggled when AppConfig.currentGroupId still equals the group of
                // the page on screen.
                if (updateID == id) {
                    showAddBtn(data)
                }
            }
        }
    }

    /**
     * Reloads groups, so the tab adapters are notified and rebuild their title views, which choose
     * colours from StockUtils.isNightMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ThemeEvent) {
        refreshData()
    }

    /**
     * Registers for EventBus, sets up the minute chart without zoom or drag to draw minuteDataH,
     * and leaves 38dp under ll_top for the collapsed index strip unless AppConfig.hideBottomIndex
     * hides it.
     */
    override fun initView(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        EventBus.getDefault().register(this)
        val format = SimpleDateFormat("HH:mm", Locale.CHINA)
        KLineChartBuilder.styleMinuteChart(codeIndex, minuteChart)
        // Turns each point's time string back into a Long and formats it as HH:mm, so the time in
        // minute row element 0 has to be epoch milliseconds for the labels to be right.
        minuteChart.setXFormatter { value -> format.format(value.toString().toLong()) }
        minuteChart.setEnableZoom(false)
        // initMinuteChart clears and refills this same list and never passes it again, so it must
        // not be reassigned.
        minuteChart.setLinesData(minuteDataH)
        minuteChart.setEnableDrag(false)
        minuteChart.setMinute(true)
        initTopTab()
        val params = ll_top.layoutParams as ViewGroup.MarginLayoutParams
        if (AppConfig.hideBottomIndex) {
            llBottom.visibility = View.GONE
            params.bottomMargin = 0
        } else {
            llBottom.visibility = View.VISIBLE
            params.bottomMargin = ScreenUtils.dipToPx(context, 38f)
        }
        ll_top.layoutParams = params
    }



    override fun getLayoutId(): Int {
        return R.layout.v2_fragment_my_own_stock
    }

    /**
     * Does nothing unless visibleFlag is set. It then collapses the sheet, stops the refresh loop,
     * saves groups to StockCache on the executor and pauses each initialised child page.
     */
    override fun setPause() {
        if (!visibleFlag) {
            return
        }
        super.setPause()
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        AppUtils.getHandler().removeCallbacks(runnable)

        // The copy is taken on the calling thread so the background write does not see groupList
        // while a later load clears and refills it.
        val groupSnapshot = ArrayList(groupList)
        AppUtils.getExecutor().execute { StockCache.replaceGroups(groupSnapshot, groupVersionMap) }
        //不在最上层
        val count = fragments.size()
        for (i in 0..count) {
            if (fragments[i] != null && fragments[i]?.isLazyInited!!) {
                fragments[i]!!.setPause()
            }
        }
    }

    /**
     * Removing before posting leaves a single pending runnable, so repeated resumes do not start
     * parallel refresh loops.
     */
    override fun setResume() {
        super.setResume()
        AppUtils.getHandler().removeCallbacks(runnable)
        AppUtils.getHandler().post(runnable)
    }


    /**
     * Empties the group and stock caches, notifies the pager and resets the shared selection to 0.
     */
    fun clearData() {
        sparseArray.clear()
        groupList.clear()
        pagerAdapter?.notifyDataSetChanged()
        AppConfig.currentGroupId = 0L
    }

    /**
     * Collapses the sheet only if it is expanded; any other state is left alone.
     */
    fun closeBottom() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }


    //折叠状态下轮播底部指数
    private val animRun: Runnable by lazy {
        // While the collapsed strip is visible, moves indexAni on through 0, 1, 2 and slides the
        // strip up by its own height over 350 ms; at the end it jumps to 4/5 of that height below
        // and fillBottom slides it back to 0 with the next index. Example: height 114 px goes to
        // -114, restarts at 91.2 and animates to 0. It reposts itself every 5 s even while hidden,
        // until onDestroy removes it.
        Runnable {
            if (llBottomOut!!.visibility == View.VISIBLE) {
                val height = llBottomOut!!.height
                //循环3个指数
                indexAni += 1
                indexAni = (indexAni) % 3
                llBottomOut!!.animate().translationY((0 - height).toFloat())
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {
                                if (llBottomOut != null) {
                                    llBottomOut!!.translationY = height.toFloat() * 4 / 5
                                }
                                // Before the first quote load indexList is empty, so the strip
                                // stays at the lowered offset until indexRun's result calls
                                // fillBottom.
                                if (indexAni < indexList!!.size) {
                                    fillBottom(indexList!!.get(indexAni))
                                }
                            }

                            override fun onAnimationRepeat(animation: Animator) {

                            }

                            override fun onAnimationStart(animation: Animator) {

                            }
                        })
                        .setDuration(350).start()

            }
            AppUtils.getHandler().postDelayed(animRun, 5000)
        }
    }

    //定时刷新指数，底部展开时同时刷新分时图
    private val runnable: Runnable by lazy {
        // Each tick reloads the three index quotes, reloads the minute chart only while the sheet
        // is expanded, and hands runnable back to StockUtils.scheduleRefresh with the main handler
        // to schedule the next tick.
        Runnable {
            indexRun.run()
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                netMinute.run()
            }
            StockUtils.scheduleRefresh(true, AppUtils.getHandler(), runnable, getLazyKey())
        }
    }

    /**
     * Holds group_version in the sp_user preferences; created lazily because it needs the
     * activity.
     */
    private val spHelper: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper(activity, "sp_user")
    }

    //底部指数
    private val indexList = ArrayList<IndexList.DataBean>()
    /**
     * Fetches base quotes for the three fixed codes and turns each into an IndexList.DataBean,
     * with element 0 of StockUtils.calcChange(close, preClose) going to inc and element 1 to
     * incrate. A failed fetch returns an empty list, which empties indexList in onResult.
     */
    private val indexRun: ApiTask<List<IndexList.DataBean>> by lazy {
        object : ApiTask<List<IndexList.DataBean>>(getLazyKey()) {
            override fun doInBackground(): List<IndexList.DataBean>? {
                val data = ArrayList<IndexList.DataBean>()
                //获取指数
                val indexCode = arrayListOf("sh000001", "sz399001", "sz399006")
                val baseQuotes = StockGrpcClient.getBaseQuotes(indexCode)
                if (baseQuotes != null) {
                    for (baseQuote in baseQuotes) {
                        val dataBean = IndexList.DataBean()
                        dataBean.name = baseQuote.name
                        dataBean.code = baseQuote.code
                        dataBean.close = baseQuote.close.toDouble()
                        val inc = StockUtils.calcChange(baseQuote.close, baseQuote.preClose)
                        dataBean.inc = (inc[0]).toDouble()
                        dataBean.incrate = (inc[1]).toDouble()
                        dataBean.mAmout = baseQuote.amount
                        data.add(dataBean)
                    }
                }
                return data
            }

            override fun onResult(dataBeans: List<IndexList.DataBean>?) {
                if (dataBeans != null) {
                    var indexs = dataBeans
                    // Keeps at most three, matching indexCodeList and the three radio buttons.
                    if (indexs.size > 3) {//只给3个指数
                        indexs = indexs.subList(0, 3)
                    }
                    indexList.clear()
                    indexList.addAll(indexs)
                    // The collapsed strip shows indexList[indexAni]; the expanded view shows the
                    // entry at codeIndex's position in indexCodeList, which relies on quotes
                    // coming back in the order the codes were requested.
                    if (indexAni < indexList.size) {
                        val dataBean = indexList[indexAni]
                        fillBottom(dataBean)
                        val indexOf = indexCodeList.indexOf(codeIndex)
                        if (indexOf != -1 && indexOf < indexList.size) {
                            fillBottomIn(indexList[indexOf])
                        }
                    }
                }
            }

        }
    }


    /**
     * Fills the collapsed strip only while it is visible and slides it back to translationY 0 over
     * 350 ms. close and inc are divided by 1000 for display, so close 3125000 shows as 3125;
     * incrate is shown as it is, with a % sign.
     */
    private fun fillBottom(dataBean: IndexList.DataBean) {
        if (llBottomOut != null) {
            if (llBottomOut!!.visibility == View.VISIBLE) {
                tvBottomName!!.text = dataBean.name
                StockUtils.setColorByValue(dataBean.inc.toFloat(), tvPrice, tvInc, tvIncNum)
                tvPrice?.text = NumberFormatUtils.formatDecimal(dataBean.close / 1000f)
                tvInc?.text = NumberFormatUtils.formatDecimal(dataBean.incrate) + "%"
                tvAmount?.text = NumberFormatUtils.formatWithUnit(dataBean.mAmout.toDouble())
                tvIncNum?.text = NumberFormatUtils.formatDecimal(dataBean.inc / 1000f)
                llBottomOut!!.animate().translationY(0f)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {

                            }

                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationRepeat(animation: Animator) {

                            }
                        })
                        .setDuration(350).start()
            }


        }
    }


    //折叠图的 索引
    private var indexAni = 0

    /**
     * A position here equals bottomIndex and the radio button order; codeIndex starts as the first
     * entry and is only ever reassigned from this list.
     */
    private val indexCodeList = listOf("sh000001", "sz399001", "sz399006")
    private var codeIndex = "sh000001"

    //展开指数
    private val minuteDataH = ArrayList<LineEntity<DateValueEntity>>()
    /**
     * Raw minute rows from netMinute: element 0 is the time, 1 feeds the yellow line, 2 the macd
     * line and 3 the price line, each value divided by 1000 when drawn.
     */
    private val minuteTempList = ArrayList<List<Long>>()

    /**
     * Row 0 supplies only the mid value; plotted points start from row 1. Example: rows [t0, _, _,
     * 3100000] and [t1, 3102000, 5000, 3105000] give midValue 3100 and one point each, price 3105,
     * yellow 3102 and macd 5. Null or empty input leaves the chart as it was.
     */
    private fun initMinuteChart(lines: List<List<Long>>?) {
        if (lines != null && lines.size > 0) {
            val priceLine = ArrayList<DateValueEntity>()
            minuteDataH.clear()
            val macdLine = ArrayList<DateValueEntity>()
            val foldLine = ArrayList<DateValueEntity>()
            //第一条数据的第4项作为中轴值
            val midValue = lines[0][3].toFloat() / 1000f
            val size = lines.size
            for (i in 1 until size) {
                val item = lines[i]
                val time = item[0].toString()
                val price = item[3].toFloat() / 1000f
                priceLine.add(DateValueEntity(price, time))
                macdLine.add(DateValueEntity(item[2].toFloat() / 1000f, time))
                foldLine.add(DateValueEntity(item[1].toFloat() / 1000f, time))
            }
            val entity = LineEntity<DateValueEntity>()
            entity.setTitle("MINUTE")
            entity.setLineColor(MyApplication.context.resources.getColor(R.color.minute_line_color))
            entity.setLineData(priceLine)
            minuteDataH.add(entity)
            val entity1 = LineEntity<DateValueEntity>()
            entity1.setTitle("yellow")
            entity1.setLineColor(MyApplication.context.resources.getColor(R.color.minute_fold_color))
            entity1.setLineData(foldLine)
            minuteDataH.add(entity1)
            // The macd points go to the chart through setMacdLine rather than through minuteDataH.
            minuteChart?.setMacdLine(macdLine)
            minuteChart.setMidValue(midValue)
            minuteChart.invalidate()
        }
    }

    /**
     * Same formatting as fillBottom, but for the expanded views, with no visibility check and no
     * animation.
     */
    private fun fillBottomIn(dataBean: IndexList.DataBean) {
        StockUtils.setColorByValue(dataBean.inc.toFloat(), tvPriceIn, tvIncrIn, tvIncNumIn)
        tvPriceIn?.text = NumberFormatUtils.formatDecimal(dataBean.close / 1000f)
        tvIncrIn?.text = NumberFormatUtils.formatDecimal(dataBean.incrate) + "%"
        tvIncNumIn?.text = NumberFormatUtils.formatDecimal(dataBean.inc / 1000f)
        tvAmountIn?.text = NumberFormatUtils.formatWithUnit(dataBean.mAmout.toDouble())
    }


    //顶部切换分组指标
    inner class TopTabAdapter : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return groupList!!.size
        }

        /**
         * Builds a 20sp bold ScalingTabView for each group, grey when not selected and white or
         * near-black by night mode when selected; a tap selects that page, and the page listener
         * then updates both strips. getIndicator returns null, so no indicator line is drawn.
         */
        override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
            val colorTransitionPagerTitleView = ScalingTabView(context);
            colorTransitionPagerTitleView.setTextSize(20f)
            val title = groupList!!.get(index).title
            colorTransitionPagerTitleView.text = title
            colorTransitionPagerTitleView.paint.isFakeBoldText = true
            colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"))
            if (StockUtils.isNightMode()) {
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"))
            } else {
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#181818"))
            }
            colorTransitionPagerTitleView.setOnClickListener { vp_own!!.currentItem = index }
            return colorTransitionPagerTitleView
        }

        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }


    }

    //顶部切换分组指标
    inner class TopTabAdapter2 : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return groupList!!.size
        }

        /**
         * Same as TopTabAdapter, but a 15sp ColorTransitionPagerTitleView with 10dp right padding
         * for the collapsed strip.
         */
        override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
            val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setPadding(0, 0, UIUtil.dip2px(context, 10.0), 0);
            colorTransitionPagerTitleView.setTextSize(15f)
            val title = groupList!!.get(index).title
            colorTransitionPagerTitleView.text = title
            colorTransitionPagerTitleView.paint.isFakeBoldText = true
            colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"))
            if (StockUtils.isNightMode()) {
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"))
            } else {
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#181818"))
            }
            colorTransitionPagerTitleView.setOnClickListener { vp_own!!.currentItem = index }

            return colorTransitionPagerTitleView
        }

        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }


    }

    /**
     * Only stores the value; the radio buttons, codeIndex and the chart stay as they are until the
     * rgIndex listener next runs.
     */
    fun setBottomIndex(index: Int) {
        bottomIndex = index

    }


    /**
     * Turns scrolling of the app bar's first child on (scroll plus enter-always, so it leaves with
     * the content and comes back on any upward scroll) or off; assigning layoutParams again makes
     * the new flags take effect.
     */
    fun setAbEnable(enable: Boolean) {
        val params = abl_own_top.getChildAt(0).layoutParams as AppBarLayout.LayoutParams
        if (enable) {
            params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
        } else {
            params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL)
        }
        abl_own_top.getChildAt(0).layoutParams = params
    }

    /**
     * Shows or hides the add button; EventOwn action 4 calls this only for the group on screen.
     */
    fun showAddBtn(b: Boolean) {
        if (b) {
            tv_add.visibility = View.VISIBLE
        } else {
            tv_add.visibility = View.GONE
        }
    }

    /**
     * Builds a new dialog on each call listing every group, with has passed for both GroupInfo
     * flags so groups that StockCache.isInGroup says already hold the stock start checked and
     * marked. Checking rows only changes groupNameList; OK and cancel both just dismiss the
     * dialog.
     */
    fun showGroupList(selectStockCode: String, name: String) {
        this.selectStockCode = selectStockCode
        groupNameList = ArrayList()
        for (group in groupList) {
            val has = StockCache.isInGroup(selectStockCode, group.id)
            groupNameList!!.add(GroupInfo(group.id, group.title, has, has))
        }
        addDialog = activity?.let { AlertDialog.Builder(it).create() }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_stock_edit_group, null)
        view.findViewById<TextView>(R.id.tv_edit_group_title).text = "添加分组"
        view.findViewById<TextView>(R.id.tv_add_group).setOnClickListener {
            // When AccessGuard.CaptchaSigner.check returns true the tap is dropped and
            // NewGroupActivity does not open.
            if (AccessGuard.CaptchaSigner.check(activity)) {
                return@setOnClickListener
            }
            startActivity(Intent(activity, NewGroupActivity::class.java))
        }
        groupListView = view.findViewById(R.id.rclv_group_list)
        groupCancel = view.findViewById(R.id.tv_dialog_group_cancle)
        groupCancel!!.setOnClickListener {
            if (addDialog != null) {
                addDialog!!.dismiss()
            }
        }
        groupOk = view.findViewById(R.id.tv_dialog_group_ok)
        groupOk!!.setOnClickListener {
            addDialog?.dismiss()
        }
        listAdapter = ChangeGroupAdapter(groupNameList!!)
        groupListView?.layoutManager = LinearLayoutManager(activity)
        groupListView?.adapter = listAdapter
        if (addDialog != null) {
            addDialog!!.setView(view)
            addDialog!!.show()
        }
    }

    //分组列表适配器
    inner class GroupAdapter(dataList: List<GroupListObject.MyDataEntity>) : BaseRecyclerViewAdapter<GroupListObject.MyDataEntity>(dataList) {
        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_group
        }

        override fun fillData(holder: BaseViewHolder, position: Int, myDataEntity: GroupListObject.MyDataEntity, viewType: Int) {
            val tvName = holder.findViewById<TextView>(R.id.tvName)

            // The group equal to AppConfig.currentGroupId is drawn larger and in the accent colour.
            if (AppConfig.currentGroupId == myDataEntity.id) {
                // Size and colour are set in both branches because view holders are reused and
                // would otherwise keep a previous row's style.
                tvName.textSize = 15f
                tvName.setTextColor(resources.getColor(R.color.blue_common))
            } else {
                tvName.textSize = 13f
                tvName.setTextColor(resources.getColor(R.color.lt_text_gray))
            }
            tvName.text = myDataEntity.title

        }
    }

    //填充适配器
    inner class GroupPagerAdapter(fm: androidx.fragment.app.FragmentManager, internal var groups: List<GroupListObject.MyDataEntity>) : androidx.fragment.app.FragmentStatePagerAdapter(fm, androidx.fragment.app.FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        //显示的页面
        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            // Each page is a new OwnStockFragment with its group id in the "groupId" argument,
            // also stored in fragments under the same position so the parent can pause and refresh
            // it.
            val fragment = OwnStockFragment()
            val args = Bundle()
            args.putLong("groupId", groups[position].id)
            fragment.arguments = args
            fragments.put(position, fragment)
            return fragment
        }

        fun getGroupList(): List<GroupListObject.MyDataEntity> {
            return groups
        }

        override fun getCount(): Int {
            return groups.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return groups[position].title
        }

        /**
         * Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
         * so deletions and renames in groupList show even when positions shift.
         */
        override fun getItemPosition(`object`: Any): Int {
            return androidx.fragment.app.FragmentStatePagerAdapter.POSITION_NONE
        }

        /**
         * Swaps the list reference without notifying; the caller has to call notifyDataSetChanged.
         */
        fun setGroups(groups: List<GroupListObject.MyDataEntity>) {
            this.groups = groups
        }

    }



    //切换自选股组 用到的适配器
    inner class ChangeGroupAdapter(var list: ArrayList<GroupInfo>) : BaseRecyclerViewAdapter<GroupInfo>(list) {

        /**
         * Shows the tv_has marker from localHas and the checkbox from checked. A row tap flips
         * checked on groupNameList[position] and on the bound bean, the same object when the
         * adapter was built from groupNameList, and repaints the row itself instead of notifying
         * the adapter.
         */
        override fun fillData(holder: BaseViewHolder, position: Int, bean: GroupInfo, viewType: Int) {
            val tvName = holder.findViewById<CheckBox>(R.id.cb)
            tvName.isChecked = bean.checked
            val tv_has = holder.findViewById<TextView>(R.id.tv_has)
            val tv_name = holder.findViewById<TextView>(R.id.tv_name)
            tv_name.text = bean.title
            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // the marker shows.
            tv_has.visibility = if (bean.localHas) View.VISIBLE else View.INVISIBLE
            tvName.isChecked = bean.checked
            if (bean.checked) {
                tv_name.setTextColor(resources.getColor(R.color.v2_colorPrimary))
            } else {
                if (StockUtils.isNightMode()) {
                    tv_name.setTextColor(resources.getColor(R.color.stock_title_name_night))
                } else {
                    tv_name.setTextColor(resources.getColor(R.color.stock_title_name))
                }
            }
            holder.itemView.setOnClickListener {
                if (bean.checked) {
                    //取消
                    groupNameList!![position].checked = (false)
                    bean.checked = (false)
                    tvName.isChecked = (false)
                    if (StockUtils.isNightMode()) {
                        tv_name.setTextColor(resources.getColor(R.color.stock_title_name_night))
                    } else {
                        tv_name.setTextColor(resources.getColor(R.color.stock_title_name))
                    }
                } else {
                    //选择
                    groupNameList!![position].checked = (true)
                    bean.checked = (true)
                    tvName.isChecked = (true)
                    tv_name.setTextColor(resources.getColor(R.color.v2_colorPrimary))
                }
            }
        }


        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_own_stock_group_change
        }
    }

    /**
     * 获取自定义的标题
     *
     * @param title
     * @return
     */
    fun getCustomTitle(title: String): TextView {
        // Returns a plain TextView holding the given text, with no styling.
        val textView = TextView(context)
        textView.text = title
        return textView
    }




}
