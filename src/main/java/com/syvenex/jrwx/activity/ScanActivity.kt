/*
 * Scans a QR code with the camera and, once the user agrees in a dialog, confirms a login request
 * with the server. The delegate set in initData reads the k and origin values from the scanned
 * text, asks the server for the scan status, then confirms with the same k and the stored token.
 * Permission is requested in onStart, which starts the camera; onStop stops it and onDestroy
 * releases the view, so returning to the screen asks again and restarts scanning.
 */
package com.syvenex.jrwx.activity

import com.syvenex.jrwx.activity.base.BaseActivity
import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.R
import com.syvenex.jrwx.model.v4.FunctionEidtObject
import app.quota.AppConfig
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import app.util.ApiTask
import app.util.AppUtils
import app.util.Logger
import app.util.ToastUtils
import app.api.ApiClient

class ScanActivity : BaseActivity() {
    /**
     * Looked up on first use, so nothing may touch it before the layout holding R.id.zxingView has
     * been set.
     */
    private val zxingView by lazy { findViewById<ZXingView>(R.id.zxingView) }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_topTitle).text = "二维码扫描"
    }

    override fun getLayout(): Int {
        return R.layout.activity_scan
    }

    override fun initData() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        zxingView.setDelegate(object : QRCodeView.Delegate {
            override fun onScanQRCodeSuccess(result: String?) {
                Logger.info("result = $result")
                // Vibrates for 200 ms as feedback for each decoded code.
                vibrator.vibrate(200)
                // Read the "k" and "origin" query parameters from the scanned text
                val k = result?.substringAfter("?")?.split("&")?.firstOrNull {
                    it.contains("k=")
                }?.substringAfter("k=")
                // For "…/login?k=abc&origin=ktkt" this gives k = "abc" and origin = "ktkt"; when
                // no parameter holds "k=", k is null and that null is passed to both server calls.
                val origin = result?.substringAfter("?")?.split("&")?.firstOrNull {
                    it.contains("origin=")
                }?.substringAfter("origin=")
                // Only origin "ktkt" is labelled as a web page ("网页"); any other value, null
                // included, is labelled as software ("软件").
                val h = if (origin == "ktkt") "网页" else "软件"
                object : ApiTask<FunctionEidtObject>(netContext) {
                    override fun doInBackground(): FunctionEidtObject? {
                        return ApiClient.apiClient.queryScanStatus(k, AppConfig.token)
                    }

                    override fun onResult(data: FunctionEidtObject?) {
                        // A null status result shows no dialog, so the scan ends with only the log
                        // line and vibration.
                        data?.let {
                            AlertDialog.Builder(this@ScanActivity)
                                .setMessage("是否允许${h}通过扫码登录？")
                                .setPositiveButton("登录") { _, _ ->
                                    AppUtils.showPleaseWait(this@ScanActivity)
                                    // Runs only after the user taps "登录", sending the same k and
                                    // token to confirm the login.
                                    object : ApiTask<FunctionEidtObject>(netContext) {
                                        override fun doInBackground(): FunctionEidtObject? {
                                            return ApiClient.apiClient.confirmScanLogin(k, AppConfig.token)
                                        }

                                        override fun onResult(data: FunctionEidtObject?) {
                                            // The progress dialog is dismissed before data is
                                            // checked, so it closes on a failed confirmation too.
                                            AppUtils.dismissProgress()
                                            data?.let {
                                                ToastUtils.showText(MyApplication.instance, "登录成功")
                                                // The screen closes only when confirmation returns
                                                // data; otherwise it stays open.
                                                finish()
                                            }
                                        }

                                    }.run()
                                }
                                .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                                .show()
                        }
                    }
                }.run()
            }

            override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
                Logger.info("isDark = $isDark")
            }

            override fun onScanQRCodeOpenCameraError() {
                Logger.error("onScanQRCodeOpenCameraError")
            }

        })
        // Decoding is limited to the area inside the scan box.
        zxingView.scanBoxView.setOnlyDecodeScanBoxArea(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        zxingView.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Asked on every start because onStop stops the camera, and the camera is started again
        // only from the onGranted callback.
        askPermission()
    }

    override fun onStop() {
        super.onStop()
        zxingView.stopCamera()
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            finish()
        }
    }

    fun askPermission() {
        Logger.info("checkSelfPermission = " + ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ))
        AndPermission.with(this).runtime().permission(*Permission.Group.CAMERA)
            .onGranted {
                AppUtils.postToMain {
                    zxingView.startCamera()
                    zxingView.startSpotAndShowRect()
                }
            }
            .onDenied {
                ToastUtils.showText(MyApplication.instance, "请允许权限申请，以免影响使用")
                // A denial closes the screen; the request is made again the next time it is opened.
                finish()
            }
            .start()
    }
}
