/*
 * Servlet filter that runs once per request, resolves the access token header to a user and stores
 * the user, token, main organization, a position and roles in ContextUtil for downstream code.
 * Requests without a token pass through with no context set. The finally block clears both
 * ContextUtil and TenantContext whether the chain returns or throws.
 */
package com.lc.ibps.base.web.context;

import java.io.IOException;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.cloud.oauth.client.AccessTokenResolver;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;

/**
 * 由请求头的访问令牌填充调用者上下文，请求结束时清空
 */
@Component
public class ContextFilter extends OncePerRequestFilter {

	public static final String ACCESS_TOKEN_HEADER = "X-Authorization-access-token";

	private AccessTokenResolver accessTokenResolver;
	@Autowired
	public void setAccessTokenResolver(AccessTokenResolver accessTokenResolver) {
		this.accessTokenResolver = accessTokenResolver;
	}

	private PartyEmployeeRepository partyEmployeeRepository;
	@Autowired
	public void setPartyEmployeeRepository(PartyEmployeeRepository partyEmployeeRepository) {
		this.partyEmployeeRepository = partyEmployeeRepository;
	}

	private PartyEntityRepository partyEntityRepository;
	@Autowired
	public void setPartyEntityRepository(PartyEntityRepository partyEntityRepository) {
		this.partyEntityRepository = partyEntityRepository;
	}

	private PartyPositionRepository partyPositionRepository;
	@Autowired
	public void setPartyPositionRepository(PartyPositionRepository partyPositionRepository) {
		this.partyPositionRepository = partyPositionRepository;
	}

	private DefaultPartyRoleRepository defaultPartyRoleRepository;
	@Autowired
	public void setDefaultPartyRoleRepository(DefaultPartyRoleRepository defaultPartyRoleRepository) {
		this.defaultPartyRoleRepository = defaultPartyRoleRepository;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		try {
			String accessToken = request.getHeader(ACCESS_TOKEN_HEADER);
			// A missing or blank header skips all lookups; the chain still runs, and the context
			// getters then return null.
			if (StringUtil.isNotBlank(accessToken)) {
				// The token is stored before resolving, so getCurrentAccessToken can be non-null
				// while getCurrentUser is null.
				ContextUtil.setCurrentAccessToken(accessToken);
				User user = accessTokenResolver.resolve(accessToken);
				ContextUtil.setCurrentUser(user);
				if (user != null) {
					fillParty(user.getUserId());
				}
			}
			filterChain.doFilter(request, response);
		} finally {
			// Without this cleanup a pooled thread would carry this caller's identity into the
			// next request it serves.
			ContextUtil.cleanAll();
			TenantContext.clear();
		}
	}

	/**
	 * 由参与者表填充用户的主组织、主岗位（没有主岗位时取其第一个岗位）与角色
	 */
	private void fillParty(String userId) {
		PartyEmployeePo employee = partyEmployeeRepository.get(userId);
		// The organization is looked up only when the employee row exists and has a non-blank
		// group id; otherwise the org stays null.
		if (employee != null && StringUtil.isNotBlank(employee.getGroupID())) {
			ContextUtil.setCurrentOrg(partyEntityRepository.get(employee.getGroupID()));
		}
		List<PartyPositionPo> positions = partyPositionRepository.findByUserId(userId);
		// findByUserId must return a list rather than null. Whatever position it returns first
		// becomes the current position, so the repository's ordering decides which one is used.
		if (!positions.isEmpty()) {
			ContextUtil.setCurrentPositionId(positions.get(0).getId());
		}
		// Roles are stored exactly as the repository returns them, empty or null included.
		ContextUtil.setCurrentRole(defaultPartyRoleRepository.findUserRolesByUserId(userId));
	}
}
