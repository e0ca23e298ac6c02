/*
 * Maps a collector element that declares no fields of its own to and from XML. The binding utility
 * comes from XmlBindUtilFactory, keyed by the collector DTD path and the collector model package.
 * The String constructor fills a new instance by unmarshalling. The three toXml variants marshal
 * the instance to an element tree, a printed string or a Writer. Clone starts with Object.clone
 * and then passes the result to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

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

public class MinTimeImpl implements IXmlable2, Cloneable  {
    



    public XmlElement toXmlElement() {
        try {
            // The DTD path and package are the same ones the String constructor uses, so XML
            // produced here is read back with the same binding.
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            // The checked XmlUtilException is wrapped in the unchecked XmlUtilError, so callers of
            // the marshalling methods need no throws clause.
            throw new XmlUtilError(e);
        }
    }



    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }




    /**
     * Accepts every state and never throws ValidateException.
     */
    public void validate() throws ValidateException {

    }





    public MinTimeImpl() {

    }



    public void toXml(final Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public MinTimeImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Unlike the marshalling methods, the constructor lets XmlUtilException escape unwrapped,
        // so bad XML fails construction.
        xutil.unmarshal(this, xml);
    }


    @Override
    public MinTimeImpl clone() throws CloneNotSupportedException {
        // Object.clone makes the field-by-field copy first; autoClone then works on a copy that
        // already exists, given MinTimeImpl.class as the type.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, MinTimeImpl.class);

        return (MinTimeImpl) newObj;
    }

}
