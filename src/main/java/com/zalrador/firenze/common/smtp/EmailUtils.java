package com.zalrador.firenze.common.smtp;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail through the mail server of the settings UseMailServer, MailServer, MailServerPort,
 * MailServerUseSsl, MailServerUser, MailServerPassword and MailServerAuthenticationMethod.
 */
public final class EmailUtils {
	private static final String DEF_MAIL_FROM = "alerts@sender.example";

	private EmailUtils() {
	}

	/**
	 * @return a mail session for the configured mail server
	 * @throws FirenzeException if sending mail is turned off or no mail server is set
	 */
	public static Session makeSession() throws FirenzeException {
		if (!FirenzeConfig.getBooleanProp("UseMailServer", Boolean.TRUE).booleanValue()) {
			throw new FirenzeException("Mail is not sent: the setting UseMailServer is off.");
		}
		String server = FirenzeConfig.getStringProp("MailServer", null);
		if (server == null || server.trim().length() == 0) {
			throw new FirenzeException("Mail is not sent: no MailServer is set.");
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", server.trim());
		props.put("mail.smtp.port", FirenzeConfig.getIntProp("MailServerPort", new Integer(25)).toString());
		if (FirenzeConfig.getBooleanProp("MailServerUseSsl", Boolean.FALSE).booleanValue()) {
			props.put("mail.smtp.ssl.enable", "true");
		}
		final String user = FirenzeConfig.getStringProp("MailServerUser", null);
		String method = FirenzeConfig.getStringProp("MailServerAuthenticationMethod", null);
		if (user == null || user.trim().length() == 0 || "None".equalsIgnoreCase(method)) {
			return Session.getInstance(props);
		}
		props.put("mail.smtp.auth", "true");
		if (method != null && method.trim().length() > 0) {
			props.put("mail.smtp.auth.mechanisms", method.trim().toUpperCase());
		}
		final String password = FirenzeConfig.getStringProp("MailServerPassword", "");
		return Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user.trim(), password);
			}
		});
	}

	public static void sendMail(MimeMessage message, Session session) throws MessagingException, FirenzeException {
		Transport.send(message);
	}

	/**
	 * Sends a text mail from the address of the setting MailFrom.
	 */
	public static void sendTextMail(String[] to, String subject, String text, File[] attachments)
			throws FirenzeException {
		sendTextMail(to, FirenzeConfig.getStringProp("MailFrom", DEF_MAIL_FROM), subject, text, attachments);
	}

	public static void sendTextMail(String[] to, String from, String subject, String text, File[] attachments)
			throws FirenzeException {
		try {
			MimeBodyPart body = new MimeBodyPart();
			body.setText(text);
			send(to, from, subject, body, attachments, "mixed");
		} catch (MessagingException ex) {
			throw new FirenzeException("Error sending mail: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Sends an HTML mail; the files go with it as related parts that the HTML names by file name.
	 */
	public static void sendHtmlMail(String[] to, String from, String subject, String html, File[] images)
			throws FirenzeException {
		try {
			MimeBodyPart body = new MimeBodyPart();
			body.setContent(html, "text/html; charset=UTF-8");
			send(to, from, subject, body, images, "related");
		} catch (MessagingException ex) {
			throw new FirenzeException("Error sending mail: " + ex.getMessage(), ex);
		}
	}

	private static void send(String[] to, String from, String subject, MimeBodyPart body, File[] files,
			String multipartType) throws MessagingException, FirenzeException {
		Session session = makeSession();
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from));
		for (int i = 0; i < to.length; i++) {
			if (to[i] != null && to[i].trim().length() > 0) {
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(to[i].trim()));
			}
		}
		message.setSubject(subject);
		Multipart multipart = new MimeMultipart(multipartType);
		multipart.addBodyPart(body);
		for (int i = 0; files != null && i < files.length; i++) {
			MimeBodyPart part = new MimeBodyPart();
			part.setDataHandler(new DataHandler(new FileDataSource(files[i])));
			part.setFileName(files[i].getName());
			part.setHeader("Content-ID", "<" + files[i].getName() + ">");
			part.setHeader("Content-Location", files[i].getName());
			multipart.addBodyPart(part);
		}
		message.setContent(multipart);
		sendMail(message, session);
	}

	/**
	 * @return the contact mail address in the attributes of the computer, or null
	 */
	public static String getRecipientForMd(String mdDns) throws FirenzeException {
		Connection conn = RdbControl.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement("select a.ContactEmail from Attributes a, ManagedDevices m"
					+ " where a.ManagedDeviceId = m.ManagedDeviceId and (m.ManagedDeviceDns = ? or m.CanonicalDns = ?)");
			stmt.setString(1, mdDns);
			stmt.setString(2, mdDns);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException ex) {
			throw new FirenzeException("Error reading the contact address of " + mdDns, ex);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}
	}
}
