/*
 * Serves as the outermost container of a test report: an ordered list of Testsuite entries that
 * can be read from and written to XML. Each conversion, including the string constructor, builds a
 * new XmlBindUtil from TestSuites.dtd under the developer home directory, so a missing DTD makes
 * all of them fail. The add, remove and clear methods and getTestsuite all work on one shared
 * list.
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
import com.zalrador.firenze.tools.model.testsuite.Testsuite;

import java.io.File;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;

public class TestsuitesImpl implements IXmlable2 {

    /**
     * Raw ArrayList that keeps insertion order and allows duplicate entries.
     */
    protected ArrayList testsuites = new ArrayList();

    /**
     * XmlUtilException reaches the caller as a checked exception; a malformed DTD file URL becomes
     * the unchecked IllegalStateException.
     */
    public TestsuitesImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBinder = null;
        try {
            xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
        } catch (XmlUtilException e) {
            throw e;
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        // The binder fills this instance from the XML text; with no parsed suites the list stays
        // empty.
        xmlBinder.unmarshal(this, xml);
    }

    /**
     * return XmlElement by marshal the TestsuitesImpl object.
     */
    public XmlElement toXmlElement() {
        // The inner catch rethrows XmlUtilException so the outer catch can wrap it in
        // XmlUtilError, keeping this method free of checked exceptions.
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
     * return XML string by marshal the TestsuitesImpl object.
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
            // XmlPrint converts the marshalled root element to the returned string.
            return XmlPrint.printXml(xmlBinder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void validate() throws ValidateException {
    }

    /**
     * Hands out the internal list itself, so changes made through it alter this object.
     */
    public Collection getTestsuite() {
        return testsuites;
    }

    /**
     * Only the first entry equal under equals is removed; if none matches, nothing changes.
     */
    public void removeTestsuite(Testsuite testsuite) {
        testsuites.remove(testsuite);
    }

    /**
     * marshal the TestsuitesImpl object and write the results of the writer.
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
            // Streams the marshalled report into the caller's writer; failures surface as
            // XmlUtilError.
            xmlBinder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    /**
     * Clears the shared list in place, so earlier results of getTestsuite become empty as well.
     */
    public void clearTestsuites() {
        testsuites.clear();
    }

    public TestsuitesImpl() {
    }

    /**
     * Appends to the end; adding the same suite twice stores it twice.
     */
    public void addTestsuite(Testsuite testsuite) {
        testsuites.add(testsuite);
    }
}
