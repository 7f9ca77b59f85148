package com.lc.ibps.base.web.context;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.cloud.oauth.client.AccessTokenResolver;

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

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		try {
			String accessToken = request.getHeader(ACCESS_TOKEN_HEADER);
			if (StringUtil.isNotBlank(accessToken)) {
				ContextUtil.setCurrentAccessToken(accessToken);
				ContextUtil.setCurrentUser(accessTokenResolver.resolve(accessToken));
			}
			filterChain.doFilter(request, response);
		} finally {
			ContextUtil.cleanAll();
			TenantContext.clear();
		}
	}
}
