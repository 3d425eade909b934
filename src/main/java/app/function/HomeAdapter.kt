/*
 * Binds a mixed feed of rows to a RecyclerView. Each row's integer type picks its layout, its
 * binding branch in fillData and its tap action in the init listener. Video, image, text-live,
 * teacher and course rows can arrive only partly filled. Binding them starts an ApiTask that reads
 * the lazily fetched imageList and teacherList in the background and fills the row's data object,
 * and the result is either drawn or the row is removed through removeRow. Like, tread and view
 * counts on message and blog rows are merged in by resource name and id, either from a batch
 * request (updateStats) or from one pushed entity (updateItemStats).
 */
package app.function

import com.syvenex.jrwx.activity.lesstion.V2TextRoomActivity
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.common.ImageUtils
import app.common.ScreenUtils
import app.common.StockUtils
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AppConfig
import app.util.AppUtils
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.DetailActivity
import com.syvenex.jrwx.activity.LessonActivity
import com.syvenex.jrwx.activity.MultTeacherEntryActivity
import com.syvenex.jrwx.activity.PickStockDetailActivity
import com.syvenex.jrwx.activity.TeacherHomePageActivity
import com.syvenex.jrwx.activity.TeacherListActivity
import com.syvenex.jrwx.activity.cm.LoginActivity
import com.syvenex.jrwx.activity.lesstion.ImageActivity
import com.syvenex.jrwx.activity.lesstion.VodActivity
import com.syvenex.jrwx.model.AppAdImagesList
import com.syvenex.jrwx.model.BlogInfoObj
import com.syvenex.jrwx.model.EventHome
import com.syvenex.jrwx.model.HomeObj
import com.syvenex.jrwx.model.ImageObj
import com.syvenex.jrwx.model.LessonObj
import com.syvenex.jrwx.model.RoomMessage
import com.syvenex.jrwx.model.StatsObj
import com.syvenex.jrwx.model.StatsObject
import com.syvenex.jrwx.model.TeacherList
import com.syvenex.jrwx.model.TeacherObj
import com.syvenex.jrwx.model.TxtLiveObj
import com.syvenex.jrwx.model.VideoList
import com.syvenex.jrwx.model.VideoObj
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.Collections
import org.greenrobot.eventbus.EventBus

/**
 * 公共首页的adapter
 * HomeAdapter
 */
class HomeAdapter(dataList: MutableList<HomeObj>, private var context: Activity?, private var isHome: Boolean) : BaseRecyclerViewAdapter<HomeObj>(dataList) {
    /**
     * Row type codes stored in HomeObj.type. getItemType returns them, getLayoutID maps them to
     * layouts, and fillData and the tap listener branch on them. The constants are private, so the
     * getters below are how other classes read the same values.
     */
    companion object {
        private val TYPE_MESSAGE = 0          //文字消息
        private val TYPE_VIDEO = 1            //广告视频
        private val TYPE_IMAGE = 2            //广告图片
        private val TYPE_TEACHER_RECO = 3     //今日推荐
        private val TYPE_BLOG = 4             //访问内容
        private val TYPE_TXT_LIVE = 5         //文字课堂直播
        private val TYPE_COURSE_LISTEN = 6    //课程试听
        /**
         * Rows of this type carry a RoomMessage, like TYPE_MESSAGE, but use the info-ad layout and
         * bind only name, time, avatar and two click targets.
         */
        private val TYPE_INFO_AD = 7          //好友开通服务

        val blogType : Int
            get() = TYPE_BLOG
        val imageType : Int
            get() = TYPE_IMAGE
        val courseListenType : Int
            get() = TYPE_COURSE_LISTEN
        val messageType : Int
            get() = TYPE_MESSAGE
        val infoAdType : Int
            get() = TYPE_INFO_AD
        val teacherRecoType : Int
            get() = TYPE_TEACHER_RECO
        val txtLiveType : Int
            get() = TYPE_TXT_LIVE
        val videoType : Int
            get() = TYPE_VIDEO
    }

    init {
        // Row taps are dispatched by the row's type. The data object is checked with is before
        // use, so a row whose data class does not match its type does nothing on tap. Teacher,
        // course-listen and info-ad rows have no branch here; they handle clicks on inner views
        // set in fillData.
        setOnItemClickListener2 { position, item ->
            val d = dataList[position]
            val any = d.data
            val type = getItemType(position)
            if (type == TYPE_MESSAGE) {
                if (any is RoomMessage) {
                    //埋点
                    MobclickAgent.onEvent(context, if (isHome) "index" else "follow", "message_detail")
                    // Opens the text room for the row's teacher, passing the message id as feedId.
                    var intent = Intent(context, V2TextRoomActivity::class.java)
                    intent.putExtra("teacherId", d.teacherId)
                    intent.putExtra("feedId", any.id)
                    context?.startActivity(intent)
                }
            } else if (type == TYPE_BLOG) {
                //访问内容
                if (any is BlogInfoObj.DataBean) {
                    // The view counter is bumped on the server only when a token is present, but
                    // the detail screen opens either way. The server's views value replaces the
                    // local count when the task reports back, which can happen after the detail
                    // screen has opened.
                    if (!TextUtils.isEmpty(AppConfig.token)) {
                        object : ApiTask<StatsObject.ListEntity?>() {
                            @SuppressLint("StaticFieldLeak")
                            override fun doInBackground(): StatsObject.ListEntity? {
                                // mResId is widened to Long for the API. The last argument selects
                                // which stat is added: views here, while the like and tread
                                // handlers pass ups and downs.
                                return ApiClient.addStat(any.mResName, any.mResId.toLong(), AppConfig.token, "views")
                            }

                            override fun onResult(t: StatsObject.ListEntity?) {
                                if (t != null) {
                                    any.viewCount = t.views
                                    // The index is converted with getPositionInAdapter before the
                                    // single-row redraw.
                                    notifyItemChanged(getPositionInAdapter(position))
                                }
                            }
                        }.run()
                    }
                    MobclickAgent.onEvent(context, if (isHome) "index" else "follow", "blog_click")
                    // The detail screen receives the blog id, its teacher and the resource name
                    // and id used for its stats.
                    val intent = Intent(context, DetailActivity::class.java)
                    intent.putExtra("detail", "blog")
                    intent.putExtra("id", any.id)
                    intent.putExtra("teacherId", any.teacher_id)
                    intent.putExtra("resName", any.mResName)
                    intent.putExtra("resId", any.mResId.toLong())
                    context?.startActivity(intent)
                }
            } else if (type == TYPE_VIDEO) {
                //广告视频
                if (any is VideoObj) {
                    MobclickAgent.onEvent(context, "index", "free_vedio")
                    // teachId, videoId and type are the values written by the video binding
                    // lookup. A row tapped before that lookup has finished passes whatever the
                    // VideoObj held at that moment.
                    VodActivity.startById(context, any.teachId, any.videoId, true, any.type)
                }
            } else if (type == TYPE_IMAGE) {
                //广告图片
                if (any is ImageObj) {
                    MobclickAgent.onEvent(context, if (isHome) "index" else "follow", "timeline_advertisement")
                    // Every image ad opens the same screen with no extras, whichever ad was
                    // tapped.
                    val intent = Intent(context, PickStockDetailActivity::class.java)
                    context?.startActivity(intent)
                }
            } else if (type == TYPE_TXT_LIVE) {
                //文字课堂直播
                if (any is TxtLiveObj) {
                    // listBean is set by the text-live binding lookup. Until it holds a teacher
                    // with info, tapping the row does nothing.
                    val info = any.listBean?.info
                    if (info != null) {
                        MobclickAgent.onEvent(context, "index", "free_classroom")
                        val intent = Intent(context, V2TextRoomActivity::class.java)
                        intent.putExtra("teacherId", info.id)
                        context?.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Fetched on first read and cached after that. A null result from getAppAdImages leaves the
     * field null, so the next read fetches again. The binding tasks read it inside doInBackground,
     * so the fetch runs off the main thread there. Only this getter assigns it, because the setter
     * is private.
     */
    var imageList: List<AppAdImagesList.ListBean>? = null
        get() {
            if (field == null) {
                field = ApiClient.getAppAdImages()
            }
            return field
        }
        private set
    /**
     * Same lazy pattern as imageList: fetched on first read, kept once non-null, refetched while
     * null, assignable only here.
     */
    var teacherList: List<TeacherList.ListBean>? = null
        get() {
            if (field == null) {
                field = ApiClient.getTeachers(4)
            }
            return field
        }
        private set
    /**
     * Nested adapter for the teacher recommendation list. It is created when a teacher row is
     * bound before its list has loaded, and it is notified by later binds, by the load result and
     * by the shuffle button.
     */
    private var tachRecoAdapter: TeacherRecoAdapter? = null
    /**
     * Nested adapter for the course-listen list. It is created, notified and shuffled the same way
     * as tachRecoAdapter.
     */
    private var listenAdapter: CourseListenAdapter? = null

    /**
     * 更新点赞踩 // 某些内容的点赞数量
     * @param result
     */
    //文字信息id，videoid等等获取到
    fun updateStats(result: MutableList<HomeObj>) {
        // An empty batch returns at once and sends no request.
        if (result.isEmpty()) {
            return
        }
        // The request is built from a copy, so changes to the caller's list while the task runs do
        // not affect it. The results, however, are applied to dataList2, the adapter's current
        // rows.
        val copied = ArrayList<HomeObj>(result)
        object : ApiTask<List<StatsObject.ListEntity>?>() {
            @SuppressLint("StaticFieldLeak")
            override fun doInBackground(): List<StatsObject.ListEntity>? {
                // 组织请求数
                val listJson = ArrayList<StatsObj>()
                // Only message and blog rows carry stats, and each adds one resource name and id
                // pair. Other types are skipped. Example: rows [message, video, blog] yield two
                // StatsObj entries.
                for (d in copied) {
                    val type = d.type
                    val any = d.data
                    if (type == TYPE_MESSAGE) {
                        if (any is RoomMessage) {
                            listJson.add(StatsObj(any.getmResName(), any.getmResId()))
                        }
                    } else if (type == TYPE_BLOG) {
                        if (any is BlogInfoObj.DataBean) {
                            listJson.add(StatsObj(any.mResName, any.mResId))
                        }
                    }
                }
                // All pairs go out as one JSON array in a single request, together with the token.
                return ApiClient.getViewStats(AppConfig.token, AppUtils.toJson(listJson))
            }

            override fun onResult(t: List<StatsObject.ListEntity>?) {
                // A null or empty response leaves the items untouched and causes no redraw.
                //更新点赞踩数量
                if (t != null && t.isNotEmpty()) {
                    // Results are matched against every message and blog row currently in the
                    // adapter, not only the ones that were sent, using resource name and id. A row
                    // with no match keeps its values. firstOrNull means the first entry wins if
                    // the response repeats a resource.
                    for (d in dataList2) {
                        val any = d.data
                        val type = d.type
                        if (type == TYPE_MESSAGE) {
                            if (any is RoomMessage) {
                                // getmResId() is widened to Long so it can be compared with
                                // res_id.
                                val entity = t.firstOrNull { it.res_name == any.getmResName() && it.res_id == any.getmResId().toLong()}
                                if (entity != null) {
                                    any.likeStatus = entity.is_like
                                    any.caiStatus = entity.is_tread
                                    any.likeCount = entity.ups
                                    any.caiCount = entity.downs
                                }
                            }
                        } else if (type == TYPE_BLOG) {
                            if (any is BlogInfoObj.DataBean) {
                                val entity = t.firstOrNull {
                                    it.res_name == any.mResName && it.res_id == any.mResId.toLong()
                                }
                                if (entity != null) {
                                    any.likeStatus = entity.is_like
                                    any.caiStatus = entity.is_tread
                                    any.likeCount = entity.ups
                                    any.caiCount = entity.downs
                                    // Only blog rows take the view count; message rows take likes
                                    // and treads only.
                                    any.viewCount = entity.views
                                }
                            }
                        }
                    }
                    // Any number of rows may have changed, so the whole list is redrawn once.
                    notifyDataSetChanged()
                }
            }
        }.run()
    }

    /**
     * Reads the live row list, so the type stays in step with rows removed by removeRow.
     */
    override fun getItemType(position: Int): Int {
        //设置view类型
        return dataList2[position].type
    }

    /**
     * Any other code, including TYPE_MESSAGE (0), falls through to the info item layout.
     */
    override fun getLayoutID(viewType: Int): Int {
        return if (viewType == TYPE_VIDEO) {
            R.layout.home_fragment_rv_vedio_item
        } else if (viewType == TYPE_IMAGE) {
            R.layout.home_fragment_rv_image_item
        } else if (viewType == TYPE_TEACHER_RECO) {
            R.layout.home_fragment_rv_teacher_reco_item
        } else if (viewType == TYPE_BLOG) {
            R.layout.home_fragment_rv_blogs_item
        } else if (viewType == TYPE_TXT_LIVE) {
            R.layout.home_fragment_rv_txt_live_item
        } else if (viewType == TYPE_COURSE_LISTEN) {
            R.layout.home_fragment_rv_course_liseten_item
        } else if (viewType == TYPE_INFO_AD) {
            R.layout.home_fragment_rv_info_ad_item
        } else {
            R.layout.home_fragment_rv_info_item
        }
    }

    /**
     * Runs on every bind. Each branch checks the data class with is and does nothing on a
     * mismatch. Click listeners are set again on each bind, which replaces those left by the
     * previous row bound to the same holder.
     */
    override fun fillData(holder: BaseViewHolder, index: Int, d: HomeObj, type: Int) {
        val any = d.data
        if (type == TYPE_MESSAGE) {
            //绑定文字消息
            if (any is RoomMessage) {
                fillMessage(holder, any)
                // The teacher header uses the HomeObj's teacherId, not a field of the message.
                holder.getView<View>(R.id.llTeacherInfo).setOnClickListener {
                    MobclickAgent.onEvent(context, if (isHome) "index" else "follow", "teacher_home")
                    val intent = Intent(context, TeacherHomePageActivity::class.java)
                    intent.putExtra("teacherId", d.teacherId)
                    context?.startActivity(intent)
                }
            }
        } else if (type == TYPE_VIDEO) {
            //绑定广告视频
            if (any is VideoObj) {
                val obj = any
                // A teachId of 0 marks an unresolved video ad. Once the lookup below writes
                // teachId, later binds of this row take the else branch and draw straight from the
                // object.
                if (obj.teachId == 0L) {
                    object : ApiTask<VideoObj?>() {
                        @SuppressLint("StaticFieldLeak")
                        override fun doInBackground(): VideoObj? {
                            // 查询图片和视频
                            val listBean = imageList?.firstOrNull { it.res_name == any.resName }
                            // The ad is the first image entry whose res_name equals the row's
                            // resName. Its teacher_id and src are written into the row first.
                            if (listBean != null) {
                                any.teachId = listBean.teacher_id
                                any.image = listBean.src
                                // onclick holds a video id and, after an optional comma, a type.
                                // Example: "v1,t2" gives videoId "v1" and type "t2", while "v1"
                                // sets only videoId and leaves type unchanged.
                                if (!TextUtils.isEmpty(listBean.onclick)) {
                                    val onclick = listBean.onclick
                                    val strings = onclick.split(",")
                                    any.videoId = strings[0]
                                    if (strings.size > 1) {
                                        any.type = strings[1]
                                    }
                                }
                                // The row counts as resolved only if a teacher with the ad's
                                // teacher_id exists. Otherwise null is returned, even though
                                // teachId and image were already written, and onResult removes the
                                // row.
                                val infoBean = teacherList?.firstOrNull{ it.info.id == listBean.teacher_id }?.info
                                if (infoBean != null) {
                                    any.avatar = infoBean.cover
                                    any.name = infoBean.title
                                    return any
                                }
                            }
                            return null
                        }
                        override fun onResult(t: VideoObj?) {
                            // onResult draws the teacher name, the avatar and the ad image into
                            // the holder that was bound when the task started.
                            if (t != null) {
                                holder.setText2(R.id.tvName, t.name)
                                ImageUtils.loadImageStyled(t.avatar, holder.getView<ImageView>(R.id.sdv), true)
                                ImageUtils.loadImageWithStyle(t.image, holder.getView<ImageView>(R.id.sdvVideoAdv), 1)
                            } else {
                                // Rows that cannot be resolved are dropped from the data. Their
                                // removal is notified at the adapter position converted from the
                                // row's current index.
                                removeRow(d)
                            }
                        }
                    }.run()
                } else {
                    // For an already resolved row, the stored fields are drawn without a request.
                    holder.setText2(R.id.tvName, obj.name)
                    ImageUtils.loadImageStyled(obj.avatar, holder.getView<ImageView>(R.id.sdv), true)
                    ImageUtils.loadImageWithStyle(obj.image, holder.getView<ImageView>(R.id.sdvVideoAdv), 1)
                }
                //打开教练首页
                holder.getView<View>(R.id.sdv).setOnClickListener {
                    // any.teachId stays 0 until the lookup above has filled it in.
                    val intent = Intent(context, TeacherHomePageActivity::class.java)
                    intent.putExtra("teacherId", any.teachId)
                    context?.startActivity(intent)
                }
                holder.getView<View>(R.id.tvVideo).setOnClickListener {
                    //打开视频界面
                    val intent = Intent(context, MultTeacherEntryActivity::class.java)
                    intent.putExtra("position", 5)
                    context?.startActivity(intent)
                }
            }
        } else if (type == TYPE_IMAGE) {
            //绑定广告图片
            if (any is ImageObj) {
                val obj = any
                // An empty image marks an unresolved ad image. The lookup copies src from the
                // first ad with the same res_name; if there is no such ad, the row is removed.
                if (TextUtils.isEmpty(obj.image)) {
                    object : ApiTask<ImageObj>() {
                        @SuppressLint("StaticFieldLeak")
                        override fun doInBackground(): ImageObj? {
                            val listBean = imageList?.firstOrNull { it.res_name == any.resName }
                            if (listBean != null) {
                                any.image = listBean.src
                                return any
                            }
                            return null
                        }

                        override fun onResult(t: ImageObj?) {
                            if (t != null) {
                                // The first draw after the lookup uses plain loadImage, while
                                // later binds of a resolved row use the styled loader below.
                                ImageUtils.loadImage(any.image, holder.getView<ImageView>(R.id.sdv))
                            } else {
                                removeRow(d)
                            }
                        }
                    }.run()
                } else {
                    ImageUtils.loadImageWithStyle(obj.image, holder.getView<ImageView>(R.id.sdv), 1)
                }
            }
        } else if (type == TYPE_TEACHER_RECO) {
            //绑定今日推荐
            if (any is TeacherObj) {
                // The nested horizontal list of teacher cards is set up on first bind and only
                // refreshed after that.
                val rv = holder.getView<RecyclerView>(R.id.rvTeacherReco)
                //换一换
                holder.getView<View>(R.id.tvChange).setOnClickListener {
                    MobclickAgent.onEvent(context, "index", "recommend_switchover")
                    // Shuffling works only after the list has loaded. It reorders list in place,
                    // copies it into dataList (the nested adapter's backing list) and scrolls back
                    // to the first card.
                    if (any.list != null) {
                        Collections.shuffle(any.list!!)
                        //随机列表
                        val list = any.list
                        val mutableList = list
                        if (list != null) {
                            //更新数据显示
                            any.dataList.clear()
                            any.dataList.addAll(mutableList!!)
                            rv.scrollToPosition(0)
                            tachRecoAdapter?.notifyDataSetChanged()
                        }
                    }
                }
                //显示列表
                if (any.list == null) {
                    // 未获取到数据
                    val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    // A null list means this row has not loaded yet, so the nested RecyclerView
                    // gets a horizontal layout and a new adapter over dataList, and the load
                    // starts. Once list is set, later binds only notify tachRecoAdapter and leave
                    // rv as it is.
                    rv.layoutManager = linearLayoutManager
                    tachRecoAdapter = TeacherRecoAdapter(any.dataList, context)
                    rv.adapter = tachRecoAdapter
                    //加载数据

                    object : ApiTask<List<TeacherList.ListBean>>() {
                        @SuppressLint("StaticFieldLeak")
                        override fun doInBackground(): List<TeacherList.ListBean>? {
                            // teacherList is read here, off the main thread. If it is null, an
                            // empty list is returned. onResult still stores that empty list, so
                            // later binds do not start another load.
                            val tJson = teacherList
                            val listBean = ArrayList<TeacherList.ListBean>()
                            if (tJson != null) {
                                //获取到图片
                                val iJsonImages = imageList?.filter { it.res_name == "home_teacher-recommend" }
                                for (d in tJson) {
                                    val json = iJsonImages?.firstOrNull { d.info?.id == it.teacher_id }
                                    if (json != null) {
                                        //查到了对应的教练背景
                                        d.info?.mBg = json.src
                                    } else {
                                        d.info?.mBg = d.info?.cover
                                    }
                                    listBean.add(d)
                                }
                            }
                            return listBean
                        }

                        override fun onResult(t: List<TeacherList.ListBean>?) {
                            if (t != null) {
                                // dataList is cleared before it is filled, so the nested adapter
                                // shows exactly the loaded list.
                                any.dataList.clear()
                                any.list = t
                                any.dataList.addAll(t)
                                tachRecoAdapter?.notifyDataSetChanged()
                            }
                        }
                    }.run()
                } else {
                    tachRecoAdapter?.notifyDataSetChanged()
                }
            }
        } else if (type == TYPE_BLOG) {
            //绑定访问见闻
            if (any is BlogInfoObj.DataBean) {
                //内容
                val llZan = holder.getView<View>(R.id.llZan)
                val llCai = holder.getView<View>(R.id.llCai)
                val ivZan = holder.getView<ImageView>(R.id.ivZan)
                val tvZan = holder.getView<TextView>(R.id.tvZan)
                val ivCai = holder.getView<ImageView>(R.id.ivCai)
                val tvCai = holder.getView<TextView>(R.id.tvCai)
                val tvView = holder.getView<TextView>(R.id.tvView)
                // The counters shown come from the row object, which updateStats, updateItemStats
                // and the handlers below keep current.
                tvView.text = " 浏览" + any.viewCount + "次"
                //点赞踩
                if (any.likeStatus) {
                    ivZan.setImageResource(R.mipmap.zaned)
                    tvZan.setTextColor(Color.parseColor("#1f87c8"))
                } else {
                    ivZan.setImageResource(R.mipmap.zan)
                    tvZan.setTextColor(Color.parseColor("#999999"))
                }
                tvZan.text = " " + any.likeCount
                if (any.caiStatus) {
                    ivCai.setImageResource(R.mipmap.caied)
                    tvCai.setTextColor(Color.parseColor("#1f87c8"))
                } else {
                    ivCai.setImageResource(R.mipmap.cai)
                    tvCai.setTextColor(Color.parseColor("#999999"))
                }
                tvCai.text = " " + any.caiCount
                //点赞事件
                llZan.setOnClickListener {
                    // 点赞
                    if (TextUtils.isEmpty(AppConfig.token)) {
                        // 未登录，提示登录
                        context?.startActivity(Intent(context, LoginActivity::class.java))
                        return@setOnClickListener
                    }

                    // One vote per item. Once it is liked or trodden, both buttons return without
                    // a request.
                    if (any.likeStatus || any.caiStatus) {
                        // 已点赞或踩
                        return@setOnClickListener
                    }
                    MobclickAgent.onEvent(context, if (isHome) "index" else "follow", "blog_up")
                    object : ApiTask<StatsObject.ListEntity>() {
                        @SuppressLint("StaticFieldLeak")
                        override fun doInBackground(): StatsObject.ListEntity? {
                            // Asks the server to add an up vote for this resource, and gets back
                            // the updated stats entity.
                            return ApiClient.addStat(any.mResName, any.mResId.toLong(), AppConfig.token, "ups")
                        }

                        // On success the local count takes the server's ups and the row is marked
                        // liked. The entity, with is_like set, is posted on EventBus inside an
                        // EventHome, and updateItemStats accepts such an entity. The views are
                        // updated directly and no notify is sent.
                        override fun onResult(t: StatsObject.ListEntity?) {
                            // 点赞完成
                            if (t != null) {
                                any.likeCount = t.ups
                                any.likeStatus = true
                                t.is_like = (true)
                                EventBus.getDefault().post(EventHome(10, t))
                                ToastUtils.showText(context, "点赞成功")
                                // 更新界面
                                ivZan.setImageResource(R.mipmap.zaned)
                                tvZan.setTextColor(Color.parseColor("#1f87c8"))
                                tvZan.text = " " + any.likeCount
                            }
                        }
                    }.run()
                }
                //踩事件
                llCai.setOnClickListener {
                    // 踩
                    if (TextUtils.isEmpty(AppConfig.token)) {
                        // 未登录，提示登录
                        context?.startActivity(Intent(context, LoginActivity::class.java))
                        return@setOnClickListener
                    }
                    if (any.likeStatus || any.caiStatus) {
                        // 已点赞或踩
                        return@setOnClickListener
                    }
                    MobclickAgent.onEvent(context, if (isHome) "index" else "follow", "blog_down")
                    object : ApiTask<StatsObject.ListEntity>() {
                        @SuppressLint("StaticFieldLeak")
                        override fun doInBackground(): StatsObject.ListEntity? {
                            // Same flow as the like handler, adding a down vote instead.
                            return ApiClient.addStat(any.mResName, any.mResId.toLong(), AppConfig.token, "downs")
                        }

                        // On success the tread count and state are stored, the entity is posted
                        // with is_tread set, and the views are updated in place.
                        override fun onResult(t: StatsObject.ListEntity?) {
                            // 踩完成
                            if (t != null) {
                                any.caiCount = t.downs
                                any.caiStatus = true
                                t.is_tread = true
                                EventBus.getDefault().post(EventHome(10, t))
                                ToastUtils.showText(context, "已踩")
                                // 更新界面
                                ivCai.setImageResource(R.mipmap.caied)
                                tvCai.setTextColor(Color.parseColor("#1f87c8"))
                                tvCai.text = " " + any.caiCount
                            }
                        }
                    }.run()
                }

                val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                val tvContent = holder.getView<TextView>(R.id.tvContent)

                // Title and content use different base sizes for the adaptive text sizing.
                StockUtils.setAdaptiveTextSize(tvTitle, 13f)
                StockUtils.setAdaptiveTextSize(tvContent, 11f)

                holder.setText2(R.id.tvName, any.mName)
                        .setText2(R.id.tvTime, StockUtils.formatTradeTime(any.created))
                        .setText2(R.id.tvTitle, any.summary?.trim())
                        .setText2(R.id.tvContent, any.title?.trim())

                // The avatar opens the teacher's home page for this blog's teacher_id.
                val sdv = holder.getView<ImageView>(R.id.sdv)
                ImageUtils.loadImageStyled(any.mAvatar, sdv, true)
                //去教练主页
                sdv.setOnClickListener {
                    val intent = Intent(context, TeacherHomePageActivity::class.java)
                    intent.putExtra("teacherId", any.teacher_id)
                    context?.startActivity(intent)
                }
                //去内容模块
                holder.getView<View>(R.id.tvBlog).setOnClickListener {
                    val intent = Intent(context, MultTeacherEntryActivity::class.java)
                    intent.putExtra("position", 3)
                    context?.startActivity(intent)
                }
            }
        } else if (type == TYPE_TXT_LIVE) {
            //绑定文字直播
            if (any is TxtLiveObj) {
                val obj = any
                // A null listBean marks an unresolved live row. The lookup finds the ad by
                // resName, stores its image, and stores the teacher whose id equals the ad's
                // teacher_id. It returns the object whenever the ad exists, even if no teacher
                // matched. In that case onResult draws nothing, the row stays, and the next bind
                // looks it up again.
                if (obj.listBean == null) {
                    object : ApiTask<TxtLiveObj?>() {
                        @SuppressLint("StaticFieldLeak")
                        override fun doInBackground(): TxtLiveObj? {
                            // 查询图片和教练
                            val listBean = imageList?.firstOrNull { any.resName == it.res_name }
                            if (listBean != null) {
                                val teacher = teacherList?.firstOrNull { it.info?.id == listBean.teacher_id }
                                any.listBean = teacher
                                any.image = listBean.src;
                                return any
                            }
                            return null
                        }

                        override fun onResult(t: TxtLiveObj?) {
                            if (t != null) {
                                val infoBean = any.listBean?.info
                                if (infoBean != null) {
                                    holder.setText2(R.id.tvName, infoBean.title)
                                    ImageUtils.loadImageStyled(infoBean.cover, holder.getView<ImageView>(R.id.sdv), true)
                                    ImageUtils.loadImageWithStyle(any.image, holder.getView<ImageView>(R.id.sdvLiveAdv), 1)
                                }
                            } else {
                                // No ad with this resName exists, so the row is dropped.
                                removeRow(d)
                            }
                        }
                    }.run()
                } else {
                    // For a resolved row, the stored teacher and image are drawn without a
                    // request.
                    val roomInfo = obj.listBean?.info
                    if (roomInfo != null) {
                        holder.setText2(R.id.tvName, roomInfo.title)
                        ImageUtils.loadImageStyled(roomInfo.cover, holder.getView<ImageView>(R.id.sdv), true)
                        ImageUtils.loadImageWithStyle(obj.image, holder.getView<ImageView>(R.id.sdvLiveAdv), 1)
                    }
                }
                //去教练首页
                holder.getView<View>(R.id.sdv).setOnClickListener {
                    val intent = Intent(context, TeacherHomePageActivity::class.java)
                    // The id is null while the row is unresolved or has no matching teacher.
                    intent.putExtra("teacherId", any.listBean?.info?.id)
                    context?.startActivity(intent)
                }
                //去文字直播界面
                holder.getView<View>(R.id.tvLive).setOnClickListener {
                    // Opens the teacher list on its text-live tab.
                    val intent = Intent(context, TeacherListActivity::class.java)
                    intent.putExtra("position", TeacherListActivity.TYPE_TEXT_LIVE)
                    context?.startActivity(intent)
                }
                //请求教练直播状态
                object : ApiTask<Boolean?>() {
                    @SuppressLint("StaticFieldLeak")
                    override fun doInBackground(): Boolean? {
                        // 请求
                        return any.listBean?.room?.let { StockUtils.isRoomOpen(it.teacher_id) } ?: false
                    }

                    /**
                     * The live status is checked on every bind, resolved or not. A row with no
                     * room yields false in the background step, and the indicator is hidden.
                     */
                    override fun onResult(t: Boolean?) {
                        // 处理结果
                        if (t != null && t) {
                            // 开播
                            holder.getView<View>(R.id.llLiveStatus).setVisibility(View.VISIBLE)
                            // The item view's tag holds the bar animator, so a recycled view
                            // restarts its existing animator instead of creating another.
                            val itemView = holder.itemView
                            val tag = itemView.getTag()
                            if (tag != null && tag is Animator) {
                                tag.cancel()
                                tag.start()
                            } else {
                                // The animator counts 0 to 5 over 1500 ms and repeats. The
                                // listener acts only when the integer value changes, roughly every
                                // 300 ms. It then gives the three bars random heights in the
                                // ranges 2–10, 4–10 and 3–10 dp.
                                val c = ValueAnimator.ofInt(0, 5)
                                c.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                                    var lastValue = 0
                                    override fun onAnimationUpdate(animation: ValueAnimator) {
                                        val intValue = c.getAnimatedValue() as Int
                                        if (lastValue != intValue) {
                                            lastValue = intValue
                                            val view0 = holder.getView<View>(R.id.viewLive0)
                                            var layoutParams1 = view0.layoutParams
                                            layoutParams1.height = ScreenUtils.dp2px(MyApplication.appContext, (2 + Math.random() * 8).toFloat())
                                            view0.layoutParams = layoutParams1
                                            val view1 = holder.getView<View>(R.id.viewLive1)
                                            layoutParams1 = view1.layoutParams
                                            layoutParams1.height = ScreenUtils.dp2px(MyApplication.appContext, 4 + (Math.random() * 6).toFloat())
                                            view1.layoutParams = layoutParams1
                                            val view2 = holder.getView<View>(R.id.viewLive2)
                                            layoutParams1 = view2.layoutParams
                                            layoutParams1.height = ScreenUtils.dp2px(MyApplication.appContext, 3 + (Math.random() * 7).toFloat())
                                            view2.layoutParams = layoutParams1
                                        }
                                    }
                                })
                                c.repeatCount = (ValueAnimator.INFINITE)
                                c.interpolator = LinearInterpolator()
                                c.setDuration(1500)
                                c.start()
                                // Stored as the tag so that later binds and the not-live branch
                                // below can find it and cancel it.
                                itemView.tag = c
                                // The animator stops while the view is detached and restarts when
                                // it is reattached. If the tag no longer holds this animator at
                                // attach time, the listener removes itself instead.
                                itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                    override fun onViewAttachedToWindow(v: View) {
                                        if (v.tag === c) c.start() else v.removeOnAttachStateChangeListener(this)
                                    }

                                    override fun onViewDetachedFromWindow(v: View) {
                                        c.cancel()
                                    }
                                })
                            }
                        } else {
                            // Not live: the indicator is hidden and any animator is cancelled and
                            // cleared from the tag, so a later live result builds a new one.
                            holder.getView<View>(R.id.llLiveStatus).setVisibility(View.GONE)
                            (holder.itemView.tag as? Animator)?.cancel()
                            holder.itemView.tag = null
                        }
                    }
                }.run()
            }
        } else if (type == TYPE_COURSE_LISTEN) {
            //课程试听
            if (any is LessonObj) {
                // Nested horizontal list of trial videos, following the same load-once pattern as
                // the teacher row.
                val rv = holder.getView<View>(R.id.rvCourseListen) as RecyclerView
                //换一换
                holder.getView<View>(R.id.tvChange2).setOnClickListener {
                    MobclickAgent.onEvent(context, if (isHome) "index" else "follow", "recommend_vedio_switchover")
                    // Shuffling works only after loading. It reorders list in place, refills
                    // dataList from it and scrolls back to the first item.
                    if (any.list != null) {
                        Collections.shuffle(any.list!!)
                        //随机列表
                        val list = any.list
                        if (list != null) {
                            //更新数据显示
                            any.dataList.clear()
                            any.dataList.addAll(list)
                            rv.scrollToPosition(0)
                            listenAdapter?.notifyDataSetChanged()
                        }
                    }
                }
                if (any.list == null) {
                    // A null list means not loaded: a new adapter and a horizontal layout are
                    // attached, and the fetch starts.
                    listenAdapter = CourseListenAdapter(any.dataList, context, true)
                    rv.setLayoutManager(LinearLayoutManager(MyApplication.appContext, RecyclerView.HORIZONTAL, false))
                    rv.setAdapter(listenAdapter)
                    //加载数据
                    object : ApiTask<List<VideoList.ListBean>>() {
                        @SuppressLint("StaticFieldLeak")
                        override fun doInBackground(): List<VideoList.ListBean>? {
                            // 从设置的中获取
                            val list = ApiClient.getVideos()
                            if (list == null) {
                                return null
                            }
                            val iJsonImages = imageList
                            val tJson = teacherList
                            // Only videos with empty tags are kept. For each one, mSrc takes the
                            // first ad image with the row's resName and the video's teacher_id,
                            // and mName takes the matching teacher's title. Either stays null when
                            // nothing matches.
                            val filter = list.filter { TextUtils.isEmpty(it.tags)  }
                            val iterator = filter.iterator()
                            while (iterator.hasNext()) {
                                val d = iterator.next()
                                // 查找那个视频
                                val teacherId = d.teacher_id
                                d.mSrc = iJsonImages?.firstOrNull{ any.resName == it.res_name && it.teacher_id == teacherId }?.src
                                d.mName = (tJson?.firstOrNull{ it.info?.id == teacherId }?.info?.title)
                            }
                            return filter
                        }
                        override fun onResult(t: List<VideoList.ListBean>?) {
                            if (t != null) {
                                // The list is shuffled once on load, stored as list and appended
                                // to dataList. An empty filtered list is still stored, so the row
                                // stays with no items.
                                Collections.shuffle(t)
                                any.list = t
                                any.dataList.addAll(t)
                                listenAdapter?.notifyDataSetChanged()
                            } else {
                                removeRow(d)
                            }
                        }
                    }.run()
                } else {
                    listenAdapter?.notifyDataSetChanged()
                }
            }
        } else if (type == TYPE_INFO_AD) {
            //绑定资讯广告  -- 好友开通服务
            if (any is RoomMessage) {
                // Only name, time and avatar are bound from the message; its content and images
                // are not shown in this layout.
                StockUtils.setAdaptiveTextSize(holder.getView<TextView>(R.id.tvContent), 13f)
                holder.setText2(R.id.tvName, any.getmName())
                        .setText2(R.id.tvTime, StockUtils.formatTradeTime(any.getCreated_at()))
                val sdv = holder.getView<ImageView>(R.id.sdv)
                ImageUtils.loadImageStyled(any.getmAvatar(), holder.getView<ImageView>(R.id.sdv), true)
                // 教练头像点击
                sdv.setOnClickListener {
                    val intent = Intent(context, TeacherHomePageActivity::class.java)
                    intent.putExtra("teacherId", d.teacherId)
                    context?.startActivity(intent)
                }
                //立即体验
                holder.getView<ImageView>(R.id.ivTry).setOnClickListener {
                    val intent = Intent(context, LessonActivity::class.java)
                    intent.putExtra("teacherId", d.teacherId)
                    context?.startActivity(intent)
                }
            }
        }
    }

    /**
     * Drops a row that could not be resolved, at the index it has now: an earlier removal may have
     * moved it since it was bound.
     */
    private fun removeRow(row: HomeObj) {
        // Identity comparison picks this exact row object even if another row is equal to it. A
        // row that is already gone gives -1, and nothing is removed or notified.
        val pos = dataList2.indexOfFirst { it === row }
        if (pos >= 0) {
            dataList2.removeAt(pos)
            notifyItemRemoved(getPositionInAdapter(pos))
        }
    }

    private fun fillMessage(holder: BaseViewHolder, d: RoomMessage) {
        // Binds a message row: name, formatted time, content (hidden when empty), avatar and up to
        // four thumbnails.
        holder.setText2(R.id.tvName, d.getmName())
                .setText2(R.id.tvTime, StockUtils.formatTradeTime(d.getCreated_at()))
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        StockUtils.setAdaptiveTextSize(tvContent, 13f)
        if (TextUtils.isEmpty(d.content)) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            StockUtils.setMessageText(context, d, tvContent)
        }
        ImageUtils.loadImageStyled(d.getmAvatar(), holder.getView<ImageView>(R.id.sdv), true)
        val iv0 = holder.getView<ImageView>(R.id.iv0)
        val iv1 = holder.getView<ImageView>(R.id.iv1)
        val iv2 = holder.getView<ImageView>(R.id.iv2)
        val iv3 = holder.getView<ImageView>(R.id.iv3)
        // All four thumbnails are hidden first so a recycled holder shows no images from the
        // previous message; loadImage reveals only the ones used.
        iv0.visibility = View.GONE
        iv1.visibility = View.GONE
        iv2.visibility = View.GONE
        iv3.visibility = View.GONE
        val imagesStr = d.getImage_urls()
        if (!TextUtils.isEmpty(imagesStr)) {
            // 逗号分隔的图片地址，去掉末尾的空项
            val images2 = imagesStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Only the first four URLs get a thumbnail, but the viewer still receives the whole
            // array. Example: "a,b,c,d,e," gives five URLs and shows iv0 to iv3, and tapping iv2
            // opens index 2 of all five.
            for (i in images2.indices) {
                when (i) {
                    0 -> loadImage(iv0, images2, i)
                    1 -> loadImage(iv1, images2, i)
                    2 -> loadImage(iv2, images2, i)
                    3 -> loadImage(iv3, images2, i)
                }
            }
        }
    }

    private fun loadImage(iv0: ImageView, images2: Array<String>, i: Int) {
        // Shows one thumbnail and makes a tap open the full-screen viewer with the whole URL
        // array, starting at this image's index.
        ImageUtils.loadImage(images2[i], iv0)
        iv0.visibility = View.VISIBLE
        iv0.setOnClickListener {
            MobclickAgent.onEvent(context, if (isHome) "index" else "follow", "message_image")
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("urls", images2)
            intent.putExtra("index", i)
            context?.startActivity(intent)
        }
    }

    /**
     * 更新某个item的点赞列表
     * @param result
     */
    fun updateItemStats(result: StatsObject.ListEntity) {
        // status holds the data index of the first matching row, or -1. The loop stops at the
        // first match, so only one row is updated even if several share the resource. Blog rows
        // also take the view count.
        var status = -1
        for (i in dataList2.indices) {
            val d = dataList2[i]
            val any = d.data
            val type = d.type
            if (type == TYPE_MESSAGE) {
                if (any is RoomMessage) {
                    if (any.getmResName() == result.res_name &&
                            any.getmResId().toLong() == result.res_id) {
                        any.likeStatus = result.is_like
                        any.caiStatus = result.is_tread
                        any.likeCount = result.ups
                        any.caiCount = result.downs
                        status = i
                        break
                    }
                }
            } else if (type == TYPE_BLOG) {
                if (any is BlogInfoObj.DataBean) {
                    if (any.mResName == result.res_name &&
                            any.mResId.toLong() == result.res_id) {
                        any.likeStatus = result.is_like
                        any.caiStatus = result.is_tread
                        any.likeCount = result.ups
                        any.caiCount = result.downs
                        any.viewCount = result.views
                        status = i
                        break
                    }
                }
            }
        }
        if (status != -1) {
            // On a match, only that row is redrawn, with the data index converted to its adapter
            // position.
            notifyItemChanged(getPositionInAdapter(status))
        }
    }
}
