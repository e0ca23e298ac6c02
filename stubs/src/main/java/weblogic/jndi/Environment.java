/* Stand-in for the Oracle WebLogic client API (host program, not rebuilt): the called members only; no WebLogic server answers. */
package weblogic.jndi;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;

public class Environment {
    private String providerUrl;

    public void setProviderUrl(String url) {
        this.providerUrl = url;
    }

    public void setSecurityPrincipal(String principal) {
    }

    public void setSecurityCredentials(Object credentials) {
    }

    /** No WebLogic server is part of this build, so no context is opened. */
    public Context getInitialContext() throws NamingException {
        throw new ServiceUnavailableException("No WebLogic server answers at " + providerUrl + ".");
    }
}
