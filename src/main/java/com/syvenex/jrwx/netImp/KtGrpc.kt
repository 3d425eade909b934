/*
 * Wraps one shared gRPC channel to the quote servers and offers blocking calls for quotes,
 * rankings, K-lines and market statistics. Many of these calls fall back to a JSON copy in
 * StockCache when the live call fails. The channel is built lazily: getBlockStub and
 * getLeaderReadStub first run checkGrpc. When the channel is missing or shut down, checkGrpc runs
 * getGrpcServer, which fetches or reuses a saved server list and hands the addresses to
 * initGrpcChannel. The *Cache methods flatten protobuf replies into list beans and store the JSON
 * under a key made from the method name and request text. They read that key back when the live
 * result is null or only the cache is wanted. Exceptions thrown inside tryCatch become null
 * results.
 */
package com.syvenex.jrwx.netImp

import android.text.TextUtils
import app.cache.StockCache
import com.syvenex.jrwx.util.SharedPreferencesHelper
import app.common.StockUtils
import app.exception.ApiException
import app.log.DebugLog
import app.quota.AppConfig
import app.util.AppUtils
import app.util.HashUtils
import app.util.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.model.GrpcServerList
import com.syvenex.jrwx.model.IncreaseTopList
import com.syvenex.jrwx.model.IndexList
import com.syvenex.jrwx.model.IndustryTopList
import com.syvenex.jrwx.model.market.stock.Quote
import app.api.ApiClient
import app.api.BaseQuoteAllLoader
import app.api.BaseQuoteListLoader
import app.api.CodeMembersLoader
import app.api.CodeNameAllLoader
import app.api.IndexYellowKlineLoader
import app.api.KlineLoaderA
import app.api.KlineLoaderB
import app.api.QuoteLoader
import app.api.SplitIntroLoader
import app.api.StatsLoader
import app.http.ApiRequests
import com.syvenex.jrwx.net.MultiAddressNameResolverFactory
import app.http.ParamsBuilder
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import io.grpc.Metadata
import io.grpc.stub.MetadataUtils
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import stock.LeaderReadGrpc
import stock.ReaderGrpc
import stock.Stock

/**
 * State lives in object-level fields, so every caller in the process shares one channel.
 */
object KtGrpc {
    private const val URL_NORMAL = "http://servers.example/api/srvmanage/formal/list"
    //测试环境地址
    private const val URL_TEST = "http://test.servers.example/api/srvmanage/formal/list"
    /**
     * Public; getGrpcServer(version) resolves it through ApiClient.courseApi before it requests
     * the server list.
     */
    val MARKET_SERVER_URL: String = URL_NORMAL

    private var readerStub: ReaderGrpc.ReaderBlockingStub? = null
    /**
     * The one channel that every stub here is built on. initGrpcChannel replaces it. shutdown
     * leaves the shut-down instance in place, and checkGrpc rebuilds it the next time it finds the
     * field null, shut down or terminated.
     */
    private var channel: ManagedChannel? = null

    private var nameResolverFactory: MultiAddressNameResolverFactory? = null

    /**
     * Asks the list endpoint for the gRPC server list, sending the saved version and a fixed
     * platform value, and returns the parsed GrpcServerList. An ApiException from the request
     * propagates; the no-argument getGrpcServer catches it and falls back to the saved list.
     */
    @Throws(ApiException::class)
    fun getGrpcServer(version: String): GrpcServerList? {
        val params = ParamsBuilder()
                .add("version", version)
                .add("platform", "ktkt")
                .getParams()
        return ApiRequests.fetch(ApiClient.courseApi.resolveUrl(MARKET_SERVER_URL), params, GrpcServerList::class.java)
    }

    /**
     * Stops the shared channel in two stages. It first does a graceful shutdown with up to 10
     * seconds for calls in flight, then a shutdownNow with another 10 seconds, so a caller can
     * block for about 20 seconds. Nothing happens when no channel was ever built.
     */
    fun shutdown() {
        channel?.let {
            it.shutdown()
            try {
                // awaitTermination returns false on timeout, which triggers the forced stage. If
                // the field has become null, the comparison with false fails, so that case is
                // skipped.
                if (channel?.awaitTermination(10, TimeUnit.SECONDS) == false) {
                    channel?.shutdownNow()
                    if (channel?.awaitTermination(10, TimeUnit.SECONDS) == false) {
                        Logger.error("Channel did not terminate in time")
                    }
                }
            } catch (e: InterruptedException) {
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again here before the forced shutdown, which does not wait.
                Thread.currentThread().interrupt()
                channel?.shutdownNow()
            }
        }
    }

    /**
     * Builds and stores a new channel. With addresses, MultiAddressNameResolverFactory resolves
     * the target name "servers" to the given list, and calls spread over the list round-robin with
     * one retry attempt. With an empty list it connects to the fixed default host. Both paths use
     * plaintext. getGrpcServer always passes at least one address, so it never reaches the else
     * branch.
     */
    fun initGrpcChannel(list: List<InetSocketAddress>) {
        //init grpc
        if (list.size > 0) {
            val resolverFactory = MultiAddressNameResolverFactory(list)
            DebugLog.log("初始化Grpc" + list.toString())
            channel = ManagedChannelBuilder.forTarget("servers")
                    .nameResolverFactory(resolverFactory)
                    .defaultLoadBalancingPolicy("round_robin")
                    .maxRetryAttempts(1)
                    .usePlaintext()
                    .build()
        } else {
            channel = ManagedChannelBuilder.forTarget("grpc.servers.example:8080").usePlaintext().build()
        }
    }

    /**
     * Chooses the server addresses and builds the channel. It first asks the list endpoint using
     * the saved version. A reply is stored only when its version is non-empty, differs from the
     * saved one and carries at least one entry; otherwise the previous list is kept. It then
     * parses whatever list is saved, new or old, and always ends with at least one address, using
     * grpc.servers.example:8080 as the fallback.
     */
    fun getGrpcServer() {
        // Settings live in the "sp_setting" preferences: "grpc_version" holds the last accepted
        // version and "grpc_server" holds the full reply as JSON.
        val preferencesHelper = SharedPreferencesHelper(MyApplication.appContext, "sp_setting")
        var str_version = ""
        val gson = Gson()
        //获取服务器地址列表
        try {
            // On first run nothing is saved, so an empty version is sent.
            str_version = preferencesHelper.getString("grpc_version", "")
            val grpcServerList = getGrpcServer(str_version)
            if (grpcServerList != null) {
                // Example: saved version "3" and a reply with version "4" and two entries, so both
                // keys are overwritten. A reply with version "3", or with an empty list, writes
                // nothing.
                if (!TextUtils.isEmpty(grpcServerList.version) && grpcServerList.version != str_version && grpcServerList.list != null && grpcServerList.list.size > 0) {
                    //当前有新的版本，使用新版本
                    preferencesHelper.putString("grpc_version", grpcServerList.version)
                    // The whole reply is stored as JSON, not just the addresses; the version has
                    // already been written under its own key.
                    preferencesHelper.putString("grpc_server", gson.toJson(grpcServerList))
                }
            }
        } catch (e: ApiException) {
            // Only ApiException is caught here. Execution continues with the previously saved
            // list, if there is one.
            e.printStackTrace()
        }

        // str_version is reused here to hold the saved server-list JSON, not a version.
        str_version = preferencesHelper.getString("grpc_server", "")
        if (!TextUtils.isEmpty(str_version)) {
            val list = ArrayList<InetSocketAddress>()
            // Parses the stored reply back into GrpcServerList; the loop below skips null entries
            // and entries with blank values.
            val grpcServerList = gson.fromJson(str_version, GrpcServerList::class.java)
            if (grpcServerList != null && grpcServerList.list != null && grpcServerList.list.size > 0) {
                for (info in grpcServerList.list) {
                    if (info != null && !TextUtils.isEmpty(info.value)) {
                        // Entries are either "host:port" or a bare host. "host-a:9000" becomes
                        // host-a on port 9000, and "host-a" becomes host-a on port 80. A
                        // non-numeric port makes parseInt throw, and that exception is not caught
                        // in this method.
                        if (info.value.contains(":")) {
                            // Only the first two pieces of the split are used.
                            val address = info.value.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            list.add(InetSocketAddress(address[0], Integer.parseInt(address[1])))
                        } else {
                            list.add(InetSocketAddress(info.value, 80))
                        }
                    }
                }
            }
            // Saved JSON with no usable entries still yields one address, so initGrpcChannel
            // always receives a non-empty list.
            if (list.isEmpty()) {
                list.add(InetSocketAddress("grpc.servers.example", 8080))
            }
            initGrpcChannel(list)
        } else {
            // Nothing has been saved yet, for example when the very first fetch failed, so the
            // fixed default address is used.
            val list = ArrayList<InetSocketAddress>()
            list.add(InetSocketAddress("grpc.servers.example", 8080))
            initGrpcChannel(list)
        }
    }

    /**
     * Returns a new blocking Reader stub on the shared channel, building the channel first if
     * needed. The headers are captured when the stub is made and sent on every call through it:
     * version, platform, Unix time in seconds, and an MD5 of a fixed prefix followed by that time.
     * A stub kept for later therefore keeps its original timestamp. Each method here fetches a
     * fresh stub per request.
     */
    fun getBlockStub(): ReaderGrpc.ReaderBlockingStub {
        checkGrpc()
        var stub = ReaderGrpc.newBlockingStub(channel)
        // 请求头：版本、平台、时间戳和签名
        val metadata = Metadata()
        // Seconds, not milliseconds: 1234567890123 ms becomes 1234567890, and that same value goes
        // into both "t" and the signature.
        val now = System.currentTimeMillis() / 1000
        metadata.put(Metadata.Key.of("gver", Metadata.ASCII_STRING_MARSHALLER), "1.1")
        metadata.put(Metadata.Key.of("pf", Metadata.ASCII_STRING_MARSHALLER), "kt")
        metadata.put(Metadata.Key.of("t", Metadata.ASCII_STRING_MARSHALLER), "" + now)
        metadata.put(Metadata.Key.of("ss", Metadata.ASCII_STRING_MARSHALLER), HashUtils.md5("<GRPC_SIGN_SALT>$now"))
        stub = stub.withInterceptors(MetadataUtils.newAttachHeadersInterceptor(metadata))
        return stub!!
    }

    /**
     * Builds the same header set as getBlockStub, but on the LeaderRead service. It also runs
     * checkGrpc first, so the channel exists before the stub is made.
     */
    fun getLeaderReadStub(): LeaderReadGrpc.LeaderReadBlockingStub {
        checkGrpc()
        var stub = LeaderReadGrpc.newBlockingStub(channel)
        // 请求头：版本、平台、时间戳和签名
        val metadata = Metadata()
        val now = System.currentTimeMillis() / 1000
        metadata.put(Metadata.Key.of("gver", Metadata.ASCII_STRING_MARSHALLER), "1.1")
        metadata.put(Metadata.Key.of("pf", Metadata.ASCII_STRING_MARSHALLER), "kt")
        metadata.put(Metadata.Key.of("t", Metadata.ASCII_STRING_MARSHALLER), "" + now)
        metadata.put(Metadata.Key.of("ss", Metadata.ASCII_STRING_MARSHALLER), HashUtils.md5("<GRPC_SIGN_SALT>$now"))
        stub = stub.withInterceptors(MetadataUtils.newAttachHeadersInterceptor(metadata))
        return stub!!
    }

    /**
     * Non-blocking Reader stub made directly on the stored channel value. It does not run
     * checkGrpc and attaches no headers.
     */
    fun getAsyncStub(): ReaderGrpc.ReaderStub {
        return ReaderGrpc.newStub(channel)
    }


    /**
     * Synchronized on KtGrpc, so concurrent callers cannot both rebuild the channel. The rebuild,
     * including the server-list request inside getGrpcServer, runs while the lock is held, so
     * other callers of checkGrpc wait for it.
     */
    @Synchronized
    fun checkGrpc() {
        if (channel == null || channel!!.isShutdown || channel!!.isTerminated) {
            getGrpcServer()
        }
    }

    /**
     * Lowercases the code. The stub is obtained inside tryCatch, so a failure while setting up the
     * channel also comes back as null. There is no cache fallback.
     */
    fun getLeaderCount(code: String): Stock.BlockLeaderCount? {
        val request = Stock.Code.newBuilder().setCode(code.lowercase()).build()
        return tryCatch {
            getLeaderReadStub().getLeaderCount(request)
        }
    }

    /**
     * Returns the live quote and caches its JSON under "getRealInfo" plus the code as passed, not
     * lowercased. On failure it returns the last cached quote rebuilt as a Stock.Quote, or null.
     */
    fun getRealInfo(code: String): Stock.Quote? {
        // The stub is obtained outside tryCatch, so an exception while building the channel
        // reaches the caller instead of falling back to the cache.
        val stub = getBlockStub()
        val request = Stock.Code.newBuilder().setCode(code.lowercase()).build()
        val `val` = tryCatch {
            QuoteLoader(stub, request)()
        }
        val cacheKey = "getRealInfo$code"
        // A null from the loader is handled like a failure and falls back to the cache.
        return if (`val` != null) {
            StockCache.put(cacheKey, AppUtils.toJson(`val`))
            `val`
        } else {
            val quote = AppUtils.fromJson(StockCache.get(cacheKey), Quote::class.java)
            // A cached entry with an empty code_ counts as missing.
            if (quote != null && !TextUtils.isEmpty(quote.code_)) {
                buildQuote(quote.code_,
                        quote.name_,
                        quote.increase_,
                        quote.high_,
                        quote.low_,
                        quote.close_,
                        quote.isNew_,
                        quote.isFinance_,
                        quote.ints_,
                        quote.qtRate_,
                        quote.currency_,
                        quote.inCome_,
                        quote.avgVol_,
                        quote.open_,
                        quote.preClose_,
                        quote.volume_,
                        quote.amount_,
                        quote.amplitude_,
                        quote.upperNumer_,
                        quote.lowerNumer_,
                        quote.equalNumber_,
                        quote.totalEquity,
                        quote.preSettle_,
                        quote.toRate2_)
            } else {
                null
            }
        }
    }

    /**
     * With cacheOnley true, it reads only the entry getRealInfo(code) wrote and never touches the
     * network. Otherwise it behaves exactly like getRealInfo(code).
     */
    fun getRealInfo(code: String, cacheOnley: Boolean): Stock.Quote? {
        if (cacheOnley) {
            val quote = AppUtils.fromJson(StockCache.get("getRealInfo$code"), Quote::class.java)
            if (quote != null && !TextUtils.isEmpty(quote.code_)) {
                return buildQuote(quote.code_,
                        quote.name_,
                        quote.increase_,
                        quote.high_,
                        quote.low_,
                        quote.close_,
                        quote.isNew_,
                        quote.isFinance_,
                        quote.ints_,
                        quote.qtRate_,
                        quote.currency_,
                        quote.inCome_,
                        quote.avgVol_,
                        quote.open_,
                        quote.preClose_,
                        quote.volume_,
                        quote.amount_,
                        quote.amplitude_,
                        quote.upperNumer_,
                        quote.lowerNumer_,
                        quote.equalNumber_,
                        quote.totalEquity,
                        quote.preSettle_,
                        quote.toRate2_)
            }
            return null
        }
        return getRealInfo(code)
    }

    /**
     * Fetches batch quotes in one getQuotes call, sending the codes as given, not lowercased.
     * Nothing is cached, so a failure gives null. getBlockStub runs outside tryCatch.
     */
    fun getRealInfos(codesString: List<String>): List<Stock.Quote>? {
        val stub = getBlockStub()
        val request: Stock.CodeList = Stock.CodeList.newBuilder().addAllList(codesString).build()
        return tryCatch {
            stub.getQuotes(request).listList
        }
    }

    /**
     * Any exception from the loader becomes null; no cache is kept here.
     */
    fun getAllCodeList(): Stock.CodeNameList? {
        return tryCatch {
            CodeNameAllLoader.instance()
        }
    }

    /**
     * Fetches split data for one lowercased code. Returns null on failure; nothing is cached.
     */
    fun getSplitInfos(code: String): List<Stock.SplitIntro>? {
        val stub = getBlockStub()
        val request = Stock.Code.newBuilder().setCode(code.lowercase()).build()
        return tryCatch {
            SplitIntroLoader(stub, request)()
        }
    }

    /**
     * The loader is built from the request alone, without a stub from this object.
     */
    fun getMemberCodeList(code: String): List<String>? {
        val request = Stock.Code.newBuilder().setCode(code.lowercase()).build()
        return tryCatch {
            CodeMembersLoader(request)()
        }
    }

    /**
     * Fetches the ranking for the given list code. Start is fixed at 0, so this always returns the
     * first limit entries; sortAsc goes into isLower. The stub is obtained inside tryCatch, so
     * every failure, including channel setup, yields null.
     */
    fun getIncreaseList(code: String, sortAsc: Boolean = false, limit: Int = 10): List<Stock.Quote>? {
        val request: Stock.IncreaseReq = Stock.IncreaseReq.newBuilder()
                .setCode(code)
                .setIsLower(sortAsc)
                .setStart(0)
                .setLimit(limit)
                .build()
        return tryCatch {
            getBlockStub().getIncreases(request).listList
        }
    }

    /**
     * 获取板块排行数据
     * @param code      板块类型
     * @param sortAsc   排序方式
     * @param limit     条数
     */
    fun getBlockIncreaseList(code: String, sortAsc: Boolean = false, limit: Int = 10): List<Stock.BlockIncrease>? {
        // Uses the same request shape as getIncreaseList but calls getBlockIncrease, whose entries
        // pair a block with its head stock. Returns null on failure; nothing is cached.
        val request = Stock.IncreaseReq.newBuilder()
                .setCode(code)
                .setIsLower(sortAsc)
                .setStart(0)
                .setLimit(limit)
                .build()
        return tryCatch {
            getBlockStub().getBlockIncrease(request).listList
        }
    }


    fun getIndustryList(sortAsc: Boolean = false, limit: Int = 10): List<Stock.BlockIncrease>? {
        // The block type codes "bib2", "bib1" and "bibi" are passed through unchanged, both by
        // these three helpers and by their *Cache counterparts.
        return getBlockIncreaseList("bib2", sortAsc, limit)
    }

    fun getConceptList(sortAsc: Boolean = false, limit: Int = 10): List<Stock.BlockIncrease>? {
        return getBlockIncreaseList("bib1", sortAsc, limit)
    }

    fun getNewConceptList(sortAsc: Boolean = false, limit: Int = 10): List<Stock.BlockIncrease>? {
        return getBlockIncreaseList("bibi", sortAsc, limit)
    }

    /**
     * 获取板块排行数据
     * 平铺数据结构
     * @param code      板块类型
     * @param sortAsc   排序方式
     * @param limit     条数
     */
    fun getBlockIncreaseListCache(code: String, sortAsc: Boolean = false, limit: Int = 10, onlyCatch: Boolean = false): ArrayList<IndustryTopList.DataBean>? {
        // The request is built only to form the cache key. The live fetch goes through
        // getBlockIncreaseList with the same arguments, so the key and the fetch describe the same
        // query.
        val request = Stock.IncreaseReq.newBuilder()
                .setCode(code)
                .setIsLower(sortAsc)
                .setStart(0)
                .setLimit(limit)
                .build()

        var list: ArrayList<IndustryTopList.DataBean>? = null
        var iterable: Iterable<Stock.BlockIncrease>? = null
        // With onlyCatch true, the network is skipped and the cached copy is read directly.
        if (!onlyCatch) {
            iterable = getBlockIncreaseList(code, sortAsc, limit)
        }
        // The request's text form holds the code, sort flag, start and limit, so each distinct
        // combination has its own entry. For example, a limit of 10 and a limit of 20 do not share
        // data.
        val cacheKey = "getBlockIncreaseListCache" + request.toString()
        // A non-null reply replaces the cache, even when the reply is empty. A null result, from a
        // failure or from onlyCatch, reads the cache instead.
        if (iterable != null) {
            list = ArrayList()
            for (increase in iterable) {
                val dataBean = IndustryTopList.DataBean()
                dataBean.code = increase.block.code
                dataBean.name = increase.block.name
                // The block increase is divided by 1000 into a Double, so a raw 2500 becomes 2.5.
                dataBean.incrate = (increase.block.increase / 1000f).toDouble()

                val headBean = IndustryTopList.HeadBean()
                headBean.code = increase.stock.code
                headBean.name = increase.stock.name
                headBean.close = increase.stock.close.toDouble()
                val close = increase.stock.close
                val preClose = increase.stock.preClose
                // Of calcChange's result, index 0 goes into inc. Index 1, multiplied by 1000, goes
                // into the head's incrate, unlike the block's incrate above, which is divided by
                // 1000.
                val increases = StockUtils.calcChange(close, preClose)
                headBean.incrate = (increases[1] * 1000f).toDouble()
                headBean.inc = increases[0].toDouble()
                dataBean.head = headBean

                list.add(dataBean)
            }
            StockCache.put(cacheKey, AppUtils.toJson(list))
        } else {
            // The TypeToken keeps the element type, so Gson builds DataBean objects rather than
            // generic maps. The cast is unchecked.
            list = AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<IndustryTopList.DataBean>>() {

            }.type) as ArrayList<IndustryTopList.DataBean>?
        }
        return list

    }

    /**
     * 获取个股排行数据
     * 平铺数据结构
     * @param code      排行类型
     * @param sortAsc   排序方式
     * @param limit     条数
     */
    fun getIncreaseListCache(code: String, sortAsc: Boolean = false, limit: Int = 10): ArrayList<IncreaseTopList.DataBean>? {
        // Unlike the other *Cache methods, this one has no cache-only switch. It always tries the
        // network first and calls the stub directly rather than through getIncreaseList.
        val request = Stock.IncreaseReq.newBuilder()
                .setCode(code)
                .setIsLower(sortAsc)
                .setStart(0)
                .setLimit(limit)
                .build()

        var list: ArrayList<IncreaseTopList.DataBean>? = null
        var http_list: List<Stock.Quote>? = null
        http_list = tryCatch {
            getBlockStub().getIncreases(request).listList
        }
        val cacheKey = "getIncreaseListCache" + request.toString()
        if (http_list != null) {
            list = ArrayList()
            for (quote in http_list!!) {
                val dataBean = IncreaseTopList.DataBean()
                dataBean.code = quote.code
                dataBean.name = quote.name
                dataBean.close = quote.close.toFloat()
                dataBean.preclose = quote.preClose.toFloat()
                dataBean.upperLimit = quote.upperLimit.toFloat()
                dataBean.lowerLimit = quote.lowerLimit.toFloat()
                // Only index 1 of calcChange on close and preclose is used, stored without
                // scaling.
                val increases = StockUtils.calcChange(dataBean.close, dataBean.preclose)
                dataBean.incrate = increases[1]
                dataBean.amount = quote.amount.toFloat()
                list.add(dataBean)
            }
            StockCache.put(cacheKey, AppUtils.toJson(list))
        } else {
            list = AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {

            }.type) as ArrayList<IncreaseTopList.DataBean>?
        }
        return list

    }

    fun getStockUpList(sortAsc: Boolean = false, limit: Int = 10): List<Stock.Quote>? {
        return getIncreaseList("hsincrease", sortAsc, limit)
    }

    /**
     * 获取涨幅排行列表
     */
    fun getStockUpListCache(sortAsc: Boolean = false, limit: Int = 10, onlyCatch: Boolean = false): ArrayList<IncreaseTopList.DataBean>? {

        // Builds the request for ranking list "hsincrease"; it again serves only as the cache key,
        // while getIncreaseList does the fetch with the same arguments.
        val request = Stock.IncreaseReq.newBuilder()
                .setCode("hsincrease")
                .setIsLower(sortAsc)
                .setStart(0)
                .setLimit(limit)
                .build()

        var list: ArrayList<IncreaseTopList.DataBean>? = null
        var http_list: List<Stock.Quote>? = null
        val cacheKey = "getStockUpListCache" + request.toString()
        if (!onlyCatch) {
            http_list = getIncreaseList("hsincrease", sortAsc, limit)
        }
        if (http_list != null) {
            list = ArrayList()
            for (quote in http_list!!) {
                val dataBean = IncreaseTopList.DataBean()
                dataBean.code = quote.code
                dataBean.name = quote.name
                dataBean.close = quote.close.toFloat()
                dataBean.preclose = quote.preClose.toFloat()
                dataBean.upperLimit = quote.upperLimit.toFloat()
                dataBean.lowerLimit = quote.lowerLimit.toFloat()
                // incrate is the server's increase divided by 1000, so 1234 becomes 1.234.
                // calcChange is not used here, unlike in getIncreaseListCache.
                dataBean.incrate = quote.increase.toFloat() / 1000f
                list.add(dataBean)
            }
            StockCache.put(cacheKey, AppUtils.toJson(list))
        } else {
            list = AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {

            }.type) as ArrayList<IncreaseTopList.DataBean>?
        }
        return list
    }

    fun getLbList(sortAsc: Boolean = false, limit: Int = 10): List<Stock.Quote>? {
        return getIncreaseList("hsqtrate", sortAsc, limit)
    }

    /**
     * 获取量比排行列表
     */
    fun getLbListCache(sortAsc: Boolean = false, limit: Int = 10, onlyCatch: Boolean = false): ArrayList<IncreaseTopList.DataBean>? {

        // Builds the request for ranking list "hsqtrate"; the fetch-or-cache flow is the same as
        // in getStockUpListCache.
        val request = Stock.IncreaseReq.newBuilder()
                .setCode("hsqtrate")
                .setIsLower(sortAsc)
                .setStart(0)
                .setLimit(limit)
                .build()

        var list: ArrayList<IncreaseTopList.DataBean>? = null
        var http_list: List<Stock.Quote>? = null
        if (!onlyCatch) {
            http_list = getIncreaseList("hsqtrate", sortAsc, limit)
        }
        val cacheKey = "getLbListCache" + request.toString()
        if (http_list != null) {
            list = ArrayList()
            for (quote in http_list!!) {
                val dataBean = IncreaseTopList.DataBean()
                dataBean.code = quote.code
                dataBean.name = quote.name
                dataBean.close = quote.close.toFloat()
                dataBean.preclose = quote.preClose.toFloat()
                // incrate carries qtRate divided by 1000 (1500 becomes 1.5). upperLimit and
                // lowerLimit are not set in this list.
                dataBean.incrate = quote.qtRate.toFloat() / 1000f
                list.add(dataBean)
            }
            StockCache.put(cacheKey, AppUtils.toJson(list))
        } else {
            list = AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {

            }.type) as ArrayList<IncreaseTopList.DataBean>?
        }
        return list
    }

    fun getHslList(sortAsc: Boolean = false, limit: Int = 10): List<Stock.Quote>? {
        return getIncreaseList("hstorate", sortAsc, limit)
    }

    /**
     * 获取换手率排行列表
     */
    fun getHslListCache(sortAsc: Boolean = false, limit: Int = 10, onlyCatch: Boolean = false): ArrayList<IncreaseTopList.DataBean>? {

        // Builds the request for ranking list "hstorate"; the fetch-or-cache flow is the same as
        // above.
        val request = Stock.IncreaseReq.newBuilder()
                .setCode("hstorate")
                .setIsLower(sortAsc)
                .setStart(0)
                .setLimit(limit)
                .build()

        var list: ArrayList<IncreaseTopList.DataBean>? = null
        var http_list: List<Stock.Quote>? = null
        if (!onlyCatch) {
            http_list = getIncreaseList("hstorate", sortAsc, limit)
        }
        val cacheKey = "getHslListCache" + request.toString()
        if (http_list != null) {
            list = ArrayList()
            for (quote in http_list!!) {
                val dataBean = IncreaseTopList.DataBean()
                dataBean.code = quote.code
                dataBean.name = quote.name
                dataBean.close = quote.close.toFloat()
                dataBean.preclose = quote.preClose.toFloat()
                dataBean.upperLimit = quote.upperLimit.toFloat()
                dataBean.lowerLimit = quote.lowerLimit.toFloat()
                // Divided by 10000, not 1000: a raw toRate of 12345 becomes 1.2345.
                val increases = quote.toRate.toFloat() / 10000f
                dataBean.incrate = increases
                list.add(dataBean)
            }
            StockCache.put(cacheKey, AppUtils.toJson(list))
        } else {
            list = AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {

            }.type) as ArrayList<IncreaseTopList.DataBean>?
        }
        return list
    }

    /**
     * 获取成交额排行列表
     */
    fun getCjeListCache(sortAsc: Boolean = false, limit: Int = 10, onlyCatch: Boolean = false): ArrayList<IncreaseTopList.DataBean>? {

        // Builds the request for ranking list "hsamount"; the fetch-or-cache flow is the same as
        // above.
        val request = Stock.IncreaseReq.newBuilder()
                .setCode("hsamount")
                .setIsLower(sortAsc)
                .setStart(0)
                .setLimit(limit)
                .build()

        var list: ArrayList<IncreaseTopList.DataBean>? = null
        var http_list: List<Stock.Quote>? = null
        val cacheKey = "getCjeListCache" + request.toString()
        if (!onlyCatch) {
            http_list = getIncreaseList("hsamount", sortAsc, limit)
        }
        if (http_list != null) {
            list = ArrayList()
            for (quote in http_list!!) {
                val dataBean = IncreaseTopList.DataBean()
                dataBean.code = quote.code
                dataBean.name = quote.name
                dataBean.close = quote.close.toFloat()
                dataBean.preclose = quote.preClose.toFloat()
                // incrate holds volume divided by 100 here, not a rate (250000 becomes 2500.0).
                // amount is copied unscaled.
                dataBean.incrate = quote.volume.toFloat() / 100f
                dataBean.amount = quote.amount.toFloat()
                list.add(dataBean)
            }
            StockCache.put(cacheKey, AppUtils.toJson(list))
        } else {
            list = AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {

            }.type) as ArrayList<IncreaseTopList.DataBean>?
        }
        return list

    }

    fun getVolList(sortAsc: Boolean = false, limit: Int = 10): List<Stock.Quote>? {
        return getIncreaseList("hsvolume", sortAsc, limit)
    }

    /**
     * 获取成交量排行列表
     */
    fun getVolListCache(sortAsc: Boolean = false, limit: Int = 10, onlyCatch: Boolean = false): ArrayList<IncreaseTopList.DataBean>? {

        // Builds the request for ranking list "hsvolume"; the flow is the same as in
        // getCjeListCache, except that amount is not set.
        val request = Stock.IncreaseReq.newBuilder()
                .setCode("hsvolume")
                .setIsLower(sortAsc)
                .setStart(0)
                .setLimit(limit)
                .build()

        var list: ArrayList<IncreaseTopList.DataBean>? = null
        var http_list: List<Stock.Quote>? = null
        val cacheKey = "getVolListCache" + request.toString()
        if (!onlyCatch) {
            http_list = getIncreaseList("hsvolume", sortAsc, limit)
        }
        if (http_list != null) {
            list = ArrayList()
            for (quote in http_list!!) {
                val dataBean = IncreaseTopList.DataBean()
                dataBean.code = quote.code
                dataBean.name = quote.name
                dataBean.close = quote.close.toFloat()
                dataBean.preclose = quote.preClose.toFloat()
                // This is float division, so fractions survive: a volume of 150 becomes 1.5.
                dataBean.incrate = quote.volume.toFloat() / 100f
                list.add(dataBean)
            }
            StockCache.put(cacheKey, AppUtils.toJson(list))
        } else {
            list = AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {

            }.type) as ArrayList<IncreaseTopList.DataBean>?
        }
        return list
    }

    /**
     * 获取概念热点排行列表
     */
    fun getConceptListCache(sortAsc: Boolean = false, limit: Int = 10, onlyCatch: Boolean = false): ArrayList<IndustryTopList.DataBean>? {
        // Each of these three helpers forwards onlyCatch, so a cache-only call never reaches the
        // network.
        return getBlockIncreaseListCache("bib1", sortAsc, limit, onlyCatch)
    }

    /**
     * 获取新概念热点排行列表
     */
    fun getNewConceptListCache(sortAsc: Boolean = false, limit: Int = 10, onlyCatch: Boolean = false): ArrayList<IndustryTopList.DataBean>? {
        return getBlockIncreaseListCache("bibi", sortAsc, limit, onlyCatch)
    }

    /**
     * 获取行业热点排行列表
     */
    fun getIndustryListCache(sortAsc: Boolean = false, limit: Int = 10, onlyCatch: Boolean = false): ArrayList<IndustryTopList.DataBean>? {
        return getBlockIncreaseListCache("bib2", sortAsc, limit, onlyCatch)
    }

    /**
     * Returns K-line rows, each a list of seven Longs in the order open, high, low, close,
     * volume/100, amount, time; consumers read them by position. The rows are cached under a key
     * made of the code plus the request text, and that copy is returned when the load fails or
     * returns null.
     */
    fun getKline(code: String, lineType: String, start: Long = 0, limit: Int = 240, beforeData: Boolean = true, beforeEx: Boolean = true): ArrayList<List<Long>>? {
        // The "time" chart type is sent as "line". That value also selects KlineLoaderA below;
        // every other type goes to KlineLoaderB.
        val type = if (lineType == "time") "line" else lineType
        val marketType = StockUtils.getMarketType(code)
        // Market types 1, 2 and 3 always request restore=1; other types follow beforeEx. Example:
        // type 2 with beforeEx false still sends 1, while any other type with false sends 0.
        val restore = marketType == 1 || marketType == 2 || marketType == 3 || beforeEx
        val request: Stock.KlineReq = Stock.KlineReq.newBuilder()
                .setCode(code.lowercase())
                .setType(type)
                .setStart(start)
                .setLimit(limit)
                .setIsLess(beforeData)
                .setRestore(if (restore) 1 else 0)
                .setReal(true)
                .build()
        var list: List<Stock.Kline>? = null
        // The key uses the mapped type, so a "time" call and a "line" call with otherwise equal
        // arguments share one entry.
        val cacheKey = "getKline$code$request"
        list = if (type == "line") {
            tryCatch {
                KlineLoaderA(request)()
            }
        } else {
            tryCatch {
                KlineLoaderB(request)()
            }
        }
        if (list != null) {
            val result = ArrayList<List<Long>>()
            for (kline in list) {
                val item = ArrayList<Long>()
                item.add(kline.open)
                item.add(kline.high)
                item.add(kline.low)
                item.add(kline.close)
                // Long division truncates, so a volume of 12345 becomes 123.
                item.add(kline.volume / 100)
                item.add(kline.amount)
                item.add(kline.time)
                result.add(item)
            }
            StockCache.put(cacheKey, AppUtils.toJson(result))
            return result
        } else {
            return AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<List<Long>>>() {

            }.type) as ArrayList<List<Long>>?
        }
    }

    /**
     * With cacheOnley true, it returns the copy that the six-argument getRedGreenLine stored for
     * the same arguments; otherwise it calls that method. The request is rebuilt here only so the
     * key text matches.
     */
    fun getRedGreenLine(code: String, lineType: String, start: Long = 0, limit: Int = 240, beforeData: Boolean = true, beforeEx: Boolean = true, cacheOnley: Boolean): ArrayList<List<Long>>? {
        val type = if (lineType == "time") "line" else lineType
        // Restore follows beforeEx alone, without getKline's market-type override. This must stay
        // identical to the other getRedGreenLine, or the two keys stop matching.
        val request: Stock.KlineReq = Stock.KlineReq.newBuilder()
                .setCode(code.lowercase())
                .setType(type)
                .setStart(start)
                .setLimit(limit)
                .setIsLess(beforeData)
                .setRestore(if (beforeEx) 1 else 0)
                .setReal(true)
                .build()
        if (cacheOnley) {
            val result = StockCache.get("getRedGreenLine" + code + request.toString())
            return AppUtils.fromJsonWithType<Any>(result, object : TypeToken<ArrayList<List<Long>>>() {

            }.type) as ArrayList<List<Long>>?
        } else {
            return getRedGreenLine(code, lineType, start, limit, beforeData, beforeEx)
        }
    }

    /**
     * Cache-only variant of getKline. It rebuilds the identical request, including the market-type
     * restore rule, so its key equals the one getKline writes. With cacheOnley false it simply
     * delegates to getKline.
     */
    fun getKline(code: String, lineType: String, start: Long = 0, limit: Int = 240, beforeData: Boolean = true, beforeEx: Boolean = true, cacheOnley: Boolean): ArrayList<List<Long>>? {
        val type = if (lineType == "time") "line" else lineType
        val marketType = StockUtils.getMarketType(code)
        val restore = marketType == 1 || marketType == 2 || marketType == 3 || beforeEx
        val request: Stock.KlineReq = Stock.KlineReq.newBuilder()
                .setCode(code.lowercase())
                .setType(type)
                .setStart(start)
                .setLimit(limit)
                .setIsLess(beforeData)
                .setRestore(if (restore) 1 else 0)
                .setReal(true)
                .build()
        if (cacheOnley) {
            val cacheKey = "getKline$code$request"
            val result = StockCache.get(cacheKey)
            return AppUtils.fromJsonWithType<Any>(result, object : TypeToken<ArrayList<List<Long>>>() {

            }.type) as ArrayList<List<Long>>?
        } else {
            return getKline(code, lineType, start, limit, beforeData, beforeEx)
        }
    }

    /**
     * Loads rows from IndexYellowKlineLoader and returns nine Longs per row: time, v, w, close,
     * volume/100, open, high, low, amount. The order differs from getKline's rows, so the two
     * results are not interchangeable. Caching and fallback work as in getKline, under a
     * "getRedGreenLine" key.
     */
    fun getRedGreenLine(code: String, lineType: String,
                        start: Long = 0, limit: Int = 240,
                        beforeData: Boolean = true, beforeEx: Boolean = true): ArrayList<List<Long>>? {
        val type = if (lineType == "time") "line" else lineType
        val request: Stock.KlineReq = Stock.KlineReq.newBuilder()
                .setCode(code.lowercase())
                .setType(type)
                .setStart(start)
                .setLimit(limit)
                .setIsLess(beforeData)
                .setRestore(if (beforeEx) 1 else 0)
                .setReal(true)
                .build()
        var list: List<Stock.ApiYellowKlineItem>? = null
        list = tryCatch {
            IndexYellowKlineLoader(request)()
        }

        val cacheKey = "getRedGreenLine$code$request"
        if (list != null) {
            // Pre-sized to the number of rows in the reply.
            val result = ArrayList<List<Long>>(list.size)
            for (kline in list) {
                val item = ArrayList<Long>()
                item.add(kline.time)
                item.add(kline.v)
                item.add(kline.w)
                item.add(kline.close)
                // Truncating division, as in getKline: 12345 becomes 123.
                item.add(kline.volume / 100)
                item.add(kline.open)
                item.add(kline.high)
                item.add(kline.low)
                item.add(kline.amount)

                result.add(item)

            }
            StockCache.put(cacheKey, AppUtils.toJson(result))
            return result
        } else {
            return AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<List<Long>>>() {

            }.type) as ArrayList<List<Long>>?
        }
    }

    /**
     * Returns null on any loader exception; nothing is cached.
     */
    fun getQuoteStatis(): Stock.Stats? {
        return tryCatch {
            StatsLoader.instance()
        }
    }

    /**
     * Maps base quotes to IndexList rows, taking change and rate from calcChange, and caches the
     * result per code list. With cacheOnley true, getQuoteList is skipped and the cache is read; a
     * null from getQuoteList also falls back to the cache.
     */
    fun getQuoteListCache(codesString: List<String>, cacheOnley: Boolean = false): ArrayList<IndexList.DataBean>? {
        val request = Stock.CodeList.newBuilder().addAllList(codesString).build()
        var list: List<Stock.BaseQuote>? = null
        var list1: ArrayList<IndexList.DataBean>? = null
        list = if (!cacheOnley) {
            getQuoteList(codesString)
        } else {
            null
        }
        // The key comes from the code list's text form, so the same codes in a different order use
        // a different entry.
        val cacheKey = "getQuoteListCache" + request.toString()
        if (list != null) {
            val baseQuotes = ArrayList<IndexList.DataBean>()
            for (baseQuote in list) {
                val dataBean = IndexList.DataBean()
                dataBean.name = baseQuote.name
                dataBean.code = baseQuote.code
                dataBean.close = baseQuote.close.toDouble()
                val data = StockUtils.calcChange(baseQuote.close, baseQuote.preClose)
                dataBean.inc = data[0].toDouble()
                dataBean.incrate = data[1].toDouble()
                baseQuotes.add(dataBean)
            }
            StockCache.put(cacheKey, AppUtils.toJson(baseQuotes))
            list1 = baseQuotes
        } else {
            list1 = AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<IndexList.DataBean>>() {

            }.type) as ArrayList<IndexList.DataBean>?
        }
        return list1
    }

    /**
     * Codes are sent as given, without lowercasing. The stub is obtained inside tryCatch, so any
     * failure gives null.
     */
    fun getQuoteList(codesString: List<String>): List<Stock.BaseQuote>? {
        val request: Stock.CodeList = Stock.CodeList.newBuilder().addAllList(codesString).build()
        return tryCatch {
            getBlockStub().getBaseQuotes(request).listList
        }
    }

    /**
     * Returns null on failure; nothing is cached.
     */
    fun getFutureList(): List<Stock.BaseQuote>? {
        return tryCatch {
            BaseQuoteListLoader.instance()
        }
    }

    /**
     * Stores the full list from BaseQuoteAllLoader under one fixed cache key; a failed or null
     * load returns the last stored list.
     */
    fun getFutureListAll(): ArrayList<IncreaseTopList.DataBean>? {
        var http_list: List<Stock.BaseQuote>? = null
        var mList: ArrayList<IncreaseTopList.DataBean>? = null
        val cacheKey = "getFutureListAll"
        http_list = tryCatch {
            BaseQuoteAllLoader.instance()
        }
        if (http_list != null) {
            mList = ArrayList()
            for (quote in http_list!!) {
                val dataBean = IncreaseTopList.DataBean()
                dataBean.code = quote.code
                dataBean.name = quote.name
                dataBean.close = quote.close.toFloat()
                dataBean.preclose = quote.preClose.toFloat()
                dataBean.amount = quote.amount.toFloat()
                // Change is computed against preSettle, not preClose, and both values are passed
                // as strings. inc is then divided by 1000, while incrate is used exactly as
                // calcChange returns it.
                val data = StockUtils.calcChange(quote.close.toString(), quote.preSettle.toString())
                dataBean.inc = data[0] / 1000f
                dataBean.incrate = data[1]
                mList.add(dataBean)
            }
            StockCache.put(cacheKey, AppUtils.toJson(mList))
        } else {
            mList = AppUtils.fromJsonWithType<Any>(StockCache.get(cacheKey), object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {

            }.type) as ArrayList<IncreaseTopList.DataBean>?
        }
        return mList
    }

    /**
     * The cache-only path reads the entry getIndexQuote(code) writes and recomputes increase_ as
     * close_ minus preClose_ (3050 − 3000 = 50), just as the live path does.
     */
    fun getIndexQuote(code: String, cacheOnley: Boolean): Quote? {
        var `val`: Quote? = null
        if (cacheOnley) {
            `val` = AppUtils.fromJson(StockCache.get("getIndexQuote" + code), Quote::class.java)
            if (`val` != null) {
                `val`!!.increase_ = `val`!!.close_ - `val`!!.preClose_
            }
        } else {
            `val` = getIndexQuote(code)
        }
        return `val`
    }

    /**
     * Fetches an index quote and converts the Stock.Quote into the app's Quote model by a JSON
     * round trip, caching that same JSON. getIndexQuoteInfo uses the same "getIndexQuote" plus
     * code key, so either method can serve the other's cached copy.
     */
    fun getIndexQuote(code: String): Quote? {
        // The stub is obtained outside tryCatch, so a failure while building the channel
        // propagates instead of falling back to the cache.
        val stub = getBlockStub()
        val request = Stock.Code.newBuilder().setCode(code.lowercase()).build()
        val `val` = tryCatch {
            stub.getIndexQuote(request)
        }
        val cacheKey = "getIndexQuote$code"

        val result: Quote?
        if (`val` != null) {
            val toJson = AppUtils.toJson(`val`)
            StockCache.put(cacheKey, toJson)
            result = AppUtils.fromJson(toJson, Quote::class.java)
        } else {
            val fromJson = AppUtils.fromJson(StockCache.get(cacheKey), Quote::class.java)
            result = fromJson
        }
        if (result != null) {
            // increase_ is always recomputed from close_ and preClose_, replacing whatever the
            // server or the cache carried.
            result.increase_ = result.close_ - result.preClose_
        }
        return result
    }

    /**
     * Does the same fetch, cache and recompute as getIndexQuote, but rebuilds the result into a
     * Stock.Quote through buildQuote. The ups, downs and flats counts go into the upperNumer,
     * lowerNumer and equalNumber slots. Returns null only when neither the network nor the cache
     * yields a quote.
     */
    fun getIndexQuoteInfo(code: String): Stock.Quote? {
        val stub = getBlockStub()
        val request = Stock.Code.newBuilder().setCode(code.lowercase()).build()
        val `val` = tryCatch {
            stub.getIndexQuote(request)
        }
        val cacheKey = "getIndexQuote$code"
        var quote_bean: Quote?
        if (`val` != null) {
            val toJson = AppUtils.toJson(`val`)
            StockCache.put(cacheKey, toJson)
            quote_bean = AppUtils.fromJson(toJson, Quote::class.java)
        } else {
            val fromJson = AppUtils.fromJson(StockCache.get(cacheKey), Quote::class.java)
            quote_bean = fromJson
        }
        if (quote_bean != null) {
            quote_bean.increase_ = quote_bean.close_ - quote_bean.preClose_
            return buildQuote(quote_bean.code_,
                    quote_bean.name_,
                    quote_bean.increase_,
                    quote_bean.high_,
                    quote_bean.low_,
                    quote_bean.close_,
                    quote_bean.isNew_,
                    quote_bean.isFinance_,
                    quote_bean.ints_,
                    quote_bean.qtRate_,
                    quote_bean.currency_,
                    quote_bean.inCome_,
                    quote_bean.avgVol_,
                    quote_bean.open_,
                    quote_bean.preClose_,
                    quote_bean.volume_,
                    quote_bean.amount_,
                    quote_bean.amplitude_,
                    quote_bean.ups,
                    quote_bean.downs,
                    quote_bean.flats,
                    quote_bean.totalEquity,
                    quote_bean.preSettle_,
                    quote_bean.toRate2_)
        } else {
            return null
        }
    }

    /**
     * The cache-only path reads the shared "getIndexQuote" plus code entry and builds the
     * Stock.Quote the same way. Unlike getRealInfo's cache path, it does not reject an entry with
     * an empty code.
     */
    fun getIndexQuoteInfo(code: String, cacheOnley: Boolean): Stock.Quote? {

        if (cacheOnley) {
            val quote = AppUtils.fromJson(StockCache.get("getIndexQuote$code"), Quote::class.java)
            if (quote != null) {
                quote.increase_ = quote.close_ - quote.preClose_
                return buildQuote(
                        quote.code_,
                        quote.name_,
                        quote.increase_,
                        quote.high_,
                        quote.low_,
                        quote.close_,
                        quote.isNew_,
                        quote.isFinance_,
                        quote.ints_,
                        quote.qtRate_,
                        quote.currency_,
                        quote.inCome_,
                        quote.avgVol_,
                        quote.open_,
                        quote.preClose_,
                        quote.volume_,
                        quote.amount_,
                        quote.amplitude_,
                        quote.getUps(),
                        quote.getDowns(),
                        quote.getFlats(),
                        quote.totalEquity,
                        quote.preSettle_,
                        quote.toRate2_
                )
            } else {
                return null
            }
        } else {
            return getIndexQuoteInfo(code)
        }
    }

    /**
     * A generated message has no constructor: the cached quote's fields, in the order the calls
     * above pass them, go through the builder.
     */
    private fun buildQuote(code: String, name: String, increase: Int, high: Int, low: Int, close: Int,
                           isNew: Boolean, isFinance: Boolean, ints: Long, qtRate: Int, currency: Long,
                           inCome: Int, avgVol: Int, open: Int, preClose: Int, volume: Long, amount: Long,
                           amplitude: Int, upperNumer: Int, lowerNumer: Int, equalNumber: Int,
                           totalEquity: Int, preSettle: Int, toRate2: Int): Stock.Quote {
        // avgVol and totalEquity arrive as Int and are widened to Long for the builder.
        return Stock.Quote.newBuilder()
                .setCode(code).setName(name).setIncrease(increase).setHigh(high).setLow(low).setClose(close)
                .setIsNew(isNew).setIsFinance(isFinance).setInts(ints).setQtRate(qtRate).setCurrency(currency)
                .setInCome(inCome).setAvgVol(avgVol.toLong()).setOpen(open).setPreClose(preClose)
                .setVolume(volume).setAmount(amount).setAmplitude(amplitude).setUpperNumer(upperNumer)
                .setLowerNumer(lowerNumer).setEqualNumber(equalNumber).setTotalEquity(totalEquity.toLong())
                .setPreSettle(preSettle).setToRate2(toRate2)
                .build()
    }

    /**
     * Runs the call and turns any Exception into null, so callers handle a failed call and a null
     * result alike and fall back to the cache. The stack trace is printed on the main thread only
     * when logging is enabled, while an error line is logged every time. Throwables that are not
     * Exceptions are not caught.
     */
    private fun <T> tryCatch(netWork: () -> T): T? {
        return try {
            netWork.invoke()
        } catch (e: Exception) {
            if (AppConfig.logEnabled)
                AppUtils.postToMain { e.printStackTrace() }
            Logger.error("grpc 异常啦 ===== $e")
            null
        }
    }

    /**
     * Catches any Exception, prints its stack trace unconditionally and returns null.
     */
    private fun <T> tryCatch(netWork: () -> T, errCallBack: () -> T): T? {
        return try {
            netWork.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


}
