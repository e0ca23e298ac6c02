/*
 * Carries a reply holding a result string plus three nested model objects, StateParameters,
 * Statistics and CollectorProperties, and binds it to and from XML with the ss-protocol binder.
 * The string constructor fills the fields by unmarshalling, and the setters replace them one by
 * one. The toXml methods and toXmlElement marshal the object as it stands, nested objects
 * included. Each binding method fetches the binder from the factory afresh and turns
 * XmlUtilException into the unchecked XmlUtilError, so callers of the output methods handle no
 * checked exception.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class GetCollectorPropertiesResponseImpl implements IXmlable2, Cloneable
{

    protected java.lang.String result;

    /**
     * Nested model objects are held by reference. The setters store the caller's instance as
     * given, so later changes to that instance show up in this reply and in its XML.
     */
    protected com.zalrador.firenze.common.model.common.StateParameters stateParameters;

    protected com.zalrador.firenze.common.model.common.Statistics statistics;

    protected com.zalrador.firenze.common.model.collector.CollectorProperties collectorProperties;

    public GetCollectorPropertiesResponseImpl() {
        super();
    }

    public GetCollectorPropertiesResponseImpl(String xmlStr) throws XmlUtilException {
        XmlBindUtil sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        sb.unmarshal(this, xmlStr);
    }

    @Override
	public void validate() throws ValidateException {
    }

    @Override
	public String toXml() {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Uses the same binder call as toXmlElement and then prints the result, so text and
            // element output come from the same marshalled tree.
            return XmlPrint.printXml(sb.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
	public void toXml(java.io.Writer out) {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            sb.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


	@Override
	public XmlElement toXmlElement() {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return sb.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
	}

	@Override
	public GetCollectorPropertiesResponseImpl clone() throws CloneNotSupportedException {
		// super.clone() gives a shallow copy whose three nested references still point at this
		// object's instances. CloneUtil.autoClone runs afterwards with the original, the copy and
		// this class literal.
		GetCollectorPropertiesResponseImpl clone = (GetCollectorPropertiesResponseImpl)super.clone();
		CloneUtil.autoClone(this, clone, GetCollectorPropertiesResponseImpl.class);
		return clone;
	}

    public com.zalrador.firenze.common.model.collector.CollectorProperties getCollectorProperties() {
        return collectorProperties;
    }

    public java.lang.String getResult() {
        return result;
    }

    public com.zalrador.firenze.common.model.common.StateParameters getStateParameters() {
        return stateParameters;
    }

    public com.zalrador.firenze.common.model.common.Statistics getStatistics() {
        return statistics;
    }

    public void setCollectorProperties(com.zalrador.firenze.common.model.collector.CollectorProperties collectorProperties) {
        this.collectorProperties = collectorProperties;
    }

    public void setResult(java.lang.String result) {
        this.result = result;
    }

    public void setStateParameters(com.zalrador.firenze.common.model.common.StateParameters stateParameters) {
        this.stateParameters = stateParameters;
    }

    public void setStatistics(com.zalrador.firenze.common.model.common.Statistics statistics) {
        this.statistics = statistics;
    }
}
