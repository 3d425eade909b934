/*
 * Lets the user edit their watchlist stocks and stock groups on two switchable tabs. netMyStock
 * fills myStockObjList from the cached stocks of AppConfig.currentGroupId. netGroup, run on every
 * resume, fills groupList from the server when a token exists and from StockCache otherwise.
 * Reordering, pinning to the top, deleting and moving all change these shared lists in memory
 * first. They are then written to StockCache and, when logged in, to MyStockRepository. Stock
 * changes are announced with EventOwn(1) on EventBus and group order changes with EventOwn(0).
 * saveNetRunnable and saveStockRunnable exist only after initNet has run, and every handler that
 * calls them with !! relies on that.
 */
package com.syvenex.jrwx.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.MyStockRepository
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.adapter.BaseRecyclerViewAdapter
import com.syvenex.jrwx.adapter.BaseViewHolder
import com.syvenex.jrwx.model.EventOwn
import com.syvenex.jrwx.model.GroupInfo
import com.syvenex.jrwx.model.GroupListObject
import com.syvenex.jrwx.model.StockActionObject
import com.syvenex.jrwx.model.StockInfo
import com.syvenex.jrwx.net.util.HttpHelper
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.util.SharedPreferencesHelper
import com.syvenex.jrwx.util.StockCodeUtil
import com.syvenex.jrwx.view.callback.MyItemTouchCallBack
import app.quota.AppConfig
import common.IndexLoopAdapter
import kotlinx.android.synthetic.main.activity_edit_stock.*
import org.greenrobot.eventbus.EventBus
import app.cache.StockCache
import java.util.Collections

//编辑自选股
class EditStockActivity : BaseActivity() {
    /**
     * Created in initNet; it writes the current groupList order to StockCache and never calls the
     * server.
     */
    private var saveNetRunnable: ApiTask<StockActionObject.DataEntity>?=null
    /**
     * Created in initNet; it renumbers each stock's hot rank in list order, saves the stocks to
     * the cache and, when logged in, sends the new order to the server.
     */
    private var saveStockRunnable: ApiTask<StockActionObject.DataEntity>?=null
    /**
     * Adapter of the move dialog; netGroup checks it together with dialog to decide whether the
     * open dialog's group list must be rebuilt.
     */
    private var listadpter: ChangeGroupAdapter?=null
    private var groupListview: RecyclerView?=null
    /**
     * Dialog built by showGroupList; netGroup uses its isShowing state to refresh the target
     * groups while it is open.
     */
    private var dialog: AlertDialog?=null

    /**
     * Stocks of the current group in display order; stockAdapter is bound to this same list, so
     * changes here only need a notify.
     */
    val myStockObjList = ArrayList<StockInfo>()
    val stockAdapter = StockAdapter(myStockObjList)
    /**
     * groupAdapter wraps this same ArrayList, so clearing and refilling it in netGroup changes
     * what the group tab shows.
     */
    val groupList = ArrayList<GroupListObject.MyDataEntity>() //分组列表
    val groupAdapter = GroupAdapter(groupList)
    /**
     * Move targets: every group except the current one, each with its own checked flag.
     * ChangeGroupAdapter holds this same list object.
     */
    private var gourpNameList =ArrayList<GroupInfo>()


    /**
     * Shared-preferences store named "sp_user"; under "group_version" it keeps the group version
     * sent to getGroups and updated after a refresh or a group delete.
     */
    private val spHelper: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper(this, "sp_user")
    }

    //选择分组后移动选中的股票
    private fun showGroupList() {
        // A new list is made here, so each dialog starts with every target unchecked. The adapter
        // created below is bound to this new object, which netGroup later clears and refills in
        // place.
        gourpNameList= ArrayList<GroupInfo>()
        groupList.forEach {
            if(it.id!=AppConfig.currentGroupId)
            gourpNameList.add(GroupInfo(it.id, it.title,false))
        }

        dialog = AlertDialog.Builder(this).create()
        var contentView =
            LayoutInflater.from(this).inflate(R.layout.dialog_stock_edit_group, null)
        contentView.findViewById<TextView>(R.id.tv_add_group).setOnClickListener {
            var intent = Intent(this, NewGroupActivity::class.java)
            startActivity(intent)
        }
        contentView.findViewById<TextView>(R.id.tv_dialog_group_cancle).setOnClickListener {
            dialog?.dismiss()
        }
        // Confirm does nothing unless at least one target group is checked; several targets may be
        // checked at once.
        contentView.findViewById<TextView>(R.id.tv_dialog_group_ok).setOnClickListener {
            //移动分组
            val item = gourpNameList.find { it.checked }
            if(item!=null) {
                object :ApiTask<ArrayList<StockInfo>>(false){
                    override fun doInBackground(): ArrayList<StockInfo>? {
                        val codeListStr = ArrayList<String>()
                        val list= ArrayList<StockInfo>()
                        // Comma-joined codes with a trailing comma, e.g. checked A and B give
                        // "A,B,"; the same string is sent to every add and to the delete.
                        val codes=StringBuilder()
                        myStockObjList.filter { it.checked }.forEach {
                            codes.append(it.code).append(",")
                            codeListStr.add(it.code)
                            list.add(it)
                        }

                        var addFailed = false
                        // Each checked target group gets its own "add" call. On success the moved
                        // stocks are added to that group in the local cache, with codes
                        // lower-cased.
                        gourpNameList.filter { it.checked }.forEach break2@{ i->
                            val obj = MyStockRepository.updateStocks(AppConfig.token, i.id, "add", codes.toString(), IndexLoopAdapter())
                            if(obj!=null){
                                list.forEach break1@{
                                    StockCache.addStockToGroup(it.name, it.code.toLowerCase(), i.id)
                                }
                            } else {
                                addFailed = true
                            }

                        }

                        // The delete from the current group runs once, after all the adds, and
                        // only when every add returned a result. Local removal follows only when
                        // this server call returns a result.
                        if (addFailed) return null
                        val obj2 = MyStockRepository.updateStocks(AppConfig.token, AppConfig.currentGroupId, "del", codes.toString(), null)
                        if(obj2!=null) {
                            list.forEach break2@{
                                StockCache.removeStockFromGroup(it.code.toLowerCase(), AppConfig.currentGroupId)
                            }
                        }
                        // Returns every checked stock only when the delete returned a result, so
                        // onSuccess drops them from the visible list only then.
                        return if (obj2 != null) list else null
                    }

                    override fun onSuccess(result: ArrayList<StockInfo>?) {
                        // A null or empty result leaves the visible list unchanged, but the dialog
                        // below is dismissed either way.
                        if(result!=null&&result.isNotEmpty()){
                            result.forEach {
                                myStockObjList.remove(it)
                            }
                            stockAdapter.notifyDataSetChanged()
                            ToastUtils.show("移动完成")
                        }
                        dialog?.dismiss()
                    }

                }.run()

            }
        }
        groupListview = contentView.findViewById(R.id.rclv_group_list)
        var title=contentView.findViewById<TextView>(R.id.tv_edit_group_title)
        title.setText("移动")
        listadpter= ChangeGroupAdapter(gourpNameList)
        groupListview?.layoutManager = LinearLayoutManager(this)
        groupListview?.adapter = listadpter
        dialog?.setView(contentView)
        dialog?.show()

    }

    /**
     * Row adapter for the move dialog. A tap toggles the row's checked flag on the bean, on the
     * entry at that position in gourpNameList, and on the check box, so no rebind is needed.
     */
    inner class ChangeGroupAdapter(var list: ArrayList<GroupInfo>) : BaseRecyclerViewAdapter<GroupInfo>(list) {
        override fun fillData(holder: BaseViewHolder, position: Int, bean: GroupInfo, itemViewType: Int) {
            val cb = holder.getView(R.id.cb) as CheckBox
            cb.isChecked=bean.checked
            val tvHas = holder.getView(R.id.tv_has) as TextView
            tvHas.visibility = View.GONE
            val tvName = holder.getView(R.id.tv_name) as TextView
            tvName.text = bean.title
            tvHas.visibility = View.GONE
            // The listener captures position from bind time, so gourpNameList[position] is only
            // right as long as the list has not been rebuilt under a bound row.
            holder.itemView.setOnClickListener {
                    if(bean.checked){
                        gourpNameList[position].checked=false
                        bean.checked=false
                        cb.isChecked=false
                    }else{
                        gourpNameList[position].checked=true
                        bean.checked=true
                        cb.isChecked=true
                    }

            }
        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_own_stock_group_change
        }
    }


    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Both lists support vertical dragging only, with swipe flags of 0. A drag starts from a long
     * press on a row's ivMove icon, which is why each adapter stores its ItemTouchHelper.
     */
    override fun initData() {
        rvStock?.layoutManager = LinearLayoutManager(this)
        rvStock?.adapter = stockAdapter
        val h1 = ItemTouchHelper(MyItemTouchCallBack(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0, stockAdapter,false))
        h1.attachToRecyclerView(rvStock)
        stockAdapter.itemTouchHelper = h1

        rvGroup?.layoutManager = LinearLayoutManager(this)
        rvGroup?.adapter = groupAdapter
        val h2 = ItemTouchHelper(MyItemTouchCallBack(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0, groupAdapter,false))
        h2.attachToRecyclerView(rvGroup)
        groupAdapter.itemTouchHelper = h2

        // Cached stocks are loaded once here, while groups reload in onResume so that groups
        // created or renamed in NewGroupActivity appear on return.
        netMyStock.run()
    }

    override fun onResume() {
        super.onResume()
        // Runs again on every return to this screen, including after the dialog's "add group"
        // link. If the move dialog is open, its targets are rebuilt unchecked.
        netGroup.run()
    }

    override fun initEvent() {
        tvNewGroup.setOnClickListener {
            var intent = Intent(this, NewGroupActivity::class.java)
            startActivity(intent)
        }
        ivClose.setOnClickListener { finish() }
        // Done saves the current order before closing: stocks get hot ranks 1, 2, 3 in list order,
        // e.g. [C, A, B] gives C=1, A=2, B=3 and codes "C,A,B,".
        tvDone.setOnClickListener {
            val codeS = StringBuilder()
            var pos = 1
            myStockObjList.forEach {
                codeS.append(it.code).append(",")
                it.hot = pos
                pos++
            }

            object : ApiTask<StockActionObject.DataEntity>(getNetTag()) {
                override fun doInBackground(): StockActionObject.DataEntity? {
                    // Group order and stock order are written to the cache before any server call,
                    // so the local order is kept even if the sort request fails.
                    StockCache.replaceGroups(groupList,null)
                    StockCache.saveStocks(myStockObjList,AppConfig.currentGroupId)

                    // The server sort is skipped when logged out or when the list is empty.
                    if (!TextUtils.isEmpty(AppConfig.token) && myStockObjList.size > 0)
                        return MyStockRepository.sortStocks(AppConfig.token, AppConfig.currentGroupId, codeS.toString(), null)
                    return null
                }

                override fun onSuccess(result: StockActionObject.DataEntity?) {
                    // Without a token the screen always closes. With a token it closes when the
                    // server returned a result or there was nothing to sort.
                    if (TextUtils.isEmpty(AppConfig.token) || myStockObjList.size == 0) {
                        finish()
                    } else {
                        if (result != null) {
                            finish()
                        }
                    }
                }
            }.run()
        }
        // Shows the stock tab; tapping it while already visible does nothing.
        tvStock.setOnClickListener {
            if (clStock.visibility == View.GONE) {
                clGroup.visibility = View.GONE
                clStock.visibility = View.VISIBLE
                tvStock.setTextColor(resources.getColor(R.color.blue_common))
                tvGroup.setTextColor(resources.getColor(R.color.lt_text_gray))
                vLineStock.visibility = View.VISIBLE
                vLineGroup.visibility = View.GONE
                tvTitleDel.visibility = View.GONE
            }
        }
        // Shows the group tab and the delete title, even when it is already visible.
        tvGroup.setOnClickListener {
            clGroup.visibility = View.VISIBLE
            clStock.visibility = View.GONE
            tvGroup.setTextColor(resources.getColor(R.color.blue_common))
            tvStock.setTextColor(resources.getColor(R.color.lt_text_gray))
            vLineStock.visibility = View.GONE
            vLineGroup.visibility = View.VISIBLE
            tvTitleDel.visibility = View.VISIBLE
        }
        // Acts only when at least one stock is checked, and asks for confirmation first.
        tvDel.setOnClickListener {
            val item = myStockObjList.find { it.checked }
            if(item!=null) {
                AlertDialog.Builder(this).setMessage("确定删除选中股票？").
                    setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { dialog, which ->
                        if (TextUtils.isEmpty(AppConfig.token)) {
                            // Logged out: the checked stocks are removed from the cache and the
                            // list right away, with no server call.
                            val codeListStr = ArrayList<String>()
                            val list=ArrayList<StockInfo>()
                            myStockObjList.filter { it.checked }.forEach {
                                codeListStr.add(it.code)
                                list.add(it)
                            }
                            StockCache.delete(codeListStr,AppConfig.currentGroupId)
                            list.forEach {
                                myStockObjList.remove(it)
                            }
                            EventBus.getDefault().post(EventOwn(1))
                            ToastUtils.show(MyApplication.appContext, "删除成功")
                            stockAdapter?.notifyDataSetChanged()
                        } else {
                            // Logged in: a loading indicator stays up until onSuccess hides it,
                            // and the checked stocks are gathered in the background step.
                            HttpHelper.showLoading(this, "请稍后...")
                            object : ApiTask<Boolean>() {
                                // Kept as a task field so onSuccess can remove the same stock
                                // objects that doInBackground sent to the server.
                                private val list=ArrayList<StockInfo>()
                                override fun doInBackground(): Boolean? {
                                    val codeListStr = ArrayList<String>()
                                    val codes=StringBuilder()
                                    myStockObjList.filter { it.checked }.forEach {
                                        codes.append(it.code).append(",")
                                        codeListStr.add(it.code)
                                        list.add(it)
                                    }
                                    val obj = MyStockRepository.updateStocks(AppConfig.token, AppConfig.currentGroupId, "del", codes.toString(), null)
                                    if(obj!=null) {
                                        // The group version returned by the server is stored
                                        // before the cached stocks are deleted; on a null response
                                        // the cache is left untouched and false is returned.
                                        StockCache.updateGroupVersion(AppConfig.currentGroupId, obj.version)
                                        StockCache.delete(codeListStr,AppConfig.currentGroupId)
                                        return true
                                    }
                                    return false
                                }

                                override fun onSuccess(result: Boolean?) {
                                    HttpHelper.hideLoading()
                                    // Only a true result removes the stocks from screen; on false
                                    // the loading is hidden and the list stays as it was.
                                    if(result==true){
                                        list.forEach {
                                            myStockObjList.remove(it)
                                        }
                                        EventBus.getDefault().post(EventOwn(1))
                                        ToastUtils.show(MyApplication.appContext, "删除成功")
                                        stockAdapter?.notifyDataSetChanged()
                                        changeCheckCount()
                                    }
                                }
                            }.run()
                        }
                    }).setNegativeButton(R.string.cancel, null).show()
            }
        }

        // Moving between groups needs a login, so without a token the user is sent to
        // LoginActivity. With a token the dialog opens only if some stock is checked.
        tvMove.setOnClickListener {
            if (TextUtils.isEmpty(AppConfig.token)) {
                ToastUtils.show(MyApplication.appContext, "请登录")
                startActivity(Intent(this, LoginActivity::class.java))
                return@setOnClickListener
            }
            val item = myStockObjList.find { it.checked }
            if(item!=null) {
                showGroupList()
            }
        }

        // Select-all toggle: if every stock is checked, all are unchecked; otherwise all are
        // checked. For example, 2 of 3 checked makes all 3 checked.
        tvAll.setOnClickListener {
            val allCheck=myStockObjList.all { it.checked }
            myStockObjList.forEach {
                it.checked=!allCheck
            }
            stockAdapter.notifyDataSetChanged()
            changeCheckCount()
        }
    }

    /**
     * Reads only the cache for the current group. onSuccess appends without clearing, so callers
     * that reload clear myStockObjList first, as the group delete does.
     */
    private val netMyStock :ApiTask<List<StockInfo>> by lazy {
        object : ApiTask<List<StockInfo>>(getNetTag()) {
            override fun doInBackground(): List<StockInfo>? {
                return StockCache.getCachedStocks(AppConfig.currentGroupId)
            }

            override fun onSuccess(result: List<StockInfo>?) {
                if (result != null) {
                    myStockObjList.addAll(result)
                    stockAdapter.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * With a token it asks the server for groups, passing the stored version. Server data is used
     * and cached only when refresh is 1; otherwise, or with no token, the cached groups are used.
     */
    private val netGroup: ApiTask<List<GroupListObject.MyDataEntity>> by lazy {
        object : ApiTask<List<GroupListObject.MyDataEntity>>(getNetTag()) {
            override fun doInBackground(): List<GroupListObject.MyDataEntity>? {
                var result: List<GroupListObject.MyDataEntity>? = null
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    var version = spHelper.get("group_version")
                    val all = MyStockRepository.getGroups(AppConfig.token, version)
                    if (all != null) {
                        if (all.refresh == 1) {
                            // The new version is stored so that the next call can pass it to
                            // getGroups.
                            spHelper.put("group_version", all.version)
                            result = all.data
                            if (result != null && result!!.size > 0) {
                                StockCache.saveGroups(result, null)
                            }
                        }
                    }
                }
                // A refresh of 0, a failed request, an empty server list or a missing token all
                // end up reading the cached groups.
                if(result==null||result!!.size==0){ //没登录或没取到
                    return StockCache.getGroups()
                }
                return result
            }

            override fun onSuccess(result: List<GroupListObject.MyDataEntity>?) {
                val gropuInfoList = ArrayList<GroupListObject.MyDataEntity>()
                // With no groups at all, one group with id 0 and title "自选" is shown, the same
                // default used when the current group is deleted.
                if (result == null || result.size == 0) {
                    val entity = GroupListObject.MyDataEntity()
                    entity.id=0
                    entity.title="自选"
                    gropuInfoList.add(entity)

                } else {
                    gropuInfoList.addAll(result)
                }

                if (gropuInfoList.size > 0) {
                    // Updates AppConfig.currentGroupName to the matching group's title; if no id
                    // matches, the old name is kept.
                    for (groupInfo in gropuInfoList) {
                        if (groupInfo.id == AppConfig.currentGroupId) {
                            AppConfig.currentGroupName = groupInfo.title
                        }
                    }
                    groupList.clear()
                    groupList.addAll(gropuInfoList)
                    groupAdapter.notifyDataSetChanged()

                    // While the move dialog is open, its targets are rebuilt in place from the new
                    // groupList, still leaving out the current group, and every check is cleared.
                    if(dialog!=null&&dialog!!.isShowing&&listadpter!=null){
                        gourpNameList.clear()
                        groupList.forEach {
                            if(it.id!=AppConfig.currentGroupId) {
                                gourpNameList.add(GroupInfo(it.id, it.title, false))
                            }
                        }
                        listadpter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Stock list adapter. It also handles drag callbacks from MyItemTouchCallBack, and both a
     * finished drag and a pin to the top save through saveStockRunnable.
     */
    inner class StockAdapter(var list: ArrayList<StockInfo>) : BaseRecyclerViewAdapter<StockInfo>(list),MyItemTouchCallBack.ItemDragSwipe {
        var itemTouchHelper: ItemTouchHelper? = null
        override fun fillData(holder: BaseViewHolder, position: Int, bean: StockInfo, itemViewType: Int) {
            holder.setText(R.id.tv_name, bean.name)
                .setText(R.id.tv_code, StockCodeUtil.formatCode(bean.code))
            val cb = holder.getView(R.id.cb) as CheckBox
            cb.isChecked=bean.checked
            // Toggling a row updates the bean and the check box directly, then changeCheckCount
            // refreshes the select-all icon and the delete and move buttons.
            holder.setOnClickListener(R.id.ll_stock, View.OnClickListener {
                if(bean.checked){
                    bean.checked=false
                    cb.isChecked=false
                    changeCheckCount()
                }else{
                    bean.checked=true
                    cb.isChecked=true
                    changeCheckCount()
                }
            })

            holder.getView(R.id.ivMove).setOnLongClickListener {
                itemTouchHelper?.startDrag(holder)
                true
            }

            // Pin to top: the stock is moved to index 0, then saved. For example, topping C in [A,
            // B, C] gives [C, A, B], with hot ranks C=1, A=2, B=3.
            holder.setOnClickListener(R.id.ivTop, View.OnClickListener {
                list.remove(bean)
                list.add(0,bean)
                notifyDataSetChanged()
                ToastUtils.show(applicationContext, bean.name + "已置顶")
                HttpHelper.showLoading(this@EditStockActivity)
                saveStockRunnable!!.run()
            })
        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_edit_stock
        }

        /**
         * Negative targets are clamped to 0, and the two items are swapped in the backing list.
         * Repeated swaps during a drag walk an item step by step to where it is dropped.
         */
        override fun onMove(srcPosition: Int, targetPosition: Int) {
            var targetPosition = targetPosition
            if (targetPosition < 0) {
                targetPosition = 0
            }
            Collections.swap(list, srcPosition, targetPosition)
            notifyItemMoved(srcPosition, targetPosition)
        }

        override fun onSwiped(position: Int) {
            // 删除数据
            list.removeAt(position)
            notifyItemRemoved(position)
        }

        /**
         * Saves only once the drag has ended, not on every single step of onMove.
         */
        override fun onMoveEnd(sourcePosition: Int, targetPosition: Int){
            HttpHelper.showLoading(this@EditStockActivity)
            saveStockRunnable!!.run()
        }
    }

    /**
     * Group list adapter. It shares groupList, and ordering changes go only to the cache through
     * saveNetRunnable; no server call is made for them.
     */
    inner class GroupAdapter(var list: ArrayList<GroupListObject.MyDataEntity>) : BaseRecyclerViewAdapter<GroupListObject.MyDataEntity>(list),MyItemTouchCallBack.ItemDragSwipe {
        var itemTouchHelper: ItemTouchHelper? = null
        override fun fillData(holder: BaseViewHolder, position: Int, bean: GroupListObject.MyDataEntity, itemViewType: Int) {
            holder.setText(R.id.tv_name, bean.title)
            // Pin to top moves the group to index 0, and saveNetRunnable then stores that order in
            // the cache.
            holder.setOnClickListener(R.id.ivTop, View.OnClickListener {
                list.remove(bean)
                list.add(0,bean)
                notifyDataSetChanged()
                ToastUtils.show(applicationContext, bean.title + "已置顶")
                HttpHelper.showLoading(this@EditStockActivity)
                saveNetRunnable!!.run()
            })
            // The group with id 0 is the default group, so its edit and delete icons are hidden.
            if(bean.id==0L){
                holder.setVisibility(R.id.ivEdit,View.GONE)
                holder.setVisibility(R.id.ivDel,View.GONE)
            }else{
                holder.setVisibility(R.id.ivEdit,View.VISIBLE)
                holder.setVisibility(R.id.ivDel,View.VISIBLE)
            }
            holder.setOnClickListener(R.id.ivDel, View.OnClickListener {
                AlertDialog.Builder(this@EditStockActivity, R.style.DialogFitWidth).
                    setTitle("提示").setMessage("是否删除" + bean.title + "？").
                    setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { dialog, which ->
                        object : ApiTask<StockActionObject.DataEntity>(getNetTag()) {
                            override fun doInBackground(): StockActionObject.DataEntity? {
                                // On success the stored group version is updated, and both the
                                // group and its stocks are removed from the cache. A null response
                                // leaves the local state as it was.
                                val obj = MyStockRepository.deleteGroup(AppConfig.token, bean.id)
                                if(obj!=null) {
                                    spHelper.put("group_version", obj.version)
                                    StockCache.deleteGroup(bean.id)
                                    StockCache.removeGroupStocks(bean.id)
                                }
                                return obj
                            }

                            override fun onSuccess(result: StockActionObject.DataEntity?) {
                                if (result != null) {
                                    // If the deleted group was the current one, the screen
                                    // switches to group 0 "自选" and reloads its cached stocks from
                                    // a cleared list.
                                    if (AppConfig.currentGroupId == bean.id) {
                                        AppConfig.currentGroupId = 0L
                                        AppConfig.currentGroupName = "自选"
                                        myStockObjList.clear()
                                        stockAdapter.notifyDataSetChanged()
                                        netMyStock.run()
                                    }
                                    ToastUtils.show(applicationContext, "删除成功")
                                    groupList.remove(bean)
                                    list.remove(bean)
                                    saveNetRunnable!!.run()
                                    notifyDataSetChanged()
                                }
                            }

                            // When the error carries the code "40407" and the message "分组不存在", the
                            // group is removed locally exactly as if the delete had succeeded.
                            override fun onError(result: String?, success: String?) {
                                super.onError(result, success)
                                if(result?.contains("40407")==true&&success?.contains("分组不存在")==true){
                                    StockCache.deleteGroup(bean.id)
                                    StockCache.removeGroupStocks(bean.id)
                                    groupList.remove(bean)
                                    list.remove(bean)
                                    saveNetRunnable!!.run()
                                    notifyDataSetChanged()
                                }
                            }
                        }.run()
                    }).setNegativeButton(R.string.cancel, null).show()
            })
            holder.getView(R.id.ivMove).setOnLongClickListener {
                itemTouchHelper?.startDrag(holder)
                true
            }
            // Opens NewGroupActivity with the group's name and id as extras; the updated title
            // shows up through netGroup on resume.
            holder.setOnClickListener(R.id.ivEdit, View.OnClickListener {
                var intent = Intent(this@EditStockActivity, NewGroupActivity::class.java)
                intent.putExtra("name", bean.title)
                intent.putExtra("id", bean.id)
                startActivity(intent)
            })
        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_edit_group
        }

        /**
         * Same clamp and swap as in StockAdapter; on a drop, onMoveEnd stores the new group order.
         */
        override fun onMove(srcPosition: Int, target: Int) {
            var targetPosition = target
            if (targetPosition < 0) {
                targetPosition = 0
            }
            Collections.swap(list, srcPosition, targetPosition)
            notifyItemMoved(srcPosition, targetPosition)
        }

        override fun onSwiped(position: Int) {
            // 删除数据
            list.removeAt(position)
            notifyItemRemoved(position)
        }

        override fun onMoveEnd(sourcePosition: Int, targetPosition: Int) {
            HttpHelper.showLoading(this@EditStockActivity)
            saveNetRunnable!!.run()
        }
    }

    /**
     * Both save tasks are created here; every save path after this point depends on this having
     * run.
     */
    override fun initNet() {
        super.initNet()
        // Always returns null, so onSuccess does no result check. It hides the loading shown by
        // the caller and posts EventOwn(0).
        saveNetRunnable = object : ApiTask<StockActionObject.DataEntity>(getNetTag()) {
            override fun doInBackground(): StockActionObject.DataEntity? {
                StockCache.replaceGroups(groupList,null)
                return null
            }

            override fun onSuccess(result: StockActionObject.DataEntity?) {
                HttpHelper.hideLoading()
                EventBus.getDefault().post(EventOwn(0))
            }
        }

        saveStockRunnable = object : ApiTask<StockActionObject.DataEntity>(getNetTag()) {
            override fun doInBackground(): StockActionObject.DataEntity? {
                val codeS = StringBuilder()
                var pos = 1
                // Hot ranks start at 1 and follow list order, so after a drag or pin the cached
                // order matches the screen.
                myStockObjList.forEach {
                    codeS.append(it.code).append(",")
                    it.hot = pos
                    pos++
                }
                StockCache.saveStocks(myStockObjList,AppConfig.currentGroupId)

                // Like Done, it skips the server when logged out or when the list is empty. The
                // cache is still saved.
                if (!TextUtils.isEmpty(AppConfig.token) && myStockObjList.size > 0)
                    return MyStockRepository.sortStocks(AppConfig.token, AppConfig.currentGroupId, codeS.toString(), null)
                return null
            }

            // Hides the loading shown by the caller and posts EventOwn(1) whether or not the
            // server call returned a result.
            override fun onSuccess(result: StockActionObject.DataEntity?) {
                HttpHelper.hideLoading()
                EventBus.getDefault().post(EventOwn(1))
            }
        }
    }

    /**
     * Syncs the toolbar with the check states. The select-all icon is "checked" only when every
     * stock is checked, and delete and move are active only when at least one stock is checked.
     */
    private fun changeCheckCount(){
        // With an empty list the icon and buttons are left as they were, because all() would be
        // true on an empty list and would show the checked icon.
        if(myStockObjList.size==0){
            return
        }
        val listCheck=myStockObjList.all{it.checked}
        var icon:Drawable
        if(listCheck){
            icon=resources.getDrawable(R.mipmap.cb_checked)
        }else{
            icon=resources.getDrawable(R.mipmap.cb_normal)
        }
        // setCompoundDrawables does not size the drawable, so its bounds are set from its own
        // minimum size.
        icon.setBounds(0,0,icon.minimumWidth,icon.minimumHeight)
        tvAll?.setCompoundDrawables(icon,null,null,null)

        // When nothing is checked, delete and move are set to non-clickable at half opacity; any
        // check makes them clickable at full opacity again.
        val anyCheck=myStockObjList.any { it.checked }
        if(anyCheck){
            tvDel.isClickable=true
            tvMove.isClickable=true
            tvDel.alpha=1.0f
            tvMove.alpha=1.0f
        }else{
            tvDel.isClickable=false
            tvMove.isClickable=false
            tvDel.alpha=0.5f
            tvMove.alpha=0.5f
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_edit_stock
    }
}
