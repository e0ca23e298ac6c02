/*
 * Keeps an ordered list of Property name and value items and a separate count, and reads or writes
 * itself as XML through the binder for the common protocol DTD and model package. The list is
 * filled by addProperty, by the XML constructor, or by callers working on the list from
 * getProperty. The count is never derived from the list; it holds only what setCount last stored,
 * or zero by default.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.common.Property;

public class FirenzePropertiesImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable
{
/**
 * Starts as an empty list, so getProperty returns an empty list rather than null when no
 * properties were added.
 */
protected java.util.ArrayList<Property> propertys = new java.util.ArrayList<Property>();
protected int count;

	public FirenzePropertiesImpl()
	{
	}
	
  /**
   * Get a list of propertys
   * @return the propertys
   */
  public java.util.ArrayList<com.zalrador.firenze.common.model.common.Property> getProperty() {
    // Hands out the stored list itself; adding to or clearing it changes this object's properties.
    return propertys;
  }

	/**
	 * Clear all the propertys
	 */
	public void clearPropertys()
	{
		propertys.clear();
	}

	public void addProperty(com.zalrador.firenze.common.model.common.Property item) {
		// Appends to the end, keeping insertion order; duplicates are allowed.
		propertys.add(item);
	}

	public void removeProperty(com.zalrador.firenze.common.model.common.Property item) {
		// Uses equals to find the item and removes only its first match; with no match nothing
		// changes.
		propertys.remove(item);
	}

  public int getCount() {
    return count;
  }

  public void setCount(int count_){
    // Stored as given; it is not checked against the list, so a count of 5 with 2 properties is
    // kept as is.
    count = count_;
  }
	
    public void validate() throws com.zalrador.firenze.common.model.ValidateException{

    }

	@Override
	public FirenzePropertiesImpl clone() throws CloneNotSupportedException
	{
		  // The shallow copy from Object.clone shares the list reference until CloneUtil.autoClone
		  // is run with both objects and this class.
		  Object newObj = super.clone();
	    
	    com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, FirenzePropertiesImpl.class);
	    
	    return (FirenzePropertiesImpl)newObj;
	  }

    /**
     *  Construct this object from the given XML <code>String</code>.
     *
     * @param xml XML to read and construct this object.
     */
    public FirenzePropertiesImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException
    {
        com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
            = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
        // The empty list from the field initializer already exists when unmarshal runs and fills
        // this object.
        xutil.unmarshal(this, xml);
    }

    /**
     *  Marshal this object to the given <code>Writer</code>.
     *
     * @param out Writer to print the marshalled object.
     */
    public void toXml(java.io.Writer out)
    {
        try
        {
            com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
                = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            xutil.marshal(out, this);
        }
        catch (com.zalrador.firenze.common.xml.XmlUtilException e)
        {
            // Turns the checked XmlUtilException into XmlUtilError so the method needs no throws
            // clause.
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
            // Builds the element and passes it to printXml to get formatted text.
            return com.zalrador.firenze.common.xml.XmlPrint.printXml(xutil.marshal(this));
        }
        catch (com.zalrador.firenze.common.xml.XmlUtilException e)
        {
            throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
        }
    }

	public com.zalrador.firenze.common.xml.XmlElement toXmlElement()
	{
        try
        {
            com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
                = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // Returns the marshalled element without turning it into text.
            return xutil.marshal(this);
        }
        catch (com.zalrador.firenze.common.xml.XmlUtilException e)
        {
            throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
        }
    }

}
