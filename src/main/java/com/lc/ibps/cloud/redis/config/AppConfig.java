package com.lc.ibps.cloud.redis.config;

import org.springframework.context.annotation.Configuration;

/**
 * 每个应用的配置信息
 */
@Configuration
public class AppConfig {
}
