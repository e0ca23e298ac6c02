package com.zalrador.firenze.common.tcpip;

import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.rd.RDConfig;
import com.zalrador.firenze.common.rd.RequestServer;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RequestServerTest {
	private static RequestServer server;
	private static int port;
	private static int securePort;

	private static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		try {
			return s.getLocalPort();
		} finally {
			s.close();
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		if (System.getProperty("FIRENZE_HOME") == null) {
			System.setProperty("FIRENZE_HOME", "dist");
		}
		port = freePort();
		securePort = freePort();
		server = new RequestServer(new RDConfig(2000, port, 4, securePort, false, "/common/common-protocol.dtd",
				"com.zalrador.firenze.common.model.common"));
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.shutdown();
	}

	private static String listOperations(int p, boolean secure) throws Exception {
		SimpleStatisticsServerClient client = new SimpleStatisticsServerClient(new TcpSocketClient("127.0.0.1", p, 10000, secure));
		return client.submitRequest("test", "<listOperations/>");
	}

	@Test
	public void answersListOperationsOnThePlainAndTheSecurePort() throws Exception {
		String plain = listOperations(port, false);
		assertTrue(plain, plain.indexOf("listOperationsResponse") >= 0 && plain.indexOf("listOperations") >= 0);
		String secure = listOperations(securePort, true);
		assertTrue(secure, secure.indexOf("listOperationsResponse") >= 0);
	}

	@Test
	public void clientSwitchesToTheSecuritySettingOfThePort() throws Exception {
		TcpSocketClient connector = new TcpSocketClient("127.0.0.1", securePort, 10000, false);
		String answer = new SimpleStatisticsServerClient(connector).submitRequest("test", "<listOperations/>");
		assertTrue(answer, answer.indexOf("listOperationsResponse") >= 0);
		assertTrue(connector.isSecure());
	}

	@Test
	public void unknownOperationAndOperationTimeoutAreAnsweredWithErrors() throws Exception {
		String unknown = new SimpleStatisticsServerClient(new TcpSocketClient("127.0.0.1", port, 10000, false))
				.submitRequest("test", "<noSuchOperation/>");
		assertTrue(unknown, unknown.indexOf("UnsupportedOperation") >= 0);

		server.registerDelegate(new IDelegate() {
			public OperationInfo[] getOperations() {
				return new OperationInfo[] {new OperationInfo("sleep", "1.0.0")};
			}

			public void shutdown() {
			}

			public void execute(String request, ResponseWriter writer) {
				try {
					Thread.sleep(6000);
				} catch (InterruptedException ex) {
					// timed out
				}
			}
		});
		String late = new SimpleStatisticsServerClient(new TcpSocketClient("127.0.0.1", port, 10000, false))
				.submitRequest("test", "<sleep/>");
		assertTrue(late, late.indexOf("OperationTimeout") >= 0);
	}
}
