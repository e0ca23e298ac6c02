/* Stand-in for the IBM WebSphere administration/PMI client API (host program, not rebuilt): the called members only; no WebSphere server answers. */
package com.ibm.websphere.pmi.stat;

public interface WSTimeStatistic extends WSAverageStatistic {
}
