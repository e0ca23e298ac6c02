package com.zalrador.firenze.tools.junit;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.tools.model.testsuite.Testcase;
import com.zalrador.firenze.tools.model.testsuite.Testsuite;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Compares a new JUnit result with an old one, both as Ant writes them: a new suite, a new case, a
 * new failure and a fixed case.
 */
public class JunitResultsReporterTest {
    private static final File DIR = new File("target/junit-reporter-test").getAbsoluteFile();

    @BeforeClass
    public static void devHome() throws Exception {
        // the reporter reads $DEV_HOME/ThirdParty/junit/TestSuites.dtd
        System.setProperty("DEV_HOME", TestSuitesDtd.devHome().getPath());
    }

    private static File write(String name, String xml) throws Exception {
        File f = new File(DIR, name);
        FirenzeFileIO.saveToFile(f, "<?xml version=\"1.0\"?>\n<testsuites>" + xml + "</testsuites>", true);
        return f;
    }

    private static final String FAILED = "<failure message=\"expected\" type=\"junit.framework.AssertionFailedError\">boom</failure>";

    /** A suite as Ant 1.10's junit task and junitreport write it. */
    private static String suite(String name, String cases) {
        return "<testsuite errors=\"0\" failures=\"1\" hostname=\"vm\" id=\"0\" name=\"" + name + "\" package=\"demo\" "
                + "skipped=\"1\" tests=\"4\" time=\"0.27\" timestamp=\"2026-12-12T18:18:43\"><properties>"
                + "<property name=\"java.version\" value=\"17\"/></properties>" + cases
                + "<system-out><![CDATA[]]></system-out><system-err><![CDATA[]]></system-err></testsuite>";
    }

    private static String testcase(String name, String body) {
        return "<testcase classname=\"demo.CalcTest\" name=\"" + name + "\" time=\"0.01\">" + body + "</testcase>";
    }

    @Test
    public void reportsNewFailedAndFixedCases() throws Exception {
        String skipped = testcase("testPow", "<skipped message=\"not now\"/>");
        File old = write("old.xml", suite("CalcTest", testcase("testAdd", "") + testcase("testSub", FAILED) + testcase("testMul", "") + skipped));
        File now = write("new.xml", suite("CalcTest", testcase("testAdd", "") + testcase("testSub", "") + testcase("testMul", FAILED)
                + testcase("testDiv", FAILED) + skipped) + suite("NewTest", testcase("testIt", "")));
        final List<String> seen = new ArrayList<String>();
        new JunitResultsReporter(now, old, new JunitCompareReporter() {
            public void reportNewTestSuite(Testsuite s) { seen.add("new suite " + s.getName()); }
            public void reportNewCaseFailure(Testsuite s, Testcase c) { seen.add("new case failed " + c.getName()); }
            public void reportNewCaseError(Testsuite s, Testcase c) { seen.add("new case error " + c.getName()); }
            public void reportNewCaseSuccess(Testsuite s, Testcase c) { seen.add("new case " + c.getName()); }
            public void reportRepeatFailure(Testsuite s, Testcase o, Testcase c) { seen.add("failed again " + c.getName()); }
            public void reportNewFailure(Testsuite s, Testcase o, Testcase c) { seen.add("failed " + c.getName()); }
            public void reportNewSuccess(Testsuite s, Testcase o, Testcase c) { seen.add("fixed " + c.getName()); }
            public void reportRepeatSuccess(Testsuite s, Testcase o, Testcase c) { seen.add("passed " + c.getName()); }
        }).run();
        Collections.sort(seen);
        assertEquals("[failed testMul, fixed testSub, new case failed testDiv, new suite NewTest, passed testAdd, passed testPow]",
                seen.toString());
    }
}
