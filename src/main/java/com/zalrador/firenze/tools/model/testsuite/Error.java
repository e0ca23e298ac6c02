/*
 * Empty subclass exposing ErrorImpl under the model's Error name.
 */
package com.zalrador.firenze.tools.model.testsuite;

import com.zalrador.firenze.tools.model.testsuite.impl.ErrorImpl;

public class Error extends ErrorImpl {

}
