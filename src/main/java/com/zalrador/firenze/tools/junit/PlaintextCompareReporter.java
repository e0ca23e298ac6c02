/*
 * Buffers comparison callbacks into three lists and later writes them as an HTML fragment through
 * print. New-case failures and errors, cases that turned from success to failure, and failing
 * cases of brand-new suites all go to newFailures. Repeat failures and successful new cases get
 * their own lists, while repeat successes and new successes are dropped. The lists are never
 * cleared, so one instance collects one comparison and print belongs after it finishes.
 */
package com.zalrador.firenze.tools.junit;

import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.tools.model.testsuite.Testcase;
import com.zalrador.firenze.tools.model.testsuite.Testsuite;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlaintextCompareReporter implements JunitCompareReporter {
	/**
	 * Each list holds TestGroup entries; oldCase is null for cases that did not exist in the old
	 * results.
	 */
	LinkedList newFailures = new LinkedList();

	LinkedList repeatFailures = new LinkedList();

	LinkedList newTestCases = new LinkedList();

	public void reportNewTestSuite(Testsuite newSuite) {
		// A new suite gets no per-case callbacks from JunitResultsReporter, so its failing or
		// erroring cases are added here and each is also echoed to standard output; its succeeding
		// cases are not recorded.
		Iterator<Testcase> it = newSuite.getTestcase().iterator();
		while (it.hasNext()) {
			Testcase tc = it.next();
			if (tc.getFailure() != null || tc.getError() != null) {
				System.out.println("New test case failure: " + tc.getName());
				reportNewCaseFailure(newSuite, tc);
			}
		}
	}

	public void reportNewCaseFailure(Testsuite suite,
			Testcase newCase) {
		newFailures.add(new TestGroup(suite, newCase));
	}

	public void reportNewCaseError(Testsuite suite,
			Testcase newCase) {
		newFailures.add(new TestGroup(suite, newCase));
	}

	public void reportNewCaseSuccess(Testsuite suite,
			Testcase newCase) {
		newTestCases.add(new TestGroup(suite, newCase));
	}

	public void reportRepeatFailure(
			Testsuite newSuite, Testcase oldCase, Testcase newCase) {
		repeatFailures.add(new TestGroup(newSuite, oldCase, newCase));
	}

	public void reportNewFailure(
			Testsuite newSuite, Testcase oldCase, Testcase newCase) {
		newFailures.add(new TestGroup(newSuite, oldCase, newCase));
	}

	public void reportNewSuccess(
			Testsuite newSuite, Testcase oldCase, Testcase newCase) {

	}

	public void reportRepeatSuccess(
			Testsuite newSuite, Testcase oldCase,
			Testcase newCase) {

	}

	public void print(PrintWriter w) {
		// The leading HTML comment carries both counts; for example, three new failures and one
		// repeat failure give new=3 repeat=1.
		w.println("<!-- RESULTS: new=" + newFailures.size() + " repeat="
				+ repeatFailures.size() + " -->");
		w.println();
		w.println("<h2>New Failures <font color=\"red\">"
				+ newFailures.size() + "</font> </h2>");
		w.println();
		printFailures(w, newFailures);
		w.println();
		w.println("<hr>");
		// Repeat failures and successful new tests are shown as counts only; only new failures are
		// listed case by case.
		w.println("<h2>Repeat Failures <font color=\"red\">"
				+ repeatFailures.size() + "</font> </h2>");
		w.println();
		w.println("<hr>");
		w.println("<h2>Successful New Tests <font color=\"red\">"
				+ newTestCases.size() + "</font> </h2>");
		w.println();
	}

	private void printFailures(PrintWriter w, List failures) {
		Iterator i = failures.iterator();
		while (i.hasNext()) {
			TestGroup item = (TestGroup) i.next();
			w.println("<p><b>" + item.suite.getPackage() + "."
					+ item.suite.getName() + " " + item.newCase.getName()
					+ "</b><br>");
			// When a case has both, the failure text wins because it is assigned last; output
			// stays null only if the case has neither.
			String output = null;
			if (item.newCase.getError() != null)
				output = item.newCase.getError().getValue();
			if (item.newCase.getFailure() != null)
				output = item.newCase.getFailure().getValue();
			w.print("<pre>");
			w.print(ParserUtils.escape(output));
			w.print("</pre></p>");
		}

	}

	class TestGroup {
		Testsuite suite;

		Testcase oldCase;

		Testcase newCase;

		TestGroup(Testsuite suite) {
			this.suite = suite;
		}

		TestGroup(Testsuite suite, Testcase newTestcase) {
			this.suite = suite;
			this.newCase = newTestcase;
		}

		TestGroup(Testsuite suite, Testcase oldCase,
				Testcase newCase) {
			this.suite = suite;
			this.oldCase = oldCase;
			this.newCase = newCase;
		}
	}

}
