package com.zalrador.firenze.engine.rule;

/**
 * Rule operations; each takes a request string and returns a response string.
 */
public interface IRuleOperations {
	String listRules(String request);
	String getRule(String request);
	String setRule(String request);
	String deleteRule(String request);
}
