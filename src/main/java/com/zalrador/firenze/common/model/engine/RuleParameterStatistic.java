/*
 * Statistic for one monitored object, printable as min, max and average, and sortable by managed
 * device, instance and measured object, ignoring case.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.RuleParameterStatisticImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RuleParameterStatistic extends RuleParameterStatisticImpl implements Cloneable, Comparable {

    public RuleParameterStatistic() {
    }
    
    public RuleParameterStatistic(String xml) throws XmlUtilException {
        super(xml);
    }
    
    /**
     * Returns null instead of throwing if the superclass refuses to clone.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    
    /**
     * @brief return string value that looks like follows:
     *        Min: 72.000000, Max: 80.000000,  Avg: 75.000000
     */
    public String toString() {
        return new String("Min: " + getMinValue() + ", Max: " + getMaxValue() + ",  Avg: " + getAvgValue());
    }
    
    /**
     * Device names decide first; instance and then measured object break ties only when this
     * side's field is non-null, so (DevA, x) sorts before (deva, Y). Here manageddevice must be
     * non-null, and other's fields must be non-null wherever this side's are.
     */
    public int compareTo(Object o) {
        RuleParameterStatistic other = (RuleParameterStatistic) o;
        int result;
        result = manageddevice.compareToIgnoreCase(other.manageddevice);
        if (result == 0 && instance != null) {
            result = instance.compareToIgnoreCase(other.instance);
        }
        if (result == 0 && measuredobject != null) {
            result = measuredobject.compareToIgnoreCase(other.measuredobject);
        }
        return result;
    }
}
