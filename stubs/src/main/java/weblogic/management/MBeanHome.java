/* Stand-in for the Oracle WebLogic client API (host program, not rebuilt): the called members only; no WebLogic server answers. */
package weblogic.management;

public interface MBeanHome {
    String getDomainName();
    RemoteMBeanServer getMBeanServer();
}
