package stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the chat robots' webhook (an outside server that can't be had here). It serves
 * HTTPS with the keystore that the JVM's javax.net.ssl.trustStore names (stubs/robot.p12, whose
 * certificate is for oapi.dingtalk.com). POST /robot/send?access_token=... answers errcode 0 to a
 * text message with content and a non-zero errcode with a reason to anything else; it prints each
 * message it takes with its access_token and keeps it in {@link #received}.
 */
public class RobotStandIn {

    public static final List<String> received = new CopyOnWriteArrayList<>();

    public static HttpsServer start(int port) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/robot/send", exchange -> {
            Map<String, String> query = SignInStandIn.parse(exchange.getRequestURI().getRawQuery());
            String content = null;
            try {
                JSONObject message = JSONObject.parseObject(SignInStandIn.read(exchange.getRequestBody()));
                content = "text".equals(message.getString("msgtype")) ? message.getJSONObject("text").getString("content") : null;
            } catch (RuntimeException e) {
                // not a JSON text message: answered below
            }
            if (!"POST".equals(exchange.getRequestMethod()) || content == null || content.isEmpty()) {
                SignInStandIn.answer(exchange, 200, "{\"errcode\":300001,\"errmsg\":\"not a text message with content\"}");
                return;
            }
            received.add(content);
            System.out.println("[robot " + query.get("access_token") + "] " + content);
            SignInStandIn.answer(exchange, 200, "{\"errcode\":0,\"errmsg\":\"ok\"}");
        });
        server.start();
        return server;
    }
}
