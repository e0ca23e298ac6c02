/*
 * Empty subclass exposing PropertiesImpl under the model's Properties name.
 */
package com.zalrador.firenze.tools.model.testsuite;

import com.zalrador.firenze.tools.model.testsuite.impl.PropertiesImpl;

public class Properties extends PropertiesImpl {

}
