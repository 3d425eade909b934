/*
 * Parses a chart label as a float and formats it with NumberFormatUtils.formatFloat2; non-numeric
 * text throws NumberFormatException.
 */
package app.quota

import app.common.NumberFormatUtils
import cn.limc.androidcharts.common.StringFormatter

object PercentFormatter : StringFormatter {
    override fun format(value: String): String {
        return NumberFormatUtils.formatFloat2(value.toFloat())
    }
}
