/*
 * Deletes the chat message at the activity's operateIndex through the message API in the
 * background, then on a true result removes that row from both the list and the adapter.
 */
package com.syvenex.jrwx.activity.v2

import app.api.MessageApi2
import app.exception.ApiException
import app.util.AppUtils
import app.util.ApiTask
import app.util.ToastUtils

class DeleteMessageTask(private val factory: DeleteTaskFactory, taskName: String) : ApiTask<Boolean?>(taskName) {
    @Throws(ApiException::class)
    override fun doInBackground(): Boolean? {
        val activity = factory.activity
        // Returns null without calling the API when no row is selected (-1) or the index lies
        // outside dataList0, so the list reads below stay in range.
        if (activity.operateIndex == -1
            || activity.operateIndex >= activity.dataList0.size
            || activity.operateIndex < 0
        ) return null
        val result = MessageApi2.deleteMessage(
            activity.messageToken,
            activity.dataList0[activity.operateIndex].id,
            activity.teacherId,
            activity.dataList0[activity.operateIndex].date
        )
        return result
    }

    override fun onResult(b: Boolean?) {
        val activity = factory.activity
        AppUtils.dismissProgress()
        if (b != null && b) {
            ToastUtils.showText(activity.applicationContext, "删除成功")
            // The same operateIndex drives removeAt and notifyItemRemoved, keeping the list and
            // adapter positions aligned.
            activity.dataList0.removeAt(activity.operateIndex)
            activity.adapter.notifyItemRemoved(activity.operateIndex)
        }
        // Cleared after every outcome, including false or null, so the next action starts with no
        // selection.
        activity.operateIndex = -1
    }
}
