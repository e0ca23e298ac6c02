/*
 * Empty subclass of TestcaseImpl; the reporters read its name, error and failure.
 */
package com.zalrador.firenze.tools.model.testsuite;

import com.zalrador.firenze.tools.model.testsuite.impl.TestcaseImpl;

public class Testcase extends TestcaseImpl {
}
