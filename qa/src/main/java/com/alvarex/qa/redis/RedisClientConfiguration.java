/*
 * Holds the Redis host, password and port, filled in through the setters, and returns fixed
 * figures for RedisClient's JedisPool: at most 8 connections, up to 8 idle and a minimum of 0
 * idle.
 */
package com.alvarex.qa.redis;

/**
 * Connection settings and pool sizes for RedisClient's JedisPool.
 */
public class RedisClientConfiguration {

    private String hostName;
    private String password;
    private int port;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getMaxTotal() {
        return 8;
    }

    public int getMaxIdle() {
        return 8;
    }

    public int getMinIdle() {
        return 0;
    }

    public long getMaxWaitMillis() {
        return 2000L;
    }

    public long getMinEvictableIdleTimeMillis() {
        return 60000L;
    }

    public int getTimeout() {
        return 2000;
    }

    /**
     * Always db 0 here; RedisClient's calls pass their own db number each time, as RedisClientTest
     * shows.
     */
    public int getDatabase() {
        return 0;
    }
}
