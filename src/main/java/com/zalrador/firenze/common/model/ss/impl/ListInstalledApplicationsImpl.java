package com.zalrador.firenze.common.model.ss.impl;

/**
 * ListInstalledApplicationsImpl Implementation - POJO class for mapping to/from xml. 
 * 
 */

public class ListInstalledApplicationsImpl  implements com.zalrador.firenze.common.xml.IXmlable2, java.lang.Cloneable
{
    //
    // Properties
    //
  	protected java.util.ArrayList<com.zalrador.firenze.common.model.ss.ApplicationProperties> applicationPropertiess;
  	/**
  	 * Primitive, so it defaults to false when not set or absent from XML.
  	 */
  	protected boolean refreshCache;
  	/**
  	 * Primitive, so it defaults to false when not set or absent from XML.
  	 */
  	protected boolean detailed;
  	/**
  	 * Null until set or filled from XML.
  	 */
  	protected java.lang.String managedDevice;

    /**
     * Set the value of the <code>detailed</code> attribute.
     * 
     * @param detailed the property value to set.
     */
    public void setDetailed( boolean detailed ) {
        this.detailed = detailed;
    }

    /**
     * Set the value of the <code>managedDevice</code> attribute.
     * 
     * @param managedDevice the property value to set.
     */
    public void setManagedDevice( java.lang.String managedDevice ) {
        this.managedDevice = managedDevice;
    }

    /**
     * Return a rooted XmlElement representing this object.
     * 
     * @return This object as a rooted XmlElement.
     * @throws com.zalrador.firenze.common.xml.XmlUtilError
     *
     */
    public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {

        try {
            com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
            // Shared binder for the whole model package and DTD.
            return bindUtil.marshal( this );
        } catch( com.zalrador.firenze.common.xml.XmlUtilException e ) {
            // Wrapped because this method declares no checked exceptions.
            throw new com.zalrador.firenze.common.xml.XmlUtilError( e );
        }

    }

    /**
     * Convert to XML markup and return as a String.
     *
     * @return This object in XML markup.
     * @throws com.zalrador.firenze.common.xml.XmlUtilError
     *
     */
    public java.lang.String toXml() {
        try {
            com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
            return com.zalrador.firenze.common.xml.XmlPrint.printXml( bindUtil.marshal( this ) );
        } catch( com.zalrador.firenze.common.xml.XmlUtilException e ) {
            throw new com.zalrador.firenze.common.xml.XmlUtilError( e );
        }

    }

    /**
     * Set the value of the <code>refreshCache</code> attribute.
     * 
     * @param refreshCache the property value to set.
     */
    public void setRefreshCache( boolean refreshCache ) {
        this.refreshCache = refreshCache;
    }

    /**
     * Add a member to the <code>applicationProperties</code> child datamember array.
     *
     * @param applicationProperties the <code>applicationProperties</code> to add.
     */
    public void addApplicationProperties( com.zalrador.firenze.common.model.ss.ApplicationProperties applicationProperties ) {
        // Relies on the list made in both constructors. Duplicates and null are accepted.
        this.applicationPropertiess.add( applicationProperties );
    }

	/**
	 * Perform validation on this object.
	 *
	 * @throws com.zalrador.firenze.common.model.ValidateException if this object is not internally consistent.
	 */
	public void validate() throws com.zalrador.firenze.common.model.ValidateException {

	}

    /**
     * Return the value of the <code>applicationProperties</code> child datamember array.
     * 
     */
    public java.util.ArrayList<com.zalrador.firenze.common.model.ss.ApplicationProperties> getApplicationProperties() {
        // Returns the live list, not a copy.
        return applicationPropertiess;
    }

    /**
     * Return the value of the <code>refreshCache</code> attribute.
     * 
     */
    public boolean getRefreshCache() {
        // Uses the get prefix, not is, for this boolean; renaming may change how the binding finds
        // it.
        return refreshCache;
    }
	
	/**
	 * Stream this objects XML representation into the passed in Writer.
	 *
	 * @param       writer Writer where the Xml will be streamed to.
	 *
	 * @throws com.zalrador.firenze.common.xml.XmlUtilError
	 */
    public void toXml( java.io.Writer writer ) {
        try {
            com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
            // The caller owns the writer; it is not closed here.
            bindUtil.marshal( writer, this );
        } catch( com.zalrador.firenze.common.xml.XmlUtilException e ) {
            throw new com.zalrador.firenze.common.xml.XmlUtilError( e );
        }
    }

	public ListInstalledApplicationsImpl clone() throws java.lang.CloneNotSupportedException {
        // Shallow copy: the new object shares the applicationPropertiess list until autoClone
        // acts.
        Object newObj = super.clone();
        com.zalrador.firenze.common.utils.CloneUtil.autoClone( this, newObj, ListInstalledApplicationsImpl.class );
		return ((ListInstalledApplicationsImpl)newObj);
    }

    /**
     * Default Constructor
     */
    public ListInstalledApplicationsImpl() {
        // Create the array collections
        this.applicationPropertiess = new java.util.ArrayList<com.zalrador.firenze.common.model.ss.ApplicationProperties>();
    }

    
    /**
	  * Construct this object from XML markup.
	  *
	  * @param xml The xml markup.
	  *
	  * @throws com.zalrador.firenze.common.xml.XmlUtilException
	  */
    public ListInstalledApplicationsImpl( java.lang.String xml ) throws com.zalrador.firenze.common.xml.XmlUtilException {
        // Create the array collections
        this.applicationPropertiess = new java.util.ArrayList<com.zalrador.firenze.common.model.ss.ApplicationProperties>();
        com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
        // The list already exists here, so the binding can add to it; parse errors propagate as
        // XmlUtilException.
        bindUtil.unmarshal( this, xml );
    }  

    //
    // Property Accessors
    //
    public boolean getDetailed() {
        // Uses the get prefix, matching getRefreshCache.
        return detailed;
    }
    public java.lang.String getManagedDevice() {
        return managedDevice;
    }

    //
    // Methods
    //

    /**
     * Remove a single element from the <code>applicationProperties</code> child datamember array.
     *
     * @param applicationProperties The <code>applicationProperties</code> to remove.
     */
    public void removeApplicationProperties( com.zalrador.firenze.common.model.ss.ApplicationProperties applicationProperties ) {
        // Removes the first equal element only; absent elements are ignored.
        this.applicationPropertiess.remove( applicationProperties );
    }

    /**
     * Clears all elements from the <code>applicationProperties</code> child datamember array.
     */
    public void clearApplicationPropertiess() {
        // Clears in place; the list instance is kept.
        this.applicationPropertiess.clear();
    }
 	

   	
}
