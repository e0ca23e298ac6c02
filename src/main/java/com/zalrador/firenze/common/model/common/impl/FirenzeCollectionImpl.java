package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.CloneUtil;

import java.util.Date;

/*
 * Firenze Collection includes Parameters, State Parameters, and Properties.
 */
public class FirenzeCollectionImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable
{
	protected StateParameters stateParameters;
	protected String component;
	protected Parameters parameters;
	protected String instance;
	protected Integer collectionId;
	protected Date lastRetrieval;
	protected String managedDevice;
	protected Schedule schedule;
	protected String client;
	protected FirenzeProperties properties;
	protected ServiceCondition serviceCondition;

	protected String application;

	/**
	 * Get Properties values
	 * @return Properties
	 * Properties are a list of name and value pairs.
	 */

	public FirenzeProperties getProperties()
	{
		return properties;
	}

	/**
	 * Set Firenze Properties values
	 * Firenze Properties are a list of name and value pairs.
	 */
	public void setProperties(FirenzeProperties value)
	{
		properties = value;
	}

	/**
	 * Get The collection id
	 * @return Integer
	 * The identifier for the collection task
	 */

	public Integer getCollectionId() {
		return collectionId;
	}

	/**
	 * Get Parameters values
	 * @return Parameters
	 * Parameters are a list of name and value pairs.
	 */

	public Parameters getParameters() {
		return parameters;
	}

	/**
	 *  Marshal this object to the given <code>Writer</code>.
	 *
	 * @param  out        Writer to print the marshalled object.
	 */
	public void toXml(java.io.Writer out)
	{
		// XmlUtilException is a checked exception; it is wrapped in XmlUtilError so toXml can keep
		// a signature without a throws clause.
		try
		{
			// A binding helper is fetched on every call with the same DTD and package, so
			// marshalling and unmarshalling always use one schema.
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
				= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			xutil.marshal(out, this);
		}
		catch(com.zalrador.firenze.common.xml.XmlUtilException e)
		{
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}

	/**
	 * Set Last retrieval time
	 * @param lastRetrieval
	 */


	public void setLastRetrieval(Date lastRetrieval) {
		this.lastRetrieval = lastRetrieval;
	}


	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	/**
	 * super.clone copies every field by reference first, and autoClone then works on the copy, so
	 * both steps are needed and must stay in this order.
	 */
	@Override
	public FirenzeCollectionImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();

		// Passing FirenzeCollectionImpl.class ties the copy to the fields this class declares, so
		// a subclass that wants its own fields copied must clone them itself.
		CloneUtil.autoClone(this, newObj, FirenzeCollectionImpl.class);

		return (FirenzeCollectionImpl)newObj;
	}

	/**
	 * Get Service Condition
	 * @return ServiceCondition the service condition of the collection
	 */

	public ServiceCondition getServiceCondition() {
		return serviceCondition;
	}

	/**
	 * Get the Collection Module name
	 * @return String collection module name
	 */

	public String getComponent() {
		return component;
	}

	/**
	 * Set Collection Module name
	 * @param component
	 */

	public void setComponent(String component) {
		this.component = component;
	}


	public void setCollectionId(Integer collectionId) {
		this.collectionId = collectionId;
	}

	/**
	 * Get State Parameters values
	 * @return StateParameters
	 * State Parameters are a list of name and value pairs.
	 */

	public StateParameters getStateParameters() {
		return stateParameters;
	}

	/**
	 * Validation is empty, so any combination of null fields passes, including a null
	 * collectionId.
	 */
	public void validate() throws com.zalrador.firenze.common.model.ValidateException
	{
	}
/**
 * Get Application scope
 * @return String Application Scope
 */
	public String getApplication() {
		return application;
	}

	public void setManagedDevice(String managedDevice) {
		this.managedDevice = managedDevice;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * Get Instance for this Collection Information
	 * @return String the instance
	 */

	public String getInstance() {
		return instance;
	}

	/**
	 * Get Collection Schedule
	 * @return Schedule
	 */

	public Schedule getSchedule() {
		return schedule;
	}
/**
 * Get the managed device name for the Collection Task
 * @return String the managed device name
 */
	public String getManagedDevice() {
		return managedDevice;
	}

/**
 * Marshal this object to an XmlElement
 * @return XmlElement
 */
	public com.zalrador.firenze.common.xml.XmlElement toXmlElement()
	{
		try
		{
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
				= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			return xutil.marshal(this);
		}
		catch(com.zalrador.firenze.common.xml.XmlUtilException e)
		{
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}
	/**
	 *  Marshal this object to a formatted XML <code>String</code>.
	 */
	public String toXml()
	{
		try
		{
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
				= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			// The element is built first and then printed, so the output is formatted text rather
			// than the raw stream written by toXml(Writer).
			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xutil.marshal(this));
		}
		catch(com.zalrador.firenze.common.xml.XmlUtilException e)
		{
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}

/**
 * Set Application Scope Name
 * @param application
 */

	public void setApplication(String application) {
		this.application = application;
	}

      /**
       * Get the client name for the collection task
       * @return String the client name
       */

      public String getClient() {
            return client;
      }
      /**
       * Set Collection State Parameters
       * @param stateParameters
       */

	public void setStateParameters(StateParameters stateParameters) {
		this.stateParameters = stateParameters;
	}

	/**
	 * Set Collection Service Condition
	 * @param serviceCondition
	 */
	
	public void setServiceCondition(ServiceCondition serviceCondition) {
		this.serviceCondition = serviceCondition;
	}

	/**
	 * Set Collection InstanceName
	 * @param instance
	 */
	
	public void setInstance(String instance) {
		this.instance = instance;
	}


	/**
	 *  Construct this object from the given XML <code>String</code>.
	 *
	 * @param xml XML to read and construct this object.
	 */
	public FirenzeCollectionImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException
	{
		com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
			= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		// Unlike the marshalling methods, a parse failure here is thrown as the checked
		// XmlUtilException rather than wrapped.
		xutil.unmarshal(this, xml);
	}

	/**
	 * Get Last Retrieval Time
	 * @return Last retrieval time
	 */
	
	public Date getLastRetrieval() {
		return lastRetrieval;
	}

	/**
	 *  Default Constructor.
	 */
	public FirenzeCollectionImpl()
	{
	}
}
