/*
 * Testsuite model that keeps its cases in a HashMap keyed by case name. Adding a second case with
 * the same name replaces the first, and lookups and removals go by name alone.
 */
package com.zalrador.firenze.tools.model.testsuite;

import com.zalrador.firenze.tools.model.testsuite.impl.TestsuiteImpl;

import java.util.Collection;
import java.util.HashMap;

public class Testsuite extends TestsuiteImpl{
	 HashMap cases = new HashMap();
     /**
      * Removes all members of the 'testcase' collection.
      */
	 public void clearTestcases() {
		 cases.clear();
	 }

	 public void removeTestcase(
			 com.zalrador.firenze.tools.model.testsuite.Testcase v) {
		 cases.remove(v.getName());
	 }

	 /**
	  * Returns a live view of the map values, in no defined order.
	  */
	 public Collection getTestcase() {
		 return cases.values();
	 }

	 public void addTestcase(
			 com.zalrador.firenze.tools.model.testsuite.Testcase v) {
		 cases.put(v.getName(), v);
	 }
	 
	 public Testcase getTestcase(String name) {
		 return (Testcase) cases.get(name);
	 }	
	
}
