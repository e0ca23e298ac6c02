/* Stand-in for the IBM WebSphere administration/PMI client API (host program, not rebuilt): the called members only; no WebSphere server answers. */
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;
import java.util.Set;
import javax.management.*;

public interface AdminClient {
    Object getAttribute(ObjectName name, String attribute) throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException, ConnectorException;
    String getDomainName() throws ConnectorException;
    Object invoke(ObjectName name, String operation, Object[] params, String[] signature) throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException;
    Set queryNames(ObjectName name, QueryExp query) throws ConnectorException;
}
