/*
 * Fetches ZSJResp rows through KLineChartBuilder.getZsj and builds three parallel series from
 * them: OHLC sticks, two lines from SJ and XJ, and a text tag for each row pinned at its Low
 * price. The view receives all three through setZsjData, and the callback then gets the view's
 * ColorsStickChart.
 */
package app.quota;

import app.exception.ApiException;
import kotlin.jvm.functions.Function1;

import app.util.ApiTask;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import com.syvenex.jrwx.model.market.quota.ZSJResp;
import com.syvenex.jrwx.view.ColorsStickChart;
import com.syvenex.jrwx.view.QuotaView;

import app.common.ColorUtils;
import app.common.MathUtils;

import java.util.ArrayList;
import java.util.List;

public final class ZsjLoadTask extends ApiTask<List<? extends ZSJResp>> {

  public final String code;
  public final String period;
  public final List params;
  public final QuotaView view;
  public final Function1 callback;

  public ZsjLoadTask(String code, String period, List params, QuotaView view, Function1 callback) {
    this.code = code;
    this.period = period;
    this.params = params;
    this.view = view;
    this.callback = callback;
  }

  @Override
  public List<ZSJResp> doInBackground() throws ApiException {
    return KLineChartBuilder.INSTANCE.getZsj(code, period, params);
  }

  @Override
  public void onResult(List<? extends ZSJResp> resp) {
    List<ColorsStickChart.StickData> datas;
    List<DateValueEntity> datas1;
    List<DateValueEntity> datas2;
    List<LineEntity<DateValueEntity>> linesDLE;
    List<ColorsStickChart.NameAndFaceData> tagsDates;
    // A null or empty response does nothing, so the view keeps its old data and the callback is
    // not invoked.
    if (resp!=null && resp.size()>0) {
      datas = new ArrayList<>();
      List<LineEntity<DateValueEntity>> linesDLE1 = new ArrayList<>();
      datas1 = new ArrayList<>();
      datas2 = new ArrayList<>();
      tagsDates = new ArrayList<>();
      for (ZSJResp dataBean:resp) {
        // Prices go through MathUtils.str2Float, but SJ and XJ use Float.parseFloat, which throws
        // NumberFormatException on non-numeric text and NullPointerException on null, stopping the
        // whole update.
        datas.add(new ColorsStickChart.StickData(MathUtils.str2Float(dataBean.Open), MathUtils.str2Float(dataBean.High), MathUtils.str2Float(dataBean.Low), MathUtils.str2Float(dataBean.Close), dataBean.timestamp, 0));
        datas1.add(new DateValueEntity(Float.parseFloat(dataBean.SJ),dataBean.timestamp));
        datas2.add(new DateValueEntity(Float.parseFloat(dataBean.XJ),dataBean.timestamp));
        // Each tag shows QZQS with an empty name and is placed at that row's Low.
        tagsDates.add(new ColorsStickChart.NameAndFaceData("",dataBean.QZQS, MathUtils.str2Float(dataBean.Low), 0,false,false));
      }
      LineEntity<DateValueEntity> kmDataLE1 = new LineEntity<>();
      kmDataLE1.setTitle("上界");
      kmDataLE1.setLineData(datas1);
      // Line colors come from the first row only, and colors on later rows are ignored.
      kmDataLE1.setLineColor(ColorUtils.getColor(resp.get(0).SjColor));
      linesDLE = linesDLE1;
      linesDLE.add(kmDataLE1);
      LineEntity<DateValueEntity> kmDataLE2 = new LineEntity<>();
      kmDataLE2.setTitle("下界");
      kmDataLE2.setLineData(datas2);
      kmDataLE2.setLineColor(ColorUtils.getColor(resp.get(0).XjColor));
      linesDLE.add(kmDataLE2);
      // Lines are added SJ first and XJ second, so index 0 of linesDLE is the SJ line.
      view.setZsjData(linesDLE, datas, tagsDates);
      callback.invoke(view.getColorsStickChart());
    }
  }
}
