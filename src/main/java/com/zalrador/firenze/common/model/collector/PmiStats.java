/*
 * Groups PMI statistic names and statistics under a level and a declared count. validate checks
 * the count against the two lists, keeps every name's level within the group's level and validates
 * each child. equals and hashCode combine count, level and both lists.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.PmiStatsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;

public class PmiStats extends PmiStatsImpl {
    public PmiStats() {
        super();
    }

    public PmiStats(String xml) throws XmlUtilException {
        super(xml);
    }

    @Override
    public void validate() throws ValidateException {
        // The count must equal both list sizes added, e.g. two names and three stats need count 5.
        if (getCount() != getPmiStatName().size() + getPmiStat().size()) {
            throw new ValidateException("Wrong count number in " + toXml());
        }
        if (getLevel() < 0)
            throw new ValidateException("The Level attribute cannot be negative in " + toXml());
        Iterator i = getPmiStatName().iterator();
        while (i.hasNext()) {
            PmiStatName psn = (PmiStatName) i.next();
            psn.validate();
            // A name may be at or below the group's level; a level-2 name under a level-1 group is
            // rejected.
            if (psn.getLevel() > getLevel()) {
                throw new ValidateException("The level in PmiStatName cannot be greater than that in the PmiStats element: " + toXml());
            }
        }
        i = getPmiStat().iterator();
        while (i.hasNext()) {
            PmiStat item = (PmiStat) i.next();
            item.validate();
        }
    }

    @Override
    public int hashCode() {
        int code = String.valueOf(getCount()).hashCode();
        code = 31 * code + String.valueOf(getLevel()).hashCode();
        // List hashes use the elements' hashCode, so the PmiStatName and PmiStat overrides feed
        // into this value.
        code = 31 * code + getPmiStatName().hashCode();
        code = 31 * code + getPmiStat().hashCode();
        return code;
    }

    @Override
    public boolean equals (Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof PmiStats) {
            PmiStats other = (PmiStats) obj;
            if (getCount() == other.getCount() && getLevel() == other.getLevel()) {
                return getPmiStatName().equals(other.getPmiStatName()) && getPmiStat().equals(other.getPmiStat());
            }
        }
        return false;
    }

}
