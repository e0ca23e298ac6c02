/*
 * Builds, on first use, the process-wide PropertyManager that the typed static getters read. init
 * either adopts a PropertyManager already created elsewhere, when ConfigFileLocation is unset, or
 * creates a new one and copies in the properties from the named file. setPropMan can instead
 * install a manager and file directly, which marks setup done. Both paths attach the listeners for
 * LogDetailLevel and LogRetentionDays. setProperty writes to the manager and to JVM system
 * properties, and saveProperties writes the manager back to the config file.
 */
package com.zalrador.firenze.common.config;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class uses PropertyManager to facilitate easy access to properties for Firenze.
 */

public class FirenzeConfig {

	/**
	 * System property naming the location of the config file.
	 */
	public static final String CONFIG_FILE_PROP = "ConfigFileLocation";

	/**
	 * Stays null when ConfigFileLocation is unset, which makes init use the first existing
	 * PropertyManager.
	 */
	private static File configFile = null;
	/**
	 * Set only after init completes without throwing, so a failed init runs again on the next
	 * call.
	 */
	private static boolean isInit = false;
	private static PropertyManager propMan = null;
	private static PropertyManagerDelegate delegate = null;

	private static synchronized void init() throws ConfigException {
		if (isInit) {
			return;
		}

		String configFileName = System.getProperty(CONFIG_FILE_PROP);
		if (configFileName == null) {
			// either Firenze is making it's own propMan or it will
			// get set externally with setPropMan(), so just make sure we have
			// an existing properties instance if we will use the
			// PropertyManager.getFirstInstance().
			StaticLogger.logInfo("Initializing FirenzeConfig from System properties.");
		} else {
			StaticLogger.logInfo("Config file location is " + configFileName);
			configFile = new File(configFileName);

			// A missing file is only logged here; init still goes on and attempts to load it.
			if (!configFile.exists()) {
				StaticLogger.logError("Failed to find file " + configFile.getAbsolutePath() + ""
						+ " Please ensure that property " + CONFIG_FILE_PROP
						+ " is set as a VM argument and that the specified config file exists.");
			}
		}

		try {
			if (configFile == null) {
				// Without a config file, some other code must already have created a
				// PropertyManager, or init fails.
				if (PropertyManager.getFirstInstance() == null) {
					throw new ConfigException("Could not find value for property "
							+ CONFIG_FILE_PROP + " and no PropertyManager has been instantiated.");
				}
				propMan = PropertyManager.getFirstInstance();
			} else {
				propMan = new PropertyManager();
			}

			delegate = new PropertyManagerDelegate(propMan);

			// Listeners are attached before the file is loaded, so any change events that
			// setProperty raises during loading reach them.
			addLogListeners(propMan);
			if (configFile != null) {
				loadPropertiesFromFile();
			}

      StaticLogger.logDebug("Initialized FirenzeConfig with " + propMan.getProperties().size()
          + " properties.");

    } catch (Exception e) {
      // The ConfigException for a missing manager thrown above is also caught here and rewrapped
      // under this message.
      throw new ConfigException("Error loading configFile " + configFile + " specified by property "
          + CONFIG_FILE_PROP, e);
		}

		isInit = true;
	}

	/**
	 * An init failure is logged and swallowed; the delegate returned is null if init never got as
	 * far as creating one.
	 */
	public static synchronized PropertyManagerDelegate getDelegate() {
		try {
			init();
		} catch (ConfigException e) {
			StaticLogger.logError("Failed to initialize FirenzeConfig.", e);
		}
		return delegate;
	}

	/**
	 * Marks setup done, so init no longer reads ConfigFileLocation; the file is not loaded here
	 * and needs a separate loadPropertiesFromFile call.
	 */
	public static synchronized void setPropMan(PropertyManager mgr, File propFile) {
		propMan = mgr;
		delegate = new PropertyManagerDelegate(propMan);
		isInit = true;
		configFile = propFile;

		addLogListeners(propMan);

	}

	/**
	 * Parses the file into a temporary manager and copies each property into the live one, so
	 * properties missing from the file keep their current values and the live manager keeps its
	 * listeners.
	 */
	public static synchronized void loadPropertiesFromFile() throws ConfigException {
		if (propMan == null) {
			throw new ConfigException(
					"A property manager instance must be initialized in FirenzeConfig before calling loadPropertiesFromFile().");
		}

		if (configFile == null) {
			throw new ConfigException(
					"A config file must be specified in FirenzeConfig before calling loadPropertiesFromFile().");
		}

		try {
			PropertyManager pm = new PropertyManager(configFile);

			Iterator iter = pm.getProperties().iterator();
			while (iter.hasNext()) {
				Property prop = (Property) iter.next();
				propMan.setProperty(prop);
			}
		} catch (MalformedURLException ex) {
			throw new ConfigException("Unable to load properties file, exception thrown while loading", ex);
		} catch (XmlUtilException ex) {
			throw new ConfigException("Unable to load properties file, exception thrown while loading", ex);
		}
	}

	private static void addLogListeners(PropertyManager mgr) {
		mgr.addListener("LogDetailLevel", new LogPropertiesListeners.LogDetailLevelListener());
		mgr.addListener("LogRetentionDays", new LogPropertiesListeners.LogRetentionDaysListener());
	}

	private FirenzeConfig() {
		// do not allow construction
	}

	/**
	 * Every getter calls init first, so the first property read in the process triggers setup.
	 */
	public static Boolean getBooleanProp(String propertyName, Boolean defaultValue) throws ConfigException {
		init();
		return propMan.getBooleanProp(propertyName, defaultValue);
	}

	public static String getStringProp(String propertyName, String defaultValue) throws ConfigException {
		init();
		return propMan.getStringProp(propertyName, defaultValue);
	}

	/**
	 * does not return a null value
	 */
	public static String getStringPropNonNull(String propertyName, String defaultValue) throws ConfigException {
		init();
		return propMan.getStringPropNonNull(propertyName, defaultValue);
	}

	public static Integer getIntPropNonNegative(String propertyName, Integer defaultValue) throws ConfigException {
		init();
		return propMan.getIntegerPropNonNegative(propertyName, defaultValue);
	}

	public static Integer getIntProp(String propertyName, Integer defaultValue) throws ConfigException {
		init();
		return propMan.getIntegerProp(propertyName, defaultValue);
	}

	public static Long getLongProp(String propertyName, Long defaultValue) throws ConfigException {
		init();
		return propMan.getLongProp(propertyName, defaultValue);
	}

	public static Double getDoublePropNonNegative(String propertyName, Double defaultValue) throws ConfigException {
		init();
		return propMan.getDoublePropNonNegative(propertyName, defaultValue);
	}

	/**
	 * Also sets the JVM system property, so System.getProperty sees the new value.
	 */
	public static synchronized void setProperty(Property prop) throws ConfigException {
		init();

		System.setProperty(prop.getName(), prop.getValue());
		propMan.setProperty(prop);
	}

	public static synchronized void setProperty(String propertyName, String valueAsString) throws ConfigException {
		init();

		propMan.setProperty(propertyName, valueAsString);
		System.setProperty(propertyName, valueAsString);
	}

	/**
	 * Overwrites configFile with every property the manager currently holds, including values set
	 * at runtime.
	 */
	public static synchronized void saveProperties() throws ConfigException {
		init();
		StaticLogger.logInfo("Saving properties.");
		try {
			Writer writer = new FileWriter(configFile);

			propMan.marshall(writer);

			writer.flush();
			writer.close();
		} catch (IOException e) {
			throw new ConfigException("Failed to save properties.", e);
		}
	}

	public static Collection getProperties() throws ConfigException {
		init();
		return propMan.getProperties();
	}

	public static PropertyManager getPropMan() throws ConfigException {
		init();
		return propMan;
	}

}
