/*
 * Carries one room message mapped by Gson through @SerializedName: each annotated field is written
 * under its short key and read from that key or any alternate, so both the short and the long JSON
 * forms land in the same field. Fields marked transient are skipped by Gson and by Java
 * serialization, so display data, the type and eventType state and the like counts stay local to
 * the instance and reset to defaults after any round trip. Getters and setters read and write the
 * public fields directly, and the id and like accessors implement ILikePart.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomMessage implements ILikePart, Serializable {

    /**
     * No annotation here, so id (and ip below) use their field names as the JSON key in both
     * directions.
     */
    public long id;
    /**
     * Example: a message read from {"room_id":7} or {"rid":7} has room_id 7, and writing it back
     * emits "rid":7; if a payload holds both keys, the one Gson reads last wins.
     */
    @SerializedName(value = "rid", alternate = "room_id")
    public long room_id;
    @SerializedName(value = "u", alternate = "uid")
    public long uid;
    @SerializedName(value = "mt", alternate = "message_type")
    public String message_type;
    @SerializedName(value = "rt", alternate = "room_type")
    public String room_type;

    @SerializedName(value = "t", alternate = "status")
    public int status;
    /**
     * Three names are accepted on read for this flag: ib, isBanned and is_banned.
     */
    @SerializedName(value = "ib", alternate = {"isBanned", "is_banned"})
    public boolean isBanned;

    @SerializedName(value = "cnt", alternate = "content")
    public String content;

    @SerializedName(value = "i", alternate = "image_urls")
    public String image_urls;
    @SerializedName(value = "ct", alternate = "created_at")
    public String created_at;
    @SerializedName(value = "ut", alternate = "updated_at")
    public String updated_at;
    public String ip;
    @SerializedName(value = "sid", alternate = {"subRoomId", "sub_room_id"})
    public long subRoomId;

    @SerializedName(value = "d", alternate = "date")
    public String date;

    @SerializedName(value = "un", alternate = "username")
    public String username;

    /**
     * Being transient, these are never read from or written to JSON, so a freshly parsed or
     * deserialized message has them null or 0 until they are set through the setters.
     */
    public transient String mAvatar;
    public transient String mName;
    public transient long mResId;
    public transient String mResName;
    public transient long mTeacherUid;
    //用来做控制显示及插入逻辑状态判断
    public transient int type;
    /**
     * eventType is transient like type, so it starts at 0 on every parsed message.
     */
    public transient int eventType;

    //点赞的
    public transient long likeCount;
    public transient long caiCount;
    public transient boolean likeStatus;
    public transient boolean caiStatus;

    /**
     * Overrides ILikePart, so code holding the message as that interface reads and writes this
     * same id.
     */
    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public void setBanned(boolean banned) {
        isBanned = banned;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(String image_urls) {
        this.image_urls = image_urls;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getmAvatar() {
        return mAvatar;
    }

    public void setmAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public long getmResId() {
        return mResId;
    }

    public void setmResId(long mResId) {
        this.mResId = mResId;
    }

    public String getmResName() {
        return mResName;
    }

    public void setmResName(String mResName) {
        this.mResName = mResName;
    }

    public long getmTeacherUid() {
        return mTeacherUid;
    }

    public void setmTeacherUid(long mTeacherUid) {
        this.mTeacherUid = mTeacherUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Like count and status come from ILikePart; they are transient, so values set here are lost
     * when the message is serialized and must be set again on the copy.
     */
    @Override
    public long getLikeCount() {
        return likeCount;
    }

    @Override
    public boolean isLikeStatus() {
        return likeStatus;
    }

    public boolean isCaiStatus() {
        return caiStatus;
    }

    public long getCaiCount() {
        return caiCount;
    }

    @Override
    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setCaiCount(long caiCount) {
        this.caiCount = caiCount;
    }

    public void setCaiStatus(boolean caiStatus) {
        this.caiStatus = caiStatus;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getSubRoomId() {
        return subRoomId;
    }

    public void setSubRoomId(long subRoomId) {
        this.subRoomId = subRoomId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
