/*
 * Converts K-line rows (lists of Longs) into string tables, passes them as JSON to the Tdk
 * indicator functions, and parses the JSON replies into chart entities and indicator beans; it
 * also applies fixed styling to the chart widgets. Most builders follow the same path:
 * toCandleRows scales the price columns, a ZbObject is filled with Params, N and Data, and the Tdk
 * call receives that object as JSON. The reply is read as a ZbResultObject, and its Data string is
 * parsed into a typed list. A Tdk exception or a failed isSuccess check yields null or an empty
 * list rather than an error. Indicator periods come from StockUtils.loadIndicatorParams slots,
 * with hard-coded defaults when a slot is missing or too short. Apart from the two axis sizes
 * computed once, the object holds no state.
 */
package app.quota

import android.graphics.Color
import android.text.TextUtils

import cn.limc.androidcharts.entity.DKTDEntity
import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.DateValueObject
import cn.limc.androidcharts.entity.HldEnity
import cn.limc.androidcharts.entity.IStickEntity
import cn.limc.androidcharts.entity.LineEntity
import cn.limc.androidcharts.entity.OHLCEntity
import cn.limc.androidcharts.entity.PointEntity
import cn.limc.androidcharts.view.MASlipCandleStickChart
import cn.limc.androidcharts.view.MASlipStickChart
import cn.limc.androidcharts.view.MinuteLineChart
import cn.limc.androidcharts.view.SlipLineChart
import cn.limc.androidcharts.view.SlipStickChart

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.MyApplication
import com.syvenex.jrwx.model.market.quota.BDListResp
import com.syvenex.jrwx.model.market.quota.BandObject
import com.syvenex.jrwx.model.market.quota.BollList
import com.syvenex.jrwx.model.market.quota.CciList
import com.syvenex.jrwx.model.market.quota.DktdList
import com.syvenex.jrwx.model.market.quota.DljgList
import com.syvenex.jrwx.model.market.quota.DoubleDktdObject
import com.syvenex.jrwx.model.market.quota.FSZTJZResp
import com.syvenex.jrwx.model.market.quota.GdpdResp
import com.syvenex.jrwx.model.market.quota.KdjList
import com.syvenex.jrwx.model.market.quota.KjzqList
import com.syvenex.jrwx.model.market.quota.MAObject
import com.syvenex.jrwx.model.market.quota.MaBean
import com.syvenex.jrwx.model.market.quota.MacdList
import com.syvenex.jrwx.model.market.quota.NinePointObject
import com.syvenex.jrwx.model.market.quota.RocList
import com.syvenex.jrwx.model.market.quota.RsiList
import com.syvenex.jrwx.model.market.quota.SjzqList
import com.syvenex.jrwx.model.market.quota.SlcdObject
import com.syvenex.jrwx.model.market.quota.SlddList
import com.syvenex.jrwx.model.market.quota.TdsList
import com.syvenex.jrwx.model.market.quota.TltList
import com.syvenex.jrwx.model.market.quota.YylmList
import com.syvenex.jrwx.model.market.quota.ZSJResp
import com.syvenex.jrwx.model.market.quota.ZbObject
import com.syvenex.jrwx.model.market.quota.ZbResultObject

import app.api.StockGrpcClient
import theme.ChartColors
import app.common.ScreenUtils
import app.common.StockUtils
import app.exception.ApiException
import app.util.AppUtils
import app.util.Logger

import tdk.Tdk

import java.util.Locale

/**
 * Singleton holding only the two axis dimensions below; every other member works from its
 * arguments. Touching the object first evaluates those dimensions, so MyApplication.appContext
 * must already be set at that point.
 */
object KLineChartBuilder {

    /**
     * Y-axis title width: 35 dp converted to pixels once. It is public and shared by every style*
     * method here, so all charts styled here get the same left gutter.
     */
    val axisYWidth = ScreenUtils.dipToPx(MyApplication.appContext, 35f).toFloat()
    /**
     * X-axis title height, 14 dp in pixels. Only the candle and minute charts use it; the stick
     * and line styles set their X-axis height to 0.
     */
    private val axisXHeight = ScreenUtils.dipToPx(MyApplication.appContext, 14f).toFloat()

    // 价格字段 open, close, low, high 统一 /1000
    private fun toCandleRows(
        code: String,
        lineType: String,
        resp: List<List<Long>>?,
        inverse: Boolean = true
    ): ArrayList<ArrayList<String>> {
        // Builds the row table that most indicator calls send as Data. Columns 0–3 are divided by
        // 1000 and the rest are kept as integers, so the raw row [12345, 12500, 12000, 12600, 900,
        // 0, 20240101] becomes ["12.345", "12.5", "12.0", "12.6", "900", "0", "20240101"]. Column
        // 6 is read elsewhere in this object as the row's date.
        val candles = arrayListOf<ArrayList<String>>()
        // For a "time" line on a code where getMarketType is 1 and isIndexCode is true, the resp
        // argument is ignored. In that case 240 rows are fetched through StockGrpcClient.getKline
        // instead.
        if (TextUtils.equals(lineType, "time") && StockUtils.getMarketType(code) == 1 && StockUtils.isIndexCode(
                code
            )
        ) {
            // The `!!` throws if getKline returns null, and nothing in this method catches it.
            // Each fetched row must have at least seven columns, because indices 0–6 are read
            // directly.
            StockGrpcClient.getKline(code, "time", 0, 240, true, true)!!.forEach {
                val r = arrayListOf<String>()
                val timeSharing = 1000f
                r.add((it[0].toFloat() / timeSharing).toString())
                r.add((it[1].toFloat() / timeSharing).toString())
                r.add((it[2].toFloat() / timeSharing).toString())
                r.add((it[3].toFloat() / timeSharing).toString())
                r.add(it[4].toString())
                r.add(it[5].toString())
                r.add(it[6].toString())
                candles.add(r)
            }
        } else if (resp != null) {
            // For passed-in rows, every column is copied whatever the row length; only the first
            // four are scaled. A null resp outside the fetch branch leaves the table empty.
            resp.forEach { list ->
                val r = arrayListOf<String>()
                list.indices.forEach { index ->
                    val item = list[index]
                    if (index <= 3) {
                        r.add((item.toFloat() / 1000f).toString())
                    } else {
                        r.add(item.toString())
                    }
                }
                candles.add(r)
            }
        }
        // On "time" lines with inverse left true, the first row is dropped after building. A
        // 241-row series therefore yields 240 rows, and the fetched 240-row branch yields 239.
        // getTlt and getFsztjz pass false so that row is kept.
        if (TextUtils.equals(lineType, "time") && inverse && candles.size > 0) {
            // 分时数据去掉第一条
            candles.removeAt(0)
        }
        return candles
    }

    // 价格字段不做换算
    private fun toCandleRowsAlt(
        code: String,
        lineType: String,
        resp: List<List<Long>>?,
        inverse: Boolean = true
    ): ArrayList<ArrayList<String>> {
        // Same flow as toCandleRows, but the price columns are divided by 1.0f, so they only
        // change from integer to float text: 12345 becomes "12345.0". Only getYylm uses this
        // variant.
        val candles = arrayListOf<ArrayList<String>>()
        if (TextUtils.equals(lineType, "time") && StockUtils.getMarketType(code) == 1 && StockUtils.isIndexCode(
                code
            )
        ) {
            StockGrpcClient.getKline(code, "time", 0, 240, true, true)!!.forEach {
                val r = arrayListOf<String>()
                val timeSharing = 1.0f
                r.add((it[0].toFloat() / timeSharing).toString())
                r.add((it[1].toFloat() / timeSharing).toString())
                r.add((it[2].toFloat() / timeSharing).toString())
                r.add((it[3].toFloat() / timeSharing).toString())
                r.add(it[4].toString())
                r.add(it[5].toString())
                r.add(it[6].toString())
                candles.add(r)
            }
        } else if (resp != null) {
            resp.forEach { list ->
                val r = arrayListOf<String>()
                list.indices.forEach { index ->
                    val item = list[index]
                    if (index <= 3) {
                        r.add((item.toFloat() / 1.0f).toString())
                    } else {
                        r.add(item.toString())
                    }
                }
                candles.add(r)
            }
        }
        if (TextUtils.equals(lineType, "time") && inverse && candles.size > 0) {
            // 分时数据去掉第一条
            candles.removeAt(0)
        }
        return candles
    }

    /**
     * Converts rows to the same seven-column string layout as toCandleRows, with columns 0–3
     * divided by 1000. Unlike toCandleRows, it reads exactly indices 0–6, so any row shorter than
     * seven columns throws IndexOutOfBoundsException. It never fetches or drops rows.
     */
    fun toStringList(list: List<List<Long>>): List<List<String>> {
        val result = ArrayList<List<String>>()
        for (item in list) {
            val r = arrayListOf<String>()
            r.add((item[0].toFloat() / 1000f).toString())
            r.add((item[1].toFloat() / 1000f).toString())
            r.add((item[2].toFloat() / 1000f).toString())
            r.add((item[3].toFloat() / 1000f).toString())
            r.add(item[4].toString())
            r.add(item[5].toString())
            r.add(item[6].toString())
            result.add(r)
        }
        return result
    }

    /**
     * Computes one line series through Tdk.gyl and returns it as DateValueEntity points built from
     * each MaBean's Val and Timestamp. It does its own scaling rather than calling toCandleRows,
     * so "time" lines keep their first row here and there is no index-fetch path.
     */
    fun getGylValues(dayStringList: List<List<Long>>): ArrayList<DateValueEntity> {
        val dayList = ArrayList(dayStringList)
        val maValues = ArrayList<DateValueEntity>()
        // 先准备 ArrayList<ArrayList<String>>
        val data = ArrayList<ArrayList<String>>()
        dayList.forEach { list ->
            val r = arrayListOf<String>()
            list.indices.forEach { index ->
                val item = list[index]
                if (index <= 3) {
                    r.add((item.toFloat() / 1000f).toString())
                } else {
                    r.add(item.toString())
                }
            }
            data.add(r)
        }
        // No indicator parameters are passed; only N = 3 and the scaled table.
        val params = ZbObject().apply {
            this.Data = AppUtils.toJson(data)
            this.Params = HashMap<String, Int>()
            N = 3
        }
        // Any exception from Tdk becomes null. The null then fails isSuccess below, so the method
        // returns an empty list.
        val tableOHLC: String? = try {
            Tdk.gyl(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(tableOHLC, ZbResultObject::class.java)
        if (isSuccess(resultObj)) {
            val list = AppUtils.fromJsonWithType<MutableList<MaBean>>(resultObj?.Data, object : TypeToken<MutableList<MaBean>>(){}.type)
            if (list != null) {
                list.forEach {
                    maValues.add(DateValueEntity(it.Val, it.Timestamp))
                }
            }
        }
        return maValues
    }

    /**
     * Runs Tdk.dgV3 over the scaled rows and turns each returned DataBean into a DateValueObject
     * whose text, up flag and color come from the bean. A failed call returns an empty list, never
     * null.
     */
    fun getDljgValues(
        code: String,
        lineType: String,
        minuteTempList: List<List<Long>>
    ): List<DateValueObject> {
        val values = arrayListOf<DateValueObject>()
        val candles = toCandleRows(code, lineType, ArrayList(minuteTempList))
        // Logs the table length at error level on every call.
        Logger.error("数据长度=${candles.size}")

        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            // Slot 4 must hold at least three ints (S, P, M); if it has fewer or is null, 12/26/9
            // are used instead.
            var ints = StockUtils.loadIndicatorParams(4)
            if (ints != null && ints.size >= 3) {
                Params["S"] = ints[0]
                Params["P"] = ints[1]
                Params["M"] = ints[2]
            } else {
                Params["S"] = 12
                Params["P"] = 26
                Params["M"] = 9
            }
            N = 3
            Data = AppUtils.toJson(candles)
        }
        val tableOHLC: String? = try {
            Tdk.dgV3(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val dgV3 = AppUtils.fromJson(tableOHLC, ZbResultObject::class.java)
        var dljgDataBeanList: List<DljgList.DataBean>? = null
        if (isSuccess(dgV3)) {
            dljgDataBeanList = AppUtils.fromJsonWithType(
                dgV3?.Data, object : TypeToken<MutableList<DljgList.DataBean>?>() {}.type
            )
        }
        // Color is chosen from the text alone. Any four-character value gets fireColor. Shorter or
        // longer text starting with "钝" gets upColor, and everything else gets downColor, so a
        // four-character value starting with "钝" still gets fireColor.
        if (dljgDataBeanList != null) {
            val upColor = Color.parseColor("#a9a711") //黄色
            val downColor = Color.parseColor("#45bf1c") //绿色
            val fireColor = Color.parseColor("#d71ee5") //粉色
            dljgDataBeanList.forEach { dataBean ->
                val dljgDateValueObject = DateValueObject()
                dljgDateValueObject.date = dataBean.Date.toString()
                dljgDateValueObject.value = dataBean.Value
                // isUp is true only when getPosition() returns exactly 1.
                dljgDateValueObject.isUp = dataBean.getPosition() == 1
                if (dljgDateValueObject.value.length == 4) {
                    dljgDateValueObject.color = fireColor
                } else {
                    if (dljgDateValueObject.value.startsWith("钝")) {
                        dljgDateValueObject.color = upColor
                    } else {
                        dljgDateValueObject.color = downColor
                    }
                }
                values.add(dljgDateValueObject)
            }
        }
        return values
    }

    /**
     * Produces three moving-average lines through Tdk.ma, in fixed order and with fixed colors
     * LINE_COLOR_1..3. An empty list comes back when the call or parsing fails.
     */
    fun getMaLines(dayStringList: List<List<Long>>): List<LineEntity<DateValueEntity>> {
        val dayList = ArrayList(dayStringList)
        val lines = ArrayList<LineEntity<DateValueEntity>>()

        // 先准备 ArrayList<ArrayList<String>>
        val data = ArrayList<ArrayList<String>>()
        dayList.forEachIndexed { _, innerList ->
            val r = arrayListOf<String>()
            innerList.indices.forEach { index ->
                val item = innerList[index]
                if (index <= 3) {
                    r.add((item.toFloat() / 1000f).toString())
                } else {
                    r.add(item.toString())
                }
            }
            data.add(r)
        }
        val params = ZbObject().apply {
            this.Data = AppUtils.toJson(data)
            val p = HashMap<String, Int>()
            // Slot 2 supplies the three periods P1–P3 when it has at least three values; otherwise
            // 5/10/20.
            var ints = StockUtils.loadIndicatorParams(2)
            if (ints != null && ints.size >= 3) {
                p["P1"] = ints[0]
                p["P2"] = ints[1]
                p["P3"] = ints[2]
            } else {
                p["P1"] = 5
                p["P2"] = 10
                p["P3"] = 20
            }
            this.Params = p
            N = 3
        }
        val ma: String? = try {
            Tdk.ma(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val br = AppUtils.fromJson(ma, ZbResultObject::class.java)
        if (isSuccess(br)) {
            val mao = AppUtils.fromJson(br?.Data, MAObject::class.java)
            if (mao != null) {
                // The point count comes from P1 alone. P2 and P3 must be at least that long, and
                // dayList must have at least that many rows, or the loop throws.
                val count = mao.P1.size
                val ma5Values = ArrayList<DateValueEntity>()
                val ma10Values = ArrayList<DateValueEntity>()
                val ma20Values = ArrayList<DateValueEntity>()
                for (index in 0 until count) {
                    // Dates come from column 6 of the raw input rows, matched by position, not
                    // from the Tdk reply. Point i therefore gets the date of input row i.
                    val date = dayList[index][6].toString()
                    ma5Values.add(DateValueEntity(mao.P1[index].toFloat(), date))
                    ma10Values.add(DateValueEntity(mao.P2[index].toFloat(), date))
                    ma20Values.add(DateValueEntity(mao.P3[index].toFloat(), date))
                }
                val ma5 = LineEntity<DateValueEntity>()
                ma5.title = "MA5"
                ma5.lineColor = ChartColors.LINE_COLOR_1
                ma5.lineData = ma5Values
                lines.add(ma5)
                val ma10 = LineEntity<DateValueEntity>()
                ma10.title = "MA10"
                ma10.lineColor = ChartColors.LINE_COLOR_2
                ma10.lineData = ma10Values
                lines.add(ma10)
                val ma20 = LineEntity<DateValueEntity>()
                ma20.title = "MA20"
                ma20.lineColor = ChartColors.LINE_COLOR_3
                ma20.lineData = ma20Values
                lines.add(ma20)
            }
        }
        return lines
    }

    /**
     * Builds three lines B1–B3 from Tdk.band. Each BandObject supplies one point for each line,
     * and all three points share that object's Timestamp. The method returns an empty list when
     * the call fails or the reply is empty.
     */
    fun getBandLines(dayStringList: List<List<Long>>): List<LineEntity<DateValueEntity>> {
        val dayStringList2 = ArrayList(dayStringList)
        val lines2 = ArrayList<LineEntity<DateValueEntity>>()

        // 先准备 ArrayList<ArrayList<String>>
        val data = ArrayList<ArrayList<String>>()
        dayStringList2.forEach { list ->
            val r = arrayListOf<String>()
            list.indices.forEach { index ->
                val item = list[index]
                if (index <= 3) {
                    r.add((item.toFloat() / 1000f).toString())
                } else {
                    r.add(item.toString())
                }
            }
            data.add(r)
        }
        val params = ZbObject().apply {
            this.Data = AppUtils.toJson(data)
            val p = HashMap<String, Int>()
            this.Params = p
            N = 3
        }

        val band: String? = try {
            Tdk.band(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val br = AppUtils.fromJson(band, ZbResultObject::class.java)
        if (isSuccess(br)) {
            // Parsed with a new Gson instance directly rather than AppUtils.fromJsonWithType as
            // elsewhere.
            val maList: List<BandObject>? = Gson().fromJson<MutableList<BandObject>>(
                br?.Data,
                object : TypeToken<MutableList<BandObject>>() {}.type
            )

            // An empty or unparseable reply adds no lines, so callers can get an empty list even
            // when isSuccess passed.
            if (maList != null && maList.isNotEmpty()) {
                val bandLines = ArrayList<DateValueEntity>()
                val fireLines = ArrayList<DateValueEntity>()
                val blueLines = ArrayList<DateValueEntity>()
                maList.forEach { item ->
                    val items = item.Timestamp.toString()
                    val line = DateValueEntity(item.B1, items)
                    val fire = DateValueEntity(item.B2, items)
                    val blue = DateValueEntity(item.B3, items)

                    bandLines.add(line)
                    fireLines.add(fire)
                    blueLines.add(blue)
                }
                val line = LineEntity<DateValueEntity>()
                line.title = "B1"
                line.lineColor = ChartColors.LINE_COLOR_1
                line.lineData = bandLines
                lines2.add(line)
                val fire = LineEntity<DateValueEntity>()
                fire.title = "B2"
                fire.lineColor = ChartColors.LINE_COLOR_2
                fire.lineData = fireLines
                lines2.add(fire)
                val blue = LineEntity<DateValueEntity>()
                blue.title = "B3"
                blue.lineColor = ChartColors.LINE_COLOR_3
                blue.lineData = blueLines
                lines2.add(blue)
            }
        }

        return lines2
    }

    fun getHld(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<HldEnity>? {
        ArrayList(dayStringList)
        return null
    }

    /**
     * Runs Tdk.xbl with N = 0 and no parameters. The result is the parsed TdsList beans, or null
     * when the call throws, Code is not 200, or Data fails to parse.
     */
    @Throws(ApiException::class)
    fun getXbl(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<TdsList>? {
        var xblr: List<TdsList>? = null
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        val tdsHARResult: String? = try {
            Tdk.xbl(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(tdsHARResult, ZbResultObject::class.java)
        if (isSuccess(resultObj)) {
            xblr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<TdsList>?>() {}.type
            )
        }
        return xblr
    }

    /**
     * Same request shape as getXbl but through Tdk.slzy. Each entry with an empty Timestamp then
     * gets the date of the candle row at the same index.
     */
    fun getSlzy(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<TdsList>? {
        var slzyr: List<TdsList>? = null
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        val tdsHARResult: String? = try {
            Tdk.slzy(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(tdsHARResult, ZbResultObject::class.java)
        if (isSuccess(resultObj)) {
            slzyr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<TdsList>?>() {}.type
            )

            // Entries are matched to candle rows by index. If the reply has more entries than
            // there are candle rows, the exception is swallowed here, and entries past that point
            // keep their empty timestamps.
            try {
                // 缺少时间的条目取对应 K 线的时间
                slzyr?.forEachIndexed { i, it ->
                    if (TextUtils.isEmpty(it.Timestamp)) {
                        it.Timestamp = candles[i][6]
                    }
                }

            } catch (e: Exception) {
            }


        }
        return slzyr
    }

    /**
     * Runs Tdk.slcd with N = 0 and no parameters, returning the parsed SlcdObject list or null on
     * any failure.
     */
    fun getSlcd(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<SlcdObject>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        val slcdResult: String? = try {
            Tdk.slcd(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(slcdResult, ZbResultObject::class.java)
        var slcdr: List<SlcdObject>? = null
        if (isSuccess(resultObj)) {
            slcdr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<SlcdObject>?>() {}.type
            )
        }
        return slcdr
    }

    /**
     * Runs Tdk.sldd with N = 0 and no parameters, returning parsed SlddList beans or null.
     */
    fun getSldd(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<SlddList.DataBean>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        val slddResult: String? = try {
            Tdk.sldd(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(slddResult, ZbResultObject::class.java)
        var slddr: List<SlddList.DataBean>? = null
        if (isSuccess(resultObj)) {
            slddr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<SlddList.DataBean>?>() {}.type
            )
        }
        return slddr
    }

    /**
     * Runs Tdk.macd with S/P/M taken from slot 10, falling back to 12/26/9 when the slot has fewer
     * than three values.
     */
    fun getMacd(
        code: String,
        lineType: String,
        dayLongList: List<List<Long>>
    ): List<MacdList.DataBean>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayLongList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            var ints = StockUtils.loadIndicatorParams(10)
            if (ints != null && ints.size >= 3) {
                Params["S"] = ints[0]
                Params["P"] = ints[1]
                Params["M"] = ints[2]
            } else {
                Params["S"] = 12
                Params["P"] = 26
                Params["M"] = 9
            }
            N = 3
            Data = AppUtils.toJson(candles)
        }
        val tdsMacdResult: String? = try {
            Tdk.macd(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(tdsMacdResult, ZbResultObject::class.java)
        var macdr: List<MacdList.DataBean>? = null
        // This method parses Data whenever the reply object exists, without the isSuccess Code
        // check. A reply with a non-200 Code is still parsed, and nothing is logged.
        if (resultObj != null) {
            macdr = AppUtils.fromJsonWithType(
                resultObj.Data,
                object : TypeToken<MutableList<MacdList.DataBean>?>() {}.type
            )
        }
        return macdr
    }

    /**
     * Turns Tdk.xjz results into PointEntity markers. The list is filtered, so its size can be
     * smaller than the reply, and the method returns null only when the call or parsing fails.
     */
    fun getNinePoints(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<PointEntity>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Data = AppUtils.toJson(candles)
            Params = HashMap<String, Int>()
            N = 3
        }

        val nine: String? = try {
            Tdk.xjz(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(nine, ZbResultObject::class.java)
        val ninePointObjectList: List<NinePointObject>? = if (isSuccess(resultObj)) {
            AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<NinePointObject>?>() {}.type
            )
        } else {
            null
        }

        var points: MutableList<PointEntity>? = null
        if (ninePointObjectList != null) {
            val result = ArrayList<PointEntity>()
            // Here `it` is the size of the full reply before filtering. It is used to find the
            // reply's last element.
            ninePointObjectList.size.let {
                ninePointObjectList.forEachIndexed { index, p ->
                    if (p.PointStatus != 0) {
                        if (p.Number != 0) {
                            val point = PointEntity()
                            point.date = p.Timestamp
                            point.content = p.Number.toString()
                            // The Color string "1" selects the first color and turns text on; any
                            // other value selects the second color with text off.
                            if (p.Color == "1") {
                                point.color = Color.parseColor("#62d53f")
                                point.isDrawText = true
                            } else {
                                point.color = Color.parseColor("#ec00ec")
                                point.isDrawText = false
                            }

                            point.isUp = p.Positon == "1"
                            // The reply's last entry shows its text even when its Color would hide
                            // it, but only if it survived the filters above. Otherwise no point
                            // gets this override.
                            if (index == it - 1) {
                                point.isDrawText = true
                            }
                            result.add(point)
                        }
                    }
                }
            }
            points = result
        }
        return points
    }

    /**
     * Runs Tdk.rsi with N1–N3 from slot 12 (defaults 6/12/24) and returns RsiList beans or null.
     */
    fun getRsi(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<RsiList.DataBean>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            val default = StockUtils.loadIndicatorParams(12)
            if (default != null && default.size >= 3) {
                Params["N1"] = default[0]
                Params["N2"] = default[1]
                Params["N3"] = default[2]
            } else {
                Params["N1"] = 6
                Params["N2"] = 12
                Params["N3"] = 24
            }
            N = 3
            Data = AppUtils.toJson(candles)
        }
        val BOLLResult: String? = try {
            Tdk.rsi(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(BOLLResult, ZbResultObject::class.java)
        var rsir: List<RsiList.DataBean>? = null
        if (isSuccess(resultObj)) {
            rsir = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<RsiList.DataBean>?>() {}.type
            )
        }
        return rsir
    }

    /**
     * Runs Tdk.kdj with N/P1/P2 from slot 9, defaulting to 9/3/3, over the scaled rows.
     */
    fun getKdj(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<KdjList.DataBean>? {
        val data = ArrayList(dayStringList)

        // 先准备table 里面是字符串
        // 字段 open, close, low high 统一 /1000
        var tableOHC: List<ArrayList<String>>? = null
        // Only ApiException is caught. If one is thrown, tableOHC stays null and that null is what
        // gets serialized as Data.
        try {
            tableOHC = toCandleRows(code, lineType, data)
        } catch (e: ApiException) {
            e.printStackTrace()
        }
        val params = ZbObject().apply {
            val p = HashMap<String, Int>()
            var d = StockUtils.loadIndicatorParams(9)
            if (d != null && d.size >= 3) {
                p["N"] = d[0]
                p["P1"] = d[1]
                p["P2"] = d[2]
            } else {
                p["N"] = 9
                p["P1"] = 3
                p["P2"] = 3
            }
            this.Params = p
            N = 3
            this.Data = AppUtils.toJson(tableOHC)
        }
        val tds_kdj: String? = try {
            Tdk.kdj(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val br = AppUtils.fromJson(tds_kdj, ZbResultObject::class.java)
        var kdjr: List<KdjList.DataBean>? = null
        if (isSuccess(br)) {
            kdjr = AppUtils.fromJsonWithType(
                br?.Data,
                object : TypeToken<MutableList<KdjList.DataBean>?>() {}.type
            )
        }
        return kdjr
    }

    /**
     * Runs Tdk.tlt on the unscaled-count table; inverse is false, so a "time" line keeps its first
     * row.
     */
    fun getTlt(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<TltList.DataBean>? {
        val tableOHC = toCandleRows(code, lineType, ArrayList(dayStringList), false)

        // 首条数据的开、高、低取收盘价
        val first = tableOHC[0]
        // This needs at least one row: index 0 is read with no size check. The first row is then
        // changed in place so that its columns 0–2 equal its column 3, and that changed row is
        // what gets serialized.
        val close = first[3]
        first[0] = close
        first[1] = close
        first[2] = close
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            this.Data = AppUtils.toJson(tableOHC)
        }

        val tdsTltResult: String? = try {
            Tdk.tlt(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(tdsTltResult, ZbResultObject::class.java)
        var tltr: List<TltList.DataBean>? = null
        if (isSuccess(resultObj)) {
            tltr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<TltList.DataBean>?>() {}.type
            )
        }
        return tltr

    }

    /**
     * Chooses Tdk.dpbd when isDapan is true and Tdk.ggbd otherwise, with the same N = 0 request
     * for both. A null input list returns null before any work is done.
     */
    fun getBdList(
        isDapan: Boolean,
        code: String,
        lineType: String,
        list: List<List<Long>>?
    ): List<BDListResp>? {
        var br: List<BDListResp>? = null
        if (list == null) {
            return br
        }
        val candles = toCandleRows(code, lineType, ArrayList(list))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        val tdsHARResult: String? = try {
            if (isDapan) Tdk.dpbd(AppUtils.toJson(params)) else Tdk.ggbd(
                AppUtils.toJson(params)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(tdsHARResult, ZbResultObject::class.java)
        if (isSuccess(resultObj)) {
            br = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<BDListResp>?>() {}.type
            )
        }
        return br
    }

    /**
     * Runs Tdk.roc. Slot 11 needs only two values (N, M), with defaults 12/6.
     */
    fun getRoc(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<RocList.DataBean>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            val default = StockUtils.loadIndicatorParams(11)
            if (default != null && default.size >= 2) {
                Params["N"] = default[0]
                Params["M"] = default[1]
            } else {
                Params["N"] = 12
                Params["M"] = 6

            }
            N = 3
            Data = AppUtils.toJson(candles)
        }
        val BOLLResult: String? = try {
            Tdk.roc(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(BOLLResult, ZbResultObject::class.java)
        var rocr: List<RocList.DataBean>? = null
        if (isSuccess(resultObj)) {
            rocr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<RocList.DataBean>?>() {}.type
            )
        }
        return rocr
    }

    /**
     * The only builder that sends price columns without the /1000 scaling, through
     * toCandleRowsAlt, to Tdk.yylm.
     */
    fun getYylm(
        code: String, lineType: String,
        dayStringList: List<List<Long>>
    ): List<YylmList.DataBean>? {
        val candles = toCandleRowsAlt(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        val yylm: String? = try {
            Tdk.yylm(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(yylm, ZbResultObject::class.java)
        var yylmr: List<YylmList.DataBean>? = null
        if (isSuccess(resultObj)) {
            yylmr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<YylmList.DataBean>?>() {}.type
            )
        }
        return yylmr

    }

    /**
     * Runs Tdk.fbs and parses the reply into the same RsiList.DataBean type as getRsi and getBias.
     */
    fun getFbs(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<RsiList.DataBean>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        val tdsHARResult: String? = try {
            Tdk.fbs(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(tdsHARResult, ZbResultObject::class.java)
        var fbsr: List<RsiList.DataBean>? = null
        if (isSuccess(resultObj)) {
            fbsr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<RsiList.DataBean>?>() {}.type
            )
        }
        return fbsr
    }

    /**
     * Same first-row handling as getTlt before calling Tdk.fsztjz: the first row is kept on "time"
     * lines and its columns 0–2 are set to its column 3.
     */
    fun getFsztjz(
        code: String, lineType: String,
        dayStringList: List<List<Long>>
    ): List<FSZTJZResp>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList), false)
        // 首条数据的开、高、低取收盘价
        candles[0].let {
            // Requires a non-empty table; candles[0] is read without a check.
            val close = it[3]
            it[0] = close
            it[1] = close
            it[2] = close
        }

        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        val fsztjz: String? = try {
            Tdk.fsztjz(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(fsztjz, ZbResultObject::class.java)
        var fsztjzr: List<FSZTJZResp>? = null
        if (isSuccess(resultObj)) {
            fsztjzr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<FSZTJZResp>?>() {}.type
            )
        }
        return fsztjzr

    }

    /**
     * Runs Tdk.zsj with N = 0 and no parameters, returning ZSJResp items or null.
     */
    fun getZsj(
        code: String, lineType: String,
        dayStringList: List<List<Long>>
    ): List<ZSJResp>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }

        val zsj: String? = try {
            Tdk.zsj(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(zsj, ZbResultObject::class.java)
        var zsjr: List<ZSJResp>? = null
        if (isSuccess(resultObj)) {
            zsjr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<ZSJResp>?>() {}.type
            )
        }
        return zsjr
    }


    /**
     * Despite its name, this method calls Tdk.gdyp and parses the reply as GdpdResp.
     */
    fun getGdpd(
        code: String, lineType: String,
        dayStringList: List<List<Long>>
    ): List<GdpdResp>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        val gdyp: String? = try {
            Tdk.gdyp(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(gdyp, ZbResultObject::class.java)
        var gdypr: List<GdpdResp>? = null
        if (isSuccess(resultObj)) {
            val dataStr = resultObj?.Data
            gdypr = AppUtils.fromJsonWithType(
                dataStr,
                object : TypeToken<MutableList<GdpdResp>?>() {}.type
            )
        }
        return gdypr

    }

    /**
     * Maps a color word to a color int: "magenta" gives Color.MAGENTA, "green" the green value,
     * and "red" or any unknown word, including an empty string, the red value.
     */
    fun getColorInt(color: String): Int {
        val redColor = Color.parseColor("#c82a1d")
        val greenColor = Color.parseColor("#3c874b")
        var redColor2: Int = redColor
        when (color) {
            "red" ->
                redColor2 = redColor
            "magenta" ->
                redColor2 = Color.MAGENTA
            "green" ->
                redColor2 = greenColor
            else -> {
                redColor2 = redColor
            }
        }
        return redColor2
    }

    /**
     * Uses the same slot-10 S/P/M parameters and defaults as getMacd, then calls Tdk.sjzq.
     */
    fun getSjzq(
        code: String, lineType: String,
        dayLongList: List<List<Long>>
    ): List<SjzqList.DataBean>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayLongList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            var ints = StockUtils.loadIndicatorParams(10)//参考macd
            if (ints != null && ints.size >= 3) {
                Params["S"] = ints[0]
                Params["P"] = ints[1]
                Params["M"] = ints[2]
            } else {
                Params["S"] = 12
                Params["P"] = 26
                Params["M"] = 9
            }
            N = 3
            Data = AppUtils.toJson(candles)
        }
        val dkdjResult: String? = try {
            Tdk.sjzq(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(dkdjResult, ZbResultObject::class.java)
        var sjzqr: List<SjzqList.DataBean>? = null
        // As in getMacd, the reply is parsed whenever it exists, without checking Code.
        if (resultObj != null) {
            sjzqr = AppUtils.fromJsonWithType(
                resultObj.Data,
                object : TypeToken<MutableList<SjzqList.DataBean>?>() {}.type
            )
        }
        return sjzqr
    }


    /**
     * Compares the stock's series against an index series. Both are scaled into tables, each
     * wrapped in its own ZbObject sharing one empty Params map, and the two JSON strings go to
     * Tdk.kjzq together.
     */
    fun getKjzq(
        code: String, lineType: String,
        dayLongList: List<List<Long>>
    ): List<KjzqList.DataBean>? {
        // This copy is used both for the table and as the row count requested for the index
        // series.
        val saveSpace = ArrayList(dayLongList)
        val candles = toCandleRows(code, lineType, saveSpace)
        val paramsMap = HashMap<String, Int>()
        val paramsObj = ZbObject()
        paramsObj.Params = paramsMap
        paramsObj.N = 3
        paramsObj.Data = AppUtils.toJson(candles)
        val params1 = AppUtils.toJson(paramsObj)
        // 深市代码对照深证成指，其余对照上证指数
        val id = if (code.startsWith("sh") || !code.startsWith("sz")) "sh000001" else "sz399001"
        // Choosing the index: "sz000002" gives "sz399001", while "sh600000" or a code with any
        // other prefix gives "sh000001". As many index rows as input rows are requested.
        val space1 = loadKLineData(id, lineType, saveSpace.size)
        val candles1 = toCandleRows(id, lineType, space1)
        Logger.error("空间周期 tempList 长度 =" + candles.size + "tempList1 长度=" + candles1.size)

        // When the index table is longer, only its first candles.size rows are kept. For example,
        // 120 index rows against 100 stock rows leaves rows 0–99. A shorter index table is passed
        // as it is.
        val newList1 =
            if (candles1.size > candles.size) candles1.subList(
                0,
                candles.size
            ) else candles1

        val paramsObj1 = ZbObject()
        paramsObj1.Params = paramsMap
        paramsObj1.N = 3
        paramsObj1.Data = AppUtils.toJson(newList1)
        val params2 = AppUtils.toJson(paramsObj1)

        val dkdjResult: String? = try {
            Tdk.kjzq(params1, params2)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The whole raw reply is logged at error level on every call.
        Logger.error("空间周期=$dkdjResult")
        var kjzqResp: List<KjzqList.DataBean>? = null
        val resultObj = AppUtils.fromJson(dkdjResult, ZbResultObject::class.java)
        // Parsed whenever the reply exists, with no Code check, like getMacd.
        if (null != resultObj) {
            kjzqResp = AppUtils.fromJsonWithType(
                resultObj.Data,
                object : TypeToken<MutableList<KjzqList.DataBean>?>() {}.type
            )
        }
        return kjzqResp

    }


    /**
     * Runs Tdk.bias with P1–P3 from slot 6, defaulting to 6/12/24, and parses into RsiList beans.
     */
    fun getBias(
        code: String,
        lineType: String,
        dayStringList: List<List<Long>>
    ): List<RsiList.DataBean>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            val default = StockUtils.loadIndicatorParams(6)
            if (default != null && default.size >= 3) {
                Params["P1"] = default[0]
                Params["P2"] = default[1]
                Params["P3"] = default[2]
            } else {
                Params["P1"] = 6
                Params["P2"] = 12
                Params["P3"] = 24

            }
            N = 3
            Data = AppUtils.toJson(candles)
        }
        val BOLLResult: String? = try {
            Tdk.bias(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(BOLLResult, ZbResultObject::class.java)
        var rocr: List<RsiList.DataBean>? = null
        if (isSuccess(resultObj)) {
            rocr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<RsiList.DataBean>?>() {}.type
            )
        }
        return rocr
    }

    /**
     * True only for a non-null reply whose Code is 200. A non-null reply with any other Code is
     * logged with its Code and Message; a null reply is not logged.
     */
    private fun isSuccess(resultObj: ZbResultObject?): Boolean {
        var isSuccess = false
        if (resultObj != null) {
            if (resultObj.Code == 200) {
                isSuccess = true
            } else {
                Logger.debug("指标错误 " + resultObj.Code + " " + resultObj.Message)
            }
        }
        return isSuccess
    }

    fun loadKLineData(
        code: String,
        lineType: String,
        size: Int
    ): ArrayList<List<Long>>? {
        // The code is lowercased with the default locale before the request. size is passed as the
        // number of rows to fetch, and the list comes back as getKline returns it, nullable.
        return StockGrpcClient.getKline(code.lowercase(Locale.getDefault()), lineType, 0, size, true, false)
    }

    /**
     * Runs Tdk.dktd on the scaled rows. A null input list returns null straight away, and a failed
     * or non-200 reply also gives null.
     */
    fun loadDktdList(
        code: String,
        lineType: String,
        list: List<List<Long>>?
    ): List<DktdList.DataBean>? {
        var dktdList: List<DktdList.DataBean>? = null
        if (list == null) {
            return dktdList
        }
        val candles = toCandleRows(code, lineType, ArrayList(list))

        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        var dktdResult: String? = null
        try {
            dktdResult = Tdk.dktd(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val resultObj = AppUtils.fromJson(dktdResult, ZbResultObject::class.java)
        if (isSuccess(resultObj)) {
            dktdList = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<DktdList.DataBean>?>() {}.type
            )
        }
        return dktdList
    }

    /**
     * Same flow as loadDktdList but through Tdk.dktddNew, parsing DoubleDktdObject items.
     */
    fun loadDktdDoubleList(
        code: String,
        lineType: String,
        list: List<List<Long>>?
    ): List<DoubleDktdObject>? {
        var dktdList: List<DoubleDktdObject>? = null
        if (list == null) {
            return dktdList
        }
        val candles = toCandleRows(code, lineType, ArrayList(list))
        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            N = 0
            Data = AppUtils.toJson(candles)
        }
        var dktdResult: String? = null
        try {
            dktdResult = Tdk.dktddNew(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val resultObj = AppUtils.fromJson(dktdResult, ZbResultObject::class.java)
        if (isSuccess(resultObj)) {
            dktdList = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<DoubleDktdObject>?>() {}.type
            )
        }
        return dktdList
    }


    /**
     * Runs Tdk.boll. Slot 7 needs two values (M, N), with defaults 26 and 2.
     */
    fun getBoll(
        code: String, lineType: String,
        dayStringList: List<List<Long>>
    ): List<BollList.DataBean>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))

        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            var default = StockUtils.loadIndicatorParams(7)
            if (default != null && default.size >= 2) {
                Params["M"] = default[0]
                Params["N"] = default[1]
            } else {
                Params["M"] = 26
                Params["N"] = 2
            }
            N = 3
            Data = AppUtils.toJson(candles)
        }
        val BOLLResult: String? = try {
            Tdk.boll(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(BOLLResult, ZbResultObject::class.java)
        var bollr: List<BollList.DataBean>? = null
        if (isSuccess(resultObj)) {
            bollr = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<BollList.DataBean>?>() {}.type
            )
        }
        return bollr
    }

    /**
     * Runs Tdk.cci with the single parameter M from slot 8, defaulting to 14. The result variable
     * is named boll but holds CciList beans.
     */
    fun getCci(
        code: String, lineType: String,
        dayStringList: List<List<Long>>
    ): List<CciList.DataBean>? {
        val candles = toCandleRows(code, lineType, ArrayList(dayStringList))

        val params = ZbObject().apply {
            Params = HashMap<String, Int>()
            val default = StockUtils.loadIndicatorParams(8)
            if (default != null && default.size >= 1) {
                Params["M"] = default[0]
            } else {
                Params["M"] = 14
            }
            N = 3
            Data = AppUtils.toJson(candles)
        }

        val cciResult: String? = try {
            Tdk.cci(AppUtils.toJson(params))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val resultObj = AppUtils.fromJson(cciResult, ZbResultObject::class.java)


        var boll: List<CciList.DataBean>? = null
        if (isSuccess(resultObj)) {
            boll = AppUtils.fromJsonWithType(
                resultObj?.Data,
                object : TypeToken<MutableList<CciList.DataBean>?>() {}.type
            )
        }
        return boll

    }

    /**
     * k 线图表初始化
     *
     * @param type
     * @param stockChart
     */
    fun styleSlipCandleChart(type: String?, stockChart: MASlipCandleStickChart?) {
        // Applies the fixed candle-chart layout: four latitude and four longitude divisions, the
        // shared axis sizes, and paddings of 5/5/0/15. A null chart is ignored, although the
        // formatter is still created first.
        val floatFormatter = RoundedFloatFormatter2(type)
        if (stockChart != null) {
            // Max/min marking and filled red sticks follow AppConfig; the stick fill is on only
            // when stickFillMode is exactly 1.
            stockChart.setDrawMaxMin(AppConfig.drawMaxMin)
            stockChart.setDrawRedStickFill(AppConfig.stickFillMode == 1)
            stockChart.yFormatter = floatFormatter // 设置Y轴数据格式
            stockChart.latitudeNum = 4 //Y 轴显示数量
            stockChart.longitudeNum = 4 //X 轴显示数量
            stockChart.displayNumber = ChartColors.DISPLAY_NUMBER_KLINE //显示数据数量
            stockChart.isDisplayLatitude = true
            stockChart.dataQuadrantPaddingTop = 5f
            stockChart.dataQuadrantPaddingBottom = 5f
            stockChart.dataQuadrantPaddingLeft = 0f
            stockChart.dataQuadrantPaddingRight = 15f
            stockChart.axisYTitleQuadrantWidth = axisYWidth
            stockChart.axisXTitleQuadrantHeight = axisXHeight
            stockChart.isDisplayLongitude = false
            stockChart.tilteMode = 1
            stockChart.isDisplayLongitudeTitle = false // 不绘制经线头文字
        }
    }

    /**
     * 计算收盘价的移动平均线
     */
    private fun calcMovingAverage(
        movingAverageNum: Int,
        typedList: List<IStickEntity>
    ): List<DateValueEntity>? {
        // Periods below 2 return null. For the first movingAverageNum entries, the value is the
        // average of all closes so far; after that, a fixed window slides along. With period 3 and
        // closes 1, 2, 3, 4, the values are 1, 1.5, 2, then 9/3 = 3.
        if (movingAverageNum < 2) return null
        var sum = 0f
        val maList = ArrayList<DateValueEntity>()
        for (i in typedList.indices) {
            // Every entry must be an OHLCEntity, or the cast throws ClassCastException.
            val datum = typedList[i] as OHLCEntity
            val day = datum.close
            if (i < movingAverageNum) {
                sum += day
                maList.add(DateValueEntity(sum / (i + 1f), typedList[i].date))
            } else {
                // Keeps a running sum by adding the new close and subtracting the one that has
                // just left the window, instead of re-adding the whole window.
                sum = sum + day - (typedList[i - movingAverageNum] as OHLCEntity).close
                maList.add(DateValueEntity(sum / movingAverageNum, typedList[i].date))
            }
        }
        return maList
    }

    /**
     * k 线图表加载双引擎数据
     *
     * @param code
     * @param day           K 线数据
     * @param lineType      K 线数据类型
     * @param stockChart    K 线图控件
     */
    fun loadCandleChart(
        code: String,
        day: List<List<Long>>?,
        lineType: String,
        stockChart: MASlipCandleStickChart?
    ) {
        // A null or empty series does nothing. Otherwise a copy of the rows is handed to
        // DktdDoubleEntityLoadTask, and its run() is called directly from here.
        if (day == null || day.isEmpty()) return
        val tempList = ArrayList(day)

        // 加载双引擎数据
        DktdDoubleEntityLoadTask(code, lineType, tempList, stockChart).run()
    }

    // 加载单引擎数据
    fun loadDayChart(
        code: String,
        day: List<List<Long>>?,
        lineType: String,
        stockChart: MASlipCandleStickChart?
    ) {
        // Same guard as loadCandleChart, but the copy goes to DktdEntityLoadTask.
        if (day == null || day.isEmpty()) return

        val tempList = ArrayList(day)

        DktdEntityLoadTask(code, lineType, tempList, stockChart).run()
    }

    /**
     * Builds one DKTDEntity for a date taken from item. The stick range and stick color come from
     * stick, the part range and its up and down colors come from part, and the palette depends on
     * up.
     */
    fun buildDktdEntity(
        item: DoubleDktdObject, stick: DktdList.DataBean.StickBean?,
        part: DktdList.DataBean.PartBean?,
        lineType: String,
        up: Boolean
    ): DKTDEntity {
        val colorFire = Color.parseColor("#e942ac")
        val colorBlue = Color.parseColor("#288eea")
        val pink = Color.parseColor("#4ce942ac")
        val blue = Color.parseColor("#4c288eea")

        val colorRedPart: Int
        val colorGreenPart: Int
        var colorRed: Int
        val colorBluePart: Int
        // The up flag switches the whole palette at once; the same color word maps to different
        // ints depending on it.
        if (up) {
            colorRedPart = Color.parseColor("#80d72e20")
            colorGreenPart = Color.parseColor("#803c874b")
            colorRed = Color.parseColor("#d72e20")
            colorBluePart = Color.parseColor("#4892e3")
        } else {
            colorRedPart = Color.parseColor("#80e942ac")
            colorGreenPart = Color.parseColor("#80288eea")
            colorRed = Color.parseColor("#3c874b")
            colorBluePart = Color.parseColor("#d738e3")
        }
        val entity = DKTDEntity()
        entity.date = item.Date.toString()
        // Stick fields are set only when a stick exists and its High is not 0. Otherwise high, low
        // and stickColor keep DKTDEntity's defaults.
        if (stick != null && stick.High != 0f) {
            entity.high = stick.High
            entity.low = stick.Low
            // "red" and "pink" map to the red-part color; "blue", "green" and any other word map
            // to the green-part color.
            val stickColor = when (stick.Color) {
                "red" -> colorRedPart
                "blue" -> colorGreenPart
                "pink" -> colorRedPart
                "green" -> colorGreenPart
                else -> colorGreenPart
            }
            entity.stickColor = stickColor
        }
        // In both up and down colors, "blue" and "green" map to colorBluePart; "red", "pink" and
        // unknown words map to colorRed.
        if (part != null) {
            when (part.ColorUp) {
                "red" -> entity.upColor = colorRed
                "blue" -> entity.upColor = colorBluePart
                "pink" -> entity.upColor = colorRed
                "green" -> entity.upColor = colorBluePart
                else -> entity.upColor = colorRed
            }
            when (part.ColorDown) {
                "red" -> entity.downColor = colorRed
                "blue" -> entity.downColor = colorBluePart
                "pink" -> entity.downColor = colorRed
                "green" -> entity.downColor = colorBluePart
                else -> entity.downColor = colorRed
            }
            entity.highP = part.High
            entity.lowP = part.Low
        }
        return entity
    }

    /**
     * Returns [startDate, size]. startDate stays 0 unless the loaded list exactly fills the gap
     * between the default window and resp. A null resp gives [0, DISPLAY_NUMBER_KLINE * 2].
     */
    fun getStartLimit(
        list: List<*>?,
        lineType: String,
        resp: List<List<Long>>?
    ): LongArray {
        val range = LongArray(2)
        var startDate: Long = 0
        var size = ChartColors.DISPLAY_NUMBER_KLINE * 2
        if (resp != null) {
            // On "time" lines the size is the whole response and startDate is 0.
            if (TextUtils.equals(lineType, "time")) { //分时
                size = resp.size
            } else {
                // Example with a default size of 100: a list of 40 and a resp of 140 gives
                // startDate = resp[100][6] and size 100. Any other length gives size = resp.size
                // and startDate 0.
                if (list != null && list.size > 0 && list.size + size == resp.size) {
                    startDate = resp[size][6]
                } else {
                    size = resp.size
                }
            }
        }

        range[0] = startDate
        range[1] = size.toLong()
        return range
    }


    /**
     * 分时线图数据初始化
     *
     * @param chart
     */
    fun styleMinuteChart(type: String?, chart: MinuteLineChart?) {
        // Styles the minute chart with trading-time X labels, a price formatter on the left and
        // percentages on the right; zoom is turned off. A null chart is ignored.
        if (chart != null) {
            // The X-axis titles come from StockUtils.getTradingTimes(1), the same source as the
            // other style methods below.
            val times: List<String> = StockUtils.getTradingTimes(1)
            val yf = RoundedFloatFormatter(type)
            val yf2 = PercentFormatter
            chart.setDrawArea(false) //不绘制面积图
            chart.yFormatter = yf // 设置Y轴数据格式
            chart.rightYFormatter = yf2 // 设置右侧Y轴数据格式
            chart.setCustomLongitudeTitles(times)
            chart.displayNumber = ChartColors.DISPLAY_NUMBER_DEFAULT //显示数据数量
            chart.dataQuadrantPaddingTop = 5f
            chart.dataQuadrantPaddingBottom = 0f
            chart.dataQuadrantPaddingLeft = 0f
            chart.dataQuadrantPaddingRight = 15f
            chart.isDisplayLongitudeTitle = true
            chart.isDisplayLatitudeTitle = true // 设置显示纬线坐标
            chart.isDisplayLatitude = true // 绘制纬线
            chart.isDisplayLongitude = true // 绘制经线
            chart.latitudeNum = 4
            chart.longitudeNum = 4
            chart.axisYTitleQuadrantWidth = axisYWidth
            chart.axisXTitleQuadrantHeight = axisXHeight
            chart.setTilteMode(0)
            chart.isEnableZoom = false
        }
    }


    /**
     * Styles a stick chart with a single latitude division and no X-axis title height. setMinZero
     * is called only when isZero is true, so false leaves the chart's current setting in place.
     */
    fun styleStickChart(chart: SlipStickChart?, isZero: Boolean) {
        if (chart != null) {
            val times: List<String> = StockUtils.getTradingTimes(1)
            chart.yFormatter = ThreeDigitFormatter2 // 设置Y轴数据格式
            chart.setCustomLongitudeTitles(times)
            if (isZero) {
                chart.setMinZero(true)
            }
            chart.latitudeNum = 1
            chart.longitudeNum = 4
            chart.dataQuadrantPaddingTop = 5f
            chart.dataQuadrantPaddingBottom = 0f
            chart.dataQuadrantPaddingLeft = 0f
            chart.dataQuadrantPaddingRight = 15f
            chart.isDisplayLongitudeTitle = false // 不显示经线坐标
            chart.isDisplayLatitudeTitle = true // 设置显示纬线坐标
            chart.isDisplayLatitude = false // 不绘制纬线
            chart.isDisplayLongitude = true // 绘制经线
            chart.axisYTitleQuadrantWidth = axisYWidth
            chart.axisXTitleQuadrantHeight = 0f
        }
    }

    /**
     * Styles a line chart with the plain formatter and the same one-latitude, four-longitude grid
     * as the stick styles.
     */
    fun styleLineChart(chart: SlipLineChart?) {
        if (chart != null) {
            val times: List<String> = StockUtils.getTradingTimes(1)
            chart.yFormatter = PlainFormatter // 设置Y轴数据格式
            chart.latitudeNum = 1
            chart.longitudeNum = 4
            chart.setCustomLongitudeTitles(times)
            // Y balancing is turned off.
            chart.setyBalance(false)
            chart.zoomBaseLine = 0 //以第0条数据为缩放基线
            chart.dataQuadrantPaddingTop = 5f
            chart.dataQuadrantPaddingBottom = 0f
            chart.dataQuadrantPaddingLeft = 0f
            chart.dataQuadrantPaddingRight = 15f
            chart.isDisplayLongitudeTitle = false // 不显示经线坐标
            chart.isDisplayLatitudeTitle = true // 设置显示纬线坐标
            chart.isDisplayLatitude = false // 不绘制纬线
            chart.isDisplayLongitude = true // 绘制经线
            chart.axisYTitleQuadrantWidth = axisYWidth
            chart.axisXTitleQuadrantHeight = 0f
        }
    }

    /**
     * Like styleStickChart but with ThreeDigitFormatter, and it always calls setMinZero(false)
     * rather than leaving it alone.
     */
    fun styleLineStockChart(chart: SlipStickChart?) {
        if (chart != null) {
            val times: List<String> = StockUtils.getTradingTimes(1)
            chart.yFormatter =
                ThreeDigitFormatter // 设置Y轴数据格式
            chart.setCustomLongitudeTitles(times)
            chart.setMinZero(false)
            chart.latitudeNum = 1
            chart.longitudeNum = 4
            chart.dataQuadrantPaddingTop = 5f
            chart.dataQuadrantPaddingBottom = 0f
            chart.dataQuadrantPaddingLeft = 0f
            chart.dataQuadrantPaddingRight = 15f
            chart.isDisplayLongitudeTitle = false // 不显示经线坐标
            chart.isDisplayLatitudeTitle = true // 设置显示纬线坐标
            chart.isDisplayLatitude = false // 不绘制纬线
            chart.isDisplayLongitude = true // 绘制经线
            chart.axisYTitleQuadrantWidth = axisYWidth
            chart.axisXTitleQuadrantHeight = 0f
        }
    }

    /**
     * Volume chart style: the same layout as styleStickChart, plus filled red sticks when
     * AppConfig.stickFillMode is 1. As there, isZero only ever turns the zero minimum on.
     */
    fun styleVolChart(
        chart: MASlipStickChart?,
        isZero: Boolean
    ) {
        if (chart != null) {
            val times: List<String> = StockUtils.getTradingTimes(1)
            val volFormatter = PlainFormatter2
            chart.setDrawRedStickFill(AppConfig.stickFillMode == 1)
            chart.yFormatter = volFormatter // 设置Y轴数据格式
            chart.setCustomLongitudeTitles(times)
            if (isZero) {
                chart.setMinZero(true)
            }
            chart.latitudeNum = 1
            chart.longitudeNum = 4
            chart.dataQuadrantPaddingTop = 5f
            chart.dataQuadrantPaddingBottom = 0f
            chart.dataQuadrantPaddingLeft = 0f
            chart.dataQuadrantPaddingRight = 15f
            chart.isDisplayLongitudeTitle = false // 不显示经线坐标
            chart.isDisplayLatitudeTitle = true // 设置显示纬线坐标
            chart.isDisplayLatitude = false // 不绘制纬线
            chart.isDisplayLongitude = true // 绘制经线
            chart.axisYTitleQuadrantWidth = axisYWidth
            chart.axisXTitleQuadrantHeight = 0f
        }
    }


}
