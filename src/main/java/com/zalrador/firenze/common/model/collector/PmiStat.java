/*
 * Describes one PMI statistic by a name, whether a missing value is an error, a default value and
 * four optional type objects. The first non-null of those, in the order count, time, range,
 * bounded range, decides its kind. equals and hashCode combine the scalar fields with that one
 * type. validate requires a default whenever a missing statistic is tolerated.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.PmiStatImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class PmiStat extends PmiStatImpl
{
	public PmiStat ()
	{
		// Instances built in code default to failing when the statistic is missing; the XML
		// constructor keeps whatever the parsed XML set.
		setFailIfNotFound(true);
	}

	public PmiStat(String xml) throws XmlUtilException {
		super(xml);
	}

	public int hashCode () {
		// 31-multiplier hash, e.g. a null name with failIfNotFound true gives 31*0+1 = 1 before
		// the default is mixed in.
		int code = getStatName() == null ? 0 : getStatName().hashCode ();
		code = 31 * code + (getFailIfNotFound() ? 1 : 0);
		code = 31 * code + (getDefaultValue() == null ? 0 : getDefaultValue ().hashCode ());
		// Only the first present type is hashed; with no type set, the accumulated value is
		// replaced by the inherited hash.
		if (isPmiTypeCount())
			code = 31 * code + getPmiTypeCount ().hashCode ();
		else if (isPmiTypeTime())
			code = 31 * code + getPmiTypeTime ().hashCode ();
		else if (isPmiTypeRange())
			code = 31 * code + getPmiTypeRange ().hashCode ();
		else if (isPmiTypeBoundedRange())
			code = 31 * code + getPmiTypeBoundedRange ().hashCode ();
		else
			code = super.hashCode ();
		return code;
	}

	public boolean equals (Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof PmiStat) {
			PmiStat other = (PmiStat) obj;
			// Name, flag, default and the set of present types (each XOR false) must all agree
			// before the type objects themselves are compared.
			if (getStatName() == null ? other.getStatName ()==null : getStatName ().equals (other.getStatName ()))
				if (getFailIfNotFound () == other.getFailIfNotFound ())
					if (getDefaultValue() == null ? other.getDefaultValue ()==null : getDefaultValue ().equals (other.getDefaultValue ()))
                                                if (! (isPmiTypeCount() ^ other.isPmiTypeCount()) && ! (isPmiTypeTime() ^ other.isPmiTypeTime()) &&
                                                    ! (isPmiTypeRange() ^ other.isPmiTypeRange()) && ! (isPmiTypeBoundedRange() ^ other.isPmiTypeBoundedRange()))
						{
						// With none of the four types set, no branch returns and the method falls
						// through to false.
						if (isPmiTypeCount())
							return (getPmiTypeCount ().equals (other.getPmiTypeCount ()));
						else if (isPmiTypeTime())
							return (getPmiTypeTime ().equals (other.getPmiTypeTime ()));
						else if (isPmiTypeRange())
							return (getPmiTypeRange ().equals (other.getPmiTypeRange ()));
						else if (isPmiTypeBoundedRange())
							return (getPmiTypeBoundedRange ().equals (other.getPmiTypeBoundedRange ()));
						}
		}
		return false;
	}

	public boolean isPmiTypeCount ()
	{
		return getPmiTypeCount () != null;
	}

	public boolean isPmiTypeTime ()
	{
		return getPmiTypeTime () != null;
	}

	public boolean isPmiTypeRange ()
	{
		return getPmiTypeRange () != null;
	}

	public boolean isPmiTypeBoundedRange ()
	{
		return getPmiTypeBoundedRange () != null;
	}

	@Override
	public void validate() throws ValidateException
	{
		// e.g. failIfNotFound false with a null default is rejected; with failIfNotFound true a
		// null default passes.
		if (! getFailIfNotFound() && getDefaultValue() == null)
			throw new ValidateException("If FailIfNotFound is set to \"no\", a default value must be specified: " + toXml());
	}

}
