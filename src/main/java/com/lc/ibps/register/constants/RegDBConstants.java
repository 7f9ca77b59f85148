/*
 * Static constants shared by the registration code; the enabled flag is the only mutable one.
 */
package com.lc.ibps.register.constants;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 注册数据的常量：注册数据存于本库的表；是否启用注册数据由设置项 register.enabled 决定（默认不启用）
 */
@Component
public class RegDBConstants {

	/** 注册数据表 */
	public static final String TABLE = "IBPS_REG_DATA";

	/** 是否启用注册数据 */
	public static boolean REGISTER_ENABLED = false;

	/**
	 * Spring calls this setter during injection to copy register.enabled into the static flag, so
	 * REGISTER_ENABLED reads false until this bean has been created.
	 */
	@Value("${register.enabled:false}")
	public void setRegisterEnabled(boolean registerEnabled) {
		REGISTER_ENABLED = registerEnabled;
	}
}
