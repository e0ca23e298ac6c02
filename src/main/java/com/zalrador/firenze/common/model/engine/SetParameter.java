/*
 * Empty subclass that exposes the generated parameter-setting model under this package's name.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetParameterImpl;

public class SetParameter extends SetParameterImpl {

}
