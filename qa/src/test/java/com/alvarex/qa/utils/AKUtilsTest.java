/*
 * Writes the ak and sk files under a temporary directory and names it in diamond.dir before
 * AKUtils is first used, so that its static load reads them. The test then checks that a changed
 * file reaches aliyunAccessKey through the Diamond listener and that a blank value is ignored.
 */
package com.alvarex.qa.utils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AKUtilsTest {

    @Test
    public void keysAreReadAtLoadAndFollowTheConfigButNotABlankValue() throws Exception {
        Path group = Files.createDirectories(Files.createTempDirectory("diamond").resolve("com.shuwen.qa"));
        // Must be set before AKUtils loads, because its keys are read when the class loads.
        System.setProperty("diamond.dir", group.getParent().toString());
        Files.write(group.resolve("ak"), "AK-1".getBytes(StandardCharsets.UTF_8));
        Files.write(group.resolve("sk"), "SK-1".getBytes(StandardCharsets.UTF_8));

        assertEquals("AK-1", AKUtils.aliyunAccessKey);
        assertEquals("SK-1", AKUtils.aliyunAccessSecret);

        Files.write(group.resolve("ak"), "AK-2".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 50 && !"AK-2".equals(AKUtils.aliyunAccessKey); i++) {
            Thread.sleep(100);
        }
        assertEquals("AK-2", AKUtils.aliyunAccessKey);

        Files.write(group.resolve("ak"), " ".getBytes(StandardCharsets.UTF_8));
        // 1.5 s covers three of the watcher's 500 ms polls, enough time for the blank value to
        // arrive if it were taken.
        Thread.sleep(1500);
        assertEquals("AK-2", AKUtils.aliyunAccessKey);
    }
}
