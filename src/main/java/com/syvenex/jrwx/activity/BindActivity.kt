/*
 * Binds a phone number to the account identified by a token, in two steps: request a verification
 * code for the phone, then submit the phone with that code. The token comes from the launching
 * intent, or from the stored config when the intent has none. Each request runs as an ApiTask
 * whose doInBackground makes the network call and whose onResult dismisses the loading dialog and
 * reacts to the outcome. A successful bind saves the user locally and closes the screen.
 */
package com.syvenex.jrwx.activity

import com.syvenex.jrwx.activity.base.BaseActivity
import android.os.Bundle
import android.text.TextUtils
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.model.UserObject
import com.syvenex.jrwx.model.UserSigninList
import app.quota.AppConfig
import kotlinx.android.synthetic.main.activity_bind.*
import app.util.ApiTask
import u7.HttpHelper
import app.util.ToastUtils
import app.api.ApiClient
import x7.PhoneValidator

class BindActivity : BaseActivity() {

    private var token = ""

    /**
     * Number of seconds passed to the code button's countdown once a code is sent.
     */
    private val timeSeconds: Int = 60

    override fun getLayout(): Int {
        return R.layout.activity_bind
    }

    override fun initData() {
        // A missing extra yields null, mapped to an empty string so the isEmpty check below covers
        // both missing and empty tokens.
        token = intent.getStringExtra("token") ?: ""
        if (TextUtils.isEmpty(token)) {
            token = AppConfig.uToken
        }
    }

    override fun initEvent() {
        iv_topLeft.setOnClickListener { finish() }

        btnCode.setOnClickListener {
            if (AppConfig.hasEmptyField(etName)) return@setOnClickListener
            val phone = etName.text.toString().trim()
            if (PhoneValidator.isValidPhone(phone).not()) {
                ToastUtils.show(application, "手机号格式不正确")
                return@setOnClickListener
            }
            HttpHelper.showLoading(this, "请稍后...")
            object : ApiTask<Boolean>(getTaskOwner()) {
                override fun doInBackground(): Boolean? {
                    return ApiClient.sendBindCode(token, etName.text.toString().trim())
                }

                override fun onResult(t: Boolean?) {
                    HttpHelper.dismissLoading()
                    // A null or false result only removes the loading dialog, so the button stays
                    // usable and no message is shown.
                    if (t == true) {
                        ToastUtils.show(MyApplication.instance, "发送成功")
                        btnCode.startCountDown(timeSeconds)
                    }
                }

            }.run()

        }

        btnCommit.setOnClickListener {
            if (AppConfig.hasEmptyField(etName, etNum)) return@setOnClickListener
            HttpHelper.showLoading(this, "请稍后...")
            object : ApiTask<UserSigninList.InfoEntity?>(getTaskOwner()) {
                override fun doInBackground(): UserSigninList.InfoEntity? {
                    val info: UserSigninList.InfoEntity? = ApiClient.bindPhone(token,
                        etName.text.toString().trim(), etNum.text.toString().trim())
                    // Saving happens here in the background step and only for a non-null result,
                    // storing the typed phone as the account.
                    info?.let {
                        val userInfo = UserObject.DataEntity().apply {
                            avatar = info.avatar
                            username = info.nickname
                            phone = info.phone
                            id = info.id
                            account = etName.text.toString().trim()
                        }
                        AppConfig.saveUser(token, userInfo)
                    }
                    return info
                }

                override fun onResult(t: UserSigninList.InfoEntity?) {
                    HttpHelper.dismissLoading()
                    if (t != null) {
                        ToastUtils.show(MyApplication.instance, "绑定成功")
                        finish()
                    }
                }
            }.run()

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_topTitle.setText(R.string.app_name)
    }
}
