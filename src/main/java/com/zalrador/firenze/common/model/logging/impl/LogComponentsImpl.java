/*
 * Groups a default logging setup with ordered lists of handlers and loggers, and converts the
 * whole group to and from XML using the logger DTD binding. The lists are created empty at
 * construction and change only through the add, remove and clear methods or through the live lists
 * the getters return. XML writing wraps XmlUtilException in the unchecked XmlUtilError; the
 * parsing constructor throws it to the caller.
 */
package com.zalrador.firenze.common.model.logging.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.logging.Handler;
import com.zalrador.firenze.common.model.logging.LogDefault;
import com.zalrador.firenze.common.model.logging.Logger;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class LogComponentsImpl implements IXmlable2, Cloneable {

    protected LogDefault logDefault;
    /**
     * Starts empty rather than null, so adding or iterating works before any XML is bound.
     */
    protected ArrayList<Handler> handlers = new ArrayList<Handler>();
    protected ArrayList<Logger> loggers = new ArrayList<Logger>();

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setLogDefault(LogDefault logDefault) {
        this.logDefault = logDefault;
    }

    /**
     * Returns the backing list itself, so changes by the caller alter this object and what is
     * marshalled next.
     */
    public ArrayList<Handler> getHandler() {
        return handlers;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * ArrayList.remove drops only the first element that equals handler, and does nothing if none
     * matches.
     */
    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void clearHandlers() {
        handlers.clear();
    }

    public void removeLogger(Logger logger) {
        loggers.remove(logger);
    }

    public LogComponentsImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, LogComponentsImpl.class);
        return (LogComponentsImpl) newObj;
    }

    /**
     * Appends at the end with no duplicate check, so the same handler can appear twice.
     */
    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    /**
     * Field initialisers run before this body, so both lists already exist when unmarshal fills
     * this object.
     */
    public LogComponentsImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }

    /**
     * Appends with no duplicate check; list order is insertion order.
     */
    public void addLogger(Logger logger) {
        loggers.add(logger);
    }

    public LogComponentsImpl() {
    }

    public void clearLoggers() {
        loggers.clear();
    }

    public LogDefault getLogDefault() {
        return logDefault;
    }

    public void validate() throws ValidateException {
    }

    /**
     * Live backing list, as with getHandler.
     */
    public ArrayList<Logger> getLogger() {
        return loggers;
    }

}
