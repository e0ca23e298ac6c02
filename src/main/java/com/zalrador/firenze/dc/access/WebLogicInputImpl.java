/*
 * Collects attribute values of WebLogic MBeans from a remote server over the t3 protocol and
 * returns them as string rows in a DataEnvelope, together with the elapsed time. getFormattedData
 * reads the port, user name and password from the managed-device properties, opens a JNDI context
 * with createContext and looks up the MBean home with getMBeanHome. If the configured WebLogic has
 * a monitorable set, the method only checks whether the server can be reached. Otherwise it
 * queries every MBean of the configured type in the server's domain and reads the configured
 * attributes of each. Every context it opens is closed in a finally block through closeContext,
 * and JMX and naming failures are rethrown as FirenzeException with an object name and a remedy.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.WebLogic;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.management.Attribute;
import javax.management.InstanceNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import weblogic.jndi.Environment;
import weblogic.management.MBeanHome;
import weblogic.management.RemoteMBeanServer;

public class WebLogicInputImpl extends AbstractInput {
    /**
     * Configuration that supplies the MBean type and the list of attribute names to read.
     */
    private final WebLogic webLogic;
    /**
     * MBean type used in the ObjectName query pattern and in error messages.
     */
    private final String type;

    /**
     * If input.getWebLogic() returns null, the call to getType throws a NullPointerException.
     */
    public WebLogicInputImpl(Input input) {
        super(input);
        this.webLogic = input.getWebLogic();
        this.type = this.webLogic.getType();
    }

    /**
     * In collection mode, each row holds the domain name, the server's Location key, and then the
     * attribute values in the order the server returns them. The thorough flag only matters in
     * reachability mode.
     */
    public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params,
            StateParameters stateParams, boolean thorough)
            throws FirenzeException {
        if (StringUtils.isWhiteSpace(managedDeviceDns)) {
            throw new FirenzeException("Managed device DNS name must be specified.");
        }
        // Retrieve the managed device's port #, user name and password
        String port = getMDProperty(mdProps, "Port");
        String username = getMDProperty(mdProps, "Username");
        String password = getMDProperty(mdProps, "Password");
        String url = "t3://" + managedDeviceDns + ":" + port;

        // The timing starts before the connection, so the elapsed value reported in both modes
        // includes the login and JNDI lookup.
        long start = System.currentTimeMillis();

        // Reachability mode succeeds once the MBean home lookup succeeds.
        if (input.getWebLogic().getWebLogicMonitorable() != null) {
            Context context = null;
            try {
                context = createContext(username, password, url);
                getMBeanHome(context);
                // The MBeanHome is discarded, because a successful lookup is the only thing this
                // mode measures.
                return new DataEnvelope(new String[][]{{"true", port}}, (System.currentTimeMillis() - start));
            } catch (Exception e) {
                // A non-thorough probe reports an unreachable server as a {"false", port} row
                // instead of failing.
                if (!thorough) {
                    return new DataEnvelope(new String[][]{{"false", port}}, (System.currentTimeMillis() - start));
                }
                FirenzeException fEx = new FirenzeException("Unable to reach a WebLogic Server on computer " +
                        managedDeviceDns + " on port " + port + ".", e);
                fEx.getError().setObjectName(managedDeviceDns);
                fEx.getError().setRemedy("Ensure that the port number and device name are correct and " +
                        "that the server is running.");
                throw fEx;
            } finally {
                // Runs after the return statements as well. The context is still null if
                // createContext threw.
                closeContext(context);
            }
        }

        Context context = null;
        try {
            context = createContext(username, password, url);
            MBeanHome home = getMBeanHome(context);

            // Get the domain name
            String domain = home.getDomainName();

            RemoteMBeanServer mbServer = home.getMBeanServer();
            // Matches every MBean of the configured type in this domain, whatever its other key
            // properties are.
            Set mbNames = queryNames(domain, type, mbServer);
            // Having no MBeans of the type is not an error: it is logged and an envelope with zero
            // rows is returned.
            if (mbNames.size() == 0) {
                LOGGER.log("No data was retrieved from WebLogic domain " + domain + " (URL " + url +
                        ") for MBean type " + type + ".  The application being monitored " +
                        "may not have any beans of that type.");
                return new DataEnvelope(new String[0][0], (System.currentTimeMillis() - start));
            }

            // The configured attribute order is the order in which values are requested.
            ArrayList attrList = new ArrayList(webLogic.getAttributes().getAttribute());
            String[] attrs = (String[]) attrList.toArray(new String[attrList.size()]);

            ArrayList resultSet = new ArrayList();
            Iterator i = mbNames.iterator();

            while (i.hasNext()) {
                ArrayList resultRow = new ArrayList();
                ObjectName objectName = (ObjectName) i.next();
                resultRow.add(domain);

                // The Location key names the server that owns the MBean. If any single MBean lacks
                // it, the whole collection fails.
                String server = objectName.getKeyProperty("Location");
                if (server == null) {
                    FirenzeException fEx = new FirenzeException("Error getting the name of the server to which MBean " +
                            " with canonical name " + objectName.getCanonicalName() + " belongs.");
                    fEx.getError().setObjectName(managedDeviceDns);
                    fEx.getError().setRemedy("Unknown.");
                    throw fEx;
                }
                resultRow.add(server);

                // getAttributes returns only the attributes it could read, so a count smaller than
                // the number requested signals an invalid or unreadable name.
                ArrayList aList = mbServer.getAttributes(objectName, attrs);
                int numAttrsFound = aList.size();
                // For example, requesting A, B and C when only A and C are found throws an
                // exception naming "A, B, C" as requested and "A, C" as found.
                if (attrs.length != numAttrsFound) {
                    String requestedAttrs = "";
                    for (int index = 0; index < attrs.length; index++) {
                        // Joins the names with ", ", with no separator before the first name.
                        requestedAttrs = requestedAttrs.concat(index > 0 ? ", " + attrs[index] : attrs[index]);
                    }
                    String foundAttrs = "";
                    for (Iterator it = aList.iterator(); it.hasNext();) {
                        Attribute attr = (Attribute) it.next();
                        foundAttrs = foundAttrs.concat((foundAttrs.length() > 0) ? ", " + attr.getName() : attr.getName());
                    }
                    FirenzeException fEx = new FirenzeException(attrs.length +
                            " MBean attributes were requested, but only " + numAttrsFound +
                            " were found.  One or more of the attribute names may not be valid.  " +
                            "Requested attributes were: " + requestedAttrs +
                            " and found attributes are " + foundAttrs);
                    fEx.getError().setObjectName(managedDeviceDns);
                    fEx.getError().setRemedy("Check the API to determine whether the requested attributes are " +
                            "valid for MBean type " + type);
                    throw fEx;
                }
                // A null attribute value becomes the literal string "null", so every cell stays
                // non-null.
                for (int j = 0; j < numAttrsFound; j++) {
                    Attribute attribute = (Attribute) aList.get(j);
                    Object attrValue = attribute.getValue();
                    resultRow.add(attrValue == null ? "null" : attrValue.toString());
                }

                // Each row has 2 + attrs.length entries.
                resultSet.add((String[]) resultRow.toArray(new String[resultRow.size()]));
            }

            long elapsed = System.currentTimeMillis() - start;

            // Rows keep the iteration order of the Set returned by the query.
            return new DataEnvelope((String[][]) resultSet.toArray(new String[resultSet.size()][]), elapsed);
        } catch (SecurityException securityEx) {
            FirenzeException fEx = new FirenzeException("Error connecting to WebLogic Server on computer " + managedDeviceDns +
                    " on port " + port + " with Username " + username + ".", securityEx);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Ensure that the port number, device name, user name and " +
                    "password are correct.");
            throw fEx;
        } catch (ReflectionException reflectionEx) {
            FirenzeException fEx = new FirenzeException("An exception occurred when trying to invoke the " +
                    "getAttributes method of a Dynamic MBean WebLogic Server on computer " + managedDeviceDns +
                    " on port " + port + ".", reflectionEx);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Unknown.");
            throw fEx;
        } catch (InstanceNotFoundException instanceNotFoundEx) {
            FirenzeException fEx = new FirenzeException("The MBean specified is not registered in the MBean server.", instanceNotFoundEx);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Unknown.");
            throw fEx;
        } catch (RuntimeOperationsException runtimeOpsEx) {
            FirenzeException fEx = new FirenzeException("The object name in parameter is null or attributes in parameter is null.", runtimeOpsEx);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Unknown.");
            throw fEx;
        } catch (NamingException namingEx) {
            FirenzeException fEx = new FirenzeException("Error connecting to WebLogic Server on computer " +
                    managedDeviceDns + " on port " + port + ".", namingEx);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Ensure that the port number, device name, user name and" +
                    " password are correct and that the server is running.");
            throw fEx;
        } catch (RuntimeException ex) {
        	FirenzeException fEx = new FirenzeException("Caught unexpected exception while talking to WebLogic Server on computer " +
                    managedDeviceDns + " on port " + port + ".", ex);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Unknown.");
            throw fEx;        
		} finally {
            // Also closes the context when a FirenzeException is thrown for a missing Location key
            // or an attribute count mismatch.
            closeContext(context);
        }
    }

    /**
     * Opens a new JNDI context with the given credentials. The caller closes it once it has
     * finished with any MBeanHome obtained through it. A login failure typically surfaces as a
     * SecurityException or a NamingException, and the caller maps each to its own message.
     */
    private Context createContext(String username, String password, String url)
            throws NamingException {
        // Set up an environment object for the JNDI context.
        Environment env = new Environment();

        // URL of server that contains the MBeanHome interface.
        env.setProviderUrl(url);

        // Identify the user for security checks.
        env.setSecurityPrincipal(username);
        // Sends the password as the JNDI security credentials for the connection.
        env.setSecurityCredentials(password);

        // Create a new JNDI Context from the specified Environment.
        return env.getInitialContext();
    }

    /**
     * Returns the MBeanHome of the server reached through the given context.
     */
    private MBeanHome getMBeanHome(Context context) throws NamingException {
        // Get a reference to the local MBean home of the WLS Server we contacted.
        Object homeObject = context.lookup("weblogic.management.home.localhome");

        // Narrow the type.
        return (MBeanHome) PortableRemoteObject.narrow(
                homeObject, weblogic.management.MBeanHome.class);
    }

    /**
     * A failure to close is swallowed, so it cannot replace the returned envelope or an exception
     * already being thrown.
     */
    private void closeContext(Context context) {
        if (context != null) {
            try {
                context.close();
            } catch (NamingException e) {
                // Nothing further can be done with a context that fails to close.
            }
        }
    }

    /**
     * Returns the property's value only when it is present and not blank. A missing property or a
     * whitespace-only value leads to the same exception, which carries a remedy but no object
     * name. A null mdProps causes a NullPointerException.
     */
    private String getMDProperty(FirenzeProperties mdProps, String propName) throws FirenzeException {
        Property prop = mdProps.getPropertyByName(propName);
        if (prop != null) {
            String value = prop.getValue();
            if (!StringUtils.isWhiteSpace(value)) {
                return value;
            }
        }
        FirenzeException fEx = new FirenzeException("Application property " + propName + " is required.");
        fEx.getError().setRemedy("Ensure that a value is supplied for property " + propName + ".");
        throw fEx;
    }

    private Set queryNames(String domain, String type, RemoteMBeanServer mbServer)
            throws FirenzeException {
        // For example, domain "mydomain" and type "X" give the pattern "mydomain:Type=X,*".
        String queryStr = domain + ":" + "Type" + "=" + type + "," + "*";
        ObjectName objName;
        try {
            // A type containing characters that are illegal in an ObjectName ends here, and the
            // exception's remedy points at the type.
            objName = new ObjectName(queryStr);
        } catch (MalformedObjectNameException e) {
            FirenzeException fEx = new FirenzeException("Error creating object name from query str:  " + queryStr);
            fEx.getError().setRemedy("Ensure that the type is valid:  " + type);
            throw fEx;
        }
        // Passing a null QueryExp applies no extra filter, so every registered name that matches
        // the pattern is returned.
        return mbServer.queryNames(objName, null);
    }
}
