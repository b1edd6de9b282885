/*
 * Checks that the alert key is the fixed prefix followed by the test case name, and that a name
 * made only of spaces throws.
 */
package com.alvarex.qa.redis;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class RedisConstantTest {

    @Test
    public void theAlertKeyNamesTheTestCaseAndABlankNameIsRejected() throws Exception {
        assertEquals("QA-ONLINE-CHECK_ALERT_IN_SET_MINS_login", RedisConstant.getNamespaceForAlertInSetMins("login"));
        assertThrows(Exception.class, () -> RedisConstant.getNamespaceForAlertInSetMins(" "));
    }
}
