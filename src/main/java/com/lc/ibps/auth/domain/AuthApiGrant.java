/*
 * Domain service for API grants, which are requested for a grant type and key and then reviewed.
 * Every request path funnels into the private grant method. It loads the target's existing grants
 * once, then saves each requested API as pending unless that grant is already in effect. Every
 * review path funnels into the private audit method, which sets status, cause, auditor and time on
 * each grant by id and returns the applicants. Persistence goes through the repository that
 * getRepository hands to AbstractDomain's save and update.
 */
package com.lc.ibps.auth.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.web.context.ContextUtil;

/**
 * 接口授权领域对象：申请（待审核）、审核（通过、不通过）
 */
@Service
public class AuthApiGrant extends AbstractDomain<AuthApiGrantPo> {

	private AuthApiGrantRepository authApiGrantRepository;
	@Autowired
	public void setAuthApiGrantRepository(AuthApiGrantRepository authApiGrantRepository) {
		this.authApiGrantRepository = authApiGrantRepository;
	}

	private AuthAppApiRepository authAppApiRepository;
	@Autowired
	public void setAuthAppApiRepository(AuthAppApiRepository authAppApiRepository) {
		this.authAppApiRepository = authAppApiRepository;
	}

	@Override
	protected AbstractRepository<AuthApiGrantPo> getRepository() {
		return authApiGrantRepository;
	}

	/**
	 * 审核通过一个接口授权；返回申请人id
	 */
	public String audit(String auditor, AuthApiGrantPo authApiGrantPo) {
		// The single-item forms wrap the id in an array and take the only applicant from the
		// result.
		return audit(auditor, new String[] { authApiGrantPo.getId() }).get(0);
	}

	/**
	 * 审核不通过一个接口授权；返回申请人id
	 */
	public String reject(String auditor, String cause, AuthApiGrantPo authApiGrantPo) {
		return reject(auditor, new String[] { authApiGrantPo.getId() }, cause).get(0);
	}

	/**
	 * 审核通过多个接口授权；返回各申请人id
	 */
	public List<String> audit(String auditor, String[] ids) {
		// Approval passes a null cause, which clears any reason left by an earlier rejection.
		return audit(auditor, ids, ClientStatus.EFFECT.getValue(), null);
	}

	/**
	 * 审核不通过多个接口授权，记下原因；返回各申请人id
	 */
	public List<String> reject(String auditor, String[] ids, String cause) {
		return audit(auditor, ids, ClientStatus.REJECT.getValue(), cause);
	}

	/**
	 * 审核通过某授权类型待审核的全部接口授权
	 */
	public void passAllByRole(String grantType) {
		if (StringUtil.isBlank(grantType)) {
			// A blank grant type is rejected before storage is touched.
			throw new BaseException(StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage("com.lc.ibps.auth.domain.AuthApiGrant.grantType"));
		}
		// The bulk approval runs in the repository, which receives the current user's id.
		authApiGrantRepository.passAll(grantType, ContextUtil.getCurrentUserId());
	}

	/**
	 * 申请接口授权：Json 数组中每项的接口（apiKey）授权给授权类型与标识，待审核；已生效的不变
	 */
	public void grant(String grantType, String grantKey, String apiArrayStr) {
		List<String> apiKeys = new ArrayList<String>();
		// Each array item must be a JSON object, and its apiKey is cast to String. A missing
		// apiKey becomes null, which the private grant skips as blank.
		for (Map<?, ?> api : JacksonUtil.getDTOList(apiArrayStr, Map.class)) {
			apiKeys.add((String) api.get("apiKey"));
		}
		grant(grantType, grantKey, apiKeys);
	}

	/**
	 * 过滤条件下的全部接口申请授权给授权类型与标识
	 */
	public void addAllApi(QueryFilter queryFilter, String grantType, String grantKey) {
		// 参数 grantKey 会使接口查询只取已授权的，这里要取全部
		queryFilter.getParams().remove("grantKey");
		// 取合条件的全部接口，不分页
		queryFilter.setPage(null);
		List<String> apiKeys = new ArrayList<String>();
		// Runs the adjusted filter, so every matching API is returned regardless of its current
		// grants.
		for (AuthAppApiPo api : authAppApiRepository.query(queryFilter)) {
			apiKeys.add(api.getApiKey());
		}
		grant(grantType, grantKey, apiKeys);
	}

	private void grant(String grantType, String grantKey, List<String> apiKeys) {
		// Both the grant type and the grant key are required; if either is blank, the method
		// throws before any lookup.
		if (StringUtil.isBlank(grantType) || StringUtil.isBlank(grantKey)) {
			throw new BaseException(StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage("com.lc.ibps.auth.domain.AuthApiGrant.grantKey"));
		}
		// Existing grants for this target, keyed by API key, so a repeated request updates that
		// row instead of adding one.
		Map<String, AuthApiGrantPo> granted = new HashMap<String, AuthApiGrantPo>();
		for (AuthApiGrantPo po : authApiGrantRepository.findByGrantTypeGrantKey(grantType, grantKey, null)) {
			granted.put(po.getApiKey(), po);
		}
		for (String apiKey : apiKeys) {
			// A key with no existing grant gets a new record, which is also kept in the map.
			AuthApiGrantPo po = granted.computeIfAbsent(apiKey, k -> new AuthApiGrantPo());
			// Blank keys are skipped and grants already in effect are left untouched. Pending or
			// rejected grants are reset to pending, so a rejected API can be requested again.
			if (StringUtil.isBlank(apiKey) || ClientStatus.EFFECT.getValue().equals(po.getStatus())) {
				continue;
			}
			po.setGrantType(grantType);
			po.setGrantKey(grantKey);
			po.setApiKey(apiKey);
			po.setStatus(ClientStatus.PEDDING.getValue());
			// Clears the reason left by an earlier rejection.
			po.setCause(null);
			save(po);
		}
	}

	private List<String> audit(String auditor, String[] ids, String status, String cause) {
		List<String> applicants = new ArrayList<String>();
		for (String id : ids) {
			// Each id is loaded separately; a missing id throws and stops the loop at that id.
			AuthApiGrantPo po = authApiGrantRepository.get(id);
			if (po == null) {
				throw new BaseException(StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage("com.lc.ibps.auth.domain.AuthApiGrant.notExist", id));
			}
			po.setStatus(status);
			po.setCause(cause);
			po.setAuditBy(auditor);
			po.setAuditTime(new Date());
			update(po);
			// Applicants come from createBy in the same order as the ids, so ids [a, b] give
			// [creator of a, creator of b].
			applicants.add(po.getCreateBy());
		}
		return applicants;
	}
}
