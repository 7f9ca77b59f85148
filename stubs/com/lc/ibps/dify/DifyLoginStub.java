/*
 * 替身：代替 Dify（外部 AI 服务器）的控制台登录接口 POST /console/api/login。
 * 本机无法取得 Dify；此处由本服务自己应答：邮箱或密码为空答 400（invalid_param），
 * 密码不足 8 位或不同时含字母与数字答 401（authentication_failed），
 * 否则登录成功：应答体 {"result":"success"}，令牌放在 Cookie access_token、refresh_token 中，由邮箱与密码算出。
 * 系统变量 dify 的 baseUrl 指向本服务即可使用。
 */
package com.lc.ibps.dify;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

@RestController
public class DifyLoginStub {

	@PostMapping("/console/api/login")
	public Map<String, Object> login(@RequestBody Map<String, Object> body, HttpServletResponse response) {
		String email = body.get("email") == null ? null : body.get("email").toString();
		String password = body.get("password") == null ? null : body.get("password").toString();
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		if (StrUtil.isBlank(email) || StrUtil.isBlank(password)) {
			return fail(response, result, 400, "invalid_param", "email and password are required");
		}
		if (password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
			return fail(response, result, 401, "authentication_failed", "Invalid email or password.");
		}
		response.addCookie(new Cookie("access_token", SecureUtil.sha256(email + ":" + password)));
		response.addCookie(new Cookie("refresh_token", SecureUtil.sha256(password + ":" + email)));
		result.put("result", "success");
		return result;
	}

	private Map<String, Object> fail(HttpServletResponse response, Map<String, Object> result, int status, String code, String message) {
		response.setStatus(status);
		result.put("code", code);
		result.put("message", message);
		result.put("status", status);
		return result;
	}
}
