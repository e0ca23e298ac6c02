/*
 * Compares a new junit results file with an old one and passes each outcome to a
 * JunitCompareReporter. run() loads both files through XmlBindUtil into Testsuites trees.
 * compareSuites then walks the new suites and matches each to an old suite by package and name,
 * and compareTestSuite matches each case by name. Unmatched suites and cases go to the "new"
 * callbacks, and compareCase sorts matched cases into repeat or changed success and failure. Only
 * the new results drive the walk, so suites or cases that exist only in the old file produce no
 * callback.
 */
package com.zalrador.firenze.tools.junit;

import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.tools.model.testsuite.Testcase;
import com.zalrador.firenze.tools.model.testsuite.Testsuite;
import com.zalrador.firenze.tools.model.testsuite.Testsuites;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Iterator;

/**
 * Compares two junit results files looking for new test cases that either
 * failed or succeeded, and test cases whose outcome changed or stayed the
 * same compared to the older results.
 */
public class JunitResultsReporter implements Runnable {
	/**
	 * Uses DefaultReporter, which prints only failing outcomes.
	 */
	public JunitResultsReporter(File newResults, File oldResults) {
		this(newResults, oldResults, new DefaultReporter());
	}

	public JunitResultsReporter(File newResults, File oldResults,
			JunitCompareReporter reporter) {
		this.newResults = newResults;
		this.oldResults = oldResults;
		this.reporter = reporter;
	}

	/**
	 * newResults drives the comparison; oldResults only supplies matches to look up.
	 */
	File newResults;
	File oldResults;

	JunitCompareReporter reporter;

	public static void main(String[] args) {
		// Exactly two arguments are required, the new results first and then the old; anything
		// else prints usage and exits with status 1.
		if (args.length != 2) {
			System.out
					.println("Usage: CompareJunitResults <new results file> <old results file>");
			System.exit(1);
		}
		File newFile = new File(args[0]);
		File oldFile = new File(args[1]);
		JunitResultsReporter c = new JunitResultsReporter(newFile, oldFile);
		c.run();
	}

	public void run() {
		try {
			// The binder is built from TestSuites.dtd found under the directory returned by
			// FirenzeUtils.getDevHome().
			XmlBindUtil xutil = new XmlBindUtil(new File(FirenzeUtils
					.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
			// Defaults are cleared and the model package is set before either file is
			// unmarshalled; the casts below expect a Testsuites root.
			xutil.clearDefaults();
			xutil
					.setDefaultPackage("com.zalrador.firenze.tools.model.testsuite");
			// A parse failure in either file throws before compareSuites, so no callback is made
			// at all.
			Testsuites old = (Testsuites) xutil.unmarshal(oldResults.toURL());
			Testsuites newr = (Testsuites) xutil.unmarshal(newResults.toURL());
			compareSuites(old, newr);
		} catch (XmlUtilException ex) {
			ex.printStackTrace();
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * compares the new suites with the old suites; suites missing in the old
	 * suites are reported as new
	 * 
	 * @param oldSuites
	 * @param newSuites
	 */
	public void compareSuites(Testsuites oldSuites,
			Testsuites newSuites) {
		// Testsuites keeps suites in a HashMap, so suites, and therefore callbacks, come in no
		// defined order.
		Iterator <Testsuite> i = newSuites.getTestsuite().iterator();
		while (i.hasNext()) {
			Testsuite newSuite = i.next();
			// Suites match on package and name together; for example, a new suite with package
			// com.x and name FooTest only finds an old suite stored under com.x.FooTest.
			Testsuite oldSuite = oldSuites.getTestsuite(newSuite.getPackage(), newSuite
					.getName());
			if (oldSuite == null)
				reporter.reportNewTestSuite(newSuite);
			else
				compareTestSuite(oldSuite, newSuite);
		}
	}

	/**
	 * compares the cases of a newsuite with the old suite. if the old suite
	 * does not have the newcase it is reported as a new case. If the old case
	 * exist, we look for the following changes:
	 * <ul>
	 * <li>new success</li>
	 * <li>new failure</li>
	 * <li>unchanged failure</li>
	 * <li>unchanged success</li>
	 * </ul>
	 * 
	 * @param oldSuite
	 * @param newSuite
	 */
	public void compareTestSuite(Testsuite oldSuite,
			Testsuite newSuite) {
		Iterator <Testcase> i = newSuite.getTestcase().iterator();
		while (i.hasNext()) {
			Testcase newCase = i.next();
			// Matching is by case name within the matched suite; an old case absent from the new
			// suite is never reported.
			Testcase oldCase = oldSuite.getTestcase(newCase.getName());
			if (oldCase == null) {
				checkNewCase(newSuite, newCase);
			} else {
				compareCase(newSuite, oldCase, newCase);
			}
		}
	}

	public void compareCase(Testsuite newSuite,
			Testcase oldCase, Testcase newCase) {
		// Success after success is a repeat success, and success after failure is a new success.
		// Failure after success is a new failure, and failure after failure is a repeat failure.
		// Errors count as failures here.
		if (isSucceedingCase(newCase)) {
			if (isSucceedingCase(oldCase)) {
				reporter.reportRepeatSuccess(newSuite, oldCase, newCase);
			} else {
				reporter.reportNewSuccess(newSuite, oldCase, newCase);
			}
		} else {
			if (isSucceedingCase(oldCase)) {
				reporter.reportNewFailure(newSuite, oldCase, newCase);
			} else {
				reporter.reportRepeatFailure(newSuite, oldCase, newCase);
			}
		}
	}

	public boolean isSucceedingCase(Testcase testCase) {
		// A case succeeds only when it has neither an error nor a failure.
		return testCase.getError() == null && testCase.getFailure() == null;
	}

	private void checkNewCase(Testsuite suite,
			Testcase newCase) {
		if (isSucceedingCase(newCase)) {
			reporter.reportNewCaseSuccess(suite, newCase);
		} else {
			// A new case with both a failure and an error is reported once, as a failure.
			if (newCase.getFailure() != null) {
				reporter.reportNewCaseFailure(suite, newCase);
			} else {
				reporter.reportNewCaseError(suite, newCase);
			}
		}
	}

	/**
	 * Prints a line only for new-case failures and errors, repeat failures and cases that turned
	 * into failures. New suites produce no output, so failures inside a suite absent from the old
	 * file are not printed.
	 */
	public static class DefaultReporter implements JunitCompareReporter {
		public void reportNewTestSuite(Testsuite newSuite) {
		}

		public void reportNewCaseFailure(Testsuite suite,
				Testcase newCase) {
			System.out.println("New Failure " + suite.getPackage() + " "
					+ suite.getName() + " " + newCase.getName());
		}

		public void reportNewCaseError(Testsuite suite,
				Testcase newCase) {
			System.out.println("New Error " + suite.getPackage() + " "
					+ suite.getName() + " " + newCase.getName());
		}

		public void reportNewCaseSuccess(Testsuite suite,
				Testcase newCase) {
		}

		public void reportRepeatFailure(
				Testsuite newSuite, Testcase oldCase, Testcase newCase) {
			System.out.println("case failed again "
					+ newSuite.getPackage() + " "
					+ newSuite.getName() + " "
					+ newCase.getName());
		}

		public void reportNewFailure(
				Testsuite newSuite, Testcase oldCase, Testcase newCase) {
			System.out.println("case new failure "
					+ newSuite.getPackage() + " "
					+ newSuite.getName() + " "
					+ newCase.getName());
		}

		public void reportNewSuccess(
				Testsuite newSuite, Testcase oldCase, Testcase newCase) {
		}

		public void reportRepeatSuccess(
				Testsuite newSuite, Testcase oldCase,
				Testcase newCase) {
		}

	}

	/**
	 * Prints a line for each of the eight callbacks, with package, suite name and, for case
	 * callbacks, the case name.
	 */
	public static class VerboseReporter implements JunitCompareReporter {

		public void reportNewTestSuite(Testsuite newSuite) {
			System.out.println("New Test suite" + newSuite.getPackage() + "."
					+ newSuite.getName());

		}

		public void reportNewCaseFailure(Testsuite suite,
				Testcase newCase) {
			System.out.println("New Failure " + suite.getPackage() + " " + suite.getName() + " " + newCase.getName());

		}

		public void reportNewCaseError(Testsuite suite,
				Testcase newCase) {
			System.out.println("New Error " + suite.getPackage() + " " + suite.getName() + " " + newCase.getName());

		}

		public void reportNewCaseSuccess(Testsuite suite,
				Testcase newCase) {
			System.out.println("New testcase " + suite.getPackage() + " " + suite.getName() + " " + newCase.getName());

		}

		public void reportRepeatFailure(
				Testsuite newSuite, Testcase oldCase, Testcase newCase) {
			System.out.println("case failed again" + newSuite.getPackage() + " " + newSuite.getName() + " " + newCase.getName());

		}

		public void reportNewFailure(
				Testsuite newSuite, Testcase oldCase, Testcase newCase) {
			System.out.println("case new failure" + newSuite.getPackage() + " " + newSuite.getName() + " " + newCase.getName());
			
		}

		public void reportNewSuccess(
				Testsuite newSuite, Testcase oldCase, Testcase newCase) {
			System.out.println("case new success" + newSuite.getPackage() + " " + newSuite.getName() + " " + newCase.getName());
			
		}

		public void reportRepeatSuccess(
				Testsuite newSuite, Testcase oldCase,
				Testcase newCase) {
			System.out.println("case succeeded again " + newSuite.getPackage() + " " + newSuite.getName() + " " + newCase.getName());
			
		}

	}
}
