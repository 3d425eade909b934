/*
 * Runs a teacher's VIP text room on top of BaseActivity's hook order: initView finds the views,
 * initData reads the extras and builds the adapter, loadData gates the user, and bindListeners
 * wires sending. checkVip fills the teacher fields in the background and, on success, calls
 * loadRoomMessages, which replaces dataList0 in place for the adapter. A long press opens the
 * action sheet and records operateIndex, which send() reads later to tell a private message from a
 * room message. subroomCode and messageToken are written by the background tasks and reused by
 * every later load and send.
 */
package com.syvenex.jrwx.activity.v2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.MessageApi2
import app.cache.StockCache
import app.common.ImageUtils
import app.common.StockUtils
import app.exception.ApiException
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AccessGuard
import app.quota.AppConfig
import app.util.ApiTask
import app.util.AppUtils
import app.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.SetFontActivity
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.activity.lesstion.ImageActivity
import com.syvenex.jrwx.model.BackRoomObject
import com.syvenex.jrwx.model.EventHome
import com.syvenex.jrwx.model.RoomMessage
import com.syvenex.jrwx.model.TeacherList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A teacher's VIP text room. Only a user with the teacher's rights gets in: anyone else is offered
 * the subscription and the room closes. It shows the day's messages (today's, or the previous
 * trading day's when today has none, or the day it was opened for), lets the user write and
 * private-message, and lets the teacher delete, mute and push messages.
 */
class V2VipTextRoomActivity : BaseActivity() {

    /**
     * start() writes and initData() reads the extras under the same keys, with teacherIdKey shared
     * by both.
     */
    companion object {
        val teacherIdKey = "teacherId"

        /**
         * seeType says how the room was entered; date "" opens today's messages. With newWindow the
         * room reports on leaving, so the home can offer the way back.
         */
        fun start(activity: Activity, seeType: Int, teacherId: Long, date: String, newWindow: Boolean) {
            val intent = Intent(activity, V2VipTextRoomActivity::class.java)
            intent.putExtra(teacherIdKey, teacherId)
            intent.putExtra("seeType", seeType)
            intent.putExtra("date", date)
            intent.putExtra("newWindow", newWindow)
            activity.startActivity(intent)
        }
    }

    /**
     * teacherUid stays 0 when the teacher has no info, so no message is then drawn as the
     * teacher's and manager stays false.
     */
    var teacherId = 0L
    var roomId = 0L
    var teacherUid = 0L
    /**
     * Fetched once, on the first load that finds it empty, then reused by every load and by
     * send().
     */
    var messageToken = ""
    var seeType = 0
    var newWindow = false

    /**
     * The day whose messages are shown, "" for today.
     */
    var subroomCode = ""

    /**
     * Index in dataList0 of the message a long press chose, -1 for none.
     */
    var operateIndex = -1
    /**
     * This same list object is handed to MessageAdapter, so loads clear and refill it rather than
     * assign a new list.
     */
    val dataList0 = ArrayList<RoomMessage>()
    lateinit var adapter: MessageAdapter
    val forbidCountMap = ForbidCountMapFactory()
    /**
     * The same tag that BaseActivity's onDestroy passes to ApiTask.cancel, so every task started
     * under it is covered.
     */
    val taskName: String
        get() = netTag
    /**
     * Written in checkVip's background step and read on the main thread only after that task has
     * finished.
     */
    private var manager = false
    private var roomTitle = ""
    private var roomCover = ""
    private lateinit var messageList: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var inputView: EditText
    private lateinit var sendButton: TextView

    fun isManager(): Boolean = manager

    override fun getLayoutId(): Int = R.layout.v2_activity_vip_text_room

    override fun initView(savedInstanceState: Bundle?) {
        titleView = findViewById(R.id.tv_topTitle)
        findViewById<View>(R.id.iv_topLeft).setOnClickListener { finish() }
        val fontButton = findViewById<ImageView>(R.id.iv_topRight)
        fontButton.visibility = View.VISIBLE
        fontButton.setImageResource(R.mipmap.font_large)
        fontButton.setOnClickListener { SetFontActivity.start(this, 1) }
        messageList = findViewById(R.id.rv)
        inputView = findViewById(R.id.et_input)
        sendButton = findViewById(R.id.btn_send)
    }

    override fun initData() {
        teacherId = intent.getLongExtra(teacherIdKey, 0)
        seeType = intent.getIntExtra("seeType", 0)
        subroomCode = intent.getStringExtra("date") ?: ""
        newWindow = intent.getBooleanExtra("newWindow", false)
        // The adapter is built here because loadData runs after initData and its results go
        // through it.
        adapter = MessageAdapter(dataList0)
        messageList.layoutManager = LinearLayoutManager(this)
        messageList.adapter = adapter
    }

    override fun loadData() {
        // A user who is not signed in is sent to the login screen instead.
        if (AccessGuard.CaptchaSigner.check(this)) {
            finish()
            return
        }
        checkVip()
    }

    override fun bindListeners() {
        sendButton.setOnClickListener { send() }
    }

    /**
     * The VIP gate: the room's messages load only for a user with the teacher's rights.
     */
    private fun checkVip() {
        // The wait dialog is dismissed in onResult on both outcomes.
        AppUtils.showPleaseWait(this)
        object : ApiTask<Boolean?>(taskName) {
            @Throws(ApiException::class)
            override fun doInBackground(): Boolean? {
                if (!StockCache.isVip(teacherId)) {
                    return false
                }
                val teacher: TeacherList.ListBean? = StockCache.getTeacher(teacherId)
                if (teacher?.info != null) {
                    teacherUid = teacher.info.uid
                    roomTitle = teacher.info.title ?: ""
                    roomCover = teacher.info.cover ?: ""
                    // The user manages the room only when they are the teacher: for example,
                    // AppConfig.userId 42 and info.uid 42.
                    manager = teacherUid == AppConfig.userId
                }
                // A teacher without a room leaves roomId at 0, which is still passed to every load
                // and send.
                roomId = teacher?.room?.id ?: 0
                return true
            }

            override fun onResult(result: Boolean?) {
                AppUtils.dismissProgress()
                if (result == true) {
                    titleView.text = roomTitle + "VIP直播间"
                    loadRoomMessages(subroomCode)
                } else {
                    // Closing the subscription offer closes the room as well, so a user without
                    // rights never sees its messages.
                    StockUtils.showNoVipDialog(this@V2VipTextRoomActivity, teacherId)
                            .setOnDismissListener { finish() }
                }
            }
        }.run()
    }

    fun reloadMessages(manager: Boolean) {
        loadRoomMessages(subroomCode)
    }

    /**
     * Loads one day's messages, oldest first. Today without messages falls back to the previous
     * trading day, which then stays the day shown.
     */
    fun loadRoomMessages(date: String) {
        object : ApiTask<List<RoomMessage>?>(taskName, false) {
            @Throws(ApiException::class)
            override fun doInBackground(): List<RoomMessage>? {
                // A null token is stored as "", so the next load asks for one again.
                if (TextUtils.isEmpty(messageToken)) {
                    messageToken = MessageApi2.getMessageToken(teacherId, AppConfig.token) ?: ""
                }
                var data = MessageApi2.loadNews(messageToken, roomId, true, teacherId, date)
                // Only a request for today ("") falls back: the fallback day is written to
                // subroomCode, so later reloads keep asking for it until send() resets it. An
                // explicit date with no messages just shows the empty notice.
                if ((data?.list == null || data.list.isEmpty()) && TextUtils.isEmpty(date)) {
                    subroomCode = StockUtils.getTradeDate(-1)
                    data = MessageApi2.loadNews(messageToken, roomId, true, teacherId, subroomCode)
                }
                val list = ArrayList<RoomMessage>(data?.list ?: emptyList())
                // Sorted by created_at as text, with ties broken by id: two messages with the same
                // time and ids 7 and 5 come out 5 then 7. A null created_at counts as "" and sorts
                // first.
                list.sortWith(compareBy({ it.created_at ?: "" }, { it.id }))
                return list
            }

            override fun onResult(result: List<RoomMessage>?) {
                // A null result leaves the list already shown as it is.
                if (result == null) {
                    return
                }
                dataList0.clear()
                dataList0.addAll(result)
                adapter.notifyDataSetChanged()
                if (dataList0.isEmpty()) {
                    ToastUtils.showText(this@V2VipTextRoomActivity, "暂无直播消息")
                } else {
                    // After sorting, the newest message is last, so the list opens at its end.
                    messageList.scrollToPosition(dataList0.size - 1)
                }
            }
        }.run()
    }

    /**
     * Text that starts with the private-message prefix of the chosen message goes to its author
     * alone; any other text goes to the VIP room (sub room 0), which the reload shows.
     */
    private fun send() {
        val content = inputView.text.toString()
        // Text of only spaces is not sent, but text that is sent keeps its spaces.
        if (TextUtils.isEmpty(content.trim())) {
            return
        }
        // The bounds check is needed because the list may have been reloaded since the long press.
        // The prefix must match exactly, two trailing spaces included; for username abc that is
        // "私聊: @abc  ". If the user edits it, the text goes to the room instead.
        if (operateIndex >= 0 && operateIndex < dataList0.size
                && content.startsWith("私聊: @" + dataList0[operateIndex].username + "  ")) {
            sendButton.isEnabled = false
            AppUtils.showPleaseWait(this)
            PersonalMessageTaskFactory(this)().run()
            return
        }
        object : ApiTask<RoomMessage?>(taskName) {
            @Throws(ApiException::class)
            override fun doInBackground(): RoomMessage? {
                return MessageApi2.addSubroomMessage(messageToken, roomId, content, teacherId, 0, 0)
            }

            override fun onResult(result: RoomMessage?) {
                if (result != null) {
                    // The input is cleared only on success, so the text of a failed send stays for
                    // another try.
                    inputView.setText("")
                    // the message is today's, so the room goes back to today to show it
                    subroomCode = ""
                    reloadMessages(isManager())
                }
            }
        }.run()
    }

    /**
     * The actions on a long-pressed message: private message for everyone; push, mute and delete
     * for the teacher.
     */
    private fun showOperateDialog(position: Int) {
        // operateIndex keeps this position after the sheet closes, and send() reads it for the
        // private-message check.
        operateIndex = position
        val dialog = BottomSheetDialog(this)
        val view = View.inflate(this, R.layout.v2_dialog_message_operate, null)
        dialog.setContentView(view)
        // Push, mute and delete are hidden from everyone but the teacher; private message and
        // cancel stay visible.
        val managerOnly = if (manager) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_operate_push).visibility = managerOnly
        view.findViewById<View>(R.id.tv_operate_forbid).visibility = managerOnly
        view.findViewById<View>(R.id.tv_operate_delete).visibility = managerOnly
        view.findViewById<View>(R.id.tv_operate_personal).setOnClickListener {
            dialog.dismiss()
            // This writes exactly the prefix that send() looks for, with the cursor placed after
            // it.
            inputView.setText("私聊: @" + dataList0[position].username + "  ")
            inputView.setSelection(inputView.text.length)
        }
        view.findViewById<View>(R.id.tv_operate_push).setOnClickListener {
            dialog.dismiss()
            PushMessageTaskFactory(this)().run()
        }
        view.findViewById<View>(R.id.tv_operate_forbid).setOnClickListener {
            dialog.dismiss()
            ForbidTaskFactory(this)().run()
        }
        view.findViewById<View>(R.id.tv_operate_delete).setOnClickListener {
            dialog.dismiss()
            AppUtils.showPleaseWait(this)
            DeleteTaskFactory(this)().run()
        }
        view.findViewById<View>(R.id.tv_operate_cancel).setOnClickListener(DialogDismissClickListener(dialog))
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventHome) {
        // 12: the text size changed, so every row is bound again.
        if (event.action == 12) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // The event is posted before super.onDestroy unregisters this screen from EventBus; this
        // screen's own onEvent ignores action 9.
        if (newWindow) {
            EventBus.getDefault().post(EventHome(9, BackRoomObject(1, teacherId, seeType)))
        }
        super.onDestroy()
    }

    inner class MessageAdapter(data: List<RoomMessage>) : BaseRecyclerViewAdapter<RoomMessage>(data) {

        override fun getLayoutID(i: Int): Int = R.layout.item_vip_text_room

        override fun fillData(holder: BaseViewHolder, position: Int, message: RoomMessage, viewType: Int) {
            // A message counts as the teacher's only when its uid equals teacherUid.
            val fromTeacher = message.uid == teacherUid
            val forbidCount = forbidCountMap.get(message.uid)
            val author = if (fromTeacher) roomTitle else StockUtils.extractContractCode(message.username)
            // A user in forbidCountMap gets their count after the name: for example, abc with 3
            // shows as "abc（禁言3）".
            holder.setText(R.id.tv_author, if (forbidCount != null) "$author（禁言$forbidCount）" else author)
                    .setText(R.id.tv_time, StockUtils.formatTradeTime(message.created_at))
            val avatar = holder.findViewById<ImageView>(R.id.sdv)
            if (fromTeacher) {
                ImageUtils.loadImageStyled(roomCover, avatar, true)
            } else {
                // Rows are recycled, so a user's row clears the avatar; otherwise it could keep a
                // teacher's cover from an earlier binding.
                avatar.setImageDrawable(null)
            }
            holder.findViewById<ImageView>(R.id.ivV).visibility = if (fromTeacher) View.VISIBLE else View.GONE
            val content = holder.findViewById<TextView>(R.id.tv_content)
            StockUtils.setFontScaleSize(content, 16f, false, false)
            StockUtils.setMessageText(this@V2VipTextRoomActivity, message, content, fromTeacher, false)
            holder.findViewById<View>(R.id.clReply).visibility = View.GONE
            val images = arrayOf(holder.findViewById<ImageView>(R.id.iv0), holder.findViewById<ImageView>(R.id.iv1),
                    holder.findViewById<ImageView>(R.id.iv2), holder.findViewById<ImageView>(R.id.iv3))
            // image_urls holds comma-separated URLs and at most four are shown. For "a,b,c,d,e", a
            // to d are shown and e is not, but the whole array goes to ImageActivity with the
            // index of the tapped image.
            val urls = if (TextUtils.isEmpty(message.image_urls)) emptyArray() else message.image_urls.split(",").toTypedArray()
            for (i in images.indices) {
                val imageView = images[i]
                if (i < urls.size) {
                    ImageUtils.loadImage(urls[i], imageView)
                    imageView.visibility = View.VISIBLE
                    imageView.setOnClickListener {
                        val intent = Intent(this@V2VipTextRoomActivity, ImageActivity::class.java)
                        intent.putExtra("urls", urls)
                        intent.putExtra("index", i)
                        startActivity(intent)
                    }
                    imageView.setOnLongClickListener(SaveImageLongClickListener(ImageActionHandler(this@V2VipTextRoomActivity), urls, i))
                } else {
                    // A hidden slot keeps the listeners from an earlier binding, but it cannot be
                    // tapped while it is gone.
                    imageView.visibility = View.GONE
                }
            }
            holder.itemView.setOnLongClickListener {
                // The position is read at the time of the press rather than captured at binding,
                // since rows can shift after a reload.
                showOperateDialog(holder.adapterPosition)
                true
            }
        }
    }
}
