/*
 * Runs RedisClient, taken from the Spring context built from redis.xml, against a live Redis. The
 * context opens once for the class and closes after it, and before each test every test: key on
 * dbs 3 and 5 is deleted. The tests cover db choice, hashes, lists, sets, sorted sets, refused
 * commands and pool recovery.
 */
package com.alvarex.qa.redis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import redis.clients.jedis.exceptions.JedisDataException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Needs the Redis of qa.properties (README.md); uses keys that start with test: on dbs 3 and 5.
 */
public class RedisClientTest {

    private static ClassPathXmlApplicationContext context;
    private static RedisClient redis;

    @BeforeClass
    public static void openContext() {
        context = new ClassPathXmlApplicationContext("redis.xml");
        redis = context.getBean(RedisClient.class);
    }

    @AfterClass
    public static void closeContext() {
        context.close();
    }

    @Before
    public void clean() {
        for (Integer db : Arrays.asList(3, 5)) {
            // keys returns the matching names, which are turned into an array for del's varargs.
            redis.del(db, redis.keys("test:*", db).toArray(new String[0]));
        }
    }

    @Test
    public void aValueIsReadBackOnItsOwnDbAndANullDbIsDb5() {
        assertEquals("OK", redis.set("test:key", "v3", 3));
        assertEquals("v3", redis.get("test:key", 3));
        assertNull(redis.get("test:key", 5));

        // A null db means db 5, as the read from 5 below shows.
        redis.set("test:key", "v5", null);
        assertEquals("v5", redis.get("test:key", 5));
        assertEquals("string", redis.type("test:key", null));
    }

    @Test
    public void hashListSetAndSortedSet() {
        redis.hset("test:hash", "a", "1", 3);
        redis.hset("test:hash", "b", "2", 3);
        assertEquals("2", redis.hget("test:hash", "b", 3));
        assertEquals(2, redis.hgetall("test:hash", 3).size());

        redis.rpush(3, "test:list", "x", "y", "z");
        assertEquals("x", redis.lpop("test:list", 3));
        assertEquals(Arrays.asList("y", "z"), redis.lrange("test:list", 0, -1, 3));

        redis.sadd(3, "test:set", "m", "n");
        assertTrue(redis.sismember("test:set", "m", 3));
        assertEquals(Long.valueOf(2), redis.scard("test:set", 3));

        redis.zadd("test:zset", 1, "low", 3);
        redis.zadd("test:zset", 5, "high", 3);
        redis.zadd("test:zset", 9, "top", 3);
        // zrangeByScore takes max before min. Scores 6 down to 0 give high (5) and then low (1);
        // top, at 9, falls outside.
        assertEquals(Arrays.asList("high", "low"), new ArrayList<>(redis.zrangeByScore("test:zset", 6, 0, 3)));
        // The string bounds are max first: from +inf down to an exclusive 5, which drops high and
        // leaves only top.
        assertEquals(Collections.singleton("top"), redis.zrangebyscore("test:zset", "+inf", "(5", 3));
    }

    @Test
    public void aRefusedCommandGivesTheFallback() {
        redis.set("test:text", "words", 3);
        // Redis refuses INCR and SISMEMBER on a string key. RedisClient then gives null and false
        // instead of throwing.
        assertNull(redis.incr("test:text", 3));
        assertFalse(redis.sismember("test:text", "words", 3));
    }

    @Test
    public void aDbThatCannotBeSelectedGivesItsConnectionBack() {
        // More failures than the pool holds connections.
        for (int i = 0; i < 9; i++) {
            // Nine failed SELECTs of db 99 are more than the pool's 8 connections, so the set that
            // follows succeeds only if each failed call gave its connection back.
            assertThrows(JedisDataException.class, () -> redis.get("test:key", 99));
        }
        assertEquals("OK", redis.set("test:key", "v", 3));
    }
}
