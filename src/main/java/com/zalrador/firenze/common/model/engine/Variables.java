/*
 * Empty subclass that exposes the generated variable collection under this package's name.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.VariablesImpl;

public class Variables extends VariablesImpl {
        
}
