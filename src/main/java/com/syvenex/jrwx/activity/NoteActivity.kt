/*
 * Displays, edits, saves and deletes one note for a stock, keyed by the stock code and a user id
 * and stored through StockCache. initData reads the code, name, price and uid from the launching
 * intent, then fills the header from the first stored note or hides the header. The top-right
 * button switches the text field between read-only and editing; saving goes through saveToDB and
 * then reloads the header with showStockName. imm is lateinit and used in the edit branch, so
 * initView must assign it before that button is tapped.
 */
package com.syvenex.jrwx.activity

import com.syvenex.jrwx.activity.base.BaseActivity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import adapter.BaseRecyclerViewAdapter
import adapter.BaseViewHolder
import com.syvenex.jrwx.R
import com.syvenex.jrwx.model.NoteBean
import app.quota.AppConfig
import app.cache.StockCache
import kotlinx.android.synthetic.main.activity_notes.*
import app.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoteActivity : BaseActivity() {
    private var mCode = ""
    private var mName = ""
    private var mPrice = ""
    private var mUid = 0L
    private lateinit var imm: InputMethodManager
    /**
     * Formats every timestamp shown here; add_time is the moment the price was recorded and time
     * is the moment the content was last saved.
     */
    private var sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
    override fun getLayout(): Int {
        return R.layout.activity_notes
    }

    override fun initData() {
        tv_topTitle.text = "笔记"
        tv_topRight.visibility = View.VISIBLE
        tv_topRight.text = "编辑"

        // The !! throws if the caller left out the code or name, while a missing price falls back
        // to an empty string and a missing uid to 0.
        mCode = intent.getStringExtra(KEY_CODE)!!
        mName = intent.getStringExtra(KEY_NAME)!!
        mPrice = intent.getStringExtra(KEY_PRICE) ?: ""
        mUid = intent.getLongExtra(KEY_UID, 0L)
        etHeadContent.isEnabled = false
        if (StockCache.hasNote(mCode, mUid)) {
            showStockName()
        } else {
            // With no stored note the header row stays hidden and the note time shows the current
            // moment.
            llTitle.visibility = View.GONE
            tvHeadNoteTime.text = sdf.format(Date(System.currentTimeMillis()))
            etHeadContent.isCursorVisible = false
        }
    }

    override fun initEvent() {
        iv_topLeft.setOnClickListener {
            AppConfig.recordPage(this)
            finish()
        }
        // The top-right button toggles between editing and saving the note
        tv_topRight.setOnClickListener {
            // The mode is chosen by comparing the button's label, so the literal strings set here,
            // on save and in initData must stay identical.
            if (tv_topRight.text.toString() == "编辑") {
                tv_topRight.text = "保存"
                etHeadContent.isEnabled = true
                // Only the displayed note time changes here; the stored time is written on save.
                tvHeadNoteTime.text = sdf.format(Date(System.currentTimeMillis()))
                etHeadContent.isCursorVisible = true
                etHeadContent.setSelection(etHeadContent.text.length)
                etHeadContent.requestFocus()
                imm.showSoftInput(etHeadContent, InputMethodManager.SHOW_IMPLICIT)
            } else if (tv_topRight.text.toString() == "保存") {
                // Empty content stops the save, leaving the button on "保存" and the field editable.
                if (TextUtils.isEmpty(etHeadContent.text.toString())) {
                    ToastUtils.show(
                        applicationContext,
                        "笔记内容不能为空"
                    )
                    return@setOnClickListener
                }
                tv_topRight.text = "编辑"
                etHeadContent.isEnabled = false
                etHeadContent.clearFocus()
                etHeadContent.isCursorVisible = false
                saveToDB()
                showStockName()
            }
        }

        // Refreshes the stored price and its timestamp with the current price
        tvUpdate.setOnClickListener {
            // Only the first returned note is used, and with no note the tap does nothing.
            val noteBeans = StockCache.queryNotes(mCode, mUid)
            if (noteBeans.size > 0) {
                val noteBean = noteBeans[0]
                // Replaces the stored price and its timestamp with the price passed in the intent,
                // leaving content and time untouched.
                noteBean.add_time = System.currentTimeMillis()
                noteBean.price = mPrice
                StockCache.updateNote(noteBean)
                tvPrice.text = mPrice
                tvTime.text = sdf.format(Date(noteBean.add_time))
                ToastUtils.show(
                    applicationContext,
                    "更新成功"
                )
            }
        }

        tvDel.setOnClickListener {
            AlertDialog.Builder(this@NoteActivity, R.style.DialogFitWidth).setMessage(
                "确认删除？"
            ).setPositiveButton(R.string.confirm) { _, _ ->
                val deleteNote = StockCache.deleteNote(
                        mCode,
                        mUid
                    )
                // deleteNote returns a count, and the view is reset only when at least one row was
                // removed.
                if (deleteNote > 0) {
                    ToastUtils.show(
                        applicationContext,
                        "删除成功"
                    )
                    tvDel.visibility = View.GONE
                    llTitle.visibility = View.GONE
                    etHeadContent.setText("")
                }
            }.setNegativeButton(R.string.cancel, null).show()

        }
    }

    // Updates the existing note for this stock, or creates a new one
    private fun saveToDB() {
        // This fresh bean is used only for an insert, because the update branch shadows it with
        // the stored note, so name is not rewritten on update.
        val noteBean = NoteBean()
        noteBean.code = mCode
        noteBean.uid = mUid
        noteBean.name = mName

        val noteBeans = StockCache.queryNotes(
            mCode,
            mUid
        )

        if (noteBeans.size > 0) {
            val noteBean = noteBeans[0]
            noteBean.content = etHeadContent.text.toString()
            noteBean.time = System.currentTimeMillis()
            StockCache.updateNote(noteBean)
        } else {
            // A first save records the intent's price, and add_time and time both take the current
            // moment.
            noteBean.price = mPrice
            noteBean.add_time = System.currentTimeMillis()
            noteBean.content = etHeadContent.text.toString()
            noteBean.time = System.currentTimeMillis()
            StockCache.insertNote(noteBean)
        }
        AppConfig.recordPage(this)
        ToastUtils.show(
            this,
            "已保存"
        )
    }

    /**
     * The header and delete button become visible before the query, so if it returns nothing they
     * stay visible with whatever text they held.
     */
    private fun showStockName() {
        llTitle.visibility = View.VISIBLE
        tvDel.visibility = View.VISIBLE

        val noteBeans = StockCache.queryNotes(
            mCode,
            mUid
        )
        if (noteBeans.size > 0) {
            val noteBean = noteBeans[0]
            tvName.text = noteBean.name
            tvPrice.text = noteBean.price
            tvTime.text = sdf.format(Date(noteBean.add_time))
            etHeadContent.setText(noteBean.content)
            tvHeadNoteTime.text = sdf.format(Date(noteBean.time))
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    inner class MyAdapter(dataList: MutableList<NoteBean>) :
        BaseRecyclerViewAdapter<NoteBean>(dataList) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_notes
        }

        override fun convert(
            holder: BaseViewHolder,
            position: Int,
            item: NoteBean,
            layoutPosition: Int
        ) {
            // Each row shows the note content and its last-saved time, formatted with the same
            // pattern as the header.
            holder.setText(R.id.tvContent, item.content).setText(R.id.tvNoteTime, sdf.format(Date(item.time)))
        }

        override fun getViewType(position: Int): Int {
            return 0
        }

    }

    companion object {
        /**
         * Intent extra names; callers must put the code and name under these keys or initData
         * throws.
         */
        var KEY_CODE = "CODE"
        var KEY_NAME = "NAME"
        var KEY_PRICE = "PRICE"
        var KEY_UID = "UID"
    }
}
