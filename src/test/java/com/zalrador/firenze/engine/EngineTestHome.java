package com.zalrador.firenze.engine;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.engine.rd.EngineRequestServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Test install tree under target/: the engine's config from dist/, the base schema in a fresh
 * database, and the engine as EngineMain builds it behind its licence check (Engine.instance and
 * EngineRequestServer on 127.0.0.1, on a free port).
 */
public final class EngineTestHome {

    static final File HOME = new File("target/engine-test-home").getAbsoluteFile();
    static final String DB_URL = "jdbc:sapdb://127.0.0.1/fzedb1";
    private static int port = 0;

    private EngineTestHome() {
    }

    /** Sets up the home and the database once per JVM, and starts the engine and its request server. */
    public static synchronized void start() throws Exception {
        if (port != 0) {
            return;
        }
        deleteTree(HOME);
        new File(HOME, "engine/config").mkdirs();
        new File(HOME, "applications/Unix/config").mkdirs();
        new File(HOME, "common/config").mkdirs();
        copy("dist/common/config/logger.xml", "common/config/logger.xml");
        copy("dist/common/config/errors.xml", "common/config/errors.xml");
        copy("dist/engine/config/engine_properties.xml", "engine/config/engine_properties.xml");
        copy("dist/engine/config/engine_errors.xml", "engine/config/engine_errors.xml");
        copy("dist/applications/Unix/config/Solution.xml", "applications/Unix/config/Solution.xml");
        System.setProperty("FIRENZE_HOME", HOME.getPath());
        System.setProperty("logOwner", "engine");
        System.setProperty("DatabaseDirectory", new File(HOME, "db").getPath());
        new File(HOME, "db/FZEDB1").mkdirs(); // the database is installed: the stand-in driver refuses an unknown one
        ServerSocket s = new ServerSocket(0);
        int freePort = s.getLocalPort();
        s.close();
        System.setProperty("TcpPort", String.valueOf(freePort));
        loadSchema();

        Engine.instance();
        EngineRequestServer.start();
        port = freePort;
    }

    private static void copy(String from, String to) throws Exception {
        Files.copy(new File(from).toPath(), new File(HOME, to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                deleteTree(children[i]);
            }
        }
        f.delete();
    }

    private static void loadSchema() throws Exception {
        Class.forName("com.sap.dbtech.jdbc.DriverSapDB");
        Connection conn = db();
        Statement st = conn.createStatement();
        BufferedReader in = new BufferedReader(new FileReader("dist/sapTableCreate.sql"));
        StringBuffer stmt = new StringBuffer();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().startsWith("--")) {
                continue;
            }
            stmt.append(line).append('\n');
            if (line.trim().endsWith(";")) {
                String sql = stmt.toString().trim();
                st.execute(sql.substring(0, sql.length() - 1));
                stmt.setLength(0);
            }
        }
        in.close();
        conn.close();
    }

    /** A connection to the test database through the stand-in driver. */
    public static Connection db() throws SQLException {
        return DriverManager.getConnection(DB_URL, "firenze", "firenze");
    }

    /** Runs a statement on the test database, with its values as parameters. */
    public static void sql(String sql, Object... values) throws SQLException {
        Connection conn = db();
        try {
            PreparedStatement st = conn.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.execute();
        } finally {
            conn.close();
        }
    }

    /** Sends a request to the engine with the product's client and returns the response text. */
    public static String send(String requestXml) throws Exception {
        return new SimpleStatisticsServerClient(new TcpSocketClient("127.0.0.1", port, 120000))
                .submitRequest("0", requestXml);
    }

    public static File logDir() {
        return new File(HOME, "engine/log");
    }
}
