/*
 * Stores mail settings and checks them against real servers. testConnection derives JavaMail
 * protocol names from the SSL flag and sets timeouts, then logs in to the SMTP server and, when
 * one is configured, to the receive server, closing each connection straight afterwards.
 */
package com.lc.ibps.common.mail.repository;

import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Service;
import javax.mail.Session;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;

/**
 * 外部邮件用户设置仓库
 */
@Repository
public class MailConfigRepository extends AbstractRepository<MailConfigPo> {

	/** 连接与读写超时（毫秒） */
	private static final String TIMEOUT = "5000";

	public MailConfigRepository() {
		super(MailConfigPo.class, "IBPS_MAIL_CONFIG");
	}

	/**
	 * 以设置中的账号登录发信服务器，给了收信服务器时也登录收信服务器；连不上或登录失败时抛出异常
	 */
	public void testConnection(MailConfigPo po) throws MessagingException {
		// Example: ssl "Y" with protocol imap yields smtps and imaps; without SSL it yields smtp
		// and imap.
		String suffix = "Y".equals(po.getSsl()) ? "s" : "";
		String smtp = "smtp" + suffix;
		String receive = (StringUtil.isEmpty(po.getProtocol()) ? "pop3" : po.getProtocol()) + suffix;
		Properties props = new Properties();
		for (String protocol : new String[] { smtp, receive }) {
			// Both protocol names get the timeout, so no connect or read waits longer than 5000
			// ms.
			props.setProperty("mail." + protocol + ".connectiontimeout", TIMEOUT);
			props.setProperty("mail." + protocol + ".timeout", TIMEOUT);
		}
		// SMTP authentication is requested only when a password is set.
		props.setProperty("mail." + smtp + ".auth", String.valueOf(StringUtil.isNotEmpty(po.getMailPass())));
		Session session = Session.getInstance(props);
		connect(session.getTransport(smtp), po.getSmtpHost(), po.getSmtpPort(), po);
		if (StringUtil.isNotEmpty(po.getReceiveHost())) {
			connect(session.getStore(receive), po.getReceiveHost(), po.getReceivePort(), po);
		}
	}

	private void connect(Service service, String host, Integer port, MailConfigPo po) throws MessagingException {
		try {
			// A failed connect or login propagates as MessagingException, and the finally block
			// closes the service either way.
			service.connect(host, port == null ? -1 : port, po.getMailAddress(), po.getMailPass());
		} finally {
			service.close();
		}
	}
}
