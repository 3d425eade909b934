/*
 * Bans the author of the selected message through the message API in the background; on success it
 * increments that author's entry in the activity's forbidCountMap, keyed by uid, and redraws the
 * list.
 */
package com.syvenex.jrwx.activity.v2

import app.api.MessageApi2
import app.exception.ApiException
import app.util.ApiTask
import app.util.ToastUtils

class ForbidUserTask(private val factory: ForbidTaskFactory, taskName: String) : ApiTask<Boolean?>(taskName) {
    @Throws(ApiException::class)
    override fun doInBackground(): Boolean? {
        val activity = factory.activity
        // Null is returned without any API call when operateIndex is -1 or outside dataList0's
        // range.
        if (activity.operateIndex == -1
            || activity.operateIndex >= activity.dataList0.size
            || activity.operateIndex < 0
        ) return null
        val message = activity.dataList0[activity.operateIndex]
        return MessageApi2.addBannedUser(
            activity.messageToken,
            message.uid,
            activity.teacherId,
            message.getContent()
        )
    }

    override fun onResult(b: Boolean?) {
        val activity = factory.activity
        if (b != null && b) {
            ToastUtils.showText(activity.applicationContext, "禁言成功")
            // The index is checked again here because onResult reads dataList0 separately from
            // doInBackground.
            if (activity.operateIndex >= 0 && activity.operateIndex < activity.dataList0.size) {
                val message = activity.dataList0[activity.operateIndex]
                // A missing entry (first ban) becomes 1; an entry of 2 becomes 3; an entry of 3
                // stays 3 because 4 exceeds the cap.
                val userForbidCount = activity.forbidCountMap[message.uid]
                // forbid count per user, capped at 3
                val forbidCount = if (userForbidCount != null) if (userForbidCount + 1 > 3) 3 else userForbidCount + 1 else 1
                activity.forbidCountMap.put(message.uid, forbidCount)
                activity.adapter.notifyDataSetChanged()
            }
        }
        // Selection is cleared whether the ban succeeded, failed or returned null.
        activity.operateIndex = -1
    }
}
