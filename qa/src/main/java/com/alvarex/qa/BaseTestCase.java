package com.alvarex.qa;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * Base of the HTTP checks: the monitored platform's host, and the test account's login and logout.
 * The settings come from qa.properties on the class path.
 */
public class BaseTestCase {

    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = BaseTestCase.class.getResourceAsStream("/qa.properties")) {
            SETTINGS.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read qa.properties", e);
        }
    }

    /**
     * Base URL of the monitored platform, put before the checks' paths.
     */
    protected String hostName = SETTINGS.getProperty("hostName");

    /**
     * Logs the test account in and returns the name=value pairs of the session cookies, joined with
     * "; ", for the checks' Cookie header.
     */
    public String getTokenByLogin() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("account", SETTINGS.getProperty("account"));
        form.put("password", SETTINGS.getProperty("password"));
        HttpResponse response = HttpClientUtil.post(SETTINGS.getProperty("loginUrl"), form);
        EntityUtils.consume(response.getEntity());
        int status = response.getStatusLine().getStatusCode();
        if (status != HttpStatus.SC_OK) {
            throw new Exception("login failed, status " + status);
        }
        StringJoiner cookies = new StringJoiner("; ");
        for (Header header : response.getHeaders("Set-Cookie")) {
            cookies.add(header.getValue().split(";")[0].trim());
        }
        return cookies.toString();
    }

    public void logout(String token) throws Exception {
        HttpResponse response = HttpClientUtil.post(SETTINGS.getProperty("logoutUrl"), new JSONObject(), token);
        EntityUtils.consume(response.getEntity());
    }

    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
