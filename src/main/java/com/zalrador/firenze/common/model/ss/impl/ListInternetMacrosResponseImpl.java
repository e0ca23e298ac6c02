package com.zalrador.firenze.common.model.ss.impl;

/**
 * ListInternetMacrosResponseImpl Implementation - POJO class for mapping to/from xml. 
 * 
 */

public class ListInternetMacrosResponseImpl  implements com.zalrador.firenze.common.xml.IXmlable2, java.lang.Cloneable
{
    //
    // Properties
    //
  	protected java.util.ArrayList<com.zalrador.firenze.common.model.ss.InternetMacro> internetMacros;
  	/**
  	 * Null until set or filled from XML.
  	 */
  	protected java.lang.String result;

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
            com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
            // Same binder as the other types in the package.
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
     * Add a member to the <code>internetMacro</code> child datamember array.
     *
     * @param internetMacro the <code>internetMacro</code> to add.
     */
    public void addInternetMacro( com.zalrador.firenze.common.model.ss.InternetMacro internetMacro ) {
        // The list is created in both constructors before this can run; duplicates and null are
        // accepted.
        this.internetMacros.add( internetMacro );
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
        try {
            com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
            // The caller owns the writer; it is not closed here.
            bindUtil.marshal( writer, this );
        } catch( com.zalrador.firenze.common.xml.XmlUtilException e ) {
            throw new com.zalrador.firenze.common.xml.XmlUtilError( e );
        }
    }

	public ListInternetMacrosResponseImpl clone() throws java.lang.CloneNotSupportedException {
        // Shallow copy; internetMacros is shared with the original at this point.
        Object newObj = super.clone();
        // Any list separation comes from autoClone.
        com.zalrador.firenze.common.utils.CloneUtil.autoClone( this, newObj, ListInternetMacrosResponseImpl.class );
		return ((ListInternetMacrosResponseImpl)newObj);
    }


    /**
     * Default Constructor
     */
    public ListInternetMacrosResponseImpl() {
        // Create the array collections
        this.internetMacros = new java.util.ArrayList<com.zalrador.firenze.common.model.ss.InternetMacro>();
    }

    
    /**
	  * Construct this object from XML markup.
	  *
	  * @param xml The xml markup.
	  *
	  * @throws com.zalrador.firenze.common.xml.XmlUtilException
	  */
    public ListInternetMacrosResponseImpl( java.lang.String xml ) throws com.zalrador.firenze.common.xml.XmlUtilException {
        // Create the array collections
        this.internetMacros = new java.util.ArrayList<com.zalrador.firenze.common.model.ss.InternetMacro>();
        com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
        // Runs after the list exists; parse failures propagate as XmlUtilException.
        bindUtil.unmarshal( this, xml );
    }  

    //
    // Property Accessors
    //
    public java.util.ArrayList<com.zalrador.firenze.common.model.ss.InternetMacro> getInternetMacro() {
        // Returns the live list, not a copy.
        return internetMacros;
    }

   
    //
    // Methods
    //

    /**
     * Remove a single element from the <code>internetMacro</code> child datamember array.
     *
     * @param internetMacro The <code>internetMacro</code> to remove.
     */
    public void removeInternetMacro( com.zalrador.firenze.common.model.ss.InternetMacro internetMacro ) {
        // Removes the first equal element; a missing one is a no-op.
        this.internetMacros.remove( internetMacro );
    }

    /**
     * Clears all elements from the <code>internetMacro</code> child datamember array.
     */
    public void clearInternetMacros() {
        // Clears in place; the same instance stays in use.
        this.internetMacros.clear();
    }
 	

   	
}
