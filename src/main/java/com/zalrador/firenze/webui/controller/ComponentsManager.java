/*
 * Keeps the in-memory registry of configured components loaded from
 * config/webui_firenzeComponents.xml, and answers lookups against it and against the repository's
 * agents table. The static initializer calls startup, which unmarshals the file into fComps and
 * replaces its web UI entries with one local entry. Every later lookup reads that shared static
 * state, and saveComponents writes it back to the same file. Default components are found by
 * scanning each list for a Default value of "yes". Statistics servers can also come from a SQL
 * query over the agents table. Most single-component lookups return null when nothing matches.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.ApplicationManager;
import com.zalrador.firenze.common.model.webui.Consolidator;
import com.zalrador.firenze.common.model.webui.FirenzeComponents;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.model.webui.RulesEngine;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.model.webui.Webui;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ComponentsManager extends AbstractManager implements WebuiConstants, FirenzeConstants {

    /**
     * Set by startup and reused by saveComponents, so saving needs startup to have run first.
     */
    private static XmlBindUtil xutil = null;
    /**
     * Shared component registry. It stays null if the first startup failed; the default lookups
     * check for that, while getApplicationManager and getComponent require it to be set.
     */
    private static FirenzeComponents fComps = null;
    /**
     * The single local web UI entry that startup puts into fComps in place of any web UI entries
     * read from the file.
     */
    private static Webui thisWebui;

    public static final String LOCAL_WEBUI_LOCATION = "Web UI";

    /**
     * Column order matters: the agent name is read by index 1 and the other three columns by
     * label.
     */
    private static final String AGENTS_SQL = "select agentdns, tcpport,sslport,UseSSL from agents";

    static {
        try {
            startup();
        } catch (FirenzeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only static members are used, so no instances are made.
     */
    private ComponentsManager() {
    }

    /**
     * Can be called again to reload the file; each call builds a new local web UI entry and
     * replaces thisWebui.
     */
    public static void startup() throws FirenzeException {
        xutil = WebuiUtils.getXutil();
        try {
            fComps = (FirenzeComponents) xutil.unmarshal(WebuiUtils.getUrl("config/webui_firenzeComponents.xml"));
            thisWebui = new Webui();
            thisWebui.setLocation(LOCAL_WEBUI_LOCATION);
            thisWebui.setPort(-1);
            // Clearing before adding leaves exactly one web UI in fComps, the local one, whatever
            // the file listed.
            fComps.clearWebuis();
            fComps.addWebui(thisWebui);
        } catch (XmlUtilException e) {
            // Only unmarshalling failures are wrapped here; fComps keeps its previous value.
            throw new FirenzeException("Error.webui.ComponentsManager.startup", new String[0], e);
        }
    }

    public static FirenzeComponents getComponents() {
        return fComps;
    }

    /**
     * Writes the current fComps back to the file startup read, using the URL's getFile path. This
     * includes the local web UI entry and any changes callers made to the shared component
     * objects, such as the SSL fields getDefaultStatisticsServer sets.
     */
    public static void saveComponents() throws FirenzeException {
        try {
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(WebuiUtils.getUrl("config/webui_firenzeComponents.xml").getFile()));
            xutil.marshal(writer, fComps);
            writer.close();

        } catch (XmlUtilException e) {
            throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[0], e);
        } catch (IOException e) {
            throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[0], e);
        }
    }

    /**
     * @return List of StatisticsServer instances for all agents in the repository that are not the default agent
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static List getRemoteAgents() throws FirenzeException {
        return getRemoteAgents(false);
    }

    /**
     * @return List of StatisticsServer instances for all agents in the repository
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static List getAgents() throws FirenzeException {
        return getRemoteAgents(true);
    }

    /**
     * Builds a new StatisticsServer for each row of the agents table and returns an empty list
     * when the table has no rows. With includeDefaultAgent false, a row is skipped only when both
     * its location and its TCP port equal the default server's. For example, with a default of
     * hostA port 7222, the row hostA/7222 is dropped but hostA/7300 is kept.
     */
    private static List getRemoteAgents(boolean includeDefaultAgent) throws FirenzeException {
        ArrayList agents = new ArrayList();
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            conn = RdbControl.getSharedConnection();
            // Fails before any query when there is no shared repository connection.
            if (conn == null) {
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            }
            st = conn.prepareStatement(AGENTS_SQL);
            rs = st.executeQuery();
            // Looked up once before the loop. If no default statistics server is configured, no
            // row is skipped.
            StatisticsServer defaultAgent = getDefaultStatisticsServer();
            while (rs.next()) {
                String agentName = rs.getString(1);
                // JDBC column labels are case-insensitive, so "TcpPort" matches the tcpport column
                // named in AGENTS_SQL.
                int tcpPort = rs.getInt("TcpPort");
                int sslPort = rs.getInt("SslPort");
                boolean useSsl = rs.getBoolean("UseSsl");
                if (!includeDefaultAgent && defaultAgent != null && defaultAgent.getLocation().equals(agentName) && defaultAgent.getPort() == tcpPort) {
                    continue;
                }
                StatisticsServer ss = new StatisticsServer();
                ss.setLocation(agentName);
                ss.setPort(tcpPort);
                ss.setSslPort(sslPort);
                ss.setUseSsl(useSsl);
                agents.add(ss);
            }
        } catch (SQLException ex) {
            // SQL errors are rethrown with the operation name and the query text through
            // buildSqlError.
            throw buildSqlError("Get Remote Agents", AGENTS_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs);
        }
        return agents;
    }

    /**
     * @param location
     * @return StatisticsServer instances for agents in the repository or null if there is no instance with matching location
     * @throws FirenzeException
     */
    public static StatisticsServer getAgent(String location) throws FirenzeException {
        // The configured default is checked first, so it is returned even when the agents table
        // has no row for it. location must be non-null because equals is called on it. Otherwise
        // the first repository agent with the same location wins, whatever its port.
        if (getDefaultStatisticsServer() != null && location.equals(getDefaultStatisticsServer().getLocation())) {
            return getDefaultStatisticsServer();
        }
        List agents = getAgents();
        Iterator it = agents.iterator();
        while (it.hasNext()) {
            StatisticsServer ss = (StatisticsServer) it.next();
            if (ss.getLocation().equals(location)) {
                return ss;
            }
        }
        return null;
    }

    /**
     * Lists the defaults in a fixed order: statistics server, consolidator, rules engine, web UI,
     * application manager. Types with no default entry are left out, so the list can be shorter
     * than five.
     */
    public static List getDefaultComponents() {
        List comps = new ArrayList();
        IComponent comp = getDefaultStatisticsServer();
        if (comp != null) {
            comps.add(comp);
        }
        comp = getDefaultConsolidator();
        if (comp != null) {
            comps.add(comp);
        }
        comp = getDefaultRulesEngine();
        if (comp != null) {
            comps.add(comp);
        }
        comp = getDefaultWebui();
        if (comp != null) {
            comps.add(comp);
        }
        comp = getDefaultApplicationManager();
        if (comp != null) {
            comps.add(comp);
        }

        return comps;
    }

    /**
     * Returns the entry built by startup, which is null only if startup never got that far.
     */
    public static Webui getDefaultWebui() {
        return thisWebui;
    }

    /**
     * Returns the first rules engine whose Default is "yes", ignoring case. Entries with a null
     * Default never match, and null is returned when fComps is unset or no entry is marked.
     */
    public static RulesEngine getDefaultRulesEngine() {
        if (fComps != null) {
            Collection sservers = fComps.getRulesEngine();
            Iterator iter = sservers.iterator();
            while (iter.hasNext()) {
                RulesEngine re = (RulesEngine) iter.next();
                if ("yes".equalsIgnoreCase(re.getDefault())) {
                    return re;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as the other defaults. Each match also has its SSL port set to 7223 and SSL turned
     * off on the shared instance in fComps, so every caller sees those values rather than the
     * file's.
     */
    public static StatisticsServer getDefaultStatisticsServer() {
        if (fComps != null) {
            Collection sservers = fComps.getStatisticsServer();
            Iterator iter = sservers.iterator();
            while (iter.hasNext()) {
                StatisticsServer ss = (StatisticsServer) iter.next();
                if ("yes".equalsIgnoreCase(ss.getDefault())) {
                    ss.setSslPort(7223);
                    ss.setUseSsl(false);
                    return ss;
                }
            }
        }
        return null;
    }

    /**
     * Same first-"yes" scan as getDefaultRulesEngine, over the consolidator list.
     */
    public static Consolidator getDefaultConsolidator() {
        if (fComps != null) {
            Collection consservers = fComps.getConsolidator();
            Iterator iter = consservers.iterator();
            while (iter.hasNext()) {
                Consolidator cons = (Consolidator) iter.next();
                if ("yes".equalsIgnoreCase(cons.getDefault())) {
                    return cons;
                }
            }
        }
        return null;
    }

    /**
     * Same first-"yes" scan as getDefaultRulesEngine, over the application manager list.
     */
    public static ApplicationManager getDefaultApplicationManager() {
        if (fComps != null) {
            Collection sservers = fComps.getApplicationManager();
            Iterator iter = sservers.iterator();
            while (iter.hasNext()) {
                ApplicationManager appmgr = (ApplicationManager) iter.next();
                if ("yes".equalsIgnoreCase(appmgr.getDefault())) {
                    return appmgr;
                }
            }
        }
        return null;
    }

    /**
     * Configured entries match on exact location only; the port is not compared.
     */
    public static ApplicationManager getApplicationManager(String location) {
        Collection sservers = fComps.getApplicationManager();
        Iterator iter = sservers.iterator();
        while (iter.hasNext()) {
            ApplicationManager appmgr = (ApplicationManager) iter.next();
            if (appmgr.getLocation().equals(location)) {
                return appmgr;
            }
        }
        ApplicationManager appmgr = null;
        // If we are not able cannoical name for the given location, the component
        // is no longer exists. Thus we return null.
        if (TcpUtils.getCannonicalHostName(location) != null) {
            appmgr = new ApplicationManager();
            appmgr.setDefault("no");
            appmgr.setLocation(location);
            appmgr.setPort(7229); // Default port
            appmgr.setDescription("Remote agent upgrade manager");
        }
        return appmgr;
    }

    public static ApplicationManager getApplicationManager(IComponent comp) {
        return getApplicationManager(comp.getLocation());
    }

    /**
     * type must be non-null and one of these five labels. Any other value leaves colls null, and
     * the method returns null.
     */
    public static IComponent getComponent(String location, int port, String type) {
        Collection colls = null;
        if (type.equals("Upgrade Manager")) {
            colls = fComps.getApplicationManager();
        }
        if (type.equals("Consolidator")) {
            colls = fComps.getConsolidator();
        }
        if (type.equals("Rule Engine")) {
            colls = fComps.getRulesEngine();
        }
        if (type.equals("Statistics Server")) {
            colls = fComps.getStatisticsServer();
        }
        if (type.equals("Web UI")) {
            colls = fComps.getWebui();
        }

        if (colls == null) {
            return null;
        }

        Iterator iter = colls.iterator();
        while (iter.hasNext()) {
            IComponent comp = (IComponent) iter.next();
            // A configured match needs both the preferred port and the exact location.
            if (comp.getPreferredPort() == port && comp.getLocation().equals(location)) {
                return comp;
            }
        }

        // Only statistics servers fall back to the repository, and only to non-default agents,
        // since the default one sits in fComps and was already checked above.
        if (type.equals("Statistics Server")) {
            colls = null;
            try {
                // Any failure of the repository query is dropped and ends in a null result.
                colls = getRemoteAgents();
            } catch (Exception ex) {
            }
            if (colls == null) {
                return null;
            }

            Iterator iter1 = colls.iterator();
            while (iter1.hasNext()) {
                IComponent comp = (IComponent) iter1.next();
                if (comp.getPreferredPort() == port && comp.getLocation().equals(location)) {
                    return comp;
                }
            }
        }

        return null;
    }

    /**
     * Fetches a consolidator's properties through ComponentInteractionManager and prints them as
     * XML. It then prints the user-visible subset produced by WebuiUtils.getProperties.
     */
    public static void main(String[] args) {
        FirenzeProperties props,newprops;
        try{
            props=ComponentInteractionManager.getProperties("192.168.123.54",7221,"Consolidator");
            if(props!=null)
                WebuiUtils.out.println(props.toXml());
            newprops=WebuiUtils.getProperties(props,false, Property.Visibility.USER);
            if(newprops!=null)
                WebuiUtils.out.println(newprops.toXml());
        }catch(FirenzeException ex){
            
        }
    }
}
