/*
 * Holds a request for statistics made of five string fields, a boolean flag named thorough, and
 * three nested model objects (StateParameters, FirenzeProperties and Parameters), and moves it
 * between these fields and XML through the ss-protocol binder. Callers either fill it with the
 * setters and then call one of the toXml methods, or parse incoming XML with the string
 * constructor and read the getters. The boolean is the only primitive field, so unlike the others
 * it cannot be null. Binding errors surface as checked XmlUtilException from the constructor and
 * as unchecked XmlUtilError from the output methods.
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

public class GetStatisticsImpl implements IXmlable2, Cloneable
{

    protected java.lang.String column;

    protected java.lang.String component;

    protected java.lang.String application;

    protected java.lang.String instanceName;

    protected java.lang.String managedDevice;

    protected com.zalrador.firenze.common.model.common.StateParameters stateParameters;

    /**
     * Because this field is primitive, the default constructor leaves it false rather than null.
     * Its getter is named getThorough, with a get prefix instead of is.
     */
    protected boolean thorough;

    protected com.zalrador.firenze.common.model.common.FirenzeProperties properties;

    protected com.zalrador.firenze.common.model.common.Parameters parameters;

    public GetStatisticsImpl() {
        super();
    }

    public GetStatisticsImpl(String xmlStr) throws XmlUtilException {
        // Parsing writes into this instance itself rather than returning a new one. A checked
        // XmlUtilException from the binder passes straight to the caller.
        XmlBindUtil sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        sb.unmarshal(this, xmlStr);
    }

    /**
     * Performs no checks, so a request with every string and nested field null still passes.
     */
    @Override
	public void validate() throws ValidateException {
    }

    @Override
	public String toXml() {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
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
            // Returns the same element that toXml() prints, for callers that need the tree rather
            // than text.
            return sb.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
	}

	@Override
	public GetStatisticsImpl clone() throws CloneNotSupportedException {
		// Object.clone copies all nine fields shallowly, so the three nested objects start out
		// shared with the original. CloneUtil.autoClone is then called with the original, the copy
		// and this class literal.
		GetStatisticsImpl clone = (GetStatisticsImpl)super.clone();
		CloneUtil.autoClone(this, clone, GetStatisticsImpl.class);
		return clone;
	}

    public java.lang.String getApplication() {
        return application;
    }

    public java.lang.String getColumn() {
        return column;
    }

    public java.lang.String getComponent() {
        return component;
    }

    public java.lang.String getInstanceName() {
        return instanceName;
    }

    public java.lang.String getManagedDevice() {
        return managedDevice;
    }

    public com.zalrador.firenze.common.model.common.Parameters getParameters() {
        return parameters;
    }

    public com.zalrador.firenze.common.model.common.FirenzeProperties getProperties() {
        return properties;
    }

    public com.zalrador.firenze.common.model.common.StateParameters getStateParameters() {
        return stateParameters;
    }

    public boolean getThorough() {
        return thorough;
    }

    public void setApplication(java.lang.String application) {
        this.application = application;
    }

    public void setColumn(java.lang.String column) {
        this.column = column;
    }

    public void setComponent(java.lang.String component) {
        this.component = component;
    }

    public void setInstanceName(java.lang.String instanceName) {
        this.instanceName = instanceName;
    }

    public void setManagedDevice(java.lang.String managedDevice) {
        this.managedDevice = managedDevice;
    }

    public void setParameters(com.zalrador.firenze.common.model.common.Parameters parameters) {
        this.parameters = parameters;
    }

    public void setProperties(com.zalrador.firenze.common.model.common.FirenzeProperties properties) {
        this.properties = properties;
    }

    public void setStateParameters(com.zalrador.firenze.common.model.common.StateParameters stateParameters) {
        this.stateParameters = stateParameters;
    }

    public void setThorough(boolean thorough) {
        this.thorough = thorough;
    }
}
