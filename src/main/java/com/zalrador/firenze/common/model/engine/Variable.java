/*
 * Empty subclass that exposes the generated variable model under this package's name.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.VariableImpl;

public class Variable extends VariableImpl {

}
