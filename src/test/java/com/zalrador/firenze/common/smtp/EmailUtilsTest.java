package com.zalrador.firenze.common.smtp;

import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.config.FirenzeConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EmailUtilsTest {
	private static ServerSocket server;
	private static final StringBuffer received = new StringBuffer();

	/** Answers one SMTP dialogue per connection on 127.0.0.1 and keeps what it was told. */
	@BeforeClass
	public static void startMailServer() throws Exception {
		if (System.getProperty("FIRENZE_HOME") == null) {
			System.setProperty("FIRENZE_HOME", "dist");
		}
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation", "dist/consolidator/config/consolidator_properties.xml");
		}
		server = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread() {
			public void run() {
				try {
					while (true) {
						Socket s = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
						Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
						out.write("220 localhost\r\n");
						out.flush();
						boolean data = false;
						for (String line; (line = in.readLine()) != null;) {
							synchronized (received) {
								received.append(line).append('\n');
							}
							String reply = null;
							if (data) {
								if (line.equals(".")) {
									data = false;
									reply = "250 queued";
								}
							} else if (line.toUpperCase().startsWith("DATA")) {
								data = true;
								reply = "354 go ahead";
							} else if (line.toUpperCase().startsWith("QUIT")) {
								out.write("221 bye\r\n");
								out.flush();
								break;
							} else {
								reply = "250 ok";
							}
							if (reply != null) {
								out.write(reply + "\r\n");
								out.flush();
							}
						}
						s.close();
					}
				} catch (Exception closed) {
					// server stopped
				}
			}
		};
		t.setDaemon(true);
		t.start();
		FirenzeConfig.setProperty("MailServer", "127.0.0.1");
		FirenzeConfig.setProperty("MailServerPort", Integer.toString(server.getLocalPort()));
	}

	@AfterClass
	public static void stopMailServer() throws Exception {
		server.close();
	}

	private static String receivedText() {
		synchronized (received) {
			return received.toString();
		}
	}

	@Test
	public void sendsTextMailToTheConfiguredServer() throws Exception {
		EmailUtils.sendTextMail(new String[] {"ops@example.org"}, "alerts@example.org", "Disk full",
				"Volume C is full", null);
		String text = receivedText();
		assertTrue(text, text.indexOf("RCPT TO:<ops@example.org>") >= 0);
		assertTrue(text, text.indexOf("Subject: Disk full") >= 0);
		assertTrue(text, text.indexOf("Volume C is full") >= 0);
	}

	@Test
	public void sendsSmsThroughTheMailGatewayCutToItsLength() throws Exception {
		SocketUtils.sendSMS("127.0.0.1", server.getLocalPort(), "alerts@example.org", "5551234",
				"sms.example.org", "Server down since noon", 11, true);
		String text = receivedText();
		assertTrue(text, text.indexOf("RCPT TO:<5551234@sms.example.org>") >= 0);
		assertTrue(text, text.indexOf("Subject: Server down\n") >= 0);
	}

	@Test
	public void smsTextOfTwoLinesStaysWholeInTheSubject() throws Exception {
		SocketUtils.sendSMS("127.0.0.1", server.getLocalPort(), "alerts@example.org", "5559876",
				"sms.example.org", "Disk full\r\non C:", 160, true);
		String text = receivedText();
		assertTrue(text, text.indexOf("Subject: Disk full  on C:\n") >= 0);
	}
}
