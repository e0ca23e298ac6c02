package com.zalrador.firenze.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.ss.archive.ArchivedCollection;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * One collection per input family through Collector.getStatistics, as the Statistics Server runs
 * it, with the collector definitions under dist/applications and local peers.
 */
public class CollectorTest {

    @BeforeClass
    public static void home() throws Exception {
        if (System.getProperty("FIRENZE_HOME") == null) {
            System.setProperty("FIRENZE_HOME", "dist");
        }
        if (System.getProperty("ConfigFileLocation") == null) {
            File props = new File("target/collector-test/ss_properties.xml");
            props.getParentFile().mkdirs();
            java.nio.file.Files.copy(new File("dist/ss/config/ss_properties.xml").toPath(), props.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.setProperty("ConfigFileLocation", props.getAbsolutePath());
        }
        // A short operation timeout, so a check that waits on a silent peer ends soon.
        FirenzeConfig.setProperty("OperationTimeoutSeconds", "5");
    }

    private static List<List<String>> collect(String app, String comp, String... props) throws FirenzeException {
        GetStatistics req = new GetStatistics();
        req.setManagedDevice("127.0.0.1");
        req.setApplication(app);
        req.setComponent(comp);
        FirenzeProperties p = new FirenzeProperties();
        for (int i = 0; i < props.length; i += 2) {
            p.addProperty(props[i], props[i + 1]);
        }
        req.setProperties(p);
        GetStatisticsResponse resp = new Collector(app, comp).getStatistics(req);
        List<List<String>> rows = new ArrayList<List<String>>();
        for (Row r : resp.getRows().getRow()) {
            rows.add(r.getData());
        }
        return rows;
    }

    @Test
    public void commandRowsWithoutRejectedHeader() throws Exception {
        List<List<String>> rows = collect("Unix", "FileSystem", "AccessProtocol", "LOCAL", "Platform", "Linux");
        boolean root = false;
        for (List<String> row : rows) {
            assertFalse("header row must be rejected", row.get(0).equals("Filesystem"));
            root |= row.get(4).equals("/");
        }
        assertTrue("the root file system is listed: " + rows, root);
    }

    @Test
    public void httpStatusFromLocalServer() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] body = "hello".getBytes();
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
        });
        http.start();
        try {
            List<List<String>> rows = collect("Transaction", "HttpStatus",
                "Port", "" + http.getAddress().getPort(), "Path", "/index.html");
            assertEquals("1", rows.get(0).get(0));
        } finally {
            http.stop(0);
        }
    }

    /** A server that accepts but never answers does not hold up the HTTP checks of other servers. */
    @Test
    public void httpStatusIsNotHeldUpByASilentServer() throws Exception {
        final ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, -1);
                ex.close();
            }
        });
        http.start();
        final List<String> status = new ArrayList<String>();
        Thread hung = new Thread() {
            public void run() {
                try {
                    collect("Transaction", "HttpStatus", "Port", "" + silent.getLocalPort(), "Path", "/");
                } catch (FirenzeException expected) {
                }
            }
        };
        Thread other = new Thread() {
            public void run() {
                try {
                    status.add(collect("Transaction", "HttpStatus", "Port", "" + http.getAddress().getPort(), "Path", "/").get(0).get(0));
                } catch (FirenzeException e) {
                    status.add(e.getMessage());
                }
            }
        };
        hung.setDaemon(true);
        other.setDaemon(true);
        hung.start();
        Socket held = silent.accept();
        try {
            other.start();
            other.join(20000);
            assertEquals("[1]", status.toString());
        } finally {
            held.close();
            silent.close();
            http.stop(0);
        }
    }

    /** A server that accepts but never answers fails the connect check instead of holding it. */
    @Test(timeout = 30000)
    public void httpConnectToASilentServerFails() throws Exception {
        ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        try {
            assertEquals("0", collect("Transaction", "HttpConnect", "Port", "" + silent.getLocalPort()).get(0).get(0));
        } finally {
            silent.close();
        }
    }

    /** Persisted, unexpired state parameters that come with a collection are kept by its archived copy. */
    @Test
    public void archivedCollectionKeepsPersistedStateParameters() throws Exception {
        Collector collector = new Collector("Unix", "FileSystem");
        collector.getCollectorProperties().setStateParameters(new com.zalrador.firenze.common.model.common.StateParameters(
            "<StateParameters Persist=\"yes\"/>"));
        FirenzeCollection fc = new FirenzeCollection("<Collection Application=\"Unix\" Component=\"FileSystem\" Client=\"c\""
            + " CollectionId=\"3\" ManagedDevice=\"127.0.0.1\" Instance=\"\"><StateParameters Persist=\"yes\"><Context Unit=\"bytes\">1234</Context>"
            + "</StateParameters><Schedule><Interval>86400</Interval></Schedule><Properties Count=\"0\"/></Collection>");
        ArchivedCollection archived = new ArchivedCollection(fc, collector);
        try {
            assertEquals("1234", archived.getStateParameters().getContext().getValue());
        } finally {
            archived.cancelTask();
        }
    }

    @Test
    public void portMonitorUpAndRefused() throws Exception {
        int closed;
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        try {
            assertEquals("1", collect("Transaction", "Port", "Port", "" + s.getLocalPort()).get(0).get(0));
            closed = s.getLocalPort();
        } finally {
            s.close();
        }
        List<String> row = collect("Transaction", "Port", "Port", "" + closed).get(0);
        assertEquals("0", row.get(0));
        assertTrue(row.get(2), row.get(2).contains("refused"));
    }

    @Test
    public void fileReadsWholeFileThenOnlyNewLines() throws Exception {
        File dir = new File("target/collector-test");
        dir.mkdirs();
        File log = new File(dir, "app.log");
        FileWriter w = new FileWriter(log);
        try {
            w.write("INFO;started\nWARN;disk low\n");
        } finally {
            w.close();
        }
        String[] props = {"ShareName", dir.getAbsolutePath(), "FileName", "app.log"};
        List<List<String>> rows = collect("LogFile", "Lines", props);
        assertEquals(2, rows.size());
        assertEquals("disk low", rows.get(1).get(1));
        w = new FileWriter(log, true);
        try {
            w.write("ERROR;disk full\n");
        } finally {
            w.close();
        }
        rows = collect("LogFile", "Lines", props);
        assertEquals(1, rows.size());
        assertEquals("ERROR", rows.get(0).get(0));
    }

    @Test
    public void snmpColumnsFromAgent() throws Exception {
        final TreeMap<OID, Variable> mib = new TreeMap<OID, Variable>();
        for (int i = 1; i <= 2; i++) {
            mib.put(new OID("1.3.6.1.2.1.2.2.1.1." + i), new Integer32(i));
            mib.put(new OID("1.3.6.1.2.1.2.2.1.2." + i), new OctetString("if" + i));
            mib.put(new OID("1.3.6.1.2.1.2.2.1.10." + i), new Integer32(100 * i));
        }
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        Snmp agent = new Snmp(transport);
        agent.addCommandResponder(new CommandResponder() {
            public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> e) {
                PDU pdu = e.getPDU();
                PDU resp = new PDU();
                resp.setType(PDU.RESPONSE);
                resp.setRequestID(pdu.getRequestID());
                for (VariableBinding vb : pdu.getVariableBindings()) {
                    int n = pdu.getType() == PDU.GETBULK ? Math.max(1, pdu.getMaxRepetitions()) : 1;
                    OID oid = vb.getOid();
                    for (int k = 0; k < n; k++) {
                        Map.Entry<OID, Variable> next = pdu.getType() == PDU.GET ? null : mib.higherEntry(oid);
                        if (pdu.getType() == PDU.GET) {
                            resp.add(new VariableBinding(oid, mib.containsKey(oid) ? mib.get(oid) : Null.noSuchObject));
                            break;
                        }
                        resp.add(next == null ? new VariableBinding(oid, Null.endOfMibView) : new VariableBinding(next.getKey(), next.getValue()));
                        if (next == null) {
                            break;
                        }
                        oid = next.getKey();
                    }
                }
                try {
                    e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
                        e.getSecurityName(), e.getSecurityLevel(), resp, e.getMaxSizeResponsePDU(),
                        e.getStateReference(), new StatusInformation());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }
        });
        agent.listen();
        try {
            List<List<String>> rows = collect("NetworkDevice", "Interfaces", "Port", "" + transport.getListenAddress().getPort());
            assertEquals(2, rows.size());
            assertEquals("if2", rows.get(1).get(1));
            assertEquals("2", rows.get(1).get(0));
        } finally {
            agent.close();
        }
    }

    @Test
    public void jdbcQueryOnDatabase() throws Exception {
        List<List<String>> rows = collect("Transaction", "SqlQuery",
            "DatabaseURL", "jdbc:h2:mem:collectortest;INIT=CREATE TABLE IF NOT EXISTS SAMPLE(A INT)",
            "DatabaseDriver", "org.h2.Driver", "DatabaseUser", "sa");
        assertEquals("SAMPLE", rows.get(0).get(0));
    }

    @Test
    public void scriptOutputComparedWithBetweenBounds() throws Exception {
        assertEquals("1", collect("Transaction", "UnixScript", "AccessProtocol", "LOCAL", "Command", "echo 5",
            "ComparisonOperator", "between [a,b]", "ComparisonValue", "1,5").get(0).get(0));
        assertEquals("0", collect("Transaction", "UnixScript", "AccessProtocol", "LOCAL", "Command", "echo 5",
            "ComparisonOperator", "between (a,b)", "ComparisonValue", "5,10").get(0).get(0));
    }

    @Test
    public void missingDefinitionIsReported() {
        try {
            new Collector("Unix", "NoSuchComponent");
            fail("a collector without a definition file must not load");
        } catch (FirenzeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("NoSuchComponent"));
        }
    }
}
