package com.taobao.diamond.manager;

/**
 * Stand-in for the config-centre client's listener (the real client is not served by any registry
 * here): receiveConfigInfo gets a config's new content whenever its file changes.
 */
public abstract class ManagerListenerAdapter {

    public abstract void receiveConfigInfo(String configInfo);
}
