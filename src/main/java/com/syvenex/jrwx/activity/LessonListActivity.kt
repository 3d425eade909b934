/*
 * Shows the teachers' courses in a two-column grid that opens a course's detail screen when
 * tapped. initData first binds the grid and adapter to an empty list. It then runs an ApiTask that
 * fetches teachers and ad images and attaches a course cover to each teacher by teacher id. On
 * result it refills that same list in place and refreshes the adapter. The activity and adapter
 * share mTeacList, so it must be changed in place and never reassigned.
 */
package com.syvenex.jrwx.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.model.TeacherList
import app.api.ApiClient
import app.common.ImageUtils
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.util.ApiTask
import app.util.Logger
import app.exception.ApiException

class LessonListActivity : BaseActivity() {
    private lateinit var myAdapter: LessonListActivity.MyAdapter
    /**
     * The adapter holds this exact instance, so onResult clears and refills it rather than
     * replacing it.
     */
    private var mTeacList: ArrayList<TeacherList.ListBean> = arrayListOf()

    override fun getLayout(): Int {
        return R.layout.activity_home_lesson_list
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "课程"
        findViewById<RecyclerView>(R.id.rv)
            .layoutManager = GridLayoutManager(this, 2)
        myAdapter = MyAdapter(mTeacList)
        findViewById<RecyclerView>(R.id.rv)
            .adapter = myAdapter
        // onResult receives the list built in doInBackground.
        object : ApiTask<List<TeacherList.ListBean>?>(context) {
            override fun doInBackground(): List<TeacherList.ListBean>? {
                val teachers = ApiClient.courseApi.getTeachers(4)
                // A failed ad-image call is caught and treated as no images, so teachers still
                // load with their own covers; a failure in getTeachers is not caught here.
                val images = try {
                    ApiClient.courseApi.getAppAdImages()
                } catch (e: ApiException) {
                    e.printStackTrace()
                    null
                }
                // Course cover image per teacher id
                val sparseArray = LongSparseArray<String>()
                images?.also {
                    // Only course_cover entries count; if two share a teacher_id, the later put
                    // wins.
                    val courseCovers = images.filter { bean -> bean.res_name == "course_cover" }
                    courseCovers.forEach { sparseArray.put(it.teacher_id, it.src) }
                }
                teachers?.forEach {
                    // A teacher with no matching cover gets a null mBg, which fillData treats as
                    // empty.
                    val src = sparseArray[it.info.id]
                    Logger.debug("src = $src")
                    it.info.mBg = src
                }
                return teachers
            }

            override fun onResult(t: List<TeacherList.ListBean>?) {
                // A null result leaves the current list and adapter untouched.
                t?.also {
                    mTeacList.clear()
                    mTeacList.addAll(it)
                    myAdapter.notifyDataSetChanged()
                }
            }
        }.run()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_topLeft)
            .setOnClickListener {
                finish()
            }
    }

    inner class MyAdapter(dataList: MutableList<TeacherList.ListBean>) :
        BaseRecyclerViewAdapter<TeacherList.ListBean>(dataList) {
        override fun getItemType(viewType: Int): Int {
            return 0
        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_lesson_list
        }

        override fun fillData(
            holder: BaseViewHolder,
            index: Int,
            t: TeacherList.ListBean,
            itemViewType: Int
        ) {
            val cardView = holder.findViewById(R.id.cardView) as CardView
            val sdv = holder.findViewById(R.id.sdv) as ImageView
            // For example, mBg null or "" with cover "a.jpg" loads "a.jpg"; a non-empty mBg always
            // takes precedence.
            val cover = if (TextUtils.isEmpty(t.info?.mBg)) t.info?.cover else t.info?.mBg
            ImageUtils.loadImageWithStyle(cover, sdv, 1)
            holder.setText2(R.id.tvTitle, t.info?.title + "高级网络培训")
                .setText2(R.id.tvDesc, t.info?.intro)
            holder.findViewById<View>(R.id.ivLessonReco)
                .visibility = if (TextUtils.equals(t.profile?.is_best, "on")) View.VISIBLE else View.GONE
            // First row gets a top margin; columns are spaced apart
            val marginLayoutParams = cardView.layoutParams as ViewGroup.MarginLayoutParams
            // With two columns, indexes 0 and 1 form the first row, so only they get the 26 px top
            // margin.
            marginLayoutParams.topMargin = if (index == 0 || index == 1) 26 else 0
            // Both side margins are set every time because recycled views keep old values; for
            // example, index 3 is odd, so it goes to the right column with left 15 and right 0.
            if (index % 2 == 0) {
                marginLayoutParams.rightMargin = 15
                marginLayoutParams.leftMargin = 0
            } else {
                marginLayoutParams.leftMargin = 15
                marginLayoutParams.rightMargin = 0
            }
            // Assigning the params back makes the margin changes take effect on the card.
            cardView.layoutParams = marginLayoutParams
            holder.itemView.setOnClickListener {
                val intent = Intent(this@LessonListActivity, LessonDetailActivity::class.java)
                // LessonDetailActivity reads the teacher under the key "teacherId".
                intent.putExtra("teacherId", t.info?.id)
                startActivity(intent)
            }
        }
    }
}
