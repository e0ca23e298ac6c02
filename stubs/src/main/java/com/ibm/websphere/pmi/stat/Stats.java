/* Stand-in for the IBM WebSphere administration/PMI client API (host program, not rebuilt): the called members only; no WebSphere server answers. */
package com.ibm.websphere.pmi.stat;

import com.ibm.websphere.pmi.PmiModuleConfig;

public interface Stats {
    String getName();
    Object getStatistic(String name);
    Stats[] getSubStats();
    void setConfig(PmiModuleConfig config);
}
