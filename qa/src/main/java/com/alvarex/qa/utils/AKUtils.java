/*
 * Loads an Aliyun access key and secret from two Diamond config entries in one group when the
 * class is first initialised. It then registers listeners so that pushed updates overwrite the
 * public static fields. The fields are read directly by callers, and either stays null until a
 * non-blank value arrives.
 */
package com.alvarex.qa.utils;

import com.taobao.diamond.client.Diamond;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AKUtils {
    
    private final static Logger LOG = LoggerFactory.getLogger(AKUtils.class);

    /**阿里云相关**/
    /**阿里云ak**/
    private final static String DATA_ID_AK = "ak";
    /**阿里云sk**/
    private final static String DATA_ID_SK = "sk";
    private final static String GROUP = "com.shuwen.qa";
    /**diamond中的ak**/
    public static String aliyunAccessKey;
    /**diamond中的sk**/
    public static String aliyunAccessSecret;
    
    static {
        // A failed initial fetch is only logged, so the listener below is still registered and can
        // fill the key later.
        try {
            // 参数为dataId和group
            String configInfo = Diamond.getConfig(DATA_ID_AK, GROUP, 1000L);
            analyzeAKData(configInfo);
        } catch (IOException e1) {
            LOG.error("fail to get aliyun ak from diamond");
        }

        // 此方法会在数据更新时被回调
        Diamond.addListener(DATA_ID_AK, GROUP, new ManagerListenerAdapter() {

            @Override
            public void receiveConfigInfo(String configInfo) {
                // Runs on each update pushed for the key entry.
                analyzeAKData(configInfo);
            }

        });

        // The secret is fetched separately, so a failure on the key does not skip it.
        try {
            // 参数为dataId和group
            String configInfo = Diamond.getConfig(DATA_ID_SK, GROUP, 1000L);
            analyzeSKData(configInfo);
        } catch (IOException e1) {
            LOG.error("fail to get aliyun ak from diamond");
        }

        // 此方法会在数据更新时被回调
        Diamond.addListener(DATA_ID_SK, GROUP, new ManagerListenerAdapter() {

            @Override
            public void receiveConfigInfo(String configInfo) {
                analyzeSKData(configInfo);
            }

        });
    }
    
    /**
     * Synchronized on the class, so the initial load and listener callbacks write one at a time.
     */
    private static synchronized void analyzeAKData(String configInfo) {
        try {
            // Null or blank input is ignored, keeping the last stored key.
            if (StringUtils.isNotBlank(configInfo)) {
                aliyunAccessKey = configInfo;
            }
        } catch (Exception e) {
            LOG.error("diamond ak info error:" + configInfo, e);
        }
    }
    
    private static synchronized void analyzeSKData(String configInfo) {
        try {
            if (StringUtils.isNotBlank(configInfo)) {
                // A blank push leaves the previous secret unchanged.
                aliyunAccessSecret = configInfo;
            }
        } catch (Exception e) {
            LOG.error("diamond sk info error", e);
        }
    }

}
