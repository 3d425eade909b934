package com.syvenex.jrwx.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * One item of the home feed. data is a BlogInfoObj.DataBean for the blog type (4) and a
 * RoomMessage for the types the server sends otherwise (messages 0, info ads 7), with the
 * teacher's name and avatar (mName, mAvatar); the other types are made on the client.
 */
@JsonAdapter(HomeObj.Reader::class)
data class HomeObj(var type: Int, var data: Any?, var id: Long = 0L, var teacherId: Long = 0L) {

    class Reader : JsonDeserializer<HomeObj> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HomeObj {
            val item = json.asJsonObject
            val type = item.get("type").asInt
            val dataClass = if (type == 4) BlogInfoObj.DataBean::class.java else RoomMessage::class.java
            val data: Any? = context.deserialize(item.get("data"), dataClass)
            if (data is RoomMessage) {
                // the teacher's name and avatar are transient fields, which Gson leaves out
                val message = item.getAsJsonObject("data")
                data.mName = message.get("mName")?.asString
                data.mAvatar = message.get("mAvatar")?.asString
            }
            return HomeObj(type, data, item.get("id")?.asLong ?: 0L, item.get("teacher_id")?.asLong ?: 0L)
        }
    }
}
