/*
 * Binds a phone number to the account identified by a token, in two network steps: a code request
 * through btnCode, then a bind request through btnCommit that sends etName and etNum together. The
 * token comes from the launching intent or AppConfig and is shared by both requests. Each request
 * shows a loading dialog, runs its call in an ApiTask tied to scopeOwner, and closes the dialog in
 * onResult. The bind step also saves the returned user as the logged-in user before the screen
 * finishes.
 */
package com.syvenex.jrwx.activity.cm

import android.os.Bundle
import android.text.TextUtils
import app.api.ApiClient
import app.common.RegexValidator
import app.common.StockUtils
import app.quota.AppConfig
import app.util.AppUtils
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.model.UserObject
import com.syvenex.jrwx.model.UserSigninList
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.syvenex.jrwx.view.CountDownTextView

class BindActivity : BaseActivity() {

    /**
     * Countdown length handed to btnCode.startCountDown once a code has been sent successfully.
     */
    private val TIME_SECONDS = 60L

    private val iv_topLeft by lazy { findViewById<ImageView>(R.id.iv_topLeft) }
    private val tv_topTitle by lazy { findViewById<TextView>(R.id.tv_topTitle) }
    private val etName by lazy { findViewById<EditText>(R.id.etName) }
    private val etNum by lazy { findViewById<EditText>(R.id.etNum) }
    private val btnCode by lazy { findViewById<CountDownTextView>(R.id.btnCode) }
    private val btnCommit by lazy { findViewById<TextView>(R.id.btnCommit) }

    /**
     * Read by both requests. It stays empty until initData assigns it.
     */
    private var token: String = ""

    override fun initData() {
        // A missing extra and an empty one are treated alike. Both fall back to AppConfig.token
        // below, which may itself be empty.
        token = intent.getStringExtra("token") ?: ""
        if (TextUtils.isEmpty(token)) {
            token = AppConfig.token
        }
    }

    override fun initEvent() {
        iv_topLeft.setOnClickListener {
            finish()
        }

        btnCode.setOnClickListener {
            // The phone-format check below runs only on non-empty input. Either failure returns
            // before any loading dialog is shown.
            if (StockUtils.isAnyInputEmpty(etName)) return@setOnClickListener
            val name = etName.text.toString().trim()
            if (!RegexValidator.isPhoneNumber(name)) {
                ToastUtils.showText(application, "手机号格式不正确")
                return@setOnClickListener
            }
            // The dialog is closed in onResult whatever the request returned.
            AppUtils.showLoading(this, "请稍后...")
            object : ApiTask<Boolean>(scopeOwner) {
                override fun doInBackground(): Boolean? {
                    return ApiClient.courseApi.sendBindCode(token, etName.text.toString().trim())
                }

                override fun onResult(aBoolean: Boolean?) {
                    AppUtils.dismissProgress()
                    // A null or false result starts no countdown, so the button stays available
                    // for another request.
                    if (aBoolean == true) {
                        ToastUtils.showText(MyApplication.appContext, "发送成功")
                        btnCode.startCountDown(TIME_SECONDS)
                    }
                }
            }.run()
        }

        btnCommit.setOnClickListener {
            // Both fields must be non-empty before the loading dialog and the bind request start.
            if (StockUtils.isAnyInputEmpty(etName,etNum)) return@setOnClickListener
            AppUtils.showLoading(this, "请稍后...")
            object : ApiTask<UserSigninList.InfoEntity>(scopeOwner) {
                override fun doInBackground(): UserSigninList.InfoEntity? {
                    val entity = ApiClient.courseApi.bindPhone(token, etName.text.toString().trim(), etNum.text.toString().trim())
                    // The user is saved on the background side, before onResult runs, so the
                    // stored login is already in place when the screen finishes.
                    if (entity != null) {
                        // Store the bound account as the logged-in user
                        val dataEntity = UserObject.DataEntity()
                        dataEntity.avatar = entity.avatar
                        dataEntity.username = entity.nickname
                        dataEntity.phone = entity.phone
                        dataEntity.id = entity.id
                        // account is taken from the entered etName text, not from the response.
                        dataEntity.account = etName.text.toString().trim()
                        StockUtils.saveLoginUser(token, dataEntity)
                    }
                    return entity
                }

                override fun onResult(infoEntity: UserSigninList.InfoEntity?) {
                    AppUtils.dismissProgress()
                    // On a null result the dialog closes but the screen stays open for another
                    // attempt.
                    if (infoEntity != null) {
                        ToastUtils.showText(MyApplication.appContext, "绑定成功")
                        finish()
                    }
                }
            }.run()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_topTitle.setText(R.string.app_name)

    }

    override fun getLayout(): Int = R.layout.activity_bind
}
