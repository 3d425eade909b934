package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvenex.jrwx.model.GroupListObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.exception.ApiException;
import app.http.ApiRequests;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The request rules of the API classes, against a local mock server. MyStockApi is pointed at it
 * through its mutable base URL; FormulaApi's host is fixed, so its requests are sent to the mock
 * server by an interceptor on the shared client.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    private MockWebServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        client = ApiRequests.client;
        MyStockApi.currentBaseUrl = server.url("/").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        MyStockApi.currentBaseUrl = MyStockApi.baseUrl;
        ApiRequests.client = client;
        server.shutdown();
    }

    @Test
    public void errorReplyBecomesApiExceptionWithCodeAndInfo() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":20003,\"info\":\"登录已失效\"}"));
        try {
            MyStockApi.addGroup("token-1", "新分组");
            fail("an error reply must throw");
        } catch (ApiException e) {
            assertEquals("20003::登录已失效", e.getMessage());
        }
        RecordedRequest request = server.takeRequest();
        assertEquals("/v2/mystock/group/create", request.getPath());
        assertEquals("新分组", form(request).get("title"));
    }

    @Test
    public void formulaRequestIsSignedOverSortedValues() throws Exception {
        HttpUrl target = server.url("/");
        ApiRequests.client = client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(target.host()).port(target.port()).build())
                .build())).build();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":[]}"));

        assertNotNull(FormulaApi.INSTANCE.fetchMacd("sh600000", "day", 5, 120));

        RecordedRequest request = server.takeRequest();
        assertEquals("/formula/v2/macd", request.getPath());
        Map<String, String> form = form(request);
        assertEquals("gp", form.get("type"));
        List<String> values = new ArrayList<>(form.values());
        values.remove(form.get("ssid"));
        Collections.sort(values);
        String expected = md5(String.join("", values) + "SIGN_SALT_PLACEHOLDER");
        assertEquals(expected, form.get("ssid"));
        assertEquals(6, form.size());
    }

    @Test
    public void versionedGroupSyncReplyIsParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"info\":\"\",\"data\":{\"refresh\":true,\"version\":8,"
                + "\"data\":[{\"id\":11,\"title\":\"自选股\",\"uid\":5,\"sort\":1},{\"id\":12,\"title\":\"观察\",\"uid\":5,\"sort\":2}]}}"));

        GroupListObject.DataEntity data = MyStockApi.getGroupList("token-1", 7);

        assertTrue(data.getRefresh());
        assertEquals(8, data.getVersion());
        assertEquals(2, data.getData().size());
        assertEquals(12, data.getData().get(1).getId());
        assertEquals("观察", data.getData().get(1).getTitle());
        Map<String, String> form = form(server.takeRequest());
        assertEquals("7", form.get("version"));
        assertEquals("token-1", form.get("token"));
    }

    private static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
        }
        return form;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
