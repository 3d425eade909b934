/*
 * Wraps the stock fundamentals endpoints: each fetch method builds a parameter list with
 * ParamsBuilder, turns a path into a full URL with resolveUrl, and hands both to
 * StockUtils.fetchCachedObject together with the key name "cacheVersion", the flag false and the
 * model class to parse into. The parsed object is returned whole or unwrapped to its data field,
 * and a null result is passed back as null, while ApiException from the fetch propagates to the
 * caller. resolveUrl reads the mutable static quoteHost at every call, so changing quoteHost
 * redirects all later relative requests. reportWinnersVersion alone goes through
 * ApiRequests.request instead and returns nothing.
 */
package app.api;

import android.text.TextUtils;

import com.syvenex.jrwx.model.AnalyzeIVPERList;
import com.syvenex.jrwx.model.AnalyzePERList;
import com.syvenex.jrwx.model.AnalyzeREPORTList;
import com.syvenex.jrwx.model.AnaylzePERVObject;
import com.syvenex.jrwx.model.AnayzeRESFObject;
import com.syvenex.jrwx.model.BriefCompanyBaseObject;
import com.syvenex.jrwx.model.BriefCompanyBonusList;
import com.syvenex.jrwx.model.BriefCompanyBusinessObject;
import com.syvenex.jrwx.model.BriefStockholderBigTenList;
import com.syvenex.jrwx.model.BriefStockholderInstitutionalList;
import com.syvenex.jrwx.model.BriefStockholderStructureObject;
import com.syvenex.jrwx.model.BriefStockholdersTradeExecutivesList;
import com.syvenex.jrwx.model.BriefingTradeList;
import com.syvenex.jrwx.model.BriefingWinnersList;
import com.syvenex.jrwx.model.FinanceDRAObject;
import com.syvenex.jrwx.model.FinanceEPSObject;
import com.syvenex.jrwx.model.FinanceGRMObject;
import com.syvenex.jrwx.model.FinanceIndexObject;
import com.syvenex.jrwx.model.FinanceNPGRObject;
import com.syvenex.jrwx.model.FinanceROEObject;
import com.syvenex.jrwx.model.MessageEventList;
import com.syvenex.jrwx.model.MessageNewsList;

import app.common.StockUtils;
import app.http.ApiRequests;
import app.http.RequestParam;
import app.http.ParamsBuilder;

import java.util.List;
import java.util.Map;

import app.exception.ApiException;

/**
 * Current stock Api 
 **/
public class StockApi {

    public static final String QUOTE_HOST = "https://quote.example";
    public static final String F10_HOST = "https://fundamentals.example";
    public static final String V3_QUOTE_HOST = "https://quote-legacy.example";

    /**
     * Read by resolveUrl on every call, so assigning another host before a request changes where
     * every relative *_PATH constant goes; MESSAGE_EVENT_URL and MESSAGE_NEWS_URL are not affected
     * because they are absolute.
     */
    public static String quoteHost = QUOTE_HOST;

    /**
     * Already absolute on F10_HOST, so resolveUrl returns these unchanged instead of prefixing
     * quoteHost.
     */
    public static final String MESSAGE_EVENT_URL = F10_HOST + "/1/message/event";
    public static final String MESSAGE_NEWS_URL = F10_HOST + "/1/message/news";

    //基本信息财报部分
    public static final String FINANCE_INDEX_PATH = "/1/finance/index";
    public static final String FINANCE_EPS_PATH = "/1/finance/eps";
    public static final String FINANCE_GRM_PATH = "/1/finance/grm";
    public static final String FINANCE_NPGR_PATH = "/1/finance/npgr";
    public static final String FINANCE_ROE_PATH = "/1/finance/roe";
    public static final String FINANCE_DAR_PATH = "/1/finance/dar";

    //基本信息分析部分
    public static final String ANALYZE_IVPER_PATH = "/1/analyze/ivper";
    public static final String ANALYZE_PER_PATH = "/1/analyze/per";
    public static final String ANALYZE_PERV_PATH = "/1/analyze/perv";
    public static final String ANALYZE_RESF_PATH = "/1/analyze/resf";
    public static final String ANALYZE_REPORT_PATH = "/1/analyze/report";

    //基本信息简况部分

    public static final String BRIEFING_BASE_PATH = "/1/briefing/base";
    public static final String BRIEFING_BONUS_PATH = "/1/briefing/bonus";
    public static final String BRIEFING_BUSINESS_PATH = "/1/briefing/business";
    public static final String BRIEFING_STRUCTURE_PATH = "/1/briefing/structure";
    public static final String BRIEFING_BIGTEN_PATH = "/1/briefing/bigten";
    public static final String BRIEFING_INSTITUTIONAL_PATH = "/1/briefing/institutional";
    public static final String BRIEFING_PURCHASING_PATH = "/1/briefing/purchasing";
    public static final String BRIEFING_TRADE_PATH = "/1/briefing/trade";
    public static final String BRIEFING_WINNERS_PATH = "/1/briefing/winners";

    /**
     * 带缓存版本请求个股简况-winners 数据
     */
    public static void reportWinnersVersion(long cacheVersion, String code) {
        // Sends code and cacheVersion to the winners path without going through fetchCachedObject;
        // any value the request returns is discarded and nothing is reported back to the caller.
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .add("cacheVersion", cacheVersion)
                .getParams();
        ApiRequests.request(resolveUrl(BRIEFING_WINNERS_PATH), params);

    }


    /**
     * 个股分析-PER 列表
     */
    public static List<AnalyzePERList.DataBean> fetchPerList(String code) throws ApiException {
        // Only the code goes into the parameters; the cache key name is passed to
        // fetchCachedObject as its own argument rather than added here.
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        // fetchCachedObject receives the cache key name, the flag false, the resolved URL, the
        // params and the target class, and its result is checked for null; every fetch method
        // below follows this same call shape.
        AnalyzePERList analyzePERList = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(ANALYZE_PER_PATH), params, AnalyzePERList.class);
        // Unwraps to the data list; a null response gives null, and a response whose data is null
        // gives null too, so callers must handle null either way.
        return analyzePERList != null ? analyzePERList.data : null;
    }

    /**
     * 个股分析-PERV 数据
     */
    public static AnaylzePERVObject fetchPervInfo(String code) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        AnaylzePERVObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(ANALYZE_PERV_PATH), params, AnaylzePERVObject.class);
        // The whole response object is returned, null when the fetch produced none.
        return object != null ? object : null;
    }

    /**
     * 个股分析-研报预测
     */
    public static List<AnalyzeREPORTList.DataBean> fetchReportList(String code) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        AnalyzeREPORTList analyzeREPORTList = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(ANALYZE_REPORT_PATH), params, AnalyzeREPORTList.class);
        return analyzeREPORTList != null ? analyzeREPORTList.data : null;
    }

    /**
     * 个股分析-RESF 数据
     */
    public static AnayzeRESFObject fetchResfInfo(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        AnayzeRESFObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(ANALYZE_RESF_PATH), params, AnayzeRESFObject.class);
        return object != null ? object : null;
    }

    /**
     * 个股消息事件列表
     */
    public static List<MessageEventList.DataBean> fetchEventList(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        // The event URL is absolute on the F10 host, so resolveUrl passes it through and quoteHost
        // plays no part here.
        MessageEventList list = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(MESSAGE_EVENT_URL), params, MessageEventList.class);
        // This model exposes its list as Data, not data.
        return list != null ? list.Data : null;

    }

    /**
     * 个股消息新闻列表
     */
    public static List<MessageNewsList.DataBean> fetchNewsList(String code) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        MessageNewsList list = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(MESSAGE_NEWS_URL), params, MessageNewsList.class);

        return list != null ? list.data : null;
    }


    /**
     *  个股简况--基本信息
     */
    public static BriefCompanyBaseObject fetchBaseInfo(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        BriefCompanyBaseObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(BRIEFING_BASE_PATH), params, BriefCompanyBaseObject.class);
        return object != null ? object : null;
    }

    /**
     *  个股简况-主营业务
     */
    public static BriefCompanyBusinessObject fetchBusinessInfo(String code) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        BriefCompanyBusinessObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(BRIEFING_BUSINESS_PATH), params, BriefCompanyBusinessObject.class);
        return object != null ? object : null;
    }

    /**
     *  个股简况-十大股东
     */
    public static BriefStockholderBigTenList fetchBigTenList(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        BriefStockholderBigTenList list = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(BRIEFING_BIGTEN_PATH), params, BriefStockholderBigTenList.class);
        // Returns the whole list model rather than its entries, unlike fetchPurchasingList and
        // fetchTradeList.
        return list != null ? list : null;

    }
    /**
     *  个股简况-机构持仓
     */
    public static BriefStockholderInstitutionalList fetchInstitutionalList(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        BriefStockholderInstitutionalList list = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(BRIEFING_INSTITUTIONAL_PATH), params, BriefStockholderInstitutionalList.class);
        // Same shape as fetchBigTenList: the model is returned whole, or null.
        return list != null ? list : null;

    }

    /**
     *  个股简况-股本结构
     */
    public static BriefStockholderStructureObject fetchStructureInfo(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        BriefStockholderStructureObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(BRIEFING_STRUCTURE_PATH), params, BriefStockholderStructureObject.class);
        return object != null ? object : null;

    }


    /**
     * 个股简况-高管增减持
     */
    public static List<BriefStockholdersTradeExecutivesList.DataBean> fetchPurchasingList(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        BriefStockholdersTradeExecutivesList list = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(BRIEFING_PURCHASING_PATH), params, BriefStockholdersTradeExecutivesList.class);
        // Unwraps to the data field, giving the entry list or null.
        return list != null ? list.data : null;

    }

    /**
     * 个股简况-交易信息
     */
    public static List<BriefingTradeList.DataBean> fetchTradeList(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        BriefingTradeList list = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(BRIEFING_TRADE_PATH), params, BriefingTradeList.class);
        return list != null ? list.data : null;

    }


    /**
     * 个股简况-winners 数据
     */
    public static Map<String,BriefingWinnersList.DataBean> fetchWinnersMap(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        // Reads the same winners path that reportWinnersVersion sends to, with only code as a
        // parameter.
        BriefingWinnersList list = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(BRIEFING_WINNERS_PATH), params, BriefingWinnersList.class);

        // Unlike the list fetches this yields a map keyed by string, taken from the data field;
        // null when the response is null.
        return list != null ? list.data : null;
    }


    /**
     *  个股-财报-DAR 数据
     */
    public static FinanceDRAObject fetchDarInfo(String code) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        FinanceDRAObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl( FINANCE_DAR_PATH), params, FinanceDRAObject.class);
        return object != null ? object : null;
    }

    /**
     *  个股-财报-每股收益
     */
    public static List<FinanceEPSObject.DataBean> fetchEpsList(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        FinanceEPSObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl( FINANCE_EPS_PATH), params, FinanceEPSObject.class);
        // The only finance fetch that unwraps to a list; the other finance methods return the
        // whole object.
        return object != null ? object.data : null;

    }

    /**
     *  个股-财报-GRM 数据
     */
    public static FinanceGRMObject fetchGrmInfo(String code) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        FinanceGRMObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl( FINANCE_GRM_PATH), params, FinanceGRMObject.class);
        return object != null ? object : null;

    }



    /**
     *  个股-财报-核心指标
     */
    public static FinanceIndexObject fetchIndexInfo(String code) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        FinanceIndexObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl( FINANCE_INDEX_PATH), params, FinanceIndexObject.class);
        return object != null ? object : null;
    }

    /**
     *  个股-财报-NPGR 数据
     */
    public static FinanceNPGRObject fetchNpgrInfo(String code) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        FinanceNPGRObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl( FINANCE_NPGR_PATH), params, FinanceNPGRObject.class);
        return object != null ? object : null;
    }

    /**
     *  个股-财报-净资产收益率
     */
    public static FinanceROEObject fetchRoeInfo(String code) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();

        FinanceROEObject object = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl( FINANCE_ROE_PATH), params, FinanceROEObject.class);
        return object != null ? object : null;


    }

    /**
     * 以 http 开头的地址原样返回，否则拼接行情域名
     */
    public static String resolveUrl(String url) {
        // Any non-empty string starting with http, https included, is treated as absolute, e.g.
        // MESSAGE_NEWS_URL comes back as is.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            return url;
        }
        return quoteHost + url;
    }

    /**
     * 个股分析-IVPER 列表
     */
    public static List<AnalyzeIVPERList.DataBean> fetchIvperList(String code) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .getParams();
        AnalyzeIVPERList analyzeIVPERList = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(ANALYZE_IVPER_PATH), params, AnalyzeIVPERList.class);
        return analyzeIVPERList != null ? analyzeIVPERList.data : null;
    }

    /**
     *  个股简况-历史分红
     */
    public static BriefCompanyBonusList fetchBonusList(String code, int limit, int bonusId, int page) throws ApiException {
        // Only this fetch sends paging arguments: limit, the bonus id under the key bouns_id, and
        // page, all beside code in the list given to fetchCachedObject; values are sent as given,
        // and zero is not left out.
        List<RequestParam> params = new ParamsBuilder()
                .add("code", code)
                .add("limit", limit)
                .add("bouns_id", bonusId)
                .add("page", page)
                .getParams();

        BriefCompanyBonusList list = StockUtils.fetchCachedObject("cacheVersion", false, resolveUrl(BRIEFING_BONUS_PATH), params, BriefCompanyBonusList.class);
        // Returns the whole bonus model, null when the fetch produced none.
        return list != null ? list : null;
    }
}
