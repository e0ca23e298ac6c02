/*
 * PMI statistic name whose identity for equals and hashCode is its level alone, with validate
 * rejecting negative levels.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.PmiStatNameImpl;

public class PmiStatName extends PmiStatNameImpl {

    @Override
	public int hashCode () {
		// Hashing the level's decimal string keeps the hash in step with equals, which compares
		// only level.
		return String.valueOf(getLevel ()).hashCode ();
	}

    @Override
	public boolean equals (Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof PmiStatName) {
			PmiStatName other = (PmiStatName) obj;
			return getLevel () == other.getLevel ();
		}
		return false;
	}

	public void validate() throws ValidateException
	{
		if (getLevel() < 0)
			throw new ValidateException("The Level attribute cannot be negative in " + toXml());
	}
}
