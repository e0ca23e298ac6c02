/*
 * Represents one name and value pair of a test-suite report's properties and converts it to and
 * from XML. A new XmlBindUtil is built from TestSuites.dtd under the developer home directory for
 * each conversion, whether it reads XML through the string constructor or writes through
 * toXmlElement and the two toXml methods. The accessors only store and return the two strings.
 */
package com.zalrador.firenze.tools.model.testsuite.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.Writer;
import java.net.MalformedURLException;

public class PropertyImpl implements IXmlable2 {

    /**
     * Both fields are plain strings and start as null when the no-argument constructor is used.
     */
    protected String value;

    protected String name;

    public String getName() {
        return name;
    }

    /**
     * return XmlElement by marshal the PropertyImpl object.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBinder = null;
            try {
                xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
            } catch (XmlUtilException e) {
                throw e;
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            // The inner catch rethrows XmlUtilException so the outer catch can turn it into the
            // unchecked XmlUtilError; a malformed URL becomes IllegalStateException.
            return xmlBinder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * return XML string by marshal the PropertyImpl object.
     */
    public String toXml() {
        try {
            XmlBindUtil xmlBinder = null;
            try {
                xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
            } catch (XmlUtilException e) {
                throw e;
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            // Same marshalling as toXmlElement, then XmlPrint renders the element as a string.
            return XmlPrint.printXml(xmlBinder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getValue() {
        return value;
    }


    /**
     * Checks nothing, so a property with a null name or value passes.
     */
    public void validate() throws ValidateException {
    }

    public PropertyImpl() {
    }

    /**
     * marshal the PropertyImpl object and write the results of the writer.
     *
     * @param out
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBinder = null;
            try {
                xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
            } catch (XmlUtilException e) {
                throw e;
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            // Marshals directly into the supplied writer; no string is returned.
            xmlBinder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Unlike the output methods, this constructor passes XmlUtilException through as a checked
     * exception.
     */
    public PropertyImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBinder = null;
        try {
            xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
        } catch (XmlUtilException e) {
            throw e;
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        // The binder fills this instance from the XML text; attributes absent from the text leave
        // the fields null.
        xmlBinder.unmarshal(this, xml);
    }

}
