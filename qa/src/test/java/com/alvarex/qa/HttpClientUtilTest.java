/*
 * Tests HttpClientUtil's form POST, its GET with parameters, its JSON POST with a cookie, and its
 * responseToJson and responseToString readers. All run against one loopback HttpServer that echoes
 * each request back as JSON. The server starts once for the class on a free port and stops after
 * all tests.
 */
package com.alvarex.qa;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HttpClientUtilTest {

    private static HttpServer server;
    private static String base;

    /**
     * /echo answers a JSON echo of the request, /text a body that is not JSON, /fail status 500.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back into base once the server
        // runs.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            JSONObject echo = new JSONObject();
            echo.put("method", exchange.getRequestMethod());
            echo.put("query", exchange.getRequestURI().getQuery());
            echo.put("body", new String(body.toByteArray(), StandardCharsets.UTF_8));
            echo.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
            String path = exchange.getRequestURI().getPath();
            // Only /text answers with a body that is not JSON, and only /fail answers 500; every
            // other path, such as /echo, gets the echo with status 200. The Content-Type says JSON
            // even for /text, so the null that responseToJson gives there must come from the body,
            // not from the header.
            byte[] answer = (path.equals("/text") ? "plain words" : echo.toJSONString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * A LinkedHashMap keeps name before page, which fixes the order that the asserts below expect.
     */
    private static Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "直播");
        params.put("page", "2");
        return params;
    }

    @Test
    public void formPostAndGetWithParametersArriveAsSent() throws Exception {
        JSONObject posted = HttpClientUtil.responseToJson(HttpClientUtil.post(base + "/echo", params()));
        assertEquals("POST", posted.getString("method"));
        // The form body is URL-encoded as UTF-8, so each non-ASCII character arrives as three
        // percent-encoded bytes.
        assertEquals("name=%E7%9B%B4%E6%92%AD&page=2", posted.getString("body"));

        JSONObject got = HttpClientUtil.responseToJson(HttpClientUtil.get(base + "/echo?a=b", params()));
        assertEquals("GET", got.getString("method"));
        // get appends its parameters after the query already in the URL, joined with &. getQuery
        // returns the query decoded, which is why the raw characters appear here.
        assertEquals("a=b&name=直播&page=2", got.getString("query"));
    }

    @Test
    public void jsonPostCarriesTheBodyAndTheCookie() throws Exception {
        JSONObject json = new JSONObject();
        json.put("title", "作品");
        String answer = HttpClientUtil.responseToString(HttpClientUtil.post(base + "/echo", json, "SESSION=abc"));
        JSONObject echo = JSONObject.parseObject(answer);
        assertEquals("{\"title\":\"作品\"}", echo.getString("body"));
        assertEquals("SESSION=abc", echo.getString("cookie"));
    }

    @Test
    public void responsesGiveNullAtAnErrorStatusOrForABodyThatIsNotJson() throws Exception {
        // Each 500 response is read with a fresh request, and the test consumes its entity itself
        // after the reader returns null, which frees the connection before the next request.
        HttpResponse failed = HttpClientUtil.post(base + "/fail", params());
        assertNull(HttpClientUtil.responseToJson(failed));
        EntityUtils.consume(failed.getEntity());
        failed = HttpClientUtil.post(base + "/fail", params());
        assertNull(HttpClientUtil.responseToString(failed));
        EntityUtils.consume(failed.getEntity());

        assertNull(HttpClientUtil.responseToJson(HttpClientUtil.post(base + "/text", params())));
        assertEquals("plain words", HttpClientUtil.responseToString(HttpClientUtil.post(base + "/text", params())));
    }
}
