package com.zalrador.firenze.engine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.engine.logging.EngineLogMgr;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A task run again and again, as its scheduler runs it.
 */
public class EngineTaskTest {

    private static int count(File f, String text) throws Exception {
        String s = new String(Files.readAllBytes(f.toPath()));
        return s.split(text, -1).length - 1;
    }

    @Test
    public void eachRunDumpsOnlyItsOwnCommandOutputs() throws Exception {
        EngineTestHome.start();
        EngineTestHome.send("<setRule><Rule Name=\"EtEcho\"><Action ResultSet=\"True\" CoolOff=\"No\">"
                + "<runCommand Command=\"echo\" Wait=\"Yes\"><Arguments Count=\"1\"><Argument>EtOut</Argument></Arguments>"
                + "</runCommand></Action></Rule></setRule>");
        String xml = "<Task Name=\"EtTask\" ScheduleType=\"OnRequest\" Application=\"Unix\" Component=\"\">"
                + "<RuleNames Count=\"1\"><RuleName>EtEcho</RuleName></RuleNames></Task>";
        EngineTestHome.send("<setTask>" + xml + "</setTask>");
        EngineTask task = new EngineTask(xml);
        for (int i = 0; i < 3; i++) {
            task.run();
        }
        File[] logs = EngineTestHome.logDir().listFiles();
        for (int i = 0; i < logs.length; i++) {
            if (logs[i].getName().indexOf("_task_EtTask_") >= 0) {
                assertEquals(0, count(logs[i], "Stream closed"));
            }
        }
        assertEquals(3, count(new File(EngineTestHome.logDir(), "EtTask_output.log"), "EtOut"));
    }

    /**
     * Sets a rule of the given steps and a task of that rule, and runs the task on a thread of its
     * own; false when the run has not ended in 30 s.
     */
    private static boolean runsWithin30s(String name, String steps) throws Exception {
        EngineTestHome.start();
        EngineTestHome.send("<setRule><Rule Name=\"" + name + "\">" + steps + "</Rule></setRule>");
        String xml = "<Task Name=\"" + name + "\" ScheduleType=\"OnRequest\" Application=\"Unix\" Component=\"\">"
                + "<RuleNames Count=\"1\"><RuleName>" + name + "</RuleName></RuleNames></Task>";
        EngineTestHome.send("<setTask>" + xml + "</setTask>");
        final EngineTask task = new EngineTask(xml);
        Thread t = new Thread() {
            public void run() {
                task.run();
            }
        };
        t.setDaemon(true);
        t.start();
        t.join(30000);
        return !t.isAlive();
    }

    /** An action running the command once. */
    private static String once(String runCommand) {
        return "<Action ResultSet=\"True\" CoolOff=\"No\">" + runCommand + "</Action>";
    }

    private static String seq(String wait) {
        return once("<runCommand Command=\"seq\" Wait=\"" + wait + "\"><Arguments Count=\"2\"><Argument>1</Argument>"
                + "<Argument>100000</Argument></Arguments></runCommand>");
    }

    @Test
    public void commandLeftRunningWithALongOutputEndsAndIsDumped() throws Exception {
        assertTrue(runsWithin30s("EtSeqNoWait", seq("No")));
        assertEquals(1, count(new File(EngineTestHome.logDir(), "EtSeqNoWait_output.log"), "100000"));
    }

    @Test
    public void waitedCommandWithALongOutputEndsAndIsDumped() throws Exception {
        assertTrue(runsWithin30s("EtSeqWait", seq("Yes")));
        assertEquals(1, count(new File(EngineTestHome.logDir(), "EtSeqWait_output.log"), "100000"));
    }

    @Test
    public void commandWithATimeoutThatEndsInTimeIsDumped() throws Exception {
        assertTrue(runsWithin30s("EtTimed", once("<runCommand Command=\"sh\" Wait=\"No\" Timeout=\"30\"><Arguments Count=\"2\">"
                + "<Argument>-c</Argument><Argument>sleep 1; echo EtTimedOut</Argument></Arguments></runCommand>")));
        assertEquals(1, count(new File(EngineTestHome.logDir(), "EtTimed_output.log"), "EtTimedOut"));
    }

    /** Files of this process open on a path holding the text. */
    private static int openFiles(String text) throws Exception {
        File[] fds = new File("/proc/self/fd").listFiles();
        int n = 0;
        for (int i = 0; i < fds.length; i++) {
            try {
                n += Files.readSymbolicLink(fds[i].toPath()).toString().indexOf(text) >= 0 ? 1 : 0;
            } catch (IOException gone) {
            }
        }
        return n;
    }

    @Test
    public void removedTaskLoggerClosesItsFile() throws Exception {
        EngineTestHome.start();
        EngineLogMgr.getTaskLogger("EtGone").logRequired("EtGone started");
        assertTrue(openFiles("_task_EtGone_") > 0);
        EngineLogMgr.removeTaskLogger("EtGone");
        assertEquals(0, openFiles("_task_EtGone_"));
    }

    @Test
    public void eachRowsCommandOutputIsDumped() throws Exception {
        EngineTestHome.start();
        EngineTestHome.sql("create table EtHosts (Host varchar(31))");
        EngineTestHome.sql("insert into EtHosts values ('a')");
        EngineTestHome.sql("insert into EtHosts values ('b')");
        assertTrue(runsWithin30s("EtEach", "<Sql Name=\"Hosts\">select Host from EtHosts</Sql>"
                + "<Action ResultSet=\"Hosts\" Mode=\"Multiple\" CoolOff=\"No\"><runCommand Command=\"echo\" Wait=\"Yes\">"
                + "<Arguments Count=\"1\"><Argument>EtRow_{Host}</Argument></Arguments></runCommand></Action>"));
        File out = new File(EngineTestHome.logDir(), "EtEach_output.log");
        assertEquals(1, count(out, "EtRow_a"));
        assertEquals(1, count(out, "EtRow_b"));
    }

    @Test
    public void invalidStoredTaskLeavesTheOthersToLoadAndStart() throws Exception {
        EngineTestHome.start();
        EngineTestHome.sql("insert into Tasks (Name, TaskXml) values (?, ?)", "EtBad", "<Task Name=\"EtBad\" ScheduleType=\"Scheduled\"/>");
        EngineTestHome.send("<setRule><Rule Name=\"EtBoot\"><Action ResultSet=\"True\" CoolOff=\"No\">"
                + "<log File=\"EtBoot\" Open=\"Overwrite\"><Text>booted</Text></log></Action></Rule></setRule>");
        EngineTestHome.send("<setTask><Task Name=\"EtBoot\" ScheduleType=\"StartUp\" Application=\"Unix\" Component=\"\">"
                + "<RuleNames Count=\"1\"><RuleName>EtBoot</RuleName></RuleNames></Task></setTask>");
        try {
            EngineTaskMgr.instance().initTasks();
        } finally {
            EngineTestHome.sql("delete from Tasks where Name = ?", "EtBad");
        }
        File log = new File(EngineTestHome.logDir(), "EtBoot.log");
        for (int i = 0; i < 100 && !log.exists(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, count(log, "booted"));
    }
}
