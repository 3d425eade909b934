package app.quota;

import cn.limc.androidcharts.entity.PointEntity;

import com.syvenex.jrwx.model.market.quota.BDListResp;

import java.util.List;

/**
 * What CandleStickLoadTask carries from its background work to its callback: the band answer and
 * the marker points built from it.
 */
public class BdResult {
    private final List<BDListResp> bdList;
    private final List<PointEntity> point;

    public BdResult(List<BDListResp> bdList, List<PointEntity> point) {
        this.bdList = bdList;
        this.point = point;
    }

    public List<BDListResp> getBdList() {
        return bdList;
    }

    public List<PointEntity> getPoint() {
        return point;
    }
}
