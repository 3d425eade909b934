/*
 * Shows one teacher's lesson page. initData reads the teacherId extra, picks a header image and an
 * optional rating icon for known ids, then starts two ApiTasks. The first fetches the teacher's
 * videos, keeps at most three untagged ones, attaches view counts and refills dataList, which
 * MyAdapter renders. The second looks the teacher up in the teacher list and hides the section
 * views whose profile flag is not "on". initEvent wires the clicks, which read the teacherId that
 * initData stored.
 */
package com.syvenex.jrwx.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiClient
import app.common.ImageUtils
import app.common.StockUtils
import app.quota.AppConfig
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.util.ApiTask
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.activity.lesstion.SystemLessonActivity
import com.syvenex.jrwx.activity.lesstion.VodActivity
import com.syvenex.jrwx.model.StatsObject
import com.syvenex.jrwx.model.TeacherList
import com.syvenex.jrwx.model.VideoList
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils

class LessonActivity : BaseActivity() {

    private val tvDes4 by lazy { findViewById<TextView>(R.id.tvDes4) }
    private val sdvImage by lazy { findViewById<ImageView>(R.id.sdvImage) }
    private val ivPj by lazy { findViewById<ImageView>(R.id.ivPj) }
    private val tvPj by lazy { findViewById<TextView>(R.id.tvPj) }
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val tvFress by lazy { findViewById<TextView>(R.id.tvFress) }
    private val cl0 by lazy { findViewById<View>(R.id.cl0) }
    private val cl1 by lazy { findViewById<View>(R.id.cl1) }
    private val cl2 by lazy { findViewById<View>(R.id.cl2) }
    private val cl3 by lazy { findViewById<View>(R.id.cl3) }
    private val tvClass by lazy { findViewById<TextView>(R.id.tvClass) }
    private val tvSoftDesc by lazy { findViewById<TextView>(R.id.tvSoftDesc) }
    private val tvBuy1 by lazy { findViewById<TextView>(R.id.tvBuy1) }
    private val tvBuy2 by lazy { findViewById<TextView>(R.id.tvBuy2) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.ivBack) }
    private val tvHome by lazy { findViewById<TextView>(R.id.tvHome) }

    /**
     * Stays 0 until initData reads the intent extra; it is passed to the video, teacher and
     * purchase calls and to the screens opened from here.
     */
    var teacherId : Long = 0
    /**
     * Same list instance that MyAdapter receives; it is cleared and refilled only in the video
     * task's onResult, followed by notifyDataSetChanged.
     */
    val dataList= ArrayList<VideoList.ListBean>()

    override fun getLayout(): Int {
        return    R.layout.activity_lesson
    }

    override fun initView(savedInstanceState: Bundle?) {


    }

    override fun initData() {

        tvDes4.setText(Html.fromHtml("VIP学员<font color='#c82a1d'>免费赠送</font>交易师专业版软件 产品原价5800/年"))
        // -1 means no rating icon; only the first three id branches assign one.
        var  pjIcon=-1

        // A missing intent or extra both give 0, which matches no branch, so the default image is
        // loaded and the rating views are hidden.
        teacherId = intent?.getLongExtra("teacherId",0)?:0

        if(teacherId.equals(1371765374235354L)){
             pjIcon =R.mipmap.pj_xu
            ImageUtils.loadImage("res:///2131624172", sdvImage)
        }else if(teacherId.equals(1394202292180202L)) {
            pjIcon =R.mipmap.pj_dfh
            ImageUtils.loadImage("res:///2131624150", sdvImage)

        }else if(teacherId.equals(1371765378749282L)) {

            pjIcon =R.mipmap.pj_feng


            ImageUtils.loadImage("res:///2131624155", sdvImage)

        } else if(teacherId.equals(2525752128479232L)) {
            ImageUtils.loadImage("res:///2131624148", sdvImage)

        } else if(teacherId.equals(3600786514812928L)) {
            ImageUtils.loadImage("res:///2131624158", sdvImage)
        }else {
            ImageUtils.loadImage("res:///2131624168", sdvImage)

        }

        // For example, id 2525752128479232 loads an image but leaves pjIcon at -1, so both tvPj
        // and ivPj are set to GONE.
        if (pjIcon != -1) {
          ivPj.setImageResource(pjIcon)
        } else {
            tvPj.visibility = View.GONE
            ivPj.visibility = View.GONE
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        object : ApiTask<List<VideoList.ListBean>>(getTaskTag()) {
            override fun doInBackground(): List<VideoList.ListBean>? {
                val model= ApiClient.getVideoList(teacherId)
                // If the response or its list is null, data stays null and is returned unchanged.
                var data: List<VideoList.ListBean>? = model?.list

                val sb=StringBuilder()

                if(data!=null) {
                val list=  ArrayList<VideoList.ListBean>()

                  data.forEach {bean->
                      if(TextUtils.isEmpty(bean.tags)){
                          list.add(bean)
                      }
                  }
                  // Five untagged videos give the first three; two give both.
                  var result = if (list.size > 3) {
                      list.subList(0, 3)

                  } else {
                      // 如果 list 的大小小于等于 3，则返回整个 list
                     list
                  }
                  data = result

                   // Builds ids with a trailing comma, for example "11,12,13,"; an empty result
                   // gives an empty string.
                   result.forEach { bean->
                      sb.append("${bean.id},")
                   }

                     // Any exception from the stats call is swallowed, so the videos are still
                     // returned, keeping whatever mCount they already had.
                     try {
                      var listStats=  ApiClient.getStatsList("videocount",  sb.toString())
                      if (listStats != null && listStats.isNotEmpty()) {

                          // Each bean takes the views of the first stat whose res_id equals its
                          // id, or 0 when none matches.
                          result.forEach { bean->
                            var entity=  listStats.find {
                                bean.id==  it.res_id
                            }
                              bean.mCount =entity?.views?:0
                          }
                      }

                     } catch (e: Exception) {
                         // view counts are optional; failures are ignored
                     }


                }


                return data
            }

            override fun onResult(result: List<VideoList.ListBean>?) {
                AppUtils.dismissProgress()
                // A null or empty result leaves dataList untouched and hides tvFress.
                if (result != null && !result.isEmpty()) {
                    dataList.clear()
                    dataList.addAll(result)
                    adapter.notifyDataSetChanged()
                } else {
                    tvFress.visibility = View.GONE
                }
            }
        }.run()



        object : ApiTask<TeacherList.ListBean>(getTaskTag()) {
            override fun doInBackground(): TeacherList.ListBean? {
                // Returns the first teacher whose info id equals teacherId; a null list or no
                // match gives null, and onResult then changes nothing.
                return ApiClient.getTeacherList()?.firstOrNull {
                    it.info?.id == teacherId
                }
            }

             override fun onResult(result: TeacherList.ListBean?) {

                    result?.let {
                        it.profile?.let {
                            // A section stays visible only when its flag equals "on"; null or any
                            // other value hides it.
                            if(it.is_viproom!="on")
                            cl0.visibility=View.GONE
                            if(it.is_vipvideo!="on")
                            cl1.visibility=View.GONE
                            if(it.is_historyvideo!="on")
                                cl2.visibility=View.GONE
                            if(it.is_systemvideo!="on")
                                cl3.visibility=View.GONE

                        }
                    }




            }
        }.run()

    }

    override fun initEvent() {
        tvClass.setOnClickListener {

          val  intent = Intent(this, SystemLessonActivity::class.java)

            intent.putExtra("teacherId", teacherId)
            startActivity(intent)



        }

        tvSoftDesc.setOnClickListener {
           Intent(this,DetailActivity::class.java).apply {
               putExtra("useInfoType", DetailActivity.softInfoType)

               startActivity(this)
           }

        }
        // The stats increment runs as a separate task whose result is ignored, and the video is
        // opened right away without waiting for it.
        adapter.setOnItemClickListener2 { position, view ->
             val f=dataList[position]
            object : ApiTask<StatsObject.ListEntity>() {
                override fun doInBackground(): StatsObject.ListEntity? {
                    // Sends the token held in AppConfig at click time.
                    return ApiClient.increaseStat("videocount", f.id, AppConfig.token, "views")
                }

                override fun onResult(result: StatsObject.ListEntity?) {
                }
            }.run()

             VodActivity.startById(this,f.teacher_id,f.number,true,f.webcast_type)



        }


        tvBuy1.setOnClickListener { StockUtils.purchaseCourse(this,teacherId) }
        tvBuy2.setOnClickListener { StockUtils.purchaseCourse(this,teacherId)
          }

        ivBack.setOnClickListener { finish() }
        tvHome.setOnClickListener {

            var intent1 = Intent(this, TeacherHomePageActivity::class.java)

            intent1.putExtra("teacherId", teacherId)

            startActivity(intent1)
        }

    }



    /**
     * Initialized as a property at construction, after dataList because it is declared later, so
     * both exist before initData and initEvent run.
     */
    val adapter = MyAdapter(dataList)
    inner class MyAdapter(dataList: MutableList<VideoList.ListBean>) :
        BaseRecyclerViewAdapter<VideoList.ListBean>(dataList) {
        override fun getLayoutID(position: Int): Int {
            return R.layout.item_lesson_jp

        }

        override fun fillData(holder: BaseViewHolder, position: Int, t: VideoList.ListBean, viewType: Int) {
            t.let {
                var d =""
                var date = it.date
                // Only dates of ten or more characters give a prefix, for example a 19-character
                // timestamp contributes its first ten; a null or shorter date leaves the title
                // alone.
                if(date!=null&&date.length>=10){
                    d=date?.substring(0,10)?:""

                }
                 // The tag view is hidden on every row, since only untagged videos reach the list.
                 holder.getView<View>(R.id.tvTag).visibility=View.GONE
                 // The date prefix is joined to the title with no separator; the time view shows
                 // mCount followed by a suffix character.
                 holder.setText2(R.id.tvTitle, d+it.title).setText2(R.id.tvTime, it.mCount.toString()+"次")
            }




        }

        // Every row uses view type 0, matching the single layout from getLayoutID.
        override fun getItemType(position: Int): Int {
            return 0
        }


    }

}
