/*
 * Holds a list of FirenzeCollection items and a separate count, and converts itself to and from
 * XML with a binder built from the common protocol DTD and model package. Items change only
 * through add, remove and clear, or through the live list from getCollection. The count changes
 * only through setCount, so it can differ from the list size.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.common.FirenzeCollection;

public class FirenzeCollectionsImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable
{
	/**
	 * Created empty at construction, so it is not null unless reassigned; the XML constructor
	 * fills it after this initializer has run.
	 */
	protected java.util.ArrayList<FirenzeCollection> collections = new java.util.ArrayList<FirenzeCollection>();
	protected int count;

	public FirenzeCollectionsImpl()
	{
	}

	/**
	 * Get a list of collections
	 * @return the collections
	 */
	public java.util.ArrayList<FirenzeCollection> getCollection() {
		// Returns the field itself, not a copy, so a caller's changes alter this object.
		return collections;
	}

	/**
	 * Clear all the collections
	 */
	public void clearCollections()
	{
		collections.clear();
	}

	public void addCollection(FirenzeCollection item) {
		// Duplicates are kept: adding the same item twice gives two entries.
		collections.add(item);
	}

	public void removeCollection(FirenzeCollection item) {
		// Removes only the first element equal to item; if none matches, the list is left as it
		// was.
		collections.remove(item);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count_) {
		count = count_;
	}

	public void validate() throws com.zalrador.firenze.common.model.ValidateException {

	}

	@Override
	public FirenzeCollectionsImpl clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields one by one, so on its own the copy would share the original's
		// list; CloneUtil.autoClone is then run on both objects for this class.
		Object newObj = super.clone();

		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, FirenzeCollectionsImpl.class);

		return (FirenzeCollectionsImpl)newObj;
	}

	/**
	 *  Construct this object from the given XML <code>String</code>.
	 *
	 * @param xml XML to read and construct this object.
	 */
	public FirenzeCollectionsImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException
	{
		com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
			= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		// Unlike the marshal methods, a parse failure here reaches the caller as the checked
		// XmlUtilException.
		xutil.unmarshal(this, xml);
	}

	/**
	 *  Marshal this object to the given <code>Writer</code>.
	 *
	 * @param  out        Writer to print the marshalled object.
	 */
	public void toXml(java.io.Writer out)
	{
		try
		{
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
				= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			xutil.marshal(out, this);
		}
		catch(com.zalrador.firenze.common.xml.XmlUtilException e)
		{
			// Wraps the checked exception in XmlUtilError, so callers need no try block.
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
			// Marshals to an element first, then printXml turns it into formatted text.
			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xutil.marshal(this));
		}
		catch(com.zalrador.firenze.common.xml.XmlUtilException e)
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
			return xutil.marshal(this);
		}
		catch(com.zalrador.firenze.common.xml.XmlUtilException e)
		{
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}
}
