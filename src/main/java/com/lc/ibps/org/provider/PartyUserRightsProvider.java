/*
 * Exposes user-rights records as service operations: a paged query, a fetch by id, save, delete,
 * and a per-user lookup that turns each right into concrete ids. Reads go straight to
 * PartyUserRightsRepository, while save and delete go through the injected PartyUserRights domain
 * object. getRightsByUserId gathers the user's own rights and the rights of every role the user
 * holds. It then runs calc on each right to fill its ids list, and calc draws on the org, entity
 * and user repositories. Each endpoint catches any exception and reports it through
 * setExceptionResult instead of throwing, so callers must check the result state.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.form.sql.util.BeanUtils;
import com.lc.ibps.api.org.constant.PartyRightsType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyUserRightsService;
import com.lc.ibps.org.domain.PartyUserRights;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyRoleRepository;
import com.lc.ibps.org.persistence.entity.PartyRoleRightsPo;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;
import com.lc.ibps.org.repository.PartyRoleRightsRepository;
import com.lc.ibps.org.repository.PartyUserRightsRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "用户权限管理", value = "用户权限数据")
@Service
public class PartyUserRightsProvider extends GenericProvider implements IPartyUserRightsService{
    
    /**
     * Used for the read paths (query, get, findByUserId); all repository fields are filled by the
     * setter injection below rather than by a constructor.
     */
    private PartyUserRightsRepository partyUserRightsRepository;
    
    private PartyRoleRightsRepository partyRoleRightsRepository;
    
    private PartyRoleRepository partyRoleRepository;

    private PartyOrgRepository partyOrgRepository;

    private PartyEntityRepository partyEntityRepository;

    private DefaultPartyUserRepository defaultPartyUserRepository;
    
    @Autowired
    public void setPartyUserRightsRepository(PartyUserRightsRepository partyUserRightsRepository) {
        this.partyUserRightsRepository = partyUserRightsRepository;
    }
    @Autowired
    public void setPartyRoleRightsRepository(PartyRoleRightsRepository partyRoleRightsRepository) {
        this.partyRoleRightsRepository = partyRoleRightsRepository;
    }
    @Autowired
    public void setPartyRoleRepository(PartyRoleRepository partyRoleRepository) {
        this.partyRoleRepository = partyRoleRepository;
    }
    @Autowired
    public void setPartyOrgRepository(PartyOrgRepository partyOrgRepository) {
        this.partyOrgRepository = partyOrgRepository;
    }
    @Autowired
    public void setPartyEntityRepository(PartyEntityRepository partyEntityRepository) {
        this.partyEntityRepository = partyEntityRepository;
    }
    @Autowired
    public void setDefaultPartyUserRepository(DefaultPartyUserRepository defaultPartyUserRepository) {
        this.defaultPartyUserRepository = defaultPartyUserRepository;
    }
    
    /**
     * Write-side object that save and remove delegate to, so their persistence rules live there
     * and not in this provider.
     */
    private PartyUserRights domain;
    
    @Autowired
    public void setDomain(PartyUserRights domain) {
        this.domain = domain;
    }
    
    @ApiOperation(value = "用户权限列表(分页条件查询)数据", notes = "用户权限列表(分页条件查询)数据")
    @Override
    public APIResult<APIPageList<PartyUserRightsPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true)APIRequest request) {
        APIResult<APIPageList<PartyUserRightsPo>> result = new APIResult<APIPageList<PartyUserRightsPo>>();
        try {
            // The filter comes from the request body and the raw list is wrapped by getAPIPageList
            // into page form, so paging is driven by the request's own parameters.
            QueryFilter queryFilter = getQueryFilter(request);
            List<PartyUserRightsPo> data = partyUserRightsRepository.query(queryFilter);
            APIPageList<PartyUserRightsPo> apiPageData = getAPIPageList(data);
            result.setData(apiPageData);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
        }
        return result;
    }

	@ApiOperation(value = "根据id查询用户权限", notes = "根据id查询用户权限")
    @Override
    public APIResult<PartyUserRightsPo> get(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true)String id) {
        APIResult<PartyUserRightsPo> result = new APIResult<PartyUserRightsPo>();
        try {
            // A missing id gives whatever the repository returns (the data is set as-is), not an
            // error state.
            PartyUserRightsPo partyUserRightsPo = partyUserRightsRepository.get(id);
            result.setData(partyUserRightsPo);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "保存", notes = "保存用户权限信息", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
    @Override
    public APIResult<Void> save(@ApiParam(name = "partyUserRightsPo", value = "用户权限对象", required = true) @RequestBody(required = true)PartyUserRightsPo partyUserRightsPo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
        	// The payload is logged before the domain call, so a failing save still leaves a trace
        	// of what was submitted.
        	logger.info(" com.lc.ibps.org.provider.PartyUserRightsProvider.save()--->partyUserRightsPo: {}", partyUserRightsPo.toString());
            domain.save(partyUserRightsPo);
            result.setMessage("保存用户权限成功");
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
        }
        return result;
    }

	@ApiOperation(value = "删除", notes = "删除用户权限", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Override
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "用户权限ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {	
			// All ids go to the domain in one call; partial failures surface as a single error
			// result.
			domain.deleteByIds(ids);	
			result.setMessage("删除用户权限成功");
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据用户id查询权限", notes = "根据用户id查询权限")
	@Override
	public APIResult<Map<String, Object>> getRightsByUserId(@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId) {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		// Result map has two keys, "userRightses" and "roleRightses"; it is attached to the result
		// only if the whole lookup succeeds.
		Map<String, Object> data = new HashMap<String, Object>();
		try {	
			//个人权限
			List<PartyUserRightsPo> userRightses = partyUserRightsRepository.findByUserId(userId);
			// The list is stored before its ids are computed; because setIds mutates the same
			// objects, the map still ends up holding the filled-in ids.
			data.put("userRightses", userRightses);
			
			if (BeanUtils.isNotEmpty(userRightses)) {
				for (PartyUserRightsPo partyUserRightsPo : userRightses) {
					String objectNature = partyUserRightsPo.getObjectNature();
					String dimension = partyUserRightsPo.getDimension();
					String dimensionValue = partyUserRightsPo.getDimensionValue();
					List<String> ids = calc(objectNature, dimension, dimensionValue, userId);
					partyUserRightsPo.setIds(ids);
				}
			}
			//角色权限
			List<PartyRolePo> roles = partyRoleRepository.findRoleByUID(userId);
			List<PartyRoleRightsPo> roleRightses = new ArrayList<PartyRoleRightsPo>();
			if (BeanUtils.isNotEmpty(roles)) {
				for (PartyRolePo role : roles) {
					List<PartyRoleRightsPo> rights = partyRoleRightsRepository.findByRoleId(role.getId());
					if (BeanUtils.isNotEmpty(rights)) {
						roleRightses.addAll(rights);
					}
				}
			}	
			data.put("roleRightses", roleRightses);
			
			for (PartyRoleRightsPo partyRoleRightsPo : roleRightses) {
				String objectNature = partyRoleRightsPo.getObjectNature();
				String dimension = partyRoleRightsPo.getDimension();
				String dimensionValue = partyRoleRightsPo.getDimensionValue();
				// Role rights are resolved against the requesting user, so "current org"
				// dimensions mean the user's org, not the role's.
				List<String> ids = calc(objectNature, dimension, dimensionValue, userId);
				partyRoleRightsPo.setIds(ids);
			}
			
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR.getCode(), StateEnum.ERROR.getText(), e);
		}
		return result;
	}
	/**
	 * 计算范围
	 */
	public List<String> calc(String objectNature, String dimension, String dimensionValue, String userId) {
		// Returns an empty list for ALL and NONE alike, and also for an objectNature other than
		// "org" or "user" or a dimension not handled in that branch, so an empty result alone does
		// not tell these cases apart.
		List<String> ids = new ArrayList<String>();
		if ("org".equals(objectNature)) {//组织
			if (PartyRightsType.ALL.getValue().equals(dimension)) {
				return ids;
			}
			else if (PartyRightsType.NONE.getValue().equals(dimension)) {//无权
				return ids;
			} 
			else if (PartyRightsType.CURRENT_ORG.getValue().equals(dimension)) {//本机构
				// Every org the user belongs to is included, unlike the with-sub branch below,
				// which uses only the first one.
				List<PartyOrgPo> list = partyOrgRepository.findByUserId(userId);
				for (PartyOrgPo partyOrgPo : list) {
					ids.add(partyOrgPo.getId());
				}
			}
			else if (PartyRightsType.CURRENT_ORG_WITH_SUB.getValue().equals(dimension)) {//本机构及子机构
				List<PartyOrgPo> list = partyOrgRepository.findByUserId(userId);
				if (BeanUtils.isNotEmpty(list)) {
					// Only the first org returned for the user is expanded; its entity path
					// selects ORG-type entities via findByPathPartyType, and the org's own id is
					// appended after them.
					PartyOrgPo org = list.get(0);
					PartyEntityPo currentEntity = partyEntityRepository.get(org.getId());
					List<PartyEntityPo> orgs = partyEntityRepository.findByPathPartyType(currentEntity.getPath(),PartyType.ORG.getValue());
					for (PartyEntityPo entity : orgs) {
						ids.add(entity.getId());
					}
					ids.add(org.getId());
				}
				
			}
			else if (PartyRightsType.ORG.getValue().equals(dimension)) {//机构
				// Ids are taken verbatim from the comma list with no trimming or lookup, e.g.
				// "A,B" gives [A, B] but "A, B" gives [A, " B"].
				String[] values = dimensionValue.split(",");		
				ids.addAll(Arrays.asList(values));
			}
			else if (PartyRightsType.ORG_WITH_SUB.getValue().equals(dimension)) {//机构及子机构
				String[] values = dimensionValue.split(",");
				// A set is used because selected orgs may overlap: for "A,B" where B lies under A,
				// B's id is found twice but kept once. HashSet order means the returned ids are
				// unordered.
				Set<String> set = new HashSet<String>();
				for (String id : values) {
					// Each listed id must resolve to an entity, since its path is read straight
					// away.
					PartyEntityPo currentEntity = partyEntityRepository.get(id);
					List<PartyEntityPo> orgs = partyEntityRepository.findByPathPartyType(currentEntity.getPath(),PartyType.ORG.getValue());
					for (PartyEntityPo entity : orgs) {
						set.add(entity.getId());
					}
					set.add(id);
				}
				ids.addAll(set);
			}
		}
		else if ("user".equals(objectNature)) { //用户
			if (PartyRightsType.ALL.getValue().equals(dimension)) {
				return ids;
			}
			else if (PartyRightsType.NONE.getValue().equals(dimension)) {//无权
				return ids;
			} 
			else if (PartyRightsType.CURRENT_ORG.getValue().equals(dimension)) {//本机构
				List<PartyOrgPo> list = partyOrgRepository.findByUserId(userId);
				if (BeanUtils.isNotEmpty(list)) {
					// Users of the user's first org only; the false flag here versus true in the
					// with-sub branch is the only difference between the two dimensions. With no
					// org, ids stays empty.
					ids = defaultPartyUserRepository.findUserByOrg(list.get(0).getId(), false);
				}
				//去重
				ids = new ArrayList<String>(new HashSet<String>(ids));
			}
			else if (PartyRightsType.CURRENT_ORG_WITH_SUB.getValue().equals(dimension)) {//本机构及子机构
				List<PartyOrgPo> list = partyOrgRepository.findByUserId(userId);
				if (BeanUtils.isNotEmpty(list)) {
					ids = defaultPartyUserRepository.findUserByOrg(list.get(0).getId(), true);
				}
				//去重
				ids = new ArrayList<String>(new HashSet<String>(ids));
			}
			else if (PartyRightsType.ORG.getValue().equals(dimension)) {//机构
				String[] values = dimensionValue.split(",");		
				Set<String> userIds = new HashSet<String>();
				// Each selected org is queried on its own and the results are unioned, so a user
				// in several listed orgs is counted once.
				for (String orgId : values) {
					userIds.addAll(defaultPartyUserRepository.findUserByOrg(orgId, false));
				}
				//去重
				ids = new ArrayList<String>(new HashSet<String>(userIds));
			}
			else if (PartyRightsType.ORG_WITH_SUB.getValue().equals(dimension)) {//机构及子机构
				String[] values = dimensionValue.split(",");
				Set<String> userIds = new HashSet<String>();
				for (String orgId : values) {
					// Same as the ORG case, but with the flag set to true for every listed org.
					userIds.addAll(defaultPartyUserRepository.findUserByOrg(orgId, true));
				}
				//去重
				ids = new ArrayList<String>(new HashSet<String>(userIds));
			}
			else if (PartyRightsType.USER.getValue().equals(dimension)) {//在设置的几个用户
				String[] values = dimensionValue.split(",");
				// The configured user ids are returned as listed, without deduplication;
				// Arrays.asList gives a fixed-size list, so later code cannot add to it.
				ids = Arrays.asList(values);
			}
		}
		
		// Org branches other than ALL/NONE reach here with ids built in place; user branches reach
		// here with ids reassigned.
		return ids;
	}
	
}
