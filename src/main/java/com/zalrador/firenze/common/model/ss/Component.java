/*
 * Takes all of its behaviour from ComponentImpl without change.
 */
package com.zalrador.firenze.common.model.ss;

public class Component
	extends com.zalrador.firenze.common.model.ss.impl.ComponentImpl {

}
