package com.lc.ibps.org.spi;

import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 用户服务扩展（SPI）：开启多租户时，租户管理员的用户记录不在本服务的用户表中，由租户模块实现本接口来读写
 */
public interface SpiUserService {

	/**
	 * 取用户；参数 admin 为调用者是否租户管理员
	 */
	PartyUserPo get(String userId, OperatorParamter paramter);

	/**
	 * 修改租户管理员的密码；参数 reset、primitivePassword、newPassword、repeatPassword 同修改密码的请求
	 */
	void updateTenantAdminPassword(String userId, OperatorParamter paramter);
}
