/* Stand-in for the IBM WebSphere administration/PMI client API (host program, not rebuilt): the called members only; no WebSphere server answers. */
package com.ibm.websphere.pmi.stat;

public abstract class TimeStatisticImpl implements Statistic {
    public abstract long getCount();
    public abstract long getMax();
    public abstract long getMin();
    public abstract long getTotal();
    public abstract double getMean();
}
