/*
 * Holds the database number used when a caller passes no db, and builds namespaced Redis keys for
 * alert entries from fixed prefix parts.
 */
package com.alvarex.qa.redis;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class RedisConstant implements Serializable {

    private static final long serialVersionUID = -1234517372550416792L;

    public static final String SPACE = "_";
    public static final String APP_NAME = "QA-ONLINE-CHECK";
    public static final String ALERT_IN_SET_MINS = "ALERT_IN_SET_MINS";
    public static final Integer DEFAULT_DB_NUMBER = 5;

    /**
     * Joins the prefixes with underscores, so "login" becomes
     * "QA-ONLINE-CHECK_ALERT_IN_SET_MINS_login"; a null, empty or whitespace-only name raises a
     * checked Exception.
     */
    public static String getNamespaceForAlertInSetMins(String testCaseName) throws Exception {
        if(StringUtils.isBlank(testCaseName)){
            throw new Exception("key can not be empty!");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(RedisConstant.APP_NAME).append(RedisConstant.SPACE).append(
                RedisConstant.ALERT_IN_SET_MINS).append(RedisConstant.SPACE).append(
                testCaseName
        );
        return sb.toString();
    }
}
