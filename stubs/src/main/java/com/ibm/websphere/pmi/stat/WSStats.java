/* Stand-in for the IBM WebSphere administration/PMI client API (host program, not rebuilt): the called members only; no WebSphere server answers. */
package com.ibm.websphere.pmi.stat;

import com.ibm.websphere.pmi.PmiModuleConfig;

public interface WSStats {
    String getName();
    WSStatistic getStatistic(String name);
    WSStatistic getStatistic(int id);
    WSStats[] getSubStats();
    void setConfig(PmiModuleConfig config);
}
