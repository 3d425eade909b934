/*
 * Shows a list of videos, each marked as a public class or a history review, with its view count.
 * initData fetches the video list in the background, looks up view counts for all of its ids in
 * one stats request, and copies them onto each item before the result reaches dataList on the UI
 * side. initEvent handles taps. Items tagged "公开课" need a login token and a permission check, and
 * open playback or the purchase flow. Other items play directly. Either way, a fire-and-forget
 * request records a view.
 */
package app.function

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.common.StockUtils
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AppConfig
import app.util.AppUtils
import app.util.ApiTask
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.cm.LoginActivity
import com.syvenex.jrwx.activity.lesstion.VodActivity
import com.syvenex.jrwx.model.StatsObject
import com.syvenex.jrwx.model.VideoList
import com.syvenex.jrwx.model.VideoPermissionObject

class LessonJpFragment : BaseLazyFragment() {
    /**
     * Filled only in initData's onResult. The click handler reads it by adapter position, so it
     * must stay in step with what the adapter shows.
     */
    private val dataList = ArrayList<VideoList.ListBean>()
    private val adapter = MyAdapter(dataList)

    inner class MyAdapter(dataList: List<VideoList.ListBean>) :
        BaseRecyclerViewAdapter<VideoList.ListBean>(dataList) {
        override fun fillData(holder: BaseViewHolder, position: Int, bean: VideoList.ListBean, itemType: Int) {
            // Keeps the first 10 characters of the date as a title prefix. A null date or one
            // shorter than 10 characters gives an empty prefix, so only the title shows.
            val dateStr = bean.date.let { if (it != null && it.length >= 10) it.substring(0, 10) else "" }
            // Only an exact comma-separated element equal to "公开课" counts. Null tags are treated
            // as not public.
            val isPublic = bean.tags?.split(",")?.contains("公开课") ?: false

            if (isPublic) {
                holder.setText2(R.id.tvTag, "公开课")
            } else {
                holder.setText2(R.id.tvTag, "历史回顾")
            }
            // The date prefix is joined to the title with no separator.
            holder.setText2(R.id.tvTitle, "${dateStr}${bean.title}")
                .setText2(R.id.tvTime, "${bean.mCount}次")
        }

        override fun getItemType(position: Int): Int = 0

        override fun getLayoutID(position: Int): Int = R.layout.item_lesson_jp
    }

    override fun getLayoutId(): Int = R.layout.fragment_lesson_jp

    override fun initView(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {

    }

    override fun initData() {
        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val recyclerView1 =
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView1.adapter = adapter

        // The wait indicator is dismissed in onResult whether or not any data arrived.
        AppUtils.showPleaseWait(activity)
        object : ApiTask<List<VideoList.ListBean>?>(){
            override fun doInBackground(): List<VideoList.ListBean>? {
                var listsBean = ApiClient.courseApi.getVideoList()
                //分割成逗号分隔
                //观看次数
                val ids = java.lang.StringBuilder()
                // Each id is followed by a comma, so ids 3 and 7 become "3,7," with a trailing
                // comma.
                if (listsBean != null) {
                    for (item in listsBean) {
                        ids.append("${item.id},")
                    }

                    // Any failure in the stats lookup is swallowed, so the video list is still
                    // returned with its counts left as they were.
                    try {
                        val ss = ids.toString()

                        val listObjects = ApiClient.courseApi.getStats("videocount", ss)
                        if (listObjects != null && listObjects.isNotEmpty()) {
                            for(item in listsBean){
                                // Items with no matching stats entry get 0. This is a linear
                                // search per item, so n videos against m stats costs up to n×m
                                // comparisons.
                                val objectItem = listObjects.firstOrNull { it.res_id == item.id }
                                item.mCount = objectItem?.views ?: 0L
                            }
                        }
                    }
                    catch (e: Exception){

                    }

                }

                return listsBean
            }

            override fun onResult(result: List<VideoList.ListBean>?) {
                AppUtils.dismissProgress()
                // A null or empty result leaves the list already on screen unchanged.
                if (result != null && result.isNotEmpty()) {
                    dataList.clear()
                    dataList.addAll(result)
                    adapter.notifyDataSetChanged()
                }
            }

        }.run()

    }

    override fun initEvent() {
        adapter.setOnItemClickListener2 { position, _ ->
            val entity = dataList[position]
            val isPublic = entity.tags?.split(",")?.contains("公开课") ?: false
            if (isPublic) {
                // Without a token, public items send the user to login and no request is made.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    startActivity(Intent(context, LoginActivity::class.java))
                } else {
                    object : ApiTask<VideoPermissionObject?>() {
                        override fun doInBackground(): VideoPermissionObject? {
                            var locationObject: VideoPermissionObject? = null
                            // The token is checked again inside the background task before it is
                            // dereferenced.
                            locationObject = if (TextUtils.isEmpty(AppConfig.token)) {
                                null
                            } else ApiClient.courseApi.getVideoPermission(AppConfig.token!!, entity.vod_id)
                            return locationObject
                        }

                        override fun onResult(result: VideoPermissionObject?) {
                            // A null result, from a missing token or a failed call, is handled
                            // like a denied permission and leads to the purchase flow.
                            if (result != null && result.has_permission) {
                                object : ApiTask<StatsObject.ListEntity?>(){
                                    override fun doInBackground(): StatsObject.ListEntity? {
                                        // The stat result is ignored, and playback starts without
                                        // waiting for this task to finish.
                                        val total = ApiClient.courseApi.addStat("videocount", entity.id, AppConfig.token!!, "views")
                                        return total;
                                    }

                                    override fun onResult(result: StatsObject.ListEntity?) {
                                    }

                                }.run()
                                VodActivity.startById(activity, entity.teacher_id, entity.number, true, entity.webcast_type);
                            } else {
                                StockUtils.purchaseCourse(activity, entity.teacher_id);

                            }
                        }
                    }.run()
                }
            } else {
                object : ApiTask<StatsObject.ListEntity?>(){
                    override fun doInBackground(): StatsObject.ListEntity? {
                        // Without a token, no view is recorded, but playback below still starts.
                        if (TextUtils.isEmpty(AppConfig.token)) return null
                        val total = ApiClient.courseApi.addStat("videocount", entity.id, AppConfig.token!!, "views")
                        return total;
                    }

                    override fun onResult(result: StatsObject.ListEntity?) {
                    }

                }.run()
                VodActivity.startById(activity, entity.teacher_id, entity.number, true, entity.webcast_type);
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
