/*
 * Supplies tick values in order; callers check hasNext before each next.
 */
package com.zalrador.firenze.webui.graph.renderer.util;

public interface ITickSequence {
	public Object next();
	
	public boolean hasNext();
}
