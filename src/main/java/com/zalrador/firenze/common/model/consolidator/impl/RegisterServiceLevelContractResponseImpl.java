/*
 * Response message holding one result string that round-trips through XML using the binder
 * XmlBindUtilFactory returns for the consolidator protocol DTD and model package. Building from a
 * String unmarshals into the new instance and may throw the checked XmlUtilException.
 * toXmlElement, toXml and toXml(Writer) marshal the current result and turn binding failures into
 * the unchecked XmlUtilError.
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

public class RegisterServiceLevelContractResponseImpl
    implements IXmlable2, Cloneable
{
    /**
     * Null after the no-argument constructor; setResult overwrites it with any value, without
     * checks.
     */
    protected String result;


    public XmlElement toXmlElement() {
        try {
             XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
             return m.marshal( this );
        } catch ( XmlUtilException e ) {
             throw new XmlUtilError ( e );
        }
    }

    public String toXml(){
        try {
             XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
             // The element from marshal is passed to printXml to get a String form, rather than
             // being written to a stream as toXml(Writer) does.
             return XmlPrint.printXml ( m.marshal ( this ) );
        } catch ( XmlUtilException e ) {
             throw new XmlUtilError ( e );
        }
    }

    public void setResult(String value) {
        this.result = value;
    }

    /**
     * The body is empty; validation accepts every result.
     */
    public void validate()
        throws ValidateException
    {
    }

    public RegisterServiceLevelContractResponseImpl( String xml )
        throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        m.unmarshal ( this, xml );
    }

    public String getResult() {
        return this.result;
    }

    public void toXml( Writer out ) {
        try {
             XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
             m.marshal ( out, this );
        } catch ( XmlUtilException e ) {
             // Rewrapping the checked exception lets callers use this writer overload without a
             // try block.
             throw new XmlUtilError ( e );
        }
    }

    public RegisterServiceLevelContractResponseImpl() {
    }

    public RegisterServiceLevelContractResponseImpl clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        // super.clone has already copied every field into an object of this runtime class, so the
        // cast cannot fail; autoClone receives the original, the copy and this class.
        CloneUtil.autoClone( this, newObj, RegisterServiceLevelContractResponseImpl.class );
        return (RegisterServiceLevelContractResponseImpl)newObj;
    }
}
