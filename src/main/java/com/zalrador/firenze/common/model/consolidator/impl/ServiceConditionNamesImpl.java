/*
 * Carries a list of service condition name strings and a separate int count, and converts itself
 * to or from XML through the same consolidator DTD binding that ResponseImpl uses.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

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
import java.util.ArrayList;

public class ServiceConditionNamesImpl implements IXmlable2, java.lang.Cloneable {
  /**
   * Starts empty and is never reassigned here; getServiceConditionName returns this same instance,
   * so callers' changes apply directly.
   */
  protected ArrayList<String> serviceConditionNames = new ArrayList<String>();
    /**
     * Starts at 0 and changes only through setCount or parsing; adding or removing names does not
     * update it, so after two addServiceConditionName calls getCount still returns 0 until
     * setCount(2).
     */
    protected int count;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }
    public int getCount() {
        return count;
    }    
    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }
    /**
     * super.clone copies references only, so the copy first shares the names list;
     * CloneUtil.autoClone then receives both objects and ServiceConditionNamesImpl.class.
     */
    public ServiceConditionNamesImpl clone() throws java.lang.CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ServiceConditionNamesImpl.class);
        return (ServiceConditionNamesImpl)newObj;
    }
    public void addServiceConditionName(String v) {
        serviceConditionNames.add(v);
    }    
    public void clearServiceConditionNames() {
        this.serviceConditionNames.clear();
    }
    public ArrayList<String> getServiceConditionName() {
        return serviceConditionNames;
    }    
    /**
     * Empty body, so it returns normally even when count and the list size differ.
     */
    public void validate() throws ValidateException {}
    public ServiceConditionNamesImpl() {}
    public void setCount(int s) {
        count = s;
    }
    /**
     * Removes only the first string equal to v, for example [x, y, x] minus x gives [y, x], and
     * does nothing if v is absent.
     */
    public void removeServiceConditionName(String v) {
        this.serviceConditionNames.remove(v);
    }
    /**
     * The list exists before unmarshal runs, since field initializers execute first; a parse
     * failure propagates as XmlUtilException.
     */
    public ServiceConditionNamesImpl(String xml) throws XmlUtilException {
          XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
          m.unmarshal(this, xml);
    }
}
