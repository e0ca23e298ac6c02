package com.zalrador.firenze.common.model.ss.impl;

/**
 * ListInstalledApplicationsResponseImpl Implementation - POJO class for mapping to/from xml. 
 * 
 */

public class ListInstalledApplicationsResponseImpl  implements com.zalrador.firenze.common.xml.IXmlable2, java.lang.Cloneable
{
    //
    // Properties
    //
  	protected java.util.ArrayList<com.zalrador.firenze.common.model.ss.ApplicationProperties> applicationPropertiess;
  	/**
  	 * Null until set or filled from XML.
  	 */
  	protected java.lang.String managedDevice;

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
            // Same binder and DTD as the request class.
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
     * Add a member to the <code>applicationProperties</code> child datamember array.
     *
     * @param applicationProperties the <code>applicationProperties</code> to add.
     */
    public void addApplicationProperties( com.zalrador.firenze.common.model.ss.ApplicationProperties applicationProperties ) {
        // Needs the list created in the constructors. Duplicates and null are accepted.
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
        // Returns the live list; edits through it change this response.
        return applicationPropertiess;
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

	public ListInstalledApplicationsResponseImpl clone() throws java.lang.CloneNotSupportedException {
        // Shallow copy first; the list is shared until autoClone runs.
        Object newObj = super.clone();
        com.zalrador.firenze.common.utils.CloneUtil.autoClone( this, newObj, ListInstalledApplicationsResponseImpl.class );
		return ((ListInstalledApplicationsResponseImpl)newObj);
    }

    /**
     * Default Constructor
     */
    public ListInstalledApplicationsResponseImpl() {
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
    public ListInstalledApplicationsResponseImpl( java.lang.String xml ) throws com.zalrador.firenze.common.xml.XmlUtilException {
        // Create the array collections
        this.applicationPropertiess = new java.util.ArrayList<com.zalrador.firenze.common.model.ss.ApplicationProperties>();
        com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
        // Runs after the list is created; failures propagate as XmlUtilException.
        bindUtil.unmarshal( this, xml );
    }  

    //
    // Property Accessors
    //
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
        // First equal element only; no error when missing.
        this.applicationPropertiess.remove( applicationProperties );
    }

    /**
     * Clears all elements from the <code>applicationProperties</code> child datamember array.
     */
    public void clearApplicationPropertiess() {
        // Clears in place so outstanding references see the empty list.
        this.applicationPropertiess.clear();
    }
 	

   	
}
