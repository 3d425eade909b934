package app.api;

import app.common.StockUtils;
import app.http.ApiRequests;
import app.http.ParamsBuilder;
import app.http.RequestParam;
import com.syvenex.jrwx.model.AppVersionObject;

import java.util.List;

import app.exception.ApiException;

/**
 * The latest app release, asked of the user host.
 */
public class VersionApi {
   public static final String versionPath = "/app/version";

   /**
    * Sends the installed version code; the reply describes the newest release for this platform.
    */
   public static AppVersionObject.DataEntity getAppVersion(int versionCode) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("version_code", Integer.valueOf(versionCode)).add("platform", "android").getParams();
      AppVersionObject response = ApiRequests.request(AccountApi.absoluteUrl(versionPath), params, AppVersionObject.class);
      AppVersionObject.DataEntity entity;
      if(StockUtils.checkResponse(response)) {
         entity = response.data;
      } else {
         entity = null;
      }

      return entity;
   }
}
