/*
 * Wraps a shared Apache HttpClient for form and JSON POSTs and query-string GETs, plus helpers
 * that read a response body as text or as parsed JSON. A static block builds an SSL context from
 * the JVM default trust store before the shared client field is initialised, which works because
 * static initialisers run in textual order. Callers send with get or post, then pass the returned
 * HttpResponse to responseToJson or responseToString, which read the entity once. newHttpClient
 * hands out a separate client built the same way.
 */
package com.alvarex.qa;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClientUtil {
    private static final Logger logger = LoggerFactory.getLogger(HttpClientUtil.class);

    /**
     * Set once in the static block; if building fails it stays null, and that null is what the
     * shared client and newHttpClient receive.
     */
    private static SSLContext sslContext = null;

    static {
        // Each failure below is only printed, so class loading carries on with sslContext left
        // null.
        try {
            // 使用系统默认的信任证书库
            sslContext = SSLContexts.custom()
                    .loadTrustMaterial((KeyStore) null, null).build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared after the static block so it sees the built context; this one client serves get and
     * both post overloads and is not closed in this class.
     */
    private static CloseableHttpClient httpClient = HttpClients.custom().setSSLContext(sslContext).build();

    /**
     * post请求
     *
     * @param url         地址
     * @param params      参数（表单形式）
     */
    public static HttpResponse post(String url, Map<String, String> params) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        // Form fields are URL-encoded as UTF-8, e.g. {q=a b} becomes the body q=a+b.
        httpPost.setEntity(new UrlEncodedFormEntity(paramsDictToList(params), "UTF-8"));
        return httpClient.execute(httpPost);
    }

    /**
     * Sends the JSON as the body with type application/json and copies the cookie string into the
     * cookie header unchanged.
     */
    public static HttpResponse post(String url, JSONObject jsonBody, String cookie) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        StringEntity entity = new StringEntity(jsonBody.toJSONString(), "UTF-8");
        entity.setContentEncoding("UTF-8");
        entity.setContentType("application/json");
        httpPost.setEntity(entity);
        httpPost.setHeader("cookie", cookie);
        return httpClient.execute(httpPost);
    }

    /**
     * get请求
     */
    public static HttpResponse get(String url, Map<String, String> params) throws Exception {
        // Pairs are appended to any query already in url, e.g. a url ending in ?a=1 with {b=2}
        // ends in ?a=1&b=2.
        URI uri = new URIBuilder(url).addParameters(paramsDictToList(params)).build();
        HttpGet httpGet = new HttpGet(uri);
        return httpClient.execute(httpGet);
    }

    /**
     * 参数Dict转List
     */
    public static List<NameValuePair> paramsDictToList(Map<String, String> params) {
        // One pair per key, in the map's iteration order; a null value stays a pair with a null
        // value.
        List<NameValuePair> nvps = new ArrayList<>();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            nvps.add(new BasicNameValuePair(key, params.get(key)));
        }
        return nvps;
    }

    /**
     * response转json
     */
    public static JSONObject responseToJson(HttpResponse response) {
        JSONObject jsonResult = null;
        // Statuses of 400 and above are only logged and yield null; below 400 the body is read and
        // parsed.
        if (response.getStatusLine().getStatusCode() < 400) {
            String strResult = null;
            try {
                // Decodes with the entity's declared charset, or ISO-8859-1 if none, and consumes
                // the stream, so the response cannot be read again; a parse failure logs the raw
                // text and returns null.
                strResult = EntityUtils.toString(response.getEntity());
                jsonResult = JSONObject.parseObject(strResult);
            } catch (Exception e) {
                logger.error("HttpResponse返回内容：" + strResult);
                e.printStackTrace();
            }
        } else {
            logger.error("Http请求失败，状态码:" + response.getStatusLine().getStatusCode());
        }
        return jsonResult;
    }

    /**
     * Same status rule as responseToJson but returns raw text; null means an error status or a
     * failed read.
     */
    public static String responseToString(HttpResponse response) {
        String strResult = null;
        if (response.getStatusLine().getStatusCode() < 400) {

            try {
                strResult = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            logger.error("Http请求失败，状态码:" + response.getStatusLine().getStatusCode());
        }
        return strResult;
    }

    /**
     * Each call builds a new client that the caller must close, as HttpCommonUtil does in its
     * finally blocks.
     */
    public CloseableHttpClient newHttpClient() {
        return HttpClients.custom().setSSLContext(sslContext).build();
    }


}
