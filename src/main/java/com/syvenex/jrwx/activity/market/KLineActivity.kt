/*
 * Shows a paged chart screen for a list of codes, one pager page per NameCodeObj, where each page
 * is a KLineFragment subclass chosen in getItem by StockUtils.getMarketType. The list and start
 * position come from a sticky EventKline or from saved state. Every page change goes through
 * setStockTitle, which updates index, name, code, the header and the arrows, then calls
 * stockStatus and setStockState to set the watchlist buttons. The fragments SparseArray, keyed by
 * page, lets activity-level actions reach the visible chart. onResume starts the index-list
 * refresh loop and the bottom ticker animation, and onPause stops both. EventBus events from the
 * pages switch pages, toggle paging and update the header, while the watchlist and group dialogs
 * call MyStockApi on ApiTask workers and then update StockCache.
 */
package com.syvenex.jrwx.activity.market

import com.syvenex.jrwx.activity.cm.WebViewActivity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.H5Urls
import app.api.MyStockApi
import app.cache.StockCache
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.EarlyWarningActivity
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.activity.cm.LoginActivity
import com.syvenex.jrwx.activity.cm.V2HomeActivity
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.list.IndexListAdapter as IndexLoopAdapter
import app.list.NoStateFragmentPagerAdapter
import app.function.BlockLineFragment
import app.function.EtfLineFragment
import app.function.ExponentLineFragment
import app.function.FutureLineFragment
import app.function.KLineFragment
import app.function.StockLineFragment
import com.syvenex.jrwx.model.EventVpEnable
import com.syvenex.jrwx.model.GroupInfo
import com.syvenex.jrwx.model.GroupListObject
import com.syvenex.jrwx.model.IndexList
import app.util.AppUtils
import app.util.Logger
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.util.SharedPreferencesHelper
import app.common.StockUtils
import com.syvenex.jrwx.util.singleClick
import com.syvenex.jrwx.view.ScrollLinearLayoutManager
import app.kline.KlineViewModel
import com.syvenex.jrwx.view.MyViewPager
import com.umeng.analytics.MobclickAgent
import app.quota.AccessGuard
import app.quota.AppConfig
import app.quota.NetRequestSender
import app.http.ApiRequests
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KLineActivity : BaseActivity() {
    /**
     * Read from the "showMnkx" intent extra in initData and put into every fragment's arguments.
     * When it is true, initBootomView switches the current page's chart to landscape straight
     * away.
     */
    internal var showMnkx = false

    /**
     * The TYPE_* values are the KlineTitle.action codes handled by onEvent(KlineTitle). The FLAG_*
     * values are bits in its value for TYPE_TITLE: for example, value 3 (1 or 2) shows both ivNew
     * and ivRong, and value 0 hides both.
     */
    companion object {
        const val TYPE_TITLE = 0
        const val FLAG_NONE = 0
        const val TYPE_CODE_CHANGE = 1
        const val TYPE_INDEX_CHANGE = 2
        const val FLAG_NEW = 1
        const val FLAG_RONG = 2
    }

    /**
     * Request code for the search started from the bottom sheet; onActivityResult matches it to
     * pass the chosen code to the current page.
     */
    val REQUEST_SEARCH = 1
    private val mViewPager by lazy { findViewById<MyViewPager>(R.id.mViewPager) }
    private val rvBottom by lazy { findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvBottom) }
    private val llBottom by lazy { findViewById<LinearLayout>(R.id.llBottom) }
    private val iv_topLeft by lazy { findViewById<ImageView>(R.id.iv_topLeft) }
    private val tv_close_to_home by lazy { findViewById<TextView>(R.id.tv_close_to_home) }
    private val iv_topRight by lazy { findViewById<ImageView>(R.id.iv_topRight) }
    private val ivLeft by lazy { findViewById<ImageView>(R.id.ivLeft) }
    private val ivRight by lazy { findViewById<ImageView>(R.id.ivRight) }
    private val v_empty by lazy { findViewById<View>(R.id.v_empty) }
    private val tv_empty_tips by lazy { findViewById<TextView>(R.id.tv_empty_tips) }
    private val ll_kline_content by lazy { findViewById<View>(R.id.ll_kline_content) }
    private val tv_topTitle by lazy { findViewById<TextView>(R.id.tv_topTitle) }
    private val tv_top_status by lazy { findViewById<TextView>(R.id.tv_top_status) }
    private val ivNew by lazy { findViewById<ImageView>(R.id.ivNew) }
    private val ivRong by lazy { findViewById<ImageView>(R.id.ivRong) }
    private val ivRedDot by lazy { findViewById<ImageView>(R.id.ivRedDot) }
    private val tvFloat1 by lazy { findViewById<TextView>(R.id.tvFloat1) }
    private val tvFloat2 by lazy { findViewById<TextView>(R.id.tvFloat2) }
    private val tvFloat3 by lazy { findViewById<TextView>(R.id.tvFloat3) }
    private val tvFloat4 by lazy { findViewById<TextView>(R.id.tvFloat4) }
    private val tvFloat5 by lazy { findViewById<TextView>(R.id.tvFloat5) }
    private val tvFloat6 by lazy { findViewById<TextView>(R.id.tvFloat6) }
    /**
     * Holds the last value from AccessGuard.CaptchaSigner.toOrientation so the listener acts only
     * on a change; a TYPE_INDEX_CHANGE event can overwrite it.
     */
    var mOrientation = 0 //当前屏幕横竖屏状态
    /**
     * One entry per pager page, and the adapter's getCount reads its size, so indices into it must
     * stay within the current page count.
     */
    var dataList: ArrayList<NameCodeObj> = ArrayList()
    /**
     * Position of the current page. setStockTitle sets it and onSaveInstanceState saves it; the
     * prev/next events step from it.
     */
    private var index = 0
    /**
     * name and code belong to the current page and stay empty until setStockTitle runs with a
     * non-empty list. Title matching, both watchlist dialogs and stockStatus all read them.
     */
    private var name: String = ""
    private var code: String = ""
    /**
     * Group id from the "groupId" extra, or -1 when the extra is absent; it is forwarded unchanged
     * to every fragment.
     */
    private var currentGroupId: Long = -1L

    private val sph: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper(this, "sp_setting")

    }

    /**
     * Preference file in which onDestroy stores the chosen chart indicators.
     */
    private val spUser: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper(this, "sp_user")
    }

    //K线
    private val fragments = SparseArray<KLineFragment>()

    //指数列表
    private val indexList = ArrayList<IndexList.DataBean>()

    //底部指数适配器
    private val indexAdapter = IndexLoopAdapter(indexList)
    /**
     * Its content view is built in initView. It opens from a click on llBottom or from a finger
     * lift on rvBottom.
     */
    private val bottomSheetDialog: BottomSheetDialog by lazy {
        BottomSheetDialog(this)
    }

    // 加载指数数据后再安排下一次刷新
    private val runnable: Runnable by lazy {
        // The lambda refers to runnable itself; this works because the lazy value already exists
        // by the time the Runnable runs. Passing the same Runnable and the activity's net tag to
        // StockUtils.scheduleRefresh keeps the cycle going until onPause removes the callbacks.
        Runnable {
            launch {
                klineViewModel.getIndexList()
                StockUtils.scheduleRefresh(true, AppUtils.getHandler(), runnable, getNetTag())
            }
        }
    }

    /**
     * Next adapter position the bottom ticker scrolls to; animRun advances it by one on each tick.
     */
    private var mAnimPosition = 0
    /**
     * Reposts itself every 3500 ms, so the ticker moves one row per tick. onResume starts it, and
     * onPause and onDestroy remove it.
     */
    private val animRun: Runnable by lazy {
        Runnable {
            rvBottom.smoothScrollToPosition(mAnimPosition++)
            AppUtils.getHandler().postDelayed(animRun, 3500)
        }
    }
    /**
     * Creation time of this instance; getNetTag appends it so requests from this instance carry a
     * tag different from other instances of the same activity.
     */
    val timeTag = System.currentTimeMillis()

    private var isAdded = false

    /**
     * 屏幕方向改变
     */
    private val orientationListener by lazy {
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(rotation: Int) {
                // A mapped value of -1 is ignored, as is any value equal to the stored one, so the
                // code below runs only on a real change.
                val newOrientation = AccessGuard.CaptchaSigner.toOrientation(rotation)
                if (newOrientation != mOrientation && newOrientation != -1) {
                    mOrientation = newOrientation
                    var isAutoOrientation = 0
                    try {
                        // ACCELEROMETER_ROTATION is 1 when the system auto-rotate setting is on.
                        // Only then, and only for mapped value 0, is the visible chart told to go
                        // landscape.
                        isAutoOrientation = Settings.System.getInt(
                            contentResolver,
                            Settings.System.ACCELEROMETER_ROTATION
                        )
                    } catch (e: Exception) {
                        // A failed settings read counts as auto-rotate off, so no rotation is
                        // forced.
                        isAutoOrientation = 0
                    }
                    if (isAutoOrientation == 1 && mOrientation == 0) {
                        fragments[mViewPager.currentItem]?.lineView?.goToLandscape()
                    }
                }
            }
        }
    }

    /**
     * Same "sp_user" file as spUser; netGroup keeps the server's "group_version" here.
     */
    private val spHelper: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper(this, "sp_user")
    }
    /**
     * Scoped to this activity. initData observes its indexListLD, and runnable calls getIndexList
     * to feed it.
     */
    val klineViewModel by lazy {
        ViewModelProvider(this@KLineActivity).get(KlineViewModel::class.java)
    }

    override fun getLayout(): Int {
        return R.layout.activity_kline
    }

    override fun applyThemeUI(): Boolean {
        return true
    }

    override fun followSysFont(): Boolean {
        return false
    }

    override fun getApplyFont(): Boolean {
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // initView reads these two keys back when savedInstanceState is non-null.
        outState.putInt("index", index)
        outState.putSerializable("list", dataList)
    }

    override fun initView(savedInstanceState: Bundle?) {
        Logger.debug("initView开始" + System.currentTimeMillis())
        // Restores page position and list from saved state. initData replaces both again if a
        // sticky EventKline is present.
        if (savedInstanceState != null && dataList != null) {
            index = savedInstanceState.getInt("index")
            dataList.clear()
            @Suppress("UNCHECKED_CAST")
            dataList.addAll(savedInstanceState.getSerializable("list") as ArrayList<NameCodeObj>)
        }
        // Each of the four fixed index shortcuts passes its code and name to the current page
        // through setSearchResult and then closes the sheet.
        val view = View.inflate(this, R.layout.bottow_sheet_view, null)
        view.findViewById<View>(R.id.fl_sz).setOnClickListener {
            fragments[mViewPager.currentItem]?.setSearchResult("sh000001", "上证指数")
            bottomSheetDialog.dismiss()
        }
        view.findViewById<View>(R.id.fl_sc).setOnClickListener {
            fragments[mViewPager.currentItem]?.setSearchResult("sz399001", "深证成指")
            bottomSheetDialog.dismiss()
        }
        view.findViewById<View>(R.id.fl_zx).setOnClickListener {
            fragments[mViewPager.currentItem]?.setSearchResult("sh000016", "上证50")
            bottomSheetDialog.dismiss()
        }
        view.findViewById<View>(R.id.fl_cy).setOnClickListener {
            fragments[mViewPager.currentItem]?.setSearchResult("sz399006", "创业板")
            bottomSheetDialog.dismiss()
        }
        view.findViewById<View>(R.id.fl_select).setOnClickListener {
            // needCodeBack asks the search screen for a result. onActivityResult receives it under
            // REQUEST_SEARCH and forwards the code and name to the current page.
            val intent = Intent(this@KLineActivity, StockSearchActivity::class.java)
            intent.putExtra("needCodeBack", true)
            startActivityForResult(intent, REQUEST_SEARCH)
            bottomSheetDialog.dismiss()
        }
        view.findViewById<View>(R.id.flBottomSheet).setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(view)
        Logger.debug("initView结束" + System.currentTimeMillis())
    }

    override fun initData() {
        Logger.debug("initData开始" + System.currentTimeMillis())
        // Paging by swipe starts off; pages turn it on and off with EventVpEnable actions.
        mViewPager.setCanScroll(false)
        var holder: EventKline? = null

        //通过粘性事件传递股票列表
        holder = EventBus.getDefault().getStickyEvent(EventKline::class.java)
        if (null != holder) {
            if (holder.dataList != null) {
                dataList.clear()
                dataList.addAll(holder.dataList)
                // A copy of the list is also kept in AppConfig.klineDataList for code outside this
                // activity.
                AppConfig.klineDataList.clear()
                AppConfig.klineDataList.addAll(dataList)
            }
            // index is taken from the event even when its list is null.
            index = holder.index
        }
        // Called before the adapter is attached so the header already shows the starting item.
        setStockTitle(index)
        rvBottom.layoutManager = ScrollLinearLayoutManager(this)
        rvBottom.adapter = indexAdapter
        intent?.let {
            showMnkx = it.getBooleanExtra("showMnkx", false)
            currentGroupId = it.getLongExtra("groupId", -1L)
        }

        mViewPager.adapter = object : NoStateFragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return dataList.size
            }

            override fun getItem(position: Int): Fragment {
                val data = dataList[position]
                val typeStock: KLineFragment

                // Mapping: 1 gives ExponentLineFragment, 2 BlockLineFragment, 3 FutureLineFragment
                // and 5 EtfLineFragment; 0, 6 and any other value give StockLineFragment.
                when (StockUtils.getMarketType(data.code)) {
                    0 -> {//股票
                        typeStock = StockLineFragment()
                    }
                    1 -> {
                        typeStock = ExponentLineFragment()
                    }
                    2 -> {
                        typeStock = BlockLineFragment()

                    }
                    3 -> {
                        typeStock = FutureLineFragment()
                    }
                    5 -> {
                        typeStock = EtfLineFragment()
                    }
                    6 -> {
                        typeStock = StockLineFragment()
                    }
                    else -> {
                        //股票
                        typeStock = StockLineFragment()
                    }
                }
                // Every page gets the same showMnkx flag, index list and group id, and only name
                // and code differ.
                val args = Bundle()
                args.putString("name", data.name)
                args.putString("code", data.code)
                args.putBoolean("showMnkx", showMnkx)
                args.putSerializable("indexList", indexList)
                args.putLong("groupId", currentGroupId)
                typeStock.arguments = args
                // Records the page so activity-level actions can reach it; if the adapter rebuilds
                // a page, the entry for that position is overwritten.
                fragments.put(position, typeStock)
                return typeStock
            }
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps index, code, the header, the arrows and the watchlist buttons in step with
                // the visible page.
                setStockTitle(position)
            }
        })
        // Set after the adapter is attached so the pager opens on the position from the sticky
        // event or saved state.
        mViewPager.currentItem = index
        initBootomView(showMnkx)

        // The list is replaced in place rather than reassigned because indexAdapter holds this
        // same instance.
        klineViewModel.indexListLD.observe(this, Observer {
            if (it != null) {
                indexList.clear()
                indexList.addAll(it)
                indexAdapter.notifyDataSetChanged()
            }
        })

        Logger.debug("initData结束" + System.currentTimeMillis())
    }

    private fun initDataList() {}

    override fun initEvent() {
        Logger.debug("initEvent开始" + System.currentTimeMillis())

        // The bottom bar opens the sheet for picking an index or searching.
        llBottom.setOnClickListener {
            bottomSheetDialog.show()
        }
        iv_topLeft.setOnClickListener(View.OnClickListener { finish() })

        tv_close_to_home.singleClick {
            //返回首页
            val intent = Intent(this@KLineActivity, V2HomeActivity::class.java)
            // Returns to V2HomeActivity with "page" 4 when its current switch is R.id.cb3,
            // otherwise with 3. overridePendingTransition(0, 0) right after finish removes the
            // transition animation.
            if (V2HomeActivity.currentSwitchId == R.id.cb3) {
                intent.putExtra("page", 4)
            } else {
                intent.putExtra("page", 3)
            }
            startActivity(intent)
            finish()
            overridePendingTransition(0, 0)
        }

        iv_topRight.setOnClickListener(View.OnClickListener {
            // Logs an analytics event, then opens search without asking for a result, unlike the
            // sheet's search entry.
            MobclickAgent.onEvent(this@KLineActivity, "quote_my", "search")
            startActivity(Intent(this@KLineActivity, StockSearchActivity::class.java))
        })
        // ViewPager clamps out-of-range positions, and setStockTitle also disables the arrow at
        // each end.
        ivLeft.setOnClickListener(View.OnClickListener { mViewPager.setCurrentItem(mViewPager.currentItem - 1) })
        ivRight.setOnClickListener(View.OnClickListener { mViewPager.setCurrentItem(mViewPager.currentItem + 1) })

        v_empty.setOnClickListener {
            var ret_tag = -1
            // A network type of -1 stops the retry with a toast. Otherwise the visible page
            // reloads, and its loadComplet calls switch the error view back.
            ret_tag = ApiRequests.getNetworkType(this@KLineActivity)
            if (ret_tag == -1) {
                ToastUtils.showText(this@KLineActivity, "没有检测到网络，请检查网络后再试")
                AppUtils.dismissProgress()
                return@setOnClickListener
            }
            fragments[mViewPager.currentItem]?.reload()
        }

        Logger.debug("initEvent结束" + System.currentTimeMillis())
    }

    /**
     * 切换股票、控制 ViewPager 是否可滑动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(canscroller: EventVpEnable) {
        // Actions 0 and 4 enable swipe paging and 1 and 5 disable it; action 4 also logs the
        // action of the MotionEvent carried in getData. Actions 2 and 3 step to the previous or
        // next item, checked against the bounds and limited to one step per 500 ms through
        // changeTime.
        when (canscroller.getAction()) {
            0 -> {
                mViewPager.setCanScroll(true)
            }
            1 -> {
                mViewPager.setCanScroll(false)
            }
            2 -> { //切换到前一只股票
                if (mViewPager.currentItem > 0) {
                    // Example: two "previous" events 300 ms apart move one page only, because 300
                    // is not greater than 500.
                    if (System.currentTimeMillis() - changeTime > 500) {
                        mViewPager.setCurrentItem(index - 1)
                        changeTime = System.currentTimeMillis()
                    }
                }
            }
            3 -> { //切换到后一只股票
                if (mViewPager.currentItem < mViewPager.adapter!!.count - 1) {
                    if (System.currentTimeMillis() - changeTime > 500) {
                        mViewPager.setCurrentItem(index + 1)
                        changeTime = System.currentTimeMillis()
                    }
                }
            }
            4 -> {
                mViewPager.setCanScroll(true)
                Logger.debug("事件 ==== " + (canscroller.getData() as MotionEvent).action)
            }
            5 -> {
                mViewPager.setCanScroll(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(klineTitle: KlineTitle) {
        val action = klineTitle.action
        // TYPE_TITLE events apply only when their title equals the current code, ignoring case, so
        // a status sent by a page that is no longer visible is dropped. Empty values on either
        // side are ignored.
        if (action == TYPE_TITLE) {
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(klineTitle.title)) {
                return
            }
            if (TextUtils.equals(code.lowercase(), klineTitle.title.lowercase())) {
                tv_top_status.text = klineTitle.status
                // value must be an Int of FLAG_* bits here, as in the 4-argument constructor,
                // which passes TYPE_TITLE (0) and so hides both icons.
                val flags = klineTitle.value as Int
                if ((flags and FLAG_NEW) == FLAG_NEW) {
                    ivNew.visibility = View.VISIBLE
                } else {
                    ivNew.visibility = View.GONE
                }
                if ((flags and FLAG_RONG) == FLAG_RONG) {
                    ivRong.visibility = View.VISIBLE
                } else {
                    ivRong.visibility = View.GONE
                }
            }
        } else if (action == TYPE_CODE_CHANGE) {
            // Finds the first page whose code equals title exactly; with no match the pager stays
            // where it is.
            var position = -1
            for (i in 0 until dataList.size) {
                if (TextUtils.equals(dataList[i].code, klineTitle.title)) {
                    position = i
                    break
                }
            }
            if (position != -1) {
                mViewPager.currentItem = position
            }
        } else if (action == TYPE_INDEX_CHANGE) {
            // value must be an Int here; it becomes the stored orientation the listener compares
            // against.
            mOrientation = klineTitle.value as Int
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops sensor callbacks and removes both pending Runnables, so neither the index refresh
        // nor the ticker runs while paused.
        orientationListener?.disable()
        AppUtils.getHandler().removeCallbacks(runnable)
        AppUtils.getHandler().removeCallbacks(animRun)
    }

    override fun onRestart() {
        super.onRestart()
        // Forces portrait, refreshes the visible page and re-enables the orientation listener on
        // return from another screen.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        fragments[mViewPager.currentItem]?.refresh()
        orientationListener.enable()

    }

    override fun onResume() {
        super.onResume()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // AppConfig.klinePageIndex is a one-shot jump request: -1 means none, and a value
            // outside the page count is left as it is. Example: with 5 pages, a value of 3 jumps
            // to page 3 and resets it to -1.
            if (AppConfig.klinePageIndex != -1 && AppConfig.klinePageIndex < mViewPager.adapter!!.count) {
                mViewPager.setCurrentItem(AppConfig.klinePageIndex)
                AppConfig.klinePageIndex = -1
            }
            fragments[mViewPager.currentItem]?.refresh()
            // The index list refreshes at once, while the ticker waits 3500 ms before its first
            // step.
            AppUtils.getHandler().post(runnable)
            AppUtils.getHandler().postDelayed(animRun, 3500)
            orientationListener.enable()
            // If the group dialog is still open, for example after creating a group in
            // NewGroupActivity, netGroup reloads the groups, and its onPostExecute only appends
            // new ones to the open list.
            if (addDialog != null && addDialog!!.isShowing) {
                netGroup.run()
            }
            // Re-reads the watchlist state of the current item in case it changed on another
            // screen.
            setStockTitle(mViewPager.currentItem)
            // Status and navigation bar colours and font contrast follow night mode.
            if (StockUtils.isNightMode()) {
                ImmersionBar.with(this)
                    .statusBarColor(R.color.bg_title_theme_night)
                    .navigationBarColor(R.color.bg_title_theme_night)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(false)
                    .init()
            } else {
                ImmersionBar.with(this)
                    .statusBarColor(R.color.bg_title_theme)
                    .navigationBarColor(R.color.bg_title_theme)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .init()
            }
    }

    override fun onStart() {
        super.onStart()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Saves the AppConfig indicator choices so they survive the next launch.
        spUser.put("main_index_minute", AppConfig.minuteMainIndex)
        spUser.put("fu1_index_minute", AppConfig.minuteSubIndex0)
        spUser.put("main_index_day", AppConfig.dayMainIndex)
        spUser.put("fu1_index_day", AppConfig.daySubIndex0)
        AppUtils.getHandler().removeCallbacks(animRun)
    }

    /**
     * Time of the last prev/next switch made through EventVpEnable, used for the 500 ms limit.
     */
    private var changeTime: Long = 0


    // 切换当前股票并刷新标题栏
    fun setStockTitle(position: Int) {
        // Does nothing on an empty list; otherwise position must be a valid index into dataList.
        // Example with 3 items: position 2 shows the left arrow fully opaque and enabled, and the
        // right arrow at 0.5 alpha and disabled. With a single item both arrows are hidden.
        if (dataList.isNotEmpty()) {
            index = position
            val localData = dataList[position]
            name = localData.name ?: ""
            code = localData.code ?: ""
            tv_topTitle.text = localData.name
            // Until a TYPE_TITLE event for this code arrives, the status line shows the market
            // code derived from code.
            tv_top_status.text = StockUtils.toMarketCode(code)
            if (dataList.size > 1) {
                if (position == 0) {
                    ivLeft.alpha = 0.5f
                    ivLeft.isEnabled = false
                } else {
                    ivLeft.alpha = 1f
                    ivLeft.isEnabled = true
                }
                if (position == dataList.size - 1) {
                    ivRight.alpha = 0.5f
                    ivRight.isEnabled = false
                } else {
                    ivRight.alpha = 1f
                    ivRight.isEnabled = true
                }
            } else {
                ivLeft.visibility = View.GONE
                ivRight.visibility = View.GONE
            }
            StockUtils.setVisibleForMember(ivRedDot, code)
            stockStatus()
            tvFloat6.visibility = View.GONE
        }
    }

    /**
     * Combines the base tag with timeTag; the refresh loop, the delete task and netGroup use it.
     */
    override fun getNetTag(): String {
        return super.getNetTag() + timeTag
    }

    /**
     * @param isSuccess 0 加载中 1 加载成功 其他 加载失败
     */
    fun loadComplet(isSuccess: Int) {
        // 0 shows the progress dialog. 1 shows the chart content and hides the error view. Any
        // other value hides the content and shows the error view, whose click retries through the
        // current page's reload.
        if (isSuccess == 0) {
            AppUtils.showPleaseWait(this)
        } else if (isSuccess == 1) {
            ll_kline_content.visibility = View.VISIBLE
            v_empty.visibility = View.GONE
            AppUtils.dismissProgress()
        } else {
            ll_kline_content.visibility = View.GONE
            v_empty.visibility = View.VISIBLE
            tv_empty_tips.text = "加载失败，点击刷新"
            AppUtils.dismissProgress()
        }
    }

    // 初始化底部操作栏
    fun initBootomView(showMnkx: Boolean) {
        // The touch listener consumes every event, so the ticker cannot be scrolled by hand;
        // lifting a finger on it opens the bottom sheet.
        rvBottom.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_UP) {
                    bottomSheetDialog.show()
                }
                return true
            }

        })
        //预警
        tvFloat1.setOnClickListener {
            startActivity(
                Intent(this, EarlyWarningActivity::class.java)
            )
        }
        //笔记
        tvFloat2.singleClick {
            // Notes need a login: an empty token shows a toast and opens LoginActivity.
            if (TextUtils.isEmpty(AppConfig.token)) {
                ToastUtils.showText(this, "请登录")
                startActivity(
                    Intent(this, LoginActivity::class.java)
                )
                return@singleClick
            }
            // The note screen gets the current page's code, name and current price plus the user
            // id.
            val f = fragments[mViewPager.currentItem]
            val intent = Intent(this, NoteActivity::class.java)
            intent.putExtra(NoteActivity.KEY_CODE, f.code)
            intent.putExtra(NoteActivity.KEY_NAME, f.name)
            intent.putExtra(NoteActivity.KEY_PRICE, f.currentPrice)
            intent.putExtra(NoteActivity.KEY_UID, AppConfig.userId)
            startActivity(intent)
        }

        //加自选
        tvFloat3.singleClick {
            val fragment = fragments[mViewPager.currentItem]
            if (null != fragment) {
                // The button's label, set by setStockState, decides the action. The delete label
                // opens the delete dialog; otherwise the stock is added with group 0L, and the
                // callback shows a toast and refreshes the buttons.
                if (tvFloat3.getText().toString() == "删自选") {
                    delAldaZa()
                } else {
                    StockCache.addStock(
                        this,
                        fragment.code,
                        fragment.name,
                        0L,
                        Runnable {
                            ToastUtils.showText(MyApplication.context, "添加成功")
                            stockStatus()
                        })
                }
            }
        }
            tvFloat5.setOnClickListener(View.OnClickListener {
                // When AccessGuard.CaptchaSigner.check returns true the click does nothing.
                // Otherwise netGroup loads the groups and opens the group dialog.
                if (AccessGuard.CaptchaSigner.check(this)) {
                    return@OnClickListener
                }
                netGroup.run()
            })
            tvFloat6.setOnClickListener(View.OnClickListener {
                if (AccessGuard.CaptchaSigner.check(this)) {
                    return@OnClickListener
                }
                val fragment = fragments[mViewPager.currentItem]
                if (null != fragment) {
                    val intent = Intent(this, WebViewActivity::class.java)
                    // The current code fills the placeholder in H5Urls.GENERAL_F10_URL.
                    // setStockTitle hides this button on every page change.
                    intent.putExtra(WebViewActivity.EXTRA_URL, String.format(H5Urls.GENERAL_F10_URL, fragment.code))
                    intent.putExtra(WebViewActivity.EXTRA_TITLE, "详情")
                    startActivity(intent)
                }
            })
            tvFloat4.setOnClickListener(View.OnClickListener {
                // Turns the visible page's chart to landscape.
                val dataProvider: KLineFragment = fragments[mViewPager.currentItem]
                dataProvider.lineView?.goToLandscape()
            })
            // Runs once at setup, when the screen is opened with showMnkx.
            if (showMnkx) {
                val dataProvider: KLineFragment = fragments[mViewPager.currentItem]
                dataProvider.lineView?.goToLandscape()
            }
    }

    /**
     * Views of the delete dialog, reassigned each time delAldaZa builds a new one.
     */
    private var tvMsg: TextView? = null
    private var cbDelAll: CheckBox? = null
    private var tvCancle: TextView? = null
    private var tvOk: TextView? = null
    private var delDialog: Dialog? = null

    /**
     * 删除自选 弹框
     */
    private fun delAldaZa() {
        // Group ids holding the current code. The "delete from all groups" box is shown only when
        // there is more than one.
        val groups = StockCache.getGroupIdsByCode(code)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_own_delete_view, null)
        tvMsg = view.findViewById(R.id.tv_dialog_own_del_msg)
        tvMsg!!.setText("确定将此股票从自选列表中删除？")
        cbDelAll = view.findViewById(R.id.cb_dialog_own_del_all)
        tvCancle = view.findViewById(R.id.tv_cancle)
        tvOk = view.findViewById(R.id.tv_ok)
        if (groups.size > 1) {
            cbDelAll!!.visibility = View.VISIBLE
        } else {
            cbDelAll!!.visibility = View.GONE
        }
        cbDelAll!!.isChecked = false
        tvCancle!!.setOnClickListener { delDialog!!.dismiss() }
        tvOk!!.setOnClickListener {
            delDialog!!.dismiss()
            val g = ArrayList<String>()
            g.add(code)
            // Without a login token the removal is local only and uses AppConfig.currentGroupId.
            if (TextUtils.isEmpty(AppConfig.token)) {
                StockCache.delete(g, AppConfig.currentGroupId)
                ToastUtils.showText(MyApplication.context, "移除成功")
                stockStatus()
            } else {
                object : ApiTask<Boolean>(getNetTag()) {
                    override fun doInBackground(): Boolean? {
                        // With more than one group and the box ticked, every group is deleted
                        // through the API, and the cache entry goes only for groups whose call
                        // returned non-null; true is returned anyway. Example: groups [0, 5] where
                        // the call for 5 fails leaves the code cached in 5, yet the toast still
                        // shows.
                        if (groups.size > 1) {
                            if (cbDelAll!!.isChecked) {
                                for (i in groups) {
                                    if (MyStockApi.batchStocks(
                                            AppConfig.token,
                                            i.toLong(),
                                            "del",
                                            code,
                                            null
                                        ) != null
                                    ) {
                                        StockCache.delete(g, i.toLong())
                                    }
                                }
                                return true
                            } else {
                                // Otherwise only group 0 is removed, and true is returned only if
                                // the API call succeeds.
                                val result = MyStockApi.batchStocks(
                                    AppConfig.token,
                                    0L,
                                    "del",
                                    code, null
                                )
                                if (result != null) {
                                    StockCache.delete(g, 0L)
                                    return true
                                }
                            }
                        } else {
                            val result = MyStockApi.batchStocks(
                                AppConfig.token,
                                0L,
                                "del",
                                code, null
                            )
                            if (result != null) {
                                StockCache.delete(g, 0L)
                                return true
                            }
                        }
                        return false
                    }

                    override fun onPostExecute(result: Boolean?) {
                        if (result != null && result) {
                            ToastUtils.showText(MyApplication.context, "移除成功")
                        }
                        // The buttons are refreshed whether or not the removal succeeded.
                        stockStatus()
                    }
                }.run()
            }
        }
        // The dialog is created after the listeners are set; they read delDialog only when
        // clicked.
        delDialog =
            AlertDialog.Builder(this, R.style.DialogFitWidth).setView(view)
                .create()
        delDialog?.show()
    }

    private var groupListview: RecyclerView? = null
    private var listadpter: ChangeGroupAdapter? = null
    private var groupCancle: TextView? = null
    private var groupOk: TextView? = null
    /**
     * Group dialog built by showGroupList. onResume and netGroup check whether it is showing to
     * choose between merging and rebuilding the list.
     */
    private var addDialog: AlertDialog? = null

    /**
     * groupList is the latest group list from netGroup. gourpNameList holds the per-group check
     * state shown in the dialog and read by its OK button.
     */
    val groupList = ArrayList<GroupListObject.MyDataEntity>()
    var gourpNameList = ArrayList<GroupInfo>()
    /**
     * A single lazily built task, started by tvFloat5 and by onResume while the dialog is showing.
     */
    private val netGroup: ApiTask<List<GroupListObject.MyDataEntity>> by lazy {

        object : ApiTask<List<GroupListObject.MyDataEntity>>(
            getNetTag()
        ) {

            override fun doInBackground(): List<GroupListObject.MyDataEntity>? {
                var groupList: List<GroupListObject.MyDataEntity>? = null
                //请求自选接口
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    val listObject = MyStockApi.getGroupList(
                        AppConfig.token,
                        spHelper.get("group_version")
                    )
                    if (listObject != null && listObject.refresh == 1) {
                        spHelper.put("group_version", listObject.version)
                        groupList = listObject.data
                        if (groupList != null && groupList.size > 0) {
                            StockCache.saveGroups(groupList, null)
                        }
                    }
                }
                //读取本地自选组
                if (groupList == null || groupList.size == 0) {
                    groupList = StockCache.getGroups()
                }
                if (groupList != null) {
                    // prepareGroupList runs on every non-null list, whether it came from the
                    // server or the cache.
                    StockUtils.prepareGroupList(groupList)
                }
                return groupList
            }

            override fun onPostExecute(t: List<GroupListObject.MyDataEntity>?) {
                val datatList = ArrayList<GroupListObject.MyDataEntity>()
                // With no groups at all, a single default group with id 0 is used, so the dialog
                // always has at least one row.
                if (t == null || t.size == 0) {
                    val entity = GroupListObject.MyDataEntity()
                    entity.id = 0
                    entity.title = "自选"
                    datatList.add(entity)
                } else {
                    datatList.addAll(t)
                }

                if (datatList.size > 0) {
                    for (entity in datatList) {
                        // Refreshes AppConfig.currentGroupTitle from the group whose id matches
                        // AppConfig.currentGroupId.
                        if (entity.id == AppConfig.currentGroupId) {
                            AppConfig.currentGroupTitle = entity.title
                        }
                    }
                    groupList.clear()
                    groupList.addAll(datatList)

                    // 弹框显示中，只补充新增的分组
                    if (null != addDialog && addDialog!!.isShowing) {
                        // While the dialog is open, only groups whose id is not already listed are
                        // appended, so check marks the user has not yet confirmed are kept. Both
                        // checked and localHas start from the cache's current membership.
                        for (entity in groupList) {
                            var isHad = false
                            for (info in gourpNameList) {
                                if (info.id == entity.id) {
                                    isHad = true
                                    break
                                }
                            }
                            if (!isHad) {
                                val localHas: Boolean =
                                    StockCache.isInGroup(code, entity.id)
                                gourpNameList.add(
                                    GroupInfo(
                                        entity.id,
                                        entity.title,
                                        localHas,
                                        localHas
                                    )
                                )
                            }
                        }
                        if (null != listadpter) {
                            listadpter!!.notifyDataSetChanged()
                        }
                        return
                    }
                    // Otherwise the list is rebuilt from scratch and a new dialog is shown.
                    gourpNameList.clear()
                    for (entity in groupList) {
                        val localHas: Boolean = StockCache.isInGroup(code, entity.id)
                        gourpNameList.add(
                            GroupInfo(
                                entity.id,
                                entity.title,
                                localHas,
                                localHas
                            )
                        )
                    }


                    showGroupList()

                }
            }

        }
    }

    /**
     * 分组 弹框
     */

    private fun showGroupList() {
        // A new dialog is created on each call and replaces addDialog.
        addDialog = AlertDialog.Builder(
            this
        ).create()

        val view = LayoutInflater.from(
            this
        ).inflate(R.layout.dialog_stock_edit_group, null)
        val addTvGroup = view.findViewById<TextView>(R.id.tv_add_group)
        addTvGroup.setOnClickListener {

            // The same AccessGuard.CaptchaSigner.check gate as tvFloat5 applies; returning from
            // NewGroupActivity triggers onResume, which merges the new group into this open
            // dialog.
            if (AccessGuard.CaptchaSigner.check(this)) {
                return@setOnClickListener
            }
            val intent = Intent(
                this@KLineActivity,
                NewGroupActivity::class.java
            )
            startActivity(intent)
        }

        groupListview = view.findViewById(R.id.rclv_group_list)
        groupCancle = view.findViewById(R.id.tv_dialog_group_cancle)
        groupCancle!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (null != addDialog) {
                    addDialog!!.dismiss()
                }
            }
        })
        groupOk = view.findViewById(R.id.tv_dialog_group_ok)
        groupOk!!.setOnClickListener {
            //如果没有勾选任何分组，直接从所有分组移除
            if (null != addDialog) {
                // A tick in at least one row means a per-group update; no ticks at all takes the
                // else branch below.
                var hasOne = false
                for (info in gourpNameList) {
                    if (info.checked) {
                        hasOne = true
                        break
                    }
                }
                if (hasOne) {
                    addDialog!!.dismiss()
                    object : ApiTask<Boolean>(false) {
                        override fun doInBackground(): Boolean? {
                            // Each group is compared with the cache. Ticked groups that do not
                            // hold the code get an API add, and unticked groups that hold it get
                            // an API delete; the cache changes only when the call returns
                            // non-null. Example: A (held, ticked), B (held, unticked), C (not
                            // held, ticked) means B is deleted, C is added and A is left alone.
                            for (info in gourpNameList) {
                                if (info.checked) {
                                    if (!StockCache.isInGroup(
                                            code,
                                            info.id
                                        )
                                    ) {
                                        val `object` =
                                            MyStockApi.batchStocks(
                                                AppConfig.token,
                                                info.id,
                                                "add",
                                                code,
                                                NetRequestSender()
                                            )
                                        if (`object` != null) {
                                            StockCache.addStockToGroup(
                                                name,
                                                code,
                                                info.id
                                            )
                                        }
                                    }
                                } else {
                                    val g = ArrayList<String>()
                                    g.add(code)
                                    if (StockCache.isInGroup(
                                            code,
                                            info.id
                                        )
                                    ) {
                                        val result = MyStockApi.batchStocks(
                                            AppConfig.token,
                                            info.id,
                                            "del",
                                            code,
                                            null
                                        )
                                        if (result != null) {
                                            StockCache.delete(
                                                g,
                                                info.id
                                            )
                                        }
                                    }
                                }
                            }
                            // Returns true even when some calls failed, so the completion toast
                            // always shows.
                            return true
                        }

                        override fun onPostExecute(result: Boolean?) {
                            if (result != null && result) {
                                ToastUtils.showText(this@KLineActivity, "修改完成")
                            }
                            stockStatus()
                        }
                    }.run()
                } else {
                    addDialog!!.dismiss()
                    StockCache.removeStock(
                        this@KLineActivity,
                        code,
                        Runnable {
                            ToastUtils.showText(MyApplication.context, "移除成功")
                            stockStatus()
                        })
                }
            }
        }

        listadpter =
            ChangeGroupAdapter(
                gourpNameList
            )
        groupListview?.layoutManager = LinearLayoutManager(this)
        groupListview?.adapter = listadpter
        addDialog?.let {
            it.setView(view)
            it.show()
        }
    }

    /**
     * Rows bind to GroupInfo. A tap flips checked on both the bound item and gourpNameList[n] and
     * updates the checkbox and text colour directly, without notifying the adapter. tv_has is
     * visible for groups that held the code when the list was built.
     */
    inner class ChangeGroupAdapter(var list: ArrayList<GroupInfo>) : BaseRecyclerViewAdapter<GroupInfo>(list) {

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_own_stock_group_change
        }

        override fun fillData(holder: BaseViewHolder, n: Int, t: GroupInfo, more: Int) {
            val cb: CheckBox = holder.getView<CheckBox>(R.id.cb)
            val tvHad: TextView = holder.getView<TextView>(R.id.tv_has)
            val tvName: TextView = holder.getView<TextView>(R.id.tv_name)
            cb.setChecked(t.checked)
            tvName.setText(t.title)
            if (t.localHas) {
                tvHad.setVisibility(View.VISIBLE)
            } else {
                tvHad.setVisibility(View.INVISIBLE)
            }
            cb.setChecked(t.checked)
            if (t.checked) {
                tvName.setTextColor(getResources().getColor(R.color.v2_colorPrimary))
            } else {
                if (StockUtils.isNightMode()) {
                    tvName.setTextColor(getResources().getColor(R.color.stock_title_name_night))
                } else {
                    tvName.setTextColor(getResources().getColor(R.color.stock_title_name))
                }
            }
            holder.itemView.setOnClickListener(View.OnClickListener {
                if (t.checked) {
                    gourpNameList.get(n).checked = false
                    t.checked = false
                    cb.setChecked(false)
                    if (StockUtils.isNightMode()) {
                        tvName.setTextColor(getResources().getColor(R.color.stock_title_name_night))
                    } else {
                        tvName.setTextColor(getResources().getColor(R.color.stock_title_name))
                    }
                } else {
                    gourpNameList.get(n).checked = true
                    t.checked = true
                    cb.setChecked(true)
                    tvName.setTextColor(getResources().getColor(R.color.v2_colorPrimary))
                }
            })
        }
    }

    /**
     * Checks in the background whether the current code is in group 0. The negated result goes to
     * setStockState, so a null result counts as not added.
     */
    private fun stockStatus() {
        object : ApiTask<Boolean>() {
            override fun doInBackground(): Boolean? {
                return StockCache.isInGroup(code, 0L)
            }

            override fun onPostExecute(result: Boolean?) {
                setStockState(
                    !(result != null && result)
                )
            }
        }.run()
    }

    /**
     * 刷新自选按钮和分组按钮
     *
     * @param flag true 表示未添加自选
     */
    private fun setStockState(flag: Boolean) {
        // true sets the add icon and label, false the delete icon and label; tvFloat3's click
        // handler reads that label. A second background check with StockCache.isFavorite picks the
        // edit-group or add-group icon for tvFloat5.
        if (flag) {
            val drawable = resources.getDrawable(R.mipmap.stock_add)

            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // 绘制图片位置 这里是顶部位置
            tvFloat3.setCompoundDrawables(null, drawable, null, null)
            tvFloat3.text = "加自选"
        } else {
            val drawable = resources.getDrawable(R.mipmap.stock_del)
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // 绘制图片位置 这里是顶部位置
            tvFloat3.setCompoundDrawables(null, drawable, null, null)
            tvFloat3.text = "删自选"
        }

        object : ApiTask<Boolean>() {
            override fun doInBackground(): Boolean? {
                return StockCache.isFavorite(code)
            }

            override fun onPostExecute(result: Boolean?) {
                if (result != null && result) {
                    val drawableEdit = resources.getDrawable(R.mipmap.stock_edit_group)
                    drawableEdit.setBounds(
                        0,
                        0,
                        drawableEdit.minimumWidth,
                        drawableEdit.minimumHeight
                    )
                    tvFloat5.setCompoundDrawables(null, drawableEdit, null, null)
                } else {
                    val drawableAdd = resources.getDrawable(R.mipmap.stock_add_group)
                    drawableAdd.setBounds(
                        0,
                        0,
                        drawableAdd.minimumWidth,
                        drawableAdd.minimumHeight
                    )
                    tvFloat5.setCompoundDrawables(null, drawableAdd, null, null)
                }
            }
        }.run()
    }

    /**
     * REQUEST_SEARCH results go to the current page through setSearchResult. Any other OK result
     * is handled like this: with no data the current page refreshes; with an "index" extra other
     * than -1 the pager jumps there first and then refreshes; with an index of -1 nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            data?.let {
                fragments[mViewPager.currentItem]?.setSearchResult(it.getStringExtra("code"), it.getStringExtra("name"))
            }
        } else if (resultCode == RESULT_OK) {
            val index = data?.getIntExtra("index", -1)
            if (index == null || index != -1) {
                if (index != null) {
                    mViewPager.setCurrentItem(index)
                }
                fragments[mViewPager.currentItem]?.refresh()
            }
        }
    }

    /**
     * title carries the code for TYPE_TITLE and TYPE_CODE_CHANGE. The (action, value) constructor
     * leaves title and status empty, which fits TYPE_INDEX_CHANGE; a TYPE_TITLE event with an
     * empty title is ignored.
     */
    data class KlineTitle(
        val title: String,
        val status: String,
        val time: Long = 0L,
        val action: Int = 0,
        val value: Any
    ) {
        constructor(title: String, status: String, time: Long = 0L, action: Int = 0) :
                this(title, status, time, action, TYPE_TITLE)

        constructor(action: Int = 0, value: Any) : this("", "", 0L, action, value)
    }

    /**
     * Sticky-event payload that initData reads to get the list and the starting page.
     */
    data class EventKline(var index: Int, var dataList: ArrayList<NameCodeObj>)

    /**
     * name and code may be null; setStockTitle turns null into an empty string. The Parcel
     * constructor reads them in the same order writeToParcel writes them: name, then code.
     */
    data class NameCodeObj(var name: String?, var code: String?) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(code)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so Android's Parcelable machinery finds the static
         * creator it requires.
         */
        companion object CREATOR : Parcelable.Creator<NameCodeObj> {
            override fun createFromParcel(parcel: Parcel): NameCodeObj {
                return NameCodeObj(parcel)
            }

            override fun newArray(size: Int): Array<NameCodeObj?> {
                return arrayOfNulls(size)
            }
        }

    }
}
