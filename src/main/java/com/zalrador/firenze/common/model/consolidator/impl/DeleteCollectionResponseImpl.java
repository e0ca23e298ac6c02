/*
 * Carries a delete-collection response, made of a result string and an integer count, and converts
 * it to and from XML. Each conversion asks XmlBindUtilFactory for a binder built from the
 * consolidator protocol DTD and the consolidator model package. It then marshals this object into
 * an element, a printed string or a Writer, or, in the String constructor, unmarshals text into
 * the new instance. Marshalling failures come back as XmlUtilError, while the parsing constructor
 * lets XmlUtilException escape.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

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

public class DeleteCollectionResponseImpl
            implements IXmlable2, Cloneable
{

    protected String result;
    /**
     * This is a primitive, so an instance from the no-argument constructor reports 0 until
     * setCount or parsing assigns it.
     */
    protected int count;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            // No throws clause is declared, so XmlUtilError must be unchecked, and callers get no
            // compile-time prompt to handle a marshalling failure.
            throw new XmlUtilError(e);
        }
    }
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            // Builds the same element as toXmlElement and then hands it to XmlPrint to render it
            // as text.
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setResult(String s) {
        result = s;
    }

    public int getCount()
    {
      return count;
    }
    public void validate()
        throws ValidateException
    {
    }



    public java.lang.String getResult() {
        return result;
    }
    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            // Writes straight into the caller's Writer, and nothing in this method flushes or
            // closes it.
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }
    public DeleteCollectionResponseImpl(String s)
        throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        // Fills this object in place; a parse failure propagates as the checked XmlUtilException,
        // so the caller never receives a half-built instance.
        m.unmarshal(this, s);
    }
    public DeleteCollectionResponseImpl() {
    }
    public DeleteCollectionResponseImpl clone()
        throws CloneNotSupportedException
    {
        // Object.clone makes a field-for-field copy, which works because the class implements
        // Cloneable; CloneUtil.autoClone then receives the original, the copy and this class.
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.consolidator.impl.DeleteCollectionResponseImpl.class);
        return (com.zalrador.firenze.common.model.consolidator.impl.DeleteCollectionResponseImpl)o;
    }

    public void setCount(int s) {
      count = s;
    }
}
