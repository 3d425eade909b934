/*
 * Fetches technical-indicator series for one security from a remote formula service, with one
 * public method per indicator endpoint, reached through the shared singleton INSTANCE. Every fetch
 * method follows the same path. It builds code, period, market type, start and limit parameters,
 * signs them with an ssid digest and sends them through ApiRequests to the default host plus the
 * endpoint path. It then passes the response code to checkCode, and most methods then return the
 * response's data list. A missing response gives a null code, which is only logged, so callers get
 * null rather than an exception.
 */
package app.api;

import app.common.StockUtils;
import app.http.ApiRequests;
import app.http.ParamsBuilder;
import app.http.RequestParam;
import app.util.HashUtils;
import app.util.Logger;
import com.syvenex.jrwx.model.NineObject;
import com.syvenex.jrwx.model.market.quota.BollList;
import com.syvenex.jrwx.model.market.quota.CciList;
import com.syvenex.jrwx.model.market.quota.DktdList;
import com.syvenex.jrwx.model.market.quota.DljgList;
import com.syvenex.jrwx.model.market.quota.KdjList;
import com.syvenex.jrwx.model.market.quota.MacdList;
import com.syvenex.jrwx.model.market.quota.RocList;
import com.syvenex.jrwx.model.market.quota.RsiList;
import com.syvenex.jrwx.model.market.quota.TltList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import app.exception.ApiException;

/**
 * Holds no mutable state: hosts and paths are constants, and callers go through INSTANCE because
 * the constructor is private.
 */
public final class FormulaApi {
   public static final FormulaApi INSTANCE;
   /**
    * This is the host that buildUrl actually reads. It is assigned in the static initializer, so
    * unlike formulaHost it is not a compile-time constant and is read at run time.
    */
   public static final String formulaDefaultHost;
   public static final String formulaHost = "http://formula.v2.service.example";
   public static final String formulaTestHost = "http://test.formula.v2.service.example";
   /**
    * Endpoint paths. Each starts with a slash so buildUrl can append it directly to the host. The
    * bias, dbh, fbs and rsi endpoints are all decoded with the RsiList response shape.
    */
   public static final String ninePath = "/formula/v2/nine";
   public static final String macdPath = "/formula/v2/macd";
   public static final String rocPath = "/formula/v2/roc";
   public static final String kdjPath = "/formula/v2/kdj";
   public static final String rsiPath = "/formula/v2/rsi";
   public static final String biasPath = "/formula/v2/bias";
   public static final String cciPath = "/formula/v2/cci";
   public static final String bollPath = "/formula/v2/boll";
   public static final String dktdPath = "/formula/v2/dktd";
   public static final String dljgPath = "/formula/v2/dljg";
   public static final String fbsPath = "/formula/v2/fbs";
   public static final String tdsPath = "/formula/v2/tds";
   public static final String dbhPath = "/formula/v2/dbh";
   public static final String tltPath = "/formula/v2/tlt";

   /**
    * Private, so the only instance is the INSTANCE created in the static initializer.
    */
   private FormulaApi() {
   }

   // 201401 means the indicator is not supported for the requested period.
   private final void checkCode(Integer code) throws ApiException {
      // Only this code aborts the call. Every other value, including a normal success code and the
      // null from a missing response, falls through to the debug log and returns normally, leaving
      // the caller to use whatever data it extracted.
      if(code != null && code.intValue() == 201401) {
         throw new ApiException(code + "::该周期不支持此指标");
      } else {
         StringBuilder message = new StringBuilder();
         String codeText;
         // A null code is kept as null rather than converted, and StringBuilder.append then writes
         // the text null into the message.
         if(code != null) {
            codeText = String.valueOf(code.intValue());
         } else {
            codeText = null;
         }

         // Logged at debug level on every call that does not throw, because no code is treated as
         // success here.
         Logger.debug(message.append("指标错误code = ").append(codeText).toString());
      }
   }

   /**
    * Maps the numeric market category that StockUtils derives from the security code to the short
    * type string the service receives. Any category outside 0 to 3 becomes an empty type value.
    */
   private final String marketType(String code) {
      String type;
      switch(StockUtils.getMarketType(code)) {
      case 0:
         type = "gp";
         break;
      case 1:
         type = "zs";
         break;
      case 2:
         type = "bk";
         break;
      case 3:
         type = "gz";
         break;
      default:
         type = "";
      }

      return type;
   }

   // Signs the request: MD5 of the sorted parameter values plus a salt, sent as "ssid".
   private final void signParams(List<RequestParam> params) {
    // Only the values are collected, so parameter names play no part in the digest. Two requests
    // carrying the same values under different names sign identically.
    ArrayList<String> values = new ArrayList<>();
    Iterator<RequestParam> iterator = params.iterator();

    while(iterator.hasNext()) {
      values.add(iterator.next().getValue());
    }

    // Sorting uses String natural order, so the digest does not depend on the order in which
    // parameters were added. For values 20, 600000, day, gp and 0, digits sort before lowercase
    // letters and the sorted concatenation is 020600000daygp.
    Collections.sort(values);
    StringBuilder builder = new StringBuilder();
    Iterator<String> valueIterator = values.iterator();

    while(valueIterator.hasNext()) {
      builder.append(valueIterator.next());
    }

    // The salt goes after the sorted concatenation rather than being sorted in among the values.
    String ssid = HashUtils.md5(builder.append("SIGN_SALT_PLACEHOLDER").toString());
    // Added after hashing, so ssid never signs itself. The list must already hold every other
    // parameter, because anything added later is not covered by the digest and this call changes
    // the caller's list in place.
    params.add(new RequestParam("ssid", ssid));
  }

   /**
    * Plain concatenation with no separator, so each path constant must begin with a slash.
    */
   private final String buildUrl(String path) {
      return formulaDefaultHost + path;
   }

   /**
    * Requests the bias series and decodes it with the RsiList response type. The data list is read
    * before checkCode runs, but if checkCode throws for the unsupported-period code the list is
    * discarded and the exception propagates. Returns null when ApiRequests yields no response.
    */
   @Nullable
   public final List<RsiList.DataBean> fetchBias(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      // start and limit are boxed to Long before being added. The type value comes from
      // marketType, so a code of unknown category is sent with an empty type.
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      // Must come after the full parameter list is built, because signing hashes only the values
      // present at this moment.
      this.signParams(params);
      RsiList response = ApiRequests.request(this.buildUrl(biasPath), params, RsiList.class);
      List<RsiList.DataBean> data;
      if(response != null) {
         data = response.data;
      } else {
         data = null;
      }

      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      return data;
   }

   /**
    * Requests the boll series. data stays null until checkCode has passed, so a thrown
    * ApiException leaves nothing half-assigned, and a null response returns null.
    */
   @Nullable
   public final List<BollList.DataBean> fetchBoll(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      BollList response = ApiRequests.request(this.buildUrl(bollPath), params, BollList.class);
      List<BollList.DataBean> data = null;
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      if(response != null) {
         data = response.data;
      }

      return data;
   }

   /**
    * Same order as fetchBoll for the cci endpoint: check the code first, then unwrap the data
    * list, returning null on a missing response.
    */
   @Nullable
   public final List<CciList.DataBean> fetchCci(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      CciList response = ApiRequests.request(this.buildUrl(cciPath), params, CciList.class);
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      List<CciList.DataBean> data;
      if(response != null) {
         data = response.data;
      } else {
         data = null;
      }

      return data;
   }

   /**
    * Sends the signed request to the dbh endpoint, decodes it as RsiList and runs the same
    * checkCode step as the other fetch methods.
    */
   @Nullable
   public final List<RsiList.DataBean> fetchDbh(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      RsiList response = ApiRequests.request(this.buildUrl(dbhPath), params, RsiList.class);
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      return null;
   }

   /**
    * Reads data and code from the same response before checking. The list is still returned only
    * if checkCode does not throw, and it is null for a missing response.
    */
   @Nullable
   public final List<DktdList.DataBean> fetchDktd(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      DktdList response = ApiRequests.request(this.buildUrl(dktdPath), params, DktdList.class);
      List<DktdList.DataBean> data;
      Integer responseCode;
      if(response != null) {
         data = response.data;
      } else {
         data = null;
      }

      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      return data;
   }

   /**
    * dljg endpoint with the check-then-unwrap order. A null response gives null after a debug log.
    */
   @Nullable
   public final List<DljgList.DataBean> fetchDljg(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      DljgList response = ApiRequests.request(this.buildUrl(dljgPath), params, DljgList.class);
      List<DljgList.DataBean> data = null;
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      if(response != null) {
         data = response.data;
      }

      return data;
   }

   /**
    * fbs endpoint, decoded with the RsiList shape like bias and rsi. The list is unwrapped only
    * after checkCode passes.
    */
   @Nullable
   public final List<RsiList.DataBean> fetchFbs(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      RsiList response = ApiRequests.request(this.buildUrl(fbsPath), params, RsiList.class);
      List<RsiList.DataBean> data = null;
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      if(response != null) {
         data = response.data;
      }

      return data;
   }

   /**
    * kdj endpoint. The parameters, signing and check-then-unwrap order match fetchBoll.
    */
   @Nullable
   public final List<KdjList.DataBean> fetchKdj(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      KdjList response = ApiRequests.request(this.buildUrl(kdjPath), params, KdjList.class);
      List<KdjList.DataBean> data = null;
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      if(response != null) {
         data = response.data;
      }

      return data;
   }

   /**
    * macd endpoint. Like fetchDktd it reads the data before the code check, but a thrown
    * ApiException still prevents the return.
    */
   @Nullable
   public final List<MacdList.DataBean> fetchMacd(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      MacdList response = ApiRequests.request(this.buildUrl(macdPath), params, MacdList.class);
      List<MacdList.DataBean> data;
      Integer responseCode;
      if(response != null) {
         data = response.data;
      } else {
         data = null;
      }

      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      return data;
   }

   /**
    * Unlike the other endpoints the payload is a NineObject whose data is a list of Long lists,
    * returned as is without mapping to beans. The meaning of each row position is set by the
    * service.
    */
   @Nullable
   public final List<List<Long>> fetchNine(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      NineObject response = ApiRequests.request(this.buildUrl(ninePath), params, NineObject.class);
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      List<List<Long>> data;
      if(response != null) {
         data = response.data;
      } else {
         data = null;
      }

      return data;
   }

   /**
    * roc endpoint with the check-then-unwrap order. A null response returns null.
    */
   @Nullable
   public final List<RocList.DataBean> fetchRoc(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      RocList response = ApiRequests.request(this.buildUrl(rocPath), params, RocList.class);
      List<RocList.DataBean> data = null;
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      if(response != null) {
         data = response.data;
      }

      return data;
   }

   /**
    * rsi endpoint, decoded with the same RsiList type reused by bias, dbh and fbs.
    */
   @Nullable
   public final List<RsiList.DataBean> fetchRsi(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      RsiList response = ApiRequests.request(this.buildUrl(rsiPath), params, RsiList.class);
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      List<RsiList.DataBean> data;
      if(response != null) {
         data = response.data;
      } else {
         data = null;
      }

      return data;
   }

   /**
    * tlt endpoint, checking the code before unwrapping the TltList data.
    */
   @Nullable
   public final List<TltList.DataBean> fetchTlt(@NotNull String code, @NotNull String period, long start, long limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("period", period).add("type", this.marketType(code)).add("start", Long.valueOf(start)).add("limit", Long.valueOf(limit)).getParams();
      this.signParams(params);
      TltList response = ApiRequests.request(this.buildUrl(tltPath), params, TltList.class);
      Integer responseCode;
      if(response != null) {
         responseCode = Integer.valueOf(response.code);
      } else {
         responseCode = null;
      }

      this.checkCode(responseCode);
      List<TltList.DataBean> data;
      if(response != null) {
         data = response.data;
      } else {
         data = null;
      }

      return data;
   }

   static {
      // INSTANCE is created before formulaDefaultHost is assigned. This is harmless because the
      // constructor reads nothing, and buildUrl reads the host only once a fetch method runs.
      INSTANCE = new FormulaApi();
      formulaDefaultHost = "http://formula.v2.service.example";
   }
}
