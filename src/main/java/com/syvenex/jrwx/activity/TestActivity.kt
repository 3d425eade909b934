/*
 * Shows a full-screen test screen with a text view and a ZXingView scanner. The scanner's delegate
 * vibrates on results, and decoding is limited to the scan box. The view's calls are tied to the
 * activity lifecycle: k() and m() run in onStart, n() in onStop and g() in onDestroy. The device
 * id is printed once at creation.
 */
package com.syvenex.jrwx.activity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.syvenex.jrwx.R
import app.common.StockUtils

class TestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // statusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The layout flags let content draw under the transparent status bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }

        val textView = findViewById<TextView>(R.id.textView)
        textView.text = "aa1233hahah"
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // The delegate is set in onCreate, before onStart first calls k() and m().
        findViewById<ZXingView>(R.id.zxingView)
            .setDelegate(ScanResultListener(vibrator))
        findViewById<ZXingView>(R.id.zxingView)
            .scanBoxView.setOnlyDecodeScanBoxArea(true)
        println("deviceID = ${StockUtils.getDeviceId()}")
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ZXingView>(R.id.zxingView).g()
    }

    override fun onStart() {
        super.onStart()
        findViewById<ZXingView>(R.id.zxingView).k()
        findViewById<ZXingView>(R.id.zxingView).m()
    }

    override fun onStop() {
        super.onStop()
        findViewById<ZXingView>(R.id.zxingView).n()
    }
}
