/*
 * Converts KLineChartBuilder's items into DKTDEntity bars, band lines and arrows, and passes them
 * to a candle chart. doInBackground loads the items, maps their colour names to fixed ARGB
 * colours, and copies high and low values with null treated as 0. onResult sets the list on the
 * chart and asks it to redraw; with a null chart nothing happens.
 */
package app.quota

import android.graphics.Color
import android.text.TextUtils

import app.util.ApiTask

import cn.limc.androidcharts.entity.DKTDEntity
import cn.limc.androidcharts.view.MASlipCandleStickChart

class DktdEntityLoadTask(
    private val code: String,
    private val type: String,
    private val rows: List<List<Long>>?,
    private val chart: MASlipCandleStickChart?,
) : ApiTask<ArrayList<DKTDEntity>?>() {

    override fun doInBackground(): ArrayList<DKTDEntity> {
        val list = ArrayList<DKTDEntity>()
        // Any exception is caught here and leads to an empty result.
        val dataList = try {
            KLineChartBuilder.loadDktdList(
                code, type, rows
            )
        }catch (e: Exception){
            e.printStackTrace()
            null
        }

        if (dataList != null && dataList.size > 0) {
            Color.parseColor("#e942ac").run { }
            Color.parseColor("#288eea").run { }
            Color.parseColor("#4ce942ac").run { }
            Color.parseColor("#4c288eea").run { }
            // The bar colours use the eight-digit #AARRGGBB form, so they are drawn partly
            // transparent; the line colours use six digits and are opaque.
            val colorBarR = Color.parseColor("#80d72e20")
            val colorBarG = Color.parseColor("#803c874b")
            val colorLineR = Color.parseColor("#d72e20")
            val colorLineG = Color.parseColor("#4892e3")

            dataList.forEach {
                val e = DKTDEntity()
                e.date = "${it.Date}"

                val stick = it.Stick
                // A missing or zero High leaves high, low and stickColor at the entity's defaults,
                // so no bar values are set for that item; a null Low becomes 0f.
                if (stick?.High != null && stick.High != 0f) {
                    e.high = stick.High
                    e.low = stick.Low ?: 0f
                    // Only the exact string "red" picks the red colour; null, empty or any other
                    // name falls back to the second colour.
                    e.stickColor =
                        if (TextUtils.equals(stick.Color ?: "", "red")) colorBarR else colorBarG
                }

                val part = it.Part
                // With no Part, upColor, downColor, highP and lowP stay at the entity's defaults.
                if (part != null) {
                    e.upColor = if (TextUtils.equals(part.ColorUp ?: "", "red")) colorLineR else colorLineG
                    e.downColor = if (TextUtils.equals(part.ColorDown ?: "", "red")) colorLineR else colorLineG
                    e.highP = part.High ?: 0f
                    e.lowP = part.Low ?: 0f
                }

                // arrows are only set for the daily period
                if (type == "day") {
                    val point = it.Point
                    // "red" gives arrowType 2, any other non-empty colour gives 1, and a missing
                    // point or empty colour gives 0; for other periods arrowType is never
                    // assigned.
                    if (point != null && !TextUtils.isEmpty(point.Color)) {
                        e.arrowType = if (TextUtils.equals(point.Color, "red")) 2 else 1
                    } else {
                        e.arrowType = 0
                    }
                }

                list.add(e)
            }
        }
        return list
    }

    override fun onResult(result: ArrayList<DKTDEntity>?) {
        // The chart receives the list even when it is empty; postInvalidate requests a redraw of
        // the View.
        chart?.setDktdList(result)
        chart?.postInvalidate()
    }
}
