/*
 * Extends HttpClientUtils as check classes do and runs its checks against the sign-in server on
 * 18080 and the robot on 443, both started once for the class. getTokenByLogin is overridden to
 * record every login cookie. Posting with those cookies afterwards then shows, by the status,
 * whether a check logged out. Failing checks must throw AssertionError and leave an alert in
 * RobotStandIn.received.
 */
package com.alvarex.qa.util;

import com.alibaba.fastjson.JSONObject;
import com.alvarex.qa.HttpClientUtil;
import com.alvarex.qa.constants.ApplyEnum;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.RobotStandIn;
import stubs.SignInStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * A check class, as callers write them.
 */
public class HttpClientUtilsTest extends HttpClientUtils {

    private static HttpServer signIn;
    private static HttpsServer robot;

    /**
     * Every login cookie, to see that the checks end their sessions.
     */
    private final List<String> tokens = new ArrayList<>();

    @Override
    public String getTokenByLogin() throws Exception {
        // The checks inside HttpClientUtils that log in also go through this override, so their
        // cookies are recorded too.
        tokens.add(super.getTokenByLogin());
        return tokens.get(tokens.size() - 1);
    }

    @BeforeClass
    public static void startStandIns() throws Exception {
        signIn = SignInStandIn.start(18080, "qa", "qa-secret");
        robot = RobotStandIn.start(443);
    }

    @AfterClass
    public static void stopStandIns() {
        signIn.stop(0);
        robot.stop(0);
    }

    /**
     * Returns only the status and consumes the entity so that the connection is freed.
     */
    private static int statusWith(String url, String cookie) throws Exception {
        HttpResponse response = HttpClientUtil.post(url, new JSONObject(), cookie);
        EntityUtils.consume(response.getEntity());
        return response.getStatusLine().getStatusCode();
    }

    @Test
    public void loginChecksPassAndEndTheirSessions() throws Exception {
        httpGetRequestWithParam("/works", Collections.singletonMap("page", "1"), ApplyEnum.MAGIC_CMS);
        httpPostRequestWithParam("{\"id\":1}", "/works/save", ApplyEnum.MAGIC_CMS);
        // JUnit makes a new instance for each test, so tokens starts empty and holds one cookie
        // per login check above.
        assertEquals(2, tokens.size());
        for (String token : tokens) {
            // A 401 for each recorded cookie shows that the sign-in server no longer accepts it,
            // meaning each check ended its session.
            assertEquals(401, statusWith(hostName + "/works", token));
        }
    }

    @Test
    public void tokenChecksReturnTheBody() throws Exception {
        String token = getTokenByLogin();
        JSONObject got = JSONObject.parseObject(
                httpGetRequestWithBody(token, "/media", Collections.singletonMap("id", "5"), ApplyEnum.MAGIC_MEDIA));
        assertEquals("5", got.getJSONObject("query").getString("id"));
        JSONObject deleted = JSONObject.parseObject(
                httpDeleteRequest(token, "/media", Collections.singletonMap("id", "6"), ApplyEnum.MAGIC_MEDIA));
        assertEquals("DELETE", deleted.getString("method"));
        assertEquals("6", deleted.getJSONObject("query").getString("id"));
        JSONObject posted = JSONObject.parseObject(
                httpPostRequestWithToken(token, "{\"title\":\"中文标题\",\"n\":5}", "/media", ApplyEnum.MAGIC_MEDIA));
        assertEquals("{\"title\":\"中文标题\",\"n\":5}", posted.getString("body"));
        // The token checks leave the session open.
        assertEquals(200, statusWith(hostName + "/media", token));
    }

    @Test
    public void aNon200StatusAlertsTheRobotAndFails() {
        // The sign-in server answers 401 to an unknown cookie, so the check sends an alert and
        // then throws AssertionError.
        assertThrows(AssertionError.class,
                () -> httpGetRequestWithOutParam("/live", "SESSION=expired", ApplyEnum.MAGIC_LIVESTREAMS));
        // received is shared across tests, so this test's alert is the last entry. It holds the
        // application's display name, the full URL, the status and the mention that ends the text.
        String alert = RobotStandIn.received.get(RobotStandIn.received.size() - 1);
        assertTrue(alert, alert.contains("直播流的" + hostName + "/live") && alert.contains("401")
                && alert.endsWith("@开发戊"));
    }

    @Test
    public void anEmptyBodyAlertsTheRobotAndFails() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // Length -1 sends 200 with no body, which is the empty-body case; close ends the
            // exchange because no body stream is written.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        String url = "http://localhost:" + empty.getAddress().getPort() + "/template";
        try {
            assertThrows(AssertionError.class,
                    () -> httpPostRequestWithoutMagicHost("{}", url, ApplyEnum.MAGIC_TEMPLATE));
        } finally {
            empty.stop(0);
        }
        // httpPostRequestWithoutMagicHost uses the URL as given, without hostName before it, so
        // the alert names the local server's full URL.
        assertTrue(RobotStandIn.received.contains("智能模板的" + url + "查询请求返回结果为空！@开发乙"));
    }
}
