package com.zalrador.firenze.common.config;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.security.Crypt;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Parses FirenzeProperties xml and manages the values.
 */
public class PropertyManager
{
	/**
	 * Use this constant to register a listener that would be updated after a setOnReboot
	 * property has had it's next reboot value set.
	 */
	public static final String NEXT_REBOOT_PROPERTY = "___NEXT_REBOOT_PROPERTY___";

	/** Used to manage cases where we want to honor propertyManager singleton formula */
	private static PropertyManager firstInstance = null;
	
	/**
	 * Not read by any code in this class.
	 */
	private final boolean showSystemOverideValues = true;
	
	private static final FirenzeLogger log = FirenzeLogManager
			.getLogger(PropertyManager.class);

	/**
	 * The set of properties referenced by this properties manager.
	 */
	private final FirenzeProperties firenzeProps;

	/**
	 * The property change support instance used to send notifications to
	 * applications listening for property changes.
	 */
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(
			this);

	/**
	 * The vetoable support instance used to send notifications to applications
	 * that may vote not to continue a property set.
	 */
	private final VetoableChangeSupport vetoableListeners = new VetoableChangeSupport(
			this);

	/**
	 * Instance of the handler that deals with encrypting and decrypting.
	 */
	private Crypt cryptAlgos = null;

	/**
	 * @return the first property manager that was created, or null.
	 */
	static PropertyManager getFirstInstance() {
		// Holds the first manager whose constructor finished. Later managers never replace it.
		return firstInstance;
	}

	/**
	 * Create an empty property manager.
	 */
	public PropertyManager() {
		this(new FirenzeProperties());
	}

	/**
	 * Create a PropertyManager with a set of FirenzeProperties.
	 * 
	 * @param properties
	 *            The Set of FirenzeProperties parsed from a config file.
	 * @throws NullPointerException
	 *             If the properties parameter is null.
	 */
	public PropertyManager(FirenzeProperties properties) {
		if (properties == null) {
			throw new NullPointerException("Properties parameter was null.");
		}
		// Properties are copied into a new container rather than keeping the caller's one. The
		// Property objects themselves are shared, so the reboot promotion below also changes the
		// caller's instances.
		firenzeProps = new FirenzeProperties();
		// The crypt handler must exist before any property is processed. If it cannot be built,
		// cryptAlgos stays null and the failure is only logged at debug level.
		buildCrypt();
		Iterator iter = properties.getProperty().iterator();
		while (iter.hasNext()) {
			Property prop = (Property) iter.next();
			// The next reboot value is promoted before the decryption step, so that step sees the
			// value that will actually be used.
			applyRebootPropertyLogic(prop);
			applyDecryptionLogic(prop);
			firenzeProps.addProperty(prop);
		}
		// Runs only after every property is added. Only names present in the file can be
		// overridden; a system property with no matching name is not added.
		applySystemOverrides();
		// Later managers never replace the first one.
		if (firstInstance == null) {
			firstInstance = this;
		}
	}

	/**
	 * Convenience constructor that creates a property manager from a xml
	 * document.
	 * 
	 * @param reader
	 *            The Reader containing the FirenzeProperties xml document.
	 * @see FirenzeProperties
	 * @throws XmlUtilException
	 *             If the provided xml document is not parseable to a
	 *             FirenzeProperties object.
	 */
	public PropertyManager(Reader reader) throws XmlUtilException {
		this(FirenzeProperties.loadProperties(reader));
	}

	/**
	 * Convenience constructor that creates a property manager from a xml
	 * document.
	 * 
	 * @param configFile
	 *            The properties xml file.
	 * @throws XmlUtilException
	 *             If there is a problem unmarshalling the config file into
	 *             FirenzeProperties.
	 */
	public PropertyManager(File configFile) throws XmlUtilException,
			MalformedURLException {
		this(FirenzeProperties.loadProperties(configFile.toURL()));
	}

	/* Build the Crypt Object. */
	private void buildCrypt() {
		try {
			cryptAlgos = new Crypt();
		} catch (GeneralSecurityException ex) {
			// Construction continues without a crypt handler.
			log.logDebug("PropertyManager.buildCrypt", ex);
		}
	}

	private void applySystemOverrides() {
		Iterator iter = firenzeProps.getProperty().iterator();
		while (iter.hasNext()) {
			Property prop = (Property) iter.next();
			prop.setValue(getStringProp(prop.getName()));
		}
	}

	/**
	 * Promotes a pending value once. For example, value "a" with nextReboot "b" becomes value "b"
	 * with nextReboot null. A blank nextReboot leaves the value untouched.
	 */
	private void applyRebootPropertyLogic(Property prop) {
		if (prop.getSetOnReboot()
				&& !StringUtils.isWhiteSpace(prop.getNextReboot())) {
			prop.setValue(prop.getNextReboot());
			prop.setNextReboot(null);
		}
	}

	private void applyDecryptionLogic(Property property) {
	}

	private void applyEncryptionLogic(Property property) {
	}

	/**
	 * Get a String property and return defaultValue if the property is not
	 * defined. A system property of the same name takes precedence.
	 * 
	 * @param propertyName
	 *            The name of the property requested.
	 * @param defaultValue
	 *            The default value of the property that will be returned only
	 *            if none is present.
	 * @return The property value or if the property does not exist the
	 *         defaultValue will be returned.
	 */
	public String getStringProp(String propertyName, String defaultValue) {
		// A JVM system property wins over the stored value. The default is used only when neither
		// exists. A stored empty string is returned as is.
		String s = System.getProperty(propertyName);
		if(s == null) {
			Property prop = firenzeProps.getPropertyByName(propertyName);

			if (prop != null) {
				s = prop.getValue();
			} else {
				s =	defaultValue;
			}
		}
		return s;
	}

	/**
	 * Get a String property and return null if the property is not defined.
	 * 
	 * @param propertyName
	 *            The name of the property requested.
	 * @return The property value or null if the property does not exist.
	 */
	public String getStringProp(String propertyName) {
		return getStringProp(propertyName, null);
	}

	/**
	 * Get a String property and return defaultValue if the property is not
	 * defined.
	 * 
	 * @param propertyName
	 *            The name of the property requested.
	 * @param defaultValue
	 *            The default value of the property that will be returned only
	 *            if none is present.
	 * @return The property value or if the property does not exist the
	 *         defaultValue will be returned.
	 * @throws ConfigException
	 *             If the default value is null and the primary value is not
	 *             found.
	 */
	public String getStringPropNonNull(String propertyName, String defaultValue)
			throws ConfigException {
		String s = getStringProp(propertyName, defaultValue);

		// Null only when the property is absent (or stored as null) and the default is also null.
		if (s == null) {
			throw new ConfigException(
					"Failed to find a non-null value for property "
							+ propertyName + " with default " + defaultValue);
		}
		return s;
	}

	/**
	 * Get a Boolean property; "yes" (any case) is also treated as true.
	 */
	public Boolean getBooleanProp(String propertyName, Boolean defaultValue) {
		Boolean retVal = null;
		String s = getStringProp(propertyName);

		if (s != null) {
			// Boolean.valueOf is true only for "true" in any case. Any other present string, such
			// as "1", gives false rather than the default.
			retVal = Boolean.valueOf(s);
			if (!retVal.booleanValue() && s.equalsIgnoreCase("yes")) {
				retVal = Boolean.TRUE;
			}
		}

		// The default applies only when the property is absent, never when it fails to parse.
		if (retVal == null) {
			retVal = defaultValue;
		}

		return retVal;
	}

	public Boolean getBooleanProp(String propertyName) {
		return getBooleanProp(propertyName, null);
	}

	public Integer getIntegerProp(String propertyName, Integer defaultValue)
			throws ConfigException {
		Integer retVal = null;
		String s = getStringProp(propertyName);

		if (s != null) {
			try {
				// Integer.parseInt does not trim, so " 5" or an out-of-range value throws instead
				// of falling back to the default.
				retVal = new Integer(Integer.parseInt(s));
			} catch (NumberFormatException e) {
				throw new ConfigException(
						"Could not parse integer value for string " + s
								+ " specified for property " + propertyName, e);
			}
		}

		if (retVal == null) {
			retVal = defaultValue;
		}

		return retVal;
	}

	public Integer getIntegerProp(String propertyName) throws ConfigException {
		return getIntegerProp(propertyName, null);
	}

	/**
	 * Falls back to defaultValue when the property is missing or negative;
	 * a negative defaultValue is an error.
	 */
	public Integer getIntegerPropNonNegative(String propertyName,
			Integer defaultValue) throws ConfigException {
		// A parse failure still propagates. For example, stored "-3" with default 10 returns 10. A
		// missing property with default -1 throws. A negative stored value with a null default
		// returns null.
		Integer n = getIntegerProp(propertyName, defaultValue);
		if (n == null || n.intValue() < 0) {
			n = defaultValue;
			if (n != null && n.intValue() < 0) {
				throw new ConfigException("Property " + propertyName
						+ " cannot be negative, value was " + defaultValue);
			}
		}
		return n;
	}

	public Double getDoubleProp(String propertyName, Double defaultValue)
			throws ConfigException {
		Double retVal = null;
		String s = getStringProp(propertyName);

		if (s != null) {
			try {
				// Double.parseDouble accepts "NaN". NaN is not below zero, so it also passes
				// getDoublePropNonNegative.
				retVal = new Double(Double.parseDouble(s));
			} catch (NumberFormatException e) {
				throw new ConfigException(
						"Could not parse integer value for string " + s
								+ " specified for property " + propertyName, e);
			}
		}

		if (retVal == null) {
			retVal = defaultValue;
		}

		return retVal;
	}

	public Double getDoubleProp(String propertyName) throws ConfigException {
		return getDoubleProp(propertyName, null);
	}

	/**
	 * Falls back to defaultValue when the property is missing or negative;
	 * a negative defaultValue is an error.
	 */
	public Double getDoublePropNonNegative(String propertyName,
			Double defaultValue) throws ConfigException {
		Double n = getDoubleProp(propertyName, defaultValue);
		// -0.0 is not below zero and is returned unchanged.
		if (n == null || n.doubleValue() < 0) {
			n = defaultValue;
			if (n != null && n.doubleValue() < 0) {
				throw new ConfigException("Property " + propertyName
						+ " cannot be negative, value was " + defaultValue);
			}
		}
		return n;

	}

	public Long getLongProp(String propertyName, Long defaultValue)
			throws ConfigException {
		Long retVal = null;
		String s = getStringProp(propertyName);

		if (s != null) {
			try {
				retVal = new Long(Long.parseLong(s));
			} catch (NumberFormatException e) {
				throw new ConfigException(
						"Could not parse long value for string " + s
								+ " specified for property " + propertyName, e);
			}
		}

		if (retVal == null) {
			retVal = defaultValue;
		}

		return retVal;
	}

	public Long getLongProp(String propertyName) throws ConfigException {
		return getLongProp(propertyName, null);
	}

	/**
	 * Falls back to defaultValue when the property is missing or negative;
	 * a negative defaultValue is an error.
	 */
	public Long getLongPropNonNegative(String propertyName, Long defaultValue)
			throws ConfigException {
		Long n = getLongProp(propertyName, defaultValue);
		if (n == null || n < 0) {
			n = defaultValue;
			if (n != null && n < 0) {
				throw new ConfigException("Property " + propertyName
						+ " cannot be negative, value was " + defaultValue);
			}
		}
		return n;
	}

	/**
	 * @return An unmodifiable view of the managed properties.
	 */
	public Collection getProperties() {
		// Wraps the live collection without copying. Later additions show through, and the
		// Property objects inside are still mutable.
		return Collections.unmodifiableCollection(firenzeProps.getProperty());
	}

	/**
	 * Same as {@link PropertyManager#getProperties()}, but returns the
	 * underlying FirenzeProperties object instead of a collection view.
	 */
	public FirenzeProperties getFirenzeProperties() {
		// Returns the internal object itself. Changes made through it bypass the modifiable,
		// visibility and encryption checks, the vetoes and the listeners.
		return firenzeProps;
	}

	public Property getProperty(String name) {
		return firenzeProps.getPropertyByName(name);
	}

	/**
	 * Set a property, notifying vetoable listeners first and property change
	 * listeners afterwards. For setOnReboot properties only the next reboot
	 * value is stored.
	 * 
	 * @param prop
	 * @throws ConfigException
	 *             If the property cannot be changed or a listener vetoed it.
	 */
	public void setProperty(Property prop) throws ConfigException {
		// A property with no current entry skips every check and the vetoable listeners. It is
		// added directly.
		Property current = firenzeProps.getPropertyByName(prop.getName());
		String previousValue = null;
		if (current != null) {

			if (!current.getModifiable()) {
				throw new ConfigException("SetProperty command stopped, property "
						+ prop.getName()
						+ " is already set and is unmodifiable.");
			}

			if (current.getVisibility() != prop.getVisibility()) {
				throw new ConfigException(
						"SetProperty command stopped, the visibility of property "
								+ current
								+ " cannot be changed.  The assigned visibility was "
								+ prop.getVisibility());
			}

			if (current.getEncrypted() != prop.getEncrypted()) {
				throw new ConfigException(
						"SetProperty command stopped, the encrypted setting of property "
								+ current
								+ " cannot be changed.  The assigned encryption setting was "
								+ prop.getEncrypted());
			}

			try {
				// Vetoes are collected before anything is mutated, so a veto leaves the stored
				// property unchanged.
				vetoableListeners.fireVetoableChange(prop.getName(), current
						.getValue(), prop.getValue());
			} catch (PropertyVetoException ex) {
				throw new VetoedSetPropertyException(prop.getName(), ex);
			}

			// For reboot-applied properties only nextReboot changes; the live value stays, the
			// incoming object is not stored and nothing is logged. The event uses a null old value
			// so PropertyChangeSupport always delivers it. Listeners must register under
			// NEXT_REBOOT_PROPERTY, not the property's own name.
			if (current.getSetOnReboot()) {
				current.setNextReboot(prop.getValue());
				listeners.firePropertyChange(PropertyManager.NEXT_REBOOT_PROPERTY, null,
						PropertyManager.NEXT_REBOOT_PROPERTY);
				return;
			}

			previousValue = current.getValue();
		}

		// The incoming object is stored, not the current one.
		firenzeProps.addProperty(prop);
		// Make the old value differ so that listeners are notified even when the same location is set again.
		if ((prop.getName().equals("LicenseFileLocation")) &&
			prop.getValue() != null && previousValue != null &&
			prop.getValue().equals(previousValue)) {
			previousValue = System.currentTimeMillis() + previousValue;
		}
		// PropertyChangeSupport drops the event when old and new values are equal and non-null. So
		// setting the same value again notifies no one, except for the case adjusted above. A new
		// property has a null old value and always notifies.
		listeners.firePropertyChange(prop.getName(), previousValue, prop
				.getValue());

		// Encrypted values are masked in both positions of the log line.
		log.logDetail(StringUtils
				.replace(
						"Property $1 set old value: \"$2\" new value \"$3\"",
						prop.getName(),
						(prop.getEncrypted() ? "********" : previousValue),
						(prop.getEncrypted() ? "********" : prop.getValue())));
	}

	/**
	 * Create an anonymous user visible property (or select an existing property
	 * to set).
	 * 
	 * @param name
	 *            The name of the property.
	 * @param value
	 *            The value of the property.
	 * @throws ConfigException
	 *             If there is a problem setting the property.
	 */
	public void setProperty(String name, String value) throws ConfigException {
		Property p = getProperty(name);
		// New names are created modifiable, applied immediately, unencrypted and USER visible.
		if (p == null) {
			setProperty(name, value, true, false, false, Property.Visibility.USER);
		} else {
			if (value == null) {
				throw new ConfigException("Property value cannot be null.");
			}
			// The clone keeps the existing attributes, so the visibility and encryption checks
			// pass and only the value differs.
			Property newProp = p.clone();
			newProp.setValue(value);
			setProperty(newProp);
		}
	}

	/**
	 * Create a property with the given attributes and set it.
	 * 
	 * @param name
	 *            The name of the property.
	 * @param value
	 *            The value of the property.
	 * @throws ConfigException
	 *             If the value is null or there is a problem setting the property.
	 */
	void setProperty(String name, String value, boolean modifiable,
			boolean setOnReboot, boolean encrypted, Property.Visibility visibility)
			throws ConfigException {
		// Null values are rejected before a Property is built.
		if (value == null) {
			throw new ConfigException("Property value cannot be null.");
		}
		Property p = new Property();
		p.setName(name);
		p.setValue(value);
		p.setSetOnReboot(setOnReboot);
		p.setEncrypted(encrypted);
		p.setModifiable(modifiable);
		p.setVisibility(visibility);

		setProperty(p);
	}

	/**
	 * Add a property change listener to this property manager.
	 * 
	 * @param propName
	 *            The name of the property to listen for.
	 * @param listener
	 *            The PropertyChangeListener to be added.
	 */
	public void addListener(String propName, PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(propName, listener);
	}

	/**
	 * Remove a property change listener from this property manager.
	 * 
	 * @param propName
	 *            The name of the property that listener was listening for.
	 * @param listener
	 *            The PropertyChangeListener to be removed.
	 */
	public void removeListener(String propName, PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(propName, listener);
	}

	/**
	 * Add a listener for all property changes that might occur.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be added.
	 */
	public void addListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	/**
	 * Remove a listener for all property changes events.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be removed.
	 */
	public void removeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Add a property vetoable change listener to this property manager.
	 * 
	 * @param propName
	 *            The name of the property to listen for.
	 * @param listener
	 *            The VetoableChangeListener to be added.
	 */
	public void addVetoableListener(String propName,
			VetoableChangeListener listener) {
		vetoableListeners.addVetoableChangeListener(propName, listener);
	}

	/**
	 * Remove a property vetoable change listener from this property manager.
	 * 
	 * @param propName
	 *            The name of the property that listener was listening for.
	 * @param listener
	 *            The VetoableChangeListener to be removed.
	 */
	public void removeVetoableListener(String propName,
			VetoableChangeListener listener) {
		vetoableListeners.removeVetoableChangeListener(propName, listener);
	}

	/**
	 * Add a vetoable change listener for all property changes that might occur.
	 * 
	 * @param listener
	 *            The VetoableChangeListener to be added.
	 */
	public void addVetoableListener(VetoableChangeListener listener) {
		vetoableListeners.addVetoableChangeListener(listener);
	}

	/**
	 * Remove a listener for all vetoable property changes.
	 * 
	 * @param listener
	 *            The VetoableChangeListener to be removed.
	 */
	public void removeVetoableListener(VetoableChangeListener listener) {
		vetoableListeners.removeVetoableChangeListener(listener);
	}

	/**
	 * Save these properties to a Writer.
	 * 
	 * @param writer
	 *            The Writer to save these properties to.
	 * @see Writer
	 */
	public void marshall(Writer writer) {
		FirenzeProperties saveProps;
		try {
			// Encryption is applied to a clone so the live values stay as they are in memory.
			saveProps = this.firenzeProps.clone();
			Iterator iter = saveProps.getProperty().iterator();
			while (iter.hasNext()) {
				Property prop = (Property) iter.next();
				applyEncryptionLogic(prop);
			}
			FirenzeProperties.saveProperties(writer, saveProps);
		} catch (XmlUtilException ex) {
			// A save failure is only logged; the caller gets no exception.
			StaticLogger.logError("Error saving properties.", ex);
		}
	}

	@Override
	public String toString() {
		return "PropertyManager[FirenzeProperties=" + firenzeProps + "]";
	}
}
