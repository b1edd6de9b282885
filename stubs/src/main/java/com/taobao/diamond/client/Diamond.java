package com.taobao.diamond.client;

import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * Stand-in for the config-centre client (the real client is not served by any registry here, and
 * its server can't be had). Each config is the file &lt;dir&gt;/&lt;group&gt;/&lt;dataId&gt;, the
 * dir given by the system property diamond.dir (default: ./diamond).
 */
public class Diamond {

    private static final long POLL_MILLIS = 500L;

    /**
     * The file's content, or null when there is none. The timeout is not needed for a local file.
     */
    public static String getConfig(String dataId, String group, long timeoutMs) throws IOException {
        Path file = Paths.get(System.getProperty("diamond.dir", "diamond"), group, dataId);
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
    }

    /**
     * Watches the config's file from a daemon thread and hands every new content to the listener.
     */
    public static void addListener(String dataId, String group, ManagerListenerAdapter listener) {
        String[] last = {read(dataId, group)};
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
                String current = read(dataId, group);
                if (!Objects.equals(current, last[0])) {
                    last[0] = current;
                    listener.receiveConfigInfo(current);
                }
            }
        }, "diamond-" + group + "-" + dataId);
        watcher.setDaemon(true);
        watcher.start();
    }

    private static String read(String dataId, String group) {
        try {
            return getConfig(dataId, group, 0L);
        } catch (IOException e) {
            return null;
        }
    }
}
