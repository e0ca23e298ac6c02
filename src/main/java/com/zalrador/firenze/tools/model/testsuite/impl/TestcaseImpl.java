/*
 * Models one test case of a report: its name, class name and time as strings, plus optional error,
 * failure and skipped parts held as model interfaces. Conversion to and from XML uses an
 * XmlBindUtil built fresh from TestSuites.dtd under the developer home directory on every call.
 * The string constructor reads XML into this object; toXmlElement and both toXml methods write the
 * current state out. The setters are independent: setting one of the outcome parts never clears
 * another.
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
import com.zalrador.firenze.tools.model.testsuite.Failure;
import com.zalrador.firenze.tools.model.testsuite.Skipped;

import java.io.File;
import java.io.Writer;
import java.net.MalformedURLException;

public class TestcaseImpl implements IXmlable2 {

    /**
     * Time is kept as the raw string and is never parsed or checked to be numeric.
     */
    protected String time;

    protected String name;

    protected String classname;

    /**
     * Error here is the imported testsuite model type, not java.lang.Error, because a single-type
     * import shadows the java.lang class in this file.
     */
    protected Error error;

    /**
     * Null means no failure is recorded; nothing stops error, failure and skipped from all being
     * set at once.
     */
    protected Failure failure;

    protected Skipped skipped;

    /**
     * return XmlElement by marshal the TestcaseImpl object.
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
            // XmlUtilException from the binder is rethrown and then wrapped in the unchecked
            // XmlUtilError; a bad file URL becomes IllegalStateException.
            return xmlBinder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * return XML string by marshal the TestcaseImpl object.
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
            // XmlPrint turns the marshalled element into the returned string.
            return XmlPrint.printXml(xmlBinder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public Failure getFailure() {
        return failure;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * marshal the TestcaseImpl object and write the results of the writer.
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
            // Writes the marshalled test case to the given writer instead of returning it;
            // failures surface as XmlUtilError.
            xmlBinder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public Error getError() {
        return error;
    }

    public void setFailure(Failure failure) {
        this.failure = failure;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * Ant writes a skipped element for an ignored case; it is neither an error nor a failure.
     */
    public Skipped getSkipped() {
        return skipped;
    }

    public void setSkipped(Skipped skipped) {
        this.skipped = skipped;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public TestcaseImpl() {
    }

    /**
     * Here XmlUtilException reaches the caller as a checked exception rather than being wrapped.
     */
    public TestcaseImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBinder = null;
        try {
            xmlBinder = new XmlBindUtil(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL());
        } catch (XmlUtilException e) {
            throw e;
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        // The binder fills this instance from the XML text; parts the text lacks, such as a
        // failure element, stay null.
        xmlBinder.unmarshal(this, xml);
    }

    /**
     * Performs no checks, so a case with no name or with several outcome parts set passes.
     */
    public void validate() throws ValidateException {
    }


}
