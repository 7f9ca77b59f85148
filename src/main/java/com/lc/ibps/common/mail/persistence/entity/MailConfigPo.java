/*
 * Persistent entity for one user's external mail account: the address and password used to log in,
 * an outgoing SMTP server, an optional incoming server and an SSL flag.
 * MailConfigRepository.testConnection reads these fields to build a mail session and try the
 * logins.
 */
package com.lc.ibps.common.mail.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 外部邮件用户设置：发信（SMTP）与收信（POP3/IMAP）服务器
 */
public class MailConfigPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 所属用户，未给时为当前用户 */
	private String userId;
	/** 显示名称 */
	private String userName;
	/** 邮箱地址，也是登录服务器的账号 */
	private String mailAddress;
	/** 密码 */
	private String mailPass;
	/** 发信服务器 */
	private String smtpHost;
	/** 发信端口 */
	private Integer smtpPort;
	/** 收信协议：pop3 或 imap */
	private String protocol;
	/** 收信服务器，未给时不测收信 */
	private String receiveHost;
	/** 收信端口 */
	private Integer receivePort;
	/** 是否 SSL 连接（Y/N） */
	private String ssl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getMailPass() {
		return mailPass;
	}

	public void setMailPass(String mailPass) {
		this.mailPass = mailPass;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	/**
	 * A null port is passed on as -1 by testConnection, which lets JavaMail use the protocol
	 * default.
	 */
	public Integer getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(Integer smtpPort) {
		this.smtpPort = smtpPort;
	}

	/**
	 * An empty protocol is treated as pop3. When ssl is "Y" the name gets an "s" suffix, e.g. imap
	 * becomes imaps.
	 */
	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getReceiveHost() {
		return receiveHost;
	}

	public void setReceiveHost(String receiveHost) {
		this.receiveHost = receiveHost;
	}

	public Integer getReceivePort() {
		return receivePort;
	}

	public void setReceivePort(Integer receivePort) {
		this.receivePort = receivePort;
	}

	/**
	 * Only the exact value "Y" enables SSL; any other value, including null, means plain
	 * connections.
	 */
	public String getSsl() {
		return ssl;
	}

	public void setSsl(String ssl) {
		this.ssl = ssl;
	}
}
