/*
 * Shows and edits one stock note, picked by the code and user id from the launching intent, with
 * StockCache as the store. initData checks whether a note exists. If so, showStockName fills the
 * header row and the text from the cache; if not, the header is hidden and the current time is
 * shown. The top-right text switches between an edit mode and a save mode. Saving goes through
 * saveToDB, which updates the first matching note or inserts a new one, and then showStockName
 * reloads the view from the cache. The update button re-stamps the stored note with the intent
 * price, and delete removes the note after a confirm dialog.
 */
package com.syvenex.jrwx.activity.market

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.cache.StockCache
import app.common.StockUtils
import app.list.BaseRecyclerViewAdapter
import app.list.BaseViewHolder
import app.quota.AppConfig
import app.util.ToastUtils
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.model.NoteBean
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
     * One formatter is shared by every timestamp on screen: add_time marks when the price was
     * captured and time marks the last content edit.
     */
    private var sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
    private val iv_topLeft by lazy { findViewById<ImageView>(R.id.iv_topLeft) }
    private val tv_topTitle by lazy { findViewById<TextView>(R.id.tv_topTitle) }
    private val tv_topRight by lazy { findViewById<TextView>(R.id.tv_topRight) }
    private val llTitle by lazy { findViewById<LinearLayout>(R.id.llTitle) }
    private val tvName by lazy { findViewById<TextView>(R.id.tvName) }
    private val tvCode by lazy { findViewById<TextView>(R.id.tvCode) }
    private val tvPrice by lazy { findViewById<TextView>(R.id.tvPrice) }
    private val tvTime by lazy { findViewById<TextView>(R.id.tvTime) }
    private val tvUpdate by lazy { findViewById<TextView>(R.id.tvUpdate) }
    private val tvDel by lazy { findViewById<TextView>(R.id.tvDel) }
    private val tvHeadNoteTime by lazy { findViewById<TextView>(R.id.tvHeadNoteTime) }
    private val etHeadContent by lazy { findViewById<EditText>(R.id.etHeadContent) }


    companion object {
        val KEY_CODE = "CODE"
        val KEY_NAME = "NAME"
        val KEY_PRICE = "PRICE"
        val KEY_UID = "UID"
    }

    override fun getLayout(): Int {
        return R.layout.activity_notes
    }

    override fun initData() {
        tv_topTitle.text = "笔记"
        tv_topRight.visibility = View.VISIBLE
        tv_topRight.text = "编辑"
        mCode = "${intent.getStringExtra(KEY_CODE)}"
        mName = "${intent.getStringExtra(KEY_NAME)}"
        // A missing price becomes an empty string, and a missing uid falls back to 0 on the next
        // line.
        mPrice = intent.getStringExtra(KEY_PRICE) ?: ""
        mUid = intent.getLongExtra(KEY_UID, 0L)
        // The content starts read-only; only the edit branch of the top-right listener enables it.
        etHeadContent.isEnabled = false;
        // The header row and delete button are shown only when a note is already stored for this
        // code and uid.
        if (StockCache.hasNote(mCode, mUid)) {
            showStockName()
        } else {
            llTitle.visibility = View.GONE
            tvHeadNoteTime.text = sdf.format(Date(System.currentTimeMillis()))
            etHeadContent.isCursorVisible = false
        }


    }

    override fun initView(savedInstanceState: Bundle?) {
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun initEvent() {
        iv_topLeft.setOnClickListener {
            StockUtils.hideKeyboard(this)
            finish()
        }

        tv_topRight.setOnClickListener {
            // The button's label is the only record of the mode, so these comparisons must match
            // the labels set in both branches.
            if (tv_topRight.text.toString() == "编辑") {
                tv_topRight.text = "保存"
                etHeadContent.isEnabled = true;
                tvHeadNoteTime.text = sdf.format(Date(System.currentTimeMillis()))
                etHeadContent.isCursorVisible = true
                // The cursor goes to the end of the existing text before focusing, so typing
                // continues after the current note.
                etHeadContent.setSelection(etHeadContent.text.length);
                etHeadContent.requestFocus();
                imm.showSoftInput(etHeadContent, InputMethodManager.SHOW_IMPLICIT);
            } else if (tv_topRight.text.toString() == "保存") {
                // Empty content cancels the save and leaves the screen in edit mode.
                if (TextUtils.isEmpty(etHeadContent.text.toString())) {
                    ToastUtils.showText(getApplicationContext(), "笔记内容不能为空");
                    return@setOnClickListener
                }
                tv_topRight.text = "编辑"
                etHeadContent.isEnabled = false;
                etHeadContent.clearFocus();
                etHeadContent.isCursorVisible = false
                // saveToDB must run before showStockName, because showStockName reads the saved
                // note back from the cache.
                saveToDB()
                showStockName()
            }
        }

        tvUpdate.setOnClickListener {
            val noteBeans: List<NoteBean> = StockCache.queryNotes(mCode, mUid)
            // Only the first note for this code and uid is changed; when none is stored the click
            // does nothing.
            if (noteBeans.size > 0) {
                val note = noteBeans[0]
                // Only add_time and price are refreshed, so the content's edit time in time stays
                // as it was.
                note.add_time = System.currentTimeMillis()
                note.price = mPrice
                StockCache.updateNote(note);
                tvPrice.text = mPrice
                tvTime.text = sdf.format(Date(note.add_time))
                ToastUtils.showText(getApplicationContext(), "更新成功")
            }
        }

        tvDel.setOnClickListener {
            AlertDialog.Builder(this@NoteActivity, R.style.DialogFitWidth)
                    .setMessage("确认删除？")
                    .setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { dialog, which ->
                        if (StockCache.deleteNote(mCode, AppConfig.userId) > 0) {
                            ToastUtils.showText(getApplicationContext(), "删除成功")
                            tvDel.visibility = View.GONE
                            llTitle.visibility = View.GONE
                            etHeadContent.setText("")
                        }
                    })
                    .setNegativeButton(R.string.cancel,null)
                    .show()
        }
    }

    /**
     * The NoteBean built first is used only for an insert. An existing note keeps its original
     * price and add_time and gets only new content and a new time.
     */
    private fun saveToDB() {
        val tmpNote = NoteBean()
        tmpNote.code = mCode
        tmpNote.uid = mUid
        tmpNote.name = mName
        val noteBeans: List<NoteBean> = StockCache.queryNotes(mCode, mUid)
        if (noteBeans.size > 0) {
            val note = noteBeans[0]
            note.content = etHeadContent.text.toString()
            note.time = System.currentTimeMillis()
            StockCache.updateNote(note);
        } else {
            tmpNote.price = mPrice
            tmpNote.add_time = System.currentTimeMillis()
            tmpNote.content = etHeadContent.text.toString()
            tmpNote.time = System.currentTimeMillis()
            StockCache.insertNote(tmpNote);
        }
        StockUtils.hideKeyboard(this)
        ToastUtils.showText(this, "已保存")
    }

    /**
     * The header row and delete button become visible before the query, so they stay visible even
     * when no note is found.
     */
    private fun showStockName() {
        llTitle.visibility = View.VISIBLE
        tvDel.visibility = View.VISIBLE
        val noteBeans: List<NoteBean> = StockCache.queryNotes(mCode, mUid)
        if (noteBeans.size > 0) {
            val note = noteBeans[0]
            tvName.text = note.name
            tvCode.text = StockUtils.toMarketCode(note?.code);
            tvPrice.text = note.price
            tvTime.text = sdf.format(Date(note.add_time))
            etHeadContent.setText(note.content)
            tvHeadNoteTime.text = sdf.format(Date(note.time))
        }
    }

    /**
     * Binds each NoteBean's content and formatted time into item_notes. getItemType always returns
     * 0, and both branches of getLayoutID return the same layout.
     */
    inner class MyAdapter(dataList: List<NoteBean>) : BaseRecyclerViewAdapter<NoteBean>(dataList) {
        override fun getItemType(position: Int): Int {
            var isText = 0
            return isText
        }

        override fun getLayoutID(i: Int): Int {
            if (i == 0) {
                return R.layout.item_notes
            }
            return R.layout.item_notes
        }

        override fun fillData(holder: BaseViewHolder, position: Int, bean: NoteBean, dataPosition: Int) {
            holder.setText2(R.id.tvContent, bean.content)
                    .setText2(R.id.tvNoteTime, sdf.format(Date(bean.time)))
        }
    }
}
