package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Count;
import com.zalrador.firenze.common.model.collector.Current;
import com.zalrador.firenze.common.model.collector.HighWaterMark;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.J2EE;
import com.zalrador.firenze.common.model.collector.LowWaterMark;
import com.zalrador.firenze.common.model.collector.LowerBound;
import com.zalrador.firenze.common.model.collector.MBeanAttr;
import com.zalrador.firenze.common.model.collector.MBeanBoundaryStatistic;
import com.zalrador.firenze.common.model.collector.MBeanBoundedRangeStatistic;
import com.zalrador.firenze.common.model.collector.MBeanCountStatistic;
import com.zalrador.firenze.common.model.collector.MBeanName;
import com.zalrador.firenze.common.model.collector.MBeanRangeStatistic;
import com.zalrador.firenze.common.model.collector.MBeanState;
import com.zalrador.firenze.common.model.collector.MBeanStatistic;
import com.zalrador.firenze.common.model.collector.MBeanStats;
import com.zalrador.firenze.common.model.collector.MBeanSubStats;
import com.zalrador.firenze.common.model.collector.MBeanTimeStatistic;
import com.zalrador.firenze.common.model.collector.MaxTime;
import com.zalrador.firenze.common.model.collector.MinTime;
import com.zalrador.firenze.common.model.collector.StatsAttr;
import com.zalrador.firenze.common.model.collector.TotalTime;
import com.zalrador.firenze.common.model.collector.UpperBound;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.management.ObjectName;
import javax.management.j2ee.Management;
import javax.management.j2ee.ManagementHome;
import javax.management.j2ee.statistics.BoundaryStatistic;
import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;
import javax.management.j2ee.statistics.TimeStatistic;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * J2EEInputImpl is a subclass of AbstractInput which provides collection
 * capabilities to collect J2EE MBean information.
 *
 */
public class J2EEInputImpl extends AbstractInput {
	/**
	 * Various application settings.
	 */
	private Properties appProperties = null;

	/**
	 * Value for InitialContextFactory specified in app.properties.
	 */
	private String factory = null;

	/**
	 * Value for UrlFormat specified in app.properties.
	 */
	private String urlFormat = null;

	/**
	 * Property for the platform name.
	 */
	public static String PROP_PLATFORM = "Platform";

	/**
	 * Property for the port number.
	 */
	public static String PROP_PORT = "Port";

	/**
	 * Property for the context root.
	 */
	public static String PROP_CONTEXT_ROOT = "ContextRoot";

	/**
	 * Property for the user name.
	 */
	public static String PROP_USERNAME = "Username";

	/**
	 * Property for the password.
	 */
	public static String PROP_PASSWORD = "Password";

	/**
	 * Constructor requiring an object defining the information the DC must
	 * retrieve.
	 *
	 * @param input Input object without any actual monitored data.
	 */
	public J2EEInputImpl(Input input) {
		super(input);
	}

	/**
	 * Collect the monitored data.
	 *
	 * @param managedDeviceDns Name of the computer.
	 * @param mdProps Managed device properties.
	 * @param params User-specified modifiable parameters.
	 * @param stateParams Java only. User-specified modifiable parameters.
	 * @param thorough Collect more information than is necessary to test for
	 *	state--typically only set when a monitor is initially added.
	 * @return DataEnvelope Monitored data that has been formatted.
	 * @throws FirenzeException Checked error that prevented data retrieval.
	 */
	protected DataEnvelope getFormattedData(
				String managedDeviceDns,
				FirenzeProperties mdProps,
				Parameters params,
				StateParameters stateParams,
				boolean thorough
	) throws FirenzeException {

		// Get the context.
		Context context = getContext(managedDeviceDns, mdProps);

		ManagementHome home = null;
		Management bean = null;
		Set mBeanNames = null;
		String type = null;
		long start = System.currentTimeMillis();

		// Check if testing for availability or collecting statistics.
		if (input.getJ2EE().getJ2EEMonitorable() != null) {
			// Availability is proven by the MEJB lookup alone, and no bean is created. The single
			// cell "true" means the server was reached.
			try {
				// Look up the ManagementHome of the MEJB.
				home = (ManagementHome)
					PortableRemoteObject.narrow(context.lookup("ejb/mgmt/MEJB"),
						ManagementHome.class);

				// Just return success since it reached the server.
				return new DataEnvelope(
					new String[][] { { "true" } },
					System.currentTimeMillis() - start);
			}
			catch(Exception e) {
				// During routine checks an unreachable server is reported as the data value
				// "false" instead of an error. Only thorough collection raises an exception.
				if (thorough == false) {

					// The default is a faulted state.
					return new DataEnvelope(
						new String[][] { { "false" } },
						System.currentTimeMillis() - start);
				}

				FirenzeException fEx = new FirenzeException("Unable to reach a J2EE server on computer " + managedDeviceDns + ".", e);
				fEx.getError().setObjectName(managedDeviceDns);
				throw fEx;

			}
		}
		else {
			// Collect statistics from MBeans.
			try {
				// Look up the ManagementHome of the MEJB.
				home = (ManagementHome)
					PortableRemoteObject.narrow(context.lookup("ejb/mgmt/MEJB"),
						ManagementHome.class);

				// Get the Management bean.
				bean = home.create();

				// Get the Type in the X-Path.
				type = input.getJ2EE().getType();

				// Query for the MBean names matching the specified type.
				ObjectName beanNameQuery =
					new ObjectName(bean.getDefaultDomain() + ":*,j2eeType=" + type);

				// The pattern has the form "domain:*,j2eeType=type" and matches every MBean of
				// that type in the default domain whatever its other keys are. The null second
				// argument applies no query filter.
				mBeanNames = bean.queryNames(beanNameQuery, null);

				// Initialize an ArrayList for the data.  Each row represents the set of
				// statistics for each MBean.
				ArrayList data = getDataForMBeans(bean, mBeanNames);

				return new DataEnvelope(makeStringArray(data),
					System.currentTimeMillis() - start);
			}
			catch(NamingException ex) {

				// These properties are read again only to build the error text. The user name is
				// included only when it is set.
				String port = getMDProperty(mdProps, PROP_PORT, false);
				String userName = getMDProperty(mdProps, PROP_USERNAME, true);
				String platform = getMDProperty(mdProps, PROP_PLATFORM, false);

				FirenzeException fEx = new FirenzeException("Error reaching " + platform + " Server on computer " + managedDeviceDns + " on port " + port + (userName == null ? "." : " with user name " + userName + "."), ex);
				fEx.getError().setObjectName(managedDeviceDns);
				fEx.getError().setRemedy("Ensure that the port number, device name, user name (if required) and password (if required) are correct and that the server is running.");

				throw fEx;
			}
			catch(Exception ex) {
				// Any other failure, including the state and attribute errors wrapped by
				// getAttribute, is reported here with an empty remedy.
				FirenzeException fEx = new FirenzeException("Error looking up management beans.", ex);
				fEx.getError().setObjectName(managedDeviceDns);
				fEx.getError().setRemedy("");

				throw fEx;
			}
		}
	}

	/**
	 * Get the array format required by callers.
	 * @param data All of the data that has been collected.
	 * @return String[][] Formatted data that can be worked with by the caller.
	 */
	private String[][] makeStringArray(ArrayList data) {
		// Rows can differ in length because of optional columns and failed getters. Short rows are
		// padded with "" up to the widest row. For example, rows of sizes 2 and 4 give a width of
		// 4, with two "" cells added to the first row. Empty data gives a 0 × 0 array.
		int height = data.size();
		int width = 0;

		// Get the maximum width of the row.
		for (int i = 0; i < data.size(); ++i) {
			ArrayList row = (ArrayList)data.get(i);

			if (width < row.size()) {
				width = row.size();
			}
		}

		// Create a string array with the specified height/width.
		String[][] array = new String[height][width];

		// Copy the data to the array.
		for (int i = 0; i < height; ++i) {
			ArrayList row = (ArrayList)data.get(i);

			for (int j = 0; j < width; ++j) {
				if (j < row.size()) {
					array[i][j] = (String)row.get(j);
				}
				else {
					// Add an empty string so the array is fully initialized.
					array[i][j] = "";
				}
			}
		}

		return array;
	}

	/**
	 * Get the initial naming context over which queries can be performed.
	 *
	 * @param managedDeviceDns The unique name for the computer.
	 * @return Context Context to the device.
	 * @throws FirenzeException
	 */
	private Context getContext(String managedDeviceDns, FirenzeProperties mdProps) throws FirenzeException {

		// Get the platform name.
		String platform = getMDProperty(mdProps, PROP_PLATFORM, false);

		// Check if it is necessary to load the app settings.
		if (factory == null || urlFormat == null) {
			// The settings are loaded once per instance and reused afterwards. If they fail to
			// load, the next call tries again because the fields stay null.
			try {
				InputStream is =
					getClass().getClassLoader().getResourceAsStream(
						"app.properties");

				if (is == null) {
					throw new Exception(
						"The resource 'app.properties' could not be found."
					);
				}

				// Load the app settings.
				appProperties = new Properties();
				appProperties.load(is);

				// Retrieve the InitialContextFactory property.
				factory = appProperties.getProperty("InitialContextFactory",
					"com.sun.jndi.cosnaming.CNCtxFactory");

				// Retrieve the UrlFormat property.
				urlFormat = appProperties.getProperty("UrlFormat",
					"iiop://{0}:{1}");
			}
			catch(IllegalArgumentException ex) {
				// This catch must stay ahead of the general Exception catch, otherwise that catch
				// would hide the more specific remedy.
				FirenzeException fEx = new FirenzeException("Error loading file 'app.properties'", ex);
				fEx.getError().setObjectName(managedDeviceDns);
				fEx.getError().setRemedy("Ensure that the 'app.properties' file for " + platform + " under directory \\lib\\J2EE\\" + platform + " does not contain a malformed Unicode escape sequence in the input.");

				throw fEx;
			}
			catch(Exception ex) {
				FirenzeException fEx = new FirenzeException("Error loading file 'app.properties'", ex);
				fEx.getError().setObjectName(managedDeviceDns);
				fEx.getError().setRemedy("Ensure that there is an 'app.properties' file for " + platform + " under directory \\lib\\J2EE\\" + platform + " and that it contains a property list.");

				throw fEx;
			}
		}

		// Get device specific properties.
		String port = getMDProperty(mdProps, PROP_PORT, false);
		String userName = getMDProperty(mdProps, PROP_USERNAME, true);
		String password = getMDProperty(mdProps, PROP_PASSWORD, true);

		// Properties rejects null values, so every value set below must be non-null. Defaults
		// cover the factory and the URL format, and the null checks further down cover the user
		// name and password.
		Properties initialContextProps = new Properties();

		// Set the InitialContextFactory.
		initialContextProps.setProperty(Context.INITIAL_CONTEXT_FACTORY,
			factory);

		// Set the Provider URL.
		initialContextProps.setProperty(Context.PROVIDER_URL,
			MessageFormat.format(urlFormat,
				new String[] {managedDeviceDns, port}));


		/*
		 * Security Properties.
		 * Note the password here must be in clear text.
		 */
		String protocolProp =
			getMDProperty(mdProps, Context.SECURITY_PROTOCOL, true);
		// The security protocol is set only when it is configured, so the factory's own default
		// applies otherwise.
		if (protocolProp != null) {
			// Set the security protocol if it was set up.
			initialContextProps.setProperty(Context.SECURITY_PROTOCOL,
				protocolProp);
		}

		// The empty string replaces null because Properties cannot store a null value.
		if (userName == null) {
			userName = "";
		}
		// Set the security principal (identity).
		initialContextProps.setProperty(Context.SECURITY_PRINCIPAL,
			userName);

		if (password == null) {
			password = "";
		}
		// Set the security credentials (password).
		initialContextProps.setProperty(Context.SECURITY_CREDENTIALS,
			password);

		InitialContext initialContext = null;

		try {
			// Get the context from server.
			initialContext = new InitialContext(initialContextProps);
		}
		catch (NamingException ex) {

			// This message is built after the user name has been replaced, so the user name is
			// never null at this point.
			FirenzeException fEx = new FirenzeException("Unable to reach a " + platform + " Server on computer " + managedDeviceDns + " on port " + port + (userName == null ? "." : " with user name " + userName + "."), ex);
			fEx.getError().setObjectName(managedDeviceDns);
			if (userName != null)
				fEx.getError().setRemedy("Ensure that the port number and device name are correct and that the server is running.  Also verify that the values for the InitialContextFactory and UrlFormat properties in the app.properties file are correct.");
			else
				fEx.getError().setRemedy("Ensure that the port number, device name, user name and password are correct and that the server is running.  Also verify that the values for the InitialContextFactory and UrlFormat properties in the app.properties file are correct.");

			throw fEx;
		}

		// Retrieve a context root if one was specified.
		String contextRoot = getMDProperty(mdProps, PROP_CONTEXT_ROOT, true);

		// A blank or whitespace-only context root falls back to the root context.
		if (contextRoot != null && contextRoot.trim().length() > 0) {
			try {
				// Get the Context for the context root.
				return (Context)initialContext.lookup(contextRoot);
			}
			catch(NamingException ex) {
				// Lookup failures are reported with the context root so that a wrong root can be
				// told apart from an unreachable server.
				FirenzeException fEx = new FirenzeException("Error looking up context root " + contextRoot + " on " + platform + " Server on " + managedDeviceDns, ex);
				fEx.getError().setObjectName(managedDeviceDns);
				fEx.getError().setRemedy("Ensure that context root " + contextRoot + " is correct for " + platform);

				throw fEx;
			}
		}
		else {
			// Return the Context to the root.
			return initialContext;
		}
	}

	/**
	 * Get the statistics for all the MBeans of the specified type
	 * defined by the "J2EE" XPath of the monitor.
	 *
	 * @param bean MEJB(Manager EJB) to retrieve the statistics.
	 * @param beanNames ObjectNames of the MBeans specified by the query string.
	 * @return ArrayList All of the data that has been collected.
	 * @throws FirenzeException
	 */
	private ArrayList getDataForMBeans(Management bean, Set beanNames) throws FirenzeException {
		ArrayList allData = new ArrayList();
		J2EE j2ee = input.getJ2EE();
		// Loop through the MBean names.
		Iterator it = beanNames.iterator();
		while (it.hasNext()) {
			// Get the next name.
			ObjectName name = (ObjectName) it.next();
			ArrayList perMBeanData = new ArrayList();
			// Add the name of the MBean/name (key) to the ArrayList.
			Collection nameElems = j2ee.getMBeanName();
			// One column is added per configured MBeanName, in configuration order, and null
			// entries add no column.
			Iterator elemIt = nameElems.iterator();
			while (elemIt.hasNext()) {
				MBeanName nameElem = (MBeanName) elemIt.next();
				if (nameElem != null) {
					String key = nameElem.getKey();
					// A null key means the "name" key property is used. A key property missing
					// from the ObjectName adds "" so the column is still present.
					if (key == null) {
						// Get the "name" keyProperty from the ObjectName.
						String beanName = name.getKeyProperty("name");
						if (beanName == null) {
							beanName = "";
						}
						perMBeanData.add(beanName);
					}
					else {
						// Get the key from the ObjectName.
						String keyName = name.getKeyProperty(key);
						if (keyName == null) {
							keyName = "";
						}
						perMBeanData.add(keyName);
					}
				}
			}
			// Check if some statistics for the MBeans are to be collected.
			MBeanState stateElem = j2ee.getMBeanState();
			if (stateElem != null) {
				// Set the state properly according to whether 
				// the bean is stateManageable and its state.
				Boolean stateManageable = (Boolean) getAttribute(bean, name, "stateManageable");
				String beanStateString = "Running";
				// An MBean that is not state-manageable, or that returns a null state, is reported
				// as "Running".
				if (Boolean.TRUE.equals(stateManageable)) {
					Integer beanState = (Integer) getAttribute(bean, name, "state");
					if (beanState != null) {
						// The numeric states 0 to 4 map to Starting, Running, Stopping,
						// Stopped and Failed. Any other value throws and ends collection for every MBean.
						switch(beanState.intValue()) {
							case 0:
								beanStateString = "Starting";
								break;
							case 1:
								beanStateString = "Running";
								break;
							case 2:
								beanStateString = "Stopping";
								break;
							case 3:
								beanStateString = "Stopped";
								break;
							case 4:
								beanStateString = "Failed";
								break;
							default:
								throw new FirenzeException("Invalid MBean State: " + beanState);
						}
					}
				}
				perMBeanData.add(beanStateString);
			}
			// Test for any "naive" attributes.
			Collection mBeanAttributes = j2ee.getMBeanAttr();
			Iterator attributeIter = mBeanAttributes.iterator();
			while (attributeIter.hasNext()) {
				MBeanAttr attribute = (MBeanAttr) attributeIter.next();
				String attributeName = attribute.getName();
				// String.valueOf turns a null attribute value into the text "null", not an empty
				// string.
				String value = String.valueOf(getAttribute(bean, name, attributeName));
				perMBeanData.add(value);
			}
			// Test if any JMX stats were defined.  
			MBeanStats stats = j2ee.getMBeanStats();
			// Without MBeanStats, the name, state and attribute values gathered for the MBean
			// form a single row.
			if (stats != null) {
				ArrayList allRowsForMBean = getStatisticsData(bean, name, stats, perMBeanData);
				allData.addAll(allRowsForMBean);
			}
			else {
				allData.add(perMBeanData);
			}
		}
		return allData;
	}

	/**
	 * Get the value of a standard attribute.
	 * 
	 * @param	bean	The Management bean.
	 * @param	beanName	The name of the MBean to retrieve the attribute value from.
	 * @param	attributeName	The name of the attribute to retrieve.
	 * @return	Object	The retrieved attribute value.
	 * @throws	FirenzeException
	 */
	private Object getAttribute(Management bean, ObjectName beanName, String attributeName) throws FirenzeException {
		// Every failure is wrapped in a FirenzeException, so callers cannot tell a missing
		// attribute from a connection error.
		try {
			return bean.getAttribute(beanName, attributeName);
		}
		catch (Exception e) {
			throw new FirenzeException(e);
		}
	}

	/**
	 * Get the statistics for the MBean.
	 *
	 * @param bean MEJB(Manager EJB) to retrieve the statistics.
	 * @param name Object name of the MBean belonging to the type defined in the Input.
	 * @param statsInfo Collection of statistics to collect for the MBean.
	 * @param perMBeanData ArrayList holding previously gathered data.
	 * @return ArrayList Data for the MBean.
	 * @throws FirenzeException
	 */
	private ArrayList getStatisticsData(Management bean, ObjectName name, MBeanStats statsInfo, ArrayList perMBeanData) throws FirenzeException {
		// Determine whether the MBean provides statistics.
		Boolean statisticsProvider = (Boolean) getAttribute(bean, name, "statisticsProvider");
		// An MBean that is not a statistics provider still yields exactly one row, holding the
		// data gathered before the statistics.
		if (Boolean.TRUE.equals(statisticsProvider)) {
			// The bean provides statistics--retrieve them from the MBean.
			Stats stats = (Stats) getAttribute(bean, name, "stats");
			// Gather the MBeanStatisticInfo for this bean.
			// StatsAttr
			Collection statsAttributes = statsInfo.getStatsAttr();
			// MBeanStatistic
			Collection statistics = statsInfo.getMBeanStatistic();
			// MBeanSubStats
			Collection subStats = statsInfo.getMBeanSubStats();
			// Gather the statistics specified for this MBean.
			return getStatisticsData(stats, statsAttributes, statistics, subStats, perMBeanData);
		}
		else {
			// The MBean doesn't provide any statistics--just initialize an array to hold the data.
			ArrayList allRowsForMBean = new ArrayList();
			allRowsForMBean.add(perMBeanData);
			return allRowsForMBean;
		}
	}

	/**
	 * Get the statistics defined for a particular MBean and store them in rows.  If there are any children stats objects specified, 
	 * one new row is added for each new stats object.  If there are multiple statistics specified at this level, the data for each 
	 * of those statistics is added to the most recently added row.
	 * 
	 * In the defined Collection of statistics, there may be many levels of information--some general statistics and 
	 * some SubStats.  General statistics are added to each row until a child SubStats is encountered.  Then, a new 
	 * row is created for each of the SubStats.
	 * 
	 * This algorithm is carried out recursively to handle multiple levels of nested SubStats.
	 * 
	 * Here is an example:
	 * 
	 * JdoTransactionPoolStats
	 *  |- TransactionCompleted
	 *  |- TransactionExpired
	 *  |- TransactionReleased
	 *  |- TransactionRequested
	 *  |- TransactionWaited
	 *  |- Transactions[]
	 *      |- AverageActiveTime
	 *      |- MaxActiveTime
	 *      |- AverageCreationTime
	 *      |- AverageDeletionTime
	 *      |- AverageUsageTime
	 *  |- Connections[]
	 *      |- AverageLockTime
	 *      |- AverageLockAttemptTime
	 *      
	 * @param stats The Stats object from which the indicated statistics are retrieved. 
	 * @param statsAttributes StatsAttr to be collected.
	 * @param statistics MBeanStatistic to be collected.
	 * @param subStats MBeanSubStats to be collected.
	 * @param perMBeanData ArrayList holding data gathered previously.
	 * @return ArrayList Data to be added to the statistics.
	 */
	private ArrayList getStatisticsData(Stats stats, Collection statsAttributes, Collection statistics, Collection subStats, ArrayList perMBeanData) {
		if (statsAttributes != null && statsAttributes.size() >  0) {
			// Stats attributes come before statistics in the row, and both come after the name,
			// state and attribute columns.
			Iterator it = statsAttributes.iterator();
			while (it.hasNext()) {
				StatsAttr attributeInfo = (StatsAttr)it.next();
				String attributeName = attributeInfo.getName();
				// Build the getter method from the attributeName
				String getterName = "get" + attributeName;
				try {
					// Get the Method and invoke it on the Stats object.
					Method getter = stats.getClass().getMethod(getterName, new Class[] {});
					Object value = getter.invoke(stats, new Object[] {});
					// Add the String.valueOf() of the value to the ArrayList.
					perMBeanData.add(String.valueOf(value));
				} catch (Exception e) {
					// One of the methods could not be found.  Just add an empty String to the ArrayList.
					perMBeanData.add("");
				}
			}
		}
		// Within each statistic, columns are added in a fixed order: count; then count, max, min
		// and total time; then high water mark, low water mark and current; then the upper and
		// lower bounds. A value is added only when its marker element is present in the
		// configuration, so the column layout follows the configuration.
		if (statistics != null && statistics.size() > 0) {
			Iterator it = statistics.iterator();
			while (it.hasNext()) {
				MBeanStatistic statisticInfo = (MBeanStatistic)it.next();
				// Get the name of the statistic
				String statisticName = statisticInfo.getName();
				// Retrieve the statistic from the Stats object.
				Statistic statistic = stats.getStatistic(statisticName);
				
				// Now test the different types of MBeanStatistic objects.
				MBeanCountStatistic countStatisticInfo = statisticInfo.getMBeanCountStatistic();
				if (countStatisticInfo != null) {
					// The statistic returned by the server must be of the configured type, because
					// the cast is not guarded and a ClassCastException would abort the whole
					// collection.
					CountStatistic countStatistic = (CountStatistic) statistic;
					// Retrieve the individual statistics to be gathered.
					// Count -- Get the number of Counts for this statistic.
					Count count = countStatisticInfo.getCount();
					if (count != null) {
						perMBeanData.add("" + countStatistic.getCount());
					}
				}
				MBeanTimeStatistic timeStatisticInfo = statisticInfo.getMBeanTimeStatistic();
				if (timeStatisticInfo != null) {
					TimeStatistic timeStatistic = (TimeStatistic) statistic;
					// Retrieve the individual statistics to be gathered.
					// Count -- Get the number of TimeStatistic counts for this statistic.
					Count count = timeStatisticInfo.getCount();
					if (count != null) {
						perMBeanData.add("" + timeStatistic.getCount());
					}
					// MaxTime -- Get the max time in milliseconds.
					MaxTime maxTime = timeStatisticInfo.getMaxTime();
					if (maxTime != null) {
						perMBeanData.add("" + timeStatistic.getMaxTime());
					}
					// MinTime -- Get the min time in milliseconds.
					MinTime minTime = timeStatisticInfo.getMinTime();
					if (minTime != null) {
						perMBeanData.add("" + timeStatistic.getMinTime());
					}
					// totalTime -- Get the total time in milliseconds.
					TotalTime totalTime = timeStatisticInfo.getTotalTime();
					if (totalTime != null) {
						perMBeanData.add("" + timeStatistic.getTotalTime());
					}
				}
				MBeanRangeStatistic rangeStatisticInfo = statisticInfo.getMBeanRangeStatistic();
				if (rangeStatisticInfo != null) {
					RangeStatistic rangeStatistic = (RangeStatistic) statistic;
					// HighWaterMark -- from the inside out: rangeStatisticInfo.HighWaterMark -> rangeStatistic.HighWaterMark
					HighWaterMark highWaterMark = rangeStatisticInfo.getHighWaterMark();
					if (highWaterMark != null) {
						perMBeanData.add("" + rangeStatistic.getHighWaterMark());
					}
					// LowWaterMark -- from the inside out: rangeStatisticInfo.LowWaterMark -> rangeStatistic.LowWaterMark
					LowWaterMark lowWaterMark = rangeStatisticInfo.getLowWaterMark();
					if (lowWaterMark != null) {
						perMBeanData.add("" + rangeStatistic.getLowWaterMark());
					}
					// Current -- from the inside out: rangeStatisticInfo.Current -> rangeStatistic.Current
					Current current = rangeStatisticInfo.getCurrent();
					if (current != null) {
						perMBeanData.add("" + rangeStatistic.getCurrent());
					}
				}
				MBeanBoundaryStatistic boundaryStatisticInfo = statisticInfo.getMBeanBoundaryStatistic();
				if (boundaryStatisticInfo != null) {
					BoundaryStatistic boundaryStatistic = (BoundaryStatistic)statistic;
					//UpperBound -- from the inside out: boundaryStatisticInfo.UpperBound -> boundaryStatistic.UpperBound
					UpperBound upperBound = boundaryStatisticInfo.getUpperBound();
					if (upperBound != null) {
						perMBeanData.add("" + boundaryStatistic.getUpperBound());
					}
					// LowerBound -- from the inside out: boundaryStatisticInfo.LowerBound -> boundaryStatistic.LowerBound
					LowerBound lowerBound = boundaryStatisticInfo.getLowerBound();
					if (lowerBound != null) {
						perMBeanData.add("" + boundaryStatistic.getLowerBound());
					}
				}
				MBeanBoundedRangeStatistic boundedRangeStatisticInfo = statisticInfo.getMBeanBoundedRangeStatistic();
				if (boundedRangeStatisticInfo != null) {
					BoundedRangeStatistic boundedRangeStatistic = (BoundedRangeStatistic)statistic;
					// HighWaterMark -- from the inside out: boundedRangeStatisticInfo.HighWaterMark -> boundedRangeStatistic.HighWaterMark
					HighWaterMark highWaterMark = boundedRangeStatisticInfo.getHighWaterMark();
					if (highWaterMark != null) {
						perMBeanData.add("" + boundedRangeStatistic.getHighWaterMark());
					}
					// LowWaterMark -- from the inside out: boundedRangeStatisticInfo.LowWaterMark -> boundedRangeStatistic.LowWaterMark
					LowWaterMark lowWaterMark = boundedRangeStatisticInfo.getLowWaterMark();
					if (lowWaterMark != null) {
						perMBeanData.add("" + boundedRangeStatistic.getLowWaterMark());
					}
					// Current -- from the inside out: boundedRangeStatisticInfo.Current -> boundedRangeStatistic.Current
					Current current = boundedRangeStatisticInfo.getCurrent();
					if (current != null) {
						perMBeanData.add("" + boundedRangeStatistic.getCurrent());
					}
					// UpperBound -- from the inside out: boundedRangeStatisticInfo.UpperBound -> boundedRangeStatistic.UpperBound
					UpperBound upperBound = boundedRangeStatisticInfo.getUpperBound();
					if (upperBound != null) {
						perMBeanData.add("" + boundedRangeStatistic.getUpperBound());
					}
					// LowerBound -- from the inside out: boundedRangeStatisticInfo.LowerBound -> boundedRangeStatistic.LowerBound
					LowerBound lowerBound = boundedRangeStatisticInfo.getLowerBound();
					if (lowerBound != null) {
						perMBeanData.add("" + boundedRangeStatistic.getLowerBound());
					}
				}
			}
		}
		// At this point, all of the statistics and possibly some MBeanAttrs for this Stats object have been gathered--this is "Level 0".
		// This is where we decide if we are to add more data to this same row, or start a new row/branch.
		ArrayList allRows = new ArrayList();
		// The row passed in is always the first row here, so the caller's list is the one
		// returned. Nested sub-stats build on clones of it.
		allRows.add(perMBeanData);
		if (subStats != null && subStats.size() > 0) {
			// There are child nodes to explore--recursively process each one.
			Iterator subStatsIt = subStats.iterator();
			// Sub-stats are applied one after another, so the rows from one MBeanSubStats become
			// the input for the next. Their columns therefore appear in the order the sub-stats
			// are listed.
			while (subStatsIt.hasNext()) {
				/* Get the MBeanSubStats element which governs collecting the information from this SubStats object. 
				 * Next goes down one level.  
				 * After the result of a recursive call is accepted, the enclosing loop starts with the next MBeanSubStats in the set. */
				MBeanSubStats next = (MBeanSubStats)subStatsIt.next();
				String subStatsName = next.getName();
				/* We are about to enter into a recursive call; 
				 * the child nodes of the current MBeanSubStats must be stored and then assigned during the recursive call.  */				
				Collection subStatsAttrs = next.getStatsAttr();
				Collection subStatsStatistics = next.getMBeanStatistic();
				Collection subStatsSubStats = next.getMBeanSubStats();
				
				// Build the getter method from the subStatsName
				String getterName = "get" + subStatsName;			
				Stats[] subStatsArray;
				try {
					// Get the Method and invoke it on the Stats object to get the Stats array.
					Method getter = stats.getClass().getMethod(getterName, new Class[] {});
					// Invoke the getter method on the Stats object.
					subStatsArray = (Stats[]) getter.invoke(stats, new Object[] {});
					
					ArrayList newRows = new ArrayList();
					// Each new instance of a SubStats object requires a new row--populate each row and create a new row for each child.
					for (int i = 0; i < allRows.size(); i++) {
						ArrayList currentRow = (ArrayList)allRows.get(i);
						for (int j = 0; j < subStatsArray.length; j++) {
							// The data for the row is everything from this level, plus all data from all the levels above
							// This level could be a getter that returns one Stats or a getter which returns a Stats[]--we don't need to know that detail; this recursive call will handle it.
							// There may also be multiple SubStats specified, so this loop will be repeated for each subsequent SubStat.
							newRows.addAll(getStatisticsData(subStatsArray[j], subStatsAttrs, subStatsStatistics, subStatsSubStats, (ArrayList)currentRow.clone()));
						}
					}
					// Now we are done with all the rows; reset the allRows reference to the newRows (containing the added, 
					// populated rows) and continue the loop for the next MBeanSubStats.
					allRows = newRows;
				} catch (Exception e) {
					// allRows doesn't change.
					// This allows processing to continue onto the next SubStats specified at this level of indentation.
				}
			}
		}
		return allRows;
	}

	/**
	 * Get a property specified for the managed device.
	 *
	 * @param mdProps Managed device properties.
	 * @param propName Name of the property.
	 * @param whiteSpaceOK Whether white space is allowed for the property.
	 * @return String Value of the property.  Null if the value is all white space (if whiteSpaceOK is false).
	 */
	private String getMDProperty(FirenzeProperties mdProps, String propName, boolean whiteSpaceOK) {

		// Find the property in the device properties.
		Property prop = mdProps.getPropertyByName(propName);

		// Check if it wasn't there.
		if (prop == null) {
			// A property that is absent is treated the same as a whitespace-only value when
			// whitespace is not allowed.
			return null;
		}

		// Retrieve the value.
		String value = prop.getValue();

		// Check if white space is allowed and return the value if so.
		if (whiteSpaceOK) {
			// With whiteSpaceOK true the value is returned untouched, so it may be blank or null.
			return value;
		}

		// Check if it is not white space and return it if it is not.
		if (!StringUtils.isWhiteSpace(value)) {
			// With whiteSpaceOK false, a value made only of whitespace is reported as null.
			return value;
		}

		// The value was not retrieved.
		return null;
	}

	/**
	 * Test this class.
	 *
	 * @param args Not used.
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// All arguments are null, so this call depends on how Input and its callers handle null
		// values.
		new J2EEInputImpl(new Input()).getFormattedData(null, null, null, null, false);
	}
}
