/*
 * Checks that ApplyEnum.find matches an application's display name and gives null for a constant's
 * own name.
 */
package com.alvarex.qa.constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ApplyEnumTest {

    @Test
    public void anApplicationIsFoundByItsDisplayNameOnly() {
        assertEquals(ApplyEnum.SAFETY_AUDIT, ApplyEnum.find("安全审核"));
        assertNull(ApplyEnum.find("MAGIC_CMS"));
    }
}
