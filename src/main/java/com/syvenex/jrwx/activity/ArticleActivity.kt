/*
 * Shows a scrollable list of blog articles, fetched in batches through ApiClient and enriched with
 * teacher cover images and view counts before they are shown. initData builds the first-page task
 * and onResume runs it, filling the shared mList that MyAdapter renders. Pull-to-refresh fetches
 * items relative to the first entry, and load-more appends items after the last entry. The
 * top-right button flips a global large-font flag, saves it, posts an EventHome event and redraws
 * the rows. Tapping a row asks for that row's current view count and opens DetailActivity.
 */
package com.syvenex.jrwx.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.api.ApiClient
import app.exception.ApiException
import app.quota.AppConfig
import com.syvenex.jrwx.model.BlogObject
import com.syvenex.jrwx.model.EventHome
import com.syvenex.jrwx.model.StatsObj
import com.syvenex.jrwx.model.StatsObject
import app.util.AppUtils
import app.util.ApiTask
import app.common.ImageUtils
import com.syvenex.jrwx.util.SharedPreferencesHelper
import app.common.StockUtils
import com.syvenex.jrwx.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus

class ArticleActivity : BaseActivity() {

    /**
     * The same list object is handed to MyAdapter in initView, and every task changes it in
     * onResult and then calls notifyDataSetChanged, so the list and the adapter must stay paired.
     */
    private var mList = ArrayList<BlogObject.DataBean>()
    private lateinit var myAdapter: MyAdapter
    /**
     * Assigned in initData but run in onResume and in onRefresh, so it must be set before either
     * of those runs.
     */
    private lateinit var netRun: ApiTask<List<BlogObject.DataBean>>

    private val spHelper by lazy {
        SharedPreferencesHelper(this, "sp_setting")
    }

    override fun getLayout(): Int {
        return R.layout.activity_article
    }

    /**
     * The icon is refreshed here because the font flag is global and may have been changed on
     * another screen. The first page then reloads each time the activity comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(if (AppConfig.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
        if (netRun != null) {
            netRun.run()
        }
    }

    override fun initData() {
        val tvTitle: TextView = findViewById(R.id.tv_topTitle)
        tvTitle.text = "文章"
        findViewById<ImageView>(R.id.iv_topRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(if (AppConfig.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
        val mrv: MyRecyclerView = findViewById(R.id.mrv)
        // myAdapter must already exist here; it is created in initView, and reading a lateinit
        // before it is set throws.
        mrv.setAdapter(myAdapter)

        AppUtils.showLoading(this, "请稍后...")
        // Created here, started in onResume
        netRun = object : ApiTask<List<BlogObject.DataBean>>(sessionKey) {
            override fun doInBackground(): List<BlogObject.DataBean>? {
                // Fetching and enrichment both happen in doInBackground, so the extra network
                // calls in getCoverAndViews run there too.
                val blogList = ApiClient.getBlogs(AppConfig.token, 30, 0, 0)
                getCoverAndViews(blogList)
                return blogList
            }

            override fun onResult(result: List<BlogObject.DataBean>?) {
                AppUtils.dismissProgress()
                if (result != null) {
                    // A successful load replaces everything shown; a null result keeps the old
                    // list but still dismisses the loading dialog.
                    mList.clear()
                    mList.addAll(result)
                    myAdapter.notifyDataSetChanged()
                }

            }
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        myAdapter = MyAdapter(mList)
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_topRight).setOnClickListener {
            // The new value is saved under "font_big_size" and EventHome(12) is posted to any
            // subscribers. Rebinding the rows then reapplies the adaptive text sizes in fillData.
            AppConfig.fontBigSize = !AppConfig.fontBigSize
            spHelper.putBoolean("font_big_size", AppConfig.fontBigSize)
            findViewById<ImageView>(R.id.iv_topRight).setImageResource(if (AppConfig.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
            //emit事件
            EventBus.getDefault().post(EventHome(12))
            myAdapter.notifyDataSetChanged()
        }
        val mrv: MyRecyclerView = findViewById(R.id.mrv)
        mrv.setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh(ptrFrameLayout: PtrFrameLayout?) {
                // An empty list has no first id to anchor on, so the full first-page load runs
                // instead. refreshComplete is called at once, without waiting for that load to
                // return.
                if (mList.isEmpty()) {
                    netRun.run()
                    findViewById<MyRecyclerView>(R.id.mrv).refreshComplete()
                    return
                }
                object : ApiTask<BlogObject>(sessionKey) {
                    override fun doInBackground(): BlogObject? {
                        // If the list is empty, null is returned, and onResult then leaves the
                        // list as it is.
                        if (mList.size > 0) {
                            // The id of the first item shown is the anchor for this request.
                            val blogObject = ApiClient.getBlogPage(AppConfig.token, 30, mList[0].id, 0)
                            if (blogObject != null) {
                                val blogList = blogObject.data
                                getCoverAndViews(blogList)
                            }
                            return blogObject
                        }
                        return null
                    }

                    override fun onResult(page: BlogObject?) {
                        // The refresh indicator is stopped before the null check, so it stops on
                        // failure as well.
                        findViewById<MyRecyclerView>(R.id.mrv).refreshComplete()
                        if (page != null) {
                            // If the page sets refresh, the list is replaced. Otherwise the new
                            // items go in front in their returned order: a list [5,4,3] with page
                            // data [7,6] becomes [7,6,5,4,3].
                            if (page.refresh) {
                                mList.clear()
                                mList.addAll(page.data)
                            } else {
                                mList.addAll(0, page.data)
                            }
                            myAdapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }

            override fun onLoadMore() {
                object : ApiTask<List<BlogObject.DataBean>>(sessionKey) {
                    override fun doInBackground(): List<BlogObject.DataBean>? {
                        if (mList.size > 0) {
                            // The id of the last item shown is the anchor, and the results are
                            // appended in onResult.
                            val blogList = ApiClient.getBlogsAfter(AppConfig.token, 30, mList.get(mList.size - 1).id, 0)
                            getCoverAndViews(blogList)
                            return blogList
                        }
                        return null
                    }

                    override fun onResult(result: List<BlogObject.DataBean>?) {
                        // Stopped before the null check, like refreshComplete, so a failed load
                        // still ends the spinner.
                        findViewById<MyRecyclerView>(R.id.mrv).loadMoreComplete()
                        if (result != null) {
                            mList.addAll(result)
                            myAdapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }
        })

    }

    /**
     * Changes the given items in place and makes blocking network calls, so it is only called from
     * doInBackground. First, each item gets mCover from every teacher whose profile.teacher_id
     * equals its teacher_id; the last match wins. Then one stats request covers all item ids, and
     * each views value is copied to the item with the same id. A null list skips both steps.
     */
    fun getCoverAndViews(result: List<BlogObject.DataBean>?) {
        var mListStats: MutableList<StatsObj> = ArrayList()
        var teacherList = ApiClient.getTeachers(4)//老师列表 for循环
        // If the teacher list is null, covers are skipped but view counts are still requested.
        if (result != null && teacherList != null) {
            for (t in teacherList) {
                for (s in result) {
                    if (t.profile.teacher_id == s.teacher_id) {
                        s.mCover = t.info.cover//添加老师封面
                    }
                }
            }
        }
        if (result != null) {
            for (s in result) {
                // "2" is the same resource name used later for getStat and passed as resName to
                // DetailActivity.
                mListStats.add(StatsObj("2", s.id))
            }
        }
        try {
            val statsArr: MutableList<StatsObject.ListEntity>? =
                ApiClient.getViewStats(AppConfig.token, AppUtils.toJson(mListStats))//返回浏览量列表
            if (statsArr != null && result != null) {
                for (item in statsArr) {
                    for (itemDataList in result) {
                        if (item.res_id == itemDataList.id) {
                            // Items with no matching stats entry keep their previous mViews.
                            itemDataList.mViews = item.views
                        }
                    }
                }
            }
        } catch (e: ApiException) {
            // A failed stats call is only logged; covers already set stay in place and the batch
            // is still returned.
            e.printStackTrace()
        }
    }


    inner class MyAdapter(dataList: MutableList<BlogObject.DataBean>) :
        BaseRecyclerViewAdapter<BlogObject.DataBean>(dataList) {
        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_article
        }

        override fun getItemType(index: Int): Int {
            // Every row uses the single item_article layout.
            return 0
        }

        override fun fillData(
            holder: BaseViewHolder,
            index: Int,
            dataBean: BlogObject.DataBean,
            itemViewType: Int
        ) {
            val sdv: ImageView = holder.findViewById(R.id.sdv)
            val tvTitle: TextView = holder.findViewById(R.id.tvTitle)
            val tvContent: TextView = holder.findViewById(R.id.tvContent)
            val tvTime: TextView = holder.findViewById(R.id.tvTime)
            val tvScan: TextView = holder.findViewById(R.id.tvScan)
            // mCover holds the value set in getCoverAndViews; it is untouched if no teacher
            // matched.
            ImageUtils.loadImageStyled(dataBean.mCover, sdv, true)
            tvTitle.text = dataBean.title
            tvContent.text = dataBean.summary?.trim()
            // A created value longer than 16 characters is cut to its first 16, so a
            // 19-character value loses its last 3; shorter values are shown whole.
            if (dataBean.created.length > 16) {
                tvTime.text = dataBean.created.subSequence(0, 16)
            } else {
                tvTime.text = dataBean.created
            }
            tvScan.text = "浏览${dataBean.mViews}次"
            // The text sizes are applied on every bind, which is how the font toggle reaches rows
            // already on screen.
            StockUtils.setAdaptiveTextSize(tvTitle, 15.0f)
            StockUtils.setAdaptiveTextSize(tvContent, 13.0f)
            StockUtils.setAdaptiveTextSize(tvTime, 12.0f)
            StockUtils.setAdaptiveTextSize(tvScan, 12.0f)
            // The detail screen starts right away, without waiting for the view-count request.
            // When that request returns, it writes only to this holder's tvScan label.
            holder.itemView.setOnClickListener({
                object : ApiTask<StatsObject.ListEntity>() {
                    override fun doInBackground(): StatsObject.ListEntity? {
                        val listEntity: StatsObject.ListEntity? =
                            ApiClient.getStat("2", dataBean.id, AppConfig.token, "views")
                        return listEntity
                    }

                    override fun onResult(result: StatsObject.ListEntity?) {
                        if (result != null) {
                            holder.setText2(R.id.tvScan, "浏览${result.views}次")
                        }
                    }
                }.run()
                // id and resId both carry the item id, and resName repeats the "2" used in the
                // stats calls.
                startActivity(Intent(this@ArticleActivity, DetailActivity::class.java).apply {
                    putExtra("detail","blog")
                    putExtra("id", dataBean.id)
                    putExtra("teacherId", dataBean.teacher_id)
                    putExtra("resName","2")
                    putExtra("resId", dataBean.id)
                })
            })
        }
    }
}
