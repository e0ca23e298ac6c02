/*
 * Represents a single SLA, identified only by its name, and converts it to and from XML. It uses a
 * binder for the SLA DTD and model package, like the other classes in this package.
 */
package com.zalrador.firenze.webui.model.sla.impl;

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

public class SlaImpl implements IXmlable2, Cloneable{
    /**
     * The only state; it stays null until set or filled from XML.
     */
    protected String name;
    
    /**
     * Leaves name null; callers set it or use the String constructor instead.
     */
    public SlaImpl() {
    }
    public String getName(){
        return  this.name ;        
    }
    public void setName(String value){
        this.name = value ;
    }
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            return xutil.marshal(this);
        }
        catch (XmlUtilException ex) {
            // Wraps the checked XmlUtilException so callers of this throws-free method need not
            // catch it.
            throw new XmlUtilError(ex);
        }
    }
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            // Marshals and then prints to a String; the Writer overload streams the same XML.
            return XmlPrint.printXml(xutil.marshal(this));
        }
        catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }
 
    public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            xutil.marshal(out, this);
        }
        catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }

    }
    
    public SlaImpl clone() throws CloneNotSupportedException {
        // Since the only field is an immutable String, the shallow super.clone already gives an
        // independent copy; CloneUtil.autoClone runs the same way as in the other model classes.
        SlaImpl obj = (SlaImpl) super.clone();
        CloneUtil.autoClone(this, obj, SlaImpl.class);
        return obj;
    }
  
    public void validate() throws ValidateException {

    }

    /**
     * Parses xml into this new object, and parse errors reach the caller as the checked
     * XmlUtilException.
     */
    public SlaImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
        xutil.unmarshal(this, xml);
    }
}
