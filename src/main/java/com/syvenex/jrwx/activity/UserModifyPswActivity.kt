/*
 * Lets the user set or change the account password. Each time the screen resumes, a background
 * ApiTask calls ApiClient.hasPassword. Its answer is stored in hasPsw and decides whether the
 * old-password field is shown and which title and tip appear. On commit, hasPsw decides which
 * fields must be filled. The new password's trimmed length and its match with the confirmation are
 * then checked before all three fields go to ApiClient.modifyPassword. A non-null result closes
 * the screen.
 */
package com.syvenex.jrwx.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiClient
import app.common.StockUtils
import app.quota.AppConfig
import app.util.AppUtils
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.activity.cm.LoginActivity
import com.syvenex.jrwx.model.v4.UserModifyPswObject
import com.syvenex.jrwx.view.shape.RTextView

class UserModifyPswActivity : BaseActivity() {

    // Whether the account already has a password; if so the old password is required
    private var hasPsw = true

    override fun getLayout(): Int {
        return R.layout.activity_user_modify_psw
    }

    override fun initData() {

    }

    /**
     * Running the check here rather than in initData repeats it every time the screen returns to
     * the foreground, for example after coming back from LoginActivity.
     */
    override fun onResume() {
        super.onResume()

        AppUtils.showPleaseWait(this)

        object : ApiTask<Boolean>(this.getPageKey()) {
            override fun doInBackground(): Boolean? {
                return ApiClient.hasPassword(AppConfig.token)
            }

            override fun onResult(b: Boolean?) {
                // The progress dialog opened before the request is dismissed here whether or not
                // an answer arrived.
                AppUtils.dismissProgress()
                // A null answer changes nothing, so hasPsw keeps its earlier value (true at first)
                // and the views keep their current state.
                if (b != null) {
                    hasPsw = b
                    if (hasPsw) {
                        (findViewById<EditText>(R.id.etOldPsw)).visibility = View.VISIBLE
                        (findViewById<View>(R.id.v_old_line)).visibility = View.VISIBLE
                        (findViewById<TextView>(R.id.tvTitle)).text = "修改密码"
                        (findViewById<LinearLayout>(R.id.ll_setpwd_tip)).visibility = View.GONE
                    } else {
                        (findViewById<EditText>(R.id.etOldPsw)).visibility = View.GONE
                        (findViewById<View>(R.id.v_old_line)).visibility = View.GONE
                        (findViewById<TextView>(R.id.tvTitle)).text = "设置密码"
                        (findViewById<LinearLayout>(R.id.ll_setpwd_tip)).visibility = View.VISIBLE
                    }
                }
            }

        }.run()

    }

    override fun initView(savedInstanceState: Bundle?) {
        (findViewById<TextView>(R.id.tvTitle)).text = "修改密码"
        (findViewById<TextView>(R.id.tv_topTitle)).text = this.getString(R.string.app_name)
    }

    override fun initEvent() {
        (findViewById<ImageView>(R.id.iv_topLeft)).setOnClickListener { finish() }

        (findViewById<RTextView>(R.id.tv_btn_commit)).setOnClickListener {

            // Without a token the user is prompted to log in and LoginActivity is started, while
            // this screen stays open underneath.
            if (TextUtils.isEmpty(AppConfig.token)) {
                ToastUtils.showText(this, "请登录")
                startActivity(Intent(this@UserModifyPswActivity, LoginActivity::class.java))
                return@setOnClickListener
            }

            if (hasPsw) {
                if (StockUtils.isAnyInputEmpty((findViewById<EditText>(R.id.etOldPsw)), (findViewById<EditText>(R.id.etNewPsw)), (findViewById<EditText>(R.id.etNewPswConfirm)))) {
                    return@setOnClickListener
                }
            } else {
                if (StockUtils.isAnyInputEmpty((findViewById<EditText>(R.id.etNewPsw)), (findViewById<EditText>(R.id.etNewPswConfirm)))) {
                    return@setOnClickListener
                }
            }
            // The length is counted after trimming, so "  abc123  " counts as 6 and passes, while
            // "abc12" (5) shows the length-range message.
            var length = (findViewById<EditText>(R.id.etNewPsw)).text.toString().trim().length
            if (length in 6..22) {
                // The comparison also uses trimmed text, so trailing spaces in either field do not
                // cause a mismatch.
                if (TextUtils.equals((findViewById<EditText>(R.id.etNewPsw)).text.toString().trim(), (findViewById<EditText>(R.id.etNewPswConfirm)).text.toString().trim())) {
                    object : ApiTask<UserModifyPswObject.InfoEntity>(this.getPageKey()) {
                        override fun doInBackground(): UserModifyPswObject.InfoEntity? {
                            // The old-password field is read and sent as it is, even when hasPsw
                            // is false and the field is hidden.
                            return ApiClient.modifyPassword(AppConfig.token, (findViewById<EditText>(R.id.etOldPsw)).text.toString().trim(), (findViewById<EditText>(R.id.etNewPsw)).text.toString().trim(), (findViewById<EditText>(R.id.etNewPswConfirm)).text.toString().trim())
                        }

                        override fun onResult(infoEntity: UserModifyPswObject.InfoEntity?) {
                            // A null result leaves the screen open, and this code shows no message
                            // for it.
                            infoEntity?.let {
                                // The toast uses the application context, so it is not tied to
                                // this activity, which finishes on the next line.
                                ToastUtils.showText(MyApplication.appContext, "修改成功")
                                finish()
                            }
                        }
                    }.run()
                } else {
                    ToastUtils.showText(this, "两次密码不一致")
                }
            } else {
                ToastUtils.showText(this, "新密码长度范围为6-22位")
            }
        }
    }
}
