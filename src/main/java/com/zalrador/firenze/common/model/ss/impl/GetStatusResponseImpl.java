/*
 * Holds a status reply made of the strings type and result plus four nested models
 * (FirenzeProperties, RegistrationProgress, Tasks and FirenzeCollections), and binds it to and
 * from XML through the ss-protocol binder. The string constructor fills the fields from received
 * XML. Code that builds a reply uses the setters and then one of the toXml methods or
 * toXmlElement. Tasks comes from the ss model package while the other nested types come from the
 * common package, yet all of them are marshalled through the one binder created for the ss
 * package.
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

public class GetStatusResponseImpl implements IXmlable2, Cloneable
{

    protected java.lang.String type;

    protected com.zalrador.firenze.common.model.common.FirenzeProperties properties;

    protected com.zalrador.firenze.common.model.common.RegistrationProgress registrationProgress;

    protected com.zalrador.firenze.common.model.ss.Tasks tasks;

    protected java.lang.String result;

    protected com.zalrador.firenze.common.model.common.FirenzeCollections collections;

    public GetStatusResponseImpl() {
        super();
    }

    /**
     * Parsing happens inside the constructor, so a malformed xmlStr means no object is created and
     * the caller gets the checked XmlUtilException.
     */
    public GetStatusResponseImpl(String xmlStr) throws XmlUtilException {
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
            // Writes to the caller's writer instead of returning text, so nothing is returned on
            // success. A failure surfaces as XmlUtilError.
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
	public GetStatusResponseImpl clone() throws CloneNotSupportedException {
		// Object.clone copies the six fields shallowly, so the copy begins by sharing the four
		// nested objects with the original. CloneUtil.autoClone is then run on the pair with this
		// class literal.
		GetStatusResponseImpl clone = (GetStatusResponseImpl)super.clone();
		CloneUtil.autoClone(this, clone, GetStatusResponseImpl.class);
		return clone;
	}

    public com.zalrador.firenze.common.model.common.FirenzeCollections getCollections() {
        return collections;
    }

    public com.zalrador.firenze.common.model.common.FirenzeProperties getProperties() {
        return properties;
    }

    public java.lang.String getResult() {
        return result;
    }

    public com.zalrador.firenze.common.model.common.RegistrationProgress getRegistrationProgress() {
        return registrationProgress;
    }

    public com.zalrador.firenze.common.model.ss.Tasks getTasks() {
        return tasks;
    }

    public java.lang.String getType() {
        return type;
    }

    /**
     * Stores the given collections reference without copying or checking it, so passing null
     * clears the value.
     */
    public void setCollections(com.zalrador.firenze.common.model.common.FirenzeCollections collections) {
        this.collections = collections;
    }

    public void setProperties(com.zalrador.firenze.common.model.common.FirenzeProperties properties) {
        this.properties = properties;
    }

    public void setResult(java.lang.String result) {
        this.result = result;
    }

    public void setRegistrationProgress(com.zalrador.firenze.common.model.common.RegistrationProgress registrationProgress) {
        this.registrationProgress = registrationProgress;
    }

    public void setTasks(com.zalrador.firenze.common.model.ss.Tasks tasks) {
        this.tasks = tasks;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }
}
