/*
 * Runs monitoring checks against HTTP endpoints with Apache HttpClient and fails the running JUnit
 * test when a check does not pass. Each request method except httpPostRequestWithoutMagicHost
 * prefixes the path with the inherited hostName. It then sends a GET, POST or DELETE carrying a
 * Cookie header, and treats a non-200 status, an empty body or any caught Exception as a failure.
 * A failure first posts a text message to one or two DingTalk robot webhooks through
 * DingTalkRobotUtil, then fails the test through Assert. Methods without a token argument get a
 * cookie from the inherited getTokenByLogin and call logout once execute has been attempted. Each
 * request method builds its own client through HttpClientUtil and closes it in finally, so calls
 * share no connection state.
 */
package com.alvarex.qa.util;

import com.alvarex.qa.BaseTestCase;
import com.alvarex.qa.DingTalkRobotUtil;
import com.alvarex.qa.HttpClientUtil;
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
import org.apache.http.client.methods.HttpDelete;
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
 * hostName, getDate, getTokenByLogin and logout are not declared in this class, so they come from
 * BaseTestCase or its ancestors; every request method depends on them.
 */
public class HttpClientUtils extends BaseTestCase {
    /**
     * Logger named after the runtime class, so a subclass logs under its own name; here it is used
     * only for SSL handshake failures, which skip the robot alert.
     */
    Logger logger = LoggerFactory.getLogger(this.getClass());


    /**
     * 客户端使用 HttpClient 进行 HTTP 调用 POST 请求
     *
     * @param param      请求参数
     * @param requestUrl 请求地址
     */
    public void httpPostRequestWithParam(String param, String requestUrl, ApplyEnum applyEnum) {
        // 获取 HttpClient实例
        CloseableHttpClient httpClient = null;
        // Plain concatenation with no separator added: hostName "H" and requestUrl "/a" give
        // "H/a". The combined string is what appears in every alert and assertion message below.
        requestUrl = hostName + requestUrl;
        try {
            // Login runs before the client exists. If it throws, httpClient is still null, so the
            // finally block skips close, and no logout is attempted because the inner try is never
            // entered.
            String loginToken = getTokenByLogin();
            // 创建默认的 httpClient实例.
            httpClient = new HttpClientUtil().newHttpClient();
            HttpPost httpPost = new HttpPost(requestUrl);
            // The string-and-charset constructor encodes param as UTF-8 bytes; param is sent
            // unchanged, so the caller must pass ready JSON text to match the content type set
            // below.
            StringEntity se = new StringEntity(param, "UTF-8");

            se.setContentEncoding("UTF-8");
            // Replaces the text/plain type chosen by the constructor; only the bare media type is
            // set, with no charset parameter.
            se.setContentType("application/json");
            // 把请求体设置到请求对象
            httpPost.setEntity(se);
            // 登录之后的headers
            httpPost.setHeader("Cookie", loginToken);
            //获取请求的时间
            String time = getDate();
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response;
            // The inner finally ties logout to execute: the session ends whether execute returns
            // or throws, and before the status or body are inspected, so a failed check below
            // cannot leave the login open.
            try {
                response = httpClient.execute(httpPost);
            } finally {
                // 登出
                logout(loginToken);
            }
            // On a non-200 status the alert is sent, then assertEquals is certain to fail and
            // throws AssertionError. That is an Error, not an Exception, so it passes by the catch
            // below (no second alert) and only finally runs. The response is added to the text
            // through its toString, not its body.
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + " 请求返回状态码不是200！" +
                        "\n请求返回结果是：" + response +
                        "\n请求时间是：" + time +
                        "\n请求用户企业的id是：" + "<COMPANY_ID>" + "\n请求用户的userId是：" + "<USER_ID>" + "\n" +applyEnum.getApplyDeveloper(),"https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertEquals(applyEnum.getApplyName()+"的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 处理结果，判空
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            // isEmpty is true for both null and "", so either result triggers an alert and a
            // forced assertion failure, which again escapes the catch as an Error.
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + "查询请求返回结果为空！"+applyEnum.getApplyDeveloper(),"https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测失败！", false);
            }
        } catch (Exception e) {
            // Any Exception reaching here, from login, URI building, execute, or reading the body,
            // is printed and then routed by type. An SSLHandshakeException is only logged, while
            // every other type is pushed to the robot through sendException. The instanceof test
            // looks only at the caught object, so a handshake failure wrapped in another exception
            // takes the alert branch.
            e.printStackTrace();
            if (!(e instanceof SSLHandshakeException)) {
                // send dingding just for not SSLHandshakeException
                sendException(applyEnum.getApplyName()+"的" + requestUrl + " 查询请求异常!" + "\n错误异常是：" + e + "\n",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
            }else {
                logger.error("SSLHandshakeException, detail", e);
            }
            // Runs after either branch, so the test fails even when no alert was sent; if
            // sendException already failed an assertion, this line is not reached.
            Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测脚本异常！", false);
        } finally {
            // 释放资源
            if (httpClient != null) {
                // Close errors are printed and swallowed so that an AssertionError or return value
                // already leaving the try block is not replaced by an IOException.
                try {
                    httpClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 客户端使用 HttpClient 进行 HTTP 调用 Get 请求
     */
    public void httpGetRequestWithOutParam(String requestUrl, ApplyEnum applyEnum) {
        // 获取 HttpClient实例
        CloseableHttpClient httpClient = null;
        // Same flow as the POST above but with no request body. Alerts from this method go to two
        // webhook URLs.
        requestUrl = hostName + requestUrl;
        try {
            String loginToken = getTokenByLogin();
            // 创建默认的 httpClient实例.
            httpClient = new HttpClientUtil().newHttpClient();
            // The URL string is passed unencoded, so any query text must already be valid URI
            // syntax; otherwise the constructor throws and the catch reports it.
            HttpGet httpGet = new HttpGet(requestUrl);
            //headers
            httpGet.setHeader("Cookie", loginToken);
            //获取请求时间
            String time = getDate();
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response;
            try {
                response = httpClient.execute(httpGet);
            } finally {
                //登出
                logout(loginToken);
            }
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                // sendMessage takes the webhook URLs as varargs. This method, the login variant of
                // httpGetRequestWithParam and httpPostRequestWithoutMagicHost pass two; the other
                // request methods pass one.
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + " 请求返回状态码不是200！" +
                        "\n请求返回结果是：" + response +
                        "\n请求时间是：" + time +
                        "\n请求用户企业的id是：" + "<COMPANY_ID>" + "\n请求用户的userId是：" + "<USER_ID>" + "\n" +applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_2>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_3>"
                        );
                Assert.assertEquals(applyEnum.getApplyName()+"的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 最终结果
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + "查询请求返回结果为空！"+applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_2>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_3>"
                        );
                Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测失败！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!(e instanceof SSLHandshakeException)){
                sendException(applyEnum.getApplyName()+"的" + requestUrl + " 查询请求异常!" + "\n错误异常是：" + e + "\n",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_2>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_3>");
            }else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测脚本异常！", false);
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

    /**
     * Overload that takes the Cookie value from the caller instead of logging in. No logout is
     * issued, so the session stays owned by the caller. It differs from the two-argument version
     * only by the extra String in the middle, so argument order matters at call sites.
     */
    public void httpGetRequestWithOutParam(String requestUrl, String token, ApplyEnum applyEnum) {
        // 获取 HttpClient实例
        CloseableHttpClient httpClient = null;
        // The prefix is applied even though the token came from outside; the token only fills the
        // Cookie header.
        requestUrl = hostName + requestUrl;
        try {
            // 创建默认的 httpClient实例.
            httpClient = new HttpClientUtil().newHttpClient();
            HttpGet httpGet = new HttpGet(requestUrl);
            //添加sso token
            httpGet.setHeader("Cookie", token);
            //获取请求时间
            String time = getDate();
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response = httpClient.execute(httpGet);
            // Same status rule as the login variant: alert first, then a failing assertEquals
            // whose AssertionError bypasses the catch.
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + " 请求返回状态码不是200！" +
                        "\n请求返回结果是：" + response +
                        "\n请求时间是：" + time +
                        "\n请求用户企业的id是：" + "<COMPANY_ID>" + "\n请求用户的userId是：" + "<USER_ID>" + "\n" +applyEnum.getApplyDeveloper(),"https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertEquals(applyEnum.getApplyName()+"的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 最终结果
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + "查询请求返回结果为空！"+applyEnum.getApplyDeveloper(),"https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测失败！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!(e instanceof SSLHandshakeException)){
                sendException(applyEnum.getApplyName()+"的" + requestUrl + " 查询请求异常!" + "\n错误异常是：" + e + "\n",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
            }else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测脚本异常！", false);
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

    /**
     * 客户端使用 HttpClient 进行 HTTP 调用 Get 请求
     *
     * @param params     请求参数
     * @param requestUrl 请求地址
     */
    public void httpGetRequestWithParam(String requestUrl, Map<String, String> params, ApplyEnum applyEnum) {
        // 获取 HttpClient实例
        CloseableHttpClient httpClient = null;
        // params must be non-null: paramsDictToList dereferences it, and the catch below prints
        // params.toString() as well.
        requestUrl = hostName + requestUrl;
        try {
            String loginToken = getTokenByLogin();
            // 创建默认的 httpClient实例.
            httpClient = new HttpClientUtil().newHttpClient();
            // 设置请求的参数
            URI uri = new URIBuilder(requestUrl)
                    .addParameters(paramsDictToList(params))
                    .build();
            // The URI was built from requestUrl plus one query pair per map entry, in the map's
            // iteration order; for example {"a":"1","b":"2"} on "H/x" yields "H/x?a=1&b=2" when
            // the map iterates a before b.
            HttpGet httpGet = new HttpGet(uri);
            //headers
            httpGet.setHeader("Cookie", loginToken);
            //获取请求时间
            String time = getDate();
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response;
            // Logout is paired with execute exactly as in the POST method, so the login taken
            // above is released before any check runs.
            try {
                response = httpClient.execute(httpGet);
            } finally {
                //登出
                logout(loginToken);
            }
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                // The alert carries the map's own toString rather than the encoded query, so the
                // message shows the raw values that were sent.
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + " 请求返回状态码不是200！" +
                        "\n请求返回结果是：" + response +
                        "\n请求入参是：" + params.toString() +
                        "\n请求时间是：" + time +
                        "\n请求用户企业的id是：" + "<COMPANY_ID>" + "\n请求用户的userId是：" + "<USER_ID>" + "\n" +applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_2>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_3>");
                Assert.assertEquals(applyEnum.getApplyName() + "的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 最终结果
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + "查询请求返回结果为空！"+applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_2>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_3>");
                Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测失败！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the failure alert here includes the parameters; the SSL branch logs just the
            // stack trace.
            if (!(e instanceof SSLHandshakeException)){
                sendException(applyEnum.getApplyName()+"的" + requestUrl + " 查询请求异常!" +
                                "\n请求入参是：" + params.toString() + "\n错误异常是：" + e + "\n",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_2>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_3>"
                );
            }else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测脚本异常！", false);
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

    /**
     * 客户端使用 HttpClient 进行 HTTP 调用 Get 请求
     *
     * @param params     请求参数
     * @param requestUrl 请求地址
     */

    public void httpGetRequestWithParam(String token, String requestUrl, Map<String, String> params, ApplyEnum applyEnum) {
        // 获取 HttpClient实例
        CloseableHttpClient httpClient = null;
        // Token-first overload: its parameter order (token, requestUrl, params, applyEnum) differs
        // from the login variant, where the URL comes first. No login or logout occurs.
        requestUrl = hostName + requestUrl;
        try {
            // 创建默认的 httpClient实例.
            httpClient = new HttpClientUtil().newHttpClient();
            // 设置请求的参数
            URI uri = new URIBuilder(requestUrl)
                    .addParameters(paramsDictToList(params))
                    .build();
            // Unlike httpGetRequestWithBody, a null params map is not accepted here;
            // paramsDictToList would throw and the catch would fail again on params.toString().
            HttpGet httpGet = new HttpGet(uri);
            // 添加sso token
            httpGet.setHeader("Cookie", token);
            //获取请求时间
            String time = getDate();
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response = httpClient.execute(httpGet);
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + " 请求返回状态码不是200！" +
                        "\n请求返回结果是：" + response +
                        "\n请求入参是：" + params.toString() +
                        "\n请求时间是：" + time +
                        "\n请求用户企业的id是：" + "<COMPANY_ID>" + "\n请求用户的userId是：" + "<USER_ID>" + "\n" +applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertEquals(applyEnum.getApplyName()+"的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 最终结果
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + "查询请求返回结果为空！"+applyEnum.getApplyDeveloper(),"https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测失败！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!(e instanceof SSLHandshakeException)){
                sendException(applyEnum.getApplyName()+"的" + requestUrl + " 查询请求异常!" +
                        "\n请求入参是：" + params.toString() + "\n错误异常是：" + e + "\n","https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
            }else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测脚本异常！", false);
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

    /**
     * 客户端使用 HttpClient 进行 HTTP 调用 Get 请求
     *
     * @param params     请求参数，可为null
     * @param requestUrl 请求地址
     * @return body
     */
    public String httpGetRequestWithBody(String token, String requestUrl, Map<String, String> params, ApplyEnum applyEnum) {
        // 获取 HttpClient实例
        CloseableHttpClient httpClient = null;
        requestUrl = hostName + requestUrl;
        // Starts null and is assigned only after a response is read; it is what the method hands
        // back.
        String body = null;
        try {
            // 创建默认的 httpClient实例.
            httpClient = new HttpClientUtil().newHttpClient();
            // 设置请求的参数
            HttpGet httpGet;
            // A null map is allowed here and leaves the URL unchanged. A non-null map, even an
            // empty one, goes through URIBuilder, and an empty map adds no parameters.
            if (params == null) {
                httpGet = new HttpGet(requestUrl);
            } else {
                URI uri = new URIBuilder(requestUrl)
                        .addParameters(paramsDictToList(params))
                        .build();
                httpGet = new HttpGet(uri);
            }

            //headers
            httpGet.setHeader("Cookie", token);
            //获取请求时间
            String time = getDate();
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response = httpClient.execute(httpGet);
            // The status check runs before the body is read, so a non-200 response never reaches
            // the assignment of body.
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                // String.valueOf prints "null" for a missing map, so the alert text can still be
                // built when params is null.
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + " 请求返回状态码不是200！" +
                        "\n请求返回结果是：" + response +
                        "\n请求入参是：" + String.valueOf(params) +
                        "\n请求时间是：" + time +
                        "\n请求用户企业的id是：" + "<COMPANY_ID>" + "\n请求用户的userId是：" + "<USER_ID>" + "\n" +applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertEquals(applyEnum.getApplyName() + "的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 最终结果
            body = EntityUtils.toString(response.getEntity(), "utf-8");
            // An empty body still fails the test, so this method returns normally only with a
            // non-empty string.
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + "查询请求返回结果为空！" + applyEnum.getApplyDeveloper(), "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测失败！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!(e instanceof SSLHandshakeException)){
                sendException(applyEnum.getApplyName() + "的" + requestUrl + " 查询请求异常!" +
                        "\n请求入参是：" + String.valueOf(params) + "\n错误异常是：" + e + "\n", "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
            }else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测脚本异常！", false);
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
        // Reached only after a 200 status and a non-empty body, so the value returned here is
        // never null or empty.
        return body;
    }

    /**
     * 客户端使用 HttpClient 进行 HTTP 调用 Delete 请求
     *
     * @param params     请求参数，可为null
     * @param requestUrl 请求地址
     */
    public String httpDeleteRequest(String token, String requestUrl, Map<String, String> params, ApplyEnum applyEnum) {
        // 获取 HttpClient实例
        CloseableHttpClient httpClient = null;
        requestUrl = hostName + requestUrl;
        // Plays the same role as in httpGetRequestWithBody: assigned only from a read response and
        // returned at the end.
        String body = null;
        try {

            // 创建默认的 httpClient实例.
            httpClient = new HttpClientUtil().newHttpClient();
            // 设置请求的参数
            HttpDelete httpDelete;
            // DELETE carries no request body, so parameters can travel only in the query string;
            // the null and non-null cases behave as in httpGetRequestWithBody.
            if (params == null) {
                httpDelete = new HttpDelete(requestUrl);
            } else {
                URI uri = new URIBuilder(requestUrl)
                        .addParameters(paramsDictToList(params))
                        .build();
                httpDelete = new HttpDelete(uri);
            }

            //headers
            httpDelete.setHeader("Cookie", token);
            //获取请求时间
            String time = getDate();
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response = httpClient.execute(httpDelete);
            // The check and alert wording are shared with the GET methods, so a failing DELETE is
            // reported with the same query-oriented text.
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + " 请求返回状态码不是200！" +
                        "\n请求返回结果是：" + response +
                        "\n请求入参是：" + String.valueOf(params) +
                        "\n请求时间是：" + time +
                        "\n请求用户企业的id是：" + "<COMPANY_ID>" + "\n请求用户的userId是：" + "<USER_ID>" + "\n" +applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertEquals(applyEnum.getApplyName() + "的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 最终结果
            body = EntityUtils.toString(response.getEntity(), "utf-8");
            // As with the GET variant, an empty DELETE response counts as a failure, so endpoints
            // that answer 200 with no content will fail this check.
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName() + "的" + requestUrl + "查询请求返回结果为空！" + applyEnum.getApplyDeveloper(), "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测失败！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!(e instanceof SSLHandshakeException)){
                sendException(applyEnum.getApplyName() + "的" + requestUrl + " 查询请求异常!" +
                        "\n请求入参是：" + String.valueOf(params) + "\n错误异常是：" + e + "\n", "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
            }else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName() + "的" + requestUrl + "查询监测脚本异常！", false);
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
        // Like the GET variant, the result reaching here is non-empty; any failure ends in an
        // AssertionError instead of a return.
        return body;
    }

    /**
     * 客户端使用 HttpClient 进行 HTTP 调用 POST 请求，请求地址不拼接 hostName，需传入完整地址
     *
     * @param param
     * @param requestUrl
     * @param applyEnum
     */
    public void httpPostRequestWithoutMagicHost(String param, String requestUrl, ApplyEnum applyEnum) {
        // 获取 HttpClient实例
        CloseableHttpClient httpClient = null;
        // requestUrl is used exactly as passed, with no hostName prefix, so it must be a complete
        // address. A path alone would fail inside the try and be reported like any other
        // exception.
        try {
            String loginToken = getTokenByLogin();
            // 创建默认的 httpClient实例.
            httpClient = new HttpClientUtil().newHttpClient();

            // Alerts and assertion texts below use this unprefixed URL, so messages show the
            // address the caller supplied.
            HttpPost httpPost = new HttpPost(requestUrl);
            StringEntity se = new StringEntity(param, "UTF-8");
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            // 把请求体设置到请求对象
            httpPost.setEntity(se);
            // 登录之后的headers
            httpPost.setHeader("Cookie", loginToken);

            //获取请求的时间
            String time = getDate();
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response;
            try {
                response = httpClient.execute(httpPost);
            } finally {
                // 登出
                logout(loginToken);
            }
            // Unlike httpPostRequestWithParam, this POST alerts two webhook URLs, matching the
            // login-based GET methods.
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + " 请求返回状态码不是200！" +
                        "\n请求返回结果是：" + response +
                        "\n请求时间是：" + time +
                        "\n请求用户企业的id是：" + "<COMPANY_ID>" + "\n请求用户的userId是：" + "<USER_ID>" + "\n" +applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_2>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_3>");
                Assert.assertEquals(applyEnum.getApplyName()+"的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 处理结果，判空
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + "查询请求返回结果为空！"+applyEnum.getApplyDeveloper(),
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_2>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_3>");
                Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测失败！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The SSL split is the same as in the other methods: handshake failures only reach the
            // log, every other exception reaches the robot.
            if (!(e instanceof SSLHandshakeException)){
                sendException(applyEnum.getApplyName()+"的" + requestUrl + " 查询请求异常!" + "\n错误异常是：" + e + "\n",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_2>",
                        "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_3>");
            }else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测脚本异常！", false);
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

    /**
     * 发送钉钉机器人消息，发送失败时断言失败
     * @param msg
     * @param webHookTokenUrls
     */
    private void sendException(String msg, String... webHookTokenUrls){
        // Wraps the robot call so that failing to deliver an alert becomes an assertion failure,
        // instead of an exception escaping from inside the caller's catch block. Because that
        // assertion throws, the caller's own final assertTrue is then skipped.
        try {
            DingTalkRobotUtil.sendMessage(msg,  webHookTokenUrls);
        }catch (Exception e){
            // Arrays.toString renders the varargs as a bracketed, comma-separated list, so every
            // target URL appears in the failure text along with the undelivered message.
            Assert.assertTrue("发送机器人消息异常！url=" + Arrays.toString(webHookTokenUrls) + ";msg=" + msg, false);
        }
    }

    /**
     * 客户端使用 HttpClient 进行 HTTP 调用 POST 请求，使用传入的token
     * @param token
     * @param param
     * @param requestUrl
     * @param applyEnum
     */
    public String httpPostRequestWithToken(String token, String param, String requestUrl, ApplyEnum applyEnum) {
        // 获取 HttpClient实例
        CloseableHttpClient httpClient = null;
        // Returned at the end; it is set only from a 200 response, and an empty value fails the
        // test before the return.
        String body = null;
        // The prefix is applied here too, even though the token is supplied by the caller and no
        // login or logout takes place.
        requestUrl = hostName + requestUrl;
        try {
            // 创建默认的 httpClient实例.
            httpClient = new HttpClientUtil().newHttpClient();

            // The body and headers are built the same way as in httpPostRequestWithParam; only the
            // Cookie value differs, coming from the token argument.
            HttpPost httpPost = new HttpPost(requestUrl);
            StringEntity se = new StringEntity(param, "UTF-8");
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            // 把请求体设置到请求对象
            httpPost.setEntity(se);
            // 登录之后的headers
            httpPost.setHeader("Cookie", token);

            //获取请求的时间
            String time = getDate();
            // 执行请求操作，并拿到结果（同步阻塞）
            HttpResponse response = httpClient.execute(httpPost);
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + " 请求返回状态码不是200！" +
                        "\n请求返回结果是：" + response +
                        "\n请求时间是：" + time +
                        "\n请求用户企业的id是：" + "<COMPANY_ID>" + "\n请求用户的userId是：" + "<USER_ID>" + "\n" +applyEnum.getApplyDeveloper(),"https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertEquals(applyEnum.getApplyName()+"的" + requestUrl + "查询监测验证网址状态码是200", HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
            }
            // 处理结果，判空
            body = EntityUtils.toString(response.getEntity(), "utf-8");
            // Both null and "" bodies fail here, so a caller that gets a value back always gets
            // non-empty text.
            if (StringUtils.isEmpty(body)) {
                DingTalkRobotUtil.sendMessage(applyEnum.getApplyName()+"的" + requestUrl + "查询请求返回结果为空！"+applyEnum.getApplyDeveloper(),"https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
                Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测失败！", false);
            }
        } catch (Exception e) {
            // There is no return in this catch; the final assertTrue throws and ends the method,
            // so body is never returned from this path.
            e.printStackTrace();
            if (!(e instanceof SSLHandshakeException)){
                sendException(applyEnum.getApplyName()+"的" + requestUrl + " 查询请求异常!" + "\n错误异常是：" + e + "\n","https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN_1>");
            }else {
                logger.error("SSLHandshakeException, detail", e);
            }
            Assert.assertTrue(applyEnum.getApplyName()+"的" + requestUrl + "查询监测脚本异常！", false);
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
        // Reached only after a 200 with a non-empty body.
        return body;
    }

    /*将dict转换成list，专门解决get请求将dict类型的参数转换成name value的形式*/
    public static List<NameValuePair> paramsDictToList(Map<String, String> params) {
        // Static, so callers can build query pairs without an instance. Each map entry becomes one
        // pair: {"page":"1","size":"10"} gives [page=1, size=10].
        List<NameValuePair> nvps = new ArrayList<>();
        // A null map throws NullPointerException here, and an empty map yields an empty list. Pair
        // order follows the key set, so a HashMap gives no fixed order while a LinkedHashMap keeps
        // insertion order.
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            // Values are looked up by key; a key mapped to null becomes a pair whose value is
            // null.
            nvps.add(new BasicNameValuePair(key, params.get(key)));
        }
        return nvps;
    }
}
