/*
 * Loads per-bar records from KLineChartBuilder.getBdList and converts them in doInBackground into
 * marker points, two colored value lines, a gray line from the ZX field and buy/sell icon entries.
 * The colored lines, the ZX line and the icon entries are pushed straight into the chart from
 * doInBackground. The original records and the markers travel to onResult in a BdResult for the
 * callback. onResult then asks the chart to redraw whether or not the callback ran.
 */
package app.quota;

import android.graphics.Color;
import android.text.TextUtils;

import kotlin.jvm.functions.Function2;

import app.common.ColorUtils;
import app.exception.ApiException;
import app.util.ApiTask;

import cn.limc.androidcharts.entity.CDTDEntity;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.MASlipCandleStickChart;

import com.syvenex.jrwx.model.market.quota.BDListResp;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CandleStickLoadTask extends ApiTask<BdResult> {
    /**
     * Passed through unchanged to getBdList along with code, type and list.
     */
    public final boolean flag;
    public final String code;
    public final String type;
    public final List list;
    public final MASlipCandleStickChart chart;
    public final Function2 callback;

    public CandleStickLoadTask(
            boolean flag,
            String code, String type, List list,
            MASlipCandleStickChart chart, Function2 callback) {
        this.flag = flag;
        this.code = code;
        this.type = type;
        this.list = list;
        this.chart = chart;
        this.callback = callback;
    }

    @Nullable
    @Override
    public BdResult doInBackground() throws ApiException {
        List<BDListResp> bdList = KLineChartBuilder.INSTANCE.getBdList(flag, code, type, list);
        List<PointEntity> point = new ArrayList<>();
        List<LineEntity<DateValueObject>> colorLines = new ArrayList<>();
        List<DateValueObject> dqList = new ArrayList<>();
        List<DateValueObject> cqList = new ArrayList<>();
        List<DateValueObject> zList = new ArrayList<>();
        List<CDTDEntity> cdtdList = new ArrayList<>();

        // With a null record list the loop is skipped. The chart still receives an empty ZX list,
        // an empty icon list and two lines with no points, and the BdResult carries null records.
        if (bdList != null) {
            int size = bdList.size();
            for (int i = 0; i < size; i++) {
                BDListResp item = bdList.get(i);
                PointEntity pointEntity = new PointEntity();
                // Marker color: Number 0 gives a transparent marker whatever Color holds.
                // Otherwise Color "2" gives green and anything else purple, e.g. Number 3 with
                // Color "1" gives purple.
                if (item.jz.Number == 0) {
                    pointEntity.setColor(ColorUtils.TRANSPARENT);
                } else if (item.jz.Color.equals("2")) {
                    pointEntity.setColor(ColorUtils.GREEN);
                } else {
                    pointEntity.setColor(ColorUtils.PURPLE);
                }
                pointEntity.setContent(String.valueOf(item.jz.Number));
                pointEntity.setDate(item.jz.Timestamp);
                // UD 2 marks the point as up. UD 0 suppresses its text, and any other value, such
                // as 1, shows it.
                pointEntity.setUp(item.jz.UD == 2);
                pointEntity.setDrawText(item.jz.UD == 0 ? false : true);
                point.add(pointEntity);

                DateValueObject dq = new DateValueObject();
                dq.setDate(item.timestamp);
                // The value falls back in order: Dqss if it is non-empty and not "-", then Dqxd
                // under the same test, otherwise Dqzd with no check. E.g. Dqss "-" and Dqxd "12"
                // give value "12" with DqxdColor.
                if (!TextUtils.isEmpty(item.bd.DqssValue) && !item.bd.DqssValue.equals("-")) {

                    dq.setColor(ColorUtils.getColor(item.bd.DqssColor));
                    dq.setValue(item.bd.DqssValue);

                } else if (!TextUtils.isEmpty(item.bd.DqxdValue) && !item.bd.DqxdValue.equals("-")) {
                    dq.setColor(ColorUtils.getColor(item.bd.DqxdColor));
                    dq.setValue(item.bd.DqxdValue);
                } else {
                    dq.setColor(ColorUtils.getColor(item.bd.DqzdColor));
                    dq.setValue(item.bd.DqzdValue);
                }
                dqList.add(dq);

                DateValueObject cq = new DateValueObject();
                cq.setDate(item.timestamp);
                // Same three-step fallback as the dq point, applied to the Cqss, Cqxd and Cqzd
                // fields.
                if (!TextUtils.isEmpty(item.bd.CqssValue) && !item.bd.CqssValue.equals("-")) {
                    cq.setColor(ColorUtils.getColor(item.bd.CqssColor));
                    cq.setValue(item.bd.CqssValue);
                } else if (!TextUtils.isEmpty(item.bd.CqxdValue) && !item.bd.CqxdValue.equals("-")) {
                    cq.setColor(ColorUtils.getColor(item.bd.CqxdColor));
                    cq.setValue(item.bd.CqxdValue);
                } else {
                    cq.setColor(ColorUtils.getColor(item.bd.CqzdColor));
                    cq.setValue(item.bd.CqzdValue);
                }
                cqList.add(cq);


                // The ZX value is drawn in gray, with no fallback and no color field.
                DateValueObject zhongxianPoint = new DateValueObject();
                zhongxianPoint.setDate(item.timestamp);
                zhongxianPoint.setValue(item.bd.ZX);
                zhongxianPoint.setColor(Color.GRAY);
                zList.add(zhongxianPoint);

                CDTDEntity cdtdEntity = new CDTDEntity();
                cdtdEntity.Timestamp = item.timestamp;
                cdtdEntity.bColor = ColorUtils.getColor(item.cdtd.BIconColor);
                cdtdEntity.bValue = item.cdtd.BIconValue;
                cdtdEntity.sColor = ColorUtils.getColor(item.cdtd.SIconColor);
                cdtdEntity.sValue = item.cdtd.SIconValue;
                cdtdList.add(cdtdEntity);
            }
        }

        colorLines.clear();
        // The dq line is added first and the cq line second, so the chart receives them in that
        // order; only the dq line gets a title.
        LineEntity<DateValueObject> lineEntity = new LineEntity<>();
        lineEntity.setTitle("");
        lineEntity.setLineData(dqList);
        colorLines.add(lineEntity);

        LineEntity<DateValueObject> cqlineEntity = new LineEntity<>();
        cqlineEntity.setLineData(cqList);
        colorLines.add(cqlineEntity);


        // These chart setters run inside doInBackground, not onResult. A null chart skips them,
        // and then only the records and markers reach anyone, through the callback.
        if (chart != null) {
            chart.setColorLinesData(colorLines);
        }

        if (chart != null) {
            chart.setcdtdList(cdtdList);
        }

        if (chart != null) {
            chart.setzListData(zList);
        }

        // bdList may be null here; onResult relies on that to skip the callback.
        return new BdResult(bdList, point);
    }

    @Override
    public void onResult(@Nullable BdResult bdResult) {
        // The callback receives the raw record list and the marker list, and only when the record
        // list is non-null.
        if ((bdResult != null ? bdResult.getBdList() : null) != null) {
            callback.invoke(bdResult != null ? bdResult.getBdList() : null, bdResult != null ? bdResult.getPoint() : null);
        }

        // The redraw is requested even when the callback was skipped, so data set on the chart in
        // doInBackground is still drawn.
        if (chart != null) {
            chart.postInvalidate();
        }
    }
}
