/*
 * Sends monitoring HTTP calls to the inherited host and turns any failure into DingTalk robot
 * alerts plus a failing JUnit assertion. Each of the three public request methods logs in for a
 * cookie, builds a fresh client and runs one POST or GET with that cookie. It logs out right after
 * the call, then checks for status 200 and a non-empty body. A non-200 status, an empty body or
 * any exception other than an SSL handshake failure posts a message naming the application and URL
 * to two webhooks, and the test then fails. Otherwise the body text is returned, and the client is
 * closed on every path.
 */
package com.alvarex.qa.util;

import com.alvarex.qa.BaseTestCase;
import com.alvarex.qa.DingTalkRobotUtil;
import com.alvarex.qa.HttpClientUtil;
import com.alvarex.qa.constants.AccountConstant;
import com.alvarex.qa.constants.ApplyEnum;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Assert;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Uses hostName, getTokenByLogin, logout and getDate from BaseTestCase; no other base members are
 * referenced here.
 */
public class HttpClientUtilsCopy extends BaseTestCase {

    /**
     * Instance logger named after the runtime class; only SSL handshake failures are logged
     * through it.
     */
    Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * post请求
     */
    public String httpPostRequestWithParam(String param, String requestUrl, ApplyEnum applyEnum) {
        String body = "";
        CloseableHttpClient httpClient = null;
        // The path is appended to the inherited host, so alerts quote the full URL rather than the
        // path the caller passed.
        requestUrl = hostName + requestUrl;
        try {
            // Login runs inside the try, so a login failure is reported and fails the test like
            // any request error. No client is open yet, so the finally skips close.
            String loginToken = getTokenByLogin();
            // 创建客户端
            // Each call creates its own client and closes it in finally, so calls share no
            // connection state.
            httpClient = new HttpClientUtil().newHttpClient();
            // 创建httppost
            HttpPost httpPost = new HttpPost(requestUrl);
            // 创建请求内容
            StringEntity entity = new StringEntity(param, "UTF-8");
            // The body is sent as UTF-8 bytes labelled application/json; param is passed through
            // unchanged, so it must already be JSON text.
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            httpPost.setEntity(entity);
            // 设置header信息
            httpPost.setHeader("Cookie", loginToken);
            //记录执行时间
            String time = getDate();

            // 执行请求操作
            HttpResponse response;
            // The inner finally logs out whether or not execute throws, so the session cookie is
            // released before status and body are checked. An execute exception still reaches the
            // outer catch.
            try {
                response = httpClient.execute(httpPost);
            } finally {
                //退出操作
                logout(loginToken);
            }

            //判断返回码
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                // The alert carries the response object's string form, the send time, the fixed
                // account ids and the application's developer mentions, sent to both webhooks.
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + " 请求返回状态码不是200！" + "\n" + "请求返回结果是：" + response + "\n" + "请求时间是：" + time + "\n" +
                                "请求用户企业的id是：" + AccountConstant.EnterpriseId + "\n请求用户的userId是：" + AccountConstant.UserId_autotest + "\n" + applyEnum.getApplyDeveloper()
                        , "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_1>",
                          "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_2>");
                // The condition above guarantees this assertion fails. It throws AssertionError,
                // an Error rather than an Exception, so it skips the catch below and only the
                // finally runs.
                Assert.assertEquals(applyEnum.getApplyName() + "的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 获取响应内容
            body = EntityUtils.toString(response.getEntity(), "utf-8");

            // isEmpty is true for both null and a zero-length string.
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + "查询请求返回结果为空！" + applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_1>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_2>");
                // assertTrue with false always fails and, like the status check, escapes the
                // Exception catch.
                Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测失败！", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // SSL handshake failures are only logged, with no webhook alert; every other exception
            // is posted through sendException.
            if (!(e instanceof SSLHandshakeException)) {
                sendException(applyEnum.getApplyName() + "的" + requestUrl + " 查询请求异常!\n" + "错误异常是：" + e + "\n",
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_1>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_2>");
            } else {
                logger.error("SSLHandshakeException, detail", e);
            }
            // Reached for every caught exception, so the test fails whether or not an alert went
            // out. If sendException itself failed, its own assertion error is thrown first and
            // this line is not reached.
            Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测脚本异常！", false);
        } finally {
            // 关闭客户端连接
            if (httpClient != null) {
                // A close failure is only printed and changes neither the returned body nor the
                // test outcome.
                try {
                    httpClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a 200 status and a non-empty body, since every failure branch above
        // throws an assertion error.
        return body;
    }

    /**
     * 发送get请求，请求没有参数
     */
    public String httpGetRequestWithOutParam(String requestUrl, ApplyEnum applyEnum) {
        // Follows the POST method step for step; only the request differs, a GET with no body and
        // no query string.
        String body = "";
        CloseableHttpClient httpClient = null;
        requestUrl = hostName + requestUrl;
        try {
            //创建cookie信息
            String loginToken = getTokenByLogin();
            // 创建客户端
            httpClient = new HttpClientUtil().newHttpClient();
            // 创建htppGet
            HttpGet httpGet = new HttpGet(requestUrl);
            // 设置header信息
            httpGet.setHeader("Cookie", loginToken);
            //记录执行时间
            String time = getDate();
            // 执行请求操作
            HttpResponse response;
            // Logout again wraps only execute, so the cookie is released even when the GET throws.
            try {
                response = httpClient.execute(httpGet);
            } finally {
                //退出操作
                logout(loginToken);
            }
            //判断返回码
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + " 请求返回状态码不是200！" + "\n" + "请求返回结果是：" + response + "\n" + "请求时间是：" + time + "\n" +
                                "请求用户企业的id是：" + AccountConstant.EnterpriseId + "\n请求用户的userId是：" + AccountConstant.UserId_autotest + "\n" + applyEnum.getApplyDeveloper()
                        , "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_1>",
                          "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_2>");
                // Fails unconditionally, as in the POST method; the AssertionError bypasses the
                // catch.
                Assert.assertEquals(applyEnum.getApplyName() + "的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 获取响应内容
            body = EntityUtils.toString(response.getEntity(), "utf-8");

            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + "查询请求返回结果为空！" + applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_1>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_2>");
                Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测失败！", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (!(e instanceof SSLHandshakeException)) {
                sendException(applyEnum.getApplyName() + "的" + requestUrl + " 查询请求异常!\n" + "错误异常是：" + e + "\n",
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_1>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_2>");
            } else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测脚本异常！", false);
        } finally {
            // 关闭客户端连接
            if (httpClient != null) {
                try {
                    httpClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return body;
    }

    /**
     * 发送get请求，带有参数
     */
    public String httpGetRequestWithParam(String requestUrl, Map<String, String> params, ApplyEnum applyEnum) {
        CloseableHttpClient httpClient = null;
        // requestUrl keeps no query string, so alerts show the parameters separately through
        // params.toString().
        requestUrl = hostName + requestUrl;
        String body = "";
        // Query parameters are added to the URI by URIBuilder. For example, path "/api/q" with
        // {page=1} requests hostName + "/api/q?page=1". params must be non-null because its keySet
        // and toString are used.
        try {
            //创建cookie信息
            String loginToken = getTokenByLogin();
            // 创建客户端
            httpClient = new HttpClientUtil().newHttpClient();
            // 创建携带参数的uri构造请求
            URI uri = new URIBuilder(requestUrl).addParameters(paramsDictToList(params)).build();
            // 创建get请求对象
            HttpGet httpGet = new HttpGet(uri);
            // 设置header信息
            httpGet.setHeader("Cookie", loginToken);
            //记录执行时间
            String time = getDate();
            // 执行请求操作
            HttpResponse response;
            try {
                response = httpClient.execute(httpGet);
            } finally {
                //退出操作
                logout(loginToken);
            }
            //判断返回码
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                // Unlike the other two methods' alerts, this one also lists the request
                // parameters.
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + " 请求返回状态码不是200！" + "\n" + "请求返回结果是：" + response + "\n" + "请求入参是：" + params.toString()
                                + "\n" + "请求时间是：" + time + "\n" + "请求用户企业的id是：" + AccountConstant.EnterpriseId + "\n请求用户的userId是：" + AccountConstant.UserId_autotest + "\n"
                                + applyEnum.getApplyDeveloper()
                        , "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_1>",
                          "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_2>");
                Assert.assertEquals(applyEnum.getApplyName() + "的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 获取响应内容
            body = EntityUtils.toString(response.getEntity(), "utf-8");
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + "查询请求返回结果为空！" + applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_1>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_2>");
                Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测失败！", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (!(e instanceof SSLHandshakeException)) {
                // Exception alerts here also include the parameters.
                sendException(applyEnum.getApplyName() + "的" + requestUrl + " 查询请求异常!\n" + "请求入参是：" + params.toString() + "\n" + "错误异常是：" + e + "\n",
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_1>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<ACCESS_TOKEN_2>");
            } else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测脚本异常！", false);
        } finally {
            // 关闭客户端连接
            if (httpClient != null) {
                try {
                    httpClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return body;
    }

    /**
     * Only the catch blocks use this wrapper; the status and empty-body alerts call
     * DingTalkRobotUtil directly, so a send failure there falls into the surrounding catch. Here a
     * failed send becomes a test failure that carries the webhook URLs and the original message.
     */
    private void sendException(String msg, String... webHookTokenUrls) {
        try {
            DingTalkRobotUtil.sendMessage(msg, webHookTokenUrls);
        } catch (Exception e) {
            // Arrays.toString joins the varargs URLs into one bracketed, comma-separated string.
            Assert.assertTrue("发送机器人消息异常！url=" + Arrays.toString(webHookTokenUrls) + ";msg=" + msg, false);
        }
    }


    //字典转List,提供get请求使用参数
    public static List<NameValuePair> paramsDictToList(Map<String, String> params) {
        // Builds one name-value pair per map key, in the map's iteration order; an empty map
        // yields an empty list.
        List<NameValuePair> nvps = new ArrayList<>();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            nvps.add(new BasicNameValuePair(key, params.get(key)));
        }
        return nvps;
    }
}
