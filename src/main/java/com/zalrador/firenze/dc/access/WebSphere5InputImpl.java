/*
 * Collects WebSphere performance (PMI) data and server state over a SOAP admin connection and
 * returns it to the caller as a table of strings inside a DataEnvelope, along with the elapsed
 * time. getFormattedData opens an AdminClient and finds the Perf MBean, then takes one of three
 * paths: a reachability probe that answers "true" or "false", a state table with one row per MBean
 * of the configured type, or a statistics table. For statistics, each MBean's Stats tree is
 * fetched through the Perf MBean, flattened into rows by StatsArray, and written column by column
 * according to the configured PmiStats groups. Mean fields are computed against the previous
 * sample kept in a static cache, which all instances share, keyed by the CollectionId property.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.PmiStat;
import com.zalrador.firenze.common.model.collector.PmiStatName;
import com.zalrador.firenze.common.model.collector.PmiStats;
import com.zalrador.firenze.common.model.collector.WebSphere5;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.statistics.CountStatistic;
import com.ibm.websphere.pmi.PmiModuleConfig;
import com.ibm.websphere.pmi.stat.BoundedRangeStatisticImpl;
import com.ibm.websphere.pmi.stat.RangeStatisticImpl;
import com.ibm.websphere.pmi.stat.Statistic;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.websphere.pmi.stat.TimeStatisticImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.JMRuntimeException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Input implementation that reads WebSphere data through an AdminClient, driven by the WebSphere5
 * settings held in the inherited input field.
 */
public class WebSphere5InputImpl extends AbstractInput {

    /**
     * Optional managedDeviceConfig property indicating the port number on which an SOAP connection
     * is to be made.
     */
    public static final String ADMIN_CLIENT_SOAP_PORT = "AdminClientSoapPort";

    /**
     * Port used when the AdminClientSoapPort property is missing or blank.
     */
    private static final String DEFAULT_ADMIN_CLIENT_SOAP_PORT = "8880";

    /**
     * Name of the device property whose value becomes the prefix of every cache key built in
     * getDiffStatistic, so callers that share an id share interval state.
     */
    private static final String COLLECTION_ID = "CollectionId";

    /**
     * Collection id used if there is no Id set.
     */
    public static final String NO_ID = "NoID";

    /**
     * Cache for stats data for collection ids that are set.
     */
    private static HashMap previousStats = new HashMap();

    /**
     * Constructor.
     */
    public WebSphere5InputImpl(Input input) {
        super(input);
    }

    /**
     * @see com.zalrador.firenze.dc.access.AbstractInput#getFormattedData(java.lang.String, com.zalrador.firenze.common.model.common.FirenzeProperties,
     *      com.zalrador.firenze.common.model.common.Parameters, com.zalrador.firenze.common.model.common.StateParameters, boolean)
     */
    protected DataEnvelope getFormattedData(String managedDeviceDns,
            FirenzeProperties mdProps,
            Parameters params,
            StateParameters stateParams,
            boolean thorough) throws FirenzeException {
        // Taken before any connection is made, so the elapsed time in each returned envelope
        // includes connecting and querying.
        long start = System.currentTimeMillis();

        // Stays NoID when there is no property set or no CollectionId property, and
        // getDiffStatistic then never caches samples.
        String collectionId = NO_ID;

        if (mdProps != null && mdProps.getPropertyByName(COLLECTION_ID) != null) {
            collectionId = mdProps.getPropertyByName(COLLECTION_ID).getValue();
        }

        // Probe mode. With a monitorable setting present, only connectivity is checked and no
        // statistics table is built.
        if (input.getWebSphere5().getWebSphereMonitorable() != null) {
            try {
                AdminClient client = createAdminClient(managedDeviceDns, mdProps);
                // Looking up the Perf MBean is part of the probe. If no Perf MBean exists, the
                // FirenzeException it throws is caught below and handled like any other probe
                // failure.
                ObjectName perfMBeanName = getPerfMBeanName(client, managedDeviceDns);

                // A thorough probe also proves that stats can really be read. It fetches them for
                // the first MBean of the configured type and discards the result.
                if (thorough) {
                    WebSphere5 websphere5 = input.getWebSphere5();
                    String monitorType = websphere5.getType();
                    // Pattern query within the client's domain. For example, type EJBModule gives
                    // "<domain>:*,type=EJBModule".
                    ObjectName mBeanQuery =
                        new ObjectName(client.getDomainName() + ":*,type=" + monitorType);

                    Set mBeanSet = client.queryNames(mBeanQuery, null);

                    Iterator it = mBeanSet.iterator();

                    if (!it.hasNext()) {
                        // An empty query result counts as a failed probe, so it goes through the
                        // same catch as a connection error.
                        throw new Exception("Unable to get statistics for MBeans of type "
                                            + monitorType + ".");
                    }

                    ObjectName nextMBeanName = (ObjectName) it.next();
                    getStatsForMBean(client, perfMBeanName, nextMBeanName);
                }

                // A single one-cell row marks success. Only failures change the answer.
                return new DataEnvelope(new String[][] { { "true" } }, System.currentTimeMillis()
                                                                       - start);

            } catch (Exception monitorEx) {
                // A quick probe never throws. Any failure, including bad properties or a missing
                // Perf MBean, comes back as a "false" cell.
                if (!thorough) {
                    return new DataEnvelope(new String[][] { { "false" } }, System
                        .currentTimeMillis() - start);
                }

                // A thorough probe reports every failure as unreachable, with a remedy telling the
                // user to check port, host, server and credentials.
                FirenzeException fEx =
                    new FirenzeException(
                    "Unable to reach a WebSphere Server on computer "
                    + managedDeviceDns + ".", monitorEx);
                fEx.getError().setObjectName(managedDeviceDns);
                fEx
                    .getError()
                    .setRemedy(
                        "Ensure that the port number and "
                                    + "device name are correct and that the server is running.  "
                                    + "If security is enabled on the server, also verify that the "
                                    + "user name and password are correct.");
                throw fEx;
            }
        }

        try {
            // Collection mode opens a new client for each call; nothing is kept between calls
            // except the static stats cache.
            AdminClient client = createAdminClient(managedDeviceDns, mdProps);
            ObjectName perfMBeanName = getPerfMBeanName(client, managedDeviceDns);
            // Queried only after the Perf MBean check, so a server without PMI fails before any
            // MBean is read.
            Set mBeanSet = getMBeansForType(client);

            // A state setting takes precedence: when present, no PMI stats are read, though the
            // Perf MBean must still exist.
            if (input.getWebSphere5().getWebSphereState() != null) {
                return new DataEnvelope(constructState(client, mBeanSet), System
                    .currentTimeMillis()
                                                                          - start);
            }
            // Rows from every matching MBean, concatenated. If no MBean matches the type, the
            // table has zero rows.
            return new DataEnvelope(constructStats(client, mBeanSet, perfMBeanName, collectionId),
                    System.currentTimeMillis()
                                                                                                  - start);
        } catch (ConnectorException e) {
            // Connector failures mean the server could not be reached. The remedy text is only
            // attached for a thorough call.
            FirenzeException fEx =
                new FirenzeException(
                "Unable to reach a WebSphere Server on computer "
                + managedDeviceDns + ".", e);
            fEx.getError().setObjectName(managedDeviceDns);
            if (thorough) {
                fEx
                    .getError()
                    .setRemedy(
                    "Ensure that the port number and "
                        + "device name are correct and that the server is running.  "
                        + "If security is enabled on the server, also verify that the "
                        + "user name and password are correct.");
            }
            throw fEx;
        } catch (JMRuntimeException e) {
            // JMX runtime failures are reported the same way as connector failures.
            FirenzeException fEx =
                new FirenzeException(
                "Unable to reach a WebSphere Server on computer "
                + managedDeviceDns + ".", e);
            fEx.getError().setObjectName(managedDeviceDns);
            if (thorough) {
                fEx
                    .getError()
                    .setRemedy(
                    "Ensure that the port number and "
                        + "device name are correct and that the server is running.  "
                        + "If security is enabled on the server, also verify that the "
                        + "user name and password are correct.");
            }
            throw fEx;
        } catch (Exception e) {
            // Every other failure lands here, including FirenzeExceptions from createAdminClient
            // or from a missing stat, and is wrapped as a statistics error without a remedy.
            FirenzeException fEx =
                new FirenzeException(
                "Error getting statistics from a WebSphere Server on computer "
                + managedDeviceDns + ".", e);
            fEx.getError().setObjectName(managedDeviceDns);
            throw fEx;
        }
    }

    /**
     * Builds one five-column row per MBean: cell, node, server, and the MBean's name and state
     * attributes. The array is sized from the set, so an empty set gives an empty table. Any
     * failure, such as a missing attribute or a value that is not a String, is wrapped in a
     * FirenzeException.
     */
    private String[][] constructState(AdminClient client, Set beanSet) throws FirenzeException {
        String[][] results = new String[beanSet.size()][5];
        try {
            int rowNum = 0;
            Iterator it = beanSet.iterator();
            while (it.hasNext()) {
                ObjectName nextBean = (ObjectName) it.next();
                String cell = nextBean.getKeyProperty("cell");
                String node = nextBean.getKeyProperty("node");
                // Some MBean names carry the server under the key "Server" and others under
                // "process". The first is tried, with the second as fallback; the cell stays null
                // if neither key exists.
                String server = nextBean.getKeyProperty("Server");
                if (server == null) {
                    server = nextBean.getKeyProperty("process");
                }
                String name = (String) client.getAttribute(nextBean, "name");
                String state = (String) client.getAttribute(nextBean, "state");

                results[rowNum][0] = cell;
                results[rowNum][1] = node;
                results[rowNum][2] = server;
                results[rowNum][3] = name;
                results[rowNum][4] = state;
                rowNum++;
            }
            return results;
        } catch (Exception e) {
            throw new FirenzeException(e);
        }
    }

    /**
     * For each MBean, fetches its Stats object and its PMI module config, converts them into rows,
     * and appends all rows to one table. The config's short name becomes the module prefix used
     * for every statistic lookup of that MBean.
     */
    private String[][] constructStats(AdminClient client, Set mBeanSet, ObjectName perfMBeanName,
                                      String collectionId)
                                                          throws InstanceNotFoundException,
                                                              MBeanException,
                                                              ReflectionException,
                                                              ConnectorException,
                                                              FirenzeException {
        ArrayList statsList = new ArrayList();

        Iterator it = mBeanSet.iterator();

        while (it.hasNext()) {
            ObjectName nextMBeanName = (ObjectName) it.next();

            Stats currentStats = getStatsForMBean(client, perfMBeanName, nextMBeanName);
            PmiModuleConfig config = getStatsConfigForMBean(client, perfMBeanName, nextMBeanName);

            // Attaches the config to the Stats object before any statistic is looked up by name.
            currentStats.setConfig(config);

            String[][] statsData =
                getStatsDataAsStringArray(nextMBeanName,
                        currentStats,
                        config.getShortName(),
                        collectionId);
            statsList.addAll(Arrays.asList(statsData));
        }

        // The typed empty array makes toArray return a String[][] that holds the collected rows.
        return (String[][]) statsList.toArray(new String[0][0]);
    }

    /**
     * Invokes getConfig on the Perf MBean, passing the target MBean's ObjectName. The signature
     * array must match the remote operation's parameter types exactly, or the invoke fails.
     */
    private PmiModuleConfig getStatsConfigForMBean(AdminClient client, ObjectName perfMBeanName,
                                                   ObjectName mBeanName)
                                                                        throws InstanceNotFoundException,
                                                                            MBeanException,
                                                                            ReflectionException,
                                                                            ConnectorException {
        Object[] args = new Object[] { mBeanName };
        String[] signature = new String[] { ObjectName.class.getName() };
        return (PmiModuleConfig) client.invoke(perfMBeanName, "getConfig", args, signature);
    }

    /**
     * Invokes getStatsObject on the Perf MBean with the target name and TRUE. The boolean, given
     * as a Boolean in both value and signature, is passed as the second argument of the remote
     * operation.
     */
    private Stats getStatsForMBean(AdminClient client, ObjectName perfMBeanName, ObjectName mBeanName)
                                                                                                      throws InstanceNotFoundException,
                                                                                                          MBeanException,
                                                                                                          ReflectionException,
                                                                                                          ConnectorException {
        Object[] args = new Object[] { mBeanName, Boolean.TRUE };
        String[] signature = new String[] { ObjectName.class.getName(), Boolean.class.getName() };
        Object statsObj = client.invoke(perfMBeanName, "getStatsObject", args, signature);
        return (Stats) statsObj;
    }

    /**
     * Finds an MBean of type Perf in the client's domain. If several match, the first one the
     * set's iterator yields is used. An empty result becomes a FirenzeException whose remedy
     * points at the server's Performance Monitoring Service setup.
     */
    private ObjectName getPerfMBeanName(AdminClient client, String managedDeviceDns)
                                                                                    throws MalformedObjectNameException,
                                                                                        ConnectorException,
                                                                                        FirenzeException {
        ObjectName perfMBeanQuery = new ObjectName(client.getDomainName() + ":*,type=Perf");

        Set perfMBeanNames = client.queryNames(perfMBeanQuery, null);

        if (perfMBeanNames.size() == 0) {
            FirenzeException fEx =
                new FirenzeException(
                "Unable to monitor "
                + "a WebSphere Server on computer " + managedDeviceDns + ".");
            fEx.getError().setObjectName(managedDeviceDns);
            fEx
                .getError()
                .setRemedy(
                    "Ensure that the Performance Monitoring Service for your server "
                                + "is configured properly.  Please refer to the release "
                                + "notes for instructions.");
            throw fEx;
        }

        return (ObjectName) perfMBeanNames.iterator().next();
    }

    /**
     * Returns the names of all MBeans in the client's domain whose type key equals the configured
     * WebSphere5 type; the set can be empty.
     */
    private Set getMBeansForType(AdminClient client) throws MalformedObjectNameException,
                                                    ConnectorException {
        WebSphere5 websphere5 = input.getWebSphere5();
        String mBeanType = websphere5.getType();
        ObjectName mBeanQuery = new ObjectName(client.getDomainName() + ":*,type=" + mBeanType);

        return client.queryNames(mBeanQuery, null);
    }

    /**
     * Builds the SOAP connection properties and creates the client; the client connects to the
     * device named by managedDeviceDns. A blank device name is rejected first. The port falls back
     * to the default when missing or blank. A user name switches on security and SSL store
     * settings; without one, the connection is made with only type, host and port.
     */
    private AdminClient createAdminClient(String managedDeviceDns, FirenzeProperties mdProps)
                                                                                             throws FirenzeException,
                                                                                                 ConnectorException {
        if (StringUtils.isWhiteSpace(managedDeviceDns)) {
            throw new FirenzeException("Managed device DNS name must be specified.");
        }
        String port = getMDProperty(mdProps, ADMIN_CLIENT_SOAP_PORT);
        if (port == null) {
            port = DEFAULT_ADMIN_CLIENT_SOAP_PORT;
        }
        String userName = getMDProperty(mdProps, "Username");

        String password = null;
        // Unlike the user name, the password is read directly, so a blank but present password is
        // passed through as is.
        Property prop = mdProps.getPropertyByName("Password");
        if (prop != null) {
            password = prop.getValue();
        }
        // A password is required when a user name is given.
        if (userName != null && password == null) {
            throw new FirenzeException("Password is null.");
        }

        Properties properties = new Properties();
        properties.put("type", "SOAP");
        properties.put("host", managedDeviceDns);
        properties.put("port", port);
        if (userName != null) {
            properties.put("securityEnabled", "true");
            properties.put("username", userName);
            properties.put("password", password);
            // The SSL stores are files under WebSphere5Input.LIB_LOC, joined with the platform
            // separator.
            properties.setProperty("javax.net.ssl.trustStore", WebSphere5Input.LIB_LOC
                                                               + FirenzeConstants.FILESEP
                                                               + "DummyClientTrustFile.jks");
            properties.setProperty("javax.net.ssl.keyStore", WebSphere5Input.LIB_LOC
                                                             + FirenzeConstants.FILESEP
                                                             + "DummyClientKeyFile.jks");
            properties.setProperty("javax.net.ssl.trustStorePassword", "WebAS");
            properties.setProperty("javax.net.ssl.keyStorePassword", "WebAS");
        }
        return AdminClientFactory.createAdminClient(properties);
    }

    /**
     * Turns one MBean's Stats tree into rows. Each row begins with cell, node and server, and the
     * remaining columns follow the order of the configured PmiStats groups: for each group, first
     * its name columns, then its stat value columns. The row width is count + 3, so count must be
     * at least the total number of name and stat entries across all groups, or the column index
     * runs past the row. For example, a group with 2 names and 3 stats needs a count of 5, giving
     * 8 columns.
     */
    private String[][] getStatsDataAsStringArray(ObjectName nextMBeanName, Stats stats,
                                             String moduleName, String collectionId)
                                                                                    throws FirenzeException {
        String cellName = nextMBeanName.getKeyProperty("cell");
        String nodeName = nextMBeanName.getKeyProperty("node");
        String serverName = nextMBeanName.getKeyProperty("Server");
        if (serverName == null) {
            serverName = nextMBeanName.getKeyProperty("process");
        }
        WebSphere5 websphere5 = input.getWebSphere5();
        Collection statsCollection = websphere5.getPmiStats();

        int maxLevel = websphere5.getMaxLevel();

        // Flattens the tree down to maxLevel. Every row holds one Stats object per depth, 0 to
        // maxLevel.
        StatsArray statsArray = new StatsArray(maxLevel, stats);
        String[][] statsData = new String[statsArray.size()][websphere5.getCount() + 3];

        for (int rowNumber = 0; rowNumber < statsArray.size(); rowNumber++) {
            Stats[] currentRowStats = statsArray.getStatsRow(rowNumber);

            statsData[rowNumber][0] = cellName;
            statsData[rowNumber][1] = nodeName;
            statsData[rowNumber][2] = serverName;

            int columnNumber = 3;

            Iterator statsIt = statsCollection.iterator();
            while (statsIt.hasNext()) {
                PmiStats nextStats = (PmiStats) statsIt.next();

                // Depth whose Stats supplies this group's values; it must not exceed maxLevel.
                int currentMaxLevel = nextStats.getLevel();
                Collection statsNames = nextStats.getPmiStatName();

                ArrayList nameList = new ArrayList();

                Iterator statsNamesIt = statsNames.iterator();
                while (statsNamesIt.hasNext()) {
                    PmiStatName nextName = (PmiStatName) statsNamesIt.next();
                    int level = nextName.getLevel();
                    // Name of the node at this depth in the current row. A name level above
                    // maxLevel would fall outside the row array.
                    String name = currentRowStats[level].getName();

                    statsData[rowNumber][columnNumber] = name;
                    // These names identify the tree path, and they become part of the cache key so
                    // the same stat on different paths is tracked separately.
                    nameList.add(name);
                    columnNumber++;
                }

                Collection statCollection = nextStats.getPmiStat();

                Iterator statCollectionIt = statCollection.iterator();
                while (statCollectionIt.hasNext()) {
                    PmiStat nextStat = (PmiStat) statCollectionIt.next();

                    // For example, with a group level of 2, every value in the group is read from
                    // the depth-2 Stats of the row.
                    String value =
                        getStatValue(nextStat,
                                currentRowStats[currentMaxLevel],
                                moduleName,
                                nameList,
                                collectionId);

                    statsData[rowNumber][columnNumber] = value;
                    columnNumber++;
                }
            }
        }
        return statsData;
    }

    /**
     * Looks up the statistic as moduleName + "." + statName; for example, module "m" and stat "s"
     * give "m.s". A missing statistic returns the configured default value, unless FailIfNotFound
     * is set, in which case it throws. Otherwise the first matching PMI type selects the
     * formatter, checked in the order count, range, time, bounded range. A stat with none of these
     * types is rejected.
     */
    private String getStatValue(PmiStat statInfo, Stats stats, String moduleName, ArrayList nameList,
            String collectionId) throws FirenzeException {
        String statName = statInfo.getStatName();
        Statistic statistic = (Statistic) stats.getStatistic(moduleName + "." + statName);
        if (statistic == null) {
            if (!statInfo.getFailIfNotFound()) {
                return statInfo.getDefaultValue();
            } else {
                throw new FirenzeException("Missing stat " + moduleName + "." + statName);
            }
        }
        if (statInfo.isPmiTypeCount()) {
            return getCountStatistic(statistic);
        } else if (statInfo.isPmiTypeRange()) {
            return getRangeStatistic(statInfo, statistic, nameList, collectionId);
        } else if (statInfo.isPmiTypeTime()) {
            return getTimeStatistic(statInfo, statistic, nameList, collectionId);
        } else if (statInfo.isPmiTypeBoundedRange()) {
            return getBoundedRangeStatistic(statInfo, statistic, nameList, collectionId);
        } else {
            throw new FirenzeException("Invalid PmiStat" + statInfo.toXml());
        }
    }

    /**
     * Count, Max, Min and Total are returned as cumulative values. Mean goes through
     * getDiffStatistic, so with a collection id it covers only the interval since the previous
     * sample. Any other field name throws.
     */
    private String getTimeStatistic(PmiStat statInfo, Statistic statistic, ArrayList nameList,
                                    String collectionId) throws FirenzeException {
        TimeStatisticImpl timeStat = (TimeStatisticImpl) statistic;

        String field = statInfo.getPmiTypeTime().getField();
        if ("Count".equals(field)) {
            // The empty-string prefix converts the number to its decimal text.
            return "" + timeStat.getCount();
        } else if ("Max".equals(field)) {
            return "" + timeStat.getMax();
        } else if ("Min".equals(field)) {
            return "" + timeStat.getMin();
        } else if ("Total".equals(field)) {
            return "" + timeStat.getTotal();
        } else if ("Mean".equals(field)) {
            timeStat = (TimeStatisticImpl) getDiffStatistic(statistic, statInfo, nameList,
                    collectionId);
            return "" + timeStat.getMean();
        } else {
            throw new FirenzeException("Bad PmiTypeStat object: "
                                       + statInfo.getPmiTypeTime().toXml());
        }
    }

    /**
     * Current, Integral and the water marks are read directly from the sample; only Mean uses the
     * previous-sample delta. The cast requires the server's statistic to be a RangeStatisticImpl.
     */
    private String getRangeStatistic(PmiStat statInfo, Statistic statistic, ArrayList nameList,
                                     String collectionId) throws FirenzeException {
        String field = statInfo.getPmiTypeRange().getField();
        RangeStatisticImpl rangeStat = (RangeStatisticImpl) statistic;

        if ("Current".equals(field)) {
            return "" + rangeStat.getCurrent();
        } else if ("Integral".equals(field)) {
            return "" + rangeStat.getIntegral();
        } else if ("Mean".equals(field)) {
            rangeStat = (RangeStatisticImpl) getDiffStatistic(statistic, statInfo, nameList,
                    collectionId);
            return "" + rangeStat.getMean();
        } else if ("LowWaterMark".equals(field)) {
            return "" + rangeStat.getLowWaterMark();
        } else if ("HighWaterMark".equals(field)) {
            return "" + rangeStat.getHighWaterMark();
        } else {
            throw new FirenzeException("Bad PmiTypeLoad object: "
                                       + statInfo.getPmiTypeRange().toXml());
        }
    }

    /**
     * Returns the delta between this sample and the previous cached one for the same key, then
     * replaces the cached sample with the current one. Without a previous sample it returns the
     * raw statistic. The raw sample is cached only when a real collection id is set. So under NoID
     * the result is always the cumulative statistic; with an id, the first call is cumulative and
     * later calls cover one interval each.
     */
    private Statistic getDiffStatistic(Statistic statistic, PmiStat statInfo, ArrayList nameList,
                                       String collectionId) {
        // The key joins the id, the path names and the stat's XML. For example, id "A" and names
        // [x, y] give "A[x, y]" followed by the XML.
        String lookupKey = collectionId + nameList.toString() + statInfo.toXml();
        Statistic previousStatistic = (Statistic) previousStats.get(lookupKey);
        if (previousStatistic != null) {
            // The delta is computed before the cache is overwritten, so the stored sample is
            // always the latest raw one, never a delta.
            Statistic diffStatistic = statistic.delta(previousStatistic);
            previousStats.put(lookupKey, statistic);
            return diffStatistic;
        } else {
            if (!NO_ID.equals(collectionId)) {
                previousStats.put(lookupKey, statistic);
            }
            return statistic;
        }
    }

    /**
     * Same fields as getRangeStatistic, plus the lower and upper bounds. Mean passes the cast
     * statistic through getDiffStatistic; the delta is cast back to BoundedRangeStatisticImpl
     * before its mean is read.
     */
    private String getBoundedRangeStatistic(PmiStat statInfo, Statistic statistic, ArrayList nameList,
                                            String collectionId) throws FirenzeException {
        String field = statInfo.getPmiTypeBoundedRange().getField();
        BoundedRangeStatisticImpl rangeStat = (BoundedRangeStatisticImpl) statistic;

        if ("Current".equals(field)) {
            return "" + rangeStat.getCurrent();
        } else if ("Integral".equals(field)) {
            return "" + rangeStat.getIntegral();
        } else if ("Mean".equals(field)) {
            rangeStat =
                (BoundedRangeStatisticImpl) getDiffStatistic(rangeStat, statInfo, nameList,
                        collectionId);
            return "" + rangeStat.getMean();
        } else if ("LowWaterMark".equals(field)) {
            return "" + rangeStat.getLowWaterMark();
        } else if ("HighWaterMark".equals(field)) {
            return "" + rangeStat.getHighWaterMark();
        } else if ("LowerBound".equals(field)) {
            return "" + rangeStat.getLowerBound();
        } else if ("UpperBound".equals(field)) {
            return "" + rangeStat.getUpperBound();
        } else {
            throw new FirenzeException("Bad PmiTypeLoad object: "
                                       + statInfo.getPmiTypeBoundedRange().toXml());
        }
    }

    /**
     * The cast requires the statistic to implement CountStatistic. The count is returned as
     * decimal text.
     */
    private String getCountStatistic(Statistic statistic) {
        return "" + ((CountStatistic) statistic).getCount();
    }

    /**
     * Returns the value of the named managed device property, or null if it is missing or blank.
     */
    private String getMDProperty(FirenzeProperties mdProps, String propName) throws FirenzeException {
        // Treats a missing property and a whitespace-only value alike, so callers only need to
        // check for null.
        Property prop = mdProps.getPropertyByName(propName);
        if (prop != null) {
            String value = prop.getValue();
            if (!StringUtils.isWhiteSpace(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Lists every path from the root Stats down to exactly maxLevel depth. Each row is a Stats[]
     * of length maxLevel + 1, holding the root at index 0. For example, with maxLevel 2, a root
     * with two children that each have three children gives six rows. A branch that ends before
     * maxLevel gives no rows.
     */
    private class StatsArray {
        /**
         * List of Stats[]
         */
        private ArrayList stats = new ArrayList();
        /**
         * Depth at which recursion stops and a path becomes a row. A depth of 0 yields the single
         * row [root].
         */
        private int maxLevel;

        public StatsArray(int maxLevel, Stats stats) {
            this.maxLevel = maxLevel;

            ArrayList statsRow = new ArrayList();
            statsRow.add(stats);

            // Depth-first search starting from the root, so rows come out in sub-stats order.
            addStats(0, statsRow);
        }

        public int size() {
            return stats.size();
        }

        public Stats[] getStatsRow(int i) {
            return (Stats[]) stats.get(i);
        }

        /**
         * At the target depth, copies the path into a row. Otherwise it extends the path with each
         * child of the node at currentLevel and recurses. The path list is cloned for each child,
         * so sibling branches never share or overwrite entries.
         */
        private void addStats(int currentLevel, ArrayList soFar) {
            if (currentLevel == maxLevel) {
                Stats[] row = (Stats[]) soFar.toArray(new Stats[0]);
                stats.add(row);
            } else {
                Stats lastLevel = (Stats) soFar.get(currentLevel);
                // This local array hides the field of the same name. The rows are still added to
                // the field in the branch above.
                Stats[] stats = lastLevel.getSubStats();
                if (stats != null) {
                    for (int i = 0; i < stats.length; i++) {
                        ArrayList nextLevel = (ArrayList) soFar.clone();
                        nextLevel.add(stats[i]);
                        addStats(currentLevel + 1, nextLevel);
                    }
                }
            }
        }
    }

    /**
     * Runs a sample collection: it configures EJBModule as the MBean type, with a count of 31 and
     * one PmiStats group with three name levels and value entries, reads from a device with empty
     * properties and a non-thorough call, and prints each resulting row as a list.
     */
    public static void main(String[] args) throws Exception {
        Input input = new Input();

        input.setWebSphere5(new WebSphere5());
        input.getWebSphere5().setType("EJBModule");
        input.getWebSphere5().setRecursive(true);
        input.getWebSphere5().setCount(31);
        input.getWebSphere5().addPmiStats(
            new PmiStats(
            "<PmiStats " +
                "Count=\"31\" " +
                "Level=\"2\">" +
                "<PmiStatName/>" +
                "<PmiStatName Level=\"1\"/>" +
                "<PmiStatName Level=\"2\"/>" +
                "<PmiStat StatName=\"activeMethods\">" +
                    "<PmiTypeLoad/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"avgMethodRt\">" +
                    "<PmiTypeStat/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"concurrentLives\">" +
                    "<PmiTypeLoad/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"destroys\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"instantiates\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"totalMethodCalls\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"loads\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"loadTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeStat/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"stores\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"storeTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeStat/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"activates\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"activationTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeStat/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"creates\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"passivates\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"passivationTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeStat/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"removes\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"readyCount\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLoad/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"avgDrainSize\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeStat/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"drainsFromPool\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                   "</PmiStat>" +
                "<PmiStat StatName=\"getsFound\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"getsFromPool\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"poolSize\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLoad/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"returnsDiscarded\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"returnsToPool\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"avgSrvSessionWaitTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeStat/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"messageBackoutCount\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"messageCount\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLong/>" +
                "</PmiStat>" +
                "<PmiStat StatName=\"serverSessionUsage\" FailIfNotFound=\"no\" DefaultValue=\"-1\">" +
                    "<PmiTypeLoad/>" +
                "</PmiStat>" +
            "</PmiStats>"));

        FirenzeProperties fprops = new FirenzeProperties();

        WebSphere5InputImpl webSphere5Input = new WebSphere5InputImpl(input);

        // Null parameters and state parameters are accepted because getFormattedData never reads
        // them.
        DataEnvelope result = webSphere5Input.getFormattedData("wasserver.example", fprops, null, null, false);

        // Each printed row has cell, node and server first, followed by the configured name and
        // value columns.
        String[][] formattedData = result.getFormattedData();
        for (int i = 0; i < formattedData.length; i++) {
            System.out.println(Arrays.asList(formattedData[i]));
        }
    }
}
