package com.syvenex.jrwx.activity.v2

/**
 * Each call makes a new push task under the activity's taskName; the task reads the activity
 * through this factory.
 */
class PushMessageTaskFactory(val activity: V2VipTextRoomActivity) : () -> PushMessageTask {
    override fun invoke(): PushMessageTask {
        return PushMessageTask(this, activity.taskName, true)
    }
}
