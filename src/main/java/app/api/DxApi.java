/*
 * Static wrappers around the legacy HTTP endpoints of the trading app. Each method packs its
 * arguments into a parameter list through a ParamsBuilder tagged with DX_APP, joins the matching
 * path constant onto baseUrl with buildUrl, and passes both to ApiRequests or to a cache-aware
 * StockUtils fetch that parses the reply into a model class. Most methods then return one field of
 * the parsed object, usually list or info, and return null when the fetch yields null, while
 * failures surface as ApiException. Paired /1/ and /2/ calls differ in their path and sometimes in
 * whether they are keyed by strategy_id or product_id, and several short methods only forward to
 * one of the pair. The shared mutable state is the static baseUrl, read fresh on every call, plus
 * the StockCache entry that the trade-list methods overwrite after shuffling.
 */
package app.api;

import android.text.TextUtils;

import app.cache.StockCache;
import app.common.StockUtils;
import app.exception.ApiException;
import app.http.ApiRequests;
import app.http.RequestParam;
import app.http.ParamsBuilder;
import app.util.AppUtils;

import com.syvenex.jrwx.model.BooleanObject;
import com.syvenex.jrwx.model.DxOrderInfoObject;
import com.syvenex.jrwx.model.DxOrderPayTypeList;
import com.syvenex.jrwx.model.InfoObject;
import com.syvenex.jrwx.model.LoginTouguObject;
import com.syvenex.jrwx.model.ProfitListObject;
import com.syvenex.jrwx.model.ShortLineResultObject;
import com.syvenex.jrwx.model.StrategyInfoObject;
import com.syvenex.jrwx.model.StrategyList;
import com.syvenex.jrwx.model.StrategyMyList;
import com.syvenex.jrwx.model.StrategyMyMoreList;
import com.syvenex.jrwx.model.StrategyMyPullDownList;
import com.syvenex.jrwx.model.StrategyResultList;
import com.syvenex.jrwx.model.StrategyResultMoreListObject;
import com.syvenex.jrwx.model.StrategyUserPoolResult;
import com.syvenex.jrwx.model.StrategyUserresultHistoryV2;
import com.syvenex.jrwx.model.StrategyWinsList;
import com.syvenex.jrwx.model.StrategyWinsMoreList;
import com.syvenex.jrwx.model.TradeBoughtList;
import com.syvenex.jrwx.model.TradeBoughtListV2;
import com.syvenex.jrwx.model.TradeGetHoldList;
import com.syvenex.jrwx.model.TradeHoleHideList;
import com.syvenex.jrwx.model.TradeListObject;
import com.syvenex.jrwx.model.TradeLogList;
import com.syvenex.jrwx.model.TradeStopdateCptList;
import com.syvenex.jrwx.model.TradeStopdateDxbObject;
import com.syvenex.jrwx.model.TradeStrategyBoughtList;
import com.syvenex.jrwx.model.TradeUserAssertObject;
import com.syvenex.jrwx.model.TradeUserHoldList;
import com.syvenex.jrwx.model.ZhiyingListObject;

import java.util.Collections;
import java.util.List;

/**
 * 旧版接口
 */
@Deprecated
public class DxApi {

    /**
     * Application tag given to every ParamsBuilder in this class. It is also sent as the platform
     * value for trade lists and appended as the last '#' field of both login strings.
     */
    private static final String DX_APP = "dxapp";

    public static final boolean DEBUG_MODE = false;

    public static final String RELEASE_BASE_URL = "https://api.example";
    public static final String TEST_BASE_URL = "http://test-api.example";

    /**
     * Mutable base address that buildUrl puts in front of every path. It starts as the release
     * address and is read on each call, so reassigning it redirects all later requests from this
     * class with no other change.
     */
    public static String baseUrl = RELEASE_BASE_URL;

    /**
     * Each path starts with a slash because buildUrl joins it to baseUrl with no separator. Where
     * a /1/ and /2/ pair exists, the methods below send the same fields, except for the assets,
     * hold, log, log/more and profit kline pairs: their /1/ form takes strategy_id and their /2/
     * form takes product_id.
     */
    public static final String PATH_PROFIT = "/1/trade/profit";
    public static final String PATH_HAS_BUY = "/1/order/has/buy";
    public static final String PATH_FEEDBACK_CREATE = "/1/feedback/create";
    public static final String PATH_PROFIT_UNBOUGHT = "/1/trade/profit/unbought";
    public static final String PATH_LOGIN = "/1/user/app/login";
    public static final String PATH_LOGIN_CODE = "/1/user/app/login/code";
    /**
     * 根据token返回用户的相关信息
     */
    public static final String PATH_USER_INFO = "/1/user/app/info";
    public static final String PATH_ORDER_INFO_V1 = "/1/trade/order/info";
    public static final String PATH_ORDER_INFO_V2 = "/2/trade/order/info";
    public static final String PATH_ORDER_CREATE_V2 = "/2/trade/order/create";
    public static final String PATH_ORDER_CREATE_V1 = "/1/trade/order/create";
    /**
     *支付方式
     */
    public static final String PATH_ORDER_PAY_TYPE_V1 = "/1/trade/order/pay/type";
    public static final String PATH_ORDER_PAY_TYPE_V2 = "/2/trade/order/pay/type";
    public static final String PATH_USER_ASSETS_V1 = "/1/trade/user/assets";
    public static final String PATH_USER_ASSETS_V2 = "/2/trade/user/assets";
    /**
     *获取策略或商品的持仓
     */
    public static final String PATH_USER_HOLD_V1 = "/1/trade/user/hold";
    public static final String PATH_USER_HOLD_V2 = "/2/trade/user/hold";
    public static final String PATH_STRATEGY_BOUGHT = "/1/trade/strategy/bought";
    public static final String PATH_STRATEGY_NOT_BOUGHT = "/1/trade/strategy/notbought";
    public static final String PATH_STRATEGY_LIST = "/1/strategy/list";
    /**
     * 获取策略记录
     */
    public static final String PATH_STRATEGY_RESULT = "/1/strategy/result";
    public static final String PATH_STRATEGY_MY = "/1/strategy/my";
    /**
     *获取更多的策略记录
     */
    public static final String PATH_STRATEGY_MY_MORE = "/1/strategy/my/more";
    /**
     * 下拉刷新的lishi
     */
    public static final String PATH_STRATEGY_MY_PULL_DOWN = "/1/strategy/my/pull/down";
    /**
     * 获得胜利记录
     */
    public static final String PATH_STRATEGY_WINS = "/1/strategy/wins";
    /**
     * 获得胜利记录的更多
     */
    public static final String PATH_STRATEGY_WINS_MORE = "/1/strategy/wins/more";
    public static final String PATH_STRATEGY_WINS_PULL_DOWN = "/1/strategy/wins/pull/down";
    /**
     * 根据策略id获取策略记录
     */
    public static final String PATH_RESULTS_BY_STRATEGY = "/1/strategy/results/with/strategyid";
    public static final String PATH_RESULT_LIMIT = "/1/strategy/result/limit";
    /**
     * 老师的战报
     */
    public static final String PATH_TEACHER_RESULT_MORELIST = "/1/strategy/teacher/result/morelist";
    /**
     * 我的战报
     */
    public static final String PATH_MY_RESULTS = "/1/strategy/my/results";
    /**
     * 老师的查看战报
     */
    public static final String PATH_TEACHER_RESULT_VIEW = "/1/strategy/teacher/result/view";

    public static final String PATH_MY_RESULTS_MORE = "/1/strategy/my/resultsmore";
    public static final String PATH_USER_POOL_RESULT = "/1/strategy/user/pool/result";
    /**
     * 更多的历史的记录
     */
    public static final String PATH_USER_RESULT_HISTORY = "/1/strategy/userresult/historyv2";
    public static final String PATH_WINS_LIST = "/1/strategy/wins/list";
    public static final String PATH_STRATEGY_INFO = "/1/strategy/s/info";

    public static final String PATH_USER_RESET = "/1/trade/user/reset";
    public static final String PATH_LOG_V1 = "/1/trade/log";
    public static final String PATH_LOG_V2 = "/2/trade/log";
    public static final String PATH_LOG_MORE_V1 = "/1/trade/log/more";
    public static final String PATH_LOG_MORE_V2 = "/2/trade/log/more";
    public static final String PATH_GET_QUOTE = "/1/trade/get/quote";
    public static final String PATH_STOPDATE_DXB = "/1/trade/stopdate/dxb";
    public static final String PATH_STOPDATE_CPT = "/1/trade/stopdate/cpt";
    /**
     * 隐藏持仓
     */
    public static final String PATH_HOLD_HIDE = "/1/trade/hold/hide";
    public static final String PATH_USERHOLD_QUOTE_V1 = "/1/trade/get/userhold/quote";
    public static final String PATH_USERHOLD_QUOTE_V2 = "/2/trade/get/userhold/quote";
    /**
     *    获取购买过的策略
     */
    public static final String PATH_APP_BOUGHT_LIST_V1 = "/1/app/trade/bought/list";
    public static final String PATH_APP_BOUGHT_LIST_V2 = "/2/app/trade/bought/list";

    public static final String PATH_APP_TRADE_LIST_V1 = "/1/app/trade/list";
    public static final String PATH_APP_TRADE_LIST_V2 = "/2/app/trade/list";
    /**
     * 盈亏K线
     */
    public static final String PATH_PROFIT_KLINE_V1 = "/1/trade/profit/kline";
    public static final String PATH_PROFIT_KLINE_V2 = "/2/trade/profit/kline";
    /**
     * 创建订单
     */
    public static final String PATH_DX_ORDER_CREATE = "/1/dx/order/create";
    /**
     * 订单信息
     */
    public static final String PATH_DX_ORDER_INFO = "/1/dx/order/info";
    public static final String PATH_DX_ORDER_PAY_TYPE = "/1/dx/order/pay/type";

    /**
     * 添加域名
     */
    public static String buildUrl(String path) {
        // Plain concatenation with no separator or encoding, so the path must carry its own
        // leading slash; for example, PATH_LOGIN yields baseUrl followed by /1/user/app/login.
        return baseUrl + path;
    }

    /**
     * 发送请求，不处理返回结果
     */
    public static void reportStrategyResult(long version, String token) {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("version", version)
                .add("token", token).build();

        // Uses the same path and the same version and token fields as getStrategyResults, but goes
        // through ApiRequests.send, so no reply is parsed or returned to the caller.
        ApiRequests.send(buildUrl(PATH_STRATEGY_RESULT), params);
    }

    /**
     * 下拉刷新另外的一个接口
     */
    public static List<StrategyWinsMoreList.ListBean> getWinsPullDown
    (String token, long limit, long stopTime) throws ApiException {
        // stop_time carries the caller's stopTime value next to the size in limit. getWinsMore
        // sends the same three fields to the wins/more path instead.
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("limit", limit)
                .add("stop_time", stopTime)
                .build();
        StrategyWinsMoreList result =
                ApiRequests.request(buildUrl(PATH_STRATEGY_WINS_PULL_DOWN), params, StrategyWinsMoreList.class);
        // A null parsed reply becomes a null list, so callers must handle null as well as an
        // ApiException. An empty list from the server is returned as it is.
        if (result != null) {
            return result.list;
        }
        return null;
    }

    /**
     * 获取胜利的记录
     */
    public static List<StrategyWinsList.ListBean> getWins(String token, long limit) throws ApiException {

        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("limit", limit)
                .build();

        // Goes straight to ApiRequests.request with only token and limit, so unlike the
        // StockUtils-based calls no useCache mode is involved.
        final StrategyWinsList result = ApiRequests.request(buildUrl(PATH_STRATEGY_WINS), params, StrategyWinsList.class);

        if (result != null) {
            return result.list;
        }

        return null;
    }

    /**
     * Asset summary for one strategy from the /1/ assets path, keyed by strategy_id. useCache is
     * handed unchanged to StockUtils.fetchData, and only the info part of the reply is returned,
     * or null when the fetch yields nothing.
     */
    public static TradeUserAssertObject.InfoBean getStrategyAssets(String token, long strategyId, int useCache) throws ApiException {
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("strategy_id", strategyId)
                .build();
        final TradeUserAssertObject result = StockUtils.fetchData(buildUrl(PATH_USER_ASSETS_V1), params, TradeUserAssertObject.class, useCache);
        if (result != null) {
            return result.info;
        }
        return null;
    }

    /**
     * Product-keyed twin of getStrategyAssets: same flow, but with the /2/ assets path and
     * product_id; getAssets forwards here.
     */
    public static TradeUserAssertObject.InfoBean getProductAssets(String token, long productId, int useCache) throws ApiException {
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("product_id", productId)
                .build();
        final TradeUserAssertObject result = StockUtils.fetchData(buildUrl(PATH_USER_ASSETS_V2), params, TradeUserAssertObject.class, useCache);
        if (result != null) {
            return result.info;
        }
        return null;
    }


    /**
     * Forwards to getProductHoldings with the same arguments, so it hits the /2/ hold path keyed
     * by product_id.
     */
    public static List<TradeUserHoldList.ListBean> getUserHoldings(String token, long productId, int useCache) throws ApiException {
        return getProductHoldings(token, productId, useCache);
    }


    /**
     * Holdings for a strategy from the /1/ hold path keyed by strategy_id. They are fetched
     * through StockUtils.fetchData with the caller's useCache mode, and the list field or null is
     * returned.
     */
    public static List<TradeUserHoldList.ListBean> getStrategyHoldings(String token, long strategyId, int useCache) throws ApiException {
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("strategy_id", strategyId)
                .build();
        final TradeUserHoldList result = StockUtils.fetchData(buildUrl(PATH_USER_HOLD_V1), params, TradeUserHoldList.class, useCache);
        if (result != null) {
            return result.list;
        }
        return null;
    }


    /**
     * Product-keyed /2/ counterpart of getStrategyHoldings; getUserHoldings also ends up here.
     */
    public static List<TradeUserHoldList.ListBean> getProductHoldings(String token, long productId, int useCache) throws ApiException {
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("product_id", productId)
                .build();
        final TradeUserHoldList result = StockUtils.fetchData(buildUrl(PATH_USER_HOLD_V2), params, TradeUserHoldList.class, useCache);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    /**
     * 根据token获取用户信息
     */
    public static LoginTouguObject getUserInfo(String token) throws ApiException {
        // Only the token is sent. The whole parsed LoginTouguObject is returned without
        // unwrapping, so callers read its fields and must handle null.
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .build();
        return ApiRequests.request(buildUrl(PATH_USER_INFO), params, LoginTouguObject.class);
    }

    public static InfoObject resetStrategyTrade(String token, long strategy_id) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("strategy_id", strategy_id)
                .build();
        // Both branches return the same value, so the caller receives the parsed InfoObject, or
        // null, exactly as the request produced it.
        InfoObject result = ApiRequests.request(buildUrl(PATH_USER_RESET), params, InfoObject.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static BooleanObject submitFeedback(String phone, String suggest, String token
            , String plat, String platInfo, String version) throws ApiException {
        // All six fields are sent as given, in this order, with no null or empty check. The
        // BooleanObject is returned without unwrapping, so callers must check for a null reply
        // before reading its fields.
        List<RequestParam> params =
                new ParamsBuilder(DX_APP).add("phone", phone)
                        .add("suggest", suggest)
                        .add("token", token)
                        .add("plat", plat)
                        .add("platInfo", platInfo)
                        .add("version", version)
                        .build();
        BooleanObject object = ApiRequests.request(buildUrl(PATH_FEEDBACK_CREATE), params, BooleanObject.class);
        return object;
    }

    /**
     * 获取持仓
     */
    public static List<TradeBoughtListV2.ListBean> getBoughtListV2(String token) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .build();
        // fetchCachedObject gets its flag as true here and in getBoughtList, but false in
        // getStrategyList. getBoughtListLatest forwards to this /2/ method.
        final TradeBoughtListV2 result = StockUtils.fetchCachedObject(true, buildUrl(PATH_APP_BOUGHT_LIST_V2), params, TradeBoughtListV2.class);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    /**
     * 获取策略未植仓的信息
     * @param token 用户的token
     * @param strategyId 策略id
     */
    public static List<TradeStrategyBoughtList.Entity> getStrategyNotBoughtList(String token, long strategyId) throws ApiException {
        // Sends token and strategy_id to the notbought path. The reply uses the
        // TradeStrategyBoughtList model shared with getStrategyBoughtList, which differs only in
        // its path.
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("strategy_id", strategyId)
                .build();
        TradeStrategyBoughtList result = ApiRequests.request(buildUrl(PATH_STRATEGY_NOT_BOUGHT), params, TradeStrategyBoughtList.class);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    /**
     * 获取所有的策略列表，
     * <p>
     * 注意：不需要Token
     */
    public static List<StrategyList.ListBean> getStrategyList() throws ApiException {
        // No field is added to the builder, so the request carries only what the DX_APP builder
        // itself produces.
        final List<RequestParam> params = new ParamsBuilder(DX_APP).build();

        final StrategyList result =
                StockUtils.fetchCachedObject(false, buildUrl(PATH_STRATEGY_LIST), params, StrategyList.class);

        if (result != null) {
            return result.list;
        }

        return null;
    }

    public static List<ZhiyingListObject.Entity> getWinsList(String token) throws ApiException {
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so either one
        // returns null at once with no network call. Callers cannot tell this case from a null
        // reply.
        if (TextUtils.isEmpty(token)) {
            return null;
        }

        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .build();
        final ZhiyingListObject result =
                ApiRequests.request(buildUrl(PATH_WINS_LIST), params, ZhiyingListObject.class);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    /**
     * Further log entries for a product by date, from the /2/ log/more path. getLogMore forwards
     * here, while getStrategyLogMore is the strategy_id-keyed /1/ form.
     */
    public static TradeLogList getProductLogMore(String date, String token, long productId) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("date", date)
                .add("token", token)
                .add("product_id", productId)
                .build();
        TradeLogList result = ApiRequests.request(buildUrl(PATH_LOG_MORE_V2), params, TradeLogList.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static List<TradeBoughtList.ListBean> getBoughtList(String token) throws ApiException {
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .build();
        // /1/ bought list: token only, fetched through fetchCachedObject with the flag true like
        // its /2/ twin, then unwrapped to the list field.
        final TradeBoughtList result = StockUtils.fetchCachedObject(true, buildUrl(PATH_APP_BOUGHT_LIST_V1), params, TradeBoughtList.class);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    /**
     * Order lookup on the /1/ order info path. getOrderInfo instead forwards to getOrderInfoV2,
     * and getDxOrderInfo sends the same token and order_id fields to the dx order path.
     */
    public static DxOrderInfoObject getTradeOrderInfo(String token, long order_id) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("order_id", order_id)
                .build();
        DxOrderInfoObject result = ApiRequests.request(buildUrl(PATH_ORDER_INFO_V1), params, DxOrderInfoObject.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static List<TradeStopdateCptList.ListBean> getStopdateCptList(String token) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .build();
        // Token-only request whose reply is unwrapped to its list, unlike getStopdateDxbInfo,
        // which returns the info part of a different model from the dxb path.
        TradeStopdateCptList result =
                ApiRequests.request(buildUrl(PATH_STOPDATE_CPT), params, TradeStopdateCptList.class);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    /**
     * 获取策略购买的信息
     */
    public static List<TradeStrategyBoughtList.Entity> getStrategyBoughtList(String token, long strategyId) throws ApiException {
        // Same token and strategy_id fields as getStrategyNotBoughtList, sent to the bought path
        // instead.
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("strategy_id", strategyId)
                .build();
        TradeStrategyBoughtList result =
                ApiRequests.request(buildUrl(PATH_STRATEGY_BOUGHT), params, TradeStrategyBoughtList.class);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    public static List<StrategyWinsMoreList.ListBean> getResultLimit(String token, long limit) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("limit", limit)
                .build();
        // limit is the only size input here. The reply reuses the StrategyWinsMoreList model that
        // the wins more and pull-down calls also parse.
        StrategyWinsMoreList objects =
                ApiRequests.request(buildUrl(PATH_RESULT_LIMIT), params, StrategyWinsMoreList.class);
        if (objects != null) {
            return objects.list;
        }
        return null;
    }

    public static List<StrategyMyList.ListBean> getMyStrategies(String token, long limit) throws ApiException {

        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("limit", limit)
                .build();

        // token and limit only. The more and pull-down variants, getMyStrategiesMore and
        // getMyStrategiesPullDown, add an id field to these same two fields.
        final StrategyMyList result = ApiRequests.request(buildUrl(PATH_STRATEGY_MY), params, StrategyMyList.class);

        if (result != null) {
            return result.list;
        }

        return null;
    }

    public static List<StrategyResultList.ListBean> getStrategyResults(long version, String token) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("version", version)
                .add("token", token)
                .build();
        // Reads the strategy result path that reportStrategyResult also calls with the same
        // version and token fields, but here the reply is parsed and its list returned.
        StrategyResultList result = ApiRequests.request
                (buildUrl(PATH_STRATEGY_RESULT), params, StrategyResultList.class);

        if (result != null) {
            return result.list;
        }
        return null;
    }

    public static DxOrderInfoObject getOrderInfo(String token, long orderId) throws ApiException {
        // Forwards to getOrderInfoV2, so the /2/ order info path answers this call.
        return getOrderInfoV2(token, orderId);
    }
    public static DxOrderInfoObject getOrderInfoV2(String token, long orderId) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("order_id", orderId)
                .build();
        // Whole DxOrderInfoObject from the /2/ order info path; getOrderInfo forwards here.
        DxOrderInfoObject result = ApiRequests.request(buildUrl(PATH_ORDER_INFO_V2), params, DxOrderInfoObject.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static TradeUserAssertObject.InfoBean getAssets(String token, long productId, int useCache) throws ApiException {
        // Forwards to getProductAssets, so the /2/ assets path keyed by product_id is used.
        return getProductAssets(token, productId, useCache);
    }
    /**
     * 隐藏持仓的策略
     */
    public static List<TradeHoleHideList.ListBean> getHiddenHoldings(String token, long strategyId) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("strategy_id", strategyId)
                .build();
        final TradeHoleHideList result = ApiRequests.request(buildUrl(PATH_HOLD_HIDE), params, TradeHoleHideList.class);
        if (result != null) {
            // The model exposes its entries through a field spelled List, so this returns
            // result.List rather than a lower-case list field.
            return result.List;
        }
        return null;
    }

    public static TradeStopdateDxbObject.InfoBean getStopdateDxbInfo(String token) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .build();
        // Token-only request to the dxb path that returns only the info part of the reply, or
        // null.
        TradeStopdateDxbObject result =
                ApiRequests.request(buildUrl(PATH_STOPDATE_DXB), params, TradeStopdateDxbObject.class);
        if (result != null) {
            return result.info;
        }
        return null;

    }


    public static StrategyResultMoreListObject getMyResults(String token, String date) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("date", date)
                .build();
        // The whole StrategyResultMoreListObject for the given date is returned. getMyResultsMore
        // sends identical token and date fields to the resultsmore path.
        StrategyResultMoreListObject result =
                ApiRequests.request(buildUrl(PATH_MY_RESULTS), params, StrategyResultMoreListObject.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static TradeLogList getStrategyLogMore(String date, String token, long strategySid) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("date", date)
                .add("token", token)
                .add("strategy_id", strategySid)
                .build();
        // Strategy-keyed /1/ counterpart of getProductLogMore; the value in strategySid goes out
        // as strategy_id.
        TradeLogList result = ApiRequests.request(buildUrl(PATH_LOG_MORE_V1), params, TradeLogList.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static List<StrategyMyPullDownList.ListBean> getMyStrategiesPullDown(long id, String token, long limit) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("id", id)
                .add("token", token)
                .add("limit", limit)
                .build();
        // The id argument is sent as id together with token and limit. getMyStrategiesMore sends
        // the same three fields to the more path.
        StrategyMyPullDownList pullDownList =
                ApiRequests.request(buildUrl(PATH_STRATEGY_MY_PULL_DOWN), params, StrategyMyPullDownList.class);
        if (pullDownList != null) {
            return pullDownList.list;
        }
        return null;
    }


    public static List<StrategyMyMoreList.ListBean> getMyStrategiesMore(long separatedId, String token, long limit) throws ApiException {
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("id", separatedId)
                .add("token", token)
                .add("limit", limit)
                .build();
        StrategyMyMoreList moreList = ApiRequests.request(buildUrl(PATH_STRATEGY_MY_MORE), params, StrategyMyMoreList.class);
        if (moreList != null) {
            return moreList.list;
        }
        return null;
    }

    //用户池的策略
    public static StrategyUserPoolResult getUserPoolResult(String token) throws ApiException {
        // teacher_id is fixed at 16 here rather than taken from the caller, so every call sends
        // that same value. getUserResultHistory is the method that accepts a teacherId.
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("teacher_id", 16)
                .build();

        StrategyUserPoolResult result =
                ApiRequests.request(buildUrl(PATH_USER_POOL_RESULT), params, StrategyUserPoolResult.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static List<TradeGetHoldList.ListBean> getHoldQuotes(String holdQuotes, int useCache) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("ids", holdQuotes)
                .build();
        // No token is sent; the caller's string goes out as the ids field, so any joining of
        // several ids must already be done. The three quote calls differ by path: get/quote here,
        // and the /1/ and /2/ userhold quote paths in getUserHoldQuotes and getUserHoldQuotesV2.
        TradeGetHoldList result =
                StockUtils.fetchData(buildUrl(PATH_GET_QUOTE), params, TradeGetHoldList.class, useCache);

        if (result != null) {
            return result.list;
        }
        return null;
    }

    public static List<TradeGetHoldList.ListBean> getUserHoldQuotesV2(String ids, int useCache) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("ids", ids)
                .build();
        // /2/ userhold quote call with the caller's useCache mode; getHoldQuotesLatest forwards
        // here.
        final TradeGetHoldList result = StockUtils.fetchData(buildUrl(PATH_USERHOLD_QUOTE_V2), params,
                TradeGetHoldList.class, useCache);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    public static List<StrategyWinsMoreList.ListBean> getWinsMore(String token, long coutNum, long winsNum) throws ApiException {

        // coutNum is sent as limit and winsNum as stop_time, the same two fields that
        // getWinsPullDown fills from limit and stopTime.
        List<RequestParam> params =
                new ParamsBuilder(DX_APP).add("token", token)
                        .add("limit", coutNum)
                        .add("stop_time", winsNum)
                        .build();

        final StrategyWinsMoreList result =
                ApiRequests.request(buildUrl(PATH_STRATEGY_WINS_MORE), params, StrategyWinsMoreList.class);

        if (result != null) {
            return result.list;
        }
        return null;
    }

    public static List<StrategyWinsMoreList.ListBean> getResultsByStrategy
            (String token, long count, long strategyId) throws ApiException {
        // count goes out as limit next to strategy_id, so results are requested for the one
        // strategy given.
        List<RequestParam> params =
                new ParamsBuilder(DX_APP).add("token", token)
                        .add("limit", count)
                        .add("strategy_id", strategyId)
                        .build();

        StrategyWinsMoreList result =
                ApiRequests.request(buildUrl(PATH_RESULTS_BY_STRATEGY), params, StrategyWinsMoreList.class);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    public static List<TradeListObject.ListEntity>
    getTradeListV2(int category, int useCache) throws ApiException {
        // platform is set explicitly to DX_APP on top of the builder's own tag, and category
        // carries the caller's value unchanged.
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("platform", DX_APP)
                .add("category", category)
                .build();
        // The key is computed only in the shuffle case and read only inside the same condition
        // below, so its starting value is never stored.
        String cacheKey = "";
        if (category == 1 && useCache == 2) { //category为1且useCache为2时随机排序并单独写入缓存
            // The cache key is built by buildQueryUrl from the /2/ URL and the same params list
            // used for the fetch.
            cacheKey = StockUtils.buildQueryUrl(
                    buildUrl(PATH_APP_TRADE_LIST_V2), params);
        }
        // useCache is passed through to fetchCachedObjectWithMode with the flag true. The shuffle
        // below runs after this fetch, whichever mode it used.
        TradeListObject result = StockUtils.fetchCachedObjectWithMode(true, buildUrl(PATH_APP_TRADE_LIST_V2),
                params, TradeListObject.class, useCache);

        if (result != null) {
            if (category == 1 && useCache == 2) {
                List<TradeListObject.ListEntity> tradeList = result.list;
                if (tradeList != null) {
                    for (TradeListObject.ListEntity e : tradeList) {
                        // Each entry gets a sortHot value from 0 to 99, because Math.random stays
                        // below 1.0 and the cast truncates; for example, 0.4273 times 100 becomes
                        // 42.
                        e.sortHot = (int) (Math.random() * 100);
                    }
                    // Ascending order on sortHot, the same as Integer.compare. Collections.sort is
                    // stable, so entries that draw the same number keep their server order:
                    // sortHot values 42, 7, 42 end up as 7, then the first 42, then the second.
                    Collections.sort(result.list, (e1, e2) -> {
                        int v1 = e1.sortHot;
                        int v2 = e2.sortHot;
                        return v1 < v2 ? -1 : (v1 == v2 ? 0 : 1);
                    });
                }

                // The reordered object is serialized and stored under cacheKey, so a later cached
                // read of that key sees the shuffled order. This store also runs when the list
                // itself was null.
                StockCache.put(cacheKey, AppUtils.toJson(result));
            }

            // result.list was sorted in place, so the caller receives the shuffled order when the
            // shuffle branch ran.
            return result.list;
        }

        return null;
    }


    public static List<TradeBoughtListV2.ListBean> getBoughtListLatest(String token) throws ApiException {
        return getBoughtListV2(token);
    }

    /**
     * 创建订单
     */
    public static DxOrderInfoObject createOrderV2(String token, long skuId, long category, long amount) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("sku_id", skuId)
                .add("category", category)
                .add("amount", amount)
                .build();
        final DxOrderInfoObject result =
                ApiRequests.request(buildUrl(PATH_ORDER_CREATE_V2), params, DxOrderInfoObject.class);
        if (result != null) {
            return result;
        }
        return null;

    }

    /**
     * Same token and date fields as getMyResults, sent to the resultsmore path; the whole reply
     * object is returned.
     */
    public static StrategyResultMoreListObject getMyResultsMore(String token, String date) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("date", date)
                .build();
        StrategyResultMoreListObject result =
                ApiRequests.request(buildUrl(PATH_MY_RESULTS_MORE), params, StrategyResultMoreListObject.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static StrategyResultMoreListObject getTeacherResultsMore
            (String token, String date, int useCache) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("date", date)
                .build();

        // Unlike getMyResults and getMyResultsMore, this fetch goes through StockUtils.fetchData
        // with the caller's useCache mode.
        StrategyResultMoreListObject result = StockUtils.fetchData
                (buildUrl(PATH_TEACHER_RESULT_MORELIST), params, StrategyResultMoreListObject.class, useCache);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static DxOrderPayTypeList getPayTypeV2(String token, long orderId, String platform) throws ApiException {
        // Fields go out as token, platform, order_id. getPayType and getDxPayType send the same
        // fields to the /1/ and dx pay type paths, and getPayTypeLatest forwards here.
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("platform", platform)
                .add("order_id", orderId)
                .build();
        DxOrderPayTypeList result =
                ApiRequests.request(buildUrl(PATH_ORDER_PAY_TYPE_V2), params, DxOrderPayTypeList.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static List<StrategyUserresultHistoryV2.ListBean> getUserResultHistory(String token,
                                                                                  String date,
                                                                                  long teacherId) throws ApiException {
        // The caller supplies teacher_id here, alongside token and date, and only the list field
        // of the history reply is returned.
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("date", date)
                .add("teacher_id", teacherId)
                .build();
        final StrategyUserresultHistoryV2 result =
                ApiRequests.request(buildUrl(PATH_USER_RESULT_HISTORY), params, StrategyUserresultHistoryV2.class);
        if (result != null) {
            return result.list;
        }
        return null;
    }

    public static StrategyResultMoreListObject.ListBean getTeacherResultView(String token,
                                                                             String date,
                                                                             long resultId) throws ApiException {
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("date", date)
                .add("result_id", resultId)
                .build();
        // The reply is parsed as ShortLineResultObject, whose info field has the list-entry type
        // of StrategyResultMoreListObject. A single view therefore returns one record of the same
        // shape that the more-list calls contain.
        final ShortLineResultObject result =
                ApiRequests.request(buildUrl(PATH_TEACHER_RESULT_VIEW), params, ShortLineResultObject.class);

        if (result != null) {
            return result.info;
        }
        return null;
    }

    public static TradeLogList getProductLog(String token, long productId, String date, int useCache) throws ApiException {
        final List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("product_id", productId)
                .add("date", date)
                .build();
        // fetchData's result is returned directly, so a null fetch still comes back as null
        // without a separate check; getLog forwards here.
        return StockUtils.fetchData(buildUrl(PATH_LOG_V2), params, TradeLogList.class, useCache);
    }

    public static StrategyInfoObject.DataBean getStrategyInfo(String strategySid) throws ApiException {
        final List<RequestParam> paramList = new ParamsBuilder(DX_APP).add("sid", strategySid).build();
        // Only sid is sent, with no token. This is the one call here routed through
        // ApiRequests.requestWithTag, and only the data field of the reply is returned.
        final StrategyInfoObject result = ApiRequests.requestWithTag("",
                buildUrl(PATH_STRATEGY_INFO), paramList, StrategyInfoObject.class);
        if (result != null) {
            return result.data;
        }
        return null;
    }

    /**
     * 根据验证码进行登录，加密字符串 ->  验证码#账号#dxapp
     */
    public static InfoObject loginByCode(String code, String phone) throws ApiException {
        // Fields are joined with '#' in the order code, phone, DX_APP; for example, code 1234 with
        // account a gives 1234#a#dxapp. Nothing escapes a '#' inside either value, so such a
        // character adds a separator to the string.
        String data = code + "#" + phone + "#" + DX_APP;
        // decryptionData holds the output of StockUtils.encryptAes, and that encrypted string is
        // the whole request body. Login uses no ParamsBuilder list.
        String decryptionData = StockUtils.encryptAes(data);
        final InfoObject result =
                ApiRequests.requestWithBody(buildUrl(PATH_LOGIN_CODE), decryptionData, InfoObject.class);
        return result;
    }

    public static TradeLogList getLogMore(String date, String token, long productId) throws ApiException {
        // Forwards to getProductLogMore, so the /2/ log/more path keyed by product_id answers this
        // call.
        return getProductLogMore(date, token, productId);
    }


    public static List<TradeGetHoldList.ListBean> getUserHoldQuotes(String userHoldQuotes, int useCache) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("ids", userHoldQuotes)
                .build();
        // /1/ userhold quote call, sharing the ids field and useCache pass-through with the other
        // two quote methods.
        TradeGetHoldList result =
                StockUtils.fetchData(buildUrl(PATH_USERHOLD_QUOTE_V1),
                        params, TradeGetHoldList.class, useCache);

        if (result != null) {
            return result.list;
        }
        return null;
    }

    /**
     * 根据账号密码进行登录，加密字符串 -> 账号#设备号#密码#dxapp
     */
    public static LoginTouguObject loginByAccount(String phone, String password, String uid) throws ApiException {
        // The join order is phone, uid, password, DX_APP, which differs from the parameter order
        // phone, password, uid. Swapping arguments at a call site would put the password in the
        // second field.
        String data = phone + "#" + uid + "#" + password + "#" + DX_APP;
        // The encrypted string becomes the request body of the /1/ login path, and the parsed
        // LoginTouguObject is returned, or null.
        String decryptionData = StockUtils.encryptAes(data);
        final LoginTouguObject result =
                ApiRequests.requestWithBody(buildUrl(PATH_LOGIN), decryptionData, LoginTouguObject.class);
        return result;
    }


    /**
     * /1/ form of getTradeListV2, with the identical shuffle and cache rewrite. getTradeListAuto
     * sends status 1 to the /2/ method, so the shuffle branch here runs only when this method is
     * called directly.
     */
    public static List<TradeListObject.ListEntity> getTradeList(int status, int useCache) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("platform", DX_APP)
                .add("category", status)
                .build();
        String cacheKey = "";
        if (status == 1 && useCache == 2) { //status为1且useCache为2时随机排序并单独写入缓存
            cacheKey = StockUtils.buildQueryUrl(buildUrl(PATH_APP_TRADE_LIST_V1), params);
        }
        // Same flag and useCache pass-through as the /2/ call, against the /1/ trade list URL.
        TradeListObject result = StockUtils.fetchCachedObjectWithMode(true,
                buildUrl(PATH_APP_TRADE_LIST_V1), params, TradeListObject.class,useCache);

        if (result != null) {
            if (status == 1 && useCache == 2) {
                List<TradeListObject.ListEntity> tradeList = result.list;
                if (tradeList != null) {
                    for (TradeListObject.ListEntity e : tradeList) {
                        e.sortHot = (int) (Math.random() * 100);
                    }
                    Collections.sort(result.list, (e1, e2) -> {
                        int v1 = e1.sortHot;
                        int v2 = e2.sortHot;
                        return v1 < v2 ? -1 : (v1 == v2 ? 0 : 1);
                    });
                }

                StockCache.put(cacheKey, AppUtils.toJson(result));
            }

            return result.list;
        }

        return null;
    }

    /**
     * 获取交易持仓的最新数据
     *
     * @param status   状态
     */
    public static List<TradeListObject.ListEntity>
    getTradeListAuto(int status, int useCache) throws ApiException {
        // Status 1 goes to the /2/ trade list and every other value to /1/. The value is sent as
        // category either way, so through this method only status 1 with useCache 2 triggers the
        // shuffle, in getTradeListV2.
        if (status == 1) {
            return getTradeListV2(status, useCache);
        }
        return getTradeList(status, useCache);
    }

    public static DxOrderInfoObject createOrder(String token, long skuId, long category, long amount) throws ApiException {
        // /1/ create path with the same four fields that createOrderV2 and createDxOrder send to
        // their own paths.
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("sku_id", skuId)
                .add("category", category)
                .add("amount", amount)
                .build();
        final DxOrderInfoObject result =
                ApiRequests.request(buildUrl(PATH_ORDER_CREATE_V1), params, DxOrderInfoObject.class);
        if (result != null) {
            return result;
        }
        return null;

    }

    public static TradeLogList getLog(String token, long productId, String date, int useCache) throws ApiException {
        // Forwards to getProductLog, so the /2/ log path keyed by product_id is used.
        return getProductLog(token, productId, date, useCache);
    }

    /**
     * 创建订单
     */
    public static DxOrderInfoObject createDxOrder(String token, long skuId, long category, long amount) throws ApiException {
        // Same token, sku_id, category and amount fields as createOrder and createOrderV2, sent to
        // the dx create path.
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("sku_id", skuId)
                .add("category", category)
                .add("amount", amount)
                .build();
        final DxOrderInfoObject result =
                ApiRequests.request(buildUrl(PATH_DX_ORDER_CREATE), params, DxOrderInfoObject.class);
        if (result != null) {
            return result;
        }
        return null;

    }

    /**
     * /1/ pay type path with the same token, platform and order_id fields as getPayTypeV2.
     */
    public static DxOrderPayTypeList getPayType(String token, long orderId, String platform) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("platform", platform)
                .add("order_id", orderId)
                .build();
        DxOrderPayTypeList result =
                ApiRequests.request(buildUrl(PATH_ORDER_PAY_TYPE_V1), params, DxOrderPayTypeList.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    /**
     * 查询订单信息
     */
    public static DxOrderInfoObject getDxOrderInfo(String token, long orderId) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("order_id", orderId)
                .build();
        // Order lookup on the dx order info path; the whole reply object, or null, is returned.
        DxOrderInfoObject result = ApiRequests.request(buildUrl(PATH_DX_ORDER_INFO), params, DxOrderInfoObject.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static TradeLogList getStrategyLog(String token, long strategyId, String date, int useCache) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("strategy_id", strategyId)
                .add("date", date)
                .build();
        // Strategy-keyed /1/ counterpart of getProductLog: token, strategy_id and date, with the
        // fetchData result returned directly.
        return StockUtils.fetchData(buildUrl(PATH_LOG_V1), params, TradeLogList.class, useCache);
    }

    public static List<ProfitListObject.ListEntity>
    getProfitKlineV2(String token, long productId, int useCache) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("product_id", productId)
                .build();
        // /2/ profit kline keyed by product_id, with the caller's useCache mode;
        // getProfitKlineLatest forwards here.
        final ProfitListObject result =
                StockUtils.fetchData(buildUrl(PATH_PROFIT_KLINE_V2),
                        params, ProfitListObject.class, useCache);

        if (result != null) {
            return result.list;
        }
        return null;
    }
    /**
     * 获取支付方式
     */
    public static DxOrderPayTypeList getDxPayType(String token, long orderId, String platform) throws ApiException {
        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("platform", platform)
                .add("order_id", orderId)
                .build();
        // dx pay type path with the same three fields as getPayType and getPayTypeV2.
        DxOrderPayTypeList result =
                ApiRequests.request(buildUrl(PATH_DX_ORDER_PAY_TYPE), params, DxOrderPayTypeList.class);
        if (result != null) {
            return result;
        }
        return null;
    }

    public static List<TradeGetHoldList.ListBean> getHoldQuotesLatest(String ids, int useCache) throws ApiException {
        // Forwards to getUserHoldQuotesV2 with the same ids string and cache mode.
        return getUserHoldQuotesV2(ids, useCache);
    }

    public static DxOrderInfoObject createOrderLatest(String token, long skuId, long category, long amount) throws ApiException {
        // Forwards to createOrderV2, so orders created this way use the /2/ create path.
        return createOrderV2(token, skuId, category, amount);
    }

    public static DxOrderPayTypeList getPayTypeLatest(String token, long orderId, String platform) throws ApiException {
        // Forwards to getPayTypeV2, so the /2/ pay type path answers this call.
        return getPayTypeV2(token, orderId, platform);

    }
    /**
     * 是否历史购买
     */
    public static boolean hasBought(String token, int strategyCategory) throws ApiException {

        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("strategy_category", strategyCategory)
                .build();

        final BooleanObject result =
                ApiRequests.request(buildUrl(PATH_HAS_BUY), params, BooleanObject.class);

        if (result != null) {
            // Returns the reply's success flag, and false when no reply object is parsed, so a
            // false result does not by itself separate a server answer of false from a missing
            // reply. Request failures still raise ApiException.
            return result.success;
        }

        return false;

    }

    public static List<ProfitListObject.ListEntity>
    getProfitKline(String token, long strategySid, int useCache) throws ApiException {

        List<RequestParam> params = new ParamsBuilder(DX_APP)
                .add("token", token)
                .add("strategy_id", strategySid)
                .build();
        // Strategy-keyed /1/ profit kline, sent with strategy_id and fetched through fetchData
        // with the caller's useCache mode.
        ProfitListObject result =
                StockUtils.fetchData
                        (buildUrl(PATH_PROFIT_KLINE_V1), params, ProfitListObject.class, useCache);

        if (result != null) {
            return result.list;
        }

        return null;
    }

    public static List<ProfitListObject.ListEntity> getUnboughtProfits() throws ApiException {
        // No token or other field is sent. The cast gives the null argument the list type of the
        // request signature, so no parameter list is passed at all.
        ProfitListObject result =
                ApiRequests.request(buildUrl(PATH_PROFIT_UNBOUGHT), (List<RequestParam>) null, ProfitListObject.class);

        if (result != null) {
            return result.list;
        }

        return null;
    }



    public static List<ProfitListObject.ListEntity>
    getProfitKlineLatest(String token, long productId, int useCache) throws ApiException {
        // Forwards to getProfitKlineV2, so this reads the product-keyed /2/ profit kline.
        return getProfitKlineV2(token, productId, useCache);
    }
}
