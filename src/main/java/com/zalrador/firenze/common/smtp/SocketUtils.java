package com.zalrador.firenze.common.smtp;

import com.zalrador.firenze.common.error.FirenzeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.Socket;

import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SMTPReply;

/**
 * Pages through a paging gateway (SNPP, RFC 1861) and sends SMS through a mail-to-SMS gateway.
 */
public final class SocketUtils {
	private static final int TIMEOUT_MILLIS = 30000;

	private SocketUtils() {
	}

	private static String cut(String text, int maxLen) {
		return maxLen > 0 && text.length() > maxLen ? text.substring(0, maxLen) : text;
	}

	/**
	 * Sends the text, cut to maxLen characters, to the pager number.
	 */
	public static void sendPage(String host, int port, String pagerNumber, String text, int maxLen)
			throws FirenzeException {
		Socket socket = null;
		try {
			socket = new Socket(host, port);
			socket.setSoTimeout(TIMEOUT_MILLIS);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), "US-ASCII");
			expect(in, null);
			expect(in, command(out, "PAGE " + pagerNumber));
			expect(in, command(out, "MESS " + cut(text, maxLen).replace('\r', ' ').replace('\n', ' ')));
			expect(in, command(out, "SEND"));
			command(out, "QUIT");
		} catch (IOException ex) {
			throw new FirenzeException("Error sending page to " + pagerNumber + " through " + host + ":" + port
					+ ": " + ex.getMessage(), ex);
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException ex) {
				// closed anyway
			}
		}
	}

	private static String command(Writer out, String line) throws IOException {
		out.write(line + "\r\n");
		out.flush();
		return line;
	}

	/** Reads the reply to the command; replies of the 200s are success. */
	private static void expect(BufferedReader in, String command) throws IOException {
		String reply = in.readLine();
		if (reply == null || !reply.startsWith("2")) {
			throw new IOException((command == null ? "Gateway" : command) + " refused: " + reply);
		}
	}

	/**
	 * Mails the text, cut to maxLen characters, to phone@domain; in the subject if useSubject,
	 * else in the body.
	 */
	public static void sendSMS(String host, int port, String from, String phone, String domain, String text,
			int maxLen, boolean useSubject) throws FirenzeException {
		SMTPClient client = new SMTPClient();
		String to = phone + "@" + domain;
		try {
			client.setDefaultTimeout(TIMEOUT_MILLIS);
			client.connect(host, port);
			String message = cut(text, maxLen);
			String data = "From: " + from + "\r\nTo: " + to + "\r\nSubject: "
					+ (useSubject ? message.replace('\r', ' ').replace('\n', ' ') : "")
					+ "\r\n\r\n" + (useSubject ? "" : message) + "\r\n";
			if (!SMTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login()
					|| !client.setSender(from) || !client.addRecipient(to) || !client.sendShortMessageData(data)) {
				throw new IOException(client.getReplyString());
			}
			client.logout();
		} catch (IOException ex) {
			throw new FirenzeException("Error sending SMS to " + to + " through " + host + ":" + port + ": "
					+ ex.getMessage(), ex);
		} finally {
			try {
				if (client.isConnected()) {
					client.disconnect();
				}
			} catch (IOException ex) {
				// closed anyway
			}
		}
	}
}
