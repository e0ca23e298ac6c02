package com.zalrador.firenze.common.model.ss.impl;

/**
 * ListInternetMacrosImpl Implementation - POJO class for mapping to/from xml. 
 * 
 */

public class ListInternetMacrosImpl  implements com.zalrador.firenze.common.xml.IXmlable2, java.lang.Cloneable
{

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
            // This class holds no fields; the output depends only on the binding.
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
            // Printed from the marshalled element, matching toXmlElement.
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

	public ListInternetMacrosImpl clone() throws java.lang.CloneNotSupportedException {
        // With no fields, the shallow copy is complete.
        Object newObj = super.clone();
        // Passes this class explicitly, even for subclasses.
        com.zalrador.firenze.common.utils.CloneUtil.autoClone( this, newObj, ListInternetMacrosImpl.class );
		return ((ListInternetMacrosImpl)newObj);
    }

    /**
     * Default Constructor
     */
    public ListInternetMacrosImpl() {
    }

    
    /**
	  * Construct this object from XML markup.
	  *
	  * @param xml The xml markup.
	  *
	  * @throws com.zalrador.firenze.common.xml.XmlUtilException
	  */
    public ListInternetMacrosImpl( java.lang.String xml ) throws com.zalrador.firenze.common.xml.XmlUtilException {
        com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
        // Parse failures propagate as XmlUtilException.
        bindUtil.unmarshal( this, xml );
    }

}
