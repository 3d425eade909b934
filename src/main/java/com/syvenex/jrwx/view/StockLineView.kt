package com.syvenex.jrwx.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.exception.ApiException
import callback.PositionCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvenex.jrwx.R
import com.syvenex.jrwx.model.IndexBean
import com.syvenex.jrwx.view.skin.MyDayChart
import com.syvenex.jrwx.view.skin.MyMinuteLineChart
import app.quota.AccessGuard
import app.quota.AppConfig
import kotlin.jvm.internal.Ref
import ui.SheetDialog
import app.util.ApiTask
import app.util.Logger

/**
 * 股票分时/日线视图
 */
class StockLineView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


    private inner class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when {
                // A dimmed box must not stay checked. Unchecking re-enters this listener with
                // isChecked false, which matches no branch, so this does not loop.
                buttonView.alpha < 1 -> buttonView.isChecked = false
                isChecked -> {
                    val (_, indexBean) = checkBoxIndexMap.entries.firstOrNull {
                        val key = it.key
                        key.id == buttonView.id
                    } ?: return
                    val request = indexBean.name
                    CheckedStateTask(request, indexBean, buttonView).run()
                }
            }
        }

        private inner class CheckedStateTask(
            private val request: Int,
            val indexBean: IndexBean,
            private val buttonView: CompoundButton
        ) :
            ApiTask<Boolean>() {

            /**
             * indexBean.name doubles as the permission code passed to AccessGuard.
             */
            @Throws(ApiException::class)
            override fun doInBackground(): Boolean? = AccessGuard.hasPermission(request)

            override fun onResult(result: Boolean?) {
                // A null result counts as no permission.
                if (result != null && result) {
                    val llIndex = findViewById<LinearLayout>(R.id.ll_index)
                    // Selections made while the index panel is hidden are dropped, and the box
                    // stays checked.
                    if (llIndex?.visibility == View.VISIBLE) {
                        when {
                            TextUtils.equals(currentLineType(), "time") -> {
                                // Type 0 is a main index and anything else a sub index. Selecting
                                // a sub index resets the chart's indices before the new one is
                                // stored.
                                if (indexBean.type == 0) {
                                    AppConfig.minuteMainIndex = indexBean.name
                                    Logger.error("OnCheckedChangeListener 分时")
                                    initChartCallbacks()
                                } else {
                                    findViewById<MyMinuteLineChart>(R.id.minuteChart).resetIndex()
                                    AppConfig.minuteSubIndex = indexBean.name
                                    initChartListeners()
                                }
                                // Keeps at most the current main and sub index checked. These
                                // unchecks re-enter the listener with isChecked false and start no
                                // new task.
                                checkBoxIndexMap.entries.forEach {
                                    val cb = it.key
                                    val index = it.value.name
                                    if (index != AppConfig.minuteMainIndex && index != AppConfig.minuteSubIndex) {
                                        cb.isChecked = false
                                    }
                                }
                            }
                            else -> {
                                if (indexBean.type == 0) {
                                    AppConfig.dayMainIndex = indexBean.name
                                    refreshIndexCheckBoxes()
                                } else {
                                    findViewById<MyDayChart>(R.id.dayChart).resetIndex()
                                    AppConfig.daySubIndex = indexBean.name
                                    initChartListeners()
                                }
                                checkBoxIndexMap.entries.forEach {
                                    val cb = it.key
                                    val index = it.value.name
                                    if (index != AppConfig.dayMainIndex && index != AppConfig.daySubIndex) {
                                        cb.isChecked = false
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reverts the box before the login prompt, so a denied index never shows as
                    // selected.
                    buttonView.isChecked = false
                    Logger.error("未登录$request")
                    AccessGuard.showLogin(context, request)
                }
            }
        }
    }

    /**
     * These filters also set each kept bean's checked flag to match the stored selection. The
     * minute filters drop period 1, and the day filters drop period 0.
     */
    private val minuteMainIndexFilter: (IndexBean) -> Boolean = {
        if (it.type == 0 && it.period != 1) {
            it.checked = it.name == AppConfig.minuteMainIndex
            true
        } else {
            false
        }
    }

    private val minuteSubIndexFilter: (IndexBean) -> Boolean = {
        if (it.type == 1 && it.period != 1) {
            it.checked = it.name == AppConfig.minuteSubIndex
            true
        } else {
            false
        }
    }

    private val minuteSubIndex2Filter: (IndexBean) -> Boolean = {
        if (it.type == 1 && it.period != 1) {
            it.checked = it.name == AppConfig.minuteSubIndex2
            true
        } else {
            false
        }
    }

    private val dayMainIndexFilter: (IndexBean) -> Boolean = {
        if (it.type == 0 && it.period != 0) {
            it.checked = it.name == AppConfig.dayMainIndex
            true
        } else {
            false
        }
    }

    private val daySubIndexFilter: (IndexBean) -> Boolean = {
        if (it.type == 1 && it.period != 0) {
            it.checked = it.name == AppConfig.daySubIndex
            true
        } else {
            false
        }
    }

    private val daySubIndex2Filter: (IndexBean) -> Boolean = {
        if (it.type == 1 && it.period != 0) {
            it.checked = it.name == AppConfig.daySubIndex2
            true
        } else {
            false
        }
    }

    private val popupDismissListener = PopupWindow.OnDismissListener { }

    private fun sheetDismissClickListener(dialog: SheetDialog) =
        View.OnClickListener { dialog.dismiss() }

    private fun bottomSheetDismissClickListener(dialog: BottomSheetDialog) =
        View.OnClickListener { dialog.dismiss() }

    private fun disableHideRunnable(dialog: SheetDialog) = Runnable {
        // Stops the sheet from being dismissed by dragging it away.
        val behavior = dialog.sheetBehavior
        behavior.isHideable = false
    }

    /** Shows the settings label only for indices that have settings. */
    private fun indexSetVisibilityCallback(
        list: ArrayList<IndexBean>,
        tvset: Ref.ObjectRef<TextView>
    ) = object : PositionCallback {
        override fun onItemSelected(position: Int) {
            // position must be a valid index into list. INVISIBLE keeps the label's layout space,
            // so the row does not shift.
            val bean = list[position]
            if (AppConfig.indexSetList.contains(bean.name)) {
                tvset.element.visibility = View.VISIBLE
            } else {
                tvset.element.visibility = View.INVISIBLE
            }
        }
    }




}
