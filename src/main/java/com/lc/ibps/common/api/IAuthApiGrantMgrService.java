package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.vo.AuthApiGrantVo;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import io.swagger.annotations.ApiParam;

/**
 * 接口授权管理服务
 */
@RequestMapping("/auth/api/grant")
public interface IAuthApiGrantMgrService {

	/**
	 * 审核一个接口授权：原因为空时通过，否则不通过；通知申请人
	 */
	@RequestMapping(value = "/doAudit", method = RequestMethod.POST)
	APIResult<Void> doAudit(@ApiParam(name = "authApiGrantPo", value = "接口授权对象", required = true) @RequestBody(required = true) AuthApiGrantPo authApiGrantPo);

	/**
	 * 审核通过某授权类型（参数 grantType，或条件 GRANT_TYPE_）待审核的全部接口授权
	 */
	@RequestMapping(value = "/passAllByRole", method = RequestMethod.POST)
	APIResult<Void> passAllByRole(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody APIRequest request);

	/**
	 * 批量审核接口授权：nopass 与 cause 都为空时通过，否则不通过；通知各申请人
	 */
	@RequestMapping(value = "/doAuditBatch", method = RequestMethod.POST)
	APIResult<Void> doAuditBatch(@ApiParam(name = "authApiGrantIds", value = "审核接口授权id数组", required = true) @RequestParam(name = "authApiGrantIds", required = true) String[] authApiGrantIds,
			@ApiParam(name = "nopass", value = "不通过标识", required = false) @RequestParam(name = "nopass", required = false) String nopass,
			@ApiParam(name = "cause", value = "不通过原因", required = false) @RequestParam(name = "cause", required = false) String cause);

	/**
	 * 保存接口授权：状态置为待审核，通知管理员
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(@ApiParam(name = "authApiGrantPo", value = "接口授权对象", required = true) @RequestBody(required = true) AuthApiGrantPo authApiGrantPo);

	/**
	 * 申请接口授权（表单参数），通知管理员
	 */
	@RequestMapping(value = "/grantByParams", method = RequestMethod.POST)
	APIResult<Void> grant(@ApiParam(name = "apiArrayStr", value = "接口授权对象列表-Json数组字符串", required = true) @RequestParam(name = "apiArrayStr", required = true) String apiArrayStr,
			@ApiParam(name = "grantType", value = "授权标识", required = true) @RequestParam(name = "grantType", required = true) String grantType,
			@ApiParam(name = "grantKey", value = "授权标识", required = true) @RequestParam(name = "grantKey", required = true) String grantKey);

	/**
	 * 申请接口授权（请求体），角色以外的授权通知管理员
	 */
	@RequestMapping(value = "/grant", method = RequestMethod.POST)
	APIResult<Void> grant(@ApiParam(name = "authApiGrantVo", value = "接口授权对象", required = true) @RequestBody(required = true) AuthApiGrantVo authApiGrantVo);

	/**
	 * 删除接口授权（批量）
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(@ApiParam(name = "authApiGrantIds", value = "接口授权id数组", required = true) @RequestParam(name = "authApiGrantIds", required = true) String[] authApiGrantIds);

	/**
	 * 在另一线程把过滤条件下的全部接口申请授权给 grantType、grantKey（请求参数）
	 */
	@RequestMapping(value = "/addAllApi", method = RequestMethod.POST)
	APIResult<Void> addAllApi(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody APIRequest request);
}
