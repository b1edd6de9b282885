/*
 * Runs HttpClientUtilsCopy's GET-with-parameters check and its POST check against a sign-in server
 * on port 18080. The server is started for this test alone and stopped in finally, and the echoed
 * query and body are read from each returned string.
 */
package com.alvarex.qa.util;

import com.alibaba.fastjson.JSONObject;
import com.alvarex.qa.constants.ApplyEnum;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;

import org.junit.Test;
import stubs.SignInStandIn;

import static org.junit.Assert.assertEquals;

public class HttpClientUtilsCopyTest {

    @Test
    public void checksReturnTheBody() throws Exception {
        HttpServer signIn = SignInStandIn.start(18080, "qa", "qa-secret");
        try {
            HttpClientUtilsCopy check = new HttpClientUtilsCopy();
            JSONObject got = JSONObject.parseObject(
                    check.httpGetRequestWithParam("/meeting", Collections.singletonMap("jobId", "3245069"), ApplyEnum.MAGIC_MEETING));
            assertEquals("3245069", got.getJSONObject("query").getString("jobId"));
            JSONObject posted = JSONObject.parseObject(
                    check.httpPostRequestWithParam("{\"name\":\"直播一\"}", "/meeting", ApplyEnum.MAGIC_MEETING));
            // The non-ASCII JSON body has to arrive exactly as sent for the echo to equal the
            // original string.
            assertEquals("{\"name\":\"直播一\"}", posted.getString("body"));
        } finally {
            signIn.stop(0);
        }
    }
}
