/*
 * Builds a role tree over all subsystems. It loads every SubSystemPo from the repository and hands
 * the list to PartyRoleBaseBuilder.buildParentTreePo, which returns the tree nodes. The list of
 * nodes is returned inside an APIResult. Errors are recorded on the result with the
 * ERROR_SYSTEM_SUBSYSTEM state rather than thrown.
 */
package com.lc.ibps.platform.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;
import com.lc.ibps.org.party.builder.PartyRoleBaseBuilder;
import com.lc.ibps.org.party.persistence.entity.PartyRoleTreePo;
import com.lc.ibps.platform.api.ISubSystemService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Api(tags="子系统管理", value="子系统管理")
@Service
public class PlatformSubSystemProvider extends GenericProvider implements ISubSystemService {

    /**
     * Injected through the setter; findAll on it supplies the subsystems for the tree.
     */
    private SubSystemRepository subSystemRepository;

    @Autowired
    public void setSubSystemRepository(SubSystemRepository subSystemRepository) {
        this.subSystemRepository = subSystemRepository;
    }

    @ApiOperation(value = "构建所有子系统角色树数据", notes = "构建所有子系统角色树数据")
    public APIResult<List<PartyRoleTreePo>> findPartyRoleTree() {
        APIResult<List<PartyRoleTreePo>> result = new APIResult<>();
        if (logger.isDebugEnabled()) {
            logger.debug("com.lc.ibps.common.provider.SubSystemProvider.findPartyRoleTree()--->");
        }
        try {
            List<SubSystemPo> subSystemList = subSystemRepository.findAll();
            // Stays null when no subsystems exist, so the caller receives null data rather than an
            // empty list.
            List<PartyRoleTreePo> rs = null;
            // The builder runs only for a non-empty list; for example, zero subsystems skips it
            // and leaves rs null.
            if (BeanUtils.isNotEmpty(subSystemList)) {
                rs = PartyRoleBaseBuilder.buildParentTreePo(subSystemList);
            }
            // The tree, or null, is set on the result even when the list was empty.
            result.setData(rs);
        } catch (Exception e) {
            // Exceptions from either findAll or the builder end up here and are recorded on the
            // result with the subsystem error state.
            setExceptionResult(result, StateEnum.ERROR_SYSTEM_SUBSYSTEM.getCode(), StateEnum.ERROR_SYSTEM_SUBSYSTEM.getText(), e);
        }
        return result;
    }
}
