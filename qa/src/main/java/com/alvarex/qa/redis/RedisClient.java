/*
 * Wraps a Jedis connection pool so that each Redis command is one method call against a chosen
 * logical database. init, run by the container after the host, password and port are injected,
 * builds the pool that every command borrows from, and destroy tears it down. Each command method
 * creates a one-shot anonymous Executor. Its constructor borrows a connection and selects the
 * database, execute issues the single command, and getResultIfException returns the connection in
 * a finally block. A failure inside the command is logged and replaced by that method's fallback
 * value, while a failure to borrow or select reaches the caller as an exception.
 */
package com.alvarex.qa.redis;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Holds one pool that is shared by every call on the instance; the pool and configuration fields
 * are assigned only in init, so no command method may run before init has completed.
 */
public class RedisClient {
    private static final Logger LOG = LoggerFactory.getLogger(RedisClient.class);

    /**
     * Spring fills these from properties before init runs; the port arrives as a string and is
     * parsed in init.
     */
    @Value("${redis.hostName}")
    private String redisHostName;
    @Value("${redis.password}")
    private String redisPassword;
    @Value("${redis.port}")
    private String redisPort;

    private static final int EXPIRE = 60000;

    /**
     * redis configuration
     */
    private RedisClientConfiguration redisClientConfiguration;

    /**
     * redis pool
     */
    private JedisPool pool;

    /**
     * initial the redis cache connection
     */
    @PostConstruct
    public void init() {
        // Only the host, password and port come from injected properties; pool sizes, wait time,
        // eviction age, socket timeout and database are whatever values RedisClientConfiguration
        // itself returns.
        redisClientConfiguration = new RedisClientConfiguration();
        redisClientConfiguration.setHostName(redisHostName);
        redisClientConfiguration.setPassword(redisPassword);
        // Integer.valueOf throws NumberFormatException for a missing or non-numeric port, which
        // aborts init before the pool is assigned; destroy's null check covers that case.
        redisClientConfiguration.setPort(Integer.valueOf(redisPort));

        JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
        jedisPoolConfig.setMaxTotal(redisClientConfiguration.getMaxTotal());
        jedisPoolConfig.setMaxIdle(redisClientConfiguration.getMaxIdle());
        jedisPoolConfig.setMinIdle(redisClientConfiguration.getMinIdle());
        jedisPoolConfig.setMaxWaitMillis(redisClientConfiguration.getMaxWaitMillis());
        jedisPoolConfig.setMinEvictableIdleTimeMillis(redisClientConfiguration.getMinEvictableIdleTimeMillis());
        //when you get connection from pool
        jedisPoolConfig.setTestOnBorrow(false);
        //return connection to pool
        jedisPoolConfig.setTestOnReturn(false);
        //scan the connection in pool whether is available
        jedisPoolConfig.setTestWhileIdle(true);
        //not block when pool is run out
        jedisPoolConfig.setBlockWhenExhausted(false);

        // The database given here is only the pool's default; every Executor still issues SELECT
        // for its own database, so commands do not depend on this value. With blocking disabled,
        // borrowing fails at once when all maxTotal connections are out, instead of waiting.
        pool = new JedisPool(jedisPoolConfig, redisClientConfiguration.getHostName(), redisClientConfiguration.getPort()
                ,redisClientConfiguration.getTimeout(),redisClientConfiguration.getPassword(),redisClientConfiguration.getDatabase());

        LOG.info("==================RedisClientComponent init done, hostName={}==================", redisClientConfiguration.getHostName());
    }

    /**
     * One command per instance: the constructor borrows and selects, a subclass supplies execute,
     * and getResultIfException runs it once and closes the connection. Calling getResult a second
     * time on the same instance would use an already closed connection.
     */
    abstract class Executor<T> {

        /**
         * Package-private so the anonymous subclasses in each command method can read the borrowed
         * connection directly.
         */
        Jedis jedis;
        JedisPool pool;

        /**
         * The connection is taken from the pool here, so building an Executor already holds a
         * pooled connection until getResultIfException closes it (or a failed select below does).
         */
        public Executor(JedisPool pool, Integer db) {
            this.pool = pool;
            jedis = this.pool.getResource();
            try {
                // A null db maps to DEFAULT_DB_NUMBER, so get(key, null) reads database 5, whereas
                // an explicit 0 reads database 0.
                jedis.select(db == null ? RedisConstant.DEFAULT_DB_NUMBER : db);
            } catch (RuntimeException e) {
                // Without this close a failed SELECT would keep the connection out of the pool for
                // good; because the pool does not block, enough such leaks would make every later
                // borrow fail. The exception is rethrown, so the caller gets no fallback value.
                jedis.close();
                throw e;
            }
        }

        abstract T execute();

        /**
         * defaultValue is used only when execute throws, and any Throwable counts, Errors
         * included. A null that Redis legitimately returns, such as GET on a missing key, is
         * passed through as null rather than replaced. For example, exists on a dropped connection
         * yields false, but exists on a missing key also yields false from Redis.
         */
        public T getResultIfException(T defaultValue) {
            T result = null;
            try {
                result = this.execute();
            } catch (Throwable e) {
                LOG.error("Redis execute exception", e);
                return defaultValue;
            } finally {
                // The finally block also runs after the early return in the catch, so the
                // connection goes back to the pool on both the success path and the failure path.
                if (jedis != null) {
                    jedis.close();
                }
            }
            return result;
        }

        /**
         * Uses null as the fallback, so a caller cannot tell a failed command from a command whose
         * real reply was null.
         */
        public T getResult() {
            return this.getResultIfException(null);
        }
    }

    /**
     * Passes 0 explicitly, so this overload reads database 0 rather than DEFAULT_DB_NUMBER, which
     * a null db would select.
     */
    public String get(final String key) {
        return new Executor<String>(pool, 0) {
            @Override
            String execute() {
                return jedis.get(key);
            }
        }.getResult();
    }

    public String get(final String key, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.get(key);
            }
        }.getResult();
    }

    /**
     * Redis replies "OK" on success; the "0" fallback marks a failure, so callers should compare
     * the reply against "OK".
     */
    public String set(final String key, final String value, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.set(key, value);
            }
        }.getResultIfException("0");
    }

    /**
     * The expire value is in seconds; Redis replies 1 when a timeout was set and 0 when the key is
     * absent, and the 0L fallback makes failure look the same as a missing key.
     */
    public Long expire(final String key, final int expire, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.expire(key, expire);
            }
        }.getResultIfException(0L);
    }

    /**
     * The db comes first in this method and in the other varargs methods because a Java varargs
     * parameter must be last. The reply is the number of keys actually removed, so del(db, "a",
     * "b") with only "a" present returns 1.
     */
    public Long del(Integer db, final String... keys) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.del(keys);
            }
        }.getResultIfException(0L);
    }

    public Long append(final String key, final String str, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.append(key, str);
            }
        }.getResultIfException(0L);
    }

    public Boolean exists(final String key, Integer db) {
        return new Executor<Boolean>(pool, db) {
            @Override
            Boolean execute() {
                return jedis.exists(key);
            }
        }.getResultIfException(false);
    }

    /**
     * Returns 1 when the key was created and 0 when it already existed; a failed call also yields
     * 0, so callers see it as a lost race.
     */
    public Long setnx(final String key, final String value, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.setnx(key, value);
            }
        }.getResultIfException(0L);
    }

    /**
     * Unlike set, this uses getResult, so a failure returns null rather than "0".
     */
    public String setex(final String key, final String value, final int seconds, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.setex(key, seconds, value);
            }
        }.getResult();
    }

    /**
     * Jedis returns "OK" when NX allows the write and null when the key already exists, and this
     * maps those replies to 1 and 0. For example, two calls with the same key within the TTL
     * return 1 and then 0, and after the TTL passes a call returns 1 again.
     */
    public Long setnxex(final String key, final String value, final int seconds, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                // SET with NX and EX sets the value and its TTL in one command, so the key never
                // lives without its TTL.
                return "OK".equals(jedis.set(key, value, "NX", "EX", seconds)) ? 1L : 0L;
            }
        }.getResultIfException(0L);
    }

    /**
     * SETRANGE overwrites from byte offset and pads with zero bytes when the offset lies past the
     * current end; the reply is the new length.
     */
    public Long setrange(final String key, final String str, final int offset, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.setrange(key, offset, str);
            }
        }.getResultIfException(0L);
    }

    /**
     * The returned list has one entry per key in the same order, with null where a key is missing.
     */
    public List<String> mget(Integer db, final String... keys) {
        return new Executor<List<String>>(pool, db) {
            @Override
            List<String> execute() {
                return jedis.mget(keys);
            }
        }.getResult();
    }

    /**
     * keysvalues alternates key, value, key, value; an odd count makes Redis reply with an error,
     * which getResult turns into null.
     */
    public String mset(Integer db, final String... keysvalues) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.mset(keysvalues);
            }
        }.getResult();
    }

    /**
     * All-or-nothing: 1 when every key was written, 0 when any one already existed and nothing was
     * written; failure also gives 0.
     */
    public Long msetnx(Integer db, final String... keysvalues) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.msetnx(keysvalues);
            }
        }.getResultIfException(0L);
    }

    public String getset(final String key, final String value, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.getSet(key, value);
            }
        }.getResult();
    }

    public String getrange(final String key, final int startOffset, final int endOffset, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.getrange(key, startOffset, endOffset);
            }
        }.getResult();
    }

    /**
     * Redis errors when the stored value is not an integer, and getResult then yields null instead
     * of a number; a missing key counts as 0, so the first incr returns 1.
     */
    public Long incr(final String key, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.incr(key);
            }
        }.getResult();
    }

    public Long incrBy(final String key, final Long integer, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.incrBy(key, integer);
            }
        }.getResult();
    }

    public Long decr(final String key, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.decr(key);
            }
        }.getResult();
    }

    public Long decrBy(final String key, final Long integer, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.decrBy(key, integer);
            }
        }.getResult();
    }

    /**
     * Issues STRLEN; a missing key gives 0.
     */
    public Long serlen(final String key, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.strlen(key);
            }
        }.getResult();
    }

    /**
     * hash
     */
    public Long hset(final String key, final String field, final String value, Integer db) {
        // Replies 1 when the field is new and 0 when an existing field was overwritten.
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.hset(key, field, value);
            }
        }.getResult();
    }

    /**
     * Writes only when the field is absent; 1 means written and 0 means the field already existed.
     */
    public Long hsetnx(final String key, final String field, final String value, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.hsetnx(key, field, value);
            }
        }.getResult();
    }

    public String hmset(final String key, final Map<String, String> hash, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.hmset(key, hash);
            }
        }.getResult();
    }

    public String hget(final String key, final String field, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.hget(key, field);
            }
        }.getResult();
    }

    /**
     * The list lines up with fields, with null for each absent field.
     */
    public List<String> hmget(Integer db, final String key, final String... fields) {
        return new Executor<List<String>>(pool, db) {
            @Override
            List<String> execute() {
                return jedis.hmget(key, fields);
            }
        }.getResult();
    }

    /**
     * Adds value to the field as an integer and returns the new total; a missing field starts at
     * 0, so hincrby(k, f, 5L, db) on a new hash returns 5.
     */
    public Long hincrby(final String key, final String field, final Long value, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.hincrBy(key, field, value);
            }
        }.getResult();
    }

    public Boolean hexists(final String key, final String field, Integer db) {
        return new Executor<Boolean>(pool, db) {
            @Override
            Boolean execute() {
                return jedis.hexists(key, field);
            }
        }.getResult();
    }

    public Long hlen(final String key, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.hlen(key);
            }
        }.getResult();
    }

    public Long hdel(Integer db, final String key, final String... fields) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.hdel(key, fields);
            }
        }.getResult();
    }

    public Set<String> hkeys(final String key, Integer db) {
        return new Executor<Set<String>>(pool, db) {
            @Override
            Set<String> execute() {
                return jedis.hkeys(key);
            }
        }.getResult();
    }

    public List<String> hvals(final String key, Integer db) {
        return new Executor<List<String>>(pool, db) {
            @Override
            List<String> execute() {
                return jedis.hvals(key);
            }
        }.getResult();
    }

    /**
     * A missing key gives an empty map rather than null, so a null result here means the command
     * failed.
     */
    public Map<String, String> hgetall(final String key, Integer db) {
        return new Executor<Map<String, String>>(pool, db) {
            @Override
            Map<String, String> execute() {
                return jedis.hgetAll(key);
            }
        }.getResult();
    }

    /*
     * 操作List
     */
    public Long lpush(Integer db, final String key, final String... strs) {
        // Each string is pushed at the head in turn, so lpush(db, k, "a", "b") leaves "b" before
        // "a"; the reply is the new list length.
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.lpush(key, strs);
            }
        }.getResult();
    }

    public Long rpush(Integer db, final String key, final String... strs) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.rpush(key, strs);
            }
        }.getResult();
    }

    /**
     * where chooses BEFORE or AFTER the first element equal to pivot; Redis returns the new
     * length, or -1 when pivot is not found.
     */
    public Long linsert(final String key, final BinaryClient.LIST_POSITION where, final String pivot, final String value, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.linsert(key, where, pivot, value);
            }
        }.getResult();
    }

    public String lset(final String key, final Long index, final String value, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.lset(key, index, value);
            }
        }.getResult();
    }

    /**
     * count > 0 removes matches from the head, count < 0 from the tail, and 0 removes all; the
     * reply is how many were removed.
     */
    public Long lrem(final String key, final long count, final String value, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.lrem(key, count, value);
            }
        }.getResult();
    }

    /**
     * start and end are inclusive and may be negative counting from the tail; elements outside
     * them are dropped.
     */
    public String ltrim(final String key, final long start, final long end, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.ltrim(key, start, end);
            }
        }.getResult();
    }

    /**
     * lpop and rpop lock on this RedisClient, so within one instance at most one of them runs at a
     * time; other command methods and other instances are not affected.
     */
    public synchronized String lpop(final String key, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.lpop(key);
            }
        }.getResult();
    }

    public synchronized String rpop(final String key, Integer db) {

        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.rpop(key);
            }
        }.getResult();
    }

    /**
     * Moves the tail of srckey to the head of dstkey in one command, returning the moved element
     * or null when srckey is empty.
     */
    public String rpoplpush(final String srckey, final String dstkey, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.rpoplpush(srckey, dstkey);
            }
        }.getResult();

    }

    public String lindex(final String key, final long index, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.lindex(key, index);
            }
        }.getResult();
    }

    public Long llen(final String key, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.llen(key);
            }
        }.getResult();
    }

    /**
     * Both bounds are inclusive and -1 means the last element, so lrange(k, 0, -1, db) returns the
     * whole list.
     */
    public List<String> lrange(final String key, final long start, final long end, Integer db) {
        return new Executor<List<String>>(pool, db) {
            @Override
            List<String> execute() {
                return jedis.lrange(key, start, end);
            }
        }.getResult();
    }

    /**
     * set
     */
    public Long sadd(Integer db, final String key, final String... members) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.sadd(key, members);
            }
        }.getResult();
    }

    public Long srem(Integer db, final String key, final String... members) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.srem(key, members);
            }
        }.getResult();
    }

    /**
     * Removes and returns one random member, or null when the set is empty or missing.
     */
    public String spop(final String key, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.spop(key);
            }
        }.getResult();
    }

    public Set<String> sdiff(Integer db, final String... keys) {

        return new Executor<Set<String>>(pool, db) {
            @Override
            Set<String> execute() {
                return jedis.sdiff(keys);
            }
        }.getResult();
    }

    /**
     * Stores the members of the first key that are absent from every other key into dstkey,
     * replacing it, and returns the resulting size.
     */
    public Long sdiffstore(Integer db, final String dstkey, final String... keys) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.sdiffstore(dstkey, keys);
            }
        }.getResult();
    }

    public Set<String> sinter(Integer db, final String... keys) {
        return new Executor<Set<String>>(pool, db) {
            @Override
            Set<String> execute() {
                return jedis.sinter(keys);
            }
        }.getResult();
    }

    public Long sinterstore(Integer db, final String dstkey, final String... keys) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.sinterstore(dstkey, keys);
            }
        }.getResult();
    }

    public Set<String> sunion(Integer db, final String... keys) {
        return new Executor<Set<String>>(pool, db) {
            @Override
            Set<String> execute() {
                return jedis.sunion(keys);
            }
        }.getResult();
    }

    public Long sunionstore(Integer db, final String dstkey, final String... keys) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.sunionstore(dstkey, keys);
            }
        }.getResult();
    }

    /**
     * Returns 1 when member was moved and 0 when it was not in srckey.
     */
    public Long smove(final String srckey, final String dstkey, final String member, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.smove(srckey, dstkey, member);
            }
        }.getResult();
    }

    public Long scard(final String key, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.scard(key);
            }
        }.getResult();
    }

    /**
     * The false fallback makes a failed lookup indistinguishable from a non-member.
     */
    public Boolean sismember(final String key, final String member, Integer db) {
        return new Executor<Boolean>(pool, db) {
            @Override
            Boolean execute() {
                return jedis.sismember(key, member);
            }
        }.getResultIfException(false);
    }

    public String srandmember(final String key, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                return jedis.srandmember(key);
            }
        }.getResult();
    }

    public Set<String> smembers(final String key, Integer db) {
        return new Executor<Set<String>>(pool, db) {
            @Override
            Set<String> execute() {
                return jedis.smembers(key);
            }
        }.getResult();
    }

    /**
     * 操作zset
     */

    public Long zadd(final String key, final double score, final String member, Integer db) {
        // Returns 1 for a new member and 0 when an existing member only had its score updated.
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.zadd(key, score, member);
            }
        }.getResult();
    }

    public Long zrem(Integer db, final String key, final String... members) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.zrem(key, members);
            }
        }.getResult();
    }

    public Double zincrby(final String key, final double score, final String member, Integer db) {
        return new Executor<Double>(pool, db) {
            @Override
            Double execute() {
                return jedis.zincrby(key, score, member);
            }
        }.getResult();
    }

    /**
     * Rank is 0-based in ascending score order; the reply is null when member is absent.
     */
    public Long zrank(final String key, final String member, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.zrank(key, member);
            }
        }.getResult();
    }

    public Long zrevrank(final String key, final String member, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.zrevrank(key, member);
            }
        }.getResult();
    }

    /**
     * Orders by score from highest to lowest, with inclusive rank bounds.
     */
    public Set<String> zrevrange(final String key, final long start, final long end, Integer db) {
        return new Executor<Set<String>>(pool, db) {
            @Override
            Set<String> execute() {
                return jedis.zrevrange(key, start, end);
            }
        }.getResult();
    }

    /**
     * Both this overload and the next issue ZREVRANGEBYSCORE with max before min, returning
     * members ordered from highest to lowest score. The string bounds take Redis syntax such as
     * "(5" or "+inf".
     */
    public Set<String> zrangebyscore(final String key, final String max, final String min, Integer db) {
        return new Executor<Set<String>>(pool, db) {
            @Override
            Set<String> execute() {
                return jedis.zrevrangeByScore(key, max, min);
            }
        }.getResult();
    }

    public Set<String> zrangeByScore(final String key, final double max, final double min, Integer db) {
        return new Executor<Set<String>>(pool, db) {
            @Override
            Set<String> execute() {
                return jedis.zrevrangeByScore(key, max, min);
            }
        }.getResult();
    }

    /**
     * Here min precedes max; the bounds are inclusive unless prefixed with "(".
     */
    public Long zcount(final String key, final String min, final String max, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.zcount(key, min, max);
            }
        }.getResult();
    }

    public Long zcard(final String key, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.zcard(key);
            }
        }.getResult();
    }

    public Double zscore(final String key, final String member, Integer db) {
        return new Executor<Double>(pool, db) {
            @Override
            Double execute() {
                return jedis.zscore(key, member);
            }
        }.getResult();
    }

    /**
     * Removes members by inclusive ascending rank; negative ranks count from the top, so (0, -1)
     * empties the set.
     */
    public Long zremrangeByRank(final String key, final long start, final long end, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.zremrangeByRank(key, start, end);
            }
        }.getResult();
    }

    public Long zremrangeByScore(final String key, final double start, final double end, Integer db) {
        return new Executor<Long>(pool, db) {
            @Override
            Long execute() {
                return jedis.zremrangeByScore(key, start, end);
            }
        }.getResult();
    }

    /**
     * Common Operation
     */
    public Set<String> keys(final String pattern, Integer db) {
        // KEYS walks every key in the selected database before replying; pattern uses glob syntax
        // such as "user:*".
        return new Executor<Set<String>>(pool, db) {
            @Override
            Set<String> execute() {
                return jedis.keys(pattern);
            }
        }.getResult();
    }

    public String type(final String key, Integer db) {
        return new Executor<String>(pool, db) {
            @Override
            String execute() {
                // Redis answers "none" for a missing key, so null signals only a failed call.
                return jedis.type(key);
            }
        }.getResult();
    }

    /**
     * destroy the connection to redis db
     */
    @PreDestroy
    public void destroy() {
        // The pool is null when init never ran or stopped before assigning it, for example on a
        // bad port.
        if (!Objects.isNull(pool)) {
            pool.destroy();
        }
    }
}
