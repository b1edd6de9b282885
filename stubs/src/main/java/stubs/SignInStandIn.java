package stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the sign-in service and the monitored applications (outside servers that can't be
 * had here). POST /login with the form account and password it was started with answers 200 and
 * a Set-Cookie of a new session, else 401; /logout ends the session its Cookie names; any other
 * path answers a live session 200 with a JSON echo of method, path, query and body, else 401.
 */
public class SignInStandIn {

    private static final Pattern SESSION = Pattern.compile("SESSION=([^;\\s]+)");

    public static HttpServer start(int port, String account, String password) throws IOException {
        Set<String> sessions = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            String session = session(exchange);
            if ("/login".equals(path)) {
                Map<String, String> form = parse(body);
                if (account.equals(form.get("account")) && password.equals(form.get("password"))) {
                    String id = UUID.randomUUID().toString();
                    sessions.add(id);
                    exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + id + "; Path=/; HttpOnly");
                    answer(exchange, 200, "{\"login\":true}");
                } else {
                    answer(exchange, 401, "{\"login\":false}");
                }
            } else if ("/logout".equals(path)) {
                answer(exchange, 200, "{\"logout\":" + sessions.remove(session) + "}");
            } else if (session != null && sessions.contains(session)) {
                JSONObject echo = new JSONObject(true);
                echo.put("method", exchange.getRequestMethod());
                echo.put("path", path);
                echo.put("query", parse(exchange.getRequestURI().getRawQuery()));
                echo.put("body", body);
                answer(exchange, 200, echo.toJSONString());
            } else {
                answer(exchange, 401, "{\"error\":\"not logged in\"}");
            }
        });
        server.start();
        return server;
    }

    private static String session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher matcher = SESSION.matcher(cookie == null ? "" : cookie);
        return matcher.find() ? matcher.group(1) : null;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Decodes name=value pairs joined by '&', as in a query string or a form body.
     */
    static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                pairs.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return pairs;
    }

    static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
