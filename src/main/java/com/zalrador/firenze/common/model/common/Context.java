package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ContextImpl;

/**
 * Context parameters in State Parameters, such as the max lag time minutes.
 */
public class Context extends ContextImpl {

}
