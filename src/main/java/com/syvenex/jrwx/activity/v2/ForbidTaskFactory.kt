/*
 * Builds a new forbid-user task for this activity under its task name.
 */
package com.syvenex.jrwx.activity.v2

class ForbidTaskFactory(val activity: V2VipTextRoomActivity) : () -> ForbidUserTask {
    override fun invoke(): ForbidUserTask {
        return ForbidUserTask(this, activity.taskName)
    }
}
