/*
 * Audits third-party client records: it approves or rejects one or many by id, and it replaces a
 * client's secret. Every public audit and reject call funnels into the private audit, and the only
 * things that differ are the status and cause it writes. Each record is read through load, which
 * throws when the id has no row. It is then written back with update from AbstractDomain, using
 * the repository injected by the setter.
 */
package com.lc.ibps.auth.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.entity.AuthClientPo;
import com.lc.ibps.auth.repository.AuthClientRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.repository.AbstractRepository;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;

/**
 * 第三方授权领域对象：审核（通过、不通过）与密钥重置
 */
@Service
public class AuthClient extends AbstractDomain<AuthClientPo> {

	private AuthClientRepository authClientRepository;
	@Autowired
	public void setAuthClientRepository(AuthClientRepository authClientRepository) {
		this.authClientRepository = authClientRepository;
	}

	@Override
	protected AbstractRepository<AuthClientPo> getRepository() {
		return authClientRepository;
	}

	/**
	 * 审核通过一个第三方授权，过期时间取表单的；返回申请人id
	 */
	public String audit(String auditor, AuthClientPo authClientPo) {
		// Uses the form's own id and expire time. The single result is the applicant (createBy) of
		// that record.
		return audit(auditor, new String[] { authClientPo.getId() }, authClientPo.getExpireTime(), authClientPo).get(0);
	}

	/**
	 * 审核不通过一个第三方授权；返回申请人id
	 */
	public String reject(String auditor, String cause, Date expireTime, AuthClientPo authClientPo) {
		return reject(auditor, new String[] { authClientPo.getId() }, cause, expireTime, authClientPo).get(0);
	}

	/**
	 * 审核通过多个第三方授权；返回各申请人id
	 *
	 * @param form 审核时的表单，可空；给出时先以其中非空的值（标识、密钥、状态与创建信息除外）更新
	 */
	public List<String> audit(String auditor, String[] ids, Date expireTime, AuthClientPo form) {
		return audit(auditor, ids, ClientStatus.EFFECT.getValue(), null, expireTime, form);
	}

	/**
	 * 审核不通过多个第三方授权，记下原因；返回各申请人id
	 *
	 * @param form 审核时的表单，可空；给出时先以其中非空的值（标识、密钥、状态与创建信息除外）更新
	 */
	public List<String> reject(String auditor, String[] ids, String cause, Date expireTime, AuthClientPo form) {
		return audit(auditor, ids, ClientStatus.REJECT.getValue(), cause, expireTime, form);
	}

	/**
	 * 重置授权密钥
	 */
	public void reset(String id, String clientSecret) {
		AuthClientPo client = load(id);
		client.setClientSecret(clientSecret);
		update(client);
	}

	/**
	 * Loops over ids in order, so the returned applicants line up with ids. A repeated id is
	 * loaded, updated and listed again, and an empty array yields an empty list. A missing id
	 * throws from load after earlier ids have already gone through update.
	 */
	private List<String> audit(String auditor, String[] ids, String status, String cause, Date expireTime, AuthClientPo form) {
		List<String> applicants = new ArrayList<String>();
		for (String id : ids) {
			AuthClientPo client = load(id);
			if (form != null) {
				// Form values go in first, so the status, cause, expire time and audit fields set
				// below always override them. Null form values leave the stored ones.
				BeanUtil.copyProperties(form, client, CopyOptions.create().ignoreNullValue()
						.setIgnoreProperties("id", "clientKey", "clientSecret", "status", "createBy", "createTime"));
			}
			client.setStatus(status);
			// On approval the cause is null, which clears a reason left by an earlier rejection.
			client.setCause(cause);
			client.setExpireTime(expireTime);
			client.setAuditBy(auditor);
			client.setAuditTime(new Date());
			update(client);
			applicants.add(client.getCreateBy());
		}
		return applicants;
	}

	private AuthClientPo load(String id) {
		AuthClientPo client = authClientRepository.get(id);
		if (client == null) {
			throw new BaseException(StateEnum.ERROR_SYSTEM_AUTH.getCode(), I18nUtil.getMessage("com.lc.ibps.auth.domain.AuthClient.notExist", id));
		}
		return client;
	}
}
