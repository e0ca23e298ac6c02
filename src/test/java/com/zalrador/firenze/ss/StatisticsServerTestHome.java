package com.zalrador.firenze.ss;

import com.zalrador.firenze.common.io.FirenzeFileIO;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A Statistics Server for tests: StatisticsServerMain in its own JVM on a home under target/ (a
 * copy of dist/ with free TCP ports), answering on 127.0.0.1.
 */
public final class StatisticsServerTestHome {
    private final Process server;
    private final int port;

    private StatisticsServerTestHome(Process server, int port) {
        this.server = server;
        this.port = port;
    }

    /** Starts the server on a fresh home target/NAME and waits until it accepts connections. */
    public static StatisticsServerTestHome start(String name) throws Exception {
        File home = new File("target", name).getAbsoluteFile();
        if (home.exists()) {
            FirenzeFileIO.deleteFile(home);
        }
        for (String dir : new String[] {"common/config", "ss/config", "applications", "lib"}) {
            if (new File("dist", dir).isDirectory()) {
                FirenzeFileIO.copyDir(new File("dist", dir), new File(home, dir));
            }
        }
        int port = freePort();
        File props = new File(home, "ss/config/ss_properties.xml");
        String text = new String(Files.readAllBytes(props.toPath()), StandardCharsets.ISO_8859_1);
        Files.write(props.toPath(), text.replace(">7220<", ">" + port + "<").replace(">7223<", ">" + freePort() + "<").getBytes(StandardCharsets.ISO_8859_1));

        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-DFIRENZE_HOME=" + home,
            "-cp", System.getProperty("java.class.path"), StatisticsServerMain.class.getName());
        pb.redirectErrorStream(true).redirectOutput(new File(home, "server.out"));
        Process server = pb.start();
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                new Socket("127.0.0.1", port).close();
                break;
            } catch (IOException notYet) {
                if (System.currentTimeMillis() > end || !server.isAlive()) {
                    server.destroy();
                    throw new IllegalStateException("The Statistics Server did not start; see " + home + "/server.out");
                }
                Thread.sleep(200);
            }
        }
        return new StatisticsServerTestHome(server, port);
    }

    public int getPort() {
        return port;
    }

    public void stop() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    private static int freePort() throws IOException {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }
}
