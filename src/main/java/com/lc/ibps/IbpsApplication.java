/*
 * Starts the platform service as a Spring Boot application and passes the command-line arguments
 * through to SpringApplication.run.
 */
package com.lc.ibps;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 平台服务启动类
 */
@SpringBootApplication
public class IbpsApplication {

	public static void main(String[] args) {
		SpringApplication.run(IbpsApplication.class, args);
	}
}
