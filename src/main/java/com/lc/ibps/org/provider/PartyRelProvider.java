/*
 * Exposes two read-only lookups on party relations: one relation found by main party id, sub party
 * id and relation type, and a check of whether a user is an organization manager. Both delegate to
 * the injected PartyRelRepository. Any exception is passed to setExceptionResult with the
 * ERROR_RELATION code and text.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyRelService;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.repository.PartyRelRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre> 
 * 描述：参与者关系 服务提供实现类
 * </pre>
 */
@Api(tags = "参与者关系", value = "参与者关系")
@Service
public class PartyRelProvider extends GenericProvider implements IPartyRelService {
	
	/**
	 * 参与者关系仓库类
	 */
	private PartyRelRepository partyRelRepository;

	
	/**
	 * Setter injection: the repository is null until Spring calls this.
	 */
	@Autowired
	public void setPartyRelRepository(PartyRelRepository partyRelRepository) {
		this.partyRelRepository = partyRelRepository;
	}

	/**
	 * 通过主身份ID、子身份ID和关系类型查询参与者关系
	 * 
	 * @param mainPid 主partyId
	 * @param subPid 子partyId
	 * @param biz 关系类型
	 */
	@Override
	@ApiOperation(value = "用户列表(分页条件查询)数据", notes = "用户列表(分页条件查询)数据")
	public APIResult<PartyRelPo> getByMainIdSubIdBiz(
			@ApiParam(name="mainPid",value="主partyId",required=true)@RequestParam(name="mainPid",required=true)String mainPid,
			@RequestParam(name="subPid",required=true)String subPid,
			@RequestParam(name="biz",required=true)String biz) {
		APIResult<PartyRelPo> result = new APIResult<PartyRelPo>();
		try {
			// The biz string is converted to the PartyRelType constant the repository expects. An
			// exception from this conversion or from the lookup goes to the catch block like any
			// other.
			PartyRelType prt=PartyRelType.get(biz);
			PartyRelPo relPo= partyRelRepository.getByMainIdSubIdBiz(mainPid, subPid, prt);
			result.setData(relPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_RELATION.getCode(), StateEnum.ERROR_RELATION.getText(), e);
		}
		return result;
	}

	/**
	 * 查询用户是否组织负责人
	 * 
	 * @param userId 用户Id
	 */
	@Override
	@ApiOperation(value = "查询用户是否组织负责人", notes = "查询用户是否组织负责人")
	public APIResult<Boolean> isOrgManager(
			@ApiParam(name="userId",value="用户Id",required=true)@RequestParam(name="userId",required=true)String userId
			) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// The primitive result is boxed into the Boolean data, and on an exception this method
			// sets no data.
			boolean isOrgManager= partyRelRepository.isOrgManager(userId);
			result.setData(isOrgManager);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_RELATION.getCode(), StateEnum.ERROR_RELATION.getText(), e);
		}
		return result;
	}
	
}
