/*
 * Shows a chat-style room screen: a list of RoomMessage rows, a six-item arc menu, an input bar,
 * and a grid of emotion images in a switchable panel. onCreate reads the fragment arguments. The
 * base-class hooks initView, initData and initEvent then build the menu, the emotion grid, the
 * message list and the touch and send handlers. Every helper reaches views through requireView(),
 * so each one must run only after the view exists. Both adapters are built when the fragment is
 * constructed, over lists that the fragment fills later.
 */
package app.function

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.MessageApi2
import app.common.StockUtils
import com.syvenex.jrwx.R
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AppConfig
import app.util.AppUtils
import app.util.ApiTask
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.bvapp.arcmenulibrary.ArcMenu
import com.bvapp.arcmenulibrary.widget.FloatingActionButton
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.model.EmotionObject
import com.syvenex.jrwx.model.GoImObject
import com.syvenex.jrwx.model.RoomMessage
import k3.a_2
import k3.c_2
import y6.PushClient
import java.net.InetAddress
import java.net.UnknownHostException

class TextRoomFragment : BaseLazyFragment() {
    private var teacherId: Long = 0
    private lateinit var pushClient: PushClient
    private var teacherIdArg: String? = null
    private var param2Arg: String? = null
    /**
     * Given to chatAdapter when that property is initialized. initData appends rows here before
     * the adapter is attached to the RecyclerView.
     */
    private val dataList = arrayListOf<RoomMessage>()
    private val emotionList = arrayListOf<EmotionObject>()
    /**
     * Declared after emotionList because Kotlin runs property initializers in declaration order,
     * so the list already exists when the adapter is built. The list stays empty until the panel
     * callback in initView fills it.
     */
    private val emotionAdapter = EmotionAdapter(emotionList)
    private var roomId: Long = 0
    private var forbidIn = true
    private var hasVip = false
    private var isVIP = false


    companion object {

        private val ARG_TEACHER_ID = "teacherId"
        private val ARG_PARAM2 = "param2"

        /**
         * Stores both strings in the arguments Bundle under the companion keys. onCreate reads
         * them back with the same keys.
         */
        fun newInstance(teacherId: String, param2: String): TextRoomFragment {
            val fragment = TextRoomFragment()
            val args = Bundle()
            args.putString(ARG_TEACHER_ID, teacherId)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Builds one mini FloatingActionButton per icon and labels it with the entry at the same index
     * in arcItems. The two arrays are index-aligned, so the loop over arcIcons.indices needs
     * arcItems to be at least as long as arcIcons.
     */
    private fun initArcMenu() {
        requireView().findViewById<ArcMenu>(R.id.menu)
            .setToolTipBackColor(-0x1)//设置气泡布局背景色
        requireView().findViewById<ArcMenu>(R.id.menu)
            .setToolTipCorner(6f)//设置气泡布局圆角大小
        requireView().findViewById<ArcMenu>(R.id.menu)
            .setToolTipPadding(2f)//设置气泡布局内边距
        requireView().findViewById<ArcMenu>(R.id.menu)
            .setToolTipTextColor(-0xffff01)//设置气泡布局文本颜色
        requireView().findViewById<ArcMenu>(R.id.menu).setAnim(
            300,
            300,
            3855,
            3855,
            3864,
            3864
        )//设置展开和隐藏动画

        val arcIcons =
            arrayOf(
                R.mipmap.arc_input,
                R.mipmap.arc_market,
                R.mipmap.arc_pick_stock,
                R.mipmap.arc_page_auto,
                R.mipmap.arc_see_all,
                R.mipmap.arc_font_normal
            )
        val arcItems =
            arrayOf("发言", "行情", "选股", "自动翻页", "查看所有", "字体大小")

        for (i in arcIcons.indices) {
            val item = FloatingActionButton(context)
            item.size = FloatingActionButton.SIZE_MINI
            item.setIcon(arcIcons[i])
            item.setBackgroundColor(Color.parseColor("#E4E4E4"))
            requireView().findViewById<ArcMenu>(R.id.menu)
                .setChildSize(item.intrinsicHeight)
            requireView().findViewById<ArcMenu>(R.id.menu)
                .addItem(item, arcItems[i], object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Each loop pass gets its own val i, so every listener keeps its own
                        // index. Tapping the first item ("发言") gives i == 0, which shows the input
                        // bar and hides the menu.
                        if (i  == 0){
                            requireView().findViewById<LinearLayout>(R.id.llInput).visibility = View.VISIBLE
                            c_2.b(requireView().findViewById<EditText>(R.id.et_input))
                            // The menu is hidden 500 ms after the input bar appears. The send
                            // button in initEvent shows the menu again and hides the bar.
                            requireView().findViewById<ArcMenu>(R.id.menu).postDelayed({requireView().findViewById<ArcMenu>(R.id.menu).visibility = View.GONE},500)
                        }
                        println("position = $i")
                    }
                })
        }
    }

    /**
     * The range 1..25 is inclusive, so this appends 25 messages named text1 through text25. Each
     * further call would append another 25 to the same list.
     */
    override fun initData() {
        (1..25).forEach {
            val message =  RoomMessage()
            message.username = "text$it"
            dataList.add(message)
        }
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = chatAdapter
    }

    override fun initEvent() {
        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls. The
        // ACTION_DOWN branch runs only on the first contact of each gesture.
        requireView().findViewById<RecyclerView>(R.id.rv).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                a_2.a(requireView().findViewById<KPSwitchPanelLinearLayout>(R.id.switch_layout))
            }
            false
        }

        // Does the reverse of arc item 0: it hides llInput and makes the arc menu visible again.
        requireView().findViewById<Button>(R.id.btn_send).setOnClickListener {
            c_2.a(requireView().findViewById<EditText>(R.id.et_input))
            requireView().findViewById<LinearLayout>(R.id.llInput).visibility = View.GONE
            requireView().findViewById<ArcMenu>(R.id.menu).visibility = View.VISIBLE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no arguments were set, teacherIdArg and param2Arg stay null.
        arguments?.let {
            teacherIdArg =
                it.getString(ARG_TEACHER_ID)
            param2Arg = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Must stay below dataList. If it moved above, the initializer would run while dataList is
     * still null.
     */
    private val chatAdapter: TextRoomAdapter =
        TextRoomAdapter(
            dataList
        )

    override fun initView(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        initArcMenu()
        // Seven columns, so the emotions fill the panel in rows of seven.
        val glm = GridLayoutManager(context, 7)
        requireView().findViewById<RecyclerView>(R.id.rv_emotion).layoutManager = glm
        requireView().findViewById<RecyclerView>(R.id.rv_emotion).adapter =
            emotionAdapter
        c_2.a(activity, requireView().findViewById<KPSwitchPanelLinearLayout>(R.id.switch_layout))

        a_2.a(requireView().findViewById<KPSwitchPanelLinearLayout>(R.id.switch_layout),requireView().findViewById<ImageView>(R.id.ivEmotion),requireView().findViewById<EditText>(R.id.et_input),object : a_2.f_2 {
            override fun a(showPanel: Boolean) {
                // the emotion list is filled the first time the panel opens
                if (showPanel && emotionList.size == 0){
                    val faceMap = StockUtils.loadEmotionMap(context)
                    for ((key, value) in faceMap) {
                        val emotionObject = EmotionObject()
                        emotionObject.name = value
                        emotionObject.phrase = key
                        emotionList.add(emotionObject)
                    }
                    emotionAdapter.notifyDataSetChanged()
                }


            }
        })

    }

    val onMessageReceiveListener: PushClient.OnMessageReceiveListener = object : PushClient.OnMessageReceiveListener {
        override fun a() {

        }

        override fun a(s: String?) {
        }


        override fun b(s: String?) {

        }
    }

    /**
     * Builds the connection description and a PushClient inside the ApiTask's doInBackground, then
     * starts the task with run().
     */
    private fun initGoIm(
        managerOrTeacher: Boolean,
        roomId: Long,
        subRoomId: Long,
        teacherId: Long,
        token: String
    ) {
        object : ApiTask<String>(logTag) {
            override fun doInBackground(): String? {

                val imServerUrl = MessageApi2.getImServerUrl()
                if (null != imServerUrl) {

                    // server address in host:port form
                    val infoList =
                        imServerUrl.split(":".toRegex()).dropLastWhile { it.isEmpty() }


                    val array =
                        infoList.toTypedArray()
                    try {
                        val roomObject = GoImObject()
                        // A manager or teacher joins the main room by roomId. Anyone else joins
                        // subRoomId, with isSubRoom set to true.
                        if (managerOrTeacher) {
                            roomObject.isSubRoom = false
                            roomObject.roomid = roomId
                        } else {
                            roomObject.isSubRoom = true
                            roomObject.roomid = subRoomId
                        }
                        roomObject.token = token
                        roomObject.origin = "mobile"
                        roomObject.rtype = "vip"
                        roomObject.teacher_id = teacherId
                        roomObject.sina = "0"
                        val clientInfo = AppUtils.toJson(roomObject)
                        // pushClient is lateinit, so reading it before this assignment throws
                        // UninitializedPropertyAccessException. The catch handles only an
                        // UnknownHostException from the host lookup.
                        pushClient = PushClient(
                            InetAddress.getByName(array[0]),
                            Integer.valueOf(array[1]),
                            AppConfig.PUSH_CLIENT_ID,
                            clientInfo
                        )
                        pushClient.a(onMessageReceiveListener)
                        AppUtils.toJson(pushClient)
                    } catch (e: UnknownHostException) {
                        e.printStackTrace()
                    }

                }
                return null
            }

            override fun onResult(result: String?) {
            }
        }.run()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_text_room
    }


    /**
     * Picks each row's layout from its position, not from the message content.
     */
    class TextRoomAdapter(dataList: MutableList<RoomMessage>) :
        BaseRecyclerViewAdapter<RoomMessage>(dataList) {
        val leftType = 0
        val headerType = 1
        override fun getItemType(position: Int): Int {
            when {
                // Positions 0, 3, 6 and so on get headerType (1). That value is not leftType, so
                // getLayoutID gives those rows item_vip_text_room_right. Positions 1, 2, 4 and 5
                // get leftType (0) and item_vip_text_room.
                position % 3 == 0 -> {
                    return headerType
                }
                else -> {
                    return leftType
                }
            }
        }


        override fun getLayoutID(type: Int): Int {
            return if (type == leftType){
                R.layout.item_vip_text_room
            }else{
                R.layout.item_vip_text_room_right
            }

        }

        override fun fillData(
            holder: BaseViewHolder,
            position: Int,
            roomMessage: RoomMessage,
            type: Int
        ) {
            // Only the username is bound, so both row layouts need a tv_author view.
            holder.setText2(R.id.tv_author,roomMessage.username)
        }
    }

    /**
     * Shows each emotion as a bitmap decoded from the app's assets, using a single view type and
     * the item_emotion layout.
     */
    class EmotionAdapter(list: MutableList<EmotionObject>) :
        BaseRecyclerViewAdapter<EmotionObject>(list) {
        override fun fillData(
            holder: BaseViewHolder,
            position: Int,
            emotionObject: EmotionObject,
            type: Int
        ) {
            val ivAvatar = holder.findViewById(R.id.iv_avatar) as ImageView
            val mAssetManager = MyApplication.context.assets
            // use closes the asset stream even if decoding throws. The bitmap is decoded again on
            // every bind. If no asset has that name, open throws an IOException.
            val bitmap = mAssetManager.open(emotionObject.name).use { BitmapFactory.decodeStream(it) }
            ivAvatar.setImageBitmap(bitmap)
        }

        override fun getItemType(position: Int): Int {
            return 0

        }

        override fun getLayoutID(type: Int): Int {
            return R.layout.item_emotion
        }
    }
}
