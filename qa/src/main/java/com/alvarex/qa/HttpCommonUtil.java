/*
 * Sends GET and JSON POST requests carrying the cookie from getTokenByLogin, asserting a 200
 * status and a non-empty body and returning the body as text. Each call builds its own client
 * through HttpClientUtil and closes it in a finally block.
 */
package com.alvarex.qa;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Assert;
import org.springframework.util.StringUtils;

public class HttpCommonUtil extends BaseTestCase {

    public String httpGet(String url){

        // A fresh client per call, closed in finally, so no connection state carries over between
        // requests.
        CloseableHttpClient httpClient = new HttpClientUtil().newHttpClient();

        try {
            HttpGet httpGet = new HttpGet(url);
            // The cookie is fetched on every call, before the request is sent.
            httpGet.setHeader("cookie", getTokenByLogin());


            HttpResponse response = httpClient.execute(httpGet);
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                // Reached only on a non-200 status, so this assertion always fails; AssertionError
                // is an Error, not an Exception, so it escapes the catch below and fails the test.
                Assert.assertEquals("状态码返回为200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // Decoded as UTF-8 when the entity declares no charset.
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            if (StringUtils.isEmpty(body)) {
                Assert.fail("返回数据为空");
            }

            return body;

        }catch (Exception e) {
            // Other failures, such as I/O errors, are printed and turned into a null result.
            e.printStackTrace();
            return null;

        } finally {
            // 释放资源
            try {
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    public String httpPost(String url, JSONObject jsonObject) throws UnsupportedEncodingException {
        // Declared outside try so finally can close it; the null check covers a failure while
        // building it.
        CloseableHttpClient httpClient = null;
        try {
            httpClient = new HttpClientUtil().newHttpClient();
            //创建httppost
            HttpPost httpPost = new HttpPost(url);

            StringEntity entity = new StringEntity(jsonObject.toJSONString(), "UTF-8");
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            httpPost.setEntity(entity);

            httpPost.setHeader("cookie", getTokenByLogin());

            HttpResponse response = httpClient.execute(httpPost);
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                Assert.assertEquals("状态码返回为200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());

            }
            String body = EntityUtils.toString(response.getEntity(), "utf-8");

            if (StringUtils.isEmpty(body)) {
                // Same effect as Assert.fail: a null or empty body fails the test.
                Assert.assertTrue("返回数据为空", false);
            }

            return body;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // 释放资源
            if (httpClient != null) {
                try {
                    httpClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
