/*
 * Lets the user edit one stock group, the order of the groups, and the order of the quote columns,
 * each in its own panel chosen by three tab labels. Stocks and groups live in lists owned by the
 * activity and shared with their adapters; these lists are changed in place and then notified.
 * Drags reorder a list, and when a drag ends the order is written to StockCache and, for stocks
 * while logged in, sent through MyStockApi. Checked stocks can be deleted or moved: a move first
 * reloads the group list, then opens a dialog of target groups. Background work runs in ApiTask
 * objects whose onResult updates the lists and posts EventOwn(0) after group changes or
 * EventOwn(1) after stock changes; saveStockTask and clearGroupTask must be built by initNet
 * before any drag ends or top button is pressed.
 */
package com.syvenex.jrwx.activity.market

import com.syvenex.jrwx.activity.cm.LoginActivity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.MyStockApi
import com.syvenex.jrwx.util.SharedPreferencesHelper
import app.common.StockUtils
import app.cache.StockCache
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AppConfig
import app.quota.NetRequestSender
import app.util.AppUtils
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.model.EventOwn
import com.syvenex.jrwx.model.GroupInfo
import com.syvenex.jrwx.model.GroupListObject
import com.syvenex.jrwx.model.StockActionObject
import com.syvenex.jrwx.model.StockInfo
import app.callback.ItemTouchCallBack
import app.callback.ItemTouchCallBack.ItemDragSwipe
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class EditStockActivity : BaseActivity() {
    /**
     * Writes the current order of groupList to StockCache and then posts EventOwn(0). It is built
     * in initNet and run after every group drag, group top press and group delete.
     */
    private var clearGroupTask: ApiTask<StockActionObject.DataEntity?>? = null

    /**
     * Re-ranks and saves the stocks of groupId. It is built in initNet and run after a stock drag
     * ends or a stock is moved to the top.
     */
    private var saveStockTask: ApiTask<StockActionObject.DataEntity?>? = null
    /**
     * Adapter of the move dialog. It is non-null once showGroupList has run, and both group reload
     * paths check it before rebuilding the dialog list.
     */
    private var changeGroupAdapter: ChangeGroupAdapter?=null
    private var groupListView: RecyclerView? = null
    private var groupDialog: AlertDialog? = null
    /**
     * Stocks of the current group shown in rvStock. StockAdapter keeps this same instance as its
     * list, so every change here is made in place (clear, addAll, remove) and followed by a notify
     * call.
     */
    val myStockObjList = ArrayList<StockInfo>()
    val stockAdapter: StockAdapter = StockAdapter(myStockObjList)
    /**
     * Groups shown in rvGroup, shared by reference with GroupAdapter. A row removed or reordered
     * by the adapter is therefore what clearGroupTask later passes to StockCache.replaceGroups.
     */
    val groupList = ArrayList<GroupListObject.MyDataEntity>()
    val groupAdapter: GroupAdapter = GroupAdapter(groupList)
    /**
     * Holds "group_version". It is sent with each getGroupList call and replaced after a refreshed
     * group list or a successful group delete.
     */
    private val spUser: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper(this, "sp_user")
    }
    /**
     * Receives the column order under "stock_title_all" from saveTitleSort.
     */
    private val spSetting: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper(this, "sp_setting")
    }
    /**
     * Copied into a new ArrayList on first use, so drags reorder only this copy; the stored order
     * changes only through saveTitleSort.
     */
    val titleList: ArrayList<String> by lazy {
        ArrayList(StockUtils.getSPGroup())
    }
    /**
     * Built at construction, which also forces the lazy titleList and its StockUtils.getSPGroup()
     * read at that moment.
     */
    val stockTitleAdapter = TitleAdapter(titleList)
    /**
     * Read once from AppConfig.currentGroupId when the activity is constructed. It is reassigned
     * only when the current group is deleted, and every stock cache and server call on this screen
     * targets it.
     */
    private var groupId: Long = AppConfig.currentGroupId

    /**
     * Each view is looked up on first access and then kept, so the first access must come after
     * the activity's content view exists.
     */
    private val rvStock by lazy { findViewById<RecyclerView>(R.id.rvStock) }
    private val rvGroup by lazy { findViewById<RecyclerView>(R.id.rvGroup) }
    private val rvTitle by lazy { findViewById<RecyclerView>(R.id.rvTitle) }
    private val tvNewGroup by lazy { findViewById<TextView>(R.id.tvNewGroup) }
    private val ivClose by lazy { findViewById<ImageView>(R.id.ivClose) }
    private val tvDone by lazy { findViewById<TextView>(R.id.tvDone) }
    private val tvStock by lazy { findViewById<TextView>(R.id.tvStock) }
    private val tvGroup by lazy { findViewById<TextView>(R.id.tvGroup) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val clStock by lazy { findViewById<ConstraintLayout>(R.id.clStock) }
    private val clGroup by lazy { findViewById<ConstraintLayout>(R.id.clGroup) }
    private val clTitle by lazy { findViewById<ConstraintLayout>(R.id.clTitle) }
    private val vLineStock by lazy { findViewById<View>(R.id.vLineStock) }
    private val vLineGroup by lazy { findViewById<View>(R.id.vLineGroup) }
    private val vLinetitle by lazy { findViewById<View>(R.id.vLinetitle) }
    private val tvTitleDel by lazy { findViewById<TextView>(R.id.tvTitleDel) }
    private val tvTitleTop by lazy { findViewById<TextView>(R.id.tvTitleTop) }
    private val tvDel by lazy { findViewById<TextView>(R.id.tvDel) }
    private val tvMove by lazy { findViewById<TextView>(R.id.tvMove) }
    private val tvAll by lazy { findViewById<TextView>(R.id.tvAll) }

    override fun getLayout(): Int {
        return R.layout.activity_edit_stock
    }

    /**
     * Nothing to do here: views come from the lazy properties above and are wired in initData and
     * initEvent.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * The two stored tasks are created here and stay null until this runs; the adapters
     * dereference them with !!, so no drag end or top press may happen before initNet.
     */
    override fun initNet() {
        super.initNet()
        clearGroupTask = object : ApiTask<StockActionObject.DataEntity?>() {
            override fun doInBackground(): StockActionObject.DataEntity? {
                // Hands the whole reordered groupList to the cache. The task returns nothing, so
                // onResult only hides the progress and posts EventOwn(0).
                StockCache.replaceGroups(groupList, null)
                return null
            }

            override fun onResult(result: StockActionObject.DataEntity?) {
                AppUtils.dismissProgress()
                EventBus.getDefault().post(EventOwn(0))
            }
        }
        saveStockTask = object :ApiTask<StockActionObject.DataEntity?>(){
            override fun doInBackground(): StockActionObject.DataEntity? {
                // Builds a comma list of codes and writes ranks 1..n into hot in list order, so
                // the cache save records the current order. For codes A, B, C the string is
                // "A,B,C," with the trailing comma kept, and hot becomes 1, 2, 3.
                var stocks = StringBuilder()
                var index = 1
                for (stock in myStockObjList) {
                    stocks.append(stock.code).append(",")
                    stock.hot=index
                    index++
                }
                // The cache is written whether or not the user is logged in. The server sync below
                // is skipped without a token or with an empty list, and null is returned then.
                StockCache.saveStocks(myStockObjList,groupId)
                return if (!TextUtils.isEmpty(AppConfig.token) && myStockObjList.size>0) {
                    MyStockApi.fullCreateStocks(
                        AppConfig.token,
                        groupId,
                        stocks.toString(),
                        null
                    )
                }
                else {
null
                }
            }

            // Runs whether or not the server was called, so listeners get EventOwn(1) even after a
            // cache-only save.
            override fun onResult(result: StockActionObject.DataEntity?) {
                AppUtils.dismissProgress()
                EventBus.getDefault().post(EventOwn(1))
            }
        }

    }

    /**
     * Sets up the column-order panel: rows can be dragged up or down and have no swipe directions.
     * The helper is stored in the adapter because a drag starts from a long press on a row's
     * ivMove.
     */
    private fun initStockTitle() {

        rvTitle.layoutManager = LinearLayoutManager(this)
        rvTitle.adapter = stockTitleAdapter
        val groupCallBack = ItemTouchCallBack(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0, stockTitleAdapter, false
        )
        val groupItemTouchHelper =
            ItemTouchHelper(groupCallBack)
        groupItemTouchHelper.attachToRecyclerView(rvTitle)
        stockTitleAdapter.itemTouchHelper=groupItemTouchHelper
    }

    /**
     * Joins the keys with commas and drops the final comma, so ["a","b","c"] is stored as "a,b,c".
     * An empty titleList writes nothing, and the previously stored value remains.
     */
    private fun saveTitleSort(){
        var sb = StringBuilder()
        for (title in titleList) {
            sb.append(title).append(",")
        }
        if (sb.length>0){
            sb.deleteCharAt(sb.length-1)
            spSetting.put("stock_title_all",sb.toString())
        }
    }

    /**
     * The helper named groupItemTouchHelper drives rvStock and stockItemTouchHelper drives
     * rvGroup. Only stocks (from the cache of groupId) and columns are loaded here; groups are
     * loaded by netGroup in onResume and on the group tab.
     */
    override fun initData() {

        rvStock.layoutManager = LinearLayoutManager(this)
        rvStock.adapter = stockAdapter
        val groupCallBack = ItemTouchCallBack(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0, stockAdapter, false
        )
        val groupItemTouchHelper =
            ItemTouchHelper(groupCallBack)
        groupItemTouchHelper.attachToRecyclerView(rvStock)
        stockAdapter.itemTouchHelper = groupItemTouchHelper
        rvGroup.layoutManager = LinearLayoutManager(this)
        rvGroup.adapter = groupAdapter
        val stockCallBack = ItemTouchCallBack(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0, groupAdapter, false
        )
        val stockItemTouchHelper =
            ItemTouchHelper(stockCallBack)
        stockItemTouchHelper.attachToRecyclerView(rvGroup)
        groupAdapter.itemTouchHelper = stockItemTouchHelper
        // Fills myStockObjList from StockCache.getCachedStocks for the current groupId.
        netMyStock.run()
        initStockTitle()


    }

    /**
     * Wires the new-group, close and done buttons, the three tab labels, and the delete, move and
     * select-all actions on checked stocks.
     */
    override fun initEvent() {
        tvNewGroup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@EditStockActivity, NewGroupActivity::class.java))
            }
        })
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        tvDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The same re-ranking as saveStockTask, done on the click path before the task
                // starts; the task reads the finished string and hot values.
                var stocks = StringBuilder()
                var index = 1
                for (stock in myStockObjList) {
                    stocks.append(stock.code).append(",")
                    stock.hot=index
                    index++
                }
                // Unlike the stored tasks, this one is created on each click and tagged with
                // getTaskTag(). It saves group order and stock order together before the optional
                // server sync.
                object : ApiTask<StockActionObject.DataEntity?>(this@EditStockActivity.getTaskTag()) {

                    override fun doInBackground(): StockActionObject.DataEntity? {
                        StockCache.replaceGroups(groupList, null)
                        StockCache.saveStocks(myStockObjList,groupId)
                        return if (!TextUtils.isEmpty(AppConfig.token) && myStockObjList.size>0) {
                            MyStockApi.fullCreateStocks(
                                AppConfig.token,
                                groupId,
                                stocks.toString(),
                                null
                            )
                        }
                        else {
                            null
                        }

                    }

                    /**
                     * Logged out, or no stock to sort: always close. Logged in: close only when the
                     * server replied; a null reply keeps the screen open.
                     */
                    override fun onResult(ret: StockActionObject.DataEntity?) {
                        if (TextUtils.isEmpty(AppConfig.token) || myStockObjList.size == 0){
                            finish()
                        }
                        else{
                            if (ret !=null){
                                finish()
                            }

                        }

                    }
                }.run()
            }
        })
        tvStock.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View?) {
                // Acts only when the stock panel is hidden, so a repeated tap does nothing. The
                // group and column panels are hidden and greyed, tvTitleDel is hidden and
                // tvTitleTop stays shown.
                if (clStock.visibility == View.GONE){
                    clGroup.visibility=View.GONE
                    clStock.visibility=View.VISIBLE
                    tvStock.setTextColor(resources.getColor(R.color.blue_common))
                    tvGroup.setTextColor(resources.getColor(R.color.lt_text_gray))
                    vLineStock.visibility= View.VISIBLE
                    vLineGroup.visibility = View.GONE
                    tvTitleDel.visibility = View.GONE
                    tvTitleTop.visibility = View.VISIBLE
                    tvTitle.setTextColor(resources.getColor(R.color.lt_text_gray))
                    vLinetitle.visibility= View.GONE
                    clTitle.visibility = View.GONE
                }
            }
        })
        tvGroup.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View?) {
                // Has no visibility check, so every tap also reloads the groups through netGroup.
                // Unlike the stock tab, this tab shows tvTitleDel.
                clGroup.visibility = View.VISIBLE
                clStock.visibility = View.GONE
                tvGroup.setTextColor(resources.getColor(R.color.blue_common))
                tvStock.setTextColor(resources.getColor(R.color.lt_text_gray))
                vLineStock.visibility= View.GONE
                vLineGroup.visibility = View.VISIBLE
                tvTitleDel.visibility = View.VISIBLE
                tvTitleTop.visibility = View.VISIBLE

                tvTitle.setTextColor(resources.getColor(R.color.lt_text_gray))
                vLinetitle.visibility= View.GONE
                clTitle.visibility = View.GONE
                netGroup.run()

            }
        })
        tvTitle.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view : View?) {
              // Hides both other panels and both header labels tvTitleDel and tvTitleTop; only the
              // column list is shown.
              clGroup.visibility = View.GONE
              clStock.visibility = View.GONE
                tvGroup.setTextColor(resources.getColor(R.color.lt_text_gray))
                tvStock.setTextColor(resources.getColor(R.color.lt_text_gray))
                vLineStock.visibility= View.GONE
                vLineGroup.visibility = View.GONE
                tvTitleDel.visibility = View.GONE
                tvTitleTop.visibility = View.GONE

                tvTitle.setTextColor(resources.getColor(R.color.blue_common))
                vLinetitle.visibility= View.VISIBLE
                clTitle.visibility = View.VISIBLE
            }

        })
        tvDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only checks that at least one stock is checked before asking for confirmation.
                // The stocks to delete are collected again inside the confirm handler.
                var select: StockInfo? = null
                for (stockInfo in myStockObjList) {
                    if (stockInfo.checked) {
                        select = stockInfo
                        break
                    }
                }
                if (select != null) {
                    AlertDialog.Builder(this@EditStockActivity)
                        .setMessage("确定删除选中股票？")
                        .setPositiveButton(R.string.confirm, object : DialogInterface.OnClickListener{
                            override fun onClick(p0: DialogInterface, p1: Int) {
                                // Without a token the delete is local: the checked stocks leave
                                // the cache of groupId and the list at once. They are gathered
                                // first and removed in a second loop, because removing while
                                // iterating myStockObjList would throw
                                // ConcurrentModificationException.
                                if (TextUtils.isEmpty(AppConfig.token)) {
                                    val stocks = ArrayList<String>()
                                    val stockCaches = ArrayList<StockInfo>()
                                    for (stockInfo in myStockObjList) {
                                        if (stockInfo.checked) {
                                            stocks.add(stockInfo.code)
                                            stockCaches.add(stockInfo)
                                        }
                                    }
                                    StockCache.delete(stocks, groupId)
                                    for (stockInfo in stockCaches) {
                                        myStockObjList.remove(stockInfo)
                                    }
                                    EventBus.getDefault().post(EventOwn(1))
                                    ToastUtils.showText(MyApplication.appContext, "删除成功")
                                    stockAdapter.notifyDataSetChanged()
                                } else {
                                    // Logged in, the server deletes first; the cache and the
                                    // visible list change only when batchStocks returns non-null.
                                    // stockCaches is a task field so that onResult can remove the
                                    // same objects.
                                    AppUtils.showLoading(this@EditStockActivity, "请稍后...")
                                    object : ApiTask<Boolean?>() {
                                        val stockCaches = ArrayList<StockInfo>()
                                        override fun doInBackground(): Boolean {
                                            val stocks = ArrayList<String>()
                                            // Codes are joined with a trailing comma, for example
                                            // "A,B,"; the same stocks also go into stocks for the
                                            // cache delete and into stockCaches for the list
                                            // removal.
                                            val builder = StringBuilder()
                                            for (stockInfo in myStockObjList) {
                                                if (stockInfo.checked) {
                                                    builder.append(stockInfo.code)
                                                    builder.append(",")
                                                    stocks.add(stockInfo.code)
                                                    stockCaches.add(stockInfo)
                                                }
                                            }
                                            val dataEntity: StockActionObject.DataEntity? = MyStockApi.batchStocks(
                                                AppConfig.token,
                                                groupId,
                                                "del",
                                                builder.toString(),
                                                null
                                            )
                                            if (dataEntity != null) {
                                                // The group version from the reply is stored before
                                                // the stocks are removed from the cache of groupId.
                                                StockCache.updateGroupVersion(groupId, dataEntity.version)
                                                StockCache.delete(stocks, groupId)
                                                return true
                                            }
                                            return false
                                        }

                                        // A false or null result leaves the list and the check
                                        // state unchanged. On success, changeCheckCount refreshes
                                        // the select-all icon and enables or dims the delete and
                                        // move buttons.
                                        override fun onResult(ret: Boolean?) {
                                            AppUtils.dismissProgress()
                                            if (ret != null && ret) {
                                                for (stockInfo in stockCaches) {
                                                    myStockObjList.remove(stockInfo)
                                                }
                                                EventBus.getDefault().post(EventOwn(1))
                                                ToastUtils.showText(MyApplication.appContext, "删除成功")
                                                stockAdapter.notifyDataSetChanged()
                                                changeCheckCount()
                                            }
                                        }
                                    }.run()
                                }

                            }
                        })
                        .setNegativeButton(R.string.cancel,null
                        ).show()
                }
            }
        })
        tvMove.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Moving needs a token: without one, a toast is shown, the login screen opens, and
                // nothing else happens.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(MyApplication.appContext, "请登录")
                    startActivity(
                        Intent(
                            this@EditStockActivity,
                            LoginActivity::class.java
                        )
                    )
                    return
                }
                // Returns silently when no stock is checked; the progress and group reload start
                // only with at least one checked stock.
                var select: StockInfo? = null
                for (stockInfo in myStockObjList) {
                    if (stockInfo.checked) {
                        select = stockInfo
                        break
                    }
                }
                if (select == null)
                    return
                AppUtils.showPleaseWait(this@EditStockActivity)
                object :
                    ApiTask<List<GroupListObject.MyDataEntity>?>() {
                    // Same reload as netGroup. The stored group_version goes to the server, and
                    // only a reply with refresh == 1 replaces the stored version and the cached
                    // groups. For a null reply, a refresh value other than 1, empty data or no
                    // token, the cached groups are returned instead.
                    override fun doInBackground(): List<GroupListObject.MyDataEntity>? {
                        var netResult: List<GroupListObject.MyDataEntity>? = null
                        if (!TextUtils.isEmpty(AppConfig.token)) {
                            val myGroupInfo: GroupListObject.DataEntity? = MyStockApi.getGroupList(
                                AppConfig.token,
                                spUser.get("group_version")
                            )
                            if (myGroupInfo != null && myGroupInfo.refresh == 1) {
                                spUser.put("group_version", myGroupInfo.version)
                                netResult = myGroupInfo.data
                                if (netResult != null && netResult.size > 0) StockCache.saveGroups(
                                    netResult,
                                    null
                                )
                            }
                        }
                        return if (netResult == null || netResult.size == 0) StockCache.getGroups() else netResult
                    }

                    // An empty or null result becomes a single group with id 0, so the list always
                    // holds at least one group.
                    override fun onResult(ret: List<GroupListObject.MyDataEntity>?) {
                        AppUtils.dismissProgress()
                        val result = ArrayList<GroupListObject.MyDataEntity>()
                        if (ret == null || ret.size == 0) {
                            val myDataEntity = GroupListObject.MyDataEntity()
                            myDataEntity.id = 0L
                            myDataEntity.title = "自选"
                            result.add(myDataEntity)
                        } else {
                            result.addAll(ret)
                        }
                        if (result.size > 0) {
                            for (myDataEntity in result) {
                            }
                            groupList.clear()
                            groupList.addAll(result)
                            groupAdapter.notifyDataSetChanged()

                            // If the move dialog is already open, its targets are rebuilt in place
                            // so changeGroupAdapter keeps its list; otherwise the dialog is built.
                            // The current group is left out of the targets, and every target
                            // starts unchecked.
                            if (groupDialog != null&& groupDialog!!.isShowing) {
                                if (changeGroupAdapter != null) {
                                    groupNameList.clear()
                                    for (myDataEntity in groupList) {
                                        if (myDataEntity.id!=groupId) groupNameList.add(GroupInfo(myDataEntity.id,myDataEntity.title,false))
                                    }
                                    changeGroupAdapter!!.notifyDataSetChanged()
                                }
                            } else {
                                showGroupList()
                            }
                        }
                    }
                }.run()
            }
        })
        tvAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Finds the first unchecked stock. If none exists, every stock was checked, so all
                // are cleared; otherwise all are checked. With 3 stocks and 2 checked, all 3 end
                // up checked. An empty list changes nothing.
                var select: StockInfo? = null
                for (stockInfo in myStockObjList) {
                    if (stockInfo.checked) continue
                    select = stockInfo
                    break
                }
                if (select == null) for (stockInfo in myStockObjList) stockInfo.checked =
                    false else for (stockInfo in myStockObjList) stockInfo.checked = true
                stockAdapter.notifyDataSetChanged()
                changeCheckCount()
            }
        })
    }
    /**
     * Replaces groupNameList with a new list of every group except groupId, then builds a new
     * ChangeGroupAdapter over it. For groups 0, 5, 7 with groupId 5, the targets are 0 and 7;
     * later reloads clear and refill this same instance.
     */
    private fun showGroupList() {
        groupNameList = ArrayList()
        for (myDataEntity in groupList) {
            if (myDataEntity.id!=groupId) groupNameList.add(GroupInfo(myDataEntity.id,myDataEntity.title,false))
        }

        // A new dialog is created on each call and replaces the stored reference.
        groupDialog = AlertDialog.Builder(this@EditStockActivity).create()
        val view: View = LayoutInflater.from(this@EditStockActivity)
            .inflate(R.layout.dialog_stock_edit_group, null)
        // Opens NewGroupActivity over the dialog. When this activity resumes, netGroup rebuilds
        // the target list if the dialog is still showing.
        view.findViewById<TextView>(R.id.tv_add_group).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@EditStockActivity, NewGroupActivity::class.java))
            }
        })
        view.findViewById<TextView>(R.id.tv_dialog_group_cancle).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                groupDialog?.dismiss()
            }
        })
        view.findViewById<TextView>(R.id.tv_dialog_group_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Proceeds only when at least one target is checked; otherwise the tap does
                // nothing and the dialog stays open.
                var select: GroupInfo? = null
                for (groupInfo in groupNameList) {
                    if (groupInfo.checked) {
                        select = groupInfo
                        break
                    }
                }
                if (select != null) {
                    AppUtils.showPleaseWait(this@EditStockActivity)
                    // Moving is copy then delete. The checked stocks are added to every checked
                    // target group, then, if every add succeeded, deleted once from the current
                    // group. The cache for each
                    // group is changed only when that server call returns non-null.
                    object : ApiTask<ArrayList<StockInfo>?>(false) {
                        override fun doInBackground(): ArrayList<StockInfo>? {
                            val stocks = ArrayList<String>()
                            val stockCaches = ArrayList<StockInfo>()
                            val builder = StringBuilder()
                            // The checked stocks are collected once. The same comma string,
                            // trailing comma included, is sent for every add and for the delete.
                            for (stockInfo in myStockObjList) {
                                if (stockInfo.checked) {
                                    builder.append(stockInfo.code)
                                    builder.append(",")
                                    stocks.add(stockInfo.code)
                                    stockCaches.add(stockInfo)
                                }
                            }
                            var dataEntity: StockActionObject.DataEntity?
                            var addFailed = false
                            for (groupInfo in groupNameList) {
                                if (groupInfo.checked) {
                                    dataEntity = MyStockApi.batchStocks(
                                        AppConfig.token,
                                        groupInfo.id,
                                        "add",
                                        builder.toString(),
                                        NetRequestSender()
                                    )
                                    if (dataEntity != null) {
                                        for (stockInfo in stockCaches) {
                                            // Codes are lower-cased before they reach the cache,
                                            // both when they are added to a target and when they
                                            // are removed from groupId.
                                            StockCache.addStockToGroup(stockInfo.name, stockInfo.code.lowercase(), groupInfo.id)
                                        }
                                    } else {
                                        addFailed = true
                                    }
                                }
                            }
                            // One failed add stops the move before the delete, so the stocks stay
                            // in the current group, while targets whose add succeeded keep their
                            // copies on the server and in the cache.
                            if (addFailed) return null
                            dataEntity = MyStockApi.batchStocks(
                                AppConfig.token,
                                groupId,
                                "del",
                                builder.toString(),
                                null
                            )
                            if (dataEntity != null) {
                                for (stockInfo in stockCaches) {
                                    StockCache.removeStockFromGroup(
                                        stockInfo.code.lowercase(),
                                        groupId
                                    )
                                }
                            }
                            // Once every add and the delete have succeeded, the checked stocks are
                            // returned, and onResult removes them from the visible list.
                            return if (dataEntity != null) stockCaches else null
                        }

                        // The dialog is dismissed in every case. Only a non-empty result removes
                        // stocks from the visible list.
                        override fun onResult(ret: ArrayList<StockInfo>?) {
                            AppUtils.dismissProgress()
                            if (ret != null && !ret.isEmpty()) {
                                for (stockInfo in ret) {
                                    myStockObjList.remove(stockInfo)
                                }
                                stockAdapter.notifyDataSetChanged()
                                ToastUtils.showCenteredMessage("移动完成")
                            }
                            groupDialog?.dismiss()
                        }
                    }.run()
                }
            }

        })
        // The dialog layout is reused with a fixed title, and its list gets a vertical layout
        // manager and the new adapter before the dialog is shown.
        groupListView = view.findViewById(R.id.rclv_group_list)
        var tv = view.findViewById<TextView>(R.id.tv_edit_group_title)
        tv.text = "移动"
        changeGroupAdapter = ChangeGroupAdapter(groupNameList)
        groupListView?.setLayoutManager(LinearLayoutManager(this@EditStockActivity))
        groupListView?.setAdapter(changeGroupAdapter)
        if (groupDialog != null) {
            groupDialog!!.setView(view)

            groupDialog!!.show()
        }
    }

    /**
     * Updates the select-all icon and the delete and move buttons from the check flags. With 3
     * stocks and all checked, the icon shows checked and both buttons are enabled. With none
     * checked, the icon is unchecked and both buttons are unclickable at half alpha.
     */
    private fun changeCheckCount() {
        // An empty list returns at once, so the icon and buttons keep whatever state they last
        // had.
        if (myStockObjList.size == 0) return
        var has = false
        for (info in myStockObjList) {
            if (!info.checked) {
                has = true
                break
            }
        }
        if (!has) {
            val drawable = resources.getDrawable(R.mipmap.cb_checked)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvAll.setCompoundDrawables(drawable, null, null, null)
        } else {
            val drawable = resources.getDrawable(R.mipmap.cb_normal)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvAll.setCompoundDrawables(drawable, null, null, null)
        }
        var checkNull = true
        for (info in myStockObjList) {
            if (info.checked) {
                checkNull = false
                break
            }
        }
        if (!checkNull) {
            tvDel.isClickable = true
            tvMove.isClickable = true
            tvDel.alpha = 1f
            tvMove.alpha = 1f
        } else {
            tvDel.isClickable = false
            tvMove.isClickable = false
            tvDel.alpha = 0.5f
            tvMove.alpha = 0.5f
        }
    }

    /**
     * Re-reads the groups each time the screen comes back to the foreground, so rvGroup and an
     * open move dialog reflect groups stored in the meantime.
     */
    override fun onResume() {
        super.onResume()
        netGroup.run()
    }

    /**
     * Lazy, so one task object is created on first use and reused on every run, including after
     * the current group is deleted.
     */
    private val netMyStock: ApiTask<List<StockInfo>> by lazy {
        object : ApiTask<List<StockInfo>>() {
            override fun doInBackground(): List<StockInfo>? {
                return StockCache.getCachedStocks(groupId)
            }

            /**
             * A null result keeps the previous list; any non-null result, even an empty one,
             * replaces it.
             */
            override fun onResult(ret: List<StockInfo>?) {
                if (ret != null) {
                    myStockObjList.clear()
                    myStockObjList.addAll(ret)
                    stockAdapter.notifyDataSetChanged()
                }
            }
        }
    }
    /**
     * Reloads the groups without ever opening the move dialog and without touching any progress
     * indicator. tvMove runs its own copy of this logic, which can open the dialog.
     */
    private val netGroup: ApiTask<List<GroupListObject.MyDataEntity>> by lazy {
        object : ApiTask<List<GroupListObject.MyDataEntity>>() {
            override fun doInBackground(): List<GroupListObject.MyDataEntity>? {
                var netResult: List<GroupListObject.MyDataEntity>? = null
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    val myGroupInfo: GroupListObject.DataEntity? = MyStockApi.getGroupList(AppConfig.token,spUser.get("group_version"))
                    if (myGroupInfo != null && myGroupInfo.refresh==1) {
                        spUser.put("group_version",myGroupInfo.version)
                        netResult = myGroupInfo.data
                        if (netResult != null && netResult.size>0) StockCache.saveGroups(netResult, null)
                    }
                }
                return if (netResult == null || netResult.size==0) StockCache.getGroups() else netResult
            }

            /**
             * An empty or null result becomes a single group with id 0. The open dialog's targets
             * are rebuilt in place, leaving out groupId.
             */
            override fun onResult(ret: List<GroupListObject.MyDataEntity>?) {
                val result = ArrayList<GroupListObject.MyDataEntity>()
                if (ret == null || ret. size== 0) {
                    val myDataEntity = GroupListObject.MyDataEntity()
                    myDataEntity.id = 0L
                    myDataEntity.title = "自选"
                    result.add(myDataEntity)
                } else {
                    result.addAll(ret)
                }
                if (result.size > 0) {
                    groupList.clear()
                    groupList.addAll(result)
                    groupAdapter.notifyDataSetChanged()
                    if (groupDialog!=null && groupDialog!!.isShowing) {
                        if (changeGroupAdapter != null) {
                            groupNameList.clear()
                            for (myDataEntity in groupList) {
                                if (myDataEntity.id!=groupId) groupNameList.add(GroupInfo(myDataEntity.id,myDataEntity.title,false))
                            }
                            changeGroupAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
    /**
     * Targets of the move dialog. The same instance is shared with changeGroupAdapter, so reloads
     * clear and refill it; only showGroupList assigns a new list, together with a new adapter.
     */
    private var groupNameList= ArrayList<GroupInfo>()

    /**
     * Each row toggles the checked flag of its GroupInfo and its checkbox. Nothing else changes
     * until the dialog's ok button reads the flags.
     */
    inner class ChangeGroupAdapter(var list: ArrayList<GroupInfo>) : BaseRecyclerViewAdapter<GroupInfo>(list){
        override fun fillData(holder: BaseViewHolder, index: Int, bean: GroupInfo, itemViewType: Int) {

                val cb = holder.findViewById<CheckBox>(R.id.cb)
                cb.isChecked = bean.checked
                val tvHas = holder.findViewById<TextView>(R.id.tv_has)
                tvHas.visibility = View.GONE
                holder.findViewById<TextView>(R.id.tv_name).text = bean.title
                tvHas.visibility = View.GONE
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if (bean.checked) {
                            groupNameList[index].checked = false
                            bean.checked = false
                            cb.isChecked = false
                        } else {
                            groupNameList[index].checked = true
                            bean.checked = true
                            cb.isChecked = true
                        }
                    }

                })


        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_own_stock_group_change
        }

    }

    /**
     * Rows of the current group's stocks: tapping a row toggles its check, a long press on ivMove
     * starts a drag, and ivTop moves the stock to the front.
     */
    inner class StockAdapter(var list: ArrayList<StockInfo>) : BaseRecyclerViewAdapter<StockInfo>(
        list
    ), ItemDragSwipe {
        var itemTouchHelper : ItemTouchHelper ?=null
        override fun fillData(holder: BaseViewHolder, index: Int, bean: StockInfo, itemViewType: Int) {
            holder.setText(R.id.tv_name, bean.name).setText(
                R.id.tv_code,
                StockUtils.toMarketCode(bean.code)
            )
            val cb = holder.findViewById<CheckBox>(R.id.cb)
            cb.isChecked = bean.checked
            // Toggles the stock's checked flag and its checkbox, then calls changeCheckCount so
            // the select-all icon and the delete and move buttons follow.
            holder.setOnClickListener(R.id.ll_stock, object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    if (bean.checked) {
                        bean.checked = false
                        cb.isChecked = false
                        changeCheckCount()
                    } else {
                        bean.checked = true
                        cb.isChecked = true
                        changeCheckCount()
                    }
                }

            })
            // Starts a drag through the helper set in initData; if that helper is still null, the
            // long press is consumed and nothing happens.
            holder.findViewById<View>(R.id.ivMove).setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                    itemTouchHelper?.startDrag(holder)
                    return true
                }

            })
            // Moves the stock to index 0 and refreshes the rows. saveStockTask then re-ranks the
            // whole list, so this stock gets hot 1.
            holder.setOnClickListener(R.id.ivTop,object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    list.remove(bean)
                    list.add(0, bean)
                    this@StockAdapter.notifyDataSetChanged()
                    ToastUtils.showText(
                        this@EditStockActivity.applicationContext,
                        bean.name + "已置顶"
                    )
                    AppUtils.showPleaseWait(this@EditStockActivity)
                    saveStockTask!!.run()
                }
            })
        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_edit_stock
        }

        /**
         * A negative target is clamped to 0, so toPosition -1 becomes a swap with the first row.
         * Only the list changes here; the order is saved in onMoveEnd.
         */
        override fun onMove(fromPosition: Int, toPosition: Int) {
            var to = toPosition
            if (to < 0)
                to = 0
            Collections.swap(list, fromPosition, to)
            notifyItemMoved(fromPosition, to)

        }

        /**
         * Removes the row from the shared list only; no cache or server call is made.
         */
        override fun onSwiped(position: Int) {
            list.removeAt(position)
            notifyItemRemoved(position)
        }

        /**
         * The positions are not used: saveStockTask re-ranks and saves the whole list as it stands
         * after the drag.
         */
        override fun onMoveEnd(fromPosition: Int, toPosition: Int) {
            AppUtils.showPleaseWait(this@EditStockActivity)
            saveStockTask!!.run()
        }


    }

    /**
     * Rows of the user's groups, which can be reordered, moved to the top, edited or deleted. Each
     * order change ends in clearGroupTask, which writes groupList to the cache.
     */
    inner class GroupAdapter(var list: ArrayList<GroupListObject.MyDataEntity>) : BaseRecyclerViewAdapter<GroupListObject.MyDataEntity>(
        list
    ), ItemDragSwipe {
        var itemTouchHelper : ItemTouchHelper ?=null
        override fun onMove(fromPosition: Int, toPosition: Int) {
            var to = toPosition
            if (to < 0)
                to = 0
            Collections.swap(list, fromPosition, to)
            notifyItemMoved(fromPosition, to)
        }

        override fun onSwiped(position: Int) {
            list.removeAt(position)
            notifyItemRemoved(position)
        }

        /**
         * Ignores the positions and writes the whole reordered groupList through clearGroupTask.
         */
        override fun onMoveEnd(fromPosition: Int, toPosition: Int) {
            AppUtils.showPleaseWait(this@EditStockActivity)
            clearGroupTask!!.run()
        }

        override fun fillData(holder: BaseViewHolder, index: Int, bean: GroupListObject.MyDataEntity, itemViewType: Int) {
            holder.setText(R.id.tv_name, bean.title)
            // Moves the group to index 0, refreshes the rows, and saves the new group order
            // through clearGroupTask.
            holder.setOnClickListener(R.id.ivTop,object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    list.remove(bean)
                    list.add(0,bean)
                    notifyDataSetChanged()
                    ToastUtils.showText(this@EditStockActivity.applicationContext,bean.title+"已置顶")
                    AppUtils.showPleaseWait(this@EditStockActivity)
                    clearGroupTask!!.run()
                }

            })
            // The group with id 0 gets no edit or delete button; every other group shows both.
            if (bean.id == 0L) {
                holder.setVisibility(R.id.ivEdit, View.GONE)
                holder.setVisibility(R.id.ivDel, View.GONE)
            } else {
                holder.setVisibility(R.id.ivEdit, View.VISIBLE)
                holder.setVisibility(R.id.ivDel, View.VISIBLE)
            }
            holder.setOnClickListener(R.id.ivDel, object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    AlertDialog.Builder(
                        this@EditStockActivity,
                        R.style.DialogFitWidth
                    ).setTitle("提示")
                        .setMessage("是否删除" + bean.title + "？")
                        .setPositiveButton(
                            R.string.confirm,
                            object :
                                DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    object :
                                        ApiTask<StockActionObject.DataEntity?>() {
                                        /**
                                         * The server delete comes first. On a non-null reply, the
                                         * new group version is stored and the group and its stocks
                                         * are removed from the cache.
                                         */
                                        override fun doInBackground(): StockActionObject.DataEntity? {
                                            val ret: StockActionObject.DataEntity? =
                                                MyStockApi.deleteGroup(
                                                    AppConfig.token,
                                                    bean.id
                                                )
                                            if (ret != null) {
                                                spUser.put(
                                                    "group_version",
                                                    ret.version
                                                )
                                                StockCache.deleteGroup(bean.id)
                                                StockCache.removeGroupStocks(bean.id)
                                            }
                                            return ret
                                        }

                                        /**
                                         * Removes the group from the shared list. If it was the
                                         * current group, groupId switches to the first remaining
                                         * group and netMyStock reloads that group's stocks. The
                                         * new group order is then saved.
                                         */
                                        override fun onResult(ret: StockActionObject.DataEntity?) {
                                            if (ret != null) {
                                                ToastUtils.showText(
                                                    this@EditStockActivity.applicationContext,
                                                    "删除成功"
                                                )
                                                list.remove(bean)
                                                // For example, deleting current group 5 with [0, 7]
                                                // left makes groupId 0 and loads the stocks of group
                                                // 0. If no group remains, groupId is kept.
                                                if (groupId == bean.id) {
                                                    if (list.size > 0) {
                                                        val myDataEntity = list[0]
                                                        groupId = myDataEntity.id
                                                    }
                                                    netMyStock.run()
                                                }
                                                clearGroupTask!!.run()
                                                notifyDataSetChanged()
                                            }
                                        }

                                        /**
                                         * After the default handling, the group is still cleaned
                                         * up locally, but only when the code contains "40407" and
                                         * the message contains the fixed text checked below. Then
                                         * the cache and the list lose the group and the order is
                                         * saved; groupId is not switched on this path.
                                         */
                                        override fun onError(
                                            code: String?,
                                            message: String?
                                        ) {
                                            super.onError(code, message)
                                            if (code!!.contains("40407") && message!!.contains("分组不存在")) {
                                                StockCache.deleteGroup(bean.id)
                                                StockCache.removeGroupStocks(bean.id)
                                                list.remove(bean)
                                                clearGroupTask!!.run()
                                                notifyDataSetChanged()
                                            }
                                        }
                                    }.run()
                                }
                            }).setNegativeButton(
                            R.string.cancel,
                            null
                        ).show()
                }

            })
            holder.findViewById<View>(R.id.ivMove).setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                    itemTouchHelper?.startDrag(holder)
                    return true
                }

            })
            // Opens NewGroupActivity with the group's title under "name" and its id under "id".
            holder.setOnClickListener(R.id.ivEdit,object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    val intent = Intent(this@EditStockActivity, NewGroupActivity::class.java)
                    intent.putExtra("name", bean.title)
                    intent.putExtra("id", bean.id)
                    startActivity(intent)
                }

            })
        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_edit_group
        }

    }


    /**
     * Rows are column keys from titleList, shown through StockUtils.getFieldName. The
     * item_edit_group layout is reused with its delete, edit and top views hidden, so rows are
     * reordered only by dragging.
     */
    inner class TitleAdapter(var list: ArrayList<String>) : BaseRecyclerViewAdapter<String>(
        list
    ),ItemDragSwipe {
        var itemTouchHelper: ItemTouchHelper? = null
        override fun onMove(fromPosition: Int, toPosition: Int) {
            var to = toPosition
            if (to < 0)
                to = 0
            Collections.swap(list, fromPosition, to)
            notifyItemMoved(fromPosition, to)
        }

        override fun onSwiped(position: Int) {
            list.removeAt(position)
            notifyItemRemoved(position)
        }

        /**
         * Saves the column order right away on the calling thread, with no progress indicator and
         * no server call.
         */
        override fun onMoveEnd(fromPosition: Int, toPosition: Int) {
            saveTitleSort()
        }

        override fun fillData(holder: BaseViewHolder, index: Int, bean: String, itemViewType: Int) {
            holder.findViewById<FrameLayout>(R.id.fl_del).visibility = View.GONE
            holder.findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
            holder.findViewById<ImageView>(R.id.ivTop).visibility = View.GONE
            // The row shows the display name, while the list keeps the raw key that saveTitleSort
            // stores.
            holder.setText(R.id.tv_name, StockUtils.getFieldName(bean))
            holder.setOnClickListener(R.id.ivTop,object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    list.remove(bean)
                    list.add(0, bean)
                    notifyDataSetChanged()
                    ToastUtils.showText(
                        this@EditStockActivity.applicationContext,
                        StockUtils.getFieldName(bean) + "已置顶"
                    )
                    saveTitleSort()
                }

            })
            holder.findViewById<View>(R.id.ivMove)
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(p0: View?): Boolean {
                        itemTouchHelper?.startDrag(holder)
                        return true
                    }

                })

        }

        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_edit_group
        }

    }


}
