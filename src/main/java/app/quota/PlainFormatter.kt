package app.quota

import app.common.NumberUtils
import cn.limc.androidcharts.common.StringFormatter

object PlainFormatter : StringFormatter {
    override fun format(value: String?): String {
        // Null input is handed as-is to NumberUtils.formatStringWithUnit for handling.
        return NumberUtils.formatStringWithUnit(value)
    }
}
