/*
 * Holds a name and x and y positions as strings and binds them to and from XML with an XmlBindUtil
 * for the webui DTD and model package. A new instance is empty, with all three fields null, or is
 * filled by unmarshalling XML text into itself. The object can be written out as an XmlElement, as
 * printed text or to a Writer, with binding errors turned into XmlUtilError.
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

public class IconConfigImpl implements IXmlable2, Cloneable {

    /**
     * Coordinates stay as strings; nothing in this class parses them as numbers, so any text is
     * accepted.
     */
    protected String yPos;
    protected String name;
    protected String xPos;

    public IconConfigImpl() {
    }

    /**
     * Catches the checked XmlUtilException and rethrows it wrapped, so the method needs no throws
     * clause.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals to an element and formats it through XmlPrint, giving the same content as
     * toXmlElement in text form.
     */
    public String toXml() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(xmlBindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getYPos() {
        return this.yPos;
    }



    public void setName(String s) {
        this.name = s;
    }

    public void setYPos(String s) {
        this.yPos = s;
    }



    /**
     * Unmarshals into this; if binding fails the checked exception propagates and no object is
     * returned.
     */
    public IconConfigImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                "com.zalrador.firenze.common.model.webui");
        xmlBindUtil.unmarshal(this, xml);
    }

    public void setXPos(String s) {
        this.xPos = s;
    }

    /**
     * Writes straight to out without building an intermediate string.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }






    /**
     * All three fields are Strings, and String is immutable, so the references copied by
     * Object.clone mean a later setter on either object leaves the other unchanged;
     * CloneUtil.autoClone is still run over both for this class.
     */
    public IconConfigImpl clone()
            throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, IconConfigImpl.class);
        return (IconConfigImpl) newObj;
    }


    
    public String getName() {
        return this.name;
    }

    public String getXPos() {
        return this.xPos;
    }

    public void validate()
            throws ValidateException {
    }


}
