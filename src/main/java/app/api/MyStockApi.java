/*
 * Static client for stock groups and the stocks inside them: syncing, creating, deleting and
 * renaming groups, and syncing, adding and removing stocks. Each call builds parameters with
 * ParamsBuilder, sends them through ApiRequests.request to buildUrl(path), and returns the payload
 * only when StockUtils.checkResponse accepts the reply, otherwise null. The three stock mutators
 * forward a NetCallback through an ApiRequests overload that takes one. syncStocks reads
 * AppConfig.token instead of taking a token, and currentBaseUrl is the shared mutable state.
 */
package app.api;

import com.syvenex.jrwx.model.GroupAddObject;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.MyStockListObject;
import com.syvenex.jrwx.model.StockActionObject;

import app.common.NumberFormatUtils;
import app.common.StockUtils;
import app.http.ApiRequests;
import app.http.RequestParam;
import app.http.ParamsBuilder;
import app.quota.AppConfig;

import java.util.List;

import app.callback.NetCallback;
import app.exception.ApiException;

public class MyStockApi {

    public static final String syncPath = "/v2/mystock/sync";
    public static final String createPath = "/v2/mystock/create";
    public static final String deletePath = "/v2/mystock/delete";
    @Deprecated
    public static final String movePath = "/v2/mystock/move";
    public static final String multiCreatePath = "/v2/mystock/multicreate";
    public static final String multiDeletePath = "/v2/mystock/multidelete";
    public static final String fullCreatePath = "/v2/mystock/fullcreate";

    @Deprecated
    public static final String moveAction = "move";
    public static final String deleteAction = "del";
    public static final String addAction = "add";

    public static final String actionCode0 = "0";
    public static final String actionCode1 = "1";
    public static final String actionCode2 = "2";
    public static final String actionCode3 = "3";
    public static final String actionCode4 = "4";
    public static final String actionCode5 = "5";
    public static final String actionCode6 = "6";
    public static final String actionCode7 = "7";
    public static final String actionCode8 = "8";
    public static final String actionCode9 = "9";
    public static final String actionCode10 = "10";
    public static final String actionCode11 = "11";
    public static final String actionCode12 = "12";
    public static final String actionCode13 = "13";
    public static final String actionCode14 = "14";
    public static final String actionCode15 = "15";
    public static final String actionCode16 = "16";
    public static final String actionCode17 = "17";
    public static final String actionCode18 = "18";



    public static final String baseUrl = "https://mystock.service.example";
    public static final String testBaseUrl = "https://utest.mystock.service.example";
    /**
     * Read by buildUrl on each call, so setting it to testBaseUrl moves every later request of
     * this class to the test host.
     */
    public static String currentBaseUrl = baseUrl;


    /**
     * Plain concatenation, so each path must start with "/"; e.g. buildUrl(syncPath) is
     * currentBaseUrl followed by /v2/mystock/sync.
     */
    public static String buildUrl(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append(currentBaseUrl).append(path);
        return sb.toString();
    }

    public static final String groupSyncPath = "/v2/mystock/group/sync";
    public static final String groupCreatePath = "/v2/mystock/group/create";
    public static final String groupDeletePath = "/v2/mystock/group/delete";
    public static final String groupRenamePath = "/v2/mystock/group/rename";

    /**
     * version is passed through unchanged. Returns the reply's DataEntity, or null on a failed
     * check.
     */
    public static GroupListObject.DataEntity getGroupList(String token, int version) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("token", token)
                .add("version", version)
                .getParams();

        GroupListObject ret = ApiRequests.request(buildUrl(groupSyncPath), params, GroupListObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }
        return ret.getData();
    }

    /**
     * The screens keep the version as the text they read from "sp_user"; "" before the first sync
     * is version 0.
     */
    public static GroupListObject.DataEntity getGroupList(String token, String version) throws ApiException {
        // Converts the stored text with NumberFormatUtils.parseIntSafe and delegates to the int
        // overload, so both overloads send identical requests.
        return getGroupList(token, NumberFormatUtils.parseIntSafe(version));
    }

    /**
     * Sends only token and title. Returns the GroupAddObject payload, or null on a failed check.
     */
    public static GroupAddObject.DataEntity addGroup(String token, String title) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("token", token)
                .add("title", title)
                .getParams();

        GroupAddObject ret = ApiRequests.request(buildUrl(groupCreatePath), params, GroupAddObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }
        return ret.getData();
    }

    /**
     * Delete and rename address the group by its long id, while addGroup sends a title.
     */
    public static StockActionObject.DataEntity deleteGroup(String token, long group) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("token", token)
                .add("group", group)
                .getParams();

        StockActionObject ret = ApiRequests.request(buildUrl(groupDeletePath), params, StockActionObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }
        return ret.getData();
    }

    public static StockActionObject.DataEntity renameGroup(String token, long group, String title) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("token", token)
                .add("group", group)
                .add("title", title)
                .getParams();

        StockActionObject ret = ApiRequests.request(buildUrl(groupRenamePath), params, StockActionObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }
        return ret.getData();
    }

    /**
     * Uses whatever AppConfig.token holds at call time. group and version are passed through
     * unchanged.
     */
    public static MyStockListObject.DataEntity syncStocks(long group, int version) throws ApiException {
        List<RequestParam> params = new ParamsBuilder()
                .add("token", AppConfig.token)
                .add("group", group)
                .add("version", version)
                .getParams();

        MyStockListObject ret = ApiRequests.request(buildUrl(syncPath), params, MyStockListObject.class);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }
        return ret.getData();
    }

    /**
     * action must not be null, since equals is called on it. Only the exact addAction value picks
     * the multi-create endpoint; deleteAction or any other string, including a typo, goes to
     * multi-delete. stockList travels as one string under "stock".
     */
    public static StockActionObject.DataEntity batchStocks(String token, long group,
                                                           String action, String stockList, NetCallback netCallback) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("token", token)
                .add("group", group)
                .add("stock", stockList)
                .getParams();

        String path = action.equals(addAction) ? multiCreatePath : multiDeletePath;

        StockActionObject ret = ApiRequests.request(buildUrl(path), params, StockActionObject.class, netCallback);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }

        return ret.getData();
    }

    /**
     * Single-stock counterpart of batchStocks, with the same add-or-else-delete choice between
     * createPath and deletePath and the same non-null rule for action.
     */
    public static StockActionObject.DataEntity changeStock(String token, long group, String stock, String action, int version, NetCallback netCallback) throws ApiException {

        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .add("token", token)
                .add("group", group)
                .add("stock", stock);

        String path = action.equals(addAction) ? createPath : deletePath;

        List<RequestParam> params = paramsBuilder.getParams();
        StockActionObject ret = ApiRequests.request(buildUrl(path), params, StockActionObject.class, netCallback);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }

        return ret.getData();
    }

    /**
     * Sends to_group under the key "group" on the full-create endpoint. There is no action switch,
     * and netCallback is forwarded as in the other mutators.
     */
    public static StockActionObject.DataEntity fullCreateStocks(String token, long to_group,
                                                                String stock, NetCallback netCallback) throws ApiException {

        List<RequestParam> params = new ParamsBuilder()
                .add("token", token)
                .add("group", to_group)
                .add("stock", stock)
                .getParams();

        StockActionObject ret = ApiRequests.request(buildUrl(fullCreatePath), params, StockActionObject.class, netCallback);

        if (!StockUtils.checkResponse(ret)) {
            return null;
        }

        return ret.getData();
    }
}
