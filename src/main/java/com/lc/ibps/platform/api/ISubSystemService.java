package com.lc.ibps.platform.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyRoleTreePo;

/**
 * 平台的子系统服务
 */
@RequestMapping("/platform/sub/system")
public interface ISubSystemService {

	/**
	 * 所有子系统的角色树数据
	 */
	@RequestMapping(value = "/findPartyRoleTree", method = RequestMethod.GET)
	APIResult<List<PartyRoleTreePo>> findPartyRoleTree();
}
