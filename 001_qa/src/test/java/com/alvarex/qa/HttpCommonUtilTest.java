package com.alvarex.qa;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.SignInStandIn;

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
        String body = util.httpGet(util.hostName + "/works?id=7");
        assertTrue(body, body.contains("\"path\":\"/works\"") && body.contains("\"id\":\"7\""));
    }

    @Test
    public void httpGetFailsOnANon200Status() throws Exception {
        // A server with no contexts answers 404 to every path.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.start();
        try {
            assertThrows(AssertionError.class,
                    () -> new HttpCommonUtil().httpGet("http://localhost:" + empty.getAddress().getPort() + "/missing"));
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void httpGetGivesNullWhenTheConnectionIsRefused() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertNull(new HttpCommonUtil().httpGet("http://localhost:" + port + "/"));
    }
}
