/*
 * Builds one RedisTemplate when Spring injects the connection factory and publishes it in a static
 * field for code without injection. Keys are stored as plain strings and values as JSON through
 * Jackson.
 */
package com.lc.ibps.cloud.redis.utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

/**
 * Redis 访问：键为文本，值为 JSON（设置 spring.redis.host、spring.redis.port），首次读写时才连接
 */
@Component
public class RedisUtil {

	/**
	 * Null until this bean is wired, so static callers before that get a NullPointerException.
	 */
	public static RedisTemplate<String, Object> redisTemplate;

	@Autowired
	public void setConnectionFactory(RedisConnectionFactory connectionFactory) {
		RedisTemplate<String, Object> template = new RedisTemplate<String, Object>();
		template.setConnectionFactory(connectionFactory);
		template.setKeySerializer(new StringRedisSerializer());
		template.setValueSerializer(new Jackson2JsonRedisSerializer<Object>(Object.class));
		// Needed because the template is created by hand rather than as a Spring bean.
		template.afterPropertiesSet();
		redisTemplate = template;
	}
}
