package com.zalrador.firenze.common.model.ss.impl;

/**
 * ListCollectorsResponseImpl Implementation - POJO class for mapping to/from xml. 
 * 
 */

public class ListCollectorsResponseImpl  implements com.zalrador.firenze.common.xml.IXmlable2, java.lang.Cloneable
{
    //
    // Properties
    //
  	protected com.zalrador.firenze.common.model.ss.Applications applications;
  	/**
  	 * Null until set or filled from XML.
  	 */
  	protected java.lang.String result;

    /**
     * Set the value of the <code>applications</code> child datamember.
     * 
     * @param applications the property value to set.
     */
    public void setApplications( com.zalrador.firenze.common.model.ss.Applications applications ) {
        this.applications = applications;
    }

    /**
     * Set the value of the <code>result</code> attribute.
     * 
     * @param result the property value to set.
     */
    public void setResult( java.lang.String result ) {
        this.result = result;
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
            // The binder is looked up on every call with the same DTD path and model package, so
            // all classes here share one mapping; change both strings together.
            com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
            return bindUtil.marshal( this );
        } catch( com.zalrador.firenze.common.xml.XmlUtilException e ) {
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
        // Same binder lookup as toXmlElement; the text form is the printed element tree, so both
        // outputs stay in step.
        try {
            com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
            return com.zalrador.firenze.common.xml.XmlPrint.printXml( bindUtil.marshal( this ) );
        } catch( com.zalrador.firenze.common.xml.XmlUtilException e ) {
            throw new com.zalrador.firenze.common.xml.XmlUtilError( e );
        }

    }

	/**
	 * Perform validation on this object.
	 *
	 * @throws com.zalrador.firenze.common.model.ValidateException if this object is not internally consistent.
	 */
	public void validate() throws com.zalrador.firenze.common.model.ValidateException {

	}

    /**
     * Return the value of the <code>result</code> attribute.
     * 
     */
    public java.lang.String getResult() {
        return result;
    }
 	
	/**
	 * Stream this objects XML representation into the passed in Writer.
	 *
	 * @param       writer Writer where the Xml will be streamed to.
	 *
	 * @throws com.zalrador.firenze.common.xml.XmlUtilError
	 */
    public void toXml( java.io.Writer writer ) {
        // Streams straight into the writer without building a String first. The writer is not
        // flushed or closed here; the caller owns it.
        try {
            com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
            bindUtil.marshal( writer, this );
        } catch( com.zalrador.firenze.common.xml.XmlUtilException e ) {
            throw new com.zalrador.firenze.common.xml.XmlUtilError( e );
        }
    }

	public ListCollectorsResponseImpl clone() throws java.lang.CloneNotSupportedException {
        // Object.clone gives a field-by-field shallow copy; the applications reference is shared
        // until autoClone runs.
        Object newObj = super.clone();
        // autoClone gets both objects and this exact class, so a subclass cloning through here
        // still passes this class, not its own.
        com.zalrador.firenze.common.utils.CloneUtil.autoClone( this, newObj, ListCollectorsResponseImpl.class );
		return ((ListCollectorsResponseImpl)newObj);
    }

    /**
     * Default Constructor
     */
    public ListCollectorsResponseImpl() {
    }

    
    /**
	  * Construct this object from XML markup.
	  *
	  * @param xml The xml markup.
	  *
	  * @throws com.zalrador.firenze.common.xml.XmlUtilException
	  */
    public ListCollectorsResponseImpl( java.lang.String xml ) throws com.zalrador.firenze.common.xml.XmlUtilException {
        // Unlike the toXml methods, parse failures here are not wrapped; XmlUtilException reaches
        // the caller and no object is returned.
        com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
        bindUtil.unmarshal( this, xml );
    }  

    //
    // Property Accessors
    //
    public com.zalrador.firenze.common.model.ss.Applications getApplications() {
        // Returns the held reference, not a copy.
        return applications;
    }

   	
}
