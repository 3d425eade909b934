/*
 * Checks which chart indicators IndexConfig offers and which ones it refuses, against the backend
 * replacement started once for the class. The list checks need no user. The permission check first
 * runs logged out and then with a token from a fresh phone login, which goes through a code read
 * back from the backend's SMS outbox file. AppConfig.token is static, so it is reset after every
 * test.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvenex.jrwx.model.IndexBean;
import com.syvenex.jrwx.model.UserSigninList;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import app.quota.AppConfig;
import server.BackendServer;

/**
 * The indicator lists of the minute and the K-line chart, and the indicator permission against the
 * backend replacement: the free indicators for everyone, the VIP ones not for a logged-out user nor
 * for a signed-in one without a paid permission (the replacement's orders stay unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class IndexConfigTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        // Clears the static token so that a login made in one test does not carry into the next.
        AppConfig.token = "";
    }

    private static String login() throws Exception {
        // Pads a random number to 8 digits after "136", so 42 gives "13600000042". Each run gets a
        // phone, and so a user, that is most likely new.
        String phone = "136" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        assertEquals(Boolean.TRUE, ApiClient.INSTANCE.sendVerifyCode(phone));
        // The outbox holds lines of the form "phone code". Its path comes from the backend.outbox
        // property and falls back to target/sms-outbox.txt.
        Path outbox = Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
        String code = null;
        // Every matching line overwrites code, so the last code written for this phone wins. If no
        // line matches, code stays null and is passed to loginByCode as it is.
        for (String line : Files.readAllLines(outbox, StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) code = line.substring(phone.length() + 1);
        }
        UserSigninList signIn = ApiClient.INSTANCE.loginByCode(phone, code);
        return signIn.token.token;
    }

    @Test
    public void theMinuteChartGetsNoDayOnlyIndicatorAndTheKLineChartNoMinuteOnlyOne() {
        // For the "time" (minute) chart no entry may be day-only, and for the "week" K-line chart
        // none may be minute-only.
        for (IndexBean bean : IndexConfig.getIndexList("time", true)) {
            assertTrue(bean.period != IndexBean.PERIOD_DAY_ONLY);
        }
        for (IndexBean bean : IndexConfig.getIndexList("week", true)) {
            assertTrue(bean.period != IndexBean.PERIOD_MINUTE_ONLY);
        }
        // The full list has the same length whichever flag is passed.
        assertEquals(IndexConfig.getAllIndexList(true).size(), IndexConfig.getAllIndexList(false).size());
    }

    @Test
    public void theVipIndicatorsAreRefusedWithoutAPaidPermission() throws Exception {
        AppConfig.token = "";
        // By these asserts, true means refused: logged out, indicators 2 and 10 are refused and 0
        // is open.
        assertTrue(IndexConfig.checkVip(2));
        assertTrue(IndexConfig.checkVip(10));
        assertFalse(IndexConfig.checkVip(0));

        AppConfig.token = login();
        // Logged in, 2 is still refused because the replacement never marks an order paid, while 0
        // and 22 are open.
        assertTrue(IndexConfig.checkVip(2));
        assertFalse(IndexConfig.checkVip(0));
        assertFalse(IndexConfig.checkVip(22));
    }
}
