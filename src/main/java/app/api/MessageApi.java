/*
 * Wraps HTTP endpoints for server lookup, sub-room message posting and paged system, trade and
 * stock message lists. Each is a static call that builds parameters and sends them through
 * ApiRequests to gsBaseUrl plus a path. Every list kind has three forms: an initial fetch by token
 * and limit, and load-more and pull-down variants that also send an id. Only fetchImServer and
 * addSubroomMessage validate the reply with StockUtils.checkResponse; the rest guard only against
 * a null response. pullDownSystemMessages returns the whole response object instead of one field.
 */
package app.api;

import app.common.StockUtils;
import app.http.ApiRequests;
import app.http.ParamsBuilder;
import app.http.RequestParam;
import app.quota.AppConfig;
import com.syvenex.jrwx.model.ImServerObject;
import com.syvenex.jrwx.model.LiveMessage;
import com.syvenex.jrwx.model.MessageAddObject;
import com.syvenex.jrwx.model.MessageStockList;
import com.syvenex.jrwx.model.MessageSystemCreateObject;
import com.syvenex.jrwx.model.MessageSystemList;
import com.syvenex.jrwx.model.MessageTradeList;

import java.util.List;

import app.exception.ApiException;

/**
 * Deprecated, yet every member is static and the class holds no instance state; gsBaseUrl is the
 * only mutable field.
 */
@Deprecated
public class MessageApi {
   public static final String gsHost = "https://gsapi.service.example";
   public static final String testWxHost = "http://test.api.wx.service.example";
   /**
    * Not final: reassigning it redirects every call in this class, because absoluteUrl reads it
    * each time. It starts equal to gsHost.
    */
   public static String gsBaseUrl = "https://gsapi.service.example";
   public static final String systemListPath = "/1/message/system/list";
   public static final String systemListMorePath = "/1/message/system/list/load/more";
   public static final String systemListPullDownPath = "/1/message/system/list/pull/down";
   public static final String systemCreatePath = "/1/message/system/create";
   public static final String tradeListPath = "/1/message/trade/list";
   public static final String tradeListMorePath = "/1/message/trade/list/load/more";
   public static final String tradeListPullDownPath = "/1/message/trade/list/pull/down";
   public static final String stockListPath = "/1/message/stock/list";
   public static final String stockListMorePath = "/1/message/stock/list/load/more";
   public static final String stockListPullDownPath = "/1/message/stock/list/pull/down";
   public static final String subroomAddPath = "/subroom/add";
   public static final String imServerPath = "/im/server";

   /**
    * Unlike SystemClassApi.absoluteUrl, it never checks for an absolute URL. A path must start
    * with a slash, and a full URL passed here would be prefixed with the host.
    */
   public static String absoluteUrl(String path) {
      return gsBaseUrl + path;
   }

   /**
    * Reads the global AppConfig.token, so the token must be set first. Returns null whenever
    * checkResponse rejects the reply, which callers cannot tell apart from a reply whose data is
    * null.
    */
   public static String fetchImServer() throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("token", AppConfig.token).add("proto", "tcp").getParams();
      // Passes the path literal rather than imServerPath; the two hold the same text, as do the
      // literals in the other calls and their constants.
      ImServerObject response = ApiRequests.request(absoluteUrl("/im/server"), params, ImServerObject.class);
      String server;
      if(StockUtils.checkResponse(response)) {
         server = response.data;
      } else {
         server = null;
      }

      return server;
   }

   /**
    * Posts a text message into a sub-room with img fixed to an empty string and push fixed to 0,
    * so callers cannot set either here. Returns null when checkResponse rejects the reply.
    */
   public static LiveMessage addSubroomMessage(long teacherId, long roomId, long subRoomId, String messageToken, String content) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("message_token", messageToken).add("content", content).add("img", "").add("teacher_id", Long.valueOf(teacherId)).add("rid", Long.valueOf(roomId)).add("push", Integer.valueOf(0)).add("sub_room_id", Long.valueOf(subRoomId)).getParams();
      MessageAddObject response = ApiRequests.request(absoluteUrl("/subroom/add"), params, MessageAddObject.class);
      LiveMessage message;
      if(StockUtils.checkResponse(response)) {
         message = response.data;
      } else {
         message = null;
      }

      return message;
   }

   /**
    * Builds parameters with the dxapp builder argument, as do all the list calls below, and uses
    * the caller's token instead of AppConfig.token. With no status check, it returns message_info
    * from any non-null response, and that field may itself be null.
    */
   public static MessageSystemCreateObject.MessageInfoBean createSystemMessage(String token, String title, String content, long messageType) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("token", token).add("title", title).add("content", content).add("message_type", Long.valueOf(messageType)).getParams();
      MessageSystemCreateObject response = ApiRequests.request(absoluteUrl("/1/message/system/create"), params, MessageSystemCreateObject.class);
      MessageSystemCreateObject.MessageInfoBean info;
      if(response != null) {
         info = response.message_info;
      } else {
         info = null;
      }

      return info;
   }

   /**
    * First page of stock messages, sized by limit. Returns the list field, or null for a missing
    * response.
    */
   public static List<MessageStockList.ListBean> fetchStockMessages(String token, int limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("token", token).add("limit", Integer.valueOf(limit)).getParams();
      MessageStockList response = ApiRequests.request(absoluteUrl("/1/message/stock/list"), params, MessageStockList.class);
      List<MessageStockList.ListBean> messages;
      if(response != null) {
         messages = response.list;
      } else {
         messages = null;
      }

      return messages;
   }

   /**
    * Same as fetchStockMessages plus an id parameter, placed before token.
    */
   public static List<MessageStockList.ListBean> fetchStockMessagesMore(long id, String token, int limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("id", Long.valueOf(id)).add("token", token).add("limit", Integer.valueOf(limit)).getParams();
      MessageStockList response = ApiRequests.request(absoluteUrl("/1/message/stock/list/load/more"), params, MessageStockList.class);
      List<MessageStockList.ListBean> messages;
      if(response != null) {
         messages = response.list;
      } else {
         messages = null;
      }

      return messages;
   }

   /**
    * Only the endpoint path separates this from fetchStockMessagesMore; the parameters and
    * unwrapping are identical.
    */
   public static List<MessageStockList.ListBean> pullDownStockMessages(long id, String token, int limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("id", Long.valueOf(id)).add("token", token).add("limit", Integer.valueOf(limit)).getParams();
      MessageStockList response = ApiRequests.request(absoluteUrl("/1/message/stock/list/pull/down"), params, MessageStockList.class);
      List<MessageStockList.ListBean> messages;
      if(response != null) {
         messages = response.list;
      } else {
         messages = null;
      }

      return messages;
   }

   /**
    * First page of system messages. Returns the list field, or null for a missing response.
    */
   public static List<MessageSystemList.ListBean> fetchSystemMessages(String token, int limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("token", token).add("limit", Integer.valueOf(limit)).getParams();
      MessageSystemList response = ApiRequests.request(absoluteUrl("/1/message/system/list"), params, MessageSystemList.class);
      List<MessageSystemList.ListBean> messages;
      if(response != null) {
         messages = response.list;
      } else {
         messages = null;
      }

      return messages;
   }

   /**
    * System-message load-more call, sending id, token and limit.
    */
   public static List<MessageSystemList.ListBean> fetchSystemMessagesMore(long id, String token, int limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("id", Long.valueOf(id)).add("token", token).add("limit", Integer.valueOf(limit)).getParams();
      MessageSystemList response = ApiRequests.request(absoluteUrl("/1/message/system/list/load/more"), params, MessageSystemList.class);
      List<MessageSystemList.ListBean> messages;
      if(response != null) {
         messages = response.list;
      } else {
         messages = null;
      }

      return messages;
   }

   /**
    * Returns the raw MessageSystemList, possibly null, instead of its list, so callers must unwrap
    * it and handle null themselves.
    */
   public static MessageSystemList pullDownSystemMessages(long id, String token, int limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("id", Long.valueOf(id)).add("token", token).add("limit", Integer.valueOf(limit)).getParams();
      return ApiRequests.request(absoluteUrl("/1/message/system/list/pull/down"), params, MessageSystemList.class);
   }

   /**
    * First page of trade messages. Returns the list field, or null for a missing response.
    */
   public static List<MessageTradeList.ListBean> fetchTradeMessages(String token, int limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("token", token).add("limit", Integer.valueOf(limit)).getParams();
      MessageTradeList response = ApiRequests.request(absoluteUrl("/1/message/trade/list"), params, MessageTradeList.class);
      List<MessageTradeList.ListBean> messages;
      if(response != null) {
         messages = response.list;
      } else {
         messages = null;
      }

      return messages;
   }

   /**
    * Trade-message load-more call, with the same parameters as the stock and system variants.
    */
   public static List<MessageTradeList.ListBean> fetchTradeMessagesMore(long id, String token, int limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("id", Long.valueOf(id)).add("token", token).add("limit", Integer.valueOf(limit)).getParams();
      MessageTradeList response = ApiRequests.request(absoluteUrl("/1/message/trade/list/load/more"), params, MessageTradeList.class);
      List<MessageTradeList.ListBean> messages;
      if(response != null) {
         messages = response.list;
      } else {
         messages = null;
      }

      return messages;
   }

   /**
    * Trade-message pull-down. Like the stock variant, it differs from load-more only in the path.
    */
   public static List<MessageTradeList.ListBean> pullDownTradeMessages(long id, String token, int limit) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder("dxapp")).add("id", Long.valueOf(id)).add("token", token).add("limit", Integer.valueOf(limit)).getParams();
      MessageTradeList response = ApiRequests.request(absoluteUrl("/1/message/trade/list/pull/down"), params, MessageTradeList.class);
      List<MessageTradeList.ListBean> messages;
      if(response != null) {
         messages = response.list;
      } else {
         messages = null;
      }

      return messages;
   }
}
