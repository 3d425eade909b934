package app.api

import app.exception.ApiException
import com.syvenex.jrwx.model.GrpcServerList
import com.syvenex.jrwx.netImp.KtGrpc
import java.net.InetSocketAddress
import stock.LeaderReadGrpc
import stock.ReaderGrpc

/**
 * The quote client of the screens: quotes, K-lines, rankings, boards and stats over gRPC
 * (stock.Reader and stock.LeaderRead). The channel from the server list, the metadata headers,
 * the calls and their JSON cache variants are KtGrpc's; this object gives them the names the
 * screens call them by. Callers reach it as StockGrpcClient, INSTANCE, Quotes or SplitApi.
 *
 * Each call answers null when the server cannot be reached; a call with cacheOnly answers what
 * the last answer of the same request left in StockCache, without a request.
 */
object StockGrpcClient {

    @JvmField val Quotes: StockGrpcClient = this
    @JvmField val SplitApi: StockGrpcClient = this

    // The channel

    @Throws(ApiException::class)
    fun getServerList(version: String): GrpcServerList? = KtGrpc.getGrpcServer(version)

    fun initGrpcChannel(list: List<InetSocketAddress>) = KtGrpc.initGrpcChannel(list)

    fun getBlockStub(): ReaderGrpc.ReaderBlockingStub = KtGrpc.getBlockStub()

    fun getBlockingStub(): ReaderGrpc.ReaderBlockingStub = getBlockStub()

    val leaderReadStub: LeaderReadGrpc.LeaderReadBlockingStub
        get() = KtGrpc.getLeaderReadStub()

    // Quotes

    @JvmOverloads
    fun getRealInfo(code: String, cacheOnly: Boolean = false) = KtGrpc.getRealInfo(code, cacheOnly)

    @JvmOverloads
    fun getRealInfoOrCache(code: String, cacheOnly: Boolean = false) = KtGrpc.getRealInfo(code, cacheOnly)

    fun getRealInfos(codes: List<String>) = KtGrpc.getRealInfos(codes)

    /** The index quote in the cache's model, with increase as close less pre-close. */
    @JvmOverloads
    fun getIndexQuote(code: String, cacheOnly: Boolean = false) = KtGrpc.getIndexQuote(code, cacheOnly)

    fun getIndexQuoteOrCache(code: String, cacheOnly: Boolean) = KtGrpc.getIndexQuote(code, cacheOnly)

    @JvmOverloads
    fun getIndexQuoteInfo(code: String, cacheOnly: Boolean = false) = KtGrpc.getIndexQuoteInfo(code, cacheOnly)

    fun getIndexQuoteStock(code: String, cacheOnly: Boolean) = KtGrpc.getIndexQuoteInfo(code, cacheOnly)

    fun getBaseQuotes(codes: List<String>) = KtGrpc.getQuoteList(codes)

    /** The codes' quotes as index rows (close, change and change percent). */
    @JvmOverloads
    fun getQuoteList(codes: List<String>, cacheOnly: Boolean = false) = KtGrpc.getQuoteListCache(codes, cacheOnly)

    fun getStats() = KtGrpc.getQuoteStatis()

    fun getSplitInfos(code: String) = KtGrpc.getSplitInfos(code)

    fun getBlockLeaderCount(code: String) = KtGrpc.getLeaderCount(code)

    // K-lines: rows of [open, high, low, close, volume in lots, amount, time]; lineType "time" is
    // the day's minutes

    @JvmOverloads
    fun getKline(code: String, lineType: String, start: Long = 0, limit: Int = 240, beforeData: Boolean = true,
                 beforeEx: Boolean = true, cacheOnly: Boolean = false) =
        KtGrpc.getKline(code, lineType, start, limit, beforeData, beforeEx, cacheOnly)

    fun getKlineFull(code: String, lineType: String, start: Long, limit: Int, beforeData: Boolean, beforeEx: Boolean,
                     cacheOnly: Boolean) = KtGrpc.getKline(code, lineType, start, limit, beforeData, beforeEx, cacheOnly)

    /** The minute K-line for the market bar, in non-index rows; as getKline. */
    fun getIndexQuote(code: String, lineType: String, start: Long, limit: Int, beforeData: Boolean, beforeEx: Boolean) =
        KtGrpc.getKline(code, lineType, start, limit, beforeData, beforeEx)

    // An index's minutes with its yellow line: rows of [time, yellow, up less down, close,
    // volume in lots, open, high, low, amount]

    @JvmOverloads
    fun getRedGreenLine(code: String, lineType: String, start: Long = 0, limit: Int = 240, beforeData: Boolean = true,
                        beforeEx: Boolean = true, cacheOnly: Boolean = false) =
        KtGrpc.getRedGreenLine(code, lineType, start, limit, beforeData, beforeEx, cacheOnly)

    fun getKlineList(code: String, lineType: String, start: Long, limit: Int, beforeData: Boolean, beforeEx: Boolean) =
        KtGrpc.getRedGreenLine(code, lineType, start, limit, beforeData, beforeEx)

    fun getBlockIncreaseList(code: String, lineType: String, start: Long, limit: Int, beforeData: Boolean, beforeEx: Boolean) =
        KtGrpc.getRedGreenLine(code, lineType, start, limit, beforeData, beforeEx)

    // Rankings of Shanghai and Shenzhen stocks (descending, or ascending with sortAsc)

    fun getIncreaseList(sortAsc: Boolean, limit: Int) = KtGrpc.getStockUpList(sortAsc, limit)

    fun getToRateList(sortAsc: Boolean, limit: Int) = KtGrpc.getHslList(sortAsc, limit)

    fun getQtRateList(sortAsc: Boolean, limit: Int) = KtGrpc.getLbList(sortAsc, limit)

    fun getVolumeList(sortAsc: Boolean, limit: Int) = KtGrpc.getVolList(sortAsc, limit)

    /** A ranking by its code ("hsincrease", "hsamount" …), or a board's members by increase. */
    fun getRankList(code: String, sortAsc: Boolean, limit: Int) = KtGrpc.getIncreaseList(code, sortAsc, limit)

    /** The board's member stocks by increase; limit 0 or less is all. */
    fun getBlockStocks(code: String, sortAsc: Boolean, limit: Int) = KtGrpc.getIncreaseList(code, sortAsc, limit)

    // The same as list rows, cached

    fun getIncreaseListCache(code: String, sortAsc: Boolean, limit: Int) = KtGrpc.getIncreaseListCache(code, sortAsc, limit)

    fun getFutureListAll() = KtGrpc.getFutureListAll()

    fun getStockUpList(sortAsc: Boolean = false, limit: Int = 10, cacheOnly: Boolean = false) =
        KtGrpc.getStockUpListCache(sortAsc, limit, cacheOnly)

    fun getHslList(sortAsc: Boolean = false, limit: Int = 10, cacheOnly: Boolean = false) =
        KtGrpc.getHslListCache(sortAsc, limit, cacheOnly)

    fun getLbList(sortAsc: Boolean = false, limit: Int = 10, cacheOnly: Boolean = false) =
        KtGrpc.getLbListCache(sortAsc, limit, cacheOnly)

    fun getVolList(sortAsc: Boolean = false, limit: Int = 10, cacheOnly: Boolean = false) =
        KtGrpc.getVolListCache(sortAsc, limit, cacheOnly)

    fun getCjeList(sortAsc: Boolean = false, limit: Int = 10, cacheOnly: Boolean = false) =
        KtGrpc.getCjeListCache(sortAsc, limit, cacheOnly)

    // Boards by increase, each with its member that rose most: industries, concepts, new concepts

    fun getIndustryIncreaseList(sortAsc: Boolean, limit: Int) = KtGrpc.getIndustryList(sortAsc, limit)

    fun getConceptIncreaseList(sortAsc: Boolean, limit: Int) = KtGrpc.getConceptList(sortAsc, limit)

    fun getBlockIncreaseList(sortAsc: Boolean, limit: Int) = KtGrpc.getNewConceptList(sortAsc, limit)

    fun getIndustryTopList(sortAsc: Boolean = false, limit: Int = 10, cacheOnly: Boolean = false) =
        KtGrpc.getIndustryListCache(sortAsc, limit, cacheOnly)

    fun getBlockTopList(sortAsc: Boolean = false, limit: Int = 10, cacheOnly: Boolean = false) =
        KtGrpc.getConceptListCache(sortAsc, limit, cacheOnly)

    fun getConceptNewList(sortAsc: Boolean = false, limit: Int = 10, cacheOnly: Boolean = false) =
        KtGrpc.getNewConceptListCache(sortAsc, limit, cacheOnly)
}
