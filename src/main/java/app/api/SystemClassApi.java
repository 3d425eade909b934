/*
 * Fetches system class data from the mapi host: a lesson list for a teacher and the detail of one
 * class by id, both authenticated with the global AppConfig.token.
 */
package app.api;

import app.http.ApiRequests;
import app.http.ParamsBuilder;
import app.http.RequestParam;
import app.quota.AppConfig;
import com.syvenex.jrwx.model.LessonListObject;
import com.syvenex.jrwx.model.LessonObject;
import com.syvenex.jrwx.model.SystemClassEntity;

import java.util.List;

import app.exception.ApiException;

public class SystemClassApi {
   public static final String mapiHost = "http://mapi.service.example";
   public static final String mapiTestHost = "http://utest.mapi.service.example";
   /**
    * Mutable base URL, starting equal to mapiHost and read on every absoluteUrl call.
    */
   public static String mapiBaseUrl = "http://mapi.service.example";
   public static final String classListPath = "/system/class/v1/list";
   public static final String classDetailPath = "/system/class/v1/detail";

   public static String absoluteUrl(String path) {
      // Any string starting with http, which includes https, passes through unchanged. A relative
      // path such as /system/class/v1/list becomes mapiBaseUrl followed by that path.
      return path.startsWith("http")?path:mapiBaseUrl + path;
   }

   /**
    * Returns the whole LessonListObject, possibly null, with no response-code check.
    */
   public static LessonListObject fetchClassList(long teacherId) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("token", AppConfig.token).add("teacher_id", Long.valueOf(teacherId)).getParams();
      return ApiRequests.request(absoluteUrl("/system/class/v1/list"), params, LessonListObject.class);
   }

   public static SystemClassEntity fetchClassDetail(long id) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("token", AppConfig.token).add("id", Long.valueOf(id)).getParams();
      LessonObject response = ApiRequests.request(absoluteUrl("/system/class/v1/detail"), params, LessonObject.class);
      SystemClassEntity entity;
      // Only null is guarded; a non-null response is unwrapped through getData without checking
      // its status.
      if(response != null) {
         entity = response.getData();
      } else {
         entity = null;
      }

      return entity;
   }
}
