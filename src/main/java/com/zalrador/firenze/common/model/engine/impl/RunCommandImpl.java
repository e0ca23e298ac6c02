/*
 * Carries a command string, wait and timeout values and an Arguments reference, and reads or
 * writes them as engine-protocol XML. The String constructor unmarshals into a new object, and the
 * three writer methods marshal the current fields. Each of these looks up an XmlBindUtil with the
 * same DTD path and model package. The setters and getters in between do no checking.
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

public class RunCommandImpl implements IXmlable2, Cloneable {
    /**
     * Marshals the fields into an XmlElement, wrapping the checked XmlUtilException in
     * XmlUtilError so the signature stays free of throws.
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
     * Marshals, then prints the element to a String with XmlPrint.printXml.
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

    protected String command;
    /**
     * Wait and timeout are kept as raw text, and nothing here parses them. Any string, or null, is
     * stored exactly as given.
     */
    protected String wait;
    protected String timeout;
    /**
     * Null until set or unmarshalled. The setter keeps the caller's object itself, so later
     * changes to that object show in this one.
     */
    protected Arguments arguments;

    public void setCommand(String value) {
        this.command = value;
    }

    public String getCommand() {
        return command;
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
     * Makes no checks, so a null command or timeout passes.
     */
    public void validate() throws ValidateException {

    }

    /**
     * Fills this object from the XML, and a binding failure propagates as the checked
     * XmlUtilException.
     */
    public RunCommandImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlBindUtil.unmarshal(this, xml);
    }

    public RunCommandImpl() {
    }

    /**
     * Writes the marshalled form directly to the writer, without an intermediate String.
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
     * Object.clone copies fields by reference, so the copy starts out sharing the same Arguments
     * object. CloneUtil.autoClone then receives the original, the copy and this class.
     */
    public RunCommandImpl clone() throws CloneNotSupportedException {
        Object cobj = super.clone();
        CloneUtil.autoClone(this, cobj, RunCommandImpl.class);
        return (RunCommandImpl) cobj;
    }
}
