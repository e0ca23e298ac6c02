/*
 * Carries a request that has no fields of its own and converts it to and from XML. The String
 * constructor fills the object by unmarshalling it. The three output methods marshal the same
 * object in different forms: toXmlElement returns the element tree, toXml() prints that tree to a
 * String, and toXml(Writer) streams it to a writer. Each path gets its binding helper from the
 * factory with the same common protocol DTD path and model package. On output, binding failures
 * are rewrapped as XmlUtilError, so those methods carry no throws clause.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ListOperationsImpl implements IXmlable2, Cloneable {


	/**
	 * 
	 * The constructor
	 *
	 */
	public ListOperationsImpl() {
		
	}
	
    /**
     * 
     * The constructor 
     * 
     * @param xml
     * @throws XmlUtilException
     */
    public ListOperationsImpl(String xml) throws XmlUtilException {
        // The DTD path and package given here are the same two strings the output methods pass, so
        // XML written by toXml is read back under the same rules.
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                "com.zalrador.firenze.common.model.common");
        // Unmarshalling runs inside the constructor, so bad input makes construction fail with
        // XmlUtilException and the caller never receives an object.
        xutil.unmarshal(this, xml);
    }

	/* 
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXmlElement()
	 */
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            // XmlUtilError leaves this method without a throws clause, so callers see a binding
            // failure as an unchecked error.
            throw new XmlUtilError (e);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml()
	 */
	public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
			// The object is marshalled into an element tree first, and XmlPrint then turns that
			// tree into the returned text.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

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
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
    }
    
	/**
	 * Clone this object by invoking the automatic cloner
	 */
    public ListOperationsImpl clone () throws CloneNotSupportedException {
    	// Object.clone makes a shallow field-by-field copy, and it succeeds only because this
    	// class implements Cloneable.
    	Object newObj = super.clone ();
    	// Any copying beyond the shallow one is left to CloneUtil, which is given the class
    	// literal of this type.
    	CloneUtil.autoClone (this, newObj, ListOperationsImpl.class);

    	return (ListOperationsImpl) newObj;
    }

}
