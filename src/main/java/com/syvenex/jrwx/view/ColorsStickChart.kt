/*
 * Draws a stick chart whose sticks may carry their own colour, in one of two modes: ZSJ candles
 * with lines and text tags, or GDPD bars measured from zero with a message over each. setZsj and
 * setGdpd switch mode by replacing gdpd, nameAndFaceList, linesData, minMaxValueChanger and
 * stickData together, so no state of the other mode survives. While the chart measures itself,
 * calcValueRange adds the lowest candle low, every bar value and the lowest tag price to the base
 * range, and adjustRange then passes that range to minMaxValueChanger. drawStick paints each
 * entity by its type, and drawData draws the tags after the base data.
 */
package com.syvenex.jrwx.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import app.common.ColorUtils
import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.IStickEntity
import cn.limc.androidcharts.entity.LineEntity
import cn.limc.androidcharts.entity.ListChartData
import cn.limc.androidcharts.view.MASlipStickChart
import theme.ChartColors
import kotlin.math.abs

/**
 * A stick chart whose sticks carry their own colours: ZSJ's candles with its upper and lower lines
 * and a trend tag under each candle, or GDPD's bars with a message over each.
 */
class ColorsStickChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MASlipStickChart(context, attrs, defStyle) {

    /** GDPD's bars as last given, or null while ZSJ is shown. */
    var gdpd: List<Gdpd>? = null
        private set

    /** ZSJ's tags, one for each candle. */
    var nameAndFaceList: List<NameAndFaceData> = ArrayList()
        private set

    /** Gives the value range its final form; null leaves it as the data spans it. */
    var minMaxValueChanger: MinMaxValueChanger? = null

    /**
     * Switches to GDPD bars. The ZSJ tags and lines are dropped, and the range start is pinned to
     * zero, so a data range of 2 to 8 is shown as 0 to 8. stickData is assigned last, after all
     * other mode state has been reset.
     */
    fun setGdpd(list: List<Gdpd>) {
        gdpd = list
        nameAndFaceList = ArrayList()
        linesData = null
        minMaxValueChanger = RangeAdjusters.FixedStartAdjuster(0f)
        stickData = ListChartData(list)
    }

    /**
     * Switches to ZSJ candles. Tags are read with the same indices as the sticks, one tag per
     * candle in the same order. The null changer leaves the range as the data spans it.
     */
    fun setZsj(lines: List<LineEntity<DateValueEntity>>, sticks: List<StickData>, tags: List<NameAndFaceData>) {
        gdpd = null
        nameAndFaceList = tags
        linesData = lines
        minMaxValueChanger = null
        stickData = ListChartData(sticks)
    }

    /**
     * The base class computes the range first, and extra values are then passed to include. The
     * window is start until end with end exclusive, so start 10 and end 40 cover the 30 sticks at
     * indices 10 to 39.
     */
    override fun calcValueRange(range: FloatArray, start: Int, end: Int) {
        super.calcValueRange(range, start, end)
        // Indices for which stickAt yields null are skipped, so a gap does not stop the scan.
        val sticks = (start until end).mapNotNull { stickAt(it) }
        // Only one candle value is passed: the low of the candle that ItemFloatComparator orders
        // first on value3. For lows of 9.5, 9.1 and 9.8, that value is 9.1.
        sticks.filterIsInstance<StickData>().minWithOrNull(ItemFloatComparator())?.let { include(range, it.low) }
        // Every GDPD value in the window is passed, not only the extreme one.
        sticks.filterIsInstance<Gdpd>().forEach { include(range, it.value) }
        // Both ends are clamped to the tag count, so a tag list shorter than the window neither
        // throws nor reads past its end. With 12 tags, start 5 and end 20 give tags 5 to 11. Start
        // 15 gives an empty list, and nothing is passed for it.
        val tags = nameAndFaceList.subList(minOf(start, nameAndFaceList.size), minOf(end, nameAndFaceList.size))
        // Only the lowest tag price is passed, because PointFloatComparator orders tags by value2.
        tags.minWithOrNull(PointFloatComparator())?.let { include(range, it.value2) }
    }

    /**
     * The changer runs after the base adjustment, so it sees the finished base range. When
     * minMaxValueChanger is null, the base result stands.
     */
    override fun adjustRange(range: FloatArray) {
        super.adjustRange(range)
        val changer = minMaxValueChanger ?: return
        // The bounds are widened to Double for the changer and narrowed back to Float, so range[0]
        // and range[1] are replaced in place.
        val adjusted = changer.adjustRange(range[0].toDouble(), range[1].toDouble())
        range[0] = adjusted[0].toFloat()
        range[1] = adjusted[1].toFloat()
    }

    override fun drawStick(canvas: Canvas, entity: IStickEntity, index: Int, x: Float, width: Float) {
        // StickData and Gdpd are drawn here; any other entity goes to the base drawing.
        when (entity) {
            is StickData -> {
                // A candle whose close equals its open counts as rising.
                val rising = entity.close >= entity.open
                // A non-zero sort is used directly as the colour int. Only sort 0 falls back to
                // the rising or falling colour.
                val color = if (entity.sort != 0) entity.sort else if (rising) positiveStickColor else negativeStickColor
                paint.color = color
                paint.style = Paint.Style.STROKE
                // The wick runs from high to low at the stick's x with a stroke paint, and the
                // body is drawn over it afterwards.
                canvas.drawLine(x, yAt(entity.high), x, yAt(entity.low), paint)
                // The body spans open to close. Falling candles are always filled; rising ones are
                // filled only when isDrawRedStickFill is set.
                drawBar(canvas, x, width, yAt(entity.open), yAt(entity.close), color, !rising || isDrawRedStickFill)
            }
            is Gdpd -> {
                // The bar always starts at zero, so a negative value hangs below the zero line.
                // Its colour string is converted by ColorUtils.getColor, and the bar is always
                // filled.
                drawBar(canvas, x, width, yAt(0f), yAt(entity.value), ColorUtils.getColor(entity.stickColor), true)
                val message = entity.stickMess
                if (!message.isNullOrEmpty()) {
                    // The smaller y of zero and the value is the bar's top on screen, on whichever
                    // side of zero the value lies.
                    val top = minOf(yAt(0f), yAt(entity.value))
                    // The message baseline sits 2 px above the bar top, but never higher than
                    // dataTop minus the font ascent. Because ascent is negative, that floor keeps
                    // the whole text inside the plot when a bar reaches the top.
                    drawText(canvas, message, x, maxOf(top - 2, dataTop - textPaint.fontMetrics.ascent), entity.messColor)
                }
            }
            else -> super.drawStick(canvas, entity, index, x, width)
        }
    }

    /**
     * Tags are drawn after the base data, so they lie on top of the candles and lines.
     */
    override fun drawData(canvas: Canvas, start: Int, end: Int) {
        super.drawData(canvas, start, end)
        // One new Paint is made per drawData call and shared by every tag.
        val linePaint = StrokePaintFactory()
        // Only indices that are both in the window and in the tag list are drawn, ordered by sort
        // ascending. The sort is stable, so tags with equal sort keep their index order, and
        // higher sorts are painted last, over lower ones.
        for (index in (start until minOf(end, nameAndFaceList.size)).sortedWith(compareBy { nameAndFaceList[it].sort })) {
            val tag = nameAndFaceList[index]
            // With showName, the name (empty when null) is put before the trend value. Otherwise
            // the trend value stands alone and may be null.
            val text = if (tag.showName) tag.getName().orEmpty() + tag.getTrendValue().orEmpty() else tag.getTrendValue()
            // A tag whose text is null or empty gets neither a tick nor text.
            if (text.isNullOrEmpty()) {
                continue
            }
            val y = yAt(tag.value2)
            // The gap is 3 dp, for example 6 px at density 2.
            val gap = 3 * resources.displayMetrics.density
            // Above a price, the baseline is one gap over it. Below a price, the text is shifted
            // down by its ascent, so its top rather than its baseline lies one gap under the
            // price.
            val baseline = if (tag.above) y - gap else y + gap - textPaint.fontMetrics.ascent
            linePaint.color = ChartColors.LINE_COLOR_1
            // A short tick joins the price to its text, upward or downward to match the text's
            // side.
            canvas.drawLine(xAt(index), y, xAt(index), if (tag.above) y - gap else y + gap, linePaint)
            // The baseline is kept between dataTop minus the ascent and dataBottom, so the text
            // for a price near either edge stays inside the plot.
            drawText(canvas, text, xAt(index), minOf(maxOf(baseline, dataTop - textPaint.fontMetrics.ascent), dataBottom), ChartColors.LINE_COLOR_1)
        }
    }

    /** A bar of GDPD: its deviation, rebound and adjustment, and the stick with its message. */
    class Gdpd(
        private val deviation: String?,
        private val rebound: String?,
        private val adjustment: String?,
        stickValue: String?,
        val stickColor: String?,
        val stickMess: String?,
        val messColor: Int
    ) : IStickEntity {
        /**
         * A null or unparsable stickValue gives 0.
         */
        val value: Float = stickValue?.toFloatOrNull() ?: 0f

        fun getDeviation() = deviation

        fun getRebound() = rebound

        fun getAdjustment() = adjustment

        override fun getDate(): String? = null

        /**
         * High and low span from zero to the value, so a value of -2.5 reports high 0 and low
         * -2.5. The base range therefore always includes zero.
         */
        override fun getHigh() = maxOf(value, 0f)

        override fun getLow() = minOf(value, 0f)
    }

    /** Values of a coloured item; the third is its lowest. */
    open class ColorData(val value1: Float, val value2: Float, val value3: Float?, val value4: Float, val sort: Int)

    /** A ZSJ candle; sort is its colour, 0 for the rising or falling colour. */
    class StickData(open: Float, high: Float, low: Float, close: Float, private val date: String?, sort: Int) :
        ColorData(open, high, low, close, sort), IStickEntity {
        /**
         * open is value1 and close is value4, matching the constructor order open, high, low,
         * close.
         */
        val open get() = value1
        val close get() = value4

        override fun getDate() = date

        override fun getHigh() = value2

        /**
         * A candle without value3 uses its high as its low.
         */
        override fun getLow() = value3 ?: value2
    }

    /** A coloured point with its text: its value1 is the text, its value2 the price it marks. */
    open class ColorData1(val value1: String?, val value2: Float, val sort: Int)

    /** A tag under (or above) a candle: a name, the trend it tells, at a price. */
    class NameAndFaceData(
        private val name: String?,
        trendValue: String?,
        price: Float,
        sort: Int,
        val above: Boolean,
        val showName: Boolean
    ) : ColorData1(trendValue, price, sort) {
        fun getName() = name

        fun getTrendValue() = value1
    }

    /** Changes a chart's value range before it is drawn. */
    interface MinMaxValueChanger {
        fun adjustRange(minValue: Double, maxValue: Double): Array<Double>
    }

    /**
     * Orders ColorData by value3 for the lowest-low search in calcValueRange, and compareValues
     * puts null before any number. Every element must be a ColorData, or the casts throw
     * ClassCastException.
     */
    class ItemFloatComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as ColorData
            o2 as ColorData
            return compareValues(o1.value3, o2.value3)
        }
    }

    /**
     * Orders ColorData1 by value2 for the lowest tag price. Every element must be a ColorData1, or
     * the casts throw ClassCastException.
     */
    class PointFloatComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as ColorData1
            o2 as ColorData1
            return compareValues(o1.value2, o2.value2)
        }
    }

    /**
     * Orders ColorData by sort. Any element that is not a ColorData makes the casts throw.
     */
    class ItemIntComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as ColorData
            o2 as ColorData
            return compareValues(o1.sort, o2.sort)
        }
    }

    /**
     * Orders ColorData1 by sort. Any element that is not a ColorData1 makes the casts throw.
     */
    class PointIntComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as ColorData1
            o2 as ColorData1
            return compareValues(o1.sort, o2.sort)
        }
    }

    /**
     * Each invoke returns a new Paint with the theme's line width.
     */
    object StrokePaintFactory : () -> Paint {
        override fun invoke(): Paint {
            val paint = Paint()
            paint.strokeWidth = ChartColors.lineWidth
            return paint
        }
    }

    object RangeAdjusters {
        /** Widens the range so that it is symmetric around [center]. */
        class CenterBalanceAdjuster(
            private val center: Float
        ) : MinMaxValueChanger {
            /**
             * The end farther from center is kept, and the nearer end is pushed out by the
             * difference. With center 0, -2 to 5 becomes -5 to 5, and -6 to 1 becomes -6 to 6.
             * When both ends are equally far, each moves out by 1, so -3 to 3 becomes -4 to 4 and
             * 0 to 0 becomes -1 to 1.
             */
            override fun adjustRange(minValue: Double, maxValue: Double): Array<Double> {
                var min = minValue
                var max = maxValue
                if (abs(max - center) > abs(min - center)) {
                    min -= abs(max - center) - abs(min - center)
                } else if (abs(max - center) != abs(min - center)) {
                    max += abs(min - center) - abs(max - center)
                } else {
                    max += 1
                    min -= 1
                }
                return arrayOf(min, max)
            }
        }

        class FixedStartAdjuster(
            private val start: Float
        ) : MinMaxValueChanger {
            /**
             * The lower end is replaced by start whatever the data, and the upper end is kept.
             * With start 0, a range of -1 to 4 becomes 0 to 4.
             */
            override fun adjustRange(minValue: Double, maxValue: Double): Array<Double> =
                arrayOf(start.toDouble(), maxValue)
        }
    }
}
