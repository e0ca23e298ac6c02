/*
 * Base type for the application environments that discovery probes on a managed device. Each
 * subclass supplies a name, the property names it can discover and the names that identify an
 * instance. It then implements discoverProperties and discoverInstances, and may override the
 * hooks for error caching, substitution parameters and whether auto-discovery applies at all.
 */
package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;

public abstract class ApplicationEnvironment {
	public static final String[] EMPTY_STR_ARR = new String[0];

	private final String name;

	private final String[] propNames;

	private String[] instancePropNames;

	/**
	 * The arrays are stored as given, and the getters hand the same arrays back.
	 */
	protected ApplicationEnvironment(String name, String[] propertyNames, String[] instancePropNames) {
		this.name = name;
		this.propNames = propertyNames;
		this.instancePropNames = instancePropNames;
	}

	public final String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	public final String[] getPropertyNames() {
		return propNames;
	}

	public final String[] getInstancePropNames() {
		return instancePropNames;
	}

	/**
	 * Returns true only when auto-discovery applies and at least one declared property has no
	 * value in knownProps, so an environment with an empty propNames array never needs discovery.
	 */
	public final boolean propsNeedDiscovery(FirenzeProperties knownProps) {
		if (!careAboutAutoDiscovery(knownProps))
			return false;
		for (int i = 0; i < propNames.length; i++) {
			if (knownProps.getPropertyByName(propNames[i]) == null)
				return true;
		}
		return false;
	}

	public boolean cachesErrors() {
		return true;
	}

	public void addSubstitutionParams(Parameters params, FirenzeProperties props) throws FirenzeException {
	}

	public boolean careAboutAutoDiscovery(FirenzeProperties knownProps) {
		return true;
	}

	public abstract void discoverProperties(FirenzeProperties mdProps, String md) throws FirenzeException;

	public abstract FirenzeProperties[] discoverInstances(FirenzeProperties mdProps, String md)
			throws FirenzeException;
}
