/*
 * Models one test suite of a report: its identifying and summary attributes as strings, captured
 * output text, an optional Properties block and Error, and an ordered list of Testcase entries.
 * XML conversion in both directions goes through an XmlBindUtil created from TestSuites.dtd under
 * the developer home directory each time a conversion method or the string constructor runs. The
 * summary counts are stored exactly as set and are never derived from the test case list, so
 * callers that change one must keep the other consistent themselves.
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
import com.zalrador.firenze.tools.model.testsuite.Error;
import com.zalrador.firenze.tools.model.testsuite.Properties;
import com.zalrador.firenze.tools.model.testsuite.Testcase;

import java.io.File;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;

public class TestsuiteImpl implements IXmlable2 {

    /**
     * Stored as a string and not recomputed: after two calls to addTestcase, getTests still
     * returns whatever setTests last stored, or null.
     */
    protected String errors;

    /**
     * The trailing underscore is needed because package is a Java keyword; getPackage and
     * setPackage expose it under the plain name.
     */
    protected String package_;

    protected String tests;

    protected String skipped;

    protected String id;

    protected String timestamp;

    protected String hostname;

    protected String time;

    /**
     * Raw ArrayList in insertion order; the same list object is shared with callers through
     * getTestcase.
     */
    protected ArrayList testcases = new ArrayList();

    protected String failures;

    /**
     * Captured standard error text, stored whole as one string, as systemout is for standard
     * output.
     */
    protected String systemerr;

    protected String name;

    protected Properties properties;

    /**
     * The testsuite model Error type, which shadows java.lang.Error through the single-type
     * import.
     */
    protected Error error;

    protected String systemout;

    public void setName(String name) {
        this.name = name;
    }

    public TestsuiteImpl() {
    }


    /**
     * marshal the TestsuiteImpl object and write the results of the writer.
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
            // Marshals straight into the caller's writer; XmlUtilException is wrapped in
            // XmlUtilError and a malformed DTD URL becomes IllegalStateException.
            xmlBinder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public Error getError() {
        return error;
    }

    public String getPackage() {
        return package_;
    }

    public String getSystemout() {
        return systemout;
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Checks nothing, so mismatched counts or missing attributes are accepted.
     */
    public void validate() throws ValidateException {
    }


    public String getFailures() {
        return failures;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    /**
     * return XmlElement by marshal the TestsuiteImpl object.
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
            // Binder failures are rethrown by the inner catch and wrapped in the unchecked
            // XmlUtilError by the outer one.
            return xmlBinder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * return XML string by marshal the TestsuiteImpl object.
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
            // XmlPrint renders the marshalled suite element as the returned string.
            return XmlPrint.printXml(xmlBinder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Empties the shared list in place, which also empties any collection obtained from
     * getTestcase, and leaves the count fields as they were.
     */
    public void clearTestcases() {
        testcases.clear();
    }

    public String getSystemerr() {
        return systemerr;
    }

    public String getErrors() {
        return errors;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public String getTests() {
        return tests;
    }

    public void setPackage(String package_) {
        this.package_ = package_;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Returns the internal list, not a copy, so additions through it are stored without the
     * Testcase type being checked.
     */
    public Collection getTestcase() {
        return testcases;
    }

    public void setFailures(String failures) {
        this.failures = failures;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    /**
     * Removes only the first entry equal to the argument under equals; an absent entry leaves the
     * list unchanged.
     */
    public void removeTestcase(Testcase testcase) {
        testcases.remove(testcase);
    }

    public void setTests(String tests) {
        this.tests = tests;
    }

    public String getSkipped() {
        return skipped;
    }

    public void setSkipped(String skipped) {
        this.skipped = skipped;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setSystemout(String systemout) {
        this.systemout = systemout;
    }

    /**
     * XmlUtilException propagates to the caller as a checked exception instead of being wrapped.
     */
    public TestsuiteImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBinder = null;
        try {
            xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
        } catch (XmlUtilException e) {
            throw e;
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        // The binder fills this instance from the XML text; attributes and parts the text lacks
        // stay null, and the list stays empty.
        xmlBinder.unmarshal(this, xml);
    }

    public void setSystemerr(String systemerr) {
        this.systemerr = systemerr;
    }

    /**
     * Appends without checking for duplicates and without updating tests or any other count.
     */
    public void addTestcase(Testcase testcase) {
        testcases.add(testcase);
    }
}
