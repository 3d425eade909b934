/*
 * Starts MyService with the "init" extra against the backend started once for the class, then
 * waits for three results: the quote server list and version in the "sp_setting" preferences, the
 * stock search table in StockCache, and the H5 package downloaded and unpacked into the storage
 * directories. Each result arrives in the background, so each is polled with waitFor before it is
 * checked.
 */
package com.syvenex.jrwx.service;

import static com.syvenex.jrwx.activity.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.syvenex.jrwx.model.GrpcServerList;
import com.syvenex.jrwx.model.SearchStockObj;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.cache.StockCache;
import app.storage.StorageDirs;
import server.BackendServer;

/**
 * The background start: the quote servers' list, the stock search table and the offline H5 pages,
 * from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyServiceTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        BackendServer.start();
    }

    @Test
    public void storesTheServerListFillsTheSearchTableAndUnpacksTheH5Pages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyService.class).putExtra("init", true);
        Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);

        SharedPreferencesHelper settings = new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "sp_setting");
        waitFor(() -> !settings.getString("grpc_server", "").isEmpty());
        // The version and the first server's address both carry the backend's gRPC port.
        assertEquals("grpc-" + BackendServer.GRPC_PORT, settings.getString("grpc_version", ""));
        // grpc_server holds the server list as JSON, which Gson reads back into GrpcServerList.
        GrpcServerList servers = new Gson().fromJson(settings.getString("grpc_server", ""), GrpcServerList.class);
        assertEquals("grpc.servers.example:" + BackendServer.GRPC_PORT, servers.list.get(0).value);

        // every code of the quote service, found by code, name, pinyin and initials
        waitFor(() -> !StockCache.queryStocks("code", "sh600000").isEmpty());
        List<SearchStockObj> byCode = StockCache.queryStocks("code", "sh600000");
        assertEquals("浦江银行", byCode.get(0).getName());
        // The same code is found by its pinyin, its pinyin initials and a Chinese prefix of its
        // name.
        assertEquals("sh600000", StockCache.queryStocks("code", "pujiang").get(0).getCode());
        assertEquals("sh600000", StockCache.queryStocks("code", "pjyh").get(0).getCode());
        assertEquals("sh600000", StockCache.queryStocks("code", "浦江").get(0).getCode());

        // The unpacked page and the non-empty downloaded zip together show that both the download
        // and the unpacking ran.
        File page = new File(StorageDirs.getInstance().getDir("h5"), "html/index.html");
        waitFor(page::isFile);
        assertTrue(new File(StorageDirs.getInstance().getDir("file"), "wangye.zip").length() > 0);
    }
}
