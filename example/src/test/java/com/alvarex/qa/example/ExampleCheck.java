package com.alvarex.qa.example;

import com.alvarex.qa.constants.ApplyEnum;
import com.alvarex.qa.util.HttpClientUtils;

import java.util.Collections;

import org.junit.Test;

/**
 * An online check as a caller writes one: each call alerts the robots and fails the test when the
 * application answers a non-200 status or an empty body.
 */
public class ExampleCheck extends HttpClientUtils {

    @Test
    public void worksAnswer() throws Exception {
        httpGetRequestWithParam("/works/list", Collections.singletonMap("page", "1"), ApplyEnum.MAGIC_CMS);
        httpPostRequestWithParam("{\"title\":\"demo\"}", "/works/save", ApplyEnum.MAGIC_CMS);

        String token = getTokenByLogin();
        try {
            System.out.println(httpGetRequestWithBody(token, "/media/detail", Collections.singletonMap("id", "42"), ApplyEnum.MAGIC_MEDIA));
        } finally {
            logout(token);
        }
    }
}
