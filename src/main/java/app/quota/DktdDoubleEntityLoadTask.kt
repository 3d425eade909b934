/*
 * Turns KLineChartBuilder's paired items into DktdDoubleEntity objects and hands them to a candle
 * chart. doInBackground fetches the raw items, builds an up half and a down half for each, and
 * always returns a list, even an empty one. onResult gives that list to the chart and asks for a
 * redraw; a null chart skips both steps.
 */
package app.quota

import cn.limc.androidcharts.entity.DktdDoubleEntity
import cn.limc.androidcharts.view.MASlipCandleStickChart

import app.util.ApiTask

class DktdDoubleEntityLoadTask(
    private val code: String,
    private val type: String,
    private val rows: List<List<Long>>?,
    private val chart: MASlipCandleStickChart?,
) : ApiTask<ArrayList<DktdDoubleEntity>?>() {

    override fun doInBackground(): ArrayList<DktdDoubleEntity> {
        // Errors are swallowed, so the method then returns an empty list rather than null.
        val dataList = try {
            KLineChartBuilder.loadDktdDoubleList(
                code, type, rows
            )
        }catch (e: Exception){
            e.printStackTrace()
            null
        }
        val list: ArrayList<DktdDoubleEntity> = ArrayList()
        if (dataList != null && dataList.size > 0) {
            dataList.forEach {
                val data = DktdDoubleEntity()

                // Each half comes from one side of the item: the up half uses DTUp's Stick and
                // Part with true, and the down half uses DTDown's with false.
                data.up = KLineChartBuilder.buildDktdEntity(
                    it,
                    it.DTUp.Stick,
                    it.DTUp.Part,
                    type,
                    true
                )

                data.down = KLineChartBuilder.buildDktdEntity(
                    it,
                    it.DTDown.Stick,
                    it.DTDown.Part,
                    type,
                    false
                )

                // The comparison is case-sensitive, so a type such as "Day", or any other period,
                // gets an empty flag instead of the item's Flag.
                if (type.equals("day") || type.equals("week") || type.equals("month")) {
                    data.flag = it.Flag
                } else {
                    data.flag = ""
                }

                list.add(data)
            }
        }
        return list
    }

    override fun onResult(result: ArrayList<DktdDoubleEntity>?) {
        // An empty list is still passed to the chart, so the previous data is replaced and not
        // kept; postInvalidate schedules the View to redraw.
        chart?.setDktdDoubleList(result)
        chart?.postInvalidate()
    }
}
