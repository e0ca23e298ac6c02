/*
 * Holds a delimiter and a header flag for a collector element and converts them to and from XML.
 * The output methods marshal the instance through a binding keyed by the Collector.dtd path and
 * the collector model package, rethrowing XmlUtilException as XmlUtilError. The String constructor
 * fills the fields by unmarshalling through that same binding and keeps the checked exception.
 * Setters and getters store and return the fields directly, with no checks.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class TransverseImpl implements IXmlable2, Cloneable {

    /**
     * Null on a new instance until setDelimiter or unmarshalling sets it; getDelimiter returns
     * that same reference, so callers see the stored object rather than a copy.
     */
    protected Delimiter delimiter;

    /**
     * Primitive, so a new instance reads false until setHeader or unmarshalling changes it.
     */
    protected boolean  header;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setDelimiter(Delimiter value) {
        this.delimiter = value;
    }

    public void validate() throws ValidateException {

    }

    public Delimiter getDelimiter() {
        return delimiter;
    }

    public TransverseImpl() {
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            xUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }

    }

    public boolean getHeader() {
        return header;
    }

    @Override
    public TransverseImpl clone() throws CloneNotSupportedException {
        // super.clone() copies both fields, leaving original and copy pointing at the same
        // Delimiter at this point; CloneUtil.autoClone then runs on the pair with this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, TransverseImpl.class);
        return (TransverseImpl) newObj;
    }

    public void setHeader(boolean value) {
        this.header = value;
    }

    public TransverseImpl(String xml) throws XmlUtilException {
        XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        xUtil.unmarshal(this, xml);
    }

}
