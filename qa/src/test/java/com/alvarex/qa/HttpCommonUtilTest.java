/*
 * Tests HttpCommonUtil's httpGet and httpPost in four cases. A SignInStandIn server on port 18080
 * with account qa runs for the whole class. A server with no contexts answers 404. A freed port
 * refuses connections. A raw socket server shows whether each call closes its connection.
 */
package com.alvarex.qa;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.SignInStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class HttpCommonUtilTest {

    private static HttpServer signIn;

    @BeforeClass
    public static void startSignIn() throws Exception {
        signIn = SignInStandIn.start(18080, "qa", "qa-secret");
    }

    @AfterClass
    public static void stopSignIn() {
        signIn.stop(0);
    }

    @Test
    public void httpGetSendsTheLoginCookieAndReturnsTheBody() {
        HttpCommonUtil util = new HttpCommonUtil();
        // The answer echoes the path and the id query parameter, which shows that the request
        // reached the sign-in server and passed its cookie check.
        String body = util.httpGet(util.hostName + "/works?id=7");
        assertTrue(body, body.contains("\"path\":\"/works\"") && body.contains("\"id\":\"7\""));
    }

    @Test
    public void httpGetFailsOnANon200Status() throws Exception {
        // A server with no contexts answers 404 to every path.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.start();
        try {
            // A non-200 status comes out as an AssertionError, not as a return value.
            assertThrows(AssertionError.class,
                    () -> new HttpCommonUtil().httpGet("http://localhost:" + empty.getAddress().getPort() + "/missing"));
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void httpGetGivesNullWhenTheConnectionIsRefused() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a port with no listener. httpGet
        // then returns null instead of throwing.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertNull(new HttpCommonUtil().httpGet("http://localhost:" + port + "/"));
    }

    @Test
    public void httpGetAndHttpPostCloseTheirConnections() throws Exception {
        for (boolean post : new boolean[]{false, true}) {
            // Each pass, GET and then POST, gets a fresh server, so one call's connection can't be
            // accepted for the other.
            try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                // Answers one keep-alive request, then waits for the client to close the connection.
                FutureTask<Boolean> closedByClient = new FutureTask<>(() -> {
                    try (Socket socket = server.accept()) {
                        socket.setSoTimeout(3000);
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                        // Reads header lines until the blank line that ends the request; the read
                        // loop below drains a POST body.
                        while (!in.readLine().isEmpty()) {
                        }
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.UTF_8));
                        // Returns only at end of stream, which comes when the client closes the
                        // connection. If the client keeps the connection alive, the 3 s timeout
                        // throws and the task yields false.
                        while (in.read() != -1) {
                        }
                        return true;
                    } catch (SocketTimeoutException e) {
                        return false;
                    }
                });
                new Thread(closedByClient).start();
                String url = "http://localhost:" + server.getLocalPort() + "/ok";
                HttpCommonUtil util = new HttpCommonUtil();
                assertEquals("ok", post ? util.httpPost(url, new JSONObject()) : util.httpGet(url));
                assertTrue(post ? "httpPost" : "httpGet", closedByClient.get());
            }
        }
    }
}
