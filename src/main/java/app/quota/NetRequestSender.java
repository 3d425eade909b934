/*
 * Implements NetCallback by packing the url and params into a NetActionObject, storing its JSON
 * form in StockCache and then calling the onFinished hook.
 */
package app.quota;

import com.syvenex.jrwx.model.NetActionObject;

import app.cache.StockCache;
import app.http.RequestParam;
import app.util.AppUtils;

import app.callback.NetCallback;

import java.lang.reflect.Type;
import java.util.List;

public class NetRequestSender implements NetCallback {

    @Override
    public <T> void request(String code, String url, List<RequestParam> params, final Type type){

        NetActionObject object = new NetActionObject();
        object.setUrl(url);
        object.setParam(params);
        String json = AppUtils.toJson(object);
        StockCache.put("", json);
        onFinished();
    }

    /**
     * Does nothing here, and a subclass can override it to act once the cache write is done.
     */
    public void onFinished() {

    }

}
