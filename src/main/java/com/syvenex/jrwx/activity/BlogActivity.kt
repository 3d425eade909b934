/*
 * Shows one teacher's blog entries in a refreshable, pageable list and opens the tapped entry in
 * DetailActivity. initData reads the teacher id from the launching intent, binds MyAdapter to the
 * activity's own list and fills it with a first page. Pull-to-refresh and load-more then change
 * that same list in place, using its first and last ids as cursors, and each ends by notifying the
 * adapter. The top-right button flips the global font-size flag, saves it and broadcasts it, then
 * redraws the rows.
 */
package com.syvenex.jrwx.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.api.ApiClient
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.listener.OnItemClickListener
import app.quota.AppConfig
import app.util.AppUtils
import app.util.ApiTask
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.model.BlogObject
import com.syvenex.jrwx.model.EventHome
import com.syvenex.jrwx.util.SharedPreferencesHelper
import app.common.StockUtils
import com.syvenex.jrwx.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import android.widget.ImageView
import org.greenrobot.eventbus.EventBus

class BlogActivity : BaseActivity() {

    private val iv_topLeft by lazy { findViewById<ImageView>(R.id.iv_topLeft) }
    private val iv_topRight by lazy { findViewById<ImageView>(R.id.iv_topRight) }
    private val tv_topTitle by lazy { findViewById<TextView>(R.id.tv_topTitle) }
    private val mrv by lazy { findViewById<MyRecyclerView>(R.id.mrv) }

    /**
     * Falls back to 0 when the intent has no "teacherId" extra; every blog request sends this
     * value.
     */
    private var teacherId: Long = 0
    private lateinit var adapter: MyAdapter
    /**
     * The adapter renders this list and all three loaders change it in place, so item clicks index
     * it directly. Position 0 is the newest entry and the last position is the oldest.
     */
    private var list: ArrayList<BlogObject.DataBean> = ArrayList()

    private val spHelper: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper(this, "sp_setting")
    }

    override fun getLayout(): Int {
        return R.layout.activity_blog
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()

        iv_topRight.setImageResource(if (AppConfig.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
        // Updates the icon and rebinds the rows so that a font-size change made on another screen
        // shows up on return.
        adapter.notifyDataSetChanged()
    }

    override fun initData() {
        val title: String? = intent.getStringExtra("title")
        teacherId = intent.getLongExtra("teacherId", 0)

        // Because title is nullable, a missing extra produces the literal text "null·博客".
        tv_topTitle.setText(title + "·博客")

        iv_topRight.setVisibility(View.VISIBLE)
        iv_topRight.setImageResource(if (AppConfig.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)

        adapter = MyAdapter(list)
        mrv.setAdapter(adapter)

        // The loading dialog is dismissed in onResult whether or not the fetch returned data.
        AppUtils.showLoading(this, "请稍后...")
        object : ApiTask<List<BlogObject.DataBean>>(requestTag) {
            override fun doInBackground(): List<BlogObject.DataBean>? {
                // Asks for a page of 30 entries for this teacher.
                return ApiClient.getBlogList(AppConfig.token, 30, 0, teacherId)
            }

            override fun onResult(t: List<BlogObject.DataBean>?) {
                AppUtils.dismissProgress()
                // A null result leaves the list and the adapter as they were.
                if (t != null) {
                    list.clear()
                    list.addAll(t)
                    adapter.notifyDataSetChanged()
                }
            }
        }.run()
    }

    override fun initEvent() {
        iv_topLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        mrv.setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh(frame: PtrFrameLayout?) {
                object : ApiTask<BlogObject>(requestTag) {
                    override fun doInBackground(): BlogObject? {
                        // With an empty list there is no id to page from, so no request is sent
                        // and only the refresh indicator is ended.
                        if (list.size > 0) {
                            return ApiClient.getNewerBlogs(AppConfig.token, 30, list[0].id, teacherId)
                        }
                        return null
                    }

                    override fun onResult(t: BlogObject?) {
                        mrv.refreshComplete()
                        if (t != null) {
                            // When refresh is set, the server's data replaces the whole list.
                            // Otherwise the newer entries go in at index 0: ids [50..21] plus data
                            // [53,52,51] become [53,52,51,50..21].
                            if (t.refresh) {
                                list.clear()
                                if (t.data != null) {
                                    list.addAll(t.data)
                                }
                            } else {
                                if (t.data != null) {
                                    list.addAll(0, t.data)
                                }
                            }

                            adapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }

            override fun onLoadMore() {
                object : ApiTask<List<BlogObject.DataBean>>(requestTag) {
                    override fun doInBackground(): List<BlogObject.DataBean>? {
                        if (list.size > 0) {
                            // The oldest id acts as the cursor, and the returned older entries are
                            // appended so the newest-first order is kept.
                            return ApiClient.getOlderBlogs(AppConfig.token, 30, list[list.size - 1].id, teacherId)
                        }
                        return null
                    }

                    override fun onResult(t: List<BlogObject.DataBean>?) {
                        mrv.loadMoreComplete()
                        if (t != null) {
                            list.addAll(t)
                            adapter.notifyDataSetChanged()
                        }

                    }
                }.run()
            }
        })

        mrv.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(position: Int, root: View) {
                // The position maps straight into list because the adapter is backed by the same
                // list.
                val dataBean: BlogObject.DataBean = list[position]
                val intent: Intent = Intent(this@BlogActivity, DetailActivity::class.java)
                intent.putExtra("detail", "blog")
                intent.putExtra("id", dataBean.id)
                intent.putExtra("teacherId", dataBean.teacher_id)
                intent.putExtra("resName", "2")
                intent.putExtra("resId", dataBean.id)
                startActivity(intent)
            }
        })

        iv_topRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The new value is saved under "font_big_size" in the "sp_setting" preferences, so
                // it persists across launches.
                AppConfig.fontBigSize = !AppConfig.fontBigSize
                iv_topRight.setImageResource(if (AppConfig.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
                spHelper.putBoolean("font_big_size", AppConfig.fontBigSize)
                // let other screens know the font size setting changed
                EventBus.getDefault().post(EventHome(12))
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Uses one view type and one row layout for every entry.
     */
    class MyAdapter(dataList: List<BlogObject.DataBean>) : BaseRecyclerViewAdapter<BlogObject.DataBean>(dataList) {
        override fun getLayoutID(judgeType: Int): Int {
            return R.layout.rv_item_blog
        }

        override fun getItemType(position: Int): Int {
            return 0
        }

        override fun fillData(holder: BaseViewHolder, position: Int, dataBean: BlogObject.DataBean, judgeType: Int) {
            val tv0: TextView = holder.getView(R.id.tv0) as TextView
            val tv1: TextView = holder.getView(R.id.tv1) as TextView
            val tv2: TextView = holder.getView(R.id.tv2) as TextView

            StockUtils.setAdaptiveTextSize(tv0, 15F)
            StockUtils.setAdaptiveTextSize(tv1, 13F)
            StockUtils.setAdaptiveTextSize(tv2, 12F)

            // A created value with exactly one space, such as "A B", is shown as "A   B" with
            // three spaces. Any other shape is shown unchanged, and a null value shows as empty
            // text.
            val split: List<String>? = dataBean.created?.split(" ")

            tv0.text = dataBean.title?.trim()
            tv1.text = dataBean.summary

            if (split != null && !split.isEmpty() && split.size == 2) {
                tv2.text = split[0] + "   " + split[1]
            }else{
                tv2.text =dataBean.created
            }

        }
    }
}
