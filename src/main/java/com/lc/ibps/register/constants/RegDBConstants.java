package com.lc.ibps.register.constants;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 注册库设置：REGISTER_ENABLED 取自设置 ibps.register.enabled（默认 false）
 */
@Component
public class RegDBConstants {

	/** 是否启用注册数据 */
	public static boolean REGISTER_ENABLED = false;

	@Value("${ibps.register.enabled:false}")
	public void setRegisterEnabled(boolean enabled) {
		REGISTER_ENABLED = enabled;
	}
}
