package app.api;

import app.http.ApiRequests;
import app.http.ParamsBuilder;
import app.http.RequestParam;
import com.syvenex.jrwx.model.BlockStocksObject;
import com.syvenex.jrwx.model.IndustryMoreList;
import com.syvenex.jrwx.model.ShortKLineObject;
import com.syvenex.jrwx.model.StockRealteMoreObject;
import com.syvenex.jrwx.model.market.quota.JzzsObject;

import java.util.List;

import app.exception.ApiException;

/**
 * Quote data from the quote host: timing signals, short-term K lines, industry boards, the
 * stocks of a board and a stock's board peers.
 */
public class QuoteApi {
   public static final String QUOTE_HOST = "https://quote.example";
   /**
    * Mutable host for every path below.
    */
   public static String quoteHost = QUOTE_HOST;
   public static final String TIMING_SIGNAL_PATH = "/1/quote/jzzs";
   public static final String SHORT_KLINE_PATH = "/1/quote/short/kline";
   public static final String INDUSTRY_MORE_PATH = "/1/industry/more";
   public static final String BLOCK_STOCKS_PATH = "/1/block/stocks";
   public static final String STOCK_RELATE_MORE_PATH = "/1/stock/relate/more";

   public static String resolveUrl(String path) {
      return quoteHost + path;
   }

   /**
    * 择时信号 of one code.
    */
   public static JzzsObject getTimingSignal(String code) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).getParams();
      return ApiRequests.request(resolveUrl(TIMING_SIGNAL_PATH), params, JzzsObject.class);
   }

   /**
    * The K line of a code between two flag times (a short-term order's start and end).
    */
   public static ShortKLineObject getShortKLine(String code, long flagStart, long flagEnd) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).add("flag_start", Long.valueOf(flagStart)).add("flag_end", Long.valueOf(flagEnd)).getParams();
      return ApiRequests.request(resolveUrl(SHORT_KLINE_PATH), params, ShortKLineObject.class);
   }

   /**
    * The industry boards by rise, at most limit of them. version is the cached list's version, or
    * null for none (sent empty).
    */
   public static List<IndustryMoreList.DataBean> getIndustryMore(int limit, String version) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("limit", Integer.valueOf(limit)).add("version", version).getParams();
      IndustryMoreList response = ApiRequests.request(resolveUrl(INDUSTRY_MORE_PATH), params, IndustryMoreList.class);
      return response != null ? response.data : null;
   }

   /**
    * The stocks of a board, from position start.
    */
   public static BlockStocksObject getBlockStocks(int start, String code) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("start", Integer.valueOf(start)).add("code", code).getParams();
      return ApiRequests.request(resolveUrl(BLOCK_STOCKS_PATH), params, BlockStocksObject.class);
   }

   /**
    * The stocks of a stock's industry board, each with its rise, earnings per share, the board's
    * mean and its place by earnings.
    */
   public static StockRealteMoreObject getStockRelateMore(String code) throws ApiException {
      List<RequestParam> params = (new ParamsBuilder()).add("code", code).getParams();
      return ApiRequests.request(resolveUrl(STOCK_RELATE_MORE_PATH), params, StockRealteMoreObject.class);
   }
}
