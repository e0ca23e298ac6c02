/*
 * Attributes model whose identity is its attribute list: hashCode and equals both go through
 * getAttribute(), and validate checks the declared count against that list.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.AttributesImpl;

public class Attributes extends AttributesImpl {

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Matches equals, so instances with equal attribute lists hash alike.
		return this.getAttribute().hashCode();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this==obj) return true;
		if (obj instanceof Attributes) {
			Attributes other = (Attributes)obj;
			return this.getAttribute().equals(other.getAttribute());
		}
		return false;
	}

	/**
	 * @see com.zalrador.firenze.common.model.collector.impl.AttributesImpl#validate()
	 */
	public void validate() throws ValidateException {
		// For example, a Count of 3 with two Attribute elements fails, and the message carries the
		// full XML to locate the element.
		if (this.getCount()!=this.getAttribute().size()) {
			throw new ValidateException("Number of Attribute elements ("+this.getAttribute().size()+") does not match the Count attribute ("+this.getCount()+").  "+this.toXml());
		}
	}

}
