/*
 * Builds a background task that sends the text in the activity's et_input field as a personal
 * message tied to the message at operateIndex. The result step always re-enables the send button
 * and dismisses the progress display. Only on success does it clear the input, restore its hint,
 * reload the messages for the current manager state, and reset operateIndex.
 */
package com.syvenex.jrwx.activity

import android.widget.EditText
import android.widget.TextView
import app.api.MessageApi2
import com.syvenex.jrwx.R
import app.util.AppUtils
import app.util.ApiTask
import app.util.ToastUtils

class PersonalMessageTaskProvider(activity: VipTextRoomActivity) : () -> PersonalMessageTaskProvider
.PersonalMessageTask {

    val activity: VipTextRoomActivity = activity

    override fun invoke(): PersonalMessageTaskProvider.PersonalMessageTask {
        return PersonalMessageTask(this, activity.netTag)
    }

    class PersonalMessageTask(provider: PersonalMessageTaskProvider, tag: String) : ApiTask<Boolean>(tag) {

        val provider: PersonalMessageTaskProvider = provider

        override fun doInBackground(): Boolean? {
            if (provider.activity.operateIndex != -1 && provider.activity.operateIndex < provider
                    .activity.dataList0.size && provider.activity.operateIndex >= 0
            ) {
                val message = provider.activity.dataList0.get(provider.activity.operateIndex)
                val token = provider.activity.messageToken
                // The text is read from the view while the task runs, so the field must still hold
                // the message at that point.
                val content = provider.activity.findViewById<EditText>(R.id.et_input)
                    .text
                    .toString()
                return MessageApi2.sendPersonalMessage(
                    token, message, content, provider.activity.teacherId
                )
            }
            return null
        }

        override fun onResult(b: Boolean?) {
            val sendView = provider.activity.findViewById<TextView>(R.id.btn_send)
            sendView.setEnabled(true)
            AppUtils.dismissProgress()
            if (b != null && b) {
                ToastUtils.showText(provider.activity.getApplicationContext(), "私聊成功")
                provider.activity.findViewById<EditText>(R.id.et_input).setText("")
                provider.activity.findViewById<EditText>(R.id.et_input).setHint("和同学聊几句")
                provider.activity.reloadMessages(provider.activity.isManager())
                // The index is reset only on success, so after a failed send the same row stays
                // selected.
                provider.activity.operateIndex = -1
            }
        }
    }
}
