/*
 * Holds a single name and converts it to and from XML against the common protocol DTD. Unlike the
 * other classes in this package, every method builds its own binding helper from the DTD location
 * resolved by FirenzeUtils and then sets the model package as the default. The String constructor
 * unmarshals into the name field. The three output methods marshal it as an element tree, a
 * printed String or a stream. The class does not implement Cloneable, so it has no clone support
 * of its own.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class LocationImpl implements IXmlable2 {

	protected String name;
    
    /**
     * The constructor
     *
     */
    public LocationImpl() {
    	
    }
    
    /**
     * 
     * The constructor 
     * 
     * @param xml
     * @throws XmlUtilException
     */
    public LocationImpl(String xml) throws XmlUtilException {
        // A new helper is built on every call instead of coming from the factory, so no helper
        // state is carried over from one call to the next.
        XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
        // The default package is set before any unmarshal or marshal call, and every method here
        // keeps that same order.
        xutil.setDefaultPackage("com.zalrador.firenze.common.model.common");
        // If unmarshalling fails, the constructor throws XmlUtilException and no object is
        // returned.
        xutil.unmarshal(this, xml);
    }

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXmlElement()
	 */
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
            xutil.setDefaultPackage("com.zalrador.firenze.common.model.common");
            // Marshalling failures leave this method as XmlUtilError, because it declares no
            // checked exceptions.
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
	} /* end of LocationImpl.toXmlElement() */

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml()
	 */
	public String toXml() {
        try {
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
            xutil.setDefaultPackage("com.zalrador.firenze.common.model.common");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
	} /* end of LocationImpl.toXml() */

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#validate()
	 */
	public void validate() throws ValidateException {
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml(java.io.Writer)
	 */
	public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
            xutil.setDefaultPackage("com.zalrador.firenze.common.model.common");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
    } 
    
    /**
     * name accessor
     *
     * @return String name
     */
    public String getName () {
        // The value is null until setName is called or XML is unmarshalled, since the default
        // constructor leaves it unset.
        return name;
    } /* end of LocationImpl.getName () */


    public void setName (String name) {
        this.name = name;
    } /* end of LocationImpl.setName () */

}
