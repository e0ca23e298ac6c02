package com.zalrador.firenze.engine.task;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.engine.EngineTestHome;

import java.io.File;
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
}
