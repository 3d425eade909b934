/*
 * Hosts a LiveFragment in R.id.fl for the live session named by the teacherId, liveId and type
 * intent extras, and adapts the screen to picture-in-picture. start() first posts EventPip, so any
 * subscribed instance finishes, and then launches a new one. The fragment's full-screen callback
 * switches the orientation. Entering picture-in-picture hides the top bar and sets isPip, which
 * onStop reads to decide whether to close.
 */
package com.syvenex.jrwx.activity.lesstion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.ImageView
import app.function.LiveFragment
import com.syvenex.jrwx.R
import com.syvenex.jrwx.activity.base.BaseActivity
import com.syvenex.jrwx.model.EventPip
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceLiveActivity : BaseActivity() {
    /**
     * Kept in step with the window mode by onPictureInPictureModeChanged, and public so code
     * outside this class can read it.
     */
    public var isPip: Boolean = false

    private val rl_top by lazy { findViewById<View>(R.id.rl_top) }
    private val iv_topLeft by lazy { findViewById<ImageView>(R.id.iv_topLeft) }

    /**
     * Any EventPip closes this screen, whatever value it carries, and it is handled on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(mes: EventPip?) {
       finish()
    }


    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (isInPictureInPictureMode){
            isPip = true
            // Hiding the top bar leaves only the fragment's content in the small window.
            rl_top.setVisibility(View.GONE)
        }else{
            isPip = false
            rl_top.setVisibility(View.VISIBLE)
        }
    }

    override fun onStop() {
        super.onStop()
        // The picture-in-picture window was closed while the screen is on
        if (isPip) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // Turning the screen off also triggers onStop, but isInteractive is then false, so the
            // activity stays alive in picture-in-picture.
            if (powerManager.isInteractive) {
                this.finish()
            }
        }
    }

    override fun initData() {
        // A missing teacherId becomes 0. A missing liveId or type stays null and is forwarded to
        // the fragment as null.
        val teacherId = intent.getLongExtra("teacherId", 0)
        val liveId = intent.getStringExtra("liveId")
        val type = intent.getStringExtra("type")

        val liveFragment = LiveFragment()
        liveFragment.setListener(object : LiveFragment.FullScreenListener {
            override fun setFullScreen(isFullScreen: Boolean) {
                if (isFullScreen) {
                    // Landscape while full screen, portrait otherwise; the fragment decides when
                    // to switch.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        })

        val bundle = Bundle()
        bundle.putLong("teacherId", teacherId)
        bundle.putString("liveId", liveId)
        bundle.putString("type", type)
        liveFragment.arguments = bundle

        // replace removes any fragment already in the container before adding this one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl, liveFragment)
            .commit()
    }

    override fun initEvent() {
        iv_topLeft.setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    companion object {
        /**
         * The event is posted before startActivity, so any current instance is told to finish
         * instead of staying behind the new one.
         */
        fun start(activity: Activity, teacherId: Long, liveId: String, type: String) {
            // Close any live window that is still open
            EventBus.getDefault().post(EventPip(5))
            activity.startActivity(Intent(activity, VoiceLiveActivity::class.java).apply {
                putExtra("teacherId", teacherId)
                putExtra("liveId", liveId)
                putExtra("type", type)
            })
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_voice_live
    }

}
