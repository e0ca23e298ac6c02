/*
 * Holds a response made of a result string and an Operations value, and converts it to and from
 * XML through a factory-supplied binding helper. The helper is set up with the common protocol DTD
 * and the model package. The String constructor unmarshals XML into the two fields. The output
 * methods marshal the current field values into an element tree, a printed String or a Writer.
 * Binding failures on output are rethrown as XmlUtilError. clone starts from a shallow copy and
 * then hands the copy to CloneUtil.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Operations;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ListOperationsResponseImpl implements IXmlable2, Cloneable {

 
    /**
     * Free text with no checks: validate is empty, so null or any string passes, and the field
     * stays null until it is set or unmarshalled.
     */
    protected String result;

    /**
     * Stored by reference, so the object handed to setOperations is the same one getOperations
     * returns, and changes made through either are seen here.
     */
    protected Operations operations;
    
    
    /**
     * The constructor
     *
     */
    public ListOperationsResponseImpl() {
    	
    }
    
    /**
     * The constructor
     * 
     * @param xml
     * @throws XmlUtilException
     */
    public ListOperationsResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                "com.zalrador.firenze.common.model.common");
        // Fields are filled from the XML while the constructor runs, so a successfully built
        // object already holds the parsed result and operations.
        xutil.unmarshal(this, xml);
    } 

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXmlElement()
	 */
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            // Output failures are converted to the unchecked XmlUtilError, while the String
            // constructor lets XmlUtilException through to its caller.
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
    public ListOperationsResponseImpl clone () throws CloneNotSupportedException {
    	// After this shallow copy, the copy and the original refer to the same Operations object.
    	Object newObj = super.clone ();
    	// Whether operations ends up shared or copied depends on what CloneUtil does for this
    	// class, not on anything in this method.
    	CloneUtil.autoClone (this, newObj, ListOperationsResponseImpl.class);

    	return (ListOperationsResponseImpl) newObj;
    }

    /**
     * @return Returns the operations.
     */
    public Operations getOperations() {
        // Returns the stored reference with no copy, so callers that change it change this
        // response.
        return operations;
    }
    /**
     * @param operations The operations to set.
     */
    public void setOperations(Operations operations) {
        this.operations = operations;
    }
    
    /**
     * @return Returns the result.
     */
    public String getResult() {
        return result;
    }
    
    /**
     * @param result The result to set.
     */
    public void setResult(String result) {
        this.result = result;
    }
}
