/*
 * Runs the share call for the selected message with target "target_both" and turns its Boolean
 * result into a success or failure image toast.
 */
package com.syvenex.jrwx.activity.v2

import app.api.MessageApi2
import app.exception.ApiException
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.R

/**
 * Shares the message at activity.operateIndex; once is passed through to ApiTask.
 */
class PushMessageTask(private val factory: PushMessageTaskFactory, taskName: String, once: Boolean)
    : ApiTask<Boolean?>(taskName, once) {
    @Throws(ApiException::class)
    override fun doInBackground(): Boolean? {
        val activity = factory.activity
        // Null comes back without a network call when operateIndex is -1 or out of range.
        if (activity.operateIndex == -1
            || activity.operateIndex >= activity.dataList0.size
            || activity.operateIndex < 0
        ) return null
        val result = MessageApi2.shareMessage(
            activity.messageToken,
            activity.dataList0[activity.operateIndex].id,
            activity.teacherId,
            "target_both"
        )
        return result
    }

    override fun onResult(b: Boolean?) {
        val activity = factory.activity
        // Null from an invalid selection and a false API result both fall through to the failure
        // toast.
        if (b != null && b) {
            ToastUtils.showImageToast("推送成功", R.mipmap.v2_icon_toast_success)
        } else {
            ToastUtils.showImageToast("推送失败", R.mipmap.v2_icon_toast_error)
        }
        // Selection is cleared regardless of outcome.
        activity.operateIndex = -1
    }
}
