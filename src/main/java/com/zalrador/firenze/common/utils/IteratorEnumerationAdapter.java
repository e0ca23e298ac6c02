package com.zalrador.firenze.common.utils;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Enumeration over an Iterator.
 */
public class IteratorEnumerationAdapter implements Enumeration {
	private final Iterator iterator;

	public IteratorEnumerationAdapter(Iterator iterator) {
		this.iterator = iterator;
	}

	public boolean hasMoreElements() {
		return iterator.hasNext();
	}

	public Object nextElement() {
		return iterator.next();
	}
}
