/*
 * Empty subclass exposing FailureImpl under the model's Failure name.
 */
package com.zalrador.firenze.tools.model.testsuite;

import com.zalrador.firenze.tools.model.testsuite.impl.FailureImpl;

public class Failure extends FailureImpl {

}
