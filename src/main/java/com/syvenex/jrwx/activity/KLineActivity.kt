/*
 * Shows a swipeable pager of K-line fragments, one page per name/code pair. The pairs come from a
 * sticky EventKline event or from saved instance state. Whenever a page is selected, setStockTitle
 * refreshes the title bar, arrows, red dot and the add/remove watchlist button, and records the
 * page's name and code for the other features. Fragments talk back through EventBus: EventVpEnable
 * toggles or steps paging, and KlineTitle updates status badges, jumps pages or records
 * orientation. A bottom strip of index quotes auto-scrolls and opens a sheet that swaps the
 * current page's stock. netGroup loads watchlist groups and then opens or updates the group-picker
 * dialog built by showGroupList.
 */
package com.syvenex.jrwx.activity

import android.app.Activity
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.adapter.BaseFragmentPagerAdapter
import com.syvenex.jrwx.adapter.BaseRecyclerViewAdapter
import com.syvenex.jrwx.adapter.BaseViewHolder
import com.syvenex.jrwx.adapter.IndexLoopAdapter
import com.syvenex.jrwx.common.AppGuard
import app.quota.AppConfig
import app.cache.StockCache
import com.syvenex.jrwx.fragment.KLineDayFragment
import com.syvenex.jrwx.fragment.KLineFragment
import com.syvenex.jrwx.fragment.KLineIndexFragment
import com.syvenex.jrwx.fragment.KLineMinuteFragment
import com.syvenex.jrwx.fragment.KLineMonthFragment
import com.syvenex.jrwx.fragment.KLineWeekFragment
import com.syvenex.jrwx.model.EventVpEnable
import com.syvenex.jrwx.model.GroupInfo
import com.syvenex.jrwx.model.GroupListObject.MyDataEntity
import com.syvenex.jrwx.model.IndexList
import app.util.ApiTask
import app.util.Logger
import app.util.ToastUtils
import com.syvenex.jrwx.network.Downloader
import com.syvenex.jrwx.repository.MyStockRepository
import com.syvenex.jrwx.util.SharedPreferencesHelper
import app.common.StockUtils
import com.syvenex.jrwx.util.clickWithTrigger
import com.syvenex.jrwx.view.MyViewPager
import com.syvenex.jrwx.view.ScrollLinearLayoutManager
import com.syvenex.jrwx.vm.KlineViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KLineActivity : BaseActivity() {
    /**
     * Request code for the search screen opened from the bottom sheet. onActivityResult treats a
     * matching OK result as a stock swap, and any other OK result as a page jump or refresh.
     */
    val REQUEST_SEARCH = 1
    /**
     * Creation time of this instance. getNetTag appends it, so each instance's background tasks
     * and scheduled refreshes carry their own tag.
     */
    private val timeTag = System.currentTimeMillis()
    /**
     * Scoped to this activity, so every caller of getKlineViewModel gets the same instance and the
     * same index-list LiveData.
     */
    private val klineViewModel by lazy {
        ViewModelProviders.of(this).get(
            KlineViewModel::class.java
        )
    }

    companion object {

        /**
         * Bit flags carried in KlineTitle.value and tested with `and`, so both can be set at once.
         * A value of 3 shows both ivNew and ivRong, while 1 shows only ivNew.
         */
        val FLAG_NONE = 0x00//无
        val FLAG_NEW = 0x01//新
        val FLAG_RONG = 0x02//融
        /**
         * Values of KlineTitle.action, dispatched in onEvent(KlineTitle).
         */
        val ACTION_TITLE = 0
        val ACTION_SCROLL = 1
        val ACTION_SET_ORIENTATION = 2
    }

    /**
     * Stock of the page last passed to setStockTitle. Group saving, group-membership checks and
     * the ACTION_TITLE match all read these, so they must follow the selected page.
     */
    private var name = ""
    private var code = ""

    /**
     * Parcelable name/code pair; either field may be null. The parcel constructor reads name and
     * then code, which is the same order writeToParcel writes them.
     */
    data class NameCodeObj(var name: String?, var code: String?) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        ) {
        }

        /**
         * Writing order must match the reads in the parcel constructor, or name and code would
         * come back swapped.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(code)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so Android's Parcelable machinery can find it by that
         * name.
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

    /**
     * Pages of the pager. getCount and getItem read it on every call, and positions index straight
     * into it. initView, initData and setDataList can each replace or refill it.
     */
    private var dataList = arrayListOf<NameCodeObj>()

    private val sph by lazy { SharedPreferencesHelper(this, "sp_setting") }
    /**
     * The "sp_user" preferences file, which onDestroy uses to persist the chosen minute and day
     * indicators.
     */
    private val spUser by lazy { SharedPreferencesHelper(this, "sp_user") }
    private var isAdded = false
    /**
     * Maps a pager position to the fragment getItem created for it. A position that has not been
     * created yet returns null, which is why every lookup uses a safe call.
     */
    private val fragments = SparseArray<KLineFragment>()
    /**
     * Filled in place by the index-list observer. The same list object backs indexAdapter and is
     * put into each fragment's arguments.
     */
    private val indexList = arrayListOf<IndexList.DataBean>()
    private val indexAdapter = IndexLoopAdapter(indexList)

    /**
     * Its content view is set in initView. It is shown from llBottom and from a finger-up on the
     * bottom strip.
     */
    private val bottomSheetDialog by lazy { BottomSheetDialog(this) }

    override fun getLayout(): Int {
        return R.layout.activity_kline
    }

    override fun applyThemeUI(): Boolean {
        return true
    }

    /**
     * Adding timeTag keeps this instance's network work separate from other KLineActivity
     * instances.
     */
    override fun getNetTag(): String {
        return super.getNetTag() + timeTag
    }

    //声明addDialog
    private var addDialog: AlertDialog? = null
    //声明groupListview
    private var groupListview: RecyclerView? = null
    //声明groupCancle
    private var groupCancle: TextView? = null
    //声明groupOk
    private var groupOk: TextView? = null
    //声明listadpter
    private var listadpter: ChangeGroupAdapter? = null
    /**
     * Last screen orientation recorded, either from orientationListener or from an
     * ACTION_SET_ORIENTATION event.
     */
    private var mOrientation: Int = 0
    /**
     * Read from the "showMnkx" intent extra in initData. It is passed to every fragment and, when
     * true, makes initBootomView start Mnkx on the first shown page.
     */
    private var showMnkx = false

    /**
     * Builds a new AlertDialog on every call over gourpNameList, so netGroup must fill that list
     * first. OK runs the group additions for the current code in the background, and Cancel only
     * closes the dialog.
     */
    private fun showGroupList() {
        addDialog = AlertDialog.Builder(this)
            .create()
        val inflate = LayoutInflater.from(this)
            .inflate(R.layout.dialog_stock_edit_group, null)
        inflate.findViewById<TextView>(R.id.tv_add_group)
            .setOnClickListener {
                // If needLogin returns true, the new-group screen is not opened.
                if (AppGuard.needLogin(this)) {
                    return@setOnClickListener
                }
                startActivity(
                    Intent(
                        this,
                        NewGroupActivity::class.java
                    )
                )
            }
        groupListview = inflate.findViewById(R.id.rclv_group_list)
        groupCancle = inflate.findViewById(R.id.tv_dialog_group_cancle)
        // Dismissing leaves the checked flags in gourpNameList as they are. netGroup rebuilds them
        // the next time the dialog opens.
        groupCancle!!.setOnClickListener { addDialog?.dismiss() }
        groupOk = inflate.findViewById(R.id.tv_dialog_group_ok)
        groupOk!!.setOnClickListener {
            if (addDialog != null) {
                addDialog!!.dismiss()
                // The first checked group only decides whether any background work starts. The
                // work itself loops over every checked group.
                var groupInfo: GroupInfo? = null
                for (info in gourpNameList) {
                    if (info.checked) {
                        groupInfo = info
                        break
                    }
                }
                if (groupInfo != null) {
                    object : ApiTask<Boolean>(false) {
                        override fun doInBackground(): Boolean {
                            for (info in gourpNameList) {
                                if (info.checked) {
                                    // One "add" request per checked group, using the current
                                    // page's code. The local cache is updated only when the
                                    // repository returns a non-null result, so the cache follows
                                    // confirmed server edits.
                                    val resultEntity = MyStockRepository.editGroup(
                                        AppConfig.token,
                                        info.id, code, "add",
                                        0, null
                                    )
                                    if (resultEntity != null) {
                                        StockCache.addStockToGroup(
                                            name,
                                            code,
                                            info.id
                                        )
                                    }
                                }
                            }
                            // Always returns true, so the completion toast appears whenever the
                            // loop finishes, even if some requests returned null.
                            return true
                        }

                        override fun onResult(result: Boolean?) {
                            if (result != null && result) {
                                ToastUtils.show("添加完成")
                            }
                        }
                    }.run()
                }
            }
        }
        // Wraps the same gourpNameList object, so groups that netGroup appends while the dialog is
        // open show up after notifyDataSetChanged.
        listadpter =
            ChangeGroupAdapter(
                gourpNameList
            )
        //设置列表属性
        groupListview?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = listadpter
        }

        //设置dialog布局
        addDialog?.let {
            // The view is attached before show so the dialog opens with its content.
            it.setView(inflate)
            it.show()
        }


    }

    /**
     * Handles two cases. A search result calls changeStock on the current page with the "code" and
     * "name" extras. Any other OK result reads "index": missing data gives a null index and only
     * refreshes the current page, -1 does nothing, and any other value jumps to that page and then
     * refreshes it.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode:
        Int, data: Intent?
    ) {
        super.onActivityResult(
            requestCode, resultCode, data
        )
        if (requestCode ==
            REQUEST_SEARCH && resultCode ==
            Activity.RESULT_OK
        ) {
            if (data != null)
                fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)?.changeStock(
                    data.getStringExtra("code"),
                    data.getStringExtra("name")
                )
        } else if (resultCode ==
            Activity.RESULT_OK
        ) {
            val index = data?.getIntExtra("index", -1)
            // Example: with "index" = 2, the pager moves to page 2 and fragments[2] is refreshed
            // if it exists. With no data, index is null, so the page stays where it is and is only
            // refreshed.
            if (index == null || index != -1) {
                if (null != index)
                    findViewById<MyViewPager>(R.id.mViewPager).currentItem = index
                fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)?.refresh()
            }
        }
    }

    /**
     * Takes the page list and start page from the sticky EventKline and mirrors the list into
     * AppConfig.klineList. It then builds the pager adapter, the index strip and the bottom
     * buttons.
     */
    override fun initData() {
        Logger.log("initData开始" + System.currentTimeMillis())
        // Swiping starts disabled. Only an EventVpEnable with action 0 turns it on.
        findViewById<MyViewPager>(R.id.mViewPager).setCanScroll(false)
        val eventKline = EventBus.getDefault()
            .getStickyEvent(EventKline::class.java)

        eventKline?.let {

            // If the event carries no list, dataList keeps whatever initView restored from saved
            // state.
            it.dataList?.let {
                dataList.clear()
                this.dataList.addAll(
                    it
                )
                AppConfig.klineList.clear()
                AppConfig.klineList.addAll(dataList)
            }
            // The event's index overrides any index restored in initView.
            this.index = it.index
        }

        // Sets the title before the adapter exists. setStockTitle returns early when dataList is
        // empty.
        setStockTitle(index)


        findViewById<RecyclerView>(R.id.rvBottom).apply {
            layoutManager = ScrollLinearLayoutManager(this@KLineActivity)
        }
        findViewById<RecyclerView>(R.id.rvBottom)
            .adapter = indexAdapter


        showMnkx = intent?.getBooleanExtra("showMnkx", false) ?: false
        findViewById<MyViewPager>(
            R.id.mViewPager
        ).adapter =
            object : BaseFragmentPagerAdapter(
                supportFragmentManager
            ) {
                override fun getCount(): Int {
                    return dataList.size
                }

                // StockUtils.getCodeType chooses the fragment class, and any unlisted type falls
                // back to KLineDayFragment. Every class chosen must be a KLineFragment, or the
                // cast below throws ClassCastException.
                override fun getItem(position: Int): Fragment {
                    val get = this@KLineActivity.dataList.get(position)
                    val fragment = when (StockUtils.getCodeType(get.code)) {
                        0 -> KLineIndexFragment()
                        1 -> KLineDayFragment()
                        2 -> KLineMonthFragment()
                        3 -> KLineWeekFragment()
                        5 -> KLineMinuteFragment()
                        else -> KLineDayFragment()
                    }
                    val bundle = Bundle()
                    bundle.putString("name", get.name)
                    bundle.putString("code", get.code)
                    bundle.putBoolean("showMnkx", showMnkx)
                    bundle.putParcelableArrayList("indexList", indexList)
                    fragment.arguments = bundle

                    // Records only fragments created through this adapter. The current page is
                    // reached through this map.
                    fragments.put(
                        position,
                        fragment as KLineFragment
                    )
                    return fragment
                }
            }



        findViewById<MyViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {


            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the title, name, code, index, arrows and watchlist button in step with the
            // visible page.
            override fun onPageSelected(position: Int) {

                setStockTitle(position)


            }
        })
        // If the start index is 0, no page-selected callback may fire, so the title was already
        // set above.
        findViewById<MyViewPager>(
            R.id.mViewPager
        ).currentItem = index

        // The first auto-scroll of the index strip runs 3.5 seconds after setup. animRun then
        // keeps reposting itself.
        ApiTask.getInstance().postDelayed(animRun, 3500)

        initBootomView(showMnkx)
        // Replaces the list contents in place and notifies the shared adapter.
        klineViewModel.getIndexList()
            .observe(this, Observer {
                it?.let {
                    indexList.clear()
                    indexList.addAll(it)
                    indexAdapter.notifyDataSetChanged()
                }
            })

        Logger.log("initData结束" + System.currentTimeMillis())
    }

    /**
     * Loads the index list, then asks StockUtils.scheduleRefresh to run this same runnable again
     * under this screen's net tag. onResume posts it and onPause removes it. The lazy
     * self-reference works because runnable is only read when the lambda runs, after
     * initialisation.
     */
    private val runnable: Runnable by lazy {
        Runnable {
            launch {
                klineViewModel.loadIndexList()
                StockUtils.scheduleRefresh(true, ApiTask.getInstance(), runnable, getNetTag())
            }
        }
    }
    /**
     * Scrolls the strip one position further each time and reposts itself every 3500 ms until
     * onDestroy removes it. The position is used before it is incremented, so the runs go to 0, 1,
     * 2 and so on.
     */
    private val animRun: Runnable by lazy {
        Runnable {
            findViewById<RecyclerView>(R.id.rvBottom).smoothScrollToPosition(mAnimPosition++)

            ApiTask.getInstance().postDelayed(animRun, 3500)
        }
    }
    private var mAnimPosition = 0
    /**
     * Page last given to setStockTitle. EventVpEnable actions 2 and 3 step from it, and
     * onSaveInstanceState saves it.
     */
    private var index = 0//第几个展示


    override fun initEvent() {
        Logger.log("initEvent开始" + System.currentTimeMillis())
        findViewById<LinearLayout>(R.id.llBottom).setOnClickListener {

            bottomSheetDialog.show()


        }

        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_topRight).setOnClickListener {
            MobclickAgent.onEvent(this, "quote_my", "search")
            //跳转到自选搜索界面
            val intent = Intent(
                this,
                StockSearchActivity::class.java
            )
            startActivity(intent)
        }
        // Steps one page either way. setStockTitle disables whichever arrow would leave the range.
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener {
            findViewById<MyViewPager>(R.id.mViewPager)
                .currentItem = findViewById<MyViewPager>(R.id.mViewPager).currentItem - 1
        }
        findViewById<ImageView>(R.id.ivRight).setOnClickListener {
            findViewById<MyViewPager>(R.id.mViewPager)
                .currentItem = findViewById<MyViewPager>(R.id.mViewPager).currentItem + 1
        }
        // Retry for the failure view. If the network type is -1, it shows a no-network toast and
        // hides the loading indicator instead of reloading the fragment.
        findViewById<LinearLayout>(R.id.v_empty).setOnClickListener {

            if (Downloader.getNetworkType(this) == -1) {
                ToastUtils.show(this, "没有检测到网络，请检查网络后再试")
                ApiTask.hideLoading()
                return@setOnClickListener
            }

            fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)
                ?.reload()
        }


        Logger.log("initEvent结束" + System.currentTimeMillis())
    }

    /**
     * Time of the last page change made by EventVpEnable action 2 or 3. It is used to ignore
     * repeats within 500 ms.
     */
    private var changeTime: Long = 0

    /**
     * Action 0 enables swiping and 1 disables it. Action 2 steps back and 3 steps forward, each
     * only inside the page range and at least 500 ms after the last step. Example: a step at
     * t=1000 ms ignores an event at 1300 and applies one at 1600.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(canscroller: EventVpEnable) {
        when (canscroller.getAction()) {
            0 -> {
                findViewById<MyViewPager>(R.id.mViewPager).setCanScroll(true)
            }
            1 -> {
                findViewById<MyViewPager>(R.id.mViewPager).setCanScroll(false)
            }
            2 -> {
                if (findViewById<MyViewPager>(R.id.mViewPager).currentItem > 0 &&
                    System.currentTimeMillis() - changeTime > 500
                ) {
                    // The target is computed from index, the page recorded by setStockTitle, not
                    // from currentItem.
                    findViewById<MyViewPager>(R.id.mViewPager).currentItem = index - 1
                    changeTime = System.currentTimeMillis()
                }
            }
            3 -> {
                if (findViewById<MyViewPager>(
                        R.id.mViewPager
                    )
                        .currentItem < findViewById<MyViewPager>(
                        R.id.mViewPager
                    )
                        .adapter!!.count - 1 &&
                    System.currentTimeMillis() - changeTime > 500
                ) {
                    // This local shadows the field. The field itself is updated by setStockTitle
                    // through onPageSelected.
                    val index = index + 1
                    findViewById<MyViewPager>(R.id.mViewPager).currentItem = index
                    changeTime = System.currentTimeMillis()
                }

            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes by the caller change the pager's data.
     */
    fun getDataList(): ArrayList<NameCodeObj> {
        return this.dataList
    }

    fun getGourpNameList(): ArrayList<GroupInfo> {
        return gourpNameList
    }

    fun getGroupList(): ArrayList<MyDataEntity> {
        return groupList
    }

    fun getMOrientation(): Int {
        return mOrientation
    }

    internal fun getShowMnkx(): Boolean {
        return showMnkx
    }

    fun getTimeTag(): Long {
        return timeTag
    }


    fun setMOrientation(mOrientation: Int) {
        this.mOrientation = mOrientation
    }

    /**
     * position must be below dataList.size. Besides updating the title bar, it records index, name
     * and code. It ends with a background cache lookup that picks the add or remove state of the
     * watchlist button.
     */
    fun setStockTitle(position: Int) {
        if (dataList.isEmpty()) return
        index = position
        val stockObject = dataList[position]
        name = stockObject.name ?: ""
        code = stockObject.code ?: ""
        findViewById<TextView>(R.id.tv_topTitle).text = stockObject.name

        //附状态
        val status = StockUtils.getStatus(code)
        findViewById<TextView>(R.id.tv_top_status).text = status


        // Example: with 3 pages, position 0 dims and disables left, position 2 does the same to
        // right, and position 1 enables both. A single page hides both arrows, and nothing here
        // makes them visible again.
        if (dataList.size > 1) {

            findViewById<ImageView>(R.id.ivLeft).apply {

                if (position == 0) {
                    alpha = 0.5f
                    isEnabled = false
                } else {
                    alpha = 1f
                    isEnabled = true

                }
            }
            findViewById<ImageView>(R.id.ivRight).apply {

                if (position == dataList.size - 1) {
                    alpha = 0.5f

                    isEnabled = false
                } else {
                    alpha = 1f

                    isEnabled = true
                }
            }
        } else {
            findViewById<ImageView>(R.id.ivLeft).visibility = View.GONE
            findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
        }
        StockUtils.showRedDot(findViewById<ImageView>(R.id.ivRedDot), code)


        object : ApiTask<Boolean>(getNetTag()) {
            override fun doInBackground(): Boolean {
                // True when the code belongs to at least one group. setStockState gets the
                // negation, so a stock in no group, or a null result, shows the add state.
                val k = StockCache.getGroupIdsByCode(code)

                return !(k == null || k.isEmpty())
            }

            override fun onResult(result: Boolean?) {
                setStockState(!(result != null && result))

            }

        }.run()

    }

    /**
     * isAdd = true shows the add icon and label, false shows the remove ones. The tvFloat3 click
     * chooses remove or add by comparing this label text, so the two must stay identical.
     */
    private fun setStockState(isAdd: Boolean) {
        //根据是否添加过来判断是否显示添加或删除
        if (isAdd) {
            val drawable = resources.getDrawable(R.mipmap.stock_add)
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            //左上右下
            findViewById<TextView>(R.id.tvFloat3).setCompoundDrawables(null, drawable, null, null)

            findViewById<TextView>(R.id.tvFloat3).text = "加自选"
        } else {
            val drawable = resources.getDrawable(R.mipmap.stock_del)
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            //左上右下
            findViewById<TextView>(R.id.tvFloat3).setCompoundDrawables(null, drawable, null, null)
            findViewById<TextView>(R.id.tvFloat3).text = "删自选"
        }

    }


    fun getKlineViewModel(): KlineViewModel {
        return klineViewModel
    }

    internal fun setShowMnkx(showMnkx: Boolean) {
        this.showMnkx = showMnkx
    }

    /**
     * 0 shows the loading indicator. 1 shows the chart content and hides the failure view. Any
     * other value shows the failure view, whose tap calls reload on the current fragment.
     */
    fun loadComplet(isSuccess: Int) {
        when (isSuccess) {
            0 -> {
                ApiTask.showLoading(this)

            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_kline_content).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.v_empty).visibility = View.GONE

                ApiTask.hideLoading()

            }
            else -> {
                findViewById<LinearLayout>(R.id.ll_kline_content).visibility = View.GONE
                findViewById<LinearLayout>(R.id.v_empty).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_empty_tips).text = "加载失败，点击刷新"

                ApiTask.hideLoading()

            }
        }

    }


    /**
     * Swaps the list reference without notifying the pager adapter. The adapter reads dataList on
     * each call.
     */
    fun setDataList(dataList: ArrayList<NameCodeObj>) {
        this.dataList = dataList
    }

    /**
     * Restores index and the page list from the keys written in onSaveInstanceState. It registers
     * this activity on EventBus, where the two onEvent methods receive events until onDestroy
     * unregisters it, and builds the bottom sheet.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Logger.log("initView开始" +
                System.currentTimeMillis()
        )
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index")

            dataList.clear()
            val eventKline = savedInstanceState.getSerializable("list") as ArrayList<NameCodeObj>
            this.dataList.addAll(eventKline)
        }


        EventBus.getDefault().register(this)


        val inflate = View.inflate(this, R.layout.bottow_sheet_view, null)
        // The four fixed shortcuts call changeStock on the current page with a fixed code and
        // name, then close the sheet. With no current fragment, only the close happens.
        inflate.findViewById<View>(R.id.fl_sz).setOnClickListener {
            fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)?.changeStock("sh000001", "上证指数")
            bottomSheetDialog.dismiss()
        }
        inflate.findViewById<View>(R.id.fl_sc).setOnClickListener {
            fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)?.changeStock("sz399001", "深证成指")
            bottomSheetDialog.dismiss()
        }
        inflate.findViewById<View>(R.id.fl_zx).setOnClickListener {
            fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)?.changeStock("sh000016", "上证50")
            bottomSheetDialog.dismiss()
        }
        inflate.findViewById<View>(R.id.fl_cy).setOnClickListener {
            fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)?.changeStock("sz399006", "创业板")
            bottomSheetDialog.dismiss()

        }
        inflate.findViewById<View>(R.id.fl_select).setOnClickListener {
            val intent = Intent(
                this,
                StockSearchActivity::class.java
            )
            // Asks the search screen to return the chosen code. The result arrives in
            // onActivityResult under REQUEST_SEARCH.
            intent.putExtra("needCodeBack", true)
            startActivityForResult(intent, REQUEST_SEARCH)
            bottomSheetDialog.dismiss()
        }

        inflate.findViewById<View>(R.id.flBottomSheet).setOnClickListener {

            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(inflate)


        Logger.log("initView结束" +
                System.currentTimeMillis()
        )
    }


    /**
     * Checkbox model behind the group dialog. netGroup rebuilds it while the dialog is closed and
     * only appends to it while the dialog is open.
     */
    private var gourpNameList = arrayListOf<GroupInfo>()
    fun setGourpNameList(gourpNameList: ArrayList<GroupInfo>) {
        this.gourpNameList = gourpNameList
    }


    /**
     * Same "sp_user" file as spUser. It stores the group_version sent with group requests.
     */
    private val spHelper by lazy { SharedPreferencesHelper(this, "sp_user") }
    /**
     * Last group list from netGroup, or the single default group when none were found.
     */
    private val groupList = arrayListOf<MyDataEntity>()
    override fun onDestroy() {

        super.onDestroy()
        // Saves the indicator choices from AppConfig so that they survive this screen.
        spUser.put(
            "main_index_minute", AppConfig.mainIndexMinute
        )

        spUser.put("fu1_index_minute", AppConfig.fu1IndexMinute)

        spUser.put("main_index_day", AppConfig.mainIndexDay)

        spUser.put("fu1_index_day", AppConfig.fu1IndexDay)


        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)

        // Stops the strip auto-scroll, which otherwise keeps reposting itself.
        ApiTask.getInstance().removeCallbacks(animRun)

    }

    /**
     * ACTION_TITLE applies only when the title equals the current code, ignoring case, so events
     * for other pages are dropped. ACTION_SCROLL jumps to the first page whose code matches
     * exactly, and no match is ignored. ACTION_SET_ORIENTATION stores value. For ACTION_TITLE and
     * ACTION_SET_ORIENTATION, value must be an Int, or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(value: KlineTitle) {
        when (value.action) {

            ACTION_TITLE -> {
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(value.title)) {
                    return
                }
                // Example: a code of "sh000001" matches a title of "SH000001".
                if (TextUtils.equals(code.toLowerCase(), value.title.toLowerCase())) {
                    //附状态
                    findViewById<TextView>(R.id.tv_top_status).text = value.status

                    // Example: a value of 2 hides ivNew and shows ivRong. A value of 0 hides both.
                    val value = value.value as Int
                    findViewById<ImageView>(R.id.ivNew).visibility =
                        if (value and FLAG_NEW == FLAG_NEW) View.VISIBLE else View.GONE

                    findViewById<ImageView>(R.id.ivRong).visibility =
                        if (value and FLAG_RONG == FLAG_RONG) View.VISIBLE else View.GONE


                }
            }
            ACTION_SCROLL -> {
                var page = -1
                for ((index, date) in dataList.withIndex()) {
                    if (TextUtils.equals(date.code, value.title)) {
                        page = index
                        break
                    }
                }
                if (page != -1)
                    findViewById<MyViewPager>(R.id.mViewPager).currentItem = page
            }
            ACTION_SET_ORIENTATION -> {
                setMOrientation(value.value as Int)
            }
        }
    }

    /**
     * Rows for the group dialog. A group that already holds the current code is shown checked and
     * disabled, with the "already added" label and no click listener. Other rows toggle their
     * checked state on tap, and the OK button reads those flags.
     */
    inner class ChangeGroupAdapter(var list: ArrayList<GroupInfo>) :
        BaseRecyclerViewAdapter<GroupInfo>(list) {

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_own_stock_group_change
        }

        override fun fillData(holder: BaseViewHolder, index: Int, bean: GroupInfo, itemViewType: Int) {
            val cbEdit = holder.getView<CheckBox>(
                R.id.cb
            )
            val hasAdd = holder.getView<TextView>(R.id.tv_has)
            // Set from the model first, then overridden for groups the stock is already in.
            cbEdit.isChecked = bean.checked
            holder.getView<TextView>(R.id.tv_name)
                .text = bean.title
            if (StockCache.isInGroup(
                    code,
                    bean.id
                )
            ) {
                cbEdit.isChecked = true
                cbEdit.isEnabled = false
                hasAdd.visibility = View.VISIBLE
            } else {
                hasAdd.visibility = View.GONE
                cbEdit.isEnabled = true
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The toggle is written to the list entry, the bound bean and the
                        // checkbox, so the OK handler sees it.
                        val b = !bean.checked
                        gourpNameList[index].checked = b
                        bean.checked = b
                        cbEdit.isChecked = b
                    }
                })
            }
        }


    }

    /**
     * Stops orientation tracking and the repeating index-list refresh that onResume started.
     */
    override fun onPause() {
        super.onPause()

        orientationListener.disable()
        ApiTask.getInstance().removeCallbacks(runnable)

    }

    /**
     * Maps raw degrees through AppGuard.toScreenOrientation and ignores -1 and unchanged values.
     * When the system auto-rotate setting reads 1 and the new orientation is 0, the current page's
     * line view resets its layout. An unreadable setting counts as 0.
     */
    private val orientationListener by lazy {

        object : OrientationEventListener(
            this
        ) {
            override fun onOrientationChanged(orientation: Int) {
                val i = AppGuard.toScreenOrientation(
                    orientation

                )
                if (mOrientation == i || i == -1) return
                setMOrientation(i)

                var rotation = 0
                try {
                    rotation = Settings.System.getInt(
                        contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION
                    )
                } catch (e: Exception) {
                }
                if (rotation == 1 && mOrientation == 0) {
                    val n = fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)
                    n?.let {
                        it.getStockLineView()?.resetLayout()
                    }
                }
            }
        }

    }

    /**
     * Locks portrait, refreshes the current page and re-enables orientation tracking.
     */
    override fun onRestart() {
        super.onRestart()

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)?.refresh()
        orientationListener.enable()

    }

    override fun onResume() {
        super.onResume()
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // AppConfig.klinePage is a one-time jump request and is cleared to -1 once used. It is
        // ignored if it is past the last page.
        if (AppConfig.klinePage != -1 && findViewById<MyViewPager>(
                R.id.mViewPager
            )
                .adapter!!.count > AppConfig.klinePage
        ) {
            findViewById<MyViewPager>(R.id.mViewPager).currentItem = AppConfig.klinePage
            AppConfig.klinePage = -1
        }
        fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)?.refresh()
        // Starts the index-list refresh loop, which scheduleRefresh keeps repeating until onPause
        // removes it.
        ApiTask.getInstance().post(runnable)
        orientationListener.enable()
        // If the group dialog is still open, for example after its add-group link opened
        // NewGroupActivity, this reloads the groups so new ones are appended to the open list.
        if (addDialog != null && addDialog!!.isShowing) {
            netGroup.run()

        }
        // Rerunning this refreshes the watchlist button, which may have changed on another screen.
        setStockTitle(findViewById<MyViewPager>(R.id.mViewPager).currentItem)
        // Status and navigation bar colours and font follow night mode.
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

    /**
     * These keys are the ones initView reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putInt("index", index)
            putSerializable("list", dataList)
        }
    }

    override fun onStart() {
        super.onStart()


    }

    /**
     * A single lazily created task, run from tvFloat5 and from onResume. With a token, it sends
     * the stored group_version. When the server reports refresh == 1, it saves the new version and
     * caches any non-empty list. Without fresh data (no token, a null reply, another refresh value
     * or an empty list), it falls back to StockCache.getGroups().
     */
    private val netGroup by lazy {
        object :
            ApiTask<List<MyDataEntity>>(getNetTag()) {
            override fun doInBackground(): List<MyDataEntity>? {
                var optionalParty: List<MyDataEntity>? = null
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    val dataEntity = MyStockRepository.getGroups(
                        AppConfig.token,
                        spHelper.get("group_version")
                    )
                    if (null != dataEntity) {
                        if (dataEntity.getRefresh() == 1) {
                            spHelper.put("group_version",
                                dataEntity.getVersion())
                            optionalParty = dataEntity.getData()
                            if (null != optionalParty && optionalParty.isNotEmpty()) {
                                StockCache.saveGroups(optionalParty, null)
                            }
                        }
                    }
                }
                if (optionalParty == null || optionalParty.isEmpty()) {
                    optionalParty = StockCache.getGroups()
                }
                return optionalParty
            }

            /**
             * A null or empty result becomes one default group with id 0. Matching
             * AppConfig.groupId updates the group name. Then either the open dialog's list is
             * extended, or gourpNameList is rebuilt and the dialog is shown.
             */
            override fun onResult(result: List<MyDataEntity>?) {
                var newList = arrayListOf<MyDataEntity>()
                if (result != null && result.isNotEmpty()) {
                    newList.addAll(result)
                } else {
                    val entity = MyDataEntity()
                    entity.setId(0)
                    entity.setTitle("自选")
                    newList.add(entity)
                }
                if (newList.size > 0) {
                    //初始化选择分组id
                    for (i: MyDataEntity in newList) {
                        // Keeps AppConfig.groupName in step with the selected group id. It is
                        // unchanged if no group has that id.
                        if (i.getId() == AppConfig.groupId)
                            AppConfig.groupName = i.getTitle()
                    }

                    groupList.clear()
                    groupList.addAll(newList)
                    if (addDialog != null && addDialog!!.isShowing) {
                        //检测组有更新
                        for (entity in groupList) {
                            // Appends only groups whose id is not already in gourpNameList, so the
                            // user's checks on existing rows survive the reload.
                            var has = false
                            for (groupInfo in gourpNameList) {
                                if (groupInfo.id == entity.getId()) {
                                    has = true
                                    break
                                }
                            }
                            // The third argument is whether the current code is already in that
                            // group.
                            if (!has) gourpNameList.add(GroupInfo(entity.getId(), entity.getTitle(),
                                StockCache.isInGroup(code, entity.getId())))
                        }
                        listadpter?.notifyDataSetChanged()
                        return
                    }

                    gourpNameList.clear()
                    for (entity in groupList) {
                        gourpNameList.add(
                            GroupInfo(
                                entity.getId(), entity.getTitle()
                                ,
                                StockCache.isInGroup(code, entity.getId())
                            )
                        )
                    }

                    // Opens a new dialog over the freshly built list.
                    showGroupList()

                }
            }
        }
    }

    /**
     * Wires the floating buttons. result is showMnkx; when true, Mnkx starts on the current page
     * after the pager has laid out, and is skipped if no fragment exists yet.
     */
    fun initBootomView(result: Boolean) {


        // Returning true consumes every touch, so the strip cannot be scrolled by hand. Lifting
        // the finger opens the sheet.
        findViewById<RecyclerView>(R.id.rvBottom)
            .setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    bottomSheetDialog.show()

                }
                true
            }
        findViewById<TextView>(R.id.tvFloat1)
            .setOnClickListener {

                //跳转到预警页面
                val earlyWarningIntent = Intent(this, EarlyWarningActivity::class.java)

                startActivity(earlyWarningIntent)

            }

        findViewById<ConstraintLayout>(R.id.tvFloat2).clickWithTrigger {

            // An empty token sends the user to login instead of opening notes.
            if (TextUtils.isEmpty(AppConfig.token)) {
                ToastUtils.show(this, "请登录")
                startActivity(
                    Intent(this, LoginActivity::class.java)
                )
                return@clickWithTrigger
            }
            //首先获取到当前界面,然后获取该界面对应的股票代码,最后跳转
            val n = fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)
            // Passes the current page's code, name and stock type, plus the user id, to
            // NoteActivity.
            val jumpToNoteIntent = Intent(this, NoteActivity::class.java)
            jumpToNoteIntent.putExtra(NoteActivity.KEY_CODE, n!!.getCode())
            jumpToNoteIntent.putExtra(NoteActivity.KEY_NAME, n.getName())
            jumpToNoteIntent.putExtra(NoteActivity.KEY_TYPE, n.getStockType())
            jumpToNoteIntent.putExtra(NoteActivity.KEY_USER_ID, AppConfig.userId)
            startActivity(jumpToNoteIntent)

        }

        findViewById<TextView>(R.id.tvFloat3)
            .clickWithTrigger {
                //获取当前选中页的序号,然后获取对应的stock对象
                val n = fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)
                n?.let {
                    // The label set by setStockState decides the action. A successful removal
                    // switches the button to add, and a successful add switches it to remove.
                    if (findViewById<TextView>(R.id.tvFloat3).text.toString() == "删自选") {
                        StockCache.removeStock(
                            this@KLineActivity,
                            n.getCode(),
                            Runnable {

                                ToastUtils.show(MyApplication.context, "移除成功")
                                setStockState(
                                    true
                                )
                            }
                        )

                    } else {
                        StockCache.addStock(
                            this@KLineActivity,
                            n.getCode(),
                            n.getName(),
                            0L,
                            Runnable {
                                ToastUtils.show(MyApplication.context, "添加成功")
                                setStockState(
                                    false
                                )
                            }
                        )

                    }
                }
            }

        findViewById<TextView>(R.id.tvFloat5)
            .setOnClickListener {
                // Needs login. netGroup then loads groups and opens or updates the group dialog.
                if (AppGuard.needLogin(this)) {
                    return@setOnClickListener
                }
                netGroup.run()
            }

        findViewById<TextView>(R.id.tvFloat4)
            .setOnClickListener {
                //获取当前选中页的序号,然后获取对应的stock对象
                val n = fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)
                // Starts Mnkx with the current page's line view.
                StockUtils.startMnkx(MyApplication.context, n.getStockLineView())
            }

        if (result) {
            findViewById<MyViewPager>(R.id.mViewPager).post {
                val n = fragments.get(findViewById<MyViewPager>(R.id.mViewPager).currentItem)
                n?.let { StockUtils.startMnkx(MyApplication.context, it.getStockLineView()) }
            }
        }

    }

    /**
     * Sticky event read in initData. index is the start page into dataList.
     */
    data class EventKline(var index: Int, var dataList: ArrayList<NameCodeObj>)

    data class KlineTitle(
        val title: String,
        val status: String,
        val time: Long = 0,
        val action: Int = 0,
        val value: Any
    ) {
        /**
         * Fills value with ACTION_TITLE, which is 0, so an ACTION_TITLE handled from this form
         * hides both badges.
         */
        constructor(title: String, status: String, time: Long = 0, action: Int = 0) :
                this(title, status, time, action, ACTION_TITLE)

        /**
         * Leaves title and status empty. This suits ACTION_SET_ORIENTATION, whose handler reads
         * only value.
         */
        constructor(action: Int = 0, value: Any) : this("", "", 0L, action, value)
    }

}
