/*
 * Formats chart labels with NumberFormatUtils.formatStringWithPrecision at precision 3, passing a
 * null label straight through.
 */
package app.quota

import app.common.NumberFormatUtils
import cn.limc.androidcharts.common.StringFormatter

object ThreeDigitFormatter2 : StringFormatter {
    override fun format(value: String?): String {
        return NumberFormatUtils.formatStringWithPrecision(value, 3)
    }
}
