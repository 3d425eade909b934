/*
 * Checks the stock sync service for a user signed into the backend: the test builds a group with
 * two stocks on the server, empties the local cache and the "sp_user" preferences, starts
 * AldaZaService and polls StockCache until the group's codes arrive. It then deletes both stocks
 * on the server, starts the service again and checks that the cache empties and the group's
 * version rises. The token lives in the static AppConfig.token, which logOut clears after each
 * test.
 */
package com.syvenex.jrwx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvenex.jrwx.model.GroupAddObject;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.UserSigninList;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import app.api.ApiClient;
import app.api.MyStockApi;
import app.cache.StockCache;
import app.quota.AppConfig;

/**
 * The background sync, for a signed-in user of the backend replacement: the server's groups and
 * each group's stocks come into the local cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AldaZaServiceTest {

    /** A new user of the backend replacement, signed in with the code it sent. */
    private static String login() throws Exception {
        // 139 plus eight random zero-padded digits make a fresh 11-digit number for each run.
        String phone = "139" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        assertEquals(Boolean.TRUE, ApiClient.INSTANCE.sendVerifyCode(phone));
        // The code is the text after the phone and a space on the last matching line of this file.
        Path outbox = Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
        String code = null;
        for (String line : Files.readAllLines(outbox, StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) code = line.substring(phone.length() + 1);
        }
        UserSigninList signIn = ApiClient.INSTANCE.loginByCode(phone, code);
        return signIn.token.token;
    }

    @After
    public void logOut() {
        // AppConfig.token is static, so a test's sign-in would otherwise carry into later tests.
        AppConfig.token = "";
    }

    @Test
    public void bringsTheServersGroupsAndStocksIntoTheCache() throws Exception {
        AppConfig.token = login();
        GroupAddObject.DataEntity created = MyStockApi.addGroup(AppConfig.token, "银行");
        assertNotNull(created);
        long groupId = created.getInfo().getId();
        assertNotNull(MyStockApi.batchStocks(AppConfig.token, groupId, "add", "sh600036,sh600000", null));

        // With both tables and the user preferences empty, anything found afterwards can only have
        // come from the service.
        StockCache.clearTable("stock_group");
        StockCache.clearTable("my_stock");
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "sp_user").clear();

        // Flags 0 and start id 1; the service works in the background, so the test polls.
        Robolectric.buildService(AldaZaService.class).create().startCommand(0, 1);
        // Up to 500 checks 20 ms apart, about ten seconds; the loop does not fail by itself, the
        // asserts below do.
        for (int i = 0; i < 500 && StockCache.getCachedCodes(groupId).size() < 2; i++) {
            Thread.sleep(20);
        }
        List<GroupListObject.MyDataEntity> groups = StockCache.getGroups();
        boolean found = false;
        for (GroupListObject.MyDataEntity group : groups) {
            // |= keeps found true once any group matches both the id and the title.
            found |= group.getId() == groupId && "银行".equals(group.getTitle());
        }
        assertTrue(found);
        // In the server's order.
        assertEquals(MyStockApi.syncStocks(groupId, 0).getData(), StockCache.getCachedCodes(groupId));
        assertEquals(2, StockCache.getCachedCodes(groupId).size());
        // Kept to check that the second sync raises it.
        int version = StockCache.getGroupVersion(groupId);
        assertTrue(version > 0);

        // every stock of the group is taken out on another phone: the next sync empties the cache
        assertNotNull(MyStockApi.batchStocks(AppConfig.token, groupId, "del", "sh600036,sh600000", null));
        // A new service instance with start id 2 runs the next sync.
        Robolectric.buildService(AldaZaService.class).create().startCommand(0, 2);
        for (int i = 0; i < 500 && !StockCache.getCachedCodes(groupId).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(StockCache.getGroupVersion(groupId) > version);
        assertTrue(StockCache.getCachedCodes(groupId).isEmpty());
    }
}
