/*
 * Exposes signature records as a service with a paged query, lookup by id, save, delete by ids,
 * and a lookup of one user's signature of a given type. Reads go straight to the repository, while
 * save and delete go through the injected domain object. Spring fills both collaborators through
 * setter injection when it creates the bean. Each method builds an APIResult and fills it with
 * data or a success message. On any exception it instead records the ERROR_SIGNATURE code and text
 * through setExceptionResult, so callers check the result state rather than catching exceptions.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartySignatureService;
import com.lc.ibps.org.domain.PartySignature;
import com.lc.ibps.org.persistence.entity.PartySignaturePo;
import com.lc.ibps.org.repository.PartySignatureRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = { "签名表管理"},value = "签名表数据")
@Service
public class PartySignatureProvider extends GenericProvider implements IPartySignatureService {
	
	// Serves the read paths: query, get and both getDefault lookups.
	private  PartySignatureRepository  partySignatureRepository;
	
	// Handles the write paths (save and deleteByIds); it is injected by Spring rather than created
	// here.
	private  PartySignature  domain;
	
	// Setter injection; the field stays null until Spring calls this during bean creation.
	@Autowired
	public void setPartySignatureRepository( PartySignatureRepository partySignatureRepository) {
		this.partySignatureRepository = partySignatureRepository;
	}
	
	@Autowired
	public void setDomain( PartySignature domain) {
		this.domain = domain;
	}

	@ApiOperation(value = "签名表列表(分页条件查询)数据", notes = "签名表列表(分页条件查询)数据", hidden = true)
	@Override
	public APIResult<APIPageList<PartySignaturePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// The result starts empty, so on failure its data stays unset and only the error state is
		// filled in.
		APIResult<APIPageList<PartySignaturePo>>  result = new APIResult();
	try {	
			// The inherited helper turns the incoming request into the QueryFilter that the
			// repository query expects.
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartySignaturePo> data = partySignatureRepository.query(queryFilter);
			// Wraps the plain list in the page structure returned to the client.
			APIPageList<PartySignaturePo> apiPageData = getAPIPageList(data);
			result.setData(apiPageData);	
		}catch (Exception e) {
			// Every endpoint here reports the same ERROR_SIGNATURE code and text and passes the
			// caught exception along with them.
			setExceptionResult(result, StateEnum.ERROR_SIGNATURE.getCode(), StateEnum.ERROR_SIGNATURE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "根据id查询签名表", notes = "根据id查询签名表")
	@Override
	public APIResult<PartySignaturePo> get(@ApiParam(name = "id", value = "查询id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<PartySignaturePo> result = new APIResult();
		try {
			// Because the parameter is required, Spring rejects a request that has no id before
			// this method runs.
			PartySignaturePo partySignaturePo = partySignatureRepository.get(id);
			result.setData(partySignaturePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SIGNATURE.getCode(), StateEnum.ERROR_SIGNATURE.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value="保存",notes="保存签名表信息",extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	public APIResult<Void> save(@ApiParam(name = "partySignaturePo", value = "签名表对象", required = true) @RequestBody(required = true) PartySignaturePo partySignaturePo) {
        APIResult<Void> result = new APIResult<>();
        try {
            // Logs the whole object before the write, so the incoming payload is on record even if
            // the save then fails.
            logger.info(" com.lc.ibps.org.provider.PartySignatureProvider.save()--->partySignaturePo: {}", partySignaturePo.toString());
            domain.save(partySignaturePo);
            result.setMessage("保存签名表成功");
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SIGNATURE.getCode(), StateEnum.ERROR_SIGNATURE.getText(), e);
        }
        return result;
    }
	
	@ApiOperation(value="删除",notes="删除签名表",extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Override
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "签名表ID数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
        APIResult<Void> result = new APIResult<>();
        try {
            // Spring binds either a comma-separated value such as ids=a,b or repeated ids
            // parameters into this array.
            domain.deleteByIds(ids);
            result.setMessage("删除签名表成功");
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SIGNATURE.getCode(), StateEnum.ERROR_SIGNATURE.getText(), e);
        }
        return result;
    }
	
	@ApiOperation(value="查询当前用户签名",notes="查询当前用户签名")
	@Override
	public APIResult<PartySignaturePo> getDefault(
			@ApiParam(name = "type", value = "签名类型", required = true) @RequestParam(name = "type", required = true) String type,
			@ApiParam(name = "last", value = "是否获取上一次的值", required = false) @RequestParam(name = "last", required = false, defaultValue="false") Boolean last) {
        APIResult<PartySignaturePo> result = new APIResult<>();
        try {
        	// The user id always comes from the request context, so a caller can only read their
        	// own signature here; last is false when the parameter is absent.
        	PartySignaturePo partySignaturePo =partySignatureRepository.getDefault(ContextUtil.getCurrentUserId(),type,last);
            result.setData(partySignaturePo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SIGNATURE.getCode(), StateEnum.ERROR_SIGNATURE.getText(), e);
        }
        return result;
	}
	
	@ApiOperation(value="查询用户签名",notes="查询用户签名")
	@Override
	public APIResult<PartySignaturePo> getByUserId(
			@ApiParam(name = "type", value = "签名类型", required = false) @RequestParam(name = "type", required = false, defaultValue="picture") String type,
			@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId) {
        APIResult<PartySignaturePo> result = new APIResult<>();
        try {
        	// Uses the same repository lookup as getDefault, but with a caller-supplied user, last
        	// fixed to false and type defaulting to "picture".
        	PartySignaturePo partySignaturePo =partySignatureRepository.getDefault(userId,type,false);
            result.setData(partySignaturePo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_SIGNATURE.getCode(), StateEnum.ERROR_SIGNATURE.getText(), e);
        }
        return result;
	}
	
	
}
