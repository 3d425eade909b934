/*
 * Shows a vertical, divider-separated list of teachers and opens a teacher web page on tap.
 * initData sets up the RecyclerView, then runs a background task that fetches teacher list 0 and a
 * SKU list and sets each teacher's display name. When that result arrives, it fills dataList and
 * chains loadTeachers, which repeats the same work with teacher list 3 and replaces dataList
 * again. dataList is the list the adapter was built from and the one the click handler indexes, so
 * it is the state all three share.
 */
package app.function

import com.syvenex.jrwx.fragment.BaseFragment
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiClient
import app.api.H5Urls
import app.common.ImageUtils
import app.common.ScreenUtils
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.util.ApiTask
import app.ui.DividerItemDecoration

import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.cm.WebViewActivity
import com.syvenex.jrwx.model.TeacherList


import java.util.ArrayList

class LessonVipFragment : BaseFragment() {
    /**
     * Looked up on each access through requireView, so it only works while the fragment's view
     * exists; before the view is created or after onDestroyView it throws IllegalStateException.
     */
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
    private val dataList = ArrayList<TeacherList.ListBean>()
    /**
     * Built from dataList once at construction, so later refills go through dataList followed by
     * notifyDataSetChanged rather than through a new adapter.
     */
    private val adapter = LessonAdapter(dataList)

    override fun getLayoutId(): Int {
        return R.layout.fragment_lesson_vip
    }

    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        val decoration =
            DividerItemDecoration(context, RecyclerView.VERTICAL)
        // Divider thickness is 5 dp converted to pixels for the current screen density.
        decoration.setDividerSize(ScreenUtils.dipToPx(context, 5f))
        decoration.setDivider(ColorDrawable(resources.getColor(R.color.divider)))
        recyclerView.addItemDecoration(decoration)
        recyclerView.setAdapter(adapter)
        object : ApiTask<List<TeacherList.ListBean>>() {
            override fun doInBackground(): List<TeacherList.ListBean>? {
                val listBeans =
                    ApiClient.getTeacherList(0)
                // The same category id is checked again in the find below, so only SKUs of that
                // category can rename a teacher.
                val skuList = ApiClient.getSkuList(1370367555108336L, page = 0)
                if (skuList != null && listBeans != null) {
                    // name each teacher after its SKU's product title, else after the teacher's own title
                    for (listBean in listBeans) {
                        // find returns the first match, so if several SKUs share a teacher id, the
                        // earliest one in skuList wins.
                        val temp = skuList.find {
                            it.teacher_id == listBean.info.id && it.product_category == 1370367555108336L
                        }
                        if (temp != null) {
                            listBean.mName = temp.product_title
                        } else {
                            listBean.mName = listBean.info.title
                        }
                    }
                }
                return listBeans
            }

            // A null result leaves the current list untouched, but loadTeachers still runs either
            // way.
            override fun onResult(data: List<TeacherList.ListBean>?) {
                if (data != null) {
                    dataList.clear()
                    dataList.addAll(data)
                    adapter.notifyDataSetChanged()
                }

                // Runs only after this first task delivers, so the list finally shown is teacher
                // list 3 whenever that second load returns data.
                loadTeachers()
            }
        }.run()
    }

    private fun loadTeachers() {
        object : ApiTask<List<TeacherList.ListBean>>() {
            override fun doInBackground(): List<TeacherList.ListBean>? {
                val listBeans =
                    ApiClient.getTeacherList(3)
                val skuList = ApiClient.getSkuList(1370367555108336L)
                if (skuList != null && listBeans != null) {
                    for (listBean in listBeans) {
                        val temp = skuList.find {
                            it.teacher_id == listBean.info.id && it.product_category == 1370367555108336L
                        }
                        if (temp != null) {
                            listBean.mName = temp.product_title
                        } else {
                            listBean.mName = listBean.info.title
                        }
                    }
                }
                return listBeans
            }

            /**
             * Replaces whatever the first load displayed; nothing further is chained after this.
             */
            override fun onResult(data: List<TeacherList.ListBean>?) {
                if (data != null) {
                    dataList.clear()
                    dataList.addAll(data)
                    adapter.notifyDataSetChanged()
                }
            }
        }.run()
    }

    override fun initEvent() {
        adapter.setOnItemClickListener { position, _ -> // 跳转到老师详情
            val intent = Intent(context, WebViewActivity::class.java)
            // The teacher id is substituted into the format string from H5Urls; position comes
            // from the adapter, so it must still be a valid index into dataList.
            intent.putExtra(
                WebViewActivity.EXTRA_URL, String.format(
                    H5Urls.INSTANCE.getTeacherPagePath(),
                    dataList[position].info.id
                )
            )
            startActivity(intent)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds one teacher per row, all with the single view type 0 and the item_lesson_vip layout.
     */
    inner class LessonAdapter(dataList: MutableList<TeacherList.ListBean>) :
        BaseRecyclerViewAdapter<TeacherList.ListBean>(dataList) {
        override fun getItemType(position: Int): Int {
            return 0
        }

        override fun getLayoutID(position: Int): Int {
            return R.layout.item_lesson_vip
        }

        override fun fillData(
            holder: BaseViewHolder,
            position: Int,
            bean: TeacherList.ListBean,
            itemViewType: Int
        ) {
            // Title, descriptions and cover are only written when info is present; a row whose
            // info is null keeps whatever those views already held.
            if (bean.info != null) {
                holder.setText(R.id.tvTitle, bean.mName)
                    .setText(R.id.tvDesc, bean.info.short_intro)
                    .setText(R.id.tvIntro, bean.info.intro)
                ImageUtils.loadImageWithStyle(
                    bean.info.cover,
                    holder.getView(R.id.ivCover) as ImageView,
                    1
                )
            }
            // With no profile, both tag views are hidden in the else branch.
            if (bean.profile != null) {
                val tvTagTop = holder.getView(R.id.tvTagTop) as TextView
                if (TextUtils.isEmpty(bean.profile.tags)) {
                    tvTagTop.visibility = View.GONE
                } else {
                    tvTagTop.visibility = View.VISIBLE
                    tvTagTop.text = bean.profile.tags
                }
                val tvTag1 = holder.getView(R.id.tvTag1) as TextView
                // trim is only used for the emptiness test; the split below runs on the untrimmed
                // string, so " a, b" yields " b" for tvTag1.
                if (!TextUtils.isEmpty(bean.profile.class_tags?.trim())) {
                    val tags: List<String> =
                        bean.profile.class_tags.split(",")
                    if (tags.isNotEmpty()) {
                        // Only the second comma-separated entry is shown: "a,b,c" puts "b" in
                        // tvTag1, while a single entry "a" hides it.
                        if (tags.size > 1) {
                            tvTag1.visibility = View.VISIBLE
                            tvTag1.text = tags[1]
                        } else {
                            tvTag1.visibility = View.GONE
                        }
                    }
                } else {
                    tvTag1.visibility = View.GONE
                }
            } else {
                (holder.getView(R.id.tvTagTop) as TextView).visibility = View.GONE
                (holder.getView(R.id.tvTag1) as TextView).visibility = View.GONE
            }
        }
    }
}
