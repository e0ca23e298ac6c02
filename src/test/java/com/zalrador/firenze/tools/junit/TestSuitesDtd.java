package com.zalrador.firenze.tools.junit;

import java.io.File;

/** Where the tests find the JUnit results DTD that the tools read from $DEV_HOME. */
final class TestSuitesDtd {
    private TestSuitesDtd() {
    }

    static File devHome() {
        return new File(".").getAbsoluteFile();
    }
}
