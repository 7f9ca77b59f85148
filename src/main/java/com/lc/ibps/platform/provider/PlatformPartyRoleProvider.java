/*
 * Looks up the role-to-subsystem record for a role id through RoleSystemRepository and wraps the
 * record in an APIResult. Repository errors are not thrown to the caller. They are recorded on the
 * result with the ERROR_ROLE state.
 */
package com.lc.ibps.platform.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.auth.persistence.entity.RoleSystemPo;
import com.lc.ibps.org.auth.repository.RoleSystemRepository;
import com.lc.ibps.platform.api.IPartyRoleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags="角色管理", value="角色数据")
@Service
public class PlatformPartyRoleProvider extends GenericProvider implements IPartyRoleService {

    /**
     * Injected through the setter; it is the only data source for getRoleSystem.
     */
    private RoleSystemRepository roleSystemRepository;

    @Autowired
    public void setRoleSystemRepository(RoleSystemRepository roleSystemRepository) {
		this.roleSystemRepository = roleSystemRepository;
	}

	@ApiOperation(value = "根据角色ID查询角色-子系统数据", notes = "根据角色ID查询角色-子系统数据")
	public APIResult<RoleSystemPo> getRoleSystem(@ApiParam(name = "roleId", value = "角色id", required = true) @RequestParam(name = "roleId", required = true) String roleId) {
		APIResult<RoleSystemPo> result = new APIResult<>();
		try {
			// The repository's answer is passed on as is, so a role with no record gives whatever
			// the repository returns for a missing row.
			RoleSystemPo po = roleSystemRepository.getByRoleId(roleId);
			result.setData(po);
		} catch (Exception e) {
			// On failure the data is never set, and the state code and text come from ERROR_ROLE.
			setExceptionResult(result, StateEnum.ERROR_ROLE.getCode(), StateEnum.ERROR_ROLE.getText(), e);
		}
		return result;
	}

}
