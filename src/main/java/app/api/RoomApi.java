/*
 * Fetches a teacher's current webcast, pages of past videos and one video's detail from the room
 * host. Every call reads the user token from AppConfig.token when it runs, builds the form with
 * ParamsBuilder, and gets the URL from absoluteUrl, so changing mapiBaseUrl redirects later calls.
 * A reply is returned only when StockUtils.checkResponse accepts it; otherwise the caller gets
 * null.
 */
package app.api;

import app.common.StockUtils;
import app.http.ApiRequests;
import app.http.ParamsBuilder;
import app.http.RequestParam;
import app.quota.AppConfig;
import com.syvenex.jrwx.model.HistoryListObject;
import com.syvenex.jrwx.model.VideoDetailObject;

import java.util.List;

import app.exception.ApiException;

/**
 * A teacher's live room on the lesson host: the current webcast, past days and their videos.
 */
public class RoomApi {
   public static final String mapiHost = "http://mapi.service.example";
   /**
    * Mutable copy of the host; absoluteUrl reads it on each call.
    */
   public static String mapiBaseUrl = "http://mapi.service.example";
   public static final String teacherWebcastPath = "/room/teacher/webcast";
   public static final String videoHistoryPath = "/room/video/history";
   public static final String videoDetailPath = "/room/video/detail";

   /**
    * Plain concatenation, so each path starts with "/".
    */
   public static String absoluteUrl(String path) {
      return mapiBaseUrl + path;
   }

   public static VideoDetailObject.DataEntity getTeacherWebcast(long teacherId) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("token", AppConfig.token).add("teacher_id", Long.valueOf(teacherId)).getParams();
      VideoDetailObject response = ApiRequests.request(absoluteUrl(teacherWebcastPath), params, VideoDetailObject.class);
      // A rejected reply yields null rather than an exception.
      return StockUtils.checkResponse(response) ? response.getData() : null;
   }

   /**
    * page is sent as given; the result is the data list of that page.
    */
   public static List<HistoryListObject.DataEntity> getVideoHistory(long teacherId, int page) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("token", AppConfig.token).add("teacher_id", Long.valueOf(teacherId)).add("page", Integer.valueOf(page)).getParams();
      HistoryListObject response = ApiRequests.request(absoluteUrl(videoHistoryPath), params, HistoryListObject.class);
      return StockUtils.checkResponse(response) ? response.data : null;
   }

   /**
    * videoId is sent as a string under "id", beside the numeric teacher id.
    */
   public static VideoDetailObject.DataEntity getVideoDetail(long teacherId, String videoId) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("token", AppConfig.token).add("teacher_id", Long.valueOf(teacherId)).add("id", videoId).getParams();
      VideoDetailObject response = ApiRequests.request(absoluteUrl(videoDetailPath), params, VideoDetailObject.class);
      return StockUtils.checkResponse(response) ? response.getData() : null;
   }
}
