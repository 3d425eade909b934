/*
 * Shows the available functions as a four-column grid, split into a free section and a VIP
 * section, and lets the user choose in an edit mode which functions are added, then saves that
 * choice to the server. initNet builds a background task that fetches permission info and the
 * function list and flattens them into FuntionObj rows: headers, function cells and a trailing
 * spacer. onResult swaps those rows into dataList and redraws, and the span lookup reads spanSize
 * from the same list. setEdit seeds each cell's mAddState from an id list and turns edit mode on,
 * taps then collect ids in addIds and removeIds, and editDone sends them and leaves edit mode.
 */
package app.function

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.common.ImageUtils
import app.common.ScreenUtils
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AccessGuard
import app.quota.AppConfig
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.model.EventHome
import com.syvenex.jrwx.model.PermissionInfoObject
import com.syvenex.jrwx.model.v4.FunctionAllListObject
import com.syvenex.jrwx.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus

class AllFunctionFragment : BaseLazyFragment() {

    /**
     * Rows in display order; onResult changes its contents in place rather than assigning a new
     * list, and both the span lookup and the click handler index it by adapter position.
     */
    var dataList = ArrayList<FuntionObj>()

    val adapter = MyAdapter(dataList)

    /**
     * Assigned in initNet, while the lifecycle hooks and pull-to-refresh run it, so initNet has to
     * run before any of them.
     */
    lateinit var netList: ApiTask<ArrayList<FuntionObj>>
    /**
     * Number of grid columns; it is also the span given to header rows and the upper bound for any
     * row's span.
     */
    val rowNum = 4

    private val mrv: MyRecyclerView get() = requireView().findViewById(R.id.mrv)
    private val rv: RecyclerView get() = requireView().findViewById(R.id.rv)

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_function
    }

    override fun initData() {
        val layoutManager = GridLayoutManager(context, rowNum).apply {
            this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    var spanSize = dataList[position].spanSize
                    // Clamps the span to the column count, because a span wider than the span
                    // count cannot be placed; headers ask for exactly rowNum and take a whole row,
                    // while function cells take one column.
                    spanSize = if (spanSize > rowNum) rowNum else spanSize
                    return spanSize
                }
            }
        }
        mrv.recyclerView.layoutManager = layoutManager
        // Only pull-to-refresh is enabled, since the whole list comes from one request and there
        // is nothing to page in.
        mrv.setEnableLoadMore(false)
        mrv.setEnableRefresh(true)
        rv.adapter = adapter
    }


    override fun initView(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {

    }

    override fun initNet() {
        netList = object : ApiTask<ArrayList<FuntionObj>>() {
            override fun doInBackground(): ArrayList<FuntionObj> {
                var list = ArrayList<FuntionObj>()
                var permissionObj: PermissionInfoObject.DataBean? = null
                // A failed permission lookup is swallowed so the list still loads; permissionObj
                // then stays null and is passed as null to AccessGuard.hasPermission for each VIP
                // item.
                try {
                    permissionObj = ApiClient.getPermissionInfo(AppConfig.token, "", 3)
                } catch (e: Exception) {
                }

                // If this returns null, both lists are null and the result holds only the two
                // headers and the trailing spacer.
                var objTmp = ApiClient.getFunctionList()
                val freeList = objTmp?.free_list
                val chargeList = objTmp?.charge_list


                //免费功能
                list.add(FuntionObj(MyAdapter.getTypeText(), "免费功能", null, rowNum, 15))
                var tmpCateMap = HashMap<Int?, Int?>()
                // Items with an attribute named ishide are left out, and every other free item is
                // marked as permitted and added as a one-column cell, in server order, below a
                // full-width header with a 15 dp top margin.
                freeList?.forEachIndexed { index, obj ->
                    if (obj?.attributes != null && (obj?.attributes?.size ?: 0) > 0 && obj?.attributes?.any { it.attribute_name.equals("ishide") } == true) {
                        return@forEachIndexed
                    }
                    obj.info.mHasPermission = true
                    val cateNum = tmpCateMap[obj.info.category] ?: 0
                    tmpCateMap.put(obj.info.category, cateNum + 1)
                    var spinNum = if (index + 1 < freeList.size && obj.info.category != freeList[index + 1].info.category) {//行剩余列数
                        //不是另一个列表，则有余量
                        if (cateNum + 1 <= rowNum) rowNum - cateNum else rowNum - cateNum % rowNum
                    } else {
                        1
                    }
                    spinNum = if (spinNum > rowNum) rowNum else spinNum
                    list.add(FuntionObj(MyAdapter.getTypeFunction(), "", obj, 1))

                }


                //vip功能
                list.add(FuntionObj(MyAdapter.getTypeText(), "VIP功能", null, rowNum, 38))
                tmpCateMap = HashMap<Int?, Int?>()
                chargeList?.forEachIndexed { index, obj ->
                    if (obj?.attributes != null && (obj?.attributes?.size ?: 0) > 0 && obj?.attributes?.any { it.attribute_name.equals("ishide") } == true) {
                        return@forEachIndexed
                    }
                    // VIP items get their permission from AccessGuard, and that flag decides
                    // whether fillData shows the lock icon.
                    obj.info.mHasPermission = AccessGuard.hasPermission(obj, permissionObj)

                    val cateNum = tmpCateMap[obj.info.category] ?: 0
                    tmpCateMap.put(obj.info.category, cateNum + 1)
                    var spinNum = if (index + 1 < chargeList.size && obj.info.category != chargeList[index + 1].info.category) {//行剩余列数
                        //不是另一个列表，则有余量
                        if (cateNum + 1 <= rowNum) rowNum - cateNum else rowNum - cateNum % rowNum
                    } else {
                        1
                    }
                    spinNum = if (spinNum > rowNum) rowNum else spinNum
                    list.add(FuntionObj(MyAdapter.getTypeFunction(), "", obj, 1))

                }

                // Empty full-width text row with a 100 dp top margin, leaving space below the last
                // VIP cell.
                list.add(FuntionObj(MyAdapter.getTypeText(), "", null, rowNum, 100))
                return list
            }

            override fun onResult(result: ArrayList<FuntionObj>?) {
                // Ends the pull-to-refresh animation even when the task returned null; in that
                // case the old rows stay and are only redrawn.
                mrv.refreshComplete()
                if (result != null) {
                    dataList.clear()
                    dataList.addAll(result)
                }
                adapter.notifyDataSetChanged()
            }

        }
    }

    override fun lazyInit() {
        super.lazyInit()
        // A reload replaces every row with fresh objects from the server, which would drop the
        // mAddState picks made so far in edit mode; onResume and setResume use the same guard.
        if (!adapter.edit) {//编辑模式不刷新数据
            netList?.run()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!adapter.edit) {//编辑模式不刷新数据
            netList?.run()
        }
    }

    override fun setResume() {
        super.setResume()
        if (!adapter.edit) {//编辑模式不刷新数据
            netList?.run()
        }
    }

    override fun initEvent() {
        mrv.setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh(frame: PtrFrameLayout?) {
                // Pull-to-refresh reloads without checking adapter.edit, unlike the lifecycle
                // hooks.
                netList?.run()
            }

            override fun onLoadMore() {

            }

        })
        // Header and spacer rows ignore taps; only function cells react.
        adapter.setOnItemClickListener { position, holder ->
            val item = dataList[position]
            if (item.type == MyAdapter.getTypeFunction()) {
                val info = item.item?.info
                if (adapter.edit) {//处于编辑模式
                    item.item?.let {
                        // In edit mode a tap flips the cell between added and not added and
                        // records its app id with a trailing comma; for example, tapping an added
                        // cell with id 7 appends 7, to removeIds. Nothing is sent until editDone.
                        val oldState = it.mAddState

                        if (oldState) {
                            removeIds += info?.app_id.toString() + ","
                        } else {
                            addIds += info?.app_id.toString() + ","
                        }
                        it.mAddState = !oldState//状态取反

                        adapter.notifyItemChanged(position)//通知改变后的状态
                    }

                } else {//不在编辑模式
                    // Outside edit mode the tap opens the function through
                    // AccessGuard.CaptchaSigner, passing its info, which may be null.
                    AccessGuard.CaptchaSigner.openFunction(context, info)
                }

            }
        }
    }

    /**
     * App ids picked in edit mode, each followed by a comma; setEdit and editDone reset both to
     * empty.
     */
    var addIds = ""
    var removeIds = ""
    fun editDone(textView: TextView, rb1: RadioButton) {
        // With no pending ids no request is made, and edit mode is left at once with the same
        // steps as on success.
        if (addIds != "" || removeIds != "") {
            object : ApiTask<String?>() {
                override fun doInBackground(): String? {
                    var tmp = ApiClient.editFunctions(AppConfig.token, addIds, removeIds)
                    return tmp?.msg
                }

                override fun onResult(result: String?) {
                    // Only a msg of exactly ok exits edit mode; any other reply, null included,
                    // keeps edit mode on and keeps addIds and removeIds for another try.
                    if (result == "ok") {
                        ToastUtils.showText(context, "编辑成功")
                        adapter.edit = false
                        adapter.notifyDataSetChanged()
                        addIds = ""
                        removeIds = ""
                        textView.text = getString(R.string.explain)
                        rb1.isEnabled = true
                        EventBus.getDefault().post(EventHome(16))
                    }
                }

            }.run()
        } else {
            ToastUtils.showText(context, "编辑成功")
            adapter.edit = false
            adapter.notifyDataSetChanged()
            addIds = ""
            removeIds = ""
            textView.text = getString(R.string.explain)
            rb1.isEnabled = true
            EventBus.getDefault().post(EventHome(16))
        }

    }

    /**
     * Clears the pending ids, then sets each function cell's mAddState to whether its app id is in
     * idList, so the add and delete icons match what is already added.
     */
    fun setEdit(edit: Boolean, idList: List<Long>) {
        addIds = ""
        removeIds = ""

        var functionList = ArrayList<FuntionObj>()
        dataList.forEach {
            if (it.type == MyAdapter.getTypeFunction()) {
                functionList.add(it)
            }
        }

        functionList.forEach {
            it.item?.let { item ->
                var select = false
                if (idList.contains(item.info?.app_id)) {
                    select = true
                }
                item.mAddState = select
            }
        }
        adapter.edit = edit
        adapter.notifyDataSetChanged()
    }

    /**
     * One grid row: type picks the layout, name is the header text, item is the function for
     * function rows, spanSize is the number of columns taken and marginTop is a top margin in dp
     * applied to text rows.
     */
    data class FuntionObj(val type: Int, val name: String = "", val item: FunctionAllListObject.ListEntity? = null,
                          val spanSize: Int = 1, var marginTop: Int = 0)

    /**
     * fillData reads edit for each bound cell, so callers run notifyDataSetChanged after changing
     * it.
     */
    class MyAdapter(dataList: List<FuntionObj>, var edit: Boolean = false) : BaseRecyclerViewAdapter<FuntionObj>(dataList) {

        companion object {
            private const val TYPE_FUNCTION = 0
            private const val TYPE_TEXT = 1
            private const val TYPE_SPACE = 2

            fun getTypeSpace(): Int {
                return TYPE_SPACE
            }

            fun getTypeFunction(): Int {
                return TYPE_FUNCTION
            }

            fun getTypeText(): Int {
                return TYPE_TEXT
            }

        }

        override fun getItemType(position: Int): Int {
            return dataList[position].type

        }

        /**
         * Every type other than TYPE_FUNCTION, TYPE_SPACE included, uses the text layout.
         */
        override fun getLayoutID(viewType: Int): Int {
            return if (viewType == TYPE_FUNCTION) {
                R.layout.item_function
            } else {
                R.layout.item_text
            }
        }

        override fun fillData(holder: BaseViewHolder, index: Int, bean: FuntionObj, itemViewType: Int) {
            // TYPE_SPACE rows match neither branch, so their view is left unfilled.
            if (itemViewType == TYPE_TEXT) {
                holder.setText(R.id.tv, bean.name)
                // Converts marginTop from dp to px; the cast needs the text view's parent in
                // item_text to be a FrameLayout.
                val tv = holder.findViewById<TextView>(R.id.tv)
                (tv.layoutParams as FrameLayout.LayoutParams).topMargin = ScreenUtils.dipToPx(MyApplication.appContext, bean.marginTop.toFloat())
            } else if (itemViewType == TYPE_FUNCTION) {
                val item = bean.item
                item?.let {

                    ImageUtils.loadImage(it.info.icon, holder.findViewById<ImageView>(R.id.sdvIcon))

                    // The lock shows only for items without permission; free items are always
                    // unlocked because initNet sets mHasPermission to true for them.
                    if (it.info.mHasPermission) holder.setVisibility(R.id.ivLock, View.GONE) else holder.setVisibility(R.id.ivLock, View.VISIBLE)

                    holder.setText(R.id.tv, it.info.title)

                    val tvIcon = holder.findViewById<TextView>(R.id.tvIcon)
                    val ivAction = holder.findViewById<ImageView>(R.id.ivAction)

                    // In edit mode the action icon shows delete for added cells and add otherwise,
                    // and the tip badge is hidden.
                    if (edit) {
                        if (it.mAddState) {//已经添加的状态
                            ivAction.setImageResource(R.mipmap.function_del)
                        } else {//未添加状态
                            ivAction.setImageResource(R.mipmap.function_add)
                        }
                        ivAction.visibility = View.VISIBLE
                        tvIcon.visibility = View.GONE
                    } else {
                        // Outside edit mode the badge shows the value of the first attribute whose
                        // name does not contain permission:, and it is hidden when there is no
                        // such attribute or its value is empty.
                        ivAction.visibility = View.GONE

                        //功能提示
                        var tip = item.attributes?.filter { !it.attribute_name.contains("permission:") }?.firstOrNull()
                        if (tip != null && !TextUtils.isEmpty(tip.attribute_value)) {
                            tvIcon.visibility = View.VISIBLE
                            tvIcon.text = tip.attribute_value
                        } else {
                            tvIcon.visibility = View.GONE
                        }
                    }

                }
            }
        }

    }

}
