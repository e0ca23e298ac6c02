/*
 * Models one failure entry of a test-suite report as value, type and message strings, with XML
 * reading and writing built on the same TestSuites.dtd binder. Each of the three output methods
 * and the string constructor creates its own XmlBindUtil from the DTD under the developer home
 * directory, so a missing or moved DTD makes every conversion fail. The setters and getters only
 * store and return fields, and the order of calls does not matter.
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

public class FailureImpl implements IXmlable2 {

    /**
     * Text content of the failure entry; type and message are held in separate fields.
     */
    protected String value;

    protected String type;

    protected String message;

    /**
     * return XmlElement by marshal the FailureImpl object.
     */
    public XmlElement toXmlElement() {
        // XmlUtilException from the binder is rethrown by the inner catch and then wrapped in the
        // unchecked XmlUtilError by the outer one; an unusable file URL becomes
        // IllegalStateException instead.
        try {
            XmlBindUtil xmlBinder = null;
            try {
                xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
            } catch (XmlUtilException e) {
                throw e;
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            return xmlBinder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * return XML string by marshal the FailureImpl object.
     */
    public String toXml() {
        // Marshals the current fields and prints the resulting element to a string with XmlPrint.
        try {
            XmlBindUtil xmlBinder = null;
            try {
                xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
            } catch (XmlUtilException e) {
                throw e;
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            return XmlPrint.printXml(xmlBinder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * No rule is enforced here, so any combination of field values, including all null, is
     * accepted.
     */
    public void validate() throws ValidateException {
    }

    public String getType() {
        return type;
    }

    /**
     * marshal the FailureImpl object and write the results of the writer.
     *
     * @param out
     */
    public void toXml(Writer out) {
        // Writes the marshalled entry to the given writer rather than building a string; errors
        // are reported as XmlUtilError.
        try {
            XmlBindUtil xmlBinder = null;
            try {
                xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
            } catch (XmlUtilException e) {
                throw e;
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            xmlBinder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Unlike the output methods, this constructor lets XmlUtilException escape as a checked
     * exception; a malformed DTD file URL is turned into IllegalStateException.
     */
    public FailureImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBinder = null;
        try {
            xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
        } catch (XmlUtilException e) {
            throw e;
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        // The binder fills this instance from the XML text; fields that the text does not set keep
        // their default null.
        xmlBinder.unmarshal(this, xml);
    }

    public FailureImpl() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
