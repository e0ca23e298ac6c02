/*
 * Response carrying a Rule and a result string, converted to or from protocol XML. Both fields
 * start null and are assigned only through the setters or the parsing constructor; getters hand
 * back the stored references. Every conversion obtains a binder from XmlBindUtilFactory with the
 * same DTD path and model package. Changing either argument means changing it in all four places,
 * or output and parsing will disagree.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class GetRuleResponseImpl implements IXmlable2, java.lang.Cloneable {


	protected Rule rule;

	/**
     *       Result of the service call.
	 */
	protected java.lang.String result;

	public GetRuleResponseImpl() {
	}

    public GetRuleResponseImpl(java.lang.String xml) throws XmlUtilException 
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil(
                "/engine/engine-protocol.dtd",
                "com.zalrador.firenze.common.model.engine");

        // Populates this instance from the XML text; a failure propagates as the checked
        // XmlUtilException.
        m.unmarshal(this, xml);
    }

    public void setRule(Rule v) 
    {
        // Stores the reference, so later changes to that Rule appear in this response's XML.
        rule = v;
    }


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");

            return m.marshal(this);
        } catch (XmlUtilException e) {
            // Rethrows as the unchecked XmlUtilError so the method has no throws clause.
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");

            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }

    }


    /**
     *       Result of the service call.
     */
    public void setResult(java.lang.String arg) {
        result = arg;
    }

    public void validate() throws ValidateException {

    }


    /**
     *       Result of the service call.
     */
    public java.lang.String getResult() {
        return result;
    }


    public void toXml(java.io.Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");

            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public GetRuleResponseImpl clone()
            throws java.lang.CloneNotSupportedException {
        Object newObj = super.clone();
        // Object.clone copied the Rule reference; whether the copy gets a separate Rule depends on
        // autoClone.
        CloneUtil.autoClone(this, newObj,
            GetRuleResponseImpl.class);

        return (GetRuleResponseImpl) newObj;
        
    }


    public Rule getRule() 
    {
        // Returns the stored Rule itself, which is null until set or parsed.
        return rule;
    }


}
