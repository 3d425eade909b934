package common

import app.quota.BollLoadTask
import app.quota.CandleLineLoadTask
import app.quota.CandleStickLoadTask
import app.quota.CciLoadTask
import app.quota.GdpdLoadTask
import app.quota.HoldingLoadTask
import app.quota.JzzsLoadTask
import app.quota.KdjChartTask
import app.quota.KjzqChartTask
import app.quota.MaLineLoadTask
import app.quota.MacdChartTask
import app.quota.MinuteLineLoadTask
import app.quota.PointLoadTask
import app.quota.RocChartTask
import app.quota.RsiChartTask
import app.quota.RsiLoadTask
import app.quota.SjzqChartTask
import app.quota.SlcdChartTask
import app.quota.SlddChartTask
import app.quota.SlzyCandleTask
import app.quota.SlzyCandleTask2
import app.quota.TltChartTask
import app.quota.YylmLoadTask
import app.quota.ZsjLoadTask
import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.LineEntity
import cn.limc.androidcharts.entity.PointEntity
import cn.limc.androidcharts.view.GridChart
import cn.limc.androidcharts.view.MASlipCandleStickChart
import cn.limc.androidcharts.view.MinuteLineChart
import com.syvenex.jrwx.model.market.quota.BDListResp
import com.syvenex.jrwx.view.QuotaView

/**
 * Starts the task that computes an indicator from the rows of a K-line or minute chart and draws
 * it: the main-chart indicators on the candle or minute chart, the sub-chart ones on a QuotaView.
 * The indicators go by their number (IndexBean.name); a callback gets what was drawn, a sub-chart
 * callback the chart that shows it.
 */
object IndexDataHelper {

    /** 1: support and resistance with the numbered points. */
    fun loadSlzy(code: String, list: List<List<Long>>, lineType: String, chart: MASlipCandleStickChart?,
                 callback: (ArrayList<PointEntity>) -> Unit) =
        SlzyCandleTask(code, lineType, list, callback, chart).run()

    /** 2: MA. */
    fun loadMa(code: String, list: List<List<Long>>, lineType: String, chart: MASlipCandleStickChart?,
               callback: (List<LineEntity<DateValueEntity>>) -> Unit) =
        MaLineLoadTask(list, callback, chart).run()

    /** 3 and 18: the nine-turn points. */
    fun loadPoints(code: String, list: List<List<Long>>, lineType: String, callback: (List<PointEntity>) -> Unit) =
        PointLoadTask(code, lineType, list, callback).run()

    /** 7: BOLL's middle, upper and lower band. */
    fun loadBoll(code: String, list: List<List<Long>>, lineType: String,
                 callback: (LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, LineEntity<DateValueEntity>) -> Unit) =
        BollLoadTask(code, lineType, list, callback).run()

    /** 21: the support and resistance channel. */
    fun loadSlzyChart(code: String, list: List<List<Long>>, lineType: String, chart: MASlipCandleStickChart?) =
        SlzyCandleTask2(code, lineType, list, chart).run()

    /** 31: the band lines. */
    fun loadBand(code: String, list: List<List<Long>>, lineType: String, chart: MASlipCandleStickChart?,
                 callback: (List<LineEntity<DateValueEntity>>) -> Unit) =
        CandleLineLoadTask(list, callback, chart).run()

    /** 16: the holding lines. */
    fun loadHld(code: String, list: List<List<Long>>, lineType: String, chart: MASlipCandleStickChart?) =
        HoldingLoadTask(code, lineType, list, chart).run()

    /** 27 (a stock's bands) and 28 (the market's, isDapan). */
    fun loadBd(isDapan: Boolean, code: String, list: List<List<Long>>, lineType: String, chart: MASlipCandleStickChart?,
               callback: (List<BDListResp>, ArrayList<PointEntity>) -> Unit) =
        CandleStickLoadTask(isDapan, code, lineType, list, chart, callback).run()

    /** 14: the minute chart's limit lines and faces. */
    fun loadFaceAndLimit(code: String, lineType: String, list: List<List<Long>>, chart: MinuteLineChart?) =
        TltChartTask(code, lineType, list, chart).run()

    /** 26: the minute chart's DKX line and its points. */
    fun loadDkx(code: String, lineType: String, list: List<List<Long>>, chart: MinuteLineChart?,
                callback: (ArrayList<LineEntity<DateValueEntity>>, ArrayList<PointEntity>) -> Unit) =
        MinuteLineLoadTask(code, lineType, list, callback, chart).run()

    /** 10: MACD; 4: MACD with DLJG's marks (withDljg). */
    fun loadMacd(code: String, lineType: String, list: List<List<Long>>, withDljg: Boolean, qv: QuotaView,
                 callback: (GridChart) -> Unit) =
        MacdChartTask(code, lineType, list, withDljg, qv, callback).run()

    /** 5: YYLM. */
    fun loadYylm(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        YylmLoadTask(code, lineType, list, qv, callback).run()

    /** 6: BIAS. */
    fun loadIndex6(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        RsiLoadTask(code, lineType, list, qv, callback).run()

    /** 8: CCI. */
    fun loadIndex8(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        CciLoadTask(code, lineType, list, qv, callback).run()

    /** 9: KDJ. */
    fun loadIndex9(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        KdjChartTask(code, lineType, list, qv, callback).run()

    /** 11: ROC. */
    fun loadIndex11(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        RocChartTask(code, lineType, list, qv, callback).run()

    /** 12: RSI. */
    fun loadIndex12(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        RsiChartTask(code, lineType, list, qv, callback).run()

    /** 19: the timing signal, which needs no rows; its failures show no toast. */
    fun loadIndex19(code: String, qv: QuotaView) = JzzsLoadTask(code, qv, 1, false).run()

    /** 22: SLCD. */
    fun loadIndex22(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        SlcdChartTask(code, lineType, list, qv, callback).run()

    /** 23: SLDD. */
    fun loadIndex23(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        SlddChartTask(code, lineType, list, qv, callback, true).run()

    /** 24: SJZQ. */
    fun loadIndex24(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        SjzqChartTask(code, lineType, list, qv, callback, true).run()

    /** 25: KJZQ, against the market's index. */
    fun loadIndex25(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        KjzqChartTask(code, lineType, list, qv, callback, true).run()

    /** 29: ZSJ. */
    fun loadColorsStick(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        ZsjLoadTask(code, lineType, list, qv, callback).run()

    /** 30: GDPD. */
    fun loadGdpd(code: String, lineType: String, list: List<List<Long>>, qv: QuotaView, callback: (GridChart) -> Unit) =
        GdpdLoadTask(code, lineType, list, qv, callback).run()
}
