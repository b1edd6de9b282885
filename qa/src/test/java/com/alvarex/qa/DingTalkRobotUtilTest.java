/*
 * Sends alerts through DingTalkRobotUtil to the HTTPS robot that RobotStandIn starts on port 443
 * before the tests and stops after them. The tests check that each webhook receives the message
 * and that a refused message throws.
 */
package com.alvarex.qa;

import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.RobotStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class DingTalkRobotUtilTest {

    private static HttpsServer robot;

    @BeforeClass
    public static void startRobot() throws Exception {
        robot = RobotStandIn.start(443);
    }

    @AfterClass
    public static void stopRobot() {
        robot.stop(0);
    }

    @Test
    public void aMessageReachesEveryRobot() throws Exception {
        DingTalkRobotUtil.sendMessage("巡检告警", DingTalkRobotConstant.TEST_robot, DingTalkRobotConstant.QA_GROUP_ROBOT);
        // received is static and shared with every class that starts the robot, and only messages
        // with content are added to it, so the count of 2 holds when no earlier test in this JVM
        // has posted one.
        assertEquals(2, RobotStandIn.received.size());
    }

    @Test
    public void aNonZeroErrcodeThrows() {
        // The robot refuses a text message without content.
        Exception e = assertThrows(Exception.class, () -> DingTalkRobotUtil.sendMessage("", DingTalkRobotConstant.TEST_robot));
        // The thrown message names the webhook URL and carries the robot's answer, including
        // errcode 300001, which RobotStandIn gives for empty content.
        assertTrue(e.getMessage(), e.getMessage().contains(DingTalkRobotConstant.TEST_robot) && e.getMessage().contains("300001"));
    }
}
