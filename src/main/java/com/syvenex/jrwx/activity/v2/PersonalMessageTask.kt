/*
 * Sends a private message to the author of the selected message, taking the text from the input
 * box after cutting off a mention prefix, then on success clears the input, restores its hint and
 * reloads the current subroom's messages.
 */
package com.syvenex.jrwx.activity.v2

import android.widget.EditText
import android.widget.TextView
import app.api.MessageApi2
import app.exception.ApiException
import app.util.AppUtils
import app.util.ApiTask
import app.util.ToastUtils
import com.syvenex.jrwx.R

class PersonalMessageTask(private val factory: PersonalMessageTaskFactory, taskName: String) : ApiTask<Boolean?>(taskName) {
    @Throws(ApiException::class)
    override fun doInBackground(): Boolean? {
        val activity = factory.activity
        // Null is returned with no API call when nothing valid is selected.
        if (activity.operateIndex == -1
            || activity.operateIndex >= activity.dataList0.size
            || activity.operateIndex < 0
        ) return null

        val message = activity.dataList0[activity.operateIndex]

        // Only the prefix length is used: for username "ab" the prefix is 9 characters, so text
        // from index 9 onward is sent; the input must be at least that long for substring to
        // succeed.
        val prefix = "私聊: @" + message.username + "  "
        val edtInput = activity.findViewById<EditText>(R.id.et_input)
        var content = edtInput.text.toString()
        content = content.substring(prefix.length)

        val result = MessageApi2.sendPersonalMessage(
            activity.messageToken,
            message,
            content,
            activity.teacherId
        )
        return result
    }

    override fun onResult(b: Boolean?) {
        val activity = factory.activity
        // The send button is re-enabled and progress dismissed on every result, before the success
        // check.
        val btnSend = activity.findViewById<TextView>(R.id.btn_send)
        btnSend.isEnabled = true
        AppUtils.dismissProgress()
        if (b != null && b) {
            ToastUtils.showText(activity.applicationContext, "私聊成功")
            activity.findViewById<EditText>(R.id.et_input).setText("")
            val edtInput = activity.findViewById<EditText>(R.id.et_input)
            edtInput.setHint("和同学聊几句")
            activity.loadRoomMessages(activity.subroomCode)
            // The selection is reset only on success; after failure or null, operateIndex keeps
            // its value.
            activity.operateIndex = -1
        }
    }
}
