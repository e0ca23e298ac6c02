/*
 * Holds a rules engine's location, port, license, description and default setting, and converts
 * them to and from XML through a binder for the webui DTD and the model.webui package. Reading
 * happens in the String constructor. Writing happens in the three toXml forms, which rethrow
 * XmlUtilException as XmlUtilError.
 */
package com.zalrador.firenze.common.model.webui.impl;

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

public class RulesEngineImpl implements IXmlable2, Cloneable {
    protected String license;
    protected String description;
    protected String location;
    /**
     * A plain int, so it reads 0 until set. No range check is made here.
     */
    protected int port;
    /**
     * default is a Java keyword, so the field carries a trailing underscore while its accessors
     * are named getDefault and setDefault.
     */
    protected String default_;

    @Override
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return _binder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getDefault() {
        return this.default_;
    }

    @Override
	public String toXml() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(_binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getLocation() {
        return this.location;
    }

    @Override
    public void toXml(Writer out) {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            _binder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public int getPort() {
        return this.port;
    }

    /**
     * Every field is a String or an int, and String is immutable, so super.clone's shallow copy
     * already holds independent values. CloneUtil.autoClone then runs on the copy.
     */
    @Override
	public RulesEngineImpl clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj, RulesEngineImpl.class);
        return (RulesEngineImpl)obj;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public void setLicense(String value) {
        this.license = value;
    }

    /**
     * Unmarshal errors reach the caller as the checked XmlUtilException instead of being wrapped.
     */
    public RulesEngineImpl(String xml) throws XmlUtilException {
        XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        _binder.unmarshal(this, xml);
    }

    public void setDefault(String value) {
        this.default_ = value;
    }

    public String getLicense() {
        return this.license;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * No checks, so a port of 0 or a null location passes.
     */
    @Override
	public void validate() throws ValidateException {
    }

    public RulesEngineImpl() {
    }

    public void setPort(int value) {
        this.port = value;
    }
}
