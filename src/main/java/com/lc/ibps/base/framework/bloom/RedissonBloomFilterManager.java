/*
 * Hands out Redis-backed Bloom filters through one Redisson client, created lazily from the
 * injected host and port. Spring injects the setters when it creates the bean, so they run before
 * the first createInit or get call. shutdown closes the client when the bean is destroyed.
 */
package com.lc.ibps.base.framework.bloom;

import javax.annotation.PreDestroy;

import org.redisson.Redisson;
import org.redisson.api.RBloomFilter;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 布隆过滤器管理：存于 Redis（设置 spring.redis.host、spring.redis.port），首次使用时才连接
 */
@Component
public class RedissonBloomFilterManager {

	private String host;
	private int port;
	/**
	 * volatile, so the double-checked creation in getClient publishes a fully built client to
	 * other threads.
	 */
	private volatile RedissonClient redissonClient;

	@Value("${spring.redis.host:localhost}")
	public void setHost(String host) {
		this.host = host;
	}

	@Value("${spring.redis.port:6379}")
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 创建并初始化布隆过滤器（预计元素数与误判率）；已初始化的保持原设置
	 */
	public void createInit(String name, long expectedInsertions, double falseProbability) {
		getClient().getBloomFilter(name).tryInit(expectedInsertions, falseProbability);
	}

	/**
	 * 取布隆过滤器
	 */
	public <T> RBloomFilter<T> get(String name) {
		return getClient().getBloomFilter(name);
	}

	private RedissonClient getClient() {
		// The check outside the lock avoids synchronising every call once the client exists; the
		// second check inside the lock stops two threads from both creating a client.
		if (redissonClient == null) {
			synchronized (this) {
				if (redissonClient == null) {
					Config config = new Config();
					config.useSingleServer().setAddress("redis://" + host + ":" + port);
					redissonClient = Redisson.create(config);
				}
			}
		}
		return redissonClient;
	}

	@PreDestroy
	public void shutdown() {
		// If no filter was ever used, no client exists and nothing is closed.
		if (redissonClient != null) {
			redissonClient.shutdown();
		}
	}
}
