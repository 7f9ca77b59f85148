/*
 * Service endpoints for reading, saving and deleting party attributes. Reads go to
 * PartyAttrRepository, with load also pulling the attribute's options from PartyAttrOptRepository;
 * writes are checked through the repository and then carried out by the PartyAttr domain object.
 * Every method builds an APIResult before its try block and catches every exception into an
 * ERROR_ATTR error result, so callers read failures from the result rather than from a thrown
 * exception. The three collaborators are set by setter injection and shared by all requests.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyAttrMgrService;
import com.lc.ibps.org.api.IPartyAttrService;
import com.lc.ibps.org.party.domain.PartyAttr;
import com.lc.ibps.org.party.persistence.entity.PartyAttrOptPo;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;
import com.lc.ibps.org.party.repository.PartyAttrOptRepository;
import com.lc.ibps.org.party.repository.PartyAttrRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 参与者属性 提供接口类
 */
@Api(tags = "参与者属性管理",value = "参与者属性数据")
@Service
public class PartyAttrProvider extends GenericProvider implements IPartyAttrService,IPartyAttrMgrService{
	
	/**
	 * Accepts keys made only of letters, digits and underscore, at least one character long:
	 * dept_code1 matches, while dept-code and the empty string do not.
	 */
	private final static Pattern PATTERN = Pattern.compile("^\\w+$");
	
	private PartyAttrRepository partyAttrRepository;
	private PartyAttrOptRepository partyAttrOptRepository;
	
	/**
	 * In this class, writes go through this object, while the repositories serve the reads and the
	 * checks that run before writes.
	 */
	private PartyAttr partyAttr;
	
	@Autowired
	public void setPartyAttrRepository(
			PartyAttrRepository partyAttrRepository) {
		this.partyAttrRepository = partyAttrRepository;
	}
	
	@Autowired
	public void setPartyAttrOptRepository(
			PartyAttrOptRepository partyAttrOptRepository) {
		this.partyAttrOptRepository = partyAttrOptRepository;
	}
	
	
	@Autowired
	public void setPartyAttr(PartyAttr partyAttr) {
		this.partyAttr = partyAttr;
	}

	@ApiOperation(value = "参与者属性管理列表(分页)", notes = "根据传入参数查询，并返回参与者属性管理列表")
	@Override
	public APIResult<APIPageList<PartyAttrPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest apiRequest) {
		 	APIResult<APIPageList<PartyAttrPo> > result = new APIResult<>();
	        try {
	        	// The guard skips building the parameter string when debug logging is off; the
	        	// ternary logs an empty string instead of calling toString when BeanUtils reports
	        	// the parameters empty.
	        	if(logger.isDebugEnabled()){
	        		logger.debug("com.lc.ibps.org.provider.PartyAttrProvider.query()--->params={}",BeanUtils.isNotEmpty(apiRequest.getParameters())?apiRequest.getParameters().toString():"");
				}
	        	// The request is converted to a filter before the query, and the returned rows are
	        	// wrapped by getAPIPageList; both helpers are inherited from GenericProvider.
	        	QueryFilter queryFilter=getQueryFilter(apiRequest);
				List<PartyAttrPo> list = partyAttrRepository.query(queryFilter);
				APIPageList<PartyAttrPo> pageList = getAPIPageList(list);
				result.setData(pageList);
	        } catch (Exception e) {
	        	setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
	        }
	        return result;
	}

	@ApiOperation(value = "查询扩展属性", notes = "根据PartyType跟Type查询参与者属性列表")
	@Override
	public APIResult<List<PartyAttrPo>> findByTypeAndPartyType(
			@ApiParam(name="type",value="参与者属性类型" ,required=false)
			@RequestParam(name = "type", required = false) String type,
			@ApiParam(name="partyType",value="参与者类型" ,required=true)
			@RequestParam(name = "partyType", required = true)  String partyType) {
		APIResult<List<PartyAttrPo>> result = new APIResult<>();
        
		try {
			// type is optional and reaches the repository as null when the request omits it;
			// partyType is required.
			List<PartyAttrPo> partyAttrPos = partyAttrRepository.findByTypeAndPartyType(type, partyType);
			result.setData(partyAttrPos);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
        }
		
		return result;
	}
	
	
	@ApiOperation(value = "根据用户ID查询扩展属性(编辑页面)", notes = "根据用户ID查询扩展属性(编辑页面)")
	@Override
	public APIResult<List<PartyAttrPo>> findByPartyTypeUserId4Edit( 
			@ApiParam(name="partyType",value="参与者类型" ,required=false)
			@RequestParam(name = "partyType", required = false,defaultValue="employee")  String partyType,
			@ApiParam(name="userId",value="用户id" ,required=true)
			@RequestParam(name = "userId", required = true) String userId) {
		
		APIResult<List<PartyAttrPo>> result = new APIResult<>();
        
		try {
			// The edit and view variants differ only in the repository query they call; both
			// default partyType to employee when the request omits it.
			List<PartyAttrPo> partyAttrs = partyAttrRepository.findByPartyTypeUserId4Edit(partyType, userId);
			result.setData(partyAttrs);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
        }
		return result;
	}

	
	@ApiOperation(value = "根据用户ID查询扩展属性(查询页面)", notes = "根据用户ID查询扩展属性(查询页面)")
	@Override
	public APIResult<List<PartyAttrPo>> findByPartyTypeUserId4Get( 
			@ApiParam(name="partyType",value="参与者类型" ,required=false)
			@RequestParam(name = "partyType", required = false,defaultValue="employee")  String partyType,
			@ApiParam(name="userId",value="用户id" ,required=true)
			@RequestParam(name = "userId", required = true) String userId) {
		
		APIResult<List<PartyAttrPo>> result = new APIResult<>();
		
		try {
			List<PartyAttrPo> partyAttrs = partyAttrRepository.findByPartyTypeUserId4Get(partyType, userId);
			result.setData(partyAttrs);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
        }
		return result;
	}

	@ApiOperation(value = "获取参与者属性信息", notes = "根据传入id查询，并返回参与者属性信息")
	@Override
	public APIResult<PartyAttrPo> get(
			@ApiParam(name="attrId",value="查询id" ,required=true)
			@RequestParam(name = "attrId", required = true) String attrId) {
		APIResult<PartyAttrPo> result = new APIResult<>();
        try {
        	// get returns the attribute without its options; load below is the variant that
        	// attaches them.
        	PartyAttrPo po = partyAttrRepository.get(attrId);
			result.setData(po);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
        }
        return result;
	}

	@ApiOperation(value = "获取参与者属性信息", notes = "根据传入id查询，并返回参与者属性信息,加载了选项数据")
	@Override
	public APIResult<PartyAttrPo> load(
			@ApiParam(name="attrId",value="查询id" ,required=true)
			@RequestParam(name = "attrId", required = true) String attrId) {
		APIResult<PartyAttrPo> result = new APIResult<>();
        try {
        	PartyAttrPo po = partyAttrRepository.get(attrId);
        	// Options are fetched only when an attribute was found, so an unknown id returns
        	// without a second query.
        	if(BeanUtils.isNotEmpty(po)){
        		List<PartyAttrOptPo> options = partyAttrOptRepository.findByAttrId(attrId);
        		// Options are attached to the record itself so the response carries the attribute
        		// and its options together.
        		po.setOptions(options);
        	}
			result.setData(po);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
        }
        return result;
	}



	@ApiOperation(value = "保存", notes = "保存参与者属性信息", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl",value = "Y") }))
	@Override
	@Signature
	public APIResult<Void> save(
			@ApiParam(name="partyAttrPo",value="参数",required=true)
			@RequestBody(required = true) PartyAttrPo partyAttrPo) {
		APIResult<Void> result = new APIResult<>();
		try {
			if(logger.isDebugEnabled()){
        		logger.debug("com.lc.ibps.org.provider.PartyAttrProvider.save()--->partyAttrPo: {}",partyAttrPo.toString());
			}
			
			// A null key makes matcher throw NullPointerException, which the catch below turns
			// into an error result like any other failure.
			Matcher mt = PATTERN.matcher(partyAttrPo.getKey());		
			if(!mt.matches()){
				//给出错误提示--key只能是字母、数字和下划线
				throw new BaseException(StateEnum.ERROR_SQL_BUSINESS_PRIMARY_KEY_TYPE.getCode(), StateEnum.ERROR_SQL_BUSINESS_PRIMARY_KEY_TYPE.getText());
			}
			//验证key不能重复
			partyAttrRepository.verify(partyAttrPo.getId(), partyAttrPo.getKey());			
			// Save runs only after both checks; an exception from the pattern test or from verify
			// skips it and ends in the error result.
			partyAttr.save(partyAttrPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyAttrProvider.save"));
			// The id is read after save, so the response carries whatever id the record holds once
			// saved.
			result.addVariable("id", partyAttrPo.getId());
		}catch (Exception e) {
			// All failures go through setExceptionResult with ERROR_ATTR passed in as the code and
			// text.
			setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
		}
		return result;
		
	}

	@ApiOperation(value = "删除", notes = "删除参与者属性信息", extensions = @Extension(properties = {@ExtensionProperty(name = "submitCtrl",value = "Y") }))
	@Override
	@Signature
	public APIResult<Void> remove(
			@ApiParam(name="attrIds",value="参数",required=true)
			@RequestParam(name = "attrIds", required = true) String[] attrIds) {
		APIResult<Void> result = new APIResult<>();
		try {	
			//验证主键是否能删除
			partyAttrRepository.canDelete(attrIds);			
			// Deletion runs only after canDelete, so any exception it raises leaves every listed
			// attribute in place.
			partyAttr.deleteByIds(attrIds);
			// The success message is set only when both steps finish; the result carries no per-id
			// outcome.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyAttrProvider.remove"));
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ATTR.getCode(), StateEnum.ERROR_ATTR.getText(), e);
		}
		return result;
		
	}

}
