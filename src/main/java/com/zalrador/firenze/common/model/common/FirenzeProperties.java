/*
 * Holds named properties in a LinkedHashMap keyed by property name, so each name appears once and
 * iteration follows first insertion. Entries arrive through addProperty, in bulk from
 * java.util.Properties or another instance, or by unmarshalling XML checked against the common
 * protocol DTD. The static load and save helpers do the same binding in both directions. Equality
 * and hashing look only at the set of values and ignore order, and copyProperties exports the
 * values back to java.util.Properties.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.FirenzePropertiesImpl;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Properties keyed by name, with no duplicated keys. Insertion order is kept.
 */
public class FirenzeProperties extends FirenzePropertiesImpl implements Cloneable {

	/**
	 * Maps a property name to its Property; the methods here insert through addProperty, which
	 * keys each Property by its own name.
	 */
	LinkedHashMap props = new LinkedHashMap();

	public FirenzeProperties() {
	}

	/**
	 * Binds the XML document into this instance against the common protocol DTD, with this model
	 * package set as the binder's default package.
	 */
	public FirenzeProperties(String xml) throws XmlUtilException {
		XmlBindUtil util = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
		util.setDefaultPackage("com.zalrador.firenze.common.model.common");
		util.unmarshal(this, xml);
	}

	public void copyProperties(Properties props) {
		Iterator i = this.props.values().iterator();
		while (i.hasNext()) {
			Property value = (Property) i.next();
			// A null value is written as an empty string because java.util.Properties rejects null
			// values; an entry with the same name already in the target is overwritten.
			props.setProperty(value.getName(), value.getValue() == null ? "" : value.getValue());
		}
	}

	public void addProperties(Properties props) {
		Iterator i = props.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String value = props.getProperty(key);
			// Each entry becomes a user-visibility Property, and a name already present is
			// replaced.
			addProperty(new Property(key, value, true, false, false, Property.Visibility.USER));
		}
	}

	public void addProperties(FirenzeProperties props) {
		// Walks a copied list from getProperty, so passing this instance itself does not change
		// the map while it is being iterated.
		Iterator i = props.getProperty().iterator();
		while (i.hasNext()) {
			Property value = (Property) i.next();
			addProperty(value);
		}
	}

	public void setCount(int count) {
	}

	/**
	 * The count comes from the map size and is not stored.
	 */
	public int getCount() {
		return props.size();
	}

	public Property getPropertyByName(String name) {
		return (Property) props.get(name);
	}

	public Property getPropertyByIndex(int index) {
		// An index at or past the count returns null; a negative index passes this check, and the
		// array access then throws ArrayIndexOutOfBoundsException. Each call copies all values
		// into an array, so a lookup costs time in proportion to the count.
		if (index < props.size()) {
			return (Property) props.values().toArray()[index];
		}
		return null;
	}

	public static FirenzeProperties loadProperties(URL source) throws XmlUtilException {
		URL dtdUrl = null;
		dtdUrl = FirenzeUtils.getDtdUrl("/common/common-protocol.dtd");
		XmlBindUtil util = new XmlBindUtil(dtdUrl);
		// The cast throws ClassCastException if the document's root binds to a different model
		// class.
		return (FirenzeProperties) util.unmarshal(source);
	}

	public static FirenzeProperties loadProperties(String source) throws XmlUtilException {
		URL dtdUrl = null;
		dtdUrl = FirenzeUtils.getDtdUrl("/common/common-protocol.dtd");
		XmlBindUtil util = new XmlBindUtil(dtdUrl);
		return (FirenzeProperties) util.unmarshal(source);
	}

	public static FirenzeProperties loadProperties(Reader source) throws XmlUtilException {
		URL dtdUrl = null;
		dtdUrl = FirenzeUtils.getDtdUrl("/common/common-protocol.dtd");
		XmlBindUtil util = new XmlBindUtil(dtdUrl);
		return (FirenzeProperties) util.unmarshal(source);
	}

	public static void saveProperties(File dest, FirenzeProperties props)
			throws XmlUtilException, IOException {
		URL dtdUrl = null;
		dtdUrl = FirenzeUtils.getDtdUrl("/common/common-protocol.dtd");
		XmlBindUtil util = new XmlBindUtil(dtdUrl);
		// FileWriter creates or truncates the destination file and encodes with the platform
		// default charset.
		FileWriter w = new FileWriter(dest);
		util.marshal(w, props);
		w.close();
	}

	public static void saveProperties(Writer w, FirenzeProperties props)
			throws XmlUtilException {
		URL dtdUrl = null;
		dtdUrl = FirenzeUtils.getDtdUrl("/common/common-protocol.dtd");
		XmlBindUtil util = new XmlBindUtil(dtdUrl);
		// The writer is left open, and the caller closes it.
		util.marshal(w, props);
	}

	public static XmlElement saveProperties(FirenzeProperties props)
			throws XmlUtilException {
		URL dtdUrl = null;
		dtdUrl = FirenzeUtils.getDtdUrl("/common/common-protocol.dtd");
		XmlBindUtil util = new XmlBindUtil(dtdUrl);
		return util.marshal(props);
	}

	public void addProperty(Property prop) {
		// Putting a name that already exists replaces the stored Property, but LinkedHashMap keeps
		// the entry's original position in the order on re-insertion.
		props.put(prop.getName(), prop);
	}

	public boolean addPropertyIfAbsent(String name, String value) {
		// Returns true only when the name was absent and the property was added; an existing value
		// is left as it is.
		if (!props.containsKey(name)) {
			addProperty(name, value);
			return true;
		}

		return false;
	}

	public void addPropertyIfAbsent(Property prop) {
		if (!props.containsKey(prop.getName())) {
			addProperty(prop);
		}
	}

	public void addPropertiesIfAbsent(FirenzeProperties props) {
		if (props != null) {
			Iterator i = props.getProperty().iterator();
			while (i.hasNext()) {
				addPropertyIfAbsent((Property) i.next());
			}
		}
	}

	public void addProperty(String name, String value) {
		addProperty(new Property(name, value, true, false, false));
	}

	public void removeProperty(Property prop) {
		// Removal matches on the name alone, so any Property with the same name removes the stored
		// one.
		props.remove(prop.getName());
	}

	public ArrayList<Property> getProperty() {
		// Returns a new list on each call, so changes to the list do not reach this map.
		return new ArrayList<Property>(props.values());
	}

	public void clearPropertys() {
		props.clear();
	}

	public Map getPropertyMap() {
		// Returns the live map: puts and removes through it change this instance directly and
		// bypass addProperty.
		return props;
	}

	public Collection getPropertyValues() {
		return props.values();
	}

	public FirenzeProperties clone() {
		try {
			FirenzeProperties newObj = (FirenzeProperties) super.clone();
			CloneUtil.autoClone(this, newObj, FirenzeProperties.class);
			return newObj;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String toString() {
		return toXml();
	}

	public static boolean equivalentProperties(FirenzeProperties a, FirenzeProperties b) {
		// Two nulls count as equivalent, and a null paired with a non-null does not.
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}

	public int hashCode() {
		// Adds 13 times each value's hash to a fixed seed, so the result does not depend on
		// iteration order, in line with equals. For example, two instances holding the same two
		// properties added in opposite orders hash the same.
		int hashCode = "FirenzeProperties".hashCode();
		synchronized (props) {
			Iterator i = props.values().iterator();
			while (i.hasNext()) {
				hashCode += 13 * i.next().hashCode();
			}
		}
		return hashCode;
	}

	public boolean equals(Object obj) {
		// check for class match
		if (!(obj instanceof FirenzeProperties)) {
			return false;
		}

		FirenzeProperties other = (FirenzeProperties) obj;
		// Copies the values so the sorts below do not reorder either map. Sorting needs Property
		// to be Comparable, and Collections.sort throws ClassCastException otherwise.
		ArrayList myValues = new ArrayList(props.values());
		ArrayList otherValues = new ArrayList(other.props.values());

		// check for size equality
		if (myValues.size() != otherValues.size()) {
			return false;
		}

		// compare each item in sorted order
		Collections.sort(myValues);
		Collections.sort(otherValues);
		for (int i = 0; i < myValues.size(); i++) {
			if (!myValues.get(i).equals(otherValues.get(i))) {
				return false;
			}
		}
		return true;
	}

	public String safeGetValue(String propertyName) {
		// Returns null for a null name, for a missing property and for a property whose value is
		// null, so callers cannot tell these cases apart.
		if (propertyName == null) {
			return null;
		}
		Property prop = getPropertyByName(propertyName);

		if (prop == null) {
			return null;
		}
		return prop.getValue();
	}
}
