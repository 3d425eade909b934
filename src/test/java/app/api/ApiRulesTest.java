package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvenex.jrwx.model.GroupAddObject;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.market.quota.MacdList;
import com.syvenex.jrwx.model.UserInfoByTokenObject;
import com.syvenex.jrwx.model.UserSigninList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import app.exception.ApiException;
import server.BackendServer;

/**
 * The request rules of the API classes and ApiClient, against the running backend replacement
 * (started here when it is not answering yet). The app's hosts reach it through the hosts file
 * and, for https, the trust store that pom.xml names. Conscrypt is off so that a backend started
 * in this sandbox serves TLS with the JDK's own provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiRulesTest {

    /** Starts the parts of the backend that are not answering yet (the server is in-process then). */
    @BeforeClass
    public static void startBackend() throws IOException {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BackendServer.start();
    }

    /** A phone number of its own for each test, so runs against one backend don't meet. */
    private static String newPhone() {
        return "139" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }

    /** The code the backend "sent" to the phone: the last line for it in the SMS outbox. */
    private static String issuedCode(String phone) throws IOException {
        Path outbox = Paths.get(System.getProperty("backend.outbox", "target/sms-outbox.txt"));
        String code = null;
        for (String line : Files.readAllLines(outbox, StandardCharsets.UTF_8)) {
            if (line.startsWith(phone + " ")) code = line.substring(phone.length() + 1);
        }
        assertNotNull("no code was sent to " + phone, code);
        return code;
    }

    private static String login(String phone) throws Exception {
        assertEquals(Boolean.TRUE, ApiClient.INSTANCE.sendVerifyCode(phone));
        UserSigninList signIn = ApiClient.INSTANCE.loginByCode(phone, issuedCode(phone));
        return signIn.token.token;
    }

    @Test
    public void errorReplyBecomesApiExceptionWithCodeAndInfo() throws Exception {
        try {
            MyStockApi.addGroup("no-such-token", "新分组");
            fail("an unknown token must throw");
        } catch (ApiException e) {
            assertEquals("20003::登录已失效，请重新登录", e.getMessage());
        }
    }

    @Test
    public void formulaServerAcceptsSignedCallsOnly() throws Exception {
        List<MacdList.DataBean> macd = FormulaApi.INSTANCE.fetchMacd("sh600000", "day", 0, 5);
        assertEquals(5, macd.size());
        assertTrue(macd.get(4).time > macd.get(0).time);

        try {
            // fetchDbh is signed like the other formula calls, so it passes the signature check and
            // meets the indicator's own answer: the replacement has no formula for it
            FormulaApi.INSTANCE.fetchDbh("sh600000", "day", 0, 5);
            fail("an indicator without a formula must be refused");
        } catch (ApiException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("201401::"));
        }
    }

    @Test
    public void groupSyncRefreshesOnlyForAnOldVersion() throws Exception {
        String token = login(newPhone());
        int before = MyStockApi.getGroupList(token, 0).getVersion();

        GroupAddObject.DataEntity added = MyStockApi.addGroup(token, "观察");
        assertEquals(before + 1, added.version);

        GroupListObject.DataEntity old = MyStockApi.getGroupList(token, before);
        assertEquals(1, old.getRefresh());
        assertEquals(before + 1, old.getVersion());
        GroupListObject.MyDataEntity last = old.getData().get(old.getData().size() - 1);
        assertEquals(added.info.id, last.getId());
        assertEquals("观察", last.getTitle());

        GroupListObject.DataEntity current = MyStockApi.getGroupList(token, before + 1);
        assertEquals(0, current.getRefresh());
        assertEquals(before + 1, current.getVersion());
    }

    @Test
    public void loginNeedsTheIssuedCodeAndItsTokenReadsTheUser() throws Exception {
        String phone = newPhone();
        assertEquals(Boolean.TRUE, ApiClient.INSTANCE.sendVerifyCode(phone));
        String code = issuedCode(phone);
        try {
            ApiClient.INSTANCE.loginByCode(phone, code.equals("000000") ? "111111" : "000000");
            fail("a code that was not issued must not log in");
        } catch (ApiException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("20001::"));
        }

        UserSigninList signIn = ApiClient.INSTANCE.loginByCode(phone, code);
        assertFalse(signIn.token.token.isEmpty());
        UserInfoByTokenObject.InfoBean info = ApiClient.INSTANCE.getUserInfoByToken(signIn.token.token);
        assertEquals(phone, info.phone);
        assertEquals(signIn.info.id, info.id);
    }
}
