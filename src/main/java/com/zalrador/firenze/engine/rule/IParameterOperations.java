package com.zalrador.firenze.engine.rule;

/**
 * Parameter operations; each takes a request string and returns a response string.
 */
public interface IParameterOperations {
	String getParameter(String request);
	String setParameter(String request);
	String deleteParameter(String request);
}
