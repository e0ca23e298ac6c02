package com.zalrador.firenze.common.model.ss.impl;

/**
 * ListDiscoveryResponseImpl Implementation - POJO class for mapping to/from xml. 
 * 
 */

public class ListDiscoveryResponseImpl  implements com.zalrador.firenze.common.xml.IXmlable2, java.lang.Cloneable
{
    //
    // Properties
    //
  	protected java.util.ArrayList<com.zalrador.firenze.common.model.ss.Discovery> discoverys;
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
        try {
            com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
            return com.zalrador.firenze.common.xml.XmlPrint.printXml( bindUtil.marshal( this ) );
        } catch( com.zalrador.firenze.common.xml.XmlUtilException e ) {
            throw new com.zalrador.firenze.common.xml.XmlUtilError( e );
        }

    }

    /**
     * Add a member to the <code>discovery</code> child datamember array.
     *
     * @param discovery the <code>discovery</code> to add.
     */
    public void addDiscovery( com.zalrador.firenze.common.model.ss.Discovery discovery ) {
        // The list must exist before any add call; both constructors create it first. ArrayList
        // accepts duplicates and null.
        this.discoverys.add( discovery );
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

	public ListDiscoveryResponseImpl clone() throws java.lang.CloneNotSupportedException {
        // After Object.clone, the copy shares the same discoverys list as this object.
        Object newObj = super.clone();
        // Any separation of the list between copy and original depends on autoClone, not on this
        // method.
        com.zalrador.firenze.common.utils.CloneUtil.autoClone( this, newObj, ListDiscoveryResponseImpl.class );
		return ((ListDiscoveryResponseImpl)newObj);
    }


    /**
     * Default Constructor
     */
    public ListDiscoveryResponseImpl() {
        // Create the array collections
        this.discoverys = new java.util.ArrayList<com.zalrador.firenze.common.model.ss.Discovery>();
    }

    
    /**
	  * Construct this object from XML markup.
	  *
	  * @param xml The xml markup.
	  *
	  * @throws com.zalrador.firenze.common.xml.XmlUtilException
	  */
    public ListDiscoveryResponseImpl( java.lang.String xml ) throws com.zalrador.firenze.common.xml.XmlUtilException {
        // Create the array collections
        this.discoverys = new java.util.ArrayList<com.zalrador.firenze.common.model.ss.Discovery>();
        // The list is created above before unmarshal runs, so anything adding to it during parsing
        // finds it present.
        com.zalrador.firenze.common.xml.bind.XmlBindUtil bindUtil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil( "/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss" );
        // Errors leave as XmlUtilException; a half-filled object is never returned because the
        // constructor fails.
        bindUtil.unmarshal( this, xml );
    }  

    //
    // Property Accessors
    //
    public java.util.ArrayList<com.zalrador.firenze.common.model.ss.Discovery> getDiscovery() {
        // Returns the live list; changes made through it change this object and its XML output.
        return discoverys;
    }

   
    //
    // Methods
    //

    /**
     * Remove a single element from the <code>discovery</code> child datamember array.
     *
     * @param discovery The <code>discovery</code> to remove.
     */
    public void removeDiscovery( com.zalrador.firenze.common.model.ss.Discovery discovery ) {
        // Removes only the first element equal to the argument; an absent element leaves the list
        // unchanged without error.
        this.discoverys.remove( discovery );
    }

    /**
     * Clears all elements from the <code>discovery</code> child datamember array.
     */
    public void clearDiscoverys() {
        // Keeps the same list instance, so references from getDiscovery see it empty.
        this.discoverys.clear();
    }
 	

   	
}
