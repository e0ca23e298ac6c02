/*
 * Holds one error entry of a test-suite report as three strings (value, type and message) and
 * converts it to and from XML. Every conversion, in either direction, builds a new XmlBindUtil
 * from ThirdParty/junit/TestSuites.dtd under the directory returned by FirenzeUtils.getDevHome(),
 * so that file must exist there before any of them runs. The string constructor reads XML into
 * this object, while toXmlElement and both toXml forms write out the current field values; no
 * binder is kept between calls.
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

public class ErrorImpl implements IXmlable2 {

    /**
     * The text content of the entry, kept apart from the type and message strings.
     */
    protected String value;

    protected String type;

    protected String message;

    /**
     * Checked failures, whether from building the binder or from unmarshal, reach the caller as
     * XmlUtilException, while a malformed DTD file URL becomes an unchecked IllegalStateException.
     */
    public ErrorImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBinder = null;
        try {
            xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
        } catch (XmlUtilException e) {
            throw e;
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        // Hands this half-built instance and the XML text to the binder to fill its fields; with
        // the no-argument constructor the fields stay null instead.
        xmlBinder.unmarshal(this, xml);
    }

    /**
     * return XmlElement by marshal the ErrorImpl object.
     */
    public XmlElement toXmlElement() {
        // The inner catch rethrows XmlUtilException only so the outer catch can wrap it in
        // XmlUtilError, which lets this method declare no checked exception.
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
     * return XML string by marshal the ErrorImpl object.
     */
    public String toXml() {
        // Same binder setup as toXmlElement, after which XmlPrint turns the marshalled element
        // into a string.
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
     * Performs no checks, so null or empty fields pass and the method always returns normally.
     */
    public void validate() throws ValidateException {
    }

    public String getType() {
        return type;
    }

    public ErrorImpl() {
    }

    /**
     * marshal the ErrorImpl object and write the results of the writer.
     *
     * @param out
     */
    public void toXml(Writer out) {
        // Streams the marshalled form into the caller's writer instead of returning it; binder
        // failures surface as XmlUtilError, as in the other output methods.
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

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
