/*
 * Argument model; all fields and behavior come from ArgumentImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ArgumentImpl;

public class Argument extends ArgumentImpl {
}
