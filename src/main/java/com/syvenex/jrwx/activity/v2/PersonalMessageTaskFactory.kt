/*
 * Produces a new private-message task tied to this activity and its task name on each call.
 */
package com.syvenex.jrwx.activity.v2

class PersonalMessageTaskFactory(val activity: V2VipTextRoomActivity) : () -> PersonalMessageTask {
    override fun invoke(): PersonalMessageTask {
        return PersonalMessageTask(this, activity.taskName)
    }
}
