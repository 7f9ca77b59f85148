/*
 * Exposes lookup and maintenance endpoints for party levels, which are tied to a party type such
 * as organisation or position. Reads go straight to PartyLevelRepository, while writes go through
 * the injected PartyLevel bean after a guard. Save first runs isCited, which refuses to change a
 * level's type while organisations or positions still point at it, and remove first calls the
 * repository's canDelete. The organisation and position repositories are used only by that guard.
 * Each endpoint catches any exception and returns it inside an error result coded ERROR_LEVEL, so
 * a guard's failure reaches callers as a failed result rather than a thrown error.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyLevelMgrService;
import com.lc.ibps.org.api.IPartyLevelService;
import com.lc.ibps.org.party.domain.PartyLevel;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.org.party.repository.PartyLevelRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.vo.LevelVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 参与者等级管理服务处理实现类
 */
@Api(tags = "参与者等级管理", value = "参与者等级数据")
@Service
public class PartyLevelProvider extends GenericProvider implements IPartyLevelService, IPartyLevelMgrService {

	/**
	 * Dependencies arrive by setter injection and the fields are declared below; every endpoint
	 * assumes all four setters have run, which Spring does when it creates the bean.
	 */
	@Autowired
	public void setPartyLevelRepository(PartyLevelRepository partyLevelRepository) {
		this.partyLevelRepository = partyLevelRepository;
	}
	@Autowired
	public void setPartyOrgRepository(PartyOrgRepository partyOrgRepository) {
		this.partyOrgRepository = partyOrgRepository;
	}
	@Autowired
	public void setPartyPositionRepository(PartyPositionRepository partyPositionRepository) {
		this.partyPositionRepository = partyPositionRepository;
	}
	private PartyLevelRepository partyLevelRepository;
	private PartyOrgRepository partyOrgRepository;
	private PartyPositionRepository partyPositionRepository;
	
	/**
	 * Injected once, so this same PartyLevel instance serves every save and remove call handled by
	 * this provider.
	 */
	private PartyLevel partyLevel;
	@Autowired
	public void setPartyLevel(PartyLevel partyLevel) {
		this.partyLevel = partyLevel;
 	}
	
	@ApiOperation(value = "参与者等级列表(分页条件查询)数据", notes = "参与者等级列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<PartyLevelPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyLevelPo>> result = new APIResult<APIPageList<PartyLevelPo>>();
		try {
			// getQueryFilter and getAPIPageList are inherited from GenericProvider: the first
			// turns the request into a repository filter, and the second wraps the returned rows
			// for the response.
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartyLevelPo> data = partyLevelRepository.query(queryFilter);
			APIPageList<PartyLevelPo> apiPageData = getAPIPageList(data);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), StateEnum.ERROR_LEVEL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "根据参与者类型查询等级数据", notes = "根据参与者类型查询等级数据")
	@Override
	public APIResult<List<PartyLevelPo>> findByType(@ApiParam(name = "type", value = "参与者类型", required = true) @RequestParam(name = "type", required = true) String type) {
		APIResult<List<PartyLevelPo>> result = new APIResult<List<PartyLevelPo>>();
		try {
			List<PartyLevelPo> pos = partyLevelRepository.findByType(type);
			result.setData(pos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), StateEnum.ERROR_LEVEL.getText(), e);
		}

		return result;
	}

	@ApiOperation(value = "根据id查询", notes = "根据id查询")
	@Override
	public APIResult<PartyLevelPo> get(@ApiParam(name = "levelId", value = "查询id", required = true) @RequestParam(name = "levelId", required = true) String levelId) {
		APIResult<PartyLevelPo> result = new APIResult<PartyLevelPo>();
		try {
			// A missing level is not treated as an error: whatever the repository returns, null
			// included, becomes the data.
			PartyLevelPo partyLevelPo = partyLevelRepository.get(levelId);
			result.setData(partyLevelPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), StateEnum.ERROR_LEVEL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询参与者等级", notes = "查询参与者等级")
	@Override
	public APIResult<PartyLevelPo> getByTypeAndLevel(@ApiParam(name = "partyType", value = "参与者类型", required = true) @RequestParam(name = "partyType", required = true) String partyType,
			@ApiParam(name = "value", value = "等级值", required = true) @RequestParam(name = "value", required = true) Integer value) {
		APIResult<PartyLevelPo> result = new APIResult<PartyLevelPo>();
		try {
			PartyLevelPo levelPo = partyLevelRepository.getByTypeAndLevel(partyType, value);
			result.setData(levelPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), StateEnum.ERROR_LEVEL.getText(), e);
		}
		return result;
	}

	@ApiOperation(value="查询参与者等级Ids", notes="查询参与者等级")
	@Override
	public APIResult<List<String>> findIdsByTypeAndLevel(@ApiParam(name = "levelVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) LevelVo levelVo){
		APIResult<List<String>> result = new APIResult<List<String>>();
		try {
			List<String> data = new ArrayList<String>();
			String partyType = levelVo.getPartyType();             //参与者类型
			String[] values = levelVo.getValues();		           //等级
			// Values arrive as strings and are parsed one at a time. A non-numeric entry makes
			// Integer.valueOf throw, which ends the whole call in the error result and discards
			// ids already found; a null values array fails the same way. For example, with values
			// ["1","3"] where only level 1 exists for the type, data ends holding that one id.
			for(int i=0;i<values.length;i++){
				PartyLevelPo levelPo = partyLevelRepository.getByTypeAndLevel( partyType,Integer.valueOf(values[i]));
				// Levels that are not found are skipped without notice, so the list can be shorter
				// than the input and does not show which values matched.
				if(BeanUtils.isNotEmpty(levelPo)){
					data.add(levelPo.getId()) ;	
				}
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), StateEnum.ERROR_LEVEL.getText(), e);
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.lc.ibps.org.api.IPartyLevelMgrService#save(com.lc.ibps.org.party.persistence.entity.PartyLevelPo)
	 */
	@Override
	@ApiOperation(value = "保存", notes = "保存参与者等级信息", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	public APIResult<Void> save(@ApiParam(name = "partyLevelPo", value = "等级对象", required = true) @RequestBody(required = true) PartyLevelPo partyLevelPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			//判断类型是否可以修改
			isCited(partyLevelPo.getId(),partyLevelPo.getType());
			if (logger.isDebugEnabled()) logger.debug("com.lc.ibps.org.provider.PartyLevelProvider.save()--->partyLevelPo: {}",partyLevelPo.toString());
			// The id returned to the caller is read from partyLevelPo after this call, so for a
			// new level it is whatever save has left on that object.
			partyLevel.save(partyLevelPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyLevelProvider.save"));
			result.addVariable("id", partyLevelPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), StateEnum.ERROR_LEVEL.getText(), e);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lc.ibps.org.api.IPartyLevelMgrService#remove(java.lang.String[])
	 */
	@Override
	@ApiOperation(value = "删除", notes = "删除参与者等级", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	public APIResult<Void> remove(@ApiParam(name = "levelIds", value = "等级ID数组", required = true) @RequestParam(name = "levelIds", required = true) String[] levelIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The deletion below runs only if canDelete completes without throwing; a throw skips
			// it and becomes the error result.
			partyLevelRepository.canDelete(levelIds);
			partyLevel.deleteByIds(levelIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyLevelProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), StateEnum.ERROR_LEVEL.getText(), e);
		}
		return result;
	}
	
	/**
	 * Throws when a stored level's type would change while the level is still referenced. It
	 * checks nothing for a new level (empty id), for an id with no stored level, or when the
	 * incoming type equals the stored one, and an empty incoming type counts as a change. For
	 * example, a stored organisation level saved with the position type is checked against
	 * organisations whose level_id_ equals its id, and any match raises ERROR_DATA_REFERENCED_ORG.
	 */
	private void isCited(String id, String type) {
		if (StringUtil.isNotEmpty(id)) {
			PartyLevelPo oldLevel = partyLevelRepository.get(id);
			if (!BeanUtils.isEmpty(oldLevel) && !(StringUtil.isNotEmpty(type) && type.equals(oldLevel.getType()))) {
				DefaultQueryFilter queryFilter = null;
				List<?> list = null;
				// References are looked up by the stored type, not the incoming one, and a stored
				// type other than organisation or position passes with no check at all.
				if (PartyType.ORG.getValue().equals(oldLevel.getType())) {
					queryFilter = new DefaultQueryFilter();
					queryFilter.addFilterWithRealValue("level_id_", id, id, QueryOP.EQUAL);
					list = partyOrgRepository.query(queryFilter);
					if (BeanUtils.isNotEmpty(list) && list.size() > 0) {
						throw new BaseException(StateEnum.ERROR_DATA_REFERENCED_ORG.getCode(), StateEnum.ERROR_DATA_REFERENCED_ORG.getText());
					}
				} else if (PartyType.POSITION.getValue().equals(oldLevel.getType())) {
					queryFilter = new DefaultQueryFilter();
					queryFilter.addFilterWithRealValue("level_id_", id, id, QueryOP.EQUAL);
					// This mirrors the organisation branch, but it searches positions and raises
					// the position-specific referenced error.
					list = partyPositionRepository.query(queryFilter);
					if (BeanUtils.isNotEmpty(list) && list.size() > 0) {
						throw new BaseException(StateEnum.ERROR_DATA_REFERENCED_POSITION.getCode(), StateEnum.ERROR_DATA_REFERENCED_POSITION.getText());
					}
				}
			}
		}
	}
}
