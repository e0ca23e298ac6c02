/*
 * Adds nothing to the base component file model; all behaviour is inherited.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ComponentFileImpl;

public class ComponentFile extends ComponentFileImpl {

}
