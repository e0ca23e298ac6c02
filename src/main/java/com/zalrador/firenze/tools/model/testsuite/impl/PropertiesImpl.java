/*
 * Keeps an ordered collection of Property entries for a test-suite report and converts the whole
 * collection to and from XML through an XmlBindUtil built from TestSuites.dtd under the developer
 * home directory. addProperty, removeProperty and clearPropertys change the one shared list, and
 * getProperty hands out that same list. Each conversion method and the string constructor builds
 * its own binder, so the DTD is located again on every call.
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
import com.zalrador.firenze.tools.model.testsuite.Property;

import java.io.File;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;

public class PropertiesImpl implements IXmlable2 {

    /**
     * Raw ArrayList, so element types are not checked at run time; insertion order is kept.
     */
    protected ArrayList propertys = new ArrayList();

    /**
     * Returns the internal list itself, not a copy, so changes made through the returned
     * collection alter this object.
     */
    public Collection getProperty() {
        return propertys;
    }

    /**
     * Duplicates are not filtered: adding the same property twice stores two entries.
     */
    public void addProperty(Property property) {
        propertys.add(property);
    }

    /**
     * return XmlElement by marshal the PropertiesImpl object.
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
            // Any XmlUtilException from the binder ends up wrapped in the unchecked XmlUtilError
            // by the outer catch.
            return xmlBinder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Empties the list in place, so a collection obtained earlier from getProperty is emptied too.
     */
    public void clearPropertys() {
        propertys.clear();
    }

    /**
     * return XML string by marshal the PropertiesImpl object.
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
            // The marshalled element is printed to a string by XmlPrint.
            return XmlPrint.printXml(xmlBinder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Removes only the first entry equal to the argument under equals; if there is none, the list
     * is left unchanged.
     */
    public void removeProperty(Property property) {
        propertys.remove(property);
    }


    public PropertiesImpl() {
    }

    public void validate() throws ValidateException {
    }

    /**
     * Checked XmlUtilException propagates to the caller; a malformed DTD URL becomes
     * IllegalStateException.
     */
    public PropertiesImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBinder = null;
        try {
            xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
        } catch (XmlUtilException e) {
            throw e;
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        xmlBinder.unmarshal(this, xml);
    }

    /**
     * marshal the PropertiesImpl object and write the results of the writer.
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
            // Streams the marshalled list into the caller's writer; binder failures surface as
            // XmlUtilError.
            xmlBinder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

}
