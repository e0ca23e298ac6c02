/*
 * Testsuites model keyed by package, a dot and name, so com.x with FooTest is stored as
 * com.x.FooTest. A second suite with the same key replaces the first. Package a.b with name C and
 * package a with name b.C share one key, and getTestsuite() gives a live, unordered view.
 */
package com.zalrador.firenze.tools.model.testsuite;

import com.zalrador.firenze.tools.model.testsuite.impl.TestsuitesImpl;

import java.util.Collection;
import java.util.HashMap;

public class Testsuites extends TestsuitesImpl {
	HashMap suites = new HashMap();

	/**
	 * Removes all members of the 'testsuite' collection.
	 */
	public void clearTestsuites() {
		suites.clear();
	}

	public void removeTestsuite(
			com.zalrador.firenze.tools.model.testsuite.Testsuite v) {
		suites.remove(v.getPackage() + "." + v.getName());
	}

	public Collection getTestsuite() {
		return suites.values();
	}

	public void addTestsuite(
			com.zalrador.firenze.tools.model.testsuite.Testsuite v) {
		suites.put(v.getPackage() + "." + v.getName(), v);
	}

	public Testsuite getTestsuite(String pkg, String name) {
		return (Testsuite) suites.get(pkg + "." + name);
	}

}
