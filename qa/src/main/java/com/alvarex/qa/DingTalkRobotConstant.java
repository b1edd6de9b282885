/*
 * Holds the send URLs of several DingTalk group robots as string constants, each carrying its own
 * access token as a query parameter; nothing here sends a message, the values are only addresses.
 */
package com.alvarex.qa;

/**
 * Interface fields are implicitly public static final, so each URL is a compile-time constant
 * readable by name from any class.
 */
public interface DingTalkRobotConstant {

    /**
     * All constants share the same endpoint and differ only in the access_token value, which alone
     * decides which robot receives a message.
     */
    String TEST_robot = "https://oapi.dingtalk.com/robot/send?access_token=<TEST_ROBOT_ACCESS_TOKEN>";
    //media-test-robot
    String MEDIA_TEST = "https://oapi.dingtalk.com/robot/send?access_token=<MEDIA_TEST_ACCESS_TOKEN>";
    //QA-group-robot
    String QA_GROUP_ROBOT = "https://oapi.dingtalk.com/robot/send?access_token=<QA_GROUP_ROBOT_ACCESS_TOKEN>";
    String MINLI_ROBOT = "https://oapi.dingtalk.com/robot/send?access_token=<MINLI_ROBOT_ACCESS_TOKEN>";
    //record-replay-robot
    String RECORD_REPLAY_ROBOT = "https://oapi.dingtalk.com/robot/send?access_token=<RECORD_REPLAY_ROBOT_ACCESS_TOKEN>";
    //dev-all-group-robot
    String DEV_ALL_GROUP_ROBOT = "https://oapi.dingtalk.com/robot/send?access_token=<DEV_ALL_GROUP_ROBOT_ACCESS_TOKEN>";
    //fenfa-group-robot
    String FENFA_GROUP_ROBOT = "https://oapi.dingtalk.com/robot/send?access_token=<FENFA_GROUP_ROBOT_ACCESS_TOKEN>";

    //the fenfa-test-robot
    String FENFA_TEST_ROBOT = "https://oapi.dingtalk.com/robot/send?access_token=<FENFA_TEST_ROBOT_ACCESS_TOKEN>";
    //train-test-robot
    String TRAIN_TEST_ROBOT = "https://oapi.dingtalk.com/robot/send?access_token=<TRAIN_TEST_ROBOT_ACCESS_TOKEN>";
    String LILY_LOCAL_TEST_ROBOT = "https://oapi.dingtalk.com/robot/send?access_token=<LILY_LOCAL_TEST_ROBOT_ACCESS_TOKEN>";
    //zhebao-local-test-robot
    String ZHEBAO_LOCAL_TEST_ROBOT = "https://oapi.dingtalk.com/robot/send?access_token=<ZHEBAO_LOCAL_TEST_ROBOT_ACCESS_TOKEN>";


}
