/* Stand-in for the IBM WebSphere administration/PMI client API (host program, not rebuilt): the called members only; no WebSphere server answers. */
package com.ibm.websphere.pmi.stat;

public abstract class RangeStatisticImpl implements Statistic {
    public abstract long getCurrent();
    public abstract double getIntegral();
    public abstract double getMean();
    public abstract long getLowWaterMark();
    public abstract long getHighWaterMark();
}
