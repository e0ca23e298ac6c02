/*
 * Empty subclass exposing PropertyImpl under the model's Property name.
 */
package com.zalrador.firenze.tools.model.testsuite;

import com.zalrador.firenze.tools.model.testsuite.impl.PropertyImpl;

public class Property extends PropertyImpl{

}
