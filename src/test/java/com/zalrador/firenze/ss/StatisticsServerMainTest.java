package com.zalrador.firenze.ss;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;

import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Starts StatisticsServerMain in its own JVM (StatisticsServerTestHome) and sends it requests over
 * TCP on 127.0.0.1 with the product's client.
 */
public class StatisticsServerMainTest {
    private static StatisticsServerTestHome server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("FIRENZE_HOME") == null) {
            System.setProperty("FIRENZE_HOME", "dist");
        }
        server = StatisticsServerTestHome.start("ss-test-home");
        port = server.getPort();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    private static String send(String request) throws Exception {
        return new SimpleStatisticsServerClient(new TcpSocketClient("127.0.0.1", port, 60000, false)).submitRequest("1", request);
    }

    private static String poll(String request, String expected) throws Exception {
        String response = null;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(500)) {
            response = send(request);
            if (response.contains(expected)) {
                break;
            }
        }
        return response;
    }

    @Test
    public void statusAndCollectorsFromServerState() throws Exception {
        String status = send("<getStatus Type=\"Full\"/>");
        assertTrue(status, status.contains("Name=\"StartTime\"") && status.contains("Name=\"CollectionCount\""));
        String collectors = send("<listCollectors/>");
        assertTrue(collectors, collectors.contains("Application Name=\"Unix\"") && collectors.contains("Component=\"FileSystem\""));
    }

    @Test
    public void isAliveAnswersFromOneCollection() throws Exception {
        String alive = send("<isAlive ManagedDevice=\"127.0.0.1\" Application=\"Unix\" Component=\"FileSystem\"/>");
        assertTrue(alive, alive.contains("StatusCode=\"Active\""));
        String down = send("<isAlive ManagedDevice=\"127.0.0.1\" Application=\"Transaction\" Component=\"HttpStatus\"/>");
        assertTrue(down, down.contains("StatusCode=\"COMPONENT_NOT_ACCESSIBLE\""));
    }

    @Test
    public void unknownOperationAndVetoedPropertyAreRefused() throws Exception {
        String unknown = send("<fooBar/>");
        assertTrue(unknown, unknown.contains("UnsupportedOperation"));
        String veto = send("<setProperties><Properties Count=\"1\"><Property Name=\"DataRetentionDays\">abc</Property></Properties>\n</setProperties>");
        assertTrue(veto, veto.contains("Warning"));
        String props = send("<getProperties/>");
        assertTrue(props, props.contains("Name=\"DataRetentionDays\" >10<"));
    }

    @Test
    public void registeredCollectionRunsOnItsScheduleAndIsArchived() throws Exception {
        String reg = send("<registerCollection Verify=\"no\"><Collection Application=\"Unix\" Component=\"FileSystem\" Client=\"testclient\""
            + " CollectionId=\"7\" ManagedDevice=\"127.0.0.1\" Instance=\"\"><Schedule><Interval>2</Interval></Schedule>"
            + "<Properties Count=\"0\"/></Collection></registerCollection>");
        assertTrue(reg, reg.contains("Success"));
        String data = poll("<getArchivedData Client=\"testclient\" Date=\"2000-01-01 00:00:00\" RowId=\"0\"/>", "<Data>/</Data>");
        assertTrue(data, data.contains("CollectionId=\"7\"") && data.contains("<Data>/</Data>"));
    }

    /** The archived rows come as well-formed XML, which the Consolidator and web UI read. */
    @Test
    public void archivedDataAnswerIsWellFormedXml() throws Exception {
        String reg = send("<registerCollection Verify=\"no\"><Collection Application=\"Unix\" Component=\"FileSystem\" Client=\"xmlclient\""
            + " CollectionId=\"10\" ManagedDevice=\"127.0.0.1\" Instance=\"\"><Schedule><Interval>2</Interval></Schedule>"
            + "<Properties Count=\"0\"/></Collection></registerCollection>");
        assertTrue(reg, reg.contains("Success"));
        String data = poll("<getArchivedData Client=\"xmlclient\" Date=\"2000-01-01 00:00:00\" RowId=\"0\"/>", "<Data>/</Data>");
        assertTrue(data, data.contains("<Data>/</Data>"));
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(data.trim())));
    }

    @Test
    public void syslogListenerStoresReceivedMessages() throws Exception {
        int udp;
        DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        try {
            udp = probe.getLocalPort();
        } finally {
            probe.close();
        }
        String reg = send("<registerCollection Verify=\"yes\"><Collection Application=\"Syslog\" Component=\"Messages\" Client=\"testclient\""
            + " CollectionId=\"8\" ManagedDevice=\"127.0.0.1\" Instance=\"\"><Schedule><Interval>600</Interval></Schedule>"
            + "<Properties Count=\"1\"><Property Name=\"SyslogPort\">" + udp + "</Property></Properties>\n</Collection></registerCollection>");
        assertTrue(reg, reg.contains("Success"));
        DatagramSocket out = new DatagramSocket();
        try {
            for (String text : new String[] {"<12>Dec 12 10:00:00 host app: disk almost full", "<12>Dec 12 12:30:00 host app: lunch break"}) {
                byte[] msg = text.getBytes(StandardCharsets.US_ASCII);
                out.send(new DatagramPacket(msg, msg.length, InetAddress.getByName("127.0.0.1"), udp));
            }
        } finally {
            out.close();
        }
        String stats = poll("<getStatistics ManagedDevice=\"127.0.0.1\" Application=\"Syslog\" Component=\"Messages\">"
            + "<Properties Count=\"1\"><Property Name=\"FileProcessing\">ALL</Property></Properties>\n</getStatistics>", "lunch break");
        assertTrue(stats, stats.contains("host app: disk almost full") && stats.contains("<Data>127.0.0.1</Data>"));
        // A message at noon keeps its hour.
        assertTrue(stats, stats.contains("-12-12 12:30:00</Data>"));
    }

    @Test
    public void failedTransactionRegistrationAnswersWithItsDetail() throws Exception {
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.start();
        try {
            String reg = send("<registerCollection Verify=\"yes\"><Collection Application=\"Transaction\" Component=\"HttpStatus\" Client=\"testclient\""
                + " CollectionId=\"9\" ManagedDevice=\"127.0.0.1\" Instance=\"\"><Schedule><Interval>600</Interval></Schedule><Properties Count=\"2\">"
                + "<Property Name=\"Path\">/missing.html</Property><Property Name=\"Port\">" + web.getAddress().getPort() + "</Property>"
                + "</Properties>\n</Collection></registerCollection>");
            assertTrue(reg, reg.contains("COLLECTION_REGISTRATION_FAILED") && reg.contains("The url is unavailable: Http access error 404"));
        } finally {
            web.stop(0);
        }
    }

    @Test
    public void discoveryOfOneAddressFindsTheListeningComputer() throws Exception {
        ServerSocket rexec = new ServerSocket(512, 50, InetAddress.getByName("127.0.0.1"));
        try {
            String found = send("<discoverComputers Id=\"1\"><Discovery><PortScan StartIp=\"127.0.0.1\" EndIp=\"127.0.0.1\" Ports=\"22,512\"/>"
                + "</Discovery></discoverComputers>");
            assertTrue(found, found.contains("<DiscoveredComputer") && found.contains("Ip=\"127.0.0.1\""));
        } finally {
            rexec.close();
        }
    }
}
