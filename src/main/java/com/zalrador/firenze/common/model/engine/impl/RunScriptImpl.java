/*
 * Carries a script string, wait and timeout values and an Arguments reference, and converts them
 * to and from engine-protocol XML. Each conversion path gets its XmlBindUtil from the factory with
 * one DTD path and model package. The String constructor unmarshals, and toXmlElement, toXml and
 * toXml(Writer) marshal whatever the setters or unmarshalling last stored.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.Arguments;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RunScriptImpl implements IXmlable2, Cloneable {
    /**
     * Marshals into an XmlElement, and any XmlUtilException is rethrown as XmlUtilError.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals, then renders the element as text through XmlPrint.printXml.
     */
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            XmlElement element = xutil.marshal(this);
            return XmlPrint.printXml(element);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    protected String script;
    /**
     * Both wait and timeout are plain strings with no parsing here, so a value such as an empty
     * string is stored unchanged.
     */
    protected String wait;
    protected String timeout;
    /**
     * Holds the caller's reference as passed to setArguments; it is null until set or
     * unmarshalled.
     */
    protected Arguments arguments;

    public void setScript(String value) {
        this.script = value;
    }

    public String getScript() {
        return script;
    }

    public void setWait(String value) {
        this.wait = value;
    }

    public String getWait() {
        return wait;
    }

    public void setTimeout(String value) {
        this.timeout = value;
    }

    public String getTimeout() {
        return timeout;
    }

    public Arguments getArguments() {
        return arguments;
    }

    public void setArguments(Arguments arguments) {
        this.arguments = arguments;
    }

    /**
     * Has no checks, so every combination of field values, nulls included, passes.
     */
    public void validate() throws ValidateException {

    }

    /**
     * Unmarshals the XML into this instance. XmlUtilException is left checked here, unlike the
     * writer methods.
     */
    public RunScriptImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlBindUtil.unmarshal(this, xml);
    }

    public RunScriptImpl() {
    }

    /**
     * Streams the marshalled form into the writer.
     */
    public void toXml(Writer writer) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            xutil.marshal(writer, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * After the field-by-field copy from Object.clone, the copy and the original still point at
     * the same Arguments until CloneUtil.autoClone runs on them.
     */
    public RunScriptImpl clone() throws CloneNotSupportedException {
        Object cobj = super.clone();
        CloneUtil.autoClone(this, cobj, RunScriptImpl.class);
        return (RunScriptImpl) cobj;
    }
}
