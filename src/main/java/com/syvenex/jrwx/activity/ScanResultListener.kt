/*
 * Receives scanner callbacks: it logs the no-argument and flag callbacks, and logs each result
 * string before vibrating for 200 ms.
 */
package com.syvenex.jrwx.activity

import android.os.Vibrator
import cn.bingoogolapple.qrcode.core.QRCodeView
import app.util.Logger

class ScanResultListener(private val vibrator: Vibrator) : QRCodeView.f_2 {
    override fun a() {
        Logger.error("onScanQRCodeOpenCameraError")
    }

    override fun a(result: String?) {
        Logger.debug("result = $result")
        vibrator.vibrate(200)
    }

    override fun a(flag: Boolean) {
        Logger.debug("isDark = $flag")
    }
}
