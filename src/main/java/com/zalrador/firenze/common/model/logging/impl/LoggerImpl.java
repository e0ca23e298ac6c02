/*
 * Holds one logger's settings as six plain strings (level, maxLevel, handler, console, identity
 * and parserHandler) and converts them to and from XML through the logger DTD binding utility. No
 * field is parsed or checked here: values are stored as given and validate accepts everything. XML
 * writing rethrows XmlUtilException as the unchecked XmlUtilError, while the parsing constructor
 * throws it.
 */
package com.zalrador.firenze.common.model.logging.impl;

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

public class LoggerImpl implements IXmlable2, Cloneable {

    /**
     * Kept as text, not an enum, so any string from XML or a setter is accepted unchanged.
     */
    protected String level;
    protected String maxLevel;
    /**
     * A string, not a handler object; nothing here resolves it against any handler list.
     */
    protected String handler;
    protected String console;
    protected String identity;
    protected String parserHandler;

    public String getParserHandler() {
        return parserHandler;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Prints the marshalled element, so its content matches toXmlElement for the same fields.
     */
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setMaxLevel(String maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getHandler() {
        return handler;
    }

    /**
     * Binding failures propagate as the checked XmlUtilException, unlike the toXml methods which
     * wrap them.
     */
    public LoggerImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }

    public void setConsole(String console) {
        this.console = console;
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
     * Every field is a String, so the field copy from super.clone already shares immutable values;
     * CloneUtil.autoClone still runs on the original and the copy.
     */
    public LoggerImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, LoggerImpl.class);
        return (LoggerImpl) newObj;
    }

    public String getIdentity() {
        return identity;
    }

    public LoggerImpl() {
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * No check that level and maxLevel are ordered or even set; it never throws.
     */
    public void validate() throws ValidateException {
    }

    public void setParserHandler(String parserHandler) {
        this.parserHandler = parserHandler;
    }

    public String getMaxLevel() {
        return maxLevel;
    }

    public String getConsole() {
        return console;
    }

    /**
     * @return level
     */
    public String getLevel() {
        return level;
    }
}
