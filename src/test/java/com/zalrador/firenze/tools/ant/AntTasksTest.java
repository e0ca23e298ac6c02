package com.zalrador.firenze.tools.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Test;

public class AntTasksTest {
    private static final String REPLY = "<Response RequestId=\"1\"><getStatusResponse/></Response>";
    private static final File DIR = new File("target/ant-tasks-test").getAbsoluteFile();

    /**
     * SendRequest sends each request file to a server on 127.0.0.1 (here a one-shot server
     * speaking the product's framing) and writes the reply, after a DOCTYPE line, to
     * outputDir/<file>.<fileext>.
     */
    @Test
    public void sendRequestWritesTheReplyFile() throws Exception {
        File requests = new File(DIR, "requests");
        File replies = new File(DIR, "replies");
        FirenzeFileIO.deleteFile(DIR);
        replies.mkdirs();
        if (System.getProperty("FIRENZE_HOME") == null) {
            System.setProperty("FIRENZE_HOME", "dist");
        }
        String request = "<Content KeepAlive=\"no\" Encryption=\"None\"><Request Client=\"test\" Operation=\"getStatus\" "
                + "RequestId=\"1\"><getStatus/></Request></Content>";
        FirenzeFileIO.saveToFile(new File(requests, "status.xml"), request, true);

        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final String[] received = new String[1];
        Thread t = new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    try {
                        InputStream in = s.getInputStream();
                        ByteArrayOutputStream request = new ByteArrayOutputStream();
                        for (int b = in.read(); b > 0; b = in.read()) {
                            request.write(b);
                        }
                        received[0] = FirenzeUtils.binaryToString(request.toByteArray(), false);
                        OutputStream out = s.getOutputStream();
                        out.write(FirenzeUtils.stringToBinary("<Content Encryption=\"None\">" + REPLY + "</Content>", false).getBytes());
                        out.write(0);
                        out.flush();
                    } finally {
                        s.close();
                    }
                } catch (Exception e) {
                    received[0] = e.toString();
                }
            }
        };
        t.start();
        try {
            SendRequest task = new SendRequest();
            task.setProject(new Project());
            task.setDir(requests.getPath());
            task.setHost("127.0.0.1");
            task.setPort(server.getLocalPort());
            task.setOutputDir(replies.getPath());
            task.setFileext("reply");
            task.setPublicDtd("-//test//reply");
            task.execute();
            t.join(10000);
        } finally {
            server.close();
        }
        assertTrue(received[0], received[0].startsWith("<Request") && received[0].contains("<getStatus/>"));
        String reply = FirenzeFileIO.fileToString(new File(replies, "status.xml.reply"));
        assertTrue(reply, reply.startsWith("<?xml version=\"1.0\"?>\n<!DOCTYPE Content PUBLIC \"-//test//reply\""));
        assertTrue(reply, reply.endsWith(REPLY));
    }

    @Test
    public void generatedConstantNamesAreJavaIdentifiers() throws Exception {
        File dir = new File(DIR, "constants");
        File dtd = new File(dir, "job.dtd");
        FirenzeFileIO.saveToFile(dtd, "<!ELEMENT Job EMPTY>\n<!ATTLIST Job Mode CDATA \"two words\">\n", true);
        GenerateDtdConstants task = new GenerateDtdConstants();
        task.setProject(new Project());
        task.setDtd(dtd);
        task.setSrcdir(dir);
        task.setClassname("gen.JobConstants");
        task.execute();
        String java = FirenzeFileIO.fileToString(new File(dir, "gen/JobConstants.java"));
        assertTrue(java, java.contains(" Job_Mode_two_words_VAL = two_words_STR;"));
    }

    @Test
    public void xmlCheckerNeedsItsDtd() {
        XmlChecker task = new XmlChecker();
        task.setProject(new Project());
        task.createFileset().setDir(new File("."));
        try {
            task.execute();
            fail("a missing dtd attribute must fail the build");
        } catch (BuildException e) {
            assertEquals("Attribute dtd required", e.getMessage());
        }
    }
}
