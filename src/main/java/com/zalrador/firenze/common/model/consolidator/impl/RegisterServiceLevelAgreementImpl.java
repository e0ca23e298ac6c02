/*
 * Request message carrying one ServiceLevelAgreement, converted to and from XML by a binder that
 * XmlBindUtilFactory returns for the consolidator protocol DTD and model package. The String
 * constructor fills the field by unmarshalling. toXmlElement, toXml and toXml(Writer) marshal
 * whatever the field holds when they are called, so setServiceLevelAgreement must run first for a
 * value to be serialised.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RegisterServiceLevelAgreementImpl
    implements IXmlable2, Cloneable
{
    /**
     * The payload; the setter stores any value, null included, with no checks.
     */
    protected ServiceLevelAgreement serviceLevelAgreement;

    
    public void setServiceLevelAgreement(ServiceLevelAgreement value) {
        this.serviceLevelAgreement = value;
    }

    public XmlElement toXmlElement() {
        try {
             XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
             return m.marshal( this );
        } catch ( XmlUtilException e ) {
             // Wrapping the checked XmlUtilException in XmlUtilError keeps the output methods free
             // of a throws clause.
             throw new XmlUtilError ( e );
        }
    }

    public String toXml(){
        try {
             XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
             return XmlPrint.printXml ( m.marshal ( this ) );
        } catch ( XmlUtilException e ) {
             throw new XmlUtilError ( e );
        }
    }

    public RegisterServiceLevelAgreementImpl() {
    }

    /**
     * The body is empty, so every state passes, including a null agreement.
     */
    public void validate()
        throws ValidateException
    {
    }

    public void toXml( Writer out ) {
        try {
             XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
             m.marshal ( out, this );
        } catch ( XmlUtilException e ) {
             throw new XmlUtilError ( e );
        }
    }

    public RegisterServiceLevelAgreementImpl clone()
        throws CloneNotSupportedException
    {
        // Object.clone copies the fields into an object of the same runtime class, so the cast
        // below cannot fail; autoClone then receives the original, the copy and this class.
        Object newObj = super.clone();
        CloneUtil.autoClone( this, newObj, RegisterServiceLevelAgreementImpl.class );
        return (RegisterServiceLevelAgreementImpl)newObj;
    }

    public RegisterServiceLevelAgreementImpl( String xml )
        throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        // Parse failures propagate as the checked XmlUtilException, so a caller never receives a
        // partly built object.
        m.unmarshal ( this, xml );
    }

	public ServiceLevelAgreement getServiceLevelAgreement() {
		return serviceLevelAgreement;
	}

}
