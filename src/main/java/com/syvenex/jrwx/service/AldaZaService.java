/*
 * Synchronises the stock groups and each group's stock list from the server into StockCache on a
 * background task each time the service is started. Groups are fetched first, using the group
 * version kept in the "sp_user" preferences. When the server asks for a refresh, the new version
 * and groups are stored; otherwise the cached groups are used. Each group's stock list is then
 * fetched against that group's cached version and, on refresh, filtered, numbered and saved with
 * its new version. Nothing runs without a token, and any exception ends the whole sync after
 * printing its stack trace.
 */
package com.syvenex.jrwx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.MyStockListObject;
import com.syvenex.jrwx.model.StockObj;

import app.util.AppUtils;

import app.api.MyStockApi;

import androidx.annotation.Nullable;

import app.common.StockUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.quota.AppConfig;

import app.cache.StockCache;

/**
 * 同步自选股和分组
 */

public class AldaZaService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.runAsync(() -> {
            HashMap<Long, Integer> versionMap = new HashMap<>();

            // The token check sits inside the async task, so an empty token ends the task before
            // any request is made.
            if (TextUtils.isEmpty(AppConfig.token)) {
                return;
            }

            try {
                SharedPreferencesHelper userHelper = new SharedPreferencesHelper(this, "sp_user");
                String groupVersion = userHelper.get("group_version");
                GroupListObject.DataEntity data = MyStockApi.getGroupList(AppConfig.token, groupVersion);
                List<GroupListObject.MyDataEntity> groupList = null;
                // Only a refresh flag of 1 stores the new version, so an unchanged or failed
                // response leaves the stored group version as it was.
                if(null != data && data.getRefresh() == 1) {

                    userHelper.put("group_version", data.getVersion());

                    groupList = data.getData();

                    if(null != groupList && groupList.size() > 0) {
                        StockCache.saveGroups(groupList, versionMap);
                    }
                }

                // 没有新的分组数据时，使用本地缓存
                if(null == groupList || groupList.size() == 0) {
                    // This also covers a refresh that returned an empty list, so the loop below
                    // always runs over either server or cached groups.
                    groupList = StockCache.getGroups();
                }

                for (int i = 0; i < groupList.size(); ++i) {
                    List<StockObj> syncStockList = new ArrayList<>();
                    List<String> stockList = new ArrayList<>();
                    long groupId = groupList.get(i).getId();

                    // Each group has its own version, so the server can answer "no refresh" for
                    // unchanged groups and those groups skip all writes.
                    int localStockVersion = StockCache.getGroupVersion(groupId);
                    MyStockListObject.DataEntity syncStockData = MyStockApi.syncStocks(groupId, localStockVersion);
                    if(null != syncStockData && syncStockData.isRefresh()) {
                        stockList.addAll(syncStockData.getData());

                        // Codes are collected first and removed in a second pass, because removing
                        // from stockList while iterating it would throw
                        // ConcurrentModificationException.
                        List<String> delUsStocks = new ArrayList<>();
                        for (String stockCode : stockList) {
                            if(StockUtils.getMarketType(stockCode) == 4) {
                                delUsStocks.add(stockCode);
                            }
                        }

                        for (String usStock : delUsStocks) {
                            // remove(Object) drops one occurrence per call, and a duplicated code
                            // appears in delUsStocks once per occurrence, so every copy is
                            // removed.
                            stockList.remove(usStock);
                        }

                        /* 保存同步的数据 */
                        if (!stockList.isEmpty()) {
                            // hot holds the 1-based position in server order: for ["A","B"], A
                            // gets 1 and B gets 2.
                            int order = 1;
                            for (String stock : stockList) {
                                StockObj obj = new StockObj();
                                obj.code = stock;
                                obj.hot = order++;
                                syncStockList.add(obj);
                            }
                        }

                        // This runs even when the filtered list is empty, so a group that became
                        // empty overwrites its cached stocks with an empty list.
                        StockCache.updateGroupVersion(groupId, syncStockData.getVersion());
                        StockCache.saveGroupStocks(syncStockList, groupId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The method returns at once while the sync continues on the background task.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
