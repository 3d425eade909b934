/*
 * Static client for the message service: posting, loading, editing, deleting, sharing and
 * reporting room messages, plus banning, kicking out, and fetching the IM server address and
 * message token. Most methods build a RequestParam list with ParamsBuilder, send it through
 * ApiRequests.request to buildUrl(path), and check the reply with StockUtils.checkResponse,
 * returning the payload on success and null or false otherwise. Every method returning
 * RoomMessageListCountObject.DataEntity ends in fetchRoomMessages, which drops entries that
 * StockUtils.isVisibleMessage rejects. The only shared mutable state is currentBaseUrl, read on
 * every call. ApiException from the request layer goes straight to the caller.
 */
package app.api;

import android.text.Html;

import com.syvenex.jrwx.model.BannedListObject;
import com.syvenex.jrwx.model.BaseObject;
import com.syvenex.jrwx.model.ImServerObject;
import com.syvenex.jrwx.model.MessagMoreObject;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.model.RoomMessageListCountObject;
import com.syvenex.jrwx.model.RoomMessageObject;
import com.syvenex.jrwx.model.SimpleMapObject;
import com.syvenex.jrwx.model.SimpleObject;
import com.syvenex.jrwx.model.SubroomListObject;
import com.syvenex.jrwx.model.TeacherInfoCountObject;

import app.common.StockUtils;
import app.http.ApiRequests;
import app.http.RequestParam;
import app.http.ParamsBuilder;
import app.quota.AppConfig;
import app.util.AppUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.exception.ApiException;

public class MessageApi2 {

    public static final String loadJsonMessagePath = "/v2/load/json/message";
    public static final String loadJsonHasMorePath = "/v2/load/json/has/more";
    public static final String subroomLoadNewPagePath = "/subroom/load/new/page";
    public static final String subroomLoadNewPageV2Path = "/v2/subroom/load/new/page";
    public static final String newsOnlyPath = "/v2/message/news/only";
    public static final String teacherLoadNewPagePath = "/subroom/load/teacher/new/page";
    public static final String teacherLoadNewPageV2Path = "/v2/subroom/load/teacher/new/page";
    public static final String subroomListPath = "/subroom/list";
    public static final String subroomAddPath = "/subroom/add";
    public static final String subroomHistoryPath = "/subroom/history";
    public static final String subroomHistoryV2Path = "/v2/subroom/history";
    public static final String teacherHistoryPath = "/subroom/teacher/history";
    public static final String teacherHistoryV2Path = "/v2/subroom/teacher/history";
    public static final String imServerPath = "/im/server";
    public static final String messageTokenPath = "/message/token";
    public static final String messageHistoryOnlyPath = "/message/history/only";
    public static final String statisticsTeacherPath = "/statistics/teacher/";

    public static final String subroomReplyPath = "/v2/subroom/reply";
    public static final String personalPath = "/v2/subroom/personal";
    public static final String messageDeletePath = "/v2/message/del";
    public static final String bannedAddPath = "/v2/manage/banned/add";
    public static final String kickoutAddPath = "/manage/kickout/add";
    public static final String bannedListPath = "/v2/manage/banned/v2/list";
    public static final String coursesPermissionPath = "/courses/permission";
    public static final String reportCreatePath = "/v2/message/report/create";
    public static final String sharePath = "/v2/message/share";
    public static final String sharePublicRightPath = "/message/share/public/right";
    public static final String editPath = "/v2/message/edit";

    public static final String newsPath = "/v2/message/news";
    public static final String addPath = "/v2/message/add";
    public static final String loadMaxIdPath = "/v2/load/max/id";
    public static final String baseUrl = "https://message.service.example";
    public static final String testBaseUrl = "https://utest.message.service.example";
    /**
     * Not final and read by buildUrl on each call, so assigning testBaseUrl here moves every later
     * request of this class to the test host. A URL that was built before the change keeps the
     * host it had.
     */
    public static String currentBaseUrl = baseUrl;

    /**
     * Plain concatenation that adds no slash, so each path must start with "/"; e.g. with
     * currentBaseUrl set to testBaseUrl, buildUrl(imServerPath) gives the test host followed by
     * /im/server.
     */
    public static String buildUrl(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append(currentBaseUrl).append(path);
        return sb.toString();
    }

    /**
     * 判断是否存在课程权限
     */
    public static boolean hasCoursesPermission() throws ApiException {

        // Uses whatever AppConfig.token holds at call time rather than a caller-supplied token.
        List<RequestParam> params = new ParamsBuilder()
                .add("token", AppConfig.token)
                .getParams();

        SimpleObject ret = ApiRequests.request(buildUrl(coursesPermissionPath), params, SimpleObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return false;
        }

        // The payload is compared as text, so only the exact string "true" yields true. "True",
        // "1" or any other value yields false, as does a reply that fails the check.
        return ret.getData().equals("true");
    }



    /**
     * rtype is fixed to "vip". A failed check returns null, so callers must tell null apart from
     * an empty list the server may send.
     */
    public static List<BannedListObject.DataEntity> getBannedList(long teacherId) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("teacher_id", teacherId)
                .add("rtype", "vip")
                .getParams();

        BannedListObject ret = ApiRequests.request(buildUrl(bannedListPath), params, BannedListObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }

        return ret.getData();
    }


    /**
     * Pages by id and action around date with a fixed limit of 20. The token goes under
     * message_token, and visibility filtering of the result happens in fetchRoomMessages.
     */
    public static RoomMessageListCountObject.DataEntity loadJsonMessages(String token, long rid, String rtype, String date,
                                                                      long teacherId,
                                                                      long id,
                                                                      String action) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("rid", rid)
                .add("rtype", rtype)
                .add("date", date)
                .add("teacher_id", teacherId)
                .add("limit", 20)
                .add("id", id)
                .add("action", action)
                .getParams();

        return fetchRoomMessages(loadJsonMessagePath, params);
    }

    /**
     * isRoom picks the V2 endpoint and also adds room_id with the same roomId already sent as
     * sub_room_id. Here roomId comes before teacherId, but loadSubroomNewPage takes them the other
     * way round; both are longs, so swapped arguments compile without complaint.
     */
    public static RoomMessageListCountObject.DataEntity loadTeacherNewPage(boolean isRoom,
                                                                        String token,
                                                                        long roomId,
                                                                        long teacherId,
                                                                        String date) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("teacher_id", teacherId)
                .add("sub_room_id", roomId)
                .add("limit", 20)
                .add("date", date)
                .getParams();
        if (isRoom) {
            // Appends to the list that getParams already returned, so that list has to accept add
            // for the isRoom case to work.
            params.add(new RequestParam("room_id", roomId));
        }

        String path = isRoom ? teacherLoadNewPageV2Path : teacherLoadNewPagePath;

        return fetchRoomMessages(path, params);
    }

    /**
     * Same request shape as loadTeacherNewPage, but against the subroom new-page endpoints. Here
     * teacherId is the second argument and roomId the third.
     */
    public static RoomMessageListCountObject.DataEntity loadSubroomNewPage(boolean isRoom,
                                                                        String token,
                                                                        long teacherId,
                                                                        long roomId,
                                                                        String date) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("teacher_id", teacherId)
                .add("sub_room_id", roomId)
                .add("limit", 20)
                .add("date", date)
                .getParams();
        if (isRoom) {
            params.add(new RequestParam("room_id", roomId));
        }

        String path = isRoom ? subroomLoadNewPageV2Path : subroomLoadNewPagePath;

        return fetchRoomMessages(path, params);
    }

    /**
     * Returns the raw MessagMoreObject without running checkResponse, so callers must inspect its
     * status themselves. A null reply comes back as null.
     */
    public static MessagMoreObject hasMoreMessages(long rid, String rtype, String date, long id) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("rid", rid)
                .add("rtype", rtype)
                .add("date", date)
                .add("id", id)
                .getParams();

        MessagMoreObject ret = ApiRequests.request(buildUrl(loadJsonHasMorePath), params, MessagMoreObject.class);

        if (ret != null) {
            return ret;
        } else {
            return null;
        }
    }

    /**
     * isVip maps to rtype "vip" or "public", and foroumUser maps to my_message 1 or 0. Unlike the
     * new-page loaders, the token goes under "token". The page holds at most 20 rows before
     * visibility filtering.
     */
    public static RoomMessageListCountObject.DataEntity loadHistoryOnly(String token, long rid, boolean isVip, int page, long teacherId, boolean foroumUser) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("token", token)
                .add("rid", rid)
                .add("rtype", isVip ? "vip" : "public")
                .add("page", page)
                .add("teacher_id", teacherId)
                .add("my_message", foroumUser ? 1 : 0)
                .add("limit", 20)
                .getParams();

        return fetchRoomMessages(messageHistoryOnlyPath, params);
    }

    /**
     * isVip maps to rtype "live" here, not "vip" as in loadHistoryOnly. With isVip false, both
     * methods send "public".
     */
    public static RoomMessageListCountObject.DataEntity loadNews(String token, long rid, boolean isVip, long teacherId, String date) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("rid", rid)
                .add("rtype", isVip ? "live" : "public")
                .add("teacher_id", teacherId)
                .add("limit", 20)
                .add("date", date)
                .getParams();

        return fetchRoomMessages(newsPath, params);
    }

    /**
     * A fixed vip variant against the news-only endpoint that also sends short=1 and my_message=1.
     */
    public static RoomMessageListCountObject.DataEntity loadNewsOnly(String token, long rid, long teacherId, String date) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("teacher_id", teacherId)
                .add("rid", rid)
                .add("rtype", "vip")
                .add("limit", 20)
                .add("date", date)
                .add("short", 1)
                .add("my_message", 1)
                .getParams();

        return fetchRoomMessages(newsOnlyPath, params);
    }

    /**
     * Posts to rtype "public". The content is escaped with Android's Html.escapeHtml before
     * sending, so "<b>" travels as "&lt;b&gt;". Returns the created RoomMessage, or null if the
     * check fails.
     */
    public static RoomMessage addMessage(String token, long rid, String content, long teacherId) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("rid", rid)
                .add("rtype", "public")
                .add("content", Html.escapeHtml(content))
                .add("teacher_id", teacherId)
                .getParams();

        RoomMessageObject ret = ApiRequests.request(buildUrl(addPath), params, RoomMessageObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }

        return ret.getData();
    }

    /**
     * Content goes through StockUtils.escapeXml instead of Html.escapeHtml. push is always 0, and
     * question is passed through as given.
     */
    public static RoomMessage addSubroomMessage(String token, long rid, String content, long teacherId, long subroomId, int question) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("rid", rid)
                .add("content", StockUtils.escapeXml(content))
                .add("teacher_id", teacherId)
                .add("sub_room_id", subroomId)
                .add("push", 0)
                .add("question", question)
                .getParams();

        RoomMessageObject ret = ApiRequests.request(buildUrl(subroomAddPath), params, RoomMessageObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }

        return ret.getData();
    }

    /**
     * rid is the only parameter; no token is sent. Returns null on a failed check.
     */
    public static List<SubroomListObject.DataEntity> getSubroomList(long rid) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("rid", rid)
                .getParams();

        SubroomListObject ret = ApiRequests.request(buildUrl(subroomListPath), params, SubroomListObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }

        return ret.getData();
    }

    /**
     * History counterpart of loadSubroomNewPage. isRoom selects the V2 path and adds room_id equal
     * to roomId. page and date are passed through unchanged, with up to 20 rows per page before
     * filtering.
     */
    public static RoomMessageListCountObject.DataEntity loadSubroomHistory(boolean isRoom,
                                                                        String token,
                                                                        String date,
                                                                        long roomId,
                                                                        int page,
                                                                        long teacherId) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("date", date)
                .add("date", date)
                .add("sub_room_id", roomId)
                .add("page", page)
                .add("teacher_id", teacherId)
                .add("limit", 20)
                .getParams();

        if (isRoom) {
            params.add(new RequestParam("room_id", roomId));
        }

        String path = isRoom ? subroomHistoryV2Path : subroomHistoryPath;

        return fetchRoomMessages(path, params);

    }

    /**
     * Same parameter set as loadSubroomHistory, against the teacher history endpoints. Note the
     * argument order: date comes before roomId, page and teacherId.
     */
    public static RoomMessageListCountObject.DataEntity loadTeacherHistory(boolean isRoom,
                                                                        String token,
                                                                        String date,
                                                                        long roomId,
                                                                        int page,
                                                                        long teacherId) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("date", date)
                .add("sub_room_id", roomId)
                .add("page", page)
                .add("teacher_id", teacherId)
                .add("limit", 20)
                .getParams();

        if (isRoom) {
            params.add(new RequestParam("room_id", roomId));
        }

        String path = isRoom ? teacherHistoryV2Path : teacherHistoryPath;

        return fetchRoomMessages(path, params);

    }

    /**
     * Sends no parameters. Success is judged by code == 200 directly instead of
     * StockUtils.checkResponse. A null reply or any other code yields a new empty HashMap rather
     * than null.
     */
    public static HashMap<Long, Long> getMaxIds() throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .getParams();

        SimpleMapObject ret = ApiRequests.request(buildUrl(loadMaxIdPath), params, SimpleMapObject.class);

        if (ret == null || ret.code != 200) {
            return new HashMap<>();
        }

        return ret.getData();
    }

    // 获取IM服务器地址
    public static String getImServerUrl() throws ApiException {

        // Asks for the address with proto=tcp and AppConfig.token. Returns the raw data string, or
        // null when the check fails.
        List<RequestParam> params = new ParamsBuilder()
                .add("token", AppConfig.token)
                .add("proto", "tcp")
                .getParams();

        ImServerObject ret = ApiRequests.request(buildUrl(imServerPath), params, ImServerObject.class);
        if (!StockUtils.checkResponse(ret)) {
            return null;
        }
        return ret.data;
    }

    /**
     * Skips checkResponse. Any non-null reply returns its data whatever its code, and only a null
     * reply becomes "". Callers must therefore treat a failed reply's data, as well as "", as no
     * usable token.
     */
    public static String getMessageToken(long teacherId, String token) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("teacher_id", teacherId)
                .add("token", token)
                .getParams();

        SimpleObject ret = ApiRequests.request(buildUrl(messageTokenPath), params, SimpleObject.class);
        if (ret != null) {
            return ret.getData();
        } else {
            return "";
        }
    }

    /**
     * The teacher id is appended to the path instead of being sent as a parameter. For teacherId
     * 42 the URL is the base followed by /statistics/teacher/42; the trailing slash of
     * statisticsTeacherPath separates the id. This uses an ApiRequests.request overload called
     * with a null first argument and null params.
     */
    public static TeacherInfoCountObject.DataEntity getTeacherInfo(long teacherId) throws ApiException {
        TeacherInfoCountObject ret = ApiRequests.request(null, buildUrl(statisticsTeacherPath) + teacherId, null, TeacherInfoCountObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }
        return ret.getData();
    }

    /**
     * Sends the caller-chosen type code with message_id and date. Returns true only when
     * checkResponse accepts the reply.
     */
    public static boolean reportMessage(long roomId, String token, long teacherId, long messageId, String date, int type) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("rid", roomId)
                .add("message_token", token)
                .add("teacher_id", teacherId)
                .add("message_id", messageId)
                .add("date", date)
                .add("type", type)
                .getParams();

        SimpleObject ret = ApiRequests.request(buildUrl(reportCreatePath), params, SimpleObject.class);
        return StockUtils.checkResponse(ret);
    }


    /**
     * Shares mid into target_room. The result is checkResponse's verdict, so a rejected share and
     * a failed request both read as false.
     */
    public static boolean shareMessage(String token, long mid, long teacherId, String target_room) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("date", "")
                .add("mid", mid)
                .add("teacher_id", teacherId)
                .add("target_room", target_room)
                .getParams();

        SimpleObject ret = ApiRequests.request(buildUrl(sharePath), params, SimpleObject.class);
        return StockUtils.checkResponse(ret);
    }

    /**
     * Unlike shareMessage, this sends rid and the caller-built content_info instead of mid. The
     * mid argument is not placed in the request.
     */
    public static boolean shareToPublicRight(String token, long mid, long teacherId, String target_room, long rid, String content_info) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("message_token", token)
                .add("rid", rid)
                .add("content_info", content_info)
                .add("teacher_id", teacherId)
                .add("target_room", target_room)
                .getParams();

        SimpleObject ret = ApiRequests.request(buildUrl(sharePublicRightPath), params, SimpleObject.class);
        return StockUtils.checkResponse(ret);
    }

    /**
     * The message date must accompany mid. Returns checkResponse's verdict.
     */
    public static boolean deleteMessage(String token, long mid, long teacherId, String date) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("mid", mid)
                .add("teacher_id", teacherId)
                .add("date", date)
                .add("message_token", token)
                .getParams();

        SimpleObject ret = ApiRequests.request(buildUrl(messageDeletePath), params, SimpleObject.class);
        return StockUtils.checkResponse(ret);
    }

    //v2
    public static RoomMessage replySubroomMessage(String token, RoomMessage previousMessage, String content, long teacherId, long subRoomId) throws ApiException {

        // mid and date come from previousMessage, and the whole previous message is serialized
        // with AppUtils.toJson as reply_info. share is fixed at 0. Returns the new reply, or null
        // on a failed check.
        List<RequestParam> params = new ParamsBuilder()
                .add("mid", previousMessage.getId())
                .add("content", content)
                .add("teacher_id", teacherId)
                .add("share", 0)
                .add("date", previousMessage.getDate())
                .add("sub_room_id", subRoomId)
                .add("message_token", token)
                .add("reply_info", AppUtils.toJson(previousMessage))
                .getParams();

        RoomMessageObject ret = ApiRequests.request(buildUrl(subroomReplyPath), params, RoomMessageObject.class);
        if (!StockUtils.checkResponse(ret)) {
            return null;
        }
        return ret.getData();
    }

    //v2
    public static boolean sendPersonalMessage(String token, RoomMessage previousMessage, String content, long teacherId) throws ApiException {

        // Same parameters as replySubroomMessage minus share and sub_room_id, sent to the personal
        // endpoint. The reply is read as BaseObject, and only its check result is returned.
        List<RequestParam> params = new ParamsBuilder()
                .add("mid", previousMessage.getId())
                .add("content", content)
                .add("teacher_id", teacherId)
                .add("date", previousMessage.getDate())
                .add("message_token", token)
                .add("reply_info", AppUtils.toJson(previousMessage))
                .getParams();
        BaseObject ret = ApiRequests.request(buildUrl(personalPath), params, BaseObject.class);
        return StockUtils.checkResponse(ret);
    }

    // v2
    public static boolean addBannedUser(String token, long uid, long teacherId, String content) throws ApiException {

        // Bans are fixed to rtype "vip". content is sent unchanged alongside uid and teacherId.
        List<RequestParam> params = new ParamsBuilder()
                .add("uid", uid)
                .add("teacher_id", teacherId)
                .add("rtype", "vip")
                .add("message_token", token)
                .add("content", content)
                .getParams();

        SimpleObject ret = ApiRequests.request(buildUrl(bannedAddPath), params, SimpleObject.class);

        return StockUtils.checkResponse(ret);
    }

    public static boolean kickoutUser(String token, long uid, long teacherId) throws ApiException {

        // Uses the non-V2 kick-out path and sends no rtype, unlike addBannedUser.
        List<RequestParam> params = new ParamsBuilder()
                .add("uid", uid)
                .add("teacher_id", teacherId)
                .add("message_token", token)
                .getParams();

        SimpleObject ret = ApiRequests.request(buildUrl(kickoutAddPath), params, SimpleObject.class);
        return StockUtils.checkResponse(ret);
    }

    /**
     * Common tail of every list loader. It returns null when the check fails; otherwise it
     * rebuilds the list, keeping only messages that StockUtils.isVisibleMessage accepts, in their
     * original order. A page of 20 with 3 hidden messages comes back with 17, so a short page does
     * not by itself mean the history has ended. A null list is left as null.
     */
    @Nullable
    public static RoomMessageListCountObject.DataEntity fetchRoomMessages(String path, List<RequestParam> params) throws ApiException {
        RoomMessageListCountObject ret = ApiRequests.request(buildUrl(path), params, RoomMessageListCountObject.class);
        if (!StockUtils.checkResponse(ret)) {
            return null;
        }

        RoomMessageListCountObject.DataEntity historyList = ret.getData();
        List<RoomMessage> list = historyList.getList();

        if (list != null) {
            List<RoomMessage> filteredList = new ArrayList<>();
            for (RoomMessage roomMessage : list) {

                // 过滤消息列表
                if (StockUtils.isVisibleMessage(roomMessage)) {
                    filteredList.add(roomMessage);
                }
            }
            // Replaces the list inside the response object itself, so the entity returned and any
            // other holder of it see only visible messages.
            historyList.setList(filteredList);
        }
        return historyList;
    }

    public static boolean editMessage(String token, String content, long rid, long mid, long tid, String date) throws ApiException {
        // Sends the app-wide AppConfig.token as token and the caller's token as message_token. The
        // tid argument goes under the key tid, not teacher_id as elsewhere.
        List<RequestParam> params = new ParamsBuilder()
                .add("token", AppConfig.token)
                .add("message_token", token)
                .add("date", date)
                .add("rid", rid)
                .add("mid", mid)
                .add("tid", tid)
                .add("content", content)
                .getParams();

        SimpleObject ret = ApiRequests.request(buildUrl(editPath), params, SimpleObject.class);
        return StockUtils.checkResponse(ret);
    }

}
