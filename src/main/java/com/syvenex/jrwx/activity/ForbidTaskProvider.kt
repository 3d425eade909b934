/*
 * Builds a background task that calls MessageApi2.addBannedUser with the uid and content of the
 * message at the activity's operateIndex. On success it raises a per-uid counter in the activity's
 * forbidCountMap and redraws the whole adapter. Unlike the delete and personal-message tasks, its
 * result step does not dismiss the progress display.
 */
package com.syvenex.jrwx.activity

import app.api.MessageApi2
import app.util.ApiTask
import app.util.ToastUtils

class ForbidTaskProvider(activity: VipTextRoomActivity) : () -> ForbidTaskProvider.ForbidTask {

    val activity: VipTextRoomActivity = activity

    override fun invoke(): ForbidTaskProvider.ForbidTask {
        return ForbidTask(this, activity.netTag)
    }

    class ForbidTask(provider: ForbidTaskProvider, tag: String) : ApiTask<Boolean>(tag) {

        val provider: ForbidTaskProvider = provider

        override fun doInBackground(): Boolean? {
            if (provider.activity.operateIndex != -1 && provider
                    .activity.operateIndex < provider.activity.dataList0.size && provider.activity.operateIndex >= 0
            ) {
                val message = provider.activity.dataList0.get(provider.activity.operateIndex)
                return MessageApi2.addBannedUser(
                    provider.activity.messageToken, message.uid, provider.activity.teacherId, message
                        .content
                )
            }
            return null
        }

        override fun onResult(b: Boolean?) {
            if (b != null && b) {
                ToastUtils.showText(provider.activity.getApplicationContext(), "禁言成功")

                // The index is checked again because this step reads the list afresh after the
                // request has finished.
                if (provider.activity.operateIndex >= 0 && provider.activity.operateIndex < provider
                        .activity.dataList0.size
                ) {
                    val message = provider.activity.dataList0.get(provider.activity.operateIndex)
                    val count = provider.activity.forbidCountMap.get(message.uid)
                    // Counts saturate at 3. A missing entry becomes 1, 1 becomes 2, and 3 stays 3.
                    val newCount = if (null != count) Math.min(count + 1, 3) else 1
                    provider.activity.forbidCountMap.put(message.uid, newCount)
                    // The whole list is refreshed, because every row from the same uid may show
                    // the new count.
                    provider.activity.adapter.notifyDataSetChanged()
                }
            }
            // The index is reset after both success and failure, so the next action must select a
            // row again.
            provider.activity.operateIndex = -1
        }
    }
}
