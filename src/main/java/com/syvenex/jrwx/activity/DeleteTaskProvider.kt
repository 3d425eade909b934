/*
 * Builds a background task that deletes the message at the activity's operateIndex and removes
 * that row from the list on success. Each provider call makes a fresh task tagged with the
 * activity's netTag. The task reads operateIndex in both the background step and the result step,
 * so it must stay set between the two.
 */
package com.syvenex.jrwx.activity

import app.api.MessageApi2
import app.util.AppUtils
import app.util.ApiTask
import app.util.ToastUtils

class DeleteTaskProvider(activity: VipTextRoomActivity) : () -> DeleteTaskProvider.DeleteTask {

    val activity: VipTextRoomActivity = activity

    override fun invoke(): DeleteTaskProvider.DeleteTask {
        return DeleteTask(this, activity.netTag)
    }

    class DeleteTask(provider: DeleteTaskProvider, tag: String) : ApiTask<Boolean>(tag) {

        val provider: DeleteTaskProvider = provider

        override fun doInBackground(): Boolean? {
            // When no valid row is selected, this returns null and skips the request. onResult
            // then only dismisses the progress display and resets the index.
            if (provider.activity.operateIndex != -1 && provider.activity.operateIndex < provider
                    .activity.dataList0.size && provider.activity.operateIndex >= 0
            ) {
                val message = provider.activity.dataList0.get(provider.activity.operateIndex)
                return MessageApi2.deleteMessage(
                    provider.activity.messageToken, message.id, provider.activity.teacherId, message
                        .date
                )
            }
            return null
        }

        override fun onResult(b: Boolean?) {
            AppUtils.dismissProgress()
            if (b != null && b) {
                ToastUtils.showText(provider.activity.getApplicationContext(), "删除成功")
                // The row is removed at the same index the request used, so the list must not
                // shift while the request is running.
                provider.activity.dataList0.removeAt(provider.activity.operateIndex)
                provider.activity.adapter.notifyItemRemoved(provider.activity.operateIndex)
            }
            // The index is reset after both success and failure.
            provider.activity.operateIndex = -1
        }
    }
}
