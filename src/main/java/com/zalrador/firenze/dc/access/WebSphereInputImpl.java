package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.PmiStat;
import com.zalrador.firenze.common.model.collector.PmiStatName;
import com.zalrador.firenze.common.model.collector.PmiStats;
import com.zalrador.firenze.common.model.collector.WebSphere;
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
import com.ibm.websphere.pmi.PmiModuleConfig;
import com.ibm.websphere.pmi.stat.WSAverageStatistic;
import com.ibm.websphere.pmi.stat.WSBoundedRangeStatistic;
import com.ibm.websphere.pmi.stat.WSCountStatistic;
import com.ibm.websphere.pmi.stat.WSRangeStatistic;
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.websphere.pmi.stat.WSStats;
import com.ibm.websphere.pmi.stat.WSTimeStatistic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.InstanceNotFoundException;
import javax.management.JMRuntimeException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class WebSphereInputImpl
	extends AbstractInput
{
	
	/**
	 * The SOAP port number to use to connect to WebSphere Admin Client.
	 */
	public static final String ADMIN_CLIENT_SOAP_PORT = "AdminClientSoapPort";
	
	/**
	 * The default SOAP port number to use to connect to WebSphere Admin Client.
	 */
	private static final String DEFAULT_ADMIN_CLIENT_SOAP_PORT = "8880";
	
	/**
	 * The name of the property which has the unique id assigned specifically
	 * to the collection that is currently running.  If we are running complex
	 * calculations on top of the statistics, then we must localize them to 
	 * each unique id.
	 */
	private static final String COLLECTION_ID = "CollectionId";
	
	/**
	 * Collection id used when no collection id property is supplied.
	 */
	public static final String NO_ID = "NoID";
	
	/**
	 * The statistics collected at the last interval, keyed by collection id,
	 * stat names and stat definition.  Used for diffs.
	 */
	private static HashMap previousStats = new HashMap();
	

	/**
	 * Constructor.
	 * 
	 * @param input the structure defining what stats to obtain
	 */
	public WebSphereInputImpl(Input input)
	{
		super(input);
	}

	/*
	 * @see com.zalrador.firenze.dc.access.AbstractInput#getFormattedData(java.lang.String, com.zalrador.firenze.common.model.common.FirenzeProperties, com.zalrador.firenze.common.model.common.Parameters, com.zalrador.firenze.common.model.common.StateParameters, boolean)
	 */
	protected DataEnvelope getFormattedData(String managedDeviceDns,
		FirenzeProperties mdProps, Parameters params, StateParameters stateParams,
		boolean thorough)
		throws FirenzeException
	{
		long start = System.currentTimeMillis();
		// Without a CollectionId property the collection runs under NO_ID, which turns off
		// interval differences for Mean fields.
		String collectionId = NO_ID;
		if ((mdProps != null) && (mdProps.getPropertyByName(COLLECTION_ID ) != null))
		{
			collectionId = mdProps.getPropertyByName(COLLECTION_ID).getValue();
		}
		
		// A monitorable check only tests whether the server can be reached. It returns a single
		// "true" cell, or "false" when the check is not thorough and anything fails.
		if (input.getWebSphere().getWebSphereMonitorable() != null)
		{
			try
			{
				AdminClient client =
					createAdminClient(managedDeviceDns, mdProps);
				ObjectName perfMBeanName =
					getPerfMBeanName(client, managedDeviceDns);
				// A thorough check also fetches stats for the first MBean of the configured type,
				// so a server that answers but has no such MBeans is reported as unreachable.
				if (thorough)
				{
					WebSphere websphere = input.getWebSphere();
					String monitorType = websphere.getType();
					ObjectName mBeanQuery =
						new ObjectName(client.getDomainName() + ":*,type="
							+ monitorType);
					Set mBeanSet = client.queryNames(mBeanQuery, null);

					Iterator it = mBeanSet.iterator();
					if (!it.hasNext())
					{
						throw new Exception(
							"Unable to get statistics for MBeans of type "
								+ monitorType + ".");
					}
					ObjectName nextMBeanName = (ObjectName) it.next();
					getStatsForMBean(client, perfMBeanName, nextMBeanName);
				}
				return new DataEnvelope(new String[][]{{"true"}},System.currentTimeMillis() - start);
			} catch (Exception monitorEx)
			{
				if (!thorough)
				{
					return new DataEnvelope(new String[][]{{"false"}},System.currentTimeMillis() - start);
				}
				FirenzeException fEx =
					new FirenzeException("Unable to reach a WebSphere Server on computer "
						+ managedDeviceDns + ".", monitorEx);
				fEx.getError().setObjectName(managedDeviceDns);
				fEx.getError()
					.setRemedy(
						"Ensure that the port number and device name are correct and that the server is running.  If security is enabled on the server, also verify that the user name and password are correct.");
				throw fEx;
			}
		}

		try
		{
			AdminClient client = createAdminClient(managedDeviceDns, mdProps);
			ObjectName perfMBeanName =
				getPerfMBeanName(client, managedDeviceDns);
			Set mBeanSet = getMBeansForType(client);

			if ((mBeanSet == null) || mBeanSet.size() == 0)
			{
				throw new FirenzeException(
					"Unable to get statistics for MBeans of type "
						+ input.getWebSphere().getType() + ".");
			}

			// JDBCProvider sets are narrowed to MBeans with a cell/node/server identifier before
			// the state or stats rows are built.
			if ("JDBCProvider".equals(input.getWebSphere().getType()))
			{
				filterConnectionPools(mBeanSet);
			}

			// A state request returns one row per MBean with cell, node, server, name and state.
			// Otherwise stats rows come from the Perf MBean.
			if (input.getWebSphere().getWebSphereState() != null)
			{
				return new DataEnvelope(constructState(client, mBeanSet),System.currentTimeMillis() - start);
			}

			return new DataEnvelope(constructStats(client, mBeanSet, perfMBeanName, collectionId),System.currentTimeMillis() - start);

		} catch (ConnectorException e)
		{
			FirenzeException fEx =
				new FirenzeException("Unable to reach a WebSphere Server on computer "
					+ managedDeviceDns + ".", e);
			fEx.getError().setObjectName(managedDeviceDns);
			if (thorough)
			{
				fEx.getError()
					.setRemedy(
						"Ensure that the port number and device name are correct and that the server is running.  If security is enabled on the server, also verify that the user name and password are correct.");
			}
			throw fEx;
		} catch (JMRuntimeException e)
		{
			FirenzeException fEx =
				new FirenzeException("Unable to reach a WebSphere Server on computer "
					+ managedDeviceDns + ".", e);
			fEx.getError().setObjectName(managedDeviceDns);
			if (thorough)
			{
				fEx.getError()
					.setRemedy(
						"Ensure that the port number and device name are correct and that the server is running.  If security is enabled on the server, also verify that the user name and password are correct.");
			}
			throw fEx;
		} catch (Exception e)
		{
			FirenzeException fEx =
				new FirenzeException("Error getting statistics from a WebSphere Server on computer "
					+ managedDeviceDns + ".", e);
			fEx.getError().setObjectName(managedDeviceDns);
			throw fEx;
		}
	}
	
	/**
	 * Connection pools are a special case.  When getting JDBC statistics,
	 * only MBeans whose identifier names a cell, node and server are kept;
	 * all others are removed from the set.
	 * 
	 * @param mBeanSet the set of all MBeans to collect statistics on
	 */
	private void filterConnectionPools(Set mBeanSet)
	{
		ArrayList itemsToRemove = new ArrayList();
		Iterator it = mBeanSet.iterator();
		while (it.hasNext())
		{
			ObjectName nextMBeanName = (ObjectName) it.next();
			String canonicalName = nextMBeanName.getCanonicalName();
	        // The pattern must match the whole canonical name, so an identifier with anything
	        // after the server segment is dropped as well.
	        Pattern p = Pattern.compile(".*,mbeanIdentifier=cells/.+?/nodes/.+?/servers/.+?");
	        Matcher m = p.matcher(canonicalName);
			if (!m.matches())
			{
				itemsToRemove.add(nextMBeanName);
			}
		}
		// Removal is collected first and applied after the loop, because removing through the set
		// during iteration would throw ConcurrentModificationException.
		mBeanSet.removeAll(itemsToRemove);
	}


	/**
	 * Gather all state information from the current MBeans and return it to
	 * the caller.
	 *
	 * @param client the WebSphere client
	 * @param beanSet the set of MBeans to obtain data from
	 * @return String[][] the data obtained
	 * @throws FirenzeException if any errors occur
	 */
	private String[][] constructState(AdminClient client, Set beanSet)
	    throws FirenzeException
	{
		// Rows are sized from the set before the loop, so the set must not change while the rows
		// are filled.
		String[][] results = new String[beanSet.size()][5];
		try
		{
			int rowNum = 0;
			Iterator it = beanSet.iterator();
			while (it.hasNext())
			{
				ObjectName nextBean = (ObjectName)it.next();
				String cell = nextBean.getKeyProperty("cell");
				String node = nextBean.getKeyProperty("node");
				// Server is looked up under the key "Server", with "process" as a fallback when
				// that key is absent.
				String server = nextBean.getKeyProperty("Server");
				if (server == null)
				{
					server = nextBean.getKeyProperty("process");
				}
				String name = (String)client.getAttribute(nextBean, "name");
				String state = (String)client.getAttribute(nextBean, "state");
				
				results[rowNum][0] = cell;
				results[rowNum][1] = node;
				results[rowNum][2] = server;
				results[rowNum][3] = name;
				results[rowNum][4] = state;
				rowNum++;
			}
		}
		catch (Exception e)
		{
			throw new FirenzeException(e);
		}
		
		return results;
	}
	
	/**
	 * Gather the statistics from WebSphere and return the results to the caller.
	 * 
	 * @param client the WebSphere client
	 * @param mBeanSet the list of MBeans to obtain statistics from
	 * @param perfMBeanName the statistics MBean
	 * @param collectionId the id of this collection
	 * @return String[][] the stats obtained
	 * @throws InstanceNotFoundException
	 * @throws MBeanException
	 * @throws ReflectionException
	 * @throws ConnectorException
	 * @throws FirenzeException
	 */
	private String[][] constructStats(AdminClient client, Set mBeanSet, ObjectName perfMBeanName, String collectionId)
		throws InstanceNotFoundException, MBeanException, ReflectionException,
			ConnectorException, FirenzeException
	{
		ArrayList statsList = new ArrayList();
		Iterator it = mBeanSet.iterator();
		while (it.hasNext())
		{
			ObjectName nextMBeanName = (ObjectName) it.next();
			WSStats currentStats =
				getStatsForMBean(client, perfMBeanName, nextMBeanName);
			PmiModuleConfig config = getStatsConfigForMBean(client, perfMBeanName,
				nextMBeanName);
			String[][] statsData = new String[0][0];
			// When the Perf MBean returns no stats, the MBean adds no rows, so missing MBeans do
			// not fail the collection.
			if (currentStats != null)
			{
				currentStats.setConfig(config);
				statsData =
					getStatsDataAsStringArray(nextMBeanName,
						currentStats, config.getShortName(), collectionId);
			}
			statsList.addAll(Arrays.asList(statsData));
		}

		return (String[][]) statsList.toArray(new String[0][0]);
	}
	

	/**
	 * Obtain the PmiModuleConfig object for the given MBean.
	 * 
	 * @param client the WebSphere client
	 * @param perfMBeanName the stats MBean
	 * @param mBeanName the module MBean
	 * @return PmiModuleConfig the config
	 * @throws InstanceNotFoundException
	 * @throws MBeanException
	 * @throws ReflectionException
	 * @throws ConnectorException
	 */
	private PmiModuleConfig getStatsConfigForMBean(AdminClient client, ObjectName perfMBeanName, ObjectName mBeanName)
		throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException
	{
		Object[] args = { mBeanName };
		String[] signature = { ObjectName.class.getName() };
		return (PmiModuleConfig) client.invoke(perfMBeanName, "getConfig", args,
				signature);
	}
	
	/**
	 * Get the WSStats object for this MBean.
	 * 
	 * @param client the WebSphere client
	 * @param perfMBeanName the stats MBean
	 * @param mBeanName the application MBean
	 * @return WSStats the stats
	 * @throws InstanceNotFoundException
	 * @throws MBeanException
	 * @throws ReflectionException
	 * @throws ConnectorException
	 */
	private WSStats getStatsForMBean(AdminClient client, ObjectName perfMBeanName, ObjectName mBeanName)
		throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException
	{
		// The TRUE argument is passed to getStatsObject along with the MBean name; its meaning is
		// set by the Perf MBean.
		Object[] args = { mBeanName, Boolean.TRUE };
		String[] signature = { ObjectName.class.getName(),
			Boolean.class.getName() };
		Object statsObj =
			client.invoke(perfMBeanName, "getStatsObject", args, signature);
		return (WSStats) statsObj;
	}
	

	/**
	 * Obtain the singleton that manages statistics on the server.
	 * 
	 * @param client the WebSphereClient
	 * @param managedDeviceDns the server
	 * @return ObjectName the name
	 * @throws MalformedObjectNameException
	 * @throws ConnectorException
	 * @throws FirenzeException
	 */
	private ObjectName getPerfMBeanName(AdminClient client,
		String managedDeviceDns) throws MalformedObjectNameException,
		ConnectorException, FirenzeException
	{
		ObjectName perfMBeanQuery =
			new ObjectName(client.getDomainName() + ":*,type=Perf");
		Set perfMBeanNames = client.queryNames(perfMBeanQuery, null);
		// A server with no Perf MBean cannot be monitored, so this fails with a remedy about the
		// Performance Monitoring Service.
		if (perfMBeanNames.size() == 0)
		{
			FirenzeException fEx =
				new FirenzeException(
					"Unable to monitor a WebSphere Server on computer "
						+ managedDeviceDns + ".");
			fEx.getError().setObjectName(managedDeviceDns);
			fEx
				.getError()
				.setRemedy(
					"Ensure that the Performance Monitoring Service for your server is configured properly.  Please refer to the release notes for instructions.");
			throw fEx;
		}
		// Only the first Perf MBean found is used if several match.
		return (ObjectName) perfMBeanNames.iterator().next();
	}


	/**
	 * Get all MBeans for this application type
	 * 
	 * @param client the WebSphere client
	 * @return Set the names of all matching MBeans
	 * @throws MalformedObjectNameException
	 * @throws ConnectorException
	 */
	private Set getMBeansForType(AdminClient client)
		throws MalformedObjectNameException, ConnectorException
	{
		WebSphere websphere = input.getWebSphere();
		String mBeanType = websphere.getType();
		ObjectName mBeanQuery =
			new ObjectName(client.getDomainName() + ":*,type=" + mBeanType);
		return client.queryNames(mBeanQuery, null);
	}


	/**
	 * Create the client that manages communications with Websphere.
	 * 
	 * @param managedDeviceDns the server
	 * @param mdProps the client connection properties
	 * @return AdminClient the WebSphere client
	 * @throws FirenzeException if errors occur
	 * @throws ConnectorException 
	 */
	private AdminClient createAdminClient(String managedDeviceDns,
		FirenzeProperties mdProps)
		throws FirenzeException, ConnectorException
	{
		if (StringUtils.isWhiteSpace(managedDeviceDns))
		{
			throw new FirenzeException("Managed device DNS name must be specified.");
		}
		
		String port = getMDProperty(mdProps, ADMIN_CLIENT_SOAP_PORT);
		// A missing or blank port falls back to the default SOAP port 8880.
		if (port == null)
		{
			port = DEFAULT_ADMIN_CLIENT_SOAP_PORT;
		}
		String userName = getMDProperty(mdProps, "Username");
		String password = null;
		// mdProps must not be null here, and a password is required even when no user name is
		// given, so an unsecured connection still needs a Password property.
		Property prop = mdProps.getPropertyByName("Password");
		if (prop != null)
		{
			password = prop.getValue();
		}
		if (password == null)
			throw new FirenzeException("Password is null.");
		
		Properties properties = new Properties();
		properties.put("type", "SOAP");
		properties.put("host", managedDeviceDns);
		properties.put("port", port);
		// Security settings and keystores are applied only when a user name is given; otherwise
		// the SOAP connection is opened without credentials.
		if (userName != null)
		{
			properties.put("securityEnabled", "true");
			properties.put("username", userName);
			properties.put("password", password);
			properties.setProperty("javax.net.ssl.trustStore", WebSphereInput.LIB_LOC + FirenzeConstants.FILESEP + "DummyClientTrustFile.jks");
			properties.setProperty("javax.net.ssl.keyStore", WebSphereInput.LIB_LOC + FirenzeConstants.FILESEP + "DummyClientKeyFile.jks");
			properties.setProperty("javax.net.ssl.trustStorePassword","WebAS");
			properties.setProperty("javax.net.ssl.keyStorePassword","WebAS");
		}

		return AdminClientFactory.createAdminClient(properties);
	}

	
	
	
	/**
	 * Obtain all the statistics for the given MBean and return them in the
	 * format of a String array.
	 * 
	 * @param nextMBeanName the application MBean whose stats are needed
	 * @param stats the WebSphere stats
	 * @param moduleName the name of the application's stats module
	 * @param collectionId the id of the current collection
	 * @return String[][] the stat data
	 * @throws FirenzeException if any errors occur
	 */
	private String[][] getStatsDataAsStringArray(ObjectName nextMBeanName,
		WSStats stats, String moduleName, String collectionId)
		throws FirenzeException
	{
		String cellName = nextMBeanName.getKeyProperty("cell");
		String nodeName = nextMBeanName.getKeyProperty("node");
		String serverName = nextMBeanName.getKeyProperty("Server");
		if (serverName == null)
		{
			serverName = nextMBeanName.getKeyProperty("process");
		}

		WebSphere websphere = input.getWebSphere();
		Collection statsCollection = websphere.getPmiStats();
		int maxLevel = websphere.getMaxLevel();

		StatsArray statsArray = new StatsArray(maxLevel, stats);
		String[][] statsData =
			new String[statsArray.size()][websphere.getCount() + 3 ];
		for (int rowNumber = 0; rowNumber < statsArray.size(); rowNumber++)
		{
			WSStats[] currentRowStats = statsArray.getStatsRow(rowNumber);
			statsData[rowNumber][0] = cellName;
			statsData[rowNumber][1] = nodeName;
			statsData[rowNumber][2] = serverName;

			// Columns 0 to 2 hold the cell, node and server, so the configured names and values
			// begin at column 3.
			int columnNumber = 3 ;
			Iterator statsIt = statsCollection.iterator();
			while (statsIt.hasNext())
			{
				PmiStats nextStats = (PmiStats) statsIt.next();
				int currentMaxLevel = nextStats.getLevel();

				Collection statsNames = nextStats.getPmiStatName();
				ArrayList nameList = new ArrayList();
				 
				Iterator statsNamesIt = statsNames.iterator();
				while (statsNamesIt.hasNext())
				{
					PmiStatName nextName = (PmiStatName) statsNamesIt.next();
					int level = nextName.getLevel();
					// The PmiStatName level picks which entry of the expanded row supplies the
					// name. Levels run from 0 to maxLevel; a larger level goes past the end of the
					// row.
					String name = currentRowStats[level].getName();
					statsData[rowNumber][columnNumber] = name;
					nameList.add(name);
					++columnNumber;
				}
				
				Collection statCollection = nextStats.getPmiStat();
				Iterator statCollectionIt = statCollection.iterator();
				while (statCollectionIt.hasNext())
				{
					PmiStat nextStat = (PmiStat) statCollectionIt.next();
					// Values are read from the row entry at the PmiStats level, while the names
					// read above may come from other levels of the same row.
					String value =
						getStatValue(nextStat, currentRowStats[currentMaxLevel], moduleName, nameList, collectionId);
					statsData[rowNumber][columnNumber] = value;
					++columnNumber;
				}
			}
		}
		return statsData;
	}

	/**
	 * Obtain the value of one statistic.
	 * 
	 * @param statInfo the structure describing the WebSphere stat
	 * @param stats the collection on which the stat resides
	 * @param moduleName the application stat type
	 * @param nameList the name of this particular stat
	 * @param collectionId the id unique to this collection
	 * @return String the value of the stat that was obtained
	 * @throws FirenzeException if any errors occur
	 */
	private String getStatValue(PmiStat statInfo, WSStats stats, String moduleName, ArrayList nameList, String collectionId)
		throws FirenzeException
	{
		WSStatistic statistic = null;
		String statName = statInfo.getStatName();
		if (statName != null)
		{
			// A StatName takes priority; the numeric StatId is used only when no name is given.
			statistic = stats.getStatistic(statName);
		}
		else
		{
			String statID = statInfo.getStatId();
			if (statID == null)
			{
				throw new FirenzeException("PmiStat must have either a StatName or StatID.");
			}
			try
			{
				int id = Integer.parseInt(statID);
				statistic = stats.getStatistic(id);
			}
			catch (NumberFormatException ex)
			{
				throw new FirenzeException("StatID must be an integer: " + statID, ex);
			}
		}
		
		if (statistic == null)
		{
			// When a stat is missing and FailIfNotFound is off, the configured default is returned
			// as the value, for example "-1".
			if (!statInfo.getFailIfNotFound())
			{
				return statInfo.getDefaultValue();
			}
			// A stat looked up by id reports null as its name in this message.
			throw new FirenzeException("Missing stat " + moduleName + "." + statName);
		}

		if (statInfo.isPmiTypeCount())
		{
			return getCountStatistic(statistic);
		}
		else if (statInfo.isPmiTypeRange())
		{
			return getRangeStatistic(statInfo, statistic, nameList, collectionId);
		}
		else if (statInfo.isPmiTypeTime())
		{
			return getTimeStatistic(statInfo, statistic, nameList, collectionId);
		}
		else if (statInfo.isPmiTypeBoundedRange())
		{
			return getBoundedRangeStatistic(statInfo, statistic, nameList, collectionId);
		}
		else
		{
			throw new FirenzeException("Invalid PmiStat" + statInfo.toXml());
		}		
	}

	/**
	 * Obtain the time statistic value.
	 * 
	 * @param statInfo the structure defining the WebSphere stat
	 * @param statistic the collection containing the stat desired
	 * @param nameList the name of this particular stat
	 * @param collectionId the id unique to this collection
	 * @return String the value of the stat that was obtained
	 * @throws FirenzeException if errors occur
	 */
	private String getTimeStatistic(PmiStat statInfo, WSStatistic statistic,
		ArrayList nameList, String collectionId)
		throws FirenzeException
	{
		String field =
			statInfo.getPmiTypeTime().getField();

		// Mean is handled here before the cast to WSTimeStatistic, and it goes through the stored
		// previous value so the mean covers only the latest interval.
		if ("Mean".equals(field))
		{
			WSAverageStatistic timeStat =
				(WSAverageStatistic) getDiffStatistic(statistic,
					statInfo, nameList, collectionId);
			return "" + timeStat.getMean();
		}

		// Every field other than Mean needs the statistic to be a WSTimeStatistic; any other type
		// fails with a ClassCastException.
		WSTimeStatistic timeStat =
			(WSTimeStatistic) statistic;

		if ("Count".equals(field))
		{
			return "" + timeStat.getCount();
		}
		else if ("Max".equals(field))
		{
			return "" + timeStat.getMax();
		}
		else if ("Min".equals(field))
		{
			return "" + timeStat.getMin();
		}
		else if ("Total".equals(field))
		{
			return "" + timeStat.getTotal();
		}
		else if ("Mean".equals(field))
		{
			timeStat =
				(WSTimeStatistic) getDiffStatistic(statistic,
					statInfo, nameList, collectionId);
			return "" + timeStat.getMean();
		}
		else
		{
			throw new FirenzeException("Bad PmiTypeStat object: "
				+ statInfo.getPmiTypeTime().toXml());
		}
	}
	
	/**
	 * Obtain the range statistic value.
	 * 
	 * @param statInfo the structure describing the WebSphere stat
	 * @param statistic the collection containing this stat
	 * @param nameList the name of this particular stat
	 * @param collectionId the id unique to this collection
	 * @return String the value of the stat that was obtained
	 * @throws FirenzeException if errors occur
	 */
	private String getRangeStatistic(PmiStat statInfo, WSStatistic statistic,
		ArrayList nameList,	String collectionId)
		throws FirenzeException
	{
		String field = 
			statInfo.getPmiTypeRange().getField();

		WSRangeStatistic rangeStat =
			(WSRangeStatistic) statistic;
		
		if ("Current".equals(field))
		{
			return "" + rangeStat.getCurrent();
		}
		else if ("Integral".equals(field))
		{
			return "" + rangeStat.getIntegral();
		}
		else if ("Mean".equals(field))
		{
			rangeStat =
				(WSRangeStatistic) getDiffStatistic(statistic,
					statInfo, nameList, collectionId);
			return "" + rangeStat.getMean();
		}			
		else if ("LowWaterMark".equals(field))
		{
			return "" + rangeStat.getLowWaterMark();
		}
		else if ("HighWaterMark".equals(field))
		{
			return "" + rangeStat.getHighWaterMark();
		}
		else
		{
			throw new FirenzeException("Bad PmiTypeLoad object: " + statInfo.getPmiTypeRange().toXml());
		}
	}

	/**
	 * If we wish to have differences between two intervals of a statistic,
	 * this method performs the calculation and substitutes the difference in
	 * place of the underlying value.
	 * 
	 * @param statistic the new statistic
	 * @param statInfo the structure describing the WebSphere stat
	 * @param nameList list of this particular stat
	 * @param collectionId the id unique to this collection
	 * @return WSStatistic the difference
	 */
	private WSStatistic getDiffStatistic(WSStatistic statistic, PmiStat statInfo, ArrayList nameList, String collectionId)
	{
		// The key combines the collection id, the substat names of the row and the stat
		// definition, so the same stat on different substats or in different collections keeps a
		// separate previous value.
		String lookupKey = collectionId + nameList.toString() + statInfo.toXml();
		WSStatistic previousStatistic = (WSStatistic) previousStats.get(lookupKey);
		if (previousStatistic != null)
		{
			// Once a previous value exists, the difference since the last interval is returned and
			// the current value is stored as the baseline for the next call.
			WSStatistic diffStatistic = statistic.delta(previousStatistic);
			previousStats.put(lookupKey, statistic);
			return diffStatistic;
		}
		
		// Without a collection id nothing is stored, so every collection under NO_ID reports the
		// raw cumulative value rather than a difference.
		if (!NO_ID.equals(collectionId))
		{
			previousStats.put(lookupKey, statistic);
		}
		return statistic;
	}

	/**
	 * Get the bounded range stat.
	 * 
	 * @param statInfo the structure describing the WebSphere stat
	 * @param statistic the collection containing this stat
	 * @param nameList the name of this particular stat
	 * @param collectionId the id unique to this collection
	 * @return String the string value of the statistic obtained
	 * @throws FirenzeException
	 */
	private String getBoundedRangeStatistic(PmiStat statInfo, WSStatistic statistic,
		ArrayList nameList,	String collectionId)
		throws FirenzeException
	{
		String field = 
			statInfo.getPmiTypeBoundedRange().getField();

		WSBoundedRangeStatistic rangeStat =
			(WSBoundedRangeStatistic) statistic;
		
		if ("Current".equals(field))
		{
			return "" + rangeStat.getCurrent();
		}
		else if ("Integral".equals(field))
		{
			return "" + rangeStat.getIntegral();
		}
		else if ("Mean".equals(field))
		{
			rangeStat =
				(WSBoundedRangeStatistic) getDiffStatistic(rangeStat,
					statInfo, nameList, collectionId);
			return "" + rangeStat.getMean();
		}			
		else if ("LowWaterMark".equals(field))
		{
			return "" + rangeStat.getLowWaterMark();
		}
		else if ("HighWaterMark".equals(field))
		{
			return "" + rangeStat.getHighWaterMark();
		}
		else if ("LowerBound".equals(field))
		{
			return "" + rangeStat.getLowerBound();
		}
		else if ("UpperBound".equals(field))
		{
			return "" + rangeStat.getUpperBound();
		}
		else
		{
			// A bad field on a bounded range stat reports the range definition in its message, and
			// if that definition is null, building the message fails.
			throw new FirenzeException("Bad PmiTypeLoad object: " + statInfo.getPmiTypeRange().toXml());
		}
	}

	/**
	 * Obtain the stat value.
	 * 
	 * @param statistic the collection containing the stat
	 * @return String its string value
	 */
	private String getCountStatistic(WSStatistic statistic)
	{
		WSCountStatistic countStat =
			(WSCountStatistic) statistic;
		return ""+countStat.getCount();
	}

	/**
	 * Get the value of the given property.
	 * 
	 * @param mdProps the properties
	 * @param propName the name of the desired property
	 * @return String the property's value, or null if missing or blank
	 * @throws FirenzeException if any errors occur
	 */
	private String getMDProperty(FirenzeProperties mdProps, String propName) throws FirenzeException
	{
		Property prop =
			mdProps.getPropertyByName(propName);
		// A value that is blank or all whitespace counts as missing and returns null.
		if (prop != null)
		{
			String value = prop.getValue();
			if (!StringUtils.isWhiteSpace(value))
				return value;
		}
		return null;
	}

	/**
	 * The stats array completely expands all possible combinations of stats.
	 * If there are substats, they are expanded to provide one entry for every
	 * possible combination.
	 */
	private class StatsArray
	{
		private ArrayList stats = new ArrayList();
		private int maxLevel;
		
		/**
		 * Constructor.
		 *
		 * @param maxLevel max number of levels to recurse
		 * @param stats the top parent stats
		 */
		public StatsArray(int maxLevel, WSStats stats)
		{
			this.maxLevel = maxLevel;
			ArrayList statsRow = new ArrayList();
			statsRow.add(stats);
			addStats(0, statsRow);
		}
		
		/**
		 * Get the number of entries.
		 *
		 * @return int the size
		 */
		public int size() { return stats.size(); }
		
		/**
		 * Get the stats row at position i.
		 *
		 * @param i the row desired
		 * @return WSStats[] the stats row
		 */
		public WSStats[] getStatsRow(int i) { return (WSStats[])stats.get(i); }
		
		/**
		 * Add these stats to the stats array.  This method is called recursively
		 * until all permutations have been expanded.
		 *
		 * @param currentLevel where we are in the array
		 * @param soFar the stats in position
		 */
		private void addStats(int currentLevel, ArrayList soFar)
		{
			// A row is recorded only when the recursion reaches maxLevel, so each row holds
			// maxLevel + 1 entries: the top stats at index 0 and one substat per level below it.
			// With maxLevel 2, a module with 3 substats that each have 2 substats yields 6 rows.
			if (currentLevel == maxLevel)
			{
				WSStats[] row = (WSStats[])soFar.toArray(new WSStats[0]);
				this.stats.add(row);
			}
			else
			{
				WSStats lastLevel = (WSStats)soFar.get(currentLevel);
				WSStats[] stats = lastLevel.getSubStats();
				// A branch without substats before maxLevel adds no rows, so a module with no
				// substats at all produces zero rows when maxLevel is above zero.
				if (stats != null)
				{
					for (int i = 0; i < stats.length; i++)
					{
						// Each branch gets its own copy of the path so sibling substats do not
						// share or overwrite each other's entries.
						ArrayList nextLevel = (ArrayList)soFar.clone();
						nextLevel.add(stats[i]);
						addStats(currentLevel + 1, nextLevel);
					}
				}
			}
		}
	}


	/**
	 * Manual test entry point: collects EJB module statistics from a server
	 * and prints each row.
	 */
	public static void main(String[] args)
	    throws Exception
	{
	    Input input = new Input();
	    input.setWebSphere(new WebSphere());
	    input.getWebSphere().setType("EJBModule");
	    input.getWebSphere().setRecursive(true);
	    input.getWebSphere().setCount(31);
	    input.getWebSphere().addPmiStats(
	    	new PmiStats("<PmiStats Count=\"31\" Level=\"2\"><PmiStatName/><PmiStatName Level=\"1\"/><PmiStatName Level=\"2\"/><PmiStat StatName=\"activeMethods\"><PmiTypeLoad/></PmiStat><PmiStat StatName=\"avgMethodRt\"><PmiTypeStat/></PmiStat><PmiStat StatName=\"concurrentLives\"><PmiTypeLoad/></PmiStat><PmiStat StatName=\"destroys\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"instantiates\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"totalMethodCalls\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"loads\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"loadTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeStat/></PmiStat><PmiStat StatName=\"stores\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"storeTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeStat/></PmiStat><PmiStat StatName=\"activates\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"activationTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeStat/></PmiStat><PmiStat StatName=\"creates\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"passivates\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"passivationTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeStat/></PmiStat><PmiStat StatName=\"removes\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"readyCount\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLoad/></PmiStat><PmiStat StatName=\"avgDrainSize\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeStat/></PmiStat><PmiStat StatName=\"drainsFromPool\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"getsFound\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"getsFromPool\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"poolSize\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLoad/></PmiStat><PmiStat StatName=\"returnsDiscarded\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"returnsToPool\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"avgSrvSessionWaitTime\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeStat/></PmiStat><PmiStat StatName=\"messageBackoutCount\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"messageCount\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLong/></PmiStat><PmiStat StatName=\"serverSessionUsage\" FailIfNotFound=\"no\" DefaultValue=\"-1\"><PmiTypeLoad/></PmiStat></PmiStats>"));
	    FirenzeProperties fprops = new FirenzeProperties();
	    WebSphereInputImpl webSphereInput = new WebSphereInputImpl(input);
	    DataEnvelope result = webSphereInput.getFormattedData("appserver.example", fprops, null, null, false);
	    String[][] formattedData = result.getFormattedData();
	    for (int i = 0; i < formattedData.length; i++)
	    {
	        System.out.println(Arrays.asList(formattedData[i]));
	    }
	}
}
