package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

import cn.hutool.crypto.SecureUtil;

/**
 * 密码加解密：客户端以 AES（ECB、PKCS5 填充）加密密码后 Base64 发送，密钥为设置 ibps.encrypt.password-key（16 位）；库中存 SHA-256
 */
public class EncryptUtil {

	/**
	 * 解密客户端发来的密码；为空时原样返回
	 */
	public static String decryptPassword(String password) {
		if (StringUtil.isEmpty(password)) {
			return password;
		}
		String key = AppUtil.getProperty("ibps.encrypt.password-key");
		return SecureUtil.aes(key.getBytes(StandardCharsets.UTF_8)).decryptStr(password);
	}

	/**
	 * SHA-256 摘要（十六进制小写）
	 */
	public static String encryptSha256(String text) {
		return SecureUtil.sha256(text);
	}
}
