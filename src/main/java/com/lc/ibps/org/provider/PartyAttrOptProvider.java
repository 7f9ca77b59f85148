/*
 * Exposes the options of one party attribute as a service endpoint: findByAttrId reads them from
 * PartyAttrOptRepository, injected by setter, and wraps the list in an APIResult. Exceptions do
 * not escape the method; they become an error result carrying the ERROR_ATTR code and text.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyAttrOptService;
import com.lc.ibps.org.party.persistence.entity.PartyAttrOptPo;
import com.lc.ibps.org.party.repository.PartyAttrOptRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 参与者选项 提供接口类
 */
@Api(tags = "参与者选项管理",value = "参与者选项管理")
@Service
public class PartyAttrOptProvider extends GenericProvider implements IPartyAttrOptService{

	private PartyAttrOptRepository partyAttrOptRepository;
	
	
	@Autowired
	public void setPartyAttrOptRepository(
			PartyAttrOptRepository partyAttrOptRepository) {
		this.partyAttrOptRepository = partyAttrOptRepository;
	}


	@ApiOperation(value = "获取参与者属性选项", notes = "根据传入id查询，并返回参与者属性选项")
	@Override
	public APIResult<List<PartyAttrOptPo> > findByAttrId(
			@ApiParam(name="attrId",value="查询attrId",required=true)
			@RequestParam(name = "attrId", required = true) String attrId) {
		// The result is created before the try so that the data path and the error path both fill
		// and return the same object.
		APIResult<List<PartyAttrOptPo>> result = new APIResult<>();
        
		try {
			List<PartyAttrOptPo> pos = partyAttrOptRepository.findByAttrId(attrId);
			result.setData(pos);
        } catch (Exception e) {
        	// Any exception, including one from the repository, is reported through the inherited
        	// helper with ERROR_ATTR as code and text.
        	setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
        }
		return result;
	}


}
