/*
 * Two stateless static helpers: one undoes the client-side encryption of a password, and the other
 * hashes plain text for storage.
 */
package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.digest.DigestUtil;

/**
 * 密码加解密。
 * 客户端传来的密码为：明文（UTF-8）经 AES/ECB/PKCS5Padding 加密后的 Base64 文本，
 * 密钥为设置 ibps.password.encrypt-key（16、24 或 32 个字符）。
 * 库中存的密码为明文的 SHA-256 摘要（小写十六进制）。
 */
public final class EncryptUtil {

	private EncryptUtil() {
	}

	/**
	 * 解密客户端传来的密码；为空时原样返回
	 */
	public static String decryptPassword(String password) {
		// Null or empty input is returned as it is, without reading the key.
		if (StringUtil.isEmpty(password)) {
			return password;
		}
		// The key is the setting's UTF-8 bytes, so its byte length decides AES-128, 192 or 256.
		byte[] key = AppUtil.getProperty("ibps.password.encrypt-key").getBytes(StandardCharsets.UTF_8);
		return SecureUtil.aes(key).decryptStr(password, StandardCharsets.UTF_8);
	}

	/**
	 * 明文的 SHA-256 摘要，小写十六进制
	 */
	public static String encryptSha256(String plain) {
		return DigestUtil.sha256Hex(plain, StandardCharsets.UTF_8.name());
	}
}
