/* Stand-in for the IBM WebSphere administration/PMI client API (host program, not rebuilt): the called members only; no WebSphere server answers. */
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;
import java.util.Properties;

public class AdminClientFactory {
    /** No WebSphere server is part of this build, so no connection is made. */
    public static AdminClient createAdminClient(Properties props) throws ConnectorException {
        throw new ConnectorException("No WebSphere server answers at " + props.getProperty("host") + ":" + props.getProperty("port") + ".");
    }
}
