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
 * Compares a new JUnit result with an old one: a new suite, a new case, a new failure and a fixed
 * case.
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

    private static final String FAILED = "<failure message=\"expected\" type=\"AssertionError\">boom</failure>";

    @Test
    public void reportsNewFailedAndFixedCases() throws Exception {
        File old = write("old.xml", "<testsuite name=\"CalcTest\" package=\"demo\" tests=\"3\" failures=\"1\" errors=\"0\">"
                + "<testcase name=\"testAdd\"/><testcase name=\"testSub\">" + FAILED + "</testcase><testcase name=\"testMul\"/></testsuite>");
        File now = write("new.xml", "<testsuite name=\"CalcTest\" package=\"demo\" tests=\"4\" failures=\"1\" errors=\"0\">"
                + "<testcase name=\"testAdd\"/><testcase name=\"testSub\"/><testcase name=\"testMul\">" + FAILED + "</testcase>"
                + "<testcase name=\"testDiv\">" + FAILED + "</testcase></testsuite>"
                + "<testsuite name=\"NewTest\" package=\"demo\" tests=\"1\" failures=\"0\" errors=\"0\"><testcase name=\"testIt\"/></testsuite>");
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
        assertEquals("[failed testMul, fixed testSub, new case failed testDiv, new suite NewTest, passed testAdd]",
                seen.toString());
    }
}
