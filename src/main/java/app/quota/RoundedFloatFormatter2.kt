/*
 * Parses a chart label as a float and passes it, with the stored prefix, to
 * StockUtils.formatChange; non-numeric text throws NumberFormatException.
 */
package app.quota

import app.common.StockUtils
import cn.limc.androidcharts.common.StringFormatter

class RoundedFloatFormatter2(private val prefix: String?) : StringFormatter {
    override fun format(value: String): String {
        return StockUtils.formatChange(prefix, value.toFloat())
    }
}
