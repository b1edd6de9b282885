/*
 * Starts the sign-in server with a password other than the one in the settings, so the login
 * inside httpGetRequestWithOutParam gets a 401. The check must then alert the robot with the login
 * error and throw AssertionError. Both servers stop in finally.
 */
package com.alvarex.qa.util;

import com.alvarex.qa.constants.ApplyEnum;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import stubs.RobotStandIn;
import stubs.SignInStandIn;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class WrongPasswordTest {

    @Test
    public void aFailedLoginAlertsTheRobotAndFailsTheCheck() throws Exception {
        // The sign-in stand-in expects another password than the settings give.
        HttpServer signIn = SignInStandIn.start(18080, "qa", "another-secret");
        HttpsServer robot = RobotStandIn.start(443);
        try {
            assertThrows(AssertionError.class,
                    () -> new HttpClientUtils().httpGetRequestWithOutParam("/cms", ApplyEnum.MAGIC_CMS));
            // The alert carries the message of getTokenByLogin's exception, including the 401
            // status.
            assertTrue(RobotStandIn.received.get(0), RobotStandIn.received.get(0).contains("login failed, status 401"));
        } finally {
            signIn.stop(0);
            robot.stop(0);
        }
    }
}
