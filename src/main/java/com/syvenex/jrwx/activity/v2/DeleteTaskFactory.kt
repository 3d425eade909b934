/*
 * Creates a fresh delete task bound to this activity, named with its task name.
 */
package com.syvenex.jrwx.activity.v2

class DeleteTaskFactory(val activity: V2VipTextRoomActivity) : () -> DeleteMessageTask {
    override fun invoke(): DeleteMessageTask {
        return DeleteMessageTask(this, activity.taskName)
    }
}
