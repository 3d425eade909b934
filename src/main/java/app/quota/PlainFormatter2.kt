package app.quota

import app.common.NumberFormatUtils
import cn.limc.androidcharts.common.StringFormatter

object PlainFormatter2 : StringFormatter {
    override fun format(value: String?): String {
        // Null input is handed as-is to NumberFormatUtils.formatStringWithUnit for handling.
        return NumberFormatUtils.formatStringWithUnit(value)
    }
}
