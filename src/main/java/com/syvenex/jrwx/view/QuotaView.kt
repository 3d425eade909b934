package com.syvenex.jrwx.view

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.quota.KLineChartBuilder
import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.DateValueObject
import cn.limc.androidcharts.entity.IStickEntity
import cn.limc.androidcharts.entity.LineEntity
import cn.limc.androidcharts.entity.ListChartData
import cn.limc.androidcharts.entity.MACDEntity
import cn.limc.androidcharts.entity.YylmEntity
import cn.limc.androidcharts.view.GridChart
import com.syvenex.jrwx.model.market.quota.JzzsObject
import com.syvenex.jrwx.view.skin.MyMASlipStickChart
import com.syvenex.jrwx.view.skin.MyMacdChart
import com.syvenex.jrwx.view.skin.MySJZQChart
import com.syvenex.jrwx.view.skin.MySlipLineChart
import com.syvenex.jrwx.view.skin.MySlipLineStickChart
import skin.support.widget.SkinCompatSupportable
import theme.ChartColors

/**
 * The indicator sub-chart under a minute or K-line chart. It holds one chart of each kind an
 * indicator is drawn on and shows the one that was given data last: volume sticks, MACD (also
 * DLJG's marks and YYLM's bands), lines (KDJ, RSI, ROC, CCI, BIAS), SLDD's sticks and lines,
 * SJZQ/KJZQ and the colour sticks (ZSJ, GDPD), or the timing signal as text.
 */
class QuotaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val volChart = MyMASlipStickChart(context)
    val macdChart = MyMacdChart(context)
    val lineChart = MySlipLineChart(context)
    val lineStickChart = MySlipLineStickChart(context)
    val sjzqChart = MySJZQChart(context)
    val colorsStickChart = ColorsStickChart(context)
    private val jzzsView = TextView(context)

    var volList: List<IStickEntity> = ArrayList()
        private set
    var macdList: List<IStickEntity> = ArrayList()
        private set
    var lineList: List<LineEntity<DateValueEntity>> = ArrayList()
        private set
    var slddList: List<IStickEntity> = ArrayList()
        private set

    /** Told of the finger's moves on the sub-chart. */
    interface OnFuTouchMoveListener {
        fun onTouchMove(event: MotionEvent)
    }

    /** Whether a touch on the sub-chart is kept from the scrolling views and pages around it. */
    private var mIsIntercept = false
    private var onTouchMoveListener: OnFuTouchMoveListener? = null

    fun setMIsIntercept(intercept: Boolean) {
        mIsIntercept = intercept
    }

    fun setOnTouchMoveListener(listener: OnFuTouchMoveListener) {
        onTouchMoveListener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (mIsIntercept) {
            parent?.requestDisallowInterceptTouchEvent(
                event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL)
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            onTouchMoveListener?.onTouchMove(event)
        }
        return super.dispatchTouchEvent(event)
    }

    /** The chart above, whose display window the sub-charts take when they get data. */
    private var mainChart: GridChart? = null

    private val charts: List<GridChart> =
        listOf(volChart, macdChart, lineChart, lineStickChart, sjzqChart, colorsStickChart)

    init {
        for (chart in charts) {
            // The charts made here take the current skin's colours at once.
            (chart as? SkinCompatSupportable)?.applySkin()
            addView(chart, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        jzzsView.gravity = Gravity.CENTER_VERTICAL
        jzzsView.setPadding(16, 0, 16, 0)
        addView(jzzsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        show(volChart)
    }

    /**
     * Binds the sub-charts to the chart above them: they are styled for the code's minute chart
     * (the whole day shown) or its K-line chart, and take its display window with each new data.
     */
    fun bindChart(code: String, chart: GridChart, isMinute: Boolean) {
        mainChart = chart
        KLineChartBuilder.styleVolChart(volChart, true)
        KLineChartBuilder.styleStickChart(macdChart, false)
        KLineChartBuilder.styleLineChart(lineChart)
        KLineChartBuilder.styleLineStockChart(lineStickChart)
        KLineChartBuilder.styleStickChart(sjzqChart, false)
        KLineChartBuilder.styleVolChart(colorsStickChart, false)
        for (sub in charts) {
            sub.isMinute = isMinute
            sub.displayNumber = if (isMinute) ChartColors.DISPLAY_NUMBER_DEFAULT else ChartColors.DISPLAY_NUMBER_KLINE
        }
    }

    /** The number of candles each sub-chart shows at once. */
    fun setChartCount(count: Int) {
        for (chart in charts) {
            chart.displayNumber = count
        }
    }

    fun setAxisYPosition(position: Int) {
        for (chart in charts) {
            chart.setAxisYPosition(position)
        }
    }

    fun setDisplayBorder(displayBorder: Boolean) {
        for (chart in charts) {
            chart.setDisplayBorder(displayBorder)
        }
    }

    fun setVolData(list: List<IStickEntity>) {
        volList = list
        volChart.stickData = ListChartData(list)
        show(volChart)
    }

    fun setMacdList(list: List<IStickEntity>) {
        macdList = list
        macdChart.setYylmList(null)
        macdChart.stickData = ListChartData(list)
        show(macdChart)
    }

    /** DLJG's marks over the MACD bars; null removes them. */
    fun setDljgList(list: List<DateValueObject>?) {
        macdChart.setDljgList(list)
        macdChart.postInvalidate()
    }

    /** YYLM's bands, drawn on the MACD chart over a zero bar at each of their dates. */
    fun setYylmList(list: List<YylmEntity>) {
        val sticks = ArrayList<IStickEntity>()
        for (entity in list) {
            sticks.add(MACDEntity(0f, 0f, 0f, entity.time))
        }
        macdList = sticks
        macdChart.setDljgList(null)
        macdChart.setYylmList(list)
        macdChart.stickData = ListChartData(sticks)
        show(macdChart)
    }

    fun setLineList(list: List<LineEntity<DateValueEntity>>) {
        lineList = list
        lineChart.linesData = list
        show(lineChart)
    }

    fun setSlddList(list: List<IStickEntity>) {
        slddList = list
        lineStickChart.stickData = ListChartData(list)
        show(lineStickChart)
    }

    fun setSjzqList(list: List<IStickEntity>) {
        sjzqChart.stickData = ListChartData(list)
        show(sjzqChart)
    }

    fun setKjzqList(list: List<IStickEntity>) {
        sjzqChart.stickData = ListChartData(list)
        show(sjzqChart)
    }

    fun setGdpdData(list: List<ColorsStickChart.Gdpd>) {
        colorsStickChart.setGdpd(list)
        show(colorsStickChart)
    }

    fun setZsjData(
        lines: List<LineEntity<DateValueEntity>>,
        sticks: List<ColorsStickChart.StickData>,
        tags: List<ColorsStickChart.NameAndFaceData>
    ) {
        colorsStickChart.setZsj(lines, sticks, tags)
        show(colorsStickChart)
    }

    /**
     * The timing signal: one row per entry of its result, in the order of their names, the row at
     * position in the colour of the current signal. No signal shows an empty panel.
     */
    fun setJzzsData(jzzs: JzzsObject?, position: Int) {
        val text = StringBuilder()
        val entries = jzzs?.Res?.entries?.sortedBy { it.key } ?: emptyList()
        entries.forEachIndexed { index, entry ->
            if (index > 0) {
                text.append("<br/>")
            }
            val color = if (index == position) ChartColors.LINE_COLOR_1 else Color.GRAY
            text.append("<font color='").append(color).append("'>").append(entry.key).append(" ")
                .append(entry.value).append("</font>")
        }
        jzzsView.text = Html.fromHtml(text.toString())
        showView(jzzsView)
    }

    private fun show(chart: GridChart) {
        val main = mainChart
        if (main != null) {
            chart.displayFrom = main.displayFrom
            chart.displayNumber = main.displayNumber
        }
        showView(chart)
        chart.postInvalidate()
    }

    private fun showView(view: View) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === view) View.VISIBLE else View.GONE
        }
    }
}
