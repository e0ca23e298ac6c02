package com.zalrador.firenze.tools.junit;

import java.io.File;

/** Where the tests find the JUnit results DTD that the tools read from $DEV_HOME. */
final class TestSuitesDtd {
    private static final String[] CANDIDATES = {".", "src/main/resources", "src/test/resources", "dist"};

    private TestSuitesDtd() {
    }

    /** The first candidate folder holding ThirdParty/junit/TestSuites.dtd. */
    static File devHome() {
        for (int i = 0; i < CANDIDATES.length; i++) {
            File home = new File(CANDIDATES[i]).getAbsoluteFile();
            if (new File(home, "ThirdParty/junit/TestSuites.dtd").isFile()) {
                return home;
            }
        }
        return new File(".").getAbsoluteFile();
    }
}
