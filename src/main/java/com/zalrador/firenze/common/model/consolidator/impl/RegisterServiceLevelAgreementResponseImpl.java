/*
 * Response message holding one result string, converted to and from XML by the binder that
 * XmlBindUtilFactory returns for the consolidator protocol DTD and model package. The String
 * constructor unmarshals into this instance, and the three output methods marshal the current
 * result. Output failures surface as the unchecked XmlUtilError, and input failures as the checked
 * XmlUtilException.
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

public class RegisterServiceLevelAgreementResponseImpl
    implements IXmlable2, Cloneable
{
    /**
     * Starts null with the no-argument constructor; setResult stores any value without checks.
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
             // printXml renders the same kind of element that toXmlElement returns, so both forms
             // reflect identical field state.
             return XmlPrint.printXml ( m.marshal ( this ) );
        } catch ( XmlUtilException e ) {
             throw new XmlUtilError ( e );
        }
    }

    public void setResult(String value) {
        this.result = value;
    }

    /**
     * Nothing is checked; every result value passes, whether null or empty.
     */
    public void validate()
        throws ValidateException
    {
    }

    public RegisterServiceLevelAgreementResponseImpl( String xml )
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
             // Streams into the supplied writer instead of building a String in memory.
             m.marshal ( out, this );
        } catch ( XmlUtilException e ) {
             throw new XmlUtilError ( e );
        }
    }

    public RegisterServiceLevelAgreementResponseImpl() {
    }

    public RegisterServiceLevelAgreementResponseImpl clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        // super.clone has already produced a field copy of the same runtime class; autoClone is
        // then given both objects and this class before the cast.
        CloneUtil.autoClone( this, newObj, RegisterServiceLevelAgreementResponseImpl.class );
        return (RegisterServiceLevelAgreementResponseImpl)newObj;
    }
}
