/*
 * Receives the outcomes of comparing new junit results with old ones: suites and cases found only
 * in the new results, and matched cases classed by their old and new success.
 */
package com.zalrador.firenze.tools.junit;

import com.zalrador.firenze.tools.model.testsuite.Testcase;
import com.zalrador.firenze.tools.model.testsuite.Testsuite;

public interface JunitCompareReporter {
	void reportNewTestSuite(Testsuite newSuite);

	void reportNewCaseFailure(Testsuite suite, Testcase newCase);

	void reportNewCaseError(Testsuite suite, Testcase newCase);

	void reportNewCaseSuccess(Testsuite suite, Testcase newCase);

	/**
	 * For the four two-case callbacks, oldCase comes from the old results, while newSuite and
	 * newCase come from the new ones.
	 */
	void reportRepeatFailure(Testsuite newSuite, Testcase oldCase,
			Testcase newCase);

	void reportNewFailure(Testsuite newSuite,
			Testcase oldCase,
			Testcase newCase);
	void reportNewSuccess(Testsuite newSuite, Testcase oldCase,
			Testcase newCase);
	void reportRepeatSuccess(Testsuite newSuite,
			Testcase oldCase,
			Testcase newCase);
}
