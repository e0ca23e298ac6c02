/*
 * Request message carrying one ServiceLevelContract, serialised and parsed through the XmlBindUtil
 * that XmlBindUtilFactory returns for the consolidator protocol DTD and model package. Each method
 * fetches its own binder. The String constructor unmarshals XML into the new instance, and the
 * marshalling methods read serviceLevelContract as it stands when they are called, so it must be
 * set before output.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelContract;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RegisterServiceLevelContractImpl
    implements IXmlable2, Cloneable
{
    /**
     * The payload; setServiceLevelContract accepts any value, null included.
     */
    protected ServiceLevelContract serviceLevelContract;

    public XmlElement toXmlElement() {
        try {
             XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
             return m.marshal( this );
        } catch ( XmlUtilException e ) {
             // The checked XmlUtilException is rewrapped as XmlUtilError so that this method can
             // keep a signature with no throws clause.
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

    public RegisterServiceLevelContractImpl( String xml )
        throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        // A malformed string makes the constructor throw XmlUtilException, so no partly populated
        // object reaches the caller.
        m.unmarshal ( this, xml );
    }

    /**
     * The body is empty, so any contract is accepted, including null.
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

    public RegisterServiceLevelContractImpl clone()
        throws CloneNotSupportedException
    {
        // Object.clone returns a field-for-field copy of this object's runtime class, so the cast
        // cannot fail; CloneUtil.autoClone then processes the copy, with this class passed as the
        // third argument.
        Object newObj = super.clone();
        CloneUtil.autoClone( this, newObj, RegisterServiceLevelContractImpl.class );
        return (RegisterServiceLevelContractImpl)newObj;
    }

    public void setServiceLevelContract(ServiceLevelContract value) {
        this.serviceLevelContract = value;
    }

	public ServiceLevelContract getServiceLevelContract() {
		return serviceLevelContract;
	}

	public RegisterServiceLevelContractImpl() {
		// Leaves serviceLevelContract null until it is set or parsed.
		super();
	}
}
