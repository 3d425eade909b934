/*
 * Drives a screen that shows either a feed of posts from followed teachers or, for logged-out
 * users and users who follow no one, a list of recommended teachers. initNet builds the network
 * tasks, and initView must inflate the shared header before initData attaches it to both list
 * adapters. refreshData and pull-to-refresh run the teacher task, whose result sets hasFollow,
 * picks a status (0 logged out, 1 logged in with no follows, 2 following) and swaps the list's
 * adapter. In the following case it then starts the feed refresh. Scroll callbacks read the same
 * hasFollow flag and login token to fade the title bar and toolbar icons.
 */
package app.function

import com.syvenex.jrwx.activity.market.StockSearchActivity
import com.syvenex.jrwx.fragment.BaseFragment
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.common.ImageUtils
import app.common.ScreenUtils
import com.syvenex.jrwx.util.SharedPreferencesHelper
import app.common.StockUtils
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AppConfig
import app.util.ApiTask
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.TeacherHomePageActivity
import com.syvenex.jrwx.activity.TeacherListActivity
import com.syvenex.jrwx.activity.cm.V2UserCenterActivity
import com.syvenex.jrwx.activity.cm.LoginActivity
import com.syvenex.jrwx.model.AppAdImagesList
import com.syvenex.jrwx.model.EventHome
import com.syvenex.jrwx.model.HomeObj
import com.syvenex.jrwx.model.HomeRefreshObj
import com.syvenex.jrwx.model.PermissionInfoObject
import com.syvenex.jrwx.model.StatsObject
import com.syvenex.jrwx.model.TeacherList
import com.syvenex.jrwx.view.MyRecyclerView
import com.syvenex.jrwx.view.PtrLogoFrameLayout
import com.umeng.analytics.MobclickAgent
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus

/**
 * Mutable state is shared between the async task callbacks and the UI listeners, with no locking
 * shown here.
 */
class FollowFragment : BaseFragment() {
    /**
     * True only after the teacher task finds at least one teacher that the logged-in user follows;
     * it is reset to false on logout or on a failed lookup.
     */
    private var hasFollow = false
    private lateinit var headerView: View
    private lateinit var teacherListAdapter: TeacherListAdapter
    /**
     * Lazily opened preference store; settingHelper below holds the font-size choice.
     */
    private val helper by lazy { SharedPreferencesHelper(context, "sp_user") }
    private val settingHelper by lazy { SharedPreferencesHelper(context, "sp_setting") }
    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }
    private lateinit var homeAdapter: HomeAdapter
    private lateinit var myHeaderRvAdapter: MyHeaderRvAdapter
    private lateinit var runnable: ApiTask<List<TeacherList.ListBean>>
    private lateinit var netNew: ApiTask<HomeRefreshObj>
    private var permissionRunnable: ApiTask<Boolean>? = null
    /**
     * Accumulated vertical scroll in pixels, used by setScrollStatus to fade the title bar over
     * maxDistance pixels.
     */
    private var totalDy = 0
    private var maxDistance = 200
    /**
     * Last list size applied in the following branch, or -1 once the recommendation list is
     * showing; onRefresh sets it to 0 so the next result always reapplies.
     */
    private var count = 0
    /**
     * Each of these getters calls requireView().findViewById on every access, so they throw if the
     * view is not created and they repeat the lookup each time.
     */
    private val fl get() = requireView().findViewById<FrameLayout>(R.id.fl)
    private val mrv get() = requireView().findViewById<MyRecyclerView>(R.id.mrv)
    private val flTitleBar get() = requireView().findViewById<FrameLayout>(R.id.flTitleBar)
    private val ivCrown get() = requireView().findViewById<ImageView>(R.id.ivCrown)
    private val ivAvatar get() = requireView().findViewById<ImageView>(R.id.ivAvatar)
    private val ivRedDot get() = requireView().findViewById<ImageView>(R.id.ivRedDot)
    private val ivFont get() = requireView().findViewById<ImageView>(R.id.ivFont)
    private val tvLogin get() = requireView().findViewById<TextView>(R.id.tvLogin)
    private val ivSearch get() = requireView().findViewById<ImageView>(R.id.ivSearch)
    private val ivTxtSearch get() = requireView().findViewById<ImageView>(R.id.ivTxtSearch)

    /**
     * Builds the tasks that refreshData and the refresh listener depend on, so this must run
     * before either of them; only the banner task is started here.
     */
    override fun initNet() {
        // Fetches the ad images and sets up two header slots, picked by res_name: a banner and an
        // event image.
        object : ApiTask<List<AppAdImagesList.ListBean>>() {
            override fun doInBackground(): List<AppAdImagesList.ListBean>? {
                return ApiClient.courseApi.getAppAdImages()
            }

            override fun onResult(result: List<AppAdImagesList.ListBean>?) {
                if (result != null) {
                    val attentionBanner = result.firstOrNull {
                        it.res_name == "attention_banner"
                    }
                    // The banner is loaded and made clickable only when its src is non-empty;
                    // otherwise the banner view is left unchanged.
                    if (!TextUtils.isEmpty(attentionBanner?.src)) {
                        ImageUtils.loadImage(attentionBanner?.src, headerView.findViewById(R.id.sdvAttentionBanner))
                        headerView.findViewById<ImageView>(R.id.sdvAttentionBanner).setOnClickListener {
                            StockUtils.openDetailWebView(context, attentionBanner?.onclick)
                        }
                    }
                    val attentionActivity = result.firstOrNull {
                        it.res_name == "attention_event"
                    }
                    // The event frame is hidden when the entry is missing, when its src is empty,
                    // or when the whole result is null, so it shows only with an image.
                    if (attentionActivity != null) {
                        headerView.findViewById<ImageView>(R.id.sdvAttentionEvent).setOnClickListener {
                            StockUtils.openDetailWebView(context, attentionActivity.onclick)
                        }
                        if (TextUtils.isEmpty(attentionActivity.src)) {
                            headerView.findViewById<FrameLayout>(R.id.flAttentionEvent).visibility = View.GONE
                        } else {
                            headerView.findViewById<FrameLayout>(R.id.flAttentionEvent).visibility = View.VISIBLE
                            ImageUtils.loadImageWithStyle(attentionActivity.src, headerView.findViewById(R.id.sdvAttentionEvent), 1)
                        }
                    } else {
                        headerView.findViewById<FrameLayout>(R.id.flAttentionEvent).visibility = View.GONE
                    }
                } else {
                    headerView.findViewById<FrameLayout>(R.id.flAttentionEvent).visibility = View.GONE
                }
            }
        }.run()


        // Loads up to 4 teachers and narrows them to the followed ones when the user is logged in
        // and follows any of them.
        runnable = object : ApiTask<List<TeacherList.ListBean>>(logTag) {


            override fun doInBackground(): List<TeacherList.ListBean>? {
                val list = ArrayList<TeacherList.ListBean>()
                val listBeans = ApiClient.courseApi.getTeacherList(4)
                if (listBeans != null) {
                    list.addAll(listBeans)
                    var has = false
                    try {
                        if (!TextUtils.isEmpty(AppConfig.token)) {
                            val s = AppConfig.token
                            val ints = ApiClient.courseApi.getFollowIds("teacher", s)
                            if (ints != null && !ints.isEmpty()) {
                                // The first match clears the full list and later matches append.
                                // For example, teachers [A,B,C,D] with followed ids containing B
                                // and D give [B,D] and hasFollow true; with no matches the list
                                // stays [A,B,C,D].
                                for (bean in listBeans) {
                                    if (ints.contains(bean.info.id)) {
                                        if (!has) {
                                            list.clear()
                                        }
                                        list.add(bean)
                                        has = true
                                    }
                                }
                                hasFollow = has
                            } else {
                                hasFollow = false
                            }
                        } else {
                            hasFollow = false
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        list.clear()
                        list.addAll(listBeans)
                        hasFollow = false
                    }
                }


                return list
            }

            // A null or empty result only stops the refresh indicator, leaving the current status
            // and adapter as they were.
            override fun onResult(result: List<TeacherList.ListBean>?) {
                if (result != null && !result.isEmpty()) {
                    // The crown check runs only after a non-empty teacher result and only while a
                    // token is present.
                    if (permissionRunnable != null) {
                        if (!TextUtils.isEmpty(AppConfig.token)) {
                            permissionRunnable?.run()
                        }
                    }
                    if (hasFollow) {
                        setStatus(2)
                        // The adapter swap and feed refresh run only when the size differs from
                        // count. With count at 0 after onRefresh they always run, but a plain
                        // refreshData with an unchanged size does nothing here.
                        if (count != result.size) {
                            mrv.setAdapter(homeAdapter)
                            mrv.setEnableLoadMore(true)
                            mTeacherList.clear()
                            mTeacherList.addAll(result)
                            count = mTeacherList.size
                            myHeaderRvAdapter.notifyDataSetChanged()
                            netNew.run()
                        }
                    } else {
                        if (TextUtils.isEmpty(AppConfig.token)) {
                            setStatus(0)
                        } else {
                            setStatus(1)
                        }
                        // count is set to -1 so the recommendation adapter is installed once;
                        // later results in this state are skipped until onRefresh resets count.
                        if (count != -1) {
                            mrv.refreshComplete()
                            count = -1
                            mrv.setAdapter(teacherListAdapter)
                            mrv.setEnableLoadMore(false)

                            mTeacherFollowList.clear()
                            mTeacherFollowList.addAll(result)

                            teacherListAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    mrv.refreshComplete()
                }
            }
        }
        // Refreshes the feed; version is kept on the task object, so each run sends the value
        // returned by the previous response.
        netNew = object : ApiTask<HomeRefreshObj>(logTag) {
            var version: String = ""

            override fun doInBackground(): HomeRefreshObj? {
                // An empty feed sends 0 instead of the companion's pageFirstId.
                var value = 0L
                if (!homeList.isEmpty()) {
                    value = pageFirstId
                }
                return ApiClient.courseApi.refreshHome(value, AppConfig.token, true, version)
            }

            override fun onResult(result: HomeRefreshObj?) {
                mrv.refreshComplete()
                EventBus.getDefault().post(EventHome(6))
                result?.let {
                    result.version?.let {
                        version = it
                    }
                    // A refresh flag replaces the whole feed; otherwise the returned items are
                    // prepended at index 0, ahead of the existing ones.
                    if (result.refresh) {
                        homeList.clear()
                        homeList.addAll(result.list)
                    } else {
                        homeList.addAll(0, result.list)
                    }
                    homeAdapter.notifyDataSetChanged()
                    homeAdapter.updateStats(homeList)
                }

            }
        }
        // Returns true when any of the user's teacher roles passes StockUtils.isTeacherRoleValid,
        // stopping at the first one that passes.
        permissionRunnable = object : ApiTask<Boolean>(logTag) {
            override fun doInBackground(): Boolean? {
                val permissionInfoObject = ApiClient.courseApi.getPermissionInfo(AppConfig.token, "")

                var teacherRolesBean: PermissionInfoObject.TeacherRolesBean? = null
                if (permissionInfoObject != null && permissionInfoObject.teacher_roles != null) {
                    for (roles in permissionInfoObject.teacher_roles) {
                        if (StockUtils.isTeacherRoleValid(roles)) {
                            teacherRolesBean = roles
                            break
                        }
                    }
                }
                return teacherRolesBean != null
            }

            override fun onResult(result: Boolean?) {
                // The crown is shown only for a true result while still logged in, because the
                // token may have been cleared during the request.
                if (result != null && result && !TextUtils.isEmpty(AppConfig.token)) {
                    ivCrown.visibility = View.VISIBLE
                } else {
                    ivCrown.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Backs teacherListAdapter (the recommendation list); mTeacherList backs the horizontal header
     * strip, and homeList backs the feed.
     */
    private var mTeacherFollowList = ArrayList<TeacherList.ListBean>()
    private var mTeacherList = ArrayList<TeacherList.ListBean>()
    private var homeList = ArrayList<HomeObj>()

    /**
     * Starts at -1 so the first setStatus call always applies, whichever status it gets.
     */
    private var currentFlag = -1

    /**
     * A logout seen here forces status 0 and clears hasFollow; when logged in, only the avatar is
     * reloaded and the status waits for the next teacher result.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onEvent(context, "follow")

        if (TextUtils.isEmpty(AppConfig.token)) {
            setStatus(0)
            hasFollow = false
        } else {
            ImageUtils.loadImage(AppConfig.avatarUrl, ivAvatar)
        }
        ivFont.setImageResource(if (AppConfig.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
    }

    /**
     * Reruns the teacher task, which in turn may run the crown check and the feed refresh.
     */
    public override fun refreshData() {
        super.refreshData()
        runnable.run()
    }

    /**
     * Rebinds every feed item so that they pick up the current AppConfig.fontBigSize.
     */
    fun changeTextSize() {
        ivFont.setImageResource(if (AppConfig.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
        homeAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the id of the last item in homeList, or 0 when the feed is empty.
     */
    fun getFirstId(): Long {
        return if (homeList.isEmpty()) {
            0L
        } else {
            homeList.last().id
        }
    }

    /**
     * Only handles logout; being logged in changes nothing here.
     */
    override fun setResume() {
        if (TextUtils.isEmpty(AppConfig.token)) {
            setStatus(0)
            hasFollow = false
        }

    }

    /**
     * Requires initView to have inflated headerView first. The same header view is added to both
     * adapters, and only the adapter set on mrv at the time displays it.
     */
    override fun initData() {
        // Shows the red dot when the fragment arguments carry "notify" set to true.
        imageDot(arguments?.getBoolean("notify", false) ?: false)
        homeAdapter = HomeAdapter(homeList, activity, false)
        teacherListAdapter = TeacherListAdapter(mTeacherFollowList, activity, true, this)
        myHeaderRvAdapter = MyHeaderRvAdapter(mTeacherList, context)
        teacherListAdapter.addHeadView(headerView)
        homeAdapter.addHeadView(headerView)
        // Footer at the end of the horizontal teacher strip; tapping it opens the full teacher
        // list.
        val inflate = LayoutInflater.from(context).inflate(R.layout.header_rv_footer, fl, false)
        inflate.setOnClickListener {
            MobclickAgent.onEvent(context, "follow", "action_other")
            val intent = Intent(context, TeacherListActivity::class.java)
            startActivity(intent)
        }
        headerView.findViewById<RecyclerView>(R.id.rvHeaderHadBuy).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        myHeaderRvAdapter.setFooterView(inflate)
        headerView.findViewById<RecyclerView>(R.id.rvHeaderHadBuy).adapter = myHeaderRvAdapter
    }

    override fun initEvent() {
        // Toggles the global font size, stores it under "font_big_size" in sp_setting, and posts
        // EventHome(12) so that other listeners can react.
        ivFont.setOnClickListener {
            AppConfig.fontBigSize = !AppConfig.fontBigSize
            ivFont.setImageResource(if (AppConfig.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
            settingHelper.putBoolean("font_big_size", AppConfig.fontBigSize)
            EventBus.getDefault().post(EventHome(12))
        }
        tvLogin.setOnClickListener {
            startActivity(Intent(context, LoginActivity::class.java))
        }
        ivSearch.setOnClickListener {
            MobclickAgent.onEvent(context, "follow", "search")
            startActivity(Intent(context, StockSearchActivity::class.java))
        }
        ivTxtSearch.setOnClickListener {
            MobclickAgent.onEvent(context, "follow", "search")
            startActivity(Intent(context, StockSearchActivity::class.java))
        }
        tvLogin.setOnClickListener {
            startActivity(Intent(context, LoginActivity::class.java))
        }
        ivAvatar.setOnClickListener {
            startActivity(Intent(context, V2UserCenterActivity::class.java))
        }
        // Fades the title bar only in the logged-out or no-follow states; with follows,
        // setScrollStatus keeps the bar solid.
        mrv.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //滑动变更
                if (TextUtils.isEmpty(AppConfig.token)) {
                    setScrollStatus(dy, false)
                } else if (hasFollow) {
                    setScrollStatus(dy, true)
                } else {
                    setScrollStatus(dy, false)
                }
            }

        })
        mrv.setOnRefreshScrollListener(object : PtrLogoFrameLayout.OnRefreshScrollListener {

            // Fades toolbar items as the pull-to-refresh header is dragged. alpha =
            // position/150*255, capped at 255, and finalAlpha = 255 - alpha. For example, position
            // 75 gives alpha 127.5, which truncates to 127, so finalAlpha is 128; position 150 or
            // more gives 0.
            override fun onScroll(position: Int) {
                //滑动变更
                val maxAlpha = 255f
                var alpha = position * 1.0f / 150 * maxAlpha
                if (alpha > maxAlpha) {
                    alpha = 255f
                }
                val finalAlpha = 255 - alpha.toInt()
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ivTxtSearch.visibility = View.VISIBLE
                    ivSearch.visibility = View.GONE
                    tvLogin.setTextColor(
                            Color.argb(finalAlpha, 255, 255, 255))
                    ivTxtSearch.imageAlpha = finalAlpha
                    ivAvatar.imageAlpha = finalAlpha
                    ivRedDot.imageAlpha = finalAlpha
                    ivCrown.imageAlpha = finalAlpha
                    ivFont.imageAlpha = finalAlpha
                } else if (hasFollow) {
                    ivTxtSearch.visibility = View.GONE
                    ivSearch.visibility = View.VISIBLE
                    tvLogin.visibility = View.GONE
                    ivAvatar.visibility = View.VISIBLE
                } else {
                    ivTxtSearch.visibility = View.VISIBLE
                    ivSearch.visibility = View.GONE
                    tvLogin.setTextColor(
                            Color.argb(finalAlpha, 255, 255, 255))
                    ivTxtSearch.imageAlpha = finalAlpha
                    ivAvatar.imageAlpha = finalAlpha
                    ivRedDot.imageAlpha = finalAlpha
                    ivCrown.imageAlpha = finalAlpha
                    ivFont.imageAlpha = finalAlpha
                }
            }

        })
        mrv.setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {

            // Resetting count forces the teacher result to reapply, either swapping the adapter or
            // rerunning the feed refresh.
            override fun onRefresh(frame: PtrFrameLayout?) {
                count = 0
                runnable.run()
            }

            override fun onLoadMore() {
                // Load-more applies only to the followed feed; the recommendation list has
                // load-more disabled.
                if (!hasFollow) return
                object : ApiTask<List<HomeObj>>(logTag) {
                    override fun doInBackground(): List<HomeObj>? {
                        // With an empty feed, no request is made and null is returned, so only
                        // loadMoreComplete runs.
                        if (!homeList.isEmpty()) {
                            return ApiClient.courseApi.loadMoreHome(pageLastId, AppConfig.token, true)
                        }
                        return null
                    }

                    override fun onResult(result: List<HomeObj>?) {
                        mrv.loadMoreComplete()
                        if (result != null && result.isNotEmpty()) {
                            homeList.addAll(result)
                            homeAdapter.notifyDataSetChanged()
                            // Only the newly appended items are passed to updateStats, whereas
                            // netNew passes the whole list.
                            homeAdapter.updateStats(result.toMutableList())
                        }
                    }
                }.run()
            }
        })
    }

    fun imageDot(result: Boolean) {
        if (result) {
            ivRedDot?.visibility = View.VISIBLE
        } else {
            ivRedDot?.visibility = View.GONE
        }
    }

    /**
     * Forwards a single stats entry to the feed adapter so that it can update the matching item.
     */
    fun updateZanItem(bean: StatsObject.ListEntity) {
        homeAdapter.updateItemStats(bean)
    }

    /**
     * Applies header, toolbar and padding for a status: 0 logged out, 1 logged in without follows,
     * 2 following. Repeated calls with the current status return at once.
     */
    fun setStatus(status: Int) {
        if (currentFlag == status) return
        currentFlag = status
        when (status) {
            0 -> {
                headerView.findViewById<FrameLayout>(R.id.flHeaderNoBuy).visibility = View.VISIBLE
                headerView.findViewById<LinearLayout>(R.id.llHeaderHadBuy).visibility = View.GONE
                tvLogin.visibility = View.VISIBLE
                ivAvatar.visibility = View.GONE
                ivCrown.visibility = View.INVISIBLE
                setSearchMargin(status)
                ivRedDot.visibility = View.GONE
                mrv.setPadding(0, 0, 0, 0);
            }
            // Status 1 leaves ivCrown and ivRedDot as they were, unlike status 0.
            1 -> {
                headerView.findViewById<FrameLayout>(R.id.flHeaderNoBuy).visibility = View.VISIBLE
                headerView.findViewById<LinearLayout>(R.id.llHeaderHadBuy).visibility = View.GONE
                tvLogin.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                setSearchMargin(status)
                mrv.setPadding(0, 0, 0, 0);
            }
            2 -> {
                headerView.findViewById<FrameLayout>(R.id.flHeaderNoBuy).visibility = View.GONE
                headerView.findViewById<LinearLayout>(R.id.llHeaderHadBuy).visibility = View.VISIBLE
                tvLogin.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                setSearchMargin(status)
                // Only the following state offsets the list by 50dp from the top.
                mrv.setPadding(0, ScreenUtils.dp2px(context, 50f), 0, 0);
            }
        }
    }

    /**
     * Defers the margin change to the next pre-draw, and the listener removes itself so it runs
     * once. Statuses 0 and 1 hide the font button and use an 11dp right margin; any other status
     * shows it and uses 54dp. The cast requires ivSearch to sit in a RelativeLayout.
     */
    fun setSearchMargin(status: Int) {
        ivSearch.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                ivSearch.viewTreeObserver.removeOnPreDrawListener(this)
                val layoutParams = ivSearch.layoutParams as RelativeLayout.LayoutParams
                if (status == 0 || status == 1) {
                    ivFont.visibility = View.GONE
                    layoutParams.rightMargin = ScreenUtils.dp2px(context, 11f)
                } else {
                    ivFont.visibility = View.VISIBLE
                    layoutParams.rightMargin = ScreenUtils.dp2px(context, 54f)
                }
                ivSearch.layoutParams = layoutParams
                return true
            }
        })
    }

    /**
     * Inflates the header with fl as the parent for layout params but without attaching it; the
     * adapters attach it in initData.
     */
    override fun initView(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        headerView = inflater.inflate(R.layout.header_follow_fragment, view.findViewById<FrameLayout>(R.id.fl), false)
    }

    /**
     * totalDy/200*255, capped at 255, sets the title bar alpha. For example, totalDy 100 gives
     * 127.5. The alpha is computed before totalDy is reset to 0 at the top of the list, so that
     * reset takes effect on the next scroll event.
     */
    private fun setScrollStatus(dy: Int, isBuy: Boolean) {
        totalDy += dy
        var alpha = totalDy * 1.0f / maxDistance
        val maxAlpha = 255f
        alpha = alpha * maxAlpha
        if (alpha > maxAlpha) {
            alpha = 255f
        }
        if (!mrv.recyclerView.canScrollVertically(-1)) {
            totalDy = 0
        }
        // In the following state, the bar always shows the opaque navigation background and the
        // icon search button.
        if (isBuy) {
            flTitleBar.visibility = View.VISIBLE
            ivAvatar.visibility = View.VISIBLE
            ivTxtSearch.visibility = View.GONE
            ivSearch.visibility = View.VISIBLE
            flTitleBar.setBackgroundResource(
                    R.mipmap.navigation_bg)
        } else {
            // Below full alpha, the bar fades in a dark color while the text search icon fades
            // out. At 255 it switches to the navigation background and the icon search button.
            if (alpha < maxAlpha) {
                ivTxtSearch.visibility = View.VISIBLE
                ivSearch.visibility = View.GONE
                flTitleBar.setBackgroundColor(
                        Color.argb(alpha.toInt(), 5, 19, 51))
                //滑动变更
                ivTxtSearch.imageAlpha = 255 - alpha.toInt()
            } else {
                ivTxtSearch.visibility = View.GONE
                ivSearch.visibility = View.VISIBLE
                flTitleBar.setBackgroundResource(
                        R.mipmap.navigation_bg)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds the horizontal strip of teachers in the header; tapping an item opens that teacher's
     * home page with profile.teacher_id as the "teacherId" extra.
     */
    class MyHeaderRvAdapter(dataList: List<TeacherList.ListBean>, var context: Context?) : BaseRecyclerViewAdapter<TeacherList.ListBean>(dataList) {
        override fun fillData(holder: BaseViewHolder, i: Int, bean: TeacherList.ListBean, itemType: Int) {

            holder.setText(R.id.tvName, bean.info?.title)
            val sdv = holder.findViewById<ImageView>(R.id.sdv)
            ImageUtils.loadImage(bean.info?.cover, sdv)
            holder.itemView.setOnClickListener {
                MobclickAgent.onEvent(context, "follow", "teacher_action")
                val intent = Intent(context, TeacherHomePageActivity::class.java)
                intent.putExtra("teacherId", bean.profile?.teacher_id)
                context?.startActivity(intent)

            }
        }

        /**
         * Single view type, so every item uses the same layout.
         */
        override fun getItemType(i: Int): Int {
            return 0
        }

        override fun getLayoutID(type: Int): Int {
            return R.layout.follow_fragment_rv_header_item
        }

    }

    /**
     * Shared by all instances of the fragment; pageFirstId is passed to refreshHome and pageLastId
     * to loadMoreHome.
     */
    companion object {
        var pageFirstId = 0L
        var pageLastId = 0L
    }
}
