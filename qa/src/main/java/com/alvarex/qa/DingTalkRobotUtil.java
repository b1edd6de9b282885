package com.alvarex.qa;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Posts alerts to the chat robots' webhooks.
 */
public class DingTalkRobotUtil {

    /**
     * Posts msg as a text message to each webhook in turn. Throws when a robot cannot be reached
     * or answers anything but errcode 0.
     */
    public static void sendMessage(String msg, String... webHookTokenUrls) throws Exception {
        JSONObject text = new JSONObject();
        text.put("content", msg);
        JSONObject message = new JSONObject();
        message.put("msgtype", "text");
        message.put("text", text);
        for (String url : webHookTokenUrls) {
            // The URI constructor quotes what a URI may not hold, such as <> in an access token.
            URL webHook = new URL(url);
            String quoted = new URI(webHook.getProtocol(), webHook.getAuthority(), webHook.getPath(), webHook.getQuery(), null).toASCIIString();
            HttpResponse response = HttpClientUtil.post(quoted, message, null);
            JSONObject answer = HttpClientUtil.responseToJson(response);
            EntityUtils.consume(response.getEntity());
            if (answer == null || answer.getIntValue("errcode") != 0) {
                throw new Exception("robot " + url + " answered " + answer);
            }
        }
    }
}
