/*
 * Wraps one backend as a flat set of calls that return the parsed reply directly. Each call names
 * a path, a model class and its form fields as name-to-value pairs, then hands them to post. post
 * fills a fresh ParamsBuilder in the given order, joins baseUrl with the path at call time, and
 * lets ApiRequests.request parse the reply into the model. postData does the same through
 * JsonObject, then re-parses only the "data" member with a TypeToken type. Most calls pick one
 * member of the model with safe calls, so a null reply yields null. Many functions are further
 * names that forward their arguments unchanged to another one.
 */
package app.api

import app.exception.ApiException
import app.http.ApiRequests
import app.http.ParamsBuilder
import app.util.AppUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.AppAdImagesList
import com.syvenex.jrwx.model.AppGuideList
import com.syvenex.jrwx.model.AppUserrtcList
import com.syvenex.jrwx.model.BaseObject
import com.syvenex.jrwx.model.BindPhoneObject
import com.syvenex.jrwx.model.BlogObject
import com.syvenex.jrwx.model.BooleanObject
import com.syvenex.jrwx.model.CountObject
import com.syvenex.jrwx.model.FeedCreateObj
import com.syvenex.jrwx.model.FollowList
import com.syvenex.jrwx.model.HomeObj
import com.syvenex.jrwx.model.HomeRefreshObj
import com.syvenex.jrwx.model.MessagMoreObject
import com.syvenex.jrwx.model.MyOrderList
import com.syvenex.jrwx.model.NoticeNewList
import com.syvenex.jrwx.model.NotificationBeatObject
import com.syvenex.jrwx.model.OrderCreateAndPayObj
import com.syvenex.jrwx.model.OrderInfoObject
import com.syvenex.jrwx.model.OrderPayTypeObj
import com.syvenex.jrwx.model.PermissionInfoObject
import com.syvenex.jrwx.model.SkuDiscountObject
import com.syvenex.jrwx.model.SkuList
import com.syvenex.jrwx.model.StatsObject
import com.syvenex.jrwx.model.SurveyObject
import com.syvenex.jrwx.model.TeacherList
import com.syvenex.jrwx.model.UserInfoByTokenObject
import com.syvenex.jrwx.model.UserSigninList
import com.syvenex.jrwx.model.VideoList
import com.syvenex.jrwx.model.VideoPermissionObject
import com.syvenex.jrwx.model.v2.CourseObject
import com.syvenex.jrwx.model.v2.MessageEventObject
import com.syvenex.jrwx.model.v2.NoticeList
import com.syvenex.jrwx.model.v2.PCLiveInfo
import com.syvenex.jrwx.model.v2.PCLivePermission
import com.syvenex.jrwx.model.v2.ProductByTeacherBean
import com.syvenex.jrwx.model.v2.RefreshTokeObject
import com.syvenex.jrwx.model.v2.ServiceMessageUnreadObject
import com.syvenex.jrwx.model.v2.V2AdImages
import com.syvenex.jrwx.model.v2.VideoDetail
import com.syvenex.jrwx.model.v2.VideoHistoryDetail
import com.syvenex.jrwx.model.v2.VideoHistoryObject
import com.syvenex.jrwx.model.v4.BlogList
import com.syvenex.jrwx.model.v4.FunctionAllListObject
import com.syvenex.jrwx.model.v4.FunctionEidtObject
import com.syvenex.jrwx.model.v4.FunctionListObject
import com.syvenex.jrwx.model.v4.MallFuncObject
import com.syvenex.jrwx.model.v4.OrderFunctionObject
import com.syvenex.jrwx.model.v4.UserModifyPswObject
import java.lang.reflect.Type

/**
 * The app's own backend: account, teachers, live rooms, courses, feed, orders and functions.
 * Every call posts a form to baseUrl + path and parses the reply into the caller's model; a reply
 * with an error code throws ApiException. Callers reach the one object as ApiClient, INSTANCE,
 * courseApi, apiClient, api, instance or service.
 */
object ApiClient {

    /**
     * The default host that baseUrl starts with; being const, it is inlined where used and cannot
     * change at run time.
     */
    const val BASE_URL = "http://api.lessons.example"
    /**
     * A second host; assigning it to baseUrl sends every later call there, since buildUrl reads
     * baseUrl each time.
     */
    const val TEST_BASE_URL = "http://test.api.lessons.example"

    /**
     * Read on every call, so changing it redirects all later requests.
     */
    @JvmField var baseUrl = BASE_URL

    /**
     * Each of these five fields holds the object itself, so Java code reaching ApiClient.api or
     * ApiClient.service calls the very same methods and shares the one baseUrl.
     */
    @JvmField val courseApi: ApiClient = this
    @JvmField val apiClient: ApiClient = this
    @JvmField val api: ApiClient = this
    @JvmField val instance: ApiClient = this
    @JvmField val service: ApiClient = this

    fun buildUrl(path: String): String = baseUrl + path

    /**
     * Unlike resolveUrl, this never checks for a full URL, so a path that already starts with
     * "http" still gets baseUrl in front.
     */
    fun resolve(path: String): String = buildUrl(path)

    /**
     * A full URL is used as it is; a path gets baseUrl in front.
     */
    fun resolveUrl(url: String): String = if (url.startsWith("http")) url else buildUrl(url)

    /**
     * Callers pass fields as name to value pairs; the name is the form key the server reads, which
     * often differs from the Kotlin parameter name (createFeedback sends source as "cate").
     */
    @Throws(ApiException::class)
    private fun <T> post(path: String, type: Class<T>, vararg params: Pair<String, Any?>): T? {
        // A new builder per call, so fields from one request never carry into the next.
        val builder = ParamsBuilder()
        // Pairs are added in the order the caller wrote them; values keep their own type (Int,
        // Long, Boolean, String or null) for ParamsBuilder to handle.
        for ((name, value) in params) builder.add(name, value)
        // buildUrl runs here, at request time, so a baseUrl change made after startup takes effect
        // on the next call.
        return ApiRequests.request(buildUrl(path), builder.getParams(), type)
    }

    /**
     * For replies whose "data" is a map or a bare list, which no model class wraps.
     */
    @Throws(ApiException::class)
    private fun <T> postData(path: String, type: Type, vararg params: Pair<String, Any?>): T? =
        post(path, JsonObject::class.java, *params)?.get("data")?.let { AppUtils.gson.fromJson<T>(it, type) }

    // Account

    @Throws(ApiException::class) fun sendVerifyCode(phone: String?) = post("/v1/user/code/send", BooleanObject::class.java, "phone" to phone, "type" to "login")?.success
    /**
     * Shares the endpoint with the one-argument overload; only "type" differs: forget = true sends
     * "reset", false sends "register", and the other overload sends "login".
     */
    @Throws(ApiException::class) fun sendVerifyCode(forget: Boolean, phone: String?) = post("/v1/user/code/send", BooleanObject::class.java, "phone" to phone, "type" to if (forget) "reset" else "register")?.success
    /**
     * Forwards unchanged to sendVerifyCode(forget, phone).
     */
    @Throws(ApiException::class) fun sendVerificationCode(forget: Boolean, phone: String?) = sendVerifyCode(forget, phone)
    /**
     * Returns the whole UserSigninList rather than one member of it, as do the other sign-in calls
     * below.
     */
    @Throws(ApiException::class) fun loginByCode(phone: String?, code: String?) = post("/v1/user/login/code", UserSigninList::class.java, "phone" to phone, "code" to code)
    @Throws(ApiException::class) fun signInWithCode(phone: String?, code: String?) = loginByCode(phone, code)
    @Throws(ApiException::class) fun loginByPassword(account: String?, password: String?) = post("/v1/user/login/password", UserSigninList::class.java, "account" to account, "password" to password)
    @Throws(ApiException::class) fun signInWithPassword(account: String?, password: String?) = loginByPassword(account, password)
    /**
     * Sends the token of a one-key login under "access_token"; no phone or code is sent.
     */
    @Throws(ApiException::class) fun oneKeyLogin(accessToken: String?) = post("/v1/user/login/onekey", UserSigninList::class.java, "access_token" to accessToken)
    /**
     * Creates the account from the phone and its code, answered with the same model as the login
     * calls.
     */
    @Throws(ApiException::class) fun register(phone: String?, code: String?) = post("/v1/user/register", UserSigninList::class.java, "phone" to phone, "code" to code)
    /**
     * Despite its name, this forwards to register and so posts to the register endpoint.
     */
    @Throws(ApiException::class) fun signIn(phone: String?, code: String?) = register(phone, code)
    @Throws(ApiException::class) fun resetPassword(phone: String?, password: String?, code: String?) = post("/v1/user/password/reset", UserSigninList::class.java, "phone" to phone, "password" to password, "code" to code)
    @Throws(ApiException::class) fun refreshToken(token: String?) = post("/v1/user/token/refresh", RefreshTokeObject::class.java, "token" to token)
    /**
     * First step of binding a phone: asks for a code to be sent to that phone for the signed-in
     * token; bindPhone then sends the code back.
     */
    @Throws(ApiException::class) fun sendBindCode(token: String?, phone: String?) = post("/v1/user/phone/code", BooleanObject::class.java, "token" to token, "phone" to phone)?.success
    /**
     * Yields only the info member of the reply, or null when the reply is null.
     */
    @Throws(ApiException::class) fun bindPhone(token: String?, phone: String?, code: String?) = post("/v1/user/phone/bind", BindPhoneObject::class.java, "token" to token, "phone" to phone, "code" to code)?.info
    /**
     * Parses the reply straight into the nested PwdExist class and yields its exist member.
     */
    @Throws(ApiException::class) fun hasPassword(token: String?) = post("/v1/user/password/exist", UserModifyPswObject.PwdExist::class.java, "token" to token)?.exist
    /**
     * The new password goes under "password" and its repeat under "confirm_password"; only the
     * info member is returned.
     */
    @Throws(ApiException::class) fun modifyPassword(token: String?, oldPassword: String?, newPassword: String?, confirmPassword: String?) = post("/v1/user/password/modify", UserModifyPswObject::class.java, "token" to token, "old_password" to oldPassword, "password" to newPassword, "confirm_password" to confirmPassword)?.info
    /**
     * Returns the bare BaseObject, leaving the caller to read its fields.
     */
    @Throws(ApiException::class) fun cancelAccount(token: String?) = post("/v1/user/cancel", BaseObject::class.java, "token" to token)
    /**
     * Same reply model as getUserInfoByToken, so a successful rename yields the user's info.
     */
    @Throws(ApiException::class) fun modifyNickname(nickname: String?, token: String?) = post("/v1/user/nickname", UserInfoByTokenObject::class.java, "nickname" to nickname, "token" to token)?.info
    @Throws(ApiException::class) fun getUserInfoByToken(token: String?) = post("/v1/user/info", UserInfoByTokenObject::class.java, "token" to token)?.info
    @Throws(ApiException::class) fun refreshUserStatus(token: String?) = post("/v1/user/status/refresh", BooleanObject::class.java, "token" to token)?.success
    /**
     * platform travels as an Int, unlike createFeedback, which sends its platform as a string.
     */
    @Throws(ApiException::class) fun updateUserInfo(token: String?, clientId: String?, platform: Int) = post("/v1/user/info/update", BooleanObject::class.java, "token" to token, "client_id" to clientId, "platform" to platform)?.success
    /**
     * The reply is read with BindPhoneObject and only its info member is returned.
     */
    @Throws(ApiException::class) fun uploadAvatar(token: String?, image: String?) = post("/v1/user/avatar", BindPhoneObject::class.java, "token" to token, "image" to image)?.info
    @Throws(ApiException::class) fun getUserSettings(key: String?, token: String?) = post("/v1/user/settings", AppUserrtcList::class.java, "key" to key, "token" to token)?.data
    /**
     * Returns the whole BooleanObject, unlike the calls around it that take only success.
     */
    @Throws(ApiException::class) fun updateUserSetting(token: String?, key: String?, value: Int) = post("/v1/user/settings/update", BooleanObject::class.java, "token" to token, "key" to key, "value" to value)
    /**
     * Identifies the user by numeric id under "uid"; no token is sent.
     */
    @Throws(ApiException::class) fun checkVip(userId: Long) = post("/v1/user/vip", BooleanObject::class.java, "uid" to userId)?.success
    /**
     * Scan login: the key is sent as "k"; the query and the confirm below share the model and both
     * return it whole.
     */
    @Throws(ApiException::class) fun queryScanStatus(key: String?, token: String?) = post("/v1/user/scan/query", FunctionEidtObject::class.java, "k" to key, "token" to token)
    @Throws(ApiException::class) fun confirmScanLogin(key: String?, token: String?) = post("/v1/user/scan/confirm", FunctionEidtObject::class.java, "k" to key, "token" to token)
    /**
     * Wire names differ from parameters: source goes as "cate", platform as "plat" and model as
     * "plat_info".
     */
    @Throws(ApiException::class) fun createFeedback(source: Int, phone: String?, platform: String?, model: String?, version: String?, content: String?) = post("/v1/feedback/create", FeedCreateObj::class.java, "cate" to source, "phone" to phone, "plat" to platform, "plat_info" to model, "version" to version, "content" to content)

    // Messages, notices and customer service

    @Throws(ApiException::class) fun getNewMessages(token: String?, firstId: Long) = post("/v1/message/count", MessagMoreObject::class.java, "token" to token, "first_id" to firstId)
    /**
     * This and the next two are further names for getNewMessages, sending the token.
     */
    @Throws(ApiException::class) fun getMessageMore(token: String?, firstId: Long) = getNewMessages(token, firstId)
    @Throws(ApiException::class) fun getMessageCount(token: String?, firstId: Long) = getNewMessages(token, firstId)
    @Throws(ApiException::class) fun getNewMessageCount(token: String?, firstId: Long) = getNewMessages(token, firstId)
    /**
     * Same endpoint as getNewMessages, but identifies the user by "uid" instead of a token.
     */
    @Throws(ApiException::class) fun getMessages(userId: Long, firstId: Long) = post("/v1/message/count", MessagMoreObject::class.java, "uid" to userId, "first_id" to firstId)
    @Throws(ApiException::class) fun markMessagesRead(userId: Long) = post("/v1/message/read", BooleanObject::class.java, "uid" to userId)?.success
    /**
     * The five strings are passed through untouched under their own names.
     */
    @Throws(ApiException::class) fun getNotificationBeat(token: String?, ifeed: String?, system: String?, ufeed: String?, win: String?) = post("/v1/notification/beat", NotificationBeatObject::class.java, "token" to token, "ifeed" to ifeed, "system" to system, "ufeed" to ufeed, "win" to win)
    @Throws(ApiException::class) @JvmOverloads fun getNoticeList(page: Int = 1) = post("/v1/notice/list", NoticeNewList::class.java, "page" to page)?.data
    /**
     * Newer and older notices share the "id" key; which side of it is fetched depends only on the
     * path.
     */
    @Throws(ApiException::class) fun getNewerNotices(token: String?, firstId: Long) = post("/v1/notice/newer", NoticeNewList::class.java, "token" to token, "id" to firstId)?.data
    @Throws(ApiException::class) fun getOlderNotices(token: String?, lastId: Long) = post("/v1/notice/older", NoticeNewList::class.java, "token" to token, "id" to lastId)?.data
    /**
     * An overload on another path and model (v2 NoticeList); Kotlin and Java pick it by its three
     * parameters, and pageSize goes as "size".
     */
    @Throws(ApiException::class) fun getNoticeList(token: String?, lastId: Long, pageSize: Int) = post("/v1/message/notice/list", NoticeList::class.java, "token" to token, "last_id" to lastId, "size" to pageSize)?.data
    @Throws(ApiException::class) fun getMoreNoticeList(token: String?, lastId: Long, pageSize: Int) = getNoticeList(token, lastId, pageSize)
    @Throws(ApiException::class) fun readNotice(token: String?, id: Long) = post("/v1/message/notice/read", BaseObject::class.java, "token" to token, "id" to id)
    /**
     * Yields only hasUnreadMsg from the reply; hasServiceTip below is another name for it.
     */
    @Throws(ApiException::class) fun hasServiceMessage(userId: Long) = post("/v1/service/unread", ServiceMessageUnreadObject::class.java, "uid" to userId)?.hasUnreadMsg
    @Throws(ApiException::class) fun hasServiceTip(userId: Long) = hasServiceMessage(userId)
    @Throws(ApiException::class) fun getAppGuideList(key: String?) = post("/v1/guide/list", AppGuideList::class.java, "key" to key)?.list

    // Teachers, follows and live rooms

    @Throws(ApiException::class) @JvmOverloads fun getTeacherList(type: Int = 4) = post("/v1/teacher/list", TeacherList::class.java, "type" to type)?.data?.list
    @Throws(ApiException::class) fun getTeachers(type: Int) = getTeacherList(type)
    @Throws(ApiException::class) fun fetchTeacherList(type: Int) = getTeacherList(type)
    @Throws(ApiException::class) @JvmOverloads fun getFollowIds(type: String?, token: String?, page: Int = 0) = post("/v1/follow/ids", FollowList::class.java, "type" to type, "token" to token, "page" to page)?.ids
    @Throws(ApiException::class) fun updateFollow(type: String?, id: Long, token: String?, action: String?) = post("/v1/follow/update", BooleanObject::class.java, "type" to type, "id" to id, "token" to token, "action" to action)
    @Throws(ApiException::class) fun getFansCount(type: String?, id: Long) = post("/v1/follow/fans", CountObject::class.java, "type" to type, "id" to id)
    /**
     * Gson turns the JSON object's string keys into Long keys, so a data member {"12":true}
     * becomes a map of 12L to true; HashMap is named for Gson and the result is typed as Map.
     */
    @Throws(ApiException::class) fun getLiveStatus(type: Int): Map<Long, Boolean>? = postData("/v1/live/status", object : TypeToken<HashMap<Long, Boolean>>() {}.type, "type" to type)
    @Throws(ApiException::class) fun getLiveStatusMap(type: Int) = getLiveStatus(type)
    @Throws(ApiException::class) fun getLiveInfo(token: String?, teacherId: Long) = post("/v1/live/info", PCLiveInfo::class.java, "token" to token, "teacher_id" to teacherId)
    @Throws(ApiException::class) fun getLivePermission(token: String?, teacherId: Long) = post("/v1/live/permission", PCLivePermission::class.java, "token" to token, "teacher_id" to teacherId)
    /**
     * The last event id travels as a string under "last_id"; only the data member is returned.
     */
    @Throws(ApiException::class) fun getLiveEvent(teacherId: Long, lastEventId: String?) = post("/v1/live/event", MessageEventObject::class.java, "teacher_id" to teacherId, "last_id" to lastEventId)?.data
    @Throws(ApiException::class) fun getLatestEvent(teacherId: Long, lastEventId: String?) = getLiveEvent(teacherId, lastEventId)
    @Throws(ApiException::class) fun getMessageEvent(teacherId: Long, lastEventId: String?) = getLiveEvent(teacherId, lastEventId)

    // Products, permissions, orders and surveys

    @Throws(ApiException::class) fun getProductsByTeacher(teacherIds: String?): Map<Long, ProductByTeacherBean>? = postData("/v1/product/teacher", object : TypeToken<HashMap<Long, ProductByTeacherBean>>() {}.type, "teacher_ids" to teacherIds)
    @Throws(ApiException::class) fun getTeacherProducts(teacherIds: String?) = getProductsByTeacher(teacherIds)
    @Throws(ApiException::class) fun fetchProductsByTeacher(teacherIds: String?) = getProductsByTeacher(teacherIds)
    @Throws(ApiException::class) fun getProductsByTeachers(teacherIds: String?) = getProductsByTeacher(teacherIds)
    @Throws(ApiException::class) @JvmOverloads fun getPermissionInfo(token: String?, teacherIds: String? = "", type: Int = 0) = post("/v1/permission/info", PermissionInfoObject::class.java, "token" to token, "teacher_ids" to teacherIds, "type" to type)?.data
    @Throws(ApiException::class) fun fetchPermissionInfo(token: String?, teacherIds: String?, type: Int) = getPermissionInfo(token, teacherIds, type)
    /**
     * All three parameters have defaults, so Java also gets getSkuList() with none of them.
     */
    @Throws(ApiException::class) @JvmOverloads fun getSkuList(productCategory: Long = 0L, all: Boolean = false, page: Int = 0) = post("/v1/sku/list", SkuList::class.java, "product_category" to productCategory, "all" to all, "page" to page)?.list
    /**
     * A map from each SKU id string to its list of discounts; HashMap and ArrayList are named for
     * Gson, the result is typed by the interfaces.
     */
    @Throws(ApiException::class) fun getSkuDiscounts(token: String?, skuIds: String?): Map<String, List<SkuDiscountObject.ListEntity>>? = postData("/v1/sku/discounts", object : TypeToken<HashMap<String, ArrayList<SkuDiscountObject.ListEntity>>>() {}.type, "token" to token, "sku_ids" to skuIds)
    @Throws(ApiException::class) fun getMallFunction(appId: Long) = post("/v1/mall/function", MallFuncObject::class.java, "app_id" to appId)
    /**
     * Returns the whole BooleanObject.
     */
    @Throws(ApiException::class) fun checkTrial(teacherId: Long, token: String?, productCategory: Long) = post("/v1/order/trial", BooleanObject::class.java, "teacher_id" to teacherId, "token" to token, "product_category" to productCategory)
    /**
     * quantity is a string, as are the SKU ids; the reply model covers both creating and paying.
     */
    @Throws(ApiException::class) fun createOrder(skuIds: String?, quantity: String?, token: String?, payType: String?) = post("/v1/order/create", OrderCreateAndPayObj::class.java, "sku_ids" to skuIds, "quantity" to quantity, "token" to token, "pay_type" to payType)
    /**
     * Only forwards to createOrder, so it posts to the same create endpoint.
     */
    @Throws(ApiException::class) fun createAndPayOrder(skuIds: String?, quantity: String?, token: String?, payType: String?) = createOrder(skuIds, quantity, token, payType)
    @Throws(ApiException::class) fun getOrderInfo(orderId: Long, token: String?) = post("/v1/order/info", OrderInfoObject::class.java, "order_id" to orderId, "token" to token)
    /**
     * With getOrderInfo above, an order is read by its numeric id; this call asks for the pay
     * details of a chosen pay type and platform.
     */
    @Throws(ApiException::class) fun getOrderPayInfo(orderId: Long, token: String?, payType: String?, platform: String?) = post("/v1/order/pay", OrderPayTypeObj::class.java, "order_id" to orderId, "token" to token, "pay_type" to payType, "platform" to platform)
    @Throws(ApiException::class) fun getOrderList(token: String?) = post("/v1/order/list", MyOrderList::class.java, "token" to token)?.list
    @Throws(ApiException::class) fun getMyOrders(token: String?) = getOrderList(token)
    @Throws(ApiException::class) fun getSurvey(token: String?) = post("/v1/survey/info", SurveyObject::class.java, "token" to token)
    /**
     * Parses the bare list in "data" through postData, unlike getSurvey, which reads one
     * SurveyObject.
     */
    @Throws(ApiException::class) fun getSurveyList(token: String?): List<SurveyObject>? = postData("/v1/survey/list", object : TypeToken<ArrayList<SurveyObject>>() {}.type, "token" to token)

    // Functions

    @Throws(ApiException::class) @JvmOverloads fun getFunctionAllList(type: Int = 0) = post("/v1/function/all", FunctionAllListObject::class.java, "type" to type)
    /**
     * Calls the defaulted form, so type 0 is sent.
     */
    @Throws(ApiException::class) fun getFunctionList() = getFunctionAllList()
    /**
     * The user's own functions; only the list member is returned.
     */
    @Throws(ApiException::class) @JvmOverloads fun getMyFunctionList(token: String?, type: Int = 0) = post("/v1/function/my", FunctionListObject::class.java, "token" to token, "type" to type)?.list
    /**
     * This token-taking overload of getFunctionAllList forwards to getMyFunctionList and so reads
     * /v1/function/my rather than /v1/function/all.
     */
    @Throws(ApiException::class) fun getFunctionAllList(token: String?, type: Int) = getMyFunctionList(token, type)
    /**
     * Adds and removes functions in one call; ids go as strings.
     */
    @Throws(ApiException::class) fun editFunctions(token: String?, addIds: String?, removeIds: String?) = post("/v1/function/my/edit", FunctionEidtObject::class.java, "token" to token, "add_ids" to addIds, "remove_ids" to removeIds)
    /**
     * Posts to the sort path, sending removals together with the new order.
     */
    @Throws(ApiException::class) fun editMyFunction(token: String?, removeIds: String?, sortIds: String?) = post("/v1/function/my/sort", FunctionEidtObject::class.java, "token" to token, "remove_ids" to removeIds, "sort_ids" to sortIds)
    /**
     * lastId defaults to 0 and pages the function orders; only the list member is returned.
     */
    @Throws(ApiException::class) @JvmOverloads fun getFunctionOrderList(token: String?, lastId: Long = 0L) = post("/v1/function/order/list", OrderFunctionObject::class.java, "token" to token, "last_id" to lastId)?.list

    // Home feed

    @Throws(ApiException::class) fun getFeedNews(sinceId: Long?, token: String?, follow: Boolean, version: String?, mode: Int, type: Int) = post("/v1/feed/news", HomeRefreshObj::class.java, "since_id" to sinceId, "token" to token, "follow" to follow, "version" to version, "mode" to mode, "type" to type)
    @Throws(ApiException::class) @JvmOverloads fun getHomeRefresh(sinceId: Long?, token: String?, follow: Boolean, version: String?, mode: Int = 0, type: Int = 0) = getFeedNews(sinceId, token, follow, version, mode, type)
    @Throws(ApiException::class) @JvmOverloads fun refreshHome(sinceId: Long?, token: String?, follow: Boolean, version: String?, mode: Int = 0, type: Int = 0) = getFeedNews(sinceId, token, follow, version, mode, type)
    @Throws(ApiException::class) @JvmOverloads fun getHomeNew(sinceId: Long?, token: String?, follow: Boolean, version: String?, mode: Int = 0, type: Int = 0) = getFeedNews(sinceId, token, follow, version, mode, type)
    /**
     * Reads the next page with the same HomeRefreshObj model as the refresh and keeps only its
     * list; the four functions after this forward to it.
     */
    @Throws(ApiException::class) fun loadMoreHome(lastId: Long?, token: String?, follow: Boolean): List<HomeObj>? = post("/v1/feed/more", HomeRefreshObj::class.java, "last_id" to lastId, "token" to token, "follow" to follow)?.list
    @Throws(ApiException::class) fun getHomeMore(lastId: Long?, token: String?, follow: Boolean) = loadMoreHome(lastId, token, follow)
    @Throws(ApiException::class) fun getHomeList(lastId: Long?, token: String?, follow: Boolean) = loadMoreHome(lastId, token, follow)
    @Throws(ApiException::class) fun getHomeMoreList(lastId: Long?, token: String?, follow: Boolean) = loadMoreHome(lastId, token, follow)
    @Throws(ApiException::class) fun getMoreFeeds(lastId: Long?, token: String?, follow: Boolean) = loadMoreHome(lastId, token, follow)
    /**
     * Sends no fields: the empty vararg leaves the builder empty; this one reads the v2 path and
     * model, the next the v1 ones.
     */
    @Throws(ApiException::class) fun getAdImages() = post("/v2/ad/images", V2AdImages::class.java)?.list
    @Throws(ApiException::class) fun getAppAdImages() = post("/v1/ad/images", AppAdImagesList::class.java)?.list

    // Blogs

    @Throws(ApiException::class) fun getBlogList(limit: Int, created: String?, teacherId: Long) = post("/v1/blog/list", BlogList::class.java, "limit" to limit, "created" to created, "teacher_id" to teacherId)?.data
    @Throws(ApiException::class) fun getMoreBlogList(token: String?, limit: Int, created: String?, teacherId: Long) = post("/v1/blog/list", BlogList::class.java, "token" to token, "limit" to limit, "created" to created, "teacher_id" to teacherId)?.data
    /**
     * An overload told apart by parameter order and types (String?, Int, Long, Long); it reads
     * /v1/article/list with BlogObject instead of /v1/blog/list.
     */
    @Throws(ApiException::class) fun getBlogList(token: String?, limit: Int, id: Long, teacherId: Long) = post("/v1/article/list", BlogObject::class.java, "token" to token, "limit" to limit, "id" to id, "teacher_id" to teacherId)?.data
    @Throws(ApiException::class) fun getBlogs(token: String?, limit: Int, id: Long, teacherId: Long) = getBlogList(token, limit, id, teacherId)
    /**
     * Returns the whole BlogObject, while getBlogList and getOlderBlogs return only data.
     */
    @Throws(ApiException::class) fun getBlogPage(token: String?, limit: Int, firstId: Long, teacherId: Long) = post("/v1/article/newer", BlogObject::class.java, "token" to token, "limit" to limit, "id" to firstId, "teacher_id" to teacherId)
    @Throws(ApiException::class) fun getNewerBlogs(token: String?, limit: Int, firstId: Long, teacherId: Long) = getBlogPage(token, limit, firstId, teacherId)
    /**
     * Same "id" key as getBlogPage; the older path takes the last id shown, the newer path the
     * first.
     */
    @Throws(ApiException::class) fun getOlderBlogs(token: String?, limit: Int, lastId: Long, teacherId: Long) = post("/v1/article/older", BlogObject::class.java, "token" to token, "limit" to limit, "id" to lastId, "teacher_id" to teacherId)?.data
    @Throws(ApiException::class) fun getBlogsAfter(token: String?, limit: Int, lastId: Long, teacherId: Long) = getOlderBlogs(token, limit, lastId, teacherId)

    // Stats: views, likes and treads of a resource (res_name, res_id)

    @Throws(ApiException::class) fun getStats(resName: String?, resIds: String?) = post("/v1/stats/list", StatsObject::class.java, "res_name" to resName, "res_ids" to resIds)?.list
    @Throws(ApiException::class) fun getStatsList(resName: String?, resIds: String?) = getStats(resName, resIds)
    /**
     * Sends the resources as one "res" string to the batch path and returns the list typed as
     * mutable.
     */
    @Throws(ApiException::class) fun getViewStats(token: String?, resources: String?): MutableList<StatsObject.ListEntity>? = post("/v1/stats/batch", StatsObject::class.java, "token" to token, "res" to resources)?.list
    /**
     * The reply is parsed straight into one ListEntity, the stat of that resource after the
     * action.
     */
    @Throws(ApiException::class) fun addStat(resName: String?, resId: Long, token: String?, action: String?) = post("/v1/stats/add", StatsObject.ListEntity::class.java, "res_name" to resName, "res_id" to resId, "token" to token, "action" to action)
    /**
     * This and the next two forward to addStat and so post the action to the add path.
     */
    @Throws(ApiException::class) fun getStat(resName: String?, resId: Long, token: String?, action: String?) = addStat(resName, resId, token, action)
    @Throws(ApiException::class) fun increaseStat(resName: String?, resId: Long, token: String?, action: String?) = addStat(resName, resId, token, action)
    @Throws(ApiException::class) fun updateStats(resName: String?, resId: Long, token: String?, action: String?) = addStat(resName, resId, token, action)

    // Videos and courses

    @Throws(ApiException::class) fun getVideoList(teacherId: Long) = post("/v1/video/list", VideoList::class.java, "teacher_id" to teacherId)
    @Throws(ApiException::class) fun getVideoListById(teacherId: Long) = getVideoList(teacherId)
    @Throws(ApiException::class) fun getVideoList() = post("/v1/video/list", VideoList::class.java)?.list
    @Throws(ApiException::class) fun getVideos() = getVideoList()
    @Throws(ApiException::class) fun getVideoPermission(token: String?, vodId: String?) = post("/v1/video/permission", VideoPermissionObject::class.java, "token" to token, "vod_id" to vodId)
    /**
     * page and pageSize go as "page" and "size"; getCoursesByPage below uses the same fields on
     * the list path.
     */
    @Throws(ApiException::class) fun getFreeCourses(page: Int, pageSize: Int, teacherId: Long) = post("/v1/course/free", CourseObject::class.java, "page" to page, "size" to pageSize, "teacher_id" to teacherId)?.list
    @Throws(ApiException::class) fun fetchFreeCourses(page: Int, pageSize: Int, teacherId: Long) = getFreeCourses(page, pageSize, teacherId)
    @Throws(ApiException::class) fun getCoursesByPage(page: Int, pageSize: Int, teacherId: Long) = post("/v1/course/list", CourseObject::class.java, "page" to page, "size" to pageSize, "teacher_id" to teacherId)?.list
    /**
     * Same path as getCoursesByPage but with no paging fields sent.
     */
    @Throws(ApiException::class) fun getCoursesByTeacher(teacherId: Long) = post("/v1/course/list", CourseObject::class.java, "teacher_id" to teacherId)?.list
    @Throws(ApiException::class) fun getTeacherCourses(teacherId: Long) = getCoursesByTeacher(teacherId)
    /**
     * Kotlin picks between this and the (Long, Long) getVideoDetail by argument types; this one
     * reads the course detail path.
     */
    @Throws(ApiException::class) fun getVideoDetail(token: String?, courseId: String?) = post("/v1/course/detail", VideoDetail::class.java, "token" to token, "id" to courseId)
    /**
     * Pages back through a teacher's videos with "before"; getNewerVideoHistory sends "after" to
     * the same path instead.
     */
    @Throws(ApiException::class) @JvmOverloads fun getVideoHistory(teacherId: Long, before: String? = "") = post("/v1/vlog/list", VideoHistoryObject::class.java, "teacher_id" to teacherId, "before" to before)
    @Throws(ApiException::class) fun getNewerVideoHistory(teacherId: Long, after: String?) = post("/v1/vlog/list", VideoHistoryObject::class.java, "teacher_id" to teacherId, "after" to after)
    /**
     * Reads the vlog detail path and model, unlike the course detail overload above.
     */
    @Throws(ApiException::class) fun getVideoDetail(teacherId: Long, videoId: Long) = post("/v1/vlog/detail", VideoHistoryDetail::class.java, "teacher_id" to teacherId, "id" to videoId)
}
