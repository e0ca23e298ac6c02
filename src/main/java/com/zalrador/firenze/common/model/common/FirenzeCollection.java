package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.impl.FirenzeCollectionImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * FirenzeCollection class represents a data retrieval.
 *
 * @see Schedule
 * @see Parameters
 * @see StateParameters
 */
public class FirenzeCollection extends FirenzeCollectionImpl {

	public FirenzeCollection() {
		setDefaultInstance();
	}
	
	/*
	* Builds a collection from an XML document
	*/
	public FirenzeCollection(String XMLDocument) throws XmlUtilException {
		super(XMLDocument);
		
		// Runs after parsing so a document without an instance still gets "defaultInstance".
		setDefaultInstance();
	}
	
	public void setManagedDevice(String value) {
		if (value != null) {
			value = value.trim();
		}  
		super.setManagedDevice(value);
	}
		
	public Parameters getParameters() {
		// An empty parameter set is reported as null, so callers only need one check.
		if ((super.getParameters() != null) && (super.getParameters().getCount() != 0)) {
			return super.getParameters();
		} else {
			return null;
		}
	}
		
	private void setDefaultInstance() {
		if (StringUtils.isWhiteSpace(getInstance())) {
			setInstance("defaultInstance"); 			
		}
	}
	
	/**
	* Used to compare FirenzeCollection objects for equivalence.
	*/
	public boolean equals(Object o) {
		if (!(o instanceof FirenzeCollection)) return false;
		
		FirenzeCollection other = (FirenzeCollection)o;
		
		// The managed device compares case-insensitively, which is why hashCode upper-cases it.
		return stringsEqual(client, other.client) &&
			   stringsEqual(application, other.application) &&
			   stringsEqual(managedDevice, other.managedDevice, true) &&
			   stringsEqual(component, other.component) &&
			   stringsEqual(instance, other.instance);
	}

	/**
	* Defines the hash code for FirenzeCollection objects.
	*/
	public int hashCode() {
		// A null field contributes 0, since equals accepts
		// nulls.
		return (client == null ? 0 : client.hashCode()) +
				(application == null ? 0 : application.hashCode()) +
				(managedDevice == null ? 0 : managedDevice.toUpperCase().hashCode()) +
				(component == null ? 0 : component.hashCode()) +
				(instance == null ? 0 : instance.hashCode());
	}
	
	private boolean stringsEqual(String s1, String s2) {
		return stringsEqual(s1, s2, false);
	}
	
	private boolean stringsEqual(String s1, String s2, boolean ignoreCase) {
		if (s1 == null) {
			return s2 == null;
		}
		
		if (ignoreCase) {
			return s1.equalsIgnoreCase(s2);
		} else {
			return s1.equals(s2);
		}
	}
	
	/**
 	 * Tests a FirenzeCollection object to verify that all fields are valid, if they are not
	 * then the appropriate exception will be thrown.
	 *
 	 * @throws ValidateException If a required field is empty or too long, or the schedule or parameters are invalid.
 	 */
	public void validate() throws ValidateException {
		// Check managedDevice 
		if (StringUtils.isWhiteSpace(managedDevice)) {
			throw new ValidateException("ManagedDevice cannot be empty, managedDevice was '"+managedDevice+"'");
		} else if ( managedDevice.length() > 100) {
			throw new ValidateException (
				"ManagedDevice name is limited to 100"+
				" characters but the value with "+managedDevice.length()+" characters was "+managedDevice);
		} 
		
		// Check application 
		if (StringUtils.isWhiteSpace(application)) {
			throw new ValidateException("Application cannot be empty, application was '"+application+"'");
		} else if (application.length() > 31) {
			throw new ValidateException (
				"Application name is limited to 31"+
				" characters but the value with "+application.length()+" characters was "+application);
		}
		
		// Check instance 
		if (StringUtils.isWhiteSpace(instance)) {
			throw new ValidateException("Instance cannot be empty, value was '"+instance+"'");
		} else if (instance.length() > 46) {
			throw new ValidateException (
				"Instance is limited to 46"+
				" characters but the parameter with "+instance.length()+" characters was "+instance);
		}
		
		// Check client 
		if (StringUtils.isWhiteSpace(client)) {
			throw new ValidateException("Client cannot be empty, client was '"+client+"'");
		} else if (client.length() > 100) {
			throw new ValidateException (
				"Client name is limited to 100"+
				" characters but the parameter with "+client.length()+" characters was "+client);
		}

		// Check Schedule if valid
		if (schedule == null) {
			throw new ValidateException("Schedule cannot be null");
		} 
		schedule.validate();
		
		if (parameters != null) {
			parameters.validate();
		}
		
	}

	/**
	 * If null, sets the instance to <code>defaultInstance</code> when none is set yet, else sets the given instance.
	 *
	 * @param s The instance parameter.
	 */
	public void setInstance(String s) {
		if (s == null) { 
			// A null argument only fills in "defaultInstance" when the current instance is blank;
			// otherwise the existing value stays.
			setDefaultInstance(); 
		} else {
			super.setInstance(s); 
		}
	}
	
	/**
	* Used for logging, returns concatenated client, managed device, instance, application, component and service condition column.
	*
	* @return String which represents this FirenzeCollection object.
	*/
	public String toString() {
		return getClient()+"."+getManagedDevice()+"."+getInstance()+"."+getApplication()+"."+getComponent() + 
			   ((getServiceCondition() == null)?"":"."+getServiceCondition().getColumn());
	}
	
	public boolean stateParametersExpired() {
		if (stateParameters == null) {
			// Missing state parameters count as expired.
			return true; //no state parameters
		}
		
		if (stateParameters.getContext() == null) {
			return false; //no context information.  MaxLagTimeMinutes not specified -> do not discard
		}
		
		Integer minutes = stateParameters.getContext().getMaxLagTimeMinutes();
		if (minutes == null) {
			return false; // MaxLagTimeMinutes is missing; do not discard
		}
		
		// A long multiplier keeps large minute counts from overflowing; 30 minutes gives a cut-off
		// 1,800,000 ms before now.
		long cutOff = System.currentTimeMillis() - (minutes.intValue() * 60000L);
		
		// Never expires when no retrieval has happened yet.
		return ((getLastRetrieval() != null) && (getLastRetrieval().getTime() < cutOff));
	}
}
