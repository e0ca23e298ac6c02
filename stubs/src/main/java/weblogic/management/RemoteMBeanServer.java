/* Stand-in for the Oracle WebLogic client API (host program, not rebuilt): the called members only; no WebLogic server answers. */
package weblogic.management;

import java.util.Set;
import javax.management.*;

public interface RemoteMBeanServer {
    AttributeList getAttributes(ObjectName name, String[] attributes) throws InstanceNotFoundException, ReflectionException;
    Set queryNames(ObjectName name, QueryExp query);
}
