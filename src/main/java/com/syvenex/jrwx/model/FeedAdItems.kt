package com.syvenex.jrwx.model

/**
 * The v1 home feed's client-made items (app.function.HomeAdapter): each names the ad entry
 * (resName, an AppAdImagesList res_name) it is filled from when it is first shown.
 */

/** The video ad: the teacher, the cover image and the video (id and webcast type) it plays. */
data class VideoObj @JvmOverloads constructor(
    var resName: String?,
    var teachId: Long = 0L,
    var image: String? = null,
    var videoId: String? = null,
    var type: String? = null,
    var avatar: String? = null,
    var name: String? = null
)

/** The image ad. */
data class ImageObj @JvmOverloads constructor(var resName: String?, var image: String? = null)

/** The text-live ad: the teacher it shows and the ad image. */
data class TxtLiveObj @JvmOverloads constructor(var resName: String?, var listBean: TeacherList.ListBean? = null, var image: String? = null)

/** Today's recommended teachers: all of them (null until fetched) and those shown. */
data class TeacherObj @JvmOverloads constructor(
    var resName: String?,
    var list: List<TeacherList.ListBean>? = null,
    var dataList: ArrayList<TeacherList.ListBean> = ArrayList()
)

/** The free lessons to listen to: all of them (null until fetched) and those shown. */
data class LessonObj @JvmOverloads constructor(
    var resName: String?,
    var list: List<VideoList.ListBean>? = null,
    var dataList: ArrayList<VideoList.ListBean> = ArrayList()
)
